/*
 * Holds one paragraph's bullet, check, indent, alignment, color and font size values, filled by
 * ParagraphAttrToOfficeHelper; unset ints stay 0 and the color stays null.
 */
package com.samsung.android.support.senl.nt.word.common;

public class ParagraphAttributes {
    private boolean isChecked;
    private int indentLevel;
    /**
     * Bullet number, set from bullet paragraph attributes both in the helper's constructor and
     * again when line styles are copied.
     */
    private int number;
    private int align;
    private int bulletType;
    private String foregroundColor;
    /**
     * Font size copied from the span at the line start, truncated to a whole number.
     */
    private int size;

    public int getFontSize() {
        return size;
    }

    public void setFontSize(int size) {
        this.size = size;
    }

    public int getBulletNumber() {
        return number;
    }

    public void setBulletNumber(int number) {
        this.number = number;
    }

    public int getIndentLevel() {
        return indentLevel;
    }

    public void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getBulletType() {
        return bulletType;
    }

    public void setBulletType(int bulletType) {
        this.bulletType = bulletType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }
}
