/*
 * Draws the drag shadow from an inflated layout with a count badge, at a fixed size taken from
 * dimension resources. The shadow view is inflated on the first draw and reused afterwards. Each
 * draw refreshes the badge from the current count, which setShadowBadge can change between draws.
 * When at most one note is dragged, the layout's image view is handed to the contract.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.support.senl.nt.app.R;

/**
 * Drag shadow that shows a badge with the number of dragged notes.
 */
public class NumberedBadgeShadowBuilder extends View.DragShadowBuilder {

    private final Context mContext;
    private final int mShadowWidth;
    private final int mShadowHeight;
    private final ShadowBuilderContract mShadowBuilderContract;
    /**
     * Inflated lazily in onDrawShadow and reused by later draws.
     */
    private View mShadowView;
    private int mCount;

    /**
     * @param context  Context
     * @param count    Total number of notes selected.
     * @param contract Contract of ShadowBuilder
     */
    public NumberedBadgeShadowBuilder(Context context, int count, ShadowBuilderContract contract) {
        mContext = context;
        mCount = count;
        mShadowWidth = mContext.getResources().getDimensionPixelSize(R.dimen.note_drag_n_drop_shadow_width);
        mShadowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.note_drag_n_drop_shadow_height);
        mShadowBuilderContract = contract;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (mShadowView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mShadowView = inflater.inflate(R.layout.note_drag_n_drop_shadow, null);
        }

        TextView textView = mShadowView.findViewById(R.id.note_drag_n_drop_badge);
        textView.setVisibility(View.VISIBLE);
        textView.setText(String.valueOf(mCount));
        int textWidth = (int) textView.getPaint().measureText(String.valueOf(mCount));
        // A badge whose text is wider than the badge dimension is widened to the text width plus
        // 10 pixels, e.g. 40-pixel text against a 30-pixel badge gives a width of 50.
        if (textWidth > mContext.getResources().getDimensionPixelSize(R.dimen.note_drag_n_drop_badge_size)) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = textWidth + 10;
            textView.setLayoutParams(layoutParams);
        }
        if (mCount <= 1) {
            mShadowBuilderContract.setImageView(mShadowView.findViewById(R.id.imageView));
        }

        // The inflated view has no parent, so it is measured with unspecified specs and then laid
        // out at the fixed shadow size before drawing.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mShadowView.measure(widthSpec, widthSpec);
        mShadowView.layout(0, 0, mShadowWidth, mShadowHeight);
        mShadowView.invalidate();
        mShadowView.draw(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outTouchPoint) {
        outShadowSize.set(mShadowWidth, mShadowHeight);
        // Centers the touch point on the shadow, e.g. a 200 by 120 shadow gets (100, 60).
        outTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
        super.onProvideShadowMetrics(outShadowSize, outTouchPoint);
    }

    /**
     * Set shadow badge when moving the selected note.
     *
     * @param count Count
     */
    public void setShadowBadge(int count) {
        mCount = count;
    }

    public interface ShadowBuilderContract {
        void setImageView(ImageView imageView);
    }
}
