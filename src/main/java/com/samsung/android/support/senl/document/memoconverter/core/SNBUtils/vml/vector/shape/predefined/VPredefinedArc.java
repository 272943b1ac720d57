/*
 * Holds start and end angles for an arc on top of the base shape attributes. Angles can be set as
 * floats or as strings parsed through VUtilString.parseFloat, and both stay 0 until set.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

public class VPredefinedArc extends VPredefinedBase {
    private float mStartAngle;
    private float mEndAngle;

    public VPredefinedArc() {
    }

    public final static String NAME = "v:arc";

    public void setEndAngle(float param) {
        mEndAngle = param;
    }

    public void setStartAngle(float param) {
        mStartAngle = param;
    }

    /**
     * Parses the string, then delegates to the float setter, so both setters end up writing the
     * same field.
     */
    public void setEndAngle(String pm) {
        setEndAngle(VUtilString.parseFloat(pm));
    }

    public void setStartAngle(String pm) {
        setStartAngle(VUtilString.parseFloat(pm));
    }

    public float getEndAngle() {
        return mEndAngle;
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    /**
     * Adds nothing beyond the base defaults; the angles keep their current values.
     */
    public void setDefaultMember() {
        super.setDefaultMember();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Arc  [toString()=" + super.toString() + "] [mStartAngle=" + mStartAngle);
        sb.append(", mEndAngle=" + mEndAngle);
        sb.append("]");

        return sb.toString();
    }
}
