/*
 * Owns the three screen-off setting panels, keyed by SettingViewConstants values, and records the
 * current key and visibility in a SettingViewState supplied by the caller. init builds each panel
 * on the container, links it back to this manager, and initializes and refreshes it. It then
 * pushes the stored pen info to the WritingToolManager and reopens the panel that the state marks
 * visible. While a panel is shown, a pre-touch listener registered with the menu item manager
 * closes it on any touch; losing window focus also closes it. Pen color, pen size and erase-all
 * callbacks update the model and tools, refresh every panel, and close the open one.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenInfoModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SettingViewManager implements ISettingViewManager {
    private static final String TAG = SOLogger.createTag("SettingViewManager");

    /**
     * Filled only by init. Every other method needs init to have run first.
     */
    private HashMap<Integer, SettingLayout> mSettingMap;

    private IMenuItemManager mMenuItemManager;
    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    private WritingToolManager mWritingToolManager;
    /**
     * Comes from the caller and outlives this manager. It holds the last shown key and whether
     * that panel should be visible.
     */
    private SettingViewState mSettingViewState;

    public void onWindowFocusChanged(boolean hasFocus) {
        ComposerLogger.appendBooleanAndLog("onWindowFocusChanged ", hasFocus, TAG);
        if (!hasFocus) {
            hide(true);
        }
    }

    private void makePreTouchListener() {
        // Closes the open panel on any touch and returns false.
        mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hide(true);
                return false;
            }
        };
    }

    /**
     * With isInit true the state is set to GONE. onDestroy passes false, so the state keeps
     * VISIBLE and a later init with the same state reopens that panel. The touch listener is
     * removed either way.
     */
    public void hide(boolean isInit) {
        SettingLayout targetLayout = mSettingMap.get(mSettingViewState.getSettingViewKey());
        if (targetLayout != null) {
            targetLayout.hide();
        }

        if (isInit) {
            mSettingViewState.setSettingViewVisibility(View.GONE);
        }
        mMenuItemManager.removePreTouchListener(mPreTouchListener);
    }

    public void init(View container, IMenuItemManager menuManager, WritingToolManager writingToolManager,
            SettingViewState settingViewState) {
        mMenuItemManager = menuManager;
        mWritingToolManager = writingToolManager;
        mSettingViewState = settingViewState;

        // A new map is built on each init, so panels from an earlier init are not reused.
        mSettingMap = new HashMap<>();

        SettingLayout pencolor = new SettingPenColorLayout(container);
        SettingLayout penSize = new SettingPenSizeLayout(container);
        SettingLayout remover = new SettingRemoverLayout(container);

        mSettingMap.put(SettingViewConstants.PEN_COLOR, pencolor);
        mSettingMap.put(SettingViewConstants.PEN_SIZE, penSize);
        mSettingMap.put(SettingViewConstants.REMOVER, remover);

        // HashMap iteration order is unspecified, so the panels are initialized in no fixed order.
        Iterator iterator = mSettingMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry setting = (Map.Entry) iterator.next();
            SettingLayout layout = (SettingLayout) setting.getValue();
            // The back link is set before each panel's init, because panels wire their callbacks
            // to this manager.
            layout.setSettingViewManager(this);
            layout.init();
            layout.update(true);
        }

        mWritingToolManager.setPenSettingInfo(PenInfoModel.getSpenSettingPenInfo());
        // The listener must exist before show below registers it with the menu item manager.
        makePreTouchListener();

        if (mSettingViewState.getSettingViewVisibility() == View.VISIBLE) {
            show(mSettingViewState.getSettingViewKey());
        }
    }

    /**
     * Returns the visibility of the panel stored under type, or false when no panel has that key.
     * For example, type 4 reports the remover panel.
     */
    public boolean isShownSettingViews(int type) {
        Iterator iterator = mSettingMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry setting = (Map.Entry) iterator.next();
            SettingLayout layout = (SettingLayout) setting.getValue();
            if (layout == null) {
                continue;
            }
            if ((int) setting.getKey() == type) {
                return layout.isVisible();
            }
        }
        return false;
    }

    @Override
    public void onDeleteAllObject() {
        LoggerBase.d(TAG, "onDeleteAllObject");

        // The menu item manager performs the deletion. The panels are then refreshed and closed.
        mMenuItemManager.onDeleteAllObject();
        update();
        hide(true);
    }

    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy");

        hide(false);
    }

    @Override
    public void onUpdatedPenColor(int penColor) {
        // Only the low 24 bits are logged, so 0xFF112233 prints as #112233.
        LoggerBase.d(TAG, "onUpdatedPenColor color " + String.format("#%06X", (0xFFFFFF & penColor)));

        SAManager.INSTANCE.onPenColorChanged(penColor);
        // The model is updated before getSpenSettingPenInfo, so the writing tool receives the new
        // color.
        PenInfoModel.setColor(penColor);
        mWritingToolManager.setPenSettingInfo(PenInfoModel.getSpenSettingPenInfo());
        mMenuItemManager.onUpdatedPenColor(penColor);

        update();
        hide(true);
    }

    @Override
    public void onUpdatedPenSize(float penSize, int level) {
        LoggerBase.d(TAG, "onUpdatedPenSize size/sizeLevel " + penSize + "/" + level);

        SAManager.INSTANCE.onPenSizeChanged(level);
        // The model takes the size and level first, so the pen info sent on the next line carries
        // them.
        PenInfoModel.setSize(penSize, level);
        mWritingToolManager.setPenSettingInfo(PenInfoModel.getSpenSettingPenInfo());
        update();
        hide(true);
    }

    /**
     * An unknown type shows no panel, but the state still records the key and VISIBLE, and the
     * touch listener is still added.
     */
    public void show(int type) {
        SettingLayout targetLayout = mSettingMap.get(type);
        if (targetLayout != null) {
            targetLayout.show();
        }

        mSettingViewState.setSettingViewKey(type);
        mSettingViewState.setSettingViewVisibility(View.VISIBLE);
        mMenuItemManager.addPreTouchListener(mPreTouchListener);
    }

    /**
     * Refreshes every panel with isFirst false. init is the only caller here that passes true.
     */
    public void update() {
        Iterator iterator = mSettingMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry) iterator.next();
            SettingLayout targetLayout = (SettingLayout) next.getValue();
            if (targetLayout == null) {
                continue;
            }
            targetLayout.update(false);
        }
    }

    /**
     * Receives the pre-touch listener while a panel is shown, and the results that affect the
     * menu: erase-all and a new pen color.
     */
    public interface IMenuItemManager {
        void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener);
        void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener);
        void onDeleteAllObject();
        void onUpdatedPenColor(int color);
    }
}
