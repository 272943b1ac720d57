/*
 * A straight line between two points, settable as objects or from strings through
 * VCommonPoint.setPoint. The string setters change the existing points in place, so
 * setDefaultMember or the object setters must run before them.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

public class VPredefinedLine extends VPredefinedBase {
    /**
     * Public and also reachable through the getters, so both routes see the same object.
     */
    public VCommonPoint mFrom;
    public VCommonPoint mTo;

    public VPredefinedLine() {
    }

    public final static String NAME = "v:line";

    public void setFrom(VCommonPoint param) {
        mFrom = param;
    }

    public void setTo(VCommonPoint param) {
        mTo = param;
    }

    public void setFrom(String param) {
        // Throws NullPointerException if mFrom was never allocated or was set to null.
        mFrom.setPoint(param);
    }

    public void setTo(String param) {
        mTo.setPoint(param);
    }

    public VCommonPoint getFrom() {
        return mFrom;
    }

    public VCommonPoint getTo() {
        return mTo;
    }

    public void setDefaultMember() {
        super.setDefaultMember();
        // Allocates new points, dropping any earlier ones.
        mFrom = new VCommonPoint();
        mTo = new VCommonPoint();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Line [toString()=" + super.toString() + "] [mFrom=" + mFrom);
        sb.append(", mTo=" + mTo);
        sb.append("]");

        return sb.toString();
    }
}
