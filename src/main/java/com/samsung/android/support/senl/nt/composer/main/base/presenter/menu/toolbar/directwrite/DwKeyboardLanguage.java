/*
 * Picks the handwriting recognition language for direct writing and passes it to the writing tool
 * manager. applyRecognitionLanguage reads the stored language. While it still equals the
 * not-selected marker, it reads the keyboard language from the input method service and records
 * whether that language matches a recognition entry. It then stores either the match or en_US and
 * shows the direct-write setting dialog. Every path ends in updateLanguage, which maps the name
 * onto a recognition entry and falls back to en_US when none matches.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite;

import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.DirectWriteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.constants.DirectWriteConstant;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;

import java.util.List;

public class DwKeyboardLanguage {
    private static final String MISSING_LANGUAGE = "";
    public static final String TAG = Logger.createTag("DwKeyboardLanguage");
    private WritingToolManager mWritingToolManager;
    private DirectWriteManager mDirectWriteManager;
    private DialogPresenterManager mDialogManager;
    private InputMethodManager mInputMM;
    private TextRecognitionLanguage mTextRecognitionLanguage;

    public DwKeyboardLanguage(Context context, WritingToolManager writingToolManager, DirectWriteManager directWriteManager, DialogPresenterManager dialogManager) {
        this.mWritingToolManager = writingToolManager;
        this.mDirectWriteManager = directWriteManager;
        this.mDialogManager = dialogManager;
        // The input method service is used only to read the current subtype's language.
        this.mInputMM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.mTextRecognitionLanguage = new TextRecognitionLanguage(context);
    }

    /**
     * In the marker branch, the chosen language is stored before the dialog is shown, and
     * updateLanguage then applies that same value.
     */
    public void applyRecognitionLanguage() {
        String recognitionLanguage = this.mDirectWriteManager.getDirectWriteLanguage();
        if (recognitionLanguage.equals("not_selected_recognition_language")) {
            updateCurrentKeyboardLanguage();
            if (this.mDirectWriteManager.isLanguageMatched()) {
                recognitionLanguage = translateSupportedLanguageName(this.mDirectWriteManager.getKeyboardLanguage());
            } else {
                recognitionLanguage = "en_US";
            }
            this.mDirectWriteManager.setDirectWriteLanguage(recognitionLanguage);
            this.mDialogManager.showDirectWriteSettingDialog();
        }
        updateLanguage(recognitionLanguage);
    }

    private void updateCurrentKeyboardLanguage() {
        String keyboardLanguage = "";
        // A missing subtype arrives as UnsupportedOperationException. It is swallowed, so the
        // keyboard language is stored as an empty string, which translateSupportedLanguageName
        // always maps to no match.
        try {
            keyboardLanguage = getCurrentKeyboardLanguage();
        } catch (UnsupportedOperationException e) {
        }
        this.mDirectWriteManager.setKeyboardLanguage(keyboardLanguage);
        updateRecognitionLanguageMatch(keyboardLanguage);
    }

    private String getCurrentKeyboardLanguage() {
        InputMethodSubtype subtype = this.mInputMM.getCurrentInputMethodSubtype();
        if (subtype == null) {
            throw new UnsupportedOperationException("InputMethodSubtype is null");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return subtype.getLanguageTag();
        } else {
            return subtype.getLocale();
        }
    }

    private void updateLanguage(String language) {
        // The start and end timing calls share the instance hash code as their key, so both must
        // pass the same string.
        Logger.startTime(String.valueOf(hashCode()), TAG, "updateLanguage");
        String supportedLanguage = translateSupportedLanguageName(language);
        // An empty result means the stored name matches no recognition entry. en_US is applied and
        // is also written back through setDirectWriteLanguage.
        if (supportedLanguage.isEmpty()) {
            LoggerBase.i(TAG, "Mismatched between stored value (" + language + ") and recognition list ");
            supportedLanguage = "en_US";
            this.mDirectWriteManager.setDirectWriteLanguage("en_US");
        }
        LoggerBase.i(TAG, "current supported language is " + supportedLanguage);
        this.mWritingToolManager.updateSTTRecognitionLanguage(supportedLanguage);
        Logger.endTime(String.valueOf(hashCode()), TAG, "updateLanguage");
    }

    /**
     * Returns the first recognition entry whose normalized form contains the normalized input or
     * is contained in it, so list order decides when several match. The result is the entry as
     * listed, not its normalized form. Empty input or a null list gives "".
     */
    private String translateSupportedLanguageName(String language) {
        List<String> recognitionLangList = getLanguageListForTextRecognition();
        if (!(language.isEmpty() || recognitionLangList == null)) {
            language = normalize(language);
            for (String recognitionLang : recognitionLangList) {
                String recognitionLangNormalize = normalize(recognitionLang);
                if (recognitionLangNormalize.contains(language) || language.contains(recognitionLangNormalize)) {
                    return recognitionLang;
                }
            }
        }
        return "";
    }

    private List<String> getLanguageListForTextRecognition() {
        // Re-initializes the recognition language data on every lookup before reading the list.
        this.mTextRecognitionLanguage.initTextRecognitionLanguage(false);
        return this.mTextRecognitionLanguage.getLanguageListForTextRecognition();
    }

    private String normalize(String language) {
        return language.replaceAll(DirectWriteConstant.IGNORE_CASE_IN_LANGUAGE, " ");
    }

    /**
     * The match flag is true exactly when translateSupportedLanguageName finds an entry for the
     * given keyboard language.
     */
    private void updateRecognitionLanguageMatch(String language) {
        this.mDirectWriteManager.setLanguageMatching(!translateSupportedLanguageName(language).isEmpty());
    }
}
