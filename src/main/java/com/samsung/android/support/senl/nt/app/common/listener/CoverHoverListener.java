/*
 * Shows a stylus hover popup previewing the image stored at a fixed file path. Each hover-enter
 * decodes the file, sizes an image view to fit a square bound while keeping the aspect ratio, and
 * hands it to HoverCompat. Hover-exit dismisses the popup. Other tools and an empty path leave the
 * event unconsumed.
 */
package com.samsung.android.support.senl.nt.app.common.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.view.HoverCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;

public class CoverHoverListener implements View.OnHoverListener {
    /**
     * Path of the image file, decoded again on every hover-enter; an empty or null path turns the
     * popup off.
     */
    private final String mFilePath;

    public CoverHoverListener(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        if (TextUtils.isEmpty(mFilePath)) {
            return false;
        }

        // Only the first pointer's tool is checked; finger and mouse hovers return false so other
        // handlers still receive them.
        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            Drawable drawableImpl = Drawable.createFromPath(mFilePath);
            if (drawableImpl == null) {
                return false;
            }
            Bitmap drawableBitmap = ((BitmapDrawable) drawableImpl).getBitmap();
            if (drawableBitmap == null) {
                return false;
            }
            ImageUtils.resizeBitmapImage(drawableBitmap, drawableImpl.getIntrinsicWidth());
            View hoverPopupView = LayoutInflater.from(view.getContext()).inflate(R.layout.cover_hover_popup, null);
            ImageView hoverView = hoverPopupView.findViewById(R.id.cover_hover_view);
            hoverView.setImageDrawable(drawableImpl);

            int width, height;
            float maxSize = view.getResources().getDimensionPixelSize(R.dimen.noteslist_hover_image_thumbnail_max);
            float originImageWidth = drawableImpl.getMinimumWidth();
            float originImageHeight = drawableImpl.getMinimumHeight();
            // Fits the longer side to maxSize: with maxSize 300, a 600x400 image gives 300x200 and
            // a 400x800 image gives 150x300. A square image takes the else branch and gets maxSize
            // on both sides.
            if (originImageWidth > originImageHeight) {
                width = (int) maxSize;
                height = (int) (maxSize * originImageHeight / originImageWidth);
            } else {
                width = (int) (originImageWidth * maxSize / originImageHeight);
                height = (int) maxSize;
            }
            hoverView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

            HoverCompat.getInstance().setThumb(view, hoverView);
            HoverCompat.getInstance().show(view, 3);
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            HoverCompat.getInstance().dismiss(view);
        }

        // Enter and exit are consumed, as is any other stylus hover action such as a move, which
        // changes nothing.
        return true;
    }
}
