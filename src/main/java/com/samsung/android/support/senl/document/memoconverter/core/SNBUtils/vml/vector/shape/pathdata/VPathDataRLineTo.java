/*
 * Holds a run of relative line-to points, filled either at once from a plain numeric list or later
 * from a stored command string. setList(String) keeps strings containing '@' as mFullCmd and
 * otherwise parses x/y float pairs into VCommonPoint entries appended to mList.
 * makeListFromFullCmd reparses mFullCmd with scale arrays and attributes and replaces the list.
 * setDefaultMember must be called first, because it creates mList.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataRLineTo extends VPathDataBase {
    /**
     * Unparsed command text, set only through setFullCmd, which setList(String) calls for strings
     * containing '@'.
     */
    private String mFullCmd;
    /**
     * Null until setDefaultMember or setList(ArrayList) assigns it.
     */
    private ArrayList<VCommonPoint> mList;

    public VPathDataRLineTo() {
    }

    public void setList(ArrayList<VCommonPoint> pm) {
        mList = pm;
    }

    /**
     * Parses the list string and appends the points to the ArrayList<VCommonPoint>.
     * A string containing '@' is stored as the full command instead.
     *
     * @param pm list string
     * @return true if the full command was stored or at least one point was parsed
     */
    public boolean setList(String pm) {
        boolean ret = false;

        if ((pm == null) || (pm.length() == 0)) {
            return ret;
        }

        // A string containing '@' is stored, not parsed, and still counts as success.
        if (pm.matches(".*@.*")) {
            setFullCmd(pm);
            ret = true;
        } else {
            VPathDataParserHelper parser = new VPathDataParserHelper(pm, -1);
            ArrayList<Float> shapelist = parser.getIntegerList();

            // Each pass reads x then y, with hasNext checked only before x. An odd float count
            // throws NoSuchElementException: three floats add one point and then fail on the
            // second y.
            for (Iterator iterator = shapelist.iterator(); iterator.hasNext(); ) {
                VCommonPoint data = new VCommonPoint();
                data.setSx(((Float) iterator.next()).floatValue());
                data.setSy(((Float) iterator.next()).floatValue());
                // Appends, so points from earlier calls stay in the list.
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
    public boolean makeListFromFullCmd(float[] xScale, float[] yScale, VAttributeCore pCoreAtt, VAttributeShape pShapeAtt) {
        boolean ret = false;
        String pm = getFullCmd();

        if ((pm == null) || (pm.length() == 0)) {
            return ret;
        }

        // Clearing first means a command that yields no floats leaves an empty list and returns
        // false.
        mList.clear();

        VPathDataParserHelper parser = new VPathDataParserHelper(pm, -1);
        // The scale arrays and attributes are passed unchanged to the parser; the returned floats
        // are paired the same way as in setList.
        ArrayList<Float> shapelist = parser.getFloatList(xScale, yScale, pCoreAtt, pShapeAtt);

        for (Iterator iterator = shapelist.iterator(); iterator.hasNext(); ) {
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
        // A fresh empty list drops any earlier points or any list supplied through
        // setList(ArrayList).
        mList = new ArrayList<VCommonPoint>();
    }

    public void setFullCmd(String pm) {
        mFullCmd = pm;
    }

    public String toString() {
        StringBuffer sb;
        Iterator iterator;

        sb = new StringBuffer();
        sb.append("RLineTo [");

        iterator = mList.iterator();

        while (iterator.hasNext()) {
            sb.append(iterator.next().toString() + "|");
        }
        // Unlike the point entries, mFullCmd is always appended, and a null one prints as
        // "mFullCmd = null".
        sb.append("mFullCmd = " + mFullCmd);

        sb.append(']');

        return sb.toString();
    }
}
