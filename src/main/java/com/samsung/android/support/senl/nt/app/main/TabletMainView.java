/*
 * Builds and drives the tablet main list screen, where the drawer is a TabletDrawerView fragment
 * shown beside the notes list. An InterceptTouchLayout turns touches into drawer drags.
 * onViewCreated sets the tablet layout and queues a runnable that runs after launch. That runnable
 * attaches the drawer, fetches the intercept layout and links the two: opening or closing the
 * drawer switches the layout between EXPAND and COLLAPSE, and touch down, move and up are
 * forwarded to the drawer. The intercept layout field is set only by that runnable, so
 * onModeChanged holds off until it has run.
 */
package com.samsung.android.support.senl.nt.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Trace;
import android.widget.ImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostResumeManager;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.tablet.InterceptTouchLayout;
import com.samsung.android.support.senl.nt.app.main.tablet.TabletDrawerView;
import com.samsung.android.support.senl.nt.base.common.log.AppLaunchLog;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;

import java.util.ArrayList;

/**
 * MainList View
 */
public class TabletMainView extends MainView {
    private static final String TAG = "TabletMainView";

    /**
     * If the activity cannot take a fragment transaction, this re-queues itself for the next
     * resume under key 102 and returns, so none of the wiring below happens until then.
     */
    private final Runnable mDrawerFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            if (CommonUtil.isNotAvailableActivity(mMainActivity)) {
                MainLogger.i(TAG, "add TAG_ATTACH_DRAWER_ON_RESUME");
                PostResumeManager.getInstance().addLogic(mMainActivity.getPostResumeToken(), 102, this);
                return;
            }

            // The tag lookup keeps a restored drawer from being added twice. If commit throws
            // because state was already saved, the exception is only logged and the wiring below
            // still runs.
            if (mMainActivity.getSupportFragmentManager().findFragmentByTag("TabeltDrawerFragment") == null) {
                try {
                    mMainActivity.getSupportFragmentManager().beginTransaction().
                            add(R.id.drawer_fragment_container, getDrawerFragment(TabletMainView.this), "TabeltDrawerFragment").commit();
                } catch (IllegalStateException e) {
                    MainLogger.e(TAG, e.getMessage());
                }
            }

            // This is the only place mInterceptTouchLayout gets a value, and onModeChanged depends
            // on it having happened.
            setInterceptTouchLayout(TabletMainView.this, (InterceptTouchLayout) mMainActivity.findViewById(R.id.intercept_layout));
            // Drawer status changes drive the intercept layout: an open drawer sets EXPAND and a
            // closed one sets COLLAPSE. The drawer's maximum width and height are passed through
            // to the layout unchanged.
            getDrawerFragment(TabletMainView.this).onPostLaunch(new TabletDrawerView.OnDrawerStatus() {
                @Override
                public void changedDrawerStatus(boolean isOpen) {
                    SepVersionLogger.logBoolean("changedDrawerStatus# opened : ", isOpen, TAG);
                    getDrawerFragment(TabletMainView.this).changedDrawerStatus(isOpen);
                    if (isOpen) {
                        getInterceptTouchLayout(TabletMainView.this).setMode(InterceptTouchLayout.Mode.EXPAND);
                    } else {
                        getInterceptTouchLayout(TabletMainView.this).setMode(InterceptTouchLayout.Mode.COLLAPSE);
                    }
                }

                @Override
                public void setDrawerMaxWidth(int width, int height) {
                    getInterceptTouchLayout(TabletMainView.this).setDrawerMaxWidth(width, height);
                }
            });

            // This brings the drawer and the intercept layout up to the notes list's current mode,
            // because onModeChanged ignores any changes made before this runnable runs.
            int position = mNotesFragment.getModeIndex();
            getDrawerFragment(TabletMainView.this).setNotesModeIndex(position);
            getInterceptTouchLayout(TabletMainView.this).setMainViewMode(position);

