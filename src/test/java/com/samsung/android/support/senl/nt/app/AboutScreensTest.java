/*
 * Builds the licence screen and the setup welcome screen through Robolectric. It checks the data
 * the licence WebView loaded, and what tapping continue on the permission notice leaves behind.
 */
package com.samsung.android.support.senl.nt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.settings.about.OpenSourceLicenseActivity;
import com.samsung.android.support.senl.nt.app.settings.about.SetupWizardWelcomeActivity;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

/** The about and permission notice screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
    @Test
    public void licenceScreenShowsTheNoticeOfTheLibraries() throws Exception {
        // setup() takes the activity through create, start and resume to its first layout.
        OpenSourceLicenseActivity activity = Robolectric.buildActivity(OpenSourceLicenseActivity.class).setup().get();

        WebView web = activity.findViewById(R.id.licenseweb);
        // The shadow WebView keeps the last loadData call, and its data is URL-decoded before it
        // is searched.
        String page = URLDecoder.decode(shadowOf(web).getLastLoadData().data, "utf-8");
        // The notice text is expected inside a pre block, starting right after a newline.
        assertTrue(page.contains("<pre>\nOpen source software used in this program"));
        assertTrue(page.contains("Protocol Buffers"));
    }

    @Test
    public void permissionNoticeConfirmedIsNotShownAgain() {
        // This extra turns on the notice's continue button.
        Intent intent = new Intent().putExtra("permission_notice_button_enable", true);
        SetupWizardWelcomeActivity activity = Robolectric.buildActivity(SetupWizardWelcomeActivity.class, intent).setup().get();

        activity.findViewById(R.id.button_continue).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Confirming the notice is expected to store 3 under the notice key in the APP_LAUNCH
        // preferences. Without that write, the default 0 would fail the check.
        assertEquals(3, SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt(PermissionHelper.KEY_NOTICE_APP_PERMISSION_NEED, 0));
    }
}
