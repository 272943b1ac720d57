/*
 * A rectangle shape that adds only its name constant and a toString label to the base fields.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

public class VPredefinedRect extends VPredefinedBase {
    public VPredefinedRect() {
    }

    public static final String NAME = "v:rect";

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Rect [toString()=" + super.toString() + "]");

        return sb.toString();
    }

    public void setDefaultMember() {
        super.setDefaultMember();
    }
}
