/*
 * Marks a close-path segment; it has no operands, and toString always returns "Close []".
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

public class VPathDataClose extends VPathDataBase {
    public VPathDataClose() {
    }

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
    }

    @Override
    public String toString() {
        return "Close []";
    }
}
