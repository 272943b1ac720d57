/*
 * Base popup for colour-choosing settings. initColorControl builds a SpenColorControl around the
 * subclass's colour view and turns each of its events into a call on the logging, palette or
 * colour change listener held here. Most public show, close, set and query methods pass straight
 * to that control, so they need initColorControl to have run first; only the three is...Visible
 * queries return false before it. Sliders made by addSlider share the mUpdating flag, and
 * addActionRow has to run before any addActionButton. close shuts the control, drops the listeners
 * and then lets SpenPopupLayout detach the view.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener;

import com.samsung.android.sdk.pen.setting.colorpalette.OnSelectItemEventListener;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenRectColorLayout;
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo;

import java.util.List;

/**
 * A setting popup that chooses a colour: its colour view opens the colour picker popup, the colour
 * set popup and the eyedropper (see SpenColorControl). A subclass hands in its colour view with
 * initColorControl; what the user does with the colours goes to its logging listener, the
 * palette changes to its palette listener. It also gives the subclasses their sliders and the row
 * of action buttons at the foot.
 */
public class SpenColorControlPopupLayout extends SpenPopupLayout {
    /**
     * setColorPickerViewModeChangedListener hands this listener unchanged to the colour control;
     * this class never calls it itself.
     */
    public interface ColorPickerModeChangedListener {
        void onViewModeChanged(int mode);
    }

    /**
     * One listener type serves the picker, the colour set popup and the eyedropper; each setter
     * below passes it to the colour control, which does the reporting.
     */
    public interface SettingViewListener {
        void onVisibilityChanged(int visibility);
    }

    /** Reports what the user does in the popup, for usage logging. */
    public interface LoggingListener {
        void onClosed();

        void onColorSettingSelected();

        /**
         * onColorSettingAction passes the count it gets from the colour control here, not a colour
         * value.
         */
        void onColorSettingDone(int color);

        void onColorSettingCancel();

        void onColorSelected(int color);

        void onSeekbarChanged();

        void onColorPickerSelected();

        void onColorPickerDone();

        void onColorPickerCancel();

        void onPaletteSwiped(int position);

        void onColorCirclePressed();

        void onRecentColorSelected();

        void onEyedropperSelected();

        void onEyedropperHandlerTapped();

        void onEyedropperClosed();
    }

    public interface PaletteChangedListener {
        void onPaletteChanged(List<Integer> colors);
    }

    /**
     * Callback for addSlider. It receives the new progress only for changes made while mUpdating
     * is false.
     */
    protected interface SliderChange {
        void onChanged(int value);
    }

    /**
     * Null until initColorControl runs; the methods that forward to it without a null check throw
     * a NullPointerException before then.
     */
    private SpenColorControl mColorControl;
    /**
     * The wrapping lambda reads this field at every event. A listener set before or after
     * initColorControl is therefore used, and clearing it in close stops delivery.
     */
    private SpenColorControl.OnColorChangeListener mColorChangeListener;
    /**
     * Created by addActionRow; addActionButton needs it to exist first.
     */
    private LinearLayout mActionRow;
    /**
     * Protected with no setter here, so subclasses assign it; every report checks it for null
     * first.
     */
    protected LoggingListener mLoggingListener;
    private PaletteChangedListener mPaletteChangedListener;
    /** Set while the subclass shows its info, so that its sliders report no change. */
    protected boolean mUpdating;

    public SpenColorControlPopupLayout(Context context) {
        super(context);
    }

