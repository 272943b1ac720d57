/*
 * Parcelable holder for a space id, group id, owner id, writer and account type, passed between
 * components. The private Parcel constructor reads the fields in the same order that writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.samsung.android.support.senl.nt.composer.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ArgMdeInfo implements Parcelable {
    public String spaceId;
    public String groupId;
    public String ownerId;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int accountType = 0;
    public String writer;

    public ArgMdeInfo() { }

    /**
     * The parameter order (writer before accountType) differs from the order of the fields in the
     * parcel, so arguments must be passed by position with care.
     */
    public ArgMdeInfo(String spaceId, String groupId, String ownerId, String writer, int accountType) {
        this.spaceId = spaceId;
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.accountType = accountType;
        this.writer = writer;
    }

    private ArgMdeInfo(Parcel source) {
        spaceId = source.readString();
        groupId = source.readString();
        ownerId = source.readString();
        // The order must match writeToParcel exactly: spaceId, groupId, ownerId, accountType,
        // writer. Reordering only one side shifts every later field.
        accountType = source.readInt();
        writer = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceId);
        dest.writeString(groupId);
        dest.writeString(ownerId);
        dest.writeInt(accountType);
        dest.writeString(writer);
    }

    /**
     * Parcelable requires this static field to unmarshal instances.
     */
    public static final Creator<ArgMdeInfo> CREATOR = new Creator<ArgMdeInfo>() {
        @Override
        public ArgMdeInfo createFromParcel(Parcel source) {
            return new ArgMdeInfo(source);
        }

        @Override
        public ArgMdeInfo[] newArray(int size) {
            return new ArgMdeInfo[size];
        }
    };
}
