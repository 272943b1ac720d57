/*
 * Extends FloatLayout so that every constructor ends in init(), which sets the inherited
 * mHasScrollable flag and turns on child clipping. The long-press and action start/end callbacks
 * are overridden with empty bodies, so this container reacts to none of those gestures itself.
 */
package com.samsung.android.support.senl.nt.stt.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.base.winset.view.floater.FloatLayout;

public class STTFloatingContainer extends FloatLayout {
    public STTFloatingContainer(Context context) {
        super(context);
        init();
    }

    public STTFloatingContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public STTFloatingContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public STTFloatingContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the super constructor in each of the four constructors, so the flag and clipping
     * hold whatever path inflation takes.
     */
    private void init() {
        mHasScrollable = true;
        setClipChildren(true);
    }

    /**
     * Empty body with no super call, so a long press on this container does nothing here.
     */
    @Override
    public void onLongPress() {

    }

    @Override
    public void onActionStart() {

    }

    @Override
    public void onActionEnd() {

    }
}
