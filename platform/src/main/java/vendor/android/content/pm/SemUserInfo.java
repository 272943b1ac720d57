/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.content.pm;

/** Names the stand-in android.content.pm.SemUserInfo of stubs/ in UserManager's members. */
public class SemUserInfo {
}
