/*
 * Switch preference screen whose widget area shows the switch, a progress spinner, or nothing, as
 * chosen through setWidgetState. On each bind it finds the two widget frames, adds one hidden
 * progress bar to any frame that lacks one, and shows or hides the switch and spinner to match the
 * state. The summary can carry a second line in its own colour, set through setSecondarySummary.
 * setChecked and setWidgetState recolour the primary summary, and setWidgetState also disables the
 * preference while the spinner shows and asks for a rebind.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeslSwitchPreferenceScreen;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;

public class SyncSwitchPreferenceScreen extends SeslSwitchPreferenceScreen {

    /**
     * Values for mWidgetState. None is a new instance's default, so neither switch nor spinner
     * shows until a state is set.
     */
    @IntDef({WidgetState.None, WidgetState.Progress, WidgetState.Switch})
    public @interface WidgetState {
        int None = 0;
        int Progress = 1;
        int Switch = 2;
    }

    /**
     * Index 0 holds the view under android.R.id.widget_frame and index 1 the view under
     * R.id.widget_frame; all three arrays are rebuilt on every bind.
     */
    private View[] mSwitchWidget;
    private ViewGroup[] mWidgetFrame;
    private SeslProgressBar[] mProgressBar;

    @WidgetState
    private int mWidgetState;

    /**
     * Colour applied only to the secondary summary text.
     */
    @ColorInt
    private int mSecondarySummaryColor;
    private String mSecondarySummary;

    public SyncSwitchPreferenceScreen(Context context) {
        super(context);
    }

    public SyncSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SyncSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Both bind overloads refresh the widgets the same way; only the single-argument one
        // rewrites the summary.
        initWidgetInfo(holder);
        setWidgetVisibility();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        initWidgetInfo(holder);
        setWidgetVisibility();

        TextView summaryTextView = (TextView) holder.findViewById(android.R.id.summary);
        if (summaryTextView != null) {
            // For example, summary "Synced" plus "\n" makes a 7-character first line, so the
            // secondary text "Paused" is coloured from index 7 to 13. With an empty primary
            // summary the span starts at 0 and covers the whole text.
            if (TextUtils.isEmpty(mSecondarySummary)) {
                summaryTextView.setText(getSummary());
            } else {
                // the secondary summary starts on its own line after the primary summary
                String summaryLine = TextUtils.isEmpty(getSummary()) ? "" : getSummary() + System.lineSeparator();
                String fullText = summaryLine + mSecondarySummary;
                SpannableString spannable = new SpannableString(fullText);
                ForegroundColorSpan secondaryColor = new ForegroundColorSpan(mSecondarySummaryColor);
                spannable.setSpan(secondaryColor,
                        summaryLine.length(), summaryLine.length() + mSecondarySummary.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                summaryTextView.setText(spannable, TextView.BufferType.SPANNABLE);
            }
        }
    }

    private void initWidgetInfo(PreferenceViewHolder holder) {
        // Views are looked up from the holder being bound, since rows may be recycled.
        mWidgetFrame = new ViewGroup[2];
        mWidgetFrame[0] = (ViewGroup) holder.findViewById(android.R.id.widget_frame);
        mWidgetFrame[1] = (ViewGroup) holder.findViewById(R.id.widget_frame);
        mSwitchWidget = new View[2];
        // Takes the first child of each frame as the switch. Progress bars are appended after
        // it, so that child is never the spinner.
        mSwitchWidget[0] = mWidgetFrame[0].getChildAt(0);
        mSwitchWidget[1] = mWidgetFrame[1].getChildAt(0);

        {
            // One pixel size serves as both the width and the height of each spinner.
            int sizeDp = getContext().getResources().getDimensionPixelSize(R.dimen.settings_sync_switch_preference_screen_progress_size);
            mProgressBar = new SeslProgressBar[2];

            // Checking by id before adding means a recycled row keeps its single spinner instead
            // of gaining another on each bind.
            if (mWidgetFrame[0].findViewById(R.id.sync_switch_preference_progress) == null) {
                mProgressBar[0] = new SeslProgressBar(getContext());
                mProgressBar[0].setId(R.id.sync_switch_preference_progress);
                mWidgetFrame[0].addView(mProgressBar[0], sizeDp, sizeDp);
                mProgressBar[0].setVisibility(View.GONE);
            } else {
                mProgressBar[0] = (SeslProgressBar) mWidgetFrame[0].findViewById(R.id.sync_switch_preference_progress);
            }

            if (mWidgetFrame[1].findViewById(R.id.sync_switch_preference_progress) == null) {
                mProgressBar[1] = new SeslProgressBar(getContext());
                mProgressBar[1].setId(R.id.sync_switch_preference_progress);
                mWidgetFrame[1].addView(mProgressBar[1], sizeDp, sizeDp);
                mProgressBar[1].setVisibility(View.GONE);
            } else {
                mProgressBar[1] = (SeslProgressBar) mWidgetFrame[1].findViewById(R.id.sync_switch_preference_progress);
            }
        }
    }

    private void setWidgetVisibility() {
        // Nothing is updated before the first bind.
        if (mSwitchWidget == null || mProgressBar == null) {
            return;
        }

        // Switch shows only the switches, Progress shows only the spinners, and None or any other
        // value hides both.
        if (mWidgetState == WidgetState.Switch) {
            mSwitchWidget[0].setVisibility(View.VISIBLE);
            mSwitchWidget[1].setVisibility(View.VISIBLE);
            mProgressBar[0].setVisibility(View.GONE);
            mProgressBar[1].setVisibility(View.GONE);
        } else if (mWidgetState == WidgetState.Progress) {
            mSwitchWidget[0].setVisibility(View.GONE);
            mSwitchWidget[1].setVisibility(View.GONE);
            mProgressBar[0].setVisibility(View.VISIBLE);
            mProgressBar[1].setVisibility(View.VISIBLE);
        } else {
            mSwitchWidget[0].setVisibility(View.GONE);
            mSwitchWidget[1].setVisibility(View.GONE);
            mProgressBar[0].setVisibility(View.GONE);
            mProgressBar[1].setVisibility(View.GONE);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The summary colour follows the new checked state and is set before super.setChecked.
        this.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(this.getContext(), checked));
        super.setChecked(checked);
    }

    public void setSecondarySummary(String secondarySummary, boolean on) {
        // Nothing is redrawn here; the new text appears on the next bind, for example after
        // setWidgetState calls notifyChanged. The on flag only picks the colour.
        mSecondarySummary = secondarySummary;
        mSecondarySummaryColor = SettingsMenuUtils.getSummaryColor(this.getContext(), on);
    }

    public void setWidgetState(@WidgetState int state) {
        mWidgetState = state;
        // Outside the Switch state the summary takes the off colour, whatever the checked value
        // is.
        if (state != WidgetState.Switch) {
            this.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(this.getContext(), false));
        } else {
            this.seslSetSummaryColor(SettingsMenuUtils.getSummaryColor(this.getContext(), isChecked()));
        }
        // The preference is disabled only in Progress, and notifyChanged then rebinds the row so
        // that setWidgetVisibility applies the new state.
        this.setEnabled(state != WidgetState.Progress);
        this.notifyChanged();
    }
}
