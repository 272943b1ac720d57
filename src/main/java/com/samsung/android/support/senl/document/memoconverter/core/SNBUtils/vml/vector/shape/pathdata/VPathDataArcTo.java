/*
 * Holds arc entries made of a bounding box (left, top, right, bottom), a start point and an end
 * point, taken from path data. setList(String) parses numeric text immediately. When the text
 * contains '@', it saves the text as the full command, and makeListFromFullCmd later resolves it
 * with guide and adjust arrays and shape attributes. Both readers consume eight values per entry
 * and copy them unchanged into mList. mList must first be created by setDefaultMember or set
 * through setList(ArrayList).
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataArcTo extends VPathDataBase {
    /**
     * Stored command text for input containing '@'; printed by each entry's toString.
     */
    private String             mFullCmd;
    private ArrayList<Data>    mList;

    /**
     * get, set method;
     */
    public void setList(ArrayList<Data> list) {
        // Holds on to the caller's list object, so parsing appends into it.
        mList = list;
    }

    public void setFullCmd(String fullCmd) {
        mFullCmd = fullCmd;
    }

    /**
     * False for null or empty text, true when the text becomes the full command, and for numeric
     * text true only if some entry was built. Existing entries are not cleared, so repeated calls
     * accumulate.
     */
    public boolean setList(String dataString) {
        if (dataString == null || dataString.length() == 0) {
            return false;
        }

        boolean result = true;
        // Because matches covers the whole string, any '@' in single-line text selects the
        // full-command path.
        if (dataString.matches(".*@.*")) { // check for full cmd.
            setFullCmd(dataString);
        } else {
            result = false;
            // Reads left, top, right, bottom, start x, start y, end x and end y per entry. A
            // trailing group of fewer than eight values makes next() throw NoSuchElementException.
            // Input 10 10 60 40 60 25 10 25 yields one entry with start (60, 25) and end (10, 25).
            Iterator<Float> numIterator = new VPathDataParserHelper(dataString, -1).getIntegerList().iterator();
            while (numIterator.hasNext()) {
                Data data = new Data();
                data.setLeft(numIterator.next().floatValue());
                data.setTop(numIterator.next().floatValue());

                data.setRight(numIterator.next().floatValue());
                data.setBottom(numIterator.next().floatValue());

                data.getStart().setSx(numIterator.next().floatValue());
                data.getStart().setSy(numIterator.next().floatValue());

                data.getEnd().setSx(numIterator.next().floatValue());
                data.getEnd().setSy(numIterator.next().floatValue());

                mList.add(data);
                result = true;
            }
        }

        return result;
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public ArrayList<Data> getList() {
        return mList;
    }

    /**
     * Leaves mList untouched and returns false if no full command is stored. Otherwise it clears
     * mList, then builds entries from the resolved floats eight at a time. It returns true once
     * one is added.
     */
    public boolean makeListFromFullCmd(float[] guidRet, float[] adjRet, VAttributeCore attributeCore, VAttributeShape attributeShape) {
        String fullCmd = getFullCmd();
        if (fullCmd == null || fullCmd.length() == 0) {
            return false;
        }
        mList.clear();

        boolean result = false;
        VPathDataParserHelper manager = new VPathDataParserHelper(fullCmd, -1);
        Iterator<Float> floatIterator = manager.getFloatList(guidRet, adjRet, attributeCore, attributeShape).iterator();

        while (floatIterator.hasNext()) {
            Data data = new Data();
            data.setLeft(floatIterator.next().floatValue());
            data.setTop(floatIterator.next().floatValue());

            data.setRight(floatIterator.next().floatValue());
            data.setBottom(floatIterator.next().floatValue());

            data.getStart().setSx(floatIterator.next().floatValue());
            data.getStart().setSy(floatIterator.next().floatValue());

            data.getEnd().setSx(floatIterator.next().floatValue());
            data.getEnd().setSy(floatIterator.next().floatValue());

            mList.add(data);
            result = true;
        }

        return result;
    }

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        // Installs a new empty list, replacing any previously set list.
        mList = new ArrayList<>();
    }

    /**
     * Each entry's text is followed by '|', e.g. 'ArcTo [Data [...]|]'; an empty list prints
     * 'ArcTo []'.
     */
    @Override
    public String toString() {
        Iterator<Data> i = mList.iterator();
        StringBuilder sb = new StringBuilder("ArcTo [");
        while (i.hasNext()) {
            sb.append(i.next().toString() + "|");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * As a non-static inner class, each entry can read and print its owner's mFullCmd.
     */
    public class Data {
        private float        mLeft, mTop, mRight, mBottom;
        private VCommonPoint mStart;
        private VCommonPoint mEnd;

        /**
         * Points are made here so parsers can fill them via getStart and getEnd directly.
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
            mBottom = bottom;
        }

        public void setEnd(VCommonPoint end) {
            mEnd = end;
        }

        public void setLeft(float left) {
            mLeft = left;
        }

        public void setRight(float right) {
            mRight = right;
        }

        public void setStart(VCommonPoint start) {
            mStart = start;
        }

        public void setTop(float top) {
            mTop = top;
        }

        @Override
        public String toString() {
            return "Data [mFullStr=" + mFullCmd + ", mLeft=" + mLeft + ", mTop=" + mTop + ", mRight=" + mRight + ", mBottom=" + mBottom + ", mStart="
                    + mStart + ", mEnd=" + mEnd + "]";
        }
    }

}
