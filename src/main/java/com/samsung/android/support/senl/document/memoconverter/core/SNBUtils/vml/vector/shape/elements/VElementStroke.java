/*
 * Holds the attributes of a VML stroke element: an on flag, weight, colour, opacity, line, join,
 * cap and dash styles, image fill settings, and start and end arrowheads. Most numeric and boolean
 * attributes are parsed through VUtilString. The two arrow setters that take text instead use this
 * class's own parseBoolean, which turns an arrowhead name into a yes/no flag and discards which
 * shape it was. Arrow width and length, the styles and the colours stay raw strings.
 * setDefaultMember allocates nothing, since no field is a holder object that a setter writes into.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

public class VElementStroke extends VElementBase {
    public static final String NAME = "v:stroke";

    private boolean mOn;
    private float mWeight;
    private String mColor;
    private float mOpacity;
    private String mLineStyle;
    private float mMiterLimit;
    private String mJoinStyle;
    private String mEndCap;
    private String mDashStyle;
    private String mFillType;
    private String mColor2;
    private String mSrc;
    private String mImageSize;
    private boolean mImageAlignShape;

    /**
     * True only when a recognised arrowhead name was given; the shape name itself is not kept, so
     * "oval" and "block" both store true.
     */
    private boolean mStartArrow;
    private String mStartArrowWidth;
    private String mStartArrowLength;
    private boolean mEndArrow;
    private String mEndArrowWidth;
    private String mEndArrowLength;


    @Override
    public void setDefaultMember() {
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    public void setColor2(String mColor2) {
        this.mColor2 = mColor2;
    }

    public void setDashStyle(String mDashStyle) {
        this.mDashStyle = mDashStyle;

    }

    /**
     * Uses the instance parseBoolean, not VUtilString, so only the five arrowhead names give true.
     */
    public void setEndArrow(String data) {
        setEndArrow(parseBoolean(data));
    }

    public void setEndArrow(boolean endArrow) {
        this.mEndArrow = endArrow;
    }

    public void setEndArrowLength(String mEndArrowLength) {
        this.mEndArrowLength = mEndArrowLength;
    }

    public void setEndArrowWidth(String mEndArrowWidth) {
        this.mEndArrowWidth = mEndArrowWidth;
    }

    public void setEndCap(String mEndCap) {
        this.mEndCap = mEndCap;
    }

    public void setFillType(String mFillType) {
        this.mFillType = mFillType;
    }

    /**
     * Unlike the arrow setters, image alignment and the on flag are parsed with
     * VUtilString.parseBoolean.
     */
    public void setImageAlignShape(String data) {
        setImageAlignShape(VUtilString.parseBoolean(data));
    }

    public void setImageAlignShape(boolean mImageAlignShape) {
        this.mImageAlignShape = mImageAlignShape;
    }

    public void setImageSize(String mImageSize) {
        this.mImageSize = mImageSize;
    }

    public void setJoinStyle(String mJoinStyle) {
        this.mJoinStyle = mJoinStyle;
    }

    public void setLineStyle(String mLineStyle) {
        this.mLineStyle = mLineStyle;
    }

    /**
     * Miter limit, opacity and weight are parsed with VUtilString.parseFloat and stored without
     * range checks.
     */
    public void setMiterLimit(String data) {
        setMiterLimit(VUtilString.parseFloat(data));
    }

    public void setMiterLimit(float miterLimit) {
        this.mMiterLimit = miterLimit;
    }

    public void setOn(String data) {
        setOn(VUtilString.parseBoolean(data));
    }

    public void setOn(boolean on) {
        this.mOn = on;
    }

    public void setOpacity(String data) {
        setOpacity(VUtilString.parseFloat(data));
    }

    public void setOpacity(float opacity) {
        this.mOpacity = opacity;
    }

    public void setSrc(String mSrc) {
        this.mSrc = mSrc;
    }

    public void setStartArrow(String data) {
        setStartArrow(parseBoolean(data));
    }

    public void setStartArrow(boolean startArrow) {
        this.mStartArrow = startArrow;
    }

    public void setStartArrowLength(String mStartArrowLength) {
        this.mStartArrowLength = mStartArrowLength;
    }

    public void setStartArrowWidth(String mStartArrowWidth) {
        this.mStartArrowWidth = mStartArrowWidth;
    }

    public void setWeight(String data) {
        setWeight(VUtilString.parseFloat(data));
    }

    public void setWeight(float mWeight) {
        this.mWeight = mWeight;
    }

    public String getColor() {
        return mColor;
    }

    public String getColor2() {
        return mColor2;
    }

    public String getDashStyle() {
        return mDashStyle;
    }

    public boolean getEndArrow() {
        return mEndArrow;
    }

    public String getEndArrowLength() {
        return mEndArrowLength;
    }

    public String getEndArrowWidth() {
        return mEndArrowWidth;
    }

    public String getEndCap() {
        return mEndCap;
    }

    public String getFillType() {
        return mFillType;
    }

    public boolean getImageAlignShape() {
        return mImageAlignShape;
    }

    public String getImageSize() {
        return mImageSize;
    }

    public String getJoinStyle() {
        return mJoinStyle;
    }

    public String getLineStyle() {
        return mLineStyle;
    }

    public float getMiterLimit() {
        return mMiterLimit;
    }

    public boolean getOn() {
        return mOn;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public String getSrc() {
        return mSrc;
    }

    public boolean getStartArrow() {
        return mStartArrow;
    }

    public String getStartArrowLength() {
        return mStartArrowLength;
    }

    public String getStartArrowWidth() {
        return mStartArrowWidth;
    }

    public float getWeight() {
        return mWeight;
    }

    /**
     * Maps an arrowhead name to a flag. The result is true only for block, classic, diamond, oval
     * or open, compared ignoring case, and false for null or any other text. For example, "Oval"
     * gives true, "none" gives false, and "true" also gives false, so a generic boolean string
     * does not turn an arrow on.
     */
    public boolean parseBoolean(String data) {
        // Checked first because compareToIgnoreCase throws NullPointerException when its argument
        // is null.
        if (data == null) {
            return false;
        }

        boolean ret = false;
        if ("block".compareToIgnoreCase(data) == 0 || "classic".compareToIgnoreCase(data) == 0
                || "diamond".compareToIgnoreCase(data) == 0 || "oval".compareToIgnoreCase(data) == 0
                || "open".compareToIgnoreCase(data) == 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Prints every field in declaration order, with the arrow flags as stored booleans, then
     * appends VElementBase's string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Stroke [mOn=");
        sb.append(mOn);
        sb.append(", mWeight=");
        sb.append(mWeight);
        sb.append(", mColor=");
        sb.append(mColor);
        sb.append(", mOpacity=");
        sb.append(mOpacity);
        sb.append(", mLineStyle=");
        sb.append(mLineStyle);
        sb.append(", mMiterLimit=");
        sb.append(mMiterLimit);
        sb.append(", mJoinStyle=");
        sb.append(mJoinStyle);
        sb.append(", mEndCap=");
        sb.append(mEndCap);
        sb.append(", mDashStyle=");
        sb.append(mDashStyle);
        sb.append(", mFillType=");
        sb.append(mFillType);
        sb.append(", mColor2=");
        sb.append(mColor2);
        sb.append(", mSrc=");
        sb.append(mSrc);
        sb.append(", mImageSize=");
        sb.append(mImageSize);
        sb.append(", mImageAlignShape=");
        sb.append(mImageAlignShape);
        sb.append(", mStartArrow=");
        sb.append(mStartArrow);
        sb.append(", mStartArrowWidth=");
        sb.append(mStartArrowWidth);
        sb.append(", mStartArrowLength=");
        sb.append(mStartArrowLength);
        sb.append(", mEndArrow=");
        sb.append(mEndArrow);
        sb.append(", mEndArrowWidth=");
        sb.append(mEndArrowWidth);
        sb.append(", mEndArrowLength=");
        sb.append(mEndArrowLength);
        sb.append(", toString()=");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
