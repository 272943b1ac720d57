/*
 * Hosts the template page of the new-note style pager: a tabbed view pager whose adapter and page
 * content come from a TemplateStyleView, to which most lifecycle, menu, permission and
 * activity-result calls are forwarded. initialize creates that view first and then wires the
 * pager, tabs and app-bar listener. onBackKeyDown, onDestroy, onSaveInstanceState and
 * onViewStateRestored check for a missing TemplateStyleView, while the other forwarding methods
 * dereference it directly and so need initialize to have run. The selected tab index lives in
 * mCurrentPage and travels through the instance-state bundle. An OffsetUpdateListener built around
 * the tab container is attached to the hosting activity's app bar and removed on re-initialization
 * or destroy.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OffsetUpdateListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.detail.style.widget.TemplateStyleView;
import com.samsung.android.support.senl.nt.base.common.constants.TemplateViewType;
import com.samsung.android.support.senl.nt.base.winset.view.AbsViewPager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.TemplatePagerAdapter;

@SuppressLint("ViewConstructor")
public class TemplateStyleLayout extends StyleOfNewNotesPage implements TemplateStyleView.Contract {
    public static final String TAG = "PageTemplateLayout";

    /**
     * Created in initialize and shared as the pager adapter's source and as the target of
     * tab-selection calls.
     */
    private TemplateStyleView mTemplateStyleView;
    private Fragment mFragment;
    private AbsViewPager mViewPager;
    /**
     * Selected tab index: set in initialize from saved state or the stored template type, then
     * updated on each page selection.
     */
    private int mCurrentPage;
    private AppBarLayout mAppBarLayout;
    /**
     * Paired with mAppBarLayout so the exact listener added can later be removed from the same app
     * bar.
     */
    private OffsetUpdateListener mOffsetUpdateListener;

    public TemplateStyleLayout(@NonNull Context context) {
        super(context);
    }

    private void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    private void initLayout() {
        mViewPager = findViewById(R.id.comp_template_view_pager);
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(new TemplatePagerAdapter(getContext(), mTemplateStyleView));
        // On each selection the pager height is refitted to the new page, the index is recorded
        // for saving, and the TemplateStyleView is told which tab is active.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePagerHeight();
                setCurrentPage(position);
                mTemplateStyleView.onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is added first, so restoring a non-zero index also runs the selection
        // handling above.
        mViewPager.setCurrentItem(mCurrentPage);

        TabLayout tabLayout = findViewById(R.id.comp_template_tab_layout);
        // Tabs are built from the pager adapter's pages.
        tabLayout.setupWithViewPager(mViewPager);

        OffsetUpdateListener offsetUpdateListener = new OffsetUpdateListener(getContext());
        offsetUpdateListener.setVerticalView(findViewById(R.id.comp_template_tab_layout_container), true);
        // Drops a listener left by an earlier initialize, so the app bar never holds two of them.
        removeOffsetUpdateListener();
        // The app bar belongs to the hosting activity, so mFragment must be attached to one when
        // initialize runs.
        mAppBarLayout = mFragment.getActivity().findViewById(R.id.appbar_layout);
        mOffsetUpdateListener = offsetUpdateListener;
        mAppBarLayout.addOnOffsetChangedListener(offsetUpdateListener);
    }

    /**
     * Clears both fields even when nothing was registered, so a second call does nothing.
     */
    private void removeOffsetUpdateListener() {
        if (mAppBarLayout != null && mOffsetUpdateListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetUpdateListener);
        }
        mAppBarLayout = null;
        mOffsetUpdateListener = null;
    }

    private void initPageTemplateView() {
        mTemplateStyleView = new TemplateStyleView(mFragment, getContext());
        mTemplateStyleView.setContract(this);
        mTemplateStyleView.onAttachView(true);
    }

    @Override
    public void updatePagerHeight() {
        // Deferred to the pager's message queue so it runs after the current call returns. Only a
        // positive height that differs from the measured one is applied; a height of 0 leaves the
        // pager unchanged.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                int layoutHeight = mTemplateStyleView.getLayoutHeight(mViewPager.getCurrentItem());
                if (layoutHeight > 0 && (mViewPager.getMeasuredHeight() != layoutHeight)) {
                    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                    layoutParams.height = layoutHeight;
                    mViewPager.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.settings_template_style_layout, this, true);
    }

    @Override
    public void initialize(Fragment fragment, @Nullable Bundle savedInstanceState) {
        super.initialize(fragment, savedInstanceState);
        this.mFragment = fragment;
        // A saved index wins; otherwise a PDF template type opens tab 1 and any other type opens
        // tab 0, with a missing type read as 1.
        mCurrentPage = (savedInstanceState != null) ? savedInstanceState.getInt("key_template_current_page", 0) : TemplateViewType.isPdfType(SharedPreferencesCompat.getInstance("Settings").getInt("settings_template_type", 1)) ? 1 : 0;
        // Order matters: initLayout hands mTemplateStyleView to the adapter and the selection
        // listener, so it must already exist.
        initPageTemplateView();
        initLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1113 checks type 5 and any other code checks type 3; the preview image is
        // set only when isCanNotApplyPdfTemplate returns false for that type.
        int expectedType = (requestCode == 1113) ? 5 : 3;
        boolean isNeedToSetPreviewImage = !mTemplateStyleView.isCanNotApplyPdfTemplate(expectedType);
        mTemplateStyleView.handleActivityResult(requestCode, resultCode, data, isNeedToSetPreviewImage);
    }

    @Override
    public boolean onBackKeyDown() {
        // Before initialize this returns false, so the back key is left unconsumed.
        return mTemplateStyleView != null && mTemplateStyleView.onCancel();
    }

    @Override
    public void onConfigurationChanged() {
        MainLogger.d(TAG, "onConfigurationChanged#");
        mTemplateStyleView.onConfigurationChanged();
    }

    @Override
    public void onDestroy() {
        // The app bar belongs to the activity rather than this page, so its listener is detached
        // before the TemplateStyleView is released.
        removeOffsetUpdateListener();
        if (null != mTemplateStyleView) {
            mTemplateStyleView.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mTemplateStyleView.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mTemplateStyleView.handlePermissionRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        mTemplateStyleView.onResume(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The index is saved even before initialize. initialize reads it back under the same key,
        // which differs from the key of the fragment's own page index in the same bundle.
        outState.putInt("key_template_current_page", mCurrentPage);
        if (null != mTemplateStyleView) {
            mTemplateStyleView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (null != mTemplateStyleView) {
            mTemplateStyleView.onRestoreInstanceState(savedInstanceState);
        }
    }
}
