/*
 * Builds and drives the phone main list screen: a notes list plus a slide-out drawer held in a
 * DrawerLayout. onViewCreated sets the layout, queues the drawer attachment with the post-launch
 * manager, and wires the toolbar navigation button to open the drawer. setDrawerFragment reuses
 * the DrawerFragment found by tag in the constructor or creates a new one, and the queued runnable
 * adds it to the container only when the fragment manager holds none. Most drawer callbacks are
 * forwarded to the drawer and do nothing while it is null.
 */
package com.samsung.android.support.senl.nt.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Trace;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostResumeManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.drawer.view.DrawerFragment;
import com.samsung.android.support.senl.nt.base.common.log.AppLaunchLog;

import java.util.ArrayList;

/**
 * MainList View
 */
public class PhoneMainView extends MainView {
    private final String TAG = "PhoneMainView";

    /**
     * Runs after launch. If the activity cannot take a fragment transaction yet, it re-queues
     * itself for the next resume under key 101 and stops. Otherwise it adds the drawer under the
     * tag PhoneDrawerFragment, skipping the add when one is already attached, for example after a
     * restore.
     */
    private final Runnable mDrawerFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            if (CommonUtil.isNotAvailableActivity(mMainActivity)) {
                MainLogger.i(TAG, "add TAG_ATTACH_DRAWER_ON_RESUME");
                PostResumeManager.getInstance().addLogic(mMainActivity.getPostResumeToken(), 101, this);
                return;
            }

