/*
 * Wraps the platform switch with a close step that removes its checked-change listener, so the
 * switch stops reporting changes after it is closed.
 */
package com.samsung.android.sdk.pen.setting.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/** A setting's on/off switch with its label. */
public class SpenSwitchView extends Switch {
    public SpenSwitchView(Context context) {
        super(context);
    }

    public SpenSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void close() {
        setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
    }
}
