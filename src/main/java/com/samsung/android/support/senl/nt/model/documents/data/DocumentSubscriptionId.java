/*
 * Identifies a subscriber to a document by a user name plus the time in milliseconds when the id
 * was made, so two ids match only if both parts match. Ids are built through create, which hands
 * back an existing restored id unchanged instead of making a new one, and they travel between
 * components as Parcelables. Fixed ids for several services are built once at class load, and
 * SKIPPED_USERS holds just the document service id.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DocumentSubscriptionId implements Parcelable {

    /**
     * Declared before the service constants because create logs with TAG during their static
     * initialization; placed below them, TAG would still be null at that point.
     */
    private static final String TAG = ModelLogger.createTag(DocumentSubscriptionId.class.getSimpleName());

    public static final DocumentSubscriptionId DOCUMENT_SERVICE_ID = DocumentSubscriptionId.create("DOCUMENT_SERVICE", null);
    public static final DocumentSubscriptionId COMPOSER_SERVICE_ID = DocumentSubscriptionId.create("COMPOSER_SERVICE", null);
    public static final DocumentSubscriptionId CONVERT_SERVICE_ID = DocumentSubscriptionId.create("CONVERT_SERVICE", null);
    public static final DocumentSubscriptionId SYNC_SERVICE_ID = DocumentSubscriptionId.create("SYNC_SERVICE", null);
    public static final DocumentSubscriptionId UI_SERVICE_ID = DocumentSubscriptionId.create("UI_SERVICE", null);
    public static final DocumentSubscriptionId REFERENCE_SKIP_ID = DocumentSubscriptionId.create("SKIP_USER", null);
    public static final List<DocumentSubscriptionId> SKIPPED_USERS = new ArrayList<>();
    static {
        SKIPPED_USERS.add(DOCUMENT_SERVICE_ID);
    }

    private final long mUsedTime;
    private final String mUser;

    @NonNull
    @Override
    public String toString() {
        return "DocumentSubscriptionId{" +
                "mUsedTime=" + mUsedTime +
                ", mUser='" + mUser + '\'' +
                '}';
    }

    private DocumentSubscriptionId(@NonNull String user, long usedTime) {
        LoggerBase.d(TAG, "DocumentUser, user : " + user + ", usedTime : " + usedTime);
        mUser = user;
        mUsedTime = usedTime;
    }

    /**
     * A non-null restoredId wins and the user argument is ignored; otherwise the current clock is
     * stamped, so two calls with the same name in different milliseconds give unequal ids.
     */
    public static DocumentSubscriptionId create(@NonNull String user, @Nullable DocumentSubscriptionId restoredId) {
        LoggerBase.i(TAG, "create, userName : " + user + ", restoredId : " + restoredId);
        if (restoredId != null) {
            return restoredId;
        }
        return new DocumentSubscriptionId(user, System.currentTimeMillis());
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, usedTime then user; changing
     * one side without the other would mix up the values.
     */
    private DocumentSubscriptionId(Parcel source) {
        mUsedTime = source.readLong();
        mUser = source.readString();
        LoggerBase.d(TAG, "DocumentUser - parcel, user : " + mUser + ", usedTime : " + mUsedTime);
    }

    @Override
    public boolean equals(Object obj) {
        LoggerBase.i(TAG, "equals, obj : " + obj);
        if (!(obj instanceof DocumentSubscriptionId)) {
            return false;
        }
        DocumentSubscriptionId user = (DocumentSubscriptionId) obj;
        // Both name and timestamp must match; for example ("UI_SERVICE", 1000) equals
        // ("UI_SERVICE", 1000) but not ("UI_SERVICE", 1001), and hashCode hashes the same two
        // fields so equal ids hash alike.
        return mUser.compareTo(user.getUser()) == 0 && mUsedTime == user.getUsedTime();
    }

    public long getUsedTime() {
        return mUsedTime;
    }

    public String getUser() {
        return mUser;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUser, mUsedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUsedTime);
        dest.writeString(mUser);
    }

    public static final Parcelable.Creator<DocumentSubscriptionId> CREATOR = new Creator<DocumentSubscriptionId>() {
        @Override
        public DocumentSubscriptionId createFromParcel(Parcel source) {
            return new DocumentSubscriptionId(source);
        }

        @Override
        public DocumentSubscriptionId[] newArray(int size) {
            return new DocumentSubscriptionId[size];
        }
    };

}
