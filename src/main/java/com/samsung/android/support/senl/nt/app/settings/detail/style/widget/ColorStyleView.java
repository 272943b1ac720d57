/*
 * Shows the page-colour palette in settings and stores the chosen colour in the "Settings" store
 * under settings_page_color. Construction builds the palette rows with PaletteCreator, reads the
 * stored colour (or the palette default), and highlights the first swatch whose value matches it,
 * or else the first swatch of row 0. A click moves the highlight, updates the row, position and
 * colour fields, stores the colour and logs an analytics event. While attached, the view also
 * listens for the dark-mode adjust preference, redrawing the default swatch and logging the new
 * setting when it changes.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.common.component.RoundedFrameLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteContainerView;
import com.samsung.android.support.senl.nt.base.winset.view.palette.PaletteCreator;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;

public class ColorStyleView extends RoundedFrameLayout {
    private static final String TAG = "ColorStyleView";
    /**
     * Holds both the palette data and the row views; the code reads the two lists with the same
     * row index.
     */
    private PaletteCreator mPalette;

    /**
     * Together with the two fields below, this tracks the highlighted swatch as a row, a position
     * in that row, and its colour value.
     */
    private int mCurrentColor;
    private int mCurrentPaletteId;
    private int mCurrentColorIndex;

    /**
     * On a dark-mode adjust change, redraws the default swatch with the current invert flag and
     * logs 1 or 0 under event 5818.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            if ("settings_page_color_adjust_in_dark_mode".equals(key)) {
                updateDefaultColorLayout();
                boolean defaultBackgroundInvert = BackgroundColorUtil.getDefaultBackgroundInvert();
                CommonSamsungAnalytics.insertLog("510", "5818", defaultBackgroundInvert ? "1" : "0");
            }
        }
    };

    public ColorStyleView(Context context) {
        super(context);
        // Every constructor runs init, so the palette is built however the view is created,
        // including from XML.
        init(context);
    }


    public ColorStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ColorStyleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public ColorStyleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Scans the rows in order and each position within a row, and the first exact match wins; for
     * example, a colour found at row 1, position 3 highlights that swatch and sets the ids to 1
     * and 3. This highlight passes false as its last argument, where a click passes true.
     */
    private void initSelectedColor() {
        int size = mPalette.getColorPaletteData().size();
        for (int i = 0; i < size; i++) {
            SpenColorPaletteData rgbData = mPalette.getColorPaletteData().get(i);
            int length = rgbData.values.length;

            boolean isFound = false;
            for (int j = 0; j < length; j++) {
                if (rgbData.values[j] == mCurrentColor) {
                    PaletteContainerView paletteContainerView = mPalette.getPaletteContainerViewList().get(i);
                    paletteContainerView.updatePaletteItem(j, true, false);
                    mCurrentPaletteId = i;
                    mCurrentColorIndex = j;
                    isFound = true;
                    break;
                }
            }

            // The inner break leaves only the position loop, so this check stops the row scan as
            // well.
            if (isFound) {
                return;
            }
        }

        // With no match, such as a stored colour absent from the palette, the first swatch of row
        // 0 is highlighted. mCurrentColor keeps the stored value, and nothing is written back.
        SepVersionLogger.logWithValue(new StringBuilder("initSelectedColor# if it don't find the color position. color : "), mCurrentColor, TAG);
        PaletteContainerView paletteContainerView = mPalette.getPaletteContainerViewList().get(0);
        paletteContainerView.updatePaletteItem(0, true, false);
        mCurrentPaletteId = 0;
        mCurrentColorIndex = 0;
    }

    private void init(Context context) {
        mPalette = new PaletteCreator(context, new PaletteCreator.OnItemActionListener() {
            @Override
            public void onPaletteClicked(int position, int subPosition) {
                setSelectedColor(position, subPosition);
            }
        });

        // Read after mPalette exists, because the fallback default comes from it, and before
        // initSelectedColor, which matches against it.
        mCurrentColor = SharedPreferencesCompat.getInstance("Settings").getInt("settings_page_color", mPalette.getDefaultColor(context));
        LayoutInflater.from(context).inflate(R.layout.settings_color_style_view, this, true);

        // Rows are built at the item size from dimension resources and with the current dark-mode
        // invert flag.
        mPalette.create(getResources().getDimensionPixelSize(R.dimen.page_color_item_width),
                getResources().getDimensionPixelSize(R.dimen.page_color_item_height),
                1.14F,
                BackgroundColorUtil.getDefaultBackgroundInvert());

        LinearLayout paletteContainer = findViewById(R.id.palette_layout);
        int marginTopBottom = getResources().getDimensionPixelSize(R.dimen.page_color_container_margin_top_bottom);
        for (PaletteContainerView paletteContainerView : mPalette.getPaletteContainerViewList()) {
            // Each row gets equal top and bottom margins before it is added to the palette
            // container.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) paletteContainerView.getLayoutParams();
            layoutParams.setMargins(0, marginTopBottom, 0, marginTopBottom);
            paletteContainerView.setLayoutParams(layoutParams);
            paletteContainer.addView(paletteContainerView);
        }

        // Runs last, because highlighting needs the row views built above.
        initSelectedColor();
    }

    private void updateDefaultColorLayout() {
        mPalette.updateDefaultColorLayout(BackgroundColorUtil.getDefaultBackgroundInvert());
    }

    private void setSelectedColor(int containerPosition, int position) {
        SepVersionLogger.logWithValues("setSelectedColor# paletteIndex=", containerPosition, " index=", position, TAG);

        // The old highlight is cleared only when a different swatch is clicked; clicking the
        // highlighted one just highlights it again.
        if (mCurrentPaletteId >= 0) {
            if (mCurrentPaletteId != containerPosition || mCurrentColorIndex != position) {
                PaletteContainerView paletteContainerView = mPalette.getPaletteContainerViewList().get(mCurrentPaletteId);
                paletteContainerView.updatePaletteItem(mCurrentColorIndex, false, true);
            }
        }

        mCurrentPaletteId = containerPosition;
        mCurrentColorIndex = position;

        // The bounds checks leave mCurrentColor unchanged for a position outside the data,
        // although the ids are already updated.
        if (mPalette.getColorPaletteData().size() > containerPosition) {
            SpenColorPaletteData rgbData = mPalette.getColorPaletteData().get(containerPosition);
            if (rgbData.values.length > position) {
                mCurrentColor = rgbData.values[position];
            }
        }

        PaletteContainerView paletteContainerView = mPalette.getPaletteContainerViewList().get(containerPosition);
        paletteContainerView.updatePaletteItem(position, true, true);
        // The stored value comes from getColor for the clicked swatch, not from mCurrentColor.
        int currentColor = mPalette.getColor(getContext(), containerPosition, position);
        SharedPreferencesCompat.getInstance("Settings").putInt("settings_page_color", currentColor);

        // Logs a for the first swatch of row 0 and b for any other swatch, under event 5817.
        boolean isDefaultColor = containerPosition == 0 && position == 0;
        CommonSamsungAnalytics.insertLog("510", "5817", isDefaultColor ? "a" : "b");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferencesCompat.getInstance("Settings").registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SharedPreferencesCompat.getInstance("Settings").unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
    }
}
