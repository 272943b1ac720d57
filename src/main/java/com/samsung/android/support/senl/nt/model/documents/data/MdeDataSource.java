/*
 * Parcelable holder of a group id, owner id and space id, each readable and settable with a
 * non-null value.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface MdeDataSource extends Parcelable {
    String getGroupId();

    String getOwnerId();

    String getSpaceId();

    void setGroupId(@NonNull String groupId);

    void setOwnerId(@NonNull String ownerId);

    void setSpaceId(@NonNull String spaceId);
}
