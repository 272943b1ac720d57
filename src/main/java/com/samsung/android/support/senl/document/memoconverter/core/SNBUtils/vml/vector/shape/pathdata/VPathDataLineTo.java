/*
 * Holds the points of a line-to path command and tracks, in maxPoint, the largest x and the
 * largest y seen. A coordinate string without '@' is parsed immediately by setList. One with '@'
 * is stored in mFullCmd and resolved later by makeListFromFullCmd against formula and value arrays
 * and the core and shape attributes. Both paths read values two at a time as x,y and raise
 * maxPoint per axis. setDefaultMember must be called first, since it creates mList and maxPoint.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataLineTo extends VPathDataBase {
	private ArrayList<VCommonPoint> mList;
	/**
	 * Starts at 21600 on both axes and only grows; points (30000,100) and (500,25000) leave it at
	 * (30000,25000).
	 */
	private VCommonPoint maxPoint;
	
	private String mFullCmd;
	


	
	public void setList(ArrayList<VCommonPoint> list) {
		mList = list;
	}
	
	/**
	 * Returns false only for null or empty input; numeric points are appended to whatever mList
	 * already holds.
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
				
				// The local shadows the field but refers to the same object, so the updates below
				// change the stored maximum.
				VCommonPoint maxPoint = getMaxPoint();
				Float x = it.next();
				if ( x > maxPoint.getSx() ) {
					maxPoint.setSx(x);
				}
				point.setSx(x);
				
				Float y = it.next();
				if ( y > maxPoint.getSy() ) {
					maxPoint.setSy(y);
				}
				point.setSy(y);
				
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
	
	public VCommonPoint getMaxPoint() {
		return maxPoint;
	}

	public boolean makeListFromFullCmd(float[] fml, float [] fs, VAttributeCore core, VAttributeShape shape) {
		String fullCmd = this.getFullCmd();
		
		if ( fullCmd == null || fullCmd.length() == 0 ) { 
			return false;
		}
		
		boolean rVal = true;
		// Only the point list is cleared; maxPoint keeps the maxima from earlier calls.
		mList.clear();
		
		VPathDataParserHelper helper = new VPathDataParserHelper(fullCmd, -1);
		
		// An "@N" token here reads from the fs argument and a "#N" token from fml, because
		// getFloatList takes its arrays in the reverse order.
		ArrayList<Float> intList = helper.getFloatList(fml, fs, core, shape);

		Iterator<Float> it = intList.iterator();

		rVal = false;
		while ( it.hasNext() ) {
			VCommonPoint point = new VCommonPoint();
			
			VCommonPoint maxPoint = getMaxPoint();
			Float x = it.next();
			if ( x > maxPoint.getSx() ) {
				maxPoint.setSx(x);
			}
			point.setSx(x);
			
			Float y = it.next();
			if ( y > maxPoint.getSy() ) {
				maxPoint.setSy(y);
			}
			point.setSy(y);
			
			mList.add(point);
			rVal = true;
		}
		
		return rVal;

	}

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mList = new ArrayList<VCommonPoint>();
		maxPoint = new VCommonPoint(21600.0f, 21600.0f);
	}
	
	public void setFullCmd(String fullCmd) {
		mFullCmd = fullCmd;
	}
	
	/**
	 * Stores the given object itself, so later parsing raises the caller's point in place.
	 */
	public void setMaxPoint(VCommonPoint maxPoint) {
		this.maxPoint = maxPoint;
	}
	
	@Override
	public String toString() {
		Iterator<VCommonPoint> it = mList.iterator();
		
		StringBuilder sb = new StringBuilder();
		sb.append("LineTo [");
		
		while ( it.hasNext() ) {
			sb.append(it.next().toString() + "|");
		}
		
		sb.append("mFullCmd = " + mFullCmd);
		
		sb.append(']');
		
		return sb.toString();
	}
}
