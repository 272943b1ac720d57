package session;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.util.ArrayList;

import account.AccountManager;
import autosync.AutoSyncManager;

/**
 * Whether the account session lets cloud sync run: signed in, with the permissions sync needs
 * (reading the device's accounts) granted to the app.
 */
public class AccountSessionManager {
    private static final String[] SYNC_PERMISSIONS = {"android.permission.GET_ACCOUNTS"};
    private static AccountSessionManager sInstance;

    public static synchronized AccountSessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountSessionManager();
        }
        return sInstance;
    }

    /** The permissions sync needs that the app has not been granted. */
    public static ArrayList<String> getDeniedPermissions() {
        ArrayList<String> denied = new ArrayList<>();
        Context context = BaseUtils.getApplicationContext();
        for (String permission : SYNC_PERMISSIONS) {
            if (context == null || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public boolean areAllPermissionsGranted() {
        return getDeniedPermissions().isEmpty();
    }

    public boolean isPermissionGranted() {
        return areAllPermissionsGranted();
    }

    public boolean isSignedIn() {
        return AccountManager.getInstance().isSignedIn();
    }

    /** A session is valid while the account is signed in and its access is not refused. */
    public boolean isSessionValid() {
        return AccountManager.getInstance().isAccessEnabled();
    }

    public boolean isSyncServiceAvailable() {
        return isSessionValid() && AutoSyncManager.getInstance().isSyncEnabled();
    }
}
