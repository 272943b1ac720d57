// Stand-in for the native OCR engine behind com.samsung.ocr.SecMOCR (a Robolectric shadow; see below).
package com.samsung.android.ocrengine;

import com.samsung.ocr.SecMOCR;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OCR engine (the native library behind SecMOCR): answers its native methods
 * under Robolectric. It has no language data and reads no glyphs: it finds the lines of ink (runs
 * of rows holding dark pixels) in the given region and reports each as a block of one line of one
 * word, boxed by the line's ink, with no characters. An image without ink gives no text block.
 */
@Implements(value = SecMOCR.class, isInAndroidSdk = false)
public class ShadowSecMOCR {
    private static final int NO_ERROR = 0;
    private static final int INVALID_INPUT_PARAMETER = 1;
    private static final int LANGUAGE_NOT_SUPPORTED = 2;
    private static final int NEED_TO_INITIALIZE = 4;
    private static final int FAILED_TO_DETECT_TEXT_BLOCK = 11;
    private static final int DARK_LUMINANCE = 128;

    private boolean initialized;

    @Implementation
    protected int MOCR_Init(String strDBPath, int[] lanDB) {
        for (int lang : lanDB) {
            if (lang < SecMOCR.MOCR_LANG_ENG || lang >= SecMOCR.MOCR_LANG_END || lang == 29) {
                initialized = false;
                return LANGUAGE_NOT_SUPPORTED;
            }
        }
        initialized = true;
        return NO_ERROR;
    }

    @Implementation
    protected void MOCR_Close() {
        initialized = false;
    }

    @Implementation
    protected String MOCR_GetVersion() {
        return "ink-lines";
    }

    /** fmt: 0 ARGB8888 and 2 RGBA8888 (4 bytes a pixel), 1 NV21 (luminance plane first). */
    @Implementation
    protected int MOCR_RecognizeImage(byte[] imageData, int nWidth, int nHeight, int left, int top, int right, int bot,
            int fmt, SecMOCR.ResultPage result) {
        if (!initialized) {
            return NEED_TO_INITIALIZE;
        }
        int bytesPerPixel = fmt == 1 ? 1 : 4;
        if (imageData == null || left < 0 || top < 0 || right >= nWidth || bot >= nHeight
                || imageData.length < nWidth * nHeight * bytesPerPixel) {
            return INVALID_INPUT_PARAMETER;
        }
        List<int[]> lines = new ArrayList<>();
        int[] line = null;
        for (int y = top; y <= bot; y++) {
            int minX = Integer.MAX_VALUE;
            int maxX = -1;
            for (int x = left; x <= right; x++) {
                if (luminance(imageData, (y * nWidth + x) * bytesPerPixel, fmt) < DARK_LUMINANCE) {
                    minX = Math.min(minX, x);
                    maxX = x;
                }
            }
            if (maxX < 0) {
                line = null;
            } else if (line == null) {
                line = new int[] {minX, y, maxX, y};
                lines.add(line);
            } else {
                line[0] = Math.min(line[0], minX);
                line[2] = Math.max(line[2], maxX);
                line[3] = y;
            }
        }
        result.blockCount = lines.size();
        result.blocks = new SecMOCR.ResultBlock[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            int[] box = lines.get(i);
            int[] corners = {box[0], box[1], box[2], box[1], box[2], box[3], box[0], box[3]};
            SecMOCR.ResultWord word = new SecMOCR.ResultWord();
            word.wRect = box.clone();
            word.wCorner = corners.clone();
            word.chars = new SecMOCR.ResultChar[0];
            SecMOCR.ResultLine resultLine = new SecMOCR.ResultLine();
            resultLine.lRect = box.clone();
            resultLine.lCorner = corners.clone();
            resultLine.wordCount = 1;
            resultLine.words = new SecMOCR.ResultWord[] {word};
            SecMOCR.ResultBlock block = new SecMOCR.ResultBlock();
            block.blockID = i;
            block.blkRect = box.clone();
            block.blkCorner = corners.clone();
            block.lineCount = 1;
            block.lines = new SecMOCR.ResultLine[] {resultLine};
            result.blocks[i] = block;
        }
        return lines.isEmpty() ? FAILED_TO_DETECT_TEXT_BLOCK : NO_ERROR;
    }

    private static int luminance(byte[] data, int offset, int fmt) {
        if (fmt == 1) {
            return data[offset] & 0xFF;
        }
        int first = fmt == 0 ? offset + 1 : offset;
        return ((data[first] & 0xFF) * 299 + (data[first + 1] & 0xFF) * 587 + (data[first + 2] & 0xFF) * 114) / 1000;
    }
}
