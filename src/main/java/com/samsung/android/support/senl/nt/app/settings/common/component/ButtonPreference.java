/*
 * Provides a settings row holding one button whose label and click handling are set from code. The
 * label comes either from a String or from a string resource id. The two setters clear each other,
 * so only the most recent kind is kept, and onBindViewHolder applies it, preferring the String.
 * Clicks on the button reach this preference first, and it forwards them to the listener from
 * setOnClickListener, so that listener can be set or replaced before or after binding.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public class ButtonPreference extends Preference implements View.OnClickListener {
    private static final String TAG = "ButtonPreference";
    private int mTextResId;
    private String mText;
    /**
     * Holds the button from the latest bind and is null before it. Until then the setters only
     * store the label.
     */
    private Button mButton;
    private View.OnClickListener mOnClickListener;

    public ButtonPreference(Context context) {
        super(context);
        init();
    }

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ButtonPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setLayoutResource(R.layout.settings_button);
        seslSetSubheaderRoundedBackground(0);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        MainLogger.i(TAG, "onBindViewHolder");
        super.onBindViewHolder(holder);
        mButton = holder.itemView.findViewById(R.id.button);
        // A String label wins. A resource id of 0 or less leaves the label that the layout
        // defines.
        if (mText != null) {
            mButton.setText(mText);
        } else if (mTextResId > 0) {
            mButton.setText(mTextResId);
        }
        // Registering this object, not the stored listener, lets a later setOnClickListener call
        // take effect without a rebind.
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    public void setText(String text) {
        // Clearing the resource id keeps a later bind from bringing back an older resource label.
        this.mText = text;
        this.mTextResId = 0;
        if (null != mButton) {
            mButton.setText(text);
        }
    }

    public void setText(int textId) {
        // Clearing the String is needed because the bind prefers a non-null String over any
        // resource id.
        this.mTextResId = textId;
        this.mText = null;
        if (null != mButton) {
            mButton.setText(textId);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
