package com.samsung.android.support.senl.cm.base.framework.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsHoverCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.HoverCompatImplFactory;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.BasePenRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The vendor platform on this stock host: a framework sem member is absent, so the program takes
 * the stock path; a SESL member of androidx is present and does its work.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPlatformTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void hoverPopupFallsBackWithoutSemMembers() {
        View view = new View(mContext);
        // The program's own pick on a host with no vendor platform version: the plain hover.
        HoverCompat.getInstance().setHoverPopup(view, HoverCompat.TYPE_WIDGET_DEFAULT, "Tip", null);
        assertNull(HoverCompat.getInstance().getHoverPopup(view));

        // The vendor implementation, as a vendor device gets it, meets the absent View members,
        // logs them and carries on.
        AbsHoverCompatImplFactory.IHoverCompatImpl semHover = new HoverCompatImplFactory().create(2);
        semHover.setText(view, "Tip");
        semHover.show(view, HoverCompat.TYPE_WIDGET_DEFAULT);
        semHover.dismiss(view);
    }

    @Test
    public void penSelectionSwitchesOffThroughSeslMember() {
        BasePenRecyclerView list = new BasePenRecyclerView(mContext);
        assertTrue(list.isPenMultiSelectionEnabled());
        list.seslSetPenSelectionEnabled(false);
        assertFalse(list.isPenMultiSelectionEnabled());
    }
}
