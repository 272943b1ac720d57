/*
 * Runs a tablet drawer as a fragment: a folder list that slides in beside the notes list, and a
 * collapsed TabletDrawerBar of icons that is shown while the drawer is closed. Opening and closing
 * animate the notes list's start margin with a ValueAnimator and move each bar icon between its
 * slot on the bar and the centre of the matching default-folder row. When that motion ends, the
 * bar icons and the row icons swap visibility, and a layout listener on the notes list fades the
 * folder list in step with the margin. Drag gestures arrive as down, then move, then up, and share
 * mIsRunningAnimator, mIsDrawerOpened, mDragSpace and the bar's list of icon target Y values.
 * setActivityContract must be called before the view is created, and mIsDrawerOpened changes only
 * through changedDrawerStatus.
 */
package com.samsung.android.support.senl.nt.app.main.tablet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderLayoutManager;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.drawer.adapter.DrawerHolder;
import com.samsung.android.support.senl.nt.app.main.drawer.presenter.ViewContract;
import com.samsung.android.support.senl.nt.app.main.tablet.presenter.TabletDrawerPresenter;
import com.samsung.android.support.senl.nt.app.main.tablet.widget.TabletDrawerBar;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the ViewContract for TabletDrawerPresenter, passing folder-data and badge callbacks on
 * to the activity, and exposes down, move and up for a horizontal drag. In that drag, positionX
 * runs from 0 (closed) to mDragSpace (open), as the margin arithmetic in move shows.
 */
public class TabletDrawerView extends AbsFragment implements ViewContract {
    private static final String TAG = "TabletDrawerView";
    /**
     * Milliseconds used for every icon animation and for the notes-list margin animator, so the
     * icons and the list finish together.
     */
    private static final int ANIMATION_DURATION = 400;
    /**
     * 500 ms, so that a reattach posted when an animation starts runs only after a 400 ms
     * animation has ended.
     */
    private static final int REATTACH_DURATION = ANIMATION_DURATION + 100;

    private TabletDrawerPresenter mPresenter;
    private FolderPenRecyclerView mDrawerPenRecyclerView;

    private ImageView mDrawerButton;
    private ImageView mSettingIcon;
    private TabletDrawerBar mDrawerBar;
    private View mSettingLayout;
    private View mSettingsIconNewBadge;
    private FrameLayout mFragmentContainerView;
    private ValueAnimator mMainViewAnimator;
    private View mMainView;
    private AbsAppCompatActivity mActivityContract;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Last vertical scroll offset of the folder list, recorded by mScrollListener and reset to 0
     * when an open starts or a close finishes. closeDrawerMoveAnimator reads it to decide whether
     * to swap the bar in at once, and moveDrawer reads it to scroll the list back during a drag.
     */
    private int mFragmentContainerScrollY = 0;
    /**
     * Despite its name, this is set true by down and false by up, so it marks a drag in progress.
     * While it is true, touches on the folder list are consumed, observer reattachment is
     * deferred, and the finishing runnables return without effect.
     */
    private boolean mIsRunningAnimator = false;
    private boolean mIsDrawerOpened = false;
    private int mDrawerBarWidth;
    /**
     * Horizontal drag distance in pixels, equal to drawer width minus bar width; the open/close
     * threshold is half of it.
     */
    private int mDragSpace;
    private int mDrawerLayoutWidth;
    private OnDrawerStatus mDrawerStatusListener;

    /**
     * Guards the check-then-set on mDrawerBarVisibility, so that two callers cannot both see a
     * stale value and apply the same change twice.
     */
    private final Object mDrawerBarMutex = new Object();
    /**
     * Last visibility applied to the drawer bar, cached so that repeated requests for the same
     * state are skipped.
     */
    private final AtomicInteger mDrawerBarVisibility = new AtomicInteger(View.VISIBLE);

    private final Object mDrawerHolderIconMutex = new Object();
    /**
     * Last visibility applied to the default rows' icon layouts. It starts as VISIBLE, so the
     * first open passes force to apply INVISIBLE regardless of the cache.
     */
    private final AtomicInteger mDrawerHolderIconVisibility = new AtomicInteger(View.VISIBLE);
    /**
     * Passed to FeatureUtils.isDrawerInvisibleMode in onConfigurationChanged to decide whether the
     * notes-list margin is reapplied.
     */
    private int mNotesModeIndex = 1; // 1 : default

