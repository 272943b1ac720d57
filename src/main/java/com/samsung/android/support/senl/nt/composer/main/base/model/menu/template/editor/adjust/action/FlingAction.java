/*
 * Clamps fling gestures so the image keeps covering the crop rect, working from the ActionModel's
 * current rects. getFlingArea reports how far the image may move on each axis. onFling receives
 * the total fling offset so far along with the part already applied, rewinds the image rect by the
 * applied part, clamps the total, and posts only the new difference.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.action;

import android.graphics.Rect;
import android.graphics.RectF;

public class FlingAction {
    private ActionModel mActionModel;

    public FlingAction(ActionModel model) {
        this.mActionModel = model;
    }

    /**
     * Horizontally the rect spans from the right margin (zero or negative) to the left margin
     * (zero or positive), which is the range of x moves that keep the image covering the crop; an
     * image from -100 to 900 over a crop from 0 to 800 gives -100 to 100. The vertical span works
     * the same way.
     */
    public Rect getFlingArea() {
        RectF imageRect = this.mActionModel.getImageRect();
        RectF cropRect = this.mActionModel.getCropRect();

        int rightMargin = Math.round(cropRect.right - imageRect.right);
        int leftMargin = Math.round(cropRect.left - imageRect.left);
        int bottomMargin = Math.round(cropRect.bottom - imageRect.bottom);
        int topMargin = Math.round(cropRect.top - imageRect.top);

        return new Rect(rightMargin, bottomMargin, leftMargin, topMargin);
    }

    public void onFling(float flingTransX, float flingTransY, float beforeTransX, float beforeTransY) {
        RectF imageRect = this.mActionModel.getImageRect();
        RectF cropRect = this.mActionModel.getCropRect();

        // 1. fix image horizontal trans
        float right = imageRect.right - beforeTransX;
        if (right + flingTransX < cropRect.right) {
            flingTransX = cropRect.right - imageRect.right + beforeTransX;
        }
        float left = imageRect.left - beforeTransX;
        if (left + flingTransX > cropRect.left) {
            flingTransX = cropRect.left - imageRect.left + beforeTransX;
        }
        // 2. fix image vertical trans
        float bottom = imageRect.bottom - beforeTransY;
        if (bottom + flingTransY < cropRect.bottom) {
            flingTransY = cropRect.bottom - imageRect.bottom + beforeTransY;
        }

        float top = imageRect.top - beforeTransY;
        if (top + flingTransY > cropRect.top) {
            flingTransY = cropRect.top - imageRect.top + beforeTransY;
        }

        // Only the part not yet applied is posted, so repeated calls with growing totals do not
        // double-count.
        mActionModel.postTranslate(flingTransX - beforeTransX, flingTransY - beforeTransY);
    }
}
