package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.samsung.android.support.senl.nt.composer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The tag editor opens with a note's tags, takes a typed one and hands the selection back. */
@RunWith(RobolectricTestRunner.class)
public class TagEditorActivityTest {
    @Test
    public void typedTagIsSavedWithTheNotesTags() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagEditorActivity.class)
                .putStringArrayListExtra("selected_tags", new ArrayList<>(Arrays.asList("Work", "Trip")));
        TagEditorActivity activity = Robolectric.buildActivity(TagEditorActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.editor_input)).setText("Home");
        activity.findViewById(R.id.btn_save).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("Work", "Trip", "Home"),
                shadow.getResultIntent().getStringArrayListExtra("result_selected_tags"));
        assertTrue(activity.isFinishing());
    }
}
