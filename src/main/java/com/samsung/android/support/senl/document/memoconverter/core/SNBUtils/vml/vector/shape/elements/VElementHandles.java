/*
 * Models a VML handles element: a list of H entries, each holding the text and object attributes
 * of one handle, such as position, map, and x, y and radius ranges. createH builds entries,
 * makeAndGetList or setList supplies the list, and toString prints every entry. H never creates
 * its point or size members itself, so callers must install objects through the object setters
 * before the string setters can update them.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;

public class VElementHandles
    extends VElementBase
{
	public static class H
	{
		public static final String NAME = "v:h";

		private String mPosition;
		private String mPolor;
		private VCommonPoint mMap;
		private String mInvX;
		private String mInvY;
		private String mSwitch;
		private VCommonSize mXRange;
		private VCommonSize mYRange;
		private VCommonSize mRadiusRange;

		public String getInvX() {
			return mInvX;
		}
		public String getInvY() {
			return mInvY;
		}
		public VCommonPoint getMap() {
			return mMap;
		}
		public String getPolor() {
			return mPolor;
		}
		public String getPosition() {
			return mPosition;
		}
		public VCommonSize getRadiusRange() {
			return mRadiusRange;
		}
		public String getSwitch() {
			return mSwitch;
		}
		public VCommonSize getXRange() {
			return mXRange;
		}
		public VCommonSize getYRange() {
			return mYRange;
		}
		public void setInvX(String invX) {
			mInvX = invX;
		}
		public void setInvY(String invY) {
			mInvY = invY;
		}
		public void setMap(VCommonPoint map) {
			mMap = map;
		}
		/**
		 * Updates the existing map point in place, and throws NullPointerException unless
		 * setMap(VCommonPoint) ran first.
		 */
		public void setMap(String map) {
            mMap.setPoint(map);
        }
		public void setPolor(String polor) {
			mPolor = polor;
		}
		public void setPosition(String position) {
			mPosition = position;
		}
		/**
		 * The same rule holds for the ranges: each String overload calls setSize on the current
		 * object, which only the matching VCommonSize overload provides.
		 */
		public void setRadiusRange(String radiusrange) {
            mRadiusRange.setSize(radiusrange);
        }
		public void setRadiusRange(VCommonSize radiusrange) {
            mRadiusRange = radiusrange;
        }
		public void setSwitch(String swtch) {
			mSwitch = swtch;
		}
		public void setXRange(String xrange) {
            mXRange.setSize(xrange);
        }
		public void setXRange(VCommonSize xrange) {
            mXRange = xrange;
        }
		public void setYRange(String yrange) {
            mYRange.setSize(yrange);
        }
		public void setYRange(VCommonSize yrange) {
            mYRange = yrange;
        }

		@Override
		public String toString() {
			return "H [mPosition=" + mPosition + ", mPolor=" + mPolor + ", mMap="
					+ mMap + ", mInvX=" + mInvX + ", mInvY=" + mInvY
					+ ", mSwitch=" + mSwitch + ", mXRange=" + mXRange
					+ ", mYRange=" + mYRange + ", mRadiusRange=" + mRadiusRange + "]";
		}
		
	}

	public static final String NAME = "v:handles";

	/**
	 * Stays null until makeAndGetList or setList runs, since setDefaultMember leaves it alone.
	 */
	private ArrayList<H> mList;
	
	public H createH() {
		return new H();
	}

	public ArrayList<H> getList() {
		return mList;
	}

	public ArrayList<H> makeAndGetList() {

		mList = new ArrayList<H>();

		return mList;
	}

	@Override
	public void setDefaultMember() {

	}

    public void setList(ArrayList<H> list) {
    	mList = list;
    }

    @Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append("Handles [mHList=");

		// Needs a non-null list. Each H prints through its own toString, including its nested
		// point and size objects.
		for(H f : mList)
		{
			builder.append('[');
			builder.append(f);
			builder.append(']');
		}

		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append(']');

		return builder.toString();
	}

}
