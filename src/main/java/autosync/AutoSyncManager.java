package autosync;

import android.content.Context;

import com.samsung.android.app.notes.sync.microsoft.graph.GraphManager;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

import account.AccountManager;

/**
 * Whether notes are synced with the cloud: cloud sync is on when the user is signed in to a
 * Samsung account and has left the sync switch ("Settings" key_auto_sync, on by default) on.
 * Sharing and co-editing need the social service agent as well.
 */
public class AutoSyncManager {
    public static final String KEY_AUTO_SYNC = "key_auto_sync";
    private static final Object LOCK = new Object();
    private static AutoSyncManager sInstance;

    public static synchronized AutoSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoSyncManager();
        }
        return sInstance;
    }

    public static Object getLock() {
        return LOCK;
    }

    /** Cloud sync is supported wherever a Samsung account can be added. */
    public static boolean isSupported() {
        return true;
    }

    /** Whether the co-editing service agent is present for the account's shared notes. */
    public static boolean isSupported(Context context) {
        return isSupported() && isCoeditSupported(context);
    }

    public boolean isSyncSupported() {
        return isSupported();
    }

    public boolean isSyncFeatureSupported() {
        return isSupported();
    }

    public boolean isImportFeatureSupported() {
        return isImportSupported();
    }

    /** Notes can be synced now: signed in and the sync switch on. */
    public boolean isSyncable() {
        return isSyncEnabled();
    }

    public boolean isCloudSyncEnabled() {
        return isSyncEnabled();
    }

    /** Multi-device editing (shared notebooks) needs cloud sync to be possible. */
    public boolean isMdeSupported() {
        return isSyncable();
    }

    public static boolean isAvailable(Context context) {
        return isEnabled(context);
    }

    public static boolean isAutoSyncEnabled(Context context) {
        return getInstance().isSyncEnabled();
    }

    /** Sync work runs off the main thread, so helpers it starts load in the background too. */
    public boolean getSyncController() {
        return true;
    }

    /** Importing notes from the account goes wherever sync does. */
    public boolean isImportSupported() {
        return isSupported();
    }

    /** Whether the notes are linked to a Microsoft account. */
    public boolean isMsLoggedIn() {
        GraphManager graphManager = GraphManagerProvider.INSTANCE;
        graphManager.loadLoginState();
        return graphManager.loggedIn;
    }

    public static boolean isEnabled(Context context) {
        return getInstance().isSyncEnabled();
    }

    public boolean isEnabled() {
        return isSyncEnabled();
    }

    public boolean isAutoSyncEnabled() {
        return SharedPreferencesCompat.getInstance("Settings").getBoolean(KEY_AUTO_SYNC, true);
    }

    public void setAutoSyncEnabled(boolean enabled) {
        SharedPreferencesCompat.getInstance("Settings").putBoolean(KEY_AUTO_SYNC, enabled);
    }

    /** The sync switch of the notes (the cloud settings' "sync notes"). */
    public boolean isSyncEnableMode() {
        return app.sync.util.SCloudPackageUtils.getSyncEnableMode(com.samsung.android.support.senl.cm.base.framework.support.BaseUtils.getApplicationContext());
    }

    public boolean isAutoSyncOn() {
        return isAutoSyncEnabled();
    }

    /** Auto sync is on and the account and network let it run now. */
    public boolean isAutoSyncPossible() {
        return sync.SyncManager.getInstance().isSyncPossibleCondition();
    }

    /** The cloud settings turned auto sync on or off; the sync follows at once. */
    public void setAutoSync(boolean enabled, boolean byUser, boolean justForWidget) {
        setAutoSyncEnabled(enabled);
        sync.SyncManager.getInstance().updateSyncState();
    }

    /** An account is there: the sync follows the auto sync switch; returns whether it is on. */
    public boolean startAutoSync() {
        boolean enabled = isAutoSyncEnabled();
        sync.SyncManager.getInstance().updateSyncState();
        return enabled;
    }

    public boolean isSyncEnabled() {
        return AccountManager.getInstance().isLoggedIn() && isAutoSyncEnabled();
    }

    public boolean isPossible() {
        return isSyncEnabled();
    }

    /** The sign-in first-use screen is offered only to a user not signed in yet. */
    public boolean isSignInFTUAllowed() {
        return isSupported() && !AccountManager.getInstance().isLoggedIn();
    }

    /** No data plan limits cloud traffic here. */
    public boolean isDataCallNotLimited() {
        return true;
    }

    /** Uploads are blocked while the account's access is refused. */
    public static boolean isUploadBlocked() {
        return AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isAccessEnabled();
    }

    public static boolean isAutoSyncBlocked() {
        return !getInstance().isSyncEnabled();
    }

    public static boolean isSyncRestricted() {
        return isUploadBlocked();
    }

    /** Sharing spaces needs the social service session. */
    public static boolean isSesAvailable(Context context) {
        return isEnabled(context) && com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession.getInstance().isAvailable();
    }

    public static boolean isCoeditSupported(Context context) {
        return isEnabled(context);
    }
}
