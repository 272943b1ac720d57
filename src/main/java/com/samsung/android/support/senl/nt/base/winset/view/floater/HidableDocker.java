/*
 * A dock view whose layout and change behaviour come entirely from VerticalChangeableView; IDock
 * declares no methods of its own, so implementing it only adds the type.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.base.winset.view.dynamical.VerticalChangeableView;

public class HidableDocker
        extends VerticalChangeableView
        implements IDock {
    private static final String TAG = "Float$HidableDocker";

    /**
     * Each constructor only forwards to the matching superclass constructor.
     */
    public HidableDocker(Context context) {
        super(context);
    }

    public HidableDocker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HidableDocker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HidableDocker(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
