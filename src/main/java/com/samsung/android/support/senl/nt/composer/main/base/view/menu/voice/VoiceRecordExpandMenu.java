/*
 * Runs the compact expanded voice-recording menu in the note composer. It binds the play/pause,
 * record, list, more and STT buttons inside the voice layout and forwards list, seek-bar and
 * play-point updates to a VoiceRecordExpandSubMenu. It also moves the presenter's view state
 * between EXTEND, LIST and EDIT. Collapse and expand transitions go through VoiceAnimation: while
 * one runs, the zoom view is blocked and the menu is INVISIBLE, and the completion runnable sets
 * it GONE and unblocks zoom. Theme colours come from the presenter's three-slot background table,
 * where slot 2 equal to 1 means dark mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.samsung.android.sdk.composer.voice.AudioFocus;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ZoomView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation.VoiceAnimation;
import com.samsung.android.support.senl.nt.stt.presenter.STTState;

class VoiceRecordExpandMenu {
    /**
     * Log tag used by the LoggerBase calls in this class.
     */
    private static final String TAG = Logger.createTag(VoiceRecordExpandMenu.class.getSimpleName());
    private final Activity mActivity;
    private final VoiceRecordMenuPresenter mPresenter;
    /**
     * Read once at construction and never refreshed. It picks between the tablet and phone
     * branches for collapsing, font sizing, the play-time view and the portrait border stroke.
     */
    private final boolean mIsTablet;

    private ImageButton mPlayPauseButton;
    private ImageButton mRecordingButton;
    private ImageButton mMoreButton;
    private ImageButton mFirstListButton;
    private ImageButton mCloseButton;
    /**
     * Badge next to the list button. It is shown only while hasNotUsedSTT() returns true.
     */
    private View mBadgeFirstListButton;
    /**
     * Root of the compact expanded menu. Every button lookup in this class goes through this view,
     * so it must be resolved before any other initialisation.
     */
    private View mVoiceMenuList;
    private View mFullScreen;
    private ZoomView mZoomView;
    private TextView mPlayTimeView;

    /**
     * Receives the list, seek-bar, play-point, theme and edit-trash updates that the public
     * methods below forward.
     */
    private VoiceRecordExpandSubMenu mVoiceSubMenu;

    private final VoiceAnimation mVoiceAnimation;
    private ImageView mMenuDivider;

    private ImageButton mSTTButton;

    /**
     * Order matters here: initMenuList resolves mVoiceMenuList, which initVoiceButton and
     * setMaxFontSize both read. The sub menu is built last, from the same voice layout.
     */
    public VoiceRecordExpandMenu(Activity activity, VoiceRecordMenuPresenter presenter, View voiceLayout, VoiceAnimation voiceAnimation) {
        mActivity = activity;
        mPresenter = presenter;
        mIsTablet = presenter.isTabletLayout();
        mVoiceAnimation = voiceAnimation;
        initMenuList(voiceLayout);
        initVoiceButton();
        setMaxFontSize();
        mVoiceSubMenu = new VoiceRecordExpandSubMenu(activity, presenter, voiceLayout);
        // On shop demo devices the recording list is loaded eagerly. The state becomes EXTEND only
        // if initRecordingList succeeds, and the need-show-list flag is cleared in either case.
        if (DeviceUtils.isShopDemoDevice(activity)) {
            if (mPresenter.initRecordingList()) {
                mPresenter.setViewStateType(VoiceViewState.Type.EXTEND);
            }
            mPresenter.setNeedShowList(false);
        }
    }

    /**
     * Returns false and shows a toast when the recorder is already working, another app is
     * recording, or a call is active. Otherwise it returns true.
     */
    private boolean checkVoiceState() {
        if (VoiceManager.isRecorderWorking() || AudioManagerCompat.getInstance().isRecordActive(mActivity)) {
            VoiceManager.toastVoiceMessage(5007);
            return false;
        } else if (AudioFocus.isCalling()) {
            VoiceManager.toastVoiceMessage(5010);
            return false;
        }
        return true;
    }

    /**
     * Animated collapse: blocks zoom, switches the presenter to its initial view, then runs the
     * horizontal collapse. The runnable finishes the job once the animation ends.
     */
    private void collapseExpandMenu() {
        ViewGroup parentLayout = mActivity.findViewById(R.id.main_layout_container_parent);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mVoiceMenuList != null) {
                    mVoiceMenuList.setVisibility(View.GONE);
                }
                mVoiceAnimation.updateFullScreenVisible(mFullScreen, mPresenter.isFullScreenMode(), true);
                mZoomView.setBlock(false);
            }
        };

        // Zoom stays blocked for the whole animation. Only the completion runnable unblocks it, so
        // an animation that never completes leaves zoom blocked.
        mZoomView.setBlock(true);
        mPresenter.showInitView();
        // The full-screen button update is called with false before the animation and with true
        // from the completion runnable.
        mVoiceAnimation.updateFullScreenVisible(mFullScreen, mPresenter.isFullScreenMode(), false);
        mVoiceAnimation.collapseHorizonRecordExpandMenu(parentLayout, mPresenter.isEditMode(), runnable);
        // INVISIBLE keeps the menu's layout space while the animation runs. GONE is applied only
        // in the completion runnable.
        mVoiceMenuList.setVisibility(View.INVISIBLE);
    }

    private void collapseStraight() {
        // On tablets the list is hidden first and the horizontal collapse is used. Phones run the
        // straight collapse with the same before and after steps.
        if (mIsTablet) {
            hideRecordingListView();
            collapseExpandMenu();
        } else {
            mZoomView.setBlock(true);
            ViewGroup parentLayout = mActivity.findViewById(R.id.main_layout_container_parent);

            mPresenter.showInitView();
            mVoiceAnimation.updateFullScreenVisible(mFullScreen, mPresenter.isFullScreenMode(), false);
            mVoiceAnimation.collapseStraight(parentLayout, mPresenter.isEditMode(), new Runnable() {
                @Override
                public void run() {
                    if (mVoiceMenuList != null) {
                        mVoiceMenuList.setVisibility(View.GONE);
                    }

                    mVoiceAnimation.updateFullScreenVisible(mFullScreen, mPresenter.isFullScreenMode(), true);
                    mZoomView.setBlock(false);
                }
            });
            mVoiceMenuList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the record button to the stop icon, tinted with the theme icon colour, for the
     * duration of the straight recording collapse. The completion runnable restores the normal
     * record icon, clears the tint and hides the menu.
     */
    private void collapseStraightRecording() {
        mZoomView.setBlock(true);

        mRecordingButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.voice_record_stop_simple_menu, null));
        // Slot 1 of the theme table is the icon colour. An alpha of 230 out of 255 is about 90%
        // opacity, the same tint that updateBackground applies to the other buttons.
        int alphaColor = ColorUtils.setAlphaComponent(mPresenter.getBackgroundThemeColorTable()[1], 230);
        mRecordingButton.setColorFilter(alphaColor);
        mPresenter.showRecordingView();

        ViewGroup parentLayout = mActivity.findViewById(R.id.main_layout_container_parent);

        mVoiceAnimation.collapseStraightRecording(parentLayout, mIsTablet, new Runnable() {
            @Override
            public void run() {
                mRecordingButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.voice_record_icon, null));
                mRecordingButton.setColorFilter(null);
                mRecordingButton.setVisibility(View.VISIBLE);

                if (mVoiceMenuList != null) {
                    mVoiceMenuList.setVisibility(View.GONE);
                }
                mZoomView.setBlock(false);
            }
        });
        mVoiceMenuList.setVisibility(View.INVISIBLE);
    }

    /**
     * Always false when STT is disabled. Otherwise it reads the "Composer" preference, which
     * defaults to true, so the badge keeps showing until that key is stored as false.
     */
    private boolean hasNotUsedSTT() {
        if (!FeatureInfo.STT_ENABLED) {
            return false;
        }

        SharedPreferencesCompat sharedPref = SharedPreferencesCompat.getInstance("Composer");
        return sharedPref.getBoolean("guide_stt_used_smart_tip_shown", true);
    }

    private void initMenuList(View voiceLayout) {
        mZoomView = mActivity.findViewById(R.id.comp_zoom_view);
        mFullScreen = mActivity.findViewById(R.id.comp_full_screen_btn);
        ((ViewGroup) voiceLayout).removeView(voiceLayout.findViewById(R.id.voice_menu_expand));
        mVoiceMenuList = voiceLayout.findViewById(R.id.voice_menu_expand_simple);

        // Consumes every touch so taps on the menu background do not fall through to the views
        // beneath it.
        mVoiceMenuList.setOnTouchListener((view, event) -> true);

        mCloseButton = mVoiceMenuList.findViewById(R.id.voice_record_close);
        // Hidden, but still tinted in updateBackground.
        mCloseButton.setVisibility(View.GONE);

        mBadgeFirstListButton = mVoiceMenuList.findViewById(R.id.voice_first_list_new_badge);
        mPlayTimeView = mVoiceMenuList.findViewById(R.id.voice_record_first_play_time);
        mMenuDivider = mVoiceMenuList.findViewById(R.id.voice_record_menu_divider);
        mFirstListButton = mVoiceMenuList.findViewById(R.id.voice_record_first_list_button);
        // The description is computed each time accessibility queries the node, so it follows the
        // current state: the expand string in EXTEND, the collapse string in any other state.
        mFirstListButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                boolean isExpand = mPresenter.compareViewState(VoiceViewState.Type.EXTEND);
                Resources resources = host.getContext().getResources();
                String contentDescription = resources.getString(isExpand ? R.string.change_template_expand : R.string.change_template_collapse);
                info.setContentDescription(contentDescription);
            }
        });
        mFirstListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUserSkip returns true when the tap is accepted, so the list toggles only for
                // taps that pass the debounce.
                if (isUserSkip())
                    toggleVerticalMenu();
            }
        });

        mMoreButton = mVoiceMenuList.findViewById(R.id.voice_record_more_button);
        // The more button may be absent from the layout. When it is, changeMode keeps the record
        // button visible instead.
        if (mMoreButton != null) {
            mMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopUpMenu();
                }
            });
        }

        mVoiceMenuList.setVisibility(View.GONE);
    }

    /**
     * Must run after initMenuList, because both buttons are looked up under mVoiceMenuList.
     */
    private void initVoiceButton() {
        mPlayPauseButton = mVoiceMenuList.findViewById(R.id.voice_record_play_pause);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A play tap in EDIT state first cancels the selection and hides the trash view,
                // so playback never starts with the edit UI still showing.
                if (mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
                    mPresenter.cancelSelect(true);
                    hideEditTrashView();
                }
                mPresenter.playPause(true);
            }
        });
        mRecordingButton = mVoiceMenuList.findViewById(R.id.voice_record_recording);
        mRecordingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRecording();
            }
        });
        // Recording starts disabled when the presenter reports that it is not supported.
        // updateRecordingButton can re-enable it later.
        if (mPresenter.isNotSupportedRecording()) {
            CoeditState.setDisable(mRecordingButton);
        }
    }

    /**
     * Debounce shared by the voice recorder. An accepted action holds further single actions for
     * 300 ms, so a second tap 100 ms later returns false.
     */
    private boolean isUserSkip() {
        if (!UserInputSkipper.isValidSingleActionEvent(false, UserInputSkipper.Tag.VoiceRecorder)) {
            return false;
        }
        UserInputSkipper.setHoldingSingleActionEventTime(300L, UserInputSkipper.Tag.VoiceRecorder);
        return true;
    }

    private void setMaxFontSize() {
        if (!mIsTablet) {
            // Phones only: caps the play-time text at the large font size, whatever the system
            // font scale.
            CharUtils.applyTextSizeUntilLargeSize(mActivity, mPlayTimeView, mActivity.getResources().getInteger(R.integer.voice_record_text_size));
        }
    }

    private void showPopUpMenu() {
        // Clears any selected canvas object before the popup opens. Both items route to the same
        // handlers as the record and list buttons.
        mPresenter.clearSelectionObject();
        PopupMenu popup = new PopupMenu(mActivity, mMoreButton);
        popup.inflate(R.menu.composer_voice_more_button_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_record) {
                    updateRecording();
                } else if (item.getItemId() == R.id.action_list) {
                    toggleVerticalMenu();
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Recomputes play points from the presenter before the sub menu redraws them, so markers match
     * the current recordings.
     */
    private void updatePlayPoint() {
        mVoiceSubMenu.setPlayPoint(mPresenter.getVoiceDataPlayPoints());
        mVoiceSubMenu.updatePlayPoint();
    }

    public void changeMode(boolean isEditMode) {
        // Ends a running horizontal animation first, so the mode switch does not race with its
        // completion runnable.
        if (mVoiceAnimation.isRunningHorizonAnimation()) {
            mVoiceAnimation.endAnimation(mActivity.findViewById(R.id.main_layout_container_parent));
        }

        if (mMoreButton == null) {
            mRecordingButton.setVisibility(View.VISIBLE);
        }
        mVoiceSubMenu.changeMode(isEditMode);
    }

    /**
     * Returns the presenter to its initial view, runs the vertical collapse inside the main
     * container, then hides the list.
     */
    public void collapseMenuAnimation() {
        mPresenter.showInitView();
        mVoiceAnimation.collapseVerticalExpandMenu((ViewGroup) mActivity.findViewById(R.id.main_container), mVoiceMenuList, mIsTablet);
        hideRecordingListView();
    }

    public void collapseVerticalMenu() {
        mPresenter.setNeedShowList(false);
        // Leaving the list in EDIT state drops the selection and the trash bar without refreshing.
        if (mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
            mPresenter.cancelSelect(false);
            mVoiceSubMenu.hideEditTrashView();
        }

        // In NORMAL_PLAY the list is left as it is. In every other state it is hidden, which may
        // reset the state to EXTEND.
        if (!mPresenter.compareViewState(VoiceViewState.Type.NORMAL_PLAY)) {
            hideRecordingListView();
        }
    }

    /**
     * Full panel collapse. Any edit selection is dropped first, then the presenter's view state
     * chooses between the straight and the animated collapse.
     */
    public void collapseVoicePanel() {
        if (mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
            mPresenter.cancelSelect(false);
        }

        if (mPresenter.getViewState().canCollapseStraight()) {
            collapseStraight();
        } else {
            collapseExpandMenu();
        }
        // Synchronised-play disable and selection clearing run right after the collapse starts,
        // before its animation ends.
        mPresenter.collapseSyncPlayDisable();
        mPresenter.clearSelectionObject();
    }

    /**
     * Hides the keyboard so the list is not covered, then switches to the LIST state.
     */
    public void expandVerticalMenu() {
        mPresenter.hideKeyBoard();
        mPresenter.setNeedShowList(true);
        showRecordingListView();
        // Restores the trash bar with the current selection count when select mode survived a
        // previous collapse.
        if (mPresenter.getSelectMode()) {
            showEditTrashView(mPresenter.getSelectListSize());
        }

        // Logs a different analytics event in edit mode than in view mode.
        if (mPresenter.isEditMode()) {
            NotesSamsungAnalytics.insertLog("506", "3588");
        } else {
            NotesSamsungAnalytics.insertLog("303", "3308");
        }
    }

    /**
     * Starts the vertical expand animation, then asks the presenter for the recording play view
     * without the flag it accepts.
     */
    public void expendMenuAnimation() {
        mVoiceAnimation.expandVerticalExpandMenu((ViewGroup) mActivity.findViewById(R.id.main_container), mIsTablet);
        mPresenter.showRecordingPlayView(false);
    }

    public void hide() {
        hideRecordingListView();
        mVoiceMenuList.setVisibility(View.GONE);
    }

    public void hideBadge() {
        // Hidden only once hasNotUsedSTT() is false, so the badge stays while the STT tip is still
        // pending.
        if (mBadgeFirstListButton != null && !hasNotUsedSTT()) {
            mBadgeFirstListButton.setVisibility(View.GONE);
            mVoiceSubMenu.hideBadge();
        }
    }

    public void hideEditTrashView() {
        mVoiceSubMenu.hideEditTrashView();
    }

    /**
     * Hides the list and redraws the seek bar. The state returns to EXTEND, and the badge is
     * re-evaluated, only when the current state allows a straight collapse.
     */
    public void hideRecordingListView() {
        mVoiceSubMenu.hideRecordingListView();
        mVoiceSubMenu.invalidateSeekBar();

        if (mPresenter.getViewState().canCollapseStraight()) {
            mPresenter.setViewStateType(VoiceViewState.Type.EXTEND);

            if (mBadgeFirstListButton != null) {
                mBadgeFirstListButton.setVisibility(hasNotUsedSTT() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Must be called before setSTTBtnBackground or updateSTTBtnResource have any effect; both
     * return early while mSTTButton is null. The button starts GONE.
     */
    public void initSTTButton(View.OnClickListener onClickListener) {
        mSTTButton = mVoiceMenuList.findViewById(R.id.voice_record_stt);
        mSTTButton.setVisibility(View.GONE);
        mSTTButton.setOnClickListener(onClickListener);
        mSTTButton.setBackgroundResource(R.drawable.voice_stt_button_selectable_ripple_effect);
    }

    public void moveForward() {
        mVoiceSubMenu.moveForward();
    }

    public void moveRewind() {
        mVoiceSubMenu.moveRewind();
    }

    /**
     * Refreshes the whole list, then recomputes play points, because items may have changed length
     * or order.
     */
    public void notifyDataChanged() {
        mVoiceSubMenu.notifyDataSetChanged();
        updatePlayPoint();
    }

    public void notifyItemChanged(int position) {
        mVoiceSubMenu.notifyItemChanged(position);
    }

    public void notifyItemInserted(int position) {
        mVoiceSubMenu.notifyItemInserted(position);
    }

    /**
     * A removal shifts later items, so play points are recomputed. A bounds animation then smooths
     * the shrinking list.
     */
    public void notifyItemRemoved(int position) {
        mVoiceSubMenu.notifyItemRemoved(position);
        updatePlayPoint();
        ViewGroup parentLayout = mActivity.findViewById(R.id.main_layout_container_parent);
        mVoiceAnimation.playListChangeBounds(parentLayout);
    }

    /**
     * Drops any edit selection, disables synchronised play and clears the selected object, without
     * touching visibility or animation.
     */
    public void reset() {
        if (mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
            mPresenter.cancelSelect(false);
        }
        mPresenter.collapseSyncPlayDisable();
        mPresenter.clearSelectionObject();
    }

    public void setItemSelectedMode(boolean isSelected) {
        mVoiceSubMenu.setVoiceItemSelectMode(isSelected);
    }

    /**
     * true means audio is playing, so the button offers pause; false offers play. The content
     * description is updated to match for accessibility.
     */
    public void setPlayPauseIcon(boolean isPlay) {
        Resources resources = mActivity.getResources();
        if (isPlay) {
            mPlayPauseButton.setImageDrawable(resources.getDrawable(R.drawable.voice_record_pause, mActivity.getTheme()));
            mPlayPauseButton.setContentDescription(resources.getString(R.string.voice_notification_voice_ass_pause));
        } else {
            mPlayPauseButton.setImageDrawable(resources.getDrawable(R.drawable.voice_record_play, mActivity.getTheme()));
            mPlayPauseButton.setContentDescription(resources.getString(R.string.voice_notification_voice_ass_play));
        }
    }

    public void setPlaySpeed(String speedTime) {
        mVoiceSubMenu.setPlaySpeed(speedTime);
    }

    public void setRecordPlayTime(String time) {
        // Updates are skipped while the user drags the seek bar or a horizontal animation runs, so
        // the displayed time does not jump under the finger or mid-transition.
        if (!mVoiceSubMenu.mIsStartTrack && !mVoiceAnimation.isRunningHorizonAnimation()) {
            // The compact play-time view exists only in the phone layout.
            if (!mIsTablet) {
                VoiceUtil.updateTimeEms(mPlayTimeView, time);
            }
            mVoiceSubMenu.setRecordPlayTime(time);
        }
    }

    public void setRecordProgress(int progress) {
        // Progress updates are dropped during horizontal animations, as for the play time.
        if (!mVoiceAnimation.isRunningHorizonAnimation()) {
            mVoiceSubMenu.setPlayProgress(progress);
        }
    }

    public void setSTTBtnBackground(boolean activated) {
        // No-op until initSTTButton has run.
        if (mSTTButton == null) {
            return;
        }
        mSTTButton.setSelected(activated);
    }

    public void showEditTrashView(int count) {
        mVoiceSubMenu.showEditTrashView(count);
    }

    public void showEditView(boolean isSelectAll, int count) {
        mVoiceSubMenu.showEditView(isSelectAll, count);
    }

    /**
     * On phones the compact time view is hidden while the list is open, since the list shows its
     * own timing.
     */
    public void showRecordingListView() {
        if (!mIsTablet) {
            mPlayTimeView.setVisibility(View.GONE);
        }
        mVoiceSubMenu.showRecordingListView();
        mVoiceSubMenu.setPlayPoint(mPresenter.getVoiceDataPlayPoints());
        mVoiceSubMenu.invalidateSeekBar();
        mPresenter.setViewStateType(VoiceViewState.Type.LIST);
        if (mBadgeFirstListButton != null) {
            mBadgeFirstListButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the menu, loads the recording list and refreshes it, applies the theme, then sets the
     * state to EXTEND. The badge follows the STT tip flag.
     */
    public void showRecordingPlayView() {
        LoggerBase.d(TAG, "showRecordingPlayView#.");
        mVoiceMenuList.setVisibility(View.VISIBLE);
        mVoiceSubMenu.setPlayPoint(mPresenter.getVoiceDataPlayPoints());
        mVoiceSubMenu.initRecordingList();
        notifyDataChanged();

        int[] backgroundThemeColorTable = mPresenter.getBackgroundThemeColorTable();
        // Slot 0 of the theme table is passed to the sub menu as its theme colour, and slot 2
        // equal to 1 marks dark mode.
        mVoiceSubMenu.setTheme(backgroundThemeColorTable[0], backgroundThemeColorTable[2] == 1);

        mVoiceSubMenu.showRecordingPlayView();
        mPresenter.setViewStateType(VoiceViewState.Type.EXTEND);
        if (mBadgeFirstListButton != null) {
            mBadgeFirstListButton.setVisibility(hasNotUsedSTT() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only EXTEND opens the list; every other state, including LIST and EDIT, collapses it. The
     * selected object is cleared either way.
     */
    public void toggleVerticalMenu() {
        if (mPresenter.compareViewState(VoiceViewState.Type.EXTEND)) {
            expandVerticalMenu();
        } else {
            collapseVerticalMenu();
        }
        mPresenter.clearSelectionObject();
    }

    /**
     * Expects a three-slot array: 0 is the theme colour, 1 the icon colour, 2 the dark flag. For
     * example, {theme, 0xFF000000, 0} gives a black icon tint at alpha 230 and the light colours.
     */
    public void updateBackground(int[] backgroundColors) {
        boolean isDarkMode = backgroundColors[2] == 1;
        final int iconColor = ColorUtils.setAlphaComponent(backgroundColors[1], 230);
        // Composites the overlay colour from resources over the note's background, so a
        // translucent overlay tints the note colour.
        int backgroundColor = ColorUtils.compositeColors(ContextCompat.getColor(mActivity, R.color.composer_voice_menu_composite_alpha_background), mPresenter.getBackgroundColor());
        int itemDivider = ContextCompat.getColor(mActivity, R.color.composer_voice_menu_item_divider);
        int buttonBorderColor = ContextCompat.getColor(mActivity, R.color.composer_voice_menu_border_button_color);

        // Dark mode replaces the border, background and divider colours. In system night mode the
        // background uses the anti-greenish colour from FloatingFeature.
        if (isDarkMode) {
            buttonBorderColor = ContextCompat.getColor(mActivity, R.color.composer_voice_menu_dark_border_button_color);
            backgroundColor = ContextCompat.getColor(mActivity, R.color.composer_voice_menu_dark_background);
            if (ContextUtils.isNightMode(mActivity)) {
                backgroundColor = FloatingFeature.getAntiGreenishColor();
            }
            itemDivider = ContextCompat.getColor(mActivity, R.color.composer_voice_menu_dark_item_divider);
        }

        mPlayPauseButton.setColorFilter(iconColor);
        mCloseButton.setColorFilter(iconColor);
        mFirstListButton.setColorFilter(iconColor);
        if (mMoreButton != null) {
            mMoreButton.setColorFilter(iconColor);
        }

        mVoiceSubMenu.setTheme(backgroundColors[0], isDarkMode);
        mVoiceSubMenu.invalidateSeekBar();

        if (!mIsTablet) {
            // Phones in portrait only: the play/pause foreground gets a border stroke one divider
            // height thick, in the border colour picked above.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                GradientDrawable drawable = (GradientDrawable) mPlayPauseButton.getForeground();
                if (drawable != null) {
                    drawable.setStroke(mActivity.getResources().getDimensionPixelSize(R.dimen.voice_recording_divider_height), buttonBorderColor);
                }
            }
            mPlayTimeView.setTextColor(iconColor);
        }

        mVoiceSubMenu.updateBackground(iconColor, backgroundColor, itemDivider, isDarkMode, backgroundColors);

        mMenuDivider.setBackgroundColor(itemDivider);
        mVoiceMenuList.setBackgroundColor(backgroundColor);
        mVoiceMenuList.invalidate();
    }

    /**
     * Checks record-audio permission first. When it is not granted, the runnable passed in logs
     * and requests it, and this method returns without starting a recording.
     */
    public void updateRecording() {
        final String[] permissions = PermissionHelper.getPermissionsForRecordAudio();
        boolean granted = PermissionHelper.isPermissionGranted(mActivity, new Runnable() {
            @Override
            public void run() {
                LoggerBase.w(TAG, "to get RECORD_AUDIO permission");
                PermissionHelper.requestPermissions(mActivity, 113, permissions);
            }
        }, permissions);

        if (!granted) {
            return;
        }

        // Drops any edit selection before recording, so the trash bar does not stay up.
        if (mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
            mPresenter.cancelSelect(false);
            mVoiceSubMenu.hideEditTrashView();
        }

        // Tablets hide the list before collapsing. Then state is reset, the vertical collapse runs
        // and the presenter starts a new recording.
        if (mIsTablet) {
            hideRecordingListView();
        }
        reset();
        collapseMenuAnimation();
        mPresenter.startNewRecording();
    }

    public void updateRecordingButton(boolean isNotSupportedRecording) {
        // Disabled when recording is unsupported or the presenter reports co-editing. Otherwise
        // full opacity and enabled state are restored.
        if (isNotSupportedRecording || mPresenter.isCoedit()) {
            CoeditState.setDisable(mRecordingButton);
        } else {
            mRecordingButton.setEnabled(true);
            mRecordingButton.setAlpha(1.0f);
        }
    }

    public void updateSelectedItemText(int count) {
        mVoiceSubMenu.updateSelectedItemText(count);
    }

    /**
     * Refreshes the sub menu, then disables recording and STT again if the presenter reports that
     * recording is unsupported.
     */
    public void updateView() {
        mVoiceSubMenu.updateView();
        if (mPresenter.isNotSupportedRecording()) {
            CoeditState.setDisable(mRecordingButton);
            mVoiceSubMenu.disableSTTStateInCoedit();
        }
    }

    public void updateSTTBtnResource(STTState state) {
        if (mSTTButton == null) {
            return;
        }
        // Posted to the button's queue so the update runs on the UI thread in order. A state other
        // than the three listed keeps the current icon.
        mSTTButton.post(new Runnable() {
            @Override
            public void run() {
                if (state == STTState.NOT_HAVE_STT_DATA) {
                    mSTTButton.setImageResource(R.drawable.stt);
                } else if (state == STTState.CONVERTING) {
                    mSTTButton.setImageResource(R.drawable.stt_progress);
                    mSTTButton.setColorFilter(null);
                } else if (state == STTState.HAVE_STT_DATA) {
                    mSTTButton.setImageResource(R.drawable.stt_viewer);
                }

                // The converting icon keeps its own colours with the tint cleared. Other states
                // are tinted with the light or dark default button colour, depending on night
                // mode.
                if (state != STTState.CONVERTING) {
                    if (ContextUtils.isNightMode(mActivity)) {
                        mSTTButton.setColorFilter(mActivity.getColor(R.color.composer_default_button_color_dark));
                    } else {
                        mSTTButton.setColorFilter(mActivity.getColor(R.color.composer_default_button_color_light));
                    }
                }
            }
        });
    }
}
