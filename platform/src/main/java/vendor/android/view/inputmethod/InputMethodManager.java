/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.view.inputmethod;

import android.os.IBinder;

public class InputMethodManager {
    public boolean semIsAccessoryKeyboard() {
        throw new UnsupportedOperationException();
    }

    public boolean semIsInputMethodShown() {
        throw new UnsupportedOperationException();
    }

    public boolean semForceHideSoftInput() {
        throw new UnsupportedOperationException();
    }

    public boolean semMinimizeSoftInput(IBinder token, int height) {
        throw new UnsupportedOperationException();
    }
}
