/*
 * Evaluates single VML formula equations as floats. calculateFucntion splits an equation into an
 * operator name and up to three arguments, resolves each argument through getValueFromString, and
 * applies the operator picked by a case-insensitive name match. An argument can be an adjust value
 * (#n), an earlier formula result (@n), the coordinate size or centre from VAttributeCore, or a
 * plain number. getIndexedValue turns bad or out-of-range indexes into 0. Angle inputs and outputs
 * are in degrees multiplied by 65536.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilArray;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilMath;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VElementFormulasCmd
{
	//value names
	public static final String VEMUHEIGHT = "emuheight";
	public static final String VEMUHEIGHT2 = "emuheight2";
	public static final String VEMUWIDTH = "emuwidth";
	public static final String VEMUWIDTH2 = "emuwidth2";

	public static final String VHASFILL = "hasfill";
	public static final String VHASSTROKE = "hasstroke";
	public static final String VHEIGHT = "height";
	public static final String VPIXELHEIGHT = "pixelheight";
	public static final String VPIXELLINEWIDTH = "pixellinewidth";
	public static final String VPIXELWIDTH = "pixelwidth";
	public static final String VWIDTH = "width";
	public static final String VXCENTER = "xcenter";
	public static final String VXLIMO = "xlimo";
	public static final String VYCENTER = "ycenter";
	public static final String VYLIMO = "ylimo";

	//equation's function
	public static final String FABS = "abs";                    //=abs(x)=|x| 
	public static final String FATAN2 = "atan2";                //=atan2(x, y)=the angle, in fd, whose tangent is y/x
	public static final String FCOS = "cos";                    //=x*cos(y)
	public static final String FCOSATAN2 = "cosatan2";          //=x*cos(atan2(z, y))
	public static final String FELLIPSE = "ellipse";            //=z * sqrt( 1- (x / y)^2 )=ellipse(x, y, z)
	public static final String FIF = "if";                      //=if(x, y, z)=x > 0 ? y : z
	public static final String FMAX = "max";                    //=max(x, y)=x > y ? x : y
	public static final String FMID = "mid";                    //=mid(x, y)=(x + y) / 2
	public static final String FMIN = "min";                    //=min(x, y)=x < y ? x : y
	public static final String FMOD = "mod";                    //=mod(x, y, z)=sqrt( x^2 + y^2 + z^2 )
	public static final String FSIN = "sin";                    //=x*sin(y)
	public static final String FSINATAN2 = "sinatan2";          //=x*sin(atan2(z, y))
	public static final String FSQRT = "sqrt";                  //=sqrt(x)
	public static final String FSUM = "sum";                    //=(x + y) - z
	public static final String FPROD = "prod";					//=(x * y) / z
	public static final String FPRODUCT = "product";			//=(x * y) / z 
	public static final String FSUMANGLE = "sumangle";          //=(x + (y * 65536)) - (z * 65536)
	public static final String FTAN = "tan";                    //=x * tan( y )
	public static final String FVAL = "val";                    //=x

	/**
	 * Evaluates one formula equation, e.g. "sum #0 @1 10".
	 * "#n" refers to the n-th adjust value, "@n" to the n-th formula result computed so far.
	 */
	public static float calculateFucntion(String text, ArrayList<Float> params, ArrayList<Float> values, 
			VAttributeCore core, VAttributeShape shape)
	{
		float result = 0;

		float[] arrAdjs = VUtilArray.toFloatArray(params);
		float[] arrValues = VUtilArray.toFloatArray(values);

		// replace all spaces with comma
		String tempText = text.replaceAll(" ", ",");

		Pattern pattern = Pattern.compile(".*[,]*");
		Matcher matcher = pattern.matcher(tempText);
		boolean isMatch = matcher.matches();

		if( isMatch )
		{
			// Spaces became commas, so repeated spaces leave empty tokens. "sum #0  @1" splits to
			// sum, #0, an empty token and @1, giving fx1 = #0, fx2 = 0 and fx3 = @1. A null text
			// has already thrown NullPointerException at replaceAll.
			String[] arr = tempText.split(",");

			final int size = arr.length;

			// Arguments missing from the equation stay 0, so "sum 5 3" gives 5 + 3 - 0 = 8.
			float fx1 = 0;
			float fx2 = 0;
			float fx3 = 0;

			if( size > 1 )
			{
				fx1 = getValueFromString(arr[1], arrAdjs, arrValues, core, shape);
			}

			if( size > 2 )
			{
				fx2 = getValueFromString(arr[2], arrAdjs, arrValues, core, shape);
			}

			if( size > 3 )
			{
				fx3 = getValueFromString(arr[3], arrAdjs, arrValues, core, shape);
			}

			// Names are compared ignoring case. A name that matches none of the branches leaves
			// result at 0.
			if( 0 == FVAL.compareToIgnoreCase(arr[0]) )
			{
				//=value
				result = fx1;
			}
			else if( 0 == FSUM.compareToIgnoreCase(arr[0]) )
			{
				// Example: "sum @0 10 4" with @0 = 100 gives 100 + 10 - 4 = 106.
				result = fx1 + fx2 - fx3;
			}
			else if( 0 == FPROD.compareToIgnoreCase(arr[0]) || 0 == FPRODUCT.compareToIgnoreCase(arr[0]) )
			{
				// This is float division, so a zero or missing third argument gives infinity or
				// NaN rather than an exception. "prod 10 20 5" gives 40.
				result = fx1 * fx2 / fx3;
			}
			else if( 0 == FMID.compareToIgnoreCase(arr[0]) )
			{
				result = (fx1 + fx2) / 2;
			}
			else if( 0 == FABS.compareToIgnoreCase(arr[0]) )
			{
				result = Math.abs(fx1);
			}
			else if( 0 == FMIN.compareToIgnoreCase(arr[0]) )
			{
				result = Math.min(fx1, fx2);
			}
			else if( 0 == FMAX.compareToIgnoreCase(arr[0]) )
			{
				result = Math.max(fx1, fx2);
			}
			else if( 0 == FIF.compareToIgnoreCase(arr[0]) )
			{
				// Only a strictly positive first argument picks the second; zero or a negative
				// value picks the third.
				result = (fx1 > 0) ? fx2 : fx3;
			}
			else if( 0 == FMOD.compareToIgnoreCase(arr[0]) )
			{
				result = (float)Math.sqrt(fx1 * fx1 + fx2 * fx2 + fx3 * fx3);
			}
			else if( 0 == FATAN2.compareToIgnoreCase(arr[0]) )
			{
				// Note the argument order, atan2(fx2, fx1). For "atan2 1 1" the angle is 45
				// degrees, returned as 45 * 65536 = 2949120.
				result = (float)(VUtilMath.radianToDegree(Math.atan2(fx2, fx1)) * 65536);
			}
			else if( 0 == FSIN.compareToIgnoreCase(arr[0]) )
			{
				// The angle argument is divided by 65536 before conversion, so "sin 100 5898240"
				// is 100 * sin(90 degrees) = 100.
				result = (float)( fx1 * Math.sin((float)VUtilMath.degreeToRadian(fx2 / 65536)) );
			}
			else if( 0 == FCOS.compareToIgnoreCase(arr[0]) )
			{
				result = (float)( fx1 * Math.cos((float)VUtilMath.degreeToRadian(fx2 / 65536)) );
			}
			else if( 0 == FCOSATAN2.compareToIgnoreCase(arr[0]) )
			{
				// Unlike sin and cos, the angle here comes straight from atan2 in radians, so no
				// 65536 scaling applies. "cosatan2 10 1 0" gives 10 * cos(0) = 10.
				result = (float)( fx1 * Math.cos(Math.atan2(fx3, fx2)) );
			}
			else if( 0 == FSINATAN2.compareToIgnoreCase(arr[0]) )
			{
				result = (float)( fx1 * Math.sin(Math.atan2(fx3, fx2)) );
			}
			else if( 0 == FSQRT.compareToIgnoreCase(arr[0]) )
			{
				result = (float)( Math.sqrt(fx1) );
			}
			else if( 0 == FSUMANGLE.compareToIgnoreCase(arr[0]) )
			{
				// The second and third arguments are whole degrees scaled by 65536. "sumangle 0 90
				// 0" gives 90 * 65536 = 5898240.
				result = fx1 + fx2 * 65536 - fx3 * 65536;
			}
			else if( 0 == FELLIPSE.compareToIgnoreCase(arr[0]) )
			{
				//	The Y-coodinate of a point on the perimeter 
				//of an ellipse whose x axis is horizontal, 
				//given the x-coordinate, x, 
				//of the point and the radii, a and b, of the ellipse.
				result = (float)( fx3 * Math.sqrt(1 - Math.pow(fx1 / fx2, 2)) );
			}
			else if( 0 == FTAN.compareToIgnoreCase(arr[0]) )
			{
				// Same 65536 angle scaling as sin, so "tan 2 2949120" is 2 * tan(45 degrees),
				// about 2.
				result = (float)( fx1 * Math.tan((float)VUtilMath.degreeToRadian(fx2 / 65536)) );
			}
		}

		return result;
	}

	public static float getValueFromString(String varStr, float[] adjs, float[] values, VAttributeCore core, VAttributeShape shape)
	{
		float result = 0;

		if( varStr != null && varStr.length() > 0 )
		{
			if( varStr.startsWith("@") )
			{
				String strValue = varStr.substring(1, varStr.length());

				result = getIndexedValue(strValue, values);
			}
			else if( varStr.startsWith("#") )
			{
				String strValue = varStr.substring(1, varStr.length());

				result = getIndexedValue(strValue, adjs);
			}
			else if( varStr.startsWith(VWIDTH) )
			{
				// Matching is by prefix and in this order, so any token beginning with "width"
				// lands here. Names such as emuwidth or pixelwidth do not start with it and fall
				// through to parseFloat. core must be non-null for these four cases.
				VCommonSize size = core.getCoordSize();
				result = size.getWidth();
			}
			else if( varStr.startsWith(VHEIGHT) )
			{
				VCommonSize size = core.getCoordSize();
				result = size.getHeight();
			}
			else if( varStr.startsWith(VXCENTER) )
			{
				VCommonPoint point = core.getCoordOrigin();
		    		float x = point.getSx();

				VCommonSize size = core.getCoordSize();
				float width = size.getWidth();

				// With origin x 0 and coordinate width 21600, xcenter is 0 + 21600 / 2 = 10800.
				result = x + width / 2;
			}
			else if( varStr.startsWith(VYCENTER) )
			{
				VCommonPoint point = core.getCoordOrigin();
				float y = point.getSy();

				VCommonSize size = core.getCoordSize();
				float height = size.getHeight();

				result = y + height / 2;
			}
			else
			{
				result = VUtilString.parseFloat(varStr);
			}
		}

		return result;
	}

	/**
	 * Returns 0 for a null array, for a non-integer index such as "a" or "1.5", and for an index
	 * outside the array. Any NumberFormatException from parseInt is caught here, so a bad index
	 * never propagates an exception.
	 */
	private static float getIndexedValue(String indexStr, float[] arr)
	{
		if( arr == null )
		{
			return 0;
		}

		int index;
		try
		{
			index = Integer.parseInt(indexStr);
		}
		catch( NumberFormatException e )
		{
			return 0;
		}

		if( index < 0 || index >= arr.length )
		{
			return 0;
		}

		return arr[index];
	}
}
