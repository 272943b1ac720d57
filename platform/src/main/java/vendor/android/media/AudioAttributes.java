/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.media;

public class AudioAttributes {
    /** The vendor's name of the stock USAGE_ASSISTANCE_ACCESSIBILITY (a constant, so javac copies its value). */
    public static final int USAGE_ACCESSIBILITY = android.media.AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY;

    public static class Builder {
        public android.media.AudioAttributes.Builder semAddAudioTag(String tag) {
            throw new UnsupportedOperationException();
        }
    }
}
