/*
 * A fragment that fills the activity's navigation drawer with a folder list and keeps the main
 * content view, status bar, navigation bar and cutout background in step with the drawer's
 * position. onViewCreated finds the activity's drawer layout, main view and drawer container,
 * attaches a listener that slides the main view with the drawer, and builds a DrawerPresenter over
 * the recycler view. The drawer width is recomputed from the screen width on resume and on every
 * configuration change. Folder selections and the count, badge and delete callbacks are passed to
 * the activity contract from setActivityContract. isNoteListScrolling and onFolderSelected use
 * that contract without a null check, so it must be set before they run. Listeners registered in
 * onViewCreated are removed in onDestroyView and onDestroy.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.support.notes.bixby.BixbyManager;
import com.samsung.android.support.notes.bixby.BixbyManagerContract;
import com.samsung.android.support.notes.bixby.bixby2.contract.IDrawerFragmentBixby2;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.DisplayCutoutCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderLayoutManager;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.drawer.presenter.DrawerPresenter;
import com.samsung.android.support.senl.nt.app.main.drawer.presenter.ViewContract;
import com.samsung.android.support.senl.nt.app.main.noteslist.Bixby2;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DrawerFragment extends AbsFragment implements ViewContract {
    // Log tag
    private static final String TAG = "DrawerFragment";
    // drawer layout
    private DrawerLayout mDrawerLayout;
    // main view layout
    private View mMainView;
    // drawer recycler view
    private FolderPenRecyclerView mRecyclerView;
    // fragment container view
    private View mFragmentContainerView;
    // Presenter instance
    private DrawerPresenter mPresenter;
    // activity contract
    private AbsAppCompatActivity mActivityContract;
    // dragging status
    private boolean mIsDragging = false;
    // listener added to the activity's drawer layout
    private DrawerLayout.DrawerListener mDrawerListener;

    private boolean mIsFreeFormWindow = false;

    /**
     * Repaints the drawer layout background with the note list background color whenever the
     * "view_mode" key changes in the APP_LAUNCH preferences. It does nothing once the context or
     * the drawer layout is gone. It is registered in onViewCreated and unregistered and nulled in
     * onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("view_mode".equals(key)) {
                Context context = getContext();
                if (context == null || mDrawerLayout == null) {
                    return;
                }
                mDrawerLayout.setBackgroundColor(context.getResources().getColor(
                        R.color.noteslist_fragment_bg_color, null));
            }
        }
    };

    /**
     * A public no-argument constructor lets the framework re-create the fragment. The state then
     * comes back through savedInstanceState rather than through the bundle constructor.
     */
    public DrawerFragment() {
    }

    public DrawerFragment(Bundle arguments) {
        // onViewCreated hands these arguments to the presenter only on a fresh creation.
        // setDrawerTitleBold may add "folderUuid" to them before that happens.
        this.setArguments(arguments);
    }

    /**
     * update drawer layout
     */
    private void updateDrawerLayout() {
        // Sizes the drawer container as a share of the screen width that depends on the width in
        // dp, capped at drawer_fragment_max_width. It then places the main view and the bar colors
        // to match whether the drawer is open.
        if (CommonUtil.isNotAvailableActivity(getActivity())) {
            MainLogger.i(TAG, "updateDrawerLayout# activity is destroyed");
            return;
        }
        if (mDrawerLayout == null || mFragmentContainerView == null) {
            MainLogger.e(TAG, "updateDrawerLayout# not found drawerLayout");
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // screen width in pixels
        int screenWidth = metrics.widthPixels;
        // ratio standard > width / dp convert
        float wRatio;
        // This is the screen width in dp. For example, 1080 px at density 3.0 gives 360 dp, which
        // is below 480, so the ratio is 0.8440 and the drawer width is (int)(1080 * 0.844) = 911
        // px before the cap.
        float displayMultiplier = (screenWidth / metrics.density);
        if (displayMultiplier >= 1920) {
            wRatio = 0.22f;
        } else if (displayMultiplier >= 960) {
            wRatio = 0.2734f;
        } else if (displayMultiplier >= 600) {
            wRatio = 0.4600f;
        } else if (displayMultiplier >= 480) {
            wRatio = 0.5683f;
        } else {
            wRatio = 0.8440f;
        }
        int drawerWidth = (int) (screenWidth * wRatio);
        // max width in pixels
        final int drawerMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (getResources().getDimension(R.dimen.drawer_fragment_max_width) / metrics.density), metrics);
        if (drawerWidth > drawerMaxWidth) {
            // max Width:drawer_fragment_max_width
            drawerWidth = drawerMaxWidth;
        }
        DrawerLayout.LayoutParams drawerlp = (DrawerLayout.LayoutParams) mFragmentContainerView.getLayoutParams();
        drawerlp.width = drawerWidth;
        mFragmentContainerView.setLayoutParams(drawerlp);
        // An open drawer keeps the main view pushed aside by the full new width, negated in RTL so
        // the view moves left, with the scrim colors at full strength. A closed drawer resets
        // both.
        if (isDrawerOpen()) {
            if (LocaleUtils.isRTLMode()) {
                drawerWidth = -drawerWidth;
            }
            mMainView.setTranslationX(drawerWidth);
            setStatusBarAndNavigationBarColor(1f);
        } else {
            mMainView.setTranslationX(0);
            setStatusBarAndNavigationBarColor(0f);
        }
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.drawer_fragment_scrim_color, null));
    }

    /**
     * Set Gcs Account State Change to Drawer Item
     */
    public void changedGcsEnableStatus() {
        // This does nothing until onViewCreated has created the presenter.
        if (mPresenter == null) {
            return;
        }
        mPresenter.getModel().updateGcsDoucumentMap();
        mPresenter.updateDrawerDisplayData();
    }

    /**
     * close drawer
     *
     * @param animation  whether closing is animated
     * @param delayMills delay before closing
     */
    public boolean closeDrawer(final boolean animation, long delayMills) {
        // Returns false and schedules nothing when the drawer is closed. Otherwise it returns true
        // at once, although the drawer only closes after delayMills. isDrawerOpen is false when
        // mDrawerLayout is null, so the posted runnable always has a layout.
        if (!isDrawerOpen()) {
            return false;
        }
        mDrawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainLogger.i(TAG, "closeDrawer");
                mDrawerLayout.closeDrawer(mFragmentContainerView, animation);
            }
        }, delayMills);
        return true;
    }

    @Override
    public void initFolderDataMap() {
        if (mActivityContract == null) {
            return;
        }
        mActivityContract.initFolderDataMap();
    }

    public boolean isDrawerOpen() {
        // Returns false when onViewCreated did not find the activity's drawer layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public boolean isFreeFormWindow() {
        return mIsFreeFormWindow;
    }

    @Override
    public boolean isNoteListScrolling() {
        // The activity contract is used without a null check here.
        return mActivityContract.isScrolling();
    }

    @Override
    public boolean isRunningAnimator() {
        // Always false for this fragment.
        return false;
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored flag is flipped only when the activity's current free-form state differs from
        // it, and only on non-tablet models. The adapter is then rebound so that items can redraw
        // for the new mode.
        if ((mIsFreeFormWindow != WindowManagerCompat.getInstance().isFreeFormWindow(getActivity()))
                && !DeviceUtils.isTabletModel()) {
            mIsFreeFormWindow = !mIsFreeFormWindow;
            MainLogger.i(TAG, "onConfigurationChanged mIsFreeFormWindow# " + mIsFreeFormWindow);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        // Runs on every configuration change, because the screen width and therefore the drawer
        // width may have changed.
        updateDrawerLayout();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container layout params are applied here.
        View layout = inflater.inflate(R.layout.drawer_fragment, null);
        try {
            // The background resource is expected to be a GradientDrawable that is recolored with
            // the drawer list color after the anti-greenish filter. Any other drawable type makes
            // this cast throw and sends control to the fallback below.
            GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(),
                    R.drawable.navigation_drawer_background, null);
            int adjustColor = getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.drawer_list_bg_color), null);
            drawable.setColor(adjustColor);
            layout.setBackground(drawable);
            return layout;
        } catch (ClassCastException e) {
            MainLogger.e(TAG, "ClassCastException# " + e.getMessage());
            // In the fallback, a BitmapDrawable background gets the same color applied as a
            // DST_ATOP color filter. Any other drawable type leaves the inflated layout's own
            // background unchanged.
            if (!(ResourcesCompat.getDrawable(getResources(), R.drawable.navigation_drawer_background, null) instanceof BitmapDrawable)) {
                return layout;
            }
            BitmapDrawable bitmapDwabable = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                    R.drawable.navigation_drawer_background, null);
            int adjustColor = getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.drawer_list_bg_color), null);
            bitmapDwabable.setColorFilter(adjustColor, PorterDuff.Mode.DST_ATOP);
            layout.setBackground(bitmapDwabable);
            return layout;
        }
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        // Unregisters the same listener instance that onViewCreated registered on APP_LAUNCH, then
        // drops the reference.
        SharedPreferencesCompat.getInstance("APP_LAUNCH").
                unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
        mSharedPreferenceChangeListener = null;
        if (mPresenter != null) {
            mPresenter.unregisterSharedPreferenceListener();
        }

        // Releases the Bixby singletons that onViewCreated registered, which gave them this
        // fragment's drawer layout.
        Bixby2.DrawerFragmentBixby2.getInstance().release();
        BixbyManager.getInstance().releaseDrawerFragment();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer layout belongs to the activity. Without this removal it would keep calling a
        // listener that refers to this fragment's destroyed view.
        if (mDrawerLayout != null && mDrawerListener != null) {
            mDrawerLayout.removeDrawerListener(mDrawerListener);
            mDrawerListener = null;
        }
        DataManager.getInstance().destroySmartFilter();
    }

    @Override
    public void onFolderDeleteVerifySuccess() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.onFolderDeleteVerifySuccess();
    }

    @Override
    public void onFolderSelected(String clickFolderUUID, int viewType) {

        // Execute-type items save the folder expand state and leave the action to the activity,
        // without closing the drawer. Folder items open the folder in the activity and then close
        // the drawer: after 100 ms for server-sync types, otherwise at once.
        if (FolderConstants.HolderType.isExecuteType(viewType)) {
            // execute-type items are handled by the Activity
            DataManager.getInstance().saveFolderExpandState(mPresenter.getModel().getFolderDataMap());
            mActivityContract.onExecuteItemSelected(viewType);
        } else {
            mActivityContract.onFolderSelected(clickFolderUUID);
            long closeDelay = FolderConstants.HolderType.isRequireServerSyncType(viewType)
                    ? 100 : 0;
            closeDrawer(true, closeDelay);

            // View type 1008 clears both the co-edit badge and the GCS drawer badge, while 1007
            // clears only the GCS drawer badge.
            if (viewType == 1008) {
                BadgeHelper.setCoeditHasBadge(false);
                BadgeHelper.setGcsHasDrawerBadge(false);
            } else if (viewType == 1007) {
                BadgeHelper.setGcsHasDrawerBadge(false);
            }
        }
    }

    public void onFoldersDataMove(ArrayList<String> folderUUIDs, String toFolderUUID) {
        // The presenter is used without a null check, so this must not run before onViewCreated.
        mPresenter.onFoldersDataMove(folderUUIDs, toFolderUUID);
    }

    /**
     * on Resume : update drawer layout
     */
    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the drawer width on each resume. The display may have changed while the
        // fragment was paused.
        updateDrawerLayout();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its state into outState, and onViewCreated reads it back through
        // onRestoreInstanceState.
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainLogger.i(TAG, "onViewCreated#");
        // add this line in order for this fragment to handle menu events.
        setHasOptionsMenu(true);

        Activity activity = getActivity();
        // Each early return here leaves mPresenter null. The methods that check it then do
        // nothing.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            MainLogger.i(TAG, "onViewCreated# activity is destroyed");
            return;
        }
        // These views are looked up in the activity's layout, not in this fragment's own view.
        mMainView = activity.findViewById(R.id.main_view_container);
        mFragmentContainerView = activity.findViewById(R.id.drawer_fragment_container);
        // Set up the drawer
        mDrawerLayout = activity.findViewById(R.id.drawer_layout);
        if (mDrawerLayout == null) {
            MainLogger.e(TAG, "onViewCreated# not found drawerLayout");
            return;
        }

        // Accessibility services skip the drawer layout container itself.
        mDrawerLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mDrawerListener = new DrawerLayout.DrawerListener() {
            // Converts the 0..1 slide offset into pixels of the drawer width. For example, a 900
            // px drawer at offset 0.5 shifts the main view by 450 px, or by -450 px in RTL.
            private void moveDrawer(@NotNull View drawerView, float slideOffset) {
                slideOffset = drawerView.getWidth() * slideOffset;
                if (LocaleUtils.isRTLMode()) {
                    slideOffset = -slideOffset;
                    mMainView.setTranslationX(slideOffset);
                } else {
                    mMainView.setTranslationX(slideOffset);
                }
            }

            @Override
            public void onDrawerClosed(@NotNull View drawerView) {
                if (getContext() != null) {
                    VoiceAssistantTTS.getInstance().sendTalkBackMessage(getContext().getString(R.string.drawer_collapsed));
                }
            }

            @Override
            public void onDrawerOpened(@NotNull View drawerView) {
                // Open events that arrive after the fragment has been detached are ignored.
                if (!isAdded()) {
                    return;
                }
                drawerView.requestFocus();
                CommonSamsungAnalytics.insertLog("103");
                // mIsDragging is set only when a drag starts from the closed state. It marks a
                // drag open as "b" and any other open as "a", and it is reset after each logged
                // drag open.
                if (mIsDragging) {
                    CommonSamsungAnalytics.insertLog("101", "1051", "b");
                    mIsDragging = false;
                } else {
                    CommonSamsungAnalytics.insertLog("101", "1051", "a");
                }
                if (getContext() != null) {
                    VoiceAssistantTTS.getInstance().sendTalkBackMessage(getContext().getString(R.string.drawer_expanded));
                }
            }

            @Override
            public void onDrawerSlide(@NotNull View drawerView, float slideOffset) {
                // Negative offsets are clamped to 0, so the main view never moves the wrong way
                // and the scrim alpha never goes below zero.
                if (slideOffset < 0) {
                    slideOffset = 0;
                }
                moveDrawer(drawerView, slideOffset);
                setStatusBarAndNavigationBarColor(slideOffset);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Only drags that start while the drawer is closed are recorded.
                if (!isDrawerOpen() && newState == DrawerLayout.STATE_DRAGGING) {
                    mIsDragging = true;
                }
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerListener);
        // Free-form mode counts only when the layout is not a tablet layout.
        // onConfigurationChanged later compares this flag against the window state.
        mIsFreeFormWindow = WindowManagerCompat.getInstance().isFreeFormWindow(getActivity()) && !NotesUtils.isTabletLayout(getContext());
        // Drawer RecyclerView config
        mRecyclerView = mFragmentContainerView.findViewById(R.id.drawer_recyclerview);
        mRecyclerView.setLayoutManager(new FolderLayoutManager(getContext()), 9);
        mPresenter = new DrawerPresenter(this, mRecyclerView, this);
        // A fresh creation passes the arguments, which may include a folderUuid stored by
        // setDrawerTitleBold. A re-creation restores what onSaveInstanceState saved instead.
        if (savedInstanceState == null) {
            mPresenter.saveArguments(getArguments());
        } else {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }
        SharedPreferencesCompat.getInstance("APP_LAUNCH").
                registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
        mPresenter.registerSharedPreferenceListener();
        // Registers a provider that hands Bixby the drawer singleton, wired to this fragment's
        // drawer layout, when Bixby asks for it.
        BixbyManager.getInstance().registerDrawerFragmentBixby2(new BixbyManagerContract.IDrawerFragment() {
            @Override
            public IDrawerFragmentBixby2 registerDrawerFragmentBixby2() {
                Bixby2.DrawerFragmentBixby2 drawer = Bixby2.DrawerFragmentBixby2.getInstance();
                drawer.setDrawerLayout(mDrawerLayout);
                return drawer;
            }
        });
    }

    public void release() {
        // This does nothing before the presenter exists. Otherwise it saves the folder expand
        // state from the presenter's model.
        if (mPresenter == null) {
            return;
        }
        DataManager.getInstance().saveFolderExpandState(mPresenter.getModel()
                .getFolderDataMap());
    }

    public void setActivityContract(AbsAppCompatActivity activityContract) {
        this.mActivityContract = activityContract;
    }

    /**
     * set folder uuid get from intent.
     *
     * @param folderUuid folder uuid
     */
    public void setDrawerTitleBold(String folderUuid) {
        // Before the presenter exists, the uuid is stored in the arguments so that onViewCreated
        // passes it on through saveArguments. This works only on a fresh creation, since a restore
        // ignores the arguments.
        if (mPresenter == null) {
            MainLogger.e(TAG, "setFolderUuid# folderUuid : " + folderUuid
                    + ", But DrawerFragment is not created yet");
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putString("folderUuid", folderUuid);
            }
            return;
        }

        mPresenter.setDrawerTitleBold(folderUuid);
    }

    @Override
    public void setPostNotifyDataSetChanged() {
    }

    public void setStatusBarAndNavigationBarColor(float slideOffset) {
        int scrimColor = getResources().getColor(R.color.drawer_fragment_scrim_color, null);
        // The unsigned shift keeps the scrim's alpha byte in the range 0..255.
        float defaultAlpha = (scrimColor & 0xff000000) >>> 24;
        // The alpha is scaled by the slide offset. For example, a scrim alpha of 200 at offset 0.5
        // gives 100, and offset 0 gives 0.
        float scrimAlpha = defaultAlpha * slideOffset;
        // The cast applies to scrimAlpha only, so this is ((int) scrimAlpha << 24) | (scrimColor &
        // 0x00ffffff): the scaled alpha over the scrim's RGB.
        int backgroundColor = (int) scrimAlpha << 24 | scrimColor & 0x00ffffff;
        int bottomColor;
        int statusBarColor;

        // This branch runs only when both the scaled alpha and the scrim RGB are zero. The cutout
        // and the navigation bar then take the list background color and the status bar gets 0.
        // Otherwise all three use the scaled scrim color.
        if (backgroundColor == 0) {
            backgroundColor = getResources().getColor(R.color.noteslist_fragment_bg_color, null);
            bottomColor = getResources().getColor(R.color.noteslist_fragment_bg_color, null);
            statusBarColor = 0;
        } else {
            statusBarColor = bottomColor = backgroundColor;
        }
        DisplayCutoutCompat.getInstance().setDisplayCutoutBGColor(getActivity(), backgroundColor);
        SystemUi.setStatusBarColor(getActivity(), statusBarColor);

        Context context = getContext();
        if (context != null) {
            // The navigation bar theme is set only while a context exists, and it is passed
            // whether night mode is off.
            SystemUi.setNavigationBarTheme(getActivity(), bottomColor, !ContextUtils.isNightMode(context));
        }
    }

    @Override
    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> folderCountMap) {
        // Count updates are dropped while no activity contract is set.
        if (mActivityContract == null) {
            return;
        }
        mActivityContract.updateDocumentCountMap(folderCountMap);
    }

    @Override
    public void updateDrawerBar() {
    }

    public void updateDrawerDisplayData() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.updateDrawerDisplayData();
    }

    @Override
    public void updateNewBadge() {
        if (mActivityContract == null) {
            return;
        }

        // The toolbar is looked up in the activity's layout, and its drawer icon is redrawn with
        // the current badge state.
        Toolbar toolbar = mActivityContract.findViewById(R.id.toolbar);
        BadgeHelper.updateDrawerIconWithBadge(toolbar);
    }

    @Override
    public void updateNoteViewByDrawerObserver() {
        // Like the other forwarding callbacks, this does nothing until setActivityContract has
        // been called.
        if (mActivityContract == null) {
            return;
        }

        MainLogger.d(TAG, "updateNoteViewByDrawerObserver");
        mActivityContract.updateNoteViewByDrawerObserver();
    }

    @Override
    public void verifyForDelete() {
        // Delete verification is forwarded to the activity, and the result comes back through
        // onFolderDeleteVerifySuccess.
        if (mActivityContract == null) {
            return;
        }
        mActivityContract.verifyForDelete();
    }
}
