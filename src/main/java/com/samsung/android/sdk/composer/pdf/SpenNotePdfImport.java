/*
 * Queries and imports PDF files through a native importer built from a SpenDisplay and a
 * SpenConfiguration. No file is kept open between calls: each query takes the source path and
 * password again. Native return codes are mapped to ResultType or PageMode by ordinal.
 * getPageBitmap first asks native code for a page height, then allocates a bitmap and has native
 * code draw into it. close releases the native object, the configuration, the display and the
 * context; afterwards each method returns its fallback value.
 */
package com.samsung.android.sdk.composer.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager.PageMode;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager.ResultType;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public class SpenNotePdfImport {
	private SpenDisplay     mDisplay = null;
	private SpenConfiguration   mConfiguration = null;
	private long mNativeHandle;
	/**
	 * Needed only by attachFile, for the app's files directory, and cleared in close.
	 */
	private Context mContext;

	private static final String TAG = "SpenPdfImport";

	private static native long Native_init(long displayHandle, long configHandle);
	private static native int  Native_attachFile(long nativeHandle, String filesDir,
			int type,String srcPath, String password);
	private static native int  Native_getPageCount(long nativeHandle, String srcpath, String password);
	private static native float  Native_getPageSize(long nativeHandle, String srcpath, String password, int page,
			float resolutionRatio);
	private static native boolean Native_getPageImage(long nativeHandle, String srcpath,
									 		String password,int page, Bitmap bitmap);
	private static native boolean  Native_setDocument(long nativeHandle, long noteHandle);
	private static native void Native_finalize(long handle);
	private static native boolean Native_removeAppData(long nativeHandle, String srcpath,
							String password, String appId);
    private static native boolean Native_hasPassword(long nativeHandle, String srcpath);
    private static native int Native_hasOwnerPermission(long nativeHandle, String srcpath,
							String password);
    private static native boolean Native_hasPageExtractionPermission(long nativeHandle, String srcpath,
							String password);
    private static native int Native_getPageMode(long nativeHandle, String srcpath, String password);
    private static native int Native_verifyPassword(long nativeHandle, String srcpath, String password);

	public SpenNotePdfImport(final Context context) {
		mContext = context;
		mDisplay = new SpenDisplay(context);
		mConfiguration = new SpenConfiguration(context);
		mNativeHandle = Native_init(mDisplay.handle, mConfiguration.getNativeHandle());
		Log.d(TAG, "SpenPdfImport : " + this);
	}


	public ResultType attachFile(int type,String srcpath, String password){
		if(mNativeHandle == 0) {
			return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
		}
		// Because the handle check above returns first, this line is never reached after close,
		// when mContext is null.
		int output = Native_attachFile(mNativeHandle, mContext.getFilesDir().getAbsolutePath()
				, type,srcpath,password);

		// Same ordinal mapping as the other ResultType methods: the native code must be a valid
		// index into ResultType.values(), or an ArrayIndexOutOfBoundsException is thrown.
		return ResultType.values()[output];
	}
	
	public boolean removeAppData(String srcpath, String oldpassword, String appId){
		if(mNativeHandle == 0) {
			return false;
		}
		return Native_removeAppData(mNativeHandle, srcpath,oldpassword, appId);
	}

	public boolean hasPassword(String srcpath) {
		if(mNativeHandle == 0) {
			return false;
		}
		return Native_hasPassword(mNativeHandle, srcpath);
	}
	public PageMode getPageMode(String srcpath, String password) {
		if(mNativeHandle == 0) {
			return PageMode.PAGE_MODE_NONE;
		}
		int output = Native_getPageMode(mNativeHandle, srcpath, password);
		// The native code indexes PageMode.values(), so 0 maps to the first declared constant.
		return PageMode.values()[output];
	}
	public ResultType verifyPassword(String srcpath, String password) {
		if(mNativeHandle == 0) {
			return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
		}
		int output = Native_verifyPassword(mNativeHandle, srcpath, password);
		return ResultType.values()[output];
	}
	public ResultType hasOwnerPermission(String srcpath, String password) {
		if(mNativeHandle == 0) {
			return ResultType.RESULT_TYPE_ERROR_UNKNOWN;
		}
		int output = Native_hasOwnerPermission(mNativeHandle, srcpath, password);
		return ResultType.values()[output];
	}
	public boolean hasPageExtractionPermission(String srcpath, String password) {
		if(mNativeHandle == 0) {
			return false;
		}
		return Native_hasPageExtractionPermission(mNativeHandle, srcpath, password);
	}
	public int getPageCount(String srcpath, String password) {
		if(mNativeHandle == 0) {
			// -1 tells a closed importer apart from any page count the native call returns.
			return -1;
		}
		return Native_getPageCount(mNativeHandle, srcpath, password);
	}

	/**
	 * resolutionRatio is used as the target width in pixels, and native code returns the matching
	 * page height. For example, a ratio of 1080.7 and a returned size of 1527.9 give a 1080 by
	 * 1527 bitmap after the int casts. The method returns null if the importer is closed, the
	 * ratio is 0, the page is negative, the height is 0 or rendering fails.
	 */
	public Bitmap getPageBitmap(String srcpath, String password, int page, float resolutionRatio) {
		if(mNativeHandle==0 || resolutionRatio == 0.0f) {
			return null;
		}
		if(page < 0){
			return null;
		}
		float size = Native_getPageSize(mNativeHandle, srcpath, password,page,resolutionRatio);
		Log.d(TAG,"getPageBitmap : "+resolutionRatio+" x " +size);
		if(size == 0.0f) {
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap((int) resolutionRatio, (int) size,
				Bitmap.Config.ARGB_8888);
		if(Native_getPageImage(mNativeHandle, srcpath, password, page, bitmap)) {
			return bitmap;
		}
		else {
			// Recycling frees the pixel memory of the failed render at once instead of leaving it
			// to garbage collection.
			bitmap.recycle();
			bitmap = null;
		}
		return bitmap;
	}

	public void setDocument(SpenWNote doc) {
		if(mNativeHandle == 0) {
			return;
		}
		// A null doc throws NullPointerException here, and the native result is discarded.
		Native_setDocument(mNativeHandle, doc.getHandle());
	}

	public void close() {
		if(mNativeHandle != 0) {
			// The native object goes first, before the configuration and display whose handles it
			// was created with.
			Native_finalize(mNativeHandle);
			mNativeHandle = 0;
		}

		if(mConfiguration != null) {
			mConfiguration.close();
			mConfiguration = null;
		}
		if(mDisplay != null) {
			mDisplay.close();
			mDisplay = null;
		}

		mContext = null;

		Log.d(TAG, "SpenPdfImport close: " + this);
	}
}
