/*
 * Handles the pen SDK's math recognition callbacks. Progress start and stop pass to a
 * ProgressHandler, and the no-input, failure and undefined-result cases each show a long toast on
 * the UI thread. Changes to math panel focus and size are ignored. release() frees the progress
 * handler built in the constructor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.graphics.RectF;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.samsung.android.sdk.pen.recoguifeature.math.SPenMathListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SpenMathListenerImpl implements SPenMathListener {
    private static final String TAG = Logger.createTag("SpenMathListenerImpl");

    private ProgressHandler mProgressHandler;
    private Activity mActivity;

    public SpenMathListenerImpl(ListenerImplContract.IPresenter presenter, ProgressController progressController) {
        mActivity = presenter.getActivity();
        mProgressHandler = new ProgressHandler(progressController);
    }

    @Override
    public void onProgressStart() {
        LoggerBase.d(TAG, "onProgressStart");
        mProgressHandler.onProgressStart();
    }

    @Override
    public void onProgressStop() {
        LoggerBase.d(TAG, "onProgressStop");
        mProgressHandler.onProgressStop();
    }

    @Override
    public void onNoInputStrokes() {
        // Uses the same message as the convert-to-text listener when it finds no handwriting.
        showErrorMessage(R.string.composer_could_not_find_any_handwriting);
    }

    @Override
    public void onFailed() {
        showErrorMessage(R.string.composer_unable_to_extract_text);
    }

    @Override
    public void onMathPanelFocusStatusChanged(boolean hasFocus) {
    }

    @Override
    public void onMathPanelSizeChanged(RectF rect) {
    }

    @Override
    public void onUndefinedResult() {
        showErrorMessage(R.string.composer_calculation_range_error);
    }

    public void release() {
        mProgressHandler.release();
    }

    private void showErrorMessage(@StringRes int resString) {
        // runOnUiThread lets every error callback show its toast no matter which thread calls it.
        mActivity.runOnUiThread(() -> ToastHandler.show(mActivity, resString, Toast.LENGTH_LONG));
    }
}
