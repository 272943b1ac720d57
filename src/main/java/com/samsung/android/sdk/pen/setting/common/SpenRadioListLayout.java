package com.samsung.android.sdk.pen.setting.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

/**
 * A list of options of which one is chosen: the radio group of the layout inflated into it, with
 * a label for each option. Only the user's choices are reported.
 */
public class SpenRadioListLayout extends RelativeLayout {
    private RadioGroup mRadioGroup;
    private RadioGroup.OnCheckedChangeListener mListener;
    private boolean mUpdating;

    public SpenRadioListLayout(Context context) {
        super(context);
    }

    public SpenRadioListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the radio group of this id and reports its choices to the listener. */
    public void initLayout(int radioGroupId, RadioGroup.OnCheckedChangeListener listener) {
        mListener = listener;
        mRadioGroup = findViewById(radioGroupId);
        if (mRadioGroup != null) {
            mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (!mUpdating && mListener != null) {
                    mListener.onCheckedChanged(group, checkedId);
                }
            });
        }
    }

    /**
     * @param rippleViewId the vendor's touch effect behind the option; the radio button shows its own
     */
    public void setItem(int radioButtonId, int rippleViewId, int stringId) {
        RadioButton button = findViewById(radioButtonId);
        if (button != null) {
            button.setText(stringId);
        }
    }

    /** Shows the option of this id chosen. */
    public void setInfo(int checkedId) {
        if (mRadioGroup == null) {
            return;
        }
        mUpdating = true;
        mRadioGroup.check(checkedId);
        mUpdating = false;
    }

    public void close() {
        mListener = null;
    }
}
