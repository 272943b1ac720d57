/*
 * Declares the app-side services the document module depends on but does not implement, covering
 * private files, bitmap caching, screen size, logging, UUIDs, lock-type and mode codes, HTML
 * parsing and preference commits. AppDelegator holds one instance of it and forwards each of its
 * own same-named methods to it without changing arguments or results, so any behaviour belongs to
 * the implementing class.
 */
package com.samsung.android.support.senl.document.contract;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Spanned;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentWeb;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;

import java.io.File;

public interface DocumentContract {
    File getPrivateFile(Context context, String pathName);

    /**
     * The result is a File, so callers receive the cache location of the written image rather than
     * a Bitmap.
     */
    File imageUtils_saveToCache(Context context, Bitmap bitmap, int quality, int insetSampleSize, int maxTextureSize, int sizeLongSide);

    Rect getScreenDimension(Context context);

    boolean isAllActivityFinished();

    String newUUID(Context context);

    void logger_e(String tag, String msg);

    void logger_e(String tag, String msg, Throwable throwable);

    void logger_d(String tag, String msg);

    String logger_getEncode(String msg);

    String logger_getLogFilePath(Context context);

    void logger_i(String tag, String msg);

    String getExtraValueLockConfirmed();

    String getNoteFilePath(Context context);

    int getMaxTextureSize();

    void makeWebCardData(SpenContentWeb web, MemoMetaDataItem item);

    int getThumbnailCompressQuality();

    String fileUtils_logPath(String path);

    /**
     * The getLockType methods return int codes for TMEMO, SNB and SPD as the implementation
     * defines them, and AppDelegator passes these values through unchanged.
     */
    int getLockTypeTMEMO();

    int getLockTypeSNB();

    int getLockTypeSPD();

    int getDocInitModeAppWidget();

    Spanned charUtils_fromHtml(String bodyText);

    boolean detourUtils_commitEditor(SharedPreferences.Editor edit);
}
