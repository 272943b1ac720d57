/*
 * Runs VerifyStrategy's verification unchanged and overrides only the request code of the password
 * creation that may precede it. The convert flow's creation result is therefore matched apart from
 * the plain verify one. The Parcel constructor and CREATOR restore it as this subclass.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Verifies the user before locked notes are converted; it continues a password creation with its
 * own request code (1004).
 */
public class VerifyForConvertStrategy extends VerifyStrategy {
    /**
     * VerifyStrategy uses this one method both to start the creation and to match its result, so
     * both sides always see the same code.
     */
    @Override
    protected int getCreatePasswordRequestCode() {
        return LockManagerStrategyConstants.REQUEST_ACCOUNT_FOR_CONTINUE_VERIFY_CONVERT;
    }

    public VerifyForConvertStrategy() {
        super();
    }

    public VerifyForConvertStrategy(Parcel in) {
        super(in);
    }

    public final static Parcelable.Creator<VerifyForConvertStrategy> CREATOR = new Parcelable.Creator<VerifyForConvertStrategy>() {
        @Override
        public VerifyForConvertStrategy[] newArray(int size) {
            return new VerifyForConvertStrategy[size];
        }

        @Override
        public VerifyForConvertStrategy createFromParcel(Parcel source) {
            return new VerifyForConvertStrategy(source);
        }
    };
}
