/*
 * Runs a floating mini pen-settings panel inside a floater container and switches it between two
 * child views: a pen setting view and a favorite-pen view. The constructor registers this object
 * with the setting presenter so the presenter can push pen, palette, recent-color and favorite
 * updates, most of which are forwarded only while the matching view is visible. The container and
 * both child views are built lazily by the first show(). show() adds the container's pre-touch
 * listener to the toolbar presenter and hide() removes it. The child shown follows the
 * favorite-mode flag in the pen mini menu data, and the layout orientation is kept in shared
 * preferences.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.mini;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ViewAnchorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the setting presenter's mini view and as the callback contract for both child views,
 * so every call between the presenter and the child views passes through this class.
 */
public class HwSettingPenMiniMenu implements HwSettingContract.ISettingMiniView, HwSettingPenMiniView.IPenMiniContract, HwSettingFavoritePenMiniView.IFavoritePenMiniContract {

    private static final String TAG = Logger.createTag(HwSettingPenMiniMenu.class.getSimpleName());

    /**
     * Values stored under the preference key below; toggleRotate flips between them, and
     * getOrientation falls back to vertical when nothing is stored.
     */
    private static final int HORIZONTAL_MINI_TOOLBAR = 0;
    private static final int VERTICAL_MINI_TOOLBAR = 1;
    private static final String PREF_KEY_MINI_TOOLBAR_ROTATE = "pref_key_mini_toolbar_rotate";

    private HwSettingPenMiniContainer mHwSettingPenMiniContainer;
    private HwSettingPenMiniView mSettingPenMiniView = null;
    private HwSettingFavoritePenMiniView mSettingFavoritePenMiniView = null;
    /**
     * Set by the container's onTouchDown callback, reset to false on each show(), and reported
     * through isTouchDownConsumed().
     */
    private boolean mIsTouchDownConsumed = false;

    private final HwToolbarPresenter mHwToolbarPresenter;
    /**
     * The four docker views are not used here directly; they are handed to the container through
     * mHwSettingPenMiniContainerCallback.
     */
    private final FloaterContainer mFloatingArea;
    private final View mTopDocker;
    private final View mBottomDocker;
    private final View mStartDocker;
    private final View mEndDocker;

    /**
     * Created on first request and then reused, so every caller gets the same listener instance.
     */
    private View.OnClickListener mToggleModeClickListener;

    public HwSettingPenMiniMenu(ViewGroup floatingLayoutArea, HwToolbarPresenter presenter) {
        mHwToolbarPresenter = presenter;
        // Registration happens before any view exists, so callbacks arriving before show() must
        // tolerate null views; the visibility checks below return false in that state.
        mHwToolbarPresenter.getSettingInstance().setSettingMiniView(this);

        mFloatingArea = floatingLayoutArea.findViewById(R.id.floating_layout_container);
        mTopDocker = floatingLayoutArea.findViewById(R.id.top_docker);
        mBottomDocker = floatingLayoutArea.findViewById(R.id.bottom_docker);
        mStartDocker = floatingLayoutArea.findViewById(R.id.start_docker);
        mEndDocker = floatingLayoutArea.findViewById(R.id.end_docker);
    }

    @Override
    public boolean isTouchDownConsumed() {
        return mIsTouchDownConsumed;
    }

    @Override
    public void setPenInfo(SpenSettingUIPenInfo penInfo) {
        Logger.v(TAG, "setPenInfo " + penInfo.name);
        updateViewModeByPenInfo(penInfo);
        updatePenInfo(penInfo);
    }

    /**
     * Leaves favorite mode when the newly selected pen is not among the favorites and the favorite
     * view does not report mode 2. It clears the stored flag and then swaps to the pen view with
     * animation, which also records the status log.
     */
    private void updateViewModeByPenInfo(SpenSettingUIPenInfo penInfo) {
        if (mSettingFavoritePenMiniView != null && isFavoriteMode()) {
            boolean isFavorite = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getFavoritePenData().isThereFavoriteInfo(penInfo);
            if (!isFavorite && mSettingFavoritePenMiniView.getMode() != 2) {
                mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().setFavoriteMode(false);
                setViewModeBy(false);
            }
        }
    }

