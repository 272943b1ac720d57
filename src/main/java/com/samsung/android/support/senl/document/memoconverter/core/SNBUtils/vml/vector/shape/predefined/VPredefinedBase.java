/*
 * Common holder for predefined shapes: core attributes, shape attributes and a list of child
 * elements, with the setters storing the references they are given. setDefaultMember creates fresh
 * attribute objects. Each subclass calls it first and then allocates its own fields.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementInfo;

import java.util.ArrayList;

public class VPredefinedBase {
    private VAttributeCore mCoreAttrs;
    private VAttributeShape mShapeAttrs;
    /**
     * setDefaultMember does not create this list, so it stays null until setElements is called.
     */
    private ArrayList<VElementInfo> mElements;

    public VPredefinedBase() {
    }

    public void setCoreAttrs(VAttributeCore mCoreAttrs) {
        this.mCoreAttrs = mCoreAttrs;
    }

    public void setShapeAttrs(VAttributeShape mShapeAttrs) {
        this.mShapeAttrs = mShapeAttrs;
    }

    public void setElements(ArrayList<VElementInfo> mElements) {
        this.mElements = mElements;
    }

    public VAttributeCore getCoreAttrs() {
        return mCoreAttrs;
    }

    public VAttributeShape getShapeAttrs() {
        return mShapeAttrs;
    }

    public ArrayList<VElementInfo> getElements() {
        return mElements;
    }

    public void setDefaultMember() {
        // Replaces any attribute objects set earlier with new ones.
        mCoreAttrs = new VAttributeCore();
        mShapeAttrs = new VAttributeShape();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Uses the label "VFigure" for every subclass. Subclass toString methods embed this text.
        sb.append("VFigure [mCoreAttrs=" + mCoreAttrs + ", mShapeAttrs=" + mShapeAttrs + ", mElements=" + mElements);
        sb.append("]");
        return sb.toString();
    }
}
