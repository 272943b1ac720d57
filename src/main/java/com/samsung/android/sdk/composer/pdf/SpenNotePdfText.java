/*
 * Plain holder for one styled run of text: a SpenNotePdfTextStyle, the string, a float matrix and
 * a visibility flag, grouped into SpenNotePdfParagraph lists.
 */
package com.samsung.android.sdk.composer.pdf;

public class SpenNotePdfText {
    private SpenNotePdfTextStyle mStyle;
    private String mText;
    /**
     * Has a getter but no setter in this class.
     */
    private float[] mMatrix;
    private boolean mVisibility;

    public float[] getMatrix() {
        return mMatrix;
    }

    public SpenNotePdfTextStyle getStyle() {
        return mStyle;
    }

    public String getText() {
        return mText;
    }

    public boolean getVisibility() {
        return mVisibility;
    }


    public void setStyle(SpenNotePdfTextStyle mStyle) {
        this.mStyle = mStyle;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public void setVisibility(boolean mVisibility) {
        this.mVisibility = mVisibility;
    }
}
