/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.androidx.preference;

public class Preference {
    private int mSeslSubheaderRoundedBackground;
    private int mSeslRoundedBg;
    private int mSeslSummaryColor;
    private boolean mSeslDotVisible;
    private CharSequence mSeslDotContentDescription;

    public void seslSetSubheaderRoundedBackground(int corners) {
        mSeslSubheaderRoundedBackground = corners;
    }

    public void seslSetRoundedBg(int corners) {
        mSeslRoundedBg = corners;
    }

    public void seslSetSummaryColor(int color) {
        mSeslSummaryColor = color;
    }

    public void setDotVisibility(boolean visible) {
        mSeslDotVisible = visible;
    }

    public void setDotContentDescription(CharSequence description) {
        mSeslDotContentDescription = description;
    }
}
