/*
 * A dock view whose layout and change behaviour come entirely from HorizontalChangeableView; IDock
 * declares no methods of its own, so implementing it only adds the type.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.base.winset.view.dynamical.HorizontalChangeableView;

public class HidableHorizontalDocker
        extends HorizontalChangeableView
        implements IDock {
    private static final String TAG = "Float$HidableHorizontalDockers";

    /**
     * Each constructor only forwards to the matching superclass constructor.
     */
    public HidableHorizontalDocker(Context context) {
        super(context);
    }

    public HidableHorizontalDocker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HidableHorizontalDocker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HidableHorizontalDocker(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
