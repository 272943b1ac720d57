package com.samsung.android.support.senl.nt.stt.picker.view.listener;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Follows the picker's collapsing app bar: the toolbar's title shows as the bar collapses, and the
 * vertical view (the no-result text) stays centred in the space that the bar leaves below it.
 */
public class OffsetUpdateListener implements AppBarLayout.OnOffsetChangedListener {
    private final Activity mActivity;
    private final TextView mTitle;
    private View mVerticalView;
    private int mLastOffset;
    private int mLastRange;

    public OffsetUpdateListener(Activity activity, TextView title) {
        mActivity = activity;
        mTitle = title;
    }

    public void setVerticalView(View view) {
        mVerticalView = view;
        updateVerticalView();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mActivity.isFinishing()) {
            return;
        }
        mLastOffset = verticalOffset;
        mLastRange = appBarLayout.getTotalScrollRange();
        if (mTitle != null) {
            mTitle.setAlpha(mLastRange == 0 ? 1f : Math.abs(verticalOffset) / (float) mLastRange);
        }
        updateVerticalView();
    }

    private void updateVerticalView() {
        if (mVerticalView != null) {
            mVerticalView.setTranslationY(-(mLastRange + mLastOffset) / 2f);
        }
    }
}
