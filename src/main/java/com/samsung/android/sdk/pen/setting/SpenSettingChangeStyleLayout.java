package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenRectColorLayout;
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo;
import com.samsung.android.spen.R;

import java.util.List;

/**
 * "Change style" for the selected strokes and shapes: the line's colour and size, and the shapes'
 * fill colour or no fill, over a preview of the canvas's background. View mode 1 (a selection)
 * offers the fill; view mode 2 only the line.
 */
public class SpenSettingChangeStyleLayout extends SpenColorControlPopupLayout {
    public interface ChangeStyleInfoChangedListener {
        void onChangeStyleInfoChanged(SpenSettingUIChangeStyleInfo info);
    }

    public interface SpenPaletteChangedListener {
        void onPaletteChanged(List<Integer> list);
    }

    public interface SpenColorPickerViewListener extends SettingViewListener {
    }

    public interface SpenColorSettingViewListener extends SettingViewListener {
    }

    public interface LoggingListener {
        void onSeekbarChanged();

        void onColorSelected(int rgb);

        void onRecentColorSelected();

        void onPaletteSwiped(int page);

        void onEyedropperSelected();

        void onEyedropperHandlerTapped();

        void onEyedropperClosed();

        void onColorCirclePressed();

        void onColorPickerSelected();

        void onColorPickerDone();

        void onColorPickerCancel();

        void onColorSettingSelected();

        void onColorSettingDone(int color);

        void onColorSettingCancel();

        void onClosed();
    }

    private static final int MAX_SIZE_LEVEL = 100;

    private final SpenSettingUIChangeStyleInfo mInfo = new SpenSettingUIChangeStyleInfo();
    private final View mCanvasPreview;
    private final GradientDrawable mCanvasDrawable = new GradientDrawable();
    private final RadioGroup mTargetGroup;
    private final RadioButton mLineTab;
    private final RadioButton mFillTab;
    private final SeekBar mSizeSlider;
    private final CheckBox mNoFill;
    private final LinearLayout mActionRow;
    private boolean mUpdating;
    private ChangeStyleInfoChangedListener mInfoChangedListener;
    private SpenPaletteChangedListener mPaletteChangedListener;
    private LoggingListener mLoggingListener;

    /** @param canvasLayout the canvas's container; the eyedropper picks from it */
    public SpenSettingChangeStyleLayout(Context context, ViewGroup canvasLayout, List<Integer> paletteList,
            List<SpenHSVColor> recentList, SpenColorSettingInfo colorSettingInfo, boolean isSupportEyedropper) {
        super(context);
        setCloseButtonInfo(v -> {
            if (mLoggingListener != null) {
                mLoggingListener.onClosed();
            }
            setVisibility(GONE);
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        setContentView(content);
        mCanvasPreview = new View(context);
        mCanvasDrawable.setColor(Color.WHITE);
        mCanvasPreview.setBackground(mCanvasDrawable);
        content.addView(mCanvasPreview, new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(24 * context.getResources().getDisplayMetrics().density)));
        mTargetGroup = new RadioGroup(context);
        mTargetGroup.setId(R.id.change_style_mode_tabs);
        mTargetGroup.setOrientation(HORIZONTAL);
        mLineTab = new RadioButton(context);
        mLineTab.setId(R.id.tab_stroke);
        mLineTab.setText(R.string.pen_string_outline);
        mTargetGroup.addView(mLineTab);
        mFillTab = new RadioButton(context);
        mFillTab.setId(R.id.tab_fill);
        mFillTab.setText(R.string.pen_string_fill);
        mTargetGroup.addView(mFillTab);
        mTargetGroup.setOnCheckedChangeListener((group, checkedId) -> showInfo());
        content.addView(mTargetGroup);
        mSizeSlider = new SeekBar(context);
        mSizeSlider.setMax(MAX_SIZE_LEVEL);
        mSizeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mUpdating) {
                    return;
                }
                mInfo.sizeLevel = progress;
                if (mLoggingListener != null) {
                    mLoggingListener.onSeekbarChanged();
                }
                notifyInfoChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        content.addView(mSizeSlider);
        mNoFill = new CheckBox(context);
        mNoFill.setId(R.id.no_fill_check_box);
        mNoFill.setText(R.string.pen_string_no_fill);
        mNoFill.setOnCheckedChangeListener((button, isChecked) -> {
            if (mUpdating) {
                return;
            }
            mInfo.isBlankShape = isChecked;
            notifyInfoChanged();
        });
        content.addView(mNoFill);
        SpenRectColorLayout colorView = new SpenRectColorLayout(context, null, isSupportEyedropper);
        content.addView(colorView);
        mActionRow = new LinearLayout(context);
        mActionRow.setVisibility(GONE);
        content.addView(mActionRow);

        initColorControl(context, canvasLayout, colorView, isSupportEyedropper, paletteList, recentList,
                colorSettingInfo);
        setOnColorChangedListener((colorUIInfo, hsvColor, maintainAlpha) -> {
            int color = Color.HSVToColor(hsvColor);
            if (mLoggingListener != null) {
                mLoggingListener.onColorSelected(color);
            }
            if (mFillTab.isChecked()) {
                mInfo.fillColor = color;
                mInfo.fillColorUIInfo = colorUIInfo;
                System.arraycopy(hsvColor, 0, mInfo.fillHSVColor, 0, 3);
                mInfo.isBlankShape = false;
            } else {
                mInfo.color = color;
                mInfo.strokeColorUIInfo = colorUIInfo;
                System.arraycopy(hsvColor, 0, mInfo.strokeHSVColor, 0, 3);
            }
            showInfo();
            notifyInfoChanged();
        });
        mLineTab.setChecked(true);
    }

