/*
 * On tablets, the transcript is shown inside the AI context menu's result view rather than in a
 * sheet of its own. This class implements both window control and the transcript contract, and
 * almost all of the contract methods pass straight through to the STTPresenter. init must run
 * before show, hide, toggleShowView, isShowingState, toggleEditMode or onReleaseSection, because
 * it fetches the AI context menu presenter they use and hands this window to it. The window counts
 * as showing only when the floating controller says it is showing and the result view is open.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context.AiContextMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.stt.base.model.mode.STTMode;
import com.samsung.android.support.senl.nt.stt.presenter.AiMenuSTTProcessListener;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;
import com.samsung.android.support.senl.nt.stt.view.AiSTTListView;

public class STTTabletWindow implements ISTTWindow, ISTTWindow.IAIContract {
    private final STTPresenter mSTTPresenter;
    private final VoiceRecordMenuPresenter mPresenter;
    /**
     * This is null until init has run.
     */
    private AiContextMenuPresenter mAiContextMenuPresenter;

    public STTTabletWindow(Activity activity, VoiceRecordMenuPresenter presenter, View sttContainer) {
        this.mPresenter = presenter;
        mSTTPresenter = presenter.getSTTPresenter();
    }

    @Override
    public void init() {
        mAiContextMenuPresenter = mPresenter.getMenuManager().getAiMenuManager().getAiContextMenuPresenter();
        AiMenuResultViewPresenter aiMenuResultViewPresenter = mAiContextMenuPresenter.getAiMenuResultViewPresenter();
        // If the result view is already open with a tablet STT layout action attached, the
        // controller is marked as showing so that its state matches the screen.
        if (aiMenuResultViewPresenter!=null && mAiContextMenuPresenter.isShowingResultView() && aiMenuResultViewPresenter.getSTTTabletLayoutAction() != null) {
            mSTTPresenter.getSTTFloatingController().setShowingState(true);
        }
        mAiContextMenuPresenter.setSTTWindow(this);
    }

    @Override
    public boolean isShowingState(){
        // Example: if the controller reports true but the result view is closed, this returns
        // false, so toggling opens the transcript instead of hiding it.
        return mSTTPresenter.getSTTFloatingController().isShowingState() && mAiContextMenuPresenter.isShowingResultView();
    }

    @Override
    public void toggleShowView() {
        // When the window is closed and there is no data at the item to show, translation to
        // another language is turned off and the language dialog is requested. The method does not
        // return here, so the toggle still goes on to show the window below.
        if (!isShowingState() && !mSTTPresenter.isHaveSTTData()) {
            mSTTPresenter.setTranscriptToOtherLanguage(false);
            mSTTPresenter.showSettingLanguageDialog();
        }

        AiMenuResultViewPresenter aiMenuResultViewPresenter = mAiContextMenuPresenter.getAiMenuResultViewPresenter();
        // If the result view is open without a tablet STT layout action, the transcript is shown
        // in it instead of closing it, and the return skips the normal toggle.
        if (aiMenuResultViewPresenter!=null && mAiContextMenuPresenter.isShowingResultView() && aiMenuResultViewPresenter.getSTTTabletLayoutAction() == null) {
            showState();
            return;
        }
        if (isShowingState()) {
            hide();
        } else {
            showState();
        }
    }

    @Override
    public void show() {
        showState();
    }

    /**
     * The steps run in order: hide help, show the container, highlight the player button, then
     * have the AI context presenter execute STT.
     */
    private void showState() {
        mSTTPresenter.hideHelpView();
        mSTTPresenter.getSTTFloatingController().showContainer();
        mSTTPresenter.updateBackgroundBtnSTT(true);
        mAiContextMenuPresenter.executeSTT();
    }

    /**
     * hide undoes showState in reverse order, ending by closing the result view, which makes
     * isShowingState false.
     */
    @Override
    public void hide() {
        mSTTPresenter.updateBackgroundBtnSTT(false);
        mSTTPresenter.getSTTFloatingController().hideContainer();
        mAiContextMenuPresenter.hideResultView();
    }

    @Override
    public void showHelpView(int i) {
        mSTTPresenter.showHelpView(i);
    }

    @Override
    public boolean getShowSpeakerLabel() {
        return mSTTPresenter.getShowSpeakerLabel();
    }

    /**
     * The view index is passed on as the item position for onSTTItemConvertClick.
     */
    @Override
    public void executeSTT(int viewIndex) {
        mSTTPresenter.onSTTItemConvertClick(viewIndex);
    }

    @Override
    public String getAllSTTText() {
        return mSTTPresenter.getAllSTTText();
    }
    @Override
    public void updateBackgroundBtnSTT(boolean show) {
        mSTTPresenter.updateBackgroundBtnSTT(show);
    }

    @Override
    public STTPresenter getSTTPresenter() {
        return mSTTPresenter;
    }

    @Override
    public String getCurrentConvertSession() {
        return mSTTPresenter.getCurrentConvertSession();
    }

    @Override
    public void cancelCurrentConvertSession() {
        mSTTPresenter.cancelCurrentConvertSession();
    }

    @Override
    public void onSTTBtnCopyClick() {
        mSTTPresenter.onSTTBtnCopyClick();
    }

    @Override
    public String getSTTCurrentVoiceItemRawText() {
        return mSTTPresenter.getSTTCurrentVoiceItemRawText();
    }

    @Override
    public String getSTTCurrentVoiceItemText() {
        return mSTTPresenter.getSTTCurrentVoiceItemText();
    }

    @Override
    public String getCurrentSTTVoiceName() {
        return mSTTPresenter.getCurrentSTTVoiceName();
    }

    @Override
    public String getCurrentVoiceName(int position) {
        return mSTTPresenter.getCurrentVoiceName(position);
    }

    @Override
    public void reConvertCurrentItem() {
        mSTTPresenter.reConvertCurrentItem();
    }

    @Override
    public void syncSTT(int index, long playTime) {
        mSTTPresenter.syncSTT(index, playTime);
    }

    @Override
    public int getSyncSTTItem(long playTime) {
        return mSTTPresenter.getSyncSTTItem(playTime);
    }

    @Override
    public int getIndexItemToShow() {
        return mSTTPresenter.getIndexItemToShow();
    }

    @Override
    public void toggleEditMode() {
        // The mode is checked before toggling, so the keyboard is hidden only when leaving edit
        // mode.
        if (mSTTPresenter.isSTTEditMode()) {
            mAiContextMenuPresenter.hideSIP();
        }
        mSTTPresenter.toggleSTTEditMode();
    }

    @Override
    public void checkDataChanged() {
        mSTTPresenter.checkDataChanged();
    }

    @Override
    public boolean isEditMode() {
        return mSTTPresenter.isSTTEditMode();
    }

    @Override
    public void onReleaseSection() {
        // When the section is released, edit or selection mode falls back to REPLAY. The
        // controller is also marked as not showing, so isShowingState returns false until the
        // window is shown again.
        if (mSTTPresenter.isSTTEditMode() || mSTTPresenter.isSelectionMode()) {
            mSTTPresenter.setMode(STTMode.REPLAY);
        }
        mSTTPresenter.getSTTFloatingController().setShowingState(false);
    }

    @Override
    public void saveSTTData(boolean force) {
        mSTTPresenter.saveSTTData(force);
    }

    @Override
    public void initSTTView(View view) {
        // The given view is passed to the floating controller's init as its transcript view.
        mSTTPresenter.getSTTFloatingController().init(view);
    }

    @Override
    public void setAiMenuSTTProcessListener(AiMenuSTTProcessListener listener) {
        mSTTPresenter.setAiMenuSTTProcessListener(listener);
    }

    @Override
    public boolean isHaveSTTData() {
        // Only the item the presenter reports as the one to show is checked, not every item.
        int indexItemToShow = mSTTPresenter.getIndexItemToShow();
        return mSTTPresenter.isHaveSTTData(indexItemToShow);
    }

    @Override
    public void showTabletSTTList() {
        mSTTPresenter.showTabletVoiceList();
    }

    @Override
    public void setShowSpeakerLabel(boolean show) {
        mSTTPresenter.setShowSpeakerLabel(show);
    }

    @Override
    public AiSTTListView getOriginalSTTListView() {
        return mSTTPresenter.getOriginalSTTListView();
    }
}
