/*
 * A square frame layout that holds an image view from the handler preview layout and shows a given
 * bitmap in it, clipped to the view's outline.
 */
package com.samsung.android.support.senl.docscan.rectify.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.docscan.R;

public class RectifyHandlerPreview extends FrameLayout {
    public RectifyHandlerPreview(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RectifyHandlerPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectifyHandlerPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RectifyHandlerPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, attaching the inflated views as children so findViewById can
     * find the preview.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rectify_handler_preview, this, true);
    }

    /**
     * Looks the view up on each call, so it needs the inflated layout to contain that id.
     */
    public void setHandlerPreview(Bitmap bitmap) {
        ImageView imageView = findViewById(R.id.handler_preview);
        imageView.setClipToOutline(true);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void setLayoutParams(@NonNull ViewGroup.LayoutParams params) {

        // Overwrites the caller's params object, so any width or height set there is replaced by
        // the select size, truncated to whole pixels.
        params.width = params.height = (int) getResources().getDimension(R.dimen.rectify_handler_select_size);
        super.setLayoutParams(params);
    }
}
