/*
 * Wraps one toggle button that reports the user's choice of fixed width to a single data-changed
 * listener. setPenWidth shows a value from the caller without reporting it back, using the
 * mUpdating flag that the toggle's listener checks.
 */
package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.samsung.android.spen.R;

/** The fixed width switch of the mini pen setting: on, the pen ignores the pen's pressure. */
public class SpenPenWidthMiniLayout extends FrameLayout implements SpenPenWidthLayoutInterface {
    private final ToggleButton mSwitch;
    private OnDataChangedListener mDataChangedListener;
    private String mPenName;
    /**
     * True only while setPenWidth changes the toggle, so that change is not reported as the
     * user's.
     */
    private boolean mUpdating;

    public SpenPenWidthMiniLayout(Context context) {
        this(context, null);
    }

    public SpenPenWidthMiniLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwitch = new ToggleButton(context);
        mSwitch.setId(R.id.fixed_width_view);
        String label = context.getString(R.string.pen_string_fixed_thickness);
        // The text is the same label whether on or off, so only the toggle's checked look tells
        // its state.
        mSwitch.setText(label);
        mSwitch.setTextOn(label);
        mSwitch.setTextOff(label);
        mSwitch.setContentDescription(label);
        mSwitch.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
            if (!mUpdating && mDataChangedListener != null) {
                mDataChangedListener.onPenWidthChanged(isChecked);
            }
        });
        addView(mSwitch);
    }

    @Override
    public void setDataChangedListener(OnDataChangedListener listener) {
        mDataChangedListener = listener;
    }

    public void setPenInfo(String penName, int color, int sizeLevel) {
        mPenName = penName;
    }

    public String getPenName() {
        return mPenName;
    }

    public void setPenWidth(boolean isFixedWidth, boolean needAnimation) {
        mUpdating = true;
        mSwitch.setChecked(isFixedWidth);
        mUpdating = false;
    }

    /**
     * Drops the listener, so later toggles, by the user or not, report nothing; the toggle itself
     * stays.
     */
    public void close() {
        mDataChangedListener = null;
    }
}
