package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.sdk.pen.setting.common.SpenSlider;
import com.samsung.android.spen.R;

/**
 * A slider with a label of its value: while the user moves it, the label is shown with the value
 * in the label format ("%d" unless set), and hidden when the user lets go.
 */
public class SpenUserLabelSlider extends SpenSlider {
    public interface OnLabelListener {
        enum LabelState {
            HIDE, SHOW
        }

        void onLabelChanged(String text);

        void onLabelStateChanged(LabelState state, String text);
    }

    private OnLabelListener mLabelListener;
    private String mLabelFormat = "%d";
    private boolean mTracking;

    public SpenUserLabelSlider(Context context) {
        super(context);
    }

    public SpenUserLabelSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param hasButtons whether the vendor's slider has minus and plus buttons; this one has none
     * @param layoutId the vendor's layout of the slider; this one is built in code
     * @param type whether the value moves in steps
     */
    public SpenUserLabelSlider(Context context, boolean hasButtons, int layoutId, SliderType type) {
        super(context);
        setId(R.id.seek_bar);
    }

    public void setOnLabelListener(OnLabelListener listener) {
        mLabelListener = listener;
    }

    public void setLabelFormat(String format) {
        mLabelFormat = format;
    }

    public String getLabelText() {
        return String.format(mLabelFormat, getValue());
    }

    @Override
    protected void onValueChanged(int value, boolean fromUser) {
        super.onValueChanged(value, fromUser);
        if (mTracking && mLabelListener != null) {
            mLabelListener.onLabelChanged(getLabelText());
        }
    }

    @Override
    protected void onTrackingChanged(boolean tracking) {
        mTracking = tracking;
        if (mLabelListener != null) {
            mLabelListener.onLabelStateChanged(tracking ? OnLabelListener.LabelState.SHOW
                    : OnLabelListener.LabelState.HIDE, getLabelText());
        }
    }

    @Override
    public void close() {
        mLabelListener = null;
        super.close();
    }
}
