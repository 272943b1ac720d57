/*
 * Declares the two sides the voice recording menu presenter talks to: a parent that switches whole
 * screens and owns the voice tag path, and a view that draws the list, times and STT controls. The
 * presenter calls down to both, while the view and parent implementations are supplied from
 * outside.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice;

import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.stt.presenter.STTState;

public interface VoiceRecordMenuContract {

    /**
     * Implemented by the owner of the voice menu; the list presenter forwards showRecordingView,
     * showInitView, showAudioPlayView, updateVoiceMenu and getSPDVoiceTagPath to it.
     */
    interface IParent {
        void showAudioPlayView(final SpenObjectVoice spenObjectVoice, final int index, final boolean isReload);

        void showRecordingView();

        void showInitView();

        void updateVoiceMenu();

        /**
         * Receives the index of the recording now in use after the voice data list changes.
         */
        void onVoiceDataListChange(int nowIndex);

        void seekToSTTTouchedWord(int seekPosition);

        void updateVoiceSync();

        void onDialogClickedConvertButton();

        void updateBtnSTT(STTState listener);

        void updateBackgroundBtnSTT(boolean state);

        void setSPDVoiceTagPath(String voiceTag);

        /**
         * Returns the voice tag path last stored with setSPDVoiceTagPath.
         */
        String getSPDVoiceTagPath();
    }

    /**
     * Implemented by the voice menu view; the index arguments of the notify and STT methods are
     * positions in the presenter's item list.
     */
    interface IView {
        void onConfigurationChanged();

        void changeMode(boolean isLand, VoiceViewState currentState);

        void updateBackground(final int scrollY, final boolean isLand, final boolean isNeededForceUpdate);

        void updateRecording();

        void showAudioPlayView(final int currentTime, final int totalTime, final boolean isPause);

        void hideAudioPlayView();

        void setTotalRecordTime(String val);

        /**
         * The state type tells the view which layout the formatted time belongs to, such as
         * VOICEINIT after playback stops.
         */
        void setRecordTime(String val, VoiceViewState.Type currentType);

        void setRecordingTime(String val);

        void setPlayTime(String val);

        void setPlaySpeed(String val);

        /**
         * Progress is a position in milliseconds across all recordings, as computed by the
         * presenter.
         */
        void setProgress(final int progress);

        void setPlayPauseIcon(final boolean isPause);

        void showRecordSimpleMenu(final boolean isPause);

        void hideAllView();

        void hideRecordingListView();

        void showInitView(final boolean isForceUpdate);

        void showRecordingView();

        void notifyDataChanged();

        void notifyItemChanged(int index);

        void notifyItemInserted(int index);

        void notifyItemRemoved(int index);

        void showEditView(final boolean val, int countSelectedVoiceData);

        /**
         * Takes the number of selected recordings so the menu can adapt to it.
         */
        void updateSelectedItemMenu(int countSelectedVoiceData);

        void showRecordingPlayView(final boolean isSupportReverse, final int currentTime, final boolean isPause, final int progress);

        void updateStatusAnimation(boolean isStart);

        void expandRecordingListVerticalMenu();

        void setItemSelectedMode(boolean isPause);

        /********** STT **********/
        void initSTT(View becauseOfInstanceState);

        void showSTTWindow();

        void hideSTTWindow();

        boolean sttOnBackPressed();

        void updateSTTShowItem(int index);

        void updateSTTBtnResource(STTState sttState);

        void onSTTItemStateButtonClick(int sttShowPrevIndex);

        void hideEditTrashView();

        void toggleExpendVoicePanel();

        void updateBackgroundBtnSTT(boolean backgroundSelected);
    }
}
