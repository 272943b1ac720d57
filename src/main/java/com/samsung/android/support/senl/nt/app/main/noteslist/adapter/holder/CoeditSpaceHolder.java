/*
 * Shows one co-edit space in a list or in a space picker. decorate copies the space's ids into
 * fields, fills in the title, member count and badges, starts a thumbnail task and sets the bottom
 * margin; the click handlers read those ids later, so a click reports whichever space was bound
 * last. The list constructor makes the holder its own click listener and adds a long-press
 * handler, while the picker constructor forwards clicks to a SpacePickerSelectListener, adds no
 * long press and hides the new badge. mHolderInfo is created on the first bind, and its enabled
 * flag follows whether the adapter contract is in edit mode.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.adapter.SpacePickerSelectListener;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.task.CoeditSpaceThumbnailTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SpaceEntry;

import java.util.concurrent.Executor;

public class CoeditSpaceHolder extends CommonHolder implements View.OnClickListener {
    private CommonHolderInfo mHolderInfo;
    private String mSpaceId;
    private String mGroupId;
    private final boolean mIsPickerMode;
    /**
     * Each holder creates its own executor, and every thumbnail task this holder starts runs on
     * it.
     */
    private final Executor THUMBNAIL_EXECUTOR = ComposerLogger.newExecutor("CoeditSpaceHolder");

    public CoeditSpaceHolder(@NonNull View itemView, int itemViewType) {
        super(itemView, itemViewType);
        setHolderType();
        initRootView(this, true);
        mIsPickerMode = false;
    }

    public CoeditSpaceHolder(@NonNull View itemView, int itemViewType, SpacePickerSelectListener selectListener) {
        super(itemView, itemViewType);
        setHolderType();
        initRootView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are read at click time, so they are null until decorate has bound a
                // space.
                selectListener.onSpaceSelected(mGroupId, mSpaceId);
            }
        }, false);
        mIsPickerMode = true;
    }

    private void decorateNewBadge(boolean isHasNew) {
        View badge = itemView.findViewById(R.id.space_new_badge);
        if (mIsPickerMode) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(isHasNew ? View.VISIBLE : View.GONE);
        }
    }

    private void decorateThumbnail(SpaceEntry space) {
        ViewGroup viewGroup = itemView.findViewById(R.id.space_thumbnail);
        CoeditSpaceThumbnailTask task = new CoeditSpaceThumbnailTask(viewGroup, space.getMembers());
        task.executeOnExecutor(THUMBNAIL_EXECUTOR);
    }

    private void initRootView(View.OnClickListener listener, boolean isHasLongClickListener) {
        View v = itemView.findViewById(R.id.space_item_container);
        v.setOnClickListener(listener);
        if (isHasLongClickListener) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is always consumed; haptic feedback plays only when a
                    // contract exists and accepts the press.
                    if (mAdapterContract != null && mAdapterContract.onSpaceLongPressed(mGroupId, mSpaceId)) {
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                    return true;
                }
            });
        }
    }

    private void setHolderType() {
        mHolderType = 256;
    }

    /**
     * Empties the thumbnail container, and does nothing when the layout has no such container.
     */
    public void clearThumbnailHolder() {
        ViewGroup viewGroup = itemView.findViewById(R.id.space_thumbnail);
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }


    @Override
    public void decorate(Common item, StateInfo stateInfo) {
        SpaceEntry space = item.space;
        if (space == null) {
            return;
        }
        // Created lazily on the first bind that has a space, then reused for every later bind.
        if (mHolderInfo == null) {
            mHolderInfo = new CommonHolderInfo()
                    .setHolderType(256)
                    .setRootCardView(itemView);
        }

        this.mSpaceId = space.getSpaceId();
        this.mGroupId = space.getGroupId();

        ((TextView) itemView.findViewById(R.id.space_title)).setText(space.getTitle());
        ((TextView) itemView.findViewById(R.id.space_member_count))
                .setText(String.valueOf(space.getMemberCount()));

        itemView.findViewById(R.id.coedit_leader_badge).setVisibility(space.isOwnedByMe()
                ? View.VISIBLE : View.GONE);
        // Any unread count above zero shows the badge, except in picker mode, where the badge
        // stays hidden.
        decorateNewBadge(space.getUnReadCount() > 0);
        decorateThumbnail(space);
        if (mAdapterContract != null) {
            mHolderInfo.setEnable(!FeatureUtils.isEditMode(mAdapterContract.getModeIndex()));
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // The layout params are changed in place: the last row of this view type gets the
        // dimension offset as its bottom margin and every other row gets 0, which also clears a
        // margin left by an earlier bind.
        if (mIsBottomOfSameViewType) {
            layoutParams.bottomMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.co_edit_space_holder_margin_bottom);
        } else {
            layoutParams.bottomMargin = 0;
        }
    }

    public CommonHolderInfo getCoeditSpaceHolderInfo() {
        return mHolderInfo;
    }

    @Override
    public void onClick(View v) {
        mAdapterContract.onSpaceSelected(mGroupId, mSpaceId);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
        // Relies on decorate having created mHolderInfo and on an adapter contract being set
        // before the view is attached.
        mHolderInfo.setEnable(!FeatureUtils.isEditMode(mAdapterContract.getModeIndex()));
    }
}
