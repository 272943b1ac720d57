/*
 * Checks that the editor's link detection depends on an installed package. Before the package
 * exists, addLinks finds nothing. After the shadow package manager installs an enabled package
 * under that name, a freshly built extractor reports support and returns one link spec for each
 * entity in the text.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's links in a note's text come from the on-device AI service's entity extractor, once
 * the device has the service app.
 */
@RunWith(RobolectricTestRunner.class)
public class HyperTextEntityExtractorTest {
    private static final String TEXT = "Mail ann@example.com, see https://example.com/menu on 2026-12-24 or call 010-1234-5678";

    @Test
    public void linksAreFoundThroughTheAiServiceWhenItIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // Built before any install, the extractor returns an empty list for the same text and mask
        // used later.
        assertTrue(new HyperTextEntityExtractor(app).addLinks(TEXT, 0x1f).isEmpty());

        PackageInfo service = new PackageInfo();
        service.packageName = "com.samsung.android.scs";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        service.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(service);
        // A new extractor is made after the install, and only this one is used from here on.
        HyperTextEntityExtractor extractor = new HyperTextEntityExtractor(app);
        // The locale is pinned, so the expected list is checked against one fixed locale.
        extractor.setLocale(Locale.US);
        assertTrue(extractor.isSupported());

        ArrayList<CustomLinkSpec> links = extractor.addLinks(TEXT, 0x1f);
        List<String> found = new ArrayList<>();
        for (CustomLinkSpec link : links) {
            found.add(link.getType() + ":" + TEXT.substring(link.getStart(), link.getEnd()));
        }
        assertEquals(List.of("1:ann@example.com", "3:https://example.com/menu", "6:2026-12-24", "2:010-1234-5678"), found);
    }
}
