/*
 * Shows a one-time smart tip on a toolbar view that leads the user to the toolbar customize
 * setting. The tip is gated by values stored in the "Composer" preferences. showOnValidCount
 * counts its calls. On the call that qualifies, it waits for the target's next global layout and
 * then builds the popup through a lazily created static instance. A successful show clears the
 * stored flag so the tip never returns, and the popup is held only weakly. Dismissal logs an
 * analytics event and drops the static instance, while update and dismiss act only when an
 * instance and a live popup exist.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AllSideToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;

import java.lang.ref.WeakReference;

public class CustomizeGuideTip {
    protected static String TAG = Logger.createTag(CustomizeGuideTip.class.getSimpleName());
    /**
     * Set once the tip's action opens the settings screen, and read by the dismiss listener to
     * pick the analytics value; it starts false again because release drops this instance and the
     * next show creates a new one.
     */
    private boolean mIsLaunchCustomizeSetting = false;
    /**
     * Null before a successful show and after release; being weak, it can also come back empty
     * once the popup is no longer referenced elsewhere.
     */
    private WeakReference<SmartTipPopup> mGuideTipPopupRef;



    /**
     * Needs the stored flag, which defaults to true when never written, plus a target that is
     * shown and has window focus; only then does it ask whether the soft keyboard is up. A null
     * target yields false because the null test short-circuits before any view call.
     */
    private static boolean canShow(View targetView) {

        boolean needToShow = SharedPreferencesCompat.getInstance("Composer")
                .getBoolean("customize_toolbar_tip_shown", true);

        boolean targetShown = (targetView != null && targetView.isShown() && targetView.hasWindowFocus());
        if (needToShow && targetShown) {
            boolean isKeyboardShown = InputMethodCompat.getInstance().isInputMethodShown(targetView.getContext(), false);
            return !isKeyboardShown;
        }

        return false;
    }

    private static void disableShowCondition() {
        SharedPreferencesCompat.getInstance("Composer")
                .putBoolean("customize_toolbar_tip_shown", false);
    }

    private static void updateRunCount() {
        SharedPreferencesCompat.getInstance("Composer")
                .putInt("custom_guide_count_id", getRunCount() + 1);
    }

    private static int getRunCount() {
        return SharedPreferencesCompat.getInstance("Composer")
                .getInt("custom_guide_count_id", 1);
    }

    /**
     * Starting from the default of 1, the first call stores 2 and the second stores 3, both
     * returning false; the third reads 3 and returns true. The count is not advanced once it
     * equals 3, so every later call also returns true and only the stored flag stops repeat shows.
     */
    private static boolean isValidCount() {
        boolean ret = false;

        if (getRunCount() == 3) {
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

    private static synchronized CustomizeGuideTip getInstance() {
        if (mInstance == null) {
            mInstance = new CustomizeGuideTip();
        }

        return mInstance;
    }


    /**
     * Clears the static singleton from an instance method, so the next currentInstance call builds
     * a fresh object with no popup and mIsLaunchCustomizeSetting false.
     */
    private void release() {
        mGuideTipPopupRef = null;
        mInstance = null;
    }


    private void showGuideTip(final View targetView) {

        LoggerBase.d(TAG, "showGuideTip");

        Resources res = targetView.getResources();
        String content  = res.getString(R.string.customize_toolbar_guide_smart_tip);
        String action = res.getString(R.string.customize_toolbar);
        SmartTipPopup popup;

        // If the popup cannot be built, the flag is cleared for good so the tip is never retried,
        // and the singleton is dropped.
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
                // Records whether the settings screen was opened from the tip before releasing,
                // since release discards this instance along with that flag.
                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE,
                        "8210",
                        mIsLaunchCustomizeSetting ? "a" : "b");

                releaseOf(CustomizeGuideTip.this);
            }
        });

        popup.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "onClicked " + v.toString());

                // Registered before the settings screen launches, so when this window regains
                // focus afterwards the toolbar order is reloaded. The listener removes itself on
                // the first focus gain, so it fires only once, and the reload applies only to
                // AllSideToolbarContainerLayout targets.
                targetView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            targetView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);

                            if(targetView instanceof AllSideToolbarContainerLayout) {
                                ((AllSideToolbarContainerLayout)targetView).onReloadItemOrderLayout();
                            }
                        }
                    }
                });

                launchSettingFrom(CustomizeGuideTip.this, v.getContext());
            }
        });

        // Only a successful show consumes the one-time flag; on failure the flag stays set so a
        // later qualifying call can try again, and the instance is released.
        if (popup.show()) {
            disableShowCondition();
            mGuideTipPopupRef = new WeakReference<>(popup);
        } else {
            release();
        }
    }

    private void launchCustomizeSetting(Context context) {
        // When no settings activity class is available yet, PostLaunchManager's base logic runs
        // first, and the class is read again afterwards when building the Intent.
        if(NoteListAccessHandler.getSettingsDetailActivity() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }

        Intent intent = new Intent(context, NoteListAccessHandler.getSettingsDetailActivity());
        intent.putExtra("fragment_type", 12);
        intent.putExtra("key_callee", "callee_composer");
        context.startActivity(intent);

        // Set after startActivity, so it records only launches that did not throw.
        mIsLaunchCustomizeSetting = true;
    }

    /**
     * Defers the tip to the next global layout of the target's tree. The listener removes itself
     * first so it runs once, and it rechecks showability because focus, visibility or the keyboard
     * may have changed in between. A popup the singleton already shows is left alone rather than
     * stacked with a second one.
     */
    private static void showDelayedAfterLaidOut(final View targetView) {
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isShowable(targetView)) {
                    SmartTipPopup popup = accessGuideTipPopup(currentInstance());
                    if(popup == null || !popup.isShowing()) {
                        showGuideTipOf(currentInstance(), targetView);
                    }
                }
            }
        });
    }

    private static boolean isShowable(View targetView) {
        return canShow(targetView);
    }

    private static void showGuideTipOf(CustomizeGuideTip instance, View targetView) {
        instance.showGuideTip(targetView);
    }

    private static void releaseOf(CustomizeGuideTip smartTip) {
        smartTip.release();
    }

    private static CustomizeGuideTip currentInstance() {
        return getInstance();
    }

    private static CustomizeGuideTip mInstance;

    private static void launchSettingFrom(CustomizeGuideTip smartTip, Context context) {
        smartTip.launchCustomizeSetting(context);
    }

    private  static SmartTipPopup accessGuideTipPopup(CustomizeGuideTip smartTip) {
        return smartTip.getGuideTipPopup();
    }





    /**
     * isValidCount is evaluated first, so the count advances on every call even when the view is
     * not showable at that moment.
     */
    public static void showOnValidCount(View targetView) {
        if(isValidCount() && isShowable(targetView)) {
            showDelayedAfterLaidOut(targetView);
        }
    }

    /**
     * hasInstance is checked before getInstance so these calls never create a singleton only to
     * find no popup; an empty weak reference makes both return without action.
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