    /** Wires the colour view to the picker, the colour set popup and the eyedropper. */
    protected void initColorControl(Context context, ViewGroup canvasLayout, SpenRectColorLayout colorView,
            boolean isSupportEyedropper, List<Integer> paletteList, List<SpenHSVColor> recentList,
            SpenColorSettingInfo colorSettingInfo) {
        // The control gets the caller's palette and recent lists as given. Both listeners are
        // attached right after construction, so each event the control sends later is routed
        // through this popup.
        mColorControl = new SpenColorControl(context, canvasLayout, colorView, isSupportEyedropper, paletteList,
                recentList, colorSettingInfo);
        mColorControl.setOnColorChangedListener((info, hsvColor, maintainAlpha) -> {
            if (mColorChangeListener != null) {
                mColorChangeListener.onColorChanged(info, hsvColor, maintainAlpha);
            }
        });
        // Each event goes to a method of this class, which maps it onto the matching listener
        // call.
        mColorControl.setEventListener(new SpenColorControl.EventListener() {
            @Override
            public void onColorButtonClicked(int type) {
                SpenColorControlPopupLayout.this.onColorButtonClicked(type);
            }

            @Override
            public void onColorPickerClosed(boolean isCancel) {
                SpenColorControlPopupLayout.this.onColorPickerClosed(isCancel);
            }

            @Override
            public void onColorSettingAction(boolean isDone, int count) {
                SpenColorControlPopupLayout.this.onColorSettingAction(isDone, count);
            }

            @Override
            public void onPaletteChanged(List<Integer> palette) {
                SpenColorControlPopupLayout.this.onPaletteChanged(palette);
            }

            @Override
            public void onEyedropperShown() {
                SpenColorControlPopupLayout.this.onEyedropperShown();
            }

            @Override
            public void onEyedropperClosed() {
                SpenColorControlPopupLayout.this.onEyedropperClosed();
            }
        });
    }

    protected SpenColorControl getColorControl() {
        return mColorControl;
    }

    public void setOnColorChangedListener(SpenColorControl.OnColorChangeListener listener) {
        mColorChangeListener = listener;
    }

    /**
     * Types other than picker and setting are ignored. For example, BUTTON_TYPE_PICKER logs
     * onColorPickerSelected, and any unknown type logs nothing.
     */
    private void onColorButtonClicked(int type) {
        if (mLoggingListener == null) {
            return;
        }
        if (type == OnActionButtonListener.BUTTON_TYPE_PICKER) {
            mLoggingListener.onColorPickerSelected();
        } else if (type == OnActionButtonListener.BUTTON_TYPE_SETTING) {
            mLoggingListener.onColorSettingSelected();
        }
    }

    private void onColorPickerClosed(boolean isCancel) {
        if (mLoggingListener != null) {
            if (isCancel) {
                mLoggingListener.onColorPickerCancel();
            } else {
                mLoggingListener.onColorPickerDone();
            }
        }
    }

    /**
     * The count reaches only the done report; a cancel drops it.
     */
    private void onColorSettingAction(boolean isDone, int count) {
        if (mLoggingListener != null) {
            if (isDone) {
                mLoggingListener.onColorSettingDone(count);
            } else {
                mLoggingListener.onColorSettingCancel();
            }
        }
    }

    /** Told when the user chose other colour sets for the palette. */
    private void onPaletteChanged(List<Integer> palette) {
        if (mPaletteChangedListener != null) {
            mPaletteChangedListener.onPaletteChanged(palette);
        }
    }

    /**
     * The control's shown event is logged as the eyedropper being selected.
     */
    private void onEyedropperShown() {
        if (mLoggingListener != null) {
            mLoggingListener.onEyedropperSelected();
        }
    }

    /**
     * Protected so a subclass can override it; an override that still wants the closing logged has
     * to call this one.
     */
    protected void onEyedropperClosed() {
        if (mLoggingListener != null) {
            mLoggingListener.onEyedropperClosed();
        }
    }

    protected void setPaletteChangedListener(PaletteChangedListener listener) {
        mPaletteChangedListener = listener;
    }

    /** A slider from 0 to max; a change the user makes goes to change, then to the logging listener. */
    protected SeekBar addSlider(LinearLayout parent, int max, SliderChange change) {
        SeekBar slider = new SeekBar(getContext());
        slider.setMax(max);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mUpdating) {
                    return;
                }
                change.onChanged(progress);
                if (mLoggingListener != null) {
                    mLoggingListener.onSeekbarChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The slider is appended at the end of parent with that parent's default layout params.
        parent.addView(slider);
        return slider;
    }

    /** The row for addActionButton, hidden until it holds a button. */
    protected void addActionRow(LinearLayout parent) {
        mActionRow = new LinearLayout(getContext());
        // It starts GONE so that an empty row takes no space in the popup.
        mActionRow.setVisibility(GONE);
        parent.addView(mActionRow);
    }

