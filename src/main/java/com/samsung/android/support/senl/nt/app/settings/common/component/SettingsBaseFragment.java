/*
 * Base preference fragment for the settings screens. It reads the callee and an optional target
 * preference key from its arguments, and on the first resume it scrolls to that preference and
 * briefly flashes its row as if pressed. The highlight runs in two steps on the main thread: a
 * smooth scroll at once, then a simulated press 700 ms later, once the scroll has had time to
 * bring the row on screen. The view's background is the settings list colour, passed through the
 * anti-greenish filter.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;

public class SettingsBaseFragment extends PreferenceFragmentCompat {
    /**
     * Milliseconds between starting the scroll and flashing the row.
     */
    private static final int HIGHLIGHTING_DELAY = 700;
    private String mCallee;
    private String mHighlightKey;

    private void highlightPreference(final String prefKey, final PreferenceGroup.PreferencePositionCallback adapter,
                                     final RecyclerView recyclerView) {
        final Preference pressingPreference = findPreference(prefKey);
        if (pressingPreference == null) {
            return;
        }

        // Only a row that is currently laid out has a view holder; rows that are still off screen
        // give null and are not flashed.
        final RecyclerView.ViewHolder viewHolder = recyclerView
                .findViewHolderForAdapterPosition(adapter.getPreferenceAdapterPosition(pressingPreference));
        if (viewHolder == null) {
            return;
        }

        final View itemView = viewHolder.itemView;
        final Drawable background = itemView.getBackground();
        // Putting the hotspot at the row centre starts the ripple there, and pressing then
        // releasing at once plays a single press feedback.
        if (background != null) {
            final int cx = itemView.getWidth() / 2;
            final int cy = itemView.getHeight() / 2;
            background.setHotspot(cx, cy);
        }
        itemView.setPressed(true);
        itemView.setPressed(false);
    }

    public void applyHighlight(String key) {
        RecyclerView listView = getListView();
        if (listView == null || listView.getAdapter() == null || key == null) {
            return;
        }

        final PreferenceGroup.PreferencePositionCallback adapter = (PreferenceGroup.PreferencePositionCallback) listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A negative position means the key isn't in the adapter. The delayed flash is still
        // posted, but it then finds no view holder and ends without a highlight.
        final int position = adapter.getPreferenceAdapterPosition(key);
        if (position >= 0) {
            listView.smoothScrollToPosition(position);
        }

        Handler mainLooperHandler = new Handler(Looper.getMainLooper());
        mainLooperHandler.postDelayed(() -> highlightPreference(key, adapter, listView), HIGHLIGHTING_DELAY);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mHighlightKey = getArguments().getString("key_target_preference");
        }
    }

    public String getCallee() {
        // The value is read from the arguments once and cached. Without arguments the method
        // returns "callee_composer" and caches nothing; with arguments but no key it caches
        // "callee_settings".
        if (mCallee == null) {
            if (getArguments() == null) {
                return "callee_composer";
            }
            mCallee =
                    getArguments().getString("key_callee", "callee_settings");
        }
        return mCallee;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    @NonNull
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                             Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.seslSetLastRoundedCorner(false);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the key after the first resume keeps later resumes from scrolling and flashing
        // again.
        applyHighlight(mHighlightKey);
        mHighlightKey = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(
                R.color.settings_list_background_color), null));
    }
}
