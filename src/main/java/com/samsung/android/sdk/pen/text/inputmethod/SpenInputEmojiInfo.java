/*
 * Holds an emoticon code string with its category ID. Both are set in the constructor, and the
 * class only reads them back through getters.
 */
package com.samsung.android.sdk.pen.text.inputmethod;

/**
 * IME emoticon code.
 */
class SpenInputEmojiInfo {
    private int mCategoryID;
    private String mEmoticonCode;

    public SpenInputEmojiInfo(int category, String code) {
        mCategoryID = category;
        mEmoticonCode = code;
    }

    public int getCategoryID() {
        return mCategoryID;
    }

    public String getEmoticonCode() {
        return mEmoticonCode;
    }
}
