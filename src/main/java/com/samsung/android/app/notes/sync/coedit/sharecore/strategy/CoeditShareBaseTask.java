/*
 * Runs a share operation in the background and reports its outcome to a ShareCallback.
 * onPreExecute signals the start. doInBackground connects the session and calls the subclass's
 * shareProgress only while connected; it turns a non-empty error list, or any exception, into
 * onShareErrors. onPostExecute calls onShareEnded2 only when no errors were recorded, using
 * mErrorList, which the background step filled. Listener access in the background and post steps
 * is synchronized on the task, so stop() can detach the listener and cancel from another thread.
 */
package com.samsung.android.app.notes.sync.coedit.sharecore.strategy;

import android.content.Context;
import android.os.AsyncTask;

import app.sync.util.SyncUtils;

import app.soldanor.SyncServiceUtil;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayList;

import docshare.DocShareInfo;
import docshare.DocShareOperation;

import shareerror.ShareError;
import shareerror.ShareErrorItem;

public abstract class CoeditShareBaseTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "ShareBaseTask";

    /**
     * doInBackground sets this and onPostExecute reads it; null or empty there means the share
     * succeeded.
     */
    protected ArrayList<ShareErrorItem> mErrorList;
    protected String mSpaceId;
    protected DocShareOperation mDocShareOperation;
    protected DocShareInfo mDocShareInfo;

    protected ShareCallback mListener;
    protected final Context mContext;

    public CoeditShareBaseTask(Context context, ShareCallback listener, String spaceId) {
        mContext = context;
        mListener = listener;
        mSpaceId = spaceId;
    }

    @Override
    public void onCancelled() {
        Debugger.i(TAG, "onCancelled()");
        super.onCancelled();
    }

    /**
     * Subclass hook that does the actual share on the background thread. It returns the per-item
     * errors and an empty list on full success; a null return is turned into the generic code-8
     * error.
     */
    public abstract ArrayList<ShareErrorItem> shareProgress() throws SyncException, ShareException;

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        mListener.onShareStarted();
    }

    @Override
    public Boolean doInBackground(Void... arg) {
        Thread.currentThread().setName("ShareBaseTask");
        try {
            SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.connect();

            // If the connection did not come up, shareProgress is skipped and a single ShareError
            // with code 7 is reported instead.
            if (sessionManager.isConnected()) {
                mErrorList = shareProgress();
            } else {
                mErrorList = new ArrayList<>();
                mErrorList.add(new ShareError(7, ""));
            }

            // A null list is thrown as a plain Exception so that the catch below reports it as a
            // code-8 error.
            if (mErrorList == null) {
                throw new Exception("Error list is null!");
            } else if (!mErrorList.isEmpty()) {
                synchronized (this) {
                    if (mListener != null) {
                        mListener.onShareErrors(mErrorList);
                    }
                }
            }
        } catch (Exception e) {
            Debugger.e(e);
            // The code of a ShareException is mapped to an error list; any other exception yields
            // a single code-8 error.
            if (e instanceof ShareException) {
                mErrorList = SyncServiceUtil.getShareErrorList(((ShareException) e).getExceptionCode());
            } else {
                mErrorList = new ArrayList<>();
                mErrorList.add(new ShareError(8, ""));
            }

            synchronized (this) {
                if (mListener != null) {
                    mListener.onShareErrors(mErrorList);
                }
            }
        } finally {
            // A failure to disconnect is only logged, so it cannot replace the outcome already
            // reported.
            try {
                SessionManager.getInstance().disconnect(3, null);
            } catch (Exception e) {
                ComposerLogger.logError(e, new StringBuilder("fail to disconnect : "), TAG);
            }
        }

        // The result is true on every path; the outcome is carried by mErrorList and the
        // callbacks.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        Debugger.i(TAG, "onPostExecute() v." + SyncUtils.getAppVersion(mContext));

        synchronized (this) {
            if (mListener != null) {
                Debugger.i(TAG, "finish sharing docs!");
                // Errors were already delivered by onShareErrors during the background step, so
                // only an error-free run gets onShareEnded2 here.
                if (mErrorList == null || mErrorList.isEmpty()) {
                    Debugger.i(TAG, "call onShareEnded()");
                    mListener.onShareEnded2();
                }
            }
        }
        Debugger.d(TAG, "onPostExecute() ends");
    }

    public void stop() {
        // Nulling the listener under the lock the callbacks use stops any later callback from the
        // background step or onPostExecute. Because of cancel(true), AsyncTask runs onCancelled
        // instead of onPostExecute.
        synchronized (this) {
            mListener = null;
            Debugger.i(TAG, "stop()");
            cancel(true);
        }

    }
}
