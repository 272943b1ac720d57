/*
 * Wraps a tip popup anchored to a parent view. The constructor builds and styles it, show()
 * displays it and hooks layout and state listeners, and update() schedules repositioning on the
 * main thread. A static flag shared by every instance lets only one tip be shown at a time. The
 * flag is cleared when the popup reports its hidden state, which also runs the dismiss listener
 * and removes the root layout listener. System UI visibility changes, root layout bounds changes
 * and direct calls all lead into update().
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.widget.TipPopupWidgetWrapper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class SmartTipPopup {
    public interface OnDismissListener {
        void onDismissed();
    }

    private static final String TAG = Logger.createTag("SmartTipPopup");

    /**
     * Shared across all instances: it is set atomically in show() and reset when a popup's state
     * becomes hidden, so a second tip is refused while one is up.
     */
    private static final AtomicBoolean mIsShown = new AtomicBoolean(false);

    private OnDismissListener mDismissListener;

    private View.OnLayoutChangeListener mLayoutChangeListener;

    private View mParentView;

    private TipPopupWidgetWrapper mSmartTipPopup;
    private Handler mHandler;
    private Runnable mUpdateRunnable;

    /**
     * With a null parent the constructor returns early and leaves every field null, so show()
     * returns false, update() does nothing and isShowing() reports false.
     */
    public SmartTipPopup(View parentView, String stringId) throws InstantiationException {
        if (null == parentView) {
            LoggerBase.i(TAG, "SmartTipPopup# target is null");
            return;
        }

        Context context = parentView.getContext();
        try {
            mParentView = parentView;
            mHandler = new Handler(Looper.getMainLooper());
            mSmartTipPopup = new TipPopupWidgetWrapper(mParentView);
            mSmartTipPopup.setMessage(stringId);
            mSmartTipPopup.setExpanded(true);

            // set color
            Resources resources = context.getResources();
            mSmartTipPopup.setBackgroundColor(resources.getColor(R.color.smart_tip_popup_guide_background_color, null));
            mSmartTipPopup.setBorderColor(resources.getColor(R.color.smart_tip_popup_guide_background_color, null));
            mSmartTipPopup.setMessageTextColor(resources.getColor(R.color.smart_tip_popup_guide_text_color, null));

            mParentView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SmartTipPopup.this.update();
                }
            });
        } catch (Error error) {
            LoggerBase.e(TAG, "SmartTipPopup# " + error.getMessage());
            throw new InstantiationException("fail to make instance cause " + error.getMessage());
        }
    }

    /**
     * Creates the runnable once and then reuses it; update() relies on getting the same instance,
     * so that removeCallbacks can cancel the pending post.
     */
    private Runnable getUpdateRunnable() {
        if (null != mUpdateRunnable) {
            return mUpdateRunnable;
        }

        mUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != mSmartTipPopup && mSmartTipPopup.isShowing()) {
                    try {
                        // A parent that is detached or not visible cannot anchor the tip, so the
                        // popup is dismissed rather than moved.
                        if (isValidParentView()) {
                            mSmartTipPopup.update();
                        } else {
                            mSmartTipPopup.dismiss(false);
                        }
                    } catch (IllegalArgumentException e) {
                        LoggerBase.e(TAG, "update " + e.getMessage());
                    }
                    LoggerBase.d(TAG, "updated SmartTipPopup");
                }
            }
        };
        return mUpdateRunnable;
    }

    private boolean isValidParentView() {
        return mParentView != null && mParentView.isAttachedToWindow() && mParentView.getVisibility() == View.VISIBLE;
    }

    /**
     * The widget reference is dropped after dismissing, so later show() calls on this instance
     * return false; a popup that is not showing keeps its widget.
     */
    public void dismiss() {
        if ((null != mSmartTipPopup) && mSmartTipPopup.isShowing()) {
            LoggerBase.i(TAG, "dismiss SmartTipPopup");
            mSmartTipPopup.dismiss(false);
            mSmartTipPopup = null;
        } else {
            LoggerBase.i(TAG, "dismiss# mSmartTipPopup is null or not Showing.");
        }
    }

    public View.OnLayoutChangeListener getLayoutChangeListener() {

        return new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Only a real change in the root view's bounds triggers a reposition; repeated
                // layouts with the same frame are ignored.
                if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                    update();
                }
            }
        };
    }

    public boolean isShowing() {
        if (null != mSmartTipPopup) {
            return mSmartTipPopup.isShowing();
        }
        return false;
    }

    public void setAction(String text, View.OnClickListener clickListener) {
        if (null != mSmartTipPopup) {
            mSmartTipPopup.setAction(text, clickListener);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        // The listener is stored only when the widget exists, so it is ignored on an instance
        // built with a null parent or after dismiss().
        if (null != mSmartTipPopup) {
            mDismissListener = listener;
        }
    }

    public boolean show() {
        if (mSmartTipPopup != null && !mSmartTipPopup.isShowing()) {
            // Fails when any instance currently holds the shared shown flag, even if this popup
            // itself is not showing.
            if (mIsShown.compareAndSet(false, true)) {
                LoggerBase.i(TAG, "show# SmartTipPopup");
                mSmartTipPopup.show(-1);
                // The listener is registered on the root view once the popup is shown, so any
                // layout shift in the window can move the tip. It is removed once it is hidden.
                mLayoutChangeListener = getLayoutChangeListener();
                mParentView.getRootView().addOnLayoutChangeListener(mLayoutChangeListener);
                mSmartTipPopup.setOnStateChangeListener(new TipPopupWidgetWrapper.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // state 0: the tip popup has been hidden
                        if (state == 0) {
                            mIsShown.set(false);
                            if (mDismissListener != null) {
                                mDismissListener.onDismissed();
                            }

                            mParentView.getRootView().removeOnLayoutChangeListener(mLayoutChangeListener);
                            mLayoutChangeListener = null;
                        }
                    }
                });
                return true;
            } else {
                LoggerBase.i(TAG, "show# mIsShown is true. skip it.");
            }
        } else {
            LoggerBase.i(TAG, "show# mSmartTipPopup is null or Showing.");
        }
        return false;
    }

    /**
     * Each call cancels the pending runnable and posts it again 100 ms later, so calls at 0, 40
     * and 80 ms give a single update at about 180 ms.
     */
    public void update() {
        if (null != mHandler) {
            LoggerBase.i(TAG, "update");
            mHandler.removeCallbacks(getUpdateRunnable());
            mHandler.postDelayed(getUpdateRunnable(), 100L);
        }
    }
}
