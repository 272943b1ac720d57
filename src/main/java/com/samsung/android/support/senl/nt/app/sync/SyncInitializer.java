/*
 * Fills the shared AppContextHolder singleton with the app's contract implementations, so the sync
 * module can call back into the note app, then starts the SyncController and registers a
 * settings-dialog listener on ContentSharingManager. Progress is kept in the static
 * SyncStateHolder.initState, which moves from notInitialized through Initializing to initialized,
 * and lazyInitialize does its work only while it reads notInitialized. quickInitialize sets just
 * the app info contract. A later lazyInitialize keeps that instance, because it creates one only
 * when the field is null.
 */
package com.samsung.android.support.senl.nt.app.sync;

import android.app.Activity;
import android.content.Context;

import contract.AppContextHolder;

import com.samsung.android.app.notes.sync.SyncController;
import com.samsung.android.app.notes.sync.common.SyncInitState.InitState;
import com.samsung.android.support.senl.nt.app.converter.ExternalConverterContractImpl;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.presenter.GcsGroupNetworkUtils;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.AppInfoContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.DialogContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.LockUtilsContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.MemoConverterContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.NotificationContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.NotificationModelContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocCategoryResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocCipherInputStreamContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocCipherOutputStreamContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocTagResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SaveNoteResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SyncManagerContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.TipCardModelContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.ToastModelContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.WidgetContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.ZipUtilContractImpl;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.lang.ref.WeakReference;

import sharing.ContentSharingManager;
import sharing.SettingsDialogListener;

import syncstate.SyncStateHolder;

public class SyncInitializer {
    private static final String TAG = "SyncInitializer";

    /**
     * Registers all sync contracts once, if not initialized yet.
     *
     * @param context Application Context
     */
    synchronized public static void lazyInitialize(Context context) {
        // Only the notInitialized state runs the body. The method is synchronized on the class, so
        // a concurrent caller waits, then sees initialized (or Initializing) and returns without
        // doing anything.
        if (SyncStateHolder.initState == InitState.notInitialized) {
            // Set before any contract is built, so code that requires the initialized state, such
            // as NotesSyncProvider.init, treats the holder as not ready until the final assignment
            // below.
            SyncStateHolder.initState = InitState.Initializing;
            Debugger.i(TAG, "LazyInitialize() : start");

            AppContextHolder contractHelper = AppContextHolder.getInstance();

            // quickInitialize may already have set an app info contract, and that instance is kept
            // rather than replaced.
            if (contractHelper.appInfoContract == null) {
                Debugger.i(TAG, "LazyInitialize() : AppInfoContract is null!");
                contractHelper.appInfoContract = new AppInfoContractImpl(context);
            }

            // Every other contract field is assigned unconditionally with a fresh instance,
            // overwriting whatever it held before.
            contractHelper.memoConverterContract = new MemoConverterContractImpl();

            contractHelper.externalConverterContract = new ExternalConverterContractImpl();
            contractHelper.zipUtilContract = new ZipUtilContractImpl();
            contractHelper.lockUtilsContract = new LockUtilsContractImpl();
            contractHelper.notificationContract = new NotificationContractImpl();
            contractHelper.syncManagerContract = new SyncManagerContractImpl();
            contractHelper.sDocResolverContract = new SDocResolverContractImpl();
            // UI Work Contracts....
            contractHelper.widgetContract = new WidgetContractImpl();
            contractHelper.toastModelContract = new ToastModelContractImpl();
            contractHelper.notificationModelContract = new NotificationModelContractImpl();
            contractHelper.tipCardModelContract = new TipCardModelContractImpl();
            contractHelper.dialogContract = new DialogContractImpl();
            contractHelper.saveNoteResolverContract = new SaveNoteResolverContractImpl();
            contractHelper.sDocCategoryResolverContract = new SDocCategoryResolverContractImpl();
            contractHelper.sDocCipherInputStreamContract = new SDocCipherInputStreamContractImpl();
            contractHelper.sDocCipherOutputStreamContract = new SDocCipherOutputStreamContractImpl();
            contractHelper.sDocTagResolverContract = new SDocTagResolverContractImpl();

            // Runs only after every contract field is assigned, so anything the controller reads
            // from AppContextHolder during its own initialization is already in place.
            SyncController.getInstance(context).initialize();

            // The anonymous listener passes the weak activity reference unchanged to
            // GcsGroupNetworkUtils.
            ContentSharingManager.getInstance().settingsDialogListener = new SettingsDialogListener() {
                @Override
                public void showGoToSettingsDialog(WeakReference<Activity> weakRefActivity) {
                    GcsGroupNetworkUtils.showGoToSettingsDialog(weakRefActivity);
                }
            };

            // Reached only when every step above completed without throwing. If a step throws, the
            // state is left at Initializing.
            SyncStateHolder.initState = InitState.initialized;
            Debugger.i(TAG, "LazyInitialize() finish");
        }
    }

    /**
     * Sets only the app info contract, if it is not set yet.
     *
     * @param context Application context
     */
    public static void quickInitialize(Context context) {
        // Not synchronized and never touches initState, so a later lazyInitialize still runs in
        // full.
        Debugger.i(TAG, "quickInitialize() start");
        AppContextHolder contractHelper = AppContextHolder.getInstance();
        if (contractHelper.appInfoContract == null) {
            contractHelper.appInfoContract = new AppInfoContractImpl(context);
        }
        Debugger.i(TAG, "quickInitialize() finish");
    }

}
