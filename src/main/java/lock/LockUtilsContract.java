package lock;

import android.content.Context;

/**
 * What sync needs of the app's note lock: its password settings, to back up and restore them.
 */
public interface LockUtilsContract {
    void updateUserAuthInfo(Context context, String hash, String salt);
    boolean updateUserAuthInfo(Context context, String password, boolean newPassword);
    String backupSettings(Context context);
    String getPasswordHash(Context context);
    String getPasswordSalt(Context context);
    boolean isSetPassword(Context context);
}
