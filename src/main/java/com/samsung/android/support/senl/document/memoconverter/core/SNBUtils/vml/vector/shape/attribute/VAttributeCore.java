/*
 * Holds the core VML attributes of a shape. Identifier-like values are kept as plain strings,
 * while style, coordinate size and coordinate origin are helper objects. The String overloads of
 * setStyle, setCoordSize and setCoordOrigin parse into the helper that is already present. Those
 * helpers are null until setDefaultMember or an object setter supplies them, so one of those must
 * run first.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonCoordOrigin;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonCoordSize;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonStyle;

public class VAttributeCore {
    private String mId;
    private String mClsName;
    private String mTitle;
    private VCommonStyle mStyle;
    private String mHref;
    private String mAlt;
    private VCommonCoordSize mCoordSize;
    private VCommonCoordOrigin mCoordOrigin;
    private String mWrapCoords;

    /**
     * Only the reference is stored. Later calls to setCoordOrigin(String) parse into, and so
     * change, this same object.
     */
    public void setCoordOrigin(VCommonCoordOrigin mCoordOrigin) {
        this.mCoordOrigin = mCoordOrigin;
    }

    public void setCoordSize(VCommonCoordSize mCoordSize) {
        this.mCoordSize = mCoordSize;
    }

    @Override
    public String toString() {
        // Helper objects are printed through their own toString, and unset fields show as "null".
        return "CoreAttrs [mId=" + mId + ", mClsName=" + mClsName + ", mTitle=" + mTitle + ", mStyle=" + mStyle + ", mHref=" + mHref + ", mAlt=" + mAlt + ", mCoordSize=" + mCoordSize + ", mCoordOrigin=" + mCoordOrigin + ", mWrapCoords=" + mWrapCoords + "]";
    }

    public void setCoordOrigin(String value) {
        // This throws NullPointerException if neither setDefaultMember nor the object overload has
        // set mCoordOrigin.
        mCoordOrigin.setCoordOrigin(value);
    }

    public void setCoordSize(String value) {
        // This needs mCoordSize to be non-null, just as setCoordOrigin(String) needs its origin.
        mCoordSize.setCoordSize(value);
    }

    public String geWrapCoords() {
        return mWrapCoords;
    }

    public String getAlt() {
        return mAlt;
    }

    public String getClsName() {
        return mClsName;
    }

    public VCommonCoordOrigin getCoordOrigin() {
        return mCoordOrigin;
    }

    public VCommonCoordSize getCoordSize() {
        return mCoordSize;
    }

    public String getHref() {
        return mHref;
    }

    public String getId() {
        return mId;
    }

    public VCommonStyle getStyle() {
        return mStyle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setAlt(String mAlt) {
        this.mAlt = mAlt;
    }

    public void setClsName(String mClsName) {
        this.mClsName = mClsName;
    }

    /**
     * Any existing helper objects are replaced with new ones, which discards values parsed into
     * them earlier. The string fields are not touched.
     */
    public void setDefaultMember() {
        mStyle = new VCommonStyle();
        mCoordSize = new VCommonCoordSize();
        mCoordOrigin = new VCommonCoordOrigin();
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setStyle(String value) {
        // This needs mStyle to be non-null, which only setDefaultMember provides.
        mStyle.setStyle(value);
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setWrapCoords(String mWrapCoords) {
        this.mWrapCoords = mWrapCoords;
    }
}
