/*
 * Starts and closes the external brush drawing activity and the cover editor, and stores a pending
 * brush session on disk so its result can be applied later. executeBrush and executeBrushStatic
 * build timestamped output paths, serialize a BrushExecuteInfo into BrushInfo.dat in the note's
 * page cache directory, and launch the brush for a result. updateBrushFileInfo later reads that
 * file back, checks that both output files exist, and hands the input and output paths to
 * ObjectManager.addPainting, then deletes the file. The model's running-drawing flag blocks a
 * second launch, and init must run before any instance method because each one uses the model.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.addons.executor.BrushExecuteIntentBuilder;
import com.samsung.android.support.senl.addons.executor.IExecuteIntentBuilder;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectFindUtil;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerCacheFileUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverEditorActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Launches and closes external activities (brush and cover editor)
 */
public class ExecuteOtherActivityController {
    private static final String TAG = Logger.createTag("ExecuteOtherActivityController");
    /**
     * Name of the serialized session file inside the per-note cache directory; load, save and
     * delete all build the same path from it.
     */
    private static final String FILE_DAT = "BrushInfo.dat";

    /**
     * Set by onAttachView and cleared by onDetachView; while it is null, finishBrush and
     * finishCoverEditor return false and executeBrushStatic refuses to launch.
     */
    private Activity mActivity;

    private ComposerModel mComposerModel;
    private PageManager mPageManager;

