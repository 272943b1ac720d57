/*
 * Animates a toggle button between its floating and docked sizes. update() starts a spring scale
 * animation toward the other size. When SpringAnimator reports the end, resetView() swaps the
 * scale for real layout dimensions at scale 1. The view is held weakly, so both public methods
 * return false once it is gone.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.winset.view.floater.SpringAnimator;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.ref.WeakReference;

public class ToggleDockingAnimation {
    protected static String TAG = Logger.createTag("ToggleDockingAnimation");
    /**
     * With a damping ratio below 1 the spring overshoots and settles, giving a bounce.
     */
    private static final int DEFAULT_STIFFNESS = 400;
    private static final float DEFAULT_DAMPING_RATIO = 0.39f;
    private WeakReference<View> targetViewRef;
    private SpringAnimator scaleAnimator;

    public ToggleDockingAnimation(View targetView) {
        targetViewRef = new WeakReference<>(targetView);
        scaleAnimator = new SpringAnimator(new SpringAnimator.Contract() {
            @Override
            public void onAnimationEnd(boolean isDocked) {
                resetView(isDocked);
            }
        });
    }

    private float getDockingSize(View targetView) {
        return targetView.getResources().getDimension(R.dimen.comp_hw_floating_menu_docking_toggle_btn_size);
    }

    private float getFloatingSize(View targetView) {
        return targetView.getResources().getDimension(R.dimen.comp_hw_floating_menu_floating_toggle_btn_size);
    }

    /**
     * Ratio of target to start size, e.g. from 60 to 40 gives about 0.667.
     */
    private float getScaleFactor(float from, float to) {
        return 1 / from * to;
    }

    private void scaleDown(@NonNull View targetView) {
        float scaleFactor = getScaleFactor(getFloatingSize(targetView), getDockingSize(targetView));
        scaleAnimator.runScaleAnimation(targetView, scaleFactor, DEFAULT_STIFFNESS, DEFAULT_DAMPING_RATIO);
    }

    private void scaleUp(@NonNull View targetView) {
        float scaleFactor = getScaleFactor(getDockingSize(targetView), getFloatingSize(targetView));
        scaleAnimator.runScaleAnimation(targetView, scaleFactor, DEFAULT_STIFFNESS, DEFAULT_DAMPING_RATIO);
    }

    /**
     * Replaces the animated scale with an actual width and height for the given state and sets
     * scale back to 1, so the view is left unscaled at its final size.
     */
    public boolean resetView(boolean isDocked) {
        View targetView = targetViewRef.get();
        if (targetView == null) {
            return false;
        }
        int mFinalScaleSetTargetSize = isDocked ? (int) getDockingSize(targetView) : (int) getFloatingSize(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        params.width = params.height = mFinalScaleSetTargetSize;
        targetView.setLayoutParams(params);
        targetView.setScaleX(1.0f);
        targetView.setScaleY(1.0f);
        targetView.invalidate();
        return true;
    }

    /**
     * Not docked means growing from docking size to floating size; docked means shrinking. The
     * factor assumes the view currently has the layout size of the state it is leaving.
     */
    public boolean update(boolean isDocked) {
        View targetView = targetViewRef.get();
        if (targetView == null) {
            return false;
        }
        if (!isDocked) {
            scaleUp(targetView);
        } else {
            scaleDown(targetView);
        }
        return true;
    }
}
