/*
 * An image shape that adds only its name constant and a toString label to the base fields.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

public class VPredefinedImage extends VPredefinedBase {
    public VPredefinedImage() {
    }

    public static final String NAME = "v:image";

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Image [toString()=" + super.toString() + "]");

        return sb.toString();
    }

    public void setDefaultMember() {
        super.setDefaultMember();
    }
}
