/*
 * Holds the point list for an elliptical-quadrant-Y path command, built from a comma-separated
 * coordinate string. Strings containing '@' are kept in mFullCmd and turned into points later by
 * makeListFromFullCmd, once formula and value arrays and the core and shape attributes are
 * available. Plain numeric strings are parsed at once by setList. Both paths use
 * VPathDataParserHelper and read values as x,y pairs. setDefaultMember must run before either one,
 * since it is what creates mList.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataEllipticalQaudrantY extends VPathDataBase {
	private ArrayList<VCommonPoint> mList;
	private String mFullCmd;
	

	public void setList(ArrayList<VCommonPoint> list) {
		mList = list;
	}
	
	/**
	 * Numeric points are appended to the existing list rather than replacing it; an '@' string
	 * only records the command and returns true without touching mList.
	 */
	public boolean setList(String fullCmd) {
		boolean rVal = true;
		
		if ( fullCmd == null || fullCmd.length() == 0 ) {
			return false;
		}
		
		if ( fullCmd.matches(".*@.*") ) {
			this.setFullCmd(fullCmd);
		} else {
			VPathDataParserHelper helper = new VPathDataParserHelper(fullCmd, -1);
			ArrayList<Float> intList = helper.getIntegerList();
			
			Iterator<Float> it = intList.iterator();
			
			rVal = false;
			while ( it.hasNext() ) {
				VCommonPoint point = new VCommonPoint();
				point.setSx(it.next());
				point.setSy(it.next());
				mList.add(point);
				rVal = true;
			}
		}
		
		return rVal;
	}

	public String getFullCmd() {
		return mFullCmd;
	}

	public ArrayList<VCommonPoint> getList() {
		return mList;
	}

	public boolean makeListFromFullCmd(float[] fml, float [] fs, VAttributeCore core, VAttributeShape shape) {
		String fullCmd = this.getFullCmd();
		
		if ( fullCmd == null || fullCmd.length() == 0 ) { 
			return false;
		}
		
		boolean rVal = true;
		// Cleared first so each evaluation replaces the points from the previous one instead of
		// adding to them.
		mList.clear();
		
		VPathDataParserHelper helper = new VPathDataParserHelper(fullCmd, -1);
		
		// Because getFloatList names its arrays in the opposite order, an "@N" token here reads
		// from the fs argument and a "#N" token from fml.
		ArrayList<Float> intList = helper.getFloatList(fml, fs, core, shape);

		Iterator<Float> it = intList.iterator();

		rVal = false;
		while ( it.hasNext() ) {
			VCommonPoint point = new VCommonPoint();
			point.setSx(it.next());
			point.setSy(it.next());
			mList.add(point);
			rVal = true;
		}
		
		return rVal;

	}

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mList = new ArrayList<VCommonPoint>();
	}
	
	public void setFullCmd(String fullCmd) {
		mFullCmd = fullCmd;
	}
	
	@Override
	public String toString() {
		Iterator<VCommonPoint> it = mList.iterator();
		
		StringBuilder sb = new StringBuilder();
		sb.append("EllipticalQaudrantY [");
		
		while ( it.hasNext() ) {
			sb.append(it.next().toString() + "|");
		}
		
		sb.append("mFullCmd = " + mFullCmd);
		
		sb.append(']');
		
		return sb.toString();
	}
}
