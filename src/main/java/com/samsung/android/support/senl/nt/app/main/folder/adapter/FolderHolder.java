/*
 * Binds one NotesFolder to a row of the folder list and keeps a FolderHolderInfo for that row,
 * which it shares with the adapter through AdapterContract. decorate is the bind entry point. It
 * first refreshes the holder info, then sets the row by view type, then runs the reorder, title,
 * MS icon, count and sync-switch steps. After that it sets the margin, checkbox and dim state and
 * registers the drag listener. Click, long-click and touch listeners on the container, icon layout
 * and reorder handle pass the holder info or layout position to the contract. Any method that
 * reads mHolderInfo depends on decorate having run at least once.
 */
package com.samsung.android.support.senl.nt.app.main.folder.adapter;

import android.animation.LayoutTransition;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.util.FolderUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderCommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.List;

/**
 * View holder for each folder of the folder list.
 */
public class FolderHolder extends FolderCommonHolder implements
        View.OnLongClickListener, View.OnClickListener, View.OnKeyListener, View.OnTouchListener {

    /**
     * Source of the mode index, the layout-mode bits and per-uuid checked, dim and animate state,
     * and the receiver of selection, long-press, touch, drag and sync-switch events.
     */
    private final AdapterContract mAdapterContract;

    private final View mFolderItemContainer; // listening to events
    private final View mFolderItemLayout; // for managing selection
    private final View mIconLayout; // for expand/collapse action
    private final View mReorder;
    private final ImageView mAddFolder;
    private final View mDivider;

    /**
     * Built on the first decorate and then updated in place on later binds, so the same object
     * follows this holder across recycled items; it is null until then, which onClick checks for.
     */
    private FolderHolderInfo mHolderInfo;

    /**
     * Pixel sizes that setFolderItemMarginStart adds up; the depth margin is multiplied by the
     * folder depth, capped at 5.
     */
    private final int mFolderListItemMarginStart;
    private final int mFolderListItemDepthMargin;
    private final int mCheckBoxWidth;
    private final int mCheckBoxMarginStart;
    private final int mAddFolderIconMarginStart;

    public FolderHolder(@NonNull View itemView, AdapterContract adapterContract,
            int folderListItemMarginStart, int folderListItemDepthMargin,
            int checkBoxWidth, int checkBoxMarginStart, int addFolderIconMarginStart) {
        super(itemView);

        mFolderItemContainer = itemView.findViewById(R.id.folder_item_holder);
        mFolderItemLayout = itemView.findViewById(R.id.folder_item_layout);
        mIconLayout = itemView.findViewById(R.id.icon_layout);
        mReorder = itemView.findViewById(R.id.reorder);
        mAddFolder = itemView.findViewById(R.id.add_folder);
        mDivider = itemView.findViewById(R.id.divider);

        // The container gets click, long-click and touch; the icon layout below gets only click
        // and touch.
        mFolderItemContainer.setOnClickListener(this);
        mFolderItemContainer.setOnLongClickListener(this);
        mFolderItemContainer.setOnTouchListener(this);

        mIconLayout.setOnClickListener(this);
        mIconLayout.setOnTouchListener(this);
        // A touch on the reorder handle tells the adapter which holder and position it came from.
        // Returning false leaves the event to other handlers. The contract field is read only when
        // a touch arrives, and by then it is set.
        mReorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mAdapterContract.onTouch(FolderHolder.this, getLayoutPosition());
                return false;
            }
        });
        mAdapterContract = adapterContract;

        mFolderListItemMarginStart = folderListItemMarginStart;
        mFolderListItemDepthMargin = folderListItemDepthMargin;
        mCheckBoxWidth = checkBoxWidth;
        mCheckBoxMarginStart = checkBoxMarginStart;
        mAddFolderIconMarginStart = addFolderIconMarginStart;
    }

    public void decorate(NotesFolder item) {
        item.setExpanded(item.isExpanded());
        // Must run before the steps below, because decorateIcon, decorateCount and the margin code
        // all read mHolderInfo.
        setHolderInfo(item);
        // show title, notes count, icon, add folder etc.
        int layoutMode = mAdapterContract.getLayoutMode();
        switch (item.getViewType()) {
            // The add-folder row shows only its add icon, with no folder icon or divider; its
            // content description joins the add-category text and the button text.
            case 3: // add folder button
                mAddFolder.setVisibility(View.VISIBLE);
                mIconLayout.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
                mFolderItemContainer.setContentDescription(itemView.getResources().getString(
                        R.string.add_category) + ", "
                        + itemView.getResources().getString(R.string.button_string_button));
                break;
            // The all-notes row still goes through decorateIcon, which picks ic_all by its uuid,
            // but it never shows a divider.
            case 1002: // all notes
                mAddFolder.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);

                decorateIcon(item);
                mFolderItemContainer.setContentDescription(itemView.getResources().getString(
                        R.string.all_notes) + ", "
                        + itemView.getResources().getString(R.string.button_string_button));
                break;
            default:
                mAddFolder.setVisibility(View.GONE);
                // When bit 8 is set the divider becomes INVISIBLE, so it keeps its space without
                // drawing.
                boolean isHeaderVisible = (8 & layoutMode) > 0;
                if (isHeaderVisible) {
                    mDivider.setVisibility(View.INVISIBLE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }

                decorateIcon(item);
                break;
        }

        decorateReorder(item);
        decorateTitle(item);
        decorateMsSyncIcon(item);
        decorateCount(item);
        decorateFolderToSyncSwitch(item);
        // Only mode index 3 shows checkboxes and shifts the row to make room for them.
        boolean itemChecked = mAdapterContract.getModeIndex() == 3;

        setItemMarginStartWithCheckbox(itemChecked, item.getUuid());
        setFolderItemDim(mAdapterContract.isDimItem(item.getUuid()));

        // Called last, so the adapter receives holder info that already has its arrow, icon layout
        // and count set.
        mAdapterContract.setDragListener(mHolderInfo);
    }

    /**
     * Decorates the folder sync switch only in the MS sync folder mode.
     */
    private void decorateFolderToSyncSwitch(NotesFolder notesFolder) {
        if (mAdapterContract.getModeIndex() == 4
                && notesFolder != null) {
            // The old listener is cleared before setChecked, so restoring a recycled switch's
            // state cannot fire the listener of the item it showed before.
            initMS();
            SwitchCompat folderSyncSwitch = mHolderInfo.getFolderSyncSwitch();
            // The sync flag is an int, and any nonzero value shows the switch as on.
            folderSyncSwitch.setChecked(notesFolder.isSyncWithMS() != 0);
            folderSyncSwitch.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The holder info is read at toggle time, so the event reports whichever item
                    // the holder is bound to then.
                    mAdapterContract.toggleFolderSyncSwitch(getFolderHolderInfo());
                }
            });
        }
    }

    /*  Drawing MS Sync Icon
        In MS sync folder mode, the folder synchronization switch is visible
        so hide MS Icon.
     */
    private void decorateMsSyncIcon(NotesFolder item) {
        // The icon shows only outside mode 4 when NotesUtils.hasMsSyncIcon agrees; otherwise it is
        // GONE and takes no space.
        View viewById = itemView.findViewById(R.id.ms_icon);
        int visibility;
        if (mAdapterContract.getModeIndex() != 4
                && NotesUtils.hasMsSyncIcon(item)) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        viewById.setVisibility(visibility);
    }

    /**
     * Clears the previous listener before the switch is rebound.
     */
    private void initMS() {
        mHolderInfo.getFolderSyncSwitch().setOnCheckedChangeListener(null);
    }

    /**
     * The two home drawables keep their own colours, and every other icon is tinted by
     * setIconLayout.
     */
    private boolean needColorFilter(int iconId) {
        return    iconId != R.drawable.ic_folder_home_close
                && iconId != R.drawable.ic_folder_home;
    }

    private void setArrowIconLayout(String folderId, boolean hasFileChild, boolean shouldExpanded,
            int displayNameColor) {
        // arrow icon
        ImageView arrowIcon = mFolderItemLayout.findViewById(R.id.arrow_icon);
        mHolderInfo.setArrow(arrowIcon);

        int arrowId;
        float rotation;
        if (hasFileChild) {
            arrowId = R.drawable.ic_drawer_open;
            // A collapsed arrow turns -90 degrees, or 90 in right-to-left locales, and an expanded
            // arrow stays at 0; for example, a collapsed folder in RTL gets 90f.
            rotation = shouldExpanded ? 0f : (LocaleUtils.isRTLMode() ? 90f : -90f);
        } else {
            // -1 means no arrow, which applies to any row without child folders.
            arrowId = -1;
            rotation = 0f;
        }

        // The my-folders row never shows an arrow, because its expanded state is shown by the home
        // drawable. INVISIBLE rather than GONE keeps the arrow's space reserved.
        if (!FolderConstants.MyFolders.UUID.equals(folderId) && arrowId != -1) {
            arrowIcon.setVisibility(View.VISIBLE);
            Drawable arrowSrc = ResourcesCompat.getDrawable(itemView.getResources(), arrowId,
                    null);
            arrowIcon.setRotation(rotation);
            arrowIcon.setImageDrawable(arrowSrc);
        } else {
            arrowIcon.setVisibility(View.INVISIBLE);
        }

        // folder(home) icon
        int folderIconId;
        int color;
        // My folders uses the home drawable for its expanded state when it has children and a
        // plain folder otherwise, with the default colour. All notes uses ic_all with the default
        // colour. Every other folder uses ic_folder, tinted with its own colour after FolderUtils
        // adjusts it.
        if (FolderConstants.MyFolders.UUID.equals(folderId)) {
            folderIconId = hasFileChild ? FolderUtils.getFolderHomeDrawable(shouldExpanded) :
                    R.drawable.ic_folder;
            color = mFolderItemLayout.getResources()
                    .getColor(R.color.folder_list_item_icon_default_bg_color, null);
        } else if (!FolderConstants.AllNotes.UUID.equals(folderId)) {
            folderIconId = R.drawable.ic_folder;
            color = FolderUtils
                    .getAdjustedFolderDefaultColor(displayNameColor,
                            mFolderItemLayout.getResources());
        } else {
            folderIconId = R.drawable.ic_all;
            color = mFolderItemLayout.getResources()
                    .getColor(R.color.folder_list_item_icon_default_bg_color, null);
        }
        setIconLayout(folderIconId, color);
        // The description names what a tap will do: collapse when expanded, expand when collapsed.
        // Rows without children keep the icon layout out of accessibility.
        if (hasFileChild) {
            mIconLayout.setContentDescription(
                    mIconLayout.getResources().getString(R.string.ps_button_tts,
                            mIconLayout.getResources().getString(
                                    shouldExpanded ? R.string.folder_collapse_tts
                                            : R.string.folder_expand_tts)));
        }
        mIconLayout.setImportantForAccessibility(hasFileChild ?
                View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void setFolderItemMarginStart(boolean isChecked) {
        int depth = mHolderInfo.getDepth();
        // Example: with a start margin of 16, a depth margin of 12 and depth 7 capped to 5, the
        // row gets 5*12+16 = 76 unchecked. Checked, with a checkbox margin of 8 and a checkbox
        // width of 24, it gets 8+24+60+16 = 108. Add-folder rows (type 3) always use the
        // add-folder icon margin.
        depth = Math.min(depth, 5);
        int marginStart = mFolderListItemMarginStart; // default margin

        if (isChecked) {
            if (mHolderInfo.getViewType() != 3) {
                marginStart = mCheckBoxMarginStart + mCheckBoxWidth
                        + depth * mFolderListItemDepthMargin
                        + marginStart;
            } else {
                marginStart = mAddFolderIconMarginStart;
            }
        } else {
            if (mHolderInfo.getViewType() != 3) {
                marginStart = depth * mFolderListItemDepthMargin
                        + marginStart;
            } else {
                marginStart = mAddFolderIconMarginStart;
            }
        }

        // Set up before the margin changes, so the change animates only for items the adapter
        // marks as animated.
        setFolderItemLayoutTransition();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFolderItemLayout
                .getLayoutParams();
        lp.setMarginStart(marginStart);
        mFolderItemLayout.setLayoutParams(lp);
    }

    private void setHolderInfo(NotesFolder folderItem) {
        // The first bind fills in everything, including title, colour and the row's views. Later
        // binds update only the uuid, view type, depth and child flag.
        if (mHolderInfo == null) {
            mHolderInfo = new FolderHolderInfo()
                    .setTitle(folderItem.getDisplayName()) // title stored as a folder name
                    .setUuid(folderItem.getUuid())
                    .setTitleView(itemView.findViewById(R.id.title))
                    .setFolderItemContainer(mFolderItemContainer)
                    .setFolderItemLayout(mFolderItemLayout)
                    .setColor(folderItem.getDisplayNameColor())
                    .setViewType(folderItem.getViewType())
                    .setDepth(folderItem.getDepth())
                    .setHasChild(folderItem.hasChild());
        } else {
            mHolderInfo.setUuid(folderItem.getUuid())
                    .setViewType(folderItem.getViewType())
                    .setDepth(folderItem.getDepth())
                    .setHasChild(folderItem.hasChild());
        }
    }

    private void setIconLayout(int iconId, int displayNameColor) {
        mFolderItemLayout.setVisibility(View.VISIBLE);
        // folder icon
        ImageView folderIcon = mFolderItemLayout.findViewById(R.id.icon);
        folderIcon.setImageResource(iconId);
        // SRC_IN paints the whole icon shape in the folder colour. Clearing the filter for home
        // icons is needed because a recycled ImageView may still carry the previous row's tint.
        if (needColorFilter(iconId)) {
            folderIcon.setColorFilter(
                    new PorterDuffColorFilter(displayNameColor, PorterDuff.Mode.SRC_IN));
        } else {
            folderIcon.clearColorFilter();
        }

        mHolderInfo.setIconLayout(mIconLayout);
    }

    private void setItemMarginStartWithCheckbox(boolean isChecked, String uuid) {
        boolean isFixedFolder;
        // The my-folders and add-folder rows never show a checkbox, even while checkboxes are on;
        // their checkbox stays INVISIBLE so it keeps its space.
        isFixedFolder = FolderConstants.MyFolders.UUID.equals(uuid)
                || "addFolder:///".equals(uuid);

        setFolderItemMarginStart(isChecked);

        int visibility = isChecked && !isFixedFolder ? View.VISIBLE
                : View.INVISIBLE;
        mHolderInfo.getCheckBox().setVisibility(visibility);
    }

    public void applySelectedViewHolder(boolean selectedFolder) {
        mHolderInfo.setHighlightSelectedFolder(selectedFolder);
    }

    public void decorateCount(NotesFolder item) {
        TextView countView = itemView.findViewById(R.id.count);

        // the count is hidden in MS sync folder mode
        if (mAdapterContract.getModeIndex() == 4) {
            countView.setVisibility(View.GONE);
            return;
        }

        int noteCount = 0;
        // all notes count comes from preferences, other folders count their notes and subfolders
        String uuid = item.getUuid();
        if (FolderConstants.AllNotes.UUID.equals(uuid)) {
            // The all-notes count comes from the "FolderInfo" preferences, keyed by its uuid, with
            // 0 by default.
            noteCount = SharedPreferencesCompat.getInstance("FolderInfo").getInt(uuid, 0);
        } else {
            List<NotesFolder> children = item.getChildren();
            // Other folders count their documents plus their direct subfolders; for example, 4
            // notes and 2 subfolders give 6.
            noteCount = item.getDocumentCount() + children.size();
        }

        if (FolderConstants.MyFolders.UUID.equals(item.getUuid())) {
            // For my folders, each child that FolderUtils.isIgnoreFolder matches takes one off the
            // count.
            for (NotesFolder child : item.getChildren()) {
                if (FolderUtils.isIgnoreFolder(child)) {
                    noteCount--;
                }
            }
        }

        mHolderInfo.setCount(noteCount);
        // The count goes through convertToArabicNumber and is parsed back. If parsing fails the
        // count is hidden; otherwise the parsed value only decides whether to hide it (zero, or an
        // add-folder row) or to show the converted text.
        String countText = ContentUtils.convertToArabicNumber(noteCount);
        int count = 0;
        try {
            count = Integer.parseInt(countText);
        } catch (NumberFormatException t) {
            countView.setVisibility(View.GONE);
            return;
        }

        if (count == 0 || (item.getViewType() == 3)) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(countText);
        }
    }

    public void decorateIcon(NotesFolder item) {
        // FolderUtils.hasChildFolder replaces the child flag that setHolderInfo copied from
        // item.hasChild().
        boolean hasChildFile = FolderUtils.hasChildFolder(item);
        getFolderHolderInfo().setHasChild(hasChildFile);

        String folderId = item.getUuid();
        boolean shouldExpanded = item.isExpanded();
        int displayNameColor = item.getDisplayNameColor();

        setArrowIconLayout(folderId, hasChildFile, shouldExpanded, displayNameColor);
    }

    public void decorateReorder(NotesFolder folderItem) {
        int layoutMode = mAdapterContract.getLayoutMode();

        // The handle is hidden in mode 4 or whenever bit 0x10 of the layout mode is clear.
        if (mAdapterContract.getModeIndex() == 4
                || (layoutMode & 0x10) == 0) {
            mReorder.setVisibility(View.GONE);
            return;
        }

        int layoutModeFolderReorder = (layoutMode & 0x10);
        if (layoutModeFolderReorder > 0) {
            // My folders keeps the handle's space but hides it; the add-folder row drops it
            // entirely.
            if (FolderConstants.MyFolders.UUID.equals(folderItem.getUuid())) {
                mReorder.setVisibility(View.INVISIBLE);
            } else {
                if ("addFolder:///".equals(folderItem.getUuid())) {
                    mReorder.setVisibility(View.GONE);
                    return;
                }

                mReorder.setVisibility(View.VISIBLE);
                // With the voice assistant on, the handle reads as the folder name plus the
                // reorder text, acts as a button, and loses its tooltip; otherwise the tooltip
                // shows the reorder text.
                if (VoiceAssistantTTS.isVoiceAssistantEnabled(mReorder.getContext())) {
                    mReorder.setContentDescription(
                            folderItem.getDisplayName() + ", "
                                    + mReorder.getResources().getText(R.string.reorder_folder_tts));
                    mReorder.setAccessibilityDelegate(new VoiceAssistAsButton());
                    ViewCompat.getInstance().setTooltipText(mReorder, "");
                } else {
                    ViewCompat.getInstance().setTooltipText(mReorder,
                            mReorder.getResources().getText(R.string.reorder_folder));
                }
            }
        } else {
            mReorder.setVisibility(View.GONE);
        }
    }

    public void decorateTitle(NotesFolder item) {
        final String title;
        // Fixed folders, matched by uuid, get localized titles, and every other folder shows its
        // display name.
        if (FolderConstants.MyFolders.UUID.equals(item.getUuid())) {
            title = mFolderItemLayout.getResources().getString(R.string.settings_my_folders);
        } else if (FolderConstants.ScreenOffMemo.UUID.equals(item.getUuid())) {
            title = mFolderItemLayout.getResources().getString(R.string.string_screen_off_memo);
        } else if ("addFolder:///".equals(item.getUuid())) {
            title = itemView.getResources().getString(R.string.add_category);
        } else if (FolderConstants.AllNotes.UUID.equals(item.getUuid())) {
            title = itemView.getResources().getString(R.string.all_notes);
        } else {
            title = item.getDisplayName();
        }
        TextView titleView = itemView.findViewById(R.id.title);
        titleView.setText(title);
    }

    public FolderHolderInfo getFolderHolderInfo() {
        return mHolderInfo;
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that arrive before the first decorate.
        if (mAdapterContract == null || mHolderInfo == null) {
            return;
        }

        // Taps on the icon layout, arrow or folder icon ask the adapter not to collapse other
        // folders, and taps anywhere else do ask. View types above 2, such as add folder (3) and
        // all notes (1002), always ask.
        boolean shouldCollapseOtherFolders =
                !(view.equals(mIconLayout)
                        || (view == itemView.findViewById(R.id.arrow_icon)
                        || (view == itemView.findViewById(R.id.icon))));

        mAdapterContract.onFolderSelected(mHolderInfo, getLayoutPosition(), shouldCollapseOtherFolders || mHolderInfo.getViewType() > 2);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returns false, so every key event goes on to default handling.
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        // Rows with a view type above 2 consume the long press without telling the adapter.
        if (mHolderInfo.getViewType() > 2) {
            return true;
        }
        mHolderInfo.setTouchedView(view);
        return mAdapterContract.onItemLongPressed(mHolderInfo);
    }

    @Override
    public boolean onTouch(View v, @NonNull MotionEvent event) {
        // Each touch records its position and view in the holder info for the adapter to read.
        // Returning false lets click and long-click still fire.
        mHolderInfo.setTouchPos(event.getX(), event.getY());
        mHolderInfo.setTouchedView(v);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mAdapterContract.onItemPressReleased();
        }
        return false;
    }

    /**
     * mode is a View visibility constant. Margin, checkbox visibility and content description are
     * updated only when it differs from the checkbox's current visibility.
     * jumpDrawablesToCurrentState shows the checked state without animating it.
     */
    public void setCheckBoxStatus(int mode) {
        String uuid = mHolderInfo.getUuid();
        boolean isChecked = false;
        boolean isTransition = mode != mHolderInfo.getCheckBox().getVisibility();
        if (mode == View.VISIBLE) {
            isChecked = mAdapterContract.isCheckedItem(uuid);
            mFolderItemLayout.setSelected(isChecked);
            mHolderInfo.getCheckBox().setChecked(isChecked);
            mHolderInfo.getCheckBox().jumpDrawablesToCurrentState();
        } else {
            mFolderItemLayout.setSelected(false);
        }

        if (isTransition) {
            setItemMarginStartWithCheckbox(mode == View.VISIBLE, uuid);
            mAdapterContract.updateContentDescription(mHolderInfo);
        }
    }

    public void setFolderItemDim(boolean isDim) {
        // A dimmed row is faded to 0.4 alpha and its container disabled, so taps on the container
        // do nothing; the sync switch is disabled only when the holder info has one.
        float alpha = isDim ? 0.4f : 1.0f;
        mFolderItemContainer.setEnabled(!isDim);
        if (mHolderInfo.isFolderSyncSwitch()) {
            mHolderInfo.getFolderSyncSwitch().setEnabled(!isDim);
        }
        mAddFolder.setAlpha(alpha);
        itemView.findViewById(R.id.arrow_icon).setAlpha(alpha);
        itemView.findViewById(R.id.title).setAlpha(alpha);
        itemView.findViewById(R.id.icon).setAlpha(alpha);
    }

    /**
     * Set layout transition attribute of folder item layout.
     * <p>
     * The changing transition is enabled only for items the adapter animates.
     */
    public void setFolderItemLayoutTransition() {

        // The folder item layout is cast to a ViewGroup here, and its existing LayoutTransition is
        // used. The CHANGING type is set again on every bind, because recycled holders move
        // between animated and non-animated items.
        LayoutTransition layoutTransition =
                ((ViewGroup) mFolderItemLayout).getLayoutTransition();

        if (mAdapterContract.isAnimateItem(mHolderInfo.getUuid())) {
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        } else if (!mAdapterContract.isAnimateItem(mHolderInfo.getUuid())) {
            layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
        }
    }
}
