/*
 * Shows a one-time smart tip anchored to the toolbar's add action. A lazily created singleton
 * keeps a weak reference to the current popup, and the static dismiss and update act on it only if
 * an instance already exists. show posts to the toolbar, checks that the activity is usable and
 * the add item is visible, then waits for the next global layout before building the popup. The
 * preference "guide_voice_record_smart_tip_shown" defaults to true. It is written false once a
 * popup shows or fails to construct, so later calls skip the tip. A dismissal or failure also
 * drops the singleton.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;

import java.lang.ref.WeakReference;

public class STTGuideTip {
    protected static String TAG = Logger.createTag("STTGuideTip");

    /**
     * The weak reference keeps the singleton from holding the popup alive on its own.
     */
    private WeakReference<SmartTipPopup> mGuideTipPopupRef;

    private static STTGuideTip mInstance;

    /**
     * Writing false is what stops the tip. canShow reads a true, or unset, flag as showable.
     */
    private void disableShowCondition() {
        SharedPreferencesCompat.getInstance("Composer").putBoolean("guide_voice_record_smart_tip_shown", false);
    }

    /**
     * Clears the static singleton as well, so the next getInstance builds a fresh object with no
     * popup.
     */
    public void release() {
        mGuideTipPopupRef = null;
        mInstance = null;
    }

    /**
     * hasInstance is checked first so dismissing never creates a singleton through getInstance.
     * update follows the same pattern.
     */
    public static void dismiss() {
        if (!hasInstance()) {
            return;
        }

        SmartTipPopup popup = getInstance().getGuideTipPopup();
        if (popup == null) {
            return;
        }

        LoggerBase.d(TAG, "dismiss");
        popup.dismiss();
    }

    public static void update() {
        if (!hasInstance()) {
            return;
        }

        SmartTipPopup popup = getInstance().getGuideTipPopup();
        if (popup == null) {
            return;
        }

        popup.update();
    }

    private SmartTipPopup getGuideTipPopup() {
        SmartTipPopup popup = null;
        if (mGuideTipPopupRef != null) {
            popup = mGuideTipPopupRef.get();
        }
        return popup;
    }

    public static SmartTipPopup getPopupOf(STTGuideTip instance) {
        return instance.getGuideTipPopup();
    }


    private static synchronized STTGuideTip getInstance() {
        if (mInstance == null) {
            mInstance = new STTGuideTip();
        }
        return mInstance;
    }

    private static boolean hasInstance() {
        return mInstance != null;
    }

    public static void show(Activity activity) {
        LoggerBase.d(TAG, "show");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The check runs later from the toolbar's message queue, and the activity may be finishing
        // by then, hence the availability test first.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNotAvailableActivity(activity)) {
                    LoggerBase.d(TAG, "show activity isNotAvailableActivity");
                    return;
                }

                MenuItem addMenuItem = toolbar.getMenu().findItem(R.id.action_add);
                // The tip is skipped if the menu has no add item or it is hidden.
                if (addMenuItem == null || !addMenuItem.isVisible()) {
                    return;
                }

                // The anchor is the action view carrying the same id as the menu item. canShow
                // rejects it if the lookup returns null.
                View targetView = toolbar.findViewById(R.id.action_add);
                if (isTipShowable(targetView)) {
                    showWhenLaidOut(targetView);
                }
            }
        });
    }

    public static void showWhenLaidOut(View targetView) {
        showDelayedAfterLaidOut(targetView);
    }

    public static boolean isTipShowable(View targetView) {
        return canShow(targetView);
    }

    public static void showGuideTipOn(STTGuideTip guideTip, View targetView, String message) {
        guideTip.showGuideTip(targetView, message);
    }

    public static STTGuideTip getSharedInstance() {
        return getInstance();
    }

    private static boolean canShow(View targetView) {
        if (targetView == null) {
            LoggerBase.e(TAG, "canShow# targetView is null");
            return false;
        }

        SharedPreferencesCompat sharedPref = SharedPreferencesCompat.getInstance("Composer");
        // The flag defaults to true, so a never-written preference allows the tip. isShown also
        // requires the view and all its ancestors to be visible.
        return sharedPref.getBoolean("guide_voice_record_smart_tip_shown", true)
                && targetView.isShown();
    }

    private static void showDelayedAfterLaidOut(final View targetView) {
        LoggerBase.i(TAG, "showDelayedAfterLaidOut +");

        ViewTreeObserver observer = targetView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the tip is attempted on only one layout
                // pass per show call.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Conditions are checked again because visibility or the flag may have changed
                // between show and this layout pass.
                if (isTipShowable(targetView)) {
                    SmartTipPopup popup = getPopupOf(getSharedInstance());

                    // A tip that is already showing is left alone instead of stacking a second
                    // popup.
                    if (popup == null || !popup.isShowing()) {
                        LoggerBase.i(TAG, "showDelayedAfterLaidOut -");
                        String guideTipText = targetView.getResources()
                                .getString(R.string.composer_voice_recorder_toolbar_smart_tip);
                        showGuideTipOn(getSharedInstance(), targetView, guideTipText);
                    }
                }
            }
        });

        targetView.invalidate();
    }

    private void showGuideTip(View targetView, String message) {
        LoggerBase.d(TAG, "showGuideTip");
        SmartTipPopup popup;
        try {
            popup = new SmartTipPopup(targetView, message);
        } catch (InstantiationException e) {
            LoggerBase.e(TAG, "showGuideTip " + e.getMessage());
            disableShowCondition();
            release();
            return;
        }
        // The dismiss listener is attached before show, so a dismissed tip always releases the
        // singleton.
        popup.setOnDismissListener(new SmartTipPopup.OnDismissListener() {
            @Override
            public void onDismissed() {
                release();
            }
        });
        // Only a successful show clears the preference and records the popup. A failed show
        // releases without touching the flag, so a later show can try again.
        if (popup.show()) {
            disableShowCondition();
            mGuideTipPopupRef = new WeakReference<>(popup);
        } else {
            release();
        }
    }
}
