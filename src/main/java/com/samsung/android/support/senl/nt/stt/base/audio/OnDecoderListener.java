/*
 * Decoder callbacks: start, completion with output file path, and failure with a message and code.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

public interface OnDecoderListener {

    void onDecodeStart();

    void onDecodeComplete(String filePath);

    void onDecoderError(String msg,int errorCode);
}
