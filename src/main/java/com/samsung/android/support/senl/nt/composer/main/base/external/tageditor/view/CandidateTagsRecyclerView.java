/*
 * Vertical list of candidate tags that caps its own height to a share of the display. It reports
 * vertical scrollability from the items the flexbox layout shows. onMeasure replaces the parent's
 * height limit with an AT_MOST cap, so a short list can still shrink below that cap.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;

public class CandidateTagsRecyclerView extends RecyclerView {
    public CandidateTagsRecyclerView(Context context) {
        super(context);
    }

    public CandidateTagsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CandidateTagsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // check if scrolling is currently possible
        int offset = computeVerticalScrollOffset();
        // A range of zero means the content fits, so neither direction scrolls.
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        }

        LayoutManager layoutManager = this.getLayoutManager();

        if (layoutManager instanceof FlexboxLayoutManager) {
            FlexboxLayoutManager flexboxLayoutManager = ((FlexboxLayoutManager) layoutManager);
            int lastItem = flexboxLayoutManager.findLastCompletelyVisibleItemPosition();
            // Downward scrolling is allowed until the last adapter item is completely visible.
            if (lastItem == this.getAdapter().getItemCount() - 1) {
                return false;
            }

            return true;
        }

        return super.canScrollVertically(direction);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        // The default cap is a quarter of the display height.
        int measuredHeight17Spec = (int) (point.y * 0.25);


        Configuration configuration = getResources().getConfiguration();
        int multiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(configuration);
        // Tests the bit with value 2 in the mode reported by WindowManagerCompat.
        boolean isMultiWindow = (multiWindowMode & 2) != 0;

        int rotation = display.getRotation();
        // Rotations 1 and 3 are Surface.ROTATION_90 and ROTATION_270, so an odd value means the
        // display is turned sideways.
        boolean isLandscape = (rotation % 2) != 0;

        if (isLandscape || isMultiWindow) {
            // Example: a display height of 2000 gives a cap of 500 in portrait but 280 in
            // landscape or multi-window.
            measuredHeight17Spec = (int) (point.y * 0.14);
        }

        heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight17Spec,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, heightSpec);
    }
}
