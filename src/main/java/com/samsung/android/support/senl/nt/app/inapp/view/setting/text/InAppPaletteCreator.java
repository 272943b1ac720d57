package com.samsung.android.support.senl.nt.app.inapp.view.setting.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.view.winset.palette.RoundedPaletteContainerView;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for creating color palettes in the text formatting/setting UI.
 * Provides common structure and methods for managing palette containers and color selection.
 */
public abstract class InAppPaletteCreator {

    /** Default item count of the palette */
    public static final int DEFAULT_PALETTE_ITEM_COUNT = 8;
    /**
     * Sentinel color index meaning the custom color picker is selected instead of a palette item.
     * It is negative, so it never collides with a real item index.
     */
    public static final int COLOR_PICKER_INDEX = -1;

    /**
     * One container view per palette, in the same order as mColorPaletteData. Subclasses index
     * both lists by the same position.
     */
    protected final List<RoundedPaletteContainerView> mPaletteContainerViewList = new ArrayList<>();
    protected final List<SpenColorPaletteData> mColorPaletteData = new ArrayList<>();

    protected final Context mContext;
    protected final View mPickerSelector;
    protected final ImageView mTitleColorBar;
    protected final OnItemActionListener mItemActionListener;

    /**
     * Stays null until a color is selected or passed to updateColor.
     */
    protected Integer mCurrentColor = null;
    /**
     * Both indexes start at 0, so the first item of the first palette counts as selected before
     * any call.
     */
    protected int mCurrentPaletteId;
    protected int mCurrentColorIndex;

    /**
     * Constructor.
     * Encapsulates the common initialization logic for all palette creators.
     *
     * @param context            The context used for resources and inflation.
     * @param pickerSelector     The view that indicates color picker selection.
     * @param titleColorBar      The bar that shows the selected color.
     * @param itemActionListener The listener for palette item click events.
     */
    public InAppPaletteCreator(@NonNull final Context context,
                               @NonNull final View pickerSelector,
                               @NonNull final ImageView titleColorBar,
                               @NonNull final OnItemActionListener itemActionListener) {
        mContext = context;
        mPickerSelector = pickerSelector;
        mTitleColorBar = titleColorBar;
        mItemActionListener = itemActionListener;
    }

    public @NonNull List<SpenColorPaletteData> getColorPaletteData() {
        return mColorPaletteData;
    }

    public @Nullable Integer getCurrentColor() {
        return mCurrentColor;
    }

    public @NonNull List<RoundedPaletteContainerView> getPaletteContainerViewList() {
        return mPaletteContainerViewList;
    }

    /**
     * Initializes and inflates the required number of palette container views.
     * This logic is shared between both implementations.
     *
     * @param requiredPaletteCount The number of palette container views to initialize.
     */
    public void initPaletteContainerViewList(final int requiredPaletteCount) {
        // Clearing first makes repeated calls rebuild the list rather than append to it, which
        // keeps positions aligned with the palette data.
        mPaletteContainerViewList.clear();
        final int paletteItemSize = mContext.getResources()
                .getDimensionPixelSize(R.dimen.in_app_text_mode_palette_item_size);
        for (int index = 0; index < requiredPaletteCount; index++) {
            // Inflated without a parent, so layout params from the root of the layout are not
            // applied.
            final RoundedPaletteContainerView paletteContainerView = (RoundedPaletteContainerView)
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.inapp_text_color_palette_container, null);
            paletteContainerView.setPaletteItemInfo(DEFAULT_PALETTE_ITEM_COUNT, paletteItemSize,
                    paletteItemSize, 1.13f);
            // A final copy is needed for the anonymous class, and it makes each click report its
            // own palette position rather than the loop's last value.
            final int paletteIndex = index;
            paletteContainerView.setPaletteViewContract(
                    new PaletteContainerView.PaletteViewContract() {
                        @Override
                        public void onPaletteClicked(final int colorIndex) {
                            mItemActionListener.onPaletteClicked(paletteIndex, colorIndex);
                        }
                    });
            mPaletteContainerViewList.add(paletteContainerView);
        }
    }

    /**
     * Updates the color bar, selections, and internal state for the selected color.
     *
     * @param paletteId The palette index.
     * @param colorIndex The color index.
     */
    public abstract void setSelectedColor(final int paletteId, final int colorIndex);

    /**
     * Updates the selection from an external source (e.g., current text color changes).
     *
     * @param color The new color int.
     */
    public abstract void updateColor(final int color);

    /**
     * Updates the visibility/state of the color picker trigger view.
     *
     * @param isSelected {@code true} if the color picker item is selected, otherwise {@code false}.
     */
    public void updatePickerSelection(final boolean isSelected) {
        // Scale 0 hides the selector while keeping its layout space, and scale 1 shows it again.
        // Both changes are animated.
        final float scale = isSelected ? 1f : 0f;
        mPickerSelector.animate()
                .scaleX(scale)
                .scaleY(scale)
                .start();
    }

    /**
     * Receives the palette position and item index of a tapped item. Nothing here selects the
     * item, so the listener decides whether to call setSelectedColor.
     */
    public interface OnItemActionListener {
        void onPaletteClicked(final int paletteId, final int colorIndex);
    }
}
