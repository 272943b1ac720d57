/*
 * Declares what the adjust presenter needs from its image view: matrix, bitmap and opacity
 * updates, the current drawable, release, and frame-synced posting.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public interface IAdjustContract {

    interface IView {

        void setImageMatrix(Matrix imageMatrix);

        void release();

        void setImageBitmap(Bitmap image);

        Drawable getDrawable();

        void setOpacity(int opacity);

        void postOnAnimation(Runnable runnable);
    }
}
