/*
 * Turns a sketch bitmap into a generated-image request and stamps a watermark on each returned
 * image. Operator drives the flow: preProcessing replaces the held bitmap with a black-on-white
 * mask, and operate sends that bitmap with the chosen style as the request option. postProcessing
 * runs on each result and draws an icon and a two-pass caption, a translucent light fill and then
 * a translucent dark outline, all sized by the Contract. setContract must be called before results
 * arrive, because every watermark step calls it without a null check.
 */
package com.samsung.android.support.senl.nt.model.assist.lvm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.model.R;

public class DrawingMaker extends Operator {
    private static final String TAG = "DrawingMaker";
    private String mImageStyle;
    private Contract mContract;
    /**
     * Supplies watermark geometry from the image size, so the mark scales with each result; the
     * paddings are canvas coordinates for the icon's top-left corner.
     */
    public interface Contract {
        float getWaterMarkPaddingStart(float width, float height);

        float getWaterMarkPaddingTop(float width, float height);

        float getWaterMarkMsgSize(float baseWidth);

        float getWaterMarkMsgStrokeWidth(float baseWidth);

        Bitmap getWaterMark(float baseWidth);
    }

    @Override
    public IRequesterBase.RequestType getRequestType() {
        return IRequesterBase.RequestType.SketchToImage;
    }

    /**
     * Cancels by the same request type that getRequestType reports, through the requester that
     * Operator created.
     */
    public void cancel() {
        mImpl.cancel(IRequesterBase.RequestType.SketchToImage);
    }

    public DrawingMaker(Bitmap content) {
        super(content);
    }

    /**
     * BitmapFactory.decodeFile returns null when the file can't be decoded; the operator is then
     * built with null content, and preProcessing only logs.
     */
    public DrawingMaker(String contentPath) {
        this(BitmapFactory.decodeFile(contentPath));
    }

    public void setImageStyle(String imageStyle) {
        this.mImageStyle = imageStyle;
    }

    public void setContract(Contract contract) {
        this.mContract = contract;
    }

    @Override
    public Bitmap postProcessing(Bitmap content, int idx) {
        LoggerBase.d(TAG, "postProcessing, idx: " + idx + " start, content byte size: " + content.getAllocationByteCount());
        Bitmap clone = content.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(clone);
        float baseWidth = clone.getWidth();
        float baseHeight = clone.getHeight();
        float paddingStart = mContract.getWaterMarkPaddingStart(baseWidth, baseHeight);
        float paddingTop = mContract.getWaterMarkPaddingTop(baseWidth, baseHeight);
        Bitmap waterMark = mContract.getWaterMark(baseWidth);
        drawWaterMarkIcon(canvas, waterMark, paddingStart, paddingTop);

        Context context = BaseUtils.getApplicationContext();
        String waterMarkMsg = context.getString(R.string.ai_drawing_water_mark_msg);
        drawWaterMarkMsg(canvas, waterMarkMsg, baseWidth, waterMark.getWidth(), paddingStart, paddingTop);
        drawWaterMarkMsgBorder(canvas, waterMarkMsg, baseWidth, waterMark.getWidth(), paddingStart, paddingTop);
        LoggerBase.d(TAG, "postProcessing, idx: " + idx + " end");
        return clone;
    }

    private void drawWaterMarkIcon(Canvas canvas, Bitmap icon, float paddingStart, float paddingTop) {
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(icon, paddingStart, paddingTop, iconPaint);
    }

