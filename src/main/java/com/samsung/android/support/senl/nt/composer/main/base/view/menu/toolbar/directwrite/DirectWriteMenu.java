/*
 * Drives the floating direct-write toolbar: it inflates the toolbar layout asynchronously into the
 * floating container, then builds one DwMenuItem per button through ItemCreator. The items go into
 * a map keyed by DwMenuConstants values, which it also hands to DirectWriteContainerLayout. It
 * registers itself as the presenter's view; the presenter receives its show, hide and enable
 * requests and answers its support queries. Calls that need the inflated layout (directShow, hide,
 * restore) queue themselves until inflation finishes. A flag records whether the toolbar was last
 * shown; close clears it, hide leaves it alone, and instance state saves and restores it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsAsyncInflater;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuBackspace;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuEmoji;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuEnter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuItem;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuKeyboard;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuSetting;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuSpace;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class DirectWriteMenu extends AbsAsyncInflater implements DwToolbarContract.IView {
    private static final String TAG = Logger.createTag("DirectWriteMenu");
    /**
     * Bundle key under which onSaveInstanceState stores mDirectWriteToolbarShown and restore reads
     * it back.
     */
    private static final String DW_TOOLBAR_SHOWN = "DW_Toolbar_Shown";

    /**
     * Buttons keyed by DwMenuConstants value; null until the layout is inflated, and a button
     * whose view is absent from the layout has no entry.
     */
    private HashMap<Integer, DwMenuItem> mMenuItemMap;
    private final FloaterContainer mFloatingArea;
    private final Activity mActivity;
    private final DwToolbarPresenter mPresenter;
    /**
     * True from directShow until close; hide does not reset it, so isLastShowing and restore can
     * still tell the toolbar was in use.
     */
    private boolean mDirectWriteToolbarShown = false;
    private final IToolbarManager mToolbarManager;
    private DirectWriteContainerLayout mDwContainerLayout;

    public static String getLogTag() {
        return TAG;
    }

    public DirectWriteMenu(Activity activity, ViewGroup rootFrame, IToolbarManager toolbarManager, DwToolbarPresenter dwToolbarPresenter) {
        super(rootFrame.getContext());

        mActivity = activity;
        mPresenter = dwToolbarPresenter;
        mToolbarManager = toolbarManager;
        // Registered before inflation starts, so the presenter holds this view even while the
        // layout is still loading.
        mPresenter.setView(this);

        mFloatingArea = rootFrame.findViewById(R.id.floating_layout_container);

        // Inflation completes later in onInflated; until then isInflated is false and
        // layout-dependent calls are deferred.
        asyncInflate(R.layout.comp_direct_write_floating_toolbar_menu, mFloatingArea);
    }

    @Override
    public void onInflated(View view) {
        mDwContainerLayout = view.findViewById(R.id.dw_toolbar_menu_container);
        mFloatingArea.addFloater(mDwContainerLayout);
        // Turns off clipping of the container's children to their own bounds.
        mFloatingArea.setClipChildren(false);

        try {
            initButtons();
        } catch (NoSuchMethodException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }

    @SuppressLint("UseSparseArrays")
    private void initButtons() throws NoSuchMethodException {
        mMenuItemMap = new HashMap<>();

        // Each item class needs a public constructor taking a single View; getConstructor throws
        // NoSuchMethodException otherwise.
        initButton(DwMenuConstants.SETTING, mDwContainerLayout.findViewById(R.id.dw_setting),
                new ItemCreator(DwMenuSetting.class.getConstructor(View.class)));
        initButton(DwMenuConstants.EMOJI, mDwContainerLayout.findViewById(R.id.dw_emoji),
                new ItemCreator(DwMenuEmoji.class.getConstructor(View.class)));

        initButton(DwMenuConstants.SPACE, mDwContainerLayout.findViewById(R.id.dw_space),
                new ItemCreator(DwMenuSpace.class.getConstructor(View.class)));
        initButton(DwMenuConstants.BACKSPACE, mDwContainerLayout.findViewById(R.id.dw_backspace),
                new ItemCreator(DwMenuBackspace.class.getConstructor(View.class)));
        initButton(DwMenuConstants.KEYBOARD, mDwContainerLayout.findViewById(R.id.dw_keyboard),
                new ItemCreator(DwMenuKeyboard.class.getConstructor(View.class)));
        initButton(DwMenuConstants.ENTER, mDwContainerLayout.findViewById(R.id.dw_enter),
                new ItemCreator(DwMenuEnter.class.getConstructor(View.class)));
        // Hands the filled map to the container layout only after every button has been tried.
        mDwContainerLayout.setMenuItemMap(mMenuItemMap);
    }

    /**
     * A null view or a failed reflective creation leaves no map entry, so later lookups by key
     * simply skip that button.
     */
    private void initButton(int key, View menuView, ItemCreator creator) {
        if (menuView == null) {
            LoggerBase.e(TAG, "initButton# menuView is null");
            return;
        }
        DwMenuItem dwMenuItem = creator.create(menuView);
        if (dwMenuItem == null) {
            LoggerBase.e(TAG, "initButton# dwMenuItem is null");
            return;
        }
        // The item is mapped before init, which gives it the presenter and installs its click
        // listener and tooltip; the background and accessibility delegate are applied to its view
        // afterwards.
        mMenuItemMap.put(key, dwMenuItem);
        dwMenuItem.init(mPresenter);
        dwMenuItem.getView().setBackground(ToolbarUtil.getBgDrawable(mActivity));
        dwMenuItem.getView().setAccessibilityDelegate(new VoiceAssistAsButton());
    }

    /**
     * Creates DwMenuItem instances through reflection, passing optional extra arguments before the view.
     */
    public static class ItemCreator {
        Constructor constructor;
        Object[] initArgs;

        private ItemCreator(Constructor c) {
            constructor = c;
        }

        private ItemCreator(Constructor c, Object... args) {
            constructor = c;
            initArgs = args;
        }

        /**
         * Chooses the newInstance call by the number of extras: none gives (view), one gives
         * (initArgs[0], view), otherwise initArgs[0], initArgs[1], then view. Any reflection
         * failure is logged and null is returned.
         */
        public DwMenuItem create(View view) {
            DwMenuItem item = null;
            try {
                if (initArgs == null) {
                    item = (DwMenuItem) constructor.newInstance(view);
                } else if (initArgs.length == 1) {
                    item = (DwMenuItem) constructor.newInstance(initArgs[0], view);
                } else {
                    item = (DwMenuItem) constructor.newInstance(initArgs[0], initArgs[1], view);
                }
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                LoggerBase.e(getLogTag(), e.getMessage());
            }
            return item;
        }
    }

    public void show() {
    }

    /**
     * Before inflation, re-queues itself to run once the layout exists.
     */
    public void directShow() {
        if (!isInflated()) {
            addPendingActionAfterInflate(this::directShow);
            return;
        }

        // The pre-touch listener is added only when the layout goes from hidden to showing, so
        // repeated calls do not register it twice.
        if (!mDwContainerLayout.isShowing()) {
            mDwContainerLayout.show();
            mPresenter.addPreTouchListener(mDwContainerLayout.getPreTouchListener());
        }
        mPresenter.setDirectWritingEnable(true);

        // Emoji visibility and keyboard availability are refreshed on every call, even when the
        // toolbar is already showing.
        updateEmojiValidation();
        updateKeyboardSupport();

        mDirectWriteToolbarShown = true;
    }

    public void hide() {
        if (!isInflated()) {
            addPendingActionAfterInflate(this::hide);
            return;
        }

        mPresenter.blockSoftInput(false);

        // mDirectWriteToolbarShown is left as is here; only close clears it.
        mDwContainerLayout.hide();
        mPresenter.removePreTouchListener(mDwContainerLayout.getPreTouchListener());

        mPresenter.setDirectWritingEnable(false);
    }

    public void close() {
        // Unlike hide, also turns the presenter's direct-write state off and forgets that the
        // toolbar was shown.
        hide();
        mPresenter.setDirectWriteState(false);
        mDirectWriteToolbarShown = false;
    }

    @Override
    public Rect getVisibleRect() {
        int[] position = new int[2];
        // Position comes from window coordinates, not screen coordinates.
        mDwContainerLayout.getLocationInWindow(position);
        return new Rect(position[0], position[1], mDwContainerLayout.getWidth(), mDwContainerLayout.getHeight());
    }

    /**
     * Soft-keyboard support is re-checked on window focus changes and on configuration changes.
     */
    public void onWindowFocusChanged() {
        updateKeyboardSupport();
    }

    public void onConfigurationChanged() {
        updateKeyboardSupport();
    }

    private void setItemEnable(boolean enable, int[] itemIds) {
        // Before inflation the map is null and the call does nothing; ids without an entry are
        // skipped.
        if (mMenuItemMap == null) {
            return;
        }
        for (int itemId : itemIds) {
            DwMenuItem dwMenuItem = mMenuItemMap.get(itemId);
            if (dwMenuItem != null) {
                dwMenuItem.setEnable(enable);
            }
        }
    }

    public void updateKeyboardSupport() {
        boolean support = mPresenter.isSupportSoftKeyboard();
        // KEYBOARD_BUTTONS holds both the keyboard and emoji buttons, so they are enabled or
        // disabled together.
        setItemEnable(support, DwMenuConstants.KEYBOARD_BUTTONS);
    }

    /**
     * Reads mMenuItemMap without a null check, so it relies on inflation having happened;
     * directShow calls it only after its isInflated check.
     */
    private void updateEmojiValidation() {
        DwMenuItem item = mMenuItemMap.get(DwMenuConstants.EMOJI);
        if (item != null) {
            // Unsupported emoji hides the button with GONE, removing it from the layout, rather
            // than disabling it.
            item.getView().setVisibility(mPresenter.isSupportEmoji() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isDirectWriteRecognizing() {
        return mPresenter.isDirectWriteRecognizing();
    }

    public boolean isUsing() {
        return mPresenter.isDirectWriteEnable();
    }

    public boolean isLastShowing() {
        // True only while the presenter reports direct write enabled and the toolbar has not been
        // closed since it was last shown.
        return mPresenter.isDirectWriteEnable() && mDirectWriteToolbarShown;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the shown flag is saved; the presenter's own state is not part of this bundle.
        outState.putBoolean(DW_TOOLBAR_SHOWN, mDirectWriteToolbarShown);
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        if (!isInflated()) {
            addPendingActionAfterInflate(() -> restore(savedInstanceState));
            return;
        }

        // When the activity does not support direct write but the presenter still reports it in
        // use, direct write is switched off and the saved flag is ignored.
        if (!mToolbarManager.isSupportDirectWrite(mActivity) && isUsing()) {
            mPresenter.setDirectWriteState(false);
            return;
        }

        // Defaults to false when the bundle lacks the key; for example, a saved true with the
        // presenter enabled and the layout hidden leads to directShow, while a saved false leaves
        // the toolbar as is.
        mDirectWriteToolbarShown = savedInstanceState.getBoolean(DW_TOOLBAR_SHOWN, false);
        if (mDirectWriteToolbarShown && isUsing() && !mDwContainerLayout.isShowing()) {
            directShow();
        }
    }

    public void setDirectWrite(boolean isOn) {
        if (isOn) {
            // Turning on sets the state to the support check's result, so an unsupported activity
            // ends up with false; the toolbar itself is not shown here.
            mPresenter.setDirectWriteState(mToolbarManager.isSupportDirectWrite(mActivity));
        } else {
            close();
        }
    }

    public void setDirectWriteColor(int textColor, int subColor) {
        mPresenter.setDirectWritingTextColor(textColor, subColor);
    }

    @Override
    public void setKeyboardFunctionKeyEnable(boolean enable) {
        // KEYBOARD_FUNCTION_BUTTONS covers space, backspace and enter.
        setItemEnable(enable, DwMenuConstants.KEYBOARD_FUNCTION_BUTTONS);
    }

    @Override
    public void onSpenToTextResultInserted() {
        // Shows the toolbar again once the presenter reports a pen-to-text result inserted;
        // directShow tolerates being called while already showing.
        directShow();
    }
}
