/*
 * Process-wide holder that lazily creates and caches one client for each AI service (correction,
 * summary, notes organizing, translation, cover and sketch-to-image), plus a language
 * Configuration. Every getter is synchronized on the manager, builds its object on the first call
 * using the application context, and returns that same object afterwards, so concurrent first
 * calls cannot create two. Only the translator has a release path: releaseNeuralTranslator closes
 * it and clears the field, so the next getNeuralTranslator builds a fresh one.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import android.annotation.SuppressLint;

import com.samsung.android.sdk.scs.ai.AiServices;
import com.samsung.android.sdk.scs.ai.language.Configuration;
import com.samsung.android.sdk.scs.ai.language.Corrector;
import com.samsung.android.sdk.scs.ai.language.NotesOrganizer;
import com.samsung.android.sdk.scs.ai.language.SmartCoverer;
import com.samsung.android.sdk.scs.ai.language.Summarizer;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;
import com.samsung.android.sdk.scs.ai.visual.ImageEditorGenerator;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

public class AiServicesManager {

    private Corrector mCorrector;
    private Summarizer mSummarizer;
    private NotesOrganizer mNotesOrganizer;
    private NeuralTranslator mNeuralTranslator;
    private SmartCoverer mSmartCoverer;
    private ImageEditorGenerator mSketchToImageGenerator;
    /**
     * Shared instance created by getInstance. Creation is guarded by a static synchronized method,
     * which locks on the class object rather than on the instance.
     */
    private static AiServicesManager sInstance;
    private Configuration mConfig;

    /**
     * All clients start out null and are built only when first requested.
     */
    public AiServicesManager() {
        mCorrector = null;
        mSummarizer = null;
        mNotesOrganizer = null;
        mNeuralTranslator = null;
        mSmartCoverer = null;
        mSketchToImageGenerator = null;
        mConfig = null;
    }

    public synchronized static AiServicesManager getInstance() {
        if (sInstance == null) {
            sInstance = new AiServicesManager();
        }
        return sInstance;
    }

    @SuppressLint("RestrictedApi")
    public synchronized Configuration getConfig() {
        if (mConfig == null) {
            mConfig = new Configuration(BaseUtils.getApplicationContext());
        }
        return mConfig;
    }

    public synchronized Corrector getCorrector() {
        if (mCorrector == null) {
            mCorrector = AiServices.getCorrector(BaseUtils.getApplicationContext());
        }
        return mCorrector;
    }

    public synchronized NeuralTranslator getNeuralTranslator() {
        if (mNeuralTranslator == null) {
            // The translator is constructed directly instead of through AiServices, and it is the
            // only client this class ever closes.
            mNeuralTranslator = new NeuralTranslator(BaseUtils.getApplicationContext());
        }
        return mNeuralTranslator;
    }

    public synchronized NotesOrganizer getNotesOrganizer() {
        if (mNotesOrganizer == null) {
            mNotesOrganizer = AiServices.getNotesOrganizer(BaseUtils.getApplicationContext());
        }
        return mNotesOrganizer;
    }

    /**
     * The generator is cached after it is first created, so the argument passed at that point
     * applies to every later caller.
     */
    public synchronized ImageEditorGenerator getSketchToImageGenerator() {
        if (mSketchToImageGenerator == null) {
            mSketchToImageGenerator =
                    AiServices.getImageEditorGenerator(
                            BaseUtils.getApplicationContext(),
                            1);
        }
        return mSketchToImageGenerator;
    }

    public synchronized SmartCoverer getSmartCoverer() {
        if (mSmartCoverer == null) {
            mSmartCoverer = AiServices.getSmartCoverer(BaseUtils.getApplicationContext());
        }
        return mSmartCoverer;
    }

    public synchronized Summarizer getSummarizer() {
        if (mSummarizer == null) {
            mSummarizer = AiServices.getSummarizer(BaseUtils.getApplicationContext());
        }
        return mSummarizer;
    }

    /**
     * Does nothing if no translator is cached. A caller that still holds the old reference is left
     * with a closed object.
     */
    public synchronized void releaseNeuralTranslator() {
        if (mNeuralTranslator != null) {
            mNeuralTranslator.close();
            mNeuralTranslator = null;
        }
    }
}
