package com.samsung.android.sdk.pen.setting.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The colour picker: hue, saturation and value sliders over a swatch of the picked colour (beside
 * the colour it started from), an eyedropper button and, when asked for, cancel and done buttons.
 * Each change of a slider is reported with the input device that made it (1 touch). The view
 * modes of the vendor's picker (swatches, spectrum) are one here.
 */
public class SpenColorPickerLayoutV2 extends LinearLayout {
    public interface ActionButtonListener {
        void onCancelButtonClick();

        void onDoneButtonClick();
    }

    public interface PickerEyedropperActionListener {
        void onEyedropperButtonClicked();
    }

    public interface PickerColorChangedListener {
        void onColorChanged(int inputDeviceType, float[] hsv);
    }

    /** The input device type reported for changes made on the sliders. */
    private static final int INPUT_TOUCH = 1;
    private static final int[] MAX = {360, 100, 100};

    private final float[] mCurrentColor = new float[3];
    private final float[] mPreviousColor = new float[3];
    private final SeekBar[] mSliders = new SeekBar[3];
    private final View mCurrentSwatch;
    private final View mPreviousSwatch;
    private ActionButtonListener mActionButtonListener;
    private PickerEyedropperActionListener mEyedropperListener;
    private PickerColorChangedListener mColorChangedListener;

    /**
     * @param viewMode how the picker shows (the mode its popup remembers)
     * @param hsv the colour it starts from
     * @param hasActionButtons whether it has cancel and done buttons
     */
    public SpenColorPickerLayoutV2(Context context, int viewMode, float[] hsv, boolean hasActionButtons) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout swatches = new LinearLayout(context);
        mPreviousSwatch = new View(context);
        mCurrentSwatch = new View(context);
        swatches.addView(mPreviousSwatch, new LayoutParams(0, 48, 1));
        swatches.addView(mCurrentSwatch, new LayoutParams(0, 48, 1));
        addView(swatches);
        for (int i = 0; i < mSliders.length; i++) {
            final int channel = i;
            mSliders[i] = new SeekBar(context);
            mSliders[i].setMax(MAX[i]);
            mSliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mCurrentColor[channel] = channel == 0 ? progress : progress / 100.0f;
                        updateSwatches();
                        if (mColorChangedListener != null) {
                            mColorChangedListener.onColorChanged(INPUT_TOUCH, mCurrentColor.clone());
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            addView(mSliders[i]);
        }
        Button eyedropper = new Button(context);
        eyedropper.setText("\u2316");
        eyedropper.setOnClickListener(v -> {
            if (mEyedropperListener != null) {
                mEyedropperListener.onEyedropperButtonClicked();
            }
        });
        addView(eyedropper);
        if (hasActionButtons) {
            LinearLayout buttons = new LinearLayout(context);
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                if (mActionButtonListener != null) {
                    mActionButtonListener.onCancelButtonClick();
                }
            });
            Button done = new Button(context);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> {
                if (mActionButtonListener != null) {
                    mActionButtonListener.onDoneButtonClick();
                }
            });
            buttons.addView(cancel);
            buttons.addView(done);
            addView(buttons);
        }
        setColor(hsv, hsv);
    }

    /** Sets the picked colour and the colour it started from. */
    public void setColor(float[] current, float[] previous) {
        if (current != null && current.length >= 3) {
            System.arraycopy(current, 0, mCurrentColor, 0, 3);
        }
        if (previous != null && previous.length >= 3) {
            System.arraycopy(previous, 0, mPreviousColor, 0, 3);
        }
        mSliders[0].setProgress(Math.round(mCurrentColor[0]));
        mSliders[1].setProgress(Math.round(mCurrentColor[1] * 100));
        mSliders[2].setProgress(Math.round(mCurrentColor[2] * 100));
        updateSwatches();
    }

    public void setCurrentColor(float[] hsv) {
        setColor(hsv, mPreviousColor);
    }

    public void getCurrentColor(float[] hsv) {
        System.arraycopy(mCurrentColor, 0, hsv, 0, 3);
    }

    /** The colour theme the swatches are drawn for (0 light, 1 dark). */
    public void setColorTheme(int colorTheme) {
        setBackgroundColor(colorTheme == 1 ? Color.DKGRAY : Color.WHITE);
    }

    private void updateSwatches() {
        mCurrentSwatch.setBackgroundColor(Color.HSVToColor(mCurrentColor));
        mPreviousSwatch.setBackgroundColor(Color.HSVToColor(mPreviousColor));
    }

    public void setActionButtonListener(ActionButtonListener listener) {
        mActionButtonListener = listener;
    }

    public void setPickerEyedropperActionListener(PickerEyedropperActionListener listener) {
        mEyedropperListener = listener;
    }

    public void setPickerColorChangedListener(PickerColorChangedListener listener) {
        mColorChangedListener = listener;
    }

    public void close() {
        mActionButtonListener = null;
        mEyedropperListener = null;
        mColorChangedListener = null;
    }
}
