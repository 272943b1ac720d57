/*
 * Turns a drag into image translations that never uncover the crop rect. onActionDown records the
 * touch point and resets the applied offset. Each onActionMove takes the full drag since the down
 * touch, clamps it against the image edges as they were at the down touch, posts only the change
 * from the last move, and remembers the clamped total.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.action;

import android.graphics.RectF;

public class PanningAction {
    private ActionModel mActionModel;

    // translation already applied since the last action down
    private float mBeforeDeltaX;
    private float mBeforeDeltaY;

    /**
     * Touch point of the last action down; each drag offset is measured from it.
     */
    private float mDownTouchX;
    private float mDownTouchY;

    public PanningAction(ActionModel model) {
        this.mActionModel = model;
    }

    /**
     * The image rect already includes mBeforeDeltaX, so subtracting it gives the edge as it was at
     * the down touch. For example, with crop.left 0, the image left at -50 and a drag of +80, the
     * left edge would reach 30, so the drag clamps to 50.
     */
    private float getFixedDragTransX(float dragTransX) {
        RectF cropRect = this.mActionModel.getCropRect();
        RectF imageRect = this.mActionModel.getImageRect();

        // keep the image covering the crop rect horizontally
        float right = imageRect.right - this.mBeforeDeltaX;
        if (right + dragTransX < cropRect.right) {
            dragTransX = cropRect.right - imageRect.right + this.mBeforeDeltaX;
        }

        float left = imageRect.left - this.mBeforeDeltaX;
        if (left + dragTransX > cropRect.left) {
            dragTransX = cropRect.left - imageRect.left + this.mBeforeDeltaX;
        }

        return dragTransX;
    }

    /**
     * Same clamp as the horizontal one, applied to the bottom and then the top edge.
     */
    private float getFixedDragTransY(float dragTransY) {
        RectF cropRect = this.mActionModel.getCropRect();
        RectF imageRect = this.mActionModel.getImageRect();

        float bottom = imageRect.bottom - this.mBeforeDeltaY;
        if (bottom + dragTransY < cropRect.bottom) {
            dragTransY = cropRect.bottom - imageRect.bottom + this.mBeforeDeltaY;
        }

        float top = imageRect.top - this.mBeforeDeltaY;
        if (top + dragTransY > cropRect.top) {
            dragTransY = cropRect.top - imageRect.top + this.mBeforeDeltaY;
        }

        return dragTransY;
    }

    /**
     * Must be called before any move, since the drag offset and the already-applied offset both
     * start from here.
     */
    public void onActionDown(float touchX, float touchY) {
        this.mDownTouchX = touchX;
        this.mDownTouchY = touchY;
        this.mBeforeDeltaX = 0f;
        this.mBeforeDeltaY = 0f;
    }

    public void onActionMove(float touchX, float touchY) {
        float fixedDragTransX = this.getFixedDragTransX(touchX - this.mDownTouchX);
        float fixedDragTransY = this.getFixedDragTransY(touchY - this.mDownTouchY);
        // Continuing the example, a next drag of +100 clamps again to 50, so zero is posted and
        // the image stays aligned with the crop's left edge.
        this.mActionModel.postTranslate(fixedDragTransX - this.mBeforeDeltaX, fixedDragTransY - this.mBeforeDeltaY);
        this.mBeforeDeltaX = fixedDragTransX;
        this.mBeforeDeltaY = fixedDragTransY;
    }
}
