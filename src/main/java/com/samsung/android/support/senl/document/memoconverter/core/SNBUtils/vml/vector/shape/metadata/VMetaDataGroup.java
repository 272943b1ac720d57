/*
 * Metadata for a v:group element: its core attributes and a list of VMetaDataInfo entries, each
 * pairing a key with a child metadata object. setDefaultMember creates an empty attribute object
 * and an empty list; until it or the setters run, both getters return null.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;

import java.util.ArrayList;

public class VMetaDataGroup extends VMetaDataBase {
    public static final String NAME = "v:group"; //$NON-NLS-1$

    private VAttributeCore mCoreAttrs;
    private ArrayList<VMetaDataInfo> mMetaDataList;
    
    public VAttributeCore getCoreAttrs() {
        return mCoreAttrs;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this group.
     */
    public ArrayList<VMetaDataInfo> getMetaDataList() {
        return mMetaDataList;
    }

    public void setCoreAttrs(VAttributeCore coreAttrs) {
        mCoreAttrs = coreAttrs;
    }
    
    @Override
    public void setDefaultMember() {
        mCoreAttrs = new VAttributeCore();
        mMetaDataList = new ArrayList<VMetaDataInfo>();
    }

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public void setMetaDataList(ArrayList<VMetaDataInfo> metaDataList) {
        mMetaDataList = metaDataList;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Group [mCoreAttrs="); //$NON-NLS-1$
        builder.append(mCoreAttrs);
        builder.append(", mMetaDataList="); //$NON-NLS-1$
        builder.append(mMetaDataList);
        builder.append("]"); //$NON-NLS-1$

        return builder.toString();
    }

}
