/*
 * Renders one row of up to eight sub-folder cards and keeps per-card state for the adapter.
 * decorate walks the span count from StateInfo, shows a card for each folder in common.folders and
 * hides the rest. It records a SubFolderHolderInfo per card in a list indexed by card position,
 * plus a map from folder uuid to that position. Listeners on each card's icon read the card index
 * from the view tag, fetch its info and forward clicks, long presses and context clicks to the
 * adapter contract; touches only record their position. onBindViewHolder and
 * onViewAttachedToWindow replay the stored infos to the adapter.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.DrawableUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ResourcesUtils;
import com.samsung.android.support.senl.nt.app.common.widget.HoverPopupTextView;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.SubFolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SubFolderHolder extends CommonHolder {
    private final static String TAG = "SubFolderHolder";

    // Holder Info
    private final List<SubFolderHolderInfo> mSubFolderHolderInfoList = new ArrayList<>();
    /**
     * Maps folder uuid to card position; entries are never removed, so a lookup must check that
     * the list entry still holds that uuid.
     */
    private final Map<String, Integer> mSubFolderHolderInfoMap = new LinkedHashMap<>();

    // Listener
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View v) {
            // The tag is the card index set in decorate; an empty uuid marks a card cleared in
            // decorate, so the click is ignored.
            int subFolderIndex = (int) v.getTag();
            CommonHolderInfo holderInfo = getSubFolderHolderInfo(subFolderIndex);
            if (holderInfo == null) {
                return;
            }

            String uuid = holderInfo.getUuid();
            if (TextUtils.isEmpty(uuid)) {
                return;
            }

            mAdapterContract.onSubFolderSelected(uuid);
        }
    };

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(@NonNull View v) {
            int subFolderIndex = (int) v.getTag();
            CommonHolderInfo holderInfo = getSubFolderHolderInfo(subFolderIndex);
            if (holderInfo == null) {
                return false;
            }

            String uuid = holderInfo.getUuid();
            if (TextUtils.isEmpty(uuid)) {
                return false;
            }

            // The screen-off memo folder never starts a long-press action, and returning false
            // leaves the event unconsumed.
            if (FolderConstants.ScreenOffMemo.UUID.equals(uuid)) {
                return false;
            }

            mAdapterContract.onItemLongPressed(uuid);
            return true;
        }
    };

    private final View.OnContextClickListener mOnContextClickListener = new View.OnContextClickListener() {
        @Override
        public boolean onContextClick(@NonNull View v) {
            int subFolderIndex = (int) v.getTag();
            CommonHolderInfo holderInfo = getSubFolderHolderInfo(subFolderIndex);
            // Disabled cards, such as those cleared in decorate, don't consume context clicks.
            if (holderInfo == null || !holderInfo.getIsEnable()) {
                return false;
            }
            return mAdapterContract.onContextClick(holderInfo);
        }
    };
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
            int subFolderIndex = (int) v.getTag();
            CommonHolderInfo holderInfo = getSubFolderHolderInfo(subFolderIndex);
            if (holderInfo == null) {
                return false;
            }
            // Only stores where the finger landed and returns false, so the view's click and
            // long-click handling still receives the event.
            holderInfo.setTouchPos(event.getX(), event.getY());
            return false;
        }
    };

    public SubFolderHolder(@NonNull View itemView, int viewType, int spanType) {
        super(itemView, viewType);
        // Holder type is derived from the span type through NotesConstants.
        mHolderType = NotesConstants.getFolderSpanHolderType(spanType);
        MainLogger.d(TAG, "SubFolderHolder# create, HolderType : " + mHolderType);
    }

    /**
     * Refreshes only the screen-off memo card's badge, and does nothing if no card currently holds
     * that folder.
     */
    public void decorateSOMSubFolderNewBadge() {
        CommonHolderInfo somSubFolderHolderInfo = getSubFolderHolderInfo(FolderConstants.ScreenOffMemo.UUID);
        if (somSubFolderHolderInfo == null) {
            return;
        }
        decorateSOMSubFolderNewBadge(somSubFolderHolderInfo.getRootCardView());
    }

    private void decorateSOMSubFolderNewBadge(View itemView) {
        if (itemView == null) {
            return;
        }

        View badgeView = itemView.findViewById(R.id.folder_new_badge);
        boolean isSOMNewBadgeNeed = BadgeHelper.checkSOMFolderNewBadge();
        if (badgeView != null) {
            SepVersionLogger.logValue("updateSOMSubFolderNewBadge, isSOMNewBadgeNeed: ", isSOMNewBadgeNeed, TAG);
            badgeView.setVisibility(isSOMNewBadgeNeed ? View.VISIBLE : View.GONE);
        }
    }

    private void decorateFolderBackground(NotesFolder folder, View backgroundView) {
        if (folder == null || backgroundView == null) {
            return;
        }

        Context context = backgroundView.getContext();
        int folderColor = folder.getDisplayNameColor();
        // Folders whose colour resolves to the default grey style get a dedicated sub-folder
        // background colour instead; SRC mode replaces the drawable's colour with the chosen one.
        if (DrawableUtils.getColorStyle(context, folderColor) == R.style.DefaultFolderColorGrey) {
            folderColor = context.getColor(R.color.sub_folder_icon_default_bg_color);
        }
        backgroundView.getBackground().setColorFilter(folderColor, PorterDuff.Mode.SRC);
    }

    private void decorateMsIcon(NotesFolder folder, View itemView) {
        View msIcon = itemView.findViewById(R.id.ms_icon);
        // visible, gone ms icon
        msIcon.setVisibility(NotesUtils.hasMsSyncIcon(folder) ? View.VISIBLE : View.GONE);
        // Size is set only when the icon is shown, because a gone view takes no layout space.
        if (msIcon.getVisibility() == View.VISIBLE) {
            // updated ms icon size
            ViewGroup.LayoutParams layoutParams = msIcon.getLayoutParams();
            layoutParams.width = layoutParams.height = (int) itemView.getResources().getDimension(R.dimen.sub_folder_item_ms_icon_size);
            msIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Resets a card before each decorate. It makes the card focusable, passes focus on to its icon
     * where the listeners live, paints the default background and hides the badge, so a reused
     * card shows no stale colour or badge.
     */
    private void init(View rootCardView) {
        if (rootCardView == null) {
            return;
        }

        rootCardView.setFocusable(true);
        rootCardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    rootCardView.findViewById(R.id.sub_folder_icon).requestFocus();
                }
            }
        });

        rootCardView.findViewById(R.id.sub_folder_color_bg).getBackground().setColorFilter(
                new PorterDuffColorFilter(rootCardView.getResources().getColor(R.color.sub_folder_icon_default_bg_color, null), PorterDuff.Mode.SRC));

        View badgeView = rootCardView.findViewById(R.id.folder_new_badge);
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        // The loop runs over the span count, not folders.length. Positions with no folder or a
        // null folder are made INVISIBLE, keeping their space, and their info is cleared. With
        // span 4 and 2 folders, cards 0 and 1 show and cards 2 and 3 are hidden. Positions above 7
        // map to id -1, find no view and are skipped.
        NotesFolder[] folders = common.folders;
        int itemSize = stateInfo.getSubFoldersSpan();

        for (int i = 0; i < itemSize; i++) {
            View subFolderView = itemView.findViewById(getSubFolderViewById(i));
            if (subFolderView == null) {
                continue;
            }

            init(subFolderView);

            if (i < folders.length && folders[i] != null) {
                subFolderView.setVisibility(View.VISIBLE);

                // item listener
                View colorBg = subFolderView.findViewById(R.id.sub_folder_icon);
                colorBg.setTag(i);
                colorBg.setOnClickListener(mOnClickListener);
                colorBg.setOnLongClickListener(mOnLongClickListener);
                colorBg.setOnContextClickListener(mOnContextClickListener);
                colorBg.setOnTouchListener(mOnTouchListener);

                decorateSubFolderHolder(folders[i], i, subFolderView);
                decorateFolderBackground(folders[i], subFolderView.findViewById(R.id.sub_folder_color_bg));
                decorateMsIcon(folders[i], subFolderView);

            } else {
                // Only an existing entry is cleared, and it stays at the same index; a position
                // that never held a folder has no entry.
                if (mSubFolderHolderInfoList.size() > i) {
                    mSubFolderHolderInfoList.set(i, (SubFolderHolderInfo) mSubFolderHolderInfoList.get(i)
                            .setIndex(i)
                            .setUuid(null)
                            .setEnable(false));
                }
                subFolderView.setVisibility(View.INVISIBLE);
            }
        }

        // margin update
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Only the last row of this view type gets the bottom margin; other rows reset it to 0 so
        // an earlier value isn't kept.
        if (mIsBottomOfSameViewType) {
            params.bottomMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.sub_folder_layout_margin_bottom);
        } else {
            params.bottomMargin = 0;
        }
    }

    public void decorateSubFolderHolder(@NonNull NotesFolder folder, int index, View subFolderView) {
        // set each display text
        String displayName = folder.getDisplayName();
        String uuid = folder.getUuid();
        // The screen-off memo folder is recognised by this uuid and shown with a localized name
        // plus its new badge.
        if ("screenOffMemo:///".equals(uuid)) {
            displayName = subFolderView.getResources().getString(R.string.string_screen_off_memo);
            decorateSOMSubFolderNewBadge(subFolderView);
        }
        Context context = itemView.getContext();
        HoverPopupTextView title = subFolderView.findViewById(R.id.title);
        TextView count = subFolderView.findViewById(R.id.count);
        title.setTitleOriginalTitle(displayName, ResourcesUtils.getDefaultBackgroundColor(itemView.getResources()),
                false, true);

        // set each Count text
        int countNumber = folder.getDocumentCount() + folder.getChildren().size();
        String countText = ContentUtils.convertToArabicNumber(countNumber);
        if (countNumber >= 1000) {
            countText = String.format(Locale.getDefault(), "%.1fk", (float) countNumber / 1000);
        }
        count.setText(countText);

        // set text size
        CharUtils.applyTextSizeUntilSmallSize(context, title, 12.0f);
        CharUtils.applyTextSizeUntilSmallSize(context, count, 10.0f);

        // Appends when this index has no entry yet, else updates the entry in place. Root view and
        // holder type are set only when the entry is created. The date text follows the current
        // sort type: last modified for modified sorts, created otherwise.
        if (mSubFolderHolderInfoList.size() <= index) {
            mSubFolderHolderInfoList.add((SubFolderHolderInfo) new SubFolderHolderInfo()
                    .setColor(folder.getDisplayNameColor())
                    .setIndex(index)
                    .setUuid(uuid)
                    .setDateText(ContentUtils.getDate(itemView.getContext(),
                            NotesConstants.Sort.isModifiedType(NotesUtils.getSortType()) ?
                                    folder.getLastModifiedAt() : folder.getCreatedAt()))
                    .setRootCardView(subFolderView)
                    .setHolderType(getHolderType())
                    .setEnable(true));
        } else {
            mSubFolderHolderInfoList.set(index, (SubFolderHolderInfo) mSubFolderHolderInfoList.get(index)
                    .setColor(folder.getDisplayNameColor())
                    .setIndex(index)
                    .setUuid(uuid)
                    .setDateText(ContentUtils.getDate(itemView.getContext(),
                            NotesConstants.Sort.isModifiedType(NotesUtils.getSortType()) ?
                                    folder.getLastModifiedAt() : folder.getCreatedAt()))
                    .setEnable(true));
        }

        // Overwrites any earlier position for this uuid, so a folder that moved to another card
        // points to its new index.
        mSubFolderHolderInfoMap.put(uuid, index);
    }


    public SubFolderHolderInfo getSubFolderHolderInfo(String targetUuid) {
        Integer index = mSubFolderHolderInfoMap.get(targetUuid);
        if (index == null) {
            return null;
        }
        // The stored index may since have been cleared or reused by another folder, so the info is
        // returned only if it still holds the target uuid.
        SubFolderHolderInfo info = mSubFolderHolderInfoList.get(index);
        return TextUtils.equals(targetUuid, info.getUuid()) ? info : null;
    }

    @SuppressWarnings("SameParameterValue")
    public SubFolderHolderInfo getSubFolderHolderInfo(int subFolderViewIndex) {
        // Returns null instead of throwing for indexes outside the list.
        if (subFolderViewIndex >= mSubFolderHolderInfoList.size() || subFolderViewIndex < 0) {
            return null;
        }

        return mSubFolderHolderInfoList.get(subFolderViewIndex);
    }

    /**
     * Counts entries from the start up to the first null; cleared entries still count.
     */
    public int getSubFolderCount() {
        int count = 0;
        for (SubFolderHolderInfo subFolderHolderInfo : mSubFolderHolderInfoList) {
            if (subFolderHolderInfo == null) {
                return count;
            }

            count++;
        }
        return count;
    }

    @IdRes
    public int getSubFolderViewById(int i) {
        switch (i) {
            case 0:
                return R.id.sub_folder_list_item1;

            case 1:
                return R.id.sub_folder_list_item2;

            case 2:
                return R.id.sub_folder_list_item3;

            case 3:
                return R.id.sub_folder_list_item4;

            case 4:
                return  R.id.sub_folder_list_item5;

            case 5:
                return  R.id.sub_folder_list_item6;

            case 6:
                return  R.id.sub_folder_list_item7;

            case 7:
                return  R.id.sub_folder_list_item8;

            default:
                MainLogger.e(TAG, "unexpected index: " + i);
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(int position) {
        // Passes every counted info to the adapter, cleared ones included.
        for (int i = 0; i < getSubFolderCount(); i++) {
            SubFolderHolderInfo holderInfo = getSubFolderHolderInfo(i);
            if (holderInfo != null) {
                mAdapterContract.onBindViewHolder(holderInfo);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
        // The loop bound comes from the given holder, while the infos come from this holder.
        for (int i = 0; i < ((SubFolderHolder) holder).getSubFolderCount(); i++) {
            mAdapterContract.onViewAttachedToWindow(getSubFolderHolderInfo(i));
        }
    }

}
