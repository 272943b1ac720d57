/*
 * Keeps one working style in mInfo and edits it through a line/fill radio group, a size slider, a
 * no-fill check box and the inherited colour control. Each user edit writes into mInfo and then
 * passes a new info built from it to the change listener. setInfo and tab switches go the other
 * way: showInfo pushes mInfo into the widgets while the inherited mUpdating flag is set, so the
 * no-fill box's callback does not echo the load back. The colour control shows the fill colour
 * while the fill tab is checked and the line colour otherwise, and the one colour callback writes
 * to whichever side is active.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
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

    public interface SpenPaletteChangedListener extends PaletteChangedListener {
    }

    public interface SpenColorPickerViewListener extends SettingViewListener {
    }

    public interface SpenColorSettingViewListener extends SettingViewListener {
    }

    public interface LoggingListener extends SpenColorControlPopupLayout.LoggingListener {
    }

    /**
     * Passed to addSlider as the size slider's maximum, so the size level the user picks stays at
     * or below 100.
     */
    private static final int MAX_SIZE_LEVEL = 100;

    /**
     * Owned by this layout; getInfo and notifyInfoChanged hand out new info objects built from it
     * rather than this instance.
     */
    private final SpenSettingUIChangeStyleInfo mInfo = new SpenSettingUIChangeStyleInfo();
    private final View mCanvasPreview;
    /**
     * Starts white in the constructor and is recoloured only by setCanvasBackground.
     */
    private final GradientDrawable mCanvasDrawable = new GradientDrawable();
    private final RadioGroup mTargetGroup;
    private final RadioButton mLineTab;
    private final RadioButton mFillTab;
    private final SeekBar mSizeSlider;
    private final CheckBox mNoFill;
    private ChangeStyleInfoChangedListener mInfoChangedListener;

    /** @param canvasLayout the canvas's container; the eyedropper picks from it */
    public SpenSettingChangeStyleLayout(Context context, ViewGroup canvasLayout, List<Integer> paletteList,
            List<SpenHSVColor> recentList, SpenColorSettingInfo colorSettingInfo, boolean isSupportEyedropper) {
        super(context);
        // The close button logs the close and then hides this layout itself; there is no switch to
        // leave hiding to the caller.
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
        // The preview strip is 24 dp tall, converted to pixels with the screen density, e.g.
        // density 2.75 gives round(66.0) = 66 px.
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
        // Switching tabs re-runs showInfo, so the colour control moves to the colour of the newly
        // chosen side.
        mTargetGroup.setOnCheckedChangeListener((group, checkedId) -> showInfo());
        content.addView(mTargetGroup);
        // One size level is shared by line and fill, so this slider writes it whichever tab is
        // checked.
        mSizeSlider = addSlider(content, MAX_SIZE_LEVEL, level -> {
            mInfo.sizeLevel = level;
            notifyInfoChanged();
        });
        mNoFill = new CheckBox(context);
        mNoFill.setId(R.id.no_fill_check_box);
        mNoFill.setText(R.string.pen_string_no_fill);
        mNoFill.setOnCheckedChangeListener((button, isChecked) -> {
            // showInfo sets this box from mInfo under mUpdating; returning here keeps a load from
            // being reported as a user change.
            if (mUpdating) {
                return;
            }
            mInfo.isBlankShape = isChecked;
            notifyInfoChanged();
        });
        content.addView(mNoFill);
        SpenRectColorLayout colorView = new SpenRectColorLayout(context, null, isSupportEyedropper);
        content.addView(colorView);
        addActionRow(content);

        initColorControl(context, canvasLayout, colorView, isSupportEyedropper, paletteList, recentList,
                colorSettingInfo);
        setOnColorChangedListener((colorUIInfo, hsvColor, maintainAlpha) -> {
            // Color.HSVToColor with a bare HSV array gives a fully opaque colour, so any alpha is
            // dropped here.
            int color = Color.HSVToColor(hsvColor);
            if (mLoggingListener != null) {
                mLoggingListener.onColorSelected(color);
            }
            // Picking a colour on the fill tab also clears the no-fill flag, because choosing a
            // fill colour means the shape is filled.
            if (mFillTab.isChecked()) {
                mInfo.fillColor = color;
                mInfo.fillColorUIInfo = colorUIInfo;
                // Copies hue, saturation and value into mInfo's existing array, so that array must
                // hold at least three entries.
                System.arraycopy(hsvColor, 0, mInfo.fillHSVColor, 0, 3);
                mInfo.isBlankShape = false;
            } else {
                mInfo.color = color;
                mInfo.strokeColorUIInfo = colorUIInfo;
                System.arraycopy(hsvColor, 0, mInfo.strokeHSVColor, 0, 3);
            }
            // showInfo runs before the listener is told, so the no-fill box shows the cleared flag
            // by the time the change is reported.
            showInfo();
            notifyInfoChanged();
        });
        // Checking the line tab fires the group's listener, so showInfo runs once at the end of
        // construction with the default info.
        mLineTab.setChecked(true);
    }

    public SpenSettingUIChangeStyleInfo getInfo() {
        return new SpenSettingUIChangeStyleInfo(mInfo);
    }

    public void setInfo(SpenSettingUIChangeStyleInfo info) {
        // A null info is ignored and the current style stays.
        if (info == null) {
            return;
        }
        // The HSV arrays and UI infos are then set field by field into mInfo's own fields after
        // copy.
        mInfo.copy(info);
        System.arraycopy(info.strokeHSVColor, 0, mInfo.strokeHSVColor, 0, 3);
        System.arraycopy(info.fillHSVColor, 0, mInfo.fillHSVColor, 0, 3);
        mInfo.strokeColorUIInfo = info.strokeColorUIInfo;
        mInfo.fillColorUIInfo = info.fillColorUIInfo;
        // Only the widgets are updated here; setInfo itself does not call notifyInfoChanged.
        showInfo();
    }

    /**
     * The HSV given to the colour control is recomputed from the colour int of the active side,
     * not read from the stored HSV arrays; e.g. with the fill tab checked it uses fillColor and
     * fillColorUIInfo.
     */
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
        // Any mode other than 1, not only 2, hides the fill tab and the no-fill box.
        boolean hasFill = viewMode == 1;
        mFillTab.setVisibility(hasFill ? VISIBLE : GONE);
        mNoFill.setVisibility(hasFill ? VISIBLE : GONE);
        if (!hasFill) {
            // Forces the line tab so a hidden fill tab is not left checked; the check change also
            // refreshes the widgets through showInfo.
            mLineTab.setChecked(true);
        }
    }

    /** The canvas's background colour, behind the preview of the style. */
    public void setCanvasBackground(float[] hsv) {
        // The HSV array becomes an opaque colour for the preview strip.
        mCanvasDrawable.setColor(Color.HSVToColor(hsv));
    }

    public void setChangeStyleInfoChangedListener(ChangeStyleInfoChangedListener listener) {
        mInfoChangedListener = listener;
    }

    public void setPaletteChangedListener(SpenPaletteChangedListener listener) {
        super.setPaletteChangedListener(listener);
    }

    public void setPaletteActionListener(SpenPaletteActionListener listener) {
        // The palette page number goes to both the logging listener and the given listener; a null
        // listener still leaves logging in place.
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
        // The info listener is dropped before the base teardown, so nothing is reported from a
        // closing layout.
        mInfoChangedListener = null;
        super.close();
    }
}
