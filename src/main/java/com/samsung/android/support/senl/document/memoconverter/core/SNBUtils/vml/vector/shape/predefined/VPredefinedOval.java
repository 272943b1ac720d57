/*
 * An oval shape that adds only its name constant and a toString label to the base fields.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

public class VPredefinedOval extends VPredefinedBase {
    public VPredefinedOval() {
    }

    public static final String NAME = "v:oval";

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Oval [toString()=" + super.toString() + "]");

        return sb.toString();
    }

    public void setDefaultMember() {
        super.setDefaultMember();
    }
}
