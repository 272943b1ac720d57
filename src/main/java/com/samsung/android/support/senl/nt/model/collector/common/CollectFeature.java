/*
 * Answers whether key-phrase extraction is available on the device and whether it supports the
 * current system language. Both public checks are synchronized on the class. Each submits a
 * callable to a shared executor and blocks on its result, returning false if the task fails or the
 * wait is interrupted. The feature check caches its status code in sStatusCode, so once a code has
 * been obtained later calls reuse it. The language check asks the extractor again on every call.
 */
package com.samsung.android.support.senl.nt.model.collector.common;

import android.annotation.SuppressLint;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.scs.ai.AiServices;
import com.samsung.android.sdk.scs.base.feature.Feature;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

/**
 * Scs Api 지원에 대한 상태를 확인하고 키워드 추출 컬렉션의 지원가능 여부를 다루는 클래스이다.
 */
@SuppressLint("RestrictedApi")
public class CollectFeature {
    private static final String TAG = CollectLogger.createTag(CollectFeature.class.getSimpleName());
    private static final ExecutorService mExecutor = ComposerLogger.createExecutor(TAG);

    /**
     * -1000 marks that no status code has been obtained yet; only a status of 0 is treated as
     * supported.
     */
    private static int sStatusCode = -1000;

    private static boolean getIsKeyPhraseCollectSupported() {
        // If checkFeature throws either linkage error caught below, sStatusCode stays at -1000 and
        // the next call queries again.
        if (sStatusCode == -1000) {
            try {
                sStatusCode = Feature.checkFeature(BaseUtils.getApplicationContext(), "FEATURE_TEXT_GET_KEY_PHRASE");
            } catch (NoClassDefFoundError e) {
                SepVersionLogger.logException(e, new StringBuilder("KeyPhraseCollectSupportedCallable, NoClassDefFoundError] "), TAG);
            } catch (NoSuchMethodError e) {
                SepVersionLogger.logException(e, new StringBuilder("KeyPhraseCollectSupportedCallable, NoSuchMethodError] "), TAG);
            }

            LoggerBase.d(TAG, "KeyPhraseCollectSupportedCallable, sStatusCode/version scs-api : " + sStatusCode + "/" + Feature.getScsVersionName(BaseUtils.getApplicationContext()) + "-" + Feature.getApiVersionName());
        }
        // Any status other than 0, including the unset -1000, counts as unsupported.
        return sStatusCode == 0;
    }

    public static class KeyPhraseCollectSupportedCallable implements Callable<Boolean> {
        /**
         * The private constructor means only the enclosing class creates this callable, through
         * isKeyPhraseCollectSupported.
         */
        private KeyPhraseCollectSupportedCallable() {}

        @Override
        public Boolean call() {
            return getIsKeyPhraseCollectSupported();
        }
    }

    public static class KeyPhraseCollectSupportedLanguageCallable implements Callable<Boolean> {
        private KeyPhraseCollectSupportedLanguageCallable() {}

        @Override
        public Boolean call() {
            // The extractor is asked about the language part of the configuration locale, for
            // example en for an English locale, not the full locale.
            String systemLangCode = LocaleUtils.getLocale(BaseUtils.getApplicationContext().getResources().getConfiguration()).getLanguage();
            boolean result = AiServices.getKeyPhraseExtractor(BaseUtils.getApplicationContext()).isSupported(systemLangCode);
            LoggerBase.d(TAG, "KeyPhraseCollectSupportedLanguageCallable, result/language : " + result + "/" + systemLangCode);
            return result;
        }
    }

    /**
     * 키워드 추출 지원 여부를 확인한다.
     */
    public synchronized static boolean isKeyPhraseCollectSupported() {
        boolean result = false;
        try {
            // The caller blocks until the executor has run the check; an ExecutionException or an
            // interrupt leaves the result false.
            result = mExecutor.submit(new KeyPhraseCollectSupportedCallable()).get();
        } catch (ExecutionException | InterruptedException e) {
            LoggerBase.e(TAG, "isKeyPhraseCollectSupported# " + e.getMessage());
        }
        return result;
    }

    /**
     * 디바이스에서 사용중인 언어의 키워드 추출 지원 여부를 확인한다.
     */
    public synchronized static boolean isKeyPhraseCollectSupportedLanguage() {
        boolean result = false;
        try {
            // As above, this blocks on the executor, and a failed or interrupted check reports the
            // language as unsupported.
            result = mExecutor.submit(new KeyPhraseCollectSupportedLanguageCallable()).get();
        } catch (ExecutionException | InterruptedException e) {
            LoggerBase.e(TAG, "isKeyPhraseCollectSupportedLanguage# " + e.getMessage());
        }
        return result;
    }
}
