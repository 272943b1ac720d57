/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.com.google.android.material.appbar;

public class CollapsingToolbarLayout {
    private CharSequence mSeslSubtitle;

    public void seslSetSubtitle(CharSequence subtitle) {
        mSeslSubtitle = subtitle;
    }
}
