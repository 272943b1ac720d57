/*
 * Supplies the colour page of the new-note style pager by inflating a fixed layout into itself,
 * with no state or behaviour beyond the base page.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;

@SuppressLint("ViewConstructor")
public class ColorStyleLayout extends StyleOfNewNotesPage {
    public ColorStyleLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void inflateLayout(Context context) {
        // Runs from the base constructor before subclass fields are set, so it must not read
        // instance fields.
        LayoutInflater.from(context).inflate(R.layout.settings_color_style_layout, this, true);
    }
}
