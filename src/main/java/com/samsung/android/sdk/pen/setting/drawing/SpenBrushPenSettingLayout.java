package com.samsung.android.sdk.pen.setting.drawing;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;

/**
 * The brush's pen setting popup: the pen's size, opacity and particle density (a
 * SpenBrushAttrSettingLayout) over a rounded background, and an optional button at its foot. What
 * the user changes goes to the action listener.
 */
public class SpenBrushPenSettingLayout extends LinearLayout {
    /** Told of the pen's new values as the user sets them. */
    public interface ActionListener {
        /** @param color the pen's colour, whose alpha byte is the new opacity */
        void onOpacityChanged(int color);

        void onSizeChanged(float size, int sizeLevel);

        void onPenChanged(String penName);

        void onDensityChanged(int density);
    }

    private final SpenBrushAttrSettingLayout mAttrLayout;
    private final GradientDrawable mBackground = new GradientDrawable();
    private Button mBottomButton;
    private SpenSettingUIPenInfo mPenInfo;
    private ActionListener mActionListener;

    /** @param needSeekBarStroke whether the sliders are drawn with an outline */
    public SpenBrushPenSettingLayout(Context context, boolean needSeekBarStroke) {
        super(context);
        setOrientation(VERTICAL);
        setBackground(mBackground);
        mAttrLayout = new SpenBrushAttrSettingLayout(context, needSeekBarStroke);
        addView(mAttrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAttrLayout.setAttributeChangedListener(new OnBrushAttrChangedListener() {
            @Override
            public void onOpacityChanged(int color) {
                if (mPenInfo != null) {
                    mPenInfo.color = color;
                }
                if (mActionListener != null) {
                    mActionListener.onOpacityChanged(color);
                }
            }

            @Override
            public void onDensityChanged(int density) {
                if (mPenInfo != null) {
                    mPenInfo.particleDensity = density;
                }
                if (mActionListener != null) {
                    mActionListener.onDensityChanged(density);
                }
            }

            @Override
            public void onSizeChanged(float size, int sizeLevel) {
                if (mPenInfo != null) {
                    mPenInfo.size = size;
                    mPenInfo.sizeLevel = sizeLevel;
                }
                if (mActionListener != null) {
                    mActionListener.onSizeChanged(size, sizeLevel);
                }
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public SpenSettingUIPenInfo getPenInfo() {
        return mPenInfo == null ? null : new SpenSettingUIPenInfo(mPenInfo);
    }

    /** Shows the pen; another pen than the one shown is reported to the action listener. */
    public void setPenInfo(SpenSettingUIPenInfo info) {
        if (info == null) {
            return;
        }
        boolean penChanged = mPenInfo != null && mPenInfo.name != null && !mPenInfo.name.equals(info.name);
        mPenInfo = new SpenSettingUIPenInfo(info);
        mAttrLayout.setPenInfo(info);
        if (penChanged && mActionListener != null) {
            mActionListener.onPenChanged(info.name);
        }
    }

    public void setRoundedBackground(int radius, int bgColor, int strokeSize, int strokeColor) {
        mBackground.setCornerRadius(radius);
        mBackground.setColor(bgColor);
        mBackground.setStroke(strokeSize, strokeColor);
    }

    /** A button at the popup's foot, such as the eraser's clear all. */
    public void setBottomButton(CharSequence text, View.OnClickListener listener) {
        if (mBottomButton == null) {
            mBottomButton = new Button(getContext());
            addView(mBottomButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mBottomButton.setText(text);
        mBottomButton.setOnClickListener(listener);
    }

    public void close() {
        mActionListener = null;
        if (mBottomButton != null) {
            mBottomButton.setOnClickListener(null);
        }
        mAttrLayout.close();
    }
}
