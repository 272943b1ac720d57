/*
 * Pairs a color int, which can be changed through setColor, with a description that is fixed at
 * construction.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical;

public class PenColorData {
    private int mColor;
    private final String mDescription;

    public PenColorData(int color, String description) {
        this.mColor = color;
        this.mDescription = description;
    }

    public int getColor() {
        return mColor;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setColor(final int color) {
        this.mColor = color;
    }
}
