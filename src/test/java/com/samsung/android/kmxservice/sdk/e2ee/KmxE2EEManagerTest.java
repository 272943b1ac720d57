package com.samsung.android.kmxservice.sdk.e2ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E2EE key management on a device without the vendor's secure key store. */
@RunWith(RobolectricTestRunner.class)
public class KmxE2EEManagerTest {

    @Test
    public void managerNeedsAGuidAndHasNoKeyBackendOnAStockDevice() throws Exception {
        KmxSdk.initialize(RuntimeEnvironment.getApplication(), () -> "");
        try {
            KmxE2EEManager.getInstance();
            fail("a manager without a GUID");
        } catch (KmxException expected) {
            // the SDK refuses to run without the account's GUID
        }

        KmxSdk.initialize(RuntimeEnvironment.getApplication(), () -> "guid-1");
        KmxE2EEManager manager = KmxE2EEManager.getInstance();
        try {
            manager.getDeviceIntegrity(true);
            fail("an integrity answer without attestation");
        } catch (KmxException expected) {
            assertEquals(5, expected.getErrorCode());
        }
        assertNull(manager.encryptData("service-key", "note".getBytes(StandardCharsets.UTF_8)));
        assertFalse(manager.deleteKeys());
    }
}
