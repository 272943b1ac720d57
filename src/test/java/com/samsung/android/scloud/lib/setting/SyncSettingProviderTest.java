/*
 * Calls the sync settings provider through ContentResolver.call and checks the Bundle that each
 * method returns. The network option starts at 1, and each value written by set_network_option is
 * read back. Sync is reported inactive, auto sync starts on and can be turned off, and an unknown
 * method returns an empty Bundle.
 */
package com.samsung.android.scloud.lib.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cloud app reads and changes the notes' sync settings through the provider that the manifest
 * registers under "com.samsung.android.app.notes.syncv2", by its call methods.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingProviderTest {

    /**
     * The default of -1 makes a missing key fail the assertion instead of passing as 0 or 1.
     */
    private static int networkOption(ContentResolver resolver, Uri uri) {
        return resolver.call(uri, "get_network_option", null, null).getInt("network_option", -1);
    }

    @Test
    public void cloudAppSetsTheNetworkOptionAndReadsTheSyncState() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.samsung.android.app.notes.syncv2");

        // Writing 0 and then 1 shows that the setting changes in both directions, rather than only
        // holding its starting value.
        assertEquals(1, networkOption(resolver, uri));
        Bundle any = new Bundle();
        any.putInt("network_option", 0);
        resolver.call(uri, "set_network_option", null, any);
        assertEquals(0, networkOption(resolver, uri));
        Bundle wifiOnly = new Bundle();
        wifiOnly.putInt("network_option", 1);
        resolver.call(uri, "set_network_option", null, wifiOnly);
        assertEquals(1, networkOption(resolver, uri));

        // Each default is the opposite of the expected value, so a missing key fails the check.
        assertFalse(resolver.call(uri, "is_sync_active", null, null).getBoolean("is_sync_active", true));
        assertTrue(resolver.call(uri, "get_auto_sync", null, null).getBoolean("auto_sync", false));
        Bundle autoSyncOff = new Bundle();
        autoSyncOff.putBoolean("auto_sync", false);
        resolver.call(uri, "set_auto_sync", null, autoSyncOff);
        assertFalse(resolver.call(uri, "get_auto_sync", null, null).getBoolean("auto_sync", true));
        // An unknown method must still return a non-null Bundle with no keys; a null result would
        // throw here.
        assertTrue(resolver.call(uri, "unknown", null, null).isEmpty());
    }
}
