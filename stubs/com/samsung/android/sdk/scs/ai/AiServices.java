// Stand-in for the on-device AI service SDK (SCS): hands out the service's engines.
package com.samsung.android.sdk.scs.ai;

import android.content.Context;

import com.samsung.android.sdk.scs.ai.asr.SpeechRecognitionListener;
import com.samsung.android.sdk.scs.ai.language.Corrector;
import com.samsung.android.sdk.scs.ai.language.NotesOrganizer;
import com.samsung.android.sdk.scs.ai.language.SmartCoverer;
import com.samsung.android.sdk.scs.ai.language.Summarizer;
import com.samsung.android.sdk.scs.ai.asr.SpeechRecognizer;
import com.samsung.android.sdk.scs.ai.text.entity.BasicEntityExtractor;
import com.samsung.android.sdk.scs.ai.text.phrase.KeyPhraseExtractor;
import com.samsung.android.sdk.scs.ai.visual.ImageEditorGenerator;

/**
 * Each getter builds a new engine on every call and caches nothing; only the summarizer,
 * corrector, notes organizer and image editor generator receive the context.
 */
public final class AiServices {
    private AiServices() {
    }

    public static KeyPhraseExtractor getKeyPhraseExtractor(Context context) {
        return new KeyPhraseExtractor();
    }

    public static Summarizer getSummarizer(Context context) {
        return new Summarizer(context);
    }

    public static Corrector getCorrector(Context context) {
        return new Corrector(context);
    }

    public static NotesOrganizer getNotesOrganizer(Context context) {
        return new NotesOrganizer(context);
    }

    public static SmartCoverer getSmartCoverer(Context context) {
        return new SmartCoverer();
    }

    public static ImageEditorGenerator getImageEditorGenerator(Context context, int mode) {
        return new ImageEditorGenerator(context, mode);
    }

    public static SpeechRecognizer getSpeechRecognizer(Context context, SpeechRecognitionListener listener) {
        return new SpeechRecognizer(listener);
    }

    public static BasicEntityExtractor getBasicEntityExtractor(Context context) {
        return new BasicEntityExtractor();
    }
}
