/*
 * Parcelable source of tag lists kept in two sorted forms, original and changed, with a change
 * check and a save keyed by note uuid that reports success.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public interface TagDataSource extends Parcelable {

    List<TagData> cloneChangedSortedList();

    void setChangedSortedList(List<TagData> translate);

    List<TagData> cloneOriginalSortedList();

    void setOriginalSortedList(List<TagData> originalMetaData);

    boolean isChanged();

    boolean save(@NonNull Context context, @NonNull String uuid);

}
