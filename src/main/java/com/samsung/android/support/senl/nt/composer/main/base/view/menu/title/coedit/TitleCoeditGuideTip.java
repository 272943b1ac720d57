/*
 * Shows one-time co-edit guide tips as SmartTipPopup bubbles anchored to a view. Each public show
 * method checks a "Composer" shared-preference flag (default true) along with the anchor's
 * visibility and window focus. It then builds the popup with a localized message and clears the
 * flag only when show succeeds, after which that tip is not offered again. mIsShowingGuideTip is
 * set on a successful show and cleared by the dismiss listener, which keeps the two tips from
 * overlapping. mTargetView and mSmartTipPopup keep the last popup for updateGuideTipPopup.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;

public class TitleCoeditGuideTip {
    private static final String TAG = Logger.createTag(TitleCoeditGuideTip.class.getSimpleName());

    /**
     * True from a successful show until the popup's dismiss callback. Both tips share it, so while
     * either tip is up, the other tip's show call returns early.
     */
    private boolean mIsShowingGuideTip = false;
    private View mTargetView;
    private SmartTipPopup mSmartTipPopup;

    private boolean canShowMeetGuideTip(View targetView) {
        if (mIsShowingGuideTip) {
            return false;
        }
        // A missing key reads as true, meaning the tip is still due; false is written only after
        // the tip has been shown.
        boolean needToShow = SharedPreferencesCompat.getInstance("Composer").getBoolean("coedit_meet_tip_shown", true);
        // The anchor must be shown up its hierarchy and sit in a focused window. Otherwise no
        // popup is attempted and the flag stays untouched, so a later call can try again.
        if (!needToShow || targetView == null || !targetView.isShown() || !targetView.hasWindowFocus()) {
            LoggerBase.i(TAG, "canShowMeetGuideTip# fail!" + " needToShow:" + needToShow + ", targetView:" + targetView);
            return false;
        }
        return true;
    }

    /**
     * Same checks as canShowMeetGuideTip, but against the writer-tip flag.
     */
    private boolean canShowWriterGuideTip(View targetView) {
        if (mIsShowingGuideTip) {
            return false;
        }
        boolean needToShow = SharedPreferencesCompat.getInstance("Composer").getBoolean("coedit_writer_tip_shown", true);
        if (!needToShow || targetView == null || !targetView.isShown() || !targetView.hasWindowFocus()) {
            LoggerBase.i(TAG, "canShowWriterGuideTip# fail!" + " needToShow:" + needToShow + ", targetView:" + targetView);
            return false;
        }
        return true;
    }

    private void disableMeetGuideTip() {
        SharedPreferencesCompat.getInstance("Composer").putBoolean("coedit_meet_tip_shown", false);
    }

    private void disableWriterGuideTip() {
        SharedPreferencesCompat.getInstance("Composer").putBoolean("coedit_writer_tip_shown", false);
    }

    public void showMeetGuideTip(View targetView) {
        if (!canShowMeetGuideTip(targetView)) {
            return;
        }
        LoggerBase.i(TAG, "showMeetGuideTip#");
        try {
            String message = targetView.getResources().getString(R.string.composer_coedit_meet_message);
            mTargetView = targetView;
            // The SmartTipPopup constructor can throw InstantiationException. In that case the
            // method returns and leaves the preference flag and the showing state untouched.
            mSmartTipPopup = new SmartTipPopup(mTargetView, message);
        } catch (InstantiationException e) {
            LoggerBase.e(TAG, "showMeetGuideTip# " + e.getMessage());
            return;
        }
        mSmartTipPopup.setOnDismissListener(new SmartTipPopup.OnDismissListener() {
            @Override
            public void onDismissed() {
                LoggerBase.i(TAG, "showMeetGuideTip# onDismissed ");
                mIsShowingGuideTip = false;
            }
        });
        // Only a true return from show marks the tip as showing and persists the flag. A false
        // return leaves both unchanged, so the tip is retried on the next call.
        if (mSmartTipPopup.show()) {
            mIsShowingGuideTip = true;
            disableMeetGuideTip();
        }
    }

    public void showWriterGuideTip(View targetView) {
        if (!canShowWriterGuideTip(targetView)) {
            return;
        }
        LoggerBase.i(TAG, "showWriterGuideTip#");

        try {
            String message = targetView.getResources().getString(R.string.composer_coedit_group_member_message);
            mTargetView = targetView;
            mSmartTipPopup = new SmartTipPopup(mTargetView, message);
        } catch (InstantiationException e) {
            LoggerBase.e(TAG, "showWriterGuideTip# " + e.getMessage());
            return;
        }

        mSmartTipPopup.setOnDismissListener(new SmartTipPopup.OnDismissListener() {
            @Override
            public void onDismissed() {
                LoggerBase.i(TAG, "showWriterGuideTip# onDismissed ");
                mIsShowingGuideTip = false;
            }
        });

        if (mSmartTipPopup.show()) {
            mIsShowingGuideTip = true;
            disableWriterGuideTip();
        }
    }

    /**
     * Repositions the popup while it is showing; if there is no anchor, it dismisses the popup
     * instead. Nothing happens when no popup was ever created or when it is already closed.
     */
    public void updateGuideTipPopup() {
        if (mSmartTipPopup != null && mSmartTipPopup.isShowing()) {
            if (mTargetView != null) {
                LoggerBase.i(TAG, "updateGuideTipPopup# smartTipPopup update");
                mSmartTipPopup.update();
            } else {
                LoggerBase.i(TAG, "updateGuideTipPopup# smartTipPopup dismiss");
                mSmartTipPopup.dismiss();
            }
        }
    }
}
