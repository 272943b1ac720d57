/*
 * Static helpers for tag text: they count grapheme clusters, classify a lone character as special,
 * strip non-word characters, flag forbidden input and set an EditText's keyboard options.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.samsung.android.sdk.pen.text.inputmethod.SpenInputEmojiUtil;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;

import java.text.BreakIterator;
import java.util.regex.Pattern;

public class HashTagHelper {
    public static Pattern getBasicPattern() {
        // Matches runs of *, /, backslash, ?, :, <, >, |, newline or double quote; a new Pattern
        // is compiled on each call.
        return Pattern.compile("[\\*/\\\\\\?:<>\\|\\n\"]+");
    }

    public static int getGraphemeLength(String s) {
        int graphemeCharCount = 0;
        BreakIterator iterator = BreakIterator.getCharacterInstance();

        iterator.setText(s);

        // Each next() step crosses one user-perceived character, so "e" plus a combining accent
        // counts as 1 and an empty string as 0.
        while (iterator.next() != BreakIterator.DONE) {
            graphemeCharCount++;
        }

        return graphemeCharCount;
    }

    public static void initEditTextInputOption(EditText editText) {
        ViewCompat.getInstance().setSemSetActionModeAutoFillEnabled(editText, false);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setPrivateImeOptions("disableSticker=true;disableGifKeyboard=true;disableLiveMessage=true;disableEmoticonInput=true");
        editText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * True if the text is a single grapheme whose first char is a special character.
     */
    public static boolean isInvalidCharacterForTag(CharSequence tagEdit) {
        // Short-circuiting keeps charAt off empty input, whose count is 0; "#" returns true, while
        // "a" and "ab" return false.
        if (getGraphemeLength(tagEdit.toString()) == 1 &&
                !Character.isIdentifierIgnorable(tagEdit.charAt(0))) {
            return isSpecialCharacter(tagEdit.charAt(0));
        } else {
            return false;
        }
    }

    /**
     * Special Character : connector punctuation or any char that is not a Unicode identifier part
     */
    public static boolean isSpecialCharacter(char codePoint) {
        // '_' is a Unicode identifier part but still counts as special through the
        // connector-punctuation check.
        return Character.CONNECTOR_PUNCTUATION == Character.getType(codePoint) ||
                !Character.isUnicodeIdentifierPart(codePoint);
    }

    public static String removeExceptLetterOrDigit(String tag) {
        // Without UNICODE_CHARACTER_CLASS, \W is everything outside [a-zA-Z0-9_], so "a_b-é1"
        // becomes "ab1".
        return tag.replaceAll("[\\W_]", "");
    }

    public static boolean removeInvalidCharacterForTag(CharSequence source, int start, int end) {
        // The pattern and emoji checks scan all of source, while only [start, end) is searched for
        // surrogate halves, which any character outside the Basic Multilingual Plane produces.
        if (getBasicPattern().matcher(source).find()
                || SpenInputEmojiUtil.hasEmojiString(source)) {
            return true;
        }

        for (int i = start; i < end; i++) {
            if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                return true;
            }
        }
        return false;
    }
}
