/*
 * Decides whether a PDF being opened should be restored from a cached backup left by an earlier
 * session, and holds that decision as a RestoreInfo. isRestoreState answers once per instance. On
 * a fresh launch it scans the valid cache files for one whose origin path matches the PDF in the
 * launching intent, and asks the view to show a restore dialog. On recreation it reads back the
 * RestoreInfo that onSaveInstanceState stored. Cache entries not chosen for restore are kept as a
 * delete-target list for callers. restore, discard and done then act on the pending RestoreInfo:
 * they rewrite the intent, delete the cache, or mark the note dirty and drop the state.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PdfFileInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwDocInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwFileManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.RestoreInfo;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.pdfwriter.PDFWriterRepositoryFactory;
import com.samsung.android.support.senl.nt.model.service.RestoreCacheManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class PwRestoreManager {

    /**
     * Bundle key under which onSaveInstanceState writes mRestoreInfo and isRestoreState reads it
     * back.
     */
    private static final String KEY_RESTORE_INFO = "restore_info";
    private static final String TAG = Logger.createTag("PwRestoreManager");

    private final PwFileManager mPwFileManager = new PwFileManager();

    /**
     * Non-null while a restore is pending. It is set by hasBackupData or from a saved Bundle, and
     * cleared by done.
     */
    private RestoreInfo mRestoreInfo;
    /**
     * Lets isRestoreState check only on its first call; every later call returns false.
     */
    private boolean mRestoreCheckFlag = true;
    // restore된 cache파일을 제외한 나머지 cache파일들
    private List<PwFileManager.CacheInfo> mDeleteTargetCacheList;

    /**
     * Empties and then drops the list, so hasDeleteTarget reports false afterwards.
     */
    public void clearDeleteData() {
        mDeleteTargetCacheList.clear();
        mDeleteTargetCacheList = null;
    }

    @Nullable
    public PwDocInfo createPwDocInfo() {
        if (mRestoreInfo == null) {
            return null;
        }
        PwDocInfo docInfo =
                new PwDocInfo(DocInfo.OpenType.OpenByView, mRestoreInfo.getSavePath(),
                        mRestoreInfo.getUuid());
        docInfo.setPdfFileInfo(mRestoreInfo.getPdfFileInfo());
        return docInfo;
    }

    public void discard() {
        // Deletes the cache named by the pending restore's path and uuid; mRestoreInfo itself is
        // left as it is.
        LoggerBase.d(TAG, "discard#");
        mPwFileManager.deleteCache(mRestoreInfo.getSavePath(), mRestoreInfo.getUuid());
    }

    public void done(NotesDocument<SpenWordDocument> notesDocument) {
        // Acts only when a restore is pending, then clears it, so repeated calls do nothing.
        if (mRestoreInfo != null) {
            LoggerBase.i(TAG, "done#");
            notesDocument.setDirty(true);
            mRestoreInfo = null;
        }
    }

    public List<PwFileManager.CacheInfo> getDeleteTargetCacheList(){
        return mDeleteTargetCacheList;
    }

    public boolean hasDeleteTarget() {
        return mDeleteTargetCacheList != null && !mDeleteTargetCacheList.isEmpty();
    }

    public boolean canRestore(Activity activity) {
        // Refuses to open when the intent's PDF maps to a non-empty uuid whose cache
        // RestoreCacheManager reports as being restored, showing a toast. With no PDF extra or an
        // empty uuid, it returns true.
        PdfFileInfo pdfFileInfo = (PdfFileInfo) activity.getIntent().getParcelableExtra("pdf_file_info");
        if (pdfFileInfo != null) {
            String uuid = PDFWriterRepositoryFactory.createPDFWriterRepository()
                    .getUuid(pdfFileInfo.getPath());
            if (!TextUtils.isEmpty(uuid) && RestoreCacheManager.isRestoring(uuid)) {
                LoggerBase.e(TAG, "canRestore# " + pdfFileInfo);
                ToastHandler.show(activity, R.string.updating_note_try_again_later, Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    public boolean hasRestoreInfo() {
        return mRestoreInfo != null;
    }

    /**
     * Restore 여부 판단 기준
     * 1) Cache에 저장된 파일이 있어야 함.
     * 2) 열려고 하는 Pdf 파일 위치와 동일해야 함.
     * 3) configuration change 였던 게 아니어야 함.(Activity destroyed by change configuration)
     */
    public boolean isRestoreState(Activity activity, PwFragmentContract.IView view,
                                  @Nullable Bundle savedInstanceState) {
        if (!mRestoreCheckFlag) {
            // check 한 번만 함.
            return false;
        }
        mRestoreCheckFlag = false;
        // No saved state means a fresh launch, so the cache is searched and the dialog may be
        // shown.
        if (savedInstanceState == null) {
            return hasBackupData(activity, view, true);
        }
        mRestoreInfo = savedInstanceState.getParcelable(KEY_RESTORE_INFO);
        // A saved Bundle without restore info is treated as a plain recreation. The cache is
        // rescanned without a dialog, which rebuilds the delete-target list and can set
        // mRestoreInfo, but the result is false either way.
        if (mRestoreInfo == null) { //configuration changed instance restored
            hasBackupData(activity, view, false);
            return false;

        }
        // The restore info survived recreation, so the restore continues without asking again.
        return true;
    }

    private boolean hasBackupData(Activity activity, PwFragmentContract.IView view,
                                  boolean isShowDialog) {
        PdfFileInfo pdfFileInfo = (PdfFileInfo) activity.getIntent().getParcelableExtra("pdf_file_info");
        LoggerBase.d(TAG, "hasBackupData# " + pdfFileInfo);
        if (pdfFileInfo == null) {
            return false;
        }

        // A null list means there are no cache files, so nothing can be restored or deleted.
        List<PwFileManager.CacheInfo> cacheInfoList = mPwFileManager.getValidCacheFiles(activity, true);
        if (cacheInfoList == null) {
            LoggerBase.d(TAG, "hasBackupData# not exist cacheInfo");
            return false;
        }

        // For a save-as PDF no cache is restored, and the whole valid list goes through
        // getDeleteTargetList.
        if (pdfFileInfo.isSaveAs()) {
            mDeleteTargetCacheList = mPwFileManager.getDeleteTargetList(cacheInfoList);
            LoggerBase.d(TAG, "hasBackupData# delete target# " + mDeleteTargetCacheList.size());

        } else {
            // The matching entry must be removed before getDeleteTargetList runs, so the restored
            // cache is never among the delete targets.
            File file = findRestoreTargetAndRemoveItFrom(pdfFileInfo.getPath(), cacheInfoList);
            mDeleteTargetCacheList = mPwFileManager.getDeleteTargetList(cacheInfoList);
            LoggerBase.d(TAG, "hasBackupData# delete target# " + mDeleteTargetCacheList.size());

            if (file != null) {
                // The uuid is the cache file name as reduced by FileUtils.extractFileName.
                String uuid = FileUtils.extractFileName(file.getName());
                mRestoreInfo = new RestoreInfo(uuid, pdfFileInfo, file.getPath());
                if (isShowDialog) {
                    view.showRestoreDialog(file.lastModified());
                }
                return true;
            }
        }

        return false;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores mRestoreInfo even when it is null; isRestoreState relies on that null to tell a
        // plain recreation from a pending restore.
        outState.putParcelable(KEY_RESTORE_INFO, mRestoreInfo);
    }

    public void restore(Activity activity) {
        LoggerBase.d(TAG,"restore#");
        //remove pdf open intent info
        Intent intent = activity.getIntent();
        // Clears the action, the data and the pdf_open_uri extra so the intent no longer describes
        // opening the PDF, then adds the cache's uuid and PDF path.
        intent.setAction("");
        intent.setData(null);
        intent.removeExtra("pdf_open_uri");
        intent.putExtra("new_doc", true);
        intent.putExtra("tool_type", 2);
        intent.putExtra("sdoc_uuid", mRestoreInfo.getUuid());
        intent.putExtra("doc_path", mRestoreInfo.getPdfFileInfo().getPath());
    }

    @Nullable
    private File findRestoreTargetAndRemoveItFrom(String openFileName, List<PwFileManager.CacheInfo> cacheInfoList) {
        // Every entry whose origin path equals openFileName is removed, and the last one wins. For
        // example, with entries A(p), B(q) and C(p) and openFileName p, C's file is returned and
        // the list is left as [B].
        File restoreTarget = null;
        Iterator<PwFileManager.CacheInfo> iterator = cacheInfoList.iterator();
        while (iterator.hasNext()) {
            PwFileManager.CacheInfo cache = iterator.next();
            if (cache.getOriginPdfFilePath().equals(openFileName)) {
                restoreTarget = cache.getCacheFile();
                iterator.remove();
            }
        }
        return restoreTarget;
    }
}
