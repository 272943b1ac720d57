/*
 * Stand-in for the device's OCR engine framework: the engine type that an OCR engine library
 * (such as com.samsung.ocr.SecMOCR) extends. The engines themselves are native libraries of the
 * device; this host has none. Holds only the members the engine libraries override.
 */
package com.samsung.android.ocr;

import android.graphics.Point;

import com.samsung.android.ocr.MOCRConstants.MOCRPxlFmt;

public abstract class MOCR {
    public abstract void set_options(MOCROptions options);

    public abstract int init(int lang);

    public abstract int init();

    public abstract int init(String dbPath, int lang);

    public abstract int init(String dbPath);

    public abstract void deinit();

    public abstract int run(byte[] imageData, int width, int height, MOCRPxlFmt fmt, MOCRResult.Page result);

    public abstract int run_ARGB(MOCRImage inputImage, MOCRResult.Page result);

    public abstract boolean detectText(byte[] imageData, int width, int height, MOCRPxlFmt fmt);

    public abstract boolean detectText_ARGB(MOCRImage inputImage);

    public abstract int detectBlock(byte[] imageData, int width, int height, MOCRPxlFmt fmt, Point inputPt, Point[] outputTlbr);

    public abstract int detectBlock_ARGB(MOCRImage inputImage, Point inputPoint, Point[] inoutTLBR);

    public abstract int detectBlock(byte[] imageData, int width, int height, MOCRPxlFmt fmt, Point[] inoutTLBR);

    public abstract int detectBlock_ARGB(MOCRImage inputImage, Point[] inoutTLBR);

    public abstract int detect(byte[] imageData, int width, int height, MOCRPxlFmt fmt, MOCRResult.Page result);

    public abstract int detect_ARGB(MOCRImage inputImage, MOCRResult.Page result);

    public abstract int recognizeBlock(byte[] imageData, int width, int height, MOCRPxlFmt fmt, Point inBlockTLBRTL, MOCRResult.Page result);

    public abstract int recognizeBlock_ARGB(MOCRImage inputImage, Point inBlockTLBRTL, MOCRResult.Page result);

    public abstract int recognizeBlock(byte[] imageData, int width, int height, MOCRPxlFmt fmt, MOCRResult.Page result);

    public abstract int recognizeBlock_ARGB(MOCRImage inputImage, MOCRResult.Page result);

    public abstract int cvtToLang(int recogLangType);

    public abstract String getVersion();

    public abstract String getBuildType();
}
