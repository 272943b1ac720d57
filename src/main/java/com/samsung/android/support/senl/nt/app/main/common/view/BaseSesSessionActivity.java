/*
 * An activity base class that holds a SesSession connection while the activity runs and, once
 * connected, checks whether the shared service is ready and then asks SesShareApi to sync.
 * onCreate connects only when auto sync is enabled, storage permission is granted (or the SDK is
 * above TIRAMISU) and the MDE preference is set, and onStop disconnects again. onResume either
 * reconnects, re-checks after a delay while a connect is pending, or, when connected, runs the
 * ready check and acts on the flags that RequestSyncCallback left after a failed sync. The two
 * callback classes hold the activity weakly, so a result or delayed check that arrives after the
 * activity is gone does nothing.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.AccountManager;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SesUiListener;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import java.lang.ref.WeakReference;

import autosync.AutoSyncManager;

import share.SesShareApi;

import app.soldanor.SyncServiceUtil;

public class BaseSesSessionActivity extends AbsAppCompatActivity {

    /**
     * Turns a failed sync result into flags on the activity that the next onResume consumes; it
     * changes no flag on success or when the failed result carries no status.
     */
    public static class RequestSyncCallback implements ShareApi.ShareSyncResultCallback {

        final WeakReference<BaseSesSessionActivity> mActivity;

        public RequestSyncCallback(BaseSesSessionActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(BooleanResult result) {
            final BaseSesSessionActivity activity = mActivity.get();
            if (activity != null) {
                MainLogger.i(activity.getTag(), "requestSync onResult() - " + result.getResult());
                if (!result.getResult() && result.getStatus() != null) {
                    MainLogger.i(activity.getTag(), "requestSync : error code = " + result.getStatus().getCode());
                    // 102 marks a permission error, 7 allows one retry on the next resume
                    if (result.getStatus().getCode() == 102) {
                        activity.mFinishActivityBySesPermissionError = true;
                    } else if(result.getStatus().getCode() == 7
                            && activity.mRetryRequestSyncByDelayedActivateCount < 1) {
                        // The retry count only rises in onResume and is never reset, so this
                        // branch can fire at most once for each activity instance.
                        activity.mRetryRequestSyncByDelayedActivate = true;
                    }
                }
            }
        }
    }

    /**
     * Posted by onResume while a connect is still pending; if the session is connected when it
     * runs, it performs the ready check and then the listener's onConnected, which checks again
     * and requests sync only if that check returns true.
     */
    public static class delayedRequest implements Runnable {

        private final WeakReference<BaseSesSessionActivity> weakReference;

        public delayedRequest(BaseSesSessionActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final BaseSesSessionActivity activity = weakReference.get();
            if (activity == null) {
                // A session that is still not connected is not re-checked, so each post gives
                // exactly one check.
                return;
            } else if (activity.isSesSessionConnected()) {
                // The ready check runs twice on this path; mIsRequestSocialSignUp keeps the second
                // run from launching the sign-up screen again.
                activity.onSesSessionConnected();
                if (activity.mSesUiAllListener != null) {
                    activity.mSesUiAllListener.onConnected();
                }
            }
        }
    }

    private static final String TAG = "BaseSesSessionActivity";

    public static final int RESULT_ERROR = 1;

    /**
     * True from createSessionInstance until onSesSessionConnected or removeSessionInstance;
     * onResume uses it to choose between a new connect and a delayed re-check.
     */
    private boolean isConnecting = false;
    /**
     * Makes isSesSessionConnected report false after onDestroy even while the session itself is
     * connected; onSesSessionConnected and removeSessionInstance clear it.
     */
    private boolean isDestroyCalled = false;

    private boolean mFinishActivityBySesPermissionError = false;
    /**
     * Compared against 1 in RequestSyncCallback, which caps the code-7 retry at one.
     */
    private int mRetryRequestSyncByDelayedActivateCount = 0;
    private boolean mRetryRequestSyncByDelayedActivate = false;

    /**
     * Set when sign-up returns RESULT_OK; lets one onResume request sync even when the permission
     * check there fails, and is cleared when used.
     */
    private boolean mIsSocialSignUpResultOk = false;
    /**
     * True while a sign-up activity is outstanding, so repeated ready checks start it only once;
     * onActivityResult clears it.
     */
    private boolean mIsRequestSocialSignUp = false;

    private SesUiAllListener mSesUiAllListener = null;
    /**
     * Incremented on connect, decremented on disconnect and reset in onCreate; it is read only for
     * the log line in onStop.
     */
    private int sessionCount = 0;

    /**
     * Returns false when the shared service is not ready, starting sign-up with request code 8
     * unless one is already outstanding. An exception from the check or the intent is logged and
     * treated as ready, so the method then returns true; in desktop mode it also calls
     * reconnectShareContentProvider before returning true.
     */
    private boolean checkReadyToUseSharedService() {
        try {
            if (!SyncServiceUtil.isReadyToUseSharedService2()) {
                MainLogger.i(getTag(), "checkReadyToUseSharedService# start social sign up.");
                if (!mIsRequestSocialSignUp) {
                    mIsRequestSocialSignUp = true;
                    Intent intent = SyncServiceUtil.getAuthApi().getIntentForSocialSignUp();
                    Debugger.d(TAG, "getIntentForSocialSignUp() start activity");
                    this.startActivityForResult(intent, 8);
                }
                return false;
            }
        } catch (Exception e) {
            MainLogger.e(getTag(), "checkReadyToUseSharedService# Exception : " + e.toString());
        }

        if (DesktopModeCompat.getInstance().isDexMode(getBaseContext())) {
            Debugger.d(TAG, "reconnectShareContentProvider() start");
            reconnectShareContentProvider();
        }
        return true;
    }

    /**
     * Whether or not SesSession is connected
     * @return connect / disconnect
     */
    private boolean isSesSessionConnected() {
        boolean connected = SesSession.getInstance().isConnected();
        MainLogger.d(TAG, "isSesSessionConnected# connected : " + connected + ", isDestroyCalled : " + isDestroyCalled);
        // A destroyed activity counts as disconnected whatever the session reports.
        return connected && !isDestroyCalled;
    }

    private void createSessionInstance() {
        MainLogger.i(getTag(), "createSessionInstance()");
        sessionCount += 1;
        isConnecting = true;
        // The listener is reused when present, so the object passed to connect is the same one
        // removeSessionInstance later passes to disconnect.
        if (mSesUiAllListener == null) {
            mSesUiAllListener = new SesUiAllListener();
        }
        SesSession.getInstance().connect(1, mSesUiAllListener);
        MainLogger.i(getTag(), "createSessionInstance() finished");
    }

    private void removeSessionInstance() {
        MainLogger.i(getTag(), "removeSessionInstance()");
        sessionCount -= 1;
        isConnecting = false;
        isDestroyCalled = false;
        // Disconnect must run before the listener is cleared, because it receives that listener.
        SesSession.getInstance().disconnect(1, mSesUiAllListener);
        mSesUiAllListener = null;
    }

    private void requestSync(final String caller) {
        // The call is posted to the UI thread; any exception from requestSync is logged and
        // dropped, and the outcome arrives through RequestSyncCallback. The caller string is used
        // only for logging.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MainLogger.d(TAG, "[CS1] requestSync# caller : " + caller);
                    SesShareApi.requestSync(new RequestSyncCallback(BaseSesSessionActivity.this));

                } catch (Exception e) {
                    MainLogger.e(BaseSesSessionActivity.this.getTag(), "[CS1-2] requestSync Exception : " + e.toString());
                }
            }
        });
    }

    public String getTag() {
        return TAG + "$";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainLogger.d(TAG, "onActivityResult# requestCode : " + requestCode + ", resultCode : " + resultCode);
        switch (requestCode) {
            // social sign-up request
            case 8:
                // Cleared before the result is checked so a later ready check can start sign-up
                // again; any result other than RESULT_OK ends the activity with RESULT_ERROR.
                mIsRequestSocialSignUp = false;
                if (resultCode == Activity.RESULT_OK) {
                    mIsSocialSignUpResultOk = true;
                    requestSync("onActivityResult : REQUEST_INTENT_SOCIAL_SIGN_UP");
                } else {
                    MainLogger.i(getTag(), "onActivityResult Social sign up fail, app finish");
                    setResult(RESULT_ERROR, null);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MainLogger.i(getTag(), "onCreate()");
        // Reset before super.onCreate; with auto sync disabled the early return skips connecting
        // and the next onResume finishes the activity.
        sessionCount = 0;
        super.onCreate(savedInstanceState);
        if (!AutoSyncManager.getInstance().isEnabled()) {
            return;
        }

        final String[] permissions = PermissionCompat.getStoragePermissions(4);
        // The || short-circuits: above TIRAMISU the helper is not called at all; otherwise it is
        // handed a Runnable that requests the storage permissions with code 203, whose answer
        // comes back in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
                || PermissionHelper.isPermissionGranted(BaseSesSessionActivity.this, new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissions(BaseSesSessionActivity.this, 203, permissions);
            }
        }, permissions)) {
            if (NotesUtils.getPreferenceMDESupported()) {
                createSessionInstance();
            }
        }
        MainLogger.i(getTag(), "onCreate() finished");
    }

    @Override
    public void onDestroy() {
        MainLogger.i(getTag(), "onDestroy()");
        // Set before super.onDestroy so any callback running during teardown already sees the
        // activity as disconnected.
        isDestroyCalled = true;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 203:
                // A grant connects only when the MDE preference is set; a denial finishes the
                // activity with RESULT_ERROR.
                if (PermissionHelper.verifyRequestResult(this, grantResults, permissions)) {
                    MainLogger.i(getTag(), "onRequestPermissionsResult(). permission is granted.");
                    if (NotesUtils.getPreferenceMDESupported()) {
                        createSessionInstance();
                    }
                } else {
                    MainLogger.i(getTag(), "onRequestPermissionsResult(). permission is not granted.");
                    setResult(RESULT_ERROR, null);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainLogger.i(getTag(), "onResume() ");
        // Runs on every resume, so turning auto sync off while the activity is in the background
        // finishes it on return.
        if (!AutoSyncManager.getInstance().isEnabled()) {
            finish();
            return;
        }
        AccountManager.getInstance().refresh();
        if (isSesSessionConnected()) {
            // Its return value is ignored here; only the flags below decide whether sync is
            // requested, and the permission-error branch takes precedence over the retry branch.
            onSesSessionConnected();
            if (mFinishActivityBySesPermissionError) {
                MainLogger.i(getTag(), "onResume# checkPermission");
                mFinishActivityBySesPermissionError = false;

                PackageManager pm = getPackageManager();
                // Both checks target the mobile service package and must pass for sync to be
                // requested again; otherwise one request is allowed right after a successful
                // sign-up, and in every other case the activity finishes.
                int readPermission = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "com.samsung.android.mobileservice");
                int writePermission = pm.checkPermission(Manifest.permission.READ_CONTACTS, "com.samsung.android.mobileservice");

                if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                    requestSync("initConnection : connected, has permission");

                } else {
                    if (mIsSocialSignUpResultOk) {
                        mIsSocialSignUpResultOk = false;
                        requestSync("initConnection : connected, no permission");
                    } else {
                        finish();
                    }
                }

            } else if (mRetryRequestSyncByDelayedActivate) {
                mRetryRequestSyncByDelayedActivateCount++;
                mRetryRequestSyncByDelayedActivate = false;
                requestSync("initConnection : connected, mFinishActivityBySesPermissionError false");

            }
        } else if (!isConnecting) {
            if (NotesUtils.getPreferenceMDESupported()) {
                createSessionInstance();
            }
        } else {
            final Handler checkHandler = new Handler(Looper.getMainLooper());
            checkHandler.postDelayed(new delayedRequest(this), 300);
        }
    }

    /**
     * Called from onResume, delayedRequest and the listener; it clears both connection flags and
     * returns the ready-check result.
     */
    public boolean onSesSessionConnected() {
        MainLogger.i(getTag(), "onSesSessionConnected()");
        isConnecting = false;
        isDestroyCalled = false;
        return checkReadyToUseSharedService();
    }

    /**
     * Empty here; invoked from the ready check only in desktop mode.
     */
    public void reconnectShareContentProvider() {

    }

    @Override
    public void onStop() {
        MainLogger.i(getTag(), "onStop() sesSessionCount : " + sessionCount);
        // Disconnects before super.onStop, so a following onResume usually finds no connection and
        // connects again.
        if (NotesUtils.getPreferenceMDESupported()) {
            removeSessionInstance();
        }
        super.onStop();
    }

    /**
     * An inner class so its callbacks reach this activity. onConnected requests sync only when the
     * ready check returns true; onDisConnected just logs the cause and changes no state.
     */
    public class SesUiAllListener implements SesUiListener {

        @Override
        public void onConnected() {
            Debugger.d(TAG, "onConnected() start");
            if (onSesSessionConnected()) {
                MainLogger.i(getTag(), "create Social SessionInstance : onConnected() requestSync ");
                requestSync("SesUiAllListener : onConnected");
            }
        }

        @Override
        public void onDisConnected(int cause) {
            if (cause == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED) {
                MainLogger.i(getTag(), "onDisConnected(). Agent is not installed properly.");
            } else if (cause == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_FORCE_UPDATE_REQUIRED) {
                MainLogger.i(getTag(), "onDisConnected(). Force update required.");
            }
            MainLogger.i(getTag(), "onDisConnected() reason code : " + cause);
        }
    }
}
