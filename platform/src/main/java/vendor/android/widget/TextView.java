/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.widget;

public class TextView {
    public void semSetActionModeMenuItemEnabled(int itemId, boolean enabled) {
        throw new UnsupportedOperationException();
    }
}
