/*
 * Connects the notes-list RecyclerView to NotesModel, DocumentMap, StateInfo and the presenter. It
 * picks layout managers and span counts from the view mode and screen width, and it handles pen
 * multi-selection, long-press drag range selection, scroll forwarding and go-to-top clicks. Each
 * selection path finds a touched row through its visible CommonHolder or, when the row is off
 * screen, through DocumentMap display data, then toggles checked state in NotesModel and refreshes
 * the selected count. Spans are stored in StateInfo and read back by the selection math, so
 * setLayoutManager or changeNoteView must run first. After a long-press selection ends, the helper
 * may auto-scroll so the last checked note sits above the bottom navigation.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.LongPressRangeSelectionListener;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.InterpolatorUtil;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SortBarHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SubFolderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SubHeaderHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.TipCardHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.common.SOMRecognizeUtil;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.OnPenMultiSelectionListener;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecyclerViewHelper {
    private static final String TAG = "RecyclerViewHelper";
    /**
     * Bound to the main looper, so the delayed auto-scroll posted by autoScroll runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NotesModel mNotesModel;
    private final DocumentMap mDocumentMap;
    /**
     * Taken from ViewParams once in the constructor; every view-holder lookup in this class goes
     * through it.
     */
    private final NotesPenRecyclerView mRecyclerView;
    private final StateInfo mStateInfo;
    private final ViewParams mViewParams;
    private final IPresenter mPresenter;
    /**
     * Set by setAutoScrollEnabled and read when a long press ends in view mode 1, where it is
     * reset to false after one use.
     */
    private boolean mIsAutoScrollEnabled = false;

    /**
     * Pairs the UUID of the last checked note with the scroll offset measured while its view was
     * still on screen; checkAutoScroll uses it only when that same UUID's holder is no longer laid
     * out, then clears it.
     */
    private Pair<String, Integer> mLastCheckedItemView;

    // Add pen selection listener for selected item
    private OnPenMultiSelectionListener mOnPenMultiSelectionListener = new OnPenMultiSelectionListener() {
        @Override
        public void onSelectedItemPosition(ArrayList<Integer> list, int listTopPosition,
                int selTopPosition, int selBottomPosition) {
            // A null or empty selection leaves everything unchanged.
            if (list == null || list.isEmpty()) {
                return;
            }
            // Stops when the common display list size for the screen-off memo UUID is zero or
            // less, or when the only selected position is a tip card or a recognized
            // screen-off-memo card, so neither of those can start a selection by itself.
            if (mDocumentMap.getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID) <= 0
                    || (list.size() == 1 && isTipCard(list.get(0)))
                    || (list.size() == 1 && isSOMRecognizedCard(list.get(0)))) {
                return;
            }

            MainLogger.d(TAG, "OnPenMultiSelectionListener# onSelectedItemPosition list size : "
                    + list.size());
            mViewParams.getNotesView().getMode().setEditMode(false);

            // Scales the selection's top and bottom against listTopPosition to get folder column
            // indexes within a sub-folder row. Example: selTop 150, selBottom 450, listTop 600,
            // span 4 gives columns (int)(0.25*4)=1 and (int)(0.75*4)=3.
            final int folderSpan = mStateInfo.getSubFoldersSpan();
            int selStartFolder = (int) ((float) selTopPosition / listTopPosition * folderSpan);
            int selEndFolder = (int) ((float) selBottomPosition / listTopPosition * folderSpan);

            int recentMode = mViewParams.getModeIndex();
            // In pick-edit modes, folders in off-screen rows are not toggled, and
            // toggleSelectedState also refuses folders.
            boolean isSelectedPicked = FeatureUtils.isPickEditMode(recentMode);
            boolean isWidgetSelected = false;
            for (final int index : list) {
                if (isTipCard(index)) {
                    continue;
                }

                // Returns null for rows that are not currently laid out; those rows fall back to
                // the DocumentMap data below.
                CommonHolder holder = (CommonHolder) mRecyclerView.findViewHolderForLayoutPosition(index);
                // CommonHolder is null (not visible). Get data from document map.
                if (holder == null) {
                    Common data = mDocumentMap.getCommonDisplayData(index);
                    if (data == null) {
                        continue;
                    }

                    // Off-screen note row: it is skipped when the display data carries no note
                    // entry.
                    if (data.type == 32) {
                        if (data.notes == null) {
                            continue;
                        }

                        // Widget pick mode skips notes already in the dimmed checked set. Once
                        // more than 9 notes are checked for the widget list, it shows the 10-note
                        // limit toast and skips the note. The loop continues, so the toast can
                        // appear once for each remaining position.
                        if (FeatureUtils.isPickEditWidgetMode(recentMode)) {
                            if (mNotesModel.isUuidInCheckedDimedNotes(data.notes.getUuid())) {
                                continue;
                            }

                            if (mNotesModel.getCheckedNotesUUIDForWidgetList().size() > 9) {
                                String text = mViewParams.getAbsFragment().getResources()
                                        .getQuantityString(R.plurals.plurals_max_select_note_for_widget,
                                                10,
                                                10);
                                ToastHandler.show(mViewParams.getContext(), text, Toast.LENGTH_SHORT);
                                continue;
                            }

                            // Remembers that at least one position passed the widget limit, so the
                            // menu and bottom navigation are refreshed after the loop.
                            isWidgetSelected = true;
                        }

                        // The row has no view, so only the model is changed; no checkbox or
                        // content description is updated here.
                        mNotesModel.toggleCheckedNote(data.notes);
                    } else if (data.type <= 16 && !isSelectedPicked) {
                        NotesFolder[] folders = data.folders;
                        for (int i = selStartFolder; i <= selEndFolder; i++) {
                            if (folders[i] != null) {
                                if (!FolderConstants.ScreenOffMemo.UUID.equals(folders[i].getUuid())) {
                                    mNotesModel.toggleCheckedFolder(folders[i].getUuid());
                                }
                            }
                        }
                    }
                } else {
                    // Visible row: the widget limit check runs before the holder type is examined,
                    // so it also blocks folder rows in that mode.
                    if (FeatureUtils.isPickEditWidgetMode(recentMode)) {
                        if (mNotesModel.getCheckedNotesUUIDForWidgetList().size() > 9) {
                            String text = mViewParams.getAbsFragment().getResources()
                                    .getQuantityString(R.plurals.plurals_max_select_note_for_widget,
                                            10,
                                            10);
                            ToastHandler.show(mViewParams.getContext(), text, Toast.LENGTH_SHORT);
                            continue;
                        }

                        isWidgetSelected = true;
                    }

                    // Visible note row: dimmed checked notes are left alone, and other notes go
                    // through toggleSelectedState, which also syncs the checkbox and content
                    // description.
                    if (holder.getHolderType() == 32) {
                        if (!mNotesModel.isUuidInCheckedDimedNotes(((NotesHolder) holder).getNotesHolderInfo().getUuid())) {
                            toggleSelectedState(((NotesHolder) holder).getNotesHolderInfo());
                        }
                    } else if (holder.getHolderType() <= 16) {
                        // Stops at the holder's real sub-folder count so a partly filled row is
                        // not overrun. Example: span 4, count 2, columns 1..3 toggle only column
                        // 1.
                        for (int i = selStartFolder; i <= selEndFolder; i++) {
                            if (i >= ((SubFolderHolder) holder).getSubFolderCount()) {
                                break;
                            }

                            toggleSelectedState(((SubFolderHolder) holder).getSubFolderHolderInfo(i));
                        }
                    }
                }
            }

            // The options menu and bottom navigation are refreshed only when a widget-mode
            // selection took place.
            if (FeatureUtils.isPickEditWidgetMode(recentMode)) {
                if (isWidgetSelected) {
                    mViewParams.getAbsFragment().getActivity().invalidateOptionsMenu();
                    mViewParams.getNotesView().getMode().showBottomNavigation(true);
                }
            }

            mViewParams.getNotesView().updateSelectedNoteCount();

            // In GCS space mode, when the document map reports hasHolderInfo(4), both sub-header
            // checkboxes (-16 and -15) are recomputed from the model after the toggles.
            if (FeatureUtils.isGcsSpaceMode(recentMode)
                    && mDocumentMap.hasHolderInfo(4)) {
                updateSubHeaderCheckBox(-16L);
                updateSubHeaderCheckBox(-15L);
            }
        }
    };

    // Add drag range selection listener
    private LongPressRangeSelectionListener mLongPressRangeSelectionListener = new LongPressRangeSelectionListener() {
        @Override
        public void onLongPressMultiSelectionStarted(int listTopPosition, int listBottomPosition) {
            // The base class starts its own range tracking before this listener's folder state is
            // reset.
            super.onLongPressMultiSelectionStarted(listTopPosition, listBottomPosition);

            // The current folder's child count enables folder drag selection; onTouchEvent
            // declines every event while mFolderCount is zero or less. A null folder returns
            // early, so the state is not reset and the long-press flag is not set.
            NotesFolder folder = mDocumentMap.getFolderData(mStateInfo.getFolderUuid());
            if (folder == null) {
                MainLogger.e(TAG, "onLongPressMultiSelectionStarted folder null");
                return;
            }

            MainLogger.d(TAG, "onLongPressMultiSelectionStarted");
            mFolderCount = folder.getChildren().size();
            mRecyclerViewWidth = -1;
            mDirection = DIRECTION_CENTER;
            // Matched by endLongPressed, which clears the flag when the selection ends.
            mRecyclerView.setLongPressed(true);
        }

        @Override
        public void onItemSelected(RecyclerView parent, View view, int position, long id) {
            // In mode index 24 or 25, once more than 9 widget notes are checked, each further
            // dragged item shows the 10-note limit toast and is dropped before the base listener
            // records it.
            if ((mViewParams.getModeIndex() == 24
                            || mViewParams.getModeIndex() == 25)
                        && mNotesModel.getCheckedNotesUUIDForWidgetList().size() > 9) {
                String text = mViewParams.getAbsFragment().getResources()
                        .getQuantityString(R.plurals.plurals_max_select_note_for_widget,
                                10,
                                10);
                ToastHandler.show(mViewParams.getContext(), text, Toast.LENGTH_SHORT);
                return;
            }

            // Negative positions are ignored and never reach the base class.
            if (position < 0) {
                return ;
            }

            // The base class maintains selectedItemPositionList, which the next check reads.
            super.onItemSelected(parent, view, position, id);

            // When this row is now in the selection and the folder has children, the folder cells
            // in the row are recomputed from the last touch x.
            if (selectedItemPositionList.contains(position) && mFolderCount > 0) {
                setFolderSelectState(position, mLastPosition);
            }

            CommonHolder holder = (CommonHolder) mRecyclerView.findViewHolderForLayoutPosition(position);

            if (holder == null) {
                return ;
            }

            // Only visible note holders are updated here; folder cells go through
            // setFolderSelectState.
            if (holder.getHolderType() == 32) {
                if (mNotesModel.isUuidInCheckedDimedNotes(((NotesHolder) holder).getNotesHolderInfo().getUuid())) {
                    return;
                }

                // With isNeedChecked, a note's state follows its membership in
                // selectedItemPositionList; without it, every note the drag passes is set to
                // false.
                if (mRecyclerView.isNeedChecked()) {
                    mPresenter.dragNoteSelectState(
                            position, selectedItemPositionList.contains(position));
                } else {
                    mPresenter.dragNoteSelectState(position, false);
                }

                if (FeatureUtils.isGcsSpaceMode(mViewParams.getModeIndex())
                        && mDocumentMap.hasHolderInfo(4)) {
                    updateSubHeaderCheckBox(-16L);
                    updateSubHeaderCheckBox(-15L);
                }
            }

            mViewParams.getNotesView().updateSelectedNoteCount();
        }

        // Sentinel for no value yet, used by the start, last and current folder indexes and the
        // folder count.
        static final int EMPTY_DATA = -1;

        // Direction of the drag relative to the start folder cell; CENTER means the pointer is
        // back on the start cell.
        static final int DIRECTION_LEFT = 0;
        static final int DIRECTION_RIGHT = 1;
        static final int DIRECTION_CENTER = 2;

        private static final String TAG = "RecyclerViewHelper$LongPressRangeSelectionListener";

        int mDirection = DIRECTION_CENTER;

        int mStartPosition = EMPTY_DATA;
        int mLastPosition = EMPTY_DATA;

        // Cached recycler width; -1 makes setFolderSelectState read getWidth() again. It is reset
        // when a long press starts and when it ends.
        int mRecyclerViewWidth = -1;

        // Raw x of the latest touch, set in onTouchEvent before setFolderSelectState reads it.
        float mLastX;
        // Flat folder index, computed as row * folderSpan + column.
        int mCurrentPosition = EMPTY_DATA;

        int mFolderCount = EMPTY_DATA;

        // Turns a row position and the last touch x into a flat folder index, then gives an
        // explicit checked state to every index between the range ends. The previous end is
        // included so that cells left behind when the drag reverses are unchecked.
        private void setFolderSelectState(int holderPosition, int lastPosition) {
            if (holderPosition < 0) {
                MainLogger.e(TAG, "setFolderSelectState# holderPosition under 0");
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("setFolderSelectState# ");
            mRecyclerViewWidth = (mRecyclerViewWidth == -1)
                    ? mRecyclerView.getWidth() : mRecyclerViewWidth;
            // In RTL the x is mirrored so column 0 is the rightmost cell. mLastX itself keeps the
            // raw x, so a second call for the same touch mirrors it only once.
            float x = mLastX;
            if (LocaleUtils.isRTLMode()) {
                x = mRecyclerViewWidth - mLastX;
            }
            final int folderSpan = mStateInfo.getSubFoldersSpan();
            stringBuilder.append("folderSpan : ").append(folderSpan);
            stringBuilder.append(", holderPosition : ").append(holderPosition);
            stringBuilder.append(", lastPosition : ").append(lastPosition);
            stringBuilder.append(", mRecyclerViewWidth : ").append(mRecyclerViewWidth);
            stringBuilder.append(", mLastX : ").append(mLastX);
            // Example: span 4, width 800, holderPosition 2, x 500 gives 2*4 + (int)(500/800*4) = 8
            // + 2 = 10.
            mCurrentPosition = ((holderPosition * folderSpan)
                    + (int) (x / mRecyclerViewWidth * folderSpan));

            // Moving inside the same cell changes nothing, so repeated move events do not re-apply
            // states.
            if (mCurrentPosition == lastPosition) {
                return;
            }

            if (mCurrentPosition < 0) {
                MainLogger.e(TAG, "setFolderSelectState# mCurrentPosition under 0");
                return;
            }

            // The first valid cell of the drag becomes the fixed anchor until the long press ends.
            if (mStartPosition == EMPTY_DATA) {
                mStartPosition = mCurrentPosition;
            }
            stringBuilder.append(", mCurrentPosition : ").append(mCurrentPosition);
            stringBuilder.append(", mStartPosition : ").append(mStartPosition);

            mLastPosition = mCurrentPosition;
            // On the first call there is no previous index, so the current one stands in for it.
            lastPosition = (lastPosition == EMPTY_DATA) ? mCurrentPosition : lastPosition;
            mDirection = (mStartPosition == mCurrentPosition)
                    ? DIRECTION_CENTER
                    : (mStartPosition > mCurrentPosition) ? DIRECTION_LEFT : DIRECTION_RIGHT;

            // Example: start 5, last 9, current 7 gives min 5 and max 9. Direction is RIGHT, so
            // with isNeedChecked cells 5..7 are checked and cells 8 and 9, which fell out of the
            // range, are unchecked.
            int min = (mStartPosition < lastPosition) ?
                    Math.min(mStartPosition, mCurrentPosition)
                    : Math.min(lastPosition, mCurrentPosition);
            int max = (mStartPosition > lastPosition) ?
                    Math.max(mStartPosition, mCurrentPosition)
                    : Math.max(lastPosition, mCurrentPosition);

            stringBuilder.append(", mDirection : ").append(mDirection)
                    .append(", min : ").append(min).append(", max : ").append(max);
            for (int i = min; i <= max; i++) {
                // RIGHT checks indexes from start up to current, and LEFT checks indexes from
                // current up to start; every other index in min..max gets false. Any index gets
                // false when isNeedChecked is off.
                if (mDirection == DIRECTION_RIGHT) {
                    mPresenter.dragFolderSelectState(i,
                            mRecyclerView.isNeedChecked() && i >= mStartPosition && i <= mCurrentPosition,
                            folderSpan);
                } else if (mDirection == DIRECTION_LEFT) {
                    mPresenter.dragFolderSelectState(i,
                            mRecyclerView.isNeedChecked() && i <= mStartPosition && i >= mCurrentPosition,
                            folderSpan);
                } else {
                    // CENTER: only the start cell stays checked.
                    mPresenter.dragFolderSelectState(i,
                            mRecyclerView.isNeedChecked() && i == mStartPosition,
                            folderSpan);
                }
            }

            MainLogger.d(TAG, stringBuilder.toString());
        }

        @Override
        public boolean onTouchEvent(float xDiff, float yDiff) {
            // With no folder children, the touch is not consumed.
            if (mFolderCount <= 0) {
                return false;
            }

            // When no child is directly under the point, the nearest child is tried; if there is
            // none either, the event is not consumed.
            View view = mRecyclerView.findChildViewUnder(xDiff, yDiff);
            boolean isNearFolder = false;
            if (view == null) {
                view = mRecyclerView.seslFindNearChildViewUnder(xDiff, yDiff);
                if (view == null) {
                    return false;
                }
                isNearFolder = true;
            }

            int holderPosition;
            mLastX = xDiff;
            // On a near hit the row comes from the previous flat index. Example: current 10, span
            // 4 gives row 2, so the drag stays on the last row it touched.
            if (isNearFolder) {
                final int folderSpan = mStateInfo.getSubFoldersSpan();
                holderPosition = mCurrentPosition / folderSpan;
            } else {
                holderPosition = mRecyclerView.getChildAdapterPosition(view);
            }

            setFolderSelectState(holderPosition, mLastPosition);

            CommonHolder holder = (CommonHolder) mRecyclerView.findViewHolderForLayoutPosition(holderPosition);

            // The event is consumed only when the row under the touch is a visible folder holder;
            // the selected count is refreshed in that case.
            if (holder != null && holder.getHolderType() <= 16) {
                mViewParams.getNotesView().updateSelectedNoteCount();
                return true;
            }

            return false;
        }

        @Override
        public void onLongPressMultiSelectionEnded(int startPosition, int endPosition) {
            super.onLongPressMultiSelectionEnded(startPosition, endPosition);

            MainLogger.d(TAG, "onLongPressMultiSelectionEnded");
            // Clears the range anchors and cached width so the next long press starts fresh;
            // mDirection is reset in onLongPressMultiSelectionStarted.
            mStartPosition = EMPTY_DATA;
            mLastPosition = EMPTY_DATA;
            mRecyclerViewWidth = -1;
            mViewParams.getAbsFragment().getActivity().invalidateOptionsMenu();
            mViewParams.getNotesView().getMode().showBottomNavigation(true);

            // Clears the recycler's long-press flag and the drag-and-drop UUID.
            RecyclerViewHelper.this.endLongPressed();

            // In view mode 1, the last checked note's offset is captured first. The method then
            // returns unless auto-scroll was enabled, in which case the flag is reset and
            // checkAutoScroll runs. In other modes, checkAutoScroll always runs.
            if (ContentUtils.getViewMode() == 1) {
                setLastCheckedItemViewBottom();

                if (!mIsAutoScrollEnabled) {
                    return;
                }

                RecyclerViewHelper.this.setAutoScrollEnabled(false);
            }

            RecyclerViewHelper.this.checkAutoScroll();
        }
    };

    /**
     * Forwards scroll state changes and the vertical delta to the notes view.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            mViewParams.getNotesView().onScrollStateChanged(newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mViewParams.getNotesView().onScrolled(dy);
        }
    };

    private final RecyclerView.SeslOnGoToTopClickListener mGoToTopClickListener = new RecyclerView.SeslOnGoToTopClickListener() {
        @Override
        public boolean onGoToTopClick(RecyclerView recyclerView) {
            // In the screen-off memo folder with recognition supported, it jumps to the top
            // without animation and dismisses the floating expand/collapse button. It also jumps
            // without animation when accessibility animations are disabled. In every other case it
            // returns false, so the click is not reported as handled.
            if (FolderConstants.ScreenOffMemo.UUID.equals(mStateInfo.getFolderUuid())
                    && SOMRecognizeUtil.isFeatureSupported("onGoToTopClick")) {
                // Scroll without animation.
                mRecyclerView.scrollToPosition(0, true);
                mPresenter.dismissSOMCardFloatingExpandCollapseBtn();
                return true;
            } else if (SettingsCompat.getInstance().isAccessibilityAnimationDisabled(recyclerView.getContext())) {
                // Scroll without animation.
                mRecyclerView.scrollToPosition(0, true);
                return true;
            }
            return false;
        }
    };

    /**
     * Listeners are not attached here; registerListener must be called after construction.
     */
    public RecyclerViewHelper(ViewParams viewParams, NotesModel model, DocumentMap documentMap, StateInfo stateInfo, IPresenter presenter) {
        mViewParams = viewParams;
        mNotesModel = model;
        mDocumentMap = documentMap;
        mStateInfo = stateInfo;
        mRecyclerView = mViewParams.getNotesRecyclerView();
        mPresenter = presenter;
    }

    /**
     * Callbacks into the presenter for work that depends on adapter state.
     */
    public interface IPresenter {
        void updateContentDescription(CommonHolderInfo holderInfo, boolean speakerOn);
        void dragFolderSelectState(int currentPosition, boolean selectState, int span);
        void dragNoteSelectState(int currentPosition, boolean selectState);
        void dismissSOMCardFloatingExpandCollapseBtn();
        int getTipCardHolderCount();
        boolean isSOMRecognizedCardHolder(int holderPosition);
    }

    private boolean isSOMRecognizedCard(int position) {
        return mPresenter.isSOMRecognizedCardHolder(position);
    }

    /**
     * Treats tip cards as the first getTipCardHolderCount positions. Example: count 2 makes
     * positions 0 and 1 tip cards; count 0 makes none.
     */
    private boolean isTipCard(int position) {
        int tipHolderCount = mPresenter.getTipCardHolderCount();
        if (tipHolderCount > 0) {
            return tipHolderCount > position;
        }
        return false;
    }

    /**
     * Casts the holder to the class that matches its type and returns that holder's info. The uuid
     * is used only for folder holders, which hold several folders. A null holder or an unmatched
     * type returns null.
     */
    public CommonHolderInfo findCommonHolderInfo(CommonHolder holder, String uuid) {
        if (holder == null) {
            return null;
        }

        int type = holder.getHolderType();
        CommonHolderInfo holderInfo = null;
        if (type == 32) {
            holderInfo =  ((NotesHolder) holder).getNotesHolderInfo();
        } else if (type == 64) {
            holderInfo = ((SubHeaderHolder) holder).getSubHeaderHolderInfo();
        } else if (type == 512) {
            holderInfo = ((TipCardHolder) holder).getTipCardHolderInfo();
        } else if (type <= 16) {
            holderInfo = ((SubFolderHolder) holder).getSubFolderHolderInfo(uuid);
        } else if (type == 128) {
            holderInfo = ((SortBarHolder) holder).getSortBarHolderInfo();
        }

        return holderInfo;
    }

    /**
     * Sets the folder column count from the screen width in dp against three resource thresholds:
     * narrow gives 4, normal gives 5 on a tablet layout and 7 otherwise, wide gives 7, and
     * anything wider gives 8. An unavailable activity leaves the previous span in StateInfo.
     */
    private void setSubFoldersSpan() {
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        Resources resources = activity.getResources();
        int folderSpan;
        int width = resources.getConfiguration().screenWidthDp;
        boolean isTabletDevice = ResourceUtils.isTabletLayout(activity);
        if (width <= resources.getInteger(R.integer.width_reference_narrow)) {
            folderSpan = 4;
        } else if (width <= resources.getInteger(R.integer.width_reference_normal)) {
            folderSpan = (isTabletDevice) ? 5 : 7;
        } else if (width <= resources.getInteger(R.integer.width_reference_wide)) {
            folderSpan = 7;
        } else {
            folderSpan = 8;
        }
        mStateInfo.setSubFoldersSpan(folderSpan);

        SepVersionLogger.appendAndLog(new StringBuilder("setSubFoldersSpan# width : ")
                .append(width).append(", folderSpan : "), folderSpan, TAG);
    }

    /**
     * Both overloads return the holder at the display index for the id, or null when that row is
     * not laid out.
     */
    public CommonHolder findCommonHolder(long itemId) {
        return (CommonHolder) mRecyclerView.findViewHolderForLayoutPosition(
                mDocumentMap.indexOfDisplayData(itemId));
    }

    public CommonHolder findCommonHolder(String itemId) {
        return (CommonHolder) mRecyclerView.findViewHolderForLayoutPosition(
                mDocumentMap.indexOfDisplayData(itemId));
    }

    /**
     * Mode 2 uses the larger-cell column counts: narrow 2 or 3, normal 3/4 on a tablet layout or
     * 4/5 otherwise, wide 5 or 7, wider 6 or 7. An unavailable activity falls back to the narrow
     * values.
     */
    private int getGridViewModeSpan(int mode) {
        final boolean isGridLarge = (mode == 2);
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        final boolean isActivityNotAvailable = CommonUtil.isNotAvailableActivity(activity);
        if (!isActivityNotAvailable) {
            Resources resources = activity.getResources();
            final int width = resources.getConfiguration().screenWidthDp;
            final boolean isTabletDevice = ResourceUtils.isTabletLayout(activity);

            MainLogger.i(TAG, "getGridViewModeSpan# width " + width + ", isGridLarge : " + isGridLarge);


            if (width <= resources.getInteger(R.integer.width_reference_narrow)) {
                return (isGridLarge) ? 2 : 3;
            } else if (width <= resources.getInteger(R.integer.width_reference_normal)) {
                if (isGridLarge) {
                    return (isTabletDevice) ? 3 : 4;
                }
                return (isTabletDevice) ? 4 : 5;
            } else if (width <= resources.getInteger(R.integer.width_reference_wide)) {
                return (isGridLarge) ? 5 : 7;
            } else {
                return (isGridLarge) ? 6 : 7;
            }
        } else {
            return (isGridLarge) ? 2 : 3;
        }
    }

    /**
     * Mode 1 takes its span from a resource, modes 2, 4 and 5 use the grid table, and any other
     * mode keeps 1.
     */
    private void setNotesSpan(int recentMode) {
        int notesSpan = 1;
        switch (recentMode) {
            case 1:
                notesSpan = mViewParams.getContext().getResources().
                        getInteger(R.integer.noteslist_listview_span_count);
                break;
            case 2:
            case 4:
            case 5:
                notesSpan = getGridViewModeSpan(recentMode);
                break;
            default:
                break;
        }
        mStateInfo.setNotesSpan(notesSpan);

        MainLogger.i(TAG, "setNotesSpan# notesSpan : " + notesSpan);
    }
    /**
     * Spans are computed first because the new managers are built from StateInfo's notes span.
     * Modes 3 and 6 get a linear manager, and other modes pass a null manager. Bottom padding then
     * depends on whether creating a new note is enabled.
     */
    public void setLayoutManager(final int recentMode) {
        SepVersionLogger.logWithValue("setLayoutManager : ", recentMode, TAG);
        setNotesSpan(recentMode);
        setSubFoldersSpan();
        RecyclerView.LayoutManager lm = null;
        switch (recentMode) {
            case 1:
                lm = new StaggeredGridLayoutManager( mStateInfo.getNotesSpan(),
                        StaggeredGridLayoutManager.VERTICAL);
                break;
            case 2:
            case 4:
            case 5:
                lm = new GridLayoutManager(mRecyclerView.getContext(), mStateInfo.getNotesSpan());
                break;
            case 3:
            case 6:
                lm = new LinearLayoutManager(mRecyclerView.getContext());
                break;
            default :
                break;
        }

        setLayoutManager(recentMode, mStateInfo.getNotesSpan(), lm);

        ViewModeUtils.updateRecyclerViewPaddingBottom(
                mViewParams.getAbsFragment().getActivity(),
                mRecyclerView,
                FeatureUtils.isCreateNewNoteEnabled(mViewParams.getModeIndex(), mStateInfo.getFolderUuid()));
    }

    /**
     * Applies lm with a layout mode code: 2 for mode 1, 4 for grid modes, 1 otherwise. In modes 2,
     * 4 and 5, lm must be a GridLayoutManager because it is cast.
     */
    public void setLayoutManager(final int recentMode, final int notesSpan,
                            final RecyclerView.LayoutManager lm) {
        int layoutMode = 1;

        switch (recentMode) {
            case 1:
                mRecyclerView.setHasFixedSize( (notesSpan <= 1) ? true : false );
                layoutMode = 2;
                break;
            case 2:
            case 4:
            case 5:
                final GridLayoutManager glm = (GridLayoutManager) lm;
                glm.setSpanCount(notesSpan);
                // View type 32 takes one cell; any other type, a negative position or a missing
                // adapter fills the whole row. Example: with span 4, four notes share a row while
                // other rows span its full width.
                glm.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position < 0) {
                            return notesSpan;
                        }
                        final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                        if (adapter != null) {
                            if (adapter.getItemViewType(position) == 32) {
                                return 1;
                            } else {
                                return notesSpan;
                            }
                        }
                        return notesSpan;
                    }
                });
                mRecyclerView.setHasFixedSize(true);
                layoutMode = 4;
                break;
            case 3:
            case 6:
                mRecyclerView.setHasFixedSize( (notesSpan <= 1) ? true : false );
                break;
            default :
                break;
        }
        mRecyclerView.setLayoutManager(lm, layoutMode);

        MainLogger.i(TAG, "setLayoutManager# layoutMode : " + layoutMode + ", notesSpan : " + notesSpan);
    }

    /**
     * If the app bar is not collapsed, it is collapsed with animation and no list scroll happens
     * on this call; the list scrolls by offset only when the bar is already collapsed.
     */
    private void runAutoScrollOnLayout(AppBarLayout appBarLayout, int offset) {
        if (!appBarLayout.seslIsCollapsed()) {
            appBarLayout.setExpanded(false, true);
        } else {
            mRecyclerView.smoothScrollBy(0, offset, InterpolatorUtil.getSineInOut90());
        }
    }

    /**
     * Posts the scroll 400 ms later on the main handler; nothing is posted when the activity has
     * no app bar view.
     */
    private void autoScroll(int offset) {
        final AppBarLayout appBarLayout = mViewParams.getAbsFragment().getActivity().findViewById(R.id.appbar_layout);
        if (appBarLayout == null) {
            return;
        }

        mHandler.postDelayed(() -> runAutoScrollOnLayout(appBarLayout, offset), 400);
    }

    public boolean isLongPressMoved() {
        return mLongPressRangeSelectionListener.isTouchMoved();
    }

    /**
     * Uses the last UUID in getCheckedNotesUUID as the last checked note and records how far its
     * bottom lies below the bottom navigation top, plus the checkbox height adjustment. This is
     * recorded only while its holder is laid out.
     */
    private void setLastCheckedItemViewBottom() {
        final int checkedNotesCount = mNotesModel.getCheckedNotesCount();
        if (checkedNotesCount <= 0) {
            return;
        }
        String lastCheckedItem = mNotesModel.getCheckedNotesUUID().get(checkedNotesCount - 1);
        int position = mDocumentMap.indexOfDisplayData(lastCheckedItem);
        CommonHolder lastCheckedItemHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (lastCheckedItemHolder != null) {
            mLastCheckedItemView = new Pair<>(lastCheckedItem, getItemViewBottom(lastCheckedItemHolder) - getBottomNavigationViewTop() + getUpdateCheckboxHeight());
        }
    }

    /**
     * Window y of the item's bottom edge: top y from getLocationInWindow plus the view height.
     */
    private int getItemViewBottom(CommonHolder commonHolder) {
        int[] pos = new int[2];
        commonHolder.itemView.getLocationInWindow(pos);
        return pos[1] + commonHolder.itemView.getHeight();
    }

    /**
     * Adds up, over visible note rows, how much each item view (the checkbox's grandparent) is
     * shorter than the checkbox width dimension. Example: checkbox 60 px, items of 40 and 70 px
     * give 20.
     */
    private int getUpdateCheckboxHeight() {
        int checkboxSize = mRecyclerView.getResources().getDimensionPixelSize(R.dimen.item_checkbox_width);
        int adjustHeight = 0;

        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View itemView = mRecyclerView.getChildAt(i);
            if (itemView != null) {
                CommonHolder commonHolder = (CommonHolder) mRecyclerView.getChildViewHolder(itemView);
                if (commonHolder != null && commonHolder.getHolderType() == 32) {
                    CommonHolderInfo holderInfo = ((NotesHolder) commonHolder).getNotesHolderInfo();
                    // The checkbox's grandparent is the list item view
                    if (holderInfo != null) {
                        View notesListItem = (View) holderInfo.getCheckBox().getParent().getParent();
                        if (notesListItem != null && notesListItem.getHeight() < checkboxSize) {
                            adjustHeight += (checkboxSize - notesListItem.getHeight());
                        }
                    }
                }
            }
        }
        return adjustHeight;
    }

    /**
     * If the last checked note is visible, it scrolls by its bottom minus the navigation top, but
     * only when that is positive. If it is not visible, view mode 1 reuses the stored offset when
     * the UUID matches and then clears it.
     */
    public void checkAutoScroll() {
        final int checkedNotesCount = mNotesModel.getCheckedNotesCount();
        if (checkedNotesCount <= 0) {
            return;
        }
        String lastCheckedItem = mNotesModel.getCheckedNotesUUID().get(checkedNotesCount - 1);
        int position = mDocumentMap.indexOfDisplayData(lastCheckedItem);

        CommonHolder commonHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (commonHolder == null) {
            if (ContentUtils.getViewMode() == 1) {
                if (mLastCheckedItemView != null && lastCheckedItem.equals(mLastCheckedItemView.first)) {
                    autoScroll(mLastCheckedItemView.second);
                    mLastCheckedItemView = null;
                }
            }
            return;
        }

        int autoScrollHeight = getItemViewBottom(commonHolder) - getBottomNavigationViewTop();
        if (autoScrollHeight > 0) {
            autoScroll(autoScrollHeight);
        }
    }

    /**
     * Estimates the navigation top as the fragment's visible rect top plus its visible height
     * minus the navigation height dimension. Example: top 100, height 2000, dimension 200 give
     * 1900. Returns 0 when the fragment has no view.
     */
    private int getBottomNavigationViewTop() {
        View fragmentView = mViewParams.getAbsFragment().getView();
        if (fragmentView == null) {
            return 0;
        }
        Rect rect = new Rect();
        fragmentView.getGlobalVisibleRect(rect);
        int bottomNaviVisibleHeight = rect.height();
        int bottomNaviInvisibleHeight = mRecyclerView.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_with_icon_view_height);
        return rect.top + (bottomNaviVisibleHeight - bottomNaviInvisibleHeight);
    }

   /**
    * Attaches the pen, long-press, scroll and go-to-top listeners; addOnScrollListener adds one
    * more scroll listener on each call.
    */
   public void registerListener() {
        mRecyclerView.setOnPenMultiSelectionListener(mOnPenMultiSelectionListener);
        mRecyclerView.setOnLongPressMultiSelectionListener(mLongPressRangeSelectionListener);
       mRecyclerView.addOnScrollListener(mOnScrollListener);
       mRecyclerView.seslSetOnGoToTopClickListener(mGoToTopClickListener);
    }

    /**
     * Drops this helper's references to the two selection listeners; nothing is removed from the
     * recycler view here.
     */
    public void unregisterListener() {
        mOnPenMultiSelectionListener = null;
        mLongPressRangeSelectionListener = null;
    }

    public void setAutoScrollEnabled(boolean autoScroll) {
        mIsAutoScrollEnabled = autoScroll;
    }

    /**
     * Ends the long press started in onLongPressMultiSelectionStarted and clears the drag-and-drop
     * UUID in the model.
     */
    public void endLongPressed() {
        MainLogger.d(TAG, "endLongPressed");
        mRecyclerView.setLongPressed(false);
        mNotesModel.setDragAndDropUuid(null);
    }

    /**
     * Ignores a null info, a checkbox with no tag, the screen-off memo folder, and folders in
     * pick-edit modes. Notes are toggled through their DocumentMap entry and folders by UUID. The
     * checkbox is then set from the model's resulting state rather than flipped, so view and model
     * stay in step.
     */
    private void toggleSelectedState(CommonHolderInfo holderInfo) {
        if (holderInfo == null || holderInfo.getCheckBox().getTag() == null) {
            return;
        }

        if (FolderConstants.ScreenOffMemo.UUID.equals(holderInfo.getUuid())) {
            return;
        }

        if ((holderInfo.getHolderType() <= 16) && FeatureUtils.isPickEditMode(mViewParams.getModeIndex())) {
            return;
        }

        if (holderInfo.getHolderType() == 32) {
            MainListEntry data = mDocumentMap.getNoteData(holderInfo.getUuid());
            if (data != null) {
                mNotesModel.toggleCheckedNote(data);
            }
        } else {
            mNotesModel.toggleCheckedFolder(holderInfo.getUuid());
        }

        boolean curChecked = mNotesModel.isUuidInCheckedData(holderInfo.getUuid());
        holderInfo.getCheckBox().setChecked(curChecked);
        mPresenter.updateContentDescription(holderInfo, true);
    }

    /**
     * Works only when the sub-header row is laid out. Its checkbox is set from isSubHeaderChecked
     * over that sub-header's note map, and index -16 selects the map with true.
     */
    private void updateSubHeaderCheckBox(long subHeaderIndex) {
        int subheaderPosition = mDocumentMap.indexOfDisplayData(subHeaderIndex);
        CommonHolder subheaderHolder = (CommonHolder) mRecyclerView.findViewHolderForLayoutPosition(subheaderPosition);
        CommonHolderInfo info = findCommonHolderInfo(subheaderHolder, null);
        if (info == null) {
            return;
        }
        Map<String, MainListEntry> list = mDocumentMap.getSubHeaderUuidList(subHeaderIndex == -16L);
        boolean isChecked = mNotesModel.isSubHeaderChecked(list);
        info.getCheckBox().setChecked(isChecked);
    }

    /**
     * Removes all views and detaches the manager, rebuilds the layout for the current view mode,
     * reinitializes the common display list when sub folders exist, then sets the same adapter
     * again so every row is rebound.
     */
    public void updateRecyclerViewLayoutMode() {
        if (mRecyclerView == null || mViewParams.getAbsFragment() == null) {
            return;
        }
        mRecyclerView.removeAllViews();
        mRecyclerView.setLayoutManager(null);

        setLayoutManager(ContentUtils.getViewMode());

        if (FeatureUtils.isSubFolderExist(mViewParams.getModeIndex(), mStateInfo.getFolderUuid())) {
            mDocumentMap.initCommonDisplayList();
        }
        mRecyclerView.setAdapter(mRecyclerView.getAdapter());
    }

    /**
     * Recomputes spans on the existing manager: staggered layouts only get a new span count, and
     * other layouts are reconfigured in place. On foldable models, a display type that differs
     * from the last one counts as folded. notifyDataSetChanged runs only when folded or when
     * initCommonDisplayList returns true.
     */
    public void changeNoteView() {
        int viewMode = ContentUtils.getViewMode();

        MainLogger.i(TAG, "changeNoteView# viewMode: " + viewMode);

        boolean isFolded = false;
        if (ModelFeature.getFeature().isFoldableModel()) {
            boolean isSameDisplay = mNotesModel.getLastDisplay() == DisplayDeviceTypeCompat
                    .getInstance()
                    .getDisplayDeviceType(mRecyclerView.getContext());
            if (!isSameDisplay) {
                isFolded = true;
            }
        }

        setNotesSpan(viewMode);
        if (NotesUtils.isStaggeredGridLayout(mRecyclerView.getLayoutMode())) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            lm.setSpanCount(mStateInfo.getNotesSpan());
        } else {
            setLayoutManager(viewMode, mStateInfo.getNotesSpan(), mRecyclerView.getLayoutManager());
        }
        setSubFoldersSpan();

        // init commonDisplayList
        if (FeatureUtils.isSubFolderExist(mViewParams.getModeIndex(), mStateInfo.getFolderUuid())) {
            isFolded = (mDocumentMap.initCommonDisplayList() || isFolded);
        }

        if (isFolded) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Records the offset like setLastCheckedItemViewBottom, but for the given UUID and only when
     * its visible holder has type 32.
     */
    public void setLastCheckedItemView(String lastCheckedItem) {
        int lastCheckedItemPosition = mDocumentMap.indexOfDisplayData(lastCheckedItem);
        CommonHolder lastCheckedItemHolder = (CommonHolder) mRecyclerView.findViewHolderForAdapterPosition(lastCheckedItemPosition);
        if (lastCheckedItemHolder != null && lastCheckedItemHolder.getHolderType() == 32) {
            mLastCheckedItemView = new Pair<>(lastCheckedItem, getItemViewBottom(lastCheckedItemHolder) - getBottomNavigationViewTop() + getUpdateCheckboxHeight());
        }
    }
}
