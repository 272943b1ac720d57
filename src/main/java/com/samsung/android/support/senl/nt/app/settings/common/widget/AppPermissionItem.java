/*
 * A compound view that inflates a fixed layout into itself and fills in a title, a summary and an
 * optional icon from XML attributes. When the title or summary attribute is missing, it falls back
 * to the storage-permission strings. Every constructor passes its arguments to the matching super
 * constructor and then into init.
 */
package com.samsung.android.support.senl.nt.app.settings.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.R;

public class AppPermissionItem extends FrameLayout {

    public AppPermissionItem(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public AppPermissionItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public AppPermissionItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public AppPermissionItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become children of this FrameLayout. The
        // findViewById calls below depend on this having already happened.
        layoutInflater.inflate(R.layout.app_permission_item, this, true);

        Resources.Theme theme = context.getTheme();
        // Values resolve in the usual styled-attribute order: attributes set in XML first, then
        // the style named by defStyleAttr, then defStyleRes.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.AppPermissionItemAttribute,
            defStyleAttr, defStyleRes);
        int titleResId;
        int summaryResId;
        int iconResId;
        // The TypedArray is recycled in finally, so it goes back to the pool even if a lookup
        // throws. The ids read here are plain ints and stay usable after recycling.
        try {
            titleResId = typedArray.getResourceId(R.styleable.AppPermissionItemAttribute_title_text,
                R.string.storage_permission_title);
            summaryResId = typedArray.getResourceId(R.styleable.AppPermissionItemAttribute_summary_text,
                R.string.storage_permission_message);
            // A default of 0 marks "no icon given", which the check below relies on.
            iconResId = typedArray.getResourceId(R.styleable.AppPermissionItemAttribute_permission_icon, 0);
        } finally {
            typedArray.recycle();
        }

        TextView titleView = findViewById(R.id.app_permission_title);
        titleView.setText(titleResId);

        TextView summaryView = findViewById(R.id.app_permission_summary);
        summaryView.setText(summaryResId);

        ImageView iconView = findViewById(R.id.app_permission_icon);
        // An absent attribute yields 0, and GONE then removes the icon from the layout entirely.
        // For example, an item declared without permission_icon shows only its two text lines.
        if (iconResId <= 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResId);
        }
    }
}
