/*
 * Holds a list of pen infos and one current pen, and builds a button per pen, a size slider, an
 * opacity slider and the inherited colour control. Slider and colour edits change only
 * mCurrentInfo and report a new info built from it to the pen info listener; the list entry for
 * that pen is brought up to date when another pen is chosen or setInfo names it. updateViews
 * pushes mCurrentInfo into every widget under the inherited mUpdating flag. Until setPenInfoList
 * or setInfo gives a current pen, the sliders and colour picks change nothing.
 */
package com.samsung.android.sdk.pen.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenRectColorLayout;
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener;
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo;
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity;

import java.util.ArrayList;
import java.util.List;

/**
 * The full pen setting panel: the pens to choose from, size and opacity sliders, and the colour
 * view (palette, recent colours, picker, colour sets, eyedropper). Every change goes into the
 * current pen's info, which is reported to the pen info listener.
 */
public class SpenSettingPenLayout extends SpenColorControlPopupLayout {
    public interface LoggingListener extends SpenColorControlPopupLayout.LoggingListener {
    }

    public interface SpenPaletteChangedListener extends PaletteChangedListener {
    }

    public interface PaletteActionListener {
        void onPageChanged(int position);
    }

    public interface ColorPickerChangedListener extends ColorPickerModeChangedListener {
    }

    public interface ViewListener extends SpenPopupLayout.ViewListener {
    }

    public interface SpenColorPickerViewListener extends SettingViewListener {
    }

    public interface SpenColorSettingViewListener extends SettingViewListener {
    }

    public interface SpenPenSpuitViewListener extends SettingViewListener {
    }

    public interface SpenPenSpuitViewActionListener {
        void onCloseClicked();
    }

    /**
     * Passed to addSlider as the size slider's maximum.
     */
    private static final int MAX_SIZE_LEVEL = 100;

    /**
     * One entry per non-null pen given to setPenInfoList, in the same order as the buttons in
     * mPenButtons; updateViews pairs them by index.
     */
    private final List<SpenSettingUIPenInfo> mPenInfoList = new ArrayList<>();
    /**
     * Null until setPenInfoList or setInfo runs; every edit path checks for null first.
     */
    private SpenSettingUIPenInfo mCurrentInfo;
    /**
     * True by default, so the close button hides the panel unless setSelfClose(false) is called.
     */
    private boolean mSelfClose = true;

    private final Button mChangeUIModeButton;
    private final Button mChangeViewModeButton;
    private final ToggleButton mFavoriteButton;
    private final LinearLayout mPenRow;
    private final LinearLayout mPenButtons;
    private final SeekBar mSizeSlider;
    private final SeekBar mOpacitySlider;
    private final SpenRectColorLayout mColorView;

    private PenInfoChangedListener mPenInfoChangedListener;
    private SpenPenSpuitViewActionListener mPenSpuitActionListener;

    public SpenSettingPenLayout(Context context, ViewGroup parentLayout, List<Integer> paletteList,
            List<SpenHSVColor> recentList, SpenColorSettingInfo colorSettingInfo, boolean isSupportEyedropper) {
        // Delegates with a null disable list.
        this(context, parentLayout, paletteList, recentList, colorSettingInfo, isSupportEyedropper, null);
    }

