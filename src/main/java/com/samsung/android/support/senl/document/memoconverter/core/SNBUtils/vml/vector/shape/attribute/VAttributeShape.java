/*
 * Holds paint-related VML shape attributes. The String overloads turn attribute text into the
 * stored boolean and float fields. A missing or empty fill or stroke value counts as true, and
 * opacity accepts either a plain number or a percentage. Until a setter runs, the fields hold Java
 * defaults: false, 0 and null. Colour, chroma key and print values are stored as the text given.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

import java.util.regex.Pattern;

public class VAttributeShape {
    private float mOpacity;
    private String mChromaKey;
    private boolean mStroke;
    private String mStrokeColor;
    private float mStrokeWeight;
    private boolean mFill;
    private String mFillColor;
    private String mPrint;

    public void setFill(String mFill) {
        // A missing or empty attribute means fill is on. Only non-empty text is passed to
        // VUtilString.parseBoolean.
        boolean fill                = true;

        if (mFill != null && !mFill.isEmpty()) {
            fill = VUtilString.parseBoolean(mFill);
        }

        setFill(fill);
    }

    public void setOpacity(float opacity) {
        this.mOpacity = opacity;
    }

    public void setStroke(String mStroke) {
        // As with fill, a missing or empty value means stroke is on.
        boolean stroke              = true;

        if (mStroke != null && !mStroke.isEmpty()) {
            stroke = VUtilString.parseBoolean(mStroke);
        }

        setStroke(stroke);
    }

    public void setStrokeWeight(float mStrokeWeight) {
        this.mStrokeWeight = mStrokeWeight;
    }

    @Override
    public String toString() {
        return "ShapeAttrs [mOpacity=" + mOpacity + ", mChromaKey=" + mChromaKey + ", mStroke=" + mStroke + ", mStrokeColor=" + mStrokeColor + ", mStrokeWeight=" + mStrokeWeight + ", mFill=" + mFill + ", mFillColor=" + mFillColor + ", mPrint=" + mPrint + "]";
    }

    public void setFill(boolean mFill) {
        this.mFill = mFill;
    }

    public void setOpacity(String value) {
        // A null value leaves the previous opacity unchanged. Empty or non-numeric text makes
        // Float.parseFloat throw NumberFormatException.
        if (value == null) {
            return;
        }

        // The pattern matches any string, so only the trailing-% check decides. One % is stripped
        // and the number is divided by 100, so "50%" becomes 0.5.
        if (Pattern.compile(".*[%]*").matcher(value).matches() && value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
            setOpacity(Float.parseFloat(value) / 100f);
            return;
        }

        // Without a trailing %, the number is stored unscaled, so "0.5" gives 0.5 and "50" gives
        // 50.
        setOpacity(Float.parseFloat(value));
    }

    public void setStroke(boolean mStroke) {
        this.mStroke = mStroke;
    }

    public void setStrokeWeight(String mStrokeWeight) {
        // Parsing is left entirely to VUtilString.parseFloat, and its result is stored as is.
        setStrokeWeight(VUtilString.parseFloat(mStrokeWeight));
    }

    public String getChromaKey() {
        return mChromaKey;
    }

    public boolean getFill() {
        return mFill;
    }

    public String getFillColor() {
        return mFillColor;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public String getPrint() {
        return mPrint;
    }

    public boolean getStroke() {
        return mStroke;
    }

    public String getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWeight() {
        return mStrokeWeight;
    }

    public void setChromaKey(String mChromaKey) {
        this.mChromaKey = mChromaKey;
    }

    public void setDefaultMember() {}

    /**
     * The colour text is stored without any parsing or validation.
     */
    public void setFillColor(String fillColor) {
        this.mFillColor = fillColor;
    }

    public void setPrint(String mPrint) {
        this.mPrint = mPrint;
    }

    public void setStrokeColor(String strokeColor) {
        this.mStrokeColor = strokeColor;
    }
}
