/*
 * Runs as a transparent activity that shows one warning dialog about a network condition affecting
 * sync or import. The launching intent must carry three string extras: failure type, sync type and
 * a run-on-activity flag; if any is missing or fails to parse, the activity finishes at once.
 * showWarningDialog picks one or two buttons from the type, or skips the dialog and finishes.
 * Button and key handlers go through the static invoke helpers to networkConnectionResolved,
 * cancelImportList or opening Wi-Fi settings, and any dismissal finishes the activity. While the
 * dialog is up the activity is registered as current with NetworkConnectionFailedHelper, and
 * onDestroy unregisters it.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ContentSharingTask;
import com.samsung.android.app.notes.sync.importing.controllers.ImportController;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.sync.ui.notification.SyncNotificationHelper;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import k0.ObjectCounter;

import importer.ImportManagerProvider;

import autosync.AutoSyncManager;

import util.SyncUtils;

public class NetworkConnectionFailedDialog extends AppCompatActivity {
    private static final int RES_ID_BTN_OK = R.string.sync_network_dialog_btn_ok;
    private static final int RES_ID_BTN_CANCEL = R.string.sync_network_dialog_btn_cancel;
    private static final String TAG = "NT$NetworkConnectionFailedDialog";
    /**
     * Passed to startActivityForResult for the settings screen; onActivityResult does not check
     * it.
     */
    private static final int REQUEST_CODE = 1234;
    /**
     * The extra's string value decides whether transitions are suppressed and whether touching
     * outside the dialog cancels it.
     */
    public static final String IS_RUN_ON_ACTIVITY = "RUN_ON_ACTIVITY";

    private Context mContext = null;
    private AlertDialog mAlertDialog = null;
    /**
     * -1 means no valid type has been read; showWarningDialog returns at once for it.
     */
    private int mConnectionType = -1;
    /**
     * Sync type 1 suppresses the roaming and mobile warnings, and sync type 3 enables the
     * import-cancel path and the silent finish for type 0.
     */
    private int mSyncType;
    private boolean mRunOnActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners check this field for null before acting.
        mContext = this;

        Debugger.d(TAG, "onCreate()");
        setContentView(R.layout.transparent_activity_main);

        // The activity stays only when the extras parse fully; in every other case it falls
        // through to finish().
        if (getIntent().getExtras() != null) {
            if (getConnectionFailedType(getIntent())) {
                if (mRunOnActivity) {
                    // No transition animation when run on an activity; finish() does the same on
                    // the way out.
                    overridePendingTransition(0, 0);
                }
                showWarningDialog(mConnectionType);
                NetworkConnectionFailedHelper.getInstance().setCurrentDialog(this);
                return;
            }
        }

        finish();
    }

    private boolean getConnectionFailedType(Intent intent) {
        boolean ret = false;
        try {
            Bundle extras = intent.getExtras();
            // Each value must be a String: a non-String throws ClassCastException and a non-number
            // throws NumberFormatException, both caught and logged with ret left false. Earlier
            // fields may already be set by then, e.g. type "3" and sync "1" without
            // RUN_ON_ACTIVITY set both ints but return false. Boolean.valueOf gives true only for
            // "true", ignoring case.
            Object typeObj = extras.get("NETWORK_CONNECTION_FAILED_TYPE");
            if (typeObj != null) {
                mConnectionType = Integer.valueOf((String) typeObj);
                typeObj = extras.get("NETWORK_CONNECTION_SYNC_TYPE");
                if (typeObj != null) {
                    mSyncType = Integer.valueOf((String) typeObj);
                    typeObj = extras.get(IS_RUN_ON_ACTIVITY);
                    if (typeObj != null) {
                        mRunOnActivity = Boolean.valueOf((String) typeObj);
                        ret = true; // connectionType, syncType values are valid

                        Debugger.d(TAG, String.format("getConnectionFailedType() : %d, %d, runOnActivity(%s)",
                                mConnectionType, mSyncType, mRunOnActivity ? "true" : "false"));
                    }
                }

            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("getConnectionFailedType(intent) : Failed with exception "), TAG);
        }

        return ret;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Debugger.d(TAG, "onNewIntent()");
    }

    @Override
    public void onDestroy() {
        Debugger.d(TAG, "onDestroy()");

        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        NetworkConnectionFailedHelper.getInstance().setCurrentDialog(null);

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debugger.d(TAG, "onActivityResult()");

        // after returning from the settings screen, check the connection again
        if (SyncUtils.isMobileConnected(mContext)) {
            Debugger.d(TAG, "\t RE-CONNECT SUCCEED (resolved)");
            mConnectionType = 1;
            networkConnectionResolved(true);

        } else {
            networkConnectionResolved(false);
            Debugger.d(TAG, "\t RE-CONNECT FAILED");
        }

        finish();
    }

    private void startMoblieDataUsage() {
        Debugger.d(TAG, "startMoblieDataUsage()");

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);

        // If nothing handles the Wi-Fi settings action, nothing is launched and onActivityResult
        // never runs.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE);
            Debugger.d(TAG, "\t Intent (android.provider.Settings.ACTION_WIFI_SETTINGS)");
        }
    }

    private void networkConnectionResolved(boolean resolve) {
        Debugger.d(TAG, String.format("networkConnectionResolved() - RESOLVE : %s", Boolean.toString(resolve)));

        // An unresolved result does nothing. A resolved one cancels the network error notification
        // and, when auto sync is supported, queues an ObjectCounter task built from the current
        // connection and sync types.
        if (resolve) {
            new SyncNotificationHelper(mContext).cancelNetworkErrNotification();
        }

        if (!resolve) {
            return;
        }

        ImportManagerProvider importManager = ImportManagerProvider.getInstance();
        int connectionType = mConnectionType;
        int syncType = mSyncType;
        if (!AutoSyncManager.getInstance().isSupported()) {
            Debugger.i("ImportManager", "onNetworkConnectionFailedDialogFinish : not supported!)");
        } else {
            ImportController importController = importManager.importController;
            importController.requestTask(new ObjectCounter(importController, connectionType, syncType), true);
        }
    }

    private void cancelImportList() {
        Debugger.d(TAG, "cancelImportList()");

        // Only sync type 3 sends a ContentSharingTask(0) to the import controller; any other sync
        // type just logs.
        if (mSyncType == 3) {
            ImportManagerProvider importManager = ImportManagerProvider.getInstance();
            if (!AutoSyncManager.getInstance().isSupported()) {
                Debugger.i("ImportManager", "onCancelImportDialogFinish : not supported!)");
            } else {
                ImportController importController = importManager.importController;
                importController.requestTask(new ContentSharingTask(0), true);
            }
        }
    }


    /**
     * Display warning dialog
     *
     * @param type : warning type
     **/
    public void showWarningDialog(int type) {
        if (type == -1) {
            return;
        }

        String warningTitle = null;
        String warningBody = null;
        String btnOK = null;
        String btnCancel = null;

        // Types 2 and 3 get OK and Cancel unless the sync type is 1, in which case they count as
        // resolved and the activity finishes without a dialog, e.g. type 2 with sync 1. Types 100
        // to 103 get only OK. Any other type finishes without a dialog: type 0 with sync type 3
        // finishes silently, and every other case first resolves as connected.
        switch (type) {
            case 2:
            case 3:
                if (mSyncType == 1) {
                    Debugger.d(TAG, String.format("showWarningDialog() : ignore type(%d)", type));
                    networkConnectionResolved(true);
                    finish();
                    return;
                }
                btnOK = mContext.getString(RES_ID_BTN_OK);
                btnCancel = mContext.getString(RES_ID_BTN_CANCEL);
                break;
            case 100:
            case 101:
            case 102:
            case 103:
                btnOK = mContext.getString(RES_ID_BTN_OK);
                break;
            default:
                if (type == 0 && mSyncType == 3) {
                    Debugger.d(TAG, String.format("showWarningDialog() : WAN type(%d)", type));
                    finish();
                    return;
                }
                Debugger.d(TAG, String.format("showWarningDialog() : Incorrect type(%d)", type));
                networkConnectionResolved(true);
                finish();
                return;
        }

        NetworkConnectionFailedType.getInstance();
        // Title and body resource IDs are looked up from the type through static methods.
        warningTitle = getString(NetworkConnectionFailedType.getResIdTitle(type));
        NetworkConnectionFailedType.getInstance();
        warningBody = getString(NetworkConnectionFailedType.getResIdBody(type));

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(this);
        builder.setTitle(warningTitle);
        builder.setMessage(warningBody);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Back finishes the activity and reports the condition as unresolved.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    invokeNetworkConnectionResolved(NetworkConnectionFailedDialog.this, false);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (getAlertDialog(NetworkConnectionFailedDialog.this) != null && getAlertDialog(NetworkConnectionFailedDialog.this).isShowing()) {
                        View btnOK = getAlertDialog(NetworkConnectionFailedDialog.this).getButton(DialogInterface.BUTTON_POSITIVE);
                        View btnCancel = getAlertDialog(NetworkConnectionFailedDialog.this).getButton(DialogInterface.BUTTON_NEGATIVE);
                        finish();
                        if (btnOK != null && btnOK.isFocused()) {
                            invokeNetworkConnectionResolved(NetworkConnectionFailedDialog.this, type == 2 || type == 3);
                        } else if (btnCancel != null && btnCancel.isFocused()) {
                            invokeNetworkConnectionResolved(NetworkConnectionFailedDialog.this, false);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        Debugger.d(TAG, String.format("showWarningDialog() : %s, %s", warningTitle, warningBody));

        // btnCancel is only set for types 2 and 3, so types 100 to 103 get the single-button
        // listener.
        if (TextUtils.isEmpty(btnCancel)) {
            builder.setPositiveButton(btnOK, new SingleButtonClickListener(type));
        } else {
            builder.setPositiveButton(btnOK, new TwoButtonPositiveClickListener(type))
                   .setNegativeButton(btnCancel, new TwoButtonNegativeClickListener(type));
        }

        mAlertDialog = builder.create();
        // Every dismissal clears mAlertDialog and finishes, so the activity does not outlive its
        // dialog, and onDestroy finds nothing left to dismiss.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearAlertDialog(NetworkConnectionFailedDialog.this);
                Debugger.d(TAG, "onDismiss()");
                finish();
            }
        });

        // Touching outside cancels only when not run on an activity; the cancel dismisses the
        // dialog, which finishes the activity without resolving.
        mAlertDialog.setCanceledOnTouchOutside(!mRunOnActivity);
        mAlertDialog.show();
    }

    /**
     * The single OK button always reports unresolved, then dismisses, which in turn finishes the
     * activity.
     */
    public class SingleButtonClickListener implements DialogInterface.OnClickListener {
        private final int mType;

        public SingleButtonClickListener(int type) {
            mType = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getContext(NetworkConnectionFailedDialog.this) == null) {
                return;
            }
            NetworkConnectionFailedType.getInstance();
            Debugger.d(TAG, String.format("[SingleButtonClickListener] onClick(OK) : %s",
                    NetworkConnectionFailedDialog.this.getString(NetworkConnectionFailedType.getResIdTitle(mType))));

            invokeNetworkConnectionResolved(NetworkConnectionFailedDialog.this, false);
            dialog.dismiss();
        }
    }

    public class TwoButtonPositiveClickListener implements DialogInterface.OnClickListener {
        private final int mType;

        public TwoButtonPositiveClickListener(int type) {
            mType = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getContext(NetworkConnectionFailedDialog.this) == null) {
                return;
            }
            NetworkConnectionFailedType.getInstance();
            Debugger.d(TAG, String.format("[TwoButtonPositiveClickListener] onClick(OK BTN) : %s",
                    NetworkConnectionFailedDialog.this.getString(NetworkConnectionFailedType.getResIdTitle(mType))));

            // Type 104 opens Wi-Fi settings and leaves the dialog shown; the connection is checked
            // again in onActivityResult. Types 2 and 3 resolve as connected, any other type
            // reports unresolved, and those paths then dismiss.
            if (mType == 104) {
                Debugger.d(TAG, "[TwoButtonPositiveClickListener] onClick(OK) : DATA_REACHED_TO_LIMIT");
                invokeStartMoblieDataUsage(NetworkConnectionFailedDialog.this);

            } else {
                if (mType == 2) {
                    Debugger.d(TAG, "[TwoButtonPositiveClickListener] onClick(OK) : ROAM_DATA_WARNING");
                    invokeNetworkConnectionResolved(NetworkConnectionFailedDialog.this, true);

                } else if (mType == 3) {
                    Debugger.d(TAG, "[TwoButtonPositiveClickListener] onClick(OK) : MOBILE_DATA_WARNING");
                    invokeNetworkConnectionResolved(NetworkConnectionFailedDialog.this, true);

                } else {
                    NetworkConnectionFailedType.getInstance();
                    Debugger.d(TAG, String.format("[TwoButtonPositiveClickListener] no Err Type(%d) : %s", mType,
                            NetworkConnectionFailedDialog.this.getString(NetworkConnectionFailedType.getResIdTitle(mType))));

                    invokeNetworkConnectionResolved(NetworkConnectionFailedDialog.this, false);
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Cancel first runs cancelImportList, which has an effect only for sync type 3, then
     * dismisses.
     */
    public class TwoButtonNegativeClickListener implements DialogInterface.OnClickListener {
        private final int mType;

        public TwoButtonNegativeClickListener(int type) {
            mType = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getContext(NetworkConnectionFailedDialog.this) == null) {
                return;
            }
            NetworkConnectionFailedType.getInstance();
            Debugger.d(TAG, String.format("[TwoButtonNegativeClickListener] onClick(Negative) : %s",
                    NetworkConnectionFailedDialog.this.getString(NetworkConnectionFailedType.getResIdTitle(mType))));

            invokeCancelImportList(NetworkConnectionFailedDialog.this);
            dialog.dismiss();
        }
    }

    @Override
    public void finish() {
        Debugger.d(TAG, "finish()");

        // Matches the transition suppression in onCreate, so the transparent activity also closes
        // without animation.
        if (mRunOnActivity) {
            overridePendingTransition(0, 0);
        }

        super.finish();
    }


    public int getConnectionType() {
        return mConnectionType;
    }

    public int getSyncType() {
        return mSyncType;
    }

    // Gives the dialog listeners access to private members
    public static void invokeCancelImportList(NetworkConnectionFailedDialog networkConnectionFailedDialog) {
        networkConnectionFailedDialog.cancelImportList();
    }

    // Gives the dialog listeners access to private members
    public static void invokeNetworkConnectionResolved(NetworkConnectionFailedDialog networkConnectionFailedDialog, boolean isConnected) {
        networkConnectionFailedDialog.networkConnectionResolved(isConnected);
    }

    // Gives the dialog listeners access to private members
    public static void invokeStartMoblieDataUsage(NetworkConnectionFailedDialog networkConnectionFailedDialog) {
        networkConnectionFailedDialog.startMoblieDataUsage();
    }

    /**
     * Read by the key listener to find the focused button; it is null once the dialog has been
     * dismissed.
     */
    public static AlertDialog getAlertDialog(NetworkConnectionFailedDialog networkConnectionFailedDialog) {
        return networkConnectionFailedDialog.mAlertDialog;
    }

    public static Context getContext(NetworkConnectionFailedDialog networkConnectionFailedDialog) {
        return networkConnectionFailedDialog.mContext;
    }

    /**
     * Called from the dismiss listener so that onDestroy does not dismiss an already-dismissed
     * dialog.
     */
    public static void clearAlertDialog(NetworkConnectionFailedDialog networkConnectionFailedDialog) {
        networkConnectionFailedDialog.mAlertDialog = null;
    }
}
