/*
 * Holds an int used as a set of bit flags that can be replaced, tested, added to and removed from.
 * It travels between components as a Parcelable that carries only that one int.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DataStrategy implements Parcelable {
    private int mStrategy;

    public DataStrategy(int strategy) {
        set(strategy);
    }

    @NonNull
    @Override
    public String toString() {
        return "DataStrategy{" +
                "mStrategy=" + mStrategy +
                '}';
    }

    public int get() {
        return mStrategy;
    }

    public void set(int strategy) {
        mStrategy = strategy;
    }

    public boolean check(int strategy) {
        // True if any of the given bits is set, not only when all are: with flags 0b0101,
        // check(0b0110) is true.
        return (mStrategy & strategy) != 0;
    }

    public void add(int strategy) {
        // OR keeps the bits already present, so adding a flag that is already set changes nothing.
        mStrategy |= strategy;
    }

    public void remove(int strategy) {
        // Clears only the given bits: flags 0b0101 after remove(0b0001) become 0b0100.
        mStrategy &= ~strategy;
    }

    public void clear() {
        mStrategy = 0;
    }

    private DataStrategy(Parcel in) {
        // Reads the single int that writeToParcel writes, so the two must stay in step.
        mStrategy = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStrategy);
    }

    public static final Creator<DataStrategy> CREATOR = new Creator<DataStrategy>() {
        @Override
        public DataStrategy createFromParcel(Parcel in) {
            return new DataStrategy(in);
        }

        @Override
        public DataStrategy[] newArray(int size) {
            return new DataStrategy[size];
        }
    };
}