    /**
     * @param parentLayout the canvas's container: the caller adds the panel to it, and the
     *                     eyedropper picks from it
     * @param disableFeatureList the pens whose extra features the vendor's panel leaves out; this
     *                           panel offers no extra features
     */
    public SpenSettingPenLayout(Context context, ViewGroup parentLayout, List<Integer> paletteList,
            List<SpenHSVColor> recentList, SpenColorSettingInfo colorSettingInfo, boolean isSupportEyedropper,
            List<String> disableFeatureList) {
        super(context);
        // Both header buttons start hidden and show once their listener setters get a non-null
        // listener.
        mChangeUIModeButton = headerButton("Mini");
        mChangeViewModeButton = headerButton("Favorites");
        mFavoriteButton = new ToggleButton(context);
        // The toggle shows a filled star when checked and an empty one when not.
        mFavoriteButton.setTextOn("★");
        mFavoriteButton.setTextOff("☆");
        mFavoriteButton.setChecked(false);
        mFavoriteButton.setVisibility(GONE);
        addHeaderView(mFavoriteButton);
        setCloseButtonInfo(v -> {
            if (mLoggingListener != null) {
                mLoggingListener.onClosed();
            }
            // With self close off, the close button only logs and the caller decides whether to
            // hide the panel.
            if (mSelfClose) {
                setVisibility(GONE);
            }
        });
        setHeaderVisibility(false);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        setContentView(content);
        mPenRow = new LinearLayout(context);
        mPenButtons = new LinearLayout(context);
        mPenRow.addView(mPenButtons);
        content.addView(mPenRow);
        mSizeSlider = addSlider(content, MAX_SIZE_LEVEL, level -> {
            if (mCurrentInfo != null) {
                mCurrentInfo.sizeLevel = level;
                notifyPenInfoChanged();
            }
        });
        // The opacity slider runs to 255, the full range of a colour's alpha; its level is set as
        // the alpha of the current pen's colour.
        mOpacitySlider = addSlider(content, 255, alpha -> {
            if (mCurrentInfo != null) {
                mCurrentInfo.color = SpenSettingUtilOpacity.setCurrentAlpha(mCurrentInfo.color, alpha);
                notifyPenInfoChanged();
            }
        });
        mColorView = new SpenRectColorLayout(context, null, isSupportEyedropper);
        content.addView(mColorView);
        addActionRow(content);

        initColorControl(context, parentLayout, mColorView, isSupportEyedropper, paletteList, recentList,
                colorSettingInfo);
        setOnColorChangedListener((info, hsvColor, maintainAlpha) -> {
            if (mLoggingListener != null) {
                mLoggingListener.onColorSelected(Color.HSVToColor(hsvColor));
            }
            // HSVToColor gives an opaque colour; applyColor puts the pen's own alpha back on it.
            applyColor(Color.HSVToColor(hsvColor), info);
        });
    }

