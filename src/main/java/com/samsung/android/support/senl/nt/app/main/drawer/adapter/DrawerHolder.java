/*
 * Binds one row of a drawer list, such as a folder, a fixed entry, the settings row, the manage
 * row or a divider, according to the folder's view type. Each decorate call first hides every
 * optional sub-layout and then shows and fills only the views that type needs. The holder keeps
 * one FolderHolderInfo, built on the first decorate and refreshed on later ones, which records the
 * row's views, touch position and touched view for the AdapterContract to read. Click and
 * long-click handlers share a 300 ms input throttle before they forward to the contract. The
 * selection highlight is recomputed from the contract's current folder uuid on decorate and again
 * on attach.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.FolderUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.CenterImageSpan;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

public class DrawerHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener,
        View.OnKeyListener, View.OnTouchListener, View.OnContextClickListener {

    private static final String TAG = "DrawerHolder";
    /**
     * Supplies the model, the current folder uuid and the window mode, and receives selection,
     * long-press, drag and badge callbacks.
     */
    private final AdapterContract mAdapterContract;
    private final View mFolderItemLayout;
    /**
     * May be null when the inflated row has no settings layout, so mSettingIcon and
     * mSettingNewBadge are only looked up when it exists.
     */
    private final View mSettingLayout;
    private final View mSelectedHolderLayout;
    private final View mItemDivider;
    private final TextView mManageLayout;
    /**
     * Null until the first decorate. onClick and onLongClick check for null, but onTouch,
     * applyHighlightSelectedHolder and onViewAttachedToWindow dereference it directly, so decorate
     * must run first.
     */
    private FolderHolderInfo mHolderInfo;
    /**
     * Pixel width of one nesting level. The start margin is this value times the folder depth,
     * with the depth capped at 5.
     */
    private final int mDirectoryDepthWidth;
    private ImageView mSettingIcon;
    private View mSettingNewBadge;

    public DrawerHolder(@NonNull View itemView, AdapterContract adapterContract, int directoryDepthWidth) {
        super(itemView);
        mAdapterContract = adapterContract;
        mFolderItemLayout = itemView.findViewById(R.id.folder_item_layout);
        mSettingLayout = itemView.findViewById(R.id.drawer_setting_layout);
        if (mSettingLayout != null) {
            mSettingIcon = mSettingLayout.findViewById(R.id.drawer_setting_icon);
            mSettingNewBadge = mSettingLayout.findViewById(R.id.drawer_setting_new_badge);
        }
        mItemDivider = itemView.findViewById(R.id.item_divider);
        mManageLayout = itemView.findViewById(R.id.manage_folder);
        mSelectedHolderLayout = itemView.findViewById(R.id.selected_holder);
        // Listeners go on the selected_holder layout rather than on itemView. onTouch returns
        // false, so the recorded touch position does not stop the click or long-click that
        // follows.
        mSelectedHolderLayout.setOnTouchListener(this);
        mSelectedHolderLayout.setOnClickListener(this);
        mSelectedHolderLayout.setOnLongClickListener(this);
        mSelectedHolderLayout.setOnContextClickListener(this);

        mDirectoryDepthWidth = directoryDepthWidth;
    }

    public void decorate(NotesFolder folder) {
        if (folder == null) {
            return;
        }
        // Resets a recycled holder so settings, manage or divider layouts shown for a previous
        // view type do not stay visible.
        initView();

        String uuid = folder.getUuid();
        int viewType = folder.getViewType();

        TextView titleTextView = itemView.findViewById(R.id.title);
        // Type 1007 gets its count from shared items further down, so decorateCount is skipped for
        // it.
        int count = 0;
        if (viewType != 1007) {
            count = decorateCount(folder);
        }
        // The view references and color are stored only on this first pass. Later binds of the
        // same holder refresh just the per-folder fields.
        if (mHolderInfo == null) {
            mHolderInfo = new FolderHolderInfo()
                    .setUuid(uuid)
                    .setFolderItemLayout(mFolderItemLayout)
                    .setViewType(viewType)
                    .setDepth(folder.getDepth())
                    .setHasChild(folder.hasChild())
                    .setColor(folder.getDisplayNameColor())
                    .setTitleView(titleTextView)
                    .setSelectedHolderLayout(mSelectedHolderLayout)
                    .setFolderItemContainer(itemView.findViewById(R.id.drawer_item_container));
        } else {
            mHolderInfo
                    .setUuid(uuid)
                    .setViewType(viewType)
                    .setDepth(folder.getDepth())
                    .setHasChild(folder.hasChild());
        }
        Context context = itemView.getContext();
        switch (viewType) {
            // Type 1 updates its badge and then falls through to the folder layout of type 0. Only
            // its title string differs.
            case 1:
                updateNewBadge(viewType, folder.isExpanded());
                // fall through
            case 0:
                if (viewType == 1) {
                    titleTextView.setText(R.string.string_screen_off_memo);
                } else {
                    titleTextView.setText(folder.getDisplayName());
                }
                // Depth is capped at 5 before indenting. For example, depth 7 with a 24 px level
                // width gives 5 × 24 = 120 px of start margin.
                int depthCount = mHolderInfo.getDepth();
                if (depthCount > 5) {
                    depthCount = 5;
                }
                // The cast requires the folder item layout to sit inside a RelativeLayout.
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) mFolderItemLayout.getLayoutParams();
                layoutParams.setMarginStart(depthCount * mDirectoryDepthWidth);
                mFolderItemLayout.setLayoutParams(layoutParams);
                setArrowIconLayout(false, folder.hasChild(), folder.isExpanded(), folder.getDisplayNameColor());
                decorateMsSyncIcon(folder);
                break;
            // Passes true for folder UI, so setArrowIconLayout hides the arrow and replaces the -1
            // color with the shared filter icon color.
            case 2:
                titleTextView.setText(R.string.settings_my_folders);
                setArrowIconLayout(true, folder.hasChild(), folder.isExpanded(), -1);
                decorateMsSyncIcon(folder);
                updateNewBadge(viewType, folder.isExpanded());
                break;
            case 1002:
                setIconLayout(R.drawable.ic_all);
                titleTextView.setText(R.string.all_notes);
                break;
            case 1004:
                setIconLayout(R.drawable.ic_favorite);
                titleTextView.setText(R.string.favorite_notes);
                break;
            case 1006:
                setIconLayout(R.drawable.ic_import);
                titleTextView.setText(R.string.folder_recently_imported);
                break;
            case 1003:
                setIconLayout(R.drawable.ic_old_notes);
                titleTextView.setText(R.string.upgradable_notes);
                break;
            // The shared count comes from SesShareReadResolver only when the MDE feature is
            // enabled, and is 0 otherwise. It also replaces the logged count.
            case 1007:
                setIconLayout(R.drawable.ic_sharednotebooks);
                titleTextView.setText(R.string.shared_notebooks);
                int sharredCount = 0;
                if (NotesUtils.isMDEFeatureEnabled()) {
                    sharredCount = SesShareReadResolver.getInstance().getSharedItemCount();
                }
                ((TextView) itemView.findViewById(R.id.count)).setText(ContentUtils.convertToArabicNumber(sharredCount));
                count = sharredCount;
                updateNewBadge(viewType, folder.isExpanded());
                break;
            case 1008:
                setIconLayout(R.drawable.ic_drawer_coedit);
                String appName = context.getString(R.string.co_edit_title);
                Editable editableName = Editable.Factory.getInstance().newEditable(appName);
                int appNameLength = appName.length();
                // direction mark that carries the beta badge span
                editableName.insert(appNameLength, (LocaleUtils.isRTLMode() ? "\u200f" : "\u200e"));
                int beta_margin = context.getResources().getDimensionPixelSize(R.dimen.co_edit_beta_view_margin_start);
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_beta, null);
                // The bounds start at beta_margin instead of 0, so the badge image is offset by
                // that margin inside its bounds.
                drawable.setBounds(beta_margin, 0, beta_margin + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterImageSpan drawableSpan = new CenterImageSpan(drawable);
                // The span covers exactly the inserted mark. For a 7-character name it covers
                // index 7 to 8, so the image is drawn in place of the mark.
                editableName.setSpan(drawableSpan, appNameLength, appNameLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTextView.setText(editableName);
                updateNewBadge(viewType, folder.isExpanded());
                break;
            case 1009:
                setIconLayout(R.drawable.ic_tag);
                titleTextView.setText(R.string.tags_title);
                break;
            case 1005:
                setIconLayout(R.drawable.ic_drawer_lock);
                titleTextView.setText(R.string.locked_notes);
                break;
            case 1010:
                setIconLayout(R.drawable.ic_delete);
                titleTextView.setText(R.string.recycle_bin_title);
                break;
            case 1001:
                // Without a settings layout the method returns here, skipping both the highlight
                // and the drag-listener registration.
                if (mSettingLayout == null) {
                    MainLogger.i(TAG, "mSettingLayout is null");
                    return;
                }
                itemView.setBackground(null);
                mSettingIcon.setOnClickListener(this);
                mSettingLayout.setVisibility(View.VISIBLE);
                mHolderInfo.setIconLayout(mSettingLayout.findViewById(R.id.drawer_setting_icon));
                titleTextView.setText(R.string.action_settings);
                updateNewBadge(viewType, folder.isExpanded());
                break;
            case 4:
                itemView.setBackground(null);
                mManageLayout.setOnClickListener(this);
                mManageLayout.setVisibility(View.VISIBLE);
                // The manage label uses capped text sizing at 15 rather than a fixed size.
                CharUtils.applyTextSizeUntilLargeSize(context, mManageLayout, 15.0f);
                titleTextView.setText(R.string.manage_folder);
                break;
            case 1011:
                itemView.setBackground(null);
                mHolderInfo.setIconLayout(itemView.findViewById(R.id.item_divider));
                // The divider row is excluded from accessibility and registers the divider itself
                // as its icon layout.
                mItemDivider.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                mItemDivider.setVisibility(View.VISIBLE);
                break;
            default:
                // Unknown types are only logged, and binding still continues with the highlight
                // below.
                MainLogger.e(TAG, "decorate# unexpected viewType: " + viewType);
                break;
        }
        // A selected shared-notes folder highlights the co-edit row instead.
        // onViewAttachedToWindow repeats this mapping, so the two places must stay in step.
        String currentSelectedFolderUuid = mAdapterContract.getFolderUuid();
        if (FolderConstants.SharedNotes.UUID.equals(currentSelectedFolderUuid)) {
            currentSelectedFolderUuid = FolderConstants.Coedit.UUID;
        }
        // Uses uuid.equals, so the folder uuid must not be null.
        applyHighlightSelectedHolder(uuid.equals(currentSelectedFolderUuid));
        mAdapterContract.setDragListener(this);
        MainLogger.i(TAG, "decorate# viewType " + viewType + " count : " + count + ", hasChild : " + folder.hasChild() + ", isExpanded : " + folder.isExpanded());
    }

    /**
     * The count is the folder's document count, plus the document count of its folders when
     * FeatureUtils.isNeedFolderCount allows it for the type. For example, 3 plus 5 gives 8.
     * Returns that total after updating the count text, text sizes and the row's content
     * description.
     */
    public int decorateCount(NotesFolder folder) {
        if (folder == null) {
            return 0;
        }

        String uuid = folder.getUuid();
        int viewType = folder.getViewType();

        TextView titleTextView = itemView.findViewById(R.id.title);
        TextView countTextView = itemView.findViewById(R.id.count);

        int count = mAdapterContract.getModel().getDocumentCount(uuid);
        count += FeatureUtils.isNeedFolderCount(viewType) ? mAdapterContract.getModel().getFolderDocumentCount(uuid) : 0;

        countTextView.setText(ContentUtils.convertToArabicNumber(count));
        // A count of zero or less hides the count view entirely instead of showing "0".
        if (count <= 0) {
            countTextView.setVisibility(View.GONE);
        } else {
            countTextView.setVisibility(View.VISIBLE);
        }
        // Freeform windows use sizing capped at a large size. Otherwise the title and count get
        // fixed sizes in the default sp unit.
        if (mAdapterContract.isFreeFormWindow()) {
            CharUtils.applyTextSizeUntilLargeSize(itemView.getContext(), titleTextView, 18.0f);
            CharUtils.applyTextSizeUntilLargeSize(itemView.getContext(), countTextView, 13.0f);
        } else {
            titleTextView.setTextSize(18.0f);
            countTextView.setTextSize(13.0f);
        }

        Resources resources = itemView.getContext().getResources();
        String contentDescription;
        // Folder rows read as "folder, title, N items". The plural form is chosen by count, so 1
        // selects the singular form.
        if (viewType == 2 || viewType == 0 ||
                viewType == 1) {
            contentDescription = resources.getString(R.string.folder_string) + ", " + titleTextView.getText().toString() + ", "
                    + resources.getQuantityString(R.plurals.plurals_count_items, count, count);
        } else if (viewType == 4) {
            contentDescription = titleTextView.getText().toString() + ", "
                    + resources.getString(R.string.tipcard_button_content_description);
            mManageLayout.setContentDescription(contentDescription);
        } else {
            contentDescription = titleTextView.getText().toString() + ", "
                    + resources.getQuantityString(R.plurals.plurals_count_items, count, count) + ", "
                    + resources.getString(R.string.tipcard_button_content_description);
        }
        mFolderItemLayout.setContentDescription(contentDescription);
        return count;
    }

    /**
     * Used for fixed entries. It tints the icon with the shared filter color and clears the icon
     * background. No listeners are added here, so taps reach the selected holder layout.
     */
    private void setIconLayout(int imgRes) {
        mFolderItemLayout.setVisibility(View.VISIBLE);
        ImageView iconView = mFolderItemLayout.findViewById(R.id.icon);
        iconView.setImageResource(imgRes);
        iconView.setColorFilter(new PorterDuffColorFilter(
                        itemView.getContext().getColor(R.color.folder_list_item_filter_icon_color), PorterDuff.Mode.SRC_IN));


        View iconLayout = mFolderItemLayout.findViewById(R.id.icon_layout);
        iconLayout.setBackground(null);
        mHolderInfo.setIconLayout(iconLayout);
        mHolderInfo.setArrowIconLayout(mFolderItemLayout.findViewById(R.id.arrow_icon));
    }

    /**
     * Used for folder rows. The icon layout gets its own touch, click and long-click listeners so
     * onClick can tell an icon tap from a row tap.
     */
    private void setIconLayout(int imgRes, int iconColor, boolean hasChild, final boolean isExpanded) {
        mFolderItemLayout.setVisibility(View.VISIBLE);
        ImageView iconView = mFolderItemLayout.findViewById(R.id.icon);
        iconView.setImageResource(imgRes);
        iconView.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));

        View iconLayout = mFolderItemLayout.findViewById(R.id.icon_layout);
        // The description is built from the title already on screen, so the title must be set
        // before this runs.
        String title = (String) ((TextView) itemView.findViewById(R.id.title)).getText();
        Resources resources = iconLayout.getResources();
        String contentDescription = resources.getString(R.string.ps_folder_tts, title) + ", " +
                resources.getString(R.string.ps_button_tts, resources.getString(isExpanded ?
                        R.string.collapse : R.string.expand));
        iconLayout.setContentDescription(contentDescription);
        // Only folders with children expose the expand or collapse button to accessibility
        // services.
        iconLayout.setImportantForAccessibility(hasChild ?
                View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        iconLayout.setOnTouchListener(this);
        iconLayout.setOnClickListener(this);
        iconLayout.setOnLongClickListener(this);
        mHolderInfo.setIconLayout(iconLayout);
        mHolderInfo.setArrowIconLayout(mFolderItemLayout.findViewById(R.id.arrow_icon));
    }

    private void decorateMsSyncIcon(NotesFolder folder) {
        itemView.findViewById(R.id.ms_icon).setVisibility(NotesUtils.hasMsSyncIcon(folder) ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides every optional sub-layout. The branches of decorate make visible only the ones their
     * type uses.
     */
    private void initView() {
        mFolderItemLayout.setVisibility(View.GONE);
        if (mSettingLayout != null) {
            mSettingLayout.setVisibility(View.GONE);
        }
        mItemDivider.setVisibility(View.GONE);
        mManageLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the folder icon, tint and arrow from the child and expanded state. A collapsed folder
     * with children rotates the arrow -90 degrees in LTR or 90 in RTL, while an expanded one uses
     * 0. Folder UI (type 2) hides the arrow with GONE. Leaf folders make it INVISIBLE so it still
     * takes space in the row.
     */
    private void setArrowIconLayout(boolean isFolderUi, boolean hasChild, boolean isExpanded, int color) {
        ImageView arrowIcon = mFolderItemLayout.findViewById(R.id.arrow_icon);
        Resources resources = itemView.getResources();

        mHolderInfo.setArrow(arrowIcon);

        int icon = R.drawable.ic_folder;
        // Computed for every row, but replaced by the shared filter color when isFolderUi is true.
        int iconColor = FolderUtils.getAdjustedFolderDefaultColor(color, mFolderItemLayout.getResources());
        int arrow = -1;
        float rotation = 0;
        if (hasChild) {
            arrow = R.drawable.ic_drawer_open;
            if (!isExpanded) {
                rotation = LocaleUtils.isRTLMode() ? 90 : -90;
            }
        }
        if (isFolderUi) {
            arrowIcon.setVisibility(View.GONE);
            if (hasChild) {
                // With children, the home icon depends on the expanded state. Without children,
                // the plain folder icon stays.
                icon = FolderUtils.getFolderHomeDrawable(isExpanded);
            }
            iconColor = itemView.getContext().getColor(R.color.folder_list_item_filter_icon_color);
        } else if (arrow == -1) {
            arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.setRotation(rotation);
            arrowIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, arrow, null));
        }
        // Runs last so the tint and expand-or-collapse description reflect the choices made above.
        setIconLayout(icon, iconColor, hasChild, isExpanded);
    }

    public void applyHighlightSelectedHolder(boolean isSelectedFolder) {
        MainLogger.d(TAG, "applyHighlightSelectedHolder# holder : " + mHolderInfo.getUuid() + ", isSelected : " + isSelectedFolder);
        mHolderInfo.setHighlightSelectedFolder(isSelectedFolder);
        if (mSelectedHolderLayout != null && mFolderItemLayout != null) {
            // Copies the folder item description onto the selected holder layout, which is the
            // view that receives clicks.
            mSelectedHolderLayout.setContentDescription(mFolderItemLayout.getContentDescription());
        }
    }

    /**
     * Refreshes only the arrow and icon. It recomputes hasChild with FolderUtils.hasChildFolder
     * instead of the folder's stored flag, and treats only type 2 as folder UI.
     */
    public void decorateIcon(NotesFolder folder) {
        if (folder == null) {
            return;
        }
        boolean hasChild = FolderUtils.hasChildFolder(folder);
        mHolderInfo.setHasChild(hasChild);
        setArrowIconLayout(folder.getViewType() == 2, hasChild, folder.isExpanded(), folder.getDisplayNameColor());
    }

    public FolderHolderInfo getDrawerHolderInfo() {
        return mHolderInfo;
    }

    @Override
    public void onClick(View v) {
        // Shares the drawer throttle with onLongClick. A valid event blocks further drawer input
        // for 300 ms, so a quick second tap is dropped.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Drawer)) {
            return;
        }
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Drawer);

        if (mAdapterContract == null || mHolderInfo == null) {
            return;
        }

        // Settings, divider and manage rows ignore taps on the row itself. Taps on the settings
        // icon or manage label still pass.
        if (v.equals(itemView) && (mHolderInfo.getViewType() == 1001
                || mHolderInfo.getViewType() == 1011
                || mHolderInfo.getViewType() == 4)) {
            return;
        }

        // Despite its name, this flag is true for every view other than the icon layout. The third
        // argument is false only when the icon layout of a type 0 to 2 row is tapped.
        boolean isIconTouched = v != itemView.findViewById(R.id.icon_layout);
        mAdapterContract.onFolderSelected(mHolderInfo, this.getLayoutPosition(), isIconTouched
                || mHolderInfo.getViewType() > 2);
    }

    @Override
    public boolean onContextClick(View view) {
        // Context clicks take the same path as a long press, including the throttle.
        return onLongClick(view);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returns false, so key events are never consumed here.
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Drawer)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Drawer);

        if (mAdapterContract != null && mHolderInfo != null) {
            // Only types 0 to 2 handle long presses and record the pressed view. Every other type
            // returns false.
            if (mHolderInfo.getViewType() <= 2) {
                mHolderInfo.setTouchedView(view);
                mAdapterContract.onItemLongPressed(mHolderInfo);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Records the touch coordinates, relative to the touched view, for the contract to read
        // later. It does not consume the event.
        mHolderInfo.setTouchPos(motionEvent.getX(), motionEvent.getY());
        mHolderInfo.setTouchedView(view);
        return false;
    }

    /**
     * Recomputes the highlight from the contract's current uuid, because the selection can differ
     * from the value used at the last decorate.
     */
    public void onViewAttachedToWindow() {
        String currentSelectedFolderUuid = mAdapterContract.getFolderUuid();
        if (FolderConstants.SharedNotes.UUID.equals(currentSelectedFolderUuid)) {
            currentSelectedFolderUuid = FolderConstants.Coedit.UUID;
        }
        boolean isSelectedFolder = getDrawerHolderInfo().getUuid().equals(currentSelectedFolderUuid);
        applyHighlightSelectedHolder(isSelectedFolder);
    }

    /**
     * Each handled type sets its badge from its own BadgeHelper check and then notifies the
     * contract. Any other type returns without notifying.
     */
    public void updateNewBadge(int viewType, boolean isExpanded) {
        if (viewType == 1001) {
            int numOfReason = BadgeHelper.getNumOfSettingsNewBadgeReason();
            // The settings badge shows when at least one reason exists, and the reason count also
            // picks the description wording.
            updateSettingsIconNewBadge(numOfReason > 0 ? View.VISIBLE : View.GONE, numOfReason);
        } else {
            TextView badgeView;
            if (viewType == 1007) {
                badgeView = mFolderItemLayout.findViewById(R.id.new_badge);
                int visibility = View.GONE;
                if (BadgeHelper.checkMDENewBadge()) {
                    visibility = View.VISIBLE;
                }
                if (badgeView.getVisibility() != visibility) {
                    badgeView.setVisibility(visibility);
                }
            } else if (viewType == 2) {
                badgeView = mFolderItemLayout.findViewById(R.id.new_badge);

                // An expanded type 2 row always hides its badge, whatever the SOM check returns.
                if (isExpanded) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    int visibility = View.GONE;
                    if (BadgeHelper.checkSOMFolderNewBadge()) {
                        visibility = View.VISIBLE;
                    }
                    badgeView.setVisibility(visibility);
                }
            } else if (viewType == 1) {
                badgeView = mFolderItemLayout.findViewById(R.id.new_badge);
                int visibility = View.GONE;
                if (BadgeHelper.checkSOMFolderNewBadge()) {
                    visibility = View.VISIBLE;
                }
                badgeView.setVisibility(visibility);
            } else if (viewType == 1008) {
                badgeView = mFolderItemLayout.findViewById(R.id.new_badge);
                int visibility = View.GONE;
                // The co-edit badge shows when either the co-edit check or the MDE check is set.
                if (BadgeHelper.checkCoeditNewBadge() || BadgeHelper.checkMDENewBadge()) {
                    visibility = View.VISIBLE;
                }
                badgeView.setVisibility(visibility);
            } else {
                return;
            }
        }
        mAdapterContract.updateNewBadge();
    }

    /**
     * Updates the settings badge visibility and the icon's description, where the reason count
     * decides the suffix. For example, 2 reasons gives the base text, a comma, a space and the
     * plural notifications string.
     */
    private void updateSettingsIconNewBadge(int visibility, int reason) {
        if (mSettingNewBadge != null) {
            if (mSettingNewBadge.getVisibility() != visibility) {
                mSettingNewBadge.setVisibility(visibility);
            }
        }
        if (mSettingIcon == null) {
            return;
        }
        Resources res = mSettingIcon.getResources();

        String baseContentDescription = res.getString(CscFeature.getInstance().isSecBrandAsGalaxy()
                ? R.string.action_notes_settings_jp : R.string.action_notes_settings);
        String contentDescription = baseContentDescription;
        if (reason == 1) {
            contentDescription = res.getString(R.string.string_comma) + " "
                    + res.getString(R.string.badge_new_notification);
            contentDescription = baseContentDescription + contentDescription;
        } else if (reason > 1) {
            contentDescription = res.getString(R.string.string_comma) + " "
                    + res.getString(R.string.badge_new_notifications);
            contentDescription = baseContentDescription + contentDescription;
        }
        mSettingIcon.setContentDescription(contentDescription);
        // The tooltip always uses the base description, without the badge suffix.
        ViewCompat.getInstance().setTooltipText(mSettingIcon, baseContentDescription);
    }
}
