package com.samsung.android.scloud.rpc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service profile for Samsung Cloud RPC.
 * <p>
 * Basic information of the service.
 */
public class SamsungCloudRPCProfile implements Parcelable {

    /**
     * Display name of the service in the cloud.
     */
    public String cloudDisplayName;

    /**
     * Display name of the service in the app.
     */
    public String serviceDiaplayName;

    /**
     * Unmet preconditions of the service.
     * if no preconditions, it is 0.
     *
     * @see SamsungCloudRPCContract.Precodition#NO_PRECONDITION
     */
    public int preCondition;

    /**
     * Account name of the service.
     */
    public String accountName;

    /**
     * Authority name for default access.
     */
    public String authorityName;

    /**
     * Number of records, size of data in bytes and last updated time.
     */
    public long recordCount;
    public long sizeInByte;
    public long lastUpdatedTime;

    /**
     * Whether the service is turned on.
     *
     * @see SamsungCloudRPCContract.Status
     */
    public int isOn;

    /**
     * Network option selected by user.
     */
    public int usingNetworkOption;

    /**
     * Used by CREATOR to build an instance straight from the parcel's fields.
     */
    public SamsungCloudRPCProfile(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<SamsungCloudRPCProfile> CREATOR = new Parcelable.Creator<SamsungCloudRPCProfile>() {
        @Override
        public SamsungCloudRPCProfile createFromParcel(Parcel in) {
            return new SamsungCloudRPCProfile(in);
        }

        @Override
        public SamsungCloudRPCProfile[] newArray(int size) {
            return new SamsungCloudRPCProfile[size];
        }
    };

    /**
     * Strings start null and numbers start at 0, so preCondition begins as NO_PRECONDITION and
     * isOn as Status.OFF.
     */
    public SamsungCloudRPCProfile() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order and types must match writeToParcel exactly. Adding, removing or reordering a
     * field on one side shifts every later read. The Proxy also calls this to refresh an existing
     * instance in place.
     */
    public void readFromParcel(Parcel in) {
        cloudDisplayName = in.readString();
        serviceDiaplayName = in.readString();
        preCondition = in.readInt();
        accountName = in.readString();
        authorityName = in.readString();
        recordCount = in.readLong();
        sizeInByte = in.readLong();
        lastUpdatedTime = in.readLong();
        isOn = in.readInt();
        usingNetworkOption = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cloudDisplayName);
        parcel.writeString(serviceDiaplayName);
        parcel.writeInt(preCondition);
        parcel.writeString(accountName);
        parcel.writeString(authorityName);
        parcel.writeLong(recordCount);
        parcel.writeLong(sizeInByte);
        parcel.writeLong(lastUpdatedTime);
        parcel.writeInt(isOn);
        parcel.writeInt(usingNetworkOption);
    }
}
