/*
 * Holds the attributes of a VML shadow element: an on flag, a type, an obscured flag, two colour,
 * opacity and offset sets, an origin and a matrix string. setDefaultMember creates the three point
 * objects; the String setters for offset, second offset and origin write into those existing
 * objects, while the VCommonPoint overloads replace them. Boolean and float attributes are parsed
 * through VUtilString before they reach their typed setters, and colours, type and matrix stay raw
 * strings.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

public class VElementShadow extends VElementBase {
    public static final String NAME = "v:shadow";

    private boolean mOn;
    private String mType;
    private boolean mObscured;
    private String mColor;
    private float mOpacity;
    private VCommonPoint mOffset;
    private String mColor2;
    private float mOpacity2;
    private VCommonPoint mOffset2;
    private VCommonPoint mOrigin;
    private String mMatrix;

    @Override
    public void setDefaultMember() {
        // These three must exist before setOffset(String), setOffset2(String) or setOrigin(String)
        // runs, because those setters dereference the fields without a null check.
        mOffset = new VCommonPoint();
        mOffset2 = new VCommonPoint();
        mOrigin = new VCommonPoint();
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    public void setColor2(String mColor2) {
        this.mColor2 = mColor2;
    }

    public void setMatrix(String mMatrix) {
        this.mMatrix = mMatrix;
    }

    public void setObscured(String data) {
        setObscured(VUtilString.parseBoolean(data));
    }

    public void setObscured(boolean mObscured) {
        this.mObscured = mObscured;
    }

    /**
     * Hands the text to the existing mOffset instead of creating a point; the VCommonPoint
     * overload below is the one that replaces the object.
     */
    public void setOffset(String data) {
        mOffset.setPoint(data);
    }

    /**
     * Stores the given point itself; passing null here makes any later setOffset(String) call
     * throw NullPointerException. The same holds for setOffset2 and setOrigin.
     */
    public void setOffset(VCommonPoint offset) {
        this.mOffset = offset;
    }

    public void setOffset2(String data) {
        mOffset2.setPoint(data);
    }

    public void setOffset2(VCommonPoint offset2) {
        this.mOffset2 = offset2;
    }

    public void setOn(String data) {
        setOn(VUtilString.parseBoolean(data));
    }

    public void setOn(boolean on) {
        this.mOn = on;
    }

    /**
     * Both opacity values are parsed with VUtilString.parseFloat and stored without range checks.
     */
    public void setOpacity(String data) {
        setOpacity(VUtilString.parseFloat(data));
    }

    public void setOpacity(float opacity) {
        this.mOpacity = opacity;
    }

    public void setOpacity2(String data) {
        setOpacity2(VUtilString.parseFloat(data));
    }

    public void setOpacity2(float mOpacity2) {
        this.mOpacity2 = mOpacity2;
    }

    public void setOrigin(String data) {
        mOrigin.setPoint(data);
    }

    public void setOrigin(VCommonPoint origin) {
        this.mOrigin = origin;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getColor() {
        return mColor;
    }

    public String getColor2() {
        return mColor2;
    }

    public String getMatrix() {
        return mMatrix;
    }

    public VCommonPoint getOffset() {
        return mOffset;
    }

    public VCommonPoint getOffset2() {
        return mOffset2;
    }

    public boolean getOn() {
        return mOn;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public float getOpacity2() {
        return mOpacity2;
    }

    public VCommonPoint getOrigin() {
        return mOrigin;
    }

    public String getType() {
        return mType;
    }

    public boolean ismObscured() {
        return mObscured;
    }

    /**
     * Prints the fields in declaration order, with point fields rendered through their own
     * toString, and ends with VElementBase's string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Shadow [mOn=");
        sb.append(mOn);
        sb.append(", mType=");
        sb.append(mType);
        sb.append(", mObscured=");
        sb.append(mObscured);
        sb.append(", mColor=");
        sb.append(mColor);
        sb.append(", mOpacity=");
        sb.append(mOpacity);
        sb.append(", mOffset=");
        sb.append(mOffset);
        sb.append(", mColor2=");
        sb.append(mColor2);
        sb.append(", mOpacity2=");
        sb.append(mOpacity2);
        sb.append(", mOffset2=");
        sb.append(mOffset2);
        sb.append(", mOrigin=");
        sb.append(mOrigin);
        sb.append(", mMatrix=");
        sb.append(mMatrix);
        sb.append(", toString()=");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
