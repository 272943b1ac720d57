package com.samsung.android.mcf.continuity;

import static org.junit.Assert.assertFalse;

import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In-app collaboration asks the continuity SDK for a session. On a stock device, without the
 * vendor's product-dev flag or the continuity feature, the SDK starts, refuses the session and
 * the notes stay unconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuitySessionTest {

    @Test
    public void sessionIsRefusedWithoutTheContinuityFeature() {
        assertFalse(ContinuityServiceManager.isSupportedInAppCollaborationAsServer());
        assertFalse(new ContinuityServiceManager().connect(RuntimeEnvironment.getApplication()));
    }
}
