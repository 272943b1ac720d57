package com.samsung.android.support.senl.nt.app.main.common.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationBarItemView;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

/**
 * Single process-wide instance tracking whether a navigation item has been replaced by a progress
 * circle.
 */
public class BottomProgressCircleManager {

    private static final String TAG = "BottomProgressCircleManager";

    private static BottomProgressCircleManager mInstance;

    private boolean isProgressOn = false;

    private View mItemView;

    private View mProgressView;

    public static BottomProgressCircleManager getInstance() {
        if (mInstance == null) {
            mInstance = new BottomProgressCircleManager();
        }
        return mInstance;
    }
    /**
     * Clears the flag and puts the navigation item replaced by show back in place.
     */
    public void dismiss() {
        if (!isProgressOn) {
            return;
        }

        MainLogger.i(TAG, "dismiss");
        // A navigation view that rebuilt its items since show no longer holds the circle.
        if (mProgressView != null && mProgressView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mProgressView.getParent();
            int index = parent.indexOfChild(mProgressView);
            parent.removeViewAt(index);
            parent.addView(mItemView, index);
        }
        mProgressView = null;
        mItemView = null;
        isProgressOn = false;
    }

    /**
     * Checks whether a progress bar is shown or not
     * @return isProgressOn
     */
    public boolean isProgressOn() {
        return isProgressOn;
    }

    /**
     * Shows a progress bar to the bottom navigation item
     * @param navBottomItemView Bottom navigation view item
     * @return false if the item view is null, otherwise true
     */
    @SuppressLint("RestrictedApi")
    public boolean show(NavigationBarItemView navBottomItemView) {
        if (navBottomItemView == null) {
            return false;
        }
        // The item position is used as the child index, so the parent must hold item views in
        // position order. The item is replaced, not overlaid.
        int progressIdx = navBottomItemView.getItemPosition();
        ViewGroup parent = (ViewGroup) navBottomItemView.getParent();
        parent.removeViewAt(progressIdx);
        parent.addView(View.inflate(parent.getContext(), R.layout.notes_progress_circle_small, null), progressIdx);
        mItemView = navBottomItemView;
        mProgressView = parent.getChildAt(progressIdx);
        isProgressOn = true;
        return true;
    }
}
