/*
 * Runs long-press drag and drop in the notes list. It updates selection as the finger sweeps over
 * note and folder holders, starts the platform drag after a delay with a numbered badge shadow,
 * and attaches drag listeners to cards that animate folder targets and report drops.
 * postStartDragAndDrop stores the UUID in the model and posts mDragAndDropRunnable on a
 * main-thread handler. When the runnable fires, it rechecks the long-press state and either calls
 * startDragAndDrop or cancels and clears pressed states. The listeners installed by
 * setDragListener then handle enter, exit, drop and end events for each target card. onDestroy
 * must be called to drop any pending start and release the sound.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.bitmap.BitmapManager;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NoteListToDrag;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.common.view.NumberedBadgeShadowBuilder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SubFolderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.NotesHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckNotesCountInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DragAndDropHelper {
    private static final String TAG = "DragAndDropHelper";
    private final ViewParams mViewParams;
    /**
     * UUIDs whose cards may still look pressed after a long press. postStartDragAndDrop adds to
     * this set and resetHolderPressedState reads it; both synchronize on the set itself.
     */
    private final Set<String> mResetPressedStateUuids = new HashSet<>();
    private final NotesModel mNotesModel;
    private final DocumentMap mDocumentMap;
    private final IPresenter mPresenter;
    private final StateInfo mStateInfo;
    /**
     * Bound to the main looper, so the delayed drag start runs on the UI thread whatever thread
     * posts it. At most one mDragAndDropRunnable is pending, because every post removes the
     * previous one first.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * UUID of the card the drag started from. The first ACTION_DRAG_ENTERED on that same card
     * consumes the mark and skips the auto-scroll, because the drag begins already inside it.
     */
    private String mScrollBlockedUuid;
    /**
     * Shadow of the current drag. It is set in startDragAndDrop and cleared on ACTION_DRAG_ENDED
     * or when the start fails, so updateDragShadow does nothing outside a drag.
     */
    private NumberedBadgeShadowBuilder mNumberedBadgeShadowBuilder;
    private final AudioManagerCompat.SoundManager mSoundManager;

    public DragAndDropHelper(ViewParams viewParams, StateInfo stateInfo, NotesModel notesModel, DocumentMap documentMap,
            IPresenter notesPresenter) {
        this.mViewParams = viewParams;
        this.mStateInfo = stateInfo;
        this.mNotesModel = notesModel;
        this.mDocumentMap = documentMap;
        this.mPresenter = notesPresenter;
        this.mRecyclerView = viewParams.getNotesRecyclerView();
        this.mSoundManager = AudioManagerCompat.getInstance()
                .createHapticDetachSound(viewParams.getContext());
    }

    private final NotesPenRecyclerView mRecyclerView;

    private void addUuidToResetPressedStateUuids(String uuid) {
        synchronized (mResetPressedStateUuids) {
            mResetPressedStateUuids.add(uuid);
        }
    }

    /**
     * Reads the UUID from the model when it runs instead of capturing it, so only the most
     * recently posted UUID is used. It aborts unless the long press is still valid and that UUID
     * is still among the checked data.
     */
    private final Runnable mDragAndDropRunnable = new Runnable() {
        @Override
        public void run() {
            MainLogger.d(TAG, "DragAndDropRunnable run");
            String uuid = mNotesModel.getDragAndDropUuid();
            if (!isDragAndDropEnable() || !mNotesModel.isUuidInCheckedData(uuid)) {
                // Pressed highlights are cleared before cancelling, so cards touched by the long
                // press do not stay pressed when no drag follows.
                resetHolderPressedState();
                cancelDragAndDrop();
                return;
            }
            startDragAndDrop(uuid);
        }
    };


    /**
     * 롱프레스가 유지되고 이동하지 않았으며 Drag 대상 UUID 가 있는지 여부
     *
     * @return Drag and Drop 가능 여부
     */
    private boolean isDragAndDropEnable() {
        // All four conditions must hold. For example, a long press that is still held but has
        // moved gives false, and so does an empty drag UUID or active pen multi-selection.
        return mRecyclerView.isLongPressed() && !mPresenter.isLongPressMoved()
                && !TextUtils.isEmpty(mNotesModel.getDragAndDropUuid())
                && !mViewParams.getNotesRecyclerView().isPenMultiSelectionOn();
    }

    /**
     * 선택된 노트가 1개이고 잠금 노트가 없을 때만 EdgeDrag 를 활성화 시킨다.
     *
     * @return 엣지 패널 사용 여부
     */
    private boolean isEdgePanelDnD(CheckNotesCountInfo checkNotesCountInfo) {
        // A single checked note that is locked makes this false, so startDragAndDrop falls back to
        // a local plain-text clip without global flags.
        return mNotesModel.getCheckedNotesCount() == 1 && checkNotesCountInfo.getLockedNotesCount() == 0;
    }

    /**
     * The same single-note test without the lock check. isDragAndDropEnableMode uses it before any
     * CheckNotesCountInfo has been fetched.
     */
    private boolean isEdgePanelDnD() {
        return mNotesModel.getCheckedNotesCount() == 1;
    }

    private void cancelDragAndDrop() {
        // The long press is ended through the presenter only when the finger has not moved; a
        // moved long press is left as it is.
        if (mPresenter.isLongPressMoved()) {
            return;
        }
        mPresenter.endLongPressed();
    }

    /**
     * Selects a folder tile at a flat index in a grid of span columns. The row holder sits at
     * index / span and the tile within it at index % span; for example, index 7 with span 3 gives
     * holder position 2, tile 1. isAllSelect is forwarded to toggleCheckedFolder, and when it is
     * true during a long press it also schedules a drag from this tile after 1000 ms.
     */
    public void dragFolderSelectState(int index, boolean isAllSelect, int span) {
        if (index < 0) {
            return;
        }
        if (FeatureUtils.isPickEditMode(mViewParams.getModeIndex())) {
            return;
        }
        CommonHolder commonHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(
                index / span);
        if (commonHolder == null) {
            return;
        }
        int holderType = commonHolder.getHolderType();
        final CommonHolderInfo holderInfo;
        // Holder types 32, 64 and 128, and any type of 512 or above, return here, so only the
        // remaining types reach the SubFolderHolder cast below.
        if (holderType == 32
                || holderType == 64
                || holderType == 128
                || holderType >= 512) {
            return;
        }

        holderInfo = ((SubFolderHolder) commonHolder).getSubFolderHolderInfo(index % span);
        if (holderInfo == null || FolderConstants.ScreenOffMemo.UUID.equals(holderInfo.getUuid())) {
            return;
        }

        // A checkbox without a tag is left untouched: no toggle and no accessibility update.
        if (holderInfo.getCheckBox().getTag() == null) {
            return;
        }

        boolean isEnable;
        // Disabled tiles are forced unchecked and announced with isEnable false.
        if (!holderInfo.getIsEnable()) {
            holderInfo.getCheckBox().setChecked(false);
            isEnable = false;
        } else {
            // EdgeDrag (sub folder) Long pressed 시 shadow 를 호출
            if (mRecyclerView.isLongPressed() && isAllSelect) {
                postStartDragAndDrop(holderInfo.getUuid(), 1000);
            }
            // With isAllSelect, a folder that is already checked returns here, skipping both the
            // toggle and the content-description update.
            if (mNotesModel.isUuidInCheckedFolder(holderInfo.getUuid()) && isAllSelect) {
                return;
            }
            mNotesModel.toggleCheckedFolder(isAllSelect, holderInfo.getUuid());
            // The checkbox mirrors the model after the toggle, so the box always shows the model's
            // state rather than the gesture's.
            holderInfo.getCheckBox()
                    .setChecked(mNotesModel.isUuidInCheckedFolder(holderInfo.getUuid()));
            isEnable = true;
        }
        mPresenter.updateContentDescription(holderInfo, isEnable);
    }


    /**
     * Note counterpart of dragFolderSelectState. Here index is the adapter position itself, only
     * holder type 32 is handled, and selection toggles the MainListEntry looked up in DocumentMap
     * instead of a bare UUID.
     */
    public void dragNoteSelectState(int index, boolean isAllSelect) {
        CommonHolder commonHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(
                index);
        if (commonHolder == null) {
            return;
        }
        int holderType = commonHolder.getHolderType();
        if (holderType != 32) {
            return;
        }
        NotesHolder notesHolder = (NotesHolder) commonHolder;
        NotesHolderInfo holderInfo = notesHolder.getNotesHolderInfo();
        if (holderInfo == null || FolderConstants.ScreenOffMemo.UUID.equals(holderInfo.getUuid())) {
            return;
        }

        if (holderInfo.getCheckBox().getTag() == null) {
            return;
        }

        boolean isEnable;
        if (!holderInfo.getIsEnable()) {
            holderInfo.getCheckBox().setChecked(false);
            isEnable = false;
        } else {
            // EdgeDrag(notes) Long pressed 시 shadow 를 호출
            if (mRecyclerView.isLongPressed() && isAllSelect) {
                postStartDragAndDrop(holderInfo.getUuid(), 1000);
            }
            // If the note is no longer in the map, the method returns without updating the
            // checkbox or the content description.
            MainListEntry anchorEntry = mDocumentMap.getNoteData(holderInfo.getUuid());
            if (anchorEntry == null) {
                return;
            }
            mNotesModel.toggleCheckedNote(isAllSelect, anchorEntry);

            final boolean isChecked = mNotesModel.isUuidInCheckedNotes(anchorEntry.getUuid());
            holderInfo.getCheckBox().setChecked(isChecked);
            isEnable = true;
        }
        mPresenter.updateContentDescription(notesHolder.getNotesHolderInfo(), isEnable);
    }

    public boolean isDragAndDropEnableMode() {
        int modeIndex = mViewParams.getModeIndex();
        // Drag is refused in the three modes tested through FeatureUtils. Otherwise it needs
        // either exactly one checked note without pen multi-selection, or
        // isDestinationFolderInvisible returning false.
        return !FeatureUtils.isMDEMode(modeIndex) &&
                !FeatureUtils.isRecyclebinMode(modeIndex)
                && !FeatureUtils.isDrawerInvisibleMode(modeIndex)
                && ((isEdgePanelDnD() && !mViewParams.getNotesRecyclerView()
                .isPenMultiSelectionOn())
                || !isDestinationFolderInvisible());
    }

    /**
     * 노트 UUID 기준으로 DragShadow Image 를 설정
     *
     * @param uuid   노트 UUID
     * @param holder 호출자 ViewHolder
     * @param view   ImageView
     */
    private void createNoteShadow(String uuid, NotesHolder holder, ImageView view) {
        // An unknown UUID returns before anything is set, including the scale type.
        MainListEntry entry = mDocumentMap.getNoteData(uuid);
        if (entry == null) {
            return;
        }

        // Locked notes show only the lock icon; their background colour and thumbnail are not
        // applied.
        if (NotesUtils.isLock(entry.getIsLock())) {
            view.setImageDrawable(ResourcesCompat.getDrawable(view.getResources(),
                    R.drawable.ic_lock, null));
        } else {
            holder.setBackgroundColor(view, entry.getBackgroundColor());

            Bitmap bitmap;
            if (entry.isSdoc()) {
                int contentType = entry.getFirstContentType();
                // First content type 1 draws text through the holder. Type 3 loads the handwriting
                // thumbnail keyed by the stroke UUID. Any other type loads the content thumbnail
                // keyed by the content UUID.
                if (contentType == 1) {
                    holder.createTextBitmap(view, entry);
                } else {
                    if (contentType != 3) {
                        bitmap = BitmapManager.getBitmap(view,
                                holder.getSdocThumbnailFilePath(
                                        entry.getContentUuid()),
                                3,
                                true);
                    } else {
                        bitmap = BitmapManager.getBitmap(view,
                                holder.getSdocHWThumbnailFilePath(entry.getStrokeUuid(),
                                        3),
                                3,
                                true);
                    }
                    view.setImageBitmap(bitmap);
                }
            } else {
                // Notes that are not sdoc use the simple thumbnail for the note UUID, with the
                // last BitmapManager argument false instead of true.
                bitmap = BitmapManager.getBitmap(view, holder.getSimpleThumbnailFilePath(uuid),
                        3, false);
                view.setImageBitmap(bitmap);
            }
        }
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 화면 사라질시 sound 자원은 해제 해야 함.
     */
    public void onDestroy() {
        // Removing the pending start keeps mDragAndDropRunnable from touching views after the
        // screen is gone.
        mHandler.removeCallbacks(mDragAndDropRunnable);
        if (mSoundManager != null) {
            mSoundManager.release();
        }
    }

    public void postStartDragAndDrop(String uuid, long delay) {
        // Skip Drag and Drop Mode
        if (!isDragAndDropEnableMode()) {
            return;
        }
        // Recorded before the delay so resetHolderPressedState can clear this card later, whether
        // the drag starts or aborts.
        addUuidToResetPressedStateUuids(uuid);

        mNotesModel.setDragAndDropUuid(uuid);
        mHandler.removeCallbacks(mDragAndDropRunnable);
        mHandler.postDelayed(mDragAndDropRunnable, delay);
    }

    public void setDragListener(CommonHolderInfo holderInfo) {
        View view = holderInfo.getRootCardView();
        if (view == null) {
            return;
        }
        // Every event returns true except a rejected drop, so the card keeps receiving events for
        // the whole drag. Holder infos without a root card get no listener.
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                // Header holder: scroll toward the item above the default folder entry on enter
                if (holderInfo.getHolderType() == 128) {
                    if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                        // For example, a default display index of 4 scrolls to position 3; an
                        // index of 0 gives -1, and no scroll happens.
                        int position = mDocumentMap.indexOfDefaultDisplayData(6) - 1;
                        if (position >= 0) {
                            mRecyclerView.smoothScrollToPosition(position);
                        }
                    }
                    return true;
                }

                final String uuid = holderInfo.getUuid();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Entering a target of type 16 or below plays haptic feedback and tilts
                        // its icon. The exception is the screen-off memo folder while any folders
                        // are checked.
                        if (holderInfo.getHolderType() <= 16
                                && !(FolderConstants.ScreenOffMemo.UUID.equals(uuid)
                                && mNotesModel.getCheckedFoldersCount() > 0)) {
                            ViewCompat.getInstance()
                                    .performHapticFeedback(view, 110);
                            onFolderDragEventEnter(true,
                                    view.findViewById(R.id.sub_folder_container),
                                    null);
                        }
                        // The source card's first enter only clears the mark. Other cards ask the
                        // recycler view for a scroll target, passing the notes span for types up
                        // to 32 and 1 for the rest.
                        if (uuid.equals(mScrollBlockedUuid)) {
                            mScrollBlockedUuid = null;
                        } else {
                            int scrollTargetIndex = mRecyclerView.getDragAndDropScrollPosition(
                                    holderInfo.getHolderType(),
                                    mDocumentMap.indexOfDisplayData(holderInfo.getUuid()),
                                    holderInfo.getHolderType()
                                            <= 32
                                            ? mStateInfo.getNotesSpan()
                                            : 1);
                            mRecyclerView.smoothScrollToPosition(scrollTargetIndex, view, event);
                        }
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // do nothing
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        if (holderInfo.getHolderType() <= 16) {
                            onFolderDragEventEnter(false,
                                    view.findViewById(R.id.sub_folder_container), null);
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        // Only folders accept the drop; the screen-off memo folder rejects checked folders
                        if (holderInfo.getHolderType() > 16
                                || FolderConstants.ScreenOffMemo.UUID.equals(uuid)
                                && mNotesModel.getCheckedFoldersCount() > 0) {
                            return false;
                        }
                        // The icon first animates back to rest, and dragAndDropFinished with this
                        // target's UUID runs only when that animation ends.
                        onFolderDragEventEnter(false,
                                view.findViewById(R.id.sub_folder_container),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mViewParams.getNotesView()
                                                .dragAndDropFinished(uuid);
                                    }
                                }
                        );
                        MainLogger.i(TAG, "List# drag_drop");
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // The platform sends ACTION_DRAG_ENDED to every view that accepted
                        // ACTION_DRAG_STARTED, so this restore can run once per listening card.
                        // Repeating it is harmless, since it only resets the dim state and bottom
                        // navigation and nulls the shadow.
                        mViewParams.getNotesView().setDrawerIconDimDragStatus(false, null);
                        mViewParams.getNotesView().getMode().showBottomNavigation(mNotesModel.getCheckedDataCount() > 0);
                        mNumberedBadgeShadowBuilder = null;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Drag 진입 시 폴더 아이콘을 기울이고, 이탈 시 원래 위치로 되돌린 뒤 endAction 을 실행한다.
     */
    private void onFolderDragEventEnter(boolean isDragEnter, View folderView,
            Runnable endAction) {
        // When the colour image is missing, nothing animates and endAction is never run, so a
        // drop's dragAndDropFinished is skipped too.
        ImageView imageView = folderView.findViewById(R.id.sub_folder_color_bg);
        if (imageView == null) {
            return;
        }

        PathInterpolator interpolator = new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f);
        ViewPropertyAnimator animator;
        if (isDragEnter) {
            // Lifts the icon by a quarter of its measured height; for example, a height of 120
            // gives translationY -30.
            int translatedY = -(imageView.getMeasuredHeight() / 4);
            animator = imageView.animate()
                    .setDuration(300)
                    .setInterpolator(interpolator)
                    .rotation(-6f)
                    .translationY(translatedY);
        } else {
            // The exit path returns rotation and translation to 0 over the same 300 ms curve and
            // runs endAction only at the end.
            animator = imageView.animate()
                    .setDuration(300)
                    .setInterpolator(interpolator)
                    .rotation(0f)
                    .translationY(0f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (endAction != null) {
                                endAction.run();
                            }
                        }
                    });
        }
        animator.start();
    }

    private void resetHolderPressedState() {
        final CopyOnWriteArraySet<String> resetPressedStateSet;
        synchronized (mResetPressedStateUuids) {
            // Takes a snapshot under the lock, so iteration runs without holding it and is
            // unaffected by concurrent adds.
            resetPressedStateSet = new CopyOnWriteArraySet<>(mResetPressedStateUuids);
        }
        for (String uuid : resetPressedStateSet) {
            if (TextUtils.isEmpty(uuid)) {
                continue;
            }
            // Only cards whose holders are currently bound are reset; UUIDs that are off screen or
            // have an unmatched holder type are skipped.
            int index = mDocumentMap.indexOfDisplayData(uuid);
            CommonHolder notesHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(
                    index);
            if (notesHolder == null) {
                continue;
            }
            View view = getRootCardView(uuid, notesHolder);
            if (view == null) {
                continue;
            }
            view.setPressed(false);
        }
    }

    private View getRootCardView(String uuid, CommonHolder commonHolder) {
        CommonHolderInfo holderInfo = null;
        int holderType = commonHolder.getHolderType();
        // Types 16 and below hold several folder tiles, so the tile is found by UUID. Types up to
        // 32 hold one note. Higher types give null.
        if (holderType <= 16) {
            SubFolderHolder subFolderHolder = (SubFolderHolder) commonHolder;
            holderInfo = subFolderHolder.getSubFolderHolderInfo(uuid);
        } else if (holderType <= 32) {
            NotesHolder notesHolder = (NotesHolder) commonHolder;
            holderInfo = notesHolder.getNotesHolderInfo();
        }
        return holderInfo != null ? holderInfo.getRootCardView() : null;
    }

    private boolean isDestinationFolderInvisible() {
        // On tablet layouts this is always false. On other layouts it is true when the display
        // list size minus the displayed holder-info count minus the note count is zero; for
        // example, 12 - 2 - 10 = 0.
        return !NotesUtils.isTabletLayout(mViewParams.getContext())
                && mDocumentMap.getCommonDisplayList().size()
                - mDocumentMap.getHolderInfoDisplayedCount()
                - mDocumentMap.getNoteDataCount() == 0;
    }

    public void setInteractionMedia(View view) {
        // Plays the detach sound when a sound manager exists, then triggers haptic feedback on the
        // dragged view.
        if (mSoundManager != null) {
            mSoundManager.play();
        }
        ViewCompat.getInstance().performHapticFeedback(view, 108);
    }

    public void updateDragShadow(int count) {
        if (mNumberedBadgeShadowBuilder == null) {
            return;
        }
        ValueLogUtils.logValue("updateDragShadow# count : ", count, TAG);
        // View.updateDragShadow needs API 24, so older versions only log the count and keep the
        // shadow from the start of the drag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNumberedBadgeShadowBuilder.setShadowBadge(count);
            mRecyclerView.updateDragShadow(mNumberedBadgeShadowBuilder);
        }
    }

    public void startDragAndDrop(String uuid) {
        CommonHolder commonHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(
                mDocumentMap.indexOfDisplayData(uuid));
        // Returns silently, without cancelling, when the source holder is not bound; the same
        // applies when no root card is found, after mScrollBlockedUuid is already set.
        if (commonHolder == null) {
            return;
        }

        MainLogger.d(TAG, "startDragAndDrop");
        mScrollBlockedUuid = uuid;

        View view = getRootCardView(uuid, commonHolder);
        if (view == null) {
            return;
        }
        int flag = 0;
        ClipData clipData;
        final CheckNotesCountInfo checkNotesCountInfo = mNotesModel.getCheckNotesCountInfo();
        // A single unlocked note gets a real clip from NoteListToDrag with global and URI-read
        // flags, so the drag can leave the app. Anything else gets a local plain-text clip with
        // flag 0.
        if (isEdgePanelDnD(checkNotesCountInfo)) {
            clipData = NoteListToDrag.getClipData(mViewParams.getContext(), uuid);
            flag = View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ;
        } else {
            clipData = ClipData.newPlainText("drag", "drag...");
        }

        // Remove pressed state
        resetHolderPressedState();
        mNumberedBadgeShadowBuilder = getNumberedBadgeShadowBuilder(uuid, commonHolder);

        boolean isDragAndDropStarted = ViewCompat.getInstance()
                .startDragAndDrop(view, clipData, mNumberedBadgeShadowBuilder, null, flag);

        if (isDragAndDropStarted) {
            // StartDragAndDrop is successed
            mViewParams.getNotesView().getMode().showBottomNavigation(false);
            setInteractionMedia(view);
            // update drawer icon dim state
            if (checkNotesCountInfo.getOldNotesCount() == 0) {
                mViewParams.getNotesView().setDrawerIconDimDragStatus(true, mNotesModel.getCheckedFoldersUUID());
            } else {
                ArrayList<String> uuids = new ArrayList<>();
                uuids.add(FolderConstants.MyFolders.UUID);
                mViewParams.getNotesView().setDrawerIconDimDragStatus(true, uuids);
            }
        } else {
            // StartDragAndDrop is failed
            cancelDragAndDrop();
            mViewParams.getNotesView().getMode().showBottomNavigation(mNotesModel.getCheckedDataCount() > 0);
            mNumberedBadgeShadowBuilder = null;
        }
    }

    @NonNull
    private NumberedBadgeShadowBuilder getNumberedBadgeShadowBuilder(final String uuid,
            final CommonHolder commonHolder) {
        NumberedBadgeShadowBuilder numBadgeShadowBuilder;
        // The badge starts at the checked data count. Note holders, type above 16, fill the image
        // through createNoteShadow when the builder calls setImageView; folder holders hide the
        // image, leaving only the badge.
        if (commonHolder.getHolderType() > 16) {
            numBadgeShadowBuilder = new NumberedBadgeShadowBuilder(mViewParams.getContext(),
                    mNotesModel.getCheckedDataCount(),
                    new NumberedBadgeShadowBuilder.ShadowBuilderContract() {
                        @Override
                        public void setImageView(ImageView imageView) {
                            createNoteShadow(uuid, (NotesHolder) commonHolder, imageView);
                        }
                    });
        } else {
            numBadgeShadowBuilder = new NumberedBadgeShadowBuilder(mViewParams.getContext(),
                    mNotesModel.getCheckedDataCount(),
                    new NumberedBadgeShadowBuilder.ShadowBuilderContract() {
                        @Override
                        public void setImageView(ImageView imageView) {
                            imageView.setVisibility(View.GONE);
                        }
                    });
        }
        return numBadgeShadowBuilder;
    }

    /**
     * Callbacks the helper needs from its presenter. It reads the long-press move state before
     * starting or cancelling a drag, ends the long press on cancel, and refreshes the
     * accessibility description after each selection change.
     */
    public interface IPresenter {
        boolean isLongPressMoved();

        void endLongPressed();

        void updateContentDescription(CommonHolderInfo infoParams, boolean isAnnounceDesc);
    }
}
