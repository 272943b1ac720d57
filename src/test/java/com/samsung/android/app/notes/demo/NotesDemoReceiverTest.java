package com.samsung.android.app.notes.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** A shop demo device's reset broadcast reaches the manifest receiver, which runs "pm clear" on the program. */
@RunWith(RobolectricTestRunner.class)
public class NotesDemoReceiverTest {
    @Test
    public void resetStartedClearsTheProgramsDataOnADemoDevice() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(context.getContentResolver(), "shopdemo", 1);
        // a shop demo device is the vendor's own (the host here is not); the demo checks are
        // cached per process, and another test may have read them already
        ReflectionHelpers.setStaticField(DeviceInfo.class, "misOtherCorpDevice", 0);
        ReflectionHelpers.setStaticField(DeviceUtils.class, "mIsShopDemoDevice", -1);
        ReflectionHelpers.setField(SettingsCompat.getInstance(), "mIsRDUModel", -1);
        ShadowLog.clear();

        context.sendBroadcast(new Intent("com.samsung.sea.rm.DEMO_RESET_STARTED"));
        shadowOf(Looper.getMainLooper()).idle();

        // the host here has no "pm" program, so the command the receiver built fails to start
        boolean triedClear = ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null
                && log.msg.startsWith("onReceive() : fail to clearAppData") && log.msg.contains("\"pm\""));
        ReflectionHelpers.setStaticField(DeviceInfo.class, "misOtherCorpDevice", -1);
        ReflectionHelpers.setStaticField(DeviceUtils.class, "mIsShopDemoDevice", -1);
        ReflectionHelpers.setField(SettingsCompat.getInstance(), "mIsRDUModel", -1);
        assertTrue(triedClear);
    }
}
