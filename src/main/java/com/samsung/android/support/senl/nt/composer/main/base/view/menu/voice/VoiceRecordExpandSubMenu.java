/*
 * Runs the expanded voice-recording menu. It reuses the parent control menu's seek bar and time
 * views, and binds the recording list to a RecyclerView that lives inside the popup content of a
 * VoiceRecordExpandOptionMenu. Drag and long-press multi-selection gestures toggle check boxes on
 * bound view holders, and starting a drag switches the presenter into the EDIT view state. Adapter
 * notifications go through notifyAdapter, which holds them back while the list is animating.
 * Background changes re-tint the seek bar, recolor the adapter and rebuild the divider decoration.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation.VoiceRecordItemAnimator;

import java.util.List;

/**
 * Holds the list view, its adapter and the option menu for the life of the menu; mStartSelect
 * carries the drag start position from onMultiSelectStart to onMultiSelectStop.
 */
class VoiceRecordExpandSubMenu extends VoiceRecordControlMenu {
    private static final String TAG = Logger.createTag("VoiceRecordExpandSubMenu");
    private RecyclerView mPlayListView;
    private TextView mPlayTimeView;
    /**
     * Layout position where a drag selection began, or the child count when that touch point had
     * no position; read when the drag stops.
     */
    private int mStartSelect;
    private VoiceRecordMenuAdapter mVoiceRecordMenuAdapter;
    private VoiceRecordExpandOptionMenu mOptionMenu;
    /**
     * Read once at construction; when true, setPlayTimeView leaves the first-play time view
     * untouched.
     */
    private boolean mIsTablet;

    public VoiceRecordExpandSubMenu(Activity activity, VoiceRecordMenuPresenter voiceRecordMenuPresenter, View parentView) {
        // The control views are looked up inside the voice_menu_expand_simple child of parentView,
        // not in parentView itself.
        super(activity, voiceRecordMenuPresenter, parentView.findViewById(R.id.voice_menu_expand_simple));
        mIsTablet = voiceRecordMenuPresenter.isTabletLayout();
        // The option menu must exist before initListView runs, because the list RecyclerView is
        // found in the option menu's popup content view.
        mOptionMenu = new VoiceRecordExpandOptionMenu(activity, voiceRecordMenuPresenter, parentView);
        initListView();
    }

