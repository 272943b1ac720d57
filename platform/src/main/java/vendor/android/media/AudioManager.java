/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.media;

public class AudioManager {
    public static int semGetStreamType(int type) {
        throw new UnsupportedOperationException();
    }

    public boolean semIsRecordActive(int source) {
        throw new UnsupportedOperationException();
    }

    public float semGetSituationVolume(int situation, int device) {
        throw new UnsupportedOperationException();
    }
}
