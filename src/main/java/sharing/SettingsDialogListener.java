package sharing;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shows the app's dialog that sends the user to the settings, when sharing needs one changed.
 */
public interface SettingsDialogListener {
    void showGoToSettingsDialog(WeakReference<Activity> weakRefActivity);
}
