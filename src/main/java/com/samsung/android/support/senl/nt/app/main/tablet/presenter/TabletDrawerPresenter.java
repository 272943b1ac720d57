/*
 * Runs the tablet drawer: a side bar of icons, plus a folder list whose rows accept notes dropped
 * onto them while a drag is in progress. setDrawerHolderDimDragStatus turns a dim-drag mode on or
 * off by filling or clearing a shared map of blocked folder UUIDs. Each row's drag listener checks
 * that map to accept or refuse a drop, and rows whose UUID is in it are faded. Touches near the
 * top or bottom fifth of the screen during a drag scroll the list by one row. Bar icon clicks
 * resolve a fixed item id to a row or model entry and pass its folder to the view, while
 * mSelectedIcon tracks which bar icon is highlighted.
 */
package com.samsung.android.support.senl.nt.app.main.tablet.presenter;

import android.app.Activity;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.drawer.adapter.DrawerHolder;
import com.samsung.android.support.senl.nt.app.main.drawer.model.TabletDrawerModel;
import com.samsung.android.support.senl.nt.app.main.drawer.presenter.DrawerPresenter;
import com.samsung.android.support.senl.nt.app.main.drawer.presenter.ViewContract;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TabletDrawerPresenter extends DrawerPresenter {
    private static final String TAG = "TabletDrawerPresenter";

    /**
     * Passed unchanged to every edge-scroll call made from smoothScrollToPositionForDrawer.
     */
    private final static float DRAG_SCROLL_SPEED = 500;
    private final AbsAppCompatActivity mActivityContract;
    /**
     * Holds the UUIDs of folders that refuse drops; only the keys are read, through containsKey,
     * and every stored value is true. Outside dim-drag mode it is empty, unless the drag-enter
     * handler has added the ScreenOffMemo entry.
     */
    private final HashMap<String, Object> mBlockedFolderUuidMap;
    /**
     * The bar icon currently highlighted. It may be null if the layout has no all-notes icon, and
     * the click listener tries to resolve it again before use.
     */
    private View mSelectedIcon;
    /**
     * True while rows are dimmed for a drag; setDrawerHolderDimDragStatus compares it first, so
     * repeated calls with the same value do nothing.
     */
    private boolean mIsDimDragStatus;

    public TabletDrawerPresenter(AbsFragment fragmentContract, FolderPenRecyclerView featureContract, ViewContract viewContract, AbsAppCompatActivity activityContract) {
        super(fragmentContract, featureContract, viewContract);
        this.mActivityContract = activityContract;
        // Highlights the all-notes bar icon at start; if the view is missing, mSelectedIcon stays
        // null and later selection calls skip it.
        this.mSelectedIcon = mActivityContract.findViewById(R.id.icon_all_notes);
        if (mSelectedIcon != null) {
            mSelectedIcon.setSelected(true);
        }
        mIsDimDragStatus = false;
        mBlockedFolderUuidMap = new LinkedHashMap<>();
    }

    /**
     * Builds a new map on every call, so callers may change it freely. It holds the fixed virtual
     * drawer entries that never take a drop, and its size is also compared with
     * mBlockedFolderUuidMap in the drag-enter handler.
     */
    private HashMap<String, Object> getDefaultBlockedFolderUuidList() {
        HashMap<String, Object> defaultBlockedUuids = new LinkedHashMap<>();
        defaultBlockedUuids.put("settings:///", true);
        defaultBlockedUuids.put(FolderConstants.AllNotes.UUID, true);
        defaultBlockedUuids.put(FolderConstants.OldNotes.UUID, true);
        defaultBlockedUuids.put("favorite:///", true);
        defaultBlockedUuids.put("lock:///", true);
        defaultBlockedUuids.put("recentlyImported:///", true);
        defaultBlockedUuids.put(FolderConstants.SharedNotes.UUID, true);
        defaultBlockedUuids.put(FolderConstants.Coedit.UUID, true);
        defaultBlockedUuids.put("tag:///", true);
        defaultBlockedUuids.put("divider:///", true);
        defaultBlockedUuids.put("folderManage:///", true);
        return defaultBlockedUuids;
    }

    /**
     * Maps a drawer UUID to its bar icon view, with shared notes and coedit sharing one icon. Any
     * other UUID, such as a user folder or settings, yields null, which makes setIconSelected
     * leave every icon unhighlighted.
     */
    private View getSelectedIcon(String uuid) {
        if (mFragment.getActivity() == null) {
            return null;
        }

        int resId;
        if (FolderConstants.AllNotes.UUID.equals(uuid)) {
            resId = R.id.icon_all_notes;
        } else if (FolderConstants.OldNotes.UUID.equals(uuid)) {
            resId = R.id.inflate_icon_old_notes;
        } else if ("favorite:///".equals(uuid)) {
            resId = R.id.inflate_icon_favorite;
        } else if ("lock:///".equals(uuid)) {
            resId = R.id.inflate_icon_lock;
        } else if ("recentlyImported:///".equals(uuid)) {
            resId = R.id.inflate_icon_import;
        } else if ("tag:///".equals(uuid)) {
            resId = R.id.inflate_icon_hashtag;
        } else if (FolderConstants.RecycleBin.UUID.equals(uuid)) {
            resId = R.id.icon_trash;
        } else if (FolderConstants.MyFolders.UUID.equals(uuid)) {
            resId = R.id.icon_myfolders;
        } else if (FolderConstants.SharedNotes.UUID.equals(uuid) || FolderConstants.Coedit.UUID.equals(uuid)) {
            resId = R.id.icon_coedit;
        } else {
            return null;
        }

        return mFragment.getActivity().findViewById(resId);
    }

    @Override
    public void addSALog(int action) {
        // Each listed action code logs two events: one pair with a fixed first argument, then a
        // single id. Any code not listed falls into the default pair.
        switch (action) {
            case 1001:
                CommonSamsungAnalytics.insertLog("103", "8002");
                CommonSamsungAnalytics.insertLog("501");
                break;
            case 1:
                CommonSamsungAnalytics.insertLog("103", "8011");
                CommonSamsungAnalytics.insertLog("202");
                break;
            case 2:
                CommonSamsungAnalytics.insertLog("103", "8010");
                CommonSamsungAnalytics.insertLog("201");
                break;
            case 4:
                CommonSamsungAnalytics.insertLog("103", "8013");
                CommonSamsungAnalytics.insertLog("111");
                break;
            case 1002:
                CommonSamsungAnalytics.insertLog("103", "8003");
                CommonSamsungAnalytics.insertLog("101");
                break;
            case 1006:
                CommonSamsungAnalytics.insertLog("103", "8050");
                CommonSamsungAnalytics.insertLog("105");
                break;
            case 1003:
                CommonSamsungAnalytics.insertLog("103", "1311");
                CommonSamsungAnalytics.insertLog("535");
                break;
            case 1004:
                CommonSamsungAnalytics.insertLog("103", "8004");
                CommonSamsungAnalytics.insertLog("113");
                break;
            case 1005:
                CommonSamsungAnalytics.insertLog("103", "8005");
                CommonSamsungAnalytics.insertLog("114");
                break;
            case 1007:
                CommonSamsungAnalytics.insertLog("103", "8007");
                CommonSamsungAnalytics.insertLog("662");
                break;
            case 1008:
                CommonSamsungAnalytics.insertLog("103", "8007");
                CommonSamsungAnalytics.insertLog("680");
                break;
            case 1009:
                CommonSamsungAnalytics.insertLog("103", "8051");
                CommonSamsungAnalytics.insertLog("120");
                break;
            case 1010:
                CommonSamsungAnalytics.insertLog("103", "8008");
                CommonSamsungAnalytics.insertLog("531");
                break;
            default:
                CommonSamsungAnalytics.insertLog("103", "8015");
                CommonSamsungAnalytics.insertLog("201");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void setDragListener(DrawerHolder holder) {
        FolderHolderInfo holderInfo = holder.getDrawerHolderInfo();
        View view = holderInfo.getFolderItemContainer();
        if (view == null) {
            return;
        }

        int type = holderInfo.getViewType();
        // Whole-screen height in pixels, not the list height; the edge zones in
        // smoothScrollToPositionForDrawer are measured against it.
        int height = mFragment.getActivity().getResources().getDisplayMetrics().heightPixels;
        LinearLayoutManager mgr = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        view.setTag(type);
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Stays true for every action except a refused ACTION_DROP, so the row keeps
                // getting events for the whole drag; only a drop on a blocked folder returns
                // false.
                boolean isEnabled = true;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        if (isDragEnabledFolder(holderInfo.getUuid())) {
                            v.setBackgroundColor(mFragment.getResources().getColor(R.color.list_ripple_color, null));

                            String uuid = holderInfo.getUuid();
                            NotesFolder folder = mModel.getFolderData(uuid);
                            // Hovering over a collapsed row of view type 2 expands it so its
                            // children can be reached. First, when the blocked map's size differs
                            // from the default list's size, ScreenOffMemo is added to the map; for
                            // example, an empty map outside dim mode (size 0) gets that entry.
                            if (!folder.isExpanded() && type == 2) {
                                if (getDefaultBlockedFolderUuidList().size() != mBlockedFolderUuidMap.size()) {
                                    mBlockedFolderUuidMap.put(FolderConstants.ScreenOffMemo.UUID, true);
                                }
                                if (mModel.getDrawerDisplayDataList() != null) {
                                    setExpandedStatus(holderInfo.getUuid(), mModel.getDrawerDisplayDataList().indexOf(folder));
                                }
                            }
                        }
                        // Runs for every entered row, blocked or not, so edge scrolling continues
                        // while passing over blocked rows.
                        smoothScrollToPositionForDrawer(mgr, v, event, height);
                        break;

                    // Every registered row listener sees the drag end. The first one clears dim
                    // mode, and later ones find mIsDimDragStatus already false. A null list is
                    // accepted because it is read only when dimming is turned on.
                    case DragEvent.ACTION_DRAG_ENDED:
                        if (mIsDimDragStatus) {
                            setDrawerHolderDimDragStatus(false, null);
                        }
                        break;

                    case DragEvent.ACTION_DROP:
                        // The assignment sets both the guard and the verdict returned for the
                        // drop. A blocked folder returns false with no callback; an accepted drop
                        // hands the UUID to the activity and resets the highlight set on enter.
                        if (isEnabled = isDragEnabledFolder(holderInfo.getUuid())) {
                            mActivityContract.dragAndDropFinished(holderInfo.getUuid());
                            v.setBackgroundResource(R.drawable.drawer_list_ripple);
                            MainLogger.i(getTag(), "DrawerFragment# drag_drop");
                        }
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores the ripple background whether or not the row was highlighted on
                        // enter.
                        v.setBackgroundResource(R.drawable.drawer_list_ripple);
                        smoothScrollToPositionForDrawer(mgr, v, event, height);
                        break;

                    default:
                        break;
                }
                return isEnabled;
            }
        });

        if (FolderConstants.HolderType.isDefaultFolderType(type)) {
            holder.getDrawerHolderInfo().getIconLayout().setVisibility(View.VISIBLE);
        }

        setDrawerHolderDim(holder);
    }

    public void setDragStatus(boolean isDragStatus) {
        // Only toggles the current icon's selected state; which view mSelectedIcon refers to is
        // unchanged.
        if (mSelectedIcon != null && mFragment.getActivity() != null) {
            mSelectedIcon.setSelected(isDragStatus);
        }
    }

    /**
     * If the all-notes icon is missing, the bar is treated as absent and none of the other icons
     * get a listener.
     */
    public void setDrawerBarClickListener() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }

        if (!setDrawerBarIconClickListener(activity.findViewById(R.id.icon_all_notes))) {
            return;
        }
        setDrawerBarIconClickListener(activity.findViewById(R.id.icon_shared));
        setDrawerBarIconClickListener(activity.findViewById(R.id.icon_coedit));
        setDrawerBarIconClickListener(activity.findViewById(R.id.icon_trash));
        setDrawerBarIconClickListener(activity.findViewById(R.id.icon_myfolders));
    }

    /**
     * Returns false only for a null view, which setDrawerBarClickListener uses to stop early.
     */
    public boolean setDrawerBarIconClickListener(View view) {
        if (view == null) {
            return false;
        }

        view.setOnClickListener(mDrawerBarClickListener);
        return true;
    }

    private final View.OnClickListener mDrawerBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drawer input is skipped while a hold is active, and each accepted click sets a hold
            // of 300, so rapid repeat clicks are dropped.
            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Drawer)) {
                return;
            }

            UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Drawer);
            if (mSelectedIcon == null) {
                mSelectedIcon = mActivityContract.findViewById(R.id.icon_all_notes);
            }

            // Clicking the icon that is already highlighted does nothing, and neither does any
            // click when no all-notes icon can be found.
            if (mSelectedIcon == null || (v.equals(mSelectedIcon) && mSelectedIcon.isSelected())) {
                MainLogger.i(getTag(), "DrawerBar icon click block");
                return;
            }
            MainLogger.i(getTag(), "DrawerBar icon click");

            // Each bar icon maps to the fixed negative item id of its drawer entry; for example,
            // the trash icon gives -7, which is then looked up as a recycler item id.
            long folderId;
            int resId = v.getId();
            if (resId == R.id.icon_all_notes) {
                folderId = -1L;
            } else if (resId == R.id.inflate_icon_old_notes) {
                folderId = -2L;
            } else if (resId == R.id.inflate_icon_favorite) {
                folderId = -3L;
            } else if (resId == R.id.inflate_icon_lock) {
                folderId = -5L;
            } else if (resId == R.id.inflate_icon_import) {
                folderId = -6L;
            } else if (resId == R.id.inflate_icon_hashtag) {
                folderId = -9L;
            } else if (resId == R.id.icon_shared) {
                folderId = -19L;
            } else if (resId == R.id.icon_coedit) {
                folderId = -8L;
            } else if (resId == R.id.icon_trash) {
                folderId = -7L;
            } else if (resId == R.id.icon_myfolders) {
                folderId = -4L;
            } else {
                MainLogger.i(getTag(), "invalid resId");
                return;
            }

            // A row scrolled off screen has no holder, so the lookup falls back to the model's
            // display list with the same item id. If neither source has it, the click is dropped.
            DrawerHolder holder = (DrawerHolder) mRecyclerView.findViewHolderForItemId(folderId);
            if (holder == null) {
                MainLogger.i(getTag(), "holder icon null");
                NotesFolder folder = mModel.getDrawerDisplayDataByItemId(folderId);
                if (folder == null) {
                    return;
                }
                mView.onFolderSelected(folder.getUuid(), folder.getViewType());
            } else {
                FolderHolderInfo holderInfo = holder.getDrawerHolderInfo();
                mView.onFolderSelected(holderInfo.getUuid(), holderInfo.getViewType());
            }
        }
    };

    /**
     * Clears the current highlight, then finds the icon for uuid. For the same icon it selects it
     * again; for a different icon it flips that icon's state, so an unselected one becomes
     * selected, and that icon becomes mSelectedIcon. A UUID with no icon leaves every icon cleared
     * and mSelectedIcon pointing at the old, now unselected view.
     */
    public void setIconSelected(String uuid) {
        if (mSelectedIcon != null && mFragment.getActivity() != null) {
            mSelectedIcon.setSelected(false);

            View selectedView = getSelectedIcon(uuid);
            if (selectedView == null) {
                return;
            }

            if (mSelectedIcon.equals(selectedView)) {
                mSelectedIcon.setSelected(true);
            } else {
                selectedView.setSelected(!selectedView.isSelected());
            }

            mSelectedIcon = selectedView;
        }
    }

    /**
     * Walks depth first, adding the folder and each descendant, so the whole subtree refuses
     * drops. An unknown UUID stops the walk for that branch, and its children are not visited.
     */
    private void setDragBlockedFolderList(HashMap<String, Object> blockedFolderMap, String uuid) {
        NotesFolder folder = mModel.getFolderData(uuid);
        if (folder == null) {
            return;
        }

        blockedFolderMap.put(uuid, true);
        for (NotesFolder child : folder.getChildren()) {
            setDragBlockedFolderList(blockedFolderMap, child.getUuid());
        }
    }

    private boolean isDragEnabledFolder(String uuid) {
        return !mBlockedFolderUuidMap.containsKey(uuid);
    }

    @Override
    public void setModel() {
        this.mModel = new TabletDrawerModel();
    }

    /**
     * Does nothing when the state is unchanged. If there is no recycler, it returns before the
     * flag is set, so a later call can apply the change. Turning dimming on fills the map with the
     * defaults, plus ScreenOffMemo when any folder is given, plus each folder's subtree; turning
     * it off only clears the map. Only attached rows are re-faded here; rows bound later get the
     * change in setDragListener. deleteFolderUuidList must be non-null when isDim is true.
     */
    public void setDrawerHolderDimDragStatus(boolean isDim, ArrayList<String> deleteFolderUuidList) {
        if (mIsDimDragStatus == isDim) {
            return;
        }

        if (mRecyclerView == null) {
            return;
        }
        SepVersionLogger.logBoolean("setDrawerHolderDimDragStatus isDimmed : ", isDim, getTag());
        mIsDimDragStatus = isDim;
        mBlockedFolderUuidMap.clear();
        if (mIsDimDragStatus) {
            mBlockedFolderUuidMap.putAll(getDefaultBlockedFolderUuidList());
            if (!deleteFolderUuidList.isEmpty()) {
                mBlockedFolderUuidMap.put(FolderConstants.ScreenOffMemo.UUID, true);
            }
            for (String uuid : deleteFolderUuidList) {
                setDragBlockedFolderList(mBlockedFolderUuidMap, uuid);
            }
        }
        for (int i = 0, count = mRecyclerView.getChildCount(); i < count; ++i) {
            View v = mRecyclerView.getChildAt(i);
            if (v != null) {
                setDrawerHolderDim((DrawerHolder) mRecyclerView.getChildViewHolder(v));
            }
        }
    }

    private void setDrawerHolderDim(DrawerHolder holder) {
        // Alpha is 0.4 for a blocked row in dim mode and 1 otherwise; the same value is set on the
        // icon, title and count views.
        float alpha = mIsDimDragStatus && !isDragEnabledFolder(holder.getDrawerHolderInfo().getUuid()) ? 0.4f : 1;
        if (holder != null) {
            holder.itemView.findViewById(R.id.icon_layout).setAlpha(alpha);
            holder.itemView.findViewById(R.id.title).setAlpha(alpha);
            holder.itemView.findViewById(R.id.count).setAlpha(alpha);
        }
    }

    /**
     * Worked example with a height of 2000: a touch with y below 400 scrolls to the row before the
     * first visible one (never below 0). A touch with y above 1600 scrolls to the row after the
     * last visible one, clamped to the last adapter index. Anything between causes no scroll, so
     * each enter or exit event moves the list at most one step.
     */
    private void smoothScrollToPositionForDrawer(LinearLayoutManager mgr, View v, DragEvent event, int height) {
        Point touchPoint = NotesUtils.getTouchPositionFromDragEvent(v, event);
        int first = mgr.findFirstVisibleItemPosition();
        int last = mgr.findLastVisibleItemPosition();

        if (touchPoint.y < 0.2 * height) {// 20%
            mRecyclerView.smoothScrollToPositionForDrawer(Math.max(first - 1, 0), DRAG_SCROLL_SPEED);
        } else if (touchPoint.y > 0.8 * height) {// 80%
            mRecyclerView.smoothScrollToPositionForDrawer(Math.min(last + 1, mRecyclerView.getAdapter().getItemCount() - 1), DRAG_SCROLL_SPEED);
        }
    }

}