    private void drawWaterMarkMsg(Canvas canvas, String waterMarkMsg, float baseWidth, float waterMarkWidth, float waterMarkPaddingStart, float waterMarkPaddingTop) {
        Paint msgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 0.4 of 255 truncates to 102, the alpha shared by the fill and the outline.
        int opacity = (int) (255 * 0.4);
        msgPaint.setColor(Color.argb(opacity, 242, 242, 243));

        float textPaddingStart = waterMarkPaddingStart + waterMarkWidth;
        float msgSize = mContract.getWaterMarkMsgSize(baseWidth);
        msgPaint.setTextSize(msgSize);

        Rect messageRect = new Rect();
        // Bounds are measured at the Contract size; they set both the shrink ratio and the
        // baseline offset below.
        msgPaint.getTextBounds(waterMarkMsg, 0, waterMarkMsg.length(), messageRect);

        float msgLeftSpace = baseWidth - textPaddingStart;

        // Text width scales linearly with text size, so this shrinks the caption to fit between
        // its start and the right edge and never grows it. Example: size 40, 300 px left and text
        // 400 px wide give 40 * 300 / 400 = 30.
        msgPaint.setTextSize(Math.min(msgSize, (msgSize * msgLeftSpace) / messageRect.width()));
        // The baseline sits one measured text height below paddingTop, using the height at the
        // unshrunk size.
        canvas.drawText(waterMarkMsg, textPaddingStart, waterMarkPaddingTop + messageRect.height(), msgPaint);
    }

    /**
     * Repeats the fill's measuring and fitting step for step, with a stroke style, so the outline
     * lands on the same glyphs; changing the fit in only one of the two methods would misalign
     * them.
     */
    private void drawWaterMarkMsgBorder(Canvas canvas, String waterMarkMsg, float baseWidth, float waterMarkWidth, float waterMarkPaddingStart, float waterMarkPaddingTop) {
        Paint msgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int opacity = (int) (255 * 0.4);
        msgPaint.setColor(Color.argb(opacity, 71, 71, 74));
        msgPaint.setStyle(Paint.Style.STROKE);
        msgPaint.setStrokeWidth(mContract.getWaterMarkMsgStrokeWidth(baseWidth));

        float textPaddingStart = waterMarkPaddingStart + waterMarkWidth;
        float msgSize = mContract.getWaterMarkMsgSize(baseWidth);
        msgPaint.setTextSize(msgSize);

        Rect messageRect = new Rect();
        msgPaint.getTextBounds(waterMarkMsg, 0, waterMarkMsg.length(), messageRect);

        float msgLeftSpace = baseWidth - textPaddingStart;

        msgPaint.setTextSize(Math.min(msgSize, (msgSize * msgLeftSpace) / messageRect.width()));
        canvas.drawText(waterMarkMsg, textPaddingStart, waterMarkPaddingTop + messageRect.height(), msgPaint);
    }

    @Override
    public void preProcessing(Bitmap content) {
        String errorMsg = "";
        if (isReleased()) {
            errorMsg = "preProcessing ignore already released: " + this.hashCode();
        } else if (content == null) {
            errorMsg = "preProcessing, content is null: " + this.hashCode();
        } else {
            LoggerBase.d(TAG, "preProcessing start");
            Bitmap clone = content.copy(Bitmap.Config.ARGB_8888, true);
            int width = clone.getWidth();
            int height = clone.getHeight();

            // non-transparent pixels become black, fully transparent ones white
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    int targetPixelColor = clone.getPixel(i, j);
                    // getPixel returns packed ARGB, so only the exact value 0, with alpha and
                    // every channel zero, maps to white; a transparent pixel that keeps some color
                    // still turns black.
                    int pixelValue = targetPixelColor != 0 ? 0xFF000000 : 0xFFFFFFFF;
                    clone.setPixel(i , j, pixelValue);
                }
            }
            // The mask replaces mContent, which operate reads when its task runs, so operate gets
            // the mask only if this task has finished first.
            this.mContent = clone;
            errorMsg = "preProcessing end";
        }
        LoggerBase.d(TAG, errorMsg);
    }

    @Override
    public void operate(Bitmap contentBitmap) {
        // The style goes under the key "style"; if setImageStyle was never called, null is put
        // there.
        Bundle option = new Bundle();
        option.putString("style", this.mImageStyle);
        mImpl.requestImage(getRequestType(), contentBitmap, option);
    }
}
