/*
 * Shows the starting animation in the bottom corner of the container's main layout, on the side
 * the pen position model reports. It reads no display values and plays with no start delay.
 * Listener handling and playback come from the base class.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import kotlin.collections.unsigned.ExceptionLogger;

public class StartingPenDetachAnimation extends AbsStartingAnimation {
    private static final String TAG = SOLogger.createTag("StartingPenDetachAnimation");
    @Override
    public void initSystemValues() {
    }

    @Override
    public void initPosition() {
        // A view can have only one parent, so it leaves any previous parent before being added to
        // main_layout. A failed removal is logged, and the add still runs.
        if (mAnimationView.getParent() != null) {
            try {
                ((ViewGroup) mAnimationView.getParent()).removeView(mAnimationView);
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("initPosition# animationView is already removed, "), TAG);
            }
        }
        ((ViewGroup) mContainer.findViewById(R.id.main_layout)).addView(mAnimationView);

        int width = (int) mContext.getResources().getDimension(R.dimen.screenoff_pen_detach_animation_width);
        int height = (int) mContext.getResources().getDimension(R.dimen.screenoff_pen_detach_animation_height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAnimationView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // A LEFT pen position aligns the view to the parent's start edge. Any other value aligns
        // it to the end edge.
        layoutParams.addRule(PenInfoModel.getPenPositionType() == PenInfoModel.PEN_POSITION_TYPE.LEFT ?
                RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAnimationView.setLayoutParams(layoutParams);
    }

    @Override
    public int getStartOffset() {
        return 0;
    }
}
