/*
 * Runs the convert-text button, whose enable hook executes or cancels conversion to text through
 * the manager's settings instance. A click hides setting views, selects the item and records the
 * last primitive selection. It also sets a one-time clicked flag in the Composer preferences and
 * logs an event whose ids depend on the layout. The same flag ends the smart tip.
 * hasToShowSmartTip counts its calls in a second preference and offers the tip on phone layouts
 * only once the count reaches MAX_CONVERT_TEXT_COUNT. doneShownSmartTip sets the flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarConvertText extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarConvertText");
    private static final String PREF_KEY_SHOW_CONVERT_TEXT_COUNT = "hw_show_convert_text_cnt";
    private static final String PREF_KEY_CLICKED = "hw_convert_text_clicked";

    private static final int MAX_CONVERT_TEXT_COUNT = 4;

    public HwToolbarConvertText(View view, HwToolbarItemContract contract) {
        super(view, contract);
    }

    /**
     * Reads the flag on every call, defaulting to false, and logs the value read.
     */
    private boolean hasBeenClicked() {
        boolean clicked = SharedPreferencesCompat.getInstance("Composer")
                .getBoolean(PREF_KEY_CLICKED, false);
        ComposerLogger.logClickedState("hasBeenClicked? ", clicked, TAG);
        return clicked;
    }

    @Override
    public void functionEnable(boolean isEnabled) {
        // True starts conversion to text and false cancels it, so there is no idle state between
        // them.
        if (isEnabled) {
            mHwToolbarItemManager.getSettingInstance().executeConvertToText();
        } else {
            mHwToolbarItemManager.getSettingInstance().cancelConvertToText();
        }
    }

    @Override
    public boolean setSelected(boolean isShow) {
        return true; //  not need 'selected'
    }

    @Override
    public void clearControl() {
        mHwToolbarItemManager.clearContextMenu();
        mHwSettingViewManager.hide();
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        mHwSettingViewManager.hide();
        // Here the item is selected before the last primitive selection state is recorded.
        // HwToolbarAlignmentRecognition records the state first.
        mHwToolbarItemManager.onSelected(getViewId());
        mHwToolbarItemManager.updateLastPrimitiveTypeSelectionState();

        // The check skips the preference write once the flag is already true.
        if (!hasBeenClicked()) {
            setHasBeenClicked();
        }

        String screenId, eventId;
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            eventId = "8110";
        } else {
            screenId = "411";
            eventId = "4317";
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId);
    }

    private void setHasBeenClicked() {
        LoggerBase.d(TAG, "clicked.");
        SharedPreferencesCompat.getInstance("Composer").putBoolean(PREF_KEY_CLICKED, true);
    }

    @Override
    public boolean hasToShowSmartTip() {
        // Tablet layouts return before the counter is read, so they never advance it.
        if (mHwToolbarItemManager.getHwToolbarPresenter().isTabletLayout()) {
            return false;
        }

        // Not to show smart tip when has been clicked.
        if (hasBeenClicked()) {
            return false;
        }

        SharedPreferencesCompat preferencesCompat = SharedPreferencesCompat.getInstance("Composer");
        // The count starts at 1 when absent. Calls that read 1, 2 and 3 write 2, 3 and 4 and
        // return false. The call that reads 4 returns true without writing, and later calls keep
        // returning true until the clicked flag is set.
        int count = preferencesCompat.getInt(PREF_KEY_SHOW_CONVERT_TEXT_COUNT, 1);
        if (count == MAX_CONVERT_TEXT_COUNT) {
            return true;
        }

        // Increase count
        preferencesCompat.putInt(PREF_KEY_SHOW_CONVERT_TEXT_COUNT, count + 1);
        return false;
    }

    @Override
    public void doneShownSmartTip() {
        // Shares the clicked flag with onClick, so either a click or a shown tip stops further
        // tips.
        setHasBeenClicked();
    }

    @Override
    public String getSmartTipString() {
        return mView.getResources().getString(R.string.hw_toolbar_convert_text_guide_first);
    }
}
