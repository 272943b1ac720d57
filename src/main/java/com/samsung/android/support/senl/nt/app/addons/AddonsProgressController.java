/*
 * Shows and hides a progress circle laid over the whole activity window for addon copy steps.
 * showProgress builds the overlay once, adds it to the decor view, and then, like hideProgress,
 * posts an AddonsTaskRunnable to the UI thread, with code 0 for show and 1 for hide. onDestroy
 * detaches the view and drops the activity, after which show and hide do nothing.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;

class AddonsProgressController {

    private Activity mActivity;
    private LinearLayout mProgressView;

    public AddonsProgressController(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * show progress view
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showProgress() {
        // The overlay is a centered LinearLayout with the inflated circle, added to the decor view
        // only while no overlay exists.
        if (mProgressView == null && mActivity != null) {
            final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
            mProgressView = new LinearLayout(mActivity);
            mProgressView.setGravity(Gravity.CENTER);
            LayoutInflater.from(decorView.getContext()).inflate(R.layout.notes_progress_circle, mProgressView, true);
            decorView.addView(mProgressView);
        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new AddonsTaskRunnable(this, 0));
        }
    }

    /**
     * hide progress view
     */
    public void hideProgress() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new AddonsTaskRunnable(this, 1));
        }
    }


    public boolean isShowing() {
        // Reports false before the first showProgress and after onDestroy.
        return mProgressView != null && mProgressView.getVisibility() == View.VISIBLE;
    }


    public void onDestroy() {
        if (mProgressView != null) {
            // Removed only if still attached to a window; the activity reference is needed here,
            // so it is cleared last.
            if (mProgressView.isAttachedToWindow()) {
                ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
                parent.removeView(mProgressView);
            }
            mProgressView = null;
        }
        mActivity = null;
    }

    public static void runShowProgress(AddonsProgressController addonsProgressController) {
        if (addonsProgressController.mProgressView != null) {
            // Consumes every touch so views under the overlay cannot be used while it is visible.
            addonsProgressController.mProgressView.setOnTouchListener((v, event) -> true);
            addonsProgressController.mProgressView.setVisibility(View.VISIBLE);
        }
    }

    public static void runHideProgress(AddonsProgressController addonsProgressController) {
        if (addonsProgressController.mProgressView != null) {
            // INVISIBLE keeps the view attached, so the next showProgress reuses it.
            addonsProgressController.mProgressView.setVisibility(View.INVISIBLE);
        }
    }
}
