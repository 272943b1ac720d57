/*
 * Gives access to the input method manager's vendor calls, built only after the device check
 * passes.
 */
package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.spen.libinterface.InputMethodManagerInterface;
import com.samsung.android.spen.libse.SeInputMethodManager;
import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The input method manager's vendor calls; a stock device has none. */
public final class InputMethodManagerWrapper {
    private InputMethodManagerWrapper() {
    }

    public static InputMethodManagerInterface create(Context context, InputMethodManager manager) throws PlatformException {
        PlatformUtils.requireSemDevice("InputMethodManagerWrapper");
        // Wraps the manager the caller already holds; a stock device never reaches this line
        // because requireSemDevice throws first.
        return new SeInputMethodManager(manager);
    }
}
