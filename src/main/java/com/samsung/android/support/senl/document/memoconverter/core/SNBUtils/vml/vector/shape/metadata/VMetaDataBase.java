/*
 * Common base for VML metadata objects that fill defaults in setDefaultMember.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata;

public abstract class VMetaDataBase {
    public abstract void setDefaultMember();
}
