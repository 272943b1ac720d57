/*
 * Runs a spring scale animation on a view, with scaleX and scaleY driven by one shared
 * SpringForce, and reports to a Contract once both axes have stopped. runScaleAnimation cancels
 * the previous pair before creating new ones. The two fields let each end listener see whether the
 * other axis is still running.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class SpringAnimator {

    @SuppressWarnings({"ProtectedMemberInFinalClass", "PublicInnerClass"})
    public interface Contract {
        /**
         * scale animation callback
         * @param isToShrink {@code true}, if current scale should be smaller
         */
        void onAnimationEnd(boolean isToShrink);
    }

    /**
     * May be null, in which case animations run without an end callback.
     */
    private Contract contract;
    private static final String TAG = "SpringAnimator";

    public SpringAnimator(Contract contract) {
        this.contract = contract;
    }

    /**
     * Spring animation for scale
     */
    private SpringAnimation scaleXAnimator;
    private SpringAnimation scaleYAnimator;

    private void cancelSpringAnimation(SpringAnimation springAnimation) {
        if (springAnimation != null && springAnimation.isRunning()) {
            springAnimation.cancel();
        }
    }

    /**
     * finalPosition is the target scale; the callback reports a shrink when it is below 1.0, e.g.
     * 0.9 gives true and 1.0 gives false.
     */
    public void runScaleAnimation(View view, float finalPosition, float stiffness, float damping) {
        // Cancelling a running pair fires its end listeners, which ignore the canceled flag, so an
        // interrupted run still reports with its own target.
        cancelSpringAnimation(scaleXAnimator);
        cancelSpringAnimation(scaleYAnimator);

        scaleXAnimator = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        scaleYAnimator = new SpringAnimation(view, DynamicAnimation.SCALE_Y);
        SpringForce sprintForce = new SpringForce(finalPosition);
        sprintForce.setStiffness(stiffness).setDampingRatio(damping);
        scaleXAnimator.setSpring(sprintForce);
        scaleYAnimator.setSpring(sprintForce);
        scaleXAnimator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // Only the axis that stops second sees the other not running and calls back.
                if (contract != null) {
                    if (!scaleYAnimator.isRunning()) {
                        contract.onAnimationEnd(finalPosition < 1.0f);
                    }
                }
            }
        });

        scaleYAnimator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                if (contract != null) {
                    if (!scaleXAnimator.isRunning()) {
                        contract.onAnimationEnd(finalPosition < 1.0f);
                    }
                }
            }
        });

        scaleXAnimator.start();
        scaleYAnimator.start();
    }
}
