/*
 * Wires the folder list's recycler view for pen multi-selection, long-press multi-selection,
 * per-row drag and drop, and the go-to-top button. It also keeps each row's accessibility
 * description matched to its check state. Folder rows are read from the shared FolderModel. Mode
 * changes, check toggles, expansion changes and move requests are all forwarded to the IPresenter,
 * which owns selection and dim state, while this helper updates only bound views. registerListener
 * installs the selection listeners, setDragListener is applied per row, and drags begin through
 * postStartDragAndDrop. release frees the haptic sound player created in the constructor.
 */
package com.samsung.android.support.senl.nt.app.main.folder.presenter;

import android.content.ClipData;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.common.view.NumberedBadgeShadowBuilder;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderHolder;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.OnPenMultiSelectionListener;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.util.AnchorViewUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHelper {

    private static final String TAG = "RecyclerViewHelper";
    private final FolderPenRecyclerView mRecyclerView;
    private final FolderModel mFolderModel;
    private final IPresenter mPresenter;
    /**
     * Receives the positions swept by a pen selection and flips the check state of each eligible
     * folder in both the presenter and any bound row.
     */
    private final OnPenMultiSelectionListener mPenMultiSelectionListener = new OnPenMultiSelectionListener() {

        @Override
        public void onSelectedItemPosition(ArrayList<Integer> selectedItemPositionList, int startPosition, int endPosition, int viewType) {
            // A null list is treated as empty, so nothing happens and the mode is not changed.
            int size = selectedItemPositionList == null ? 0 : selectedItemPositionList.size();
            if (size <= 0) {
                return;
            }
            // Only the last swept position is inspected. If its row has view type 3, 2 or 1, that
            // position is dropped when more than two were swept, otherwise the whole sweep is
            // ignored. For example, [4,5,6] with row 6 of type 2 toggles rows 4 and 5, while [4,6]
            // toggles nothing.
            FolderHolder holder = (FolderHolder) mRecyclerView.findViewHolderForLayoutPosition(selectedItemPositionList.get(size - 1));
            if (holder != null && holder.getFolderHolderInfo() != null &&
                    (holder.getFolderHolderInfo().getViewType() == 3 ||
                            holder.getFolderHolderInfo().getViewType() == 2 ||
                            holder.getFolderHolderInfo().getViewType() == 1)) {
                if (size > 2) {
                    selectedItemPositionList.remove(size - 1); // ignore the trailing non-folder item
                } else {
                    return;
                }
            }
            // The presenter switches to mode 3 before the single-folder check below, so the mode
            // change stands even when nothing is toggled.
            mPresenter.setMode(3);
            if (mFolderModel.getFolderDisplayDataList().size() == 1) {
                return;
            }
            MainLogger.i(TAG, "OnPenMultiSelectionListener# onSelectedItemPosition list size : " + selectedItemPositionList.size());
            for (Integer viewHolderPositionInteger : selectedItemPositionList) {
                NotesCategoryTreeEntity notesFolder = mFolderModel.getFolderDisplayData(viewHolderPositionInteger);
                if (notesFolder == null) {
                    continue;
                }
                String uuid = notesFolder.getUuid();
                if (FolderConstants.MyFolders.UUID.equals(uuid)) {
                    continue;
                }
                if ("addFolder:///".equals(uuid) || FolderConstants.ScreenOffMemo.UUID.equals(uuid)) {
                    continue;
                }
                // The presenter's current state is the source of truth, and each swept folder is
                // inverted rather than set. Rows without a bound holder get only the data change.
                boolean isChecked = !mPresenter.isCheckedItem(uuid);
                mPresenter.toggleCheckBox(uuid, isChecked);
                FolderHolder holder2 = (FolderHolder) mRecyclerView.findViewHolderForAdapterPosition(viewHolderPositionInteger);
                if (holder2 == null) {
                    continue;
                }
                FolderHolderInfo folderHolderInfo = holder2.getFolderHolderInfo();
                folderHolderInfo.toggleCheckBox(isChecked);
                updateContentDescription(folderHolderInfo);
            }
        }
    };
    /**
     * When accessibility animations are disabled, the list jumps to position 0 and returns true to
     * consume the click. Returning false lets the default go-to-top handling run.
     */
    private final RecyclerView.SeslOnGoToTopClickListener mGoToTopClickListener = new RecyclerView.SeslOnGoToTopClickListener() {
        @Override
        public boolean onGoToTopClick(RecyclerView recyclerView) {
            if (SettingsCompat.getInstance().isAccessibilityAnimationDisabled(recyclerView.getContext())) {
                mRecyclerView.scrollToPosition(0);
                return true;
            }
            return false;
        }
    };
    /**
     * Set to null by release, after which setInteractionMedia gives haptic feedback only.
     */
    private AudioManagerCompat.SoundManager mSoundManager;
    /**
     * Created only by registerListener, and only when the mode index is not 1.
     */
    private LongPressMultiSelectionListener mLongPressMultiSelectionListener;

    public RecyclerViewHelper(FolderPenRecyclerView recyclerView, FolderModel folderData, IPresenter presenter) {
        mRecyclerView = recyclerView;
        mFolderModel = folderData;
        mPresenter = presenter;
        mSoundManager = AudioManagerCompat.getInstance().createHapticDetachSound(mRecyclerView.getContext().getApplicationContext());
    }

    /**
     * Converts view-relative drag coordinates to window coordinates by adding the view's window
     * offset. For example, a view at window (0, 300) with event y 40.6 gives y 341.
     */
    private Point getTouchPositionFromDragEvent(View view, DragEvent event) {
        int[] recyclerviewLocation = new int[2];
        view.getLocationInWindow(recyclerviewLocation);

        return new Point(
                Math.round(event.getX()) + recyclerviewLocation[0],
                Math.round(event.getY()) + recyclerviewLocation[1]);
    }

    /**
     * A row can receive a drop only if it is not the add row, not the ScreenOffMemo row and not
     * dimmed by the presenter. The MyFolders row is not excluded here.
     */
    private boolean isDragEnabledFolder(String uuid) {
        return !"addFolder:///".equals(uuid)
                && !FolderConstants.ScreenOffMemo.UUID.equals(uuid)
                && !mPresenter.isDimItem(uuid);
    }

    /**
     * Builds one of three spoken descriptions. View type 3 gives title then button. Rows without a
     * visible checkbox give folder, title and item count. Rows with a checkbox give the checked
     * state, title, item count and tick box. An empty title is dropped along with its comma in the
     * last two forms.
     */
    public void updateContentDescription(FolderHolderInfo holderInfo) {
        if (holderInfo == null) {
            return;
        }
        Resources resource = mRecyclerView.getResources();
        StringBuilder sb = new StringBuilder();
        String comma = resource.getString(R.string.string_comma);
        String title = holderInfo.getTitle();
        // The MyFolders and add rows show localized titles instead of their stored titles.
        if (FolderConstants.MyFolders.UUID.equals(holderInfo.getUuid())) {
            title = resource.getString(R.string.settings_my_folders);
        } else if ("addFolder:///".equals(holderInfo.getUuid())) {
            title = resource.getString(R.string.add_category);
        }
        int notesCount = holderInfo.getCount();
        if (holderInfo.getViewType() == 3) {
            sb.append(TextUtils.isEmpty(title) ? "" : title);
            sb.append(comma);
            sb.append(' ');
            sb.append(resource.getString(R.string.button_string_button));
        } else if (!holderInfo.isCheckboxVisible()) {
            sb.append(resource.getString(R.string.folder_string));
            sb.append(TextUtils.isEmpty(title) ? "" : (comma + " " + title));
            sb.append(comma);
            sb.append(' ');
            sb.append(resource.getQuantityString(R.plurals.plurals_count_items, notesCount, notesCount));
        } else {
            int id = holderInfo.getCheckBox().isChecked() ?
                    R.string.selectall_voice_ass_checked
                    : R.string.selectall_voice_ass_not_checked;
            sb.append(resource.getString(id));
            sb.append(TextUtils.isEmpty(title) ? "" : (comma + " " + title));
            sb.append(comma);
            sb.append(' ');
            sb.append(resource
                    .getQuantityString(R.plurals.plurals_count_items, notesCount, notesCount));
            sb.append(comma);
            sb.append(' ');
            sb.append(resource.getString(R.string.selectall_voice_ass_tick_box));
        }
        holderInfo.getFolderItemContainer().setContentDescription(sb.toString());
    }

    /**
     * The presenter first recomputes its drag state, so the isDimItem calls below see the state
     * for the drag that is starting or ending. Then every currently attached row is re-dimmed.
     */
    private void onFolderDrag(boolean isFinished) {
        MainLogger.d(TAG, "onFolderDrag: isFinished : " + isFinished);
        mPresenter.initializeDragAndDrop(isFinished);

        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            FolderHolder holder = (FolderHolder) mRecyclerView.getChildViewHolder(child);
            String uuid = holder.getFolderHolderInfo().getUuid();
            holder.setFolderItemDim(mPresenter.isDimItem(uuid));
        }
    }

    /**
     * Does nothing for the add, MyFolders and ScreenOffMemo rows. badgeCount is passed to the
     * shadow builder.
     */
    private void startDragAndDrop(FolderHolderInfo holderInfo, int position, int badgeCount) {
        String uuid = holderInfo.getUuid();
        if ("addFolder:///".equals(uuid)
                || FolderConstants.MyFolders.UUID.equals(uuid) || FolderConstants.ScreenOffMemo.UUID.equals(uuid)) {
            return;
        }

        MainLogger.d(TAG, "onItemTouched: reorder : " + uuid);

        // keep the expanded state of the dragged folder
        if (mFolderModel.getFolderDisplayData(position).isExpanded()) {
            mPresenter.setExpandedStatus(true, uuid, position);
        }
        View v = holderInfo.getFolderItemContainer();
        v.setPressed(false);
        // The clip text is never read by this class; the drop handler works from the target row's
        // uuid instead.
        ClipData data = ClipData.newPlainText("drag", "drag...");

        // The shadow builder's image view is hidden through its contract callback. No local state
        // and no flags are passed.
        ViewCompat.getInstance().startDragAndDrop(v, data, new NumberedBadgeShadowBuilder(mRecyclerView.getContext(),
                badgeCount, new NumberedBadgeShadowBuilder.ShadowBuilderContract() {
            @Override
            public void setImageView(ImageView imageView) {
                imageView.setVisibility(View.GONE);
            }
        })
                , null, 0);
        // Sound and haptic feedback confirm that the drag has begun.
        setInteractionMedia(holderInfo.getFolderItemContainer());
    }

    /**
     * Searches only the attached child views. Returns null for a null view, an empty uuid, or a
     * folder that is scrolled off screen.
     */
    public FolderHolder getFolderHolder(String uuid) {
        if (mRecyclerView == null || TextUtils.isEmpty(uuid)) {
            return null;
        }
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            FolderHolder holder = (FolderHolder) mRecyclerView.getChildViewHolder(mRecyclerView
                    .getChildAt(i));
            if (holder != null && uuid.equals(holder.getFolderHolderInfo().getUuid())) {
                return holder;
            }
        }
        return null;
    }

    /**
     * In mode 1, neither selection listener is installed, so mLongPressMultiSelectionListener
     * stays null. The go-to-top listener is installed in every mode.
     */
    public void registerListener() {
        if (mPresenter.getModeIndex() != 1) {
            mRecyclerView.setOnPenMultiSelectionListener(mPenMultiSelectionListener);
            mLongPressMultiSelectionListener = new LongPressMultiSelectionListener();
            mRecyclerView.seslSetLongPressMultiSelectionListener(mLongPressMultiSelectionListener);
        }
        mRecyclerView.seslSetOnGoToTopClickListener(mGoToTopClickListener);
    }

    /**
     * A second call does nothing, because the field is cleared after release.
     */
    public void release() {
        if (mSoundManager != null) {
            mSoundManager.release();
            mSoundManager = null;
        }
    }

    /**
     * Installs a drag listener on the row's item layout and tags that layout with its view type.
     * The screen height in pixels sets the auto-scroll zones.
     */
    public void setDragListener(final FolderHolderInfo holderInfo) {
        View view = holderInfo.getFolderItemLayout();
        if (view == null) {
            return;
        }
        final int viewType = holderInfo.getViewType();
        int limit = mRecyclerView.getResources().getDisplayMetrics().heightPixels;
        final LinearLayoutManager mgr = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        view.setTag(viewType);
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                String methodName;
                // Rows with view type 3 consume every drag event without acting on it.
                if (viewType == 3) {
                    return true;
                }
                String uuid = holderInfo.getUuid();

                List<NotesFolder> notesFolders = mFolderModel.getFolderDisplayDataList();
                switch (event.getAction()) {
                    // Start and end events reach each row holding a listener, so onFolderDrag may
                    // run once per row for a single drag.
                    case DragEvent.ACTION_DRAG_STARTED:
                        onFolderDrag(false);
                        methodName = "drag_drop_started";
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        onFolderDrag(true);
                        methodName = "drag_drop_ended";
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        if (isDragEnabledFolder(uuid)) {
                            // The highlight background depends on the row's index in the display
                            // list and the list's size. indexOf returns -1 when the folder is not
                            // in that list.
                            int index = notesFolders.indexOf(mFolderModel.getFolderData(uuid));
                            holderInfo.setBackground(index, notesFolders.size());
                            holderInfo.setSelectedFolder(true);
                            NotesFolder folder = mFolderModel.getFolderData(uuid);
                            // Hovering over a collapsed folder passes its current false state and
                            // its index to the presenter, except for view type 1010.
                            if (folder != null && !folder.isExpanded() && viewType != 1010) {
                                mPresenter.setExpandedStatus(folder.isExpanded(), uuid, notesFolders.indexOf(folder));
                            }
                        }

                        Point point = getTouchPositionFromDragEvent(view, event);

                        int firstVisiblePos = mgr.findFirstVisibleItemPosition();
                        int lastVisiblePos = mgr.findLastVisibleItemPosition();

                        int upperLimitLocation = point.y;
                        int lowerLimitLocation = point.y;
                        int scrollPos = 0;
                        // scroll when the drag is near the top or bottom of the screen
                        if (upperLimitLocation < limit * 0.2) {
                            scrollPos = Math.max(firstVisiblePos - 1, 0);
                            mRecyclerView.smoothScrollToPositionForDrawer(scrollPos);
                        } else if (lowerLimitLocation > limit * 0.8) {
                            scrollPos = Math.min(lastVisiblePos + 1, mRecyclerView.getAdapter().getItemCount() - 1);
                            mRecyclerView.smoothScrollToPositionForDrawer(scrollPos);
                        }

                        methodName = "drag_entered";
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        if (isDragEnabledFolder(uuid)) {
                            int index = notesFolders.indexOf(mFolderModel.getFolderData(uuid));
                            holderInfo.setBackground(index, notesFolders.size());
                            holderInfo.setSelectedFolder(false);
                        }
                        methodName = "drag_exited";
                        break;
                    case DragEvent.ACTION_DROP:
                        // Returning false reports the drop as unhandled when the target is the add
                        // row, the ScreenOffMemo row or a dimmed row.
                        if (!isDragEnabledFolder(uuid)) {
                            return false;
                        }
                        int index = notesFolders.indexOf(mFolderModel.getFolderData(uuid));
                        holderInfo.setBackground(index, notesFolders.size());
                        holderInfo.setSelectedFolder(false);
                        // The move confirmation dialog is anchored to the view found at the drop
                        // coordinates inside this row.
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            mPresenter.showMoveFolderConfirmDialog(uuid, AnchorViewUtils.getAnchorView(mRecyclerView,
                                    viewGroup, event.getX(), event.getY()).getId());
                        }
                        methodName = "drag_drop";
                        break;
                    default:
                        // Any other drag action, such as location updates, is consumed without
                        // logging.
                        return true;
                }
                MainLogger.i(TAG, methodName);
                return true;
            }
        });
    }

    /**
     * Plays the detach sound if the sound manager is still held, then sends haptic feedback with
     * constant 108 on the given view.
     */
    public void setInteractionMedia(View view) {
        if (mSoundManager != null) {
            mSoundManager.play();
        }
        ViewCompat.getInstance().performHapticFeedback(view, 108);
    }

    /**
     * Checking an expanded folder first checks its children recursively, and a child's own
     * children are included only if that child is expanded. Unchecking does not cascade. MyFolders
     * and the add row are skipped.
     */
    private void setToggleCheckBoxData(String uuid, boolean checked) {
        if (TextUtils.isEmpty(uuid) || FolderConstants.MyFolders.UUID.equals(uuid) || "addFolder:///".equals(uuid)) {
            return;
        }
        NotesFolder folder = mFolderModel.getFolderData(uuid);
        if (checked && folder != null && folder.isExpanded()) {
            for (NotesFolder child : folder.getChildren()) {
                setToggleCheckBoxData(child.getUuid(), checked);
            }
        }
        mPresenter.toggleCheckBox(uuid, checked);
    }

    /**
     * Announces the new state through TalkBack, then updates the checkbox and the description.
     * Bound children of a checked, expanded folder go through toggleCheckBox, so their data is set
     * again with the same value.
     */
    private void setToggleCheckBoxLayout(FolderHolderInfo holderInfo, boolean checked) {
        if (holderInfo == null || FolderConstants.MyFolders.UUID.equals(holderInfo.getUuid()) || "addFolder:///".equals(holderInfo.getUuid())) {
            return;
        }
        int id = checked ? R.string.selectall_voice_ass_checked : R.string.selectall_voice_ass_not_checked;
        String checkedStr = mRecyclerView.getResources().getString(id);
        VoiceAssistantTTS.getInstance().sendTalkBackMessage(checkedStr);

        String uuid = holderInfo.getUuid();
        holderInfo.toggleCheckBox(checked);

        updateContentDescription(holderInfo);

        NotesFolder folder = mFolderModel.getFolderData(uuid);
        if (checked && folder != null && folder.isExpanded()) {
            for (NotesFolder child : folder.getChildren()) {
                FolderHolder holder = getFolderHolder(child.getUuid());
                if (holder == null) {
                    continue;
                }
                toggleCheckBox(holder.getFolderHolderInfo(), true);
            }
        }
    }

    /**
     * Presenter data is updated before the views, for this folder and, if it is checked and
     * expanded, for its descendants.
     */
    public void toggleCheckBox(FolderHolderInfo holderInfo, boolean checked) {
        if (holderInfo == null || FolderConstants.MyFolders.UUID.equals(holderInfo.getUuid()) || "addFolder:///".equals(holderInfo.getUuid())) {
            return;
        }
        // select folder data
        setToggleCheckBoxData(holderInfo.getUuid(), checked);
        // select check box
        setToggleCheckBoxLayout(holderInfo, checked);
    }

    /**
     * A drag may start only while the view is flagged long-pressed and no long-press selection has
     * reached an item. This depends on registerListener having created the listener.
     */
    public boolean isDragAndDropEnable() {
        return mRecyclerView.isLongPressed() && !mLongPressMultiSelectionListener.isTouchMoved();
    }

    /**
     * Posts to the main looper, and the check runs when the delay expires. A finger that selects
     * items during the delay cancels the drag, and in mode 3 the bottom menu is shown instead.
     */
    public void postStartDragAndDrop(final FolderHolderInfo folderHolderInfo, final int position, final int selectedItemCount, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDragAndDropEnable()) {
                    startDragAndDrop(folderHolderInfo, position, selectedItemCount);
                } else {
                    if (mPresenter.getModeIndex() == 3) {
                        mPresenter.showBottomNavigation(); // In selection mode, show the bottom menu.
                    }
                }
            }
        }, delay);
    }

    /**
     * Callbacks through which the helper reads and changes selection, dim, expansion and mode
     * state. This helper itself checks mode indices 1 and 3.
     */
    public interface IPresenter {
        int getModeIndex();

        boolean setMode(int mode);

        void toggleCheckBox(String uuid, boolean isChecked);

        void initializeDragAndDrop(boolean dragFlag);

        void setExpandedStatus(boolean expandedStatus, String uuid, int pos);

        void showMoveFolderConfirmDialog(String uuid, int anchorViewId);

        boolean isCheckedItem(String uuid);

        boolean isDimItem(String uuid);

        void showBottomNavigation();
    }

    /**
     * Adds a flag recording whether long-press multi-selection has touched any item since it
     * started.
     */
    public class LongPressMultiSelectionListener extends PenRecyclerView.LongPressMultiSelectionListener {
        protected boolean mIsTouchMoved = false;

        /**
         * Instances are created only by registerListener.
         */
        private LongPressMultiSelectionListener() {
        }

        public boolean isTouchMoved() {
            return mIsTouchMoved;
        }

        @Override
        public void onLongPressMultiSelectionStarted(int leftCellIndex, int topCellIndex) {
            super.onLongPressMultiSelectionStarted(leftCellIndex, topCellIndex);
            mIsTouchMoved = false;
        }

        @Override
        public void onLongPressMultiSelectionEnded(int selectionStatus, int endedPosition) {
            super.onLongPressMultiSelectionEnded(selectionStatus, endedPosition);
            // Clearing the long-press flag makes isDragAndDropEnable false after the gesture.
            mRecyclerView.setLongPressed(false);
            mPresenter.showBottomNavigation();
            mIsTouchMoved = false;
        }

        @Override
        public void onItemSelected(RecyclerView recyclerView, View child, int position, long id) {
            // Item selections are ignored unless the presenter is in mode 3.
            if (mPresenter.getModeIndex() != 3) {
                return;
            }
            super.onItemSelected(recyclerView, child, position, id);
            mRecyclerView.setLongPressed(true);
            MainLogger.i(TAG, "SeslLongPressMultiSelectionListener# onItemSelected position : " + position);
            FolderHolder holder = (FolderHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                MainLogger.i(TAG, "holder is null!!");
                return;
            }
            // selectedItemPositionList comes from the superclass and is updated by
            // super.onItemSelected. Whether it contains this position decides both the model's
            // selected uuid and the check state.
            mFolderModel.setSelectedUuid(selectedItemPositionList.contains(position) ?
                    holder.getFolderHolderInfo().getUuid() : null);
            toggleCheckBox(holder.getFolderHolderInfo(), selectedItemPositionList.contains(position));
            // Marks the gesture as moved, which blocks any pending postStartDragAndDrop from
            // starting a drag.
            mIsTouchMoved = true;
        }
    }
}