            if (mMainActivity.getSupportFragmentManager().findFragmentByTag("PhoneDrawerFragment") == null) {
                try {
                    // commitAllowingStateLoss lets the add go through even after state has been
                    // saved; an IllegalStateException is only logged, which leaves the drawer
                    // unattached.
                    mMainActivity.getSupportFragmentManager().beginTransaction().
                            add(R.id.drawer_fragment_container, getDrawerFragment(PhoneMainView.this), "PhoneDrawerFragment").commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    MainLogger.e(TAG, "mDrawerFragmentRunnable " + e.getMessage());
                }
            }
        }
    };

    /**
     * Taken from the fragment manager in the full constructor, otherwise created in
     * setDrawerFragment; with the no-argument constructor it stays null until then.
     */
    private DrawerFragment mDrawerFragment;
    /**
     * Assigned in setDrawerFragment, so it is null until onViewCreated has reached that call.
     */
    private DrawerLayout mDrawerLayout;

    public PhoneMainView() {
        MainLogger.i(TAG, "PhoneMainView# swapLayoutMode");
    }

    /**
     * The tag lookup comes before createView, so a drawer the system restored is reused instead of
     * being created a second time.
     */
    public PhoneMainView(AbsAppCompatActivity activity, int position, Bundle savedInstanceState, boolean isGoneBlockView) {
        mDrawerFragment = (DrawerFragment) activity.getSupportFragmentManager().findFragmentByTag("PhoneDrawerFragment");
        createView(activity, isGoneBlockView, position, savedInstanceState);
    }

    public static DrawerFragment getDrawerFragment(PhoneMainView view) {
        return view.mDrawerFragment;
    }

    @Override
    public boolean closeDrawer(boolean isAnimation, int time) {
        if (mDrawerFragment == null) {
            return false;
        }
        return mDrawerFragment.closeDrawer(isAnimation, time);
    }

    /**
     * Closes immediately without animation, and only when the drawer is actually open.
     */
    private void closeDrawer() {
        if (mDrawerFragment != null && mDrawerFragment.isDrawerOpen()) {
            mDrawerFragment.closeDrawer(false, 0L);
        }
    }

    @Override
    public boolean isTabletLayoutMode() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flags are tested as separate bits, so one request code can hit both branches. With
        // 0xC000 the drawer closes, both unread badge counts and the unrecognized count are
        // refreshed, and the drawer data is updated. With 0x4000 alone the drawer data refresh is
        // skipped. The base class receives the result in every case.
        if ((requestCode & 0x4000) != 0) {
            closeDrawer();
            BadgeHelper.setGcsUnReadCount(DataManager.getInstance().getSyncNoteDataRepository().getUnreadMdeNoteCount());
            BadgeHelper.setCoeditUnReadCount(DataManager.getInstance().getSyncNoteDataRepository().getUnreadCoeditNoteCount());
            mNotesFragment.checkSOMUnRecognizedCount();
        }
        if ((requestCode & 0x8000) != 0) {
            updateDrawerDisplayData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFolderDeleteVerifySuccess() {
        if (mDrawerFragment != null) {
            mDrawerFragment.onFolderDeleteVerifySuccess();
        }
    }

    @Override
    public void onFoldersDataMove(ArrayList<String> srcUuidList, String selectTargetFolderUuid) {
        if (mDrawerFragment != null) {
            mDrawerFragment.onFoldersDataMove(srcUuidList, selectTargetFolderUuid);
        }
    }

    @Override
    public void onModeChanged(int position) {
    }

    @Override
    public void onNewNote(String folderUuid, int focusViewIndex) {
        if (mDrawerFragment != null) {
            mDrawerFragment.release();
        }
        super.onNewNote(folderUuid, focusViewIndex);
    }

    @Override
    public void onNoteSelected(MainEntryParam entryParam) {
        if (mDrawerFragment != null) {
            mDrawerFragment.release();
        }
        super.onNoteSelected(entryParam);
    }

    @Override
    public void onViewCreated(int position, Bundle savedInstanceState) {
        AppLaunchLog.d(TAG, "onCreate - Start");
        Trace.beginSection("PhoneMainView onCreate(MainList)");
        // The content view must be set before setDrawerFragment looks up R.id.drawer_layout. The
        // drawer and block-view runnables are queued under keys 102 and 103 rather than run here.
        mMainActivity.setContentView(R.layout.main_activity);
        PostLaunchManager.getInstance().addLogic(mMainActivity.getPostLaunchToken(), 102, mDrawerFragmentRunnable);
        PostLaunchManager.getInstance().addLogic(mMainActivity.getPostLaunchToken(), 103, mBlockViewFinishRunnable);
        initSupportActionBar();

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainLogger.d(TAG, "Drawer onClick# openDrawer");
                // mDrawerLayout is assigned by setDrawerFragment further down this method. A click
                // is handled only after onViewCreated has returned, so the field is set by then.
                getDrawerLayout(PhoneMainView.this).openDrawer(GravityCompat.START);
            }
        });

        setNotesFragment(position, savedInstanceState);
        setDrawerFragment(savedInstanceState);
        setBlockTouchEvent();

        Trace.endSection();
        AppLaunchLog.d(TAG, "onCreate - End");
    }

    @Override
    public void onViewLayoutModeEnd() {
        // The bar colours are reset to 0 only while the drawer is open; the notes fragment is
        // destroyed in either case.
        if (mDrawerFragment != null) {
            if (mDrawerFragment.isDrawerOpen()) {
                mDrawerFragment.setStatusBarAndNavigationBarColor(0);
            }
        }
        mNotesFragment.onDestroy();
    }

    @Override
    public void setDrawerFragment(Bundle savedInstanceState) {
        MainLogger.d(TAG, "setDrawerFragment");
        removeUnsupportedDrawerFragment();

        mDrawerLayout = mMainActivity.findViewById(R.id.drawer_layout);
        // The status bar behind the drawer uses the notes list background colour resolved against
        // the current theme.
        mDrawerLayout.setStatusBarBackgroundColor(mMainActivity.getResources().getColor(R.color.noteslist_fragment_bg_color, mMainActivity.getTheme()));
        if (mDrawerFragment == null) {
            mDrawerFragment = new DrawerFragment(savedInstanceState);
        }
        mDrawerFragment.setActivityContract(mMainActivity);
    }

    public static DrawerLayout getDrawerLayout(PhoneMainView view) {
        return view.mDrawerLayout;
    }

    @Override
    public void setDrawerIconDimDragStatus(boolean isDrag, ArrayList<String> uuidList) {
    }

    @Override
    public void setDrawerTitleBold(String folderUuid) {
        if (mDrawerFragment != null) {
            mDrawerFragment.setDrawerTitleBold(folderUuid);
        }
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
