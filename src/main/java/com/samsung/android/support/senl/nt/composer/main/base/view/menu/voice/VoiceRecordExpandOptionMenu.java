/*
 * Shows a popup that lists voice recordings under a header row of actions (share, trash, more,
 * edit/share, rename, speech-to-text and select all), and forwards every action to the presenter.
 * The constructor inflates the popup content, finds the header views, wires their clicks and caps
 * the text size, in that order. The presenter then moves the header between a plain list state
 * (initRecordingList, hideEditView) and a selection state (showEditView, updateSelectedItemText).
 * In the selection state, which buttons show depends on the selected count and edit mode.
 * Dismissing the popup for any reason tells the presenter to hide the recording list.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceRecordExpandOptionMenu {

    private static final String TAG = Logger.createTag("VoiceRecordExpandOptionMenu");

    private ImageButton mShareButton;
    private ImageButton mTrashButton;
    private TextView mRecordLisTitleView;
    private ImageButton mItemMoreButton;
    private Button mEditShareButton;
    private ImageButton mSTTConvertButton;
    private ImageButton mRenameButton;
    private CheckBox mSelectAll;
    private View mSelectAllContainer;
    private TextView mSelectAllText;
    private View mPlayListContainer;
    private ImageView mRecordingListDivider;
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private VoiceRecordMenuPresenter mPresenter;

    /**
     * The view lookups in initOptionView must run first, because the listeners and the font cap
     * use the button fields it fills.
     */
    public VoiceRecordExpandOptionMenu(Activity activity, VoiceRecordMenuPresenter presenter, View rootView) {
        mActivity = activity;
        mPresenter = presenter;
        initOptionView(rootView);
        initClickListener();
        setMaxFontSize();
    }

    /**
     * Share, trash, edit/share, rename and speech-to-text pass through isUserSkip, so a quick
     * repeat tap is dropped. The more button and the select-all box are not guarded this way.
     */
    private void initClickListener() {
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must hold: the tap passes the debounce and the presenter does not
                // report the item as deleted.
                if (isUserSkip() && !mPresenter.isDeleted()) {
                    mPresenter.onShareClick();
                }
            }
        });
        mTrashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserSkip()) {
                    mPresenter.showDeleteConfirmDialog(mTrashButton);
                    NotesSamsungAnalytics.insertLog("506", "3589");
                }
            }
        });
        mItemMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the more menu is refused only when the presenter reports the item as
                // deleted.
                if (!mPresenter.isDeleted()) {
                    showOptionMenu();
                }
            }
        });
        mEditShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserSkip()) {
                    mPresenter.onEditClick();
                }
            }
        });
        mRenameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isUserSkip()) {
                    mPresenter.onRenameClick(mRenameButton);
                }
            }
        });
        mSTTConvertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserSkip()) {
                    mPresenter.convertSelectedVoiceList();
                }
            }
        });
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, CompoundButton has already toggled the box,
                // so isChecked gives the new state to apply to all items.
                if (!(v instanceof CheckBox)) {
                    return;
                }
                CheckBox checkBox = (CheckBox) v;
                mPresenter.checkAllItem(checkBox.isChecked());
            }
        });
    }

    private void initOptionView(View rootView) {
        if (mPopupWindow != null) {
            hidePopup();
        }
        // Inflated with no parent and sized to wrap its content.
        mPopupWindow = new PopupWindow(mActivity.getLayoutInflater().inflate(R.layout.comp_voice_record_list, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        // Outside touches dismiss the popup, and being focusable lets it take key input such as
        // back, while no soft keyboard is requested.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mPopupWindow.setOverlapAnchor(true);
        mPopupWindow.setAnimationStyle(R.style.MorePopupEnterExitAnimation);
        // Runs on every dismissal, whether from hidePopup, an outside touch or back, so the
        // presenter's list state stays in step with the window.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPresenter.hideRecordingListView();
            }
        });
        mPlayListContainer = mPopupWindow.getContentView().findViewById(R.id.voice_record_list_container);
        mRecordLisTitleView = mPlayListContainer.findViewById(R.id.voice_record_list_title);
        mRecordingListDivider = mPlayListContainer.findViewById(R.id.voice_item_list_divider);
        // The divider starts hidden, and nothing shown here makes it visible again;
        // updateBackground only recolours it.
        mRecordingListDivider.setVisibility(View.GONE);
        mShareButton = mPlayListContainer.findViewById(R.id.voice_record_share);
        mTrashButton = mPlayListContainer.findViewById(R.id.voice_record_trash);
        mItemMoreButton = mPlayListContainer.findViewById(R.id.voice_record_more);
        mEditShareButton = mPlayListContainer.findViewById(R.id.voice_record_edit_share);
        mSTTConvertButton = mPlayListContainer.findViewById(R.id.voice_record_stt_convert);
        mRenameButton = mPlayListContainer.findViewById(R.id.voice_record_rename);
        mSelectAll = mPlayListContainer.findViewById(R.id.voice_record_list_select_all_checkbox);
        mSelectAllContainer = mPlayListContainer.findViewById(R.id.voice_record_list_select_all);
        mSelectAllText = mPlayListContainer.findViewById(R.id.voice_record_list_select_all_text);
        ButtonShapeUtil.setButtonShapeEnabled(mEditShareButton);
        // Applies the unsupported-recording state right after the buttons are found.
        updateView();
    }

    /**
     * Despite its name, this returns true when the action may go ahead. When UserInputSkipper
     * accepts the event under the VoiceRecorder tag, it reserves a 300 ms hold under that tag and
     * returns true; otherwise it returns false and the caller does nothing.
     */
    private boolean isUserSkip() {
        if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.VoiceRecorder)) {
            return false;
        }
        UserInputSkipper.setHoldingSingleActionEventTime(300L, UserInputSkipper.Tag.VoiceRecorder);
        return true;
    }

    private void setMaxFontSize() {
        // Keeps the edit/share label from growing past the size in the voice_record_text_size
        // resource when large system fonts are set.
        CharUtils.applyTextSizeUntilLargeSize(mActivity, mEditShareButton, mActivity.getResources().getInteger(R.integer.voice_record_text_size));
    }

    private void showOptionMenu() {
        // Any current selection is cleared before the sync menu opens.
        mPresenter.clearSelectionObject();
        final PopupMenu popupMenuView = new PopupMenu(mActivity, mItemMoreButton);
        popupMenuView.inflate(R.menu.composer_voice_more_menu);
        popupMenuView.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item except recording replay turns sync on. Choosing note replay gives
                // true, and choosing recording replay gives false.
                boolean syncOption = item.getItemId() != R.id.action_recording_replay;
                mPresenter.changeSyncOption(syncOption);
                // The two analytics codes are picked by edit mode, and the detail is "a" when sync
                // was turned on and "b" when it was turned off.
                NotesSamsungAnalytics.insertLog(mPresenter.isEditMode() ? "506" : "303", mPresenter.isEditMode() ? "3593" : "3312", syncOption ? "a" : "b");
                return false;
            }
        });
        Menu popupMenu = popupMenuView.getMenu();
        // Only the item that switches away from the current option is shown. With sync on, only
        // recording replay is offered, and choosing it turns sync off.
        if (mPresenter.getSyncOption()) {
            popupMenu.findItem(R.id.action_note_replay).setVisible(false);
            popupMenu.findItem(R.id.action_recording_replay).setVisible(true);
        } else {
            popupMenu.findItem(R.id.action_recording_replay).setVisible(false);
            popupMenu.findItem(R.id.action_note_replay).setVisible(true);
        }
        popupMenuView.show();
        LoggerBase.i(TAG, "showOptionMenu");
    }

    /**
     * The button reads edit in edit mode and share otherwise. The option buttons are only
     * refreshed while the presenter is in select mode.
     */
    public void changeMode(boolean isEditMode) {
        mEditShareButton.setText(isEditMode ?
                mActivity.getString(R.string.action_edit) : mActivity.getString(R.string.composer_ctx_menu_share));
        if (mPresenter.getSelectMode()) {
            updateOptionButtons(isEditMode, mPresenter.getSelectListSize());
        }
    }

    public PopupWindow getPopup() {
        return mPopupWindow;
    }

    public void hideEditView() {
        initRecordingList();
        mItemMoreButton.setVisibility(View.VISIBLE);
    }

    public void hidePopup() {
        // Also covers a popup that was never created, since isShowing returns false for null.
        if (!isShowing()) {
            return;
        }
        mPopupWindow.dismiss();
    }

    /**
     * Restores the plain list header: a fixed title, edit/share and more shown, and every
     * selection action hidden.
     */
    public void initRecordingList() {
        mRecordLisTitleView.setText(mActivity.getString(R.string.composer_voice_record_recording_list));
        mEditShareButton.setVisibility(View.VISIBLE);
        mItemMoreButton.setVisibility(View.VISIBLE);
        mRenameButton.setVisibility(View.GONE);
        mSTTConvertButton.setVisibility(View.GONE);
        mShareButton.setVisibility(View.GONE);
        mTrashButton.setVisibility(View.GONE);
        // Hidden through a posted runnable, as showEditView shows it the same way. Because both
        // are queued on the same view, whichever of the two was called last decides the final
        // state.
        mSelectAllContainer.post(new Runnable() {
            @Override
            public void run() {
                mSelectAllContainer.setVisibility(View.GONE);
            }
        });
    }

    public boolean isShowing() {
        // Null-safe, so callers may ask before the window exists.
        if (mPopupWindow == null) {
            return false;
        }
        return mPopupWindow.isShowing();
    }

    public void setListContainerVisibility(boolean visibility) {
        mPlayListContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setSTTBtnVisibility(int visibility) {
        // Without the speech-to-text feature flag, requests are ignored and the button keeps its
        // current visibility.
        if (FeatureInfo.STT_ENABLED) {
            mSTTConvertButton.setVisibility(visibility);
        }
    }

    /**
     * Enters selection mode: the title shows the count, select-all appears, edit/share and more
     * are hidden, and the presenter records the EDIT view state.
     */
    public void showEditView(int selectedItemSize) {
        updateSelectedItemText(selectedItemSize);
        mSelectAllContainer.post(new Runnable() {
            @Override
            public void run() {
                mSelectAllContainer.setVisibility(View.VISIBLE);
            }
        });
        mEditShareButton.setVisibility(View.GONE);
        mItemMoreButton.setVisibility(View.GONE);
        mPresenter.setViewStateType(VoiceViewState.Type.EDIT);
    }

    public void showPopUp() {
        // An open popup is dismissed first, which also fires the dismiss listener, before it is
        // shown again.
        hidePopup();
        View anchor = mActivity.findViewById(R.id.voice_menu_expand_simple);
        // Showing is posted so that the anchor has been laid out and getHeight gives its measured
        // height.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // With the anchor overlapped and gravity END, the popup's end edge lines up with
                // the anchor's. The negative x offset pulls it inward by the layout margin, and
                // the anchor's height as y offset places it just below the anchor.
                final int xOffset = -mActivity.getResources().getDimensionPixelSize(R.dimen.voice_recording_list_layout_margin_end);
                int yOffset = anchor.getHeight();
                mPopupWindow.showAsDropDown(anchor, xOffset, yOffset, Gravity.END);
            }
        });
    }

    /**
     * Icons, title, label and select-all text take the icon colour, the divider takes the
     * rest-item colour, and the container takes the popup colour.
     */
    public void updateBackground(int iconGroupColor, int popupBackground, int restItemBackground) {
        mShareButton.setColorFilter(iconGroupColor);
        mTrashButton.setColorFilter(iconGroupColor);
        mItemMoreButton.setColorFilter(iconGroupColor);
        mRenameButton.setColorFilter(iconGroupColor);
        mSTTConvertButton.setColorFilter(iconGroupColor);
        mRecordLisTitleView.setTextColor(iconGroupColor);
        mEditShareButton.setTextColor(iconGroupColor);
        mRecordingListDivider.setBackgroundColor(restItemBackground);

        mSelectAllText.setTextColor(iconGroupColor);
        // The container's background must be a GradientDrawable for this cast to succeed; its fill
        // colour is changed and then set back on the container.
        GradientDrawable background = (GradientDrawable) mPlayListContainer.getBackground();
        background.setColor(popupBackground);
        mPlayListContainer.setBackground(background);
    }

    /**
     * Speech-to-text is always hidden here. With 0 selected, share, rename and trash are hidden.
     * With 1 selected, share shows, plus rename and trash in edit mode. With more than 1, share
     * shows, rename is hidden and trash shows only in edit mode. For example, 3 selected outside
     * edit mode shows share alone.
     */
    public void updateOptionButtons(boolean isEditMode, int selectedItemSize) {
        setSTTBtnVisibility(View.GONE);
        if (selectedItemSize == 0) {
            mShareButton.setVisibility(View.GONE);
            mRenameButton.setVisibility(View.GONE);
            mTrashButton.setVisibility(View.GONE);
        } else if (selectedItemSize == 1) {
            mShareButton.setVisibility(View.VISIBLE);
            if (isEditMode) {
                mRenameButton.setVisibility(View.VISIBLE);
                mTrashButton.setVisibility(View.VISIBLE);
            } else {
                mRenameButton.setVisibility(View.GONE);
                mTrashButton.setVisibility(View.GONE);
            }
        } else {
            mShareButton.setVisibility(View.VISIBLE);
            mRenameButton.setVisibility(View.GONE);
            if (isEditMode) {
                mTrashButton.setVisibility(View.VISIBLE);
            } else {
                mTrashButton.setVisibility(View.GONE);
            }
        }
    }

    public void updateSelectAll(boolean checked) {
        // Only unchecking is applied, and checked=true leaves the box as it is.
        // jumpDrawablesToCurrentState skips the check-mark animation.
        if (!checked) {
            mSelectAll.setChecked(false);
            mSelectAll.jumpDrawablesToCurrentState();
        }
    }

    public void updateSelectedItemText(int selectedItemSize) {
        // The title shows how many items are selected.
        mRecordLisTitleView.setText(mActivity.getString(R.string.selected_check_info, selectedItemSize));
        boolean isCheck = mSelectAll.isChecked();
        int listSize = mPresenter.getItemList().size();
        boolean isEditMode = mPresenter.isEditMode();
        // Keeps select-all in step with the selection. With 5 items, 5 selected and the box
        // unchecked, it is toggled on. With the box checked and 4 of 5 selected, it is toggled
        // off. An empty list with 0 selected also counts as everything selected.
        if ((!isCheck && selectedItemSize == listSize) || (isCheck && selectedItemSize != listSize)) {
            mSelectAll.toggle();
        }
        updateOptionButtons(isEditMode, selectedItemSize);
    }

    public void updateView() {
        // When the presenter reports recording as not supported, rename and speech-to-text are
        // disabled through CoeditState; otherwise nothing changes.
        if (mPresenter.isNotSupportedRecording()) {
            CoeditState.setDisable(mRenameButton);
            CoeditState.setDisable(mSTTConvertButton);
            return;
        }
    }
}
