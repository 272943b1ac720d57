/*
 * Builds a vertical layout of three rows: a SpenPaletteViewV2 with one page per colour-set id, a
 * row of up to six recent-colour swatches, and text buttons that pass their button type to the
 * action listener. Tapping a palette button reads that page's colour table again, stores the
 * colour with its colorUIInfo, and notifies the colour listener; picker, eyedropper and recent
 * colours arrive through the same changeColor path with colorUIInfo 0. The current page, colour
 * and theme are shared state: changing the page, the palette list or the theme runs setColor
 * again, so the selection frame follows the colour shown.
 */
package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing a colour: the palette (one page for each chosen colour set), the recent colours, and
 * buttons for the colour picker, the eyedropper and the colour sets. A colour chosen here, or
 * handed in from the picker or the eyedropper, is reported with where it came from (colorUIInfo:
 * the palette button, (page + 1) * 256 + index, or 0).
 */
public class SpenRectColorLayout extends LinearLayout {
    private static final int RECENT_COLOR_COUNT = 6;

    private final SpenPaletteViewV2 mPaletteView;
    private final LinearLayout mRecentRow;
    private final List<Integer> mPaletteList = new ArrayList<>();
    private final List<SpenHSVColor> mRecentColors = new ArrayList<>();
    private final float[] mHsv = new float[3];
    private int mColorUIInfo;
    private int mCurrentPage;
    private int mColorTheme;
    private OnColorChangeListener mColorChangeListener;
    private OnPaletteSwipeListener mPaletteSwipeListener;
    private OnActionButtonListener mActionButtonListener;

    public SpenRectColorLayout(Context context, AttributeSet attrs, boolean isSupportEyedropper) {
        this(context, attrs, isSupportEyedropper, 0);
    }

