/*
 * Shows the default note style settings as a tab strip over a view pager whose pages come from
 * DefaultNoteStylePagerAdapter, with a child switch fragment in its own container. The selected
 * page index is kept in mCurrentPage and passed to the adapter with each forwarded lifecycle,
 * menu, permission and activity-result callback, so the adapter can route the call to that page. A
 * preference listener keeps the switch in step with the template type stored in the Settings
 * preferences. It is registered in onCreateView and removed in onDestroyView. Tab widths, tab
 * fonts and the pager height are recomputed on creation, on page change and on configuration
 * change.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.detail.style.component.AdjustColorSwitchPreferenceFragment;
import com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.DefaultNoteStylePagerAdapter;
import com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page.StyleOfNewNotesPage;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.FontUtils;
import com.samsung.android.support.senl.nt.base.winset.view.AbsViewPager;

/**
 * Implements OnBackKeyListener so the host activity can offer a back press to the current page
 * before handling it itself.
 */
public class SettingsDefaultNoteStyleFragment extends Fragment implements OnBackKeyListener {
    private static final String TAG = "SettingsDefaultNoteStyleFragment";
    private static final String KEY_CURRENT_PAGE = "key_current_page";
    /**
     * Reacts only to the settings_template_type key, and treats any value other than the default 1
     * as the highlight template. Example: in night mode with type 2 the switch is disabled and
     * forced unchecked. In day mode it is disabled for every type, but its checked state is left
     * alone.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            if (!"settings_template_type".equals(key)) {
                return;
            }
            SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
            int templateType = sharedPreferencesCompat.getInt("settings_template_type", 1);
            boolean hasNsfHighlightTemplate = templateType != 1;
            AdjustColorSwitchPreferenceFragment switchPreferenceFragment =
                    (AdjustColorSwitchPreferenceFragment) getChildFragmentManager().findFragmentByTag("SwitchPreferenceFragment");
            if (switchPreferenceFragment != null) {
                // the switch is only usable in night mode with the regular template
                switchPreferenceFragment.setSwitchEnable(ContextUtils.isNightMode(getContext()) && !hasNsfHighlightTemplate);
                if (ContextUtils.isNightMode(getContext()) && hasNsfHighlightTemplate) {
                    switchPreferenceFragment.setSwitchChecked(false);
                }
            }
        }
    };
    private DefaultNoteStylePagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private AbsViewPager mViewPager;
    /**
     * Index of the selected page, starting at 0. It is saved under KEY_CURRENT_PAGE and read back
     * in both onViewCreated and onViewStateRestored.
     */
    private int mCurrentPage = 0;

    /**
     * These static forwarders let the anonymous page listener reach private state and methods
     * through an explicit fragment argument.
     */
    public static void setCurrentPage(@NonNull SettingsDefaultNoteStyleFragment fragment, int currentPage) {
        fragment.mCurrentPage = currentPage;
    }

    public static void dispatchBackKeyDown(@NonNull SettingsDefaultNoteStyleFragment fragment, int index) {
        fragment.onBackKeyDown(index);
    }

    public static void refreshTabLayout(@NonNull SettingsDefaultNoteStyleFragment fragment) {
        fragment.updateTabLayout();
    }

    public static void refreshViewPagerHeight(@NonNull SettingsDefaultNoteStyleFragment fragment) {
        fragment.updateViewPagerHeight();
    }

    @Override
    public boolean onBackKeyDown() {
        return onBackKeyDown(mCurrentPage);
    }

