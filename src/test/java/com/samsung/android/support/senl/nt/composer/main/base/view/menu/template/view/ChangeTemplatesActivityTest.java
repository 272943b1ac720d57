/*
 * Runs the change-template flow under Robolectric: the editor's menu item starts an activity for a
 * result, and that intent is rebuilt as a real ChangeTemplatesActivity. The Grid item is tapped
 * there, then the picker's result code and intent are handed back by hand through the editor's
 * onActivityResult, because the two activities are built separately. The editor field is set by
 * the test and closed after it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder.EssentialItemViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The editor's change-template menu opens the template picker; the template chosen there is the note page's. */
@RunWith(RobolectricTestRunner.class)
public class ChangeTemplatesActivityTest {
    private OpenEditor editor;

    @After
    public void close() {
        editor.close();
    }

    @Test
    public void chosenEssentialTemplateIsAppliedToThePage() {
        editor = new OpenEditor();
        // A new note's first page reads template type 0 here, and the same page must read 2 once
        // the Grid result is applied, so the test checks a change and not just a value.
        assertEquals(0, editor.composer.getComposerModel().getDoc().getPage(0).getTemplateType());
        assertTrue(shadowOf(editor.controller.get()).clickMenuItem(R.id.action_change_template));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(editor.controller.get()).getNextStartedActivityForResult();
        assertEquals(ChangeTemplatesActivity.class.getName(), started.intent.getComponent().getClassName());

        ChangeTemplatesActivity picker = Robolectric.buildActivity(ChangeTemplatesActivity.class, started.intent).setup().get();
        idle();
        RecyclerView list = picker.findViewById(R.id.comp_default_template_recycler_view);
        // Measures the list and lays it out at 1080 by 2000 so its view holders exist; without
        // layout, findViewHolderForAdapterPosition returns null and the cast below fails.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Position 0 is the group's header; then Blank, Lined and Grid.
        EssentialItemViewHolder grid = (EssentialItemViewHolder) list.findViewHolderForAdapterPosition(3);
        grid.itemView.findViewById(R.id.comp_template_item_image).performClick();
        ShadowActivity result = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // Uses the request code the editor started the picker with, so the editor matches this
        // result to its change-template request.
        editor.controller.get().onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
        idle();
        assertEquals(2, editor.composer.getComposerModel().getDoc().getPage(0).getTemplateType());
    }
}
