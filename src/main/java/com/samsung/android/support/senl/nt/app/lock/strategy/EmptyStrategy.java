/*
 * A no-op strategy that LockManagerStrategyFactory returns for unknown operator codes. execute
 * starts nothing.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class EmptyStrategy extends LockManagerStrategy {
    @Override
    public void execute(Activity activity, @Nullable String[] uuidList, @Nullable Intent requestIntent) {
    }

    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Returns false without calling super, so even REQUEST_VERIFY_BACKUP_PASSWORD results are
        // not processed by this strategy.
        return false;
    }

    public EmptyStrategy() {
    }

    public EmptyStrategy(Parcel in) {
        super(in);
    }

    public static final Creator<EmptyStrategy> CREATOR = new Creator<EmptyStrategy>() {
        @Override
        public EmptyStrategy createFromParcel(Parcel in) {
            return new EmptyStrategy(in);
        }

        @Override
        public EmptyStrategy[] newArray(int size) {
            return new EmptyStrategy[size];
        }
    };

}
