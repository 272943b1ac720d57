/*
 * Marks a path with no stroke; it carries no data of its own, and toString prints a fixed label.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

public class VPathDataNoStroke extends VPathDataBase {
	
	
	public VPathDataNoStroke() {
	}
	
	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("NoStroke []");
		
		return sb.toString();
	}

}
