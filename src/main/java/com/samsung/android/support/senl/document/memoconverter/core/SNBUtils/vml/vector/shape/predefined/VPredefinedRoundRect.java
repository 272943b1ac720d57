package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

public class VPredefinedRoundRect extends VPredefinedBase {
    private float mArcSize = 0.2f;
    private char mArcUnit;

    public VPredefinedRoundRect() {
    }

    public final static String NAME = "v:roundrect";

    public void setArcSize(float param) {
        // Changes only the size; mArcUnit keeps its previous value.
        mArcSize = param;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("RoundRect [toString()=" + super.toString() + "]");

        return sb.toString();
    }

    public void setArcSize(String pm) {
        // The string must be non-empty and non-null, or charAt or length throws. The whole string,
        // suffix included, is then passed to VUtilString.parseFloat.
        mArcUnit = pm.charAt(pm.length() - 1);
        setArcSize(VUtilString.parseFloat(pm));
    }

    public float getArcSize() {
        return mArcSize;
    }


    public char getArcUnit() {
        return mArcUnit;
    }

    public void setDefaultMember() {
        super.setDefaultMember();
    }
}
