/*
 * Provides a settings row that shows a progress indicator whose visibility is set from code, over
 * a ripple background. setProgressVisibility only stores a View visibility constant.
 * onBindViewHolder applies it along with the background, so a change shows up only after the next
 * bind.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.DrawableUtils;

public class ProgressPreference extends Preference {
    private static final String TAG = "ProgressPreference";

    public ProgressPreference(Context context) {
        super(context);
        init();
    }

    public ProgressPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProgressPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setLayoutResource(R.layout.settings_progress_preference_layout);
    }

    /**
     * Holds a View visibility constant. The default 0 equals View.VISIBLE, so the progress bar
     * shows until another value is set.
     */
    private int mProgressVisibility;

    public int getProgressVisibility() {
        return mProgressVisibility;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        MainLogger.i(TAG, "onBindViewHolder");
        super.onBindViewHolder(holder);
        // The background is replaced on every bind with the drawable from
        // DrawableUtils.setRippleSelected.
        holder.itemView.setBackground(DrawableUtils.setRippleSelected(holder.itemView.getContext()));
        View progressBar = holder.itemView.findViewById(R.id.progress_bar);
        // The layout must contain a view with id progress_bar, or this throws
        // NullPointerException.
        progressBar.setVisibility(mProgressVisibility);
    }

    /**
     * No notifyChanged is called, so the caller must trigger a rebind to see the change.
     */
    public void setProgressVisibility(int progressVisibility) {
        this.mProgressVisibility = progressVisibility;
    }
}
