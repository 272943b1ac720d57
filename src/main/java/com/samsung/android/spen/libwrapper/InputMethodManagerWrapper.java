package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.spen.libinterface.InputMethodManagerInterface;
import com.samsung.android.spen.libse.SeInputMethodManager;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The vendor's input method manager (whether the keyboard is shown); PlatformException elsewhere. */
public class InputMethodManagerWrapper {
    private final InputMethodManagerInterface mInstance;

    private InputMethodManagerWrapper(InputMethodManagerInterface instance) {
        mInstance = instance;
    }

    public static InputMethodManagerWrapper create(Context context, InputMethodManager manager) {
        PlatformUtils.checkSemDevice("InputMethodManager");
        return new InputMethodManagerWrapper(new SeInputMethodManager(manager));
    }

    public boolean isInputMethodShown() {
        return mInstance.isInputMethodShown();
    }
}
