/*
 * Translates the native engine's numeric status codes into the MOCRConstants.MOCRStatus values
 * that the SecMOCR init and run methods return, collapsing several native codes onto one framework
 * value.
 */
package com.samsung.ocr;

import com.samsung.android.ocr.MOCRConstants;

class SecMOCRStatus {

    /**
     * The codes cvtStatus matches on; 0 is success and each other value is a distinct failure.
     */
    public final static int SEC_MOCR_NO_ERROR = 0;
    public final static int SEC_MOCR_INVALID_INPUT_PARAMETER = 1;
    public final static int SEC_MOCR_LANGUAGE_NOT_SUPPORTED = 2;
    public final static int SEC_MOCR_INVALID_ENGINE_MODE = 3;
    public final static int SEC_MOCR_NEED_TO_INITILIZE = 4;
    public final static int SEC_MOCR_INVALID_ALIGNMENT = 5;

    public final static int SEC_MOCR_FAILED_TO_ALLOCATE_MEMORY = 6;
    public final static int SEC_MOCR_IMAGE_TYPE_NOT_SUPPORTED = 7;
    public final static int SEC_MOCR_IMAGE_DATA_EMPTY = 8;
    public final static int SEC_MOCR_INVALID_IMAGE_SIZE = 9;
    public final static int SEC_MOCR_INVALID_IMAGE_RECT = 10;

    public final static int SEC_MOCR_FAILED_TO_DETECT_TEXT_BLOCK = 11;
    public final static int SEC_MOCR_FAILED_TO_RECOG_TEXT_BLOCK = 12;
    public final static int SEC_MOCR_NO_LEGAL_CHARACTER_FOUND = 13;
    public final static int SEC_MOCR_FAILED_TO_POST_PROCESS = 14;
    public final static int SEC_MOCR_INVALID_DATA_FILE_FOLDER = 15;
    public final static int SEC_MOCR_FAILED_TO_LOAD_CLASSIFIER = 16;
    public final static int SEC_MOCR_CANCELED_BY_USER = 17;
    public final static int SEC_MOCR_INVALID_MEM_FILE_CALLBACK_FUNC = 18;

    public final static int SEC_MOCR_UNKNOWN_LAYOUT_ERROR = 19;
    public final static int SEC_MOCR_UNKNOWN_RECOG_ERROR = 20;
    public final static int SEC_MOCR_UNKNOWN_INSIDE_ERROR = 21;
    public final static int SEC_MOCR_UNKNOWN_JNI_ERROR = 22;

    /**
     * Several codes share one result. Invalid parameter, engine mode, language, image type, size
     * or rect all become MOCRUnsupportedFormat; failed recognition and no legal character both
     * become MOCRNoResultText. So 13 and 12 return the same value.
     */
    public static int cvtStatus(int status) {
        int ret;
        switch (status) {
            case SEC_MOCR_NEED_TO_INITILIZE:
                ret = MOCRConstants.MOCRStatus.MOCRModelNotInitError.getValue();
                break;
            case SEC_MOCR_FAILED_TO_ALLOCATE_MEMORY:
                ret = MOCRConstants.MOCRStatus.MOCRModelConfigureError.getValue();
                break;
            case SEC_MOCR_INVALID_INPUT_PARAMETER:
            case SEC_MOCR_INVALID_ENGINE_MODE:
            case SEC_MOCR_LANGUAGE_NOT_SUPPORTED:
            case SEC_MOCR_IMAGE_TYPE_NOT_SUPPORTED:
            case SEC_MOCR_INVALID_IMAGE_SIZE:
            case SEC_MOCR_INVALID_IMAGE_RECT:
                ret = MOCRConstants.MOCRStatus.MOCRUnsupportedFormat.getValue();
                break;
            case SEC_MOCR_IMAGE_DATA_EMPTY:
                ret = MOCRConstants.MOCRStatus.MOCRModelExecutionError.getValue();
                break;
            case SEC_MOCR_FAILED_TO_DETECT_TEXT_BLOCK:
                ret = MOCRConstants.MOCRStatus.MOCRNoTextDetection.getValue();
                break;
            case SEC_MOCR_FAILED_TO_RECOG_TEXT_BLOCK:
            case SEC_MOCR_NO_LEGAL_CHARACTER_FOUND:
                ret = MOCRConstants.MOCRStatus.MOCRNoResultText.getValue();
                break;
            case SEC_MOCR_INVALID_DATA_FILE_FOLDER:
            case SEC_MOCR_FAILED_TO_LOAD_CLASSIFIER:
                ret = MOCRConstants.MOCRStatus.MOCRModelReadError.getValue();
                break;
            case SEC_MOCR_NO_ERROR:
                ret = MOCRConstants.MOCRStatus.MOCRSuccess.getValue();
                break;
            case SEC_MOCR_CANCELED_BY_USER:
            case SEC_MOCR_INVALID_ALIGNMENT:
            case SEC_MOCR_FAILED_TO_POST_PROCESS:
            case SEC_MOCR_INVALID_MEM_FILE_CALLBACK_FUNC:
            case SEC_MOCR_UNKNOWN_RECOG_ERROR:
            case SEC_MOCR_UNKNOWN_LAYOUT_ERROR:
            case SEC_MOCR_UNKNOWN_INSIDE_ERROR:
            case SEC_MOCR_UNKNOWN_JNI_ERROR:
            // Any code not listed above, including the -1 that SecMOCR produces for its own
            // checks, lands here and becomes the unknown-error value.
            default:
                ret = MOCRConstants.MOCRStatus.MOCRUnknownError.getValue();
                break;
        }
        return ret;
    }
}
