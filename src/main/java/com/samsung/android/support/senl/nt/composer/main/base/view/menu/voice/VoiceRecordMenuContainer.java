/*
 * Acts as the view half of the voice recording menu contract: it builds a simple menu, a record
 * menu, a play menu and an expand menu, registers itself with the presenter, and sends each
 * presenter callback to whichever of them fits the current view state. Many callbacks also write a
 * new view-state type back into the presenter, so the presenter's state and the visible menu stay
 * in step. The simple menu moves between the custom toolbar and a decor container as the toolbar's
 * visibility changes. The STT window is created lazily by initSTT, onConfigurationChanged rebuilds
 * the container with its play and expand menus, and release drops references and detaches from the
 * presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation.VoiceAnimation;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.STTTabletWindow;
import com.samsung.android.support.senl.nt.stt.base.model.mode.STTMode;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;
import com.samsung.android.support.senl.nt.stt.presenter.STTState;

public class VoiceRecordMenuContainer implements VoiceRecordMenuContract.IView {
    private static final String TAG = Logger.createTag("VoiceRecordMenuContainer");

    private Activity mActivity;
    private VoiceRecordMenuPresenter mPresenter;
    /**
     * Replaced in onConfigurationChanged and in updateBackground, so it may not stay the view
     * first looked up by id.
     */
    private View mContainerParent;
    /**
     * Swapped for a freshly inflated view on every configuration change; the play and expand menus
     * are rebuilt against the new instance.
     */
    private View mContainer;
    private VoiceRecordMenu mVoiceRecordMenu;
    private VoiceRecordPlayMenu mVoiceRecordPlayMenu;
    private VoiceRecordExpandMenu mVoiceRecordExpandMenu;
    /**
     * Stays null until initSTT runs; the STT-related methods that call it directly assume it
     * already exists.
     */
    private STTTabletWindow mSTTWindow;
    private VoiceRecordSimpleMenu mVoiceRecordSimpleMenu;
    /**
     * One animation shared by the simple, record and expand menus. onConfigurationChanged makes a
     * new one for the expand menu, while the record menu keeps the instance it was built with.
     */
    private VoiceAnimation mVoiceAnimation;
    /**
     * Hosts the simple menu whenever it is not placed in the custom toolbar.
     */
    private ViewGroup mDecorViewContainer;
    private ICustomToolbar mCustomToolbar;

    /**
     * The order matters here: the simple menu must exist before the animation that wraps it, and
     * every menu must exist before addVoiceSimpleMenu and updateBackground, because both call into
     * them.
     */
    public VoiceRecordMenuContainer(Activity act, VoiceRecordMenuPresenter presenter, ICustomToolbar customToolbar) {
        mActivity = act;
        mPresenter = presenter;
        mCustomToolbar = customToolbar;
        View parent = mActivity.findViewById(R.id.main_layout_container);
        mContainerParent = mActivity.findViewById(R.id.voice_record_menu_container_parent);
        mContainer = mActivity.findViewById(R.id.voice_record_menu_container);
        // Inflated with no parent so that it can be attached later to either the toolbar or the
        // decor container.
        View simpleMenuView = LayoutInflater.from(mActivity).inflate(R.layout.comp_voice_record_simple_menu, null);
        mVoiceRecordSimpleMenu = new VoiceRecordSimpleMenu(mActivity, simpleMenuView, mPresenter);
        mVoiceAnimation = new VoiceAnimation(mVoiceRecordSimpleMenu);
        mDecorViewContainer = mActivity.findViewById(R.id.comp_voice_simple_menu_container);
        mVoiceRecordMenu = new VoiceRecordMenu(mActivity, mPresenter, parent, mVoiceAnimation);
        mVoiceRecordPlayMenu = new VoiceRecordPlayMenu(mActivity, mPresenter, mContainer);
        mVoiceRecordExpandMenu = new VoiceRecordExpandMenu(mActivity, mPresenter, mContainer, mVoiceAnimation);
        addVoiceSimpleMenu();
        mContainer.setVisibility(View.VISIBLE);
        mPresenter.setView(this);
        // Applies the presenter's current theme right away so the new menus do not start with
        // default colours.
        updateBackground(mPresenter.getBackgroundColor(), mPresenter.isBackgroundColorInverted(), mPresenter.hasBackgroundImage());
    }

    /**
     * Removing the view first keeps it from being added to the toolbar twice when this runs again
     * for a view that is already there.
     */
    private void addSimpleMenuToCustomToolbar() {
        mCustomToolbar.removeCustomView(mVoiceRecordSimpleMenu.getView());
        mCustomToolbar.addCustomView(mVoiceRecordSimpleMenu.getView(), Gravity.END);
        mVoiceRecordSimpleMenu.updateRecordBgSimpleView();
        mVoiceRecordExpandMenu.updateRecordingButton(mPresenter.isSearchMode());
    }

    private void addSimpleMenuToDecorView() {
        // Detaching first is needed because the view may already be in this container, and a view
        // that has a parent cannot be added again.
        mDecorViewContainer.removeView(mVoiceRecordSimpleMenu.getView());
        // In HIDE state with full-screen or search mode on, the view stays detached from both
        // hosts.
        if (mPresenter.compareViewState(VoiceViewState.Type.HIDE)
                && (mPresenter.isFullScreenMode() || mPresenter.isSearchMode())) {
            // Do not add simple menu
        } else {
            mVoiceRecordExpandMenu.updateRecordingButton(mPresenter.isSearchMode());
            mDecorViewContainer.addView(mVoiceRecordSimpleMenu.getView());
            mVoiceRecordSimpleMenu.updateRecordBgDecorView();
        }
    }

    /**
     * Placement follows the co-edit flag and the voice list size. Outside co-edit, or when the
     * list is not empty, a PDF reader returns early, so nothing is attached and no visibility
     * listener is registered. When co-editing with an empty list, the menu is hidden with hideAll
     * but still attached, and the listener is still registered.
     */
    private void addVoiceSimpleMenu() {
        if (!mPresenter.isCoedit() || mPresenter.getDataVoiceListSize() != 0) {
            if (mPresenter.isPDFReader()) {
                return;
            }
        } else {
            mVoiceRecordSimpleMenu.hideAll();
        }
        if (mCustomToolbar.getVisibility() == View.VISIBLE) {
            addSimpleMenuToCustomToolbar();
        } else {
            addSimpleMenuToDecorView();
        }

        // From here on, toolbar visibility changes move the simple menu between the two hosts.
        mCustomToolbar.setVisibilityChangedListener(new ICustomToolbar.VisibilityChangedListener() {
            @Override
            public boolean isRecording() {
                // Tells the toolbar whether the presenter is in RECORD state.
                return VoiceViewState.Type.RECORD == mPresenter.getViewStateType();
            }

            @Override
            public void onVisibilityChanged(int visibility) {
                // A visible toolbar in search mode still takes the decor path, where the HIDE
                // check may leave the menu unattached.
                if (visibility == View.VISIBLE && !mPresenter.isSearchMode()) {
                    mDecorViewContainer.removeView(mVoiceRecordSimpleMenu.getView());
                    addSimpleMenuToCustomToolbar();
                } else {
                    mCustomToolbar.removeCustomView(mVoiceRecordSimpleMenu.getView());
                    addSimpleMenuToDecorView();
                }
            }
        });
    }

    /**
     * The STT presenter is only told about item changes while the STT feature flag is on.
     */
    private void notifySTTItemChanged(final int item) {
        if (FeatureInfo.STT_ENABLED) {
            mPresenter.getSTTPresenter().notifySTTItemChanged(item);
        }
    }

    private void toggleSTTView() {
        // Does nothing before initSTT has created the window.
        if (null != mSTTWindow) {
            mSTTWindow.toggleShowView();
        }
    }

    /**
     * Init states go to the record menu, recording-shown states go to the expand menu, and any
     * other state is ignored.
     */
    @Override
    public void changeMode(boolean isEditMode, final VoiceViewState viewState) {
        if (viewState.isInitState()) {
            mVoiceRecordMenu.changeMode(isEditMode);
        } else if (viewState.isShowingRecordingState()) {
            mVoiceRecordExpandMenu.changeMode(isEditMode);
        }
    }

    @Override
    public void expandRecordingListVerticalMenu() {
        mVoiceRecordExpandMenu.expandVerticalMenu();
    }

    /**
     * Both time displays are reset to the string for zero seconds before hiding, and the presenter
     * is moved to HIDE last.
     */
    @Override
    public void hideAllView() {
        mVoiceRecordExpandMenu.hide();
        mVoiceRecordMenu.setRecordingTime(VoiceUtil.createTimeString(0));
        mVoiceRecordMenu.hide();
        mVoiceRecordSimpleMenu.setRecordTime(VoiceUtil.createTimeString(0));
        mVoiceRecordSimpleMenu.showOnlyRecordButton();
        mVoiceRecordPlayMenu.hide();
        mPresenter.setViewStateType(VoiceViewState.Type.HIDE);
    }

    /**
     * If items remain, the state goes back to VOICEINIT_MINIMIZED when that was the previous state
     * and to VOICEINIT otherwise; an empty list gives HIDE. updateVoiceMenu then refreshes the
     * menus for the new state.
     */
    @Override
    public void hideAudioPlayView() {
        mVoiceRecordPlayMenu.hideAudioPlayView();
        if (!mPresenter.getItemList().isEmpty()) {
            mVoiceRecordSimpleMenu.show(false);
            if (mPresenter.getPreviousViewStateType() == VoiceViewState.Type.VOICEINIT_MINIMIZED) {
                mPresenter.setViewStateType(VoiceViewState.Type.VOICEINIT_MINIMIZED);
            } else {
                mPresenter.setViewStateType(VoiceViewState.Type.VOICEINIT);
            }
        } else {
            mPresenter.setViewStateType(VoiceViewState.Type.HIDE);
        }
        mPresenter.updateVoiceMenu();
    }

    @Override
    public void hideEditTrashView() {
        mVoiceRecordExpandMenu.hideEditTrashView();
    }

    @Override
    public void hideRecordingListView() {
        mVoiceRecordExpandMenu.collapseVerticalMenu();
    }

    @Override
    public void hideSTTWindow() {
        // Assumes initSTT has already created the window.
        mSTTWindow.hide();
    }

    /**
     * Idempotent: a second call returns at once. One click listener is shared by the STT buttons
     * on the record and expand menus.
     */
    @Override
    public void initSTT(View searchView) {
        if (null != mSTTWindow) {
            // already initialized;
            return;
        }
        mSTTWindow = new STTTabletWindow(mActivity, mPresenter, searchView);
        mSTTWindow.init();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSTTView();
            }
        };
        mVoiceRecordMenu.initSTTButton(listener);
        mVoiceRecordExpandMenu.initSTTButton(listener);
    }

    @Override
    public void notifyDataChanged() {
        mVoiceRecordExpandMenu.notifyDataChanged();
    }

    @Override
    public void notifyItemChanged(int item) {
        mVoiceRecordExpandMenu.notifyItemChanged(item);
        // Only item changes are forwarded to STT; inserts and removals reach the expand menu
        // alone.
        notifySTTItemChanged(item);
    }

    @Override
    public void notifyItemInserted(int item) {
        mVoiceRecordExpandMenu.notifyItemInserted(item);
    }

    @Override
    public void notifyItemRemoved(int item) {
        mVoiceRecordExpandMenu.notifyItemRemoved(item);
    }

    @Override
    public void onConfigurationChanged() {
        // The recording list is collapsed before the container it lives in is thrown away.
        if (mPresenter.isNeedShowList()) {
            mPresenter.hideRecordingListView();
        }
        ((ViewGroup) mContainerParent).removeView(mContainer);
        mContainerParent = mActivity.findViewById(R.id.voice_record_menu_container_parent);
        // A new container is inflated for the new configuration instead of reusing the old view.
        mContainer = LayoutInflater.from(mActivity).inflate(R.layout.comp_voice_record_menu_container, null);
        // Gives the new view the id the old one had, so later lookups by that id still find the
        // container.
        mContainer.setId(R.id.voice_record_menu_container);
        // Full width and wrapped height, placed below the top docker within the parent's
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.top_docker);
        mContainer.setLayoutParams(lp);
        ((ViewGroup) mContainerParent).addView(mContainer);

        // Only the animation, play menu and expand menu are rebuilt. The record and simple menus
        // keep their earlier views.
        mVoiceAnimation = new VoiceAnimation(mVoiceRecordSimpleMenu);
        mVoiceRecordPlayMenu = new VoiceRecordPlayMenu(mActivity, mPresenter, mContainer);
        mVoiceRecordExpandMenu = new VoiceRecordExpandMenu(mActivity, mPresenter, mContainer, mVoiceAnimation);
        // The expand menu's STT button is wired again only if initSTT has already run, matching
        // the state before the rebuild.
        if (null != mSTTWindow) {
            mVoiceRecordExpandMenu.initSTTButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSTTView();
                }
            });
        }
        mContainer.setVisibility(View.VISIBLE);
        // Lets the presenter refill the rebuilt menus from its current state.
        mPresenter.updateVoiceMenu();
        // Update background theme color
        updateBackground(mPresenter.getBackgroundColor(), mPresenter.isBackgroundColorInverted(), mPresenter.hasBackgroundImage());
    }

    /**
     * The badge is hidden straight away, separately from the runnable passed to
     * executeTranslateActionByServer. When the runnable runs, it collapses the list, then shows
     * the STT window for an item that is converted or still converting, or starts conversion for
     * any other item.
     */
    @Override
    public void onSTTItemStateButtonClick(final int index) {
        AiCommonUtil.executeTranslateActionByServer(mActivity, new Runnable() {
            @Override
            public void run() {
                STTPresenter sttPresenter = mPresenter.getSTTPresenter();
                mPresenter.hideRecordingListView();

                // Must be computed before setIndexItemToShow overwrites the index. For example, if
                // item 2 is showing, clicking 2 gives false and the mode is kept, while clicking 3
                // gives true and switches to REPLAY.
                boolean changeItem = sttPresenter.getIndexItemToShow() != index;
                sttPresenter.setIndexItemToShow(index);
                if (mPresenter.isVoiceDataItemSTTConverted(index) ||
                        sttPresenter.isItemSTTConverting(index)) {
                    if (changeItem) {
                        sttPresenter.setMode(STTMode.REPLAY);
                    }
                    mSTTWindow.show();
                } else {
                    sttPresenter.onSTTItemConvertClick(index);
                }
            }
        });
        mVoiceRecordExpandMenu.hideBadge();
    }

    /**
     * Clears the toolbar listener so the toolbar stops calling back into this object, then
     * detaches from the presenter. The simple menu, the animation, the STT window and the decor
     * container are not nulled.
     */
    public void release() {
        mContainer = null;
        mContainerParent = null;
        mVoiceRecordExpandMenu = null;
        mVoiceRecordMenu = null;
        mVoiceRecordPlayMenu = null;
        if (null != mCustomToolbar) {
            mCustomToolbar.setVisibilityChangedListener(null);
            mCustomToolbar = null;
        }

        if (null != mPresenter) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
        mActivity = null;
    }

    @Override
    public void setItemSelectedMode(boolean isSelectedMode) {
        mVoiceRecordExpandMenu.setItemSelectedMode(isSelectedMode);
    }

    @Override
    public void setPlayPauseIcon(boolean isPlaying) {
        mVoiceRecordExpandMenu.setPlayPauseIcon(isPlaying);
        mVoiceRecordPlayMenu.setPlayPauseIcon(isPlaying);
        mVoiceRecordMenu.setPlayPauseIcon(isPlaying);
    }

    @Override
    public void setPlaySpeed(String speed) {
        // The speed goes to the expand menu while the recording menu is showing and to the play
        // menu otherwise.
        if (mPresenter.isShowingRecordingMenu()) {
            mVoiceRecordExpandMenu.setPlaySpeed(speed);
        } else {
            mVoiceRecordPlayMenu.setPlaySpeed(speed);
        }
    }

    @Override
    public void setPlayTime(String time) {
        mVoiceRecordPlayMenu.setPlayTime(time);
    }

    @Override
    public void setProgress(int position) {
        // Progress is dropped in any state other than NORMAL_PLAY or a showing recording menu.
        if (mPresenter.compareViewState(VoiceViewState.Type.NORMAL_PLAY)) {
            mVoiceRecordPlayMenu.setPlayProgress(position);
        } else if (mPresenter.isShowingRecordingMenu()) {
            mVoiceRecordExpandMenu.setRecordProgress(position);
        }
    }

    @Override
    public void setRecordTime(String time, VoiceViewState.Type viewState) {
        // Wraps the passed type so that VoiceViewState's checks can be used; the check uses this
        // argument, not the presenter's current state.
        VoiceViewState voiceViewState = new VoiceViewState(viewState);
        if (voiceViewState.canUpdateRecordingTime()) {
            mVoiceRecordMenu.setRecordTime(time);
        } else if (voiceViewState.isShowingRecordingState()) {
            mVoiceRecordExpandMenu.setRecordPlayTime(time);
        }
        // The simple menu is updated in every case.
        mVoiceRecordSimpleMenu.setRecordTime(time);
    }

    @Override
    public void setRecordingTime(String time) {
        // Unlike setRecordTime, this check uses the presenter's current state.
        if (!mPresenter.getViewState().canUpdateRecordingTime()) {
            return;
        }
        mVoiceRecordMenu.setRecordingTime(time);
        mVoiceRecordSimpleMenu.setRecordingTime(time);
    }

    @Override
    public void setTotalRecordTime(String time) {
        mVoiceRecordMenu.setRecordTime(time);
        mVoiceRecordSimpleMenu.setRecordTime(time);
    }

    @Override
    public void showAudioPlayView(int duration, int position, boolean playing) {
        // Hides the simple and expand menus so that only the play view is visible, then sets
        // NORMAL_PLAY.
        mVoiceRecordSimpleMenu.hideAll();
        mVoiceRecordExpandMenu.hide();
        mVoiceRecordPlayMenu.setPlayPauseIcon(playing);
        // The position is in milliseconds; for example, 65000 becomes 65 seconds before
        // formatting.
        mVoiceRecordPlayMenu.setPlayTime(VoiceUtil.createTimeString(position / 1000));
        mVoiceRecordPlayMenu.showAudioPlayView(duration);
        // Progress is set after the play view has been shown with its duration.
        mVoiceRecordPlayMenu.setPlayProgress(position);
        mPresenter.setViewStateType(VoiceViewState.Type.NORMAL_PLAY);
    }

    @Override
    public void showEditView(boolean isActivated, int progress) {
        mVoiceRecordExpandMenu.showEditView(isActivated, progress);
        mPresenter.setViewStateType(VoiceViewState.Type.EDIT);
    }

    @Override
    public void showInitView(boolean isAnimated) {
        // Both minimized states map to VOICEINIT_MINIMIZED, so a minimized panel stays minimized;
        // every other state becomes VOICEINIT.
        VoiceViewState.Type type = mPresenter.getViewStateType();
        if (type == VoiceViewState.Type.VOICEINIT_MINIMIZED
                || type == VoiceViewState.Type.RECORD_MINIMIZED) {
            mPresenter.setViewStateType(VoiceViewState.Type.VOICEINIT_MINIMIZED);
        } else {
            mPresenter.setViewStateType(VoiceViewState.Type.VOICEINIT);
        }
        mVoiceRecordPlayMenu.hide();
        mVoiceRecordMenu.hide();
        mVoiceRecordExpandMenu.hide();
        mVoiceRecordSimpleMenu.show(isAnimated);
    }

    @Override
    public void showRecordSimpleMenu(boolean isShowTimer) {
        mVoiceRecordSimpleMenu.show(isShowTimer);
    }

    /**
     * The expand menu is shown first, and the previous state then picks the final one: LIST leads
     * to LIST, EDIT leads to EDIT with the trash view for size items, and any other state leaves
     * EXTEND and expands the list if the presenter asks for it.
     */
    @Override
    public void showRecordingPlayView(boolean isPlaying, int progress, boolean collapseMenu, int size) {
        if (collapseMenu) {
            mVoiceRecordMenu.hide();
            mVoiceRecordPlayMenu.hide();
        }
        mVoiceRecordExpandMenu.showRecordingPlayView();
        mVoiceRecordExpandMenu.setPlayPauseIcon(isPlaying);
        mVoiceRecordExpandMenu.setRecordProgress(progress);
        mVoiceRecordExpandMenu.setRecordPlayTime(VoiceUtil.createTimeString(progress / 1000));
        mVoiceRecordExpandMenu.changeMode(mPresenter.isEditMode());
        mPresenter.setPlaySpeed();
        // Read before setViewStateType changes the state, so the value from before this call is
        // kept.
        VoiceViewState.Type viewState = mPresenter.getPreviousViewStateType();
        mPresenter.setViewStateType(VoiceViewState.Type.EXTEND);
        if (viewState.equals(VoiceViewState.Type.LIST)) { // check previous state
            mVoiceRecordExpandMenu.showRecordingListView();
            mPresenter.setViewStateType(VoiceViewState.Type.LIST);
        } else if (viewState.equals(VoiceViewState.Type.EDIT)) {
            mVoiceRecordExpandMenu.showRecordingListView();
            mVoiceRecordExpandMenu.showEditTrashView(size);
            mPresenter.setViewStateType(VoiceViewState.Type.EDIT);
        } else {
            if (mPresenter.isNeedShowList()) {
                mVoiceRecordExpandMenu.expandVerticalMenu();
            }
        }
        mVoiceRecordSimpleMenu.show(isPlaying);
    }

    @Override
    public void showRecordingView() {
        mVoiceRecordPlayMenu.hide();
        mPresenter.setViewStateType(VoiceViewState.Type.RECORD);
        mVoiceRecordSimpleMenu.show(false);
        mVoiceRecordSimpleMenu.setRecordingTime(mPresenter.getRecordingTimeString());
    }

    @Override
    public void showSTTWindow() {
        mSTTWindow.show();
    }

    /**
     * Returns true when the back press is used. The checks run in priority order: leave selection
     * mode, then check data changes in edit mode, then hide a showing window, and otherwise return
     * false.
     */
    @Override
    public boolean sttOnBackPressed() {
        if (!FeatureInfo.STT_ENABLED) {
            return false;
        }
        STTPresenter sttPresenter = mPresenter.getSTTPresenter();
        if (null == sttPresenter) {
            return false;
        }
        if (sttPresenter.isSelectionMode()) {
            sttPresenter.toggleSTTSelectionMode();
            return true;
        } else if (mSTTWindow.isEditMode()) {
            mSTTWindow.checkDataChanged();
            return true;
        } else if (mSTTWindow.isShowingState()) {
            mSTTWindow.hide();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void toggleExpendVoicePanel() {
        VoiceViewState.Type viewType = mPresenter.getViewStateType();
        LoggerBase.i(TAG, "toggleExpendVoicePanel# ViewStateType =" + viewType);

        // States other than VOICEINIT or a showing recording state, such as VOICEINIT_MINIMIZED,
        // are only logged.
        if (viewType == VoiceViewState.Type.VOICEINIT) {
            mVoiceRecordExpandMenu.expendMenuAnimation();
        } else if (mPresenter.getViewState().isShowingRecordingState()) {
            mVoiceRecordExpandMenu.collapseMenuAnimation();
        }
    }

    @Override
    public void updateBackground(final int backgroundColor, final boolean invertedMode, final boolean hasBgImage) {
        // Falls back to main_layout_container_parent when the field has been cleared.
        if (mContainerParent == null) {
            mContainerParent = mActivity.findViewById(R.id.main_layout_container_parent);
        }
        if (mContainerParent != null) {
            // Only entry 0 is used here, as the container colour; the whole table goes to the
            // sub-menus.
            int[] themeColors = BackgroundColorUtil.getBackgroundThemeColorTable(mActivity, backgroundColor, invertedMode, hasBgImage);
            boolean isLandscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // In tablet landscape, only the container's actual parent is coloured, and the play
            // and record menus are left as they are.
            if (mPresenter.isTabletLayout() && isLandscape) {
                View container = (View) mContainer.getParent();
                // The field is reassigned here, so a later onConfigurationChanged removes the
                // container from this view.
                mContainerParent = container;
                if (container != null) {
                    mContainerParent.setBackgroundColor(themeColors[0]);
                }
            } else {
                mContainerParent.setBackgroundColor(themeColors[0]);
                mVoiceRecordPlayMenu.updateBackground(themeColors);
                mVoiceRecordMenu.updateBackground(themeColors);
            }
            mVoiceRecordExpandMenu.updateBackground(themeColors);
            mVoiceRecordSimpleMenu.updateBackground(themeColors);
        }
    }

    @Override
    public void updateBackgroundBtnSTT(boolean isButtonVisibility) {
        mVoiceRecordExpandMenu.setSTTBtnBackground(isButtonVisibility);
    }

    @Override
    public void updateRecording() {
        mVoiceRecordExpandMenu.updateRecording();
    }

    @Override
    public void updateSTTBtnResource(STTState state) {
        mVoiceRecordExpandMenu.updateSTTBtnResource(state);
    }

    @Override
    public void updateSTTShowItem(int index) {
        STTPresenter sttPresenter = mPresenter.getSTTPresenter();
        // Skips the update when there is no STT presenter or while STT edit or selection mode is
        // active.
        if (null == sttPresenter || sttPresenter.isSTTEditMode() || sttPresenter.isSelectionMode()) {
            return;
        }
        if (index == sttPresenter.getIndexItemToShow()) {
            LoggerBase.d(TAG, "updateSTTShowItem# skip replace stt view, same position");
            return;
        }
        // Acts only while the floating STT view is showing. The index is stored in both branches,
        // and showHelpView is used for items that have not been converted.
        if (sttPresenter.getSTTFloatingController().isShowingState()) {
            if (mPresenter.isVoiceDataItemSTTConverted(index) || sttPresenter.isItemSTTConverting(index)) {
                sttPresenter.setIndexItemToShow(index);
                mSTTWindow.show();
            } else {
                sttPresenter.setIndexItemToShow(index);
                mSTTWindow.showHelpView(index);
            }
        }
    }

    @Override
    public void updateSelectedItemMenu(int selectedCount) {
        mVoiceRecordExpandMenu.updateSelectedItemText(selectedCount);
    }

    @Override
    public void updateStatusAnimation(boolean play) {
        mVoiceRecordSimpleMenu.updateStatusAnimation(play);
    }

    public void updateView() {
        mVoiceRecordSimpleMenu.updateView();
        if (FeatureInfo.STT_ENABLED) {
            // Assumes initSTT has already run whenever STT is enabled.
            mSTTWindow.hide();
        }
        mVoiceRecordMenu.updateDisable();
        mVoiceRecordExpandMenu.updateView();
    }
}
