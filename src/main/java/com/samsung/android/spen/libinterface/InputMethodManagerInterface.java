package com.samsung.android.spen.libinterface;

/** Whether the soft input method is shown. */
public interface InputMethodManagerInterface {
    boolean isInputMethodShown();
}
