package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.text.SpenSoftInputListener;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DragAndDropInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ClipboardController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Bridges the pen SDK's soft input, shortcut key, context menu and clipboard requests to the
 * composer's key listener and its input and clipboard controllers.
 */
public class SoftInputListenerImpl implements SpenSoftInputListener {
    private static final String TAG = Logger.createTag("SoftInputListenerImpl");

    private ListenerImplContract.IPresenter mPresenter;

    private SoftInputManager mSoftInputManager;
    private View.OnKeyListener mOnKeyListener;
    private Runnable mShowRunnable;
    private DragAndDropInfo mDragAndDropInfo;
    private ClipboardController mClipboardController;

    public SoftInputListenerImpl(ListenerImplContract.IPresenter presenter, SoftInputManager softInputManager,
                                 ClipboardController clipboardController) {
        mSoftInputManager = softInputManager;
        mPresenter = presenter;
        mClipboardController = clipboardController;
    }

    /**
     * Cancels a deferred keyboard show if one is pending and forgets it.
     */
    private void removeShowRunnable() {
        if (mShowRunnable != null) {
            mPresenter.getHandler().removeCallbacks(mShowRunnable);
            mShowRunnable = null;
        }
    }

    // SpenSoftInputListener.

    /**
     * This is called when a user selects a text context menu option item.
     *
     * @param id The id of selected option item to be processed.
     * @return Return true if id can be processed. Otherwise return false.
     * It expected to true for android.R.id.selectAll, android.R.id.cut, android.R.id.copy, android.R.id.paste.
     */
    @Override
    public boolean onPerformContextMenuAction(int id) {
        // While the screen is locked, the action is reported as handled without being performed.
        if (mPresenter.isLockedScreen()) {
            LoggerBase.i(TAG, "onPerformContextMenuAction# Progress is running. return");
            return true;
        }

        boolean result = false;
        // The key listener doubles as the context menu handler and must implement ISipContextMenu,
        // or the cast throws ClassCastException. Without a key listener, every action returns
        // false.
        if (mOnKeyListener != null) {
            switch (id) {
                case android.R.id.selectAll:
                    result = ((ISipContextMenu) mOnKeyListener).selectAll();
                    break;
                case android.R.id.cut:
                    result = ((ISipContextMenu) mOnKeyListener).cut();
                    break;
                case android.R.id.copy:
                    result = ((ISipContextMenu) mOnKeyListener).copy();
                    break;
                case android.R.id.paste:
                    result = ((ISipContextMenu) mOnKeyListener).paste();
                    break;
                // Unknown ids are logged and return false.
                default:
                    ComposerLogger.logInt("onPerformContextMenuAction# id is wrong:", id, TAG);
                    break;
            }
        }
        return result;
    }

    /**
     * This is called when the SPenSDK is needed to show/hide the Soft Input Panel.
     *
     * @param isShow In the case of a request to show, "isShow" is true. otherwise isShow is false.
     * @return Always false.
     */
    @Override
    public boolean onShowSoftInput(boolean isShow) {
        ComposerLogger.logBoolean("onShowSoftInput# isShow:", isShow, TAG);
        View view = mPresenter.getView();
        // Without a view, neither show nor hide is attempted.
        if (view == null) {
            return false;
        }

        if (isShow) {
            // Skip if current status is drag and drop.
            if (mDragAndDropInfo != null && mDragAndDropInfo.isEnabled()) {
                return false;
            }

            // hasFocus() : Returns whether this View or one of its descendants actually has the focus.
            if (!view.hasFocus()) {
                LoggerBase.e(TAG, "onShowSoftInput# view has not focus. view:" + view);
                // If focus cannot be obtained, the keyboard is not shown.
                if (!view.requestFocus()) {
                    LoggerBase.e(TAG, "onShowSoftInput# view requestFocus fail. view:" + view);
                    return false;
                }
            }

            Activity activity = mPresenter.getActivity();
            /**
             * hasWindowFocus() : Returns true if the window containing this view currently has focus.
             * While the window has no focus, showing the SoftInput is delayed.
             */
            if (!activity.hasWindowFocus()) {
                // While the window lacks focus, showing is retried once after 300 ms without
                // checking focus again; the runnable clears its own reference after running.
                removeShowRunnable();
                mShowRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mSoftInputManager.show(view);
                        mShowRunnable = null;
                    }
                };

                mPresenter.getHandler().postDelayed(mShowRunnable, 300);
                return false;
            }

            mSoftInputManager.show(view);
        } else {
            // Hiding first cancels any pending deferred show so that it cannot reopen the keyboard
            // afterwards.
            removeShowRunnable();
            mSoftInputManager.hide(view);
        }
        return false;
    }

    /**
     * This is called when the SPenSDK is needed to show/hide the Soft Input Panel.
     *
     * @param isShow In the case of a request to show, "isShow" is true. otherwise isShow is false.
     * @param delay  Delay time to show/hide the keyboard
     * @return Always false.
     */
    @Override
    public boolean onShowSoftInput(boolean isShow, long delay) {
        LoggerBase.i(TAG, "onShowSoftInput# isShow:" + isShow + ", delay:" + delay);
        View view = mPresenter.getView();
        if (view == null) {
            return false;
        }

        // A deferred show scheduled by the other overload is cancelled before the delayed show or
        // hide is scheduled, in either direction.
        removeShowRunnable();
        if (isShow) {
            mSoftInputManager.delayForceToShow(view, delay);
        } else {
            mSoftInputManager.delayHide(view, delay);
        }

        return false;
    }

    /**
     * This is called when SPenSDK requests the application to process a pressed key event.
     *
     * @param keyCode The value of the pressed key.
     * @param event   The View's dispatchKeyEvent.
     * @return return true to take this event. return false to reject.
     */
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        // Shortcut keys go through the same key listener as normal keys; without one, the event is
        // not taken.
        if (mOnKeyListener != null) {
            return mOnKeyListener.onKey(mPresenter.getView(), keyCode, event);
        }
        return false;
    }

    /**
     * This is called when cut, copy, paste of SPENSDK its clipboard is opened.
     * You have to implement showing the clipboard view.
     *
     * @param isShow In the case of a request to show, "isShow" is true. otherwise isShow is false.
     * @return Always true.
     */
    @Override
    public boolean onShowClipboard(boolean isShow) {
        // isShow is ignored: the filter is set and the clipboard shown for all clip types on every
        // call.
        mClipboardController.setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeAll(),
                "onShowClipboard");
        mClipboardController.showClipboard(ClipboardManagerCompat.getInstance().getTypeAll());
        return true;
    }

    /**
     * While the given drag and drop info is enabled, show requests are skipped; with null they are
     * never skipped.
     */
    public void setDragAndDropInfo(DragAndDropInfo dragAndDropInfo) {
        mDragAndDropInfo = dragAndDropInfo;
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
    }

    public interface ISipContextMenu {
        boolean copy();

        boolean cut();

        boolean paste();

        boolean selectAll();
    }
}
