/*
 * Temporarily swaps the children of a bottom navigation item for a small progress circle, then
 * puts them back. show moves the current child views into a backup list and inflates the progress
 * layout into the item. hide removes whatever the item holds and re-adds the backed-up views.
 * mIsShowing records which of the two ran last.
 */
package com.samsung.android.support.senl.nt.app.lock.view.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;
import com.samsung.android.support.senl.nt.app.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuProgressView {

    private final NavigationBarItemView mItem;
    /**
     * Holds the item's original children between show and hide.
     */
    private final List<View> mBackupViews;

    private boolean mIsShowing = false;

    public BottomMenuProgressView(NavigationBarItemView item) {
        mItem = item;
        mBackupViews = new ArrayList<>();
    }

    /**
     * Copies every child before removing them. removeAllViews would otherwise leave nothing to
     * restore.
     */
    private void backupChildViews() {
        mBackupViews.clear();
        for (int i = 0; i < mItem.getChildCount(); i++) {
            mBackupViews.add(mItem.getChildAt(i));
        }
        mItem.removeAllViews();
    }

    private void restoreChildViews() {
        // Clears the progress circle first, so only the backed-up views remain.
        mItem.removeAllViews();
        if (!mBackupViews.isEmpty()) {
            for (View view : mBackupViews) {
                mItem.addView(view);
            }
        }
    }

    public void hide() {
        restoreChildViews();
        mIsShowing = false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * show must be followed by hide before it is called again. A second call would back up the
     * children present then, which is the progress circle.
     */
    public void show(Context context) {
        backupChildViews();
        LayoutInflater.from(context).inflate(R.layout.notes_progress_circle_small, mItem, true);
        mIsShowing = true;
    }
}
