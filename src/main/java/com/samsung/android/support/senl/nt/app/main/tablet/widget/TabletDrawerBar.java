/*
 * Drives the narrow tablet bar of folder shortcut icons: it hides every icon, then shows the ones
 * that apply and records each shown view in an insertion-ordered map under a fixed negative key.
 * The constructor fills the bar from note counts, either stored ones or repository queries, while
 * onDataChanged rebuilds it from the presenter's drawer list. Other code reads icon sizes and
 * positions from the map and the computed Y values. Drag listeners open the drawer when a drag
 * enters the bar and report drops on the trash or my-folders icons. setDrawerPresenter must run
 * before onDataChanged or any drag reaches the trash or my-folders icons, because those paths use
 * the presenter and contract without a null check.
 */
package com.samsung.android.support.senl.nt.app.main.tablet.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.ListTransition;
import com.samsung.android.support.senl.nt.app.main.tablet.presenter.TabletDrawerPresenter;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TabletDrawerBar {
    private static final String TAG = "TabletDrawerBar";

    /**
     * View modes passed to setDrawerBarIcon. ENTRY and NORMAL both make the icon VISIBLE, and
     * RUNNING_ANIMATOR leaves it INVISIBLE but still registered in the map. ENTRY also makes an
     * already present inflatable icon be inflated again.
     */
    private static final int ENTRY = 0;
    private static final int RUNNING_ANIMATOR = 1;
    private static final int NORMAL = 2;

    /**
     * Sentinel for the layout, drawable and string arguments of icons that already exist in the
     * bar layout and need no inflation; setDrawerBarIcon tests the layout argument against it.
     */
    private static final int NONE_INFLATE_ICON = -1;

    private final LinearLayout mDrawerBar;

    /**
     * Keys are the negative constants used throughout, such as -1 for all notes and -11 for the
     * divider. Iteration follows insertion order, which is the order of setDrawerBarIcon calls,
     * and calculateDrawerIconGap treats the first entry as all notes. Putting an existing key
     * again replaces the view but keeps its original position. The map is emptied on every
     * onDataChanged.
     */
    private final LinkedHashMap<Long, View> mDrawerBarIconList = new LinkedHashMap<>();

    /**
     * Both values are written only by calculateDrawerIconGap and stay 0 until it first runs.
     */
    private float mAllNotesY = 0;
    private float mIconYGap = 0;
    /**
     * Handed out by reference through getIconDstY; this class does not add to it itself.
     */
    private final ArrayList<Float> mDrawerBarIconDstY = new ArrayList<>();

    private final ListTransition mListAnimation;
    private TabletDrawerPresenter mPresenter;
    private DrawerContract mDrawerContract;

    public interface DrawerContract {
        void openDrawerWithAnimation();

        void dragAndDropFinished(String folderUuid);
    }

    /**
     * mPresenter is still null here, so icons inflated during this first fill get no click
     * listener from inflateDrawerIcon.
     */
    public TabletDrawerBar(AbsAppCompatActivity activity) {
        mListAnimation = new ListTransition();
        mDrawerBar = activity.findViewById(R.id.drawer_bar_layout);
        onInitializeDrawerBar(activity);
    }

    /**
     * Hides every icon and empties the map so setDrawerBar can rebuild from scratch; an icon
     * missing from the new drawer list therefore stays GONE.
     */
    private void initDrawerBar() {
        mDrawerBarIconList.clear();
        mDrawerBar.findViewById(R.id.icon_all_notes).setVisibility(View.GONE);
        mDrawerBar.findViewById(R.id.icon_shared).setVisibility(View.GONE);
        mDrawerBar.findViewById(R.id.icon_coedit).setVisibility(View.GONE);
        mDrawerBar.findViewById(R.id.icon_trash).setVisibility(View.GONE);
        mDrawerBar.findViewById(R.id.item_divider).setVisibility(View.GONE);
        mDrawerBar.findViewById(R.id.icon_myfolders).setVisibility(View.GONE);

        initInflatedDrawerBar(R.id.inflate_icon_old_notes);
        initInflatedDrawerBar(R.id.inflate_icon_favorite);
        initInflatedDrawerBar(R.id.inflate_icon_lock);
        initInflatedDrawerBar(R.id.inflate_icon_import);
        initInflatedDrawerBar(R.id.inflate_icon_hashtag);
    }

    /**
     * The view with this id may not be present, so a null lookup is simply skipped.
     */
    private void initInflatedDrawerBar(int inflateLayoutId) {
        View view = mDrawerBar.findViewById(inflateLayoutId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The order of the calls below fixes the map order, with all notes first. Fixed icons are
     * always registered, while the optional ones need a positive count. The shared icon is not set
     * up in this method.
     */
    private void onInitializeDrawerBar(AbsAppCompatActivity activity) {
        MainLogger.d(TAG, "onInitializeDrawerBar");
        DataManager dataManager = DataManager.getInstance();
        // When cached is true, counts come from the "FolderInfo" preferences instead of database
        // queries; a missing key reads as 0, which keeps that icon hidden.
        boolean cached = PostLaunchManager.getInstance().hasLogic(activity.getPostLaunchToken(), 102);

        // all notes
        setDrawerBarIcon(-1L, R.id.icon_all_notes, NONE_INFLATE_ICON, NONE_INFLATE_ICON, NONE_INFLATE_ICON, ENTRY);

        // old
        if (dataManager.isOldNotesFolderNeed()) {
            setDrawerBarIcon(-2L, R.id.icon_old_notes, R.id.inflate_icon_old_notes, R.drawable.ic_old_notes, R.string.upgradable_notes, ENTRY);
        }

        // favorite
        int count = cached ? SharedPreferencesCompat.getInstance("FolderInfo").getInt("favorite:///", 0) : dataManager.getMainListRepository().getFavoriteItemCount(0);
        if (count > 0) {
            setDrawerBarIcon(-3L, R.id.icon_favorite, R.id.inflate_icon_favorite, R.drawable.ic_favorite, R.string.favorite_notes, ENTRY);
        }

        // lock
        count = cached ? SharedPreferencesCompat.getInstance("FolderInfo").getInt("lock:///", 0) : dataManager.getNoteLockRepository().getAllLockedDataCount(0);
        if (count > 0) {
            setDrawerBarIcon(-5L, R.id.icon_lock, R.id.inflate_icon_lock, R.drawable.ic_drawer_lock, R.string.locked_notes, ENTRY);
        }
        
        // recently imported
        if ((cached ? SharedPreferencesCompat.getInstance("FolderInfo").getInt("recentlyImported:///", 0) : dataManager.getRecentlyImportedCount()) > 0) {
            setDrawerBarIcon(-6L, R.id.icon_import, R.id.inflate_icon_import, R.drawable.ic_import, R.string.folder_recently_imported, ENTRY);
        }
        
        // co-edit
        setDrawerBarIcon(-8L, R.id.icon_coedit, NONE_INFLATE_ICON, NONE_INFLATE_ICON, NONE_INFLATE_ICON, ENTRY);

        // tag
        int tagCount = cached ? SharedPreferencesCompat.getInstance("FolderInfo").getInt("tag:///", 0) : dataManager.getMainListRepository().getAllWithTag(NotesUtils.getSortParam()).size();
        if (tagCount > 0) {
            setDrawerBarIcon(-9L, R.id.icon_hashtag, R.id.inflate_icon_hashtag, R.drawable.ic_tag, R.string.tags_title, ENTRY);
        }
        
        // trash
        setDrawerBarIcon(-7L, R.id.icon_trash, NONE_INFLATE_ICON, NONE_INFLATE_ICON, NONE_INFLATE_ICON, ENTRY);

        // divider
        setDrawerBarIcon(-11L, R.id.item_divider, NONE_INFLATE_ICON, NONE_INFLATE_ICON, NONE_INFLATE_ICON, ENTRY);

        // my folders
        setDrawerBarIcon(-4L, R.id.icon_myfolders, NONE_INFLATE_ICON, NONE_INFLATE_ICON, NONE_INFLATE_ICON, ENTRY);
    }

    /**
     * Walks the presenter's list and turns each folder view type into a map key, a view id and,
     * for optional icons, inflation data. Null entries and unknown view types are skipped. Here
     * the map order follows the list order. Example: type 1004 while a drag runs gives key -3 with
     * RUNNING_ANIMATOR, so favorites is registered but INVISIBLE. ENTRY is never passed from here,
     * so icons already present are not inflated again. Throws if mPresenter is still null.
     */
    private void setDrawerBar(boolean isDragStarted) {
        List<NotesFolder> drawerList = mPresenter.getModel().getDrawerDisplayDataList();
        if (drawerList == null) {
            return;
        }

        for (NotesFolder folder : drawerList) {
            if (folder == null) {
                continue;
            }
            // Every case below sets viewMode, so this starting value is never the one passed on.
            int viewMode = ENTRY;
            int viewId = 0;
            long viewMapKey = 0;
            int iconLayoutId = NONE_INFLATE_ICON;
            int imageViewSrcId = NONE_INFLATE_ICON;
            int imageDescriptionId = NONE_INFLATE_ICON;
            switch (folder.getViewType()) {
                case 1002: // all notes
                    viewMapKey = -1L;
                    viewId = R.id.icon_all_notes;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1007: // shared
                    viewMapKey = -19L;
                    viewId = R.id.icon_shared;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1008: // co-edit
                    viewMapKey = -8L;
                    viewId = R.id.icon_coedit;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1010: // trash
                    viewMapKey = -7L;
                    viewId = R.id.icon_trash;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1011: // divider
                    viewMapKey = -11L;
                    viewId = R.id.item_divider;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 2: // my folders
                    viewMapKey = -4L;
                    viewId = R.id.icon_myfolders;
                    // Written the other way round from the other cases but gives the same result:
                    // NORMAL without a drag, RUNNING_ANIMATOR during one.
                    viewMode = NORMAL;
                    if (isDragStarted) {
                        viewMode = RUNNING_ANIMATOR;
                    }
                    break;

                // inflate items
                case 1004: // favorites
                    imageViewSrcId = R.drawable.ic_favorite;
                    imageDescriptionId = R.string.favorite_notes;
                    viewMapKey = -3L;
                    viewId = R.id.icon_favorite;
                    iconLayoutId = R.id.inflate_icon_favorite;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1003: // old notes
                    imageViewSrcId = R.drawable.ic_old_notes;
                    imageDescriptionId = R.string.upgradable_notes;
                    viewMapKey = -2L;
                    viewId = R.id.icon_old_notes;
                    iconLayoutId = R.id.inflate_icon_old_notes;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1005: // locked notes
                    imageViewSrcId = R.drawable.ic_drawer_lock;
                    imageDescriptionId = R.string.locked_notes;
                    viewMapKey = -5L;
                    viewId = R.id.icon_lock;
                    iconLayoutId = R.id.inflate_icon_lock;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1006: // recently imported
                    imageViewSrcId = R.drawable.ic_import;
                    imageDescriptionId = R.string.folder_recently_imported;
                    viewMapKey = -6L;
                    viewId = R.id.icon_import;
                    iconLayoutId = R.id.inflate_icon_import;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                case 1009: // hashtags
                    imageViewSrcId = R.drawable.ic_tag;
                    imageDescriptionId = R.string.tags_title;
                    viewMapKey = -9L;
                    viewId = R.id.icon_hashtag;
                    iconLayoutId = R.id.inflate_icon_hashtag;
                    viewMode = RUNNING_ANIMATOR;
                    if (!isDragStarted) {
                        viewMode = NORMAL;
                    }
                    break;
                default:
                    continue;
            }
            // Reached only from a matching case, because the default case skips to the next
            // folder.
            setDrawerBarIcon(viewMapKey, viewId, iconLayoutId, imageViewSrcId, imageDescriptionId, viewMode);
        }
    }

    /**
     * Gets the icon view through ViewModeUtils, then sets its image, tint, content description and
     * tooltip from the given resources. SRC_IN keeps only the drawable's alpha shape and fills it
     * with the folder icon colour. A click listener is attached only once a presenter exists.
     */
    private View inflateDrawerIcon(int iconId, int layoutId, int imageViewSrcId, int imageDescriptionId) {
        View drawerIcon = ViewModeUtils.getInflatedView(mDrawerBar, iconId, layoutId);
        ImageView imageView = drawerIcon.findViewById(R.id.drawer_bar_icon_image);
        imageView.setImageResource(imageViewSrcId);
        imageView.setColorFilter(new PorterDuffColorFilter(imageView.getContext().getColor(R.color.folder_list_item_filter_icon_color), PorterDuff.Mode.SRC_IN));

        String description = mDrawerBar.getContext().getString(imageDescriptionId);
        imageView.setContentDescription(description);
        ViewCompat.getInstance().setTooltipText(drawerIcon, description);

        if (mPresenter != null) {
            mPresenter.setDrawerBarIconClickListener(drawerIcon);
        }
        return drawerIcon;
    }

    /**
     * If the view is not found and there is no layout to inflate, the method returns before
     * registering, so that key stays out of the map. If the view is not found, it is inflated. If
     * it is found, it is inflated again only for ENTRY, which refreshes its image and text. Fixed
     * icons other than the divider get their tint here, because inflated icons are tinted in
     * inflateDrawerIcon.
     */
    private void setDrawerBarIcon(final long viewMapKey, final int viewId, final int iconLayoutId, final int imageViewSrcId, final int imageDescriptionId, int viewMode) {
        View icon = mDrawerBar.findViewById(viewId);

        if (icon == null) {
            if (iconLayoutId == NONE_INFLATE_ICON) {   // don't need more inflate
                return;
            }
            icon = inflateDrawerIcon(viewId, iconLayoutId, imageViewSrcId, imageDescriptionId);
        } else {
            if (viewMode == ENTRY && iconLayoutId != NONE_INFLATE_ICON) {   // need to update inflater icon
                icon = inflateDrawerIcon(viewId, iconLayoutId, imageViewSrcId, imageDescriptionId);
            }
        }

        // shared - hidden when MDE is not supported
        if (viewMapKey == -19L && !NotesUtils.getPreferenceMDESupported()) {
            // A hidden shared icon is never put in the map, so it does not count in onDataChanged
            // or in the gap calculation.
            icon.setVisibility(View.GONE);
        } else {
            mDrawerBarIconList.put(viewMapKey, icon);

            int visibility = View.INVISIBLE;
            if (viewMode == NORMAL || viewMode == ENTRY) {
                visibility = View.VISIBLE;
            }

            icon.setVisibility(visibility);

            if (iconLayoutId == NONE_INFLATE_ICON && viewMapKey != -11L) {
                setNonInflateIconColorFilter(viewMapKey, icon);
            }
        }
    }

    /**
     * Maps a fixed icon's key to its inner ImageView id and tints it; any other key, such as the
     * divider, returns without change.
     */
    private void setNonInflateIconColorFilter(long viewMapKey, View icon) {
        int imageId = 0;

        if (viewMapKey == -1L) {
            imageId = R.id.all_notes;
        } else if (viewMapKey == -19L) {
            imageId = R.id.shared;
        } else if (viewMapKey == -8L) {
            imageId = R.id.coedit;
        } else if (viewMapKey == -7L) {
            imageId = R.id.trash;
        } else if (viewMapKey == -4L) {
            imageId = R.id.myfolders;
        } else {
            return;
        }

        ImageView imageView = icon.findViewById(imageId);
        imageView.setColorFilter(new PorterDuffColorFilter(imageView.getContext().getColor(R.color.folder_list_item_filter_icon_color), PorterDuff.Mode.SRC_IN));
    }

    public float getAllNotesY() {
        return mAllNotesY;
    }

    /**
     * Assumes the divider key is registered; Map.get returns null otherwise. getIconHeight and
     * setDividerVisibility have the same requirement for their keys. Measured sizes are 0 before
     * the first measure pass.
     */
    public int getDividerHeight() {
        return mDrawerBarIconList.get(-11L).getMeasuredHeight();
    }

    public ArrayList<Float> getIconDstY() {
        return mDrawerBarIconDstY;
    }

    public int getIconHeight() {
        return mDrawerBarIconList.get(-1L).getMeasuredHeight();
    }

    public LinkedHashMap<Long, View> getIconList() {
        return mDrawerBarIconList;
    }

    public float getIconYGap() {
        return mIconYGap;
    }

    public int getVisibility() {
        return mDrawerBar.getVisibility();
    }

    /**
     * Returns true only when the number of registered icons changed. Example: 8 icons before and
     * favorites now added gives 9, so true. Swapping one icon for another keeps the count, so
     * false.
     */
    public boolean onDataChanged(boolean isDragStarted) {
        int prevCount = mDrawerBarIconList.size();
        initDrawerBar();
        setDrawerBar(isDragStarted);
        return mDrawerBarIconList.size() != prevCount;
    }

    public void setDividerVisibility(int visibility) {
        mDrawerBarIconList.get(-11L).setVisibility(visibility);
    }

    /**
     * Excludes the card view from the list transition, then sets up gap updates, the bar's drag
     * listener and the drawer button's click listener.
     */
    public void setDrawerBarAnimator(View.OnClickListener drawerOnClick) {
        mListAnimation.excludeTarget(R.id.root_cardview, true);
        final ImageView button = mDrawerBar.findViewById(R.id.drawer_button);

        // Icon positions are only final after layout, so the gap is computed again after the next
        // layout change; the direct call further down covers positions that are already laid out.
        CommonUtils.nextLayoutChanged(mDrawerBar, new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                calculateDrawerIconGap();
            }
        });

        mDrawerBar.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                // Returning true keeps the bar receiving the rest of the drag events even before a
                // contract is set.
                if (mDrawerContract == null) {
                    return true;
                }

                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        mDrawerContract.openDrawerWithAnimation();
                        return true;
                }
                return true;
            }
        });

        calculateDrawerIconGap();
        button.setOnClickListener(drawerOnClick);
    }

    /**
     * Uses only the first two map entries. Example: all notes at y=40 and the next icon at y=100
     * gives a gap of 60. With a single entry, y1 stays 0, the gap would be -40, and it falls back
     * to 40. With an empty map both values stay 0.
     */
    private void calculateDrawerIconGap() {
        int pos = 0;
        float y1 = 0;
        for (View icon : mDrawerBarIconList.values()) {
            if (pos == 0) { // AllNotes
                mAllNotesY = icon.getY();
            } else if (pos == 1) {
                y1 = icon.getY();
                break;
            }
            pos++;
        }

        mIconYGap = y1 - mAllNotesY;
        if (mIconYGap < 0) {
            mIconYGap = mAllNotesY;
        }

    }

    /**
     * Dimming uses alpha 0.4 and disables the icon; undimming restores alpha 1 and enables it. The
     * trash icon is never changed. The my-folders icon changes only when the list is null or
     * contains the MyFolders UUID, otherwise it keeps its earlier state. Passing null, as
     * ACTION_DRAG_ENDED does, therefore restores every icon.
     */
    public void setDrawerIconDimDragStatus(boolean isDimming, ArrayList<String> canDropToFolderList) {
        float alpha = 1f;
        if (isDimming) {
            alpha = 0.4f;
        }

        for (View icon : mDrawerBarIconList.values()) {
            if (icon != null && !icon.equals(mDrawerBarIconList.get(-7L))) {
                if (!icon.equals(mDrawerBarIconList.get(-4L)) || (canDropToFolderList == null || canDropToFolderList.contains(FolderConstants.MyFolders.UUID))) {
                    icon.setAlpha(alpha);
                    icon.setEnabled(!isDimming);
                }
            }
        }
    }

    public void setDrawerPresenter(TabletDrawerPresenter presenter, DrawerContract contract) {
        mPresenter = presenter;
        mDrawerContract = contract;
    }

    /**
     * Covers the fixed icons only; inflated icons get their tooltip in inflateDrawerIcon.
     */
    public void setToolTipText(Context context) {
        ViewCompat compat = ViewCompat.getInstance();
        compat.setTooltipText(mDrawerBar.findViewById(R.id.icon_all_notes), context.getString(R.string.all_notes));
        compat.setTooltipText(mDrawerBar.findViewById(R.id.icon_shared), context.getString(R.string.shared_notebooks));
        compat.setTooltipText(mDrawerBar.findViewById(R.id.icon_coedit), context.getString(R.string.co_edit_title));
        compat.setTooltipText(mDrawerBar.findViewById(R.id.icon_trash), context.getString(R.string.trash));
        compat.setTooltipText(mDrawerBar.findViewById(R.id.icon_myfolders), context.getString(R.string.settings_my_folders));
    }

    /**
     * Only trash and my folders accept drops; other icons get no per-icon drag listener.
     */
    public void setDrawerBarIconDragListener() {
        setDrawerBarIconDragListener(R.id.icon_trash);
        setDrawerBarIconDragListener(R.id.icon_myfolders);
    }

    /**
     * Returns early when the view is missing, so no listener is set. The inner image stays
     * selected while a drag hovers over the icon, and a drop reports the matching folder UUID to
     * the contract. Both listeners can receive STARTED and ENDED, so the presenter's drag status
     * can be set twice in one drag. mPresenter and mDrawerContract must be set before any drag
     * reaches these views.
     */
    private void setDrawerBarIconDragListener(final int rootViewId) {
        final View rootViewResource = mDrawerBar.findViewById(rootViewId);
        if (rootViewResource == null) {
            return;
        }

        rootViewResource.setOnDragListener(new View.OnDragListener() {
            final int iconId = rootViewId == R.id.icon_trash ? R.id.trash : R.id.myfolders;
            final String uuid = rootViewId == R.id.icon_trash ? FolderConstants.RecycleBin.UUID : FolderConstants.MyFolders.UUID;

            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        mPresenter.setDragStatus(false);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        mDrawerContract.openDrawerWithAnimation();
                        rootViewResource.findViewById(iconId).setSelected(true);
                        break;
                    case DragEvent.ACTION_DROP:
                        mDrawerContract.dragAndDropFinished(uuid);
                        rootViewResource.findViewById(iconId).setSelected(false);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        rootViewResource.findViewById(iconId).setSelected(false);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Clears any dimming from the drag before the presenter's drag status is
                        // set back to true.
                        setDrawerIconDimDragStatus(false, null);
                        mPresenter.setDragStatus(true);
                        break;
                }
                return true;
            }
        });
    }

    public void setVisibility(int visibility) {
        mDrawerBar.setVisibility(visibility);
    }

    /**
     * The badge visibility changes only when it differs. The drawer button's content description
     * always follows whether the badge is now visible, and its tooltip is set again through
     * ViewCompat.
     */
    public void updateNewBadge(int newBadgeVisibility) {
        View view = mDrawerBar.findViewById(R.id.drawer_button_new_badge);
        if (view != null && view.getVisibility() != newBadgeVisibility) {
            view.setVisibility(newBadgeVisibility);
        }

        View drawerButton = mDrawerBar.findViewById(R.id.drawer_button);
        if (drawerButton != null) {
            drawerButton.setContentDescription(BadgeHelper.getDrawerButtonContentDescription(newBadgeVisibility == View.VISIBLE));
            ViewCompat.getInstance().setTooltipText(drawerButton);
        }
    }
}
