/*
 * Stand-in for the device's OCR engine client: it hands the work on to the program's own OCR
 * engine library, com.samsung.ocr.SecMOCR (whose native engine is itself a stand-in under
 * Robolectric). Text, blocks and their boxes come from the image; the engine reads print only,
 * so it tells no handwriting apart.
 */
package com.samsung.android.sdk.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.samsung.android.ocr.MOCRConstants.MOCRPxlFmt;
import com.samsung.android.ocr.MOCRConstants.MOCRStatus;
import com.samsung.android.ocr.MOCRResult;
import com.samsung.ocr.SecMOCR;

import java.util.Arrays;

/**
 * Holds one SecMOCR engine, set up once for Korean or, for any other language, English; the
 * constructor leaves the context and OCR type unused. recognize, detectText and detectBlock each
 * convert the whole bitmap to RGBA bytes and run the engine again. They fail when setup failed,
 * the bitmap is null or no text block is found. detectBlock counts a block that touches the
 * points' box as inside it. isSupported tries a throwaway English setup and refuses handwriting.
 */
public class Recognizer {
    private final SecMOCR mEngine = new SecMOCR();
    private final boolean mInitialized;

    public Recognizer(Context context, OCRType ocrType, OCRLanguage language) {
        mInitialized = init(mEngine, language);
    }

    private static boolean init(SecMOCR engine, OCRLanguage language) {
        int lang = language == OCRLanguage.KOREAN ? SecMOCR.MOCR_LANG_HANGUL : SecMOCR.MOCR_LANG_ENG;
        try {
            return engine.init(lang) == MOCRStatus.MOCRSuccess.getValue();
        } catch (UnsatisfiedLinkError e) {
            // The engine's library is not on this device.
            return false;
        }
    }

    public static boolean isSupported(Context context, OCRType ocrType) {
        SecMOCR engine = new SecMOCR();
        boolean supported = ocrType != OCRType.OCR_HANDWRITTEN && init(engine, OCRLanguage.AUTO);
        if (supported) {
            engine.deinit();
        }
        return supported;
    }

    /** Runs the engine over the whole bitmap; null when it is not ready or finds no text. */
    private MOCRResult.Page run(Bitmap bitmap) {
        if (!mInitialized || bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[i * 4] = (byte) (pixels[i] >> 16);
            rgba[i * 4 + 1] = (byte) (pixels[i] >> 8);
            rgba[i * 4 + 2] = (byte) pixels[i];
            rgba[i * 4 + 3] = (byte) (pixels[i] >>> 24);
        }
        MOCRResult.Page page = new MOCRResult.Page();
        int status = mEngine.run(rgba, width, height, MOCRPxlFmt.RGBA8888, page);
        return status == MOCRStatus.MOCRSuccess.getValue() && page.blockCount > 0 ? page : null;
    }

    public boolean recognize(Bitmap bitmap, OCRResult result) {
        MOCRResult.Page page = run(bitmap);
        if (page == null) {
            return false;
        }
        for (int b = 0; b < page.blockCount; b++) {
            MOCRResult.Block block = page.blocks[b];
            OCRResult.BlockData blockData = new OCRResult.BlockData(block.bRect);
            for (int l = 0; l < block.lineCount; l++) {
                MOCRResult.Line line = block.lines[l];
                OCRResult.LineData lineData = new OCRResult.LineData(line.lRect);
                for (int w = 0; w < line.wordCount; w++) {
                    MOCRResult.Word word = line.words[w];
                    OCRResult.WordData wordData = new OCRResult.WordData(word.wRect);
                    for (int c = 0; c < word.charCount; c++) {
                        MOCRResult.Char ch = word.chars[c];
                        wordData.getCharDataList().add(new OCRResult.CharData(String.valueOf(ch.unicode), ch.cRect));
                    }
                    lineData.getWordDataList().add(wordData);
                }
                blockData.getLineDataList().add(lineData);
            }
            result.getBlockDataList().add(blockData);
        }
        return true;
    }

    public boolean detectText(Bitmap bitmap) {
        return run(bitmap) != null;
    }

    /** Whether a block of text lies in the box that the points span. */
    public boolean detectBlock(Bitmap bitmap, Point[] points) {
        MOCRResult.Page page = run(bitmap);
        if (page == null || points == null || points.length == 0) {
            return false;
        }
        Rect area = box(points);
        for (int b = 0; b < page.blockCount; b++) {
            Rect block = box(page.blocks[b].bRect);
            if (area.left <= block.right && block.left <= area.right && area.top <= block.bottom && block.top <= area.bottom) {
                return true;
            }
        }
        return false;
    }

    private static Rect box(Point[] points) {
        Rect rect = new Rect(points[0].x, points[0].y, points[0].x, points[0].y);
        Arrays.stream(points).forEach(p -> rect.union(p.x, p.y));
        return rect;
    }

    public boolean isHandwritten(Bitmap bitmap) {
        return false;
    }

    public void close() {
        if (mInitialized) {
            mEngine.deinit();
        }
    }
}