    /**
     * Calling this again while the panel is already showing is a no-op, apart from the lazy init
     * on first use.
     */
    public void show() {
        if (mHwSettingPenMiniContainer == null) {
            init();
        }

        if (isPenMiniVisible() || isFavoriteMiniVisible()) {
            return;
        }

        // The swap is not animated, so the panel opens directly in the stored mode.
        setViewModeBy(isFavoriteMode(), false);

        mHwSettingPenMiniContainer.show();
        mHwSettingPenMiniContainer.bringToFront();
        mHwToolbarPresenter.addPreTouchListener(mHwSettingPenMiniContainer.getPreTouchListener());

        // Must come after the container is shown, because updatePenInfo does nothing while
        // isPenMiniVisible() is false.
        updateCurrentPenInfo();
        updateSliderLabelGravity();

        if (mSettingPenMiniView != null) {
            mSettingPenMiniView.setAllPenInfo();
        }

        // Clears any consumed state left from the previous session.
        mIsTouchDownConsumed = false;
    }

    @Override
    public void hide() {
        if (mHwSettingPenMiniContainer == null) {
            return;
        }
        mHwSettingPenMiniContainer.hide();
        mSettingFavoritePenMiniView.cancelEditMode();
        mHwToolbarPresenter.removePreTouchListener(mHwSettingPenMiniContainer.getPreTouchListener());
        hideMorePopup();
    }

    @Override
    public void rotate() {
        // Requires init to have created the container, since it is used here without a null check.
        mHwSettingPenMiniContainer.rotateVI();
    }

    @Override
    public void runReboundVI() {
        // The rebound animation is only run while the panel is showing.
        if (mHwSettingPenMiniContainer == null || !mHwSettingPenMiniContainer.isShowing()) {
            return;
        }

        mHwSettingPenMiniContainer.runReboundVI();
    }

    @Override
    public void runHidingVI() {
        if (mHwSettingPenMiniContainer == null) {
            return;
        }

        mHwSettingPenMiniContainer.runHidingVI();
    }


    // region For view initialization

    public void init() {
        initFloaterLayout();
        initSettingPenMiniLayout();
        initSettingFavoritePenMiniLayout();
        setColorTheme(mHwToolbarPresenter.getColorTheme());
    }

    public void initFloaterLayout() {
        // With a non-null root, inflate attaches the layout to mFloatingArea and returns that
        // root, so the container is then found by id inside it.
        View inflate = LayoutInflater.from(mFloatingArea.getContext()).inflate(R.layout.comp_hw_setting_pen_mini, mFloatingArea);
        mHwSettingPenMiniContainer = inflate.findViewById(R.id.hw_setting_pen_mini_root);
        mFloatingArea.addFloater(mHwSettingPenMiniContainer);
        // Disabling clipping lets the panel's children draw outside their own bounds.
        mFloatingArea.setClipChildren(false);
        // Supplies the docker views and the event callbacks the container calls back into.
        mHwSettingPenMiniContainer.setView(mHwSettingPenMiniContainerCallback);
    }

    private void initSettingFavoritePenMiniLayout() {
        if (mSettingFavoritePenMiniView != null) {
            return;
        }

        // The favorite view is sized by the configured maximum favorite count and starts in the
        // stored orientation. The guard above prevents a second instance from being added.
        int maxCount = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getFavoritePenData().getFavoriteMaxCount();
        mSettingFavoritePenMiniView = new HwSettingFavoritePenMiniView(mFloatingArea.getContext(), 1, maxCount, getOrientation());
        mSettingFavoritePenMiniView.initialize(mHwSettingPenMiniContainer, this);
        mHwSettingPenMiniContainer.addView(mSettingFavoritePenMiniView);
    }

