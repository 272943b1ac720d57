/*
 * Compound settings row that inflates a title, an optional summary line and a radio button into
 * this FrameLayout, and exposes a setter for each. The summary starts hidden and is shown only
 * when a non-empty summary is set. The radio button's visibility follows a flag that is applied at
 * once and again when the view is attached to a window.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;

public class SettingsRadioButtonWithSummary extends FrameLayout {
    private TextView mTitle;
    private TextView mSummary;
    private RadioButton mRadioButton;
    /**
     * Remembers the requested radio button visibility so onAttachedToWindow can apply it again;
     * defaults to shown.
     */
    private boolean mIsButtonEnabled = true;

    public SettingsRadioButtonWithSummary(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SettingsRadioButtonWithSummary(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsRadioButtonWithSummary(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SettingsRadioButtonWithSummary(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by every constructor. Inflating with attachToRoot true makes the layout's views
     * children of this row, so the findViewById lookups below must come after it.
     */
    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.settings_radio_button_with_summary, this, true);
        mTitle = findViewById(android.R.id.title);
        mSummary = findViewById(android.R.id.summary);
        mRadioButton = findViewById(R.id.checkbox);

        // Stays hidden until a setSummary call supplies a positive resource id or non-empty text.
        mSummary.setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRadioButton.setVisibility(mIsButtonEnabled ? VISIBLE : GONE);
    }

    public void setButtonEnabled(boolean isButtonEnabled) {
        mIsButtonEnabled = isButtonEnabled;
        mRadioButton.setVisibility(isButtonEnabled ? VISIBLE : GONE);
    }

    public void setChecked(boolean checked){
        mRadioButton.setChecked(checked);
    }

    public void setText(String label) {
        mTitle.setText(label);
    }

    public void setSummary(int resId) {
        // Zero or negative ids hide the line; any earlier text is kept but not shown.
        if(resId <= 0){
            mSummary.setVisibility(View.GONE);
        }
        else {
            mSummary.setVisibility(View.VISIBLE);
            mSummary.setText(resId);
        }
    }

    public void setSummary(CharSequence text) {
        // Null or empty text hides the line instead of leaving a blank row.
        if(TextUtils.isEmpty(text)){
            mSummary.setVisibility(View.GONE);
        }
        else {
            mSummary.setVisibility(View.VISIBLE);
            mSummary.setText(text);
        }
    }
}
