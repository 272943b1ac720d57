package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenSettingChangeStyleInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenFillColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;

/**
 * Converts a pen's size between its level on the settings slider and its width. A level stands
 * for a width in dp; on a page the width scales with the page, whose width stands for
 * PAGE_WIDTH_DP dp.
 */
public class SpenPenUtil {
    private static final int MAX_SIZE_LEVEL = 100;
    private static final float MIN_SIZE_DP = 0.5f;
    private static final float SIZE_DP_PER_LEVEL = 0.5f;
    private static final float PAGE_WIDTH_DP = 360.0f;

    /**
     * @return the width in dp of the pen at the level.
     */
    public static float convertSizeLevelToDpSize(Context context, String penName, int sizeLevel) {
        return MIN_SIZE_DP + clampLevel(sizeLevel) * SIZE_DP_PER_LEVEL;
    }

    /**
     * @return the width in pixels of the page of the pen at the level.
     */
    public static float convertSizeLevelToPxSize(String penName, int sizeLevel, int pageWidth, int pageHeight) {
        return convertSizeLevelToDpSize(null, penName, sizeLevel) * pageScale(pageWidth, pageHeight);
    }

    /**
     * @return the level nearest to a width in pixels of the page.
     */
    public static int convertSizeToSizeLevel(Context context, String penName, float size, int pageWidth, int pageHeight) {
        float dp = size / pageScale(pageWidth, pageHeight);
        return clampLevel(Math.round((dp - MIN_SIZE_DP) / SIZE_DP_PER_LEVEL));
    }

    /**
     * Gives a stroke the colour of the change-style setting and the width of its pen at the
     * setting's level on a page of the note's size; gives a shape the line colour and, unless it
     * stays blank, the fill colour.
     */
    public static void changeStyle(Context context, SpenObjectBase object, SpenSettingChangeStyleInfo info,
            int noteWidth, int noteHeight) {
        if (object instanceof SpenObjectStroke) {
            SpenObjectStroke stroke = (SpenObjectStroke) object;
            stroke.setColor(info.color);
            stroke.setPenSize(convertSizeLevelToPxSize(stroke.getPenName(), info.sizeLevel, noteWidth, noteHeight));
        } else if (object instanceof SpenObjectShapeBase) {
            SpenObjectShapeBase shape = (SpenObjectShapeBase) object;
            SpenLineColorEffect line = new SpenLineColorEffect();
            shape.getLineColorEffect(line);
            line.setSolidColor(info.color);
            shape.setLineColorEffect(line);
            if (!info.isBlankShape) {
                SpenFillColorEffect fill = new SpenFillColorEffect();
                shape.getFillEffect(fill);
                fill.setSolidColor(info.fillColor);
                shape.setFillEffect(fill);
            }
        }
    }

    private static float pageScale(int pageWidth, int pageHeight) {
        int shortSide = Math.min(pageWidth, pageHeight);
        return shortSide > 0 ? shortSide / PAGE_WIDTH_DP : 1.0f;
    }

    private static int clampLevel(int sizeLevel) {
        return Math.max(0, Math.min(MAX_SIZE_LEVEL, sizeLevel));
    }
}
