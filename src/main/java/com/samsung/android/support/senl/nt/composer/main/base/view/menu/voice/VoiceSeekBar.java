/*
 * Seek bar that paints a dot for each recorded play point under the normal seek bar drawing.
 * setPlayPoint replaces the points and sets max to the last point's value, so the list is expected
 * in ascending order with the total length last. setTheme stores the background color and dark
 * flag, and each draw uses them to work out the dot color. Dots sit on the bar's vertical center,
 * inset 12dp from both ends, and are mirrored when the locale is right-to-left.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.core.graphics.ColorUtils;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.composer.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceSeekBar extends SeslSeekBar {
    private Paint mPaint = new Paint();
    private List<Float> mPlayPoint = new ArrayList<>();
    /**
     * -1 is opaque white (0xFFFFFFFF) as an ARGB int. It is used until setTheme is called.
     */
    private int mBgColor = -1;
    private boolean mIsDarkTheme = false;

    public VoiceSeekBar(Context context) {
        super(context);
    }

    public VoiceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VoiceSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        // Before layout the width and height are 0, so the view measures itself with unspecified
        // (0) specs to get usable sizes.
        if (canvasWidth == 0 || canvasHeight == 0) {
            measure(0, 0);
            canvasWidth = getMeasuredWidth();
            canvasHeight = getMeasuredHeight();
        }

        int max = getMax();
        int foregroundColor;
        if (mIsDarkTheme) {
            foregroundColor = ColorUtils.compositeColors(
                    getResources().getColor(R.color.composer_voice_seek_bar_dark_tick_and_background, null),
                    mBgColor);
        } else {
            foregroundColor = ColorUtils.compositeColors(
                    getResources().getColor(R.color.composer_voice_seek_bar_tick_and_background, null),
                    mBgColor);
        }
        mPaint.setColor(foregroundColor);
        if (!mPlayPoint.isEmpty()) {
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    12, getResources().getDisplayMetrics());
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5, getResources().getDisplayMetrics());
            for (Float playTime : mPlayPoint) {
                float point = LocaleUtils.isRTLMode() ? max - playTime : playTime;
                // Points map onto the width minus both paddings. With width 1000px, padding 36px
                // (12dp at density 3), max 60000 and point 15000: (1000 - 72) * 0.25 + 36 = 268.
                float dotCenter  = (canvasWidth - (padding * 2)) * (point / max) + padding;
                float rectCenter = canvasHeight / 2f;

                // Dots landing exactly on an inset edge (point 0 or max) or outside it are
                // skipped. With max 0 the division yields Infinity or NaN, both comparisons fail,
                // and nothing is drawn.
                if ((dotCenter < canvasWidth - padding) && (dotCenter > padding)) {
                    canvas.drawCircle(dotCenter, rectCenter, radius, mPaint);
                }
            }
        }

        // The dots are drawn first so the track, progress and thumb paint over them.
        super.onDraw(canvas);
    }

    public void setPlayPoint(List<Float> point) {
        mPlayPoint.clear();
        mPlayPoint.addAll(point);
        // An empty list sets max to 0. Otherwise the last point is truncated to an int, e.g.
        // 4523.7 becomes 4523.
        int max = point.isEmpty() ? 0 : point.get(point.size() - 1).intValue();

        setMax(max);
    }

    public void setTheme(int bgColor, boolean isDarkTheme) {
        mBgColor = bgColor;
        mIsDarkTheme = isDarkTheme;
    }
}
