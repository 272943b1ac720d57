/*
 * Makes links in the title of a TextViewPreference respond to taps: after the superclass binds,
 * the title text is set again as spannable and given a LinkMovementMethod.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceViewHolder;

public class LinkMovementTextViewPreference extends TextViewPreference {
    public LinkMovementTextViewPreference(Context context) {
        super(context);
    }

    public LinkMovementTextViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMovementTextViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinkMovementTextViewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        // A layout without a view using android.R.id.title is skipped quietly.
        if (titleView != null) {
            // Setting the text again as SPANNABLE lets the movement method work on its spans.
            // Running after super means this acts on whatever text that bind left.
            titleView.setText(titleView.getText(), TextView.BufferType.SPANNABLE);
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
