package com.samsung.android.kmxservice.sdk.e2ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import devicekeystore.AndroidKeyStoreProvider;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;

import javax.crypto.KeyGenerator;

import kmx.KmxSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import util.SyncUtils;

/**
 * E2EE key management on a device with the vendor's KMX key service: the service makes the notes'
 * service key, the SDK encrypts with it, and the sync decrypts what was sealed with it.
 */
@RunWith(RobolectricTestRunner.class)
public class KmxE2EEManagerTest {

    /**
     * Stands for the device's KMX key service app: it makes a service's key, puts it in the
     * device's key store under the key's id and answers the id for the service.
     */
    public static class KmxServiceProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            String keyId = "service-key-" + extras.getString("V_KMX_SERVICE_ID");
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if ("KMX_CREATE_SERVICE_KEY".equals(method)) {
                    KeyGenerator generator = KeyGenerator.getInstance("AES");
                    generator.init(256);
                    keyStore.setKeyEntry(keyId, generator.generateKey(), null, null);
                } else if (!"KMX_GET_S_KEY_ID".equals(method) || !keyStore.containsAlias(keyId)) {
                    result.putInt("V_KMX_ERROR_CODE", 305);
                    return result;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            result.putString("V_KMX_SERVICE_KEY_ID", keyId);
            return result;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void syncDecryptsWhatTheServiceKeySealed() throws Exception {
        // a fresh process: the account store reads this app's accounts, not an earlier test's
        account.AccountManager.appContext = RuntimeEnvironment.getApplication();
        // Signed out: the program's manager starts the SDK, which refuses to run without the account's GUID.
        assertNull(new KmxSdkManager(RuntimeEnvironment.getApplication()).sdk);
        try {
            KmxE2EEManager.getInstance();
            fail("a manager without a GUID");
        } catch (KmxException expected) {
            assertEquals(1, expected.getErrorCode());
        }

        // A vendor device of One UI 5.1.1 with the KMX key service installed, and the device key store.
        ShadowSystemProperties.override("ro.build.version.oneui", "50101");
        PackageInfo kmxService = new PackageInfo();
        kmxService.packageName = "com.samsung.android.kmxservice";
        kmxService.applicationInfo = new ApplicationInfo();
        kmxService.applicationInfo.packageName = kmxService.packageName;
        kmxService.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kmxService);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.samsung.android.kmxservice";
        Robolectric.buildContentProvider(KmxServiceProvider.class).create(info);
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());

        // The user signs in: the SDK that the program's manager started now runs on the account's GUID.
        Account user = new Account("user@example.com", account.AccountManager.ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.addAccountExplicitly(user, null, null);
        accounts.setUserData(user, account.AccountManager.KEY_GUID, "guid-1");
        KmxE2EEManager manager = KmxE2EEManager.getInstance();
        assertEquals(KmxE2EEManager.KMX_E2EE_TYPE_KMX, manager.getE2EEDeviceType());
        try {
            manager.encryptData("si-6vqcx5t", new byte[1]);
            fail("a service without a key");
        } catch (KmxException expected) {
            assertEquals(305, expected.getErrorCode());
        }
        assertEquals("service-key-si-6vqcx5t", manager.createServiceKey("si-6vqcx5t"));
        byte[] sealed = manager.encryptData("si-6vqcx5t", "Meeting notes".getBytes(StandardCharsets.UTF_8));
        assertEquals("Meeting notes", SyncUtils.decryptKmxData(sealed));
    }
}
