/*
 * Declares what a lock manager offers an activity: lock, verify, unlock and create a password,
 * each keyed by a request code and often by scene id varargs. It also takes activity results, a
 * request code check and saved-instance bundles, so a host activity can pass its lifecycle
 * callbacks through it.
 */
package com.samsung.android.support.senl.nt.base.common.access.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lock manager Interface
 */
public interface ILockManager {
    void lock(Activity activity, int requestCode, String... sceneIds);

    boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data);

    void enableLockOperation(boolean enable);

    boolean isRequestCodeActivityResult(int requestCode);

    void verify(Activity activity, int requestCode, Intent intent, String... sceneIds);

    void verifyWithMultiAccount(Activity activity, int requestCode, Intent intent, String... sceneIds);

    void verifyForConvert(Activity activity, int requestCode, Intent data, String... sceneIds);

    void verifyForDelete(Activity activity, int requestCode);

    void unlock(Activity activity, int requestCode, Intent intent, String... sceneIds);

    void createPassword(Activity activity, int requestCode, Intent data);

    void onSaveInstanceState(Bundle savedInstanceState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
