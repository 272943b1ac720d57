/*
 * Prepares a Spen page and note for display. adjustSize grows the page height to a whole number of
 * default page heights, leaving one spare page below the content. convertColors and
 * convertLastPenInfo recolor strokes and the note's last pen color by a numeric type. For type 1
 * both map colors through penInput and use opaque black for any color without an entry.
 * getScreenWidth reports the screen's shorter side.
 */
package com.samsung.android.support.senl.nt.model.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.constructor.AndroidInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SpenDocumentDisplayUtils {
    private static final String TAG = ModelLogger.createTag("SpenDocumentDisplayUtils");

    public static void adjustSize(SpenWPage spenWPage, int defaultPageHeight, int defaultPageNumber) {
        int width = spenWPage.getWidth();
        // Only the bottom edge of the drawn objects matters, and the cast truncates it toward
        // zero, so content ending at 2499.7 counts as 2499.
        int drawnRectOfAllObject = (int) spenWPage.getDrawnRectOfAllObject().bottom;
        LoggerBase.d(TAG, "adjustSize, defaultPageHeight/defaultPageNumber : " + defaultPageHeight + "/" + defaultPageNumber);
        // Content pages plus one spare. With defaultPageHeight 1000, a bottom of 2500 gives
        // quotient 2, remainder 500 and 4 pages (height 4000), while a bottom of exactly 2000
        // gives 3 pages (height 3000). A defaultPageHeight of 0 makes this division throw
        // ArithmeticException, and defaultPageNumber is only logged.
        int quotient = drawnRectOfAllObject / defaultPageHeight;
        int i2 = drawnRectOfAllObject % defaultPageHeight;
        int i;
        if (i2 == 0) {
            i = quotient + 1;
        } else {
            i = quotient + 2;
        }
        LoggerBase.d(TAG, "adjustSize, drawnRectHeight/quotient/remainder/pageCount/width/height : " + drawnRectOfAllObject + "/" + quotient + "/" + i2 + "/" + i + "/" + width + "/" + (i * defaultPageHeight));
        spenWPage.setSize(width, i * defaultPageHeight);
    }

    public static void convertColors(int type, @NonNull SpenWPage page, int uiBackgroundColor, @NonNull Map<Integer, Integer> penInput) {
        androidx.room.util.ValueLogUtils.logValue("convertColors, type : ", type, TAG);
        // Type 1 remaps stroke colors through penInput and type 2 forces every stroke to black.
        // Any other type leaves the page untouched, including its background.
        if (type != 1) {
            if (type == 2) {
                convertBlackColorOnWhiteBackground(page, uiBackgroundColor);
                return;
            }
            return;
        }
        convertPenColorOnWhiteBackground(page, uiBackgroundColor, penInput);
    }

    public static void convertLastPenInfo(@NonNull SpenWNote spenWNote, int type, @NonNull Map<Integer, Integer> penInput) {
        androidx.room.util.ValueLogUtils.logValue("convertLastPenInfo, type ", type, TAG);
        // Type 0 leaves the last pen info as it is, just as convertColors changes nothing for it.
        if (type == 0) {
            return;
        }
        SpenSettingUIPenInfo lastPenInfo = spenWNote.getLastPenInfo();
        int lastPenColor = lastPenInfo.color;
        // Type 1 maps the last pen color through penInput. A color with no entry there, and every
        // type other than 0 and 1, gives opaque black, as for the strokes.
        if (type == 1 && penInput.containsKey(Integer.valueOf(lastPenColor))) {
            lastPenInfo.color = penInput.get(Integer.valueOf(lastPenColor)).intValue();
        } else {
            lastPenInfo.color = -16777216;
        }
        // The edited info reaches the note only through this call. The log then shows the old and
        // new colors in hex.
        spenWNote.setLastPenInfo(lastPenInfo);
        LoggerBase.d(TAG, "convertLastPenInfo, lastPenColor/convertedPenColor : " + Integer.toHexString(lastPenColor) + "/" + Integer.toHexString(lastPenInfo.color));
    }

    private static void convertBlackColorOnWhiteBackground(SpenWPage page, int uiBackgroundColor) {
        long currentTimeMillis = System.currentTimeMillis();
        page.clearCanvasCacheData();
        page.setBackgroundColor(uiBackgroundColor);
        // Every object in the list is cast to SpenObjectStroke. A null list recolors nothing, but
        // the cache is still cleared and the background still set.
        ArrayList<SpenObjectBase> objectList = page.getObjectList(1);
        if (objectList != null) {
            Iterator<SpenObjectBase> it = objectList.iterator();
            while (it.hasNext()) {
                ((SpenObjectStroke) it.next()).setColor(-16777216);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        LoggerBase.d(TAG, "convertBlackColorOnWhiteBackground " + (currentTimeMillis2 - currentTimeMillis));
    }

    private static void convertPenColorOnWhiteBackground(SpenWPage page, int uiBackgroundColor, Map<Integer, Integer> penInput) {
        long currentTimeMillis = System.currentTimeMillis();
        page.clearCanvasCacheData();
        page.setBackgroundColor(uiBackgroundColor);
        ArrayList<SpenObjectBase> objectList = page.getObjectList(1);
        Iterator<SpenObjectBase> it = objectList != null ? objectList.iterator() : new ArrayList<SpenObjectBase>().iterator();
        while (it.hasNext()) {
            SpenObjectStroke spenObjectStroke = (SpenObjectStroke) it.next();
            int color = spenObjectStroke.getColor();
            // Example: if penInput maps 0xFF00FF00 to 0xFF0000FF, a green stroke becomes blue, and
            // a stroke of any color missing from the map becomes opaque black.
            if (penInput.containsKey(Integer.valueOf(color))) {
                spenObjectStroke.setColor(penInput.get(Integer.valueOf(color)).intValue());
            } else {
                spenObjectStroke.setColor(-16777216);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        LoggerBase.d(TAG, "convertPenColorOnWhiteBackground " + (currentTimeMillis2 - currentTimeMillis));
    }

    /**
     * Returns the shorter side of the main screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        // A null context returns 0 without reading any display state.
        if (context == null) {
            return 0;
        } else {
            Rect mainScreenSize = DisplayUtils.getMainScreenSize();
            // An empty cached size is treated as uninitialised, so DisplayUtils is set up from the
            // context and read again.
            if (mainScreenSize.isEmpty()) {
                DisplayUtils.init(context);
                mainScreenSize = DisplayUtils.getMainScreenSize();
            }

            int width;
            int height;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Real display metrics are used only when the size is still empty and a window manager
            // exists. Otherwise the rectangle's own width and height are used, which can be zero
            // or less if it stayed empty.
            if (!mainScreenSize.isEmpty() || windowManager == null) {
                width = mainScreenSize.width();
                height = mainScreenSize.height();
            } else {
                DisplayMetrics displayMetrics = AndroidInstanceConstructor.makeDisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
                height = displayMetrics.heightPixels;
            }
            // The minimum does not depend on orientation: a 1080 by 2340 screen yields 1080 either
            // way.
            return Math.min(width, height);
        }
    }
}
