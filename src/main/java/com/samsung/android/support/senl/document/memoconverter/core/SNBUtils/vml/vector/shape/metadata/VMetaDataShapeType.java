/*
 * Metadata for a v:shapetype element, holding the same data as VMetaDataShape except the type
 * reference: core and shape attributes, adjustment floats, parsed path entries, child elements and
 * a possible-fill flag. setAdj and setPathInfos take raw attribute text and store parsed lists,
 * and setPathInfos raises the flag when a path command matches "#007". setDefaultMember creates
 * only the two attribute objects, leaving the three lists null until set.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataCmd;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * VML v:shapetype을 정의하고 있는 메타데이터 정보
 * 
 *
 */
public class VMetaDataShapeType extends VMetaDataBase {
    public static final String NAME = "v:shapetype"; //$NON-NLS-1$

    private VAttributeCore mCoreAttrs;
    private VAttributeShape mShapeAttrs;
    private ArrayList<Float> mAdj;
    private ArrayList<VPathDataInfo> mPathInfos;
    private ArrayList<VElementInfo> mElements;
    private boolean mPossibleFill = false;
    
    public VMetaDataShapeType() {
    }

    /**
     * Null returns early and keeps the previous list. Otherwise the text is split on commas, or on
     * spaces when it has no comma, and each piece goes through VUtilString.parseFloat, so
     * "5400,10800" gives two entries. Trailing empty pieces are dropped, so "1,2," also gives
     * two, and an empty string gives one empty piece.
     */
    public void setAdj(String adj) {
        if (adj == null) {
            return;
        }
        ArrayList<Float> fAdj = null;

        // A comma anywhere takes this branch even if spaces are present, so "1, 2" yields the
        // pieces "1" and " 2", the second still carrying its space into parseFloat.
        if (Pattern.compile(".*,.*").matcher(adj).matches()) { //$NON-NLS-1$
            fAdj = new ArrayList<Float>();
            String[] args = adj.split(","); //$NON-NLS-1$
            for (String arg : args) {
                fAdj.add(VUtilString.parseFloat(arg));
            }
        } else if (Pattern.compile(".*[ ]*").matcher(adj).matches()) { //$NON-NLS-1$
            fAdj = new ArrayList<Float>();
            String[] args = adj.split(" "); //$NON-NLS-1$
            for (String arg : args) {
                fAdj.add(VUtilString.parseFloat(arg));
            }
        } else {
            return;
        }

        setAdj(fAdj);
    }

    public void setPathInfos(String path) {
        ArrayList<VPathDataInfo> infos;

        infos = VPathDataCmd.makePathInfoList(path);
        // The result is stored even when null, replacing any earlier path entries.
        setPathInfos(infos);

        if (infos != null) {
            for (VPathDataInfo info : infos) {
                // Once raised, the flag stays true; only setPossibleFill(false) lowers it, and
                // this loop never does.
                if ("#007".compareToIgnoreCase(info.getPathCmd()) == 0) { //$NON-NLS-1$
                    setPossibleFill(true);
                }
            }
        }
    }

    public void setAdj(ArrayList<Float> adj) {
        mAdj = adj;
    }

    public void setPathInfos(ArrayList<VPathDataInfo> pathInfos) {
        mPathInfos = pathInfos;
    }

    public ArrayList<Float> getAdj() {
        return mAdj;
    }

    public VAttributeCore getCoreAttrs() {
        return mCoreAttrs;
    }

    public ArrayList<VElementInfo> getElements() {
        return mElements;
    }

    public ArrayList<VPathDataInfo> getPathInfos() {
        return mPathInfos;
    }

    public boolean getPossibleFill() {
        return mPossibleFill;
    }

    public VAttributeShape getShapeAttrs() {
        return mShapeAttrs;
    }

    /**
     * Throws away any current element list and returns the fresh empty one it stores, so elements
     * the caller adds to the result belong to this shape type.
     */
    public ArrayList<VElementInfo> makeAndGetElements() {
        mElements = new ArrayList<>();
        return mElements;
    }

    public void setCoreAttrs(VAttributeCore coreAttrs) {
        mCoreAttrs = coreAttrs;
    }

    @Override
    public void setDefaultMember() {
        mCoreAttrs = new VAttributeCore();
        mShapeAttrs = new VAttributeShape();
    }

    public void setElements(ArrayList<VElementInfo> elements) {
        mElements = elements;
    }

    public void setPossibleFill(boolean possibleFill) {
        mPossibleFill = possibleFill;
    }

    public void setShapeAttrs(VAttributeShape shapeAttrs) {
        mShapeAttrs = shapeAttrs;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VShapeType [mCoreAttrs="); //$NON-NLS-1$
        builder.append(mCoreAttrs);
        builder.append(", mShapeAttrs="); //$NON-NLS-1$
        builder.append(mShapeAttrs);
        builder.append(", mAdj="); //$NON-NLS-1$
        builder.append(mAdj);
        builder.append(", mPathInfos="); //$NON-NLS-1$
        builder.append(mPathInfos);
        builder.append(", mElements="); //$NON-NLS-1$
        builder.append(mElements);
        builder.append("]"); //$NON-NLS-1$

        return builder.toString();
    }

    
}
