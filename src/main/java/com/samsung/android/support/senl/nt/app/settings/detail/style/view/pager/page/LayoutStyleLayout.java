/*
 * Supplies the layout page of the new-note style pager and shows or hides its page-settings
 * container according to the stored preferred note style. The container is visible when the
 * "Settings" store holds 1 for that key or holds nothing. Visibility is set once right after
 * inflation, then again on each change of that preference while the view is attached to a window.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;

@SuppressLint("ViewConstructor")
public class LayoutStyleLayout extends StyleOfNewNotesPage {
    /**
     * Kept in a field so the listener registered on attach is the same instance unregistered on
     * detach.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            if ("settings_preferred_note_style".equals(key)) {
                refreshLayout(LayoutStyleLayout.this);
            }
        }
    };

    public LayoutStyleLayout(@NonNull final Context context) {
        super(context);
    }

    private static void refreshLayout(final LayoutStyleLayout pageLayoutStyleLayout) {
        pageLayoutStyleLayout.updateLayout();
    }

    private boolean isSupportPageSettings() {
        // A missing key reads as 1, so the container shows until another style is stored; a stored
        // 2 hides it.
        return 1 == SharedPreferencesCompat.getInstance("Settings").getInt("settings_preferred_note_style", 1);
    }

    private void updateLayout() {
        final View pageSettingLayout = findViewById(R.id.page_settings_container);
        // When the layout has no such view, visibility is left alone.
        if (pageSettingLayout == null) {
            return;
        }

        pageSettingLayout.setVisibility(isSupportPageSettings() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void inflateLayout(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.settings_layout_style_layout, this, true);
        // Runs during construction, so the first visibility is set before the preference listener
        // is registered on attach.
        updateLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferencesCompat.getInstance("Settings").registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SharedPreferencesCompat.getInstance("Settings").unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }
}
