/*
 * Switch preference with its own row layout. The title shows an on or off label coloured by the
 * checked state, and the row background is picked by that state too. Clicking anywhere in the row
 * toggles the switch view, and changes to that switch are forwarded only to the listener set
 * through setOnCheckedChangeListener.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.support.senl.nt.app.R;

public class SwitchPreference extends SwitchPreferenceCompat {
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private SwitchCompat mSwitchCompat;

    public SwitchPreference(@NonNull Context context) {
        super(context);
        init();
    }

    public SwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Every constructor calls this, so each instance uses this layout, which must contain
        // R.id.title and R.id.switch_widget for binding to work.
        setLayoutResource(R.layout.settings_switch_preference_layout);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ((TextView) holder.findViewById(R.id.title)).setText(isChecked() ?
                R.string.settings_switch_on : R.string.settings_switch_off);
        ((TextView) holder.findViewById(R.id.title)).setTextColor(ResourcesCompat.getColor(getContext().getResources(),
                isChecked() ? R.color.settings_switch_on_text_color : R.color.settings_switch_off_text_color,
                getContext().getTheme()));
        // The switch view of the latest bound row is kept. postDelayed and setClickable do
        // nothing until the first bind.
        mSwitchCompat = (SwitchCompat) holder.findViewById(R.id.switch_widget);
        // The widget takes the preference's stored checked state on every bind.
        mSwitchCompat.setChecked(isChecked());
        mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The forwarded call carries the switch's new state; with no listener set, a
                // toggle only moves the switch.
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchCompat == null) {
                    // Falls back to looking up the switch inside the clicked row when none has
                    // been kept yet.
                    mSwitchCompat = v.findViewById(R.id.switch_widget);
                }
                mSwitchCompat.toggle();
            }
        });
        // The row background, like the title text and colour, reflects the state at bind time and
        // is redone on each rebind.
        holder.itemView.setBackground(ResourcesCompat.getDrawable(getContext().getResources(),
                isChecked() ? R.drawable.settings_main_switch_on_bg : R.drawable.settings_main_switch_off_bg, getContext().getTheme()));
    }

    public void postDelayed(Runnable action, int delayMilliseconds) {
        if (mSwitchCompat != null) {
            mSwitchCompat.postDelayed(action, delayMilliseconds);
        }
    }

    public void setClickable(boolean clickable) {
        if (mSwitchCompat != null) {
            mSwitchCompat.setClickable(clickable);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
