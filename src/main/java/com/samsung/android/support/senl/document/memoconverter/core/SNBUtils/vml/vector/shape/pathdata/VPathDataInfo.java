/*
 * Pairs a path command code with the path-data object parsed for it. The only logic is toString,
 * which picks the concrete VPathDataBase subclass from the code and prints its contents next to
 * the code. setDefaultMember sets an empty code and a plain VPathDataBase, so toString can run
 * before anything is set.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

public class VPathDataInfo {
	private String mPathCmd;
	private VPathDataBase mPathData;
	
	@Override
	public String toString() {
		String strPathData = "";
		
		// Codes run from "#001" (MoveTo) to "#019" (Quadraticbezier) and are matched ignoring
		// case. Each cast requires mPathData to be the class matching its code, or a
		// ClassCastException is thrown. A null mPathCmd makes compareToIgnoreCase throw a
		// NullPointerException.
		if ( "#019".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataQuadraticbezier) mPathData).toString();
		} else if ( "#018".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataEllipticalQaudrantY) mPathData).toString();
		} else if ( "#017".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataEllipticalQaudrantX) mPathData).toString();
		} else if ( "#016".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataClockWiseArc) mPathData).toString();
		} else if ( "#015".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataClockWiseArcTo) mPathData).toString();
		} else if ( "#014".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataArc) mPathData).toString();
		} else if ( "#013".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataArcTo) mPathData).toString();
		} else if ( "#012".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataAngleEllipse) mPathData).toString();
		} else if ( "#011".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataAngleEllipseTo) mPathData).toString();
		} else if ( "#010".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataNoStroke) mPathData).toString();
		} else if ( "#009".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataNoFill) mPathData).toString();
		} else if ( "#008".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataEnd) mPathData).toString();
		} else if ( "#007".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataClose) mPathData).toString();
		} else if ( "#006".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataRCurveTo) mPathData).toString();
		} else if ( "#005".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataRLineTo) mPathData).toString();
		} else if ( "#004".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataRMoveTo) mPathData).toString();
		} else if ( "#003".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataCurveTo) mPathData).toString();
		} else if ( "#002".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataLineTo) mPathData).toString();
		} else if ( "#001".compareToIgnoreCase(mPathCmd) == 0 ) {
			strPathData = ((VPathDataMoveTo) mPathData).toString();
		}

		// A code that matches no branch, such as the empty default, leaves strPathData empty,
		// giving "PathInfo [mPathCmd=, mPathData=]".
		return "PathInfo [mPathCmd=" + mPathCmd + ", mPathData=" + strPathData + "]";
	}
	
	public String getPathCmd() {
		return mPathCmd;
	}
	public VPathDataBase getPathData() {
		return mPathData;
	}
	public void setDefaultMember() {
		mPathCmd = "";
		mPathData = new VPathDataBase();
	}
	public void setPathCmd(String cmd) {
		mPathCmd = cmd;
	}
	public void setPathData(VPathDataBase data) {
		mPathData = data;
	}

}
