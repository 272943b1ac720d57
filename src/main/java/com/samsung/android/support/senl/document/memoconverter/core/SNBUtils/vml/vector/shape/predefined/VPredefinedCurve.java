/*
 * A cubic curve described by a start point, two control points and an end point. Points can be
 * replaced as objects or filled from strings through VCommonPoint.setPoint. The string setters
 * write into the points that already exist, so setDefaultMember or the object setters must run
 * first, or the call hits a null point.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

public class VPredefinedCurve extends VPredefinedBase {
    private VCommonPoint mFrom;
    private VCommonPoint mControl1;
    private VCommonPoint mControl2;
    private VCommonPoint mTo;

    public VPredefinedCurve() {
    }

    public static final String NAME = "v:curve";

    /**
     * Stores the caller's object itself, so a later setControl1(String) changes that same object.
     */
    public void setControl1(VCommonPoint param) {
        mControl1 = param;
    }

    public void setControl2(VCommonPoint param) {
        mControl2 = param;
    }

    public void setFrom(VCommonPoint param) {
        mFrom = param;
    }

    public void setTo(VCommonPoint param) {
        mTo = param;
    }

    public void setControl1(String param) {
        // Changes the current point in place rather than creating a new one.
        mControl1.setPoint(param);
    }

    public void setControl2(String param) {
        mControl2.setPoint(param);
    }

    public void setFrom(String param) {
        mFrom.setPoint(param);
    }

    public void setTo(String param) {
        mTo.setPoint(param);
    }

    public VCommonPoint getControl1() {
        return mControl1;
    }

    public VCommonPoint getControl2() {
        return mControl2;
    }

    public VCommonPoint getFrom() {
        return mFrom;
    }

    public VCommonPoint getTo() {
        return mTo;
    }

    public void setDefaultMember() {
        // Base attributes are created first, then all four points are allocated fresh.
        super.setDefaultMember();
        mFrom = new VCommonPoint();
        mControl1 = new VCommonPoint();
        mControl2 = new VCommonPoint();
        mTo = new VCommonPoint();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Curve  [toString()=" + super.toString() + "] [mFrom=" + mFrom);
        sb.append(", mControl1=" + mControl1);
        sb.append(", mControl2=" + mControl2);
        sb.append(", mTo=" + mTo);
        sb.append("]");

        return sb.toString();
    }
}
