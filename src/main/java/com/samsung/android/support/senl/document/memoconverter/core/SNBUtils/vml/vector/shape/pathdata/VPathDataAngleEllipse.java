/*
 * Holds ellipse entries, each a center point, a size, a start angle and an end angle, read from
 * path data. Plain numeric text is parsed at once by setList(String). Text containing '@' is kept
 * whole as the full command. It becomes entries only when makeListFromFullCmd resolves it against
 * the guide and adjust arrays and the shape attributes. Both readers take six values per entry and
 * divide the two angle values by 65536. mList is null until setDefaultMember runs or
 * setList(ArrayList) supplies a list, so one of them must come before either reader.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataAngleEllipse extends VPathDataBase {
    /**
     * Raw command text, stored only when the input contains '@'. Every Data.toString of this
     * object prints it.
     */
    private String             mFullCmd;
    /**
     * Parsed entries in input order, shared by both readers and by toString.
     */
    private ArrayList<Data>    mList;

    /**
     * get, set method;
     */
    public void setList(ArrayList<Data> list) {
        // Keeps the caller's list object itself, so later parsing appends to that same list.
        mList = list;
    }

    public void setFullCmd(String fullCmd) {
        mFullCmd = fullCmd;
    }

    /**
     * Returns false for null or empty input and true when the text is stored as a full command.
     * Otherwise it returns true only if at least one entry was parsed. The numeric path appends
     * without clearing mList, so a second call keeps the first call's entries.
     */
    public boolean setList(String dataString) {
        if (dataString == null || dataString.length() == 0) {
            return false;
        }

        boolean result = true;
        // matches must cover the whole string, so this is true when an '@' appears anywhere,
        // provided there is no line break, because '.' does not match one.
        if (dataString.matches(".*@.*")) { // check for full cmd.
            setFullCmd(dataString);
        } else {
            result = false;
            // Each pass reads six values in this order: center x, center y, width, height, start
            // angle, end angle. If the count is not a multiple of six, next() throws
            // NoSuchElementException partway through the last group.
            Iterator<Float> numIterator = new VPathDataParserHelper(dataString, -1).getIntegerList().iterator();
            while (numIterator.hasNext()) {
                Data data = new Data();
                data.getCenter().setSx(numIterator.next().floatValue());
                data.getCenter().setSy(numIterator.next().floatValue());

                data.getSize().setWidth(numIterator.next().floatValue());
                data.getSize().setHeight(numIterator.next().floatValue());
                // Both angles are scaled down by 65536; for example, a read value of 5898240 is
                // stored as 90.
                data.setStartAngle(numIterator.next().floatValue() / 65536);
                data.setEndAngle(numIterator.next().floatValue() / 65536);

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
     * Returns false without touching mList when no full command is stored. Otherwise it clears
     * mList first, so repeated calls replace entries instead of piling them up. It reads the
     * resolved values in the same six-value order and scales the angles by 65536 as
     * setList(String) does. result turns true once one entry is added.
     */
    public boolean makeListFromFullCmd(float[] guidRet, float[] adjRet, VAttributeCore attributeCore, VAttributeShape attributeShape) {
        String fullCmd = getFullCmd();
        if (fullCmd == null || fullCmd.length() == 0) {
            return false;
        }
        mList.clear();

        boolean result = false;
        VPathDataParserHelper verfifier = new VPathDataParserHelper(fullCmd, -1);
        Iterator<Float> floatIterator = verfifier.getFloatList(guidRet, adjRet, attributeCore, attributeShape).iterator();

        while (floatIterator.hasNext()) {
            Data data = new Data();
            data.getCenter().setSx(floatIterator.next().floatValue());
            data.getCenter().setSy(floatIterator.next().floatValue());

            data.getSize().setWidth(floatIterator.next().floatValue());
            data.getSize().setHeight(floatIterator.next().floatValue());

            // angle 1 => start angle
            data.setStartAngle(floatIterator.next().floatValue() / 65536);

            // angle 2 => end angle
            data.setEndAngle(floatIterator.next().floatValue() / 65536);

            mList.add(data);
            result = true;
        }

        return result;
    }

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        // Replaces any list given to setList(ArrayList) with a new empty one.
        mList = new ArrayList<>();
    }


    /**
     * Each entry is followed by '|', as in 'AngleEllipse [Data [...]|Data [...]|]'; an empty list
     * prints 'AngleEllipse []'.
     */
    @Override
    public String toString() {
        Iterator<Data> i = mList.iterator();
        StringBuilder sb = new StringBuilder("AngleEllipse [");
        while (i.hasNext()) {
            sb.append(i.next().toString() + "|");
        }
        sb.append(']');
        return sb.toString();

    }

    /**
     * An inner, non-static class, so each entry refers to its owning object and prints that
     * owner's mFullCmd.
     */
    public class Data {
        private VCommonPoint mCenter;
        private VCommonSize  mSize;
        private float        mStartAngle;
        private float        mEndAngle;

        /**
         * Center and size are created here so the parsers can fill them through getCenter and
         * getSize without null checks.
         */
        public Data() {
            mCenter = new VCommonPoint();
            mSize = new VCommonSize();
        }

        public VCommonPoint getCenter() {
            return mCenter;
        }

        public float getEndAngle() {
            return mEndAngle;
        }

        public VCommonSize getSize() {
            return mSize;
        }

        public float getStartAngle() {
            return mStartAngle;
        }

        public void setCenter(VCommonPoint center) {
            mCenter = center;
        }

        public void setEndAngle(float endAngle) {
            mEndAngle = endAngle;
        }

        public void setSize(VCommonSize size) {
            mSize = size;
        }

        public void setStartAngle(float startAngle) {
            mStartAngle = startAngle;
        }

        @Override
        public String toString() {
            return "Data [mFullStr=" + mFullCmd + ", mCenter=" + mCenter + ", mSize=" + mSize + ", mStartAngle=" + mStartAngle + ", mEndAngle="
                    + mEndAngle + "]";
        }
    }

}
