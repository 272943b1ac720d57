/*
 * Masks text as the platform password method does, then passes it through a wrapper that reports
 * each newline as a space.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class RemoveNewLinePasswordTransformationMethod extends PasswordTransformationMethod {
    private static RemoveNewLinePasswordTransformationMethod mSelf;

    public static RemoveNewLinePasswordTransformationMethod getInstance() {
        // Created on the first call and reused afterwards; there is no locking.
        if (mSelf == null) {
            mSelf = new RemoveNewLinePasswordTransformationMethod();
        }

        return mSelf;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The superclass result is wrapped, so masking happens before the newline mapping.
        CharSequence passwordCharSequence = super.getTransformation(source, view);
        return new PasswordCharSequence(passwordCharSequence);
    }

    public static class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int i) {
            char data = mSource.charAt(i);
            // Only charAt maps '\n' to ' '; length is unchanged and subSequence returns the
            // wrapped slice as is.
            return data == '\n' ? ' ' : data;
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end);
        }
    }
}