    /** @param layoutId the vendor's layout of the colour view; this one is built in code */
    public SpenRectColorLayout(Context context, AttributeSet attrs, boolean isSupportEyedropper, int layoutId) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPaletteView = new SpenPaletteViewV2(context);
        mPaletteView.setId(R.id.palette_list);
        mPaletteView.setPaletteActionListener(new SpenPaletteViewActionListener() {
            @Override
            public void onButtonClick(int pageIndex, int index, boolean isSelected) {
                // A page's table may hold fewer colours than the view's ten buttons; a tap on a
                // button past its end reports no colour, but onColorButtonClicked still runs.
                // Example: page 1, button 3 gives (2 << 8) | 3 = 515, which carries no from-type
                // bits in the SpenPaletteDefine sense.
                int[] colors = colors(pageIndex);
                if (colors != null && index < colors.length) {
                    float[] hsv = new float[3];
                    Color.colorToHSV(colors[index], hsv);
                    changeColor(((pageIndex + 1) << 8) | index, hsv);
                }
                onColorButtonClicked(pageIndex, index, isSelected);
            }

            @Override
            public void onPaletteSwipe(int pageIndex, int direction) {
                // Switches the current page before telling the listener; the listener receives
                // direction first, then page.
                setPalette(pageIndex);
                if (mPaletteSwipeListener != null) {
                    mPaletteSwipeListener.onPaletteSwipe(direction, pageIndex);
                }
            }
        });
        addView(mPaletteView);
        mRecentRow = new LinearLayout(context);
        mRecentRow.setId(R.id.pen_recent_view);
        addView(mRecentRow);
        LinearLayout buttons = new LinearLayout(context);
        // Button order is picker, then eyedropper (only when supported), then the colour-set
        // setting.
        addActionButton(buttons, R.string.pen_string_color_picker, OnActionButtonListener.BUTTON_TYPE_PICKER);
        if (isSupportEyedropper) {
            addActionButton(buttons, R.string.pen_string_color_spuit, OnActionButtonListener.BUTTON_TYPE_EYEDROPPER);
        }
        addActionButton(buttons, R.string.pen_string_select_color_set_to_show, OnActionButtonListener.BUTTON_TYPE_SETTING);
        addView(buttons);
    }

    private void addActionButton(LinearLayout row, int textId, int type) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(v -> {
            if (mActionButtonListener != null) {
                mActionButtonListener.onButtonClick(type);
            }
        });
        row.addView(button);
    }

    /**
     * Fills a one-entry table through SpenColorPaletteUtil on each call; a valueId of 0 is taken
     * to mean no table for that id, so callers get null and skip the page. Theme 0 uses values,
     * any other theme uses themeValues.
     */
    private int[] colors(int page) {
        if (page < 0 || page >= mPaletteList.size()) {
            return null;
        }
        SpenColorPaletteData data = new SpenColorPaletteData();
        data.index = mPaletteList.get(page);
        List<SpenColorPaletteData> tables = new ArrayList<>();
        tables.add(data);
        new SpenColorPaletteUtil(getContext()).getColorTables(tables);
        if (data.valueId == 0) {
            return null;
        }
        return mColorTheme == 0 ? data.values : data.themeValues;
    }

    /** Told when a palette button is clicked, after its colour is reported. */
    protected void onColorButtonClicked(int pageIndex, int index, boolean isSelected) {
    }

    private void changeColor(int colorUIInfo, float[] hsv) {
        // Stores the colour and moves the selection before the listener runs; the listener gets a
        // clone, so changing it does not reach the caller's array, such as a recent swatch's
        // captured array.
        setColor(colorUIInfo, hsv);
        if (mColorChangeListener != null) {
            mColorChangeListener.onColorChanged(colorUIInfo, hsv.clone());
        }
    }

    /** Shows the given colour as the current one (the palette button it came from is selected). */
    public void setColor(int colorUIInfo, float[] hsv) {
        mColorUIInfo = colorUIInfo;
        System.arraycopy(hsv, 0, mHsv, 0, 3);
        // HSVToColor returns an opaque colour, so table entries have their alpha forced to 0xFF
        // before comparing; an entry with lower alpha still matches its RGB.
        int rgb = Color.HSVToColor(mHsv);
        int[] colors = colors(mCurrentPage);
        // In SpenPaletteViewV2, a true call clears every selection on every page and a false call
        // clears only its own button. So when several entries match, the last match stays
        // selected. When none matches, a selection on another page is left as it was.
        for (int i = 0; colors != null && i < colors.length; i++) {
            mPaletteView.setSelected(mCurrentPage, i, (colors[i] | 0xFF000000) == rgb, false);
        }
    }

    /** @param needAnimation whether the selection moves visibly */
    public void setColor(int colorUIInfo, float[] hsv, boolean needAnimation) {
        setColor(colorUIInfo, hsv);
    }

    public int getColorUIInfo() {
        return mColorUIInfo;
    }

    /** A colour chosen in the colour picker. */
    public void setPickerColor(float[] hsv) {
        if (hsv != null && hsv.length >= 3) {
            // Null or short arrays are ignored here, while the eyedropper path converts an ARGB
            // int and drops its alpha.
            changeColor(0, hsv);
        }
    }

    /** A colour picked with the eyedropper. */
    public void setEyedropperColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        changeColor(0, hsv);
    }

    public void setPaletteList(List<Integer> paletteList) {
        mPaletteList.clear();
        mPaletteList.addAll(paletteList);
        // setPaletteInfo rebuilds every page and shows page 0, so the page to show is chosen again
        // below.
        mPaletteView.setPaletteInfo(mPaletteList.size());
        for (int page = 0; page < mPaletteList.size(); page++) {
            int[] colors = colors(page);
            for (int i = 0; colors != null && i < colors.length; i++) {
                float[] hsv = new float[3];
                Color.colorToHSV(colors[i], hsv);
                // Buttons get a null name here, so setSelected makes no accessibility announcement
                // for them.
                mPaletteView.setColor(page, i, hsv, null);
            }
        }
        // Clamps the old page into the new list: with 3 sets and current page 4 it shows page 2.
        // With an empty list, setPalette(0) returns early and mCurrentPage keeps its old value.
        setPalette(Math.max(0, Math.min(mCurrentPage, mPaletteList.size() - 1)));
    }

    public List<Integer> getPaletteList() {
        return new ArrayList<>(mPaletteList);
    }

    /** Shows the palette page of this index. */
    public void setPalette(int page) {
        if (page < 0 || page >= mPaletteList.size()) {
            return;
        }
        mCurrentPage = page;
        mPaletteView.setPage(page, false);
        // Reapplies the stored colour so the frame moves to its match on the newly shown page.
        setColor(mColorUIInfo, mHsv);
    }

    public int getPalette() {
        return mCurrentPage;
    }

    public void setColorTheme(int colorTheme) {
        if (mColorTheme == colorTheme) {
            return;
        }
        mColorTheme = colorTheme;
        // A copy is passed because setPaletteList clears mPaletteList before reading its argument;
        // passing the field itself would empty the list.
        setPaletteList(new ArrayList<>(mPaletteList));
    }

    public void setRecentColor(List<SpenHSVColor> recentColors) {
        mRecentColors.clear();
        if (recentColors != null) {
            for (SpenHSVColor color : recentColors) {
                // Null entries are skipped and only the first RECENT_COLOR_COUNT are kept; a null
                // list leaves the row empty.
                if (color != null && mRecentColors.size() < RECENT_COLOR_COUNT) {
                    mRecentColors.add(new SpenHSVColor(color));
                }
            }
        }
        showRecentColors();
    }

    public List<SpenHSVColor> getRecentColor() {
        return new ArrayList<>(mRecentColors);
    }

    /** Puts the colour first among the recent colours. @return whether the list changed */
    public boolean addRecentColor(float[] hsv) {
        if (hsv == null || hsv.length < 3) {
            return false;
        }
        // Entries are matched by their RGB colour, not by their HSV floats. Example: [A, B, C]
        // plus B gives [B, A, C], and adding A when it is already first returns false without
        // redrawing. With six stored, a new colour goes first and the oldest is dropped.
        int color = Color.HSVToColor(hsv);
        float[] other = new float[3];
        for (int i = 0; i < mRecentColors.size(); i++) {
            mRecentColors.get(i).getColor(other);
            if (Color.HSVToColor(other) == color) {
                if (i == 0) {
                    return false;
                }
                mRecentColors.remove(i);
                break;
            }
        }
        mRecentColors.add(0, new SpenHSVColor(hsv));
        while (mRecentColors.size() > RECENT_COLOR_COUNT) {
            mRecentColors.remove(mRecentColors.size() - 1);
        }
        showRecentColors();
        return true;
    }

    private void showRecentColors() {
        // The row is rebuilt from scratch on every change, so swatches stay in list order, newest
        // first.
        mRecentRow.removeAllViews();
        for (SpenHSVColor recent : mRecentColors) {
            // A fresh array per swatch is needed because each click listener keeps its own.
            float[] hsv = new float[3];
            recent.getColor(hsv);
            View swatch = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.HSVToColor(hsv));
            swatch.setBackground(shape);
            swatch.setContentDescription(getResources().getString(R.string.pen_string_recent_color));
            swatch.setOnClickListener(v -> changeColor(0, hsv));
            mRecentRow.addView(swatch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Whether the palette pages can be swiped. */
    public void setFlipperEnabled(boolean enabled) {
        mPaletteView.setEnabled(enabled);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mColorChangeListener = listener;
    }

    public void setOnPaletteSwipeListener(OnPaletteSwipeListener listener) {
        mPaletteSwipeListener = listener;
    }

    public void setOnActionButtonListener(OnActionButtonListener listener) {
        mActionButtonListener = listener;
    }

    public void close() {
        mColorChangeListener = null;
        mPaletteSwipeListener = null;
        mActionButtonListener = null;
    }
}