    private void initSettingPenMiniLayout() {
        if (mSettingPenMiniView != null) {
            return;
        }
        
        // Pen names come first, then highlighter names, in a single list given to the pen view.
        ArrayList<String> decoList = new ArrayList<>();
        decoList.addAll(Arrays.asList(Default.Pen.getNames()));
        decoList.addAll(Arrays.asList(Default.Highlighter.getNames()));
        // Palette and recent colors are read once when the view is created; later changes arrive
        // through setPaletteList and setRecentColor.
        List<Integer> palette = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getColorPaletteData().getSelectList();
        List<SpenHSVColor> recentColors = mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getColorRecentData().getRecentColors();
        mSettingPenMiniView = new HwSettingPenMiniView(mFloatingArea.getContext(), palette, recentColors, true, decoList, getOrientation());
        mSettingPenMiniView.initialize(mHwSettingPenMiniContainer, this);
        mHwSettingPenMiniContainer.addView(mSettingPenMiniView);
    }

    // endregion


    private class ToggleModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LoggerBase.i(TAG, "onChangeViewMode");
            // The delayed out-of-bounds restriction is requested before the swap, because the
            // panel changes size when its child changes.
            mHwSettingPenMiniContainer.beginDelayedRestrictOutOfBounds();
            setViewModeBy(mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().getToggledFavoriteMode());
        }
    }

    /**
     * Gives the container its docker views and turns container events into actions on this menu.
     */
    private HwSettingPenMiniContainer.IView mHwSettingPenMiniContainerCallback =
        new HwSettingPenMiniContainer.IView() {
            @Override
            public View getTopDocker() {
                return mTopDocker;
            }

            @Override
            public View getBottomDocker() {
                return mBottomDocker;
            }

            @Override
            public View getStartDocker() {
                return mStartDocker;
            }

            @Override
            public View getEndDocker() {
                return mEndDocker;
            }

            @Override
            public void onTouchDown() {
                // The presenter's outside-touch handling goes first; if it consumes the touch, the
                // color spoid and the more popup are left as they are.
                mIsTouchDownConsumed = mHwToolbarPresenter.getSettingInstance().onTouchOutside();
                if (mIsTouchDownConsumed) {
                    return;
                }

                // hideColorSpoid is only called while the spoid is enabled, because of the
                // short-circuit.
                if (mHwToolbarPresenter.getSettingInstance().getHwToolbarState().isColorSpoidEnable()
                        && mHwToolbarPresenter.getSettingInstance().hideColorSpoid()) {
                    mIsTouchDownConsumed = true;
                }

                // This runs even if the spoid was just hidden, so both can close on one touch, and
                // either one marks the touch as consumed.
                if (hideMorePopup()) {
                    mIsTouchDownConsumed = true;
                }
            }

            @Override
            public void onActionEnd() {
                // When a move or drag ends, the slider label side is chosen again for the new
                // position.
                updateSliderLabelGravity();
            }

            @Override
            public void hideView() {
                hide();
            }

            @Override
            public void onReadyToRotate() {
                toggleRotate();
            }

            @Override
            public void onVisibleAnimationEnd() {
                mSettingFavoritePenMiniView.onVisibleAnimationEnd();
            }
        };

    public boolean isPenMiniMode() {
        return mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().isEnable();
    }

    public boolean isPenMiniVisible() {
        // True whenever the container is showing, whichever child it displays; the null check only
        // guards against calls made before init.
        return mSettingPenMiniView != null && mHwSettingPenMiniContainer.isShowing();
    }

    public boolean isFavoriteMiniVisible() {
        // View.isShown is true only if this view and all its ancestors are visible.
        return mSettingFavoritePenMiniView != null && mSettingFavoritePenMiniView.isShown();
    }

    private void updateSliderLabelGravity() {
        if (mHwSettingPenMiniContainer == null || mSettingPenMiniView == null) {
            return;
        }

        // Each of the four areas maps to the Gravity of the same name; any other value leaves the
        // current label gravity unchanged.
        ViewAnchorUtil.Area area = ViewAnchorUtil.recommendDirection(mHwSettingPenMiniContainer);
        if (ViewAnchorUtil.Area.LEFT.equals(area)) {
            mSettingPenMiniView.setSliderLabelGravity(Gravity.LEFT);
        } else if (ViewAnchorUtil.Area.TOP.equals(area)) {
            mSettingPenMiniView.setSliderLabelGravity(Gravity.TOP);
        } else if (ViewAnchorUtil.Area.RIGHT.equals(area)) {
            mSettingPenMiniView.setSliderLabelGravity(Gravity.RIGHT);
        } else if (ViewAnchorUtil.Area.BOTTOM.equals(area)) {
            mSettingPenMiniView.setSliderLabelGravity(Gravity.BOTTOM);
        }

        Logger.v(TAG, "updateSliderLabelGravity# gravity : " + area.name() + " orientation : " + getOrientation());
    }

    public void toggleRotate() {
        // For example, a stored 1 (vertical) becomes 0, and any other stored value becomes 1. The
        // new value is saved before both child views are re-laid out.
        int orientation = getOrientation() == VERTICAL_MINI_TOOLBAR ? HORIZONTAL_MINI_TOOLBAR : VERTICAL_MINI_TOOLBAR;
        setOrientation(orientation);
        setViewOrientation(orientation);
    }

    private int getOrientation() {
        // Reads the shared "Composer" preferences, so the orientation survives across panel
        // instances.
        return SharedPreferencesCompat.getInstance("Composer")
                .getInt(PREF_KEY_MINI_TOOLBAR_ROTATE, VERTICAL_MINI_TOOLBAR);
    }

    private void setOrientation(int orientation) {
        SharedPreferencesCompat.getInstance("Composer").putInt(PREF_KEY_MINI_TOOLBAR_ROTATE, orientation);
    }

    /**
     * Performs an animated swap and then logs it: the event log is written only when entering
     * favorite mode, and the status log records "b" for favorite and "a" for the pen view.
     */
    private void setViewModeBy(boolean isFavoriteMode) {
        setViewModeBy(isFavoriteMode, true);
        if (isFavoriteMode) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "8203");
        }
        NotesSamsungAnalytics.insertStatusLog("8222", isFavoriteMode ? "b" : "a");
    }

    private void setViewModeBy(boolean isFavoriteMode, boolean animated) {
        if (mHwSettingPenMiniContainer == null) {
            return;
        }

        // The view for the opposite mode is the one replaced.
        View oldView = getViewBy(!isFavoriteMode);
        View newView = getViewBy(isFavoriteMode);

        mHwSettingPenMiniContainer.replaceView(oldView, newView, animated);
    }

    private View getViewBy(boolean isFavoriteMode) {
        return isFavoriteMode ? mSettingFavoritePenMiniView : mSettingPenMiniView;
    }

    private boolean isFavoriteMode() {
        return mHwToolbarPresenter.getSettingInstance().getSettingInfoManager().getPenMiniMenuData().isFavoriteMode();
    }

    private void setViewOrientation(int orientation) {
        mSettingPenMiniView.setLayoutOrientation(orientation);
        mSettingFavoritePenMiniView.setLayoutOrientation(orientation);
    }

    // region Contract callbacks

    @Override
    public void setColorTheme(int colorTheme) {
        // Nothing is applied until both child views exist, which is why init calls this last.
        if (mSettingPenMiniView != null && mSettingFavoritePenMiniView != null) {
            mSettingPenMiniView.setColorTheme(colorTheme);
            mSettingFavoritePenMiniView.setColorTheme(colorTheme);
        }
    }

    @Override
    public HwSettingPresenter getSettingInstance() {
        return mHwToolbarPresenter.getSettingInstance();
    }

    @Override
    public View.OnClickListener getToggleModeClickListener() {
        if (mToggleModeClickListener != null) {
            return mToggleModeClickListener;
        }

        mToggleModeClickListener = new ToggleModeClickListener();
        return mToggleModeClickListener;
    }

    @Override
    public void beginDelayedRestrictOutOfBounds() {
        if (mHwSettingPenMiniContainer == null) {
            return;
        }

        mHwSettingPenMiniContainer.beginDelayedRestrictOutOfBounds();

    }

    @Override
    public void setPaletteList(List<Integer> list) {
        // Palette updates are dropped while the panel is not showing.
        if (isPenMiniVisible()) {
            mSettingPenMiniView.setPalette(list);
        }
    }

    @Override
    public void setRecentColor(List<SpenHSVColor> list) {
        if (isPenMiniVisible()) {
            mSettingPenMiniView.setRecentColor(list);
        }
    }

    @Override
    public void onPickerColorChanged(int tool, float[] hsv) {
        // For tool value 4096 the pen view is first switched to view mode 1.
        if (4096 == tool) {
            mSettingPenMiniView.setViewMode(1);
        }
        SpenSettingUIPenInfo penInfo = mSettingPenMiniView.getInfo();
        if (penInfo != null) {
            // Both hsv and the packed color derived from it are written, so the two fields agree
            // before the info is set back on the view.
            penInfo.hsv = hsv;
            penInfo.color = ColorCompat.HSVToColor(hsv);
            mSettingPenMiniView.setInfo(penInfo);
        }
    }

    @Override
    public void applyPenInfo(SpenSettingUIPenInfo info) {
        // Sends the edited info to the presenter, which applies it to every pen type.
        mHwToolbarPresenter.getSettingInstance().setAllTypePenSettingInfo(info);
    }

    @Override
    public void updateCurrentPenInfo() {
        updatePenInfo(mHwToolbarPresenter.getSettingInstance().getSelectedPenInfo());
    }

    private void updatePenInfo(SpenSettingUIPenInfo penInfo) {
        // Updates made while the panel is hidden are dropped; show() catches up by calling
        // updateCurrentPenInfo.
        if (!isPenMiniVisible()) {
            return;
        }
        mSettingPenMiniView.setInfo(penInfo);
    }

    @Override
    public void setFavoriteList(List<SpenSettingUIPenInfo> list) {
        if (isFavoriteMiniVisible()) {
            // The bounds restriction is requested first because changing the favorite list can
            // resize the panel.
            mHwSettingPenMiniContainer.beginDelayedRestrictOutOfBounds();
            mSettingFavoritePenMiniView.setFavoriteList(list);
        }
    }

    @Override
    public void addFavoritePenInfo(SpenSettingUIPenInfo penInfo) {
        if (isFavoriteMiniVisible()) {
            mHwSettingPenMiniContainer.beginDelayedRestrictOutOfBounds();
            mSettingFavoritePenMiniView.addFavorite(penInfo);
        }
    }

    @Override
    public boolean isSelectedPenTypeButtons() {
        List<Integer> menuList = mHwToolbarPresenter.getSettingInstance().getHwToolbarState().getSelectedMenu();
        // A null or empty selection means no pen-type button is selected.
        if (menuList == null || menuList.isEmpty()) {
            return false;
        }

        // menu ids of the pen-type buttons
        for (Integer menu : menuList) {
            // One matching id among the selected menus is enough.
            if ((menu == 2) || (menu == 2048)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setSelectLastPenTypeButton(SpenSettingUIPenInfo penInfo) {
        // Passes the pen info to the presenter, which updates the toolbar's selection state.
        mHwToolbarPresenter.getSettingInstance().updateToolbarSelectionState(penInfo);
    }

    public boolean hideMorePopup() {
        // Returns true only when the favorite view exists and reports that it hid a popup;
        // onTouchDown uses this to mark the touch as consumed.
        return mSettingFavoritePenMiniView != null && mSettingFavoritePenMiniView.hideMorePopup();
    }

    /**
     * An outside touch only closes the favorite view's more popup and reports whether one was
     * closed.
     */
    public boolean onTouchOutside() {
        return hideMorePopup();
    }

    // endregion
}
