/*
 * Process-wide entry point that builds DocumentContractImpl and DocumentDataContractImpl through
 * their no-argument constructors and then forwards every public method to one of them. Note and
 * category data calls go to mDataContract, and the other services go to mContract. Each method
 * only forwards its arguments and returns the result, and the two references are its only state.
 * Callers reach it through getInstance, directly or through DocumentLogger.
 */
package com.samsung.android.support.senl.document.delegator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Spanned;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.reflect.DocumentDataContractImpl;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentWeb;
import com.samsung.android.support.senl.document.contract.DocumentContract;
import com.samsung.android.support.senl.document.contract.DocumentDataContract;
import com.samsung.android.support.senl.document.contract.DocumentSaveParamBuilder;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.nt.composer.reflect.DocumentContractImpl;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class AppDelegator {

    /**
     * Both fields are set once in the constructor and never reassigned.
     */
    private DocumentContract mContract;
    private DocumentDataContract mDataContract;

    /**
     * Only read and written inside the synchronized getInstance, so no extra memory visibility
     * handling is needed.
     */
    private static AppDelegator mInstance = null;

    /**
     * Synchronizing on the class means that concurrent first calls create one instance, and every
     * later call returns that same object.
     */
    public static synchronized AppDelegator getInstance() {
        if (mInstance == null) {
            mInstance = new AppDelegator();
        }
        return mInstance;
    }

    /**
     * Each implementation is built in its own try block. A failure in one therefore does not stop
     * the other, and a field whose construction failed stays null.
     */
    private AppDelegator() {
        try {
            // getDeclaredConstructor() with no arguments requires a no-argument constructor.
            // Exceptions thrown inside that constructor arrive wrapped in
            // InvocationTargetException. The cast is outside the caught set, so a class that does
            // not implement DocumentContract raises ClassCastException out of getInstance.
            mContract = (DocumentContract) DocumentContractImpl.class.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException
                | InstantiationException | IllegalAccessException | InvocationTargetException exception) {
            // Only prints the stack trace, so construction finishes and the contract field is left
            // null.
            exception.printStackTrace();
        }
        // Same steps as for mContract. The result is cast to DocumentDataContract, so
        // ClassCastException is not caught here either.
        try {
            mDataContract = (DocumentDataContract) DocumentDataContractImpl.class.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException
                | InstantiationException | IllegalAccessException | InvocationTargetException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Any method that reads mDataContract depends on the second construction having succeeded.
     */
    public void deleteSDoc(Context context, String uuid, boolean isRealDelete) {
        mDataContract.deleteSDoc(context, uuid, isRealDelete);
    }

    public File getPrivateFile(@NonNull Context context, String pathName) {
        return mContract.getPrivateFile(context, pathName);
    }

    public File imageUtils_saveToCache(Context context, Bitmap originImageBitmap, int quality, int insetSampleSize, int maxTextureSize, int sizeLongSide) {
        return mContract.imageUtils_saveToCache(context, originImageBitmap, quality, insetSampleSize, maxTextureSize, sizeLongSide);
    }

    public String addCategory(Context context, String categoryName) {
        return mDataContract.addCategory(context, categoryName);
    }

    public Rect getScreenDimension(Context context) {
        return mContract.getScreenDimension(context);
    }

    public void logger_e(String tag, String msg) {
        mContract.logger_e(tag, msg);
    }

    public void logger_e(String tag, String msg, Throwable throwable) {
        mContract.logger_e(tag, msg, throwable);
    }

    public void logger_i(String tag, String msg) {
        mContract.logger_i(tag, msg);
    }

    public void logger_d(String tag, String msg) {
        mContract.logger_d(tag, msg);
    }

    public boolean isAllActivityFinished() {
        return mContract.isAllActivityFinished();
    }

    public String logger_getEncode(String msg) {
        return mContract.logger_getEncode(msg);
    }

    public String logger_getLogFilePath(Context context) {
        return mContract.logger_getLogFilePath(context);
    }

    public boolean isExistingNote(Context context, String mCurrentSpenSDocUUID) {
        return mDataContract.isExistingNote(context, mCurrentSpenSDocUUID);
    }

    public String newUUID(@NonNull Context context) {
        return mContract.newUUID(context);
    }

    public String getExtraValueLockConfirmed() {
        return mContract.getExtraValueLockConfirmed();
    }

    public String getCategoryUUID(Context context, String categoryName, boolean isTrash) {
        return mDataContract.getCategoryUUID(context, categoryName, isTrash);
    }

    public String getNoteFilePath(Context context) {
        return mContract.getNoteFilePath(context);
    }

    public int setNoteFavorite(Context context, String uuid, boolean isFavorite) {
        return mDataContract.setNoteFavorite(context, uuid, isFavorite);
    }

    public boolean setNoteLock(Context context, String uuid, boolean isLock) {
        return mDataContract.setNoteLock(context, uuid, isLock);
    }

    public int getMaxTextureSize() {
        return mContract.getMaxTextureSize();
    }

    public void makeWebCardData(SpenContentWeb web, MemoMetaDataItem item) {
        mContract.makeWebCardData(web, item);
    }

    public int getThumbnailCompressQuality() {
        return mContract.getThumbnailCompressQuality();
    }

    /**
     * The builder is passed through as filled by the caller, and nothing here reads or changes it.
     */
    public boolean saveDoc(Context context, DocumentSaveParamBuilder builder) {
        return mDataContract.saveDoc(context, builder);
    }

    public String fileUtils_logPath(String path) {
        return mContract.fileUtils_logPath(path);
    }

    public ArrayList<String> getNoteFilePathList(Context context, boolean isTrash) {
        return mDataContract.getNoteFilePathList(context, isTrash);
    }

    public int getLockTypeTMEMO() {
        return mContract.getLockTypeTMEMO();
    }

    public String getSDocUUID(Context context, String currentSpenPDFListFilePath) {
        return mDataContract.getSDocUUID(context, currentSpenPDFListFilePath);
    }

    public int getLockTypeSNB() {
        return mContract.getLockTypeSNB();
    }

    public int getLockTypeSPD() {
        return mContract.getLockTypeSPD();
    }

    public int getDocInitModeAppWidget() {
        return mContract.getDocInitModeAppWidget();
    }

    public Spanned charUtils_fromHtml(String bodyText) {
        return mContract.charUtils_fromHtml(bodyText);
    }

    /**
     * Returns the contract's boolean as it is, so success or failure is reported exactly as the
     * implementation decides.
     */
    public boolean detourUtils_commitEditor(SharedPreferences.Editor edit) {
        return mContract.detourUtils_commitEditor(edit);
    }
}