    /**
     * Called at init and on every background update; it removes decorations it finds before adding
     * one VoiceRecordItemDecoration built from the theme's divider color, the divider height and
     * the list margin.
     */
    private void addItemDecoration(boolean isDarkTheme) {
        int decocationCount = mPlayListView.getItemDecorationCount();
        for (int index = 0; index < decocationCount; index++) {
            mPlayListView.removeItemDecorationAt(index);
        }

        int color = ContextCompat.getColor(mActivity, isDarkTheme ? R.color.composer_voice_menu_dark_item_divider : R.color.composer_voice_menu_item_divider);
        int divideLineHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.voice_recording_divider_height);
        // getDimension is truncated by the cast rather than rounded, so a 12.6 px margin becomes
        // 12.
        int margin = (int) mActivity.getResources().getDimension(R.dimen.voice_recording_list_margin);
        mPlayListView.addItemDecoration(new VoiceRecordItemDecoration(color, divideLineHeight, margin));
    }

    private PopupWindow getPopup() {
        return mOptionMenu.getPopup();
    }

    private void initListView() {
        mPlayTimeView = mVoiceMenu.findViewById(R.id.voice_record_first_play_time);
        mPlayListView = getPopup().getContentView().findViewById(R.id.voice_record_list);
        // The wrapper layout manager logs and drops IndexOutOfBoundsException during layout
        // instead of letting it propagate.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWrapper(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mPlayListView.setLayoutManager(linearLayoutManager);

        // The adapter's long-press callback starts the list's long-press multi-selection, whose
        // picked rows then reach the listener registered in
        // setPlayListViewOnMultiSelectedListener.
        mVoiceRecordMenuAdapter = new VoiceRecordMenuAdapter(
                mActivity,
                mPresenter,
                new VoiceRecordMenuAdapter.LongPressListener() {
                    @Override
                    public void startLongPress() {
                        mPlayListView.seslStartLongPressMultiSelection();
                    }
                });

        mPlayListView.setAdapter(mVoiceRecordMenuAdapter);
        mPlayListView.setItemAnimator(new VoiceRecordItemAnimator());
        setPlayListViewOnMultiSelectedListener();
        // The dark-theme flag is read once here; updateBackground later reapplies both the
        // decoration and the adapter colors.
        boolean isDarkTheme = mPresenter.isBackgroundDarkTheme();
        addItemDecoration(isDarkTheme);
        mVoiceRecordMenuAdapter.updateColorTheme(mActivity, isDarkTheme);
    }

    public static class LinearLayoutManagerWrapper extends LinearLayoutManager {
        public LinearLayoutManagerWrapper(Context context) {
            super(context);
        }

        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Any IndexOutOfBoundsException from the superclass layout pass is logged and swallowed,
         * so that pass may end with children only partly laid out.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException exception) {
                LoggerBase.e(TAG, "LinearLayoutManagerWrapper#onLayoutChildren# " + exception.getMessage());
            }
        }
    }

    /**
     * Registers two listeners: a drag listener that toggles a whole range of rows, and a
     * long-press listener that toggles each row reported as selected.
     */
    private void setPlayListViewOnMultiSelectedListener() {
        mPlayListView.seslSetOnMultiSelectedListener(new RecyclerView.SeslOnMultiSelectedListener() {
            @Override
            public void onMultiSelectStart(int x, int y) {
                // A drag that starts outside every child returns early, leaving mStartSelect at
                // its previous value.
                View view = mPlayListView.findChildViewUnder(x, y);
                if (view == null) {
                    return;
                }

                // Starting a drag selection puts the presenter into edit mode if it is not already
                // there.
                if (!mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
                    mPresenter.onEditClick();
                }
                mStartSelect = mPlayListView.getChildLayoutPosition(view);

                // With no layout position the start falls back to the child count; for example,
                // with 5 visible children it becomes 5, and the range loop later skips indices at
                // or beyond the item count.
                if (mStartSelect == RecyclerView.NO_POSITION) {
                    mStartSelect = mPlayListView.getChildCount();
                }
            }

            @Override
            public void onMultiSelectStop(int x, int y) {
                View view = mPlayListView.findChildViewUnder(x, y);
                if (view == null) {
                    return;
                }
                // The end position gets the same fallback, except that a touch above the list's
                // top maps to 0 so the range reaches the first row.
                int endSelect = mPlayListView.getChildLayoutPosition(view);
                if (endSelect == RecyclerView.NO_POSITION) {
                    if (mPlayListView.getTop() > y) {
                        endSelect = 0;
                    } else {
                        endSelect = mPlayListView.getChildCount();
                    }
                }
                // The range is ordered, so dragging upward works too; a start of 3 and an end of 1
                // toggle rows 1, 2 and 3.
                int from = Math.min(mStartSelect, endSelect);
                int to = Math.max(mStartSelect, endSelect);

                // Indices at or past getItemCount are skipped, and toggleCheckBox also skips rows
                // with no bound view holder.
                for (int index = from; index <= to; index++) {
                    if (index < mVoiceRecordMenuAdapter.getItemCount()) {
                        toggleCheckBox(index);
                    }
                }
            }

            @Override
            public void onMultiSelected(RecyclerView recyclerView, View view, int i, long l) {
            }
        });

        mPlayListView.seslSetLongPressMultiSelectionListener(new RecyclerView.SeslLongPressMultiSelectionListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View view, int i, long l) {
                // The position passed in by the library is toggled directly, with no range logic.
                toggleCheckBox(i);
            }

            @Override
            public void onLongPressMultiSelectionStarted(int x, int y) {
            }

            @Override
            public void onLongPressMultiSelectionEnded(int x, int y) {
            }
        });
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows without a bound holder, and those
     * rows are skipped; the checked state is changed through the holder itself.
     */
    private void toggleCheckBox(int index) {
        VoiceRecordMenuAdapter.VoiceMenuViewHolder holder = (VoiceRecordMenuAdapter.VoiceMenuViewHolder) mPlayListView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.toggleCheckBox();
        }
    }

    public void changeMode(boolean isEditMode) {
        mOptionMenu.changeMode(isEditMode);
    }

    /**
     * Walks every index up to the presenter's list size but changes only holders that are bound
     * right now.
     */
    public void disableSTTStateInCoedit() {
        for (int index = 0; index < mPresenter.getDataVoiceListSize(); index++) {
            VoiceRecordMenuAdapter.VoiceMenuViewHolder holder = (VoiceRecordMenuAdapter.VoiceMenuViewHolder) mPlayListView.findViewHolderForAdapterPosition(index);
            if (holder != null) {
                holder.disableSTTStateButtonInCoedit();
            }
        }
    }

    /**
     * Acts only on the row at position 0, and only when that row has a bound holder.
     */
    public void hideBadge() {
        VoiceRecordMenuAdapter.VoiceMenuViewHolder holder = (VoiceRecordMenuAdapter.VoiceMenuViewHolder) mPlayListView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            holder.hideBadgeStt();
        }
    }

    public void hideEditTrashView() {
        mOptionMenu.hideEditView();
    }

    public void hideRecordingListView() {
        // Detaching the adapter leaves the list without items while hidden; showRecordingListView
        // attaches it again.
        mPlayListView.setAdapter(null);
        mOptionMenu.setListContainerVisibility(false);
        mOptionMenu.hidePopup();
    }

    public void initRecordingList() {
        mOptionMenu.initRecordingList();
    }

    @Override
    public void insertSALog() {
        NotesSamsungAnalytics.insertLog("506", "3586");
    }

    public void invalidateSeekBar() {
        mSeekBar.invalidate();
    }

    @Override
    public void moveBackwardSALog() {
        // Edit mode logs the edit-screen pair; otherwise both the screen and event ids are
        // replaced by the non-edit pair.
        String screenId = "506";
        String eventId = "3598";
        if (!mPresenter.isEditMode()) {
            screenId = "303";
            eventId = "3318";
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId);
    }

    @Override
    public void moveForwardSALog() {
        // Same choice of ids as moveBackwardSALog, with the forward event ids.
        String screenId = "506";
        String eventId = "3597";
        if (!mPresenter.isEditMode()) {
            screenId = "303";
            eventId = "3317";
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId);
    }

    /**
     * If the list or adapter is null, nothing runs. While the list is animating, this re-posts
     * itself to the view's queue and checks again on each pass, so the runnable runs only once
     * animation has stopped.
     */
    public void notifyAdapter(Runnable runnable) {
        if (mPlayListView != null && mVoiceRecordMenuAdapter != null) {
            if (mPlayListView.isAnimating()) {
                mPlayListView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdapter(runnable);
                    }
                });
            } else {
                runnable.run();
            }
        }
    }

    public void notifyDataSetChanged() {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mVoiceRecordMenuAdapter.notifyDataSetChanged();
                LoggerBase.d(TAG, "notifyDataSetChanged ");
            }
        });
    }

    /**
     * The position is captured when the call is made but applied whenever the deferred runnable
     * finally runs, so it is read against the adapter's contents at that time.
     */
    public void notifyItemChanged(final int position) {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mVoiceRecordMenuAdapter.notifyItemChanged(position);
                ComposerLogger.logMessage(new StringBuilder("notifyItemChanged "), position, TAG);
            }
        });
    }

    public void notifyItemInserted(final int position) {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mVoiceRecordMenuAdapter.notifyItemInserted(position);
                ComposerLogger.logMessage(new StringBuilder("notifyItemInserted "), position, TAG);
            }
        });
    }

    public void notifyItemRemoved(final int position) {
        notifyAdapter(new Runnable() {
            @Override
            public void run() {
                mVoiceRecordMenuAdapter.notifyItemRemoved(position);
                ComposerLogger.logMessage(new StringBuilder("notifyItemRemoved "), position, TAG);
            }
        });
    }

    /**
     * The cast requires mSeekBar to be a VoiceSeekBar; any other type throws ClassCastException.
     */
    public void setPlayPoint(List<Float> pointList) {
        ((VoiceSeekBar) mSeekBar).setPlayPoint(pointList);
    }

    /**
     * Phones update both the first-play time view and mPlayTime; tablets update only mPlayTime.
     */
    @Override
    public void setPlayTimeView(String playTime) {
        if (!mIsTablet) {
            VoiceUtil.updateTimeEms(mPlayTimeView, playTime);
        }
        setRecordPlayTime(playTime);
    }


    public void setRecordPlayTime(String playTime) {
        VoiceUtil.updateTimeEms(mPlayTime, playTime);
    }

    public void setTheme(int themeIndex, boolean isDarkTheme) {
        ((VoiceSeekBar) mSeekBar).setTheme(themeIndex, isDarkTheme);
    }

    public void setVoiceItemSelectMode(boolean selectMode) {
        mVoiceRecordMenuAdapter.setSelectMode(selectMode);
        mOptionMenu.updateSelectAll(selectMode);
    }

    /**
     * Unlike showEditView, this always turns select mode on and sets the EDIT view state after
     * showing the edit view.
     */
    public void showEditTrashView(int listSize) {
        mVoiceRecordMenuAdapter.setSelectMode(true);
        mOptionMenu.showEditView(listSize);
        mPresenter.setViewStateType(VoiceViewState.Type.EDIT);
    }

    /**
     * When the presenter holds exactly one item, every item is checked, so that single recording
     * starts out selected.
     */
    public void showEditView(boolean checkItem, int listSize) {
        setVoiceItemSelectMode(checkItem);
        mOptionMenu.showEditView(listSize);
        if (mPresenter.getItemList().size() == 1) {
            mPresenter.checkAllItem(true);
        }
    }

    public void showRecordingListView() {
        // Reattaches the adapter removed by hideRecordingListView; the popup is shown only if it
        // is not already showing.
        mPlayListView.setAdapter(mVoiceRecordMenuAdapter);
        mOptionMenu.setListContainerVisibility(true);
        if (!mOptionMenu.isShowing()) {
            mOptionMenu.showPopUp();
        }
    }

    public void showRecordingPlayView() {
        // The play time is reset to the string for 0, and the total-time text is left unchanged
        // when the presenter returns an empty string.
        VoiceUtil.updateTimeEms(mPlayTime, VoiceUtil.createTimeString(0));
        mPlayTime.setVisibility(View.VISIBLE);
        String totalTime = mPresenter.getTotalRecordTimeString();
        if (!TextUtils.isEmpty(totalTime)) {
            mTotalTime.setText(totalTime);
        }
    }

    /**
     * alphas must have at least two entries: alphas[1] goes to the parent background and alphas[0]
     * to the seek bar color composite.
     */
    public void updateBackground(int templateBgColor, int attachedTemplateBgColor, int templateTextColor,
                                 boolean isDarkTemplate, int[] alphas) {
        super.updateBackground(templateBgColor, isDarkTemplate, alphas[1]);

        int seekBarColor = ColorUtils.compositeColors(ContextCompat.getColor(mActivity,
                R.color.composer_voice_seek_bar_tick_and_background), alphas[0]);

        // Light templates keep the light composite; dark templates swap in the dark tick color
        // with the same alpha.
        int playSeekBarColor = seekBarColor;
        if (isDarkTemplate) {
            playSeekBarColor = ColorUtils.compositeColors(ContextCompat.getColor(mActivity, R.color.composer_voice_seek_bar_dark_tick_and_background), alphas[0]);
        }
        mSeekBar.setProgressBackgroundTintList(ColorStateList.valueOf(playSeekBarColor));

        mVoiceRecordMenuAdapter.updateColorTheme(mActivity, isDarkTemplate);
        mVoiceRecordMenuAdapter.notifyDataSetChanged();
        // The adapter colors follow isDarkTemplate, but the divider follows the presenter's
        // background theme, so the two may differ.
        addItemDecoration(mPresenter.isBackgroundDarkTheme());

        mOptionMenu.updateBackground(templateBgColor, attachedTemplateBgColor, templateTextColor);
    }

    /**
     * Refreshes only the total-time view from the presenter; an empty string leaves the current
     * text in place.
     */
    public void updatePlayPoint() {
        String totalTime = mPresenter.getTotalRecordTimeString();
        if (!TextUtils.isEmpty(totalTime)) {
            VoiceUtil.updateTimeEms(mTotalTime, totalTime);
        }
    }

    public void updateSelectedItemText(int selectedItemCount) {
        mOptionMenu.updateSelectedItemText(selectedItemCount);
    }

    public void updateView() {
        mOptionMenu.updateView();
    }

    /**
     * Draws a filled divider of mSize pixels just below each visible child, inset by mMargin on
     * both sides.
     */
    public static class VoiceRecordItemDecoration extends RecyclerView.ItemDecoration {
        private final int mColor;
        private final int mSize;
        private final int mMargin;

        public VoiceRecordItemDecoration(int color, int size, int margin) {
            super();
            mColor = color;
            mSize = size;
            mMargin = margin;
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            Paint paint = new Paint();
            paint.setColor(mColor);

            int rectLeft = parent.getLeft();
            int rectRight = parent.getRight();

            // For a child spanning 0 to 200 horizontally with its bottom at 80, a margin of 16 and
            // a size of 2, the rectangle is (16, 80, 184, 82).
            for (int index = 0; index < parent.getChildCount(); index++) {
                View view = parent.getChildAt(index);
                rectLeft = view.getLeft() + mMargin;
                rectRight = view.getRight() - mMargin;
                int top = view.getBottom();
                int bottom = top + mSize;
                canvas.drawRect(rectLeft, top, rectRight, bottom, paint);
            }
        }
    }
}
