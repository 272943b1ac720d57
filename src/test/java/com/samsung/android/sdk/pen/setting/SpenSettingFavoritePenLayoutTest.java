/*
 * Drives the favourite pens panel through two delete edits: one cancelled and one confirmed. Small
 * helpers build pen infos, find the panel's RecyclerView by walking its view tree, click a button
 * found by its string resource, and click an item's delete icon after forcing a layout so view
 * holders exist. Each click helper idles the main looper afterwards so that posted updates run
 * before the next check. The test checks that a cancelled edit reports nothing and keeps every
 * item, and that Done reports the remaining pens in their original order.
 */
package com.samsung.android.sdk.pen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.spen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Deleting favourite pens: a cancelled edit brings the list back, a finished one reports the list left. */
@RunWith(RobolectricTestRunner.class)
public class SpenSettingFavoritePenLayoutTest {
    /**
     * The name is the preload prefix plus the short name, the size level is fixed at 30, and
     * Color.colorToHSV fills the info's hsv array from the colour so both colour forms agree.
     */
    private static SpenSettingUIPenInfo pen(String name, int color) {
        SpenSettingUIPenInfo info = new SpenSettingUIPenInfo();
        info.name = "com.samsung.android.sdk.pen.pen.preload." + name;
        info.color = color;
        info.sizeLevel = 30;
        Color.colorToHSV(color, info.hsv);
        return info;
    }

    /**
     * Depth-first search that returns the first RecyclerView at or below the given view, or null
     * if there is none; a view that is not a ViewGroup ends the loop at once.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * The text is looked up from the resource so the match follows the current locale;
     * found.get(0) throws if no view shows that text.
     */
    private static void click(View panel, int textId) {
        ArrayList<View> found = new ArrayList<>();
        panel.findViewsWithText(found, panel.getContext().getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In edit mode an item's delete button takes the click. */
    private static void deleteItem(RecyclerView list, int position) {
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, and the 1000 by 1000 layout makes
        // the RecyclerView bind its view holders, so findViewHolderForAdapterPosition returns
        // non-null for visible positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelledDeleteKeepsTheFavoritesAndDoneReportsWhatIsLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpenSettingFavoritePenLayout panel = new SpenSettingFavoritePenLayout(activity, 1, 5, false);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel);
        panel.setFavoriteList(Arrays.asList(pen("FountainPen", Color.RED), pen("Marker", Color.YELLOW),
                pen("Pencil2", Color.BLUE)));
        List<List<SpenSettingUIPenInfo>> reported = new ArrayList<>();
        // Every list the panel reports is collected, so an empty collection proves nothing was
        // reported.
        panel.setOnFavoriteDataChangedListener(reported::add);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(panel);

        // The first edit removes position 1 (the yellow Marker) and is then cancelled.
        click(panel, R.string.pen_string_delete_preset);
        deleteItem(list, 1);
        click(panel, R.string.pen_string_cancel);
        assertTrue(reported.isEmpty());
        // All three favourites are still there after Cancel; the adapter is expected to hold one
        // further item beyond the favourites.
        assertEquals(3 + 1, list.getAdapter().getItemCount());

        // The second edit removes position 0 (the red FountainPen) and is confirmed with Done.
        click(panel, R.string.pen_string_delete_preset);
        deleteItem(list, 0);
        click(panel, R.string.pen_string_done);
        // The latest report is the list left after Done: yellow then blue, in the order they were
        // given.
        List<SpenSettingUIPenInfo> left = reported.get(reported.size() - 1);
        assertEquals(2, left.size());
        assertEquals(Color.YELLOW, left.get(0).color);
        assertEquals(Color.BLUE, left.get(1).color);
        // After Done the panel's mode is expected to be back at 1.
        assertEquals(1, panel.getMode());
    }
}
