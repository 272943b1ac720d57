/*
 * Builds its dot and label once: straight away when made in code, or after inflation when made
 * from XML. Any subclass layout is kept beneath them. Each setter stores its value, and
 * updateViews then rewrites the label from the format and value, recolours the oval and resizes
 * the dot from the size level. After close, updateViews and setLabelVisibility do nothing, since
 * both depend on the label.
 */
package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One attribute button of the mini pen setting (size or opacity): a dot of the pen's colour whose
 * breadth follows the size level, over a label with the attribute's value.
 */
public class SpenPenAttrMiniView extends FrameLayout {
    private static final int MAX_SIZE_LEVEL = 100;

    /**
     * 0 means no extra layout.
     */
    private int mUserDefineChildLayout;
    private String mLabelFormat = "%d";
    private int mValue;
    private int mSizeLevel;
    private int mColor = Color.BLACK;
    private TextView mLabel;
    private View mDot;
    private final GradientDrawable mDotDrawable = new GradientDrawable();

    public SpenPenAttrMiniView(Context context) {
        this(context, null);
    }

    public SpenPenAttrMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotDrawable.setShape(GradientDrawable.OVAL);
        // Views inflated from XML have attributes and wait for onFinishInflate, so their own
        // children are in place before the dot and label are added.
        if (attrs == null) {
            initChildren();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildren();
    }

    private void initChildren() {
        // Builds only once: a set label means the dot and label already exist.
        if (mLabel != null) {
            return;
        }
        // The subclass layout is inflated only into an empty frame and before the dot and label,
        // so those two are drawn above it.
        if (mUserDefineChildLayout != 0 && getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(mUserDefineChildLayout, this, true);
        }
        mDot = new View(getContext());
        mDot.setBackground(mDotDrawable);
        addView(mDot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLabel = new TextView(getContext());
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateViews();
    }

    /** A layout of the subclass's own that is added before the dot and label. */
    public int getUserDefineChildLayout() {
        return mUserDefineChildLayout;
    }

    public void setUserDefineChildLayout(int layoutId) {
        mUserDefineChildLayout = layoutId;
        if (mLabel != null && layoutId != 0) {
            // The dot and label are already built: the layout goes in under them.
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            mDot.bringToFront();
            mLabel.bringToFront();
        }
    }

    public String getLabelFormat() {
        return mLabelFormat;
    }

    public void setLabelFormat(String format) {
        mLabelFormat = format;
        updateViews();
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
        updateViews();
    }

    public void setSizeLevel(int sizeLevel) {
        mSizeLevel = sizeLevel;
        updateViews();
    }

    public void setColor(int color) {
        mColor = color;
        updateViews();
    }

    public void setLabelVisibility(int visibility) {
        if (mLabel != null) {
            mLabel.setVisibility(visibility);
        }
    }

    public void setColorBackground(int backgroundId) {
        setBackgroundResource(backgroundId);
    }

    /** A background for colours the dot alone would not show (light or see-through ones). */
    public void setDynamicColorBackground(int transparentBackgroundId, int backgroundId) {
        // Any alpha below 255 picks the transparent background, for example alpha 128; only a
        // fully opaque colour gets the other one. The colour used is the last one set, so call
        // this after setColor.
        setBackgroundResource(Color.alpha(mColor) < 255 ? transparentBackgroundId : backgroundId);
    }

    private void updateViews() {
        if (mLabel == null) {
            return;
        }
        mLabel.setText(String.format(mLabelFormat, mValue));
        mDotDrawable.setColor(mColor);
        float density = getResources().getDisplayMetrics().density;
        // The dot grows from 4 dp at level 0 to 24 dp at level 100, with higher levels counting as
        // 100; level 50 gives 14 dp, which at density 2 rounds to 28 px.
        int size = Math.round((4 + 20f * Math.min(mSizeLevel, MAX_SIZE_LEVEL) / MAX_SIZE_LEVEL) * density);
        LayoutParams params = (LayoutParams) mDot.getLayoutParams();
        params.width = size;
        params.height = size;
        mDot.setLayoutParams(params);
    }

    public void close() {
        mLabel = null;
        mDot = null;
    }
}
