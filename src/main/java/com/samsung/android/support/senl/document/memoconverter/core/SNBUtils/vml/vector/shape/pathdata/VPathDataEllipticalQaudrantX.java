/*
 * Holds the operands of an elliptical-quadrant-x path segment as a plain list of points, two
 * values per point. As in the other segment classes, setList(String) parses literal numbers right
 * away, but it stores text containing '@' for makeListFromFullCmd. That method later resolves the
 * text against a viewport, viewbox and shape attributes. setDefaultMember must create the list
 * before either parser runs.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataEllipticalQaudrantX extends VPathDataBase {
    /**
     * Points in parse order; null until setDefaultMember runs.
     */
    private ArrayList<VCommonPoint> mList;
    /**
     * Operand text kept only when it contains '@'; toString prints it after the points.
     */
    private String mFullCmd;

    public void setList(ArrayList<VCommonPoint> list) {
        this.mList = list;
    }

    /**
     * Returns false for null or empty text or when nothing parses; returns true after storing '@'
     * text or adding a point.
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
            // Values pair up as x then y, so the values 10, 20, 30, 40 give points (10,20) and
            // (30,40); an odd count makes iterator.next() throw NoSuchElementException.
            while (iterator.hasNext()) {
                VCommonPoint data = new VCommonPoint();
                data.setSx(iterator.next());
                data.setSy(iterator.next());
                mList.add(data);
                r = true;
            }
        }
        return r;
    }

    public String getFullCmd() {
        return mFullCmd;
    }

    public ArrayList<VCommonPoint> getList() {
        return mList;
    }

    /**
     * Returns false without touching the list when no '@' text was stored by setList.
     */
    public boolean makeListFromFullCmd(final float[] viewport, final float[] viewbox,
                                       VAttributeCore attributeCore, VAttributeShape attributeShape) {
        String str = getFullCmd();
        if (str == null || str.length() == 0) {
            return false;
        }

        boolean r = false;
        // Clearing first means that resolving again replaces the earlier points instead of
        // appending to them.
        mList.clear();

        VPathDataParserHelper helper = new VPathDataParserHelper(str, -1);
        ArrayList<Float> floatList = helper.getFloatList(viewport, viewbox,
                attributeCore, attributeShape);
        Iterator<Float> iterator = floatList.iterator();
        while (iterator.hasNext()) {
            VCommonPoint data = new VCommonPoint();
            data.setSx(iterator.next());
            data.setSy(iterator.next());
            mList.add(data);
            r = true;
        }
        return r;
    }

    @Override
    public void setDefaultMember() {
        super.setDefaultMember();
        mList = new ArrayList<VCommonPoint>();
    }

    public void setFullCmd(String fullCmd) {
        this.mFullCmd = fullCmd;
    }

    @Override
    public String toString() {
        // Each point is followed by '|', and the stored mFullCmd is appended after them; string
        // concatenation prints "null" when no '@' text was stored.
        Iterator<VCommonPoint> it = mList.iterator();
        StringBuilder sb = new StringBuilder();
        sb.append("EllipticalQaudrantX [");
        while (it.hasNext()) {
            VCommonPoint data = it.next();
            sb.append(data.toString() + "|");
        }
        sb.append("mFullCmd = " + mFullCmd);
        sb.append(']');
        return sb.toString();
    }
}
