/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.os;

public class PowerManager {
    public void semWakeUp(long time, int reason, String details) {
        throw new UnsupportedOperationException();
    }

    public void semGoToSleep(long time) {
        throw new UnsupportedOperationException();
    }
}
