/*
 * Declares the contract for a speech-to-text transcript window: show, hide and toggle it, report
 * whether it is showing, and open a help page. The nested contract adds transcript operations on
 * top: conversion and cancelling, copying, text and voice-name lookup, syncing with a playback
 * position, edit mode, and saving. STTPhoneWindow implements only the outer interface, while
 * STTTabletWindow implements both.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt;

import android.view.View;

import com.samsung.android.support.senl.nt.stt.presenter.AiMenuSTTProcessListener;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;
import com.samsung.android.support.senl.nt.stt.view.AiSTTListView;

public interface ISTTWindow {
    void init();

    void show();

    void hide();

    void toggleShowView();

    boolean isShowingState();

    void showHelpView(int pageNum);

    /**
     * This is kept as a separate nested contract, so a window can offer show and hide control
     * without also exposing transcript operations.
     */
    interface IAIContract {
        boolean getShowSpeakerLabel();

        void executeSTT(int position);

        String getAllSTTText();

        void onSTTBtnCopyClick();

        String getCurrentConvertSession();

        void cancelCurrentConvertSession();

        String getSTTCurrentVoiceItemRawText();

        String getSTTCurrentVoiceItemText();

        String getCurrentSTTVoiceName();

        String getCurrentVoiceName(int currentVoice);

        void reConvertCurrentItem();

        /**
         * This pairs a list adapter position with a player position, which is a long, while
         * getSyncSTTItem maps a player position back to an int item index.
         */
        void syncSTT(int adapterPosIndex, long playerPosIndex);

        int getSyncSTTItem(long playerPosIndex);

        int getIndexItemToShow();

        void toggleEditMode();

        void checkDataChanged();

        boolean isEditMode();

        void onReleaseSection();

        void saveSTTData(boolean reset);

        void initSTTView(View audioAssistantView);

        void setAiMenuSTTProcessListener(AiMenuSTTProcessListener listener);

        boolean isHaveSTTData();

        void showTabletSTTList();

        void setShowSpeakerLabel(boolean showSpeakerLabel);

        void updateBackgroundBtnSTT(boolean showing);

        STTPresenter getSTTPresenter();

        AiSTTListView getOriginalSTTListView();
    }
}
