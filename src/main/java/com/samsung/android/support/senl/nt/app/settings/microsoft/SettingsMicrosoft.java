/*
 * Drives Microsoft account sign-in and sign-out for the settings screens through the shared
 * AuthenticationHelper, and reports each outcome to a MicrosoftCallback. The account mode picks
 * the route. Multiple-account mode signs in interactively and removes the stored account on a new
 * thread. Other modes try a silent token first and sign out through the single-account client. A
 * token is stored in AccessTokenStore, and then a Graph profile request decides the final
 * signed-in state and saves the name and email preferences. Each sign-out callback, on success or
 * error, marks the user signed out and deletes all Microsoft data rows.
 */
package com.samsung.android.support.senl.nt.app.settings.microsoft;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.configuration.AccountMode;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.samsung.android.app.notes.sync.contentsharing.controllers.HttpResultHandler;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManager;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.app.notes.sync.microsoft.graph.http.NoteHttpTask;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.MSLogger;

import app.soldanor.SyncServiceUtil;

import auth.AuthenticationHelper;
import auth.SignOutRunnable;

import callback.UserInfoCallback;

import database.MicrosoftDataDao;
import database.NoteDatabaseProvider;

import http.AccessTokenStore;

import util.SyncUtils;

import java.lang.ref.WeakReference;

public class SettingsMicrosoft {
    private static final String TAG = "SettingsMicrosoft";
    /**
     * Held weakly so this object does not keep the screen alive. Interactive sign-in needs the
     * Activity and gives up with false once it is gone or released.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * May be null, and every use checks for that first.
     */
    private MicrosoftCallback mCallback;

    /**
     * Its publicClientApplication is null until initialization completes, which is why sign-in and
     * sign-out fall back to the configured account mode.
     */
    private AuthenticationHelper mAuthHelper;

    /**
     * onUpdate carries the signed-in flag with either the account id or a message. onEnable(true)
     * is sent only after the Graph profile request succeeds.
     */
    public interface MicrosoftCallback {
        void onUpdate(boolean isSignedIn, String info);

        void onEnable(boolean isEnable);
    }

