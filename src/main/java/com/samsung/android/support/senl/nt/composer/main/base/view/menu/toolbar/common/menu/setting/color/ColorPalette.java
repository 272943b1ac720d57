/*
 * Shows a paged grid of color swatches inside a dialog and tracks which swatch, or the separate
 * color-picker button, is selected. init builds the palette view and fills it from the given
 * palette indexes, or from a built-in background-color table. It then adds the picker button and
 * the optional setting button, selects the cell for the current color and attaches the view to the
 * preset layout, so it must run before any other method that touches the view. Each data entry
 * maps to a view slot that skips position 8, where the picker button sits. Every selection change
 * updates the current palette id and slot together and reports palette and color changes back
 * through IColorPalette.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenPaletteViewActionListener;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenPaletteViewV2;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Class for palette view of shared ColorPickerDialog and ColorPickerView
 * It includes various operations of color palette.
 */
public class ColorPalette {
    /**
     * View slot positions: slot 0 is treated as the page-background swatch, slot 8 holds the
     * color-picker button and slot 9 the color-setting button when that button is enabled.
     */
    public static final int BUTTON_PAGE_BG_POS = 0;
    public static final int BUTTON_SETTING_POS = 9;
    public static final int BUTTON_PICKER_POS = 8;
    private static final String TAG = Logger.createTag("RtColorPalette");

    private Context mContext;
    private View mDialogContainer;
    private SpenPaletteViewV2 mPaletteView;
    private List<SpenColorPaletteData> mColorPaletteData = new ArrayList<>();
    /**
     * -1 means no palette cell is selected, as when the current color came from the picker or
     * matched no swatch.
     */
    private int mCurrentPaletteId = -1;
    /**
     * A view slot rather than a data index, so from slot 9 onward it is one higher than the
     * matching index in SpenColorPaletteData.values.
     */
    private int mCurrentColorIndex = 0;
    private RelativeLayout mPresetLayout;
    private boolean mHasColorSetting = true;
    /**
     * True while the picker button is marked selected on every page, in which case no palette cell
     * is selected.
     */
    private boolean mIsSelectedColorPicker = false;
    private int mPageBgColor = Color.TRANSPARENT;
    private boolean mDarkMode = false;
    private ColorContract.IColorPalette mColorPopupContract;
    /**
     * Compared against each palette's normal values, never the dark-theme values, which are only
     * used for drawing.
     */
    private int mCurrentColor;

    /**
     * Constructor for initializing ColorPalette.
     */
    public ColorPalette(Context context, ColorContract.IColorPalette colorPopupContract) {
        mContext = context;
        mColorPopupContract = colorPopupContract;
    }

    /**
     * Lets callers pass SDK palette actions through a type of this package; it adds no methods of
     * its own.
     */
    public interface OnPaletteActionListener extends SpenPaletteViewActionListener {
    }

    /**
     * Select the given color in palette, or the color picker button if the palette doesn't contain it.
     *
     * @return false if the given color is already the current color.
     */
    public boolean setCurrentColor(int color) {
        // An unchanged color returns early, so the current selection and page stay as they are.
        if (mCurrentColor == color) {
            ComposerLogger.appendAndLog(new StringBuilder("setCurrentColor fail, same color : "), mCurrentColor, TAG);
            return false;
        }
        mCurrentColor = color;
        // The old selection, either a palette cell or the picker button, is cleared first so only
        // the new one stays highlighted.
        clearSelectionOnPalette();
        try {
            Pair<Integer, Integer> position = findPaletteIndexBy(color);
            // Data index to slot: index 7 stays 7, while index 8 becomes slot 9 because slot 8
            // holds the picker button.
            int slot = position.second >= BUTTON_PICKER_POS ? position.second + 1 : position.second;
            mPaletteView.setSelected(position.first, slot, true, true);
            // The second argument is true only when the color lies on a different palette than the
            // current one.
            mPaletteView.setPage(position.first, mCurrentPaletteId != position.first);
            setCurrentPaletteId(position.first);
            mCurrentColorIndex = slot;
        } catch (NoSuchElementException e) {
            setSelectedColorPicker(true);
        }
        return true;
    }

