/*
 * A frame layout that inflates the handler view layout into itself on construction and forces its
 * size to a square of the handler select dimension.
 */
package com.samsung.android.support.senl.docscan.rectify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.docscan.R;

public class RectifyHandlerView extends FrameLayout {
    public RectifyHandlerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RectifyHandlerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectifyHandlerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RectifyHandlerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rectify_handler_view, this, true);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Mutates the passed params, so the caller's width and height are replaced by the
        // dimension truncated to whole pixels.
        params.width = params.height = (int) getResources().getDimension(R.dimen.rectify_handler_select_size);
        super.setLayoutParams(params);
    }
}
