/*
 * Shows a toast with the maximum input length when text exceeds its limit, from either the limit
 * listener or the note's text events. The page-and-shape callback simply delegates to the
 * length-only one. Because the callback may arrive off the UI thread, the toast is posted to the
 * activity's UI thread, and release drops the activity reference.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.text.SpenTextLimitListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class TextEventListenerImpl extends SpenTextLimitListener implements SpenWNote.TextEventListener {
    private static final String TAG = Logger.createTag(TextEventListenerImpl.class.getSimpleName());
    private Activity mActivity;

    @Override
    public void onExceedTextLimit(int length) {
        LoggerBase.w(TAG, "onExceedTextLimit# " + length);
        // Checked before posting to avoid queuing work for an activity that is already gone.
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the activity may finish, or release may
                // run, between posting and running.
                if (CommonUtils.isNotAvailableActivity(mActivity)) {
                    return;
                }

                // The reported length is formatted into the message, so a length of 10000 shows
                // that number to the user.
                String msg = mActivity.getString(R.string.composer_maximum_input, length);
                ToastHandler.show(mActivity, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public TextEventListenerImpl(Activity activity) {
        mActivity = activity;
    }

    public void release() {
        mActivity = null;
    }

    @Override
    public void onExceedTextLimit(SpenWPage spenWPage, SpenObjectShape spenObjectShape, int length) {
        onExceedTextLimit(length);
    }
}
