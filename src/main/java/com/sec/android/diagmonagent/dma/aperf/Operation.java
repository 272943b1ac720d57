package com.sec.android.diagmonagent.dma.aperf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Parcelable timing record for one operation and its sub operations, as SubOperation is for a step. */
public class Operation implements Parcelable {

    /**
     * Parcel calls this to rebuild Operations, and createTypedArrayList relies on
     * SubOperation.CREATOR in the same way for the nested steps.
     */
    public static final Creator<Operation> CREATOR = new Parcelable.Creator<Operation>() {
        @Override
        public Operation createFromParcel(Parcel in) {
            return new Operation(in);
        }

        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };
    private final String opId;
    private final String opName;
    private final long startOpTimeMills;
    private final ArrayList<SubOperation> subOps;

    /** Fields are read in exactly the order writeToParcel writes them. */
    public Operation(Parcel in) {
        this.opId = in.readString();
        this.opName = in.readString();
        this.startOpTimeMills = in.readLong();
        // If writeTypedList was given a null list, this reads it back as null rather than as an
        // empty list.
        this.subOps = in.createTypedArrayList(SubOperation.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero: the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(opId);
        dest.writeString(opName);
        dest.writeLong(startOpTimeMills);
        // This must stay the last write, matching the constructor's last read; reordering writes
        // without reordering reads would misread every field.
        dest.writeTypedList(subOps);
    }

    public String getOpId() {
        return this.opId;
    }

    public String getOpName() {
        return this.opName;
    }

    public long getStartOpTimeMills() {
        return this.startOpTimeMills;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this Operation.
     */
    public ArrayList<SubOperation> getSubOps() {
        return this.subOps;
    }
}
