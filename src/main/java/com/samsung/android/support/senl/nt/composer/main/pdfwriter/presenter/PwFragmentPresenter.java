/*
 * Presents the PDF writer composer: it turns off hashtag, restore and live-sharing flags and
 * supplies PDF-writer sub-managers through the heir creator. It builds the document info from
 * restore info or from a VIEW intent carrying pdf_file_info. PwRestoreManager decides on activity
 * creation whether to restore a backup, close, or continue normal setup. After init it may offer a
 * save-backup dialog. The activity is registered with PdfWriterManager once a document is loaded
 * or already present, and unregistered on detach and destroy. onActivityCreated depends on its
 * order: the missing-data check, then the restore checks, then base setup, then registration.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.OpenParam;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BaseSubManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerCloser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerResolver;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ServiceContractImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle.IPwInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle.PdfWriterManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PdfFileInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwComposerModel;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwDocInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwFileManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.composer.PwComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog.PwDialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu.PwMenuPresenterManager;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

import java.io.File;
import java.util.List;

public class PwFragmentPresenter extends BaseComposerPresenter implements PwFragmentContract.IPresenter {

    private static final String TAG = Logger.createTag(PwFragmentPresenter.class.getSimpleName());
    /**
     * 2 * 1024 = 2048, the limit PwControllerManager passes to its StorageChecker.
     */
    private static final int MAXIMUM_DOCUMENT_SIZE_MB = 2 * 1024;
    /**
     * Built once in the constructor. The dialog contract and the service contract reach it through
     * getRestoreManager.
     */
    private final PwRestoreManager mRestoreManager;

    /**
     * The restore flag set to false here is read by createServiceContractImpl when it builds the
     * ServiceContractImpl.
     */
    public PwFragmentPresenter() {
        mFunctionFlags.setHashTagEnabled(false);
        mFunctionFlags.setRestoreEnabled(false);
        mFunctionFlags.setLiveSharingEnabled(false);
        mRestoreManager = new PwRestoreManager();
    }

    /**
     * Returns true only when the saved state names a saved path whose file no longer exists. In
     * that case it shows a toast, brings an existing PDF writer for the same PDF to the front if
     * one is known, and finishes. It returns false with no saved state, with no key, or when the
     * file exists.
     */
    private boolean closeIfNoCacheData(Activity activity, @Nullable Bundle savedInstanceState) {
        if (null != savedInstanceState
                && savedInstanceState.getString("key_pw_saved_path") != null) {
            if (new File(savedInstanceState.getString("key_pw_saved_path")).exists()) {
                // has saved instance. let's restore instance.
                return false;
            }
            // no saved cache data. so if you keep note view, the note view cannot have any document
            setActivity(activity);
            mSubManager.getComposerLifeState().setSavedInstanceState(savedInstanceState);
            ToastHandler.show(activity.getApplicationContext(), R.string.unable_to_open_note, Toast.LENGTH_LONG);

            // call moveExistPwToFront() before finish because this sdocx is not existed
            if (mServiceContractImpl.getDocInfo() instanceof PwDocInfo) {
                PwDocInfo pwDocInfo = (PwDocInfo) mServiceContractImpl.getDocInfo();
                PdfFileInfo pdfFileInfo = pwDocInfo.getPdfFileInfo();
                if (null != pdfFileInfo) {
                    PdfWriterManager.getInstance().moveExistPwToFront(activity, pdfFileInfo);
                }
            }
            finish("closeIfNoCacheData");
            return true;
        }
        return false;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessor used by the anonymous contracts below to reach this presenter's restore
     * manager.
     */
    public static PwRestoreManager getRestoreManager(PwFragmentPresenter presenter) {
        return presenter.mRestoreManager;
    }

    /**
     * Wires the dialog manager back to this presenter for page size, translation and backup cache
     * data.
     */
    private void setDialogContract() {
        ((PwDialogPresenterManager) mSubManager.getDialogPresenterManager())
                .setPwDialogContract(new PwDialogPresenterManager.Contract() {
                    @Override
                    public void getPageSize(int[] size) {
                        // Fills the caller's array in place: index 0 gets the default page width,
                        // index 1 the default height.
                        size[0] = mSubManager.getComposerModel().getDoc().getPageDefaultWidth();
                        size[1] = mSubManager.getComposerModel().getDoc().getPageDefaultHeight();
                    }

                    @Override
                    public void turnOffTranslation() {
                        mSubManager.getMenuPresenterManager().hideOverlayTranslation();
                    }

                    @Override
                    public List<PwFileManager.CacheInfo> getCacheList() {
                        return getRestoreManager(PwFragmentPresenter.this).getDeleteTargetCacheList();
                    }

                    @Override
                    public void clearData() {
                        getRestoreManager(PwFragmentPresenter.this).clearDeleteData();
                    }
                });
    }

    /**
     * Does nothing without a delete target. While a task is running, the dialog is queued as a
     * pending job so it is not shown mid-task; otherwise it is shown now.
     */
    private void showSaveBackupDialog() {
        if (!mRestoreManager.hasDeleteTarget()) {
            return;
        }

        if (mSubManager.getControllerManager().getTaskController().isRunning()) {
            LoggerBase.d(TAG, "showSaveBackupDialog# pending");
            mSubManager.getControllerManager().getTaskController().addPendingJob(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(getTag(), "showSaveBackupDialog#");
                    ((PwDialogPresenterManager) mSubManager.getDialogPresenterManager()).showSaveBackupDialog();
                }
            }, 3);
        } else {
            LoggerBase.d(TAG, "showSaveBackupDialog#");
            ((PwDialogPresenterManager) mSubManager.getDialogPresenterManager()).showSaveBackupDialog();
        }
    }

    private void unregisterFromPdfWriterManager(Activity activity) {
        // Only activities implementing IPwInfo are registered, so the same check guards
        // unregistering.
        if (activity instanceof IPwInfo) {
            PdfWriterManager.getInstance().unregister((IPwInfo) activity);
        }
    }

    @Override
    public ComposerResolver createComposerResolver(ComposerResolver.Contract callback) {
        return new PwComposerResolver(mSubManager, mComposerCloser, callback);
    }

    @Override
    public BaseSubManager.HeirCreator createHeirCreator() {
        return new BaseSubManager.HeirCreator() {
            @Override
            public ComposerModel createComposerModel(Activity activity) {
                return new PwComposerModel(activity);
            }

            @Override
            public ComposerViewPresenter createComposerViewPresenter() {
                return new PwComposerViewPresenter();
            }

            @Override
            public ControllerManager createControllerManager(ViewState viewState) {
                return new PwControllerManager(viewState);
            }

            @Override
            public DialogPresenterManager createDialogPresenterManager() {
                return new PwDialogPresenterManager();
            }

            @Override
            public MenuPresenterManager createMenuPresenterManager(MenuPresenterContract.IMenuParent composerView) {
                return new PwMenuPresenterManager(composerView);
            }
        };
    }

    @Override
    public ServiceContractImpl createServiceContractImpl() {
        return new ServiceContractImpl(mSubManager, mComposerCloser,
                mFunctionFlags.isRestoreEnabled(), createServiceContract()) {
            // Prefers restore info when present. Otherwise it needs an ACTION_VIEW intent with
            // pdf_file_info, and it returns null in every other case. The save path is built from
            // the uuid extra; a uuid "abc" becomes "abc.sdocx" under the path PwFileManager gives.
            @Override
            public DocInfo createByIntent(Activity activity) {
                PwDocInfo docInfo = null;
                if (getRestoreManager(PwFragmentPresenter.this).hasRestoreInfo()) {
                    LoggerBase.d(TAG, "getDocInfo# get from RestoreInfo");
                    docInfo = getRestoreManager(PwFragmentPresenter.this).createPwDocInfo();
                } else {
                    final Intent intent = activity.getIntent();
                    String uuid = intent.getStringExtra("sdoc_uuid");
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        PdfFileInfo pdfFileInfo = intent.getParcelableExtra("pdf_file_info");
                        if (null != pdfFileInfo) {
                            String savePath = new PwFileManager().getSavePath(activity,
                                    uuid + ".sdocx");
                            docInfo = new PwDocInfo(DocInfo.OpenType.OpenByView, savePath, uuid);
                            docInfo.setPdfFileInfo(pdfFileInfo);

                            LoggerBase.d(TAG, "createByIntent# " + docInfo);
                        } else {
                            LoggerBase.e(TAG, "createByIntent# pdfFileInfo is null");
                        }
                    } else {
                        LoggerBase.d(TAG, "createByIntent# fail: " + intent.getAction() + " " + intent.getType());
                    }
                }
                return docInfo;
            }

            @Override
            public OpenParam getOpenParam(boolean newNote) {
                // Keeps the base open parameters and only forces the writing mode.
                OpenParam openParam = super.getOpenParam(newNote);
                openParam.setWritingMode(100);
                return openParam;
            }

            @Override
            public int getPageType(Intent intent) {
                // The page type is fixed and the intent is ignored.
                return 1;
            }

            @Override
            public void onLoadDocCompleted(NotesDocument<SpenWordDocument> doc) {
                // Registration runs after the base load handling. It casts the doc info to
                // PwDocInfo, as createByIntent builds for this presenter.
                super.onLoadDocCompleted(doc);
                PwDocInfo docInfo = (PwDocInfo) getDocInfo();
                PdfFileInfo pdfFileInfo = docInfo.getPdfFileInfo();
                Activity activity = mSubManager.getComposerLifeState().getActivity();
                if (activity instanceof IPwInfo) {
                    PdfWriterManager.getInstance().register((IPwInfo) activity, pdfFileInfo);
                }
            }
        };
    }

    @Override
    public void setUuidToHandoffSender(boolean connected) {
        // Intentionally does nothing; super is not called.
    }

    @Override
    public void discardBackup() {
        mRestoreManager.discard();
    }

    /**
     * With no saved state and no pdf_file_info extra there is nothing to open, so the activity
     * finishes before any restore or base setup.
     */
    @Override
    public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null && !activity.getIntent().hasExtra("pdf_file_info")) {
            LoggerBase.e(TAG, "onActivityCreated# no pdf data");
            setActivity(activity);
            finish("");
            return;
        }

        // isRestoreState gets the view as IView, whose only method shows the restore dialog. When
        // it returns true, base setup is skipped here.
        if (!mRestoreManager.canRestore(activity)) {
            finish("isRestoring");
        } else if (mRestoreManager.isRestoreState(activity, (PwFragmentContract.IView) mView, savedInstanceState)) {
            // restore from backup
            return;
        } else if (closeIfNoCacheData(activity, savedInstanceState)) {
            // pw has already finished.
            return;
        }
        // Registers here, as well as in onLoadDocCompleted, but only when the model already has a
        // document state after base setup.
        super.onActivityCreated(activity, savedInstanceState);
        if (mSubManager.getComposerModel().getDocState() != null && activity instanceof IPwInfo) {
            PwDocInfo docInfo = (PwDocInfo) mSubManager.getComposerModel().getDocInfo();
            PdfFileInfo pdfFileInfo = docInfo.getPdfFileInfo();
            PdfWriterManager.getInstance().register((IPwInfo) activity, pdfFileInfo);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregisters before the base teardown, in the same way as onDetachView.
        unregisterFromPdfWriterManager(activity);
        super.onDestroy(activity);
    }

    @Override
    public void onDetachView(Activity activity) {
        unregisterFromPdfWriterManager(activity);
        super.onDetachView(activity);
    }

    @Override
    public void onInitFinished() {
        super.onInitFinished();

        // The contract is set before showSaveBackupDialog, so the dialog can reach the cache list
        // and clearing callbacks.
        setDialogContract();
        mRestoreManager.done(mSubManager.getComposerModel().getDocState());

        showSaveBackupDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, boolean isDialogRestore, boolean isFinishing) {
        super.onSaveInstanceState(outState, isDialogRestore, isFinishing);
        // The restore manager writes its state after the base class has filled outState.
        mRestoreManager.onSaveInstanceState(outState);
    }

    @Override
    public void restoreBackup(Activity activity) {
        mRestoreManager.restore(activity);
    }

    /**
     * Resolver that always reports the composer as not in edit mode.
     */
    public static class PwComposerResolver extends ComposerResolver {
        public PwComposerResolver(BaseSubManager subManager, ComposerCloser composerCloser, Contract callback) {
            super(subManager, composerCloser, callback);
        }

        @Override
        public boolean isEditMode() {
            return false;
        }

    }

    /**
     * Controller manager whose storage checker uses the 2048 limit above.
     */
    public static class PwControllerManager extends ControllerManager {

        public PwControllerManager(ViewState viewState) {
            super(viewState);
        }

        @Override
        public StorageChecker createStorageChecker() {
            return new StorageChecker(MAXIMUM_DOCUMENT_SIZE_MB);
        }

    }
}
