/*
 * Holds the control points of a quadratic Bezier path command plus a separate end point, mEnd. A
 * coordinate string with '@' is only stored in mFullCmd, for makeListFromFullCmd to resolve later
 * with formula and value arrays and the core and shape attributes. Other strings are parsed by
 * setList at once. Values are read as x,y pairs into mList. setDefaultMember creates mList and a
 * default mEnd, and it must run before either parse.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataQuadraticbezier extends VPathDataBase {
	private ArrayList<VCommonPoint> mList;
	/**
	 * Replaced by setEnd; setDefaultMember gives it a new default VCommonPoint.
	 */
	private VCommonPoint mEnd;
	private String mFullCmd;
	
	

	public void setList(ArrayList<VCommonPoint> list) {
		mList = list;
	}
	
	public boolean setList(String fullCmd) {
		// cnt counts values taken from the iterator, two per stored point, so with len values it
		// reaches len after the last pair; "1,2,3,4" gives len 4 and two points.
		int cnt = 0;
		
		boolean rVal = true;
		
		if ( fullCmd == null || fullCmd.length() == 0 ) {
			return false;
		}
		
		// Numeric strings append to mList without clearing it, while an '@' string only sets
		// mFullCmd and returns true.
		if ( fullCmd.matches(".*@.*") ) {
			this.setFullCmd(fullCmd);
		} else {
			VPathDataParserHelper helper = new VPathDataParserHelper(fullCmd, -1);
			ArrayList<Float> intList = helper.getIntegerList();
			
			Iterator<Float> it = intList.iterator();
			
			int len = intList.size();
			
			rVal = false;

			while ( it.hasNext() ) {
				VCommonPoint point = new VCommonPoint();
				
				if ( len - cnt == 0 ) {
					this.setEnd(point);
				} else {
					point.setSx(it.next());
					cnt++;
					
					point.setSy(it.next());
					cnt++;
					
					mList.add(point);
				}
				rVal = true;
			}
		}
		
		return rVal;
	}

	public VCommonPoint getEnd() {
		return mEnd;
	}
	
	public String getFullCmd() {
		return mFullCmd;
	}

	public ArrayList<VCommonPoint> getList() {
		return mList;
	}

	public boolean makeListFromFullCmd(float[] fml, float [] fs, VAttributeCore core, VAttributeShape shape) {
		int cnt = 0;
		String fullCmd = this.getFullCmd();
		
		if ( fullCmd == null || fullCmd.length() == 0 ) { 
			return false;
		}
		
		boolean rVal = true;
		// Cleared so that each evaluation rebuilds the points; mEnd is left as it was.
		mList.clear();
		
		VPathDataParserHelper helper = new VPathDataParserHelper(fullCmd, -1);
		
		// "@N" tokens read the fs argument and "#N" tokens the fml argument, because getFloatList
		// takes its arrays in reverse order.
		ArrayList<Float> intList = helper.getFloatList(fml, fs, core, shape);

		Iterator<Float> it = intList.iterator();
		
		int len = intList.size();

		rVal = false;
		while ( it.hasNext() ) {
			VCommonPoint point = new VCommonPoint();
			
			if ( len - cnt == 0 ) {
				this.setEnd(point);
			} else {
				point.setSx(it.next());
				cnt++;
				
				point.setSy(it.next());
				cnt++;
				
				mList.add(point);
			}
			
			rVal = true;
		}
		
		return rVal;

	}
	
	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mList = new ArrayList<VCommonPoint>();
		mEnd = new VCommonPoint();
	}
	
	public void setEnd(VCommonPoint end) {
		this.mEnd = end;
	}
	
	public void setFullCmd(String fullCmd) {
		mFullCmd = fullCmd;
	}
	
	@Override
	public String toString() {
		Iterator<VCommonPoint> it = mList.iterator();
		
		StringBuilder sb = new StringBuilder();
		sb.append("Quadraticbezier [");
		
		while ( it.hasNext() ) {
			sb.append(it.next().toString() + "|");
		}
		
		sb.append("mFullCmd = " + mFullCmd);
		
		sb.append(']');
		
		return sb.toString();
	}
}
