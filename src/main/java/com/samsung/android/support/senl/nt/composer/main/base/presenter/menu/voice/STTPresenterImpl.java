/*
 * Adapts the speech-to-text presenter to the note composer. It reads voice data from the composer
 * model and registers for background-color, configuration and soft-keyboard events; init adds
 * these registrations and onDestroy removes them. Most UI callbacks are passed on to the voice
 * record menu parent. Pasting recognized text inserts a new text box inside one history group, and
 * seeking to a touched word turns a recording index plus a character offset into a playback time.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice;

import android.content.res.Configuration;
import android.graphics.PointF;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;
import com.samsung.android.support.senl.nt.stt.presenter.STTState;

import java.util.List;

public class STTPresenterImpl extends STTPresenter implements
        NoteManager.ObserverBackgroundColor,
        ComposerViewPresenter.ObserverConfigurationChanged {
    private static final String TAG = Logger.createTag("STTPresenterImpl");

    private ComposerModel mComposerModel;
    private ObjectManager mObjectManager;
    private ComposerViewPresenter mComposerViewPresenter;
    private VoiceRecordMenuContract.IParent mParent;

    /**
     * Showing the soft keyboard closes the language selection dialog; hiding it needs no action.
     */
    private SoftInputManager.OnSipListener mSipListener = new SoftInputManager.OnSipListener() {
        @Override
        public void onShow() {
            dismissSelectLanguageDialog();
        }

        @Override
        public void onHide() {
        }
    };

    public STTPresenterImpl(ComposerViewPresenter presenter, VoiceRecordMenuContract.IParent parent) {
        // The list is read straight from the presenter here because mComposerModel is only
        // assigned later, in init.
        super(presenter.getActivity(), presenter.getComposerModel().getVoiceModel().getVoiceDataList());
        init(presenter, parent);
    }

    @Override
    public List<SpenVoiceData> getVoiceDataList() {
        return mComposerModel.getVoiceModel().getVoiceDataList();
    }

    /**
     * Each listener is removed before it is added, so calling init again does not leave a second
     * registration of the same object.
     */
    public void init(ComposerViewPresenter presenter, VoiceRecordMenuContract.IParent parent) {
        mComposerViewPresenter = presenter;
        mComposerModel = mComposerViewPresenter.getComposerModel();
        mObjectManager = mComposerViewPresenter.getObjectManager();
        mParent = parent;
        mComposerViewPresenter.getNoteManager().removeBackgroundColorObserver(this);
        mComposerViewPresenter.getNoteManager().addBackgroundColorObserver(this);
        mComposerViewPresenter.removeConfigurationObserverChanged(this);
        mComposerViewPresenter.addConfigurationObserverChanged(this);
        mComposerViewPresenter.getSoftInputManager().removeOnSipListener(mSipListener);
        mComposerViewPresenter.getSoftInputManager().addOnSipListener(mSipListener);
    }

    @Override
    public void onChangedBackgroundColor(int colorId, boolean isSystemDark, boolean isResetUiMode) {
        // Adds the index and progress of the record now playing, so the superclass gets the
        // playback position along with the color change.
        onChangedBackgroundColor(colorId, isSystemDark, isResetUiMode,
                mComposerModel.getVoiceModel().getRecordPlayingIndex(),
                mComposerModel.getVoiceModel().getRecordPlayingProgress());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, boolean isResetUiMode) {
        super.onConfigurationChanged(newConfig, isResetUiMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same three registrations that init added.
        mComposerViewPresenter.getSoftInputManager().removeOnSipListener(mSipListener);
        mComposerViewPresenter.getNoteManager().removeBackgroundColorObserver(this);
        mComposerViewPresenter.removeConfigurationObserverChanged(this);
    }

    @Override
    public void onDialogClickedConvertButton() {
        mParent.onDialogClickedConvertButton();
    }

    @Override
    public void onEditSTT(int addedWordLength, String[] afterButtonText,
                          int[] beforeButtonText) {
        ComposerLogger.i("onEditSTT# ", addedWordLength, TAG);
    }

    @Override
    public void onSTTError(int errorType, String result) {
        LoggerBase.e(TAG, "onSTTError# errorCode : " + errorType + " message : " + result);
    }

    @Override
    public void onSTTPasteBtnClick(final String text) {
        SpenWNote note = mObjectManager.getNote();
        SpenWNote.PageMode mode = note.getPageMode();
        // Page insertion, text box insertion and the pan all happen between beginHistoryGroup and
        // endHistoryGroup, so they are grouped as one history entry.
        note.beginHistoryGroup();

        int pageIndex = 0;
        // In list mode a page is inserted first: with 3 pages, insertPage gets 3 and 2, and the
        // text then goes to the page at index 2. The height comes from the page ratio in settings,
        // applied to the default width.
        if (mode == SpenWNote.PageMode.LIST) {
            int pageCount = note.getPageCount();
            pageIndex = pageCount - 1;
            int width = note.getPageDefaultWidth();
            int comRatioH = ComposerPageRatio.getPageRatioTypeFromSettings().getHeight(width);
            mComposerViewPresenter.getNoteManager().insertPage(pageCount, pageIndex, width,
                    comRatioH, null, null, 0, false);
        }

        SpenWPage page = note.getPage(pageIndex);
        SpenObjectShape sobjShape = mObjectManager.getNewTextBox();
        sobjShape.insertText(text, 0);
        // The text starts at the left edge, at the page's vertical offset. In single-page mode y
        // is moved to one past the page height.
        PointF touchPoint = new PointF(0, page.getOffset().y);

        if (mode == SpenWNote.PageMode.SINGLE) {
            touchPoint.y = page.getHeight() + 1;
        }
        mObjectManager.insertBodyText(sobjShape, page, touchPoint, true);
        // Pans the view to the point where the text was inserted.
        mComposerViewPresenter.getComposerControllerManager().getScrollController().setPan(touchPoint);

        note.endHistoryGroup();
    }

    @Override
    public void onSTTResult(String[] arrayList, int[] beginIndexList, int[] endIndexList) {
        LoggerBase.i(TAG, "onSTTResult#");
    }

    @Override
    public void onSeekToSTTTouchedWord(int currentIndex, long currentCharIndex) {
        // Sums the lengths of every recording before currentIndex. It uses the recording time, or,
        // when that is not positive, the play time times 1000.
        int startTime = 0;
        int totalTime = 0;

        int idx = currentIndex;
        for (int i = 0; i < idx; i++) {
            startTime = (int) mComposerModel.getVoiceModel().getVoiceDataList().get(i).getRecordingTime();
            if (startTime <= 0) {
                // fall back to the play time, converted to milliseconds
                startTime = VoiceUtil.changeTimeType(mComposerModel.getVoiceModel().getVoiceDataList().get(i).getPlayTime())
                        * 1000;
            }
            totalTime += startTime;
        }

        // Example: recordings of 5000 and 0 (whose play time converts to 3) give 5000 + 3000 =
        // 8000; with currentCharIndex 120 the seek time is 8120. The cast to int drops the high
        // bits of very large sums.
        int seekTime = (int) (totalTime + currentCharIndex);
        LoggerBase.d(TAG, "currentIdx: " + currentIndex + "|" + currentCharIndex + "|" + seekTime);

        if (mParent != null) {
            mParent.seekToSTTTouchedWord(seekTime);
        }
    }

    @Override
    public void onShowKeyboard() {
        // Sets the soft input mode before asking the manager to show the keyboard.
        mComposerViewPresenter.setSoftInputMode();
        mComposerViewPresenter.getSoftInputManager().show(true);
    }

    @Override
    public void onVoiceDataListChange(int recordPlaying) {
        mParent.onVoiceDataListChange(recordPlaying);
    }

    @Override
    public void updateBackgroundBtnSTT(boolean visibility) {
        mParent.updateBackgroundBtnSTT(visibility);
    }

    @Override
    public void updateBtnSTT(STTState state) {
        mParent.updateBtnSTT(state);
    }

    @Override
    public void updateVoiceSync() {
        mParent.updateVoiceSync();
    }
}
