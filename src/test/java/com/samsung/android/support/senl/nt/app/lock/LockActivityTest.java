/*
 * Exercises LockActivity under three scenarios, chosen by an intent extra: creating a password,
 * verifying it, and verifying with a fingerprint prompt. The create and verify runs share the
 * stored password through state kept for the app, using the key store provider installed first.
 * Verification therefore only succeeds after creation, within the same test. Another test saves
 * and restores the screen's state to check that its title survives being rebuilt.
 */
package com.samsung.android.support.senl.nt.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.lock.model.scenario.ILockScenario;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

import devicekeystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.security.Security;

/** Setting the notes' password on the lock screen, then unlocking with it; unlocking with a fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private LockActivity start(int scenario) {
        // Each call builds a fresh activity through the full create, start and resume cycle, with
        // the scenario extra set.
        Intent intent = new Intent(mContext, LockActivity.class).putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, scenario);
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    /** Types the password and presses the keyboard's done key, then waits for the saving thread. */
    private static void enter(Activity activity, String password) throws InterruptedException {
        EditText input = activity.findViewById(R.id.edit_pwd);
        input.setText(password);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Polls for at most 100 rounds of 20 ms. Returning while the screen is still open is the
        // expected case after a first entry or a wrong password, so the caller decides the outcome
        // with isFinishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void passwordSetTwiceUnlocksAndAWrongOneDoesNot() throws InterruptedException {
        // The device's key store, which keeps the key the password is encrypted with.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());

        LockActivity create = start(ILockScenario.SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK);
        enter(create, "2468");
        // Creation asks for the password twice. After the first entry the screen stays open for
        // confirmation, and only the matching second entry finishes it.
        assertFalse(create.isFinishing());
        enter(create, "2468");
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(LockUtils.isSetPassword(mContext));

        LockActivity verify = start(ILockScenario.SCENARIO_VERIFY_PASSWORD);
        // A wrong password, then the right one, on the same screen. The wrong one must leave it
        // open.
        enter(verify, "1357");
        assertFalse(verify.isFinishing());
        enter(verify, "2468");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void passwordScreenRebuiltInANewProcessKeepsItsTitle() {
        Intent intent = new Intent(mContext, LockActivity.class)
                .putExtra(LockActivity.INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, ILockScenario.SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK);
        ActivityController<LockActivity> left = Robolectric.buildActivity(LockActivity.class, intent).setup();
        Bundle state = new Bundle();
        // The state is written before teardown, as the system does before killing a process, and
        // is then handed to a new controller's setup.
        left.saveInstanceState(state).pause().stop().destroy();

        // The system killed the process; the screen comes back from its saved state.
        LockActivity back = Robolectric.buildActivity(LockActivity.class, intent).setup(state).get();

        assertEquals(mContext.getString(R.string.lock_create_title), String.valueOf(back.getSupportActionBar().getTitle()));
    }

    @Test
    public void fingerprintRecognisedAtThePromptUnlocks() {
        // Unlocking with a fingerprint was turned on.
        new FingerprintApi().enableFingerprint(mContext);

        LockActivity verify = start(ILockScenario.SCENARIO_VERIFY);
        shadowOf(Looper.getMainLooper()).idle();
        // The first idle lets the prompt show before its session is authenticated. The second idle
        // delivers the success callback to the activity.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }
}
