/*
 * Tablet variant of ActionMenuController that reports its own tag and forces every home-as-up
 * request to false.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;

/**
 * Action menu controller for the tablet layout; never shows the home-as-up button.
 */
public class TabletActionMenuController extends ActionMenuController {

    public static final String TAG = "TabletActionMenuController";

    public TabletActionMenuController(AbsFragment fragment, PenRecyclerView pRecyclerView) {
        super(fragment, pRecyclerView);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean onlyFlag) {
        // The onlyFlag argument is ignored.
        super.setDisplayHomeAsUpEnabled(false);
    }
}
