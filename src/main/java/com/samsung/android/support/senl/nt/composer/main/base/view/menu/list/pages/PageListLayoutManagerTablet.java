/*
 * Tablet page list inside a side container: one column in portrait and two otherwise. The
 * container width and the edit button's maximum width come from per-orientation dimensions. An
 * orientation change resizes the container, notifies the PageAdapter if one is set and resets the
 * span count. updateContainerWidth() applies the stored orientation when called directly.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.composer.R;

public class PageListLayoutManagerTablet extends PageListLayoutManager {
    private final ViewGroup mViewContainer;
    /**
     * Null until setAdapter is called; orientation changes skip the adapter notification until
     * then.
     */
    private PageAdapter mPageAdapter;
    private final TextView mEditBtn;

    public PageListLayoutManagerTablet(Activity activity, RecyclerView recyclerView,
                                       ViewGroup container) {
        super(activity, recyclerView);
        this.mViewContainer = container;
        mEditBtn = mViewContainer.findViewById(R.id.comp_page_list_edit_btn);
    }

    /**
     * Returns the width in the container's layout params: whatever updateContainerWidth last set,
     * or the layout's own value before that.
     */
    @Override
    public int getWidth() {
        return mViewContainer.getLayoutParams().width;
    }

    @Override
    public int getSpanCount(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        }

        return 2;
    }

    public void updateContainerWidth() {
        updateContainerWidth(mLastConfig.orientation);
    }

    /**
     * The container width and the edit button's maximum width are picked together by orientation,
     * and the params are set again so the new width takes effect.
     */
    private void updateContainerWidth(int orientation) {
        final Resources resources = mActivity.getResources();
        int width;
        int maxWidthID;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = resources.getDimensionPixelSize(R.dimen.comp_page_list_container_width);
            maxWidthID = R.dimen.comp_page_list_menu_edit_button_max_width;
        } else {
            width = resources.getDimensionPixelSize(R.dimen.comp_page_list_container_width_land);
            maxWidthID = R.dimen.comp_page_list_menu_edit_button_max_width_land;
        }
        final int maxWidth = resources.getDimensionPixelSize(maxWidthID);
        mEditBtn.setMaxWidth(maxWidth);
        final ViewGroup.LayoutParams params = mViewContainer.getLayoutParams();
        params.width = width;
        mViewContainer.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (mLastConfig == null) {
            return;
        }
        // Only orientation bits are checked here, not screen size. The container is resized and
        // the adapter notified before setSpanCount rebinds all items.
        int diff = mLastConfig.diff(config);
        if ((diff & ActivityInfo.CONFIG_ORIENTATION) != 0) {
            updateContainerWidth(config.orientation);
            if (mPageAdapter != null) {
                mPageAdapter.onOrientationChanged();
            }
            setSpanCount(getSpanCount(config.orientation));
        }

        super.onConfigurationChanged(config);
    }

    public void setAdapter(PageAdapter adapter) {
        this.mPageAdapter = adapter;
    }
}
