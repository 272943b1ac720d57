/*
 * Turns a comma-separated path coordinate string into a list of floats. A single cursor, pos, is
 * advanced by read and shared by both list methods, so one helper instance serves one parse. A
 * second call on the same instance finds the cursor at the end and returns just [0.0].
 * getFloatList also resolves "@N" and "#N" references and named values through getValueFromString,
 * while getIntegerList parses plain numbers only.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;

public class VPathDataParserHelper {
	private final CharSequence s;
	private final int n;
	public int pos;
	
	/**
	 * Callers pass -1 so that the first read lands on index 0.
	 */
	public VPathDataParserHelper(CharSequence fullCmd, int sPos) {
		s = fullCmd;
		pos = sPos;
		n = fullCmd.length();
	}
	
	public static float getValueFromString(String sValue, float [] fs, float [] fml, VAttributeCore core, VAttributeShape shape) {
		float rVal = 0.0f;
		
		if ( sValue != null && sValue.length() > 0 ) {
			if ( sValue.startsWith("@") ) {
				int fi = Integer.parseInt(sValue.substring(1, sValue.length()));
				
				if ( fml != null ) {
					rVal = fml[fi];
				}
			} else if ( sValue.startsWith("#") ) {
				int fi = Integer.parseInt(sValue.substring(1, sValue.length()));
				
				if ( fs != null ) {
					rVal = fs[fi];
				}
			} else if ( sValue.startsWith("width") ) {
				rVal = core.getCoordSize().getWidth();
			} else if ( sValue.startsWith("height") ) {
				rVal = core.getCoordSize().getHeight();
			} else if ( sValue.startsWith("xcenter") ) {
				rVal = core.getCoordOrigin().getSx() + core.getCoordSize().getWidth() / 2.0f;
			} else if ( sValue.startsWith("ycenter") ) {
				rVal = core.getCoordOrigin().getSy() + core.getCoordSize().getHeight() / 2.0f;
			} else {
				rVal = VUtilString.parseFloat(sValue);
			}			
		}
		
		return rVal;
	}
	
	public ArrayList<Float> getFloatList(float[] fs, float [] fml, VAttributeCore core, VAttributeShape shape) {
		ArrayList<Float> rList = new ArrayList<Float>();
		
		StringBuilder sb = new StringBuilder();
		
		for (char ch = read(); ch != 0; ch = read()) {
			if ( ch == ',' ) {
				if ( sb.length() == 0 ) {
					sb.append('0');
				}
				rList.add(getValueFromString(sb.toString(), fs, fml, core, shape));
				sb = new StringBuilder();
			} else {
				// An '@' starts a new token even without a comma, so "10,,@3@4" yields 10, 0, then
				// the values of @3 and @4.
				if ( ch == '@' && sb.length() > 0 ) {
					rList.add(getValueFromString(sb.toString(), fs, fml, core, shape));
					sb = new StringBuilder();
				}
				
				sb.append(ch);
			}
		}
		
		// An empty final field counts as 0, so "5," gives 5 then 0, and an empty string gives a
		// single 0.
		if ( sb.length() == 0 ) {
			sb.append('0');
		}
		rList.add(getValueFromString(sb.toString(), fs, fml, core, shape));
		
		return rList;	
	}
	
	public ArrayList<Float> getIntegerList() {
		ArrayList<Float> rList = new ArrayList<Float>();
		
		StringBuilder sb = new StringBuilder();
		
		for (char ch = read(); ch != 0; ch = read()) {
			if ( ch == ',' ) {
				if ( sb.length() == 0 ) {
					sb.append('0');
				}
				rList.add(VUtilString.parseFloat(sb.toString()));
				sb = new StringBuilder();
			} else {
				sb.append(ch);
			}
		}
		
		if ( sb.length() == 0 ) {
			sb.append('0');
		}
		rList.add(VUtilString.parseFloat(sb.toString()));
		
		return rList;	
	}
	
	/**
	 * Advances before reading and stops at the end, where it returns char 0 on every later call; a
	 * 0 char inside the string also ends the loops.
	 */
	public char read() {
		if ( pos < n ) {
			pos++;
		}
		
		return pos == n ? 0 : s.charAt(pos); 
	}
	
	
}
