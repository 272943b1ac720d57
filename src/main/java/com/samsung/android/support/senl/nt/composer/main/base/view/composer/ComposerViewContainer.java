/*
 * A RelativeLayout with two guards. It skips layout passes whose height is zero or negative and
 * logs them instead. It also keeps focus on a view tagged "SpenComposerViewTag" when clearFocus is
 * called while the container has no height but that view still does. In both cases children keep
 * their earlier layout and focus.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ComposerViewContainer extends RelativeLayout {
    private static final String TAG = Logger.createTag("ComposerViewContainer");

    public ComposerViewContainer(Context context) {
        super(context);
    }

    public ComposerViewContainer(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ComposerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComposerViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: t 100 and b 100 give height 0, so the layout pass is skipped and children keep
        // their previous positions.
        if (b - t > 0) {
            super.onLayout(changed, l, t, r, b);
        } else {
            LoggerBase.e(TAG, "onLayout# bottom - top " + b + " - " + t + ", focus: " + hasFocus());
        }
    }

    @Override
    public void clearFocus() {
        int height = getHeight();
        View focusedView = findFocus();

        // The tag is compared with equals on the constant, so a view with a null tag falls through
        // to the normal clear.
        if (focusedView != null && "SpenComposerViewTag".equals(focusedView.getTag())) {
            int spenHeight = focusedView.getHeight();
            if (height <= 0 && spenHeight > 0) {
                LoggerBase.e(TAG, "clearFocus# spenComposer focus true. " + spenHeight + ", " + height);
                // do nothing;
                return;
            }
        }
        super.clearFocus();
    }
}
