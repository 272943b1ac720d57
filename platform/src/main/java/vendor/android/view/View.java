/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.view;

import android.view.PointerIcon;

import vendor.com.samsung.android.widget.SemHoverPopupWindow;

public class View {
    public SemHoverPopupWindow semGetHoverPopup(boolean createIfNeeded) {
        throw new UnsupportedOperationException();
    }

    public void semSetHoverPopupType(int type) {
        throw new UnsupportedOperationException();
    }

    public boolean semRequestAccessibilityFocus() {
        throw new UnsupportedOperationException();
    }

    public void semSetPointerIcon(int toolType, PointerIcon icon) {
        throw new UnsupportedOperationException();
    }

    public void semSetRoundedCornerColor(int corners, int color) {
        throw new UnsupportedOperationException();
    }

    public void semSetBlurInfo(SemBlurInfo blurInfo) {
        throw new UnsupportedOperationException();
    }
}
