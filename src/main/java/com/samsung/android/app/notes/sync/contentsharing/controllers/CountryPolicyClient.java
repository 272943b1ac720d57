package com.samsung.android.app.notes.sync.contentsharing.controllers;

import android.os.Handler;
import android.os.Looper;

import com.osp.app.signin.SamsungAccountService;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import account.CountryPolicyRequestTask;

/** Asks the account service for the country policy; the answer reaches the task on the main thread. */
public class CountryPolicyClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** What a sync task built on the client carries (a note's WDoc.WDocSyncInfo for a down sync). */
    public Object item;

    public void requestCountryPolicy(CountryPolicyRequestTask task) {
        SamsungAccountService.requestCountryPolicy(BaseUtils.getApplicationContext(), new SamsungAccountService.Callback() {
            @Override
            public void onSuccess(String data) {
                mHandler.post(() -> task.onReceived(data));
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                mHandler.post(() -> task.onError(errorCode, errorMessage));
            }
        });
    }
}
