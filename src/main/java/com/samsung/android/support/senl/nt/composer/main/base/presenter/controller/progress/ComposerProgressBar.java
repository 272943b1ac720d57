/*
 * Shows a modal dialog with a 0-100 progress bar, a fixed title and a percentage label, and routes
 * back or escape to a caller-supplied cancel callback. Callers must call init(activity) before
 * show(). show() builds the dialog on first use and reuses it while it exists, setProgress() can
 * be called from any thread and reaches the views on the UI thread, and hide() dismisses without
 * discarding. onDetachView() drops the activity and dialog, so a new init is needed before the
 * next show.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.progress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;

public class ComposerProgressBar {
    private static final String TAG = Logger.createTag("PC$ComposerProgressBar");

    private final OnCancelListener mOnCancelListener;
    private AlertDialog mProgressBarDialog;
    private SeslProgressBar mProgressBar;
    private TextView mPbFileNameView;
    private TextView mPbPercentView;
    private Activity mActivity;

    private boolean mEnabledNavigationBar;

    public ComposerProgressBar(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    /**
     * These static accessors let the anonymous key listener and the posted Runnable below reach
     * this instance's listener and its progress update.
     */
    public static OnCancelListener getOnCancelListener(ComposerProgressBar composerProgressBar) {
        return composerProgressBar.mOnCancelListener;
    }

    public static void updateProgress(ComposerProgressBar composerProgressBar, int progress) {
        composerProgressBar.updateProgressState(progress);
    }

    public static String getTag() {
        return TAG;
    }

    private void clearNavigationBarFlag(Window window) {
        NavigationBarUtil.clearHideNavigationBarFlag(window.getDecorView());
    }

    private void hideNavigationBar(Window window) {
        final View decorView = window.getDecorView();
        NavigationBarUtil.hideNavigationBar(mActivity, decorView);
    }

    /**
     * Builds the dialog only once; while mProgressBarDialog is non-null, later shows reuse the
     * same views, so the title set here is not refreshed.
     */
    private void initProgressBarDialog() {
        if (mProgressBarDialog != null) {
            return;
        }

        final View progressLayout = mActivity.getLayoutInflater().inflate(
                R.layout.comp_progress_bar_dialog_layout,
                null);

        mProgressBar = progressLayout.findViewById(R.id.comp_progress_bar);

        mPbFileNameView = progressLayout.findViewById(R.id.comp_progress_bar_file_name);
        mPbFileNameView.setText(R.string.composer_add_pdf);

        mPbPercentView = progressLayout.findViewById(R.id.comp_progress_bar_percent);

        // With a max of 100 the progress value reads directly as a percent: setProgress(45) fills
        // the bar to 45/100 and shows "45%".
        mProgressBar.setMax(100);

        mProgressBarDialog = new AlertDialogBuilderForAppCompat(mActivity).create();
        mProgressBarDialog.setView(progressLayout);
        mProgressBarDialog.setCanceledOnTouchOutside(false);
        mProgressBarDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LoggerBase.d(getTag(), "Dialog onKey# " + keyCode);
                // Only the key-up of back or escape counts, so each press triggers the callback
                // once. The dialog is not dismissed here, which leaves that to the listener, and
                // returning true consumes the key-up so the dialog's own back handling does not
                // run.
                if (isCancelKeyEvent(keyCode, event)) {
                    getOnCancelListener(ComposerProgressBar.this).onCancel(dialog);

                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateProgressState(int progress) {
        // Updates that arrive while the dialog is hidden or before it exists are dropped, not
        // queued.
        if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
            mProgressBar.setProgress(progress, true);
            mPbPercentView.setText(progress + "%");
        }
    }

    public void enableToHideNavigationBar(boolean enabled) {
        mEnabledNavigationBar = enabled;
    }

    public void hide() {
        if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
            LoggerBase.d(TAG, "hide#");
            mProgressBarDialog.dismiss();
        }
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public boolean isCancelKeyEvent(int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
                && KeyEvent.ACTION_UP == event.getAction();
    }

    public void onDetachView() {
        mActivity = null;
        mProgressBarDialog = null;
    }

    public void setProgress(final int progress) {
        LoggerBase.d(TAG, "setProgress# " + progress);
        // Off the UI thread the update is posted to the progress bar's view. mProgressBar is only
        // assigned in initProgressBarDialog, so this path depends on show() having built the
        // views, and after onDetachView the posted update is discarded by updateProgressState's
        // null check.
        if (CommonUtils.isOnMainUIThread()) {
            updateProgressState(progress);
        } else {
            mProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(getTag(), "setProgress#post# " + progress);
                    updateProgress(ComposerProgressBar.this, progress);
                }
            });
        }
    }

    public boolean show() {
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.e(TAG, "show#isNotAvailableActivity true");
            return false;
        }

        if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
            return false;
        }
        LoggerBase.d(TAG, "show#");
        initProgressBarDialog();

        final Window window = mProgressBarDialog.getWindow();
        if (window != null) {
            // FLAG_NOT_FOCUSABLE is set around show() so the dialog appears without taking focus
            // while the navigation bar stays hidden; it is then cleared so the window can receive
            // the back and escape keys handled above.
            if (mEnabledNavigationBar && NavigationBarUtil.isEnabledToHideNavigationBar()) {
                hideNavigationBar(window);
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mProgressBarDialog.show();
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                clearNavigationBarFlag(window);
                mProgressBarDialog.show();
            }
            return true;
        } else {
            // The dialog stays built but unshown, and show() reports false.
            LoggerBase.e(TAG, "window is null");
            return false;
        }
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }
}
