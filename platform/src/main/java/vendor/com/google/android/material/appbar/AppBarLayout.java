/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.com.google.android.material.appbar;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    /** Collapsed once the bar has scrolled off by all of its scroll range. */
    public boolean seslIsCollapsed() {
        int range = getTotalScrollRange();
        return range > 0 && -getTop() >= range;
    }
}
