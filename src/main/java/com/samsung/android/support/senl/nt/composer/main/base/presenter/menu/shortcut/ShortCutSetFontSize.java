/*
 * Steps the rich text font size up or down to the next entry in the toolbar's font size list, from
 * a bracket key shortcut and only in text mode. The list is fetched lazily from RtToolbarPresenter
 * and cached. The current size is read fresh on each press, and the chosen size is written back
 * with setFontSizeAndUpdate.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSetFontSize extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutSetFontSize.class.getSimpleName());

    private ModeManager mModeManager;
    private boolean mIsIncrease;
    private RtToolbarPresenter mRtToolbarPresenter;
    /**
     * Cached on the first doAction call made in text mode. While the presenter returns null, this
     * stays null and is requested again on the next press.
     */
    private int[] mFontSizeList;

    public ShortCutSetFontSize(ModeManager modeManager, RtToolbarPresenter rtToolbarPresenter, boolean isIncrease) {
        mModeManager = modeManager;
        mIsIncrease = isIncrease;
        if(isIncrease)
            setKeyCode(KeyEvent.KEYCODE_RIGHT_BRACKET, true, false, false, true);
        else
            setKeyCode(KeyEvent.KEYCODE_LEFT_BRACKET, true, false, false, true);
        mRtToolbarPresenter = rtToolbarPresenter;
    }

    @Override
    public boolean doAction() {
        if (!mModeManager.isMode(Mode.Text)) {
            return false;
        }

        if (mFontSizeList == null) {
            mFontSizeList = mRtToolbarPresenter.getFontSizeList();
        }

        // Without a list no step can be chosen, so false is returned and the size is left
        // unchanged.
        if (mFontSizeList == null) {
            LoggerBase.i(TAG, "doAction# mFontSizeList is null");
            return false;
        }

        int currentViewFontSize = mRtToolbarPresenter.getCurrentViewFontSize();
        int nextFontSize = getNextFontSize(currentViewFontSize, mIsIncrease);

        ComposerLogger.concatAndLog("doAction# nextFontSize = ", nextFontSize, TAG);
        mRtToolbarPresenter.setFontSizeAndUpdate(nextFontSize);
        return true;
    }

    /**
     * Upward, returns the first entry greater than the current size; downward, scans from the end
     * and returns the first entry smaller. For {10, 12, 14} at 12, up gives 14 and down gives 10.
     * At 14 going up, no entry is larger, so 14 comes back unchanged. The scans assume an
     * ascending list; with another order they return the first match, not the closest.
     */
    private int getNextFontSize(int currentViewFontSize, boolean isIncrease) {
        if (mFontSizeList == null) {
            return currentViewFontSize;
        }

        if (isIncrease) {
            for (int fontSizeTmp : mFontSizeList) {
                if (fontSizeTmp > currentViewFontSize) {
                    return fontSizeTmp;
                }
            }
        } else {
            for (int index = mFontSizeList.length - 1; index >= 0; index--) {
                int fontSizeTmp = mFontSizeList[index];
                if (fontSizeTmp < currentViewFontSize) {
                    return fontSizeTmp;
                }
            }
        }
        return currentViewFontSize;
    }
}