    public SpenSettingUIChangeStyleInfo getInfo() {
        return new SpenSettingUIChangeStyleInfo(mInfo);
    }

    public void setInfo(SpenSettingUIChangeStyleInfo info) {
        if (info == null) {
            return;
        }
        mInfo.copy(info);
        System.arraycopy(info.strokeHSVColor, 0, mInfo.strokeHSVColor, 0, 3);
        System.arraycopy(info.fillHSVColor, 0, mInfo.fillHSVColor, 0, 3);
        mInfo.strokeColorUIInfo = info.strokeColorUIInfo;
        mInfo.fillColorUIInfo = info.fillColorUIInfo;
        showInfo();
    }

    private void showInfo() {
        mUpdating = true;
        mSizeSlider.setProgress(mInfo.sizeLevel);
        mNoFill.setChecked(mInfo.isBlankShape);
        boolean fill = mFillTab.isChecked();
        float[] hsv = new float[3];
        Color.colorToHSV(fill ? mInfo.fillColor : mInfo.color, hsv);
        getColorControl().setColor(fill ? mInfo.fillColorUIInfo : mInfo.strokeColorUIInfo, hsv);
        mUpdating = false;
    }

    private void notifyInfoChanged() {
        if (mInfoChangedListener != null) {
            mInfoChangedListener.onChangeStyleInfoChanged(getInfo());
        }
    }

    /** 1: a selection (line and fill); 2: no selection (the line only). */
    public void setViewMode(int viewMode) {
        boolean hasFill = viewMode == 1;
        mFillTab.setVisibility(hasFill ? VISIBLE : GONE);
        mNoFill.setVisibility(hasFill ? VISIBLE : GONE);
        if (!hasFill) {
            mLineTab.setChecked(true);
        }
    }

    /** The canvas's background colour, behind the preview of the style. */
    public void setCanvasBackground(float[] hsv) {
        mCanvasDrawable.setColor(Color.HSVToColor(hsv));
    }

    /** Adds a button (such as cancel or done) to the row at the popup's foot. */
    public void addActionButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        mActionRow.addView(button);
        mActionRow.setVisibility(VISIBLE);
    }

    @Override
    protected void onColorButtonClicked(int type) {
        if (mLoggingListener == null) {
            return;
        }
        if (type == OnActionButtonListener.BUTTON_TYPE_PICKER) {
            mLoggingListener.onColorPickerSelected();
        } else if (type == OnActionButtonListener.BUTTON_TYPE_SETTING) {
            mLoggingListener.onColorSettingSelected();
        }
    }

    @Override
    protected void onColorPickerClosed(boolean isCancel) {
        if (mLoggingListener != null) {
            if (isCancel) {
                mLoggingListener.onColorPickerCancel();
            } else {
                mLoggingListener.onColorPickerDone();
            }
        }
    }

    @Override
    protected void onColorSettingAction(boolean isDone, int count) {
        if (mLoggingListener != null) {
            if (isDone) {
                mLoggingListener.onColorSettingDone(count);
            } else {
                mLoggingListener.onColorSettingCancel();
            }
        }
    }

    @Override
    protected void onPaletteChanged(List<Integer> palette) {
        if (mPaletteChangedListener != null) {
            mPaletteChangedListener.onPaletteChanged(palette);
        }
    }

    @Override
    protected void onEyedropperShown() {
        if (mLoggingListener != null) {
            mLoggingListener.onEyedropperSelected();
        }
    }

    @Override
    protected void onEyedropperClosed() {
        if (mLoggingListener != null) {
            mLoggingListener.onEyedropperClosed();
        }
    }

    @Override
    public void setEyedropperColor(int color) {
        if (mLoggingListener != null) {
            mLoggingListener.onEyedropperHandlerTapped();
        }
        super.setEyedropperColor(color);
    }

    public void setChangeStyleInfoChangedListener(ChangeStyleInfoChangedListener listener) {
        mInfoChangedListener = listener;
    }

    public void setPaletteChangedListener(SpenPaletteChangedListener listener) {
        mPaletteChangedListener = listener;
    }

    public void setPaletteActionListener(SpenPaletteActionListener listener) {
        getColorControl().setOnPaletteSwipeListener((direction, page) -> {
            if (mLoggingListener != null) {
                mLoggingListener.onPaletteSwiped(page);
            }
            if (listener != null) {
                listener.onPageChanged(page);
            }
        });
    }

    public void setLoggingListener(LoggingListener listener) {
        mLoggingListener = listener;
    }

    @Override
    public void close() {
        mInfoChangedListener = null;
        mPaletteChangedListener = null;
        mLoggingListener = null;
        super.close();
    }
}