    /** Adds a button (such as cancel or done) to the row at the popup's foot. */
    public void addActionButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Each call appends, so buttons stay in the order they were added; nothing here removes
        // them.
        mActionRow.addView(button);
        mActionRow.setVisibility(VISIBLE);
    }

    public void setColorTheme(int theme) {
        mColorControl.setColorTheme(theme);
    }

    /** 1 portrait, 2 landscape. */
    public void setLayoutOrientation(int orientation) {
        mColorControl.setLayoutOrientation(orientation);
    }

    /**
     * A null or empty palette is ignored, so the control keeps its current colours.
     */
    public void setPalette(List<Integer> palette) {
        if (palette != null && !palette.isEmpty()) {
            mColorControl.setPalette(palette);
        }
    }

    public void setCurrentPalette(int page) {
        mColorControl.setCurrentPalette(page);
    }

    /**
     * Null is ignored, but an empty list is passed on to the control.
     */
    public void setRecentColor(List<SpenHSVColor> recentColor) {
        if (recentColor != null) {
            mColorControl.setRecentColor(recentColor);
        }
    }

    public void setColorPickerViewMode(int mode) {
        mColorControl.setColorPickerViewMode(mode);
    }

    /** 1: the picker has a close button instead of cancel and done. */
    public void setColorPickerCloseButtonType(int type) {
        mColorControl.setColorPickerCloseButtonType(type);
    }

    public void setColorPickerViewModeChangedListener(ColorPickerModeChangedListener listener) {
        mColorControl.setColorPickerViewModeChangedListener(listener);
    }

    public void setColorPickerVisibilityChangeListener(SettingViewListener listener) {
        mColorControl.setColorPickerVisibilityChangeListener(listener);
    }

    public void showColorPickerPopup() {
        mColorControl.showColorPickerPopup();
    }

    public boolean isColorPickerPopupVisible() {
        // Null-safe, unlike the show and close methods, so it is false before initColorControl.
        return mColorControl != null && mColorControl.isColorPickerPopupVisible();
    }

    public void closeColorPickerPopup() {
        mColorControl.closeColorPickerPopup();
    }

    public void setColorSettingSelectItemEventListener(OnSelectItemEventListener listener) {
        mColorControl.setColorSettingSelectItemEventListener(listener);
    }

    public void setColorSettingVisibilityChangeListener(SettingViewListener listener) {
        mColorControl.setColorSettingVisibilityChangeListener(listener);
    }

    public void showColorSettingPopup() {
        mColorControl.showColorSettingPopup();
    }

    public boolean isColorSettingPopupVisible() {
        return mColorControl != null && mColorControl.isColorSettingPopupVisible();
    }

    public void closeColorSettingPopup() {
        mColorControl.closeColorSettingPopup();
    }

    public void setEyedropperVisibilityChangedListener(SettingViewListener listener) {
        mColorControl.setEyedropperVisibilityChangedListener(listener);
    }

    public void showColorSpoid() {
        mColorControl.showColorSpoid();
    }

    public void hideColorSpoid() {
        mColorControl.hideColorSpoid();
    }

    /**
     * Two names for one action: hideEyedropper ends in the control's hideColorSpoid, and
     * isColorSpoidVisible answers through isEyedropperVisible.
     */
    public void hideEyedropper() {
        hideColorSpoid();
    }

    public boolean isColorSpoidVisible() {
        return isEyedropperVisible();
    }

    public boolean isEyedropperVisible() {
        return mColorControl != null && mColorControl.isEyedropperVisible();
    }

    /** The colour the eyedropper picked; it becomes the popup's colour. */
    public void setEyedropperColor(int color) {
        // The tap is logged before the colour is handed to the control.
        if (mLoggingListener != null) {
            mLoggingListener.onEyedropperHandlerTapped();
        }
        mColorControl.setEyedropperColor(color);
    }

    public int getEyedropperColor() {
        return mColorControl.getEyedropperColor();
    }

    @Override
    public void close() {
        // The control is closed only if it was built. The listeners are cleared next so no late
        // event reaches the owner, and the parent close detaches the view last.
        if (mColorControl != null) {
            mColorControl.close();
        }
        mColorChangeListener = null;
        mLoggingListener = null;
        mPaletteChangedListener = null;
        super.close();
    }
}
