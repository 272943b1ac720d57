/*
 * Holds a run of relative move-to points, built either directly from a numeric list or later from
 * a stored command string. setList(String) stores strings containing '@' as mFullCmd and otherwise
 * parses x/y float pairs appended to mList. makeListFromFullCmd clears the list and refills it by
 * parsing mFullCmd with the given scale arrays and attributes. mList exists only after
 * setDefaultMember or setList(ArrayList), so one of them must come before any parsing call.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataRMoveTo extends VPathDataBase {
    /**
     * Deferred command text, filled by setList(String) when the input contains '@'.
     */
    private String mFullCmd;
    /**
     * Null until setDefaultMember or setList(ArrayList) assigns it; neither parsing method checks
     * for null.
     */
    private ArrayList<VCommonPoint> mList;

    public VPathDataRMoveTo() {
    }

    public void setList(ArrayList<VCommonPoint> list) {
        mList = list;
    }

    /**
     * Parses the list string and appends the points to the ArrayList<VCommonPoint>.
     * A string containing '@' is stored as the full command instead.
     *
     * @param value list string
     * @return true if the full command was stored or at least one point was parsed
     */
    public boolean setList(String value) {
        boolean ret = false;

        if ((value == null) || (value.length() == 0)) {
            return ret;
        }

        // Inputs containing '@' are kept whole for makeListFromFullCmd, and the method returns
        // true without adding points.
        if (value.matches(".*@.*")) {
            setFullCmd(value);
            ret = true;
        } else {
            VPathDataParserHelper parser = new VPathDataParserHelper(value, -1);
            ArrayList<Float> shapeList = parser.getIntegerList();

            // Reads two floats per pass, checking hasNext only before the x value. With five
            // floats, two points are added and the fifth value's missing partner throws
            // NoSuchElementException.
            for (Iterator iterator = shapeList.iterator(); iterator.hasNext(); ) {
                VCommonPoint data = new VCommonPoint();
                data.setSx(((Float) iterator.next()).floatValue());
                data.setSy(((Float) iterator.next()).floatValue());
                mList.add(data);
                ret = true;
            }
        }

        return ret;
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public ArrayList<VCommonPoint> getList() {
        return mList;
    }

    /**
     * Rebuilds the ArrayList<VCommonPoint> from the full command string.
     *
     * @return true if at least one point was parsed
     */
    public boolean makeListFromFullCmd(float[] scaleWidth, float[] scaleHeight, VAttributeCore pCoreAtt, VAttributeShape pShapeAtt) {
        boolean ret = false;
        String pm = getFullCmd();

        if ((pm == null) || (pm.length() == 0)) {
            return ret;
        }

        // Clears before parsing so only the stored command's points remain. If the parser throws,
        // the list stays empty.
        mList.clear();
        VPathDataParserHelper parser = new VPathDataParserHelper(pm, -1);
        // The width and height scale arrays and both attribute objects are handed straight to the
        // parser.
        ArrayList<Float> shapeList = parser.getFloatList(scaleWidth, scaleHeight, pCoreAtt, pShapeAtt);

        for (Iterator iterator = shapeList.iterator(); iterator.hasNext(); ) {
            VCommonPoint data = new VCommonPoint();
            data.setSx(((Float) iterator.next()).floatValue());
            data.setSy(((Float) iterator.next()).floatValue());
            mList.add(data);
            ret = true;
        }

        return ret;
    }

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        // Discards earlier points by allocating a new empty list.
        mList = new ArrayList<VCommonPoint>();
    }

    public void setFullCmd(String pm) {
        mFullCmd = pm;
    }

    public String toString() {
        StringBuffer sb;
        Iterator iterator;

        sb = new StringBuffer();
        sb.append("RMoveTo [");
        iterator = mList.iterator();

        while (iterator.hasNext()) {
            sb.append(iterator.next().toString() + "|");
        }
        // mFullCmd is printed after the points even when it is null.
        sb.append("mFullCmd = " + mFullCmd);

        sb.append(']');

        return sb.toString();
    }
}
