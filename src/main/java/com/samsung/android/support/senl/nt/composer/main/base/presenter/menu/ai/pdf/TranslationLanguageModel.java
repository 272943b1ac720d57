/*
 * Holds the source and target language tags for a translation, reports each tag's download state,
 * and tells whether the pair can be used. Tags come from the repository's preferences, from a
 * saved Bundle via restore, or from a detected Locale via updateFromLanguageTag. The two save
 * methods write the tags back to either store. Both setters ignore empty or unchanged values, and
 * only a target change notifies the listener. The target is loaded at construction, but the source
 * stays empty until an update or restore call runs, so isInvalidStatus is true until then.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Locale;

public class TranslationLanguageModel {
    public static final String LANGUAGE_FROM = "FromLanguage";
    public static final String LANGUAGE_TO = "ToLanguage";
    private static final String TAG = Logger.createTag("AI#TranslationLanguageModel");
    private LanguageTagListener mListener;
    private final TranslationLanguageRepository mRepository = new TranslationLanguageRepository();
    private String mFromLanguageTag = "";
    private String mToLanguageTag = "";

    public TranslationLanguageModel() {
        // This runs before any listener can be set, so the initial load never calls
        // onToLanguageChanged.
        updateToLanguageTagFromRepository();
    }

    // 0: downloaded, 1: downloadable, 2: neither
    public int getFromLanguageState() {
        Locale loc = AiLanguageHelper.getLocale(mFromLanguageTag);
        if (AiLanguageHelper.isDownloadedLanguage(loc)) {
            return 0;
        }
        if (AiLanguageHelper.isDownloadableLanguage(loc)) {
            return 1;
        }
        return 2;
    }

    @NonNull
    public String getFromLanguageTag() {
        return mFromLanguageTag;
    }

    // 0: downloaded, 1: downloadable, 2: neither or same as the source language
    public int getToLanguageState() {
        // A target equal to the source is reported as state 2 before any download check is made.
        if (isSame()) {
            return 2;
        }

        Locale from = AiLanguageHelper.getLocale(mFromLanguageTag);
        Locale to = AiLanguageHelper.getLocale(mToLanguageTag);
        if (AiLanguageHelper.isDownloadedLanguage(from, to, false)) {
            return 0;
        }
        if (AiLanguageHelper.isDownloadableLanguage(to)) {
            return 1;
        }
        return 2;
    }

    @NonNull
    public String getToLanguageTag() {
        return mToLanguageTag;
    }

    public boolean isInvalidStatus() {
        // The empty checks come first, so the helper lookups only run on non-empty tags. The pair
        // is valid only when both tags are set, they differ, and the helper reports them as
        // downloaded with the flag true.
        return TextUtils.isEmpty(mFromLanguageTag)
                || TextUtils.isEmpty(mToLanguageTag)
                || isSame()
                || !AiLanguageHelper.isDownloadedLanguage(AiLanguageHelper.getLocale(mFromLanguageTag), AiLanguageHelper.getLocale(mToLanguageTag), true)
                ;
    }

    public boolean isSame() {
        // With no source yet, the pair counts as not the same, even if the target is also empty.
        if (TextUtils.isEmpty(mFromLanguageTag)) {
            return false;
        }

        Locale from = AiLanguageHelper.getLocale(mFromLanguageTag);
        if (from == null) {
            return false;
        }

        String fromLanguage;
        String toLanguage;
        // For languages with a separate pack, the full tags are compared, so regional variants
        // differ. Otherwise only the converted language subtags are compared, so en-US and en-GB
        // both reduce to en before conversion.
        if (AiLanguageHelper.isSeperateLanguagePack(from.getLanguage())) {
            fromLanguage = mFromLanguageTag;
            toLanguage = mToLanguageTag;
        } else {
            Locale to = AiLanguageHelper.getLocale(mToLanguageTag);
            if (to == null) {
                return false;
            }
            fromLanguage = AiLanguageHelper.convertSpecificLanguage(from.getLanguage());
            toLanguage = AiLanguageHelper.convertSpecificLanguage(to.getLanguage());
        }
        return fromLanguage.equals(toLanguage);
    }

    public void restore(Bundle savedInstanceState) {
        // A missing key gives null, which the setters ignore, so the current tags are kept.
        setFromLanguageTag(savedInstanceState.getString(LANGUAGE_FROM));
        setToLanguageTag(savedInstanceState.getString(LANGUAGE_TO));
    }

    public void save() {
        mRepository.saveLastFromLanguage(mFromLanguageTag);
        mRepository.saveLastLanguage(mToLanguageTag);
    }

    public void save(Bundle outState) {
        outState.putString(LANGUAGE_FROM, mFromLanguageTag);
        outState.putString(LANGUAGE_TO, mToLanguageTag);
    }

    /**
     * Unlike setToLanguageTag, a change of source does not notify the listener.
     */
    public void setFromLanguageTag(@Nullable String fromLanguageTag) {
        if (TextUtils.isEmpty(fromLanguageTag)
                || mFromLanguageTag.equals(fromLanguageTag)) {
            return;
        }
        mFromLanguageTag = fromLanguageTag;
    }

    public void setLanguageTagListener(LanguageTagListener listener) {
        mListener = listener;
    }

    public void setToLanguageTag(@Nullable String toLanguageTag) {
        if (TextUtils.isEmpty(toLanguageTag) || mToLanguageTag.equals(toLanguageTag)) {
            return;
        }
        mToLanguageTag = toLanguageTag;
        if (mListener != null) {
            mListener.onToLanguageChanged();
        }
    }

    public void updateFromLanguageTag(Locale locale) {
        // The helper's locale is preferred. When the helper returns null, an error is logged and
        // the raw tag of the given locale is kept instead.
        Locale fromLocale = AiLanguageHelper.getLocale(locale.toLanguageTag());
        String languageTag = null;
        if (fromLocale == null) {
            LoggerBase.e(TAG, "identifyLanguage#onCompleted unexpected error");
            languageTag = locale.toLanguageTag();
        } else {
            languageTag = fromLocale.toLanguageTag();
        }
        setFromLanguageTag(languageTag);
        // This persists the held tag. If the new tag was rejected as empty or unchanged, the
        // previous tag is saved.
        mRepository.saveLastFromLanguage(mFromLanguageTag);
    }

    public void updateFromLanguageTagFromRepository() {
        setFromLanguageTag(mRepository.loadLastFromLanguageTag());
    }

    public void updateToLanguageTagFromRepository() {
        setToLanguageTag(mRepository.loadLastLanguageTag());
    }

    public interface LanguageTagListener {
        void onToLanguageChanged();
    }
}
