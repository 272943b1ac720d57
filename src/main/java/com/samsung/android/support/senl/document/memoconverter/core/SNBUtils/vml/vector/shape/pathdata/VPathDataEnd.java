/*
 * Marks the end of a path; it carries no data, and its toString prints only a fixed label.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

public class VPathDataEnd extends VPathDataBase {
	
	public VPathDataEnd() {
	}
	
	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("End []");		
		
		return sb.toString();
	}

}
