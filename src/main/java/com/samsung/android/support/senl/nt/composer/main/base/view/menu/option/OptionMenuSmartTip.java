/*
 * Shows a one-time finger-drawing smart tip, anchored to the toolbar's more button, and keeps a
 * preference recording whether S Pen is usable. The constructor decides once whether to show the
 * tip, using the presenter's smart-tip state. onWindowFocusChanged and onConfigurationChanged
 * rewrite the preference only when S Pen availability differs from the stored value. A
 * configuration change also dismisses or repositions a visible tip, and hideSmartTip drops it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.smarttip.SmartTipsPreferenceManager;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.IOptionMenuFingerDrawingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;

public class OptionMenuSmartTip {
    private static final String TAG = Logger.createTag("OptionMenuSmartTip");

    private final Activity mActivity;
    private final IOptionMenuFingerDrawingPresenter mPresenter;

    /**
     * Stored preference values; OFF is also the default when nothing has been saved yet.
     */
    private static final int OPTION_MENU_SPEN_ACTIVE_OFF = 0;
    private static final int OPTION_MENU_SPEN_ACTIVE_ON = 1;
    private static final String OPTION_MENU_SMART_TIP_SPEN_ACTIVE_PREF = "OptionMenuSmartTipSpenActivePref";

    private SmartTipPopup mSmartTipPopup;

    public OptionMenuSmartTip(Activity activity, OptionMenuContract.IOptionMenu optionMenu, OptionMenuPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter.getOptionMenuFingerDrawingPresenter();
        // S Pen capability is read once here, so the tip decision is made only at construction.
        showFingerDrawingSmartTip(ComposerSpenUtils.canUseSpen(activity));
    }

    private void showFingerDrawingSmartTip(boolean isSupportSPen) {
        // State -1 means the tip has not been handled; any other state skips it.
        boolean isFirstSmartTip = -1 == mPresenter.getSmartTipState();
        LoggerBase.d(TAG, "showFingerDrawing# " + isSupportSPen + ", " + mPresenter.isSpenOnlyMode() + ", " + mPresenter.getSmartTipState());
        // The tip needs all three conditions: not yet handled, S Pen usable, and not in S Pen-only
        // mode.
        if (isFirstSmartTip && isSupportSPen && !mPresenter.isSpenOnlyMode()) {
            final View toolbar = mActivity.findViewById(R.id.toolbar);
            // Posting defers the lookup to the UI queue. The activity may be gone by then, hence
            // the availability check inside.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtil.isNotAvailableActivity(mActivity)) return;

                    View toolbarButton = toolbar.findViewById(R.id.action_more);
                    // Keeps a second popup from being created if one already exists.
                    if (mSmartTipPopup == null) {
                        try {
                            mSmartTipPopup = new SmartTipPopup(toolbarButton, mActivity.getResources().getString(R.string.composer_finger_drawing_smart_tip_description));
                            // State becomes 1 only when show() returns true, so a failed show
                            // leaves -1 and a later instance can try again.
                            if (mSmartTipPopup.show()) {
                                mPresenter.setSmartTipState(1);
                                LoggerBase.d(TAG, "showFingerDrawing# show");
                            }
                        } catch (InstantiationException e) {
                            LoggerBase.e(TAG, "showFingerDrawingSmartTip " + e.getMessage());
                            // A construction failure is also marked as handled, so the tip is not
                            // attempted again.
                            mPresenter.setSmartTipState(1);
                        }
                    }
                }
            });
        }
    }

    private boolean isSpenActiveChange(boolean spenOn) {
        // Example: nothing stored reads as 0, i.e. off; with spenOn true, true != false reports a
        // change.
        return spenOn != (OPTION_MENU_SPEN_ACTIVE_ON == SmartTipsPreferenceManager.getSmartTipsPreference(mActivity, OPTION_MENU_SMART_TIP_SPEN_ACTIVE_PREF, OPTION_MENU_SPEN_ACTIVE_OFF));
    }

    private void updateSpenActive(boolean spenOn) {
        SmartTipsPreferenceManager.setSmartTipsPreference(mActivity, OPTION_MENU_SMART_TIP_SPEN_ACTIVE_PREF, spenOn ? OPTION_MENU_SPEN_ACTIVE_ON : OPTION_MENU_SPEN_ACTIVE_OFF);
    }

    public void onWindowFocusChanged() {
        boolean canUseSpen = ComposerSpenUtils.canUseSpen(mActivity);
        // Writes only when the stored value differs, avoiding a preference write on every focus
        // change.
        if (isSpenActiveChange(canUseSpen)) {
            updateSpenActive(canUseSpen);
        }
    }

    public void onConfigurationChanged() {
        boolean canUseSpen = ComposerSpenUtils.canUseSpen(mActivity);
        LoggerBase.i(TAG, "onConfigurationChanged# spenActive " + canUseSpen);
        if (isSpenActiveChange(canUseSpen)) {
            updateSpenActive(canUseSpen);
        }

        // The preference is updated first. A visible tip is then dismissed when S Pen is no longer
        // usable, or updated to follow the new configuration.
        if (mSmartTipPopup != null && mSmartTipPopup.isShowing()) {
            if (!canUseSpen) {
                LoggerBase.i(TAG, "onConfigurationChanged# smartTipPopup dismiss");
                mSmartTipPopup.dismiss();
            } else {
                LoggerBase.i(TAG, "onConfigurationChanged# smartTipPopup update");
                mSmartTipPopup.update();
            }
        }
    }

    public void hideSmartTip() {
        LoggerBase.i(TAG, "hideSmartTip#");
        if (mSmartTipPopup != null) {
            if (mSmartTipPopup.isShowing()) {
                LoggerBase.i(TAG, "hideSmartTip# smartTipPopup dismiss");
                mSmartTipPopup.dismiss();
            }
            // The reference is cleared even when the popup was not showing, so later configuration
            // changes have no popup to act on.
            mSmartTipPopup = null;
        }
    }
}
