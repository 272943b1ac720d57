/*
 * Wraps the native SNBConverter library. A static initializer loads it when the class is first
 * initialized and logs the outcome. Each public method forwards its arguments to a matching native
 * method. Together they convert a note document, derive a password, check whether a file is locked
 * or a password hash matches, and set up the converter with a path, column count and view size.
 */
package com.samsung.android.support.senl.document.memoconverter.core;

import android.content.Context;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;

public class SNBToSPDConverter {

    static {
        // Runs once at class initialization, before any of the native methods below can be called.
        try {
            System.loadLibrary("SNBConverter");
            DocumentLogger.e("SNBToSPDConverter", "Load SNBconverter lib");
        } catch (Exception e){
            DocumentLogger.e("SNBToSPDConverter", "Fail : System.loadLibrary(SNBConverter)" + e);
        }
    }

    public String getNoteDoc(String SNBpath, String SPDpath, String imagePath,
                                    String encodingOption, Context context, int align, int addTitle ) {
        // Arguments go to the native method by position in the order declared here.
        return native_getNoteDoc(SNBpath, SPDpath, imagePath, encodingOption, context, align, addTitle);
    }

    public String getPassword(String pwHash, String libDoc, String libOp) {
        return native_getPassword(pwHash, libDoc, libOp);
    }

    public boolean isLockedSnbFile(String path) {
        return native_isLockedSnbFile(path);
    }

    public boolean isRightSnbPassword(String pwHash, String inputHash, String shash) {
        return native_isRightSnbPassword(pwHash, inputHash, shash);
    }

    /**
     * initialize SDK for conversion
     */
    public void initSdk(String path, int tableColNum, int phoneViewWidth, int phoneViewHeight){
        // The native boolean result is discarded, so callers get no success signal from this call.
        native_initSdk(path, tableColNum, phoneViewWidth, phoneViewHeight);
    }

    private native String native_getNoteDoc(String SnbPath, String password, String hash,
                                               String imagePath, Context cxt, int alignPoint,
                                               int tableColNum);

    private native String native_getPassword(String pwHash, String libDoc, String libOp);

    private native boolean native_isLockedSnbFile(String path);

    private native boolean native_isRightSnbPassword(String pwHash, String inputHash, String shash);

    private native boolean native_initSdk(String path, int flag, int phoneViewWidth, int phoneViewHeight);

}
