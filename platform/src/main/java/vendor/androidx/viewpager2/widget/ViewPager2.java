/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.androidx.viewpager2.widget;

import androidx.recyclerview.widget.RecyclerView;

public class ViewPager2 {
    /** The stock class's own page list, named here so that the member below can hand it out. */
    RecyclerView mRecyclerView;

    public RecyclerView seslGetListView() {
        return mRecyclerView;
    }
}
