/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only;
 * at run time the stock class stands, and the program's NoSuchMethodError handling runs.
 */
package vendor.com.samsung.android.widget;

/** Names the stand-in com.samsung.android.widget.SemHoverPopupWindow of stubs/ in View's members. */
public class SemHoverPopupWindow {
}
