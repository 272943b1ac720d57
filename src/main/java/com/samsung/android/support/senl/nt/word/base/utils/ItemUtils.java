/*
 * drawVoice, drawLink and drawWeb each turn two text lines into a white card bitmap of the given
 * pixel width through drawCard, which works out the height from the font and the line count and
 * draws a rounded border; link and web cards use one fixed color for both text and border.
 * processBitmap applies an optional rotation and then an optional crop, and returns the input
 * bitmap itself when neither applies.
 */
package com.samsung.android.support.senl.nt.word.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;

/**
 * Draws the cards that stand for voice, link and web objects in an exported document, and
 * rotates and crops images before they are inserted.
 */
public class ItemUtils {
    /**
     * Inset of the text from the left and top edges and extra height above and below the lines; it
     * is also the corner radius.
     */
    private static final int PADDING = 16;
    private static final int LINK_COLOR = 0xFF3E91FF;

    public static Bitmap drawVoice(Context context, String title, String playTime, int fontSize, int textColor,
            int borderColor, int width) {
        // The title goes on the first line and the play time on the second.
        return drawCard(context, new String[]{title, playTime}, fontSize, textColor, borderColor, width);
    }

    public static Bitmap drawLink(Context context, SpenObjectLink link, int fontSize, int width) {
        return drawCard(context, new String[]{link.getTitle(), link.getBody()}, fontSize, LINK_COLOR,
                LINK_COLOR, width);
    }

    public static Bitmap drawWeb(Context context, SpenObjectWeb web, int fontSize, int width) {
        return drawCard(context, new String[]{web.getTitle(), web.getUri()}, fontSize, LINK_COLOR,
                LINK_COLOR, width);
    }

    /** Rotates the bitmap by rotation degrees, then keeps cropRect of it when one is given. */
    public static Bitmap processBitmap(Bitmap bitmap, Float rotation, Rect cropRect) {
        Bitmap result = bitmap;
        // A rotation that is a whole multiple of 360, such as 720 or -360, skips the copy.
        if (rotation != null && rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // With the matrix, createBitmap sizes the result to the rotated bounds (90 degrees
            // swaps width and height), so the crop that follows works in the rotated bitmap's
            // coordinates.
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        }
        if (cropRect != null && !cropRect.isEmpty()) {
            // The crop is clipped to the bitmap first: on a 100x80 bitmap, crop (50,40,200,200)
            // becomes (50,40,100,80), a 50x40 piece; a crop wholly outside the bitmap leaves it
            // uncropped.
            Rect bounds = new Rect(0, 0, result.getWidth(), result.getHeight());
            if (bounds.intersect(cropRect)) {
                result = Bitmap.createBitmap(result, bounds.left, bounds.top, bounds.width(), bounds.height());
            }
        }
        return result;
    }

    private static Bitmap drawCard(Context context, String[] lines, int fontSize, int textColor, int borderColor,
            int width) {
        // A zero or negative width gives null instead of a bitmap, so callers must handle a
        // missing card.
        if (width <= 0) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        // fontSize is scaled by the display density: size 14 on a density-2 screen draws 28-pixel
        // text.
        textPaint.setTextSize(fontSize * density);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // Each line gets the height from ascent to descent: two 30-pixel lines give ceil(60 + 32)
        // = 92 pixels.
        int height = (int) Math.ceil(lineHeight * lines.length + PADDING * 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(borderColor);
        // The 2-pixel stroke is centered on a rectangle inset by 1, so its outer edge meets the
        // bitmap's edge without being clipped.
        canvas.drawRoundRect(new RectF(1, 1, width - 1, height - 1), PADDING, PADDING, borderPaint);
        // Ascent is negative, so this puts the first baseline where the text's top sits PADDING
        // below the card's top.
        float y = PADDING - metrics.ascent;
        for (String line : lines) {
            // A null or empty line is not drawn but still takes its row, so the card height stays
            // the same.
            if (!TextUtils.isEmpty(line)) {
                canvas.drawText(line, PADDING, y, textPaint);
            }
            y += lineHeight;
        }
        return bitmap;
    }
}
