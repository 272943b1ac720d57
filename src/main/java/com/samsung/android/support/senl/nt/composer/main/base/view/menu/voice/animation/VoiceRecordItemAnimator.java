/*
 * RecyclerView item animator whose removals shrink the item to 95% while fading it to transparent
 * over 400 ms along a custom curve. All other animations come from DefaultItemAnimator. When the
 * removal ends, the view is reset to full alpha and scale before removal is reported finished, so
 * a reused holder does not come back faded or shrunk.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class VoiceRecordItemAnimator extends DefaultItemAnimator {
    private static final String TAG = "VoiceRecordItemAnimator";

    /**
     * Cubic Bezier easing with control points (0.4, 0.6) and (0, 1).
     */
    private PathInterpolator mCustomInterpolator = new PathInterpolator(0.4f, 0.6f, 0f, 1f);
    private static final float SCALE_OUT_VALUE = 0.95f;
    private static final int BASE_DURATION = 400;

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        LoggerBase.d(TAG, "animateRemove");

        // Any running view animation is cleared before the property animation starts.
        holder.itemView.clearAnimation();
        holder.itemView.animate()
                .scaleX(SCALE_OUT_VALUE)
                .scaleY(SCALE_OUT_VALUE)
                .alpha(0.f)
                .setDuration(BASE_DURATION)
                .setInterpolator(mCustomInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.removeListener(this);
                        // Alpha and scale are restored before dispatchRemoveFinished, since the
                        // holder may be rebound to another item afterwards.
                        holder.itemView.setAlpha(1.f);
                        holder.itemView.setScaleX(1.f);
                        holder.itemView.setScaleY(1.f);
                        dispatchRemoveFinished(holder);
                    }
                })
                .start();

        // The animation has already started here, so false tells RecyclerView that no later
        // runPendingAnimations call is needed for this removal.
        return false;
    }
}
