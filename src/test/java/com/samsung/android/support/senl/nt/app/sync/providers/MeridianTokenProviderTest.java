/*
 * Checks that the MERIDIAN_STATUS call answers only a caller whose package is installed under the
 * ONEDRIVE name with the signature the provider keeps. The test reads the private
 * ONEDRIVE_PACKAGE_SIGNATURE by reflection and installs such a package. It then switches the
 * calling package between an unrelated name and that package and compares the answers.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** OneDrive asks the notes for the card it shows about them, through the manifest's provider. */
@RunWith(RobolectricTestRunner.class)
public class MeridianTokenProviderTest {
    private static final String ONEDRIVE = "com.microsoft.skydrive";

    @Test
    public void signedOutOneDriveGetsTheSetUpCardAndOthersNothing() throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        // The field is static, hence get(null); using its value makes the installed package's
        // signature equal to the one the provider compares against.
        Field signature = MeridianTokenProvider.class.getDeclaredField("ONEDRIVE_PACKAGE_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo oneDrive = new PackageInfo();
        oneDrive.packageName = ONEDRIVE;
        oneDrive.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(context.getPackageManager()).installPackage(oneDrive);
        MeridianTokenProvider provider = Robolectric.setupContentProvider(MeridianTokenProvider.class,
                "com.samsung.android.app.notesforifpd.MeridianTokenProvider");
        String authority = "com.samsung.android.app.notesforifpd.MeridianTokenProvider";

        // A caller with any other package name gets null rather than a status bundle.
        shadowOf(provider).setCallingPackage("com.example.other");
        assertNull(provider.call(authority, MeridianTokenProvider.MERIDIAN_STATUS, null, null));

        shadowOf(provider).setCallingPackage(ONEDRIVE);
        // With no account set up in this test, the matching caller is asked to show the large card
        // only. That card's intent opens MemoListActivity with the MS_SETTINGS action.
        Bundle status = provider.call(authority, MeridianTokenProvider.MERIDIAN_STATUS, null, null);
        assertTrue(status.getBoolean("showLargeCard"));
        assertFalse(status.getBoolean("showSmallCard"));
        Intent setUp = status.getBundle("largeCardInfo").getParcelable("intent");
        assertEquals(MemoListActivity.class.getName(), setUp.getComponent().getClassName());
        assertEquals("com.samsung.android.app.notes.sync.ui.MS_SETTINGS", setUp.getAction());
    }
}
