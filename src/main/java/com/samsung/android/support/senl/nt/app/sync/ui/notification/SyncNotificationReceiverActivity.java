/*
 * Handles a tap on a sync or import notification and then closes itself without showing any UI. It
 * reads the notification key from the intent extras. If the key has any bit in 0x30 set, it
 * cancels that notification, opens the app's launcher activity and, one second later, starts an
 * import using the current network state. For other keys it opens the permission settings, using
 * the system permission manager for platform-signed system apps and app details otherwise.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import util.SyncUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import contract.AppContextHolder;

import importer.ImportManagerProvider;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

public class SyncNotificationReceiverActivity extends AppCompatActivity {
    private static final String TAG = "SyncNotificationReceiverActivity";

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        Debugger.d(TAG, "onCreate");

        Intent intent = getIntent();
        if (intent == null) {
            Debugger.e(TAG, "intent is null!");
        } else {
            Bundle mBundle = intent.getExtras();
            if (mBundle == null) {
                Debugger.e(TAG, "bundle is null!");
            } else {
                // getTipCardPendingIntent stores this extra as a String, and the cast relies on
                // that: another type would throw ClassCastException, and non-numeric text would
                // throw NumberFormatException. A missing key goes straight to finish.
                Object notificationKey = mBundle.get(SyncNotificationHelper.SYNC_NOTIFICATION_KEY);
                if (notificationKey != null) {
                    int key = Integer.valueOf((String) notificationKey);
                    Debugger.d("SyncNotificationType", String.format("isNetworkErrKey(key & SyncNotificationHelper.IMPORT_ERROR_TYPE_NETWORK) : %d", (key & 4)));
                    // For example, 16 & 0x30 is 16 and takes this import branch, while 512 & 0x30
                    // is 0 and goes to the settings branch.
                    if ((key & 0x30) != 0) {
                        processDefaultNotification(key);

                        // The delayed task runs on the main looper after finish() has already been
                        // called, and it uses the application context for the network checks.
                        Handler handler = new Handler(getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ImportManagerProvider.getInstance().startImport(
                                        SyncUtils.isDataNetworkAvailable(getApplicationContext()),
                                        SyncUtils.isWiFiConnected(getApplicationContext()));
                            }
                        }, 1000);
                    } else {
                        Debugger.d("SyncPermissionHelper", " startAppDetailSettings()");

                        // a system or updated system app signed with the platform key counts as a system package
                        boolean isSystemPackage = false;
                        // If there is no app context, isSystemPackage stays false and the app
                        // details screen opens.
                        Context appContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
                        if (appContext == null) {
                            Debugger.e("AppUtil", "isSystemPackage() : appContext is null!");
                        } else {
                            String packageName = appContext.getApplicationContext().getPackageName();
                            PackageManager packageManager = appContext.getApplicationContext().getPackageManager();
                            try {
                                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                                // Both lookups request signatures. A NameNotFoundException from
                                // either one is logged and leaves isSystemPackage false.
                                PackageInfo systemPackageInfo = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
                                if (packageInfo != null) {
                                    Signature[] signatures = packageInfo.signatures;
                                    // Signatures are compared only when the app carries
                                    // FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP. One signature
                                    // matching the "android" package is enough, and the labeled
                                    // break leaves both loops at once.
                                    if (signatures != null && (packageInfo.applicationInfo.flags
                                            & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                                        signatureLoop:
                                        for (Signature signature : signatures) {
                                            for (Signature systemSignature : systemPackageInfo.signatures) {
                                                if (systemSignature.equals(signature)) {
                                                    isSystemPackage = true;
                                                    break signatureLoop;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                Debugger.e("AppUtil", e);
                            }
                        }

                        if (isSystemPackage) {
                            String packageName = getPackageName();
                            Debugger.d("SyncPermissionHelper", "\t showPermissionSettingDialog()");
                            Intent permissionIntent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
                            permissionIntent.putExtra("android.intent.extra.PACKAGE_NAME", packageName);
                            try {
                                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                // When nothing resolves the permission intent, the method only
                                // logs and does not fall back to app details. Only the two caught
                                // exceptions trigger that fallback.
                                if (getPackageManager().queryIntentActivities(permissionIntent, 0).size() > 0) {
                                    startActivity(permissionIntent);
                                } else {
                                    Debugger.e("SyncPermissionHelper", "\t Permission Settings Activity Not Found");
                                }
                            } catch (ActivityNotFoundException e) {
                                Debugger.e("SyncPermissionHelper", String.format("\t ActivityNotFoundExceptionP : ermission Activity Open Failed : %s",
                                        "android.intent.action.MANAGE_APP_PERMISSIONS"));
                                SyncUtils.showAppDetailsSettings(this);
                            } catch (SecurityException e) {
                                Debugger.e("SyncPermissionHelper", String.format("\t SecurityException : Permission Activity Open Failed : %s",
                                        "android.intent.action.MANAGE_APP_PERMISSIONS"));
                                SyncUtils.showAppDetailsSettings(this);
                            }
                        } else {
                            SyncUtils.showAppDetailsSettings(this);
                        }
                    }
                }
            }
        }
        // Every path, including a null intent or null bundle, ends here.
        finish();
    }

    /**
     * Cancels the tapped notification through SyncNotificationHelper, whose tag matches the one
     * used to post it, and then starts the launcher intent only if some activity resolves it.
     */
    private void processDefaultNotification(int pNotificationId) {
        Debugger.d(TAG, "NOTIFICATION_TYPE_DEFAULT");
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getApplicationContext().getPackageName());
        Debugger.d(TAG, "Notification startActivity : " + getApplicationContext().getPackageName());

        SyncNotificationHelper.cancelSyncNotification(getApplicationContext(), pNotificationId);
        if (packageManager.queryIntentActivities(intent, 0).size() > 0) {
            getApplicationContext().startActivity(intent);
        } else {
            Debugger.e(TAG, "Activity Not Found");
        }
    }
}
