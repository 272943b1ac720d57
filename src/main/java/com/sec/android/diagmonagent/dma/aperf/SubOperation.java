/*
 * Records one timed step inside an operation. Construction stamps the start time both in
 * milliseconds and as a UTC string, and sets elapsed time to the -1 not-completed marker.
 * calculateOpElapsedTime later replaces that marker with the milliseconds since the start, and
 * setSubOpCountSize attaches an item count and a data size. Instances travel through an Android
 * Parcel, so writeToParcel and the Parcel constructor must use the same field order. opId is not
 * written to the parcel, so a rebuilt instance returns null from getOpId.
 */
package com.sec.android.diagmonagent.dma.aperf;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.diagmonagent.dma.aperf.utils.aPerfUtil;

public class SubOperation implements Parcelable {

    /**
     * Required by Parcelable so Android can rebuild instances through the Parcel constructor and
     * allocate typed arrays.
     */
    public static final Creator<SubOperation> CREATOR = new Parcelable.Creator<SubOperation>() {
        @Override
        public SubOperation createFromParcel(Parcel in) {
            return new SubOperation(in);
        }

        @Override
        public SubOperation[] newArray(int size) {
            return new SubOperation[size];
        }
    };
    private String      subOpId;                    // Sub Operation id
    private String      subOpName;                  // Sub Operation name
    private long        startSubOpTimeMills;        // Timestamp of sub operation started in mills.
    private String      startSubOpTimestamp;        // Timestamp of sub operation started in UTC.
    private long        subOpElapsedTime;           // Sub Operation Elapsed time.
    private long        subOpItemCount      = 0;    // The number of sub Operation items
    private long        subOpDataSize       = 0;    // The data size of sub Operation items
    /**
     * Id of the owning operation, held in memory only and never parcelled.
     */
    private String      opId;

    // Create a sub operation object which is used to calculate elapsed time, item count and data size.
    public SubOperation(String opId, String subOpName, String subOpId) {
        this.opId = opId;
        this.subOpName = subOpName;
        this.subOpId = subOpId;
        this.startSubOpTimeMills = System.currentTimeMillis();
        this.startSubOpTimestamp = aPerfUtil.localToUTC(startSubOpTimeMills);
        this.subOpElapsedTime = aPerfUtil.NOT_COMPLETED_OPERATION;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
     * side only would put values into the wrong fields.
     */
    public SubOperation(Parcel in) {
        this.subOpId = in.readString();
        this.subOpName = in.readString();
        this.startSubOpTimeMills = in.readLong();
        this.startSubOpTimestamp = in.readString();
        this.subOpElapsedTime = in.readLong();
        this.subOpItemCount = in.readLong();
        this.subOpDataSize = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subOpId);
        dest.writeString(subOpName);
        dest.writeLong(startSubOpTimeMills);
        dest.writeString(startSubOpTimestamp);
        dest.writeLong(subOpElapsedTime);
        dest.writeLong(subOpItemCount);
        dest.writeLong(subOpDataSize);
    }

    public void calculateOpElapsedTime() {
        // Uses wall-clock time: a step started at 1000 and finished at 1250 gets 250. Calling this
        // again overwrites the earlier value.
        this.subOpElapsedTime = System.currentTimeMillis() - this.startSubOpTimeMills;
    }

    public String getOpId() {
        return this.opId;
    }

    public long getStartSubOpTimeMills() {
        return this.startSubOpTimeMills;
    }

    public String getStartSubOpTimestamp() {
        return this.startSubOpTimestamp;
    }

    public long getSubOpDataSize() {
        return this.subOpDataSize;
    }

    public long getSubOpElapsedTime() {
        return this.subOpElapsedTime;
    }

    public String getSubOpId() {
        return this.subOpId;
    }

    public long getSubOpItemCount() {
        return this.subOpItemCount;
    }

    public String getSubOpName() {
        return this.subOpName;
    }

    // Set item count and data size to sub operation.
    public void setSubOpCountSize(long itemCount, long dataSize) {
        // Both values replace the previous ones rather than adding to them.
        this.subOpItemCount = itemCount;
        this.subOpDataSize = dataSize;
    }

    public void setSubOpElapsedTime(long subOpElapsedTime) {
        // Overwrites the elapsed time directly, bypassing the start-time calculation.
        this.subOpElapsedTime = subOpElapsedTime;
    }
}