    /**
     * Clear selected effect for selected color.
     */
    private void clearSelectionOnPalette() {
        // Only one of the two can be selected at a time, so the flag decides which one to clear.
        if (mIsSelectedColorPicker) {
            setSelectedColorPicker(false);
        } else {
            mPaletteView.setSelected(mCurrentPaletteId, mCurrentColorIndex, false, false);
        }
    }

    /**
     * find paletteId of matched color in palette
     */
    private Pair<Integer, Integer> findPaletteIndexBy(int color) {
        // Palettes are scanned in order and then each palette's values, and the first match wins,
        // so a color listed twice resolves to the lowest palette and index.
        for (int paletteNum = 0; paletteNum < mColorPaletteData.size(); paletteNum++) {
            SpenColorPaletteData pM = mColorPaletteData.get(paletteNum);
            for (int paletteIndex = 0; paletteIndex < pM.values.length; paletteIndex++) {
                if (color == pM.values[paletteIndex]) {
                    return new Pair<>(paletteNum, paletteIndex);
                }
            }
        }
        // setCurrentColor catches this exception and falls back to selecting the picker button.
        throw new NoSuchElementException("not found " + Integer.toHexString(color) + " in palette");
    }

    /**
     * Set String and icon in palette
     */
    private void setButtonInPalette() {
        // Every palette page gets the picker button, and the setting button is added only when it
        // was enabled in init.
        if (mColorPaletteData != null) {
            int paletteCount = mColorPaletteData.size();
            for (int i = 0; i < paletteCount; i++) {
                mPaletteView.setResource(i, BUTTON_PICKER_POS, R.drawable.color_rect_setting_icon_bg, R.string.pen_string_color_picker);
                if (mHasColorSetting) {
                    mPaletteView.setResource(i, BUTTON_SETTING_POS, R.drawable.note_handwriting_setting_color_02, R.string.pen_string_select_color_set_to_show);
                }
            }
        }
    }

    /**
     * Apply color and name to palette.
     */
    private void setColorInPalette(List<Integer> paletteList) {
        SpenColorPaletteUtil colorUtil = new SpenColorPaletteUtil(mContext);
        // Entries are rebuilt from scratch with only their index set; getColorTables then fills in
        // their values, theme values and names.
        mColorPaletteData.clear();

        for (Integer index : paletteList) {
            SpenColorPaletteData paletteData = new SpenColorPaletteData();
            paletteData.index = index;
            mColorPaletteData.add(paletteData);
        }

        // If the SDK utility did not finish initialising, the entries keep only their index and no
        // swatch colors are drawn.
        if (!colorUtil.isInitComplete()) {
            LoggerBase.d(TAG, "setColorInPalette# SpenColorSettingUtil has problem.");
            return;
        }
        colorUtil.getColorTables(mColorPaletteData);
        float[] color = new float[3];
        int palC = mColorPaletteData.size();
        for (int i = 0; i < palC; i++) {
            SpenColorPaletteData paletteData = mColorPaletteData.get(i);

            int valLen = paletteData.values.length;
            for (int j = 0; j < valLen; j++) {
                // Dark mode draws the theme variant, but the normal value stays in values, which
                // matching and setSelectedColor use.
                Color.colorToHSV(mDarkMode ? paletteData.themeValues[j] : paletteData.values[j], color);
                int colorPosition = j;
                if (colorPosition >= BUTTON_PICKER_POS) {
                    colorPosition++;
                }
                mPaletteView.setColor(i, colorPosition, color, paletteData.names[j]);
            }
        }
    }

    /**
     * Set palette id in palette.
     */
    private void setCurrentPaletteId(int paletteId) {
        mCurrentPaletteId = paletteId;
        mColorPopupContract.notifyChangedPaletteId(mCurrentPaletteId);
    }

