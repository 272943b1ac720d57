/*
 * Renders a SpenWNote document to a PDF file through a native exporter. The constructor builds a
 * SpenDisplay and a SpenConfiguration, then hands their native handles to Native_init. Callers set
 * a document, then export, optionally with a creation date, and finally call close. Every method
 * checks the native handle first, so calls made after close return an error or do nothing.
 */
package com.samsung.android.sdk.composer.pdf;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager.ResultType;
import com.samsung.android.sdk.pen.engine.resource.SpenResources;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public class SpenNotePdfExport {
	private SpenDisplay     mDisplay = null;
	private SpenConfiguration   mConfiguration = null;
	/**
	 * Zero means the native object was not created or has been released.
	 */
	private long mNativeHandle;

	private static final String TAG = "SpenPdfExport";
	public static int PDF_EXPORT_TYPE_VECTOR = 1;
	/**
	 * Has no initializer, so it is 0 unless reassigned; the one-argument constructor passes its
	 * current value as the type.
	 */
	public static int PDF_EXPORT_TYPE_RASTER;
	private static native long Native_init(long displayHandle, long configHandle, int type);
	private static native int  Native_exportFile(long nativeHandle, int type, String dstPath);
	private static native boolean  Native_setDocument(long nativeHandle, long noteHandle);
	private static native void Native_finalize(long handle);
	private static native int  Native_exportFileWithCreationDate(long nativeHandle,
			int type, String dstPath, String date);
	private static native boolean Native_setTransparentBackgroundColor(long nativeHandle, int color);
	private static native void Native_cancelExportFile(long nativeHandle);
	public SpenNotePdfExport(final Context context) {
		this(context, PDF_EXPORT_TYPE_RASTER);
	}
	public SpenNotePdfExport(final Context context, int type) {
		mDisplay = new SpenDisplay(context);
		mConfiguration = new SpenConfiguration(context);
		// The display and configuration are built first because Native_init needs their native
		// handles.
		mNativeHandle = Native_init(mDisplay.handle, mConfiguration.getNativeHandle(), type);
		// Global state: this stores the context's Resources in SpenResources for the engine.
		SpenResources.setResources(context.getResources());
		Log.d(TAG, "SpenPdfExport : " + this);
	}

	public ResultType exportFile(int type, String dstPath) {
		if(mNativeHandle == 0) {
			return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
		}
		int output = Native_exportFile(mNativeHandle, type, dstPath);
		// The native code is used as an index into ResultType.values(), so the enum's declaration
		// order must match the native codes; a code of 2 maps to the third constant, and a code
		// outside the range throws ArrayIndexOutOfBoundsException.
		return ResultType.values()[output];
	}
	public ResultType exportFile(int type, String dstPath, String date) {
		if(mNativeHandle == 0) {
			return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
		}
		int output = Native_exportFileWithCreationDate(mNativeHandle, type,
				dstPath, date);
		return ResultType.values()[output];
	}
	public void setDocument(SpenWNote doc) {
		if(mNativeHandle == 0) {
			return;
		}
		// A null doc throws NullPointerException here; the boolean from the native call is
		// discarded.
		Native_setDocument(mNativeHandle, doc.getHandle());
	}
	public void setTransparentBackgroundColor(int color){
		if(mNativeHandle == 0) {
			return;
		}
		Native_setTransparentBackgroundColor(mNativeHandle, color);
	}
	public void cancelExportFile(){
		if(mNativeHandle == 0) {
			return;
		}
		Native_cancelExportFile(mNativeHandle);
	}
	public void close() {
		if(mNativeHandle != 0) {
			// The native object is released before the configuration and display it was created with.
			// Zeroing the handle makes every other method a no-op.
			Native_finalize(mNativeHandle);
			mNativeHandle = 0;
		}

		// Nulling each field after closing it means a second close skips these steps instead of
		// closing them twice.
		if(mConfiguration != null) {
			mConfiguration.close();
			mConfiguration = null;
		}
		if(mDisplay != null) {
			mDisplay.close();
			mDisplay = null;
		}

		Log.d(TAG, "SpenPdfExport close: " + this);
	}
}
