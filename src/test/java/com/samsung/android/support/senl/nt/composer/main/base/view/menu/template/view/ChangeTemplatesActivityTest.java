package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.holder.EssentialItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The template picker that the editor's option menu opens hands the chosen essential template back. */
@RunWith(RobolectricTestRunner.class)
public class ChangeTemplatesActivityTest {
    @Test
    public void chosenEssentialTemplateIsHandedBack() {
        // The extras that OptionMenuChangeTemplate puts for a page with the blank template.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeTemplatesActivity.class)
                .putExtra("template_type", 1).putExtra("template_name", "0")
                .putExtra("template_page_index", 0)
                .putExtra("template_page_width", 1080).putExtra("template_page_height", 1527);
        ChangeTemplatesActivity activity = Robolectric.buildActivity(ChangeTemplatesActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.comp_default_template_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Position 0 is the group's header; then Blank, Lined and Grid.
        EssentialItemViewHolder grid = (EssentialItemViewHolder) list.findViewHolderForAdapterPosition(3);
        grid.itemView.findViewById(R.id.comp_template_item_image).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent().getParcelableExtra("template_result");
        assertEquals(1, result.getIntExtra("template_type", 0));
        assertEquals(2, result.getIntExtra("template_essential_result", -1));
    }
}