    /**
     * Sets default colors of text background in palette.
     */
    private void setDefaultColorInPalette() {
        mColorPaletteData.clear();

        SpenColorPaletteData paletteData = new SpenColorPaletteData();
        paletteData.index = 0;
        paletteData.nameId = R.array.rich_text_bg_color_spen_setting_name;
        paletteData.valueId = R.array.rich_text_bg_color_spen_setting;
        // Built from app resources instead of SDK tables, as a single palette with id 0.
        paletteData.values = mPaletteView.getResources().getIntArray(paletteData.valueId);
        paletteData.themeValues = mPaletteView.getResources().getIntArray(R.array.rich_text_bg_color_spen_setting_Theme);
        paletteData.names = mPaletteView.getResources().getStringArray(R.array.rich_text_bg_color_spen_setting_default_name);
        int valLen = paletteData.values.length;
        float[] color = new float[3];
        for (int j = 0; j < valLen; j++) {
            // Slot 0 shows the page background color read in init rather than its table value, and
            // the other slots follow the same dark-mode choice as setColorInPalette.
            Color.colorToHSV((j == 0) ? mPageBgColor : (mDarkMode ? paletteData.themeValues[j] : paletteData.values[j]), color);
            int colorPosition = j;
            if (colorPosition >= BUTTON_PICKER_POS) {
                colorPosition++;
            }
            mPaletteView.setColor(0, colorPosition, color, paletteData.names[j]);
        }
        mColorPaletteData.add(paletteData);
    }

    /**
     * Sets selected palette from given current color.
     * <li>If not exist current color in palette, then set selected color picker button.
     */
    private void setSelectedColorByColor() {
        // Used right after the palette is built, so unlike setCurrentColor there is no old
        // selection to clear and the page is set with false.
        for (int i = 0, palC = mColorPaletteData.size(); i < palC; i++) {
            SpenColorPaletteData paletteData = mColorPaletteData.get(i);
            for (int j = 0, valLen = paletteData.values.length; j < valLen; j++) {
                int position = j;
                if (position >= BUTTON_PICKER_POS) {
                    position++;
                }
                int color = paletteData.values[j];
                // Without the setting button, slots 0 and 9 are matched as color 0 instead of
                // their table values, and because slot 0 is checked first, a current color of 0
                // selects slot 0 of the first palette.
                if (!mHasColorSetting && position == BUTTON_SETTING_POS) {
                    color = 0;
                }
                if (!mHasColorSetting && position == BUTTON_PAGE_BG_POS) {
                    color = 0;
                }

                if (color == mCurrentColor) {
                    mPaletteView.setSelected(i, position, true, false);
                    mPaletteView.setPage(i, false);
                    setCurrentPaletteId(i);
                    mCurrentColorIndex = position;
                    return;
                }
            }
        }
        // No match anywhere: show the first page, select the picker button and report palette id
        // -1.
        mPaletteView.setPage(0, false);
        setSelectedColorPicker(true);
        setCurrentPaletteId(-1);
    }

    /**
     * The picker slot is set on every page so the selection looks the same whichever page is
     * shown.
     */
    private void setSelectedColorPicker(boolean selected) {
        mIsSelectedColorPicker = selected;
        if (mColorPaletteData != null) {
            for (int i = 0, palC = mColorPaletteData.size(); i < palC; i++) {
                mPaletteView.setSelected(i, BUTTON_PICKER_POS, selected, false);
            }
        }
    }

    /**
     * Rebuilds the pages for a new list of palette indexes, then reselects the existing current
     * color or falls back to the picker button.
     */
    public void changeTable(List<Integer> paletteList) {
        mPaletteView.setPaletteInfo(paletteList.size());
        setColorInPalette(paletteList);
        setButtonInPalette();
        setSelectedColorByColor();
    }

    /**
     * Check mColorPaletteData and return result of it.
     */
    public boolean checkColorPaletteData() {
        return mColorPaletteData != null && !mColorPaletteData.isEmpty();
    }

