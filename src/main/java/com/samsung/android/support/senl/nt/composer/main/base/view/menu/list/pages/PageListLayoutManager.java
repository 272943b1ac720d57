/*
 * Base for the page-list grid layouts. The constructor creates a CustomGridLayoutManager, attaches
 * it to the RecyclerView and keeps a copy of the current Configuration. Subclasses compare against
 * that copy in onConfigurationChanged before super replaces it, and they supply the
 * per-orientation span count and a width.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.recyclerview.widget.CustomGridLayoutManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

abstract class PageListLayoutManager {
    Activity mActivity;
    RecyclerView mRecyclerView;
    GridLayoutManager mGridLayoutManager;
    Configuration mLastConfig;

    abstract public int getSpanCount(int orientation);
    abstract public int getWidth();

    public void updateMode(int mode) {}

    public GridLayoutManager getGridLayoutManager() {
        return mGridLayoutManager;
    }

    public int getOrientation() {
        return mLastConfig.orientation;
    }

    public int getSpanCount() {
        return getSpanCount(mLastConfig.orientation);
    }

    /**
     * Counts only completely visible items; if none is fully visible both finders return
     * NO_POSITION (-1), and the check fails for any valid position.
     */
    public boolean isVisibleItemPosition(int position) {
        int lastVisibleItemPosition = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
        return lastVisibleItemPosition >= position && firstVisibleItemPosition <= position;
    }

    public void onConfigurationChanged(Configuration config) {
        // The copy keeps the baseline that subclasses diff against from changing if the caller
        // changes the passed object.
        mLastConfig = new Configuration(config);
    }

    /**
     * A size of zero or less leaves the span count unchanged, but the adapter is still told to
     * rebind every item.
     */
    public void setSpanCount(int size) {
        if (size > 0) {
            mGridLayoutManager.setSpanCount(size);
        }
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public PageListLayoutManager(Activity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
        mLastConfig = new Configuration(activity.getResources().getConfiguration());
        // The abstract getSpanCount runs here before subclass field initializers, so a subclass
        // sees its own fields at default values during this call.
        mGridLayoutManager = new CustomGridLayoutManager(activity, getSpanCount());
        mRecyclerView.setLayoutManager(mGridLayoutManager);
    }
}
