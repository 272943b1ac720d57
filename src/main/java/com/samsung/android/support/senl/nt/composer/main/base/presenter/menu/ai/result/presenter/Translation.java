/*
 * Translates the selected note text in two stages. execute first identifies the source language
 * asynchronously, then chooses the target from the saved last language and calls translate only if
 * both languages are downloaded and differ. translate runs one NeuralTranslator at a time. Its
 * callbacks store the text, tags and flags directly and post the listener call to a main-looper
 * handler. mLanguageIdentifier is non-null only while identification is pending, and it lets a
 * superseded identification callback detect that it is stale. cancel and clear stop the translator
 * and drop pending posts, and the finished result can be copied, overwritten or inserted into
 * notes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.NeuralTranslator;

import java.util.Locale;

public class Translation implements AiMenuContract.IAiAction {
    /**
     * Besides logging, TAG is the Bundle key that onSaveInstanceState writes and restoreState
     * checks.
     */
    private static final String TAG = Logger.createTag("Translation", "AMT");

    /**
     * Fired at most once per execute, after identification has finished and whether or not
     * translation started; execute clears it after calling it.
     */
    public interface LanguageIdentifyCallback {
        void onComplete();
    }

    ComposerViewPresenter mComposerViewPresenter;
    private ErrorType mErrorType;
    /**
     * Starts true so that no translation reads as finished. translate sets it false, and onSuccess
     * or onFailed sets it again.
     */
    boolean mIsCompleted = true;
    /**
     * Stays true until the first result or failure has been delivered to the listener on the main
     * thread, so the listener sees true during that first call.
     */
    boolean mIsFirstResult = true;
    /**
     * True from the moment translate starts a translator until its first success or failure
     * callback arrives.
     */
    boolean mIsWaitingFirstResult;
    String mTranslatedText;
    String mFromLanguageTag;
    String mToLanguageTag;

    SrcContentInfo mSrcContentInfo; // original text info
    /**
     * Text sent for translation. It is refreshed from the selection when the source info is dirty,
     * and switchLanguageTag swaps it with the translated text.
     */
    String mOriginalText;
    /**
     * Set by onFailed and cleared at the start of each execute. While it is non-empty,
     * onSaveInstanceState writes nothing.
     */
    private String mLastErrorMessage;

    /**
     * Non-null only while an identification is in flight. A later execute or clear replaces it or
     * sets it to null, which makes older callbacks return early.
     */
    LanguageIdentifier mLanguageIdentifier;
    LanguageIdentifyCallback mLanguageIdentifyCallback;
    /**
     * Result notifications are posted here so listeners run on the main looper, and cancel removes
     * every pending post.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the single live translator; translate and cancel release the old one before it is
     * dropped.
     */
    NeuralTranslator mTranslator;
    AiMenuContract.ResultListener mResultListener;

    /**
     * Values returned by getFromLanguageState and getToLanguageState.
     */
    public static final int LANGUAGE_STATE_AVAILABLE = 0;
    public static final int LANGUAGE_STATE_NOT_DOWNLOADED = 1;
    public static final int LANGUAGE_STATE_NOT_SUPPORTED = 2;

    public Translation(SrcContentInfo srcContentInfo, ComposerViewPresenter composerViewPresenter) {
        mComposerViewPresenter = composerViewPresenter;
        mSrcContentInfo = srcContentInfo;
        mSrcContentInfo.setSelectedText(mSrcContentInfo.getSelectedText().replace(String.valueOf('\uFFFC'), " "));
        mOriginalText = mSrcContentInfo.getSelectedText();
    }

    /**
     * Returns null when translation may start. The empty check comes first, so preCheck never sees
     * an empty or null text.
     */
    public ErrorType canExecute() {
        if (TextUtils.isEmpty(mSrcContentInfo.getSelectedText())) {
            return ErrorType.MINIMUM;
        }

        if (!preCheck(mSrcContentInfo.getSelectedText())) {
            return ErrorType.UNSUPPORTED_LANGUAGE;
        }

        return null;
    }

    /**
     * Requires non-null text and runs identification synchronously on the caller's thread. It
     * returns true when the identified language is already downloaded or can be downloaded. For
     * example, a 2500-character text is checked by its first 1000 characters.
     */
    public static boolean preCheck(String srcText) {
        // only the first 1000 characters are used for language detection
        if (srcText.length() > 1000) {
            srcText = srcText.substring(0, 1000);
        }
        Locale identifiedLocale = new LanguageIdentifier().identifyLanguageSync(srcText);

        return AiLanguageHelper.isDownloadedLanguage(identifiedLocale)
            || AiLanguageHelper.isDownloadableLanguage(identifiedLocale);
    }

    /**
     * Returns as soon as identification starts; translation, if any, begins in the identification
     * callback.
     */
    public void execute() {
        LoggerBase.d(TAG, "execute# ");
        if (mSrcContentInfo.hasDirty()) {
            mSrcContentInfo.setDirty(false);
            mOriginalText = mSrcContentInfo.getSelectedText();
        }

        mLastErrorMessage = null;
        // The local copy is captured by the callback so that it can compare itself against the
        // current mLanguageIdentifier.
        final LanguageIdentifier languageIdentifier = new LanguageIdentifier();
        mLanguageIdentifier = languageIdentifier;
        mLanguageIdentifier.identifyLanguage(mOriginalText, new LanguageIdentifier.AsyncCallback() {
            @Override
            public void onCompleted(Locale identifiedLocale) {
                // A newer execute or a clear has replaced this request, so its result is ignored
                // and its callback is not fired.
                if (mLanguageIdentifier != languageIdentifier) {
                    return;
                }
                LoggerBase.d(TAG, "execute#identifyLanguage# identifiedLocale " + identifiedLocale);
                boolean doTranslate = true;

                // Prefers the tag of the locale that AiLanguageHelper resolves. If that lookup
                // fails, the raw identified tag is kept, and the download check below then runs
                // with a null-resolved locale.
                Locale availableLocale = AiLanguageHelper.getLocale(identifiedLocale.toLanguageTag());
                if (availableLocale == null) {
                    LoggerBase.e(TAG, "execute#identifyLanguage# unexpected error");
                    mFromLanguageTag = identifiedLocale.toLanguageTag();
                } else {
                    mFromLanguageTag = availableLocale.toLanguageTag();
                }

                LoggerBase.d(TAG, "execute#identifyLanguage# mFromLanguageTag " + mFromLanguageTag);
                Locale fromLocale = AiLanguageHelper.getLocale(mFromLanguageTag);
                // A failed check only blocks translation. The target tag is still chosen and the
                // callback still fires, so the UI can show the language state.
                if (!AiLanguageHelper.isDownloadedLanguage(fromLocale)) {
                    LoggerBase.d(TAG, "execute#identifyLanguage#from not supported");
                    doTranslate = false;
                }

                // Takes the last used target from preferences, defaulting to the device locale.
                mToLanguageTag = getLastLanguageTag();
                LoggerBase.d(TAG, "execute#identifyLanguage#to: " + mToLanguageTag);
                Locale toLocale = AiLanguageHelper.getLocale(mToLanguageTag);
                // The pair check uses the identified locale rather than fromLocale as the source,
                // together with the chosen target.
                if (!AiLanguageHelper.isDownloadedLanguage(identifiedLocale, toLocale, false)) {
                    LoggerBase.d(TAG, "execute#identifyLanguage#to not supported");
                    doTranslate = false;
                }

                if (isSame()) {
                    LoggerBase.d(TAG, "execute#identifyLanguage#to from and to is same");
                    doTranslate = false;
                }

                // Translation starts only when all three checks passed.
                if (doTranslate) {
                    translate(getOriginalText(), mFromLanguageTag, mToLanguageTag);
                }

                // Cleared after the call so a later execute does not fire a stale callback unless
                // it is registered again.
                if (mLanguageIdentifyCallback != null) {
                    mLanguageIdentifyCallback.onComplete();
                    mLanguageIdentifyCallback = null;
                }

                // Marks identification as done, so isWaitingIdentifyLanguage turns false and any
                // pending wait ends.
                mLanguageIdentifier = null;
            }
        });

    }

    public Handler getHandler() {
        return mHandler;
    }

    public String getFromLanguageTag() {
        return mFromLanguageTag;
    }

    public String getToLanguageTag() {
        return mToLanguageTag;
    }

    public String getTranslatedText() {
        return mTranslatedText;
    }

    @Override
    public void copy() {
        // An empty or null result only logs. Otherwise the text goes to the clipboard as a
        // plain-text clip with an empty label.
        if (TextUtils.isEmpty(mTranslatedText)) {
            LoggerBase.d(TAG, "copy# fail : empty text");
        } else {

            ClipboardManagerCompat clipboard = ClipboardManagerCompat.getInstance();
            clipboard.setClip(mComposerViewPresenter.getActivity(), new ClipData.Item(mTranslatedText),
                    new String[]{"text/plain"}, "");
        }
    }

    @Override
    public boolean canDoAction() {
        // Matches the copy condition: true only for a non-empty translation.
        return !TextUtils.isEmpty(mTranslatedText);
    }

    @Override
    public void overwrite() {
        // Marks the source as convertible in color before replacing it with a new text box that
        // holds the translation sized like the note body.
        mSrcContentInfo.setConvertibleColor(true);
        ResultOperation resultOperation = new ResultOperation();
        SpenObjectTextBox object = ObjectTextFactory.getNewSpenObjectTextBox();
        object.setText(mTranslatedText);
        setDefApplyFontSizeAll(object);
        resultOperation.overwrite(mComposerViewPresenter, object, mSrcContentInfo);
    }

    @Override
    public void addTo(ResultOperation.AddTo to) {
        ResultOperation resultOperation = new ResultOperation();
        SpenObjectTextBox textBox = ObjectTextFactory.getNewSpenObjectTextBox();
        textBox.setText(mTranslatedText);
        setDefApplyFontSizeAll(textBox);
        // Enum values are compared by identity. The new-note case leaves the source color flag
        // untouched, and any other value does nothing.
        if (ResultOperation.AddTo.EndOfNote == to) {
            mSrcContentInfo.setConvertibleColor(true);
            resultOperation.insertToBottom(mComposerViewPresenter, mSrcContentInfo, textBox);

        } else if (ResultOperation.AddTo.NewPageBefore == to) {
            mSrcContentInfo.setConvertibleColor(true);
            resultOperation.insertInNewPageFront(mComposerViewPresenter, mSrcContentInfo, textBox);

        } else if (ResultOperation.AddTo.NewNote == to) {
            resultOperation.addToNewNote(mComposerViewPresenter, textBox);
        }
    }

    /**
     * Uses the source note when one is set and the presenter's document otherwise, and copies font
     * sizes from that note's body text into the box.
     */
    private void setDefApplyFontSizeAll(SpenObjectTextBox textBox) {
        SpenWNote noteDoc = mSrcContentInfo.mSrcNote;
        if (noteDoc == null) {
            noteDoc = mComposerViewPresenter.getDoc();
        }
        AiViewUtils.setDefApplyFontSizeAll(noteDoc.getBodyText(), textBox, mSrcContentInfo);
    }

    @Override
    public SpenObjectTextBox getResultToCopy() {
        // Unlike overwrite and addTo, the copied box gets no font-size adjustment.
        SpenObjectTextBox object = ObjectTextFactory.getNewSpenObjectTextBox();
        object.setText(mTranslatedText);
        return object;
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return mSrcContentInfo;
    }

    @Override
    public String getDetailSAAiType() {
        return "f";
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    public void setFirstResult(boolean isFirstResult) {
        mIsFirstResult = isFirstResult;
    }

    public boolean isFirstResult() {
        return mIsFirstResult;
    }

    public void setFromLanguageTag(String tag) {
        mFromLanguageTag = tag;
    }

    /**
     * Returns false when the source tag is empty or cannot be resolved. Languages with separate
     * packs must match the whole tag, for example two tags that differ only in region differ here.
     * Other languages compare only their converted language codes, so region differences are
     * ignored.
     */
    public boolean isSame() {
        if (TextUtils.isEmpty(mFromLanguageTag)) {
            return false;
        }
        Locale from = AiLanguageHelper.getLocale(mFromLanguageTag);
        if (from == null) {
            return false;
        }

        boolean isSeperateLanguage = AiLanguageHelper.isSeperateLanguagePack(from.getLanguage());
        if (isSeperateLanguage) {
            return mFromLanguageTag.equals(mToLanguageTag);
        } else {
            // In this branch an unresolvable target counts as different. In the branch above, a
            // null target tag also makes equals return false.
            Locale to = AiLanguageHelper.getLocale(mToLanguageTag);
            if (to == null) {
                return false;
            }

            return AiLanguageHelper.convertSpecificLanguage(from.getLanguage())
                .equals(AiLanguageHelper.convertSpecificLanguage(to.getLanguage()));
        }
    }

    /**
     * Also persists the tag as the last target language, so the next execute starts from it.
     */
    public void setToLanguageTag(String tag) {
        mToLanguageTag = tag;
        setLastLanguage(tag);
    }

    public void setErrorType(ErrorType errorType) {
        LoggerBase.d(TAG, "setErrorType# " + errorType);
        mErrorType = errorType;
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    private String getDefaultLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Reads from the "Composer" preference store. The default is recomputed on every call, so with
     * nothing saved it follows the current device locale, for example "en-US".
     */
    private String getLastLanguageTag() {
        return SharedPreferencesCompat.getInstance("Composer").getString("ai_translate_last_language", getDefaultLanguageTag());
    }

    /**
     * Ignores empty tags and tags that AiLanguageHelper cannot resolve. It stores the resolved
     * locale's tag rather than the input string.
     */
    public void setLastLanguage(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        Locale locale = AiLanguageHelper.getLocale(tag);

        if (locale == null) {
            return;
        }

        SharedPreferencesCompat.getInstance("Composer").putString("ai_translate_last_language", locale.toLanguageTag());
    }

    public void setLanguageIdentifierCallback(LanguageIdentifyCallback callback) {
        mLanguageIdentifyCallback = callback;
    }

    public String getLastErrorMessage() {
        return mLastErrorMessage;
    }

    /**
     * After a failure nothing is written, so restoreState finds no key and does nothing. Otherwise
     * it stores true while a translation is unfinished, so that translation is rerun after
     * restore.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!TextUtils.isEmpty(mLastErrorMessage)) {
            LoggerBase.e(TAG, "onSaveInstanceState# failed state");
            return;
        }
        LoggerBase.d(TAG, "onSaveInstanceState# " + isCompleted());
        outState.putBoolean(TAG, !isCompleted());
    }

    @Override
    public void restoreState(Bundle savedState, SrcContentInfo srcContentInfo) {
        if (!savedState.containsKey(TAG)) {
            return;
        }

        LoggerBase.d(TAG, "restore#");
        mSrcContentInfo = srcContentInfo;
        if (savedState.getBoolean(TAG)) {
            execute();
        }
    }

    /**
     * True while either the language identification or the first translator callback is still
     * pending.
     */
    public boolean isWaitingFirstResult() {
        return mIsWaitingFirstResult || isWaitingIdentifyLanguage();
    }

    public boolean isWaitingIdentifyLanguage() {
        return mLanguageIdentifier != null;
    }

    /**
     * Nulling mLanguageIdentifier makes an in-flight identification callback fail its stale check,
     * so it neither translates nor fires a callback.
     */
    public void clear() {
        cancel();
        setResultListener(null);
        setLanguageIdentifierCallback(null);
        mLanguageIdentifier = null;
    }

    /**
     * Releases the translator and removes every pending post, so listeners get nothing from
     * cancelled work. Identification in progress is not stopped and may still call translate.
     */
    public void cancel() {
        if (mTranslator != null) {
            mTranslator.release();
            mTranslator = null;
        }

        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Falls back to the current selection when the stored original is null or empty.
     */
    public String getOriginalText() {
        if (TextUtils.isEmpty(mOriginalText)) {
            return mSrcContentInfo.getSelectedText();
        }
        return mOriginalText;
    }

    /**
     * Swaps both tags and both texts. For example, an original "A" with translation "B" becomes an
     * original "B" with translation "A". It neither starts a translation nor saves the new target.
     */
    public void switchLanguageTag() {
        String fromLanguageTag = mFromLanguageTag;
        mFromLanguageTag = mToLanguageTag;
        mToLanguageTag = fromLanguageTag;

        String translatedText = mTranslatedText;
        mTranslatedText = mOriginalText;
        mOriginalText = translatedText;
    }

    /**
     * An empty target tag is replaced by the saved last language; a given tag is saved as the new
     * last language.
     */
    public void translate(String fromText, String fromLanguageTag, String toLanguageTag) {
        LoggerBase.d(TAG, "translate# " + fromLanguageTag + " - "+ toLanguageTag);
        if (TextUtils.isEmpty(toLanguageTag)) {
            toLanguageTag = getLastLanguageTag();
        } else {
            setLastLanguage(toLanguageTag);
        }

        // cancel also removes posts still pending from the old translator, so its late results
        // cannot reach the listener.
        if (mTranslator != null) {
            cancel();
        }

        mTranslator = new NeuralTranslator(fromText, fromLanguageTag, toLanguageTag);
        mTranslator.registerCallback(new NeuralTranslator.Callback() {
            @Override
            public void onSuccess(@NonNull String text, @NonNull String fromLanguageTag,
                                  @NonNull String toLanguageTag, boolean isCompleted) {
                LoggerBase.d(TAG, "translate#onSuccess " + isCompleted + ") " + fromLanguageTag + ":" + toLanguageTag);
                // The callback can report unfinished results (isCompleted false). Each one
                // replaces the text wholesale and adopts the tags the translator reports.
                mIsWaitingFirstResult = false;
                mIsCompleted = isCompleted;
                mTranslatedText = text;
                mFromLanguageTag = fromLanguageTag;
                mToLanguageTag = toLanguageTag;
                setLastLanguage(toLanguageTag);
                // The listener is called on the main thread, and mIsFirstResult is cleared only
                // afterwards, so the listener can tell the first delivery apart.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResultListener != null) {
                            mResultListener.onCompleted(isCompleted);
                        }
                        mIsFirstResult = false;
                    }
                });
            }

            @Override
            public void onFailed(@NonNull String message) {
                // A failure counts as completion. The message is kept for getLastErrorMessage and
                // stops state saving.
                mIsWaitingFirstResult = false;
                mIsCompleted = true;
                mLastErrorMessage = message;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResultListener != null) {
                            mResultListener.onFailed(message);
                        }
                        mIsFirstResult = false;
                    }
                });
            }
        });
        // The flags are reset before execute, so a callback delivered during execute is not
        // overwritten by these resets.
        mIsCompleted = false;
        mIsWaitingFirstResult = true;
        mIsFirstResult = true;
        mTranslator.execute();
    }

    public void setTranslatedText(String translatedText) {
        mTranslatedText = translatedText;
    }

    public void setResultListener(AiMenuContract.ResultListener listener) {
        mResultListener = listener;
    }

    /**
     * Downloaded means available. Otherwise downloadable means not downloaded, and anything else
     * is not supported.
     */
    public int getFromLanguageState() {
        Locale currentLocale = AiLanguageHelper.getLocale(mFromLanguageTag);
        if (AiLanguageHelper.isDownloadedLanguage(currentLocale)) {
            return LANGUAGE_STATE_AVAILABLE;
        }

        if (AiLanguageHelper.isDownloadableLanguage(currentLocale)) {
            return LANGUAGE_STATE_NOT_DOWNLOADED;
        }

        return LANGUAGE_STATE_NOT_SUPPORTED;

    }

    public int getToLanguageState() {
        // A target equal to the source is reported as not supported before any download check
        // runs.
        if (isSame()) {
            return LANGUAGE_STATE_NOT_SUPPORTED;
        }

        Locale from = AiLanguageHelper.getLocale(mFromLanguageTag);
        Locale to = AiLanguageHelper.getLocale(mToLanguageTag);
        // Available only when the source-target pair is downloaded. Otherwise it depends on
        // whether the target alone can be downloaded.
        if (AiLanguageHelper.isDownloadedLanguage(from, to, false)) {
            return LANGUAGE_STATE_AVAILABLE;
        }

        if (AiLanguageHelper.isDownloadableLanguage(to)) {
            return LANGUAGE_STATE_NOT_DOWNLOADED;
        }

        return LANGUAGE_STATE_NOT_SUPPORTED;
    }

    /**
     * Each error keeps a string resource id, which getMsg resolves with the given context.
     */
    public enum ErrorType {
        MINIMUM(R.string.ai_error_can_not_find_any_text),
        UNSUPPORTED_LANGUAGE(R.string.ai_not_supported_from_language);

        final int mMsgRes;

        ErrorType(int msgRes) {
            mMsgRes = msgRes;
        }

        public String getMsg(Context context) {
            return context.getResources().getString(mMsgRes);
        }
    }
}
