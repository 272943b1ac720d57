/*
 * Stand-in for the vendor androidx (SESL) rounded corner painter, which stock androidx lacks. It
 * paints, over the chosen corners of a view or of the canvas clip, the area outside a quarter
 * circle in each corner's colour, so that the content looks rounded.
 */
package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_NONE = 0;
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    public static final int ROUNDED_CORNER_ALL = 15;

    private static final float RADIUS_DP = 26f;
    private static final int[] CORNERS = {
            ROUNDED_CORNER_TOP_LEFT, ROUNDED_CORNER_TOP_RIGHT, ROUNDED_CORNER_BOTTOM_LEFT, ROUNDED_CORNER_BOTTOM_RIGHT};

    private final int mRadius;
    private final int[] mColors = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mRoundedCorners = ROUNDED_CORNER_ALL;

    public SeslRoundedCorner(Context context) {
        mRadius = Math.round(RADIUS_DP * context.getResources().getDisplayMetrics().density);
    }

    public SeslRoundedCorner(Context context, boolean isMutate) {
        this(context);
    }

    /**
     * This stub stores any bits beyond the four corners as given, whereas the SESL class throws
     * IllegalArgumentException for them.
     */
    public void setRoundedCorners(int corners) {
        mRoundedCorners = corners;
    }

    public int getRoundedCorners() {
        return mRoundedCorners;
    }

    public void setRoundedCornerColor(int corners, int color) {
        for (int i = 0; i < CORNERS.length; i++) {
            if ((corners & CORNERS[i]) != 0) {
                mColors[i] = color;
            }
        }
    }

    public void drawRoundedCorner(Canvas canvas) {
        canvas.getClipBounds(mBounds);
        drawCorners(canvas);
    }

    public void drawRoundedCorner(View view, Canvas canvas) {
        mBounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        drawCorners(canvas);
    }

    private void drawCorners(Canvas canvas) {
        for (int i = 0; i < CORNERS.length; i++) {
            if ((mRoundedCorners & CORNERS[i]) == 0) {
                continue;
            }
            boolean left = (CORNERS[i] & (ROUNDED_CORNER_TOP_LEFT | ROUNDED_CORNER_BOTTOM_LEFT)) != 0;
            boolean top = (CORNERS[i] & (ROUNDED_CORNER_TOP_LEFT | ROUNDED_CORNER_TOP_RIGHT)) != 0;
            float x = left ? mBounds.left : mBounds.right - mRadius;
            float y = top ? mBounds.top : mBounds.bottom - mRadius;
            Path corner = new Path();
            corner.addRect(x, y, x + mRadius, y + mRadius, Path.Direction.CW);
            Path round = new Path();
            float cx = left ? x + mRadius : x;
            float cy = top ? y + mRadius : y;
            round.addOval(new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius), Path.Direction.CW);
            corner.op(round, Path.Op.DIFFERENCE);
            mPaint.setColor(mColors[i]);
            canvas.drawPath(corner, mPaint);
        }
    }
}
