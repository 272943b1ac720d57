/*
 * Shows a one-time intro smart tip on a toolbar view, gated by a flag stored in the "Composer"
 * preferences. show displays it directly, while showOnValidCount waits for the fifth counted call.
 * Either way, the popup is built after a layout pass that is requested explicitly, and the soft
 * keyboard is hidden just before the build. A lazily created static instance holds the popup
 * weakly; a successful show clears the flag for good, and dismissal drops the instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi;

import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;

import java.lang.ref.WeakReference;

public class IntroGuideTip {
    protected static String TAG = Logger.createTag(IntroGuideTip.class.getSimpleName());

    private WeakReference<SmartTipPopup> mGuideTipPopupRef;

    /**
     * Rejects and logs a null target first. Otherwise it needs the stored flag, which defaults to
     * true when never written, a shown and focused target, and no soft keyboard, and it logs which
     * check failed.
     */
    private static boolean canShow(View targetView) {
        if(targetView == null) {
            LoggerBase.e(TAG, "canShow# targetView is null");
            return false;
        }

        boolean needToShow = SharedPreferencesCompat.getInstance("Composer")
                .getBoolean("guide_smart_tip_shown", true);
        boolean targetShown = needToShow && targetView.isShown() && targetView.hasWindowFocus();
        if(targetShown){
            boolean isKeyboardShown = InputMethodCompat.getInstance().isInputMethodShown(targetView.getContext(), false);
            LoggerBase.i(TAG, "canShow isKeyboardShown : " + isKeyboardShown);
            return !isKeyboardShown;
        }
        LoggerBase.i(TAG, "canShow fail needToShow : " + needToShow
                + " targetShown : " + targetView.isShown()
                + " targetWindowFocus : " + targetView.hasWindowFocus());
        return false;
    }

    private static void disableShowCondition() {
        SharedPreferencesCompat.getInstance("Composer")
                .putBoolean("guide_smart_tip_shown", false);
    }

    private static void updateRunCount() {
        SharedPreferencesCompat.getInstance("Composer")
                .putInt("floating_guide_count_id", getRunCount() + 1);
    }

    private static int getRunCount() {
        return SharedPreferencesCompat.getInstance("Composer")
                .getInt("floating_guide_count_id", 1);
    }

    /**
     * From the default of 1, the first four calls store 2, 3, 4 and 5 and return false; the fifth
     * reads 5 and returns true. Since the count stops advancing at 5, every later call also
     * returns true.
     */
    private static boolean isValidCount() {
        boolean ret = false;

        if (getRunCount() == 5) {
            ret = true;
        } else {
            updateRunCount();
        }
        return ret;
    }

    private SmartTipPopup getGuideTipPopup() {
        return mGuideTipPopupRef != null ? mGuideTipPopupRef.get() : null;
    }

    private static boolean hasInstance() {
        return mInstance != null;
    }

    private static synchronized IntroGuideTip getInstance() {
        if (mInstance == null) {
            mInstance = new IntroGuideTip();
        }
        return mInstance;
    }

    /**
     * Clears the static singleton, so the next currentInstance call creates a new instance with no
     * popup.
     */
    private void release() {
        mGuideTipPopupRef = null;
        mInstance = null;
    }

    private void showGuideTip(final View targetView, String content) {

        LoggerBase.d(TAG, "showGuideTip");

        SmartTipPopup popup;

        // A construction failure clears the flag so this tip is never attempted again.
        try {
            popup = new SmartTipPopup(targetView, content);
        } catch (InstantiationException e) {
            LoggerBase.e(TAG, "showGuideTip " + e.getMessage());
            disableShowCondition();
            release();
            return;
        }

        popup.setOnDismissListener(new SmartTipPopup.OnDismissListener() {
            @Override
            public void onDismissed() {
                releaseOf(IntroGuideTip.this);
            }
        });

        // The flag is consumed only when the popup actually shows; otherwise the instance is
        // dropped and the flag kept for a later try.
        if (popup.show()) {
            disableShowCondition();
            mGuideTipPopupRef = new WeakReference<>(popup);
        } else {
            release();
        }
    }

    private static void showDelayedAfterLaidOut(final View targetView) {
        LoggerBase.i(TAG, "showDelayedAfterLaidOut +");
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once per registration, rechecks showability at layout time, and leaves an
                // already showing popup in place instead of building another.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isShowable(targetView)) {
                    SmartTipPopup popup = accessGuideTipPopup(currentInstance());
                    if(popup == null || !popup.isShowing()) {
                        LoggerBase.i(TAG, "showDelayedAfterLaidOut -");
                        InputMethodCompat.getInstance().hideSoftInput(targetView.getContext(), targetView);
                        String content = targetView.getResources().getString(R.string.toolbar_guide_smart_tip);
                        showGuideTipOf(currentInstance(), targetView, content);
                    }
                }
            }
        });

        // Requests a layout pass of the target so that the listener gets a
        // chance to run.
        targetView.requestLayout();
    }

    private static void showGuideTipOf(IntroGuideTip instance, View targetView, String content) {
        instance.showGuideTip(targetView, content);
    }

    private static boolean isShowable(View targetView) {
        return canShow(targetView);
    }

    private static void releaseOf(IntroGuideTip smartTip) {
        smartTip.release();
    }

    private static IntroGuideTip currentInstance() {
        return getInstance();
    }

    private static IntroGuideTip mInstance;

    private  static SmartTipPopup accessGuideTipPopup(IntroGuideTip smartTip) {
        return smartTip.getGuideTipPopup();
    }

    /**
     * Skips the run count, so it can show on any call while the flag is still set; showability is
     * checked now and again when the layout pass runs.
     */
    public static void show(View targetView) {
        LoggerBase.i(TAG, "show");
        if(canShow(targetView)) {
            showDelayedAfterLaidOut(targetView);
        }
    }

    public static void showOnValidCount(View targetView) {
        // The count is evaluated before canShow, so it advances even when the view cannot show.
        if(isValidCount() && canShow(targetView)) {
            showDelayedAfterLaidOut(targetView);
        }
    }

    /**
     * The hasInstance guard means neither update nor dismiss creates an instance; both return
     * quietly when the weak reference is empty or cleared.
     */
    public static void update() {
        if(hasInstance()) {
            SmartTipPopup popup = getInstance().getGuideTipPopup();
            if (popup == null) {
                return;
            }
            popup.update();
        }
    }

    public static void dismiss() {
        if(hasInstance()) {
            SmartTipPopup popup = getInstance().getGuideTipPopup();
            if (popup == null) {
                return;
            }
            LoggerBase.d(TAG, "dismiss");
            popup.dismiss();
        }
    }
}
