/*
 * Provides a single-choice settings row with a radio button and an optional divider. init reads
 * allowCustomDivider from the Preference styleable once to decide whether the divider shows.
 * setChecked stores the checked state and pushes it to the bound button. onBindViewHolder fetches
 * the button and divider from the row and applies both stored values, so state set before binding
 * still appears. Only this row's state is held; nothing here unchecks other rows.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public class RadioButtonPreference extends Preference {
    private static final String TAG = "RadioButtonPreference";

    private boolean mChecked;
    /**
     * The divider flag is set only in init, so it stays fixed for the lifetime of the preference.
     */
    private boolean mIsDividerVisible;
    private View mDivider;
    private RadioButton mRadioButton;

    public RadioButtonPreference(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setLayoutResource(R.layout.settings_radio_button);
        Resources.Theme theme = context.getTheme();
        // attrs is null from the one-argument constructor, so values come from the style defaults
        // only. The finally block recycles the TypedArray even if reading throws.
        TypedArray preferenceA = theme.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, defStyleRes);
        try {
            // Defaults to false, so the divider stays hidden unless the attribute is set.
            mIsDividerVisible = preferenceA.getBoolean(R.styleable.Preference_allowCustomDivider, false);
        } finally {
            preferenceA.recycle();
        }
    }

    private void updateDivider() {
        if (null != mDivider) {
            // GONE rather than INVISIBLE, so a hidden divider takes no space.
            mDivider.setVisibility(mIsDividerVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateRadioButton() {
        if (null != mRadioButton) {
            mRadioButton.setChecked(mChecked);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        MainLogger.i(TAG, "onBindViewHolder");
        super.onBindViewHolder(holder);
        // The view with android.R.id.title is cast to RadioButton, so the layout's title must be a
        // RadioButton that also shows the title text.
        mRadioButton = (RadioButton)holder.itemView.findViewById(android.R.id.title);
        mDivider = holder.itemView.findViewById(R.id.divider);
        updateRadioButton();
        updateDivider();
    }

    public void setChecked(boolean checked) {
        // An unchanged value returns early and skips the view update.
        if (mChecked != checked) {
            mChecked = checked;
            updateRadioButton();
        }
    }
}
