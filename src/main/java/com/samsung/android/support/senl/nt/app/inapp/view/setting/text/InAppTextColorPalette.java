package com.samsung.android.support.senl.nt.app.inapp.view.setting.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;
import com.samsung.android.support.senl.nt.app.inapp.view.winset.palette.RoundedPaletteContainerView;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;

import java.util.List;

/**
 * Manages the creation and logical operations of the text *Foreground* color palette.
 *
 */
public class InAppTextColorPalette extends InAppPaletteCreator {
    private static final String TAG = "InAppTextColorPalette";

    /**
     * Set only after create succeeds. It is null before that, and a create call with a null or
     * empty list leaves it unchanged.
     */
    private List<Integer> mPaletteList;

    /**
     * Constructor.
     *
     * @param context            The context used for resources and inflation.
     * @param pickerSelector     The view that indicates color picker selection.
     * @param titleColorBar      The bar that shows the selected color.
     * @param itemActionListener The listener for palette item click events.
     */
    public InAppTextColorPalette(@NonNull final Context context,
                                  @NonNull final View pickerSelector,
                                  @NonNull final ImageView titleColorBar,
                                  @NonNull final OnItemActionListener itemActionListener) {
        super(context, pickerSelector, titleColorBar, itemActionListener);
    }

    /**
     * Populates the internal SpenColorPaletteData for the given palette IDs.
     */
    private void initColorInPalette(final List<Integer> paletteList, final boolean isDeX) {
        final SpenColorPaletteUtil spenColorPaletteUtil = new SpenColorPaletteUtil(mContext);

        mColorPaletteData.clear();
        // 1. Create the list of SpenColorPaletteData based on the palette IDs.
        for (final int paletteId : paletteList) {
            final SpenColorPaletteData data = new SpenColorPaletteData();
            // data.index holds the palette id, while the list position is the container position.
            // setSelectedColor and updateColor use the position.
            data.index = paletteId;
            mColorPaletteData.add(data);
        }

        // 2. Populate the missing Color Table details (values, names, etc.) in mColorPaletteData.
        spenColorPaletteUtil.getColorTables(mColorPaletteData);

        // 3. Update palette items with colors and names.
        final int paletteCount = mColorPaletteData.size();
        for (int i = 0; i < paletteCount; i++) {
            final SpenColorPaletteData data = mColorPaletteData.get(i);
            // Each palette shows themeValues in DeX and values otherwise. The names array is read
            // with the same index.
            final int itemCount = data.values.length;
            for (int j = 0; j < itemCount; j++) {
                mPaletteContainerViewList.get(i)
                        .setColor(j, isDeX ? data.themeValues[j] : data.values[j], data.names[j]);
            }
        }
    }

    /**
     * Creates and initializes the underlying data structures and UI views for the color palette.
     *
     * @param paletteList The list of palette IDs to be displayed.
     * @param isDeX       Flag indicating if the current display mode is DeX.
     */
    public void create(final List<Integer> paletteList, final boolean isDeX) {
        // Default Palette id and color index value.
        mCurrentPaletteId = 0;
        // Reset before the empty check, so even a failed create leaves item 0 of palette 0 as the
        // current selection.
        mCurrentColorIndex = 0;

        // On a null or empty list, the views and palette data from any previous create are kept.
        if (paletteList == null || paletteList.isEmpty()) {
            InAppLogger.e(TAG, "create# fail - paletteList is empty.");
            return;
        }

        // Initialize the palette container first.
        final int requestedSize = paletteList.size();
        // Containers must exist before initColorInPalette, which writes into
        // mPaletteContainerViewList by position.
        initPaletteContainerViewList(requestedSize);

        // Populate the palette with the actual colors and names.
        initColorInPalette(paletteList, isDeX);

        // Set value lastly.
        mPaletteList = paletteList;
    }

    /**
     * Returns the current list of palette IDs used by the palette creator.
     *
     * @return The list of palette IDs.
     */
    public List<Integer> getPaletteList() {
        return mPaletteList;
    }

    /**
     * Sets the selected palette and color index, updating the UI (Color Bar and Selector state).
     * Implements logic to deselect the previously selected item.
     *
     * @param paletteId   The ID of the palette where the color is located.
     * @param colorIndex  The index of the selected color within the palette.
     */
    @Override
    public void setSelectedColor(final int paletteId, final int colorIndex) {
        InAppLogger.i(TAG,
                "setSelectedColor# paletteId= " + paletteId + ", colorIndex= " + colorIndex);

        // The previous item is cleared only if it differs in palette or index. Reselecting the
        // same item leaves it marked.
        if (mCurrentColorIndex == COLOR_PICKER_INDEX) {
            updatePickerSelection(false);
        } else if (mCurrentColorIndex >= 0 && (mCurrentPaletteId != paletteId
                || mCurrentColorIndex != colorIndex)) {
            getPaletteContainerViewList().get(mCurrentPaletteId).updatePaletteItem(mCurrentColorIndex,
                    false, true);
        }
        // paletteId is a position in mColorPaletteData, not SpenColorPaletteData.index.
        mCurrentPaletteId = paletteId;
        mCurrentColorIndex = colorIndex;

        if (mCurrentColorIndex == COLOR_PICKER_INDEX) {
            updatePickerSelection(true);
        } else {
            mCurrentColor = getColorPaletteData().get(mCurrentPaletteId).values[mCurrentColorIndex];
            getPaletteContainerViewList().get(mCurrentPaletteId)
                    .updatePaletteItem(mCurrentColorIndex, true, true);
        }

        // With the picker index, the bar shows the last mCurrentColor, such as an unmatched color
        // passed to updateColor.
        mTitleColorBar.setImageTintList(ColorStateList.valueOf(mCurrentColor));
    }

    /**
     * Updates the UI state (color bar and palette item selection) based on an external color change.
     * When the color is not found in any palette, the color picker item is selected.
     *
     * @param color The new color value to be applied.
     */
    @Override
    public void updateColor(int color) {
        mCurrentColor = color;
        boolean isNotContain = true;
        // Palettes are scanned in order and only the inner loop breaks. When a color appears in
        // several palettes, setSelectedColor runs for each match and the last one stays selected.
        final int paletteCount = getColorPaletteData().size();
        for (int paletteId = 0; paletteId < paletteCount; paletteId++) {
            final SpenColorPaletteData paletteData = getColorPaletteData().get(paletteId);
            for (int colorIndex = 0; colorIndex < DEFAULT_PALETTE_ITEM_COUNT; colorIndex++) {
                if (paletteData.values[colorIndex] == color) {
                    setSelectedColor(paletteId, colorIndex);
                    isNotContain = false;
                    break;
                }
            }
        }
        // Unmatched colors select the picker under palette 0. mCurrentColor already holds the
        // color, so the title bar shows it.
        if (isNotContain) {
            setSelectedColor(0, COLOR_PICKER_INDEX);
        }
    }
}
