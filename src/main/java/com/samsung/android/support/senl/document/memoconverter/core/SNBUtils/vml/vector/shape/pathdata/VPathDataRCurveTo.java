/*
 * Holds a run of relative cubic-curve segments, each a Data entry with two control points and an
 * end point. setList(String) keeps any string containing '@' as mFullCmd without parsing it, and
 * parses any other string at once into groups of six floats appended to mList. makeListFromFullCmd
 * later parses mFullCmd with the caller's scale arrays and attributes and replaces the list
 * contents. setDefaultMember must run before either parsing path, because it is what creates
 * mList.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataRCurveTo extends VPathDataBase {
    /**
     * One curve segment. The constructor allocates all three points, so the getters return null
     * only if a setter stored null. Setters keep the reference they are given.
     */
    public static class Data {
        private VCommonPoint mControl1;
        private VCommonPoint mControl2;
        private VCommonPoint mEnd;

        public Data() {
            mControl1 = new VCommonPoint();
            mControl2 = new VCommonPoint();
            mEnd = new VCommonPoint();
        }

        public VCommonPoint getControl1() {
            return mControl1;
        }

        public VCommonPoint getControl2() {
            return mControl2;
        }

        public VCommonPoint getEnd() {
            return mEnd;
        }

        public void setControl1(VCommonPoint pCommonPoint) {
            mControl1 = pCommonPoint;
        }

        public void setControl2(VCommonPoint pCommonPoint) {
            mControl2 = pCommonPoint;
        }

        public void setEnd(VCommonPoint pCommonPoint) {
            mEnd = pCommonPoint;
        }

        public String toString() {
            return "Data [mControl1=" + mControl1 + ", mControl2=" + mControl2 + ", mEnd=" + mEnd + "]";
        }
    }

    /**
     * The raw command string kept for deferred parsing. It is set only through setFullCmd, which
     * setList(String) calls for strings containing '@'.
     */
    private String mFullCmd;
    /**
     * Null until setDefaultMember or setList(ArrayList) assigns it. Both parsing methods add to it
     * without a null check.
     */
    private ArrayList<Data> mList;

    public VPathDataRCurveTo() {
    }

    public void setList(ArrayList<Data> pm) {
        // Stores the caller's list itself, so later parses append into that same object.
        mList = pm;
    }

    /**
     * Parses the list string and appends the entries to the ArrayList<Data>.
     * A string containing '@' is stored as the full command instead.
     *
     * @param pm list string
     * @return true if the full command was stored or at least one entry was parsed
     */
    public boolean setList(String pm) {
        boolean ret = false;

        if ((pm == null) || (pm.length() == 0)) {
            return ret;
        }

        // A string containing '@' is not parsed here; makeListFromFullCmd parses it later with
        // scale arrays and attributes.
        if (pm.matches(".*@.*")) {
            setFullCmd(pm);
            ret = true;
        } else {
            VPathDataParserHelper parser = new VPathDataParserHelper(pm, -1);
            ArrayList<Float> shapelist = parser.getIntegerList();

            // Each pass reads six floats in the order c1x, c1y, c2x, c2y, endx, endy, but hasNext
            // is checked only before the first. The float count must therefore be a multiple of
            // six. For example, twelve floats give two entries, while seven fill one entry and
            // then throw NoSuchElementException when reading the eighth value.
            for (Iterator iterator = shapelist.iterator(); iterator.hasNext(); ) {
                Data data = new Data();
                data.getControl1().setSx(((Float) iterator.next()).floatValue());
                data.getControl1().setSy(((Float) iterator.next()).floatValue());
                data.getControl2().setSx(((Float) iterator.next()).floatValue());
                data.getControl2().setSy(((Float) iterator.next()).floatValue());
                data.getEnd().setSx(((Float) iterator.next()).floatValue());
                data.getEnd().setSy(((Float) iterator.next()).floatValue());
                // Appends without clearing, so entries from earlier calls remain, unlike in
                // makeListFromFullCmd.
                mList.add(data);
                ret = true;
            }

        }

        return ret;
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public ArrayList<Data> getList() {
        return mList;
    }

    /**
     * Rebuilds the ArrayList<Data> from the full command string.
     *
     * @return true if at least one entry was parsed
     */
    public boolean makeListFromFullCmd(float[] xScale, float[] yScale, VAttributeCore pCoreAtt, VAttributeShape pShapeAtt) {
        boolean ret = false;
        String pm = getFullCmd();

        // With no stored command, returns false and leaves mList untouched.
        if ((pm == null) || (pm.length() == 0)) {
            return ret;
        }

        // Clearing first makes the list reflect only mFullCmd. If the parser throws afterwards,
        // the list is left empty.
        mList.clear();

        VPathDataParserHelper parser = new VPathDataParserHelper(pm, -1);
        // The scale arrays and both attribute objects go straight to the parser. This method only
        // groups the returned floats in sixes, exactly as setList does.
        ArrayList<Float> shapelist = parser.getFloatList(xScale, yScale, pCoreAtt, pShapeAtt);

        for (Iterator iterator = shapelist.iterator(); iterator.hasNext(); ) {
            Data data = new Data();
            data.getControl1().setSx(((Float) iterator.next()).floatValue());
            data.getControl1().setSy(((Float) iterator.next()).floatValue());
            data.getControl2().setSx(((Float) iterator.next()).floatValue());
            data.getControl2().setSy(((Float) iterator.next()).floatValue());
            data.getEnd().setSx(((Float) iterator.next()).floatValue());
            data.getEnd().setSy(((Float) iterator.next()).floatValue());
            mList.add(data);
            ret = true;
        }

        return ret;
    }

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        // Replaces any earlier list, including one passed to setList(ArrayList), with a fresh
        // empty one.
        mList = new ArrayList<Data>();
    }

    public void setFullCmd(String pm) {
        mFullCmd = pm;
    }

    /**
     * Prints each entry followed by '|'. mFullCmd is not printed, so an unparsed command shows as
     * "RCurveTo []".
     */
    public String toString() {
        StringBuffer sb;
        Iterator iterator;

        sb = new StringBuffer();
        sb.append("RCurveTo [");
        iterator = mList.iterator();

        while (iterator.hasNext()) {
            sb.append(iterator.next().toString() + "|");
        }
        sb.append(']');

        return sb.toString();
    }
}
