/*
 * Provides a switch row that can look dimmed and swallow touches without using the framework's
 * enabled state. setEnabled is overridden to record a flag and set the alpha of the bound row; it
 * never calls the superclass. One touch listener on the row, and on the switch widget where
 * present, consumes touches while the flag is off and tells the Contract on each press.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

public class DeactivateableSwitchPreference extends SwitchPreferenceCompat {

    private Contract mContract;
    /**
     * Starts true, so the row is fully opaque and passes touches through until setEnabled(false)
     * is called.
     */
    private boolean mIsEnabled = true;
    private View mItemView;

    public DeactivateableSwitchPreference(@NonNull Context context) {
        super(context);
    }

    public DeactivateableSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeactivateableSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeactivateableSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateItemViewAlpha() {
        if (null != mItemView) {
            // Deactivated rows are drawn at half opacity.
            mItemView.setAlpha(mIsEnabled ? 1.0f : 0.5f);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mItemView = holder.itemView;
        mItemView.setOnTouchListener(mTouchBlockListener);
        // The switch widget is looked up only on API 24 and later; on older versions only the row
        // gets the blocking listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final View switchView = mItemView.findViewById(android.R.id.switch_widget);
            if (switchView != null) {
                switchView.setOnTouchListener(mTouchBlockListener);
            }
        }
        updateItemViewAlpha();
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    public interface Contract {
        void onTouchedOnDeactivatedState();
    }

    private final View.OnTouchListener mTouchBlockListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN notifies the contract, so one touch gesture triggers one callback
            // rather than one per move or up event.
            if (!mIsEnabled && MotionEvent.ACTION_DOWN == event.getAction() && null != mContract) {
                mContract.onTouchedOnDeactivatedState();
            }
            // Returning true while deactivated consumes the event, so neither the row click nor
            // the switch toggle runs. When active it returns false and normal handling continues.
            return !mIsEnabled;
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        updateItemViewAlpha();
    }
}
