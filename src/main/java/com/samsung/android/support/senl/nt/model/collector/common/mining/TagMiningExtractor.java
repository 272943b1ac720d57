/*
 * Extracts tag keywords in the app's current language, requesting up to ten phrases in the
 * automatic action mode.
 */
package com.samsung.android.support.senl.nt.model.collector.common.mining;

import com.samsung.android.sdk.scs.ai.text.phrase.KeyPhraseExtractor;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

public class TagMiningExtractor extends AbsMiningExtractor {
    private static final String TAG = CollectLogger.createTag(TagMiningExtractor.class.getSimpleName());

    @Override
    public void initExtractOptions() {
        // The language is the code of the configuration locale, for example "en" for an English
        // interface. If the running AI library lacks one of these enum constants, linking throws
        // NoSuchFieldError. The error is logged and the options stay as they were, which on a
        // first call means null and an empty extract result.
        try {
            String language = LocaleUtils.getLocale(BaseUtils.getApplicationContext().getResources().getConfiguration()).getLanguage();
            mExtractOptions = new KeyPhraseExtractor.ExtractOptions(
                    KeyPhraseExtractor.RequestType.NOTE_TAG,
                    KeyPhraseExtractor.ActionType.AUTO)
                    .setLanguage(language)
                    .setTopK(TOP_K);
        } catch (NoSuchFieldError e) {
            LoggerBase.e(TAG, "initExtractOptions : " + e.getMessage());
        }
    }
}
