/*
 * Builds the rich-text formatting toolbar by inflating its layout asynchronously into either a
 * floating container or, on tablet layouts, a bottom docking container. Once inflation completes,
 * each toolbar button is wrapped in an RtMenuItem subclass created by reflection and stored in a
 * map keyed by power-of-two integers; presenter callbacks such as state updates, undo/redo
 * availability and colour changes are then forwarded to the matching items. Public calls that
 * arrive before inflation has finished are queued as runnables and repeated afterwards. Showing
 * and hiding sets visibility directly on tablet layouts and runs a short alpha animation
 * otherwise, and the toggle button is disabled while that animation plays.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut33;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting.RtSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsAsyncInflater;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.ToggleDockingAnimation;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuAi;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuAlign;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuAlignPopup;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuBold;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuBullet;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuDirectWrite;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuIndent;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuItalic;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuItem;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuNumbering;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuOutdent;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuRedo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuStrikethrough;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuTextBgColor;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuTextBox;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuTextColor;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuTextStyle;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuTodo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuUnderline;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuUndo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item.RtMenuUndoRedo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

public class RtToolbarMenu extends AbsAsyncInflater implements RtToolbarContract.IView, RtMenuItem.IRtToolbarMenu {
    private static final String TAG = Logger.createTag("RtToolbarMenu");

    /**
     * Bundle key under which onSaveInstanceState stores mEnabled and restore reads it back,
     * defaulting to true when it is absent.
     */
    private static final String KEY_TR_TOOLBAR_ENABLED = "key_rt_toolbar_enabled";

    private final Activity mActivity;

    private final RtToolbarPresenter mPresenter;
    private final IToolbarManager mToolbarManager;
    private final AbsToolbarContainerLayout mFloatingContainer;
    /**
     * End padding in pixels, read once in the constructor from a dimension resource;
     * enablePaddingMode applies either this value or zero.
     */
    private final int mMenuPaddingEnd;

    private View mRtMenuView;
    private View mScrollView;
    private View mInputBlocker;
    private View mToggleBtn;

    /**
     * Last value passed to enableToolbar, saved with the instance state so that restore can
     * reapply the input blocker.
     */
    private boolean mEnabled = true;

    private View mMenuItems;
    private AlphaAnimation mShowHideAnimation;
    private ToggleDockingAnimation mToggleDockingAnimation;
    /**
     * Parent that the toolbar layout is inflated into: the floating layout by default, or the
     * docking layout when a tablet layout provides one. Popup-style items receive it as their
     * anchor container.
     */
    private ViewGroup mMenuContainer;
    private HashMap<Integer, RtMenuItem> mMenuItemMap;
    /**
     * True when the latest alpha animation runs towards full opacity; onEndAlphaAnimation reads it
     * to choose the final visibility.
     */
    private boolean mIsShowAnimation;

    /**
     * Holds a reflected RtMenuItem constructor together with zero, one or two leading arguments,
     * so the menu view can be supplied as the last argument at creation time.
     */
    public static class ItemCreator<VIEW extends View, MENU_ITEM extends RtMenuItem> {
        Constructor mConstructor;

        /**
         * Extra constructor arguments placed before the view; null when the constructor takes only
         * the view.
         */
        Object[] mInitArgs;

        private ItemCreator(Constructor<MENU_ITEM> constructor) {
            mConstructor = constructor;
        }

        private ItemCreator(final Constructor<MENU_ITEM> constructor, Object... initArgs) {
            mConstructor = constructor;
            mInitArgs = initArgs;
        }

        /**
         * Chooses the call shape from the argument count. Two args give (arg0, arg1, view), as for
         * the font size item's (Activity, container, view); one arg gives (arg0, view); anything
         * else passes the view alone. The caught reflection exceptions are logged and produce
         * null.
         */
        public RtMenuItem create(final VIEW view) {
            try {
                RtMenuItem item;
                if (mInitArgs != null && mInitArgs.length == 2) {
                    item = (RtMenuItem) mConstructor.newInstance(mInitArgs[0], mInitArgs[1], view);
                } else if (mInitArgs != null && mInitArgs.length == 1) {
                    item = (RtMenuItem) mConstructor.newInstance(mInitArgs[0], view);
                } else {
                    item = (RtMenuItem) mConstructor.newInstance(view);
                }
                return item;
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                LoggerBase.e(TAG, e.getMessage());
            }
            return null;
        }
    }

    /**
     * Picks the container, starts the asynchronous inflation, registers this object as the
     * presenter's view and passes the presenter's colour theme to the toolbar manager.
     */
    public RtToolbarMenu(final Activity activity, final ViewGroup container, final IToolbarManager toolbarManager, final RtToolbarPresenter presenter) {
        super(container.getContext());
        mActivity = activity;
        mPresenter = presenter;
        mFloatingContainer = container.findViewById(R.id.floating_layout);
        // Falls back to the floating layout when there is no tablet layout or no docking layout
        // was found.
        mMenuContainer = mFloatingContainer;
        if (mPresenter.isTabletLayout()) {
            ViewGroup dockingLayout = container.findViewById(R.id.bottom_fixed_docker);
            if (dockingLayout != null) {
                mMenuContainer = dockingLayout;
            }
            // On VST models the docking layout is hidden even though it remains the inflation
            // target.
            if (dockingLayout != null && DeviceInfo.isVSTModel()) {
                dockingLayout.setVisibility(View.GONE);
            }
        }
        // The dimension is read through the chosen container's resources, so it follows that
        // container's current configuration.
        mMenuPaddingEnd = (int) mMenuContainer.getResources().getDimension(R.dimen.comp_rt_floating_menu_docking_margin_end_padding);
        asyncInflate(R.layout.comp_rt_floating_menu, mMenuContainer);
        mToolbarManager = toolbarManager;
        mPresenter.setView(this);
        mToolbarManager.setSpenColorThemeUtil(mPresenter.getColorTheme());
    }

    /**
     * Sets each listed view that exists under mRtMenuView to GONE; ids with no matching view are
     * skipped silently.
     */
    private void hideButton(@IdRes int ... itemList) {
        for(int item : itemList) {
            View menuView = mRtMenuView.findViewById(item);
            if(menuView != null) {
                menuView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undo and redo, both the wrapper view and the button, are shown only when the note is not
     * co-edited.
     */
    private void updateRedoUndoMenu() {
        final boolean visible = !mPresenter.isCoeditNote();
        updateVisible(visible, R.id.rt_toolbar_undo_view, R.id.richtext_undo);
        updateVisible(visible, R.id.rt_toolbar_redo_view, R.id.richtext_redo);
    }

    /**
     * Creates every menu item from the inflated views. A constructor that cannot be found raises
     * NoSuchMethodException partway through, leaving the map holding only the items created before
     * that point. The tablet layout adds bold, italic, underline, strikethrough, indent, outdent
     * and an align popup, while other layouts add the text style item instead.
     */
    @SuppressLint("UseSparseArrays")
    public void initButtons() throws NoSuchMethodException {
        mMenuItemMap = new HashMap<>();

        initButton(1, mRtMenuView.findViewById(R.id.richtext_todoBtn),
                new ItemCreator(RtMenuTodo.class.getConstructor(View.class)));

        initButton(2, mRtMenuView.findViewById(R.id.richtext_numberBtn),
                new ItemCreator(RtMenuNumbering.class.getConstructor(View.class)));

        initButton(4, mRtMenuView.findViewById(R.id.richtext_bulletBtn),
                new ItemCreator(RtMenuBullet.class.getConstructor(View.class)));

        initButton(8, mRtMenuView.findViewById(R.id.richtext_font_size),
                new ItemCreator(RtMenuFontSize.class.getConstructor(Activity.class, View.class, View.class), mActivity, mMenuContainer));

        initButton(16, mRtMenuView.findViewById(R.id.richtext_align),
                new ItemCreator(RtMenuAlign.class.getConstructor(View.class)));

        initButton(32, mRtMenuView.findViewById(R.id.richtext_textColorBtn),
                new ItemCreator(RtMenuTextColor.class.getConstructor(Activity.class, View.class, View.class), mActivity, mMenuContainer));

        initButton(4096, mRtMenuView.findViewById(R.id.richtext_textBgColorBtn),
                new ItemCreator(RtMenuTextBgColor.class.getConstructor(Activity.class, View.class, View.class), mActivity, mMenuContainer));

        // The AI item exists only outside the PDF reader and when auto format is supported;
        // otherwise both of its views are hidden and key 262144 is never put in the map.
        if(!mPresenter.isPDFReader() && mPresenter.isSupportedAutoFormat()) {
            initButton(262144, mRtMenuView.findViewById(R.id.toolbar_ai_menu),
                    new ItemCreator(RtMenuAi.class.getConstructor(View.class)));
        } else {
            hideButton(R.id.toolbar_ai_menu, R.id.toolbar_ai_menu_view);
        }


        initButton(512, mRtMenuView.findViewById(R.id.richtext_undo),
                new ItemCreator(RtMenuUndo.class.getConstructor(View.class)));

        initButton(1024, mRtMenuView.findViewById(R.id.richtext_redo),
                new ItemCreator(RtMenuRedo.class.getConstructor(View.class)));

        initButton(8192, mRtMenuView.findViewById(R.id.toolbar_direct_write),
                new ItemCreator(RtMenuDirectWrite.class.getConstructor(View.class)));

        if(mPresenter.isTabletLayout()){
            initButton(64, mRtMenuView.findViewById(R.id.richtext_boldBtn),
                    new ItemCreator(RtMenuBold.class.getConstructor(View.class)));

            initButton(128, mRtMenuView.findViewById(R.id.richtext_italicBtn),
                    new ItemCreator(RtMenuItalic.class.getConstructor(View.class)));

            initButton(256, mRtMenuView.findViewById(R.id.richtext_underlineBtn),
                    new ItemCreator(RtMenuUnderline.class.getConstructor(View.class)));

            initButton(16384, mRtMenuView.findViewById(R.id.richtext_strikethroughBtn),
                    new ItemCreator(RtMenuStrikethrough.class.getConstructor(View.class)));

            initButton(65536, mRtMenuView.findViewById(R.id.richtext_indent),
                    new ItemCreator(RtMenuIndent.class.getConstructor(View.class)));

            initButton(131072, mRtMenuView.findViewById(R.id.richtext_outdent),
                    new ItemCreator(RtMenuOutdent.class.getConstructor(View.class)));

            // The same align view is wrapped twice on tablet layouts, under key 16 as RtMenuAlign
            // and under key 32768 as RtMenuAlignPopup, and both receive init calls.
            initButton(32768, mRtMenuView.findViewById(R.id.richtext_align),
                    new ItemCreator(RtMenuAlignPopup.class.getConstructor(View.class, View.class), mMenuContainer));
        } else {
            // Text style gets the menu container as a second constructor argument because it shows
            // a popup anchored there.
            initButton(2048, mRtMenuView.findViewById(R.id.richtext_textStyleBtn),
                    new ItemCreator(RtMenuTextStyle.class.getConstructor(View.class, View.class), mMenuContainer));
        }

        initButton(524288, mRtMenuView.findViewById(R.id.richtext_textbox),
                new ItemCreator(RtMenuTextBox.class.getConstructor(View.class)));

        // The toggle button is optional in the layout; when it is absent there is no docking
        // animation and the tooltip updates elsewhere are skipped.
        mToggleBtn = mRtMenuView.findViewById(R.id.richtext_toggleBtn);
        if (mToggleBtn != null) {
            ViewCompat.getInstance().setShadowAlpha(mToggleBtn, 0.5F);
            mToggleDockingAnimation  = new ToggleDockingAnimation(mToggleBtn);
            mToggleBtn.setAccessibilityDelegate(new VoiceAssistAsButton());
            ViewCompat.getInstance().setTooltipText(mToggleBtn);
            mToggleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the manager reports that the mode cannot change, the click is ignored
                    // and only logged.
                    if (mToolbarManager.canNotChangeMode()) {
                        LoggerBase.i(TAG, "toggle button is clicked but blocked");
                        return;
                    }

                    // Direct write is turned off and all items are deselected before the writing
                    // mode switches, so no selection carries over into the other mode.
                    if (isDirectWriteUsing()) {
                        setDirectWrite(false);
                    }
                    clearSelectedButtonsToolbarItem();
                    mPresenter.changeWritingMode();

                    String screenId;
                    String eventId = "4002";

                    // Chooses analytics ids in priority order: a co-edited note gives screen 683
                    // with event 4002, a tablet layout gives SCREEN_NONE with event 8102, and any
                    // other case gives screen 401 with event 4002.
                    if (mPresenter.isCoeditNote()) {
                        screenId = "683";
                    } else {
                        if (mPresenter.isTabletLayout()) {
                            screenId = ComposerSAConstants.SCREEN_NONE;
                            eventId = "8102";
                        } else {
                            screenId = "401";
                            eventId = "4002";
                        }
                    }
                    NotesSamsungAnalytics.insertLog(screenId, eventId);
                }
            });
            // Returning true consumes the long press, so the view's default long-click handling
            // never runs.
            mToggleBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // override long click listener to disable
                    return true;
                }
            });
        }
    }

    /**
     * Skips a missing view with only a log, so that key is absent from the map. After creation the
     * item is stored before init, then gets the toolbar background and button accessibility; the
     * text background colour item also receives the presenter's background colour.
     */
    private void initButton(final int id, final View menuView, final ItemCreator<View, RtMenuItem> itemCreator) {
        if (menuView == null) {
            LoggerBase.e(TAG, "initButton# menuView is null");
            return;
        }
        RtMenuItem rtMenuItem = itemCreator.create(menuView);
        if(rtMenuItem != null) {
            mMenuItemMap.put(id, rtMenuItem);
            rtMenuItem.init(mPresenter, this);
            rtMenuItem.getView().setBackground(ToolbarUtil.getBgDrawable(mActivity));
            rtMenuItem.getView().setAccessibilityDelegate(new VoiceAssistAsButton());
            if (rtMenuItem instanceof RtMenuTextBgColor) {
                ((RtMenuTextBgColor) rtMenuItem).setButtonBgColor(mPresenter.getBackgroundColor());
            }
        } else {
            LoggerBase.e(TAG, "initButton# rtMenuItem is null");
        }
    }

    /**
     * Passes the docking state to the presenter first, then animates the toggle button only while
     * the menu is visible.
     */
    public void enableDockingMode(boolean enabled) {
        mPresenter.enableDockingMode(enabled);
        updateToggleBtn(enabled);
    }

    private void updateToggleBtn(boolean enabled) {
        if (mToggleDockingAnimation != null && isShowing()) {
            mToggleDockingAnimation.update(enabled);
        }
    }

    /**
     * Padding is applied to the end edge through setPaddingRelative, so in RTL layouts it lands on
     * the left.
     */
    public void enablePaddingMode(boolean isAddPadding) {
        setMenuEndPadding(isAddPadding ? mMenuPaddingEnd : 0);
    }

    public void close() {
        clearSelectedButtonsToolbarItem();
    }

    /**
     * Deselects every created item; does nothing before initButtons has run.
     */
    public void clearSelectedButtonsToolbarItem() {
        if(mMenuItemMap == null) {
            return;
        }

        for (RtMenuItem rtMenuItem : mMenuItemMap.values()) {
            rtMenuItem.setSelected(false);
        }
    }

    private void setMenuEndPadding(int end) {
        if(mRtMenuView != null) {
            mRtMenuView.setPaddingRelative(0, 0, end, 0);
        }
    }

    /**
     * Does nothing before inflation. On tablet layouts the view is removed at once, and elsewhere
     * the menu items fade from 1 to 0.
     */
    private void internalHide() {
        if(mRtMenuView == null) {
            return;
        }

        if(mPresenter.isTabletLayout())  {
            mRtMenuView.setVisibility(View.GONE);
        } else {
            runAlphaAnimation(1,0);
        }
    }

    /**
     * Unlike internalHide this has no null check; callers reach it only after inflation.
     */
    private void internalShow() {
        if(mPresenter.isTabletLayout()) {
            mRtMenuView.setVisibility(View.VISIBLE);
        } else {
            runAlphaAnimation(0,1);
        }
    }

    /**
     * Animates the alpha of mMenuItems, while visibility is set on mRtMenuView at the end.
     */
    private void runAlphaAnimation(float from, float to) {
        if(mRtMenuView == null || mMenuItems == null) {
            return;
        }

        // The direction is decided by the target alone: to == 1 means a show, and any other value
        // means a hide.
        mIsShowAnimation = to == 1F;
        // Cancelling and clearing the old animation first stops a stale end callback from
        // overriding the new direction.
        if(mShowHideAnimation != null) {
            mShowHideAnimation.cancel();
        }
        mMenuItems.clearAnimation();
        // A hide request for a view that is already not visible ends here. INVISIBLE, the state
        // onInflated gives phone layouts, becomes GONE so the menu takes no space.
        if (!mIsShowAnimation && mRtMenuView.getVisibility() != View.VISIBLE) {
            LoggerBase.d(TAG, "run alpha : already hided");
            if (mRtMenuView.getVisibility() == View.INVISIBLE) {
                mRtMenuView.setVisibility(View.GONE);
            }
            return;
        }
        LoggerBase.d(TAG, "run alpha : " + from + " -> " + to);

        // Without window focus the fade is skipped and the end state is applied at once.
        if (mActivity != null && !mActivity.hasWindowFocus()) {
            onEndAlphaAnimation();
            return;
        }
        mRtMenuView.setVisibility(View.VISIBLE);
        // Brings the view to the front only when showing, so it draws above its siblings in the
        // container.
        if (mIsShowAnimation) {
            mRtMenuView.bringToFront();
        }
        // The toggle button stays disabled for the 150 ms fade and is re-enabled in
        // onEndAlphaAnimation.
        if(mToggleBtn != null) {
            mToggleBtn.setEnabled(false);
        }
        mShowHideAnimation = new AlphaAnimation(from, to);
        mShowHideAnimation.setDuration(150L);
        mShowHideAnimation.setInterpolator(new SineInOut33());
        mShowHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onEndAlphaAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMenuItems.startAnimation(mShowHideAnimation);
    }

    /**
     * Applies the final state of a fade whether it ran or was skipped: VISIBLE and the AI
     * animation for a show, GONE for a hide. Alpha is reset to 1 so the next fade starts from a
     * known value, and the toggle is re-enabled with its tooltip restored.
     */
    private void onEndAlphaAnimation(){
        if(mRtMenuView != null) {
            if(mIsShowAnimation) {
                mRtMenuView.setVisibility(View.VISIBLE);
                showAiMenuAnimation();
            } else {
                mRtMenuView.setVisibility(View.GONE);
            }
        }
        if(mMenuItems != null) {
            mMenuItems.setAlpha(1f);
            mMenuItems.clearAnimation();
        }
        if(mToggleBtn != null) {
            mToggleBtn.setEnabled(true);
            ViewCompat.getInstance().setTooltipText(mToggleBtn);
        }
        LoggerBase.d(TAG, "run alpha : end");
    }

    /**
     * Plays the AI item's animation only when key 262144 holds an RtMenuAi; a missing key yields
     * null and fails the instanceof test.
     */
    private void showAiMenuAnimation() {
        RtMenuItem rtAiMenu = mMenuItemMap.get(262144);
        if(rtAiMenu instanceof  RtMenuAi) {
            ((RtMenuAi) rtAiMenu).playAnimation();
        }
    }

    /**
     * Calls onUpdate on every item; used after a configuration change once layout has settled.
     */
    private void updateMenuItems() {
        if(mMenuItemMap == null) {
            return;
        }
        for(RtMenuItem menuItem : mMenuItemMap.values()) {
            menuItem.onUpdate();
        }
    }

    @Override
    public void onUpdateTask(int updateTask) {
        int[] tasks;
        switch (updateTask) {
            case 4:
                tasks = new int[] {4, 1};
                break;
            case 8:
                tasks = new int[] {1, 2};
                break;
            default:
                tasks = new int[] {4, 2};
        }
        for (int menuItem : tasks) {
            RtMenuItem rtMenuItem = mMenuItemMap.get(menuItem);
            if(rtMenuItem != null) {
                rtMenuItem.getView().setSelected(false);
            }
        }
    }

    /**
     * Returns true as soon as one item reports that it closed a popup, so each call closes at most
     * one. HashMap order decides which one when several are open. onBackPressed returns this
     * result directly.
     */
    @Override
    public boolean hideAllPopup() {
        LoggerBase.i(TAG, "hideAllPopup");
        if(mMenuItemMap == null) {
            return false;
        }
        for(RtMenuItem rtMenuItem : mMenuItemMap.values()) {
            if(rtMenuItem.hidePopup()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after the layout is inflated. Tablet layouts start GONE and other layouts start
     * INVISIBLE, which runAlphaAnimation treats as never shown. Buttons are then created and the
     * direct write, undo/redo and colour states are applied.
     */
    @Override
    public void onInflated(View inflated) {
        mRtMenuView = inflated.findViewById(R.id.rt_toolbar_menu_container);
        if(mPresenter.isTabletLayout()) {
            mRtMenuView.setVisibility(View.GONE);
        } else {
            mRtMenuView.setVisibility(View.INVISIBLE);
        }

        mScrollView = inflated.findViewById(R.id.rt_toolbar_scroll_view);
        mMenuItems = inflated.findViewById(R.id.rt_toolbar_menu_item_container);
        // A missing constructor is only logged, so the later update calls still run on a partially
        // filled map.
        try {
            initButtons();
        } catch (NoSuchMethodException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        updateSupportedDirectWriteMenu();
        updateRedoUndoMenu();
        updateFontBgColor();
    }

    /**
     * Direct write is offered only when the manager supports it for this activity and the note is
     * not co-edited. If it becomes unavailable while in use, the item is deselected, the mode is
     * turned off and its UI is hidden before the views are removed.
     */
    private void updateSupportedDirectWriteMenu() {
        boolean isVisible = mToolbarManager.isSupportDirectWrite(mActivity) && !mPresenter.isCoeditNote();
        if (!isVisible && isDirectWriteUsing()) {
            updateDirectWrite(false);
            setDirectWrite(false);
            hideDirectWrite();
        }
        updateVisible(isVisible, R.id.toolbar_direct_write, R.id.rt_toolbar_direct_write_view);
    }

    /**
     * Looks the ids up under mMenuItems, the item container, whereas hideButton searches
     * mRtMenuView. Before inflation the same call is queued and repeated afterwards with the same
     * arguments.
     */
    private void updateVisible(boolean visible, @IdRes int... itemList) {
        if (!isInflated()) {
            addPendingActionAfterInflate(new Runnable() {
                @Override
                public void run() {
                    updateVisible(visible, itemList);
                }
            });
            return;
        }
        for (int item : itemList) {
            View menuView = mMenuItems.findViewById(item);
            if (menuView != null) {
                menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Notifies the undo (512) and redo (1024) items when they exist; both are cast to the shared
     * RtMenuUndoRedo type.
     */
    @Override
    public void onObjectChanged() {
        LoggerBase.d(TAG, "onObjectChanged");
        if(mMenuItemMap.containsKey(512)) {
            RtMenuUndoRedo menuUndo = (RtMenuUndoRedo) mMenuItemMap.get(512);
            menuUndo.onObjectChanged();
        }
        if(mMenuItemMap.containsKey(1024)) {
            RtMenuUndoRedo menuRedo = (RtMenuUndoRedo) mMenuItemMap.get(1024);
            menuRedo.onObjectChanged();
        }
    }

    /**
     * Each item writes its own state first, then the enabled flag is stored; nothing is saved when
     * no items were created.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if(mMenuItemMap == null) {
            return ;
        }

        for(RtMenuItem rtMenuItem : mMenuItemMap.values()) {
            rtMenuItem.onSaveInstanceState(outState);
        }

        outState.putBoolean(KEY_TR_TOOLBAR_ENABLED, mEnabled);
    }

    @Override
    public void onDetach() {
        if(mMenuItemMap == null) {
            return;
        }

        for(RtMenuItem rtMenuItem : mMenuItemMap.values()) {
            rtMenuItem.onDetach();
        }
    }

    /**
     * Unregisters this view and the history listener from the presenter before releasing the
     * items, so presenter callbacks stop reaching items that are being torn down.
     */
    @Override
    public void release() {
        super.release();
        LoggerBase.i(TAG, "release");
        if (mPresenter != null) {
            mPresenter.setView(null);
            mPresenter.releaseHistoryEventListener();
        }
        if (mMenuItemMap != null) {
            for (RtMenuItem rtMenuItem : mMenuItemMap.values()) {
                rtMenuItem.release();
            }
        }
    }

    @Override
    public View getView() {
        return mRtMenuView;
    }

    /**
     * Reports visibility of mRtMenuView, which is set only by onInflated, so the view must already
     * be inflated.
     */
    public boolean isShowing() {
        return mRtMenuView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns early when no undo item was created; otherwise passes the flag to that item to
     * refresh its state.
     */
    @Override
    public void onUndoable(boolean enable) {
        ComposerLogger.log("updateUndoMenu : ", enable, TAG);

        if (!mMenuItemMap.containsKey(512)) {
            return;
        }

        RtMenuUndo menuUndo = (RtMenuUndo) mMenuItemMap.get(512);
        menuUndo.updateUndoRedoMenu(enable);
    }

    @Override
    public void onRedoable(boolean enable) {
        ComposerLogger.log("updateRedoMenu : ", enable, TAG);

        if (!mMenuItemMap.containsKey(1024)) {
            return;
        }

        RtMenuRedo menuRedo = (RtMenuRedo) mMenuItemMap.get(1024);
        menuRedo.updateUndoRedoMenu(enable);
    }

    /**
     * Deferred until inflation, then hands the current span states to every item so each can
     * refresh its own selection.
     */
    @Override
    public void update(final SpanStates rtState) {
        if(!isInflated()) {
            addPendingActionAfterInflate(new Runnable() {
                @Override
                public void run() {
                    update(rtState);
                }
            });
            return;
        }
        LoggerBase.i(TAG, "update# by rtState");
        for (RtMenuItem rtMenuItem : mMenuItemMap.values()) {
            rtMenuItem.updateState(rtState);
        }
    }

    /**
     * Stores the flag even when no blocker view exists. The blocker is looked up once in the
     * floating container, not the docking one, and gets a touch listener that consumes every
     * event; it is shown while the toolbar is disabled.
     */
    @Override
    public void enableToolbar(boolean enable) {
        mEnabled = enable;
        if(mInputBlocker == null) {
            mInputBlocker = mFloatingContainer.findViewById(R.id.hw_toolbar_input_blocker);
            if(mInputBlocker == null) {
                return;
            }
            mInputBlocker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // blocking the touch event
                    return true;
                }
            });
        }
        mInputBlocker.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * Deferred until inflation. Syncs AI selection, shows the menu, mirrors the current direct
     * write state onto its item and clears the toggle tooltip.
     */
    @Override
    public void show() {
        if(!isInflated()) {
            addPendingActionAfterInflate(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        updateAiMenu(mPresenter.isShowingAiMenu());
        showAction();
        final boolean isDwUsing = isDirectWriteUsing();
        updateDirectWrite(isDwUsing);
        if(mToggleBtn != null) {
            ViewCompat.getInstance().setTooltipText(mToggleBtn, "");
        }
        // The history listener is registered here only for non-tablet layouts; release unregisters
        // it.
        if(!mPresenter.isTabletLayout()) {
            mPresenter.registerHistoryEventListener();
        }
        // With direct write active, the scroll view is scrolled to its end after the current
        // layout pass: right in LTR and left in RTL.
        if (isDwUsing) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (mScrollView instanceof HorizontalScrollView) {
                        ((HorizontalScrollView) mScrollView)
                                .fullScroll(LocaleUtils.isRTLMode() ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                    }
                }
            });
        }
    }

    private void showAction() {
        internalShow();
        if(mToggleDockingAnimation != null) {
            mToggleDockingAnimation.resetView(mPresenter.isDockingMode());
        }
        LoggerBase.d(TAG, "show done");
    }

    @Override
    public boolean isDirectWriteUsing() {
        return mToolbarManager.isDirectWriteUsing();
    }

    @Override
    public boolean isDirectWriteRecognizing() {
        return mToolbarManager.isDirectWriteRecognizing();
    }

    /**
     * Deferred until inflation like show; hides the menu and clears the toggle tooltip.
     */
    @Override
    public void hide() {
        if(!isInflated()) {
            addPendingActionAfterInflate(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
            return;
        }

        internalHide();
        if(mToggleBtn != null) {
            ViewCompat.getInstance().setTooltipText(mToggleBtn, "");
        }
    }

    @Override
    public void hideAll() {
        hideAllPopup();
        hide();
    }

    /**
     * Enabling uses each item's content description as its tooltip, and disabling sets an empty
     * tooltip.
     */
    public void setEnableToolTip(boolean enable) {
        if (mMenuItemMap == null) {
            return;
        }
        for (RtMenuItem rtMenuItem : mMenuItemMap.values()) {
            ViewCompat.getInstance().setTooltipText(rtMenuItem.getView(), enable ? rtMenuItem.getView().getContentDescription() : ""); //Set the tooltip
        }
        if (mToggleBtn != null) {
            if (enable) {
                ViewCompat.getInstance().setTooltipText(mToggleBtn);
            } else {
                ViewCompat.getInstance().setTooltipText(mToggleBtn, "");
            }
        }
    }

    /**
     * Selects or deselects the AI item while auto format is supported; if support has gone, its
     * views are hidden instead. Nothing happens when the item was never created.
     */
    @Override
    public void updateAiMenu(boolean selected) {
        RtMenuItem rtAi = mMenuItemMap.get(262144);
        if(rtAi != null) {
            if(mPresenter.isSupportedAutoFormat()) {
                rtAi.setSelected(selected);
            } else {
                hideButton(R.id.toolbar_ai_menu, R.id.toolbar_ai_menu_view);
            }
        }
    }

    /**
     * Changes only the direct write item's selected state; turning direct write itself on or off
     * goes through setDirectWrite.
     */
    public void updateDirectWrite(boolean selected) {
        if (mMenuItemMap == null) {
            return;
        }
        RtMenuItem rtDirectWrite = mMenuItemMap.get(8192);
        if (rtDirectWrite != null) {
            rtDirectWrite.setSelected(selected);
        }
    }

    @Override
    public void updateFontBgColor(int theme) {
        mToolbarManager.setSpenColorThemeUtil(theme);
        updateFontBgColor();
    }

    /**
     * Refreshes the text background colour (4096) and text colour (32) items, which must both be
     * in the map once it exists.
     */
    private void updateFontBgColor() {
        if(mMenuItemMap == null) {
            return;
        }

        RtMenuTextBgColor bgColor = (RtMenuTextBgColor) mMenuItemMap.get(4096);
        bgColor.updateFontBgColor();

        RtMenuTextColor textColor = (RtMenuTextColor) mMenuItemMap.get(32);
        textColor.updateFontColor();
    }

    /**
     * Rechecks direct write support when window focus changes.
     */
    public void onWindowFocusChanged() {
        updateSupportedDirectWriteMenu();
    }

    /**
     * Reapplies the co-edit based undo/redo visibility and the direct write availability, for
     * example after the note's state changes.
     */
    public void reloadToolbarMenu() {
        updateRedoUndoMenu();
        updateSupportedDirectWriteMenu();
    }

    public boolean onBackPressed() {
        return hideAllPopup();
    }

    /**
     * Waits for the next layout pass so the items and the max width react to the new
     * configuration's measurements. The listener removes itself first, so it runs once per
     * configuration change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        mMenuContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMenuContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateMenuItems();
                reReflectWidthByResourceQualifier();
            }
        });
    }

    /**
     * Tablet layouts only: re-reads the width dimension, which can differ by resource qualifier
     * after a configuration change, and applies it as the scroll view's constraint max width.
     */
    private void reReflectWidthByResourceQualifier() {
        if (!mPresenter.isTabletLayout() || mScrollView == null) {
            return;
        }
        try {
            // The cast assumes the scroll view sits in a ConstraintLayout; any other parent throws
            // ClassCastException, which is logged and leaves the width unchanged.
            final int widthById = (int) mMenuContainer.getResources().getDimension(R.dimen.comp_rt_toolbar_menu_tablet_layout_width);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mScrollView.getLayoutParams();
            layoutParams.matchConstraintMaxWidth = widthById;
            mScrollView.requestLayout();
        } catch (ClassCastException e) {
            LoggerBase.e(TAG, "ClassCastException# " + e.getMessage());
        }
    }

    /**
     * Deferred until inflation. Each item restores its own state, then the enabled flag is
     * reapplied through enableToolbar, defaulting to enabled when it was never saved.
     */
    @Override
    public void restore(final Bundle savedState) {
        if(!isInflated()) {
            addPendingActionAfterInflate(new Runnable() {
                @Override
                public void run() {
                    restore(savedState);
                }
            });
            return;
        }

        for(RtMenuItem rtMenuItem : mMenuItemMap.values()) {
            rtMenuItem.restore(savedState);
        }

        boolean wasEnabled = savedState.getBoolean(KEY_TR_TOOLBAR_ENABLED, true);
        enableToolbar(wasEnabled);
    }

    @Override
    public RtSettingPresenter getRtSettingPresenter() {
        return mPresenter.getRtSettingPresenter();
    }
    @Override
    public void setDirectWrite(boolean enable) {
        mToolbarManager.setDirectWrite(enable);
    }

    @Override
    public void showDirectWrite() {
        mToolbarManager.showDirectWrite();
    }

    @Override
    public void hideDirectWrite() {
        mToolbarManager.hideDirectWrite();
    }

    @Override
    public int getColorTheme(int theme) {
        return mToolbarManager.getColorTheme(theme);
    }

    /**
     * Opens the text style popup only when key 2048 exists, which initButtons creates only on
     * non-tablet layouts.
     */
    @Override
    public void executeTextStyle() {
        RtMenuItem textStyle = mMenuItemMap.get(2048);
        if(textStyle != null && textStyle instanceof RtMenuTextStyle){
            ((RtMenuTextStyle) textStyle).showPopup();
        }
    }

    /**
     * Forwards the new palette to the text colour item, which must exist in the map.
     */
    @Override
    public void onPaletteListChanged(List<Integer> paletteMap) {
        RtMenuTextColor textColor = (RtMenuTextColor) mMenuItemMap.get(32);
        textColor.onPaletteListChanged(paletteMap);
    }

    /**
     * Triggers the AI item as if clicked; nothing happens when it was not created.
     */
    @Override
    public void executeAiAssist() {
        RtMenuItem rtMenuAi = mMenuItemMap.get(262144);
        if(rtMenuAi instanceof RtMenuAi) {
            ((RtMenuAi) rtMenuAi).onClicked();
        }
    }

    /**
     * Returns how far the finger position must shift to leave the first item whose screen span
     * strictly contains it, or 0 when none does. Each item gives {start, split, end}; a finger
     * before the split moves back to the start, otherwise forward to the end. With {100, 150,
     * 200}, finger 120 gives -20 and finger 170 gives 30.
     */
    public int getDeltaToAvoidOverlap(final int finger, final int targetScreenOffset) {
        for(RtMenuItem menuItem : mMenuItemMap.values()) {
            int[] range = menuItem.getHorizonOnScreen(targetScreenOffset);
            // Both bounds are exclusive, so a finger exactly at 100 or 200 does not count as
            // overlapping.
            if(range[0] < finger && finger < range[2]) {
                if(range[1] > finger) {
                    return range[0] - finger;
                } else {
                    return range[2] - finger;
                }
            }
        }
        return 0;
    }
}
