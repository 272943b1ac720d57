/*
 * Holds one activity result: the request code, result code and returned Intent are set once in the
 * constructor and only read back through getters.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter;

import android.content.Intent;

/**
 * Result of the activity
 */
public class ActivityResult {
    private int mRequestCode;
    private int mResultCode;
    private Intent mData;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.mRequestCode = requestCode;
        this.mResultCode = resultCode;
        this.mData = data;
    }

    public int getRequestCode() {
        return this.mRequestCode;
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public Intent getData() {
        return this.mData;
    }
}
