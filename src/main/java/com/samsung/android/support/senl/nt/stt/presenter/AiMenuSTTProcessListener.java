package com.samsung.android.support.senl.nt.stt.presenter;

/**
 * What the speech-to-text presenter tells the AI result view that shows it.
 */
public interface AiMenuSTTProcessListener {
    void hideHelpView();

    void onVoiceInfoChanged();
}
