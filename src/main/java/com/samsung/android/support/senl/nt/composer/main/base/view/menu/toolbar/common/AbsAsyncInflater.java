/*
 * Inflates a layout off the main thread through AsyncLayoutInflater and holds Runnables until the
 * view exists. When inflation finishes, the callback marks the inflater as inflated and attaches
 * the view to the given parent, if there is one. It then hands the view to the subclass's
 * onInflated, runs the queued actions in the order they were added, and empties the queue. release
 * drops queued actions that have not run yet.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsAsyncInflater {
    private final AsyncLayoutInflater mAsyncLayoutInflater;
    private final ArrayList<Runnable> mPendingActionList;
    private AtomicBoolean mIsInflated;

    public AbsAsyncInflater(final Context context) {
        mAsyncLayoutInflater = new AsyncLayoutInflater(context);
        mPendingActionList = new ArrayList<>();
        mIsInflated = new AtomicBoolean(false);
    }

    private void consumeAllPendingAction() {
        for (Runnable runnable : mPendingActionList) {
            runnable.run();
        }
        mPendingActionList.clear();
    }

    public void addPendingActionAfterInflate(Runnable runnable) {
        mPendingActionList.add(runnable);
    }

    public void asyncInflate(@LayoutRes int resId, @Nullable final ViewGroup root) {
        mAsyncLayoutInflater.inflate(resId, root, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull final View view, final int resid, @Nullable final ViewGroup parent) {
                // The flag is set before onInflated and the queued actions run, so code inside
                // them already sees isInflated as true.
                mIsInflated.set(true);
                if (parent != null) {
                    parent.addView(view);
                }
                onInflated(view);
                // Runs after onInflated, so queued actions can rely on anything the subclass set
                // up from the view.
                consumeAllPendingAction();
            }
        });
    }

    public void release() {
        mPendingActionList.clear();
    }

    public boolean isInflated() {
        return mIsInflated.get();
    }

    public abstract void onInflated(View view);
}
