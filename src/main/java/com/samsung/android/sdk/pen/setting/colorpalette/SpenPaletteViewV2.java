package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour palette: pages of ten buttons (colours, or a button with its own image such as the
 * picker and the setting button), one page shown at a time. Taps are reported with the page, the
 * button and whether it was already selected; the selected button shows a frame.
 */
public class SpenPaletteViewV2 extends LinearLayout {
    private static final int BUTTONS_PER_PAGE = 10;

    private final List<ImageButton[]> mPages = new ArrayList<>();
    private final List<boolean[]> mSelected = new ArrayList<>();
    private float mCornerRadius;
    private SpenPaletteViewActionListener mActionListener;

    public SpenPaletteViewV2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Makes the palette pageCount pages of empty buttons. */
    public void setPaletteInfo(int pageCount) {
        removeAllViews();
        mPages.clear();
        mSelected.clear();
        for (int page = 0; page < pageCount; page++) {
            LinearLayout row = new LinearLayout(getContext());
            ImageButton[] buttons = new ImageButton[BUTTONS_PER_PAGE];
            for (int i = 0; i < BUTTONS_PER_PAGE; i++) {
                final int pageIndex = page;
                final int index = i;
                buttons[i] = new ImageButton(getContext());
                buttons[i].setOnClickListener(v -> {
                    if (mActionListener != null) {
                        mActionListener.onButtonClick(pageIndex, index, mSelected.get(pageIndex)[index]);
                    }
                });
                row.addView(buttons[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            mPages.add(buttons);
            mSelected.add(new boolean[BUTTONS_PER_PAGE]);
            addView(row);
        }
        setPage(0, false);
    }

    public void setPaletteCornerRadius(float radius) {
        mCornerRadius = radius;
    }

    public void setPaletteActionListener(SpenPaletteViewActionListener listener) {
        mActionListener = listener;
    }

    /** @param hsv the button's colour as hue, saturation and value */
    public void setColor(int page, int index, float[] hsv, String name) {
        setColor(page, index, Color.HSVToColor(hsv), name);
    }

    public void setColor(int page, int index, int color, String name) {
        ImageButton button = button(page, index);
        if (button == null) {
            return;
        }
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(color);
        swatch.setCornerRadius(mCornerRadius);
        button.setBackground(swatch);
        button.setContentDescription(name);
        showSelection(page, index);
    }

    /** Gives a button its own image and label (the picker, the setting button). */
    public void setResource(int page, int index, int drawableId, int stringId) {
        ImageButton button = button(page, index);
        if (button != null) {
            button.setImageResource(drawableId);
            button.setContentDescription(getResources().getString(stringId));
        }
    }

    /**
     * @param selected whether the button is selected; selecting one clears the others
     * @param announce whether the change is announced (accessibility)
     */
    public void setSelected(int page, int index, boolean selected, boolean announce) {
        if (button(page, index) == null) {
            return;
        }
        if (selected) {
            for (boolean[] flags : mSelected) {
                java.util.Arrays.fill(flags, false);
            }
        }
        mSelected.get(page)[index] = selected;
        for (int p = 0; p < mPages.size(); p++) {
            for (int i = 0; i < BUTTONS_PER_PAGE; i++) {
                showSelection(p, i);
            }
        }
        if (selected && announce && button(page, index).getContentDescription() != null) {
            announceForAccessibility(button(page, index).getContentDescription());
        }
    }

    public void setPage(int page, boolean animate) {
        if (page < 0 || page >= mPages.size()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
        }
    }

    private void showSelection(int page, int index) {
        ImageButton button = button(page, index);
        if (button != null && button.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) button.getBackground()).setStroke(mSelected.get(page)[index] ? 4 : 0, Color.DKGRAY);
        }
    }

    private ImageButton button(int page, int index) {
        return page >= 0 && page < mPages.size() && index >= 0 && index < BUTTONS_PER_PAGE ? mPages.get(page)[index] : null;
    }
}
