package com.samsung.android.support.senl.nt.app.inapp.view.setting.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.ResourcesUtils;
import com.samsung.android.support.senl.nt.app.inapp.view.winset.palette.RoundedPaletteContainerView;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;

/**
 * Manages the creation and logical operations of the text *Background* color palette.
 */
public class InAppTextBgColorPalette extends InAppPaletteCreator {
    private static final String TAG = "InAppTextBgColorPalette";

    /**
     * Color actually shown by item 0. It can differ from the page color passed in, because in DeX
     * the default background is replaced by black.
     */
    private int mPageBgColor;

    /**
     * Constructor.
     *
     * @param context            The context used for resources and inflation.
     * @param pickerSelector     The view that indicates color picker selection.
     * @param titleColorBar      The bar that shows the selected color.
     * @param itemActionListener The listener for palette item click events.
     */
    public InAppTextBgColorPalette(@NonNull final Context context,
                                     @NonNull final View pickerSelector,
                                     @NonNull final ImageView titleColorBar,
                                     @NonNull final OnItemActionListener itemActionListener) {
        super(context, pickerSelector, titleColorBar, itemActionListener);
    }

    /**
     * Populates the internal SpenColorPaletteData for background color.
     *
     * @param pageBgColor The current page's background color for the 'No Color' theme handling.
     * @param isDeX       Flag indicating if the current display mode is DeX.
     */
    private void setDefaultColorInPalette(final int pageBgColor, final boolean isDeX) {
        // Rebuilt from resources on every create, so the list always holds exactly one palette.
        mColorPaletteData.clear();
        final SpenColorPaletteData data = new SpenColorPaletteData();
        data.index = 0;
        data.nameId = R.array.rich_text_bg_color_spen_setting_name;
        data.valueId = R.array.rich_text_bg_color_spen_setting;
        data.values = mContext.getResources().getIntArray(data.valueId);
        data.themeValues = mContext.getResources()
                .getIntArray(R.array.rich_text_bg_color_spen_setting_Theme);
        data.names = mContext.getResources()
                .getStringArray(R.array.rich_text_bg_color_spen_setting_default_name);
        mColorPaletteData.add(data);
        // Item 0 is drawn from the page background, not from the resource arrays, which is why the
        // loop below starts at 1. The container must already exist, so this requires
        // initPaletteContainerViewList(1) first.
        updatePageBgColor(pageBgColor, isDeX);

        // Update palette items with colors and names.
        final int itemCount = data.values.length;
        for (int i = 1; i < itemCount; i++) {
            mPaletteContainerViewList.get(0)
                    .setColor(i, isDeX ? data.themeValues[i] : data.values[i], data.names[i]);
        }

        // Special handling for the last item of the background color palette:
        // it uses a resource (drawable) so that only a border is shown.
        if (isDeX) {
            // In DeX this replaces the color that the loop set on the last item.
            mPaletteContainerViewList.get(0)
                    .setResource(itemCount - 1, R.drawable.in_app_text_palette_bg_with_stroke, "");
            mPaletteContainerViewList.get(0).updateSelector(itemCount - 1, false);
        }
    }

    /**
     * Creates a single palette container view for background colors.
     *
     * @param pageBgColor The current page's background color.
     * @param isDeX       Flag indicating if the current display mode is DeX.
     */
    public void create(final int pageBgColor, final boolean isDeX) {
        // Initialize the palette container view (always only one for background color).
        initPaletteContainerViewList(1);

        // Populate the palette with data.
        setDefaultColorInPalette(pageBgColor, isDeX);
    }

    @Override
    public void setSelectedColor(final int paletteId, final int colorIndex) {
        InAppLogger.i(TAG, "setSelectedColor# colorIndex=" + colorIndex);

        // Unselect the previous choice before moving. The picker selector is scaled away, or the
        // previous item is cleared unless it is the one being selected again.
        if (mCurrentColorIndex == COLOR_PICKER_INDEX) {
            updatePickerSelection(false);
        } else if (mCurrentColorIndex >= 0 && mCurrentColorIndex != colorIndex) {
            getPaletteContainerViewList().get(0).updatePaletteItem(mCurrentColorIndex, false, true);
        }
        mCurrentColorIndex = colorIndex;

        // For the picker index, mCurrentColor keeps its earlier value, such as the color passed to
        // updateColor.
        if (mCurrentColorIndex == COLOR_PICKER_INDEX) {
            updatePickerSelection(true);
        } else {
            mCurrentColor = getColorPaletteData().get(0).values[mCurrentColorIndex];
            getPaletteContainerViewList().get(0).updatePaletteItem(mCurrentColorIndex, true, true);
        }

        // The index 0 color shows the page background color.
        mTitleColorBar.setImageTintList(
                ColorStateList.valueOf(colorIndex == 0 ? mPageBgColor : mCurrentColor));
    }

    @Override
    public void updateColor(int color) {
        mCurrentColor = color;
        final SpenColorPaletteData paletteData = getColorPaletteData().get(0);
        boolean isNotContain = true;
        // Only the first DEFAULT_PALETTE_ITEM_COUNT (8) values are searched, so values must hold
        // at least 8 entries. The first match wins.
        for (int colorIndex = 0; colorIndex < DEFAULT_PALETTE_ITEM_COUNT; colorIndex++) {
            if (paletteData.values[colorIndex] == color) {
                setSelectedColor(0, colorIndex);
                isNotContain = false;
                break;
            }
        }
        if (isNotContain) {
            // A color not found in the palette selects the picker. mCurrentColor already holds it,
            // so the title bar shows that color.
            setSelectedColor(0, COLOR_PICKER_INDEX);
        }
    }

    /**
     * Updates the first item of the palette to reflect the current page background color.
     * Handles the special case of the default background color.
     *
     * @param pageBgColor The current page's background color.
     * @param isDeX    Flag indicating if the current display mode is DeX.
     */
    public void updatePageBgColor(int pageBgColor, final boolean isDeX) {
        // Captured before item 0 is redrawn, so its selection state survives the update.
        boolean isSelected = (mCurrentColorIndex == 0);

        // In DeX the default background is replaced by black, so mPageBgColor then stores black
        // rather than the default color.
        if (pageBgColor == ResourcesUtils.getDefaultBackgroundColor(mContext.getResources())) {
            if (isDeX) {
                // In DeX mode, the default background is shown with the black background color.
                pageBgColor = mContext.getColor(R.color.background_color_black);
                mPaletteContainerViewList.get(0).setColor(0, pageBgColor, isSelected);
            } else {
                // In non-DeX mode, a stroke drawable is used to show the default (white) background.
                mPaletteContainerViewList.get(0)
                        .setResource(0, R.drawable.in_app_text_palette_bg_with_stroke, "",
                        isSelected);
            }
            // The second argument is false only for the non-DeX default stroke item. DeX and
            // general colors pass true.
            mPaletteContainerViewList.get(0).updateSelector(0, isDeX);
        } else {
            // General color: color property of the container view is set directly.
            mPaletteContainerViewList.get(0).setColor(0, pageBgColor, isSelected);
            mPaletteContainerViewList.get(0).updateSelector(0, true);
        }

        // Remember the color shown by the first item.
        mPageBgColor = pageBgColor;

        // The title bar shows the page color only while item 0 is selected.
        if (isSelected) {
            mTitleColorBar.setImageTintList(ColorStateList.valueOf(mPageBgColor));
        }
    }
}
