/*
 * Provides a FrameLayout that draws rounded corner overlays on top of its content and fills its
 * background with the settings list color. init reads the corner flags and overlay color from the
 * RoundCornerOverlayAttribute styleable and configures a SeslRoundedCorner helper. dispatchDraw
 * lets the children draw first, then has that helper draw the corners over them.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;

public class RoundedFrameLayout extends FrameLayout {
    private SeslRoundedCorner mRoundedCorner;

    public RoundedFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every constructor calls this after the superclass. It is public, and calling it again builds
     * a new corner helper and resets the background.
     */
    public void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources.Theme theme = context.getTheme();
        TypedArray attrA = theme.obtainStyledAttributes(attrs, R.styleable.RoundCornerOverlayAttribute, defStyleAttr, defStyleRes);
        int rc;
        int overlayColor;
        try {
            // The default is ROUNDED_CORNER_ALL, so a layout without the corner attribute rounds
            // all four corners.
            rc = attrA.getInteger(R.styleable.RoundCornerOverlayAttribute_corner, SeslRoundedCorner.ROUNDED_CORNER_ALL);
            overlayColor = attrA.getColor(R.styleable.RoundCornerOverlayAttribute_overlayColor,
                    getResources().getColor(R.color.round_corner_color, null));
        } finally {
            attrA.recycle();
        }
        mRoundedCorner = new SeslRoundedCorner(context);
        mRoundedCorner.setRoundedCorners(rc);
        // The overlay color is only set when some corners are selected. With NONE the helper gets
        // the flags alone.
        if (SeslRoundedCorner.ROUNDED_CORNER_NONE != rc) {
            mRoundedCorner.setRoundedCornerColor(rc, overlayColor);
        }
        // This runs after the superclass constructor, so it replaces any background that the XML
        // attributes set.
        setBackgroundColor(getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.settings_list_background_color), null));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Corners are drawn after the children so they lie over the background and children, and
        // skipped when no corner flags are set.
        if (mRoundedCorner != null && mRoundedCorner.getRoundedCorners() != 0) {
            mRoundedCorner.drawRoundedCorner(canvas);
        }
    }
}
