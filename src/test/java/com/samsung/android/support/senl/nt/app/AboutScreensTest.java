package com.samsung.android.support.senl.nt.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.samsung.android.support.senl.nt.app.settings.about.OpenSourceLicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

/** The about screens that the settings open. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
    @Test
    public void licenceScreenShowsTheNoticeOfTheLibraries() throws Exception {
        OpenSourceLicenseActivity activity = Robolectric.buildActivity(OpenSourceLicenseActivity.class).setup().get();

        WebView web = activity.findViewById(R.id.licenseweb);
        String page = URLDecoder.decode(shadowOf(web).getLastLoadData().data, "utf-8");
        assertTrue(page.contains("<pre>\nOpen source software used in this program"));
        assertTrue(page.contains("Protocol Buffers"));
    }
}
