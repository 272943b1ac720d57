/*
 * A polyline whose points come from a list or from a comma- or space-separated string of
 * alternating x and y values. setPoints(String) appends into mPoints, so setDefaultMember or
 * setPoints(ArrayList) must come first. Input that splits into an odd number of pieces adds
 * nothing.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPredefinedPolyLine extends VPredefinedBase {
    /**
     * Null until setDefaultMember or setPoints(ArrayList) assigns it. toString and
     * setPoints(String) both use it directly.
     */
    public ArrayList<VCommonPoint> mPoints;

    public VPredefinedPolyLine() {
    }

    public final static String NAME = "v:polyline";

    public void setPoints(ArrayList<VCommonPoint> param) {
        mPoints = param;
    }

    public void setPoints(String pm) {
        // A null input is ignored, leaving the list unchanged.
        if (pm == null) {
            return;
        }

        // Any comma on a single-line string selects comma splitting. In that case the method
        // returns after this branch, and space splitting is never tried.
        Pattern pattern = Pattern.compile(".*,.*");
        Matcher matcher = pattern.matcher(pm);

        if (matcher.matches()) {
            String spos[] = pm.split(",");

            // Only an even piece count is used. "10,20,30,40" gives the points (10,20) and
            // (30,40), while "10,20,30" adds nothing.
            if (spos.length % 2 == 0) {

                for (int i = 0; i < spos.length; i++) {
                    VCommonPoint data = new VCommonPoint();
                    // i is increased both here and by the loop, so each pass consumes one x/y
                    // pair.
                    data.setSx(VUtilString.parseFloat(spos[i++]));
                    data.setSy(VUtilString.parseFloat(spos[i]));
                    mPoints.add(data);
                }
            }

            return;
        }

        // This pattern matches any single-line string, so every comma-free input reaches space
        // splitting.
        pattern = Pattern.compile(".*[ ]*");
        matcher = pattern.matcher(pm);

        if (matcher.matches()) {
            // Splits on single spaces, so "1  2" yields "1", "" and "2". That odd count of three
            // adds no points.
            String spos[] = pm.split(" ");

            if (spos.length % 2 == 0) {

                for (int i = 0; i < spos.length; i++) {
                    VCommonPoint data = new VCommonPoint();
                    data.setSx(VUtilString.parseFloat(spos[i++]));
                    data.setSy(VUtilString.parseFloat(spos[i]));
                    mPoints.add(data);
                }
            }
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("PolyLine [toString()=" + super.toString() + "] [");
        Iterator<VCommonPoint> iterator = mPoints.iterator();

        while (iterator.hasNext()) {
            sb.append(iterator.next().toString());
            sb.append("| ");
        }
        sb.append(']');

        return sb.toString();
    }

    public ArrayList<VCommonPoint> getPoints() {
        return mPoints;
    }

    public void setDefaultMember() {
        super.setDefaultMember();
        mPoints = new ArrayList<VCommonPoint>();
    }
}
