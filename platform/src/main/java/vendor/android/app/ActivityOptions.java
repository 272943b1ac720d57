/*
 * Vendor framework members that the program calls on the stock class of the same name, which
 * stock Android lacks. platform/ merges them into a copy of android-all's class for javac only,
 * so they never run: at run time the stock class stands, and the program's NoSuchMethodError
 * handling runs.
 */
package vendor.android.app;

import android.graphics.Point;

public class ActivityOptions {
    public void semSetPopOverOptions(int[] widths, int[] heights, Point[] margins, int[] anchorPositions) {
        throw new UnsupportedOperationException();
    }

    public void semSetChooserPopOverPosition(int anchorPosition) {
        throw new UnsupportedOperationException();
    }
}
