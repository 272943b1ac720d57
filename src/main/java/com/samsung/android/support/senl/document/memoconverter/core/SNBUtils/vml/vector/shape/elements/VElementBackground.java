/*
 * Models a VML background element: a fill flag and a fill colour string, plus the id from
 * VElementBase. setFill turns attribute text into the flag.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;

public class VElementBackground
    extends VElementBase
{
	public static final String NAME = "v:background";

    private boolean mFill;
    private String mFillcolor;

    @Override
	public void setDefaultMember() {
    }
    
    @Override
	public String toString() {
		return "Background [mFill="
				+ mFill
				+ ", mFillcolor="
				+ mFillcolor
				+ ", toString()=" + super.toString() + "]";
	}

	/**
	 * A null or empty attribute counts as true, and any other text goes through
	 * VUtilString.parseBoolean. Until either overload runs, mFill keeps Java's default false.
	 */
	public void setFill(String data) {
    	boolean fill = true;
    	if ((data != null) && (data.isEmpty() == false))
    	{
    		fill = VUtilString.parseBoolean(data);
    	}

    	setFill(fill);
    }
    public void setFill(boolean fill) {
		mFill = fill;
	}
	public boolean getFill(){
		return mFill;
	}

	public String getFillcolor() {
		return mFillcolor;
	}

	public void setFillcolor(String fillcolor) {
		mFillcolor = fillcolor;
	}
}
