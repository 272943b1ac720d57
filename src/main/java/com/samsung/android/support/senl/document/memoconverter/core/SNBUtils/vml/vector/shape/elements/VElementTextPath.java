/*
 * Holds the parsed state of a v:textpath element: an on flag, fit-shape, fit-path, trim and
 * x-scale flags, the text and a VCommonTextPathStyle. Each flag has a String setter that converts
 * its text through VUtilString.parseBoolean and hands the result to the matching boolean setter,
 * so both routes end in the same field. The style object must exist before setStyle(String) is
 * used, because that method writes into it rather than replacing it; setDefaultMember or
 * setStyle(VCommonTextPathStyle) supplies it. Until set, the flags read false and the text and
 * style read null.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonTextPathStyle;

public class VElementTextPath extends VElementBase {
    public static final String NAME = "v:textpath"; //$NON-NLS-1$

    private boolean mOn;
    private VCommonTextPathStyle mStyle;
    private boolean mFitShape;
    private boolean mFitPath;
    private boolean mTrim;
    private boolean mXScale;
    private String mText;

    public void setFitPath(String fitPath) {
        setFitPath(VUtilString.parseBoolean(fitPath));
    }

    public void setFitShape(String fitShape) {
        setFitShape(VUtilString.parseBoolean(fitShape));
    }

    public void setOn(String on) {
        setOn(VUtilString.parseBoolean(on));
    }

    public void setStyle(VCommonTextPathStyle style) {
        mStyle = style;
    }

    public void setTrim(String trim) {
        setTrim(VUtilString.parseBoolean(trim));
    }

    public void setXScale(String xScale) {
        setXScale(VUtilString.parseBoolean(xScale));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TextPath [mOn="); //$NON-NLS-1$
        builder.append(mOn);
        builder.append(", mStyle="); //$NON-NLS-1$
        builder.append(mStyle);
        builder.append(", mFitShape="); //$NON-NLS-1$
        builder.append(mFitShape);
        builder.append(", mFitPath="); //$NON-NLS-1$
        builder.append(mFitPath);
        builder.append(", mTrim="); //$NON-NLS-1$
        builder.append(mTrim);
        builder.append(", mXScale="); //$NON-NLS-1$
        builder.append(mXScale);
        builder.append(", mText="); //$NON-NLS-1$
        builder.append(mText);
        // Appends the base element's own description inside the closing bracket.
        builder.append(", toString()="); //$NON-NLS-1$
        builder.append(super.toString());
        builder.append("]"); //$NON-NLS-1$

        return builder.toString();
    }

    public void setFitPath(boolean fitPath) {
        mFitPath = fitPath;
    }

    public void setFitShape(boolean fitShape) {
        mFitShape = fitShape;
    }

    public void setOn(boolean on) {
        mOn = on;
    }

    /**
     * Passes the style text into the existing style object, so mStyle must be non-null here; a
     * call before setDefaultMember or setStyle(VCommonTextPathStyle) fails on null.
     */
    public void setStyle(String style) {
        mStyle.setStyle(style);
    }

    public void setTrim(boolean trim) {
        mTrim = trim;
    }

    public void setXScale(boolean xScale) {
        mXScale = xScale;
    }

    public boolean getFitPath() {
        return mFitPath;
    }

    public boolean getFitShape() {
        return mFitShape;
    }

    public boolean getOn() {
        return mOn;
    }

    public VCommonTextPathStyle getStyle() {
        return mStyle;
    }

    public String getText() {
        return mText;
    }

    public boolean getTrim() {
        return mTrim;
    }

    public boolean getXScale() {
        return mXScale;
    }

    @Override
    public void setDefaultMember() {
        mStyle = new VCommonTextPathStyle();
    }

    public void setText(String text) {
        mText = text;
    }
}