    public void init(ComposerModel composerModel, PageManager pageManager) {
        mComposerModel = composerModel;
        mPageManager = pageManager;
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    public void onDetachView() {
        mActivity = null;
    }

    /**
     * Resets the drawing state and deletes the saved brush info
     */
    public void releaseExecutedBrush() {
        // The flag is cleared before the file is deleted, and a failed delete is only logged, so a
        // later executeBrush is still allowed.
        mComposerModel.setRunningDrawing(false);
        deleteBrushFileInfo(mActivity, mComposerModel.getDocInfo().getUuid());
        LoggerBase.d(TAG, "releaseExecutedBrush");
    }

    /**
     * Call to close the drawing
     */
    public void finishBrush() {
        finishBrush(true);
    }

    /**
     * Returns false without starting anything when no activity is attached or the model reports no
     * running drawing; it does not clear the running flag itself.
     */
    public boolean finishBrush(boolean needCloseCommand) {
        if (mActivity == null || !mComposerModel.isRunningDrawing()) {
            LoggerBase.d(TAG, "cannot finishBrush : null activity ? " + (mActivity == null) + " or not brush ? " + mComposerModel.isRunningDrawing());
            return false;
        }

        // The flag is passed to the builder unchanged, so with false the brush intent is still
        // started, just without the close command set.
        IExecuteIntentBuilder builder = new BrushExecuteIntentBuilder().setCloseCommand(needCloseCommand);
        mActivity.startActivity(builder.build(mActivity));
        LoggerBase.d(TAG, "finishBrush");
        return true;
    }

    /**
     * Static so it can be called without a controller; the boolean returned by delete is ignored,
     * and any thrown exception is only logged.
     */
    public static void deleteBrushFileInfo(Activity activity, String uuid) {
        File file = new File(PageCacheUtils.getCacheDirectory(activity, uuid));
        File datFile = new File(file.getAbsolutePath(), FILE_DAT);
        if (datFile.exists()) {
            try {
                datFile.delete();
            } catch (Exception e) {
                LoggerBase.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Applies a stored brush session to the note; it returns quietly when the cache path is not
     * valid or no session file can be read.
     */
    public void updateBrushFileInfo(Activity activity, String uuid, SpenWNote note, ObjectManager objectManager) {
        String cachePath = PageCacheUtils.getCacheDirectory(activity, uuid, false);
        if (!CoeditUtils.isValidPath(cachePath)) {
            return;
        }

        BrushExecuteInfo brushExecuteInfo = loadBrushFileInfo(cachePath);
        if (brushExecuteInfo == null) {
            return;
        }
        String inThumb = brushExecuteInfo.getInputThumbPath();
        String inSpp = brushExecuteInfo.getInputBrushPath();
        String outThumb = brushExecuteInfo.getOutputThumbPath();
        String outSpp = brushExecuteInfo.getOutputBrushPath();

        // If either output file is missing, the session file is deleted so the same broken session
        // is not applied again on a later call.
        if (!FileUtils.exists(outThumb) || !FileUtils.exists(outSpp)) {
            deleteBrushFileInfo(activity, uuid);
            LoggerBase.w(TAG, "updateBrushFileInfo# output path invalid ");
            return;
        }

        int pageIndex = brushExecuteInfo.getCurrentPageIndex();
        // The stored page index falls back to 0 when the note now has fewer pages, e.g. a stored
        // index of 5 in a 3-page note becomes 0.
        if (note.getPageCount() <= pageIndex) {
            pageIndex = 0;
        }
        // Editing an existing painting needs both an input brush path and an object id; otherwise
        // the result is added as a new painting below.
        if (brushExecuteInfo.getInputBrushPath() != null && !TextUtils.isEmpty(brushExecuteInfo.getObjectId())) {
            SpenObjectBase base = getPaintingObjectWithId(note, brushExecuteInfo.getObjectId());
            if (base == null) {
                // The object is gone from the note, so the inputs are dropped and the code falls
                // through to add a painting built only from the outputs.
                inThumb = null;
                inSpp = null;
                LoggerBase.e(TAG, "updateBrushFileInfo# not found id : " + brushExecuteInfo.getObjectId());
            } else {
                objectManager.setClickedObject(base);
                // The painting is marked as the clicked object first and then passed to
                // addPainting with the original input paths; the method returns early so the
                // add-new path below does not also run.
                objectManager.addPainting(pageIndex, brushExecuteInfo.getInputThumbPath(), outThumb, brushExecuteInfo.getInputBrushPath(), outSpp, mComposerModel.isTabletLayout(), false);
                deleteBrushFileInfo(activity, uuid);
                LoggerBase.w(TAG, "updateBrushFileInfo# update page : " + pageIndex);
                return;
            }
        }

        // Reached when there is no input path or object id, or when the object was not found
        // (inputs nulled above).
        objectManager.addPainting(pageIndex, inThumb, outThumb, inSpp, outSpp, mComposerModel.isTabletLayout(), false);
        deleteBrushFileInfo(activity, uuid);
        LoggerBase.w(TAG, "updateBrushFileInfo# add page : " + pageIndex);
    }

    /**
     * Returns null when the file is absent or reading fails with an I/O or class-not-found error,
     * and those errors are logged.
     */
    public static BrushExecuteInfo loadBrushFileInfo(String cachePath) {
        File file = new File(cachePath);
        File datFile = new File(file.getAbsolutePath(), FILE_DAT);
        if (!datFile.exists()) {
            return null;
        }
        LoggerBase.d(TAG, "loadBrushFileInfo# start");

        BrushExecuteInfo brushExecuteInfo = null;
        // The nested try-with-resources blocks close the object stream and then the file stream,
        // on success or failure.
        try (FileInputStream fileInputStream = new FileInputStream(datFile)) {
            try (ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                brushExecuteInfo = (BrushExecuteInfo) objectInputStream.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        }
        return brushExecuteInfo;
    }

    /**
     * Creates the file if it is missing and gives up without writing if creation returns false or
     * throws; an existing file is overwritten, because FileOutputStream truncates it.
     */
    private static void saveBrushFileInfo(BrushExecuteInfo brushExecuteInfo, String cachePath) {
        File file = new File(cachePath);
        File datFile = new File(file.getAbsolutePath(), FILE_DAT);
        if (!datFile.exists()) {
            try {
                if (!datFile.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                LoggerBase.e(TAG, e.getMessage(), e);
                return;
            }
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(datFile)) {
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(brushExecuteInfo);
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns false only when the activity is null; otherwise it returns true after the launch,
     * since errors while saving the session are only logged.
     */
    public static boolean executeBrushStatic(Activity activity, String uuid, String objectUuid, String inputFilePath, String inputThumbnailFilePath, int currentPageIndex) {
        if (activity == null) {
            LoggerBase.d(TAG, "executeBrush, mActivity is null");
            return false;
        }
        String outPath = ComposerCacheFileUtil.getPaintingDir(activity);
        String cachePath = PageCacheUtils.getCacheDirectory(activity, uuid);
        // output files are named after the current time
        String filename = new SimpleDateFormat("yyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
        LoggerBase.d(TAG, "executeBrushStatic : " + filename);
        // Both outputs share the timestamp base name in the painting directory, one with the spp
        // extension and one with jpg, and generateUniqueFilePath picks the final names.
        String outputFilePath = FileUtils.generateUniqueFilePath(new File(outPath).getAbsolutePath(), filename, "spp");
        String outputThumbnailFilePath = FileUtils.generateUniqueFilePath(new File(outPath).getAbsolutePath(), filename, "jpg");
        BrushExecuteInfo brushExecuteInfo = new BrushExecuteInfo(uuid, objectUuid, inputFilePath, inputThumbnailFilePath, outputFilePath, outputThumbnailFilePath, currentPageIndex);
        // Written before the activity starts, so the session file already exists while the brush
        // is running.
        saveBrushFileInfo(brushExecuteInfo, cachePath);
        // The BrushDrawing request code lets the caller identify this result; the painting
        // directory is also passed as the internal path.
        activity.startActivityForResult(new BrushExecuteIntentBuilder().setInputPaintingDocPath(inputFilePath).setInputThumbnailPath(inputThumbnailFilePath).setOutputThumbnailPath(outputThumbnailFilePath).setOutputPaintingDocPath(outputFilePath).setInternalPath(outPath).build(activity), ComposerRequestCode.BrushDrawing.getId());
        return true;
    }

    /**
     * Returns null for an empty id; otherwise ObjectFindUtil searches the note with the shown
     * fixed arguments and this finder matches on equal object ids.
     */
    private SpenObjectBase getPaintingObjectWithId(SpenWNote doc, String objectUuid) {
        if (TextUtils.isEmpty(objectUuid)) {
            return null;
        }
        return ObjectFindUtil.getObject(doc, 8192, 14, objectUuid, new ObjectFindUtil.Finder() {
            @Override
            public boolean find(@NonNull String id, SpenObjectBase base) {
                return id.equals(base.getId());
            }
        });
    }

    /**
     * The running flag stops a second launch; it is then set to the launch result, so it stays
     * false when no activity was attached.
     */
    public boolean executeBrush(String objectUuid, String inputFilePath, String inputThumbnailFilePath) {
        if (mComposerModel.isRunningDrawing()) {
            LoggerBase.e(TAG, "executeBrush, brush is already called");
            return false;
        }
        LoggerBase.d(TAG, "executeBrush");
        // The current page index is captured at launch and saved in the session, so
        // updateBrushFileInfo knows which page to apply the result to.
        boolean result = executeBrushStatic(mActivity, mComposerModel.getDocInfo().getUuid(), objectUuid, inputFilePath, inputThumbnailFilePath, mPageManager.getDocPageInfo().getCurrentPageIndex());
        mComposerModel.setRunningDrawing(result);
        return result;
    }

    /**
     * Returns false when no activity is attached or the model reports no running cover editor.
     */
    public boolean finishCoverEditor() {
        if (mActivity == null || !mComposerModel.isRunningCoverEditor()) {
            LoggerBase.d(TAG, "cannot finishCoverEditor : null activity ? " + (mActivity == null) + " or not cover ? " + mComposerModel.isRunningCoverEditor());
            return false;
        }
        Intent coverEditorIntent = new Intent(mActivity, CoverEditorActivity.class);
        coverEditorIntent.putExtra("cover_force_finish", true);
        // With CLEAR_TOP and SINGLE_TOP together, Android delivers the intent to an existing
        // CoverEditorActivity instead of stacking a new one, so it sees the force-finish extra.
        coverEditorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(coverEditorIntent);
        LoggerBase.d(TAG, "finishCoverEditor");
        return true;
    }

    /**
     * Immutable record of one brush session: fields are set once in the constructor, written by
     * saveBrushFileInfo and read back by loadBrushFileInfo.
     */
    public static class BrushExecuteInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String mUuid;
        private final String mObjectId;
        private final String mInputBrushPath;
        private final String mInputThumbPath;
        private final String mOutputBrushPath;
        private final String mOutputThumbPath;
        private final int mCurrentPageIndex;

        public BrushExecuteInfo(String uuid, String objectId,
                                String inputBrushPath, String inputThumbPath,
                                String outputBrushPath, String outputThumbPath,
                                int currentPage) {
            mUuid = uuid;
            mObjectId = objectId;
            mInputBrushPath = inputBrushPath;
            mInputThumbPath = inputThumbPath;
            mOutputBrushPath = outputBrushPath;
            mOutputThumbPath = outputThumbPath;
            mCurrentPageIndex = currentPage;
        }

        public String getInputBrushPath() {
            return mInputBrushPath;
        }

        public String getInputThumbPath() {
            return mInputThumbPath;
        }

        public String getOutputBrushPath() {
            return mOutputBrushPath;
        }

        public String getOutputThumbPath() {
            return mOutputThumbPath;
        }

        public String getObjectId() {
            return mObjectId;
        }

        public int getCurrentPageIndex() {
            return mCurrentPageIndex;
        }

        public String getUuid() {
            return mUuid;
        }
    }

    /**
     * Same search as the id lookup, but it matches the painting whose attached file equals the
     * given path; an empty path returns null.
     */
    public SpenObjectBase getPaintingObjectWithPaintingDocPath(SpenWNote doc, String paintingDocPath) {
        if (TextUtils.isEmpty(paintingDocPath)) {
            return null;
        }
        return ObjectFindUtil.getObject(doc, 8192, 14, paintingDocPath, new ObjectFindUtil.Finder() {
            @Override
            public boolean find(@NonNull String path, SpenObjectBase base) {
                return path.equals(base.getAttachedFile());
            }
        });
    }
}
