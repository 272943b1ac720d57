/*
 * Reflects sync-state updates from `AiNoticeCallback` in a settings screen. It sets the cloud sync
 * toggle to the new state and, for changes made by the user, shows a GDPR dialog. The activity and
 * preference screen are held weakly so this callback does not keep them alive. `release` clears
 * and nulls both references, so `onUpdate` relies on not being called afterwards.
 */
package com.samsung.android.support.senl.nt.app.settings.common.listener;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.dialog.GDPRDialogFragment;

import callback.AiNoticeCallback;

import java.lang.ref.WeakReference;

public class SyncStateListener implements AiNoticeCallback {

    private final String TAG = "SyncStateListener";
    private WeakReference<FragmentActivity> mActivityWeakReference;
    private WeakReference<PreferenceScreen> mPreferenceScreenWeakReference;

    public SyncStateListener(FragmentActivity activity, PreferenceScreen preferenceScreen) {
        mActivityWeakReference = new WeakReference<>(activity);
        mPreferenceScreenWeakReference = new WeakReference<>(preferenceScreen);
    }

    @Override
    public void onUpdate(final boolean isEnable, final boolean byUser) {
        FragmentActivity activity = mActivityWeakReference.get();
        // The screen may already be collected; that case is handled inside the runnable by
        // skipping the toggle.
        PreferenceScreen preferenceScreen = mPreferenceScreenWeakReference.get();
        // No UI work is done for a gone or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Preference changes and showing a dialog happen on the UI thread, whichever thread
        // delivered the update.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainLogger.i(TAG, "onUpdate# " + isEnable);
                // The toggle is only updated if the key is found and the preference is two-state;
                // otherwise it is silently left alone.
                Preference samsungCloudSync = preferenceScreen == null ? null
                        : preferenceScreen.findPreference("settings_samsung_cloud_sync");
                if (samsungCloudSync instanceof TwoStatePreference) {
                    ((TwoStatePreference) samsungCloudSync).setChecked(isEnable);
                }

                // Only user-initiated changes show the dialog; the toggle is synced either way.
                if (byUser) {
                    GDPRDialogFragment.newInstance().showAllowingStateLoss(activity.getSupportFragmentManager(),
                            "GDPRDialogFragment");
                }
            }
        });
    }

    public void release() {
        mActivityWeakReference.clear();
        mPreferenceScreenWeakReference.clear();
        mActivityWeakReference = null;
        mPreferenceScreenWeakReference = null;
    }
}
