/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

/** The up button leads the search row and the overflow button ends it, made when first asked for. */
public class SearchView extends androidx.appcompat.widget.SearchView {
    private ImageView mSeslUpButton;
    private ImageView mSeslOverflowMenuButton;

    public SearchView(Context context) {
        super(context);
    }

    public ImageView seslGetUpButton() {
        if (mSeslUpButton == null) {
            mSeslUpButton = new ImageView(getContext());
            TypedArray a = getContext().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
            mSeslUpButton.setImageDrawable(a.getDrawable(0));
            a.recycle();
            mSeslUpButton.setVisibility(GONE);
            addView(mSeslUpButton, 0);
        }
        return mSeslUpButton;
    }

    public ImageView seslGetOverflowMenuButton() {
        if (mSeslOverflowMenuButton == null) {
            mSeslOverflowMenuButton = new ImageView(getContext());
            mSeslOverflowMenuButton.setImageResource(android.R.drawable.ic_menu_more);
            mSeslOverflowMenuButton.setVisibility(GONE);
            addView(mSeslOverflowMenuButton);
        }
        return mSeslOverflowMenuButton;
    }

    public void seslSetOverflowMenuButtonVisibility(int visibility) {
        seslGetOverflowMenuButton().setVisibility(visibility);
    }
}
