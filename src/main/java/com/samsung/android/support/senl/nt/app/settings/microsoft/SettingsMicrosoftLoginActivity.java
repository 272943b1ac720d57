/*
 * Screen offering Microsoft sign-in, wired to a SettingsMicrosoft instance through MsCallback and
 * released in onDestroy. A signed-in update dismisses any progress dialog, opens the settings
 * detail screen for the login flow and finishes this screen. A signed-out update only dismisses
 * the dialog. Resume and configuration changes re-apply button layout and indicator-bar handling,
 * and resume also colors the system bars and logs an analytics event.
 */
package com.samsung.android.support.senl.nt.app.settings.microsoft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.log.MSLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;

import java.lang.ref.WeakReference;

import autosync.AutoSyncManager;

public class SettingsMicrosoftLoginActivity extends AppCompatActivity {
    private final String TAG = "ST$" + SettingsMicrosoftLoginActivity.class.getSimpleName();
    private SettingsMicrosoft mSettingsMicrosoft;
    /**
     * Dismissed by MsCallback on each update, but only when it is set; null is allowed.
     */
    private DialogFragment mProgressFragment;
    private Button mSignInButton;
    private Button mCancelButton;

    /**
     * Static and holding the activity weakly, so a pending auth or Graph result does not keep a
     * closed screen alive. Each method returns early once the activity is collected.
     */
    public static class MsCallback implements SettingsMicrosoft.MicrosoftCallback {
        private final WeakReference<SettingsMicrosoftLoginActivity> mActivity;

        public MsCallback(SettingsMicrosoftLoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onUpdate(boolean isSignedIn, String info) {
            SettingsMicrosoftLoginActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            DialogFragment progressFragment = activity.mProgressFragment;
            if (progressFragment != null) {
                progressFragment.dismissAllowingStateLoss();
            }

            // Only success moves on. A failure leaves this screen open so the user can try again
            // or cancel.
            if (isSignedIn) {
                startSyncToMsAccountActivity();
                activity.finish();
            }
        }

        @Override
        public void onEnable(boolean isEnable) {
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            // onEnable(false) closes the screen, while onEnable(true) leaves closing to onUpdate.
            if (!isEnable) {
                activity.finish();
            }
        }

        /**
         * Launches the settings detail activity with the ms-login action, fragment type 2 and the
         * settings callee tag. It is called before finish, so the new screen opens as this one
         * closes.
         */
        private void startSyncToMsAccountActivity() {
            Context context = mActivity.get();
            if (context == null) {
                return;
            }
            Intent settingsIntent = new Intent(context, NoteListAccessHandler.getSettingsDetailActivity());
            settingsIntent.setAction("action_ms_login");
            settingsIntent.putExtra("fragment_type", 2);
            settingsIntent.putExtra("key_callee", "callee_settings");
            context.startActivity(settingsIntent);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MSLogger.i(TAG, "onCreate()");
        setContentView(R.layout.settings_microsoft_login_activity);
        // Given a weak reference to this activity and the static callback, and released in
        // onDestroy.
        mSettingsMicrosoft = new SettingsMicrosoft(new WeakReference<>(this), new MsCallback(this));

        mSignInButton = findViewById(R.id.sign_in_button);
        if (null != mSignInButton) {
            mSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* Only takes the lock; sign-in is not started here. */
                    synchronized (AutoSyncManager.getInstance()) {
                    }
                }
            });
        }
        mCancelButton = findViewById(R.id.cancel_button);
        if (null != mCancelButton) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the superclass back handling directly, so the onBackPressed override
                    // below and its setResult(RESULT_CANCELED) are skipped for this button.
                    SettingsMicrosoftLoginActivity.super.onBackPressed();
                }
            });
        }

        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), mSignInButton, 17.0f);
        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), mCancelButton, 17.0f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Button layout and the indicator bar depend on size and orientation, so they are redone
        // here and in onConfigurationChanged.
        ButtonShapeUtil.updateContainedButtonLayout(getApplicationContext(), findViewById(R.id.layout_container), mSignInButton, mCancelButton);
        WindowManagerCompat.getInstance().controllIndicatorBar(SettingsMicrosoftLoginActivity.this, getResources().getConfiguration().orientation);
        CommonSamsungAnalytics.insertLog("517");
        // Both bars take the login background color. The navigation-bar call's last argument is
        // true only outside night mode.
        SystemUi.setNavigationBarTheme(this, getColor(R.color.settings_microsoft_login_background_color), !ContextUtils.isNightMode(this));
        SystemUi.setStatusBarColor(this, getColor(R.color.settings_microsoft_login_background_color));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ButtonShapeUtil.updateContainedButtonLayout(getApplicationContext(), findViewById(R.id.layout_container), mSignInButton, mCancelButton);
        WindowManagerCompat.getInstance().controllIndicatorBar(SettingsMicrosoftLoginActivity.this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the weak reference, callback and helper, so late auth results no longer reach
        // this screen.
        mSettingsMicrosoft.release();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED to the caller before closing.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
