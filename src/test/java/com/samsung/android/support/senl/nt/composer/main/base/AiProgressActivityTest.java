package com.samsung.android.support.senl.nt.composer.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.osp.app.signin.SamsungAccountService;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.ai.common.TokenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The AI progress screen that the AI menu starts closes with the account checks' outcome. */
@RunWith(RobolectricTestRunner.class)
public class AiProgressActivityTest {
    /** A fresh process: an earlier test's settings screen or sync provider left its application as the account's context. */
    @Before
    public void setUp() {
        account.AccountManager.appContext = null;
        AccountInfoProvider.appContext = null;
    }

    @Test
    public void failedAccountCheckClosesTheProgressCancelled() throws InterruptedException {
        // No network: the account's token request fails on its thread, well before the 12 s fallback timer.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
        TokenManager.clearRequestFlags();
        AiProgressActivity activity = startAndWait();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void passedAccountChecksCloseTheProgressOk() throws InterruptedException {
        // As the first screen to start runs them: the account and network contracts are handed on.
        PostLaunchManager.getInstance().executeBaseLogics();
        // The account app with its consent interface, and a signed-in user who has passed the consents.
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = SamsungAccountService.ACCOUNT_TYPE;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = SamsungAccountService.ACCOUNT_TYPE;
        accountApp.applicationInfo.metaData = new Bundle();
        accountApp.applicationInfo.metaData.putFloat("TNC_SYS_VER", 2);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(accountApp);
        Account user = new Account("user@example.com", SamsungAccountService.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        SamsungAccountService.setConsentInfo("[{\"id\":1,\"type\":\"PN\",\"mandatory\":true,\"passed\":true}]");
        TokenManager.clearRequestFlags();
        try {
            // The token comes from the account; then the consent and (not a child) account checks both pass.
            assertEquals(Activity.RESULT_OK, shadowOf(startAndWait()).getResultCode());
        } finally {
            SamsungAccountService.setConsentInfo("");
        }
    }

    @Test
    public void accountChecksWithoutTheConsentInterfaceCloseTheProgressOk() throws InterruptedException {
        // A signed-in user and no consent interface: the (not a child) account check is the only one, and it passes.
        PostLaunchManager.getInstance().executeBaseLogics();
        Account user = new Account("user@example.com", SamsungAccountService.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        TokenManager.clearRequestFlags();
        assertEquals(Activity.RESULT_OK, shadowOf(startAndWait()).getResultCode());
    }

    private static AiProgressActivity startAndWait() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiProgressActivity.class);
        AiProgressActivity activity = Robolectric.buildActivity(AiProgressActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        return activity;
    }
}
