/*
 * Draws an anti-aliased filled circle in the badge colour, which BadgeHelper layers on top of the
 * drawer icon.
 */
package com.samsung.android.support.senl.nt.app.common.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.R;

public class DrawerBadgeIcon extends Drawable {

    private final Paint mCirclePaint = new Paint();
    /**
     * Radius as a fraction of the bounds width.
     */
    private static final float BADGE_ICON_RADIUS = 0.125f;

    public DrawerBadgeIcon(Context context) {
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(context.getColor(R.color.badge_background_color));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        float radius = bounds.width() * BADGE_ICON_RADIUS;

        // The centre is at (width, 0) in canvas coordinates, which is the top-right corner when
        // bounds start at the origin, so only a quarter of the circle falls inside them. Example:
        // a width of 96 gives a radius of 12.
        canvas.drawCircle(bounds.width(), 0, radius, mCirclePaint);
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
