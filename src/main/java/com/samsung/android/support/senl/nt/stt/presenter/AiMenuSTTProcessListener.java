package com.samsung.android.support.senl.nt.stt.presenter;

import java.util.Map;

/**
 * What the speech-to-text presenter tells the AI result view that shows it: conversion progress
 * and outcome by recording id, the detected language, help views, and changes of the items.
 */
public interface AiMenuSTTProcessListener {
    void onConverting(String id, int percent);

    void onCompleted(String id);

    void onFailed(String id, String error, int errorType);

    void onLanguageDetected(String lang);

    void onModeChanged();

    void onSTTDataSaved();

    void onSTTItemCheckedChange(Map<Integer, Boolean> selectedList);

    void showHelpView(int pos);

    void showAutoDetectHelpView(String id, int pos, String helpText);

    void hideHelpView();

    void onVoiceInfoChanged();
}
