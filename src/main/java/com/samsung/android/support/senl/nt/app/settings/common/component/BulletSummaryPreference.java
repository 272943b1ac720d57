/*
 * Provides a settings row that inflates a fixed bullet-summary layout, passes 0 to
 * seslSetSubheaderRoundedBackground, and can override the top padding of its row. Each constructor
 * runs init after the superclass setup. setItemPaddingTop stores a pixel value and calls
 * notifyChanged so the row is bound again. onBindViewHolder then writes that value and keeps the
 * start, end and bottom paddings the view already has.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.support.senl.nt.app.R;

public class BulletSummaryPreference extends Preference {
    /**
     * The default -1 means no override. Any negative value keeps the layout's top padding, while 0
     * is a real override that removes it.
     */
    private int mItemPaddingTop = -1;

    public BulletSummaryPreference(Context context) {
        super(context);
        init();
    }

    public BulletSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BulletSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BulletSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor path calls this, so the layout and background setting are in place before
     * the first bind.
     */
    private void init() {
        setLayoutResource(R.layout.settings_bullet_summary_preference_layout);
        seslSetSubheaderRoundedBackground(0);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View paddingItemView = holder.itemView;
        // A negative top padding keeps the layout's own value.
        paddingItemView.setPaddingRelative(
                paddingItemView.getPaddingStart(),
                mItemPaddingTop < 0 ?
                        paddingItemView.getPaddingTop() :
                        mItemPaddingTop,
                paddingItemView.getPaddingEnd(),
                paddingItemView.getPaddingBottom());
    }

    /**
     * For example, setItemPaddingTop(24) makes the next bind set a 24 px top padding. A negative
     * value makes later binds keep whatever top padding the view already has.
     */
    public void setItemPaddingTop(int topPaddingPx) {
        this.mItemPaddingTop = topPaddingPx;
        notifyChanged();
    }
}
