/*
 * Holds the attributes of a VML path element: the parsed path data, a limo point, several on/off
 * capability flags and a text box rectangle string. setDefaultMember creates the path-info list
 * and the limo point, and setLimo(String) writes into that existing point, so it needs
 * setDefaultMember or setLimo(VCommonPoint) to run first. setPathInfos(String) parses path text
 * through VPathDataCmd and also raises mPossibleFill when any parsed command matches a fixed code.
 * toString walks the path-info list and the flags, then appends the base class string.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataCmd;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;

public class VElementPath extends VElementBase {
    public static final String NAME = "v:path";

    /**
     * Starts false; setPathInfos(String) can only turn it on, never off, so an earlier true
     * survives a later parse that has no matching command, and only setPossibleFill(false) clears
     * it.
     */
    private boolean mPossibleFill = false;

    private ArrayList<VPathDataInfo> mPathInfos;
    private VCommonPoint mLimo;
    private boolean mFillOk;
    private boolean mStrokeOk;
    private boolean mShadowOk;
    private boolean mArrowOk;
    private boolean mGradientShapeOk;
    private boolean mTextPathOk;
    private String mTextBoxRect;

    @Override
    public void setDefaultMember() {
        mPathInfos = new ArrayList<VPathDataInfo>();
        mLimo = new VCommonPoint();
    }

    public void setArrowOk(String data) {
        setArrowOk(VUtilString.parseBoolean(data));
    }

    public void setArrowOk(boolean mArrowOk) {
        this.mArrowOk = mArrowOk;
    }

    public void setFillOk(String data) {
        setFillOk(VUtilString.parseBoolean(data));
    }

    public void setFillOk(boolean mFillOk) {
        this.mFillOk = mFillOk;
    }

    public void setGradientShapeOk(String data) {
        setGradientShapeOk(VUtilString.parseBoolean(data));
    }

    public void setGradientShapeOk(boolean mGradientShapeOk) {
        this.mGradientShapeOk = mGradientShapeOk;
    }

    /**
     * Passes the text to the current mLimo object instead of creating a point; if mLimo is still
     * null, this throws NullPointerException.
     */
    public void setLimo(String data) {
        mLimo.setPoint(data);
    }

    public void setLimo(VCommonPoint mLimo) {
        this.mLimo = mLimo;
    }

    public void setPathInfos(String data) {
        // The parsed list is stored even when it is null, replacing the list created in
        // setDefaultMember.
        ArrayList<VPathDataInfo> infos = VPathDataCmd.makePathInfoList(data);
        setPathInfos(infos);

        // The null check only guards the scan below; a null result has already replaced mPathInfos
        // above.
        if (infos != null) {
            for (VPathDataInfo info : infos) {
                // Matching ignores case and the loop does not stop at the first hit, so one
                // matching entry anywhere is enough, for example three entries where only the last
                // matches. An entry whose command is null throws NullPointerException here.
                if ("#007".compareToIgnoreCase(info.getPathCmd()) == 0) {
                    setPossibleFill(true);
                }
            }
        }
    }

    public void setPathInfos(ArrayList<VPathDataInfo> mPathInfos) {
        this.mPathInfos = mPathInfos;
    }

    public void setShadowOk(String data) {
        setShadowOk(VUtilString.parseBoolean(data));
    }

    public void setShadowOk(boolean mShadowOk) {
        this.mShadowOk = mShadowOk;
    }

    public void setStrokeOk(String data) {
        setStrokeOk(VUtilString.parseBoolean(data));
    }

    public void setStrokeOk(boolean mStrokeOk) {
        this.mStrokeOk = mStrokeOk;
    }

    public void setTextPathOk(String data) {
        setTextPathOk(VUtilString.parseBoolean(data));
    }

    public void setTextPathOk(boolean mTextPathOk) {
        this.mTextPathOk = mTextPathOk;
    }

    public boolean getArrowOk() {
        return mArrowOk;
    }

    public boolean getFillOk() {
        return mFillOk;
    }

    public boolean getGradientShapeOk() {
        return mGradientShapeOk;
    }

    public VCommonPoint getLimo() {
        return mLimo;
    }

    public ArrayList<VPathDataInfo> getPathInfos() {
        return mPathInfos;
    }

    public boolean getPossibleFill() {
        return mPossibleFill;
    }

    public boolean getShadowOk() {
        return mShadowOk;
    }

    public boolean getStrokeOk() {
        return mStrokeOk;
    }

    public String getTextBoxRect() {
        return mTextBoxRect;
    }

    public boolean getTextPathOk() {
        return mTextPathOk;
    }

    public void setPossibleFill(boolean possibleFill) {
        this.mPossibleFill = possibleFill;
    }

    public void setTextBoxRect(String mTextBoxRect) {
        this.mTextBoxRect = mTextBoxRect;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Path [mPathInfos=");
        // Iterates mPathInfos directly, so it needs a non-null list such as the one
        // setDefaultMember creates; each entry is wrapped in brackets with no separator between
        // entries.
        for (VPathDataInfo info : mPathInfos) {
            sb.append("[");
            sb.append(info);
            sb.append("]");
        }
        sb.append(", mLimo=");
        sb.append(mLimo);
        sb.append(", mFillOk=");
        sb.append(mFillOk);
        sb.append(", mStrokeOk=");
        sb.append(mStrokeOk);
        sb.append(", mShadowOk=");
        sb.append(mShadowOk);
        sb.append(", mArrowOk=");
        sb.append(mArrowOk);
        sb.append(", mGradientShapeOk=");
        sb.append(mGradientShapeOk);
        sb.append(", mTextPathOk=");
        sb.append(mTextPathOk);
        sb.append(", mTextBoxRect=");
        sb.append(mTextBoxRect);
        sb.append(", toString()=");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }
}
