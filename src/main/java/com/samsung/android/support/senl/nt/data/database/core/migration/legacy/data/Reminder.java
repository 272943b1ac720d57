/*
 * Holds a reminder's document UUID, request code and trigger time and carries them across a
 * Parcel. writeToParcel and the Parcel constructor must use the same field order (string, int,
 * long), because Parcel data carries no field names. A new instance has request code -1, trigger
 * time -1 and an empty UUID, and generateRequestCode replaces the code with a secure random value.
 */
package com.samsung.android.support.senl.nt.data.database.core.migration.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;

import java.util.Random;

public class Reminder implements Parcelable {
    public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };
    private int mRequestCode = -1;
    private long mTriggerTime = -1L;
    private String mDocumentUuid;

    public Reminder() {
        this.mDocumentUuid = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * would shift every later value.
     */
    public Reminder(Parcel parcel) {
        this.mDocumentUuid = "";
        this.mDocumentUuid = parcel.readString();
        this.mRequestCode = parcel.readInt();
        this.mTriggerTime = parcel.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public void generateRequestCode() {
        // The range is 10000 to Integer.MAX_VALUE inclusive, so a generated code is never below
        // 10000 and never equal to the -1 default.
        this.mRequestCode = this.getRandomNumberInRange(10000, 2147483647);
    }

    public int getRandomNumberInRange(int min, int max) {
        // Equal bounds are rejected as well, so a one-value range such as 5..5 throws instead of
        // returning 5.
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        } else {
            Random random = JavaInstanceConstructor.getSecureRandom();
            // For 10000 and 2147483647, max - min + 1 is 2147473648, which still fits in an int.
            // nextInt then returns 0..2147473647, and adding 10000 gives 10000..2147483647. The
            // span must stay within int range: a wider span overflows to a non-positive bound, and
            // nextInt throws.
            return random.nextInt(max - min + 1) + min;
        }
    }

    public String getDocumentUuid() {
        return this.mDocumentUuid;
    }

    public void setDocumentUuid(String documentUuid) {
        this.mDocumentUuid = documentUuid;
        // A null UUID is stored as an empty string, so after any call to this setter
        // getDocumentUuid does not return null.
        if (documentUuid == null) {
            this.mDocumentUuid = "";
        }

    }

    public int getRequestCode() {
        return this.mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public long getTriggerTime() {
        return this.mTriggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.mTriggerTime = triggerTime;
    }

    @NonNull
    public String toString() {
        return "mDocumentUuid: " + this.mDocumentUuid + ", mRequestCode: " + this.mRequestCode + ", mTriggerTime: " + this.mTriggerTime;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDocumentUuid);
        dest.writeInt(this.mRequestCode);
        dest.writeLong(this.mTriggerTime);
    }
}
