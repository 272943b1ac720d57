/*
 * Stand-in for the constants of the device's OCR engine framework (see MOCR): pixel formats, whose
 * values an engine takes as its own format ids, and the status an engine call reports.
 */
package com.samsung.android.ocr;

public final class MOCRConstants {
    private MOCRConstants() {
    }

    public enum MOCRPxlFmt {
        ARGB8888(0),
        NV21(1),
        RGBA8888(2),
        RGB(3);

        private final int value;

        MOCRPxlFmt(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MOCRStatus {
        MOCRSuccess(0),
        MOCRModelNotInitError(1),
        MOCRModelConfigureError(2),
        MOCRModelReadError(3),
        MOCRModelExecutionError(4),
        MOCRUnsupportedFormat(5),
        MOCRNoTextDetection(6),
        MOCRNoResultText(7),
        MOCRUnknownError(8);

        private final int value;

        MOCRStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
