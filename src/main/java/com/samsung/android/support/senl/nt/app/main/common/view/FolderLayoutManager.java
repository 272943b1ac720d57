/*
 * A LinearLayoutManager whose only change is that an exception thrown while laying out children is
 * logged and swallowed instead of reaching the RecyclerView. The constructors pass their arguments
 * straight to the superclass.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public class FolderLayoutManager extends LinearLayoutManager {
    private static final String TAG = "FolderLayoutManager";

    public FolderLayoutManager(Context context) {
        super(context);
    }

    public FolderLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FolderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // After a caught exception the pass ends wherever super stopped; nothing here retries
            // it.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            MainLogger.e(TAG, e.toString());
        }
    }
}