            // Gestures caught by the intercept layout are replayed on the drawer as down, move by
            // a distance, and up at an x position.
            getInterceptTouchLayout(TabletMainView.this).setOnInterceptTouchListener(new InterceptTouchLayout.OnInterceptTouchListener() {
                @Override
                public void down() {
                    getDrawerFragment(TabletMainView.this).down();
                }

                @Override
                public void move(float distance) {
                    getDrawerFragment(TabletMainView.this).move(distance);
                }

                @Override
                public void up(int x) {
                    getDrawerFragment(TabletMainView.this).up(x);
                }
            });
        }
    };

    /**
     * Found by tag in the full constructor, otherwise created in setDrawerFragment.
     */
    private TabletDrawerView mDrawerFragment;
    /**
     * Null until the drawer runnable has run.
     */
    private InterceptTouchLayout mInterceptTouchLayout;

    public TabletMainView() {
        MainLogger.i(TAG, "TabletMainView# swapLayoutMode");
    }

    /**
     * Looking up the tagged fragment before createView lets a drawer the system restored be reused
     * rather than duplicated.
     */
    public TabletMainView(AbsAppCompatActivity activity, int position, Bundle savedInstanceState, boolean isGoneBlockView) {
        mDrawerFragment = (TabletDrawerView) activity.getSupportFragmentManager().findFragmentByTag("TabeltDrawerFragment");
        createView(activity, isGoneBlockView, position, savedInstanceState);
    }

    public static TabletDrawerView getDrawerFragment(TabletMainView view) {
        return view.mDrawerFragment;
    }

    public static InterceptTouchLayout getInterceptTouchLayout(TabletMainView view) {
        return view.mInterceptTouchLayout;
    }

    public static void setInterceptTouchLayout(TabletMainView view, InterceptTouchLayout interceptTouchLayout) {
        view.mInterceptTouchLayout = interceptTouchLayout;
    }

    /**
     * Both arguments are ignored. The result is whatever the drawer's own closeDrawer returns, or
     * false when there is no drawer.
     */
    @Override
    public boolean closeDrawer(boolean isAnimation, int time) {
        if (mDrawerFragment == null) {
            return false;
        }
        return mDrawerFragment.closeDrawer();
    }

    @Override
    public boolean isTabletLayoutMode() {
        return true;
    }

    /**
     * Uses the same bit tests as the phone view, but the drawer is not closed first, and for
     * 0x8000 the drawer is refreshed directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode & 0x4000) != 0) {
            BadgeHelper.setGcsUnReadCount(DataManager.getInstance().getSyncNoteDataRepository().getUnreadMdeNoteCount());
            BadgeHelper.setCoeditUnReadCount(DataManager.getInstance().getSyncNoteDataRepository().getUnreadCoeditNoteCount());
            mNotesFragment.checkSOMUnRecognizedCount();
        }
        if ((requestCode & 0x8000) != 0) {
            mDrawerFragment.updateDrawerDisplayData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFolderDeleteVerifySuccess() {
        mDrawerFragment.onFolderDeleteVerifySuccess();
    }

    @Override
    public void onFoldersDataMove(ArrayList<String> srcUuidList, String selectTargetFolderUuid) {
        mDrawerFragment.onFoldersDataMove(srcUuidList, selectTargetFolderUuid);
    }

    @Override
    public void onModeChanged(int position) {
        // While the drawer runnable is still queued under key 102, mInterceptTouchLayout can still
        // be null. The runnable reads the current mode itself when it runs, so skipping here loses
        // no update.
        if (PostLaunchManager.getInstance().hasLogic(mMainActivity.getPostLaunchToken(), 102)) {
            return;
        }
        mDrawerFragment.setNotesModeIndex(position);
        mInterceptTouchLayout.setMainViewMode(position);
    }

    @Override
    public void onNewNote(String folderUuid, int focusViewIndex) {
        mDrawerFragment.release();
        super.onNewNote(folderUuid, focusViewIndex);
    }

    @Override
    public void onNoteSelected(MainEntryParam entryParam) {
        mDrawerFragment.release();
        super.onNoteSelected(entryParam);
    }

    @Override
    public void onViewCreated(int position, Bundle savedInstanceState) {
        AppLaunchLog.d(TAG, "onCreate - Start");
        Trace.beginSection("TabletMainView onCreate(MainList)");
        // The content view is set first so that the app bar, corner image and later view lookups
        // can find their views.
        mMainActivity.setContentView(R.layout.tablet_main_activity);
        PostLaunchManager.getInstance().addLogic(mMainActivity.getPostLaunchToken(), 102, mDrawerFragmentRunnable);
        PostLaunchManager.getInstance().addLogic(mMainActivity.getPostLaunchToken(), 103, mBlockViewFinishRunnable);
        initAppBarLayout();
        initSupportActionBar();
        setNotesFragment(position, savedInstanceState);
        setDrawerFragment(savedInstanceState);
        // The navigation bar uses the list background colour, and the last argument is true when
        // the device is not in night mode.
        SystemUi.setNavigationBarTheme(mMainActivity, mMainActivity.getColor(R.color.noteslist_fragment_bg_color),
                !ContextUtils.isNightMode(mMainActivity));
        setBlockTouchEvent();
        // In right-to-left locales both corner images are replaced with their left-corner
        // drawables.
        if (LocaleUtils.isRTLMode()) {
            ImageView topCorner = mMainActivity.findViewById(R.id.tablet_drawer_top_corner);
            topCorner.setImageResource(R.drawable.tablet_drawer_top_left_corner);
            ImageView bottomCorner = mMainActivity.findViewById(R.id.tablet_drawer_bottom_corner);
            bottomCorner.setImageResource(R.drawable.tablet_drawer_bottom_left_corner);
        }
        Trace.endSection();
        AppLaunchLog.d(TAG, "onCreate - End");
    }

    @Override
    public void onViewLayoutModeEnd() {
        mNotesFragment.onDestroy();
    }

    @Override
    public void setDrawerFragment(Bundle savedInstanceState) {
        MainLogger.d(TAG, "setDrawerFragment");
        removeUnsupportedDrawerFragment();
        if (mDrawerFragment == null) {
            mDrawerFragment = new TabletDrawerView(savedInstanceState);
        }
        mDrawerFragment.setActivityContract(mMainActivity);
    }

    @Override
    public void setDrawerIconDimDragStatus(boolean isDrag, ArrayList<String> uuidList) {
        mDrawerFragment.setDrawerIconDimDragStatus(isDrag, uuidList);
    }

    @Override
    public void setDrawerTitleBold(String folderUuid) {
        // The folder id is stored on the drawer before that folder's title is made bold.
        mDrawerFragment.setFolderUuid(folderUuid);
        mDrawerFragment.setDrawerTitleBold(folderUuid);
    }

    /**
     * Starts with the app bar collapsed. The null check covers layouts that have no
     * R.id.appbar_layout.
     */
    public void initAppBarLayout() {
        AppBarLayout appBarLayout = mMainActivity.findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
        }
    }

    @Override
    public boolean isRunningAnimator() {
        // Reports false when no drawer exists yet.
        if (mDrawerFragment != null) {
            return mDrawerFragment.isRunningAnimator();
        }
        return false;
    }

    @Override
    public void updateDrawerDisplayData() {
        if (mDrawerFragment != null) {
            mDrawerFragment.updateDrawerDisplayData();
        }
    }

    @Override
    public void changedGcsEnableStatus() {
        if (mDrawerFragment != null) {
            mDrawerFragment.changedGcsEnableStatus();
        }
    }
}
