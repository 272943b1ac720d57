/*
 * Answers keyboard state questions by forwarding them to the InputMethodManager passed to the
 * constructor.
 */
package com.samsung.android.spen.libse;

import android.view.inputmethod.InputMethodManager;

import com.samsung.android.spen.libinterface.InputMethodManagerInterface;

/**
 * SeInputMethodManager
 */
public class SeInputMethodManager implements InputMethodManagerInterface {
    /**
     * Not null-checked, so a null manager makes both queries throw NullPointerException.
     */
    InputMethodManager instance;

    public SeInputMethodManager(InputMethodManager context){
        instance = context;
    }
    public boolean isAccessoryKeyboardState() {
        return  instance.semIsAccessoryKeyboard();
    }

    public boolean isInputMethodShown() {
        return instance.semIsInputMethodShown();
    }
}