    private Button headerButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setVisibility(GONE);
        addHeaderView(button);
        return button;
    }

    private Button addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }

    // ---------------------------------------------------------------- pen info

    public SpenSettingUIPenInfo getInfo() {
        // Returns null while no pen is current, otherwise a new info built from the current one.
        return mCurrentInfo == null ? null : new SpenSettingUIPenInfo(mCurrentInfo);
    }

    /** Shows the given pen; a pen of the list with the same name takes its values. */
    public void setInfo(SpenSettingUIPenInfo info) {
        if (info == null) {
            return;
        }
        // The given pen becomes current even if no list entry has its name; then no pen button is
        // marked as selected.
        mCurrentInfo = new SpenSettingUIPenInfo(info);
        for (int i = 0; i < mPenInfoList.size(); i++) {
            // Every list entry with the same name is replaced, duplicates included, so returning
            // to this pen later keeps these values.
            if (mPenInfoList.get(i).name != null && mPenInfoList.get(i).name.equals(info.name)) {
                mPenInfoList.set(i, new SpenSettingUIPenInfo(info));
            }
        }
        // Only the widgets are updated; setInfo does not notify the pen info listener.
        updateViews();
    }

    public void setPenInfoList(List<SpenSettingUIPenInfo> infoList) {
        if (infoList == null) {
            return;
        }
        // The old list and its buttons are dropped together, keeping list index and button index
        // in step.
        mPenInfoList.clear();
        mPenButtons.removeAllViews();
        for (SpenSettingUIPenInfo info : infoList) {
            if (info == null) {
                continue;
            }
            final SpenSettingUIPenInfo penInfo = new SpenSettingUIPenInfo(info);
            mPenInfoList.add(penInfo);
            // The button label is the part of the name after the last dot, e.g. "a.b.Pencil" gives
            // "Pencil"; with no dot lastIndexOf gives -1 so the whole name shows, and a null name
            // gives an empty label.
            String name = penInfo.name == null ? "" : penInfo.name.substring(penInfo.name.lastIndexOf('.') + 1);
            // The button looks its pen up by the captured name, not by its position.
            addButton(mPenButtons, name, v -> selectPen(penInfo.name));
        }
        // An existing current pen is kept across list changes; only when there is none does the
        // first pen become current.
        if (mCurrentInfo == null && !mPenInfoList.isEmpty()) {
            mCurrentInfo = new SpenSettingUIPenInfo(mPenInfoList.get(0));
        }
        updateViews();
    }

    /** Makes the pen of the list with this name the current pen, with the values it last had. */
    private void selectPen(String name) {
        // Saves the outgoing pen's edits back into its list entry first, so switching back to it
        // restores its last size, colour and opacity.
        if (mCurrentInfo != null) {
            for (int i = 0; i < mPenInfoList.size(); i++) {
                if (mPenInfoList.get(i).name != null && mPenInfoList.get(i).name.equals(mCurrentInfo.name)) {
                    mPenInfoList.set(i, new SpenSettingUIPenInfo(mCurrentInfo));
                }
            }
        }
        for (SpenSettingUIPenInfo info : mPenInfoList) {
            // With duplicate names the first match becomes current; an unknown name changes no
            // current pen, though the outgoing pen's edits are already saved.
            if (info.name != null && info.name.equals(name)) {
                mCurrentInfo = new SpenSettingUIPenInfo(info);
                updateViews();
                notifyPenInfoChanged();
                return;
            }
        }
    }

    /** @param colorUIInfo the palette button the colour came from (0: none) */
    private void applyColor(int color, int colorUIInfo) {
        if (mCurrentInfo == null) {
            return;
        }
        // Keeps the pen's opacity across colour picks, e.g. alpha 128 with a picked opaque red
        // gives red at alpha 128.
        int alpha = Color.alpha(mCurrentInfo.color);
        mCurrentInfo.color = SpenSettingUtilOpacity.setCurrentAlpha(color, alpha);
        mCurrentInfo.colorUIInfo = colorUIInfo;
        // The stored HSV comes from the picked colour; mCurrentInfo.hsv must hold at least three
        // entries.
        Color.colorToHSV(color, mCurrentInfo.hsv);
        updateViews();
        notifyPenInfoChanged();
    }

    private void notifyPenInfoChanged() {
        if (mPenInfoChangedListener != null && mCurrentInfo != null) {
            // The listener gets a new info, not mCurrentInfo itself.
            mPenInfoChangedListener.onPenInfoChanged(new SpenSettingUIPenInfo(mCurrentInfo));
        }
    }

    private void updateViews() {
        if (mCurrentInfo == null) {
            return;
        }
        mUpdating = true;
        mSizeSlider.setProgress(mCurrentInfo.sizeLevel);
        mOpacitySlider.setProgress(Color.alpha(mCurrentInfo.color));
        // Stops at the shorter of buttons and list, and marks each button whose pen name matches
        // the current pen's.
        for (int i = 0; i < mPenButtons.getChildCount() && i < mPenInfoList.size(); i++) {
            String name = mPenInfoList.get(i).name;
            mPenButtons.getChildAt(i).setSelected(name != null && name.equals(mCurrentInfo.name));
        }
        float[] hsv = new float[3];
        Color.colorToHSV(mCurrentInfo.color, hsv);
        // The palette button info goes along with the colour so the control can mark where the
        // colour came from.
        getColorControl().setColor(mCurrentInfo.colorUIInfo, hsv);
        mUpdating = false;
    }

    public void setPenInfoChangedListener(PenInfoChangedListener listener) {
        mPenInfoChangedListener = listener;
    }

    // ---------------------------------------------------------------- colour hooks

    @Override
    protected void onEyedropperClosed() {
        // The base handling runs first, then the pen spuit action listener is told that the
        // eyedropper closed.
        super.onEyedropperClosed();
        if (mPenSpuitActionListener != null) {
            mPenSpuitActionListener.onCloseClicked();
        }
    }

    public void setPaletteChangedListener(SpenPaletteChangedListener listener) {
        super.setPaletteChangedListener(listener);
    }

    public void setPaletteActionListener(PaletteActionListener listener) {
        // Swipes go to the logging listener by direction and to the given listener by page.
        mColorView.setOnPaletteSwipeListener((direction, page) -> {
            if (mLoggingListener != null) {
                mLoggingListener.onPaletteSwiped(direction);
            }
            if (listener != null) {
                listener.onPageChanged(page);
            }
        });
    }

    public void setColorPickerChangedListener(ColorPickerChangedListener listener) {
        setColorPickerViewModeChangedListener(listener);
    }

    public void setPenSpuitVisibilityChangedListener(SpenPenSpuitViewListener listener) {
        setEyedropperVisibilityChangedListener(listener);
    }

    public void setPenSpuitActionListener(SpenPenSpuitViewActionListener listener) {
        mPenSpuitActionListener = listener;
    }

    // ---------------------------------------------------------------- header and buttons

    /** Whether the close button hides the panel itself. */
    public void setSelfClose(boolean selfClose) {
        mSelfClose = selfClose;
    }

    public void setChangeUIModeButtonListener(View.OnClickListener listener) {
        mChangeUIModeButton.setOnClickListener(listener);
        mChangeUIModeButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setChangeViewModeButtonListener(View.OnClickListener listener) {
        mChangeViewModeButton.setOnClickListener(listener);
        mChangeViewModeButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /** @param isTablet whether the favourite button stands in the header (tablet) */
    public void setFavoriteButton(View.OnClickListener listener, boolean isTablet) {
        mFavoriteButton.setOnClickListener(listener);
        mFavoriteButton.setVisibility(listener == null ? GONE : VISIBLE);
        // On a phone the favourite button is moved once from the header into the pen row; once
        // moved it stays there, even if a later call passes isTablet true.
        if (!isTablet && mFavoriteButton.getParent() != mPenRow) {
            ((ViewGroup) mFavoriteButton.getParent()).removeView(mFavoriteButton);
            mPenRow.addView(mFavoriteButton);
        }
    }

    public void setFavoriteButtonChecked(boolean checked, boolean withAnimation) {
        mFavoriteButton.setChecked(checked);
    }

    /** Which parts show, as bits: 1 pens, 2 size and opacity, 4 colours. */
    public void setViewMode(int viewMode) {
        // Each bit shows one part, e.g. 5 shows the pens and colours with both sliders hidden, and
        // 7 shows everything.
        mPenRow.setVisibility((viewMode & 1) != 0 ? VISIBLE : GONE);
        mSizeSlider.setVisibility((viewMode & 2) != 0 ? VISIBLE : GONE);
        mOpacitySlider.setVisibility((viewMode & 2) != 0 ? VISIBLE : GONE);
        mColorView.setVisibility((viewMode & 4) != 0 ? VISIBLE : GONE);
    }

    // ---------------------------------------------------------------- listeners and life

    public void setLoggingListener(LoggingListener listener) {
        mLoggingListener = listener;
    }

    public void setVisibilityChangedListener(ViewListener listener) {
        super.setVisibilityChangedListener(listener);
    }

    @Override
    public void close() {
        // The base teardown runs first and the pen listeners are cleared after it.
        super.close();
        mPenInfoChangedListener = null;
        mPenSpuitActionListener = null;
    }
}
