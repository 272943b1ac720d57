/*
 * Runs one request on a worker thread and reports the outcome to a callback as JSON. A subclass
 * supplies backgroundOperation, which doInBackground calls off the main thread. onPreExecute and
 * onPostExecute run on either side of it and notify the callback taken from the AsyncParam given
 * to the constructor. A null ActionResult, or one whose result string is null, goes to onError.
 * Any other result is serialized with Gson and passed to onRequestComplete.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.ref.WeakReference;

public abstract class AbsBixby2Async extends AsyncTask<Void, Void, ActionResult> {
    static final String TAG = "AbsBixby2Async";
    WeakReference<ActionResponseCallback> mCallbackWeakReference;
    ActionResponseCallback mCallback;
    @SuppressLint("StaticFieldLeak")
    public Context mContext;

    public static class AsyncParam {
        Context mContext;
        ActionResponseCallback mCallback;

        public AsyncParam(Context context, ActionResponseCallback callback) {
            this.mContext = context;
            this.mCallback = callback;
        }
    }

    public abstract ActionResult backgroundOperation();

    public AbsBixby2Async(AsyncParam async) {
        this.mCallbackWeakReference = new WeakReference<>(async.mCallback);
        // The callback is read from the weak reference once, here, and the lifecycle methods use
        // only this field; a null callback makes them skip notification.
        this.mCallback = this.mCallbackWeakReference.get();
        this.mContext = async.mContext;
    }

    @Override
    public void onPreExecute() {
        LoggerBase.d(TAG, "onPreExecute");
        super.onPreExecute();
        ActionResponseCallback actionResponseCallback = this.mCallback;
        if (actionResponseCallback != null) {
            actionResponseCallback.onPreExecuteRequest();
        }
    }

    @Override
    public ActionResult doInBackground(Void... params) {
        Thread.currentThread().setName("Bixby_doInBackground");
        return backgroundOperation();
    }

    @Override
    public void onPostExecute(ActionResult actionResult) {
        LoggerBase.d(TAG, "onPostExecute");
        if (this.mCallback != null) {
            // Only null counts as failure here, so any non-null result string, whatever its text,
            // is delivered as JSON.
            if (actionResult == null || actionResult.getResult() == null) {
                this.mCallback.onError();
                return;
            }
            this.mCallback.onRequestComplete(new Gson().toJson(actionResult));
        }
    }
}
