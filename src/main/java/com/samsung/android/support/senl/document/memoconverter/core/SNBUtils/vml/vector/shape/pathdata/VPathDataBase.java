/*
 * Base type whose setDefaultMember does nothing; subclasses override it to create their lists.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

public class VPathDataBase {
    public void setDefaultMember() {}
}
