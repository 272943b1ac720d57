/*
 * Abstract base for VML shape elements: it stores an id string, and each subclass supplies
 * setDefaultMember to create its own initial members.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

public abstract class VElementBase {
    private String mId;

    public abstract void setDefaultMember();
    
    @Override
	public String toString() {
		return "Element [mId=" + mId + "]";
	}
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		mId = id;
	}
}
