/*
 * Holds the operands of a clockwise arc-to path segment as a list of records, each with a bounding
 * box (left, top, right, bottom) plus a start point and an end point. setList(String) either
 * parses literal numbers straight into records, eight values per record, or, when the text
 * contains '@', stores the text whole. Stored text is parsed later by makeListFromFullCmd, which
 * resolves it against a viewport, viewbox and shape attributes and rebuilds the list.
 * setDefaultMember must run before either parser, because it creates the list that both of them
 * append to.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataClockWiseArcTo extends VPathDataBase {
    /**
     * Records in parse order; null until setDefaultMember runs, so any parse before that throws
     * NullPointerException on add.
     */
    private ArrayList<Data> mList;
    /**
     * Raw operand text, kept only when it contains '@'; makeListFromFullCmd reads it, and each
     * record's toString prints it.
     */
    private String mFullCmd;

    /**
     * Non-static inner class, so every record's toString can read the enclosing object's mFullCmd.
     */
    public class Data {
        private float mLeft;
        private float mTop;
        private float mRight;
        private float mBottom;
        private VCommonPoint mStart;
        private VCommonPoint mEnd;

        /**
         * Both points are allocated here so the parsers can fill coordinates through
         * getStart().setSx(...) and getEnd().setSx(...) without null checks.
         */
        public Data() {
            mStart = new VCommonPoint();
            mEnd = new VCommonPoint();
        }

        public float getBottom() {
            return mBottom;
        }

        public VCommonPoint getEnd() {
            return mEnd;
        }

        public float getLeft() {
            return mLeft;
        }

        public float getRight() {
            return mRight;
        }

        public VCommonPoint getStart() {
            return mStart;
        }

        public float getTop() {
            return mTop;
        }

        public void setBottom(float bottom) {
            this.mBottom = bottom;
        }

        public void setEnd(VCommonPoint end) {
            this.mEnd = end;
        }

        public void setLeft(float left) {
            this.mLeft = left;
        }

        public void setRight(float right) {
            this.mRight = right;
        }

        public void setStart(VCommonPoint start) {
            this.mStart = start;
        }

        public void setTop(float top) {
            this.mTop = top;
        }

        @Override
        public String toString() {
            return "Data [mFullStr=" + mFullCmd + ", mLeft="
                    + mLeft + ", mTop=" + mTop + ", mRight=" + mRight
                    + ", mBottom=" + mBottom + ", mStart=" + mStart
                    + ", mEnd=" + mEnd + "]";
        }
    }

    /**
     * Stores the given list reference as is; later calls to setList(String) or makeListFromFullCmd
     * add to or clear this same list.
     */
    public void setList(ArrayList<Data> list) {
        this.mList = list;
    }

    /**
     * Returns false for null or empty text, and also when parsing yields no values; returns true
     * once the '@' text is stored or at least one record is added.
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
            // Values are consumed eight at a time in the order left, top, right, bottom, start x,
            // start y, end x, end y; for example the values 0, 0, 100, 50, 100, 25, 0, 25 give one
            // record with box (0,0)-(100,50), start (100,25) and end (0,25). The count must be a
            // multiple of eight, or iterator.next() throws NoSuchElementException.
            while (iterator.hasNext()) {
                Data data = new Data();
                data.setLeft(iterator.next());
                data.setTop(iterator.next());
                data.setRight(iterator.next());
                data.setBottom(iterator.next());
                data.getStart().setSx(iterator.next());
                data.getStart().setSy(iterator.next());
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
     * Returns false and leaves the list untouched when no '@' text was stored by setList.
     */
    public boolean makeListFromFullCmd(final float[] viewport, final float[] viewbox,
                                       VAttributeCore attributeCore, VAttributeShape attributeShape) {
        String str = getFullCmd();
        if (str == null || str.length() == 0) {
            return false;
        }

        boolean r = false;

        // Clearing first means a repeated call replaces the records instead of adding a second
        // copy.
        mList.clear();
        VPathDataParserHelper helper = new VPathDataParserHelper(str, -1);
        // Unlike setList, values come from getFloatList, which receives the viewport, viewbox and
        // attributes needed to resolve the '@' references.
        ArrayList<Float> floatList = helper.getFloatList(viewport, viewbox,
                attributeCore, attributeShape);
        Iterator<Float> iterator = floatList.iterator();
        while (iterator.hasNext()) {
            Data data = new Data();
            data.setLeft(iterator.next());
            data.setTop(iterator.next());
            data.setRight(iterator.next());
            data.setBottom(iterator.next());
            data.getStart().setSx(iterator.next());
            data.getStart().setSy(iterator.next());
            data.getEnd().setSx(iterator.next());
            data.getEnd().setSy(iterator.next());
            mList.add(data);
            r = true;
        }
        return r;
    }


    /**
     * Must be called before either parser, since both append to the list created here.
     */
    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        mList = new ArrayList<Data>();
    }

    public void setFullCmd(String fullCmd) {
        this.mFullCmd = fullCmd;
    }

    /**
     * Appends each record followed by '|', so one record prints as "VClockWiseArcTo [Data
     * [...]|]".
     */
    @Override
    public String toString() {
        Iterator<Data> it = mList.iterator();
        StringBuilder sb = new StringBuilder();
        sb.append("VClockWiseArcTo [");
        while (it.hasNext()) {
            Data data = it.next();
            sb.append(data.toString() + "|");
        }
        sb.append(']');
        return sb.toString();
    }

}
