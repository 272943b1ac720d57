/*
 * Hosts one composer fragment, found by a tag, and forwards window, key, back, memory, permission
 * and activity-result events to it. onCreate first asks ComposerStartManager whether the note
 * named by the intent's "sdoc_uuid" extra may open, and whether that note has a pending server
 * update. If the check fails, it shows a toast and finishes before any layout is inflated.
 * Subclasses can replace the fragment and its tag through createFragment and getFragmentTag, and
 * every lookup uses that tag. Each forward looks the fragment up again and does nothing when it is
 * absent.
 */
package com.samsung.android.support.senl.nt.composer.main.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.common.method.ScreenLockable;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.startmanager.ComposerStartManager;
import com.samsung.android.support.senl.nt.base.common.sync.UpdatedServerNoteList;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;

import java.util.List;

public class BaseComposerActivity extends AppCompatActivity implements ScreenLockable,
        ActivityLifecycleTracker.ComposerEditable {
    private static final String TAG = Logger.createTag("BaseComposerActivity");

    // Life Cycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate");

        // canStartComposer has already called finish on failure, and returning here skips
        // inflation and fragment setup.
        if (!canStartComposer()) {
            return;
        }

        // A failure to inflate the layout finishes the activity instead of crashing it.
        try {
            setContentView(R.layout.activity_composer_base);
        } catch (Exception e) {
            LoggerBase.e(TAG, "onCreate setContentView: fail" + e.getMessage());
            finish();
            return;
        }

        // Must come after setContentView, because the fragment is added into a container that only
        // exists in that layout.
        initialize();
        LoggerBase.printMemory(TAG, "onCreate");
    }

    private boolean canStartComposer() {
        String uuid = getOpenUUID();
        // The uuid is null when the intent has no "sdoc_uuid" extra, and it is passed on
        // unchanged.
        boolean canStartComposer = ComposerStartManager.getInstance().canStartComposer(uuid);
        if (canStartComposer) {
            // Both gates must pass: the start manager must allow the note, and the note must have
            // no pending server update. If the manager allows it but the server note is updated,
            // the result becomes false.
            canStartComposer = !UpdatedServerNoteList.isServerNoteUpdated(uuid);
            if (!canStartComposer) {
                LoggerBase.f(TAG, "UpdatedServerNoteList.isServerNoteUpdated is true with uuid : " + uuid);
            }
        }

        if (!canStartComposer) {
            ToastHandler.show(getApplicationContext(), R.string.updating_note_try_again_later, Toast.LENGTH_LONG);
            finish();
            return false;
        }

        return true;
    }

    public void initialize() {
        LoggerBase.d(TAG, "initialize");
        addFragment();
    }

    public Class getConcreteClass() {
        return BaseComposerActivity.class;
    }

    public String getClassName() {
        return BaseComposerActivity.class.getName();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoggerBase.d(TAG, "onNewIntent");
        BaseComposerFragment fragment = getBaseComposerFragment();
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseComposerFragment fragment = getBaseComposerFragment();
        if (fragment != null) {
            fragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManagerCompat.getInstance().setSensitivePalmRecognitionEnabled(this);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // A failure to clear the keep-screen-on flag is only logged, so the detach still
            // reaches super.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LoggerBase.w(TAG, "onDetachedFromWindow# clearFlags ex " + e);
        }
        super.onDetachedFromWindow();
    }

    // Main Operation
    public void addFragment() {
        LoggerBase.d(TAG, "addFragment");
        FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragment under its tag, and this check
        // keeps a second copy from being added.
        Fragment baseComposerFragment = fm.findFragmentByTag(getFragmentTag());
        if (baseComposerFragment == null) {
            // Committing with state loss lets the add go through even when state has already been
            // saved.
            fm.beginTransaction().add(
                    R.id.composer_fragment_container,
                    createFragment(),
                    getFragmentTag()
            ).commitAllowingStateLoss();
        }
    }

    public BaseComposerFragment createFragment() {
        return new BaseComposerFragment();
    }

    public String getFragmentTag() {
        return "Composer";
    }

    @Override
    public void onBackPressed() {
        BaseComposerFragment fragment = getBaseComposerFragment();
        // The fragment returns true when it has consumed the back press, and only then is the
        // default back handling skipped.
        if (fragment != null && fragment.onBackPressed(true)) {
            return;
        }

        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        BaseComposerFragment baseComposerFragment = this.getBaseComposerFragment();

        if (baseComposerFragment != null) {
            // The fragment adds its shortcut groups to the list before the framework adds its own.
            baseComposerFragment.onProvideKeyboardShortcuts(data);
        }

        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final int FLAG_BLUETOOTH_KEYBOARD = 0x2000000;
        // Only key-up events that carry this flag bit are offered to onBLEShortcut. Other events,
        // and events the fragment does not consume, take the default path.
        if ((event.getFlags() & FLAG_BLUETOOTH_KEYBOARD) != 0) {
            LoggerBase.i(TAG, "onKeyUp " + keyCode + "  " + event);
            BaseComposerFragment fragment = (BaseComposerFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
            if (fragment != null && fragment.onBLEShortcut(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        BaseComposerFragment baseComposerFragment = this.getBaseComposerFragment();
        if (baseComposerFragment != null) {
            baseComposerFragment.onTrimMemory(level);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseComposerFragment baseComposerFragment = this.getBaseComposerFragment();
        if (baseComposerFragment != null) {
            baseComposerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        BaseComposerFragment baseComposerFragment = this.getBaseComposerFragment();
        if (baseComposerFragment != null) {
            baseComposerFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private BaseComposerFragment getBaseComposerFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment baseComposerFragment = fm.findFragmentByTag(getFragmentTag());
        // Returns null when no fragment is registered under the tag.
        return (BaseComposerFragment) baseComposerFragment;
    }

    @Override
    public void verifyScreenLock() {
        BaseComposerFragment baseComposerFragment = this.getBaseComposerFragment();
        // A missing fragment counts as not verified.
        boolean verified = baseComposerFragment != null && baseComposerFragment.verifyScreenLock();

        if (!verified) {
            // could not verify the screen lock here, request it to be verified later
            LoggerBase.w(TAG, "verifyScreenLock# fail");
            // The request is recorded on the current intent so that it can be read later; this
            // method does not retry the verification itself.
            getIntent().putExtra("requestToVerifyScreenLock", true);
        }
    }

    @Override
    public String getOpenUUID() {
        // Returns null when the intent lacks the extra.
        return getIntent().getStringExtra("sdoc_uuid");
    }
}