    /**
     * Returns false while the adapter does not exist yet. The page comes from the adapter's
     * createPage for the given index, and a null page counts as not handled.
     */
    private boolean onBackKeyDown(int index) {
        if (mPagerAdapter == null) {
            return false;
        }

        StyleOfNewNotesPage page = mPagerAdapter.createPage(getContext(), index);
        if (page != null && page.onBackKeyDown()) {
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On restore the child fragment manager brings back the switch fragment itself, so it is
        // added only on a fresh start and the restored instance keeps its state.
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE);
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.switch_preference_fragment_container, new AdjustColorSwitchPreferenceFragment(), "SwitchPreferenceFragment")
                    .commit();
        }
        SepVersionLogger.logWithValue(new StringBuilder("onActivityCreated# mCurrentPage: "), mCurrentPage, TAG);
        // The order matters. The adapter must exist before the pager takes it, and the pager must
        // hold it before the tab layout builds tabs from it. The size updates then read the
        // finished tabs and pages.
        initPagerAdapter(savedInstanceState);
        initViewPager(view);
        initTabLayout(view);
        updateViewPagerHeight();
        updateTabLayout();
    }

    private void initPagerAdapter(@Nullable Bundle savedInstanceState) {
        mPagerAdapter = new DefaultNoteStylePagerAdapter(this, savedInstanceState);
    }

    private void initViewPager(@NonNull View view) {
        mViewPager = view.findViewById(R.id.default_note_style_viewpager);
        // Below Android R, both inset listeners on the pager are cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ViewCompat.setOnApplyWindowInsetsListener(mViewPager, null);
            mViewPager.setOnApplyWindowInsetsListener(null);
        }
        // Swiping is turned off, so the page changes only through the tabs or setCurrentItem.
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mCurrentPage);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting index 1 first offers a back key to that page. Then the stored index,
                // pager height, tab widths and fonts are updated, and the page view is logged.
                if (position == 1) {
                    dispatchBackKeyDown(SettingsDefaultNoteStyleFragment.this, position);
                }
                setCurrentPage(SettingsDefaultNoteStyleFragment.this, position);
                refreshViewPagerHeight(SettingsDefaultNoteStyleFragment.this);
                refreshTabLayout(SettingsDefaultNoteStyleFragment.this);
                sendPageSALogging(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Each of the three page indexes maps to a fixed screen id, which is sent together
            // with the value 510. Any other index is logged as an error and nothing is sent.
            private void sendPageSALogging(int position) {
                String screenId = null;
                if (position == 0) {
                    screenId = "5811";
                } else if (position == 1) {
                    screenId = "5011";
                } else if (position == 2) {
                    screenId = "5022";
                } else {
                    MainLogger.e(TAG, "sendPageSALogging# unexpected page: " + position);
                    return;
                }
                CommonSamsungAnalytics.insertLog("510", screenId);
            }
        });
    }

    private void initTabLayout(@NonNull View view) {
        mTabLayout = view.findViewById(R.id.default_note_style_tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);

        // Each tab gets a custom view inflated from note_style_and_template_tab and titled with
        // the adapter's page title; null tabs are skipped.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            Context context = getContext();
            View tabView = LayoutInflater.from(context).inflate(R.layout.note_style_and_template_tab, mTabLayout, false);
            TextView tabTitleTextView = tabView.findViewById(R.id.tab_text);
            tabTitleTextView.setText(mPagerAdapter.getPageTitle(i));

            CharUtils.applyTextSizeUntilLargeSize(tabTitleTextView.getContext(), tabTitleTextView, 15);
            tab.setCustomView(tabView);
        }
    }

    /**
     * Returns early once the fragment is detached, because getContext is null then.
     */
    private void updateTabLayout() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        int margin = getResources().getDimensionPixelSize(R.dimen.tab_layout_margin);
        // The tabs share the screen width left after the side margins and after the flexible
        // spacing on both sides, and the result is truncated to int. Example: a 1080 px width, 24
        // px margin, 0 spacing and 3 tabs give (1080 - 48 - 0) / 3 = 344 px minimum per tab.
        int windowWidth = (int) ((ResourceUtils.convertDpToPixel(context, configuration.screenWidthDp) - margin * 2 - DisplayUtils.getSpaceForFlexibleSpacing(context) * 2) / mTabLayout.getTabCount());

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.view.setMinimumWidth(windowWidth);
            // The selected tab's title uses the medium font and the others the regular one, which
            // is why this runs again after each page change.
            FontUtils.setFont((TextView) tab.view.findViewById(R.id.tab_text), tab.isSelected() ? "Roboto_Medium" : "Roboto_Regular");
        }
        // The same margin goes on the tab layout's start and end. The cast requires the tab
        // layout's parent to give it LinearLayout parameters.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        mTabLayout.setLayoutParams(params);
    }

    /**
     * A portrait full-screen window keeps MATCH_PARENT. In landscape, multi-window or free-form
     * windows, the pager takes the natural height of the child at mCurrentPage, capped at the
     * window height. Example: a 600 px child in a 900 px window gives 600. With no such child the
     * window height is used.
     */
    private void updateViewPagerHeight() {
        if (mViewPager == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        Configuration configuration = getResources().getConfiguration();
        WindowManagerCompat windowManagerCompat = WindowManagerCompat.getInstance();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || windowManagerCompat.isMultiWindowMode(getActivity()) || windowManagerCompat.isFreeFormWindow(getActivity())) {
            height = DisplayUtils.getWindowHeight(getContext());
            View view = mViewPager.getChildAt(mCurrentPage);
            if (view != null) {
                // A spec of 0 is UNSPECIFIED with size 0, so both dimensions are unbounded and the
                // child reports its natural height.
                view.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = Math.min(height, view.getMeasuredHeight());
            }
        }

        layoutParams.height = height;
        mViewPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter receives the current page index so it can hand the result to that page.
        mPagerAdapter.onActivityResult(mCurrentPage, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Reselects the stored page before the adapter reacts, then recomputes the pager height
        // and tab sizes for the new screen.
        super.onConfigurationChanged(newConfig);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mCurrentPage);
        }
        mPagerAdapter.onConfigurationChanged();
        updateViewPagerHeight();
        updateTabLayout();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        // Pairs with the removal in onDestroyView, so template changes reach the switch only while
        // this view exists.
        sharedPreferencesCompat.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        return inflater.inflate(R.layout.settings_default_note_style_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPagerAdapter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        sharedPreferencesCompat.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (mPagerAdapter != null) {
            // When the adapter exists, its answer for the current page is returned and the
            // superclass is not asked.
            return mPagerAdapter.onOptionsItemSelected(mCurrentPage, item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPagerAdapter.onRequestPermissionsResult(mCurrentPage, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPagerAdapter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page index is written first, and then the adapter adds its own state to the same
        // bundle.
        outState.putInt(KEY_CURRENT_PAGE, mCurrentPage);
        mPagerAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Nothing to restore on a fresh start. Otherwise the index is read again (0 if absent),
        // the pager is moved to it, and the adapter restores its own state.
        if (savedInstanceState == null) {
            return;
        }
        mCurrentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mCurrentPage);
        }
        mPagerAdapter.onViewStateRestored(savedInstanceState);
    }
}
