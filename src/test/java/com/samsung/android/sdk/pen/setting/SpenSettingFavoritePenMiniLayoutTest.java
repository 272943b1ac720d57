/*
 * Checks the mini favourite pens list: choosing an item reports its pen and selects it, and delete
 * icons stay visible when the orientation changes in edit mode. Each test builds the layout in a
 * set-up activity, gives it two favourites and idles the main looper so the list is populated. The
 * RecyclerView is measured and laid out by hand before items are read, so that view holders exist.
 * The first test adds a third pen through addFavorite and clicks that item. The second sets mode
 * 2, then changes the layout orientation, and looks at the first item's delete icon.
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

/** The mini favourite pens list shows the favourites, choosing one reports its pen, and editing survives a turn. */
@RunWith(RobolectricTestRunner.class)
public class SpenSettingFavoritePenMiniLayoutTest {
    /**
     * The name is the preload prefix plus the short name, the size level is fixed at 30, and the
     * hsv array is filled from the colour.
     */
    private static SpenSettingUIPenInfo pen(String name, int color) {
        SpenSettingUIPenInfo info = new SpenSettingUIPenInfo();
        info.name = "com.samsung.android.sdk.pen.pen.preload." + name;
        info.color = color;
        info.sizeLevel = 30;
        Color.colorToHSV(color, info.hsv);
        return info;
    }

    @Test
    public void choosingAFavoriteReportsItsPen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpenSettingFavoritePenMiniLayout layout = new SpenSettingFavoritePenMiniLayout(activity, 1, 5);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout);
        layout.setFavoriteList(Arrays.asList(pen("FountainPen", Color.RED), pen("Marker", Color.YELLOW)));
        // addFavorite must return true, and the blue Pencil2 becomes the third favourite at
        // position 2.
        assertTrue(layout.addFavorite(pen("Pencil2", Color.BLUE)));
        List<SpenSettingUIPenInfo> chosen = new ArrayList<>();
        // Each pen the layout reports on an item click is collected, so the count shows how many
        // reports one click caused.
        layout.setOnViewItemClickListener(chosen::add);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) layout.getFavoriteContainer();
        // Three favourites, and the adapter is expected to hold one further item beyond them.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        // An UNSPECIFIED measure and a 1000 by 1000 layout make the RecyclerView bind holders, so
        // the lookup by position finds position 2.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        // One click must cause exactly one report, and it must carry the added pen's name and
        // colour.
        assertEquals(1, chosen.size());
        assertEquals("com.samsung.android.sdk.pen.pen.preload.Pencil2", chosen.get(0).name);
        assertEquals(Color.BLUE, chosen.get(0).color);
        // The clicked position becomes the selected item.
        assertEquals(2, layout.getSelectedItem());
    }

    @Test
    public void editModeStaysWhenTheToolbarTurns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpenSettingFavoritePenMiniLayout layout = new SpenSettingFavoritePenMiniLayout(activity, 1, 5);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout);
        layout.setFavoriteList(Arrays.asList(pen("FountainPen", Color.RED), pen("Marker", Color.YELLOW)));
        // Mode 2 is set before the orientation change, so the check below shows that the mode
        // survives the relayout.
        layout.setMode(2);
        layout.setLayoutOrientation(0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) layout.getFavoriteContainer();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // After the turn the first item's delete icon is expected to be visible.
        assertEquals(View.VISIBLE,
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_icon).getVisibility());
    }
}
