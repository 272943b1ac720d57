/*
 * Builds intents for account sign-in, account verification, access-token requests and two system
 * settings screens, and launches them from an Activity or Fragment. Each launcher gets its intent
 * from a builder, asks the PackageManager whether any activity resolves it, and starts it only if
 * one does; otherwise it returns quietly. The account builders branch on the account type held by
 * the AccountManager singleton: the WEB type opens the in-app login activity, and any other type
 * targets the external sign-in app with a client id and protocol extras. In several launchers a
 * negative request code means start without waiting for a result.
 */
package com.samsung.android.support.senl.nt.app.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import account.AccountManager;

import com.samsung.android.app.notes.sync.saccount.AccountSamsungType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class AccountHelper {
    private static final String TAG = "AccountHelper";

    /**
     * @param context context
     * @return Samsung account confirm intent
     */
    @NonNull
    private static Intent getConfirmSamsungAccountIntent(Context context) {
        // Builds the account-verification intent. With the WEB type it reuses the in-app login
        // activity, but only on a supported platform.
        LoggerBase.d(TAG, "getSamsungAccountConfirmIntent()");

        Intent intent;
        AccountSamsungType samsungType = AccountManager.getInstance().accountSamsungType;
        if (samsungType == AccountSamsungType.WEB) {
            if (DeviceUtils.isSupportedPlatform(context)) {
                intent = new Intent(context, SamsungAccountPrimaryLoginActivity.class);
            } else {
                // Neither confirmSamsungAccount nor confirmSamsungAccountByFragment catches this,
                // so the exception reaches their callers.
                throw new UnsupportedOperationException();
            }
        } else {
            // The explicit class name means only that one activity can resolve the intent. The
            // secret extra is added only when getAppSecretKey returns non-null, so a missing key
            // leaves the extra absent.
            intent = new Intent();
            intent.setClassName("com.osp.app.signin", "com.osp.app.signin.AccountView");
            intent.putExtra("client_id", CommonUtils.getAppServiceId());
            if (CommonUtils.getAppSecretKey() != null) {
                intent.putExtra("client_secret", CommonUtils.getAppSecretKey());
            }
            intent.putExtra("OSP_VER", "OSP_02");
            // This mode value separates the verify request from the ADD_ACCOUNT requests built by
            // the sign-in builders.
            intent.putExtra("account_mode", "ACCOUNT_VERIFY");
        }

        return intent;
    }

    /**
     * @param context context
     * @return Samsung account login intent
     */
    @NonNull
    private static Intent getLoginSamsungAccountIntent(Context context) {
        Debugger.i(TAG, "getLoginSamsungAccountIntent()");
        // The non-WEB branch uses an implicit action, so resolution depends on an installed
        // handler for it. The mypackage extra carries the caller's package name.
        AccountSamsungType samsungType = AccountManager.getInstance().accountSamsungType;
        if (samsungType == AccountSamsungType.WEB) {
            return new Intent(context, SamsungAccountPrimaryLoginActivity.class);

        } else {
            Intent mLoginIntent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
            mLoginIntent.putExtra("client_id", CommonUtils.getAppServiceId());
            if (CommonUtils.getAppSecretKey() != null) {
                mLoginIntent.putExtra("client_secret", CommonUtils.getAppSecretKey());
            }
            mLoginIntent.putExtra("mypackage", context.getPackageName());
            mLoginIntent.putExtra("OSP_VER", "OSP_02");
            mLoginIntent.putExtra("MODE", "ADD_ACCOUNT");
            return mLoginIntent;
        }
    }

    /**
     * Public builder for the sign-in popup. It differs from getLoginSamsungAccountIntent only in
     * the action string; the extras are identical.
     */
    @NonNull
    public static Intent getLoginSamsungAccountPopupIntent(Context context) {
        Debugger.i(TAG, "getLoginSamsungAccountPopupIntent()");
        AccountSamsungType samsungType = AccountManager.getInstance().accountSamsungType;
        if (samsungType == AccountSamsungType.WEB) {
            return new Intent(context, SamsungAccountPrimaryLoginActivity.class);

        } else {
            Intent mLoginIntent = new Intent("com.msc.action.samsungaccount.SIGNIN_POPUP");
            mLoginIntent.putExtra("client_id", CommonUtils.getAppServiceId());
            if (CommonUtils.getAppSecretKey() != null) {
                mLoginIntent.putExtra("client_secret", CommonUtils.getAppSecretKey());
            }
            mLoginIntent.putExtra("mypackage", context.getPackageName());
            mLoginIntent.putExtra("OSP_VER", "OSP_02");
            mLoginIntent.putExtra("MODE", "ADD_ACCOUNT");
            return mLoginIntent;
        }
    }

    @NonNull
    public static Intent getRequestAccessTokenIntent(Context context) {
        Debugger.i(TAG, "getLoginSamsungAccountPopupIntent()");
        AccountSamsungType samsungType = AccountManager.getInstance().accountSamsungType;
        if (samsungType == AccountSamsungType.WEB) {
            return new Intent(context, SamsungAccountPrimaryLoginActivity.class);

        } else {
            // Unlike the other non-WEB builders, this one sends neither a secret nor a mypackage
            // extra, only the client id and the additional list.
            Intent mLoginIntent = new Intent("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN");
            mLoginIntent.putExtra("client_id", CommonUtils.getAppServiceId());

            // The additional extra is a fixed array of eight field names sent with the request.
            mLoginIntent.putExtra("additional", new String[]{"user_id", "server_url",
                    "auth_server_url", "api_server_url", "login_id", "mcc", "cc", "is_child_account"});

            return mLoginIntent;
        }
    }

    /**
     * Passes -1, which the negative-code branch below turns into a plain startActivity with no
     * result callback.
     */
    public static void loginPopupSamsungAccount(Activity activity) {
        loginPopupSamsungAccount(activity, -1);
    }

    public static void loginPopupSamsungAccount(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent loginIntent = getLoginSamsungAccountPopupIntent(activity);
        PackageManager packageManager = activity.getPackageManager();
        // queryIntentActivities with flags 0 lists the matching activities. An empty list means
        // nothing handles the intent, so nothing launches and the caller gets no signal.
        if (!packageManager.queryIntentActivities(loginIntent, 0).isEmpty()) {
            // Example: -1 calls startActivity, while 31 calls startActivityForResult and the
            // result returns to this activity's onActivityResult.
            if (requestCode < 0) {
                activity.startActivity(loginIntent);
            } else {
                activity.startActivityForResult(loginIntent, requestCode);
            }
        }
    }

    /**
     * The resultCode parameter is passed as the request code of startActivityForResult.
     * GUIDManager passes 31 here and matches it in its onActivityResult. There is no negative-code
     * branch, so a result is always requested.
     */
    public static void confirmSamsungAccount(Activity activity, int resultCode) {
        if (activity == null) {
            return;
        }

        Intent confirmSamsungAccountIntent = getConfirmSamsungAccountIntent(activity);
        PackageManager packageManager = activity.getPackageManager();
        if (!packageManager.queryIntentActivities(confirmSamsungAccountIntent, 0).isEmpty()) {
            activity.startActivityForResult(confirmSamsungAccountIntent, resultCode);
        }
    }

    public static void confirmSamsungAccountByFragment(Fragment fragment, int resultCode) {
        if (fragment == null) {
            return;
        }

        // A fragment that is not attached has no context, so the method returns without launching
        // anything.
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        Intent confirmSamsungAccountIntent = getConfirmSamsungAccountIntent(fragment.getContext());
        PackageManager packageManager = context.getPackageManager();
        if (!packageManager.queryIntentActivities(confirmSamsungAccountIntent, 0).isEmpty()) {
            // Starting through the fragment routes the result to the fragment's onActivityResult
            // rather than the activity's.
            fragment.startActivityForResult(confirmSamsungAccountIntent, resultCode);
        }
    }

    /**
     * Always targets the in-app lock login activity, whatever the account type.
     */
    @NonNull
    private static Intent getLoginSamsungAccountForLockIntent(Context context) {
        LoggerBase.d(TAG, "getLoginSamsungAccountForLockIntent()");
        return new Intent(context, SamsungAccountLoginForLockActivity.class);
    }

    @NonNull
    private static Intent getPreventOnlineProcessingSettingsIntent() {
        LoggerBase.d(TAG, "getPreventOnlineProcessingSettingsIntent()");

        Intent intent = new Intent();
        // NEW_TASK with CLEAR_TASK starts the settings screen in its own task and clears any
        // activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("com.samsung.android.settings.action.INTELLIGENCE_SERVICE_GLOBAL_SETTINGS");

        // The preference key travels inside a nested bundle stored under the fragment-args extra,
        // not as a top-level extra.
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key", "prevent_online_processing");
        intent.putExtra(":settings:show_fragment_args", bundle);

        return intent;
    }

    @NonNull
    private static Intent getRequestSystemAiPermission(Context context) {
        LoggerBase.d(TAG, "getRequestSystemAiPermission()");

        Intent intent = new Intent("com.samsung.android.settings.action.INTELLIGENCE_SERVICE_SETTINGS");
        intent.putExtra("key_calling_package", context.getPackageName());
        // setPackage limits resolution to that settings package, so the query in
        // requestSystemAiPermission is empty if that package lacks the action.
        intent.setPackage("com.android.settings");

        return intent;
    }

    /**
     * Same flow as loginSamsungAccount, but with the access-token intent. With the WEB type the
     * token intent is the in-app login activity.
     */
    public static void loginRequestAccessToken(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent requestAccessTokenIntent = AccountHelper.getRequestAccessTokenIntent(activity);
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager.queryIntentActivities(requestAccessTokenIntent, 0).isEmpty()) {
            return;
        }

        if (requestCode < 0) {
            activity.startActivity(requestAccessTokenIntent);
        } else {
            activity.startActivityForResult(requestAccessTokenIntent, requestCode);
        }
    }

    public static void loginSamsungAccount(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent loginIntent = getLoginSamsungAccountIntent(activity);
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager.queryIntentActivities(loginIntent, 0).isEmpty()) {
            return;
        }

        if (requestCode < 0) {
            activity.startActivity(loginIntent);
        } else {
            activity.startActivityForResult(loginIntent, requestCode);
        }
    }

    /**
     * Returns false for a null fragment, a detached fragment or an unresolvable intent, and true
     * once started. There is no negative-code branch here.
     */
    public static boolean loginSamsungAccountByFragment(Fragment fragment, int requestCode) {
        if (fragment == null) {
            return false;
        }

        Context context = fragment.getContext();
        if (context == null) {
            return false;
        }

        Intent loginIntent = getLoginSamsungAccountIntent(context);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.queryIntentActivities(loginIntent, 0).isEmpty()) {
            return false;
        }
        fragment.startActivityForResult(loginIntent, requestCode);

        return true;
    }

    /**
     * Always waits for a result. The in-app activity reports success with a userId extra and
     * cancellation with RESULT_CANCELED.
     */
    public static void loginSamsungAccountForLock(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent loginIntent = getLoginSamsungAccountForLockIntent(activity);
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager.queryIntentActivities(loginIntent, 0).isEmpty()) {
            return;
        }
        activity.startActivityForResult(loginIntent, requestCode);
    }

    public static void requestPreventOnlineProcessingSettings(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = getPreventOnlineProcessingSettingsIntent();
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            return;
        }

        // The start is wrapped even after the resolution check, because startActivity can still
        // throw ActivityNotFoundException. It is logged and swallowed.
        try {
            if (requestCode < 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            LoggerBase.d(TAG, "loginSamsungAccountForAiPermission# " + e.getMessage());
        }
    }

    public static void requestSystemAiPermission(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = getRequestSystemAiPermission(activity);
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            return;
        }

        // Same guard as the settings launcher above: a failed start is only logged, and the caller
        // sees no error.
        try {
            if (requestCode < 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            LoggerBase.d(TAG, "loginSamsungAccountForAiPermission# " + e.getMessage());
        }
    }
}
