/*
 * Rejects a single typed character that HashTagHelper.isSpecialCharacter flags and shows an error
 * toast; all other input passes through unchanged. Only input of exactly one grapheme is examined,
 * so longer pasted text is let through.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.samsung.android.support.senl.nt.base.winset.app.dialog.HashTagHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;

import java.text.BreakIterator;

public class EditorInputFilter implements InputFilter {
    private static final int SUPPORT_TOAST_TEXT_LENGTH = 1;

    private Context mContext;

    public EditorInputFilter(Context context) {
        mContext = context;
    }

    /**
     * Counts user-perceived characters: "e" followed by a combining accent counts as 1, and an
     * empty string gives 0.
     */
    public static int getGraphemeLength(String target) {
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(target);

        int count = 0;

        while (iterator.next() != BreakIterator.DONE) {
            count++;
        }
        return count;
    }

    private void showErrorToast() {
        ToastHandler.show(mContext,
                mContext.getText(R.string.tag_editor_toast_input_error_not_allowed_input).toString(),
                0);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // Returning null keeps the edit as typed, whereas returning "" below discards it.
        if (getGraphemeLength(source.toString()) != SUPPORT_TOAST_TEXT_LENGTH) {
            return null;
        }

        // Identifier-ignorable characters, such as a zero-width joiner, are let through before the
        // symbol check.
        if (!Character.isIdentifierIgnorable(source.charAt(0)) && HashTagHelper.isSpecialCharacter(source.charAt(0))) {
            showErrorToast();
            return "";
        }

        return null;
    }
}