    /**
     * Bound to the looper of the thread that constructs the fragment; mReattachObserverRunnable
     * runs on that thread.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Reattaches the presenter's data observer. If a drag is still under way it re-posts itself
     * through setPostNotifyDataSetChanged, so reattachment keeps being pushed back 500 ms at a
     * time until up has cleared the drag flag.
     */
    private final Runnable mReattachObserverRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPresenter == null) {
                return;
            }
            if (mIsRunningAnimator) {
                setPostNotifyDataSetChanged();
                return;
            }
            mPresenter.reattachDataObserver();
        }
    };

    /**
     * Callback supplied through onPostLaunch. changedDrawerStatus is raised by openDrawer and
     * closeDrawer, and setDrawerMaxWidth is raised each time setDrawerLayoutWidth recomputes the
     * widths.
     */
    public interface OnDrawerStatus {
        void changedDrawerStatus(boolean opened);

        void setDrawerMaxWidth(int drawerWidth, int drawerBarWidth);
    }

    public TabletDrawerView() {
    }

    /**
     * These arguments are handed to presenter.saveArguments on first creation; setFolderUuid may
     * write into them before that happens.
     */
    public TabletDrawerView(Bundle args) {
        setArguments(args);
    }

    /**
     * The drawer bar is created here, and later code uses mDrawerBar and mActivityContract without
     * null checks, so this call must come before onViewCreated, updateDrawerBar or any drag call.
     */
    public void setActivityContract(AbsAppCompatActivity activityContract) {
        mActivityContract = activityContract;
        mDrawerBar = new TabletDrawerBar(mActivityContract);
    }

    @Override
    public boolean isFreeFormWindow() {
        return false;
    }

    @Override
    public boolean isNoteListScrolling() {
        // Unlike the neighbouring delegates, this one has no null check, so it relies on
        // setActivityContract having run.
        return mActivityContract.isScrolling();
    }

    @Override
    public boolean isRunningAnimator() {
        return mIsRunningAnimator;
    }

    @Override
    public void initFolderDataMap() {
        if (mActivityContract == null) {
            return;
        }
        mActivityContract.initFolderDataMap();
    }

    /**
     * Debounces reattachment: the pending run is removed before a new one is posted, so at most
     * one run is queued and each call restarts the 500 ms delay.
     */
    @Override
    public void setPostNotifyDataSetChanged() {
        mHandler.removeCallbacks(mReattachObserverRunnable);
        mHandler.postDelayed(mReattachObserverRunnable, REATTACH_DURATION);
    }

    @Override
    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> documentCountMap) {
        if (mActivityContract == null) {
            return;
        }
        mActivityContract.updateDocumentCountMap(documentCountMap);
    }

    @Override
    public void updateNoteViewByDrawerObserver() {
        if (mActivityContract != null) {
            mActivityContract.updateNoteViewByDrawerObserver();
        }
    }

    @Override
    public void verifyForDelete() {
        if (mActivityContract == null) {
            return;
        }
        mActivityContract.verifyForDelete();
    }

    /**
     * With true, the current folder's row is highlighted through setDrawerTitleBold; with false,
     * the presenter's icon selection is cleared by passing null.
     */
    private void showSelectedIcon(boolean visible) {
        if (visible) {
            setDrawerTitleBold(mPresenter.getFolderUuid());
        } else {
            mPresenter.setIconSelected(null);
        }
    }

    /**
     * Before onViewCreated has built the presenter, the uuid is stored under "folderUuid" in the
     * fragment arguments that are later given to presenter.saveArguments. If no arguments bundle
     * exists, as with the no-argument constructor, the value is only logged and dropped.
     */
    public void setFolderUuid(String folderUuid) {
        if (mPresenter == null) {
            MainLogger.e(TAG, "setFolderUuid# folderUuid : " + folderUuid + ", But TabletDrawerView is not created yet");
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putString("folderUuid", folderUuid);
            }
            return;
        }
        mPresenter.setFolderUuid(folderUuid);
    }

    public void setDrawerTitleBold(String uuid) {
        if (mDrawerPenRecyclerView == null) {
            return;
        }
        // Runs two passes: i = 0 un-highlights the row of the previous folder and i = 1 highlights
        // the row of the current folder. Rows that are not laid out give a null holder and are
        // skipped. Only after the second pass is the icon selection set to the uuid that was
        // passed in.
        for (int i = 0; i <= 1; i++) {
            String validateUuid = i == 0 ? mPresenter.getPrevFolderUuid() : mPresenter.getFolderUuid();
            DrawerHolder holder = (DrawerHolder) mDrawerPenRecyclerView.
                    findViewHolderForAdapterPosition(mPresenter.getModel().indexOfDrawerDisplayData(validateUuid));
            if (holder != null) {
                holder.applyHighlightSelectedHolder(i != 0);
            }
            if (i == 1) {
                mPresenter.setIconSelected(uuid);
            }
        }
    }

    public void setDrawerIconDimDragStatus(boolean onDragStart, ArrayList<String> folderUuidList) {
        if (mDrawerPenRecyclerView == null) {
            return;
        }
        // Dims the dragged folders both in the list rows and on the bar, so that either view shows
        // the same state; before the view exists, nothing happens.
        mPresenter.setDrawerHolderDimDragStatus(onDragStart, folderUuidList);
        mDrawerBar.setDrawerIconDimDragStatus(onDragStart, folderUuidList);
    }

    public void changedDrawerStatus(boolean isDrawerOpened) {
        // This is the only place mIsDrawerOpened is written. The bar badge is recomputed here
        // because it is shown only while the drawer is closed.
        mIsDrawerOpened = isDrawerOpened;
        updateDrawerNewBadge();
    }

    public void changedGcsEnableStatus() {
        if (mPresenter == null) {
            return;
        }
        // Refreshes the Gcs document map first, so that the rebuilt display data and the bar icons
        // see the new counts.
        mPresenter.getModel().updateGcsDoucumentMap();
        mPresenter.updateDrawerDisplayData();
        updateDrawerBar();
    }

    public void onPostLaunch(OnDrawerStatus drawerStatusListener) {
        MainLogger.d(TAG, "onPostLaunch");
        mDrawerStatusListener = drawerStatusListener;
        // Recomputes the widths now that a listener exists, so the host receives
        // setDrawerMaxWidth, then marks the drawer as closed.
        setDrawerLayoutWidth();
        changedDrawerStatus(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MainLogger.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The working views are looked up on the activity rather than on the inflated fragment
        // view, so they must be present in the activity's layout.
        mFragmentContainerView = mActivityContract.findViewById(R.id.drawer_fragment_container);
        mMainView = mActivityContract.findViewById(R.id.tablet_memolist_container);
        mDrawerPenRecyclerView = mActivityContract.findViewById(R.id.drawer_recyclerview);
        mDrawerPenRecyclerView.setLayoutManager(new FolderLayoutManager(getContext()), 9);

        mPresenter = new TabletDrawerPresenter(this, mDrawerPenRecyclerView, this, mActivityContract);
        // On first creation the presenter takes the constructor arguments; after recreation it
        // restores its own saved state, and the badges are refreshed because no arguments are
        // re-read.
        if (savedInstanceState == null) {
            mPresenter.saveArguments(getArguments());
        } else {
            mPresenter.onRestoreInstanceState(savedInstanceState);
            updateNewBadge();
        }
        mPresenter.setDrawerBarClickListener();

        mDrawerBar.setDrawerPresenter(mPresenter, new TabletDrawerBar.DrawerContract() {
            @Override
            public void dragAndDropFinished(String drawerBarIconTag) {
                mActivityContract.dragAndDropFinished(drawerBarIconTag);
            }

            @Override
            public void openDrawerWithAnimation() {
                // The bar may ask for an open at any time; the check keeps an already open drawer
                // from being animated again.
                if (!mIsDrawerOpened) {
                    openDrawer(true);
                }
            }
        });
        // Runs before the bar's listeners are set up. If onPostLaunch has not supplied a listener
        // yet, only the local widths are updated.
        setDrawerLayoutWidth();
        mDrawerBar.setDrawerBarIconDragListener();
        mDrawerBar.setDrawerBarAnimator(mDrawerButtonListener);
        mDrawerBar.setToolTipText(getContext());

        // Returning mIsRunningAnimator consumes every touch on the folder list during a drag, so
        // rows cannot scroll or be clicked while the icons are being moved by hand.
        mDrawerPenRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRunningAnimator;
            }
        });

        setSettingButton();
        setDrawerTitleBold(mPresenter.getFolderUuid());
        mPresenter.registerSharedPreferenceListener();
    }

    /**
     * The settings layout and icon are looked up once and cached. The layout's background is
     * cleared and it is made visible, and then both badges are refreshed.
     */
    private void setSettingButton() {
        if (mSettingLayout == null) {
            mSettingLayout = mFragmentContainerView.findViewById(R.id.drawer_setting_layout);
        }
        mSettingLayout.setBackground(null);
        mSettingLayout.setVisibility(View.VISIBLE);
        if (mSettingIcon == null) {
            mSettingIcon = mSettingLayout.findViewById(R.id.drawer_setting_icon);
        }
        mSettingIcon.setOnClickListener(mSettingButtonListener);
        updateNewBadge();
    }

    /**
     * Wires the header drawer icon to the same toggle listener the bar uses. A failed lookup is
     * retried on the next open, because the field stays null.
     */
    private void setDrawerButton() {
        if (mDrawerPenRecyclerView == null) {
            MainLogger.i(TAG, "setDrawerButton# RecyclerView is null");
            return;
        }
        if (mDrawerButton == null) {
            mDrawerButton = mFragmentContainerView.findViewById(R.id.sub_header_drawer_icon);
        }
        if (mDrawerButton == null) {
            MainLogger.i(TAG, "setDrawerButton# DrawerButton is null");
            return;
        }
        mDrawerButton.setOnClickListener(mDrawerButtonListener);
    }

    /**
     * Calculates the drawer width from the screen width ratio, limited by the max width dimension.
     */
    private void setDrawerLayoutWidth() {
        // Example with made-up values: screen 2000 px and ratio 0.35 give 700 px. A max dimension
        // of 1200 px at density 2 becomes 600 dp and converts back to 1200 px, so the 700 px width
        // is kept; with a bar width of 100 px, mDragSpace is 600.
        mDrawerBarWidth = mActivityContract.getResources().getDimensionPixelSize(R.dimen.tablet_drawer_bar_width);

        mDisplayMetrics = mActivityContract.getResources().getDisplayMetrics();
        int screenWidth = mDisplayMetrics.widthPixels;
        boolean isMultiWindow = WindowManagerCompat.getInstance().isMultiWindowMode(mActivityContract);

        TypedValue typedValue = new TypedValue();
        float maxDp;
        // Landscape values are used only for a full-screen landscape window; portrait and every
        // multi-window case use the portrait ratio and max width.
        if (mActivityContract.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isMultiWindow) {
            mActivityContract.getResources().getValue(R.dimen.tablet_drawer_fragment_landscape_width_ratio_tablet, typedValue, true);
            // getDimension returns pixels and is divided by density to give dp; applyDimension
            // below converts this back to pixels with the same metrics.
            maxDp = mActivityContract.getResources().getDimension(R.dimen.tablet_drawer_fragment_landscape_max_width_tablet) /
                    mDisplayMetrics.density;
        } else {
            mActivityContract.getResources().getValue(R.dimen.tablet_drawer_fragment_portrait_width_ratio_tablet, typedValue, true);
            maxDp = mActivityContract.getResources().getDimension(R.dimen.tablet_drawer_fragment_portrait_max_width_tablet) /
                    mDisplayMetrics.density;
        }
        float widthRatio = typedValue.getFloat();

        int drawerWidth = (int) (screenWidth * widthRatio);
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxDp, mDisplayMetrics);
        if (drawerWidth > maxWidth) {
            drawerWidth = maxWidth;
        }

        if (mDrawerStatusListener != null) {
            mDrawerStatusListener.setDrawerMaxWidth(drawerWidth, mDrawerBarWidth);
        }
        // Everything else that positions things during a drag is measured against this value: the
        // icon interpolation, the alpha fade and the half-way threshold in up.
        mDragSpace = drawerWidth - mDrawerBarWidth;
        mDrawerLayoutWidth = drawerWidth;
    }

    private void updateDrawerFragmentLayout() {
        int width = mDrawerLayoutWidth;
        // Applies the width computed by setDrawerLayoutWidth to the drawer container; this is
        // called when opening and after a configuration change.
        ViewGroup.LayoutParams params = mFragmentContainerView.getLayoutParams();
        params.width = width;
        mFragmentContainerView.setLayoutParams(params);
        MainLogger.i(TAG, "updateDrawerFragmentLayout : " + width);
    }

    /**
     * Applies only when the notes list uses a staggered grid. true selects GAP_HANDLING_NONE, so
     * the grid does not re-shuffle items across spans while its width is changing; false restores
     * GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS. Open and close pass true, and the margin animator's
     * onAnimationStart passes false.
     */
    private void setGapStrategy(boolean usedMaxHeightGap) {
        NotesPenRecyclerView notesList = mActivityContract.findViewById(R.id.noteslist_recyclerview);
        if (notesList == null) {
            return;
        }
        if (NotesUtils.isStaggeredGridLayout(notesList.getLayoutMode())) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) notesList.getLayoutManager();
            if (gridLayoutManager == null) {
                return;
            }
            int gapStrategy = usedMaxHeightGap ? StaggeredGridLayoutManager.GAP_HANDLING_NONE : StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;
            gridLayoutManager.setGapStrategy(gapStrategy);
        }
    }

    /**
     * The flag actually chooses between animating and not animating. true animates the icons and
     * the notes margin; false, used by up when a drag ended exactly at mDragSpace, lets the icons
     * jump into place and sets the margin directly. mIsDrawerOpened is not set here; the listener
     * is only told that the drawer is opening.
     */
    public void openDrawer(boolean resetTitleBoldAndHolder) {
        openDrawerMoveAnimator(resetTitleBoldAndHolder);
        if (resetTitleBoldAndHolder) {
            updateNotesListLayoutWithAnimation(mDrawerLayoutWidth);
        } else {
            updateNotesListLayout(mDrawerLayoutWidth);
        }
        setDrawerButton();
        VoiceAssistantTTS.getInstance().sendTalkBackMessage(getString(R.string.drawer_expanded));
        if (mDrawerStatusListener != null) {
            mDrawerStatusListener.changedDrawerStatus(true);
        }
    }

    private void openDrawerMoveAnimator(final boolean showAnim) {
        if (mDrawerPenRecyclerView == null) {
            return;
        }
        // Only the leading run of default-folder rows that are laid out can act as icon targets.
        // With none of them, the container stays hidden and nothing moves.
        final List<DrawerHolder> holders = getDefaultDrawerHolders();
        if (holders.isEmpty()) {
            return;
        }
        // Forces the row icons hidden so that the bar icons appear to fly into those rows. The
        // force flag skips the cached-visibility check.
        updateDrawerHolderIconVisibility(holders, View.INVISIBLE, true);
        MainLogger.i(TAG, "openDrawerMoveAnimator : " + showAnim);

        setGapStrategy(true);

        // Removing the listener before adding it keeps exactly one alpha-fade listener on the
        // notes list across repeated opens.
        mMainView.removeOnLayoutChangeListener(mMainLayoutChangeListener);
        mMainView.addOnLayoutChangeListener(mMainLayoutChangeListener);

        mFragmentContainerView.setVisibility(View.VISIBLE);
        // The container is made visible and widened before the layout pass below, because the row
        // Y positions read there depend on that width.
        updateDrawerFragmentLayout();

        // Captured now and used for every icon except the one under key -11L, which is centred
        // with the divider height instead.
        int firstIconHeight = mDrawerBar.getIconHeight();
        // Runs at the end of the open animation. It returns early if a drag has started since, or
        // if the drawer has been marked closed in the meantime. Otherwise it hides the bar and
        // shows the row icons, which completes the swap.
        final Runnable openDrawerMoveAnimatorFinished = new Runnable() {
            @Override
            public void run() {
                if (mIsRunningAnimator) {
                    return;
                }
                if (!mIsDrawerOpened) {
                    MainLogger.i(TAG, "openDrawerMoveAnimatorFinished# drawer is closed!");
                    return;
                }
                if (mFragmentContainerView.getVisibility() == View.INVISIBLE) {
                    mFragmentContainerView.setVisibility(View.VISIBLE);
                }
                updateDrawerBarVisibility(View.INVISIBLE);
                updateDrawerHolderIconVisibility(holders, View.VISIBLE);
            }
        };

        // Targets are computed from the container's layout change, when the rows have their Y
        // positions at the new width.
        CommonUtils.nextLayoutChanged(mFragmentContainerView, new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // The target list is rebuilt from empty, so it ends with one entry per bar icon,
                // in the map's insertion order, which moveDrawer and resetIconPosition index by
                // position.
                mDrawerBar.getIconDstY().clear();
                LinkedHashMap<Long, View> iconList = mDrawerBar.getIconList();
                // With no icons there is nothing to animate, so the finish step runs at once;
                // without animation it is left to up or reopenDrawer.
                if (iconList.values().isEmpty() && showAnim) {
                    openDrawerMoveAnimatorFinished.run();
                }

                int index = 0;
                int plusIndex = 1;
                for (View icon : iconList.values()) {
                    float dstY;
                    // Icons beyond the number of rows are aimed one and a half rows below the top
                    // of the last row. plusIndex grows as index grows, so index - plusIndex stays
                    // on the last row. Example: last row Y 400 and height 60 give height 180, a
                    // centre of 490, and then half the icon height is subtracted.
                    if (holders.size() <= index) {
                        int height = holders.get(index - plusIndex).itemView.getHeight() * 3;
                        if (iconList.get(-11L).equals(icon)) {
                            dstY = holders.get(index - plusIndex).itemView.getY() + height * 0.5F - mDrawerBar.getDividerHeight() * 0.5F;
                        } else {
                            dstY = holders.get(index - plusIndex).itemView.getY() + height * 0.5F - firstIconHeight * 0.5F;
                        }
                        plusIndex++;
                    } else {
                        final int height = holders.get(index).itemView.getHeight();
                        if (iconList.get(-11L).equals(icon)) {
                            dstY = holders.get(index).itemView.getY() + height * 0.5F - mDrawerBar.getDividerHeight() * 0.5F;
                        } else {
                            dstY = holders.get(index).itemView.getY() + height * 0.5F - firstIconHeight * 0.5F;
                        }
                    }
                    // Stored relative to the bar's all-notes Y; the screen position is
                    // getAllNotesY() + dstY, as the animate and setY calls below use.
                    mDrawerBar.getIconDstY().add(dstY);
                    if (showAnim) {
                        ViewPropertyAnimator animator = icon.animate().y(mDrawerBar.getAllNotesY() + dstY);
                        // Only the second icon's animation carries the finish step, so it runs
                        // once, 400 ms after the icons start moving.
                        if (index == 1) {
                            animator.setDuration(ANIMATION_DURATION).withEndAction(openDrawerMoveAnimatorFinished);
                        } else {
                            animator.setDuration(ANIMATION_DURATION);
                        }
                    } else {
                        // Without animation, the targets are only recorded unless the drawer is
                        // already marked open when this layout runs. In that case the icons jump
                        // to their targets and the bar/row swap is done once, at the second icon.
                        if (mIsDrawerOpened) {
                            if (index == 1) {
                                updateDrawerBarVisibility(View.INVISIBLE);
                                updateDrawerHolderIconVisibility(holders, View.VISIBLE);
                            }
                            icon.setY(mDrawerBar.getAllNotesY() + dstY);
                        }
                    }
                    index = index + 1;
                }
            }
        });

        // A fresh open starts at the top, and the scroll listener is re-registered once so that
        // scroll offsets are tracked while the drawer is open.
        mFragmentContainerScrollY = 0;
        mDrawerPenRecyclerView.removeOnScrollListener(mScrollListener);
        mDrawerPenRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Returns false when the drawer is already closed and true once a close has started. The bar
     * is shown before the icons animate back to it, and the notes margin animates to the
     * corner-margin start value.
     */
    public boolean closeDrawer() {
        if (!mIsDrawerOpened) {
            return false;
        }
        MainLogger.i(TAG, "closeDrawer");

        updateDrawerBarVisibility(View.VISIBLE);
        closeDrawerMoveAnimator(true);
        updateNotesListLayoutWithAnimation(mActivityContract.getResources().getDimensionPixelSize(R.dimen.noteslist_container_with_drawer_corner_margin_start));
        VoiceAssistantTTS.getInstance().sendTalkBackMessage(getString(R.string.drawer_collapsed));

        if (mDrawerStatusListener != null) {
            mDrawerStatusListener.changedDrawerStatus(false);
        }
        return true;
    }

    private void closeDrawerMoveAnimator(final boolean showAnim) {
        if (mDrawerPenRecyclerView == null) {
            return;
        }
        MainLogger.i(TAG, "closeDrawerMoveAnimator : " + showAnim);
        // The swap back to the bar happens at once only when the list is at the top, because the
        // icons start from the rows' top-of-list positions. When the list is scrolled,
        // mScrollListener does the swap once a drag brings the list back to the top.
        if (mFragmentContainerScrollY <= 0) {
            updateDrawerBarVisibility(View.VISIBLE);
            List<DrawerHolder> holders = getDefaultDrawerHolders();
            updateDrawerHolderIconVisibility(holders, View.INVISIBLE);
            // During a drag, the targets are recomputed from the rows' current positions, so that
            // moveDrawer interpolates toward where the rows actually are.
            if (mIsRunningAnimator) {
                resetIconPosition(holders);
            }
        }
        // down calls this without animation only to prepare the drag, so nothing is animated.
        if (!showAnim) {
            return;
        }

        setGapStrategy(true);

        // The finish step is ignored if a drag began or the drawer was reopened during the 400 ms.
        // Otherwise it hides the list, shows the bar and divider, scrolls back to the top and
        // restores the current-folder highlight.
        closeDrawerWithFinishedRunnable(new Runnable() {
            @Override
            public void run() {
                if (mIsRunningAnimator) {
                    return;
                }
                if (mIsDrawerOpened) {
                    MainLogger.i(TAG, "closeDrawerMoveAnimatorFinished# drawer is opened!");
                    return;
                }
                mFragmentContainerView.setVisibility(View.INVISIBLE);
                updateDrawerBarVisibility(View.VISIBLE);
                mDrawerBar.setDividerVisibility(View.VISIBLE);
                mDrawerPenRecyclerView.scrollToPosition(0);
                showSelectedIcon(true);
                mFragmentContainerScrollY = 0;
            }
        });
    }

    public void setNotesModeIndex(int notesModeIndex) {
        mNotesModeIndex = notesModeIndex;
    }

    private void updateNotesListLayout(int width) {
        // The notes list overlaps the drawer by the corner size. Example: a width of 700 and a
        // corner of 24 give a start margin of 676.
        int marginStart = width - mActivityContract.getResources().getDimensionPixelSize(R.dimen.drawer_corner_width_height);
        // Removing the update listeners stops a running margin animation from overwriting the
        // margin set here, for example when a drag begins during an open.
        if (mMainViewAnimator != null) {
            mMainViewAnimator.removeAllUpdateListeners();
        }
        if (mMainView == null) {
            mMainView = mActivityContract.findViewById(R.id.tablet_memolist_container);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMainView.getLayoutParams();
        params.setMarginStart(marginStart);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainView.setLayoutParams(params);
    }

    private void updateNotesListLayoutWithAnimation(int width) {
        AbsAppCompatActivity activity = mActivityContract;
        int marginStart = width - activity.getResources().getDimensionPixelSize(R.dimen.drawer_corner_width_height);
        MainLogger.i(TAG, "updateNotesListLayoutWithAnimation# marginStart : " + marginStart);
        // Animates from the notes list's current start margin, so a drag released half way
        // continues smoothly from where it stopped.
        mMainViewAnimator = ValueAnimator.ofInt(((FrameLayout.LayoutParams) mMainView.getLayoutParams()).getMarginStart(), marginStart);
        mMainViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) mMainView.getLayoutParams();
                layoutParams.setMarginStart(animatedValue);
                mMainView.setLayoutParams(layoutParams);
            }
        });
        AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                MainLogger.i(TAG, "onAnimationStart");
                // Restores the grid's gap handling as soon as the margin starts moving.
                setGapStrategy(false);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        };
        mMainViewAnimator.addListener(adapter);
        mMainViewAnimator.setDuration(ANIMATION_DURATION).start();
    }

    public void up(int positionX) {
        // A zero icon gap means the bar has not been laid out, so there are no bar slots to
        // interpolate from and the gesture is ignored.
        if (mDrawerBar.getIconYGap() == 0 || mMainView == null) {
            return;
        }
        MainLogger.v(TAG, "interceptTouchLayout# up - positionX : " + positionX);
        // When no row is found the list is scrolled to the top and the release is dropped; the
        // drag flag keeps whatever value down left it with.
        if (!isViewAttached()) {
            if (mDrawerPenRecyclerView != null) {
                mDrawerPenRecyclerView.scrollToPosition(0);
            }
            return;
        }
        // The drag flag is cleared before deciding, so that the finishing runnables of the chosen
        // animation are not skipped.
        mIsRunningAnimator = false;
        if (mIsDrawerOpened) {
            // With mDragSpace 600: an open drawer released at 300 or more reopens, and below 300
            // it closes; a closed drawer released at 300 or less re-closes, above 300 it opens
            // with animation, and exactly at 600 it opens without animation because everything is
            // already in place.
            if (positionX >= mDragSpace / 2) {
                reopenDrawer();
            } else {
                closeDrawer();
            }
        } else {
            if (positionX <= mDragSpace / 2) {
                reCloseDrawer();
            } else {
                if (positionX == mDragSpace) {
                    openDrawer(false);
                } else {
                    openDrawer(true);
                }
            }
        }
        // Records the drag release as an analytics event; the drawer button listener uses the same
        // codes with "a".
        CommonSamsungAnalytics.insertLog("103", "8001", "b");
    }

    /**
     * Prepares a drag without animating. An open drawer swaps the bar back in (if the list is at
     * the top) and refreshes the targets; a closed drawer shows the container and computes the
     * targets. Unlike move and up, this continues even when no row is found.
     */
    public void down() {
        if (mDrawerBar.getIconYGap() == 0) {
            return;
        }
        if (!isViewAttached()) {
            if (mDrawerPenRecyclerView != null) {
                mDrawerPenRecyclerView.scrollToPosition(0);
            }
        }
        MainLogger.d(TAG, "interceptTouchLayout# down");
        // Setting this first makes the list ignore touches and makes any pending finish runnable
        // return without effect.
        mIsRunningAnimator = true;
        if (mIsDrawerOpened) {
            closeDrawerMoveAnimator(false);
        } else {
            openDrawerMoveAnimator(false);
        }
    }

    public void move(float positionX) {
        if (mDrawerBar.getIconYGap() == 0) {
            return;
        }
        if (!isViewAttached()) {
            MainLogger.e(TAG, "interceptTouchLayout# move - ViewAttached fail");
            if (mDrawerPenRecyclerView != null) {
                mDrawerPenRecyclerView.scrollToPosition(0);
            }
            return;
        }
        // The start margin follows the finger: at 0 it is bar width minus corner, the closed
        // layout, and at mDragSpace it is drawer width minus corner, the open layout.
        updateNotesListLayout(mDrawerBarWidth + (int) positionX);
        moveDrawer(positionX);
    }

    /**
     * Used when a drag on a closed drawer is released at or before half way: the icons return to
     * their bar slots and the margin returns to the closed value. The finish step hides the list
     * unless a new drag started or the drawer was marked open.
     */
    private void reCloseDrawer() {
        MainLogger.i(TAG, "reCloseDrawer");

        closeDrawerWithFinishedRunnable(new Runnable() {
            @Override
            public void run() {
                if (mIsRunningAnimator) {
                    return;
                }
                if (mIsDrawerOpened) {
                    MainLogger.i(TAG, "reCloseDrawer, Finished# drawer is opened!");
                    return;
                }
                mFragmentContainerView.setVisibility(View.INVISIBLE);
                mFragmentContainerScrollY = 0;
                showSelectedIcon(true);
            }
        });
        updateNotesListLayoutWithAnimation(mActivityContract.getResources().getDimensionPixelSize(R.dimen.noteslist_container_with_drawer_corner_margin_start));
    }

    /**
     * Each icon returns to its bar slot. Slot 0 is the all-notes Y and carries the finish step;
     * slot i is at i × gap; the last icon is the divider at (i − 1) × gap + divider height.
     * Example: a gap of 80, a divider of 10 and five icons give 0, 80, 160, 240 and 250. With no
     * icons, the finish step runs at once.
     */
    private void closeDrawerWithFinishedRunnable(final Runnable drawerMoveAnimatorFinished) {
        LinkedHashMap<Long, View> iconList = mDrawerBar.getIconList();
        if (iconList.values().isEmpty()) {
            drawerMoveAnimatorFinished.run();
        }

        int size = iconList.values().size();
        int index = 0;
        for (View icon : iconList.values()) {
            if (index == 0) {
                icon.animate().y(mDrawerBar.getAllNotesY()).setDuration(ANIMATION_DURATION).
                        withEndAction(drawerMoveAnimatorFinished);
            } else {
                float y;
                if (size - 1 == index) { // Divider
                    y = mDrawerBar.getAllNotesY() + (index - 1) * mDrawerBar.getIconYGap() + mDrawerBar.getDividerHeight();
                } else {
                    y = mDrawerBar.getAllNotesY() + index * mDrawerBar.getIconYGap();
                }
                icon.animate().y(y).setDuration(ANIMATION_DURATION);
            }
            index = index + 1;
        }
    }

    /**
     * Used when a drag on an open drawer is released at or after half way. The bar is hidden, the
     * row icons are shown and the margin animates back to full drawer width; the bar icons are not
     * moved, because they are hidden.
     */
    private void reopenDrawer() {
        if (mDrawerPenRecyclerView == null) {
            return;
        }
        if (!mIsDrawerOpened) {
            MainLogger.i(TAG, "reopenDrawerFinished# drawer is closed!");
            return;
        }
        MainLogger.i(TAG, "reopenDrawer");
        updateDrawerBarVisibility(View.INVISIBLE);
        List<DrawerHolder> holders = getDefaultDrawerHolders();
        updateDrawerHolderIconVisibility(holders, View.VISIBLE);
        updateNotesListLayoutWithAnimation(mDrawerLayoutWidth);
    }

    private void moveDrawer(float positionX) {
        // Without targets, which come from a layout in openDrawerMoveAnimator or updateDrawerBar,
        // there is nothing to interpolate toward.
        if (mDrawerBar.getIconDstY().size() == 0) {
            return;
        }
        int dstYSize = mDrawerBar.getIconDstY().size();
        LinkedHashMap<Long, View> iconList = mDrawerBar.getIconList();
        int size = iconList.size();

        int index = 0;
        for (View icon : iconList.values()) {
            // Icons beyond the number of recorded targets keep their current position.
            if (dstYSize <= index) {
                break;
            }
            float srcY;
            if (size - 1 == index) { // Divider
                srcY = (index - 1) * mDrawerBar.getIconYGap() + mDrawerBar.getDividerHeight();
            } else {
                srcY = index * mDrawerBar.getIconYGap();
            }
            // Linear interpolation from bar slot to target by positionX / mDragSpace. Example:
            // slot 80, target 380, mDragSpace 600 and positionX 300 give 230.
            float y = srcY + (mDrawerBar.getIconDstY().get(index) - srcY) * (positionX) / mDragSpace;
            icon.setY(mDrawerBar.getAllNotesY() + y);
            index = index + 1;
        }

        // Scrolls the open list back toward the top as the drag closes. The target scroll is the
        // current offset at positionX = mDragSpace and 0 at one third of the way. Example:
        // mDragSpace 600, offset 300 and positionX 399 give a target of 150, so the list scrolls
        // by −150.
        float verticalOffset = 0.67F * mDragSpace;
        if (mIsDrawerOpened) {
            int targetScrollY = (int) ((positionX - 0.33F * mDragSpace) * mFragmentContainerScrollY / verticalOffset);
            int scrollOffset = targetScrollY - mFragmentContainerScrollY;
            mDrawerPenRecyclerView.scrollBy(scrollOffset);
        }
    }

    /**
     * Collects rows from layout position 0 onward and stops at the first position that is not laid
     * out or is not a default folder type. The result is the contiguous leading run of default
     * rows, and it is empty when the adapter is missing or row 0 is off screen.
     */
    private List<DrawerHolder> getDefaultDrawerHolders() {
        List<DrawerHolder> holders = new ArrayList<>();
        RecyclerView.Adapter adapter = mDrawerPenRecyclerView.getAdapter();
        if (adapter == null) {
            return holders;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DrawerHolder findHolder = (DrawerHolder) mDrawerPenRecyclerView.findViewHolderForLayoutPosition(i);
            if (findHolder != null && FolderConstants.HolderType.isDefaultFolderType(findHolder.getDrawerHolderInfo().getViewType())) {
                holders.add(findHolder);
            } else {
                break;
            }
        }
        MainLogger.i(TAG, "getDefaultDrawerHolders# holder size : " + holders.size());
        return holders;
    }

    private void updateDrawerHolderIconVisibility(List<DrawerHolder> holders, int visibility) {
        updateDrawerHolderIconVisibility(holders, visibility, false);
    }

    /**
     * The cached value is updated even when the list of rows is empty; force bypasses only the
     * same-value check.
     */
    private void updateDrawerHolderIconVisibility(List<DrawerHolder> holders, int visibility, boolean force) {
        synchronized (mDrawerHolderIconMutex) {
            if (!force && mDrawerHolderIconVisibility.get() == visibility) {
                return;
            }
            mDrawerHolderIconVisibility.set(visibility);
            boolean isVisible = visibility == View.VISIBLE;
            for (DrawerHolder holder : holders) {
                FolderHolderInfo item = holder.getDrawerHolderInfo();
                setIconLayoutVisible(item, visibility);
            }
            MainLogger.i(TAG, "updateDrawerHolderIconVisibility, holder size : " + holders.size() + ", visible : " + (isVisible));
        }
    }

    private void setIconLayoutVisible(@NonNull FolderHolderInfo item, int visibility) {
        item.getIconLayout().setVisibility(visibility);
        // For rows collected by getDefaultDrawerHolders this flag is false, so showArrowIcon hides
        // their arrows and clears the presenter's icon selection.
        boolean isVisible = visibility == View.VISIBLE && !FolderConstants.HolderType.isDefaultFolderType(item.getViewType());
        showArrowIcon(item, isVisible);
    }

    private void resetIconPosition() {
        List<DrawerHolder> holders = getDefaultDrawerHolders();
        resetIconPosition(holders);
    }

    /**
     * Recomputes targets for the bar icons whose map key equals a row's item id, centring each on
     * its row using the icon's measured height. The target's slot is the key's position in the
     * icon map, and the method stops at the first slot outside the existing target list.
     */
    private void resetIconPosition(List<DrawerHolder> holders) {
        if (holders == null || holders.isEmpty()) {
            return;
        }
        if (mDrawerBar.getIconDstY().size() == 0 || mDrawerPenRecyclerView == null) {
            return;
        }
        LinkedHashMap<Long, View> iconList = mDrawerBar.getIconList();

        for (int i = 0; i < holders.size(); i++) {
            if (iconList.get(holders.get(i).getItemId()) != null) {
                int height = (iconList.get(holders.get(i).getItemId())).getMeasuredHeight();
                float dstY = holders.get(i).itemView.getY() + holders.get(i).itemView.getHeight() * 0.5F - height * 0.5F;
                int index = new ArrayList<>(iconList.keySet()).indexOf(holders.get(i).getItemId());
                if (mDrawerBar.getIconDstY().size() <= index) {
                    return;
                }
                mDrawerBar.getIconDstY().set(index, dstY);
            }
        }
    }

    private void showArrowIcon(FolderHolderInfo folderHolderInfo, boolean visible) {
        if (folderHolderInfo == null || folderHolderInfo.getArrowIconLayout() == null) {
            return;
        }
        showSelectedIcon(visible);
        // Arrows are shown only for rows that have children, and only while the row is visible.
        boolean checkVisible = folderHolderInfo.hasChild() && visible;
        folderHolderInfo.getArrowIconLayout().setVisibility(checkVisible ? View.VISIBLE : View.GONE);
    }

    private void updateDrawerNewBadge() {
        // The bar badge appears only when the drawer is closed, no drag is in progress, and
        // BadgeHelper reports a new item.
        int badgeVisible = (!mIsDrawerOpened && !mIsRunningAnimator && BadgeHelper.checkDrawerIconNewBadge()) ? View.VISIBLE : View.GONE;
        mDrawerBar.updateNewBadge(badgeVisible);
    }

    private void updateSettingIconNewBadge() {
        // The number of pending reasons controls both the badge and the spoken description: 0
        // leaves the plain label, 1 appends the singular new-notification string after a comma,
        // and 2 or more append the plural one.
        int getNum = BadgeHelper.getNumOfSettingsNewBadgeReason();
        int visibility = (getNum > 0) ? View.VISIBLE : View.GONE;

        // The views are looked up lazily because this can run from onViewCreated before
        // setSettingButton has cached them.
        if (mSettingLayout == null) {
            mSettingLayout = mFragmentContainerView.findViewById(R.id.drawer_setting_layout);
        }
        if (mSettingsIconNewBadge == null) {
            mSettingsIconNewBadge = mSettingLayout.findViewById(R.id.drawer_setting_new_badge);
        }
        if (mSettingsIconNewBadge != null && mSettingsIconNewBadge.getVisibility() != visibility) {
            mSettingsIconNewBadge.setVisibility(visibility);
        }
        if (mSettingIcon == null) {
            mSettingIcon = mSettingLayout.findViewById(R.id.drawer_setting_icon);
        }
        if (mSettingIcon != null) {
            Resources res = mSettingIcon.getResources();
            String contentDescription;
            int stringId;
            // A CscFeature brand check chooses between two label strings for the settings icon.
            if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
                stringId = R.string.action_notes_settings_jp;
            } else {
                stringId = R.string.action_notes_settings;
            }
            contentDescription = res.getString(stringId);
            if (getNum == 1) {
                contentDescription = contentDescription + res.getString(R.string.string_comma) + " " +
                        res.getString(R.string.badge_new_notification);
            } else if (getNum > 1) {
                contentDescription = contentDescription + res.getString(R.string.string_comma) + " " +
                        res.getString(R.string.badge_new_notifications);
            }
            mSettingIcon.setContentDescription(contentDescription);
            ViewCompat.getInstance().setTooltipText(mSettingIcon);
        }
    }

    private boolean isViewAttached() {
        // RecyclerView.findViewHolderForItemId returns a row only when one of the laid-out rows
        // has the requested id, so this is true only if some row reports NO_ID. A null list also
        // counts as not attached.
        boolean isAttached = (mDrawerPenRecyclerView != null &&
                mDrawerPenRecyclerView.findViewHolderForItemId(RecyclerView.NO_ID) != null);
        if (!isAttached) {
            MainLogger.e(TAG, "isViewAttached# fail");
        }
        return isAttached;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the views the drawer works with are looked up on the activity
        // in onViewCreated.
        return inflater.inflate(R.layout.tablet_drawer_fragment, null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter's saved state is read back in onViewCreated through
        // onRestoreInstanceState.
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Balances the registerSharedPreferenceListener call made at the end of onViewCreated.
            mPresenter.unregisterSharedPreferenceListener();
        }
        super.onDestroy();
    }

    @Override
    public void onFolderDeleteVerifySuccess() {
        mPresenter.onFolderDeleteVerifySuccess();
    }

    public void onFoldersDataMove(ArrayList<String> movedFoldersUuidList, String targetParentFolderUuid) {
        mPresenter.onFoldersDataMove(movedFoldersUuidList,targetParentFolderUuid);
    }

    @Override
    public void onFolderSelected(final String targetFolderUuid, int type) {
        // An empty uuid is ignored; choosing the current folder again only scrolls the notes list
        // to the top.
        if (TextUtils.isEmpty(targetFolderUuid)) {
            return;
        }

        if (targetFolderUuid.equals(mPresenter.getFolderUuid())) {
            NotesPenRecyclerView notesPenRecyclerView = mActivityContract.findViewById(R.id.noteslist_recyclerview);
            if (notesPenRecyclerView != null) {
                notesPenRecyclerView.scrollToTop();
            }
            return;
        }
        // Before handing an execute-type row to the activity, the folder expansion state is saved,
        // as the settings button also does.
        if (FolderConstants.HolderType.isExecuteType(type)) {
            DataManager.getInstance().saveFolderExpandState(mPresenter.getModel().getFolderDataMap());
            mActivityContract.onExecuteItemSelected(type);
        } else {
            mActivityContract.onFolderSelected(targetFolderUuid);

            // Type 1008 clears the coedit badge and then falls through to also clear the Gcs
            // drawer badge; type 1007 clears only the Gcs badge; any other type returns without
            // touching badges.
            if (type == 1008) {
                BadgeHelper.setCoeditHasBadge(false);
            } else if (type != 1007) {
                return;
            }
            BadgeHelper.setGcsHasDrawerBadge(false);
        }
    }

    /**
     * Persists the folder expansion state, provided the presenter and its model exist.
     */
    public void release() {
        if (mPresenter != null && mPresenter.getModel() != null) {
            DataManager.getInstance().saveFolderExpandState(mPresenter.getModel().getFolderDataMap());
        }
    }

    public void updateDrawerDisplayData() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.updateDrawerDisplayData();
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mDrawerPenRecyclerView == null) {
                return;
            }
            // The offset is recorded on every scroll; while the list is away from the top, nothing
            // else happens.
            mFragmentContainerScrollY = mDrawerPenRecyclerView.computeVerticalScrollOffset();
            if (mFragmentContainerScrollY > 0) {
                return;
            }

            // Completes the swap that closeDrawerMoveAnimator deferred: when a drag scrolls the
            // list back to the top, the bar is shown, the row icons are hidden and the targets are
            // recomputed.
            if (mIsRunningAnimator) {
                updateDrawerBarVisibility(View.VISIBLE);
                List<DrawerHolder> holders = getDefaultDrawerHolders();
                updateDrawerHolderIconVisibility(holders, View.INVISIBLE);
                resetIconPosition(holders);
            }
        }
    };

    private final View.OnLayoutChangeListener mMainLayoutChangeListener = new View.OnLayoutChangeListener() {
        @SuppressLint("Range")
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The drawer fades in as the notes list moves across the drag space
            int cornerWidthHeight = mActivityContract.getResources().getDimensionPixelSize(R.dimen.drawer_corner_width_height);
            float alpha = 0;
            // In right-to-left layouts the distance is measured from the right edge, so the same
            // formula applies to a mirrored layout.
            left = LocaleUtils.isRTLMode() ? mDisplayMetrics.widthPixels - right : left;

            // Example: bar width 100, corner 24 and mDragSpace 600. A closed left edge of 76 gives
            // 0, an open left edge of 676 gives 1, and 376 gives 0.5; a negative result is made
            // positive.
            alpha = (float) (left + cornerWidthHeight - mDrawerBarWidth) / mDragSpace;
            if (alpha < 0) {
                alpha = alpha * -1;
            }

            mFragmentContainerView.setAlpha(alpha);
        }
    };

    private final View.OnClickListener mDrawerButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDrawerPenRecyclerView == null) {
                return;
            }
            MainLogger.i(TAG, "Drawer onClick# mIsDrawerOpened : " + mIsDrawerOpened);
            // When the drawer is open, the targets are refreshed so that the icons leave from the
            // rows' current positions. When it is closed, it opens only if a row is found;
            // otherwise the list is scrolled to the top.
            if (mIsDrawerOpened) {
                resetIconPosition();
                closeDrawer();
            } else {
                if (isViewAttached()) {
                    openDrawer(true);
                } else {
                    if (mDrawerPenRecyclerView != null) {
                        mDrawerPenRecyclerView.scrollToPosition(0);
                    }
                }
            }
            CommonSamsungAnalytics.insertLog("103", "8001", "a");
        }
    };

    private final View.OnClickListener mSettingButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDrawerPenRecyclerView == null) {
                return;
            }
            // Saves the expansion state before asking the activity to run execute item 1001.
            DataManager.getInstance().saveFolderExpandState(mPresenter.getModel().getFolderDataMap());
            mActivityContract.onExecuteItemSelected(1001);
        }
    };

    private void updateDrawerBarVisibility(int visibility) {
        // The check and the update happen under one lock, so a duplicate request never reaches
        // TabletDrawerBar.setVisibility.
        synchronized (mDrawerBarMutex) {
            if (mDrawerBarVisibility.get() == visibility) {
                return;
            }

            mDrawerBarVisibility.set(visibility);

            boolean isVisible = visibility == View.VISIBLE;
            mDrawerBar.setVisibility(visibility);
            MainLogger.i(TAG, "updateDrawerBarVisibility, visible : " + isVisible);
        }
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MainLogger.i(TAG, "onConfigurationChanged");

        if (mActivityContract == null) {
            MainLogger.i(TAG, "onConfigurationChanged ActivityContract disconnected");
            return;
        }
        // Widths are recomputed because the screen width and orientation may have changed, and the
        // container is resized to match.
        setDrawerLayoutWidth();
        updateDrawerFragmentLayout();

        if (mIsDrawerOpened) {
            // For an open drawer, the notes margin is reapplied unless the current notes mode
            // hides the drawer, and the icon targets are recomputed for the new row positions.
            if (!FeatureUtils.isDrawerInvisibleMode(mNotesModeIndex)) {
                updateNotesListLayout(mDrawerLayoutWidth);
            }
            resetIconPosition();
        }
    }

    @Override
    public void updateNewBadge() {
        updateSettingIconNewBadge();
        updateDrawerNewBadge();
    }

    @Override
    public void updateDrawerBar() {
        // onDataChanged reports whether the bar's icons changed. A change on a closed, laid-out
        // bar with no drag in progress animates the icons back to their recomputed slots.
        boolean isDataChanged = mDrawerBar.onDataChanged(mIsRunningAnimator);

        if (isDataChanged && !mIsRunningAnimator && !mIsDrawerOpened && mDrawerBar.getIconYGap() != 0) {
            closeDrawerMoveAnimator(true);
        }

        // Captured before the layout pass and used to centre every icon on its row.
        int thirdIconHeight = mDrawerBar.getIconHeight();
        CommonUtils.nextLayoutChanged(mFragmentContainerView, new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // When no row is found, a recompute happens only if the data changed; in that case
                // the list is scrolled to the top first.
                if (!isViewAttached()) {
                    if (mDrawerPenRecyclerView == null) {
                        return;
                    }
                    MainLogger.i(TAG, "isDataChanged #" + isDataChanged);
                    if (!isDataChanged) {
                        return; // Data is not changed.
                    }
                    mDrawerPenRecyclerView.scrollToPosition(0);
                }

                // A drag owns the targets while it runs; down and resetIconPosition keep them
                // current, so they are not rebuilt here.
                if (mIsRunningAnimator) {
                    return;
                }

                MainLogger.i(TAG, "onLayoutChange");

                mDrawerBar.getIconDstY().clear();

                float dstY = 0;
                RecyclerView.ViewHolder preHolder = null;
                final LinkedHashMap<Long, View> iconList = mDrawerBar.getIconList();

                Iterator<Long> iterator = iconList.keySet().iterator();
                while (iterator.hasNext()) {
                    long key = iterator.next();
                    // Icons are matched to rows by stable item id, in the icon map's order, so
                    // each target lines up with the icon at the same position.
                    final DrawerHolder holder = (DrawerHolder) mDrawerPenRecyclerView.findViewHolderForItemId(key);
                    if (holder != null) {
                        dstY = holder.itemView.getY() + holder.itemView.getHeight() * 0.5F - thirdIconHeight * 0.5F;
                    } else {
                        // An icon without a visible row is aimed at the bottom edge of the last
                        // matched row: Y + height − half the icon. Example: Y 400, height 60 and
                        // icon 40 give 440. With no earlier match, it is placed at the screen
                        // height, below the visible area.
                        if (preHolder != null) {
                            dstY = preHolder.itemView.getY() + preHolder.itemView.getHeight() * 2 * 0.5F - thirdIconHeight * 0.5F;
                        } else {
                            dstY = mDisplayMetrics.heightPixels;
                        }
                    }
                    mDrawerBar.getIconDstY().add(dstY);
                    // Only matched rows advance preHolder, so consecutive unmatched icons all
                    // share the same fallback target.
                    if (holder != null) {
                        preHolder = holder;
                    }
                }
            }
        });
    }
}
