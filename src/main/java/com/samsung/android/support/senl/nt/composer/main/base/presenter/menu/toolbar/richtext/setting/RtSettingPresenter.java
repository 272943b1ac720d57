package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.richtext.SettingPaletteData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarContract;

import java.util.List;

public class RtSettingPresenter {
    protected RtToolbarContract.IPresenter mRtPresenter;

    private TextManager mTextManager;
    private WritingToolManager mWritingToolManager;
    private ObjectManager mObjectManager;
    private SettingPaletteData mSettingPaletteData;

    /**
     * Leaves every manager and mRtPresenter null. setTextColor and setTextBgColor then do nothing,
     * and the getters need mRtPresenter set.
     */
    public RtSettingPresenter() {
    }

    public RtSettingPresenter(ComposerViewContract.IPresenter composerViewPresenter,
            RtToolbarContract.IPresenter rtPresenter) {
        mTextManager = composerViewPresenter.getTextManager();
        mObjectManager = composerViewPresenter.getObjectManager();
        mWritingToolManager = composerViewPresenter.getWritingToolManager();
        mRtPresenter = rtPresenter;
        mSettingPaletteData = new SettingPaletteData(composerViewPresenter.getActivity());
    }

    /**
     * Set font background color.
     *
     * @param fontBgColor Need to set the font background color.
     */
    public void setTextBgColor(int fontBgColor) {
        // Both managers must be present, or the call is ignored. History is committed before and
        // after the change, and focus moves to the current text box before the color is applied.
        if (mObjectManager != null && mTextManager != null) {
            mObjectManager.commitHistory();
            mObjectManager.getSelectedObjectManager().setFocusCurTextBox();
            mTextManager.setTextBgColor(fontBgColor);
            mObjectManager.commitHistory();
            // Runs after the text manager is updated, so the direct write pen receives the new
            // background color together with the current text color.
            setDirectWriteBgColor(fontBgColor);
        }
    }

    /**
     * Update background color.
     *
     * @param backgroundColor Need to update the background color.
     */
    public void updateBackgroundColor(int backgroundColor) {
    }

    /**
     * Update view theme.
     * @param isDarkTheme {@code true} If using the dark theme, {@code false} otherwise.
     */
    public void updateViewTheme(boolean isDarkTheme) {
    }

    /**
     * Need to get the current background color.
     */
    public int getBackgroundColor() {
        // Needs mRtPresenter to be set. No null check is made here.
        return mRtPresenter.getBackgroundColor();
    }

    private void setDirectWriteTextColor(int fontColor) {
        setDirectWriteColor(fontColor, mTextManager.getTextBgColor());
    }

    private void setDirectWriteBgColor(int fontBgColor) {
        setDirectWriteColor(mTextManager.getTextColor(), fontBgColor);
    }

    /**
     * Both colors are always passed together, and they only reach the writing tool while direct
     * write is in use.
     */
    private void setDirectWriteColor(int fontColor, int fontBgColor) {
        if (mRtPresenter.isDirectWriteUsing()) {
            mWritingToolManager.setSPenToTextTextColor(fontColor, fontBgColor);
        }
    }

    /**
     * Set font color.
     *
     * @param fontColor Need to set the font color.
     */
    public void setTextColor(int fontColor) {
        if (mObjectManager != null && mTextManager != null) {
            mObjectManager.commitHistory();
            mObjectManager.getSelectedObjectManager().setFocusCurTextBox();
            mTextManager.setTextColor(fontColor);
            mObjectManager.commitHistory();
            // Runs after the text manager is updated, so the direct write pen receives the new
            // text color together with the current background color.
            setDirectWriteTextColor(fontColor);
        }
    }

    /**
     * Need to get the current font color.
     */
    public int getFontColor() {
        // Reads the last rich text state, which must be set.
        return mRtPresenter.getLastRtState().getFontColor().getValue();
    }

    /**
     * Need to get the current font background color.
     */
    public int getFontBgColor() {
        return mRtPresenter.getLastRtState().getFontBgColor().getValue();
    }

    /**
     * Need to update the font color.
     *
     * @param color Need to set the font color.
     */
    public void updateFontColor(int color) {
    }

    /**
     * Need to update the font background color.
     *
     * @param color Need to set the font background color.
     */
    public void updateFontBgColor(int color) {
    }

    /**
     * Need to get the palette list.
     */
    public List<Integer> getPaletteList() {
        return mSettingPaletteData.getPaletteList();
    }

    /**
     * Need to set the palette list.
     */
    public void setPaletteList(List<Integer> paletteList) {
        // An equal list returns early, with no analytics log, no store and no view notice.
        if (mSettingPaletteData.isEquals(paletteList)) {
            return;
        }

        // The analytics event is logged only when the palette actually changes.
        NotesSamsungAnalytics.insertLog("401", "0101", paletteList.toString());
        mSettingPaletteData.setPaletteList(paletteList);
        // The list is stored first, so the view sees the data already updated.
        mRtPresenter.getView().onPaletteListChanged(paletteList);
    }

    /**
     * Need to get the view theme.
     * @return {@code true} if current view theme is dark, {@code false} otherwise.
     */
    public boolean getIsViewDarkTheme() {
        return mRtPresenter.isComposerViewDarkTheme();
    }
}
