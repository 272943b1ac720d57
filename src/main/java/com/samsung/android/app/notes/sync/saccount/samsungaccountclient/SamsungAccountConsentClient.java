package com.samsung.android.app.notes.sync.saccount.samsungaccountclient;

import android.os.Handler;
import android.os.Looper;

import com.osp.app.signin.SamsungAccountService;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import account.ConsentRequestTask;

/**
 * Asks the account service for the user's required consents. While a request runs the client is
 * bound to the service, consentInfoListener is the request and requestHandler carries the answer
 * to the main thread; the answer, or a cancel, tears this down again.
 */
public class SamsungAccountConsentClient {
    private static final String TAG = "SamsungAccountConsentClient";
    public ConsentRequestTask consentInfoListener;
    public boolean isRequesting;
    public RequestHandler requestHandler;
    private boolean mBound;

    /** Carries the service's answers to the main thread; once released it drops them. */
    public static class RequestHandler extends Handler {
        RequestHandler() {
            super(Looper.getMainLooper());
        }

        public void release() {
            removeCallbacksAndMessages(null);
        }
    }

    public void requestRequiredConsent(ConsentRequestTask task) {
        consentInfoListener = task;
        isRequesting = true;
        mBound = true;
        RequestHandler handler = new RequestHandler();
        requestHandler = handler;
        SamsungAccountService.requestRequiredConsent(BaseUtils.getApplicationContext(), new SamsungAccountService.Callback() {
            @Override
            public void onSuccess(String data) {
                handler.post(() -> {
                    ConsentRequestTask request = finish(handler);
                    if (request != null) {
                        request.onReceived(data);
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                handler.post(() -> {
                    ConsentRequestTask request = finish(handler);
                    if (request != null) {
                        request.onError(errorCode, errorMessage);
                    }
                });
            }
        });
    }

    /** The request that the answer on this handler is for, or null if it was cancelled meanwhile. */
    private ConsentRequestTask finish(RequestHandler handler) {
        if (handler != requestHandler || consentInfoListener == null) {
            Debugger.i(TAG, "[SA] answer after cancel: dropped");
            return null;
        }
        ConsentRequestTask request = consentInfoListener;
        consentInfoListener = null;
        isRequesting = false;
        requestHandler.release();
        requestHandler = null;
        unbind();
        return request;
    }

    public void unbind() {
        if (mBound) {
            Debugger.i(TAG, "[SA] unbind()");
            mBound = false;
        }
    }
}