    /**
     * Initialize ColorPalette.
     *
     * @param dialogContainer      Layout including the preset color layout.
     * @param mColorPaletteList    Indexes of the palettes to show.
     * @param mCurrentColor        Color value currently applied to the text.
     * @param mCurrentPaletteId    Palette ID currently applied to the text.
     * @param isColorSettingButton Add button that shows and modify preset.
     */
    public void init(View dialogContainer, List<Integer> mColorPaletteList, int mCurrentColor, int mCurrentPaletteId, boolean isColorSettingButton) {
        mDialogContainer = dialogContainer;
        this.mCurrentColor = mCurrentColor;
        mHasColorSetting = isColorSettingButton;
        mDarkMode = mColorPopupContract.isComposerViewDarkTheme();
        mPageBgColor = mColorPopupContract.getBackgroundColor();
        // A new palette view is created on every call and later added to the preset layout.
        mPaletteView = new SpenPaletteViewV2(mContext);
        mPaletteView.setPaletteCornerRadius(mContext.getResources()
                .getDimensionPixelSize(R.dimen.comp_rt_popup_text_style_palette_radius));

        // A null or empty list falls back to the single built-in background-color palette.
        if (mColorPaletteList != null && !mColorPaletteList.isEmpty()) {
            mPaletteView.setPaletteInfo(mColorPaletteList.size());
            setColorInPalette(mColorPaletteList);
        } else {
            mPaletteView.setPaletteInfo(1);
            setDefaultColorInPalette();
        }

        setButtonInPalette();
        setSelectedColorByColor();

        // The parameter shadows the field: with -1 the id found by setSelectedColorByColor is kept
        // and reported again, otherwise the given id replaces it and its page is shown without a
        // callback.
        if (mCurrentPaletteId == -1) {
            mColorPopupContract.notifyChangedPaletteId(this.mCurrentPaletteId);
        } else {
            this.mCurrentPaletteId = mCurrentPaletteId;
            mPaletteView.setPage(mCurrentPaletteId, false);
        }

        // The container must contain preset_color_layout, which receives the palette view.
        mPresetLayout = mDialogContainer.findViewById(R.id.preset_color_layout);
        mPresetLayout.addView(mPaletteView);
    }

    /**
     * Apply color of ColorPicker to ColorPalette view.
     */
    public void onColorChangedByPicker(int color) {
        // A picker color is not matched against the swatches here: the picker button is selected,
        // any selected palette cell is cleared and the palette id becomes -1.
        mCurrentColor = color;
        setSelectedColorPicker(true);
        if (mCurrentPaletteId != -1) {
            mPaletteView.setSelected(mCurrentPaletteId, mCurrentColorIndex, false, false);
            setCurrentPaletteId(-1);
        }
    }

    /**
     * Set listener to SpenPaletteView.
     */
    public void setPaletteActionListener(OnPaletteActionListener listener) {
        mPaletteView.setPaletteActionListener(listener);
    }

    /**
     * Set selected color based on text color or BG color in palette and apply these effect.
     */
    public void setSelectedColor(int paletteId, int colorId, boolean isBGEnable) {
        // colorId is a view slot position, so the picker button's selection is cleared before a
        // palette cell is selected.
        if (mIsSelectedColorPicker) {
            setSelectedColorPicker(false);
        }

        mPaletteView.setSelected(paletteId, colorId, true, true);
        // The previous cell is deselected only when it differs from the new one, so tapping the
        // selected cell again keeps it selected.
        if (mCurrentPaletteId != -1 && (mCurrentPaletteId != paletteId || mCurrentColorIndex != colorId)) {
            mPaletteView.setSelected(mCurrentPaletteId, mCurrentColorIndex, false, false);
        }
        setCurrentPaletteId(paletteId);
        mCurrentColorIndex = colorId;

        // Without the setting button, slots 9 and 0 give color 0, matching how
        // setSelectedColorByColor treats them.
        if ((!mHasColorSetting) && colorId == BUTTON_SETTING_POS) {
            mCurrentColor = 0x000000;
        } else if ((!mHasColorSetting) && colorId == BUTTON_PAGE_BG_POS) {
            mCurrentColor = 0x000000;
        } else if (mColorPaletteData.size() > paletteId) {
            SpenColorPaletteData colorPaletteData = mColorPaletteData.get(paletteId);
            // Slot back to data index: slot 10 becomes index 9, while slots up to 8 are left
            // unchanged.
            if (colorId > BUTTON_PICKER_POS) {
                colorId -= 1;
            }
            // An out-of-range index keeps the previous color, which is still reported below.
            if (colorPaletteData.values.length > colorId) {
                mCurrentColor = colorPaletteData.values[colorId];
                mPaletteView.announceForAccessibility(colorPaletteData.names[colorId].toString() + ", "
                        + mContext.getResources().getString(R.string.rich_text_font_color_popup_selected));
            }
        }
        // The callback fires even when the color did not change.
        mColorPopupContract.notifyChangedColor(mCurrentColor);
    }
}
