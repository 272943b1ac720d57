/*
 * Drives the sign-in first-use screen from two entry points. Repeated note list launches must
 * start it only once. On a whiteboard device profile, its button leads into the web login
 * activity. The web login is completed by handing its WebViewClient a finished page URL that
 * carries a token and a user id; afterwards the shared token holder and the account singletons
 * must show the signed-in state. Those singletons and the account reader's context outlive a test,
 * so tearDown releases the database, logs out and restores the saved context.
 */
package com.samsung.android.support.senl.nt.app.ftu.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.SamsungAccountPrimaryLoginActivity;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import token.AccessTokenHolder;

/** The sign-in first-use screen: the note list offers it once to a user not signed in, and its button closes it or, on a whiteboard, opens the web sign-in that signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class SignInFTUActivityTest {
    /**
     * Captured when the test instance is built, before any test replaces it, so tearDown can put
     * back what earlier tests left.
     */
    private final android.content.Context mAccountContext = account.AccountManager.appContext;

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
        account.AccountManager.getInstance().logOut();
        account.AccountManager.appContext = mAccountContext;
    }

    /**
     * Drains every activity start recorded on the application and counts only those aimed at
     * SignInFTUActivity. Because the queue is drained, a second call counts only starts made since
     * the first.
     */
    private static int signInScreensStarted() {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            if (SignInFTUActivity.class.getName().equals(started.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void noteListOffersSignInOnceAndTheButtonClosesIt() {
        Robolectric.buildActivity(MemoListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signInScreensStarted());
        // The second note list launch must not start the screen again. The expected zero relies on
        // the first count having drained the queue.
        Robolectric.buildActivity(MemoListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, signInScreensStarted());

        SignInFTUActivity ftu = Robolectric.buildActivity(SignInFTUActivity.class).setup().get();
        ftu.findViewById(R.id.sign_in_button).performClick();
        assertTrue(ftu.isFinishing());
    }

    @Test
    public void onAWhiteboardTheButtonOpensTheWebSignInWhosePageHandsTheTokenBackAndSignsIn() {
        // The account reader is pointed at this application. Model and brand are set so the device
        // reads as a whiteboard, and the button then starts the web login instead of only
        // finishing.
        account.AccountManager.appContext = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("WAF65");
        ShadowBuild.setBrand("samsung");
        SignInFTUActivity ftu = Robolectric.buildActivity(SignInFTUActivity.class).setup().get();
        ftu.findViewById(R.id.sign_in_button).performClick();
        Intent started = shadowOf(ftu).getNextStartedActivity();
        assertEquals(SamsungAccountPrimaryLoginActivity.class.getName(), started.getComponent().getClassName());

        SamsungAccountPrimaryLoginActivity login = Robolectric.buildActivity(SamsungAccountPrimaryLoginActivity.class, started).setup().get();
        WebView page = login.findViewById(R.id.sync_weblogin_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("actionID=StartOAuth2"));
        assertFalse(login.isFinishing());
        // The account server's last page, once the user signed in, carries the token and closes.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://account.test/signInSuccessOAuth2?access_token=tok-1&userId=u-1&close=true");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals("tok-1", AccessTokenHolder.getToken());
        assertTrue(account.AccountManager.getInstance().isSignedIn());
        assertEquals("u-1", account.AccountHelper.getInstance().getGuid());
    }
}