    /**
     * Runs signIn at once when the client application exists, and otherwise queues it on the
     * helper's pending list. With no helper, nothing runs or is queued.
     */
    public void executeSignInAfterAuthInit() {
        if (null != mAuthHelper) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    signIn();
                }
            };

            if (mAuthHelper.publicClientApplication != null) {
                runnable.run();
            } else {
                /* Run sign-in once the client application has been initialized */
                synchronized (mAuthHelper.pendingRunnables) {
                    mAuthHelper.pendingRunnables.add(runnable);
                }
            }
        } else {
            MSLogger.d(TAG, "executeSignInAfterAuthInit authHelper null");
        }
    }

    public boolean isAuthInitCompleted() {
        return null != mAuthHelper && mAuthHelper.publicClientApplication != null;
    }

    /**
     * Calls loadUserLogIn before reading isUserLogIn, so the flag is refreshed on each check. It
     * does not use the auth helper, so it still answers after release.
     */
    public boolean isSignIn() {
        GraphManager graphManager = GraphManagerProvider.INSTANCE;
        graphManager.loadUserLogIn();
        boolean isUserLogIn = graphManager.isUserLogIn;
        MSLogger.d(TAG, "isSignIn : " + isUserLogIn);
        return isUserLogIn;
    }

    /**
     * Returns whatever the chosen token request returns, or false with no helper. Multiple-account
     * mode goes straight to interactive sign-in. Any other mode tries silent first, and the shared
     * callback retries interactively when MSAL says the user must sign in.
     */
    public boolean signIn() {
        MSLogger.d(TAG, "signIn");
        if (null != mAuthHelper) {
            IPublicClientApplication application = mAuthHelper.publicClientApplication;
            // Before initialization there is no live configuration to read, so the mode comes from
            // the configured setting; sign-out decides its route the same way.
            AccountMode accountMode = application != null
                    ? application.getConfiguration().getAccountMode()
                    : AuthenticationHelper.getConfiguredAccountMode(BaseUtils.getApplicationContext());
            if (accountMode == AccountMode.MULTIPLE) {
                return doInteractiveSignIn();
            }
            return doSilentSignIn();
        } else {
            MSLogger.d(TAG, "signIn authHelper null");
            return false;
        }
    }

    public void signOut() {
        MSLogger.d(TAG, "signOut");
        if (null != mAuthHelper) {
            IPublicClientApplication application = mAuthHelper.publicClientApplication;
            AccountMode accountMode = application != null
                    ? application.getConfiguration().getAccountMode()
                    : AuthenticationHelper.getConfiguredAccountMode(BaseUtils.getApplicationContext());
            if (accountMode == AccountMode.MULTIPLE) {
//Remove multi account
                IMultipleAccountPublicClientApplication.RemoveAccountCallback removeAccountCallback = new IMultipleAccountPublicClientApplication.RemoveAccountCallback() {
                    @Override
                    public void onRemoved() {
                        MSLogger.d(TAG, "onRemoved.");
                        setSignedInState(false, "Singed out");
                        GraphManagerProvider.INSTANCE.setUserLogIn(false);
                        MicrosoftDataDao dao = NoteDatabaseProvider.getInstance(BaseUtils.getApplicationContext()).microsoftDataDao();
                        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                        // The DAO's shared statement is acquired and run inside a transaction.
                        // setTransactionSuccessful makes endTransaction commit rather than roll
                        // back, and the finally block releases the statement so it can be reused
                        // even if the delete throws.
                        SupportSQLiteStatement statement = ((SharedSQLiteStatement) dao.deleteAllStatement).acquire();
                        ((RoomDatabase) dao.database).beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            ((RoomDatabase) dao.database).setTransactionSuccessful();
                        } finally {
                            ((RoomDatabase) dao.database).endTransaction();
                            ((SharedSQLiteStatement) dao.deleteAllStatement).release(statement);
                        }
                    }

                    @Override
                    public void onError(@NonNull MsalException exception) {
                        MSLogger.e(TAG, "onError. " + exception.getMessage());
                        setSignedInState(false, "Singed out");
                        GraphManagerProvider.INSTANCE.setUserLogIn(false);
                        MicrosoftDataDao dao = NoteDatabaseProvider.getInstance(BaseUtils.getApplicationContext()).microsoftDataDao();
                        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                        SupportSQLiteStatement statement = ((SharedSQLiteStatement) dao.deleteAllStatement).acquire();
                        ((RoomDatabase) dao.database).beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            ((RoomDatabase) dao.database).setTransactionSuccessful();
                        } finally {
                            ((RoomDatabase) dao.database).endTransaction();
                            ((SharedSQLiteStatement) dao.deleteAllStatement).release(statement);
                        }
                    }
                };
                IPublicClientApplication publicClientApplication = mAuthHelper.publicClientApplication;
                if (publicClientApplication == null) {
                    MSLogger.e("AuthenticationHelper", "PublicClientApplication is null");
                    // With no client application, onRemoved is called directly on this thread, so
                    // the local sign-out and data deletion still happen without any MSAL call.
                    removeAccountCallback.onRemoved();
                } else if (publicClientApplication instanceof IMultipleAccountPublicClientApplication) {
                    String accountId = SyncServiceUtil.getAccountId();
                    // Removal needs the stored account id. When it is empty, no thread starts and
                    // no callback runs, so the signed-in state and stored data stay as they were.
                    if (!TextUtils.isEmpty(accountId)) {
                        // SignOutRunnable gets the helper, the callback and the account id, and
                        // runs on a new named thread, keeping the caller's thread free.
                        new SenlThreadFactory("AuthenticationHelper-singOut")
                                .newThread(new SignOutRunnable(mAuthHelper, removeAccountCallback, accountId)).start();
                    }
                }
            } else {
// Remove single account
                ISingleAccountPublicClientApplication.SignOutCallback signOutCallback = new ISingleAccountPublicClientApplication.SignOutCallback() {
                    @Override
                    public void onSignOut() {
                        MSLogger.d(TAG, "Signed out");
                        setSignedInState(false, "Singed out");
                        GraphManagerProvider.INSTANCE.setUserLogIn(false);
                        MicrosoftDataDao dao = NoteDatabaseProvider.getInstance(BaseUtils.getApplicationContext()).microsoftDataDao();
                        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                        SupportSQLiteStatement statement = ((SharedSQLiteStatement) dao.deleteAllStatement).acquire();
                        ((RoomDatabase) dao.database).beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            ((RoomDatabase) dao.database).setTransactionSuccessful();
                        } finally {
                            ((RoomDatabase) dao.database).endTransaction();
                            ((SharedSQLiteStatement) dao.deleteAllStatement).release(statement);
                        }
                    }

                    @Override
                    public void onError(@NonNull MsalException exception) {
                        MSLogger.e(TAG, "MSAL error signing out" + exception.getMessage());
                        setSignedInState(false, "Singed out");
                        GraphManagerProvider.INSTANCE.setUserLogIn(false);
                        MicrosoftDataDao dao = NoteDatabaseProvider.getInstance(BaseUtils.getApplicationContext()).microsoftDataDao();
                        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                        SupportSQLiteStatement statement = ((SharedSQLiteStatement) dao.deleteAllStatement).acquire();
                        ((RoomDatabase) dao.database).beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            ((RoomDatabase) dao.database).setTransactionSuccessful();
                        } finally {
                            ((RoomDatabase) dao.database).endTransaction();
                            ((SharedSQLiteStatement) dao.deleteAllStatement).release(statement);
                        }
                    }
                };
                IPublicClientApplication publicClientApplication = mAuthHelper.publicClientApplication;
                // If the client is null or not a single-account client, no request is made and the
                // callback never runs, so nothing is cleared.
                if (publicClientApplication instanceof ISingleAccountPublicClientApplication) {
                    ((ISingleAccountPublicClientApplication) publicClientApplication).signOut(signOutCallback);
                }
            }
        } else {
            MSLogger.d(TAG, "signOut authHelper null");
        }
    }

    /**
     * The helper is obtained with the application context, so only the weak reference ties this
     * object to the Activity.
     */
    public SettingsMicrosoft(WeakReference<Activity> activity, MicrosoftCallback callbackInterface) {
        mActivityWeakReference = activity;
        mCallback = callbackInterface;
        mAuthHelper = AuthenticationHelper.getInstance(BaseUtils.getApplicationContext());
    }

    /**
     * GraphManager's sign-in state is updated before the callback is notified, so a listener that
     * reads GraphManager sees the new value. The info text is logged only in encoded form.
     */
    private void setSignedInState(final boolean isSignedIn, final String info) {
        MSLogger.d(TAG, "sign in : " + isSignedIn + ", str : " + MSLogger.getEncode(info));
        GraphManagerProvider.INSTANCE.setSignInState(isSignedIn);
        if (mCallback != null) {
            mCallback.onUpdate(isSignedIn, info);
        }
    }

    /**
     * Interactive sign-in needs a live Activity. It returns false if release cleared the reference
     * or the Activity was collected.
     */
    private boolean doInteractiveSignIn() {
        MSLogger.d(TAG, "doInteractiveSignIn");
        if (null == mActivityWeakReference) {
            return false;
        }

        Activity activity = mActivityWeakReference.get();
        if (activity == null) {
            return false;
        }

        if (null != mAuthHelper) {
            return mAuthHelper.acquireTokenInteractive(activity, getAuthCallback());
        } else {
            MSLogger.d(TAG, "doInteractiveSignIn authHelper null");
            return false;
        }
    }

    /**
     * Needs no Activity. Failures arrive in getAuthCallback's onError, which may fall back to
     * interactive sign-in.
     */
    private boolean doSilentSignIn() {
        MSLogger.d(TAG, "doSilentSignIn");
        if (null != mAuthHelper) {
            return mAuthHelper.acquireTokenSilent(getAuthCallback());
        } else {
            MSLogger.d(TAG, "doSilentSignIn authHelper null");
            return false;
        }
    }

    /* Callback used for interactive and silent token requests.
     * Falls back to an interactive request when no usable account or token is available.
     **/
    private AuthenticationCallback getAuthCallback() {
        // The anonymous callback reads mCallback and mActivityWeakReference when results arrive
        // rather than when the request starts, so a release in between is honoured.
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
            /* Successfully got a token, call graph now */
                MSLogger.d(TAG, "Access token received");
                final String accessToken = authenticationResult.getAccessToken();
                final IAccount account = authenticationResult.getAccount();
                // The token and account are stored first; the profile request below is handed the
                // same AccessTokenStore.
                AccessTokenStore.getInstance().setAccessToken(accessToken, account);

                UserInfoCallback userInfoCallback = new UserInfoCallback() {
                    @Override
                    public void onSuccess(String displayName, String id) {
                        MSLogger.d(TAG, "onSuccess, result : " + MSLogger.getEncode(displayName)
                                + ", " + MSLogger.getEncode(id));
                        // The account id becomes onUpdate's info. This runs before the name and
                        // email preferences are saved and before setUserLogIn(true), so a listener
                        // reacting to onUpdate may not see them yet.
                        setSignedInState(true, id);
                        GraphManager graphManager = GraphManagerProvider.INSTANCE;
                        MSLogger.d("GraphManager",
                                "setUserInfo. name : " + MSLogger.getEncode(displayName) + ", email : " + MSLogger.getEncode(id));
                        SyncUtils.saveStringPreference("GRAPH_PREFERENCE", "user_name", displayName);
                        // The id returned by the profile request is saved under the email key.
                        SyncUtils.saveStringPreference("GRAPH_PREFERENCE", "user_email", id);
                        graphManager.setUserLogIn(true);
                        if (mCallback != null) {
                            mCallback.onEnable(true);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        setSignedInState(false, message);
                    }
                };
                /* Call API */
                AccessTokenStore accessTokenStore = AccessTokenStore.getInstance();
                MSLogger.d("GraphHttpHelper", "getUser");
                new NoteHttpTask("https://graph.microsoft.com/v1.0/me", "GET", "application/json", null,
                        new HttpResultHandler(accessTokenStore, userInfoCallback, 6))
                        .execute(new Void[0]);
            }

            @Override
            public void onError(MsalException exception) {
                String log;
                // A UI-required error, or a client error coded no_current_account, falls through
                // to an interactive retry. Other client errors and service errors report signed
                // out with the exception message. Any other exception type returns with no state
                // change and no callback.
                if (exception instanceof MsalUiRequiredException) {
                /* Interactive login required */
                    log = "Interactive login required";
                } else if (exception instanceof MsalClientException) {
                    if ("no_current_account".equals(exception.getErrorCode())) {
                    /* We have no account */
                        log = "No current account, interactive login required";
                    } else {
                    /* Exception inside MSAL, more info inside the exception */
                        MSLogger.e(TAG, "Client error authenticating" + exception);
                        setSignedInState(false, exception.getMessage());
                        return;
                    }
                } else if (exception instanceof MsalServiceException) {
                /* Exception when communicating with the auth server */
                    MSLogger.e(TAG, "Service error authenticating" + exception);
                    setSignedInState(false, exception.getMessage());
                    return;
                } else {
                    return;
                }
                MSLogger.d(TAG, log);
                // The retry returns false with no effect when no Activity is available, leaving
                // the state unchanged.
                doInteractiveSignIn();
            }

            @Override
            public void onCancel() {
                MSLogger.d(TAG, "Authentication canceled");
                // A user cancel is reported as signed out with a fixed message.
                setSignedInState(false, "Authentication canceled");
            }
        };
    }

    /**
     * Call once, when the owner is torn down. Afterwards sign-in and sign-out only log, and
     * results already in flight still update GraphManager but skip onUpdate because mCallback is
     * null.
     */
    public void release() {
        mActivityWeakReference.clear();
        mActivityWeakReference = null;
        mCallback = null;
        mAuthHelper = null;
    }
}
