/*
 * Keeps the platform return-hiding transformation and additionally reports each newline as a
 * space, leaving the text readable; the password dialog swaps it in when the text is shown.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

public class RemoveNewLineTransformationMethod extends HideReturnsTransformationMethod {
    private static RemoveNewLineTransformationMethod mSelf;

    public static RemoveNewLineTransformationMethod getInstance() {
        // Lazily created single instance, shared by every caller.
        if (mSelf == null) {
            mSelf = new RemoveNewLineTransformationMethod();
        }

        return mSelf;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Wrapping the superclass output applies its return handling first, then the newline
        // mapping.
        CharSequence original = super.getTransformation(source, view);
        return new SimpleCharSequence(original);
    }

    public static class SimpleCharSequence implements CharSequence {
        private CharSequence mSource;

        public SimpleCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int index) {
            char data = mSource.charAt(index);
            // '\n' reads as ' ' with length unchanged; subSequence bypasses this mapping.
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
