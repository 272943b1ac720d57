/*
 * Drag-to-reorder for folder rows in a RecyclerView, built on an ItemTouchHelper whose callback
 * keeps the dragged row, the row currently hovered and the highlight flags in fields shared by all
 * its overrides. A drag can only begin through reorderStart, because long-press dragging is
 * switched off. While dragging, onMove swaps rows one step at a time through the adapter, and
 * chooseDropTarget marks the hovered row and may schedule a delayed expand of a collapsed folder.
 * On release, clearView resets the highlight flags and onItemMoveFinished queues the reorder
 * decision on FolderManager. That decision either moves the folder under a new parent or rewrites
 * the sibling order; its failure paths end in moveFail, which resets the host's state and posts a
 * full adapter refresh.
 */
package com.samsung.android.support.senl.nt.app.main.folder.presenter.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderAdapter;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderHolder;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReorderItemController {

    public static final String TAG = "ReorderItemController";

    /**
     * Callbacks into the host list: the reorder paths set the scroll target, the selected folder
     * and the data update type through it, and the expand runnable and the highlight code read
     * back the update type and checked state.
     */
    public interface Contract {
        void setToScrollUuid(String uuid);

        void setSelectedUuid(String uuid);

        void attachAddFolderItem();

        void setDataUpdateType(int dataUpdateType);

        int getDataUpdateType();

        void setExpandedStatus(boolean isExpanded, String uuid, int index);

        boolean isSkippedDataSetChanged();

        boolean isCheckedItem(String uuid);
    }

    private final ItemTouchHelper mItemTouchHelper;
    private final Contract mContract;
    private final FolderAdapter mAdapter;
    private final FolderModel mFolderModel;
    private final Context mContext;

    public ReorderItemController(RecyclerView recyclerView, FolderModel folderModel,
            Context context, Contract contract, FolderAdapter adapter) {
        mFolderModel = folderModel;
        mContext = context;
        mContract = contract;
        mAdapter = adapter;
        // The anonymous callback holds all drag state, so one controller supports one drag at a
        // time.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Last action state seen in onSelectedChanged; getMovementFlags resets it to 0 after
            // it re-applies the selected highlight, so that happens once per drag.
            private int mActionState;
            // Info of the row last given the SELECTED highlight, kept so clearView can reset it
            // even when that row is no longer attached.
            private FolderHolderInfo mPreHolderInfo;
            // Row under the drag; it starts as the dragged row itself, so a release without
            // hovering gives equal source and destination uuids, which reorder rejects.
            private RecyclerView.ViewHolder mInsertedHolder;
            private RecyclerView.ViewHolder mStartViewHolder;
            // Uuid with a pending delayed expand; a repeat request for the same uuid does not
            // restart the timer.
            private String mPrvSelectedFolderUuid;
            private Runnable mSetPostExpand;
            // Highlight modes for updateHolder; mInsertedColor is compared against these too.
            private final int NORMAL = 0;
            private final int SELECTED = 1;
            private final int EFFECT = 2;
            // Bound to the looper of the constructing thread, so the delayed expand and the
            // refresh from moveFail run there.
            private final Handler mHandler = new Handler(Looper.myLooper());
            // True once the EFFECT highlight is applied and false when the hovered row goes back
            // to NORMAL; at release it becomes needInsert, meaning a drop into the hovered folder
            // rather than beside it.
            private boolean mInsertColored;
            private int mInsertedColor;

            @Override
            public boolean isLongPressDragEnabled() {
                // Off so that drags start only from reorderStart.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                switch (actionState) {
                    case ItemTouchHelper.ACTION_STATE_DRAG:
                        mStartViewHolder = viewHolder;
                        mInsertedHolder = viewHolder;
                        updateHolder(SELECTED, viewHolder);
                        // Adapter positions are zero-based, so position 0 is announced as 1.
                        VoiceAssistantTTS.getInstance().sendTalkBackMessage(
                                mContext.getResources().getString(
                                        R.string.base_drag_start_at,
                                        viewHolder.getAbsoluteAdapterPosition() + 1));
                        break;
                    case ItemTouchHelper.ACTION_STATE_IDLE:
                        updateHolder(NORMAL, mStartViewHolder);
                        break;
                }
                // Stored so the next getMovementFlags call can tell that a drag has just begun.
                mActionState = actionState;
            }

            @Override
            public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
                // chooseDropTarget sets mInsertedColor to EFFECT, so the first threshold query
                // after it returns the hovered row to its normal look.
                if (mInsertedColor != NORMAL) {
                    updateHolder(NORMAL, mInsertedHolder);
                }
                return super.getMoveThreshold(viewHolder);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (mActionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    mActionState = 0;
                    updateHolder(SELECTED, mStartViewHolder);
                }
                // Vertical dragging only; a swipe flag of 0 disables swiping, so onSwiped has
                // nothing to do.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // do nothing
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                // Walks fromPos toward toPos one position at a time. Each step swaps only when
                // both rows are bound and share a view type, but fromPos advances either way;
                // dragging from 5 to 2 tries 5→4, 4→3 and 3→2. True is returned even when no swap
                // happened.
                int fromPos = viewHolder.getAbsoluteAdapterPosition();
                int toPos = viewHolder1.getAbsoluteAdapterPosition();
                // Either row may be pending removal or not yet laid out, so there is no usable
                // position to move.
                if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) {
                    return false;
                }
                if (fromPos > toPos) {
                    while (fromPos > toPos) {
                        int target = fromPos - 1;
                        RecyclerView.ViewHolder targetHolder = recyclerView.findViewHolderForAdapterPosition(target);
                        RecyclerView.ViewHolder sourceHolder = recyclerView.findViewHolderForAdapterPosition(fromPos);
                        if (targetHolder != null && sourceHolder != null) {
                            if (sourceHolder.getItemViewType() == targetHolder.getItemViewType()) {
                                // Each swap clears the effect marker, makes the neighbour the
                                // inserted row and restores its normal look before the adapter
                                // swap.
                                mInsertedColor = NORMAL;
                                mInsertedHolder = targetHolder;
                                updateHolder(NORMAL, targetHolder);
                                onItemMove(fromPos, target);
                            }
                        }
                        fromPos = target;
                    }
                } else {
                    while (fromPos < toPos) {
                        int target = fromPos + 1;
                        RecyclerView.ViewHolder targetHolder = recyclerView.findViewHolderForAdapterPosition(target);
                        RecyclerView.ViewHolder sourceHolder = recyclerView.findViewHolderForAdapterPosition(fromPos);
                        if (targetHolder != null && sourceHolder != null) {
                            if (sourceHolder.getItemViewType() == targetHolder.getItemViewType()) {
                                mInsertedColor = NORMAL;
                                mInsertedHolder = targetHolder;
                                updateHolder(NORMAL, targetHolder);
                                onItemMove(fromPos, target);
                            }
                        }
                        fromPos = target;
                    }
                }
                return true;
            }

            @Override
            public RecyclerView.ViewHolder chooseDropTarget(@NonNull RecyclerView.ViewHolder selected,
                    @NonNull List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
                // The first candidate gets a NORMAL reset before EFFECT when it differs from the
                // current inserted row, unless it is the add-folder row.
                if (!mInsertedHolder.equals(dropTargets.get(0))
                        && !"addFolder:///".equals(((FolderHolder) dropTargets.get(0)).getFolderHolderInfo().getUuid())) {

                    updateHolder(NORMAL, dropTargets.get(0));
                }
                // The first candidate always becomes the inserted row with the EFFECT mark; super
                // still chooses the target that onMove receives.
                mInsertedColor = EFFECT;
                updateHolder(EFFECT, mInsertedHolder = dropTargets.get(0));
                return super.chooseDropTarget(selected, dropTargets, curX, curY);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                    @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                    int actionState, boolean isCurrentlyActive) {
                // Restrict moving the Viewholder Item to be out of RecyclerView
                float itemTop = viewHolder.itemView.getTop() + dY;
                // The bottom edge includes the list's bottom padding, so the row stops before the
                // padded area.
                float itemBottom = itemTop + viewHolder.itemView.getHeight() +
                        recyclerView.getResources().getDimensionPixelOffset(
                                R.dimen.folder_recyclerview_padding_bottom);
                float clampedDY = dY;
                // Keeps the dragged row inside the list. If its top reaches 0 or its bottom plus
                // the bottom padding reaches the list height, dY is cut so the row stops at that edge.
                if (itemTop <= 0) {
                    // Example: dY -40 with itemTop -12 gives clampedDY -28, putting the row's top
                    // exactly at 0.
                    clampedDY = dY - itemTop;
                } else if (itemBottom >= recyclerView.getHeight()) {
                    // Example: list height 1000, itemBottom 1030 and dY 50 give clampedDY 20.
                    clampedDY = dY - (itemBottom - recyclerView.getHeight());
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, clampedDY, actionState, isCurrentlyActive);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Read at release and passed on as needInsert.
                boolean insertColored = mInsertColored;
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Clears the reorder and selection flags on every attached row except view type 3;
                // if the remembered SELECTED info is among them it is forgotten, so the next block
                // only handles a detached one.
                for (int i = 0; i < lm.getChildCount(); i++) {
                    FolderHolder holder = ((FolderHolder) recyclerView.findContainingViewHolder(lm.getChildAt(i)));
                    if (holder != null) {
                        FolderHolderInfo info = holder.getFolderHolderInfo();
                        if (info.getViewType() != 3) {
                            info.setReorderSelected(false);
                            info.setSelectedFolder(false);
                            if (mPreHolderInfo != null && info == mPreHolderInfo) {
                                mPreHolderInfo = null;
                            }
                        }
                    }
                }
                if (mPreHolderInfo != null) {
                    mPreHolderInfo.setReorderSelected(false);
                    mPreHolderInfo.setSelectedFolder(false);
                    mPreHolderInfo = null;
                }
                // Source and destination are the uuids of the dragged row and the last hovered
                // row; both holders are cast to FolderHolder.
                onItemMoveFinished(insertColored,
                        ((FolderHolder) mStartViewHolder).getFolderHolderInfo().getUuid(),
                        ((FolderHolder) mInsertedHolder).getFolderHolderInfo().getUuid());
                VoiceAssistantTTS.getInstance().sendTalkBackMessage(
                        mContext.getResources().getString(R.string.base_drag_drop_at,
                                viewHolder.getAbsoluteAdapterPosition() + 1));
            }

            private boolean hasFolder(String uuid) {
                // True when the model has data for the uuid.
                return mFolderModel.getFolderData(uuid) != null;
            }

            private void onItemMove(int fromPosition, int toPosition) {
                // Any swap cancels a pending delayed expand and forgets its uuid, so hovering the
                // same folder again can schedule it anew.
                if (mSetPostExpand != null) {
                    mHandler.removeCallbacks(mSetPostExpand);
                    mPrvSelectedFolderUuid = null;
                }
                mAdapter.onItemMove(fromPosition, toPosition);
            }

            private void onItemMoveFinished(boolean needInsert, String srcUuid, String desUuid) {
                MainLogger.i(TAG, "onItemMoveFinished# " + needInsert + " " + srcUuid + " to " + desUuid);
                if (mSetPostExpand != null) {
                    mHandler.removeCallbacks(mSetPostExpand);
                    mPrvSelectedFolderUuid = null;
                }
                // Scroll target is set before the queued work runs; moveFail sets it back to null.
                mContract.setToScrollUuid(srcUuid);
                // A drop on the add-folder row or with a null or empty uuid targets the My Folders
                // root.
                String finalDesUuid = ("addFolder:///".equals(desUuid)
                        || TextUtils.isEmpty(desUuid)) ? FolderConstants.MyFolders.UUID : desUuid;
                // The decision and the data change are queued through
                // FolderManager.executeOperation instead of running inside clearView.
                FolderManager.getInstance().executeOperation(new Runnable() {
                    @Override
                    public void run() {
                        reorder(srcUuid, finalDesUuid, needInsert);
                    }
                });
            }

            // Chooses between a move into the destination, a move into the destination's parent,
            // and a sibling reorder under the source's current parent.
            private void reorder(String srcUuid, String desUuid, boolean needInsert) {

                // Don't re-order if folder is null or same position
                if (!hasFolder(srcUuid) || !hasFolder(desUuid)
                        || desUuid.equals(srcUuid) || mFolderModel.isNeedDataChange()) {
                    moveFail(srcUuid, desUuid);
                    return;
                }

                // Type 10 is set before any change; the delayed expand runnable sees it and does
                // nothing.
                mContract.setDataUpdateType(10);
                NotesFolder src = mFolderModel.getFolderData(srcUuid);
                NotesCategoryTreeEntity des = mFolderModel.getFolderData(desUuid);
                if (src == null || des == null) {
                    moveFail(srcUuid, desUuid);
                    return;
                }
                String srcParentUuid = src.getParentUuid();
                String desParentUuid = des.getParentUuid();
                // A null parent is treated as the My Folders root for both folders.
                if (srcParentUuid == null) {
                    srcParentUuid = FolderConstants.MyFolders.UUID;
                }
                if (desParentUuid == null) {
                    desParentUuid = FolderConstants.MyFolders.UUID;
                }
                if (!hasFolder(srcParentUuid)) {
                    moveFail(srcUuid, desUuid);
                    return;
                }
                NotesFolder srcParentEntity = src.getParent();

                // dropped onto a folder other than the current parent
                if (needInsert && !desUuid.equals(srcParentUuid)) {
                    mContract.setSelectedUuid(desUuid);
                    moveAndReorder(srcUuid, desUuid);
                    return;
                }

                if (!needInsert) {
                    // parents differ: move into the target's parent
                    if (!srcParentUuid.equals(desParentUuid)) {
                        // Example: A under X, dropped beside B under Y, is moved into Y.
                        mContract.setSelectedUuid(desParentUuid);
                        moveAndReorder(srcUuid, desParentUuid);
                        return;
                    } else {
                        // parents are the same
                        List<NotesFolder> displayList = mFolderModel.getFolderDisplayDataList();
                        // Positions in the current display list; indexOf gives -1 for a missing
                        // folder.
                        Integer desIndex = displayList.indexOf(des);
                        Integer originIndex = displayList.indexOf(src);

                        // dropped above first child of current selected data
                        int childIndex = originIndex + 1;
                        int size = displayList.size();
                        // Bounds check before reading the row after the source and the destination
                        // row.
                        if (size > childIndex && size > desIndex) {
                            NotesFolder displayChildParent = displayList.get(childIndex).getParent();
                            // childIndex - desIndex == 2 means the destination is the row directly
                            // above the source. Example: destination at 4, source at 5, and row 6
                            // a child of the destination whose parent is not the source's parent,
                            // so the source moves into the destination.
                            if (childIndex - desIndex == 2
                                    && displayChildParent != null
                                    // parent of currently selected child is desUuid
                                    && displayChildParent.equals(displayList.get(desIndex))
                                    // and differs from the source's parent
                                    && !displayChildParent.equals(srcParentEntity)) {
                                mContract.setSelectedUuid(desUuid);
                                moveAndReorder(srcUuid, desUuid);
                                return;
                            }
                        }
                    }
                }

                ///////////////////////////////////////////////////////////////////////
                // do reorder
                ///////////////////////////////////////////////////////////////////////

                mContract.setSelectedUuid(srcParentUuid);
                // Sibling order under the source's parent is rebuilt from current display
                // positions.
                List<NotesFolder> childOrderList = getChildOrderList(
                        src, srcParentEntity.getChildren(), srcParentUuid);
                if (childOrderList.isEmpty()) {
                    moveFail(srcUuid, desUuid);
                } else {
                    try {
                        // Persists the new order; an invalid parent is logged and turned into
                        // moveFail.
                        FolderManager.getInstance().reorder(srcParentUuid, childOrderList);
                    } catch (InvalidParentFolderException e) {
                        MainLogger.e(TAG, "reorder# : " + e.getMessage());
                        moveFail(srcUuid, desUuid);
                        return;
                    }
                }
                MainLogger.i(TAG, "move success# " + srcUuid + " to " + desUuid);
            }

            // Puts the source first, then each other child, pairs every folder with its display
            // index and sorts by it. The result is written back into childList in place, so the
            // parent's own list changes. Each non-null folder then gets the parent uuid and a
            // reorder value from 0. Example: indices B 3, source 7, C 9 give B, source, C with
            // values 0, 1, 2.
            private List<NotesFolder> getChildOrderList(NotesFolder src,
                    List<NotesFolder> childList, String parentUuid) {
                ArrayList<FolderOrder> folderOrderList = new ArrayList<>();
                folderOrderList.add(new FolderOrder(src,
                        mFolderModel.getFolderDisplayDataList().indexOf(src)));
                for (NotesFolder item : childList) {
                    if (src != null && src.equals(item)) {
                        continue;
                    }
                    folderOrderList.add(
                            new FolderOrder(item,
                                    mFolderModel.getFolderDisplayDataList().indexOf(item)));
                }
                // Collections.sort is stable, so folders with equal indexes, such as two at -1,
                // keep insertion order with the source first.
                Collections.sort(folderOrderList);
                childList.clear();
                for (FolderOrder order : folderOrderList) {
                    childList.add(order.getFolder());
                }
                int count = 0;
                for (NotesFolder item : childList) {
                    // A null entry keeps its slot but gets no reorder value and uses no count.
                    if (item == null) {
                        continue;
                    }
                    item.setParentUuid(parentUuid);
                    item.setReorder(count++);
                }
                return childList;
            }

            // Runs a name check and a depth check, then moves the folder and reorders the
            // destination's children in one transaction.
            private void moveAndReorder(String srcUuid, String desUuid) {
                NotesFolder source = mFolderModel.getFolderData(srcUuid);
                NotesFolder destination = mFolderModel.getFolderData(desUuid);
                if (source == null || destination == null) {
                    moveFail(srcUuid, desUuid);
                    return;
                }
                // check duplicate
                List<String> foldersDisplayName = DataManager
                        .getInstance().getFoldersDisplayName(desUuid, mFolderModel.getFolderDataMap());
                if (DataManager.getInstance().isExistFolderName(mContext,
                        source.getDisplayName(), desUuid, foldersDisplayName, false)) {
                    ToastHandler.show(mContext, R.string.folder_already_in_use, Toast.LENGTH_SHORT);
                    // depth 설정 및 depth를 넘는 폴더 Expanded상태를 원래대로 복원
                    mFolderModel.initFolderDisplayDataList();
                    // Rebuilding the display list drops the add-folder row, so it is attached
                    // again.
                    mContract.attachAddFolderItem();
                    moveFail(srcUuid, desUuid);
                    return;
                }
                // check depth
                int maximumFolderDepth = DataManager.getMaximumFolderDepth(source);
                int sumOfDepth = destination.getDepth() + maximumFolderDepth - source.getDepth();
                if (sumOfDepth >= 50) {
                    MainLogger.i(TAG, "moveAndReorder#, fail to move folders");
                    ToastHandler.show(mContext, R.string.add_subfolder_max_toast, Toast.LENGTH_SHORT);
                    moveFail(srcUuid, desUuid);
                    return;
                }
                // The move and the reorder share one transaction; a successful reorder returns
                // early, while a failed move, an empty child list or a failed reorder ends in
                // moveFail.
                FolderManager.getInstance().runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FolderManager.getInstance().move(srcUuid, desUuid);
                        } catch (InvalidParentFolderException e) {
                            MainLogger.e(TAG, "runInTransaction move# : " + e.getMessage());
                            moveFail(srcUuid, desUuid);
                            return;
                        }
                        List<NotesFolder> childOrderList = getChildOrderList(source,
                                destination.getChildren(), desUuid);
                        if (!childOrderList.isEmpty()) {
                            try {
                                FolderManager.getInstance().reorder(destination.getUuid(), childOrderList);
                                return;
                            } catch (InvalidParentFolderException e) {
                                MainLogger.e(TAG, "runInTransaction reorder# : " + e.getMessage());
                            }
                        }
                        moveFail(srcUuid, desUuid);
                    }
                });
            }

            // Clears the selected and scroll uuids, sets update type -1 and posts a full refresh
            // so it runs after the current work. The refresh is skipped when the host asks for it,
            // and an IllegalStateException from notifyDataSetChanged is logged rather than thrown.
            private void moveFail(String srcUuid, String desUuid) {
                MainLogger.i(TAG, "move fail# " + srcUuid + " to " + desUuid);
                mContract.setSelectedUuid(null);
                mContract.setToScrollUuid(null);
                mContract.setDataUpdateType(-1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContract.isSkippedDataSetChanged()) {
                           return;
                        }
                        try {
                            mAdapter.notifyDataSetChanged();
                        } catch (IllegalStateException e) {
                            MainLogger.i(TAG, "move fail IllegalStateException# " + e.getMessage());
                        }
                    }
                });
            }

            // Expands a hovered folder after a 500 ms delay. A new uuid cancels the pending
            // request, while the same uuid keeps the running timer.
            private void setExpandedStatus(String folderUuid) {
                if (folderUuid.equals(mPrvSelectedFolderUuid)) {
                    return;
                }
                MainLogger.d(TAG, "setExpandedStatus# ".concat(folderUuid));
                if (mSetPostExpand != null) {
                    mHandler.removeCallbacks(mSetPostExpand);
                }
                mPrvSelectedFolderUuid = folderUuid;
                mSetPostExpand = new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once a data change of type 10 has started, and when the folder
                        // is gone or already expanded at run time.
                        if (mContract.getDataUpdateType() == 10) {
                            return;
                        }
                        NotesFolder folderData = mFolderModel.getFolderData(folderUuid);
                        if (folderData != null && !folderData.isExpanded()) {
                            mContract.setExpandedStatus(false, folderUuid,
                                    mFolderModel.getFolderDisplayDataList().indexOf(folderData));
                        }
                    }
                };
                mHandler.postDelayed(mSetPostExpand, 500);
            }

            // Reads the row's display index and the list size to pick its background. NORMAL skips
            // the dragged row, restores its checked state and clears the insert flag if it is the
            // hovered row. EFFECT sets the insert flag even for the add-folder row, which gets no
            // highlight, and schedules an expand for a collapsed folder with children other than
            // the dragged one. SELECTED marks the row and remembers its info for clearView.
            private void updateHolder(int color, @NonNull RecyclerView.ViewHolder viewHolder) {
                List<NotesFolder> displayDataList = mFolderModel.getFolderDisplayDataList();
                FolderHolder dstHolder = (FolderHolder) viewHolder;
                FolderHolderInfo dstInfo = dstHolder.getFolderHolderInfo();
                String uuid = dstInfo.getUuid();
                int index = displayDataList.indexOf(mFolderModel.getFolderData(uuid));
                int totalCount = displayDataList.size();
                switch (color) {
                    case NORMAL:
                        if (((FolderHolder) mStartViewHolder).getFolderHolderInfo().getUuid().equals(uuid)) {
                            return;
                        }
                        dstInfo.setBackground(index, totalCount);
                        dstInfo.setSelectedFolder(mContract.isCheckedItem(uuid));
                        if (viewHolder.equals(mInsertedHolder)) {
                            mInsertColored = false;
                        }
                        break;
                    case EFFECT:
                        mInsertColored = true;
                        if ("addFolder:///".equals(((FolderHolder) viewHolder).getFolderHolderInfo().getUuid())) {
                            return;
                        }
                        dstInfo.setBackground(index, totalCount);
                        dstInfo.setSelectedFolder(true);
                        NotesFolder folderData = mFolderModel.getFolderData(uuid);
                        if (folderData != null && !folderData.equals(mFolderModel.getFolderData(
                                ((FolderHolder) mStartViewHolder).getFolderHolderInfo().getUuid()))
                                && folderData.hasChild() && !folderData.isExpanded()) {
                            setExpandedStatus(folderData.getUuid());
                        }
                        break;
                    case SELECTED:
                        dstInfo.setReorderSelected(true);
                        dstInfo.setBackground(index, totalCount, true);
                        mPreHolderInfo = dstInfo;
                        break;
                }
            }
        });

        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Pairs a folder with its display index; getChildOrderList sorts these ascending by index.
     */
    public static class FolderOrder implements Comparable<FolderOrder> {

        final NotesFolder mFolder;
        final Integer mIndex;

        @Override
        public int compareTo(FolderOrder folderOrder) {
            return Integer.compare(mIndex, folderOrder.getIndex());
        }

        public FolderOrder(NotesFolder folder, Integer index) {
            mFolder = folder;
            mIndex = index;
        }

        /**
         * Delegates to Object.equals, so two orders are equal only when they are the same
         * instance.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return super.equals(obj);
        }

        public NotesFolder getFolder() {
            return mFolder;
        }

        public Integer getIndex() {
            return mIndex;
        }
    }

    public void reorderStart(@NotNull FolderHolder viewHolder) {
        // suppress haptic feedback while the drag starts
        viewHolder.itemView.setHapticFeedbackEnabled(false);
        // This is the only way a drag begins, since long-press dragging is disabled.
        mItemTouchHelper.startDrag(viewHolder);
        viewHolder.itemView.setHapticFeedbackEnabled(true);
    }
}
