package com.samsung.android.support.senl.nt.stt.presenter;

import java.util.Map;

/**
 * What the speech-to-text presenter tells the AI result view that shows it: conversion progress
 * and outcome by recording id, the detected language, help views, and changes of the items. A
 * view that follows only some of these leaves the rest as they are.
 */
public interface AiMenuSTTProcessListener {
    default void onConverting(String id, int percent) {
    }

    default void onCompleted(String id) {
    }

    default void onFailed(String id, String error, int errorType) {
    }

    default void onLanguageDetected(String lang) {
    }

    default void onModeChanged() {
    }

    default void onSTTDataSaved() {
    }

    default void onSTTItemCheckedChange(Map<Integer, Boolean> selectedList) {
    }

    default void showHelpView(int pos) {
    }

    default void showAutoDetectHelpView(String id, int pos, String helpText) {
    }

    default void hideHelpView() {
    }

    void onVoiceInfoChanged();
}
