/*
 * Document model for the PDF writer that keeps a sticky dirty flag on top of the base snapshot
 * comparison and passes real saving to an ISaveDelegate. Cache saves set the flag when the
 * document differs from its saved snapshot. Once set, the flag stays true until deleteCacheInfo
 * clears it or a restore overwrites it. When the base cache save succeeds but leaves no document
 * file, this model forces a file into the cache folder and records the link between the uuid and
 * the PDF path.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.model;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.ComposerSaveModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.repository.pdfwriter.PDFWriterRepositoryFactory;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

import java.io.File;

public class PwComposerModel extends ComposerModel {
    private static final String TAG = Logger.createTag("PwComposerModel");

    public static final String KEY_SAVE_DIRTY = "key_pw_save_dirty";
    public static final String KEY_SAVED_PATH = "key_pw_saved_path";

    /**
     * These are the three states of the view-mode save control; the setter stores any int as
     * given, without a range check.
     */
    public static final int STATE_TO_SAVE_IN_VIEW_MODE_HIDDEN = 0;
    public static final int STATE_TO_SAVE_IN_VIEW_MODE_SHOWN = 1;
    public static final int STATE_TO_SAVE_IN_VIEW_MODE_DIMMED = 2;

    private final String mCacheFolderPath;
    /**
     * The dirty flag is sticky: either saveCache sets it to true, and only deleteCacheInfo clears
     * it or restoreStateOnlyData overwrites it.
     */
    private boolean mIsDirty;
    private int mStateToSaveInViewMode;
    private ISaveDelegate mSaveDelegate;

    public PwComposerModel(Activity activity) {
        super(activity);

        mIsPDFReader = true;
        mCacheFolderPath = DocumentCacheUtils.getCacheFolder(activity);
        mStateToSaveInViewMode = STATE_TO_SAVE_IN_VIEW_MODE_HIDDEN;
    }

    @Override
    public void onSaveInstanceState(Activity activity, @NonNull Bundle outState, boolean isTaskDestroyed) {
        super.onSaveInstanceState(activity, outState, isTaskDestroyed);

        outState.putBoolean(KEY_SAVE_DIRTY, mIsDirty);
        String docPath = getDocInfo().getDocPath();

        // The saved path prefers the document's own path and falls back to the PDF writer cache
        // path for its uuid; if neither is valid, no path key is written.
        if (ExceptionLogger.isValidPath(docPath)) {
            outState.putString(KEY_SAVED_PATH, docPath);
            return;
        }

        docPath = DocumentCacheUtils.getPDFWriterCachePath(activity, getDocInfo().getUuid());
        if (ExceptionLogger.isValidPath(docPath)) {
            outState.putString(KEY_SAVED_PATH, docPath);
        }
    }

    public void setStateToSaveInViewMode(int stateToSaveInViewMode) {
        mStateToSaveInViewMode = stateToSaveInViewMode;
    }

    public int getStateToSaveInViewMode() {
        return mStateToSaveInViewMode;
    }

    @Override
    public void saveCache(boolean bUpdateWidget, int whatTrigger) {
        // The snapshot is only compared while the model is clean, so once the flag is set, later
        // comparisons are skipped.
        if (!mIsDirty) {
            mIsDirty = isChangedDocStateWithSnapSavedData();
        }
        super.saveCache(bUpdateWidget, whatTrigger);
    }

    @Override
    public boolean save(boolean syncFileByContext, boolean withDelay) {
        // Both flags are ignored, and saving always goes through the delegate with no completion
        // task.
        return save(null);
    }

    public boolean save(Runnable completedSaveTask) {
        if (mSaveDelegate == null) {

            LoggerBase.d(TAG, "save# no delegate");
            return false;
        }

        // The delegate is called when the snapshot differs or the flag is set; true means the
        // delegate was asked to save, not that the save has finished.
        if (isChangedDocStateWithSnapSavedDataAndDirty()) {
            mSaveDelegate.save(completedSaveTask);
            return true;
        }

        LoggerBase.d(TAG, "save# no changes");
        return false;
    }

    @Override
    public boolean saveCache(boolean bUpdateWidget) {
        if (!mIsDirty) {
            mIsDirty = isChangedDocStateWithSnapSavedData();
        }

        boolean result = super.saveCache(bUpdateWidget);

        // Nothing more happens if the base save failed or the document file already exists; the
        // steps below only fill in a missing file.
        if (!result || FileUtils.exists(mDocInfo.getDocPath())) {
            return result;
        }

        File folder = new File(mCacheFolderPath);

        // mkdir creates only the last folder level, so a missing parent also ends here, and the
        // base result is returned without a forced file.
        if (!folder.exists() && !folder.mkdir()) {
            LoggerBase.e(TAG, "saveCache# fail to make a cache folder");
            return result;
        }

        mComposerSaveModel.saveCacheForced(getDocState(), bUpdateWidget);

        PdfFileInfo pdfFileInfo = ((PwDocInfo) getDocInfo()).getPdfFileInfo();
        // The cast assumes the doc info is a PwDocInfo, and the repository link is only made when
        // the PDF path is non-empty.
        if (!pdfFileInfo.getPath().isEmpty()) {
            PDFWriterRepositoryFactory.createPDFWriterRepository()
                    .insert(getDocState().getUuid(), pdfFileInfo.getPath());
        }

        LoggerBase.i(TAG, "saveCache# make file");
        return result;
    }

    @Override
    public ComposerSaveModel createSaveModel() {
        return new ComposerSaveModel() {
            @Override
            public boolean isAutoSaveOptionEnabled() {
                return false;
            }
        };
    }

    public boolean isChangedDocStateWithSnapSavedDataAndDirty() {
        return isChangedDocStateWithSnapSavedData() || mIsDirty;
    }

    public void deleteCacheInfo() {
        if (getDocInfo() == null) {
            return;
        }

        new PwFileManager().deleteCacheInfo(getDocInfo().getUuid());
        mIsDirty = false;
    }

    public void trimCacheInfo() {
        if (getDocInfo() == null) {
            return;
        }

        PwFileManager pwFileManager = new PwFileManager();
        String path = getDocInfo().getDocPath();

        pwFileManager.deleteCacheInfo(getDocInfo().getUuid());
        // Unlike deleteCacheInfo, this leaves the dirty flag as it was.
        pwFileManager.deleteUnexpectedFile(path, getDocInfo().getUuid());
    }

    public void setSaveDelegate(ISaveDelegate saveDelegate) {
        mSaveDelegate = saveDelegate;
    }

    @Override
    public void restoreStateOnlyData(Bundle in) {
        super.restoreStateOnlyData(in);

        if (in == null) {
            return;
        }

        // A bundle without the key gives false, which resets the flag.
        mIsDirty = in.getBoolean(KEY_SAVE_DIRTY);
    }

    public interface ISaveDelegate {
        void save(Runnable completedSaveTask);
    }
}
