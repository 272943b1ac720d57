/*
 * Holds drawing settings (stroke size, stroke and fill colors, line and arrow flags) and parsed
 * VML metadata, and turns them into a `Picture` or, for line objects, a `Bitmap`. Callers set the
 * metadata and settings first, then call `makePictureDrawable` or `makeLineBitmap`, then read
 * `getPicture` or `getPictureDrawable`. `makePictureDrawable` sorts the metadata into shape types
 * and shapes and matches each shape to a shape type by id. It then hands drawing to `VDrawShape`,
 * or to a per-kind draw class for predefined shapes. `mPossibleFill` is overwritten for each shape
 * drawn, so after a call it reflects the last one.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.path.VDrawLinePath;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawArc;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawCurve;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawImage;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawLine;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawOval;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawPolyLine;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawRect;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined.VDrawRoundRect;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.shape.VDrawShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataShapeType;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedArc;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedCurve;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedImage;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedLine;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedOval;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedPolyLine;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedRect;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedRoundRect;

import java.util.ArrayList;

public class VGraphics {
    private Canvas mCanvas;
    private Paint mPaint;
    private Picture mPicture;
    /**
     * Defaults: stroke width 4, stroke "#FF000000", and a fill color whose alpha byte is 00.
     * Colors are kept as "#AARRGGBB" strings.
     */
    private float mStrokeSize = 4.0f;
    private String mStrokeColor = "#FF000000";
    private String mFillColor = "#00000000";
    /**
     * Set per shape during `makePictureDrawable` from the shape type, the shape, or the predefined
     * kind.
     */
    private boolean mPossibleFill = false;

    private ArrayList<VMetaDataInfo> mMetaDataInfos;

    /**
     * Both lists are rebuilt on every `makePictureDrawable` call.
     */
    private ArrayList<VMetaDataShapeType> mShapeTypeList;
    private ArrayList<VMetaDataShape> mShapeList;

    /**
     * Set by the caller before drawing. `makeLineBitmap` reads the arrow flags, and `VDrawShape`
     * also receives `mIsLineObject`.
     */
    private boolean mIsLineObject = false;

    private boolean mIsArrowSt = false;
    private boolean mIsArrowEd = false;

    /**
     * Fixed margin of 100 passed to `VDrawLinePath.makeLineBitmap`.
     */
    public int getLinePathMargin() {
        return 100;
    }

    /**
     * Draws with the stroke and fill settings already stored on this instance.
     */
    public boolean makePictureDrawable(RectF bound) {
        return this.makePictureDrawable(bound, this.getStrokeSize(), this.getStrokeColor(), this.getFillColor());
    }

    /**
     * Returns false on every path, so the drawn result must be read through `getPicture` or
     * `getPictureDrawable`. Null or empty metadata returns at once and leaves the stored picture
     * unchanged.
     */
    public boolean makePictureDrawable(RectF bound, float strokeSize, String strokeColor, String fillColor) {
        if (mMetaDataInfos == null || mMetaDataInfos.isEmpty()) {
            return false;
        }

        VMetaDataShapeType vMetaDataShapeType = null;

        // First pass: collects "shapetype" entries, with the key compared ignoring case. The cast
        // assumes such entries hold a `VMetaDataShapeType`.
        mShapeTypeList = new ArrayList<VMetaDataShapeType>();
        ArrayList<VMetaDataInfo> metadatas = this.getMetaDataInfos();
        for (final VMetaDataInfo metaData : metadatas) {
            final String type = metaData.getKey();
            if ("shapetype".compareToIgnoreCase(type) == 0) { //not case sensitive
                final VMetaDataShapeType shape = (VMetaDataShapeType) metaData.getObject();
                mShapeTypeList.add(shape);
            }
        }

        // Second pass: collects "shape" entries. Here the list is used to count shapes and decide
        // whether to record them all into one picture.
        mShapeList = new ArrayList<VMetaDataShape>();
        metadatas = this.getMetaDataInfos();
        for (final VMetaDataInfo metaData : metadatas) {
            final String type = metaData.getKey();
            if ("shape".compareToIgnoreCase(type) == 0) {
                final VMetaDataShape shape = (VMetaDataShape) metaData.getObject();
                mShapeList.add(shape);
            }
        }

        Canvas canvas = null;
        Picture picture = null;

        // With more than one shape, every shape is recorded into one `Picture` sized to the bound,
        // with width and height truncated, so 99.6 gives 99. With one shape, that shape builds its
        // own picture.
        if (mShapeList.size() > 1) {
            picture = new Picture();
            int width = (int) bound.width();
            int height = (int) bound.height();
            canvas = picture.beginRecording(width, height);
        }

        metadatas = this.getMetaDataInfos();

        for (final VMetaDataInfo metaData : metadatas) {
            final String type = metaData.getKey();
            if ("shape".compareToIgnoreCase(type) == 0) {
                final VMetaDataShape shape = (VMetaDataShape) metaData.getObject();

                String shapeType = shape.getType();
                vMetaDataShapeType = null;
                // Matches the shape's type against each shape type's core id. The loop does not
                // stop at a match, so when several ids match, the last one wins.
                if (!(shapeType == null || shapeType.isEmpty()) && mShapeTypeList != null && mShapeTypeList.size() > 0) {
                    for (final VMetaDataShapeType shapeT : mShapeTypeList) {
                        String tid = shapeT.getCoreAttrs().getId();
                        if (shapeType.equals(tid)) {
                            vMetaDataShapeType = shapeT;
                        }
                    }
                }

                // Fill capability comes from the matched shape type, or from the shape itself when
                // there is no match.
                if (vMetaDataShapeType != null) {
                    this.setPossibleFill(vMetaDataShapeType.getPossibleFill());
                } else {
                    this.setPossibleFill(shape.getPossibleFill());
                }

                if (mShapeList.size() > 1) {
                    VDrawShape.createMultiPicture(canvas, shape, bound, strokeSize, strokeColor, fillColor, vMetaDataShapeType, this.getIsLineObject());
                } else {
                    picture = VDrawShape.createPicture(shape, bound, strokeSize, strokeColor, fillColor, vMetaDataShapeType, this.getIsLineObject());
                    this.setPicture(picture);
                }
            } else if ("predefinedshape".compareToIgnoreCase(type) == 0) {
                final VMetaDataPredefinedShape shape = (VMetaDataPredefinedShape) metaData.getObject();
                final Picture subPicture = makePictureSub(shape, bound, strokeSize, strokeColor, fillColor);
                this.setPicture(subPicture);
            }
        }

        if (mShapeList.size() > 1 && picture != null) {
            // Recording must end before the picture is stored and drawn.
            picture.endRecording();
            this.setPicture(picture);
        }

        return false;
    }

    /**
     * Picks the draw class by predefined key, ignoring case. Arc, curve, image, line and polyline
     * set `possibleFill` false; rect, roundrect and oval set it true. An unknown key leaves
     * `possibleFill` unchanged and returns null, which then becomes the stored picture.
     */
    private Picture makePictureSub(final VMetaDataPredefinedShape shapeMetaData, RectF bound, float strokeSize, String strokeColor, String fillColor) {
        Picture picture = null;

        if ("arc".compareToIgnoreCase(shapeMetaData.getKey()) == 0) { //not case sensitive
            final VPredefinedArc shape = (VPredefinedArc) shapeMetaData.getObject();

            this.setPossibleFill(false);
            picture = VDrawArc.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        } else if ("curve".compareToIgnoreCase(shapeMetaData.getKey()) == 0) {
            final VPredefinedCurve shape = (VPredefinedCurve) shapeMetaData.getObject();

            this.setPossibleFill(false);
            picture = VDrawCurve.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        } else if ("image".compareToIgnoreCase(shapeMetaData.getKey()) == 0) {
            final VPredefinedImage shape = (VPredefinedImage) shapeMetaData.getObject();

            this.setPossibleFill(false);
            picture = VDrawImage.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        } else if ("line".compareToIgnoreCase(shapeMetaData.getKey()) == 0) {
            final VPredefinedLine shape = (VPredefinedLine) shapeMetaData.getObject();

            this.setPossibleFill(false);
            picture = VDrawLine.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        } else if ("polyline".compareToIgnoreCase(shapeMetaData.getKey()) == 0) {
            final VPredefinedPolyLine shape = (VPredefinedPolyLine) shapeMetaData.getObject();

            this.setPossibleFill(false);
            picture = VDrawPolyLine.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        } else if ("rect".compareToIgnoreCase(shapeMetaData.getKey()) == 0) {
            final VPredefinedRect shape = (VPredefinedRect) shapeMetaData.getObject();

            this.setPossibleFill(true);
            picture = VDrawRect.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        } else if ("roundrect".compareToIgnoreCase(shapeMetaData.getKey()) == 0) {
            final VPredefinedRoundRect shape = (VPredefinedRoundRect) shapeMetaData.getObject();

            this.setPossibleFill(true);
            picture = VDrawRoundRect.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        } else if ("oval".compareToIgnoreCase(shapeMetaData.getKey()) == 0) {
            final VPredefinedOval shape = (VPredefinedOval) shapeMetaData.getObject();

            this.setPossibleFill(true);
            picture = VDrawOval.createPicture(shape, bound, strokeSize, strokeColor, fillColor);
        }
        return picture;
    }

    /**
     * Uses the stored stroke size, the stroke color converted to an int, the fixed margin and both
     * arrow flags.
     */
    public Bitmap makeLineBitmap(float left, float top, float right, float bottom) {
        return VDrawLinePath.makeLineBitmap(left, top, right, bottom, this.getLinePathMargin(), this.getStrokeSize(), this.getStrokeColorInt(), this.getIsArrowSt(), this.getIsArrowEd());
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    public void setCanvas(final Canvas c) {
        mCanvas = c;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setPaint(final Paint p) {
        mPaint = p;
    }

    public Picture getPicture() {
        return mPicture;
    }

    /**
     * Wraps the current picture in a new drawable on each call. `mPicture` is null if no picture
     * has been made or set.
     */
    public PictureDrawable getPictureDrawable() {
        return new PictureDrawable(mPicture);
    }

    public void setPicture(final Picture s) {
        mPicture = s;
    }

    public float getStrokeSize() {
        return mStrokeSize;
    }

    public void setStrokeSize(final float s) {
        mStrokeSize = s;
    }

    public String getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Converts the stored color string with `VUtilString.parseColor` for the line path.
     */
    public int getStrokeColorInt() {
        return VUtilString.parseColor(mStrokeColor);
    }

    public void setStrokeColor(final String c) {
        mStrokeColor = c;
    }

    public void setStrokeColor(final int c) {
        // %08x keeps leading zeros. For example, 0xFF000000 gives "#ff000000".
        mStrokeColor = "#" + String.format("%08x", c);
    }

    public String getFillColor() {
        return mFillColor;
    }

    public void setFillColor(final String c) {
        mFillColor = c;
    }

    /**
     * Same format as `setStrokeColor(int)`; for example 0x00000000 gives "#00000000".
     */
    public void setFillColor(final int c) {
        mFillColor = "#" + String.format("%08x", c);
    }

    public boolean getPossibleFill() {
        return mPossibleFill;
    }

    public void setPossibleFill(final boolean b) {
        mPossibleFill = b;
    }

    /**
     * Returns the list passed to `setMetaDataInfos`, the same reference that `makePictureDrawable`
     * iterates.
     */
    public ArrayList<VMetaDataInfo> getMetaDataInfos() {
        return mMetaDataInfos;
    }

    public void setMetaDataInfos(final ArrayList<VMetaDataInfo> s) {
        mMetaDataInfos = s;
    }

    public boolean getIsLineObject() {
        return this.mIsLineObject;
    }

    public void setIsLineObject(boolean b) {
        this.mIsLineObject = b;
    }

    public boolean getIsArrowSt() {
        return this.mIsArrowSt;
    }

    public void setIsArrowSt(boolean b) {
        this.mIsArrowSt = b;
    }

    public boolean getIsArrowEd() {
        return this.mIsArrowEd;
    }

    public void setIsArrowEd(boolean b) {
        this.mIsArrowEd = b;
    }

}
