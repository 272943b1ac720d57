/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.os;

public class Build {
    public static class VERSION {
        /** Not constants, so that javac reads them from the class instead of copying a value. */
        public static int SEM_PLATFORM_INT;
        public static int SEM_FIRST_SDK_INT;
    }
}
