/*
 * Starts an AppCompatActivity under Robolectric and checks three things. A library layout must
 * inflate with a known view id, the program's app_name string must read "Notes", and
 * ResourceUtils.convertDpToPixel must scale dp by the display density. Inflation or the string
 * lookup fails if the compiled resources and manifest are not on the test's classpath.
 */
package com.samsung.android.app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The aapt-built resources and manifest reach Robolectric, and first-commit code runs on them. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void appCompatActivityInflatesCompiledLayoutAndRunsProgramCode() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = activity.getLayoutInflater().inflate(androidx.appcompat.R.layout.abc_screen_simple, null);
        assertNotNull(view.findViewById(androidx.appcompat.R.id.action_bar_activity_content));
        assertEquals("Notes", activity.getString(com.samsung.android.app.notesforifpd.R.string.app_name));
        float density = activity.getResources().getDisplayMetrics().density;
        // For example, at density 2.0 10 dp must become 20 px; the 0.001 tolerance absorbs float
        // rounding.
        assertEquals(10 * density, ResourceUtils.convertDpToPixel(activity, 10), 0.001f);
    }
}
