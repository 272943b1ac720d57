/*
 * Manages in-app handwriting setting layouts, keyed by integer toolbar id in the inherited
 * mSettingMap. overrideLayout fills that map and links each layout to this manager, the floating
 * container and its own id. show and update act on the layout for the given id and hide the
 * others. Layouts flagged by InAppSettingLayoutUtils.isUnableToHideSettingLayout are skipped by
 * hide and by show unless the shown id is flagged too. Positioning either centers a layout
 * horizontally or, for floater toolbars, waits for the next layout pass and places it above the
 * toolbar view.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.presenter.item.InAppToolbarPresenter;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.impl.InAppSettingImpl;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingViewManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InAppSettingViewManager extends HwSettingViewManager implements IInAppSettingViewManager {

    /**
     * Set through setPresenter; both selection-state methods below call it, so it must be set
     * before they run.
     */
    private InAppToolbarPresenter mInAppToolbarPresenter;

    @Override
    public boolean isTabletLayout() {
        return false;
    }

    @Override
    public boolean hide(boolean isAnimation, int toolbarId) {
        if (mSettingMap == null) {
            return false;
        }

        boolean isInvisible = false;
        Set<Map.Entry<Integer, HwSettingLayout>> set = mSettingMap.entrySet();
        for (Map.Entry<Integer, HwSettingLayout> entry : set) {
            if (InAppSettingLayoutUtils.isUnableToHideSettingLayout(entry.getKey())) {
                continue;
            }
            HwSettingLayout hwSettingLayout = entry.getValue();
            if (hwSettingLayout != null && hwSettingLayout.isVisible()) {
                hwSettingLayout.hide(isAnimation);
                isInvisible = true;
            }
        }
        return isInvisible;
    }

    /**
     * Only layouts that are InAppSettingImpl have color popups to close; all other entries are
     * passed over.
     */
    public void closeColorPopups() {
        Set<Map.Entry<Integer, HwSettingLayout>> set = mSettingMap.entrySet();
        for (Map.Entry<Integer, HwSettingLayout> entry : set) {
            HwSettingLayout hwSettingLayout = entry.getValue();
            if (hwSettingLayout instanceof InAppSettingImpl) {
                ((InAppSettingImpl)hwSettingLayout).closeColorPopup();
            }
        }
    }

    @Override
    public View getCallerView(int toolbarId) {
        return mToolbarManager.getView(toolbarId);
    }

    /**
     * Runs init on the layout for the given id; a missing map or entry is silently ignored.
     */
    public void init(int type) {
        if (mSettingMap == null) {
            return;
        }
        final HwSettingLayout hwSettingLayout = mSettingMap.get(type);
        if (hwSettingLayout == null) return;
        hwSettingLayout.init();
    }

    /**
     * Hide or update setting layout according type
     * @param isAnimation value passed on to the updated setting layout
     * @param toolbarId tool bar id
     * @param view view
     * @param animate flag passed on to the updated setting layout
     */
    public void update(int isAnimation, int toolbarId, View view, boolean animate) {
        // Unlike show, every other layout is hidden with animation here, including those flagged
        // as unable to hide.
        if (mSettingMap == null) {
            return;
        }
        Set<Map.Entry<Integer, HwSettingLayout>> set = mSettingMap.entrySet();
        for (Map.Entry<Integer, HwSettingLayout> entry : set) {
            HwSettingLayout hwSettingLayout = entry.getValue();
            if (hwSettingLayout == null) {
                continue;
            }
            // The Integer key is unboxed against the int id, so this compares values, not
            // references.
            if (entry.getKey() == toolbarId) {
                hwSettingLayout.update(isAnimation, view, animate);
            } else {
                hwSettingLayout.hide(true);
            }
        }
    }

    /**
     * Hide or show setting layout according type
     * @param isAnimation value passed on to the shown setting layout
     * @param toolbarId tool bar id
     * @param view view
     * @param animate flag passed on to the shown setting layout
     */
    @Override
    public void show(int isAnimation, int toolbarId, View view, boolean animate) {
        if (mSettingMap == null) {
            return;
        }

        Set<Map.Entry<Integer, HwSettingLayout>> set = mSettingMap.entrySet();
        for (Map.Entry<Integer, HwSettingLayout> entry : set) {
            HwSettingLayout hwSettingLayout = entry.getValue();
            if (hwSettingLayout == null) {
                continue;
            }
            if (entry.getKey() == toolbarId) {
                hwSettingLayout.show(isAnimation, view, animate);
            } else {
                // Flagged layouts stay visible when a normal layout is shown. When another flagged
                // layout is shown, they are hidden without animation, and all other layouts are
                // hidden with animation.
                boolean isAnimated = true;
                if (InAppSettingLayoutUtils.isUnableToHideSettingLayout(entry.getKey())
                        && !InAppSettingLayoutUtils.isUnableToHideSettingLayout(toolbarId)) {
                    continue;
                } else if (InAppSettingLayoutUtils.isUnableToHideSettingLayout(entry.getKey())) {
                    isAnimated = false;
                }
                hwSettingLayout.hide(isAnimated);
            }
        }
    }

    @Override
    public void updateLayoutParam(int switchType, View toolbarView) {
        updateLayoutParam(switchType, null, toolbarView);
    }

    @Override
    public void updateLayoutParam(int switchType, View toolbarView, View settingLayout) {
        if (InAppSettingLayoutUtils.isNotFloaterToolbarType(switchType)) {
            updatePositionToCenter(settingLayout);
        } else {
            setPositionLayout(switchType, toolbarView, settingLayout);
        }
    }

    public void setPresenter(InAppToolbarPresenter toolbarPresenter) {
        mInAppToolbarPresenter = toolbarPresenter;
    }

    private void setPositionLayout(int switchType, View toolbarView, View settingLayout) {
        // Position depends on the layout's height and screen location, which are valid only after
        // layout. The listener therefore waits for the next global layout pass and removes itself
        // so it runs once.
        ViewTreeObserver vto = settingLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                settingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updatePosition(switchType, toolbarView, settingLayout);
            }
        });
    }

    private void updatePosition(int switchType, View toolbarView, View settingLayout) {
        updatePositionToCenter(settingLayout);

        if (toolbarView == null) {
            return;
        }

        // Gap between the toolbar and the panel: the base margin m becomes 3m for 32769, 32771 and
        // 32773, 2m for 131072 and 128, and stays m for any other type.
        int margin = (int) toolbarView.getResources().getDimension(R.dimen.comp_hw_floating_menu_margin);
        switch (switchType) {
            case 32769:
            case 32771:
            case 32773:
                margin *= 3;
                break;
            case 131072:
            case 128:
                margin *= 2;
                break;
            default:
                break;
        }
        int[] settingLocation = new int[2];
        int[] menuLocation = new int[2];
        // settingLocation actually receives the toolbar view's screen position, and menuLocation
        // receives mToolbarContainer's screen position.
        toolbarView.getLocationOnScreen(settingLocation);
        mToolbarContainer.getLocationOnScreen(menuLocation);

        // Places the layout's bottom edge margin pixels above the toolbar, in container
        // coordinates. For example, toolbar y 1800, container y 200, height 300 and margin 30 give
        // setY(1270), so the bottom edge sits at 1570, which is 30 above the toolbar's relative
        // top at 1600.
        settingLayout.setY(settingLocation[1] - menuLocation[1]
                - settingLayout.getHeight() - margin);
    }

    private void updatePositionToCenter(View settingLayout) {
        // Fresh params replace any earlier ones, dropping previous constraints and margins. With
        // only start and end tied to the parent, the wrap-content layout is centered horizontally.
        ConstraintLayout.LayoutParams cl = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        cl.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        cl.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        settingLayout.setLayoutParams(cl);
    }

    public void overrideLayout(Activity activity, View settingView) {
        FloaterContainer floatingContainer = settingView.findViewById(R.id.floating_layout_container);
        // Each key becomes both the map key and the layout's view id. Ids 2 and 128 share a class
        // and differ only by the constructor flag; an existing entry under the same key in
        // mSettingMap is replaced.
        Map<Integer, HwSettingLayout> map = new HashMap<>();
        map.put(512, new InAppColorPickerLayout());
        map.put(4, new InAppSettingPenLayout());
        map.put(256, new InAppSettingHighlighterLayout());
        map.put(8, new InAppSettingRemoverLayout(false));
        map.put(16, new InAppSettingSelectionLayout());
        map.put(1, new InAppSettingFavoritePenLayout());
        map.put(2, new InAppSettingAddFavoritePenLayout(true));
        map.put(128, new InAppSettingAddFavoritePenLayout(false));
        map.put(32, new InAppSettingChangeStyleLayout(activity, settingView));
        map.put(1024, new InAppSettingPenSizeLayout(activity, settingView));
        map.put(16384, new InAppSettingAssistanceLayout(activity, settingView));
        map.put(8192, new InAppSettingStraightenLayout(activity, settingView));

        Set<Map.Entry<Integer, HwSettingLayout>> set = map.entrySet();
        for (Map.Entry<Integer, HwSettingLayout> entry : set) {
            HwSettingLayout hwSettingLayout = entry.getValue();
            mSettingMap.put(entry.getKey(), hwSettingLayout);
            hwSettingLayout.setViewId(entry.getKey());
            hwSettingLayout.setFloatingContainer(floatingContainer);
            hwSettingLayout.setSettingViewManager(this);
        }
    }

    public HwSettingLayout getHwSettingLayout(int toolbarId) {
        return mSettingMap.get(toolbarId);
    }

    public void setRotation(int isAnimation, int settingType, int toolbarId, View view) {
        if (mSettingMap == null) {
            return;
        }

        HwSettingLayout hwSettingLayout = mSettingMap.get(toolbarId);
        if (hwSettingLayout == null) return;

        // The layout is looked up by toolbarId, but the toolbar view passed with it is looked up
        // by settingType.
        View toolbarView = mToolbarManager.getView(settingType);
        hwSettingLayout.setRotation(isAnimation, view, toolbarView);
    }

    @Override
    public void updateLastPenTypeSelectionState() {
        mInAppToolbarPresenter.updateLastPenTypeSelectionState();
    }

    /**
     * Update toolbar selection state using current setting pen info
     */
    public void updateToolbarSelectionState() {
        // Reads the pen info from the inherited getSelectedPenInfo and lets the presenter's
        // setting instance update the toolbar selection state from it.
        SpenSettingUIPenInfo spenInfo = getSelectedPenInfo();
        mInAppToolbarPresenter.getSettingInstance().updateToolbarSelectionState(spenInfo);
    }
}
