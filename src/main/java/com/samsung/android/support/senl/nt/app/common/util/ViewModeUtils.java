/*
 * Helps activities and views show their content: it inflates a ViewStub on demand, runs work on
 * the UI thread only while the activity is usable, and sets a RecyclerView's bottom padding
 * depending on whether the export footer is visible.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public class ViewModeUtils {
    private static final String TAG = "ViewModeUtils";

    /**
     * On the first call the stub is found and inflated. Android then replaces the stub in the
     * hierarchy, so later calls find no stub and return the view found under inflatedViewID. The
     * cast assumes that viewStubID names a ViewStub. Returns null for a null activity, or when
     * inflation throws Resources.NotFoundException, which is logged.
     */
    public static View getInflatedView(Activity activity, int viewStubID, int inflatedViewID) {
        if (activity == null) {
            return null;
        }
        View view = activity.findViewById(viewStubID);
        if (view == null) {
            return activity.findViewById(inflatedViewID);
        }
        try {
            return ((ViewStub) view).inflate();
        } catch (Resources.NotFoundException e) {
            MainLogger.e(TAG, "getInflatedView, e: " + e.getMessage());
            return null;
        }
    }

    /**
     * Works the same way, but searches only within the parent's subtree.
     */
    public static View getInflatedView(View parent, int viewStubID, int inflatedViewID) {
        if (parent == null) {
            return null;
        }
        View view = parent.findViewById(viewStubID);
        if (view == null) {
            return parent.findViewById(inflatedViewID);
        }
        try {
            return ((ViewStub) view).inflate();
        } catch (Resources.NotFoundException e) {
            MainLogger.e(TAG, "getInflatedView, e: " + e.getMessage());
            return null;
        }
    }

    /**
     * When CommonUtil.isNotAvailableActivity reports the activity unusable, the action is dropped
     * rather than queued.
     */
    public static void runOnUiThread(Activity activity, Runnable action) {
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.runOnUiThread(action);
    }

    /**
     * Does nothing if either argument is null. Only the bottom padding changes; the existing
     * start, top and end padding are passed back unchanged.
     */
    public static void updateRecyclerViewPaddingBottom(Activity activity, RecyclerView recyclerView, boolean isExportFooterVisible) {
        int paddingBottom;
        if (activity != null && recyclerView != null) {
            Resources resources = activity.getResources();
            if (isExportFooterVisible) {
                paddingBottom = resources.getDimensionPixelSize(R.dimen.noteslist_recycler_padding_bottom_with_footer);
            } else {
                paddingBottom = resources.getDimensionPixelSize(R.dimen.noteslist_recycler_padding_bottom);
            }
            recyclerView.setPadding(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), paddingBottom);
        }
    }
}
