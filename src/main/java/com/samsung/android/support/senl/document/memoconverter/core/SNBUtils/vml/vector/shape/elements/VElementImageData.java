/*
 * Holds the attributes of a VML image-data element: a source, link and link type, left, top and
 * bottom crop values, colour adjustments and two boolean render flags. Numeric and boolean
 * attributes each have a String setter that parses the text through VUtilString and then calls the
 * typed setter, so raw attribute text and typed values land in the same field. setDefaultMember
 * allocates nothing here, so every field keeps its Java default (null, 0.0f or false) until a
 * setter runs. toString prints all fields, then the base class string.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

public class VElementImageData extends VElementBase {
    /**
     * Tag name of the element with its "v:" prefix; the matching key in VElementKey is the
     * unprefixed "imagedata".
     */
    public static final String NAME = "v:imagedata";

    private String mSrc;
    private String mHref;
    private String mLinkType;
    /**
     * Crop values are stored exactly as parsed; nothing in this class scales, orders or
     * bounds-checks them.
     */
    private float mCropLeft;
    private float mCropTop;
    private float mCropBottom;
    private String mEmbossColor;
    private float mGain;
    private float mBlackLevel;
    private float mGamma;
    private String mChromaKey;
    private boolean mGrayScale;
    private boolean mBiLevel;

    /**
     * Allocates nothing because no field here is a holder object that a String setter writes into,
     * unlike VElementPath or VElementShadow.
     */
    @Override
    public void setDefaultMember() {
    }

    /**
     * Both overloads write the same field; the String form parses with VUtilString.parseBoolean
     * and forwards the result, so later calls of either kind overwrite earlier ones.
     */
    public void setBiLevel(String data) {
        setBiLevel(VUtilString.parseBoolean(data));
    }

    public void setBiLevel(boolean mBiLevel) {
        this.mBiLevel = mBiLevel;
    }

    /**
     * Each float attribute follows the same path: the text is parsed with VUtilString.parseFloat,
     * then stored by the float overload.
     */
    public void setBlackLevel(String data) {
        setBlackLevel(VUtilString.parseFloat(data));
    }

    public void setBlackLevel(float mBlackLevel) {
        this.mBlackLevel = mBlackLevel;
    }

    public void setCropBottom(String data) {
        setCropBottom(VUtilString.parseFloat(data));
    }

    public void setCropBottom(float mCropBottom) {
        this.mCropBottom = mCropBottom;
    }

    public void setCropLeft(String data) {
        setCropLeft(VUtilString.parseFloat(data));
    }

    public void setCropLeft(float mCropLeft) {
        this.mCropLeft = mCropLeft;
    }

    public void setCropTop(String data) {
        setCropTop(VUtilString.parseFloat(data));
    }

    public void setCropTop(float mCropTop) {
        this.mCropTop = mCropTop;
    }

    public void setGain(String data) {
        setGain(VUtilString.parseFloat(data));
    }

    public void setGain(float mGain) {
        this.mGain = mGain;
    }

    public void setGamma(String data) {
        setGamma(VUtilString.parseFloat(data));
    }

    public void setGamma(float mGamma) {
        this.mGamma = mGamma;
    }

    public void setGrayScale(String data) {
        setGrayScale(VUtilString.parseBoolean(data));
    }

    public void setGrayScale(boolean mGrayScale) {
        this.mGrayScale = mGrayScale;
    }

    public boolean getBiLevel() {
        return mBiLevel;
    }

    public float getBlackLevel() {
        return mBlackLevel;
    }

    public String getChromaKey() {
        return mChromaKey;
    }

    public float getCropBottom() {
        return mCropBottom;
    }

    public float getCropLeft() {
        return mCropLeft;
    }

    public float getCropTop() {
        return mCropTop;
    }

    public String getEmbossColor() {
        return mEmbossColor;
    }

    public float getGain() {
        return mGain;
    }

    public float getGamma() {
        return mGamma;
    }

    public boolean getGrayScale() {
        return mGrayScale;
    }

    public String getHref() {
        return mHref;
    }

    public String getLinkType() {
        return mLinkType;
    }

    public String getSrc() {
        return mSrc;
    }

    /**
     * Chroma key, emboss colour, href, link type and src are kept as raw strings with no parsing
     * or checking.
     */
    public void setChromaKey(String mChromaKey) {
        this.mChromaKey = mChromaKey;
    }

    public void setEmbossColor(String mEmbossColor) {
        this.mEmbossColor = mEmbossColor;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setLinkType(String mLinkType) {
        this.mLinkType = mLinkType;
    }

    public void setSrc(String mSrc) {
        this.mSrc = mSrc;
    }

    /**
     * Lists fields in declaration order, then appends VElementBase's toString so base-class state
     * appears on the same line.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ImageData [mSrc=");
        sb.append(mSrc);
        sb.append(", mHref=");
        sb.append(mHref);
        sb.append(", mLinkType=");
        sb.append(mLinkType);
        sb.append(", mCropLeft=");
        sb.append(mCropLeft);
        sb.append(", mCropTop=");
        sb.append(mCropTop);
        sb.append(", mCropBottom=");
        sb.append(mCropBottom);
        sb.append(", mEmbossColor=");
        sb.append(mEmbossColor);
        sb.append(", mGain=");
        sb.append(mGain);
        sb.append(", mBlackLevel=");
        sb.append(mBlackLevel);
        sb.append(", mGamma=");
        sb.append(mGamma);
        sb.append(", mChromaKey=");
        sb.append(mChromaKey);
        sb.append(", mGrayScale=");
        sb.append(mGrayScale);
        sb.append(", mBiLevel=");
        sb.append(mBiLevel);
        sb.append(", toString()=");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
