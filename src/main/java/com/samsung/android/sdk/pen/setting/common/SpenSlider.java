package com.samsung.android.sdk.pen.setting.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The setting views' slider: it holds a value between its minimum and maximum and reports each
 * change, with whether the user made it, and when the user starts and stops moving it. Its minus
 * and plus buttons, which its layout puts beside it, step the value by one.
 */
public class SpenSlider extends SeekBar {
    /** How the value moves: by any amount, or in the steps of its levels. */
    public enum SliderType {
        CONTINUOUS, DISCRETE
    }

    public interface OnChangedListener {
        void onChanged(int value, boolean fromUser);
    }

    public interface OnSliderTrackListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    /** Told when the minus or plus button is clicked, and when a long press on it starts and stops. */
    public interface OnSliderButtonListener {
        void onButtonClick();

        void onStartButtonLongClick();

        void onStopButtonLongClick();
    }

    private OnChangedListener mChangedListener;
    private OnSliderTrackListener mTrackListener;
    private OnSliderButtonListener mMinusButtonListener;
    private OnSliderButtonListener mPlusButtonListener;
    private boolean mIsButtonStep;

    public SpenSlider(Context context) {
        this(context, null);
    }

    public SpenSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onValueChanged(progress, fromUser || mIsButtonStep);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onTrackingChanged(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onTrackingChanged(false);
            }
        });
    }

    /** Told of every change of the value. */
    protected void onValueChanged(int value, boolean fromUser) {
        if (mChangedListener != null) {
            mChangedListener.onChanged(value, fromUser);
        }
    }

    /** Told when the user starts and stops moving the slider. */
    protected void onTrackingChanged(boolean tracking) {
        if (mTrackListener != null) {
            if (tracking) {
                mTrackListener.onStartTrackingTouch();
            } else {
                mTrackListener.onStopTrackingTouch();
            }
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mChangedListener = listener;
    }

    public void setOnTrackListener(OnSliderTrackListener listener) {
        mTrackListener = listener;
    }

    public void setOnMinusButtonActionListener(OnSliderButtonListener listener) {
        mMinusButtonListener = listener;
    }

    public void setOnPlusButtonActionListener(OnSliderButtonListener listener) {
        mPlusButtonListener = listener;
    }

    /** What the minus (or plus) button does: one step down (up), then its listener is told. */
    public void onButtonClick(boolean plus) {
        mIsButtonStep = true;
        setProgress(getProgress() + (plus ? 1 : -1));
        mIsButtonStep = false;
        OnSliderButtonListener listener = plus ? mPlusButtonListener : mMinusButtonListener;
        if (listener != null) {
            listener.onButtonClick();
        }
    }

    /** Shrinks the slider's thumb while another slider is moved, and restores it. */
    public void setThumbScaleAnimation(boolean isScaleDown) {
        animate().scaleY(isScaleDown ? 0.8f : 1f).start();
    }

    public int getValue() {
        return getProgress();
    }

    public void setValue(int value) {
        setProgress(value);
    }

    /** @param needAnimation whether the thumb moves there visibly */
    public void setValue(int value, boolean needAnimation) {
        setProgress(value, needAnimation);
    }

    /** The colour of the slider's track and thumb. */
    public void setColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void close() {
        mChangedListener = null;
        mTrackListener = null;
        mMinusButtonListener = null;
        mPlusButtonListener = null;
        setOnSeekBarChangeListener(null);
    }
}
