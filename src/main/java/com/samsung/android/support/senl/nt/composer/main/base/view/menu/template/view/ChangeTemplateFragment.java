/*
 * Fragment that hosts the template-change screen: onCreateView inflates a ViewPager with a
 * TabLayout and creates a ChangeTemplateView, and onActivityCreated initializes that view from the
 * fragment arguments and attaches it. Page selection, back, home, permission results, activity
 * results and save/restore are forwarded to the ChangeTemplateView, which reports back through the
 * ChangeTemplatesViewContract methods implemented here. A decor-view layout listener, registered
 * in onResume and removed in onDestroy, and configuration changes keep grid column counts in step
 * with the window width. Finishing with a result is passed on to an optional ActivityContract.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.winset.view.AbsViewPager;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.TemplatePagerAdapter;

public class ChangeTemplateFragment extends Fragment  implements ChangeTemplateView.ChangeTemplatesViewContract {
    public static final String TAG = "ChangeTemplateFragment";

    private ChangeTemplateView mChangeTemplateView;
    private TemplatePagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private AbsViewPager mViewPager;

    /**
     * Last decor-view width seen by the layout listener; 0 means no width has been recorded yet.
     */
    private int mLayoutWidth = 0;
    /**
     * Index of the selected pager page, updated in onPageSelected and saved under
     * key_current_page.
     */
    private int mCurrentPage;

    /**
     * Multi-window mode recorded in onActivityCreated and on each mode change, so
     * onConfigurationChanged can detect a switch.
     */
    private int mMultiWindowMode;

    private ActivityContract mActivityContract;

    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Zero-size passes and passes at an unchanged width are ignored. For example, a width
            // going from 1080 to 1920 recomputes span counts once, while a later relayout still at
            // 1920 does nothing.
            if (v.getWidth() > 0 && v.getHeight() > 0 && mLayoutWidth != v.getWidth()) {
                mLayoutWidth = v.getWidth();
                mChangeTemplateView.setSpanCount();
            }
        }
    };

    public interface ActivityContract {
        void setResultFinish(int resultCode, Intent intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        LoggerBase.d(TAG, "onConfigurationChanged#");
        super.onConfigurationChanged(newConfig);
        // Column counts are refreshed on every configuration change, but the scroll below runs
        // only when the multi-window mode differs from the stored one.
        mChangeTemplateView.setSpanCount();

        int multiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(getActivity());
        if (mMultiWindowMode != multiWindowMode) {
            LoggerBase.i(TAG, "onConfigurationChanged - getMultiWindowMode(" + multiWindowMode + ") preMultiWindowMode(" + mMultiWindowMode + ")");
            mChangeTemplateView.scrollToPosition();
            mMultiWindowMode = multiWindowMode;
        }
    }

    @Override
    public void onPageChange(int position) {
        LoggerBase.d(TAG, "onPageChange to " + position + " / mCurrentPage : " + mCurrentPage);

        // The pager is moved only when the requested page differs from the tracked one.
        if (mCurrentPage != position) {
            mViewPager.setCurrentItem(position);
        }
    }

    private void initLayout(View rootView) {
        // The pager adapter receives the ChangeTemplateView, so onCreateView must create that view
        // before calling this method.
        mPagerAdapter = new TemplatePagerAdapter(getContext(), mChangeTemplateView);

        mViewPager = rootView.findViewById(R.id.comp_template_view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recording the page before notifying keeps onPageChange and onSaveInstanceState
                // in step with what the pager shows.
                mCurrentPage = position;
                mChangeTemplateView.onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mTabLayout = rootView.findViewById(R.id.comp_template_tab_layout);
        // Tabs are generated from the pager adapter, so the tab strip follows its page list.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void hidePdfTab() {
        // Hides the whole tab strip, drops the PDF page from the adapter and returns the pager to
        // page 0.
        mTabLayout.setVisibility(View.GONE);
        mPagerAdapter.hidePdfTab();
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the view cannot be initialized, so the hosting activity is finished
        // and nothing is attached.
        if (bundle == null) {
            LoggerBase.e(TAG, "onActivityCreated - bundle is null");
            getActivity().finish();
            return;
        }

        if (savedInstanceState != null) {
            // Restores the page index written in onSaveInstanceState, defaulting to 0.
            mCurrentPage = savedInstanceState.getInt("key_current_page", 0);
        }

        // The view is initialized with the arguments before it is attached, and false is passed as
        // the isFromCM flag.
        mChangeTemplateView.initialize(bundle);
        mChangeTemplateView.onAttachView(false);

        mMultiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(getActivity());
    }

    /**
     * Returns this so the call can be chained. While no contract is set, setResultFinish does
     * nothing.
     */
    public ChangeTemplateFragment setActivityContract(ActivityContract contract) {
        mActivityContract = contract;
        return this;
    }

    @Override
    public void setResultFinish(int resultCode, Intent intent) {
        if (mActivityContract == null) {
            return;
        }
        mActivityContract.setResultFinish(resultCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result is forwarded with isInSplitMode set to false.
        mChangeTemplateView.handleActivityResult(requestCode, resultCode, data, false);
    }

    public void onBackPressed() {
        mChangeTemplateView.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comp_template_change_tab_layout, container, false);

        mChangeTemplateView = new ChangeTemplateView(this, getContext(), this);
        initLayout(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the decor listener added in onResume, then releases the ChangeTemplateView
        // if it was created.
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
        if (mChangeTemplateView != null) {
            mChangeTemplateView.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LoggerBase.d(TAG, "onOptionsItemSelected# " + item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                // The result of onCancel is ignored, and false is returned in every case.
                mChangeTemplateView.onCancel();
                return false;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        mChangeTemplateView.handlePermissionRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        LoggerBase.d(TAG, "onResume#");
        super.onResume();
        mChangeTemplateView.onResume(getArguments());

        View decorView = getActivity().getWindow().getDecorView();
        // Removing before adding keeps a single registration when onResume runs more than once.
        decorView.removeOnLayoutChangeListener(mLayoutChangeListener);
        decorView.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page index is written before the view's own state, so both end up in the same
        // bundle.
        outState.putInt("key_current_page", mCurrentPage);
        if (mChangeTemplateView != null) {
            mChangeTemplateView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Skipped if onCreateView never created the view.
        if (mChangeTemplateView != null) {
            mChangeTemplateView.onRestoreInstanceState(savedInstanceState);

        }
    }
}
