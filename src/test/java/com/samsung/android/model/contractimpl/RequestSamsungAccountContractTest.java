/*
 * Drives the AI feature check and the consent request manager against the account service in a
 * Robolectric app. setUp runs the post-launch base logics so the account contract is handed on,
 * then installs the account app with its consent metadata. Each test records callbacks as strings
 * in mEvents and idles the main looper before comparing them. Requests made before signIn fail
 * with ERROR_SIGNED_OUT, and tearDown empties the consent info the service returns.
 */
package com.samsung.android.model.contractimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.osp.app.signin.SamsungAccountService;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.sync.ConsentDataListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.sync.ResultConsentData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AIFeatureInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The AI features' account checks reach the account service through the account contract that the application hands on. */
@RunWith(RobolectricTestRunner.class)
public class RequestSamsungAccountContractTest {
    /**
     * Holds callbacks in the order they arrive; JUnit builds a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // As the first screen to start runs them: the account contract is handed on.
        PostLaunchManager.getInstance().executeBaseLogics();
        // The account app, with the consent interface that the checks ask for.
        PackageInfo accountApp = new PackageInfo();
        // The package and its ApplicationInfo both take the account type as their package name,
        // because the package manager looks installed packages up by that name.
        accountApp.packageName = SamsungAccountService.ACCOUNT_TYPE;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = SamsungAccountService.ACCOUNT_TYPE;
        accountApp.applicationInfo.metaData = new Bundle();
        // The version is stored as a float, so a reader using getFloat sees 2.0.
        accountApp.applicationInfo.metaData.putFloat("TNC_SYS_VER", 2);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(accountApp);
    }

    @After
    public void tearDown() {
        // Clears the consent entries that aiCheckReadsTheSignedInUsersConsents sets, so they do
        // not carry into the next test.
        SamsungAccountService.setConsentInfo("");
    }

    private void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Adding an account of the account service's type is what turns the signed-out error into
        // a received answer.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", SamsungAccountService.ACCOUNT_TYPE));
    }

    @Test
    public void aiCheckReadsTheSignedInUsersConsents() {
        signIn();
        SamsungAccountService.setConsentInfo("[{\"id\":1,\"type\":\"PN\",\"mandatory\":true,\"passed\":true}]");
        AIFeatureInfoManager.setIsUnconsentPinCaseRelated(false);

        AIFeatureInfoManager.runProgress(new AIFeatureInfoManager.Listener() {
            @Override
            public void checkedProgress() {
                mEvents.add("checked");
            }

            @Override
            public void stopProgress() {
                mEvents.add("stopped");
            }
        });
        // The listener callbacks come through the main looper; without idling, mEvents would still
        // be empty at the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // The consent check and the (not a child) account check.
        assertEquals(List.of("checked", "checked"), mEvents);
        assertTrue(AIFeatureInfoManager.getIsUnconsentPinCaseRelated());
    }

    @Test
    public void oneRequestServesEveryListenerAndACancelledOneHearsNothing() {
        ConsentDataListener first = listener("first");
        ConsentDataListener second = listener("second");
        RequestToSamsungAccountManager.requestConsentInfo(first);
        RequestToSamsungAccountManager.requestConsentInfo(first);
        RequestToSamsungAccountManager.requestConsentInfo(second);
        RequestToSamsungAccountManager.cancelConsentInfo(first);
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out: the one request fails, once, for the listener still waiting.
        assertEquals(List.of("second error " + SamsungAccountService.ERROR_SIGNED_OUT), mEvents);

        // The last listener gone, the client is torn down and its answer dropped; the next request starts anew.
        RequestToSamsungAccountManager.requestConsentInfo(first);
        // Cancelling first leaves no listener waiting. After signIn, second's request is new, so
        // it reports the signed-in answer instead of the old failure.
        RequestToSamsungAccountManager.cancelConsentInfo(first);
        signIn();
        RequestToSamsungAccountManager.requestConsentInfo(second);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer lists zero consents because this test sets no consent info.
        assertEquals(List.of("second error " + SamsungAccountService.ERROR_SIGNED_OUT, "second 0 consents"), mEvents);
    }

    /**
     * Each entry starts with the listener's name, for example "second error" followed by the code,
     * or "second 0 consents".
     */
    private ConsentDataListener listener(String name) {
        return new ConsentDataListener() {
            @Override
            public void onReceived(ResultConsentData data) {
                mEvents.add(name + " " + data.getConsentList().size() + " consents");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mEvents.add(name + " " + "error " + errorCode);
            }
        };
    }
}
