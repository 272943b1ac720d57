/*
 * Stores the chosen recognition language as a string preference whose default is
 * NEED_RECOGNITION_LANGUAGE. The keyboard language and a matched flag sit in plain fields beside
 * it, and neither is persisted nor written to the bundle.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.constants.DirectWriteConstant;

class DirectWriteLanguageData extends AbsStoredData<String> {

    //privateKey
    private static final String KEY_DIRECT_WRITE_RECOGNITION_LANGUAGE = "KEY_DIRECT_WRITE_RECOGNITION_LANGUAGE";
    /**
     * Only callers set this through setLanguageMatching, because this class never compares
     * languages itself.
     */
    private boolean mIsLanguageMatched;
    private String mKeyboardLanguage = null;

    public DirectWriteLanguageData() {
        super(KEY_DIRECT_WRITE_RECOGNITION_LANGUAGE, DirectWriteConstant.NEED_RECOGNITION_LANGUAGE);
    }

    public String getKeyboardLanguage() {
        return mKeyboardLanguage;
    }

    public boolean isLanguageMatched() {
        return mIsLanguageMatched;
    }

    public void setKeyboardLanguage(String keyboardLanguage) {
        mKeyboardLanguage = keyboardLanguage;
    }

    public void setLanguageMatching(boolean languageMatching) {
        mIsLanguageMatched = languageMatching;
    }
}
