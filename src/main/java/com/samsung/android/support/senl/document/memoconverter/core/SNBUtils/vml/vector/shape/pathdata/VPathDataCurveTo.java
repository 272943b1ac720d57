/*
 * Holds the operands of a curve-to path segment as records that each hold two control points and
 * an end point. setList(String) either parses literal numbers into records six values at a time,
 * or, when the text contains '@', keeps the text whole for makeListFromFullCmd. That method later
 * resolves the text against a viewport, viewbox and shape attributes and rebuilds the list.
 * setDefaultMember must run before either parser, since it creates the list that both of them
 * append to.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataCurveTo extends VPathDataBase {

    /**
     * Records in parse order; null until setDefaultMember runs.
     */
    private ArrayList<Data> mList;
    /**
     * Operand text kept only when it contains '@', for later resolution; each record's toString
     * also prints it.
     */
    private String mFullCmd;

    /**
     * Non-static inner class, so toString can print the enclosing object's mFullCmd.
     */
    public class Data {
        private VCommonPoint mControl1;
        private VCommonPoint mControl2;
        private VCommonPoint mEnd;

        /**
         * All three points are created here so the parsers can set coordinates through the getters
         * with no null checks.
         */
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

        public void setControl1(VCommonPoint control1) {
            this.mControl1 = control1;
        }

        public void setControl2(VCommonPoint control2) {
            this.mControl2 = control2;
        }

        public void setEnd(VCommonPoint end) {
            this.mEnd = end;
        }

        @Override
        public String toString() {
            return "Data [mFullCmd=" + mFullCmd + ", mControl1="
                    + mControl1 + ", mControl2=" + mControl2 + ", mEnd="
                    + mEnd + "]";
        }
    }

    public void setList(ArrayList<Data> list) {
        this.mList = list;
    }

    /**
     * Returns false for null or empty text or when no values parse; for '@' text it returns true
     * without creating any records.
     */
    public boolean setList(String dataString) {
        if (dataString == null || dataString.length() == 0) {
            return false;
        }
        boolean r = false;
        ArrayList<Float> floatList;

        // Commands containing '@' reference variables and are resolved later
        if (dataString.matches(".*@.*")) {
            setFullCmd(dataString);
            r = true;
        } else {
            VPathDataParserHelper helper = new VPathDataParserHelper(dataString, -1);
            floatList = helper.getIntegerList();
            Iterator<Float> iterator = floatList.iterator();
            // Six values make one record: control1 x and y, control2 x and y, then end x and y;
            // the values 0, 0, 10, 20, 30, 20 give control points (0,0) and (10,20) and end point
            // (30,20). A count that is not a multiple of six makes iterator.next() throw
            // NoSuchElementException.
            while (iterator.hasNext()) {
                Data data = new Data();
                data.getControl1().setSx(iterator.next());
                data.getControl1().setSy(iterator.next());
                data.getControl2().setSx(iterator.next());
                data.getControl2().setSy(iterator.next());
                data.getEnd().setSx(iterator.next());
                data.getEnd().setSy(iterator.next());
                mList.add(data);
                r = true;
            }
        }
        return r;
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public ArrayList<Data> getList() {
        return mList;
    }

    /**
     * Returns false and leaves the list alone when no '@' text was stored; otherwise it clears the
     * list first, so calling it again replaces the records rather than duplicating them.
     */
    public boolean makeListFromFullCmd(final float[] viewport, final float[] viewbox,
                                       VAttributeCore attributeCore, VAttributeShape attributeShape) {
        String str = getFullCmd();
        if (str == null || str.length() == 0) {
            return false;
        }

        boolean r = false;
        mList.clear();

        VPathDataParserHelper helper = new VPathDataParserHelper(str, -1);
        // getFloatList receives the viewport, viewbox and attributes that setList's getIntegerList
        // call does not, which is what lets the '@' references be resolved here.
        ArrayList<Float> floatList = helper.getFloatList(viewport, viewbox,
                attributeCore, attributeShape);
        Iterator<Float> iterator = floatList.iterator();
        while (iterator.hasNext()) {
            Data data = new Data();
            data.getControl1().setSx(iterator.next());
            data.getControl1().setSy(iterator.next());
            data.getControl2().setSx(iterator.next());
            data.getControl2().setSy(iterator.next());
            data.getEnd().setSx(iterator.next());
            data.getEnd().setSy(iterator.next());
            mList.add(data);
            r = true;
        }
        return r;
    }


    /**
     * Must run before setList or makeListFromFullCmd, because both use the list created here.
     */
    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        mList = new ArrayList<Data>();
    }

    public void setFullCmd(String fullCmd) {
        this.mFullCmd = fullCmd;
    }

    @Override
    public String toString() {
        // Each record is followed by '|', so two records print as "CurveTo [Data [...]|Data
        // [...]|]".
        Iterator<Data> it = mList.iterator();
        StringBuilder sb = new StringBuilder();
        sb.append("CurveTo [");
        while (it.hasNext()) {
            Data data = it.next();
            sb.append(data.toString() + "|");
        }
        sb.append(']');
        return sb.toString();
    }
}
