/*
 * Serves as the Android fragment that hosts the note composer screen and acts as the view side of
 * a BaseComposerPresenter. The presenter is created in onCreate, and most lifecycle, menu, key,
 * permission and activity-result callbacks are forwarded to it. In return, the presenter calls the
 * attach methods, which lazily build the composer view, title, toolbars, list, search and voice
 * menus and reuse them on later calls. Configuration changes take one of two paths. If the
 * tablet/phone layout flips, changeLayout tears down the menus and re-inflates the layout.
 * Otherwise the change is passed to each child view. The cached orientation and multi-window mode
 * are shared state between these callbacks, so they detect real changes and avoid notifying twice.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.window.layout.FoldingFeature;

import com.samsung.android.support.notes.bixby.BixbyManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.ai.SCSOperator;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.CustomToolbarFragment;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.IMenuInflater;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.bixby.ComposerFragmentBixby2;
import com.samsung.android.support.senl.nt.composer.main.base.common.Callback;
import com.samsung.android.support.senl.nt.composer.main.base.handoff.CoHandoffSendManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.CompContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.search.SearchModePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.composer.main.base.view.layout.BaseComposerActivityLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.CompListView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuCreator;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuParam;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.search.SearchModeView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.TitleEditor;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.ToolbarManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.VoiceRecordMenuContainer;
import com.samsung.android.support.senl.nt.composer.main.base.view.system.SystemUiManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.system.WindowManagerWrapper;

import java.util.List;

public class BaseComposerFragment extends CustomToolbarFragment
        implements CompContract.IView, DialogContract.IFragmentPresenterContainer, ComposerManager.IComposer, ComposerManager.IComponentFinalizer
{
    private static final String TAG = Logger.createTag("BaseComposerFragment");
    /**
     * Set once, through createPresenter and setPresenter in onCreate. Several callbacks (onStart,
     * onResume, onPause, onStop, onActivityResult, onBackPressed) dereference it without a null
     * check, so they rely on onCreate having run first.
     */
    protected BaseComposerPresenter mPresenter;

    // Views
    private ComposerView mComposerView;
    /**
     * Created lazily in attachCompList. It has no release call, so changeLayout and onDetach just
     * drop the reference and the next attach builds a new one.
     */
    private CompListView mListView;
    protected TitleEditor mTitle;
    protected OptionMenu mOptionMenu;
    /**
     * Created lazily by isAvailableToolbarManager. It is released and nulled in changeLayout and
     * onDetach, so the next toolbar attach after those builds a fresh manager through
     * createToolbarManager.
     */
    private ToolbarManager mToolbarManager;
    private SearchModeView mSearchModeView;
    protected VoiceRecordMenuContainer mVoiceRecordMenuContainer;
    /**
     * Parent container passed to onCreateView. When it is a BaseComposerActivityLayout,
     * onViewCreated installs key-event hooks on it and onDestroyView clears the dispatch hook
     * again.
     */
    private ViewGroup mContainer;

    private WindowManagerWrapper mWindowManager;
    private SystemUiManager mSystemUiManager;
    protected DialogContract.IDialogCreator mDialogCreator;
    /**
     * Root view inflated in onCreateView. changeLayout keeps this same object and replaces only
     * its children, then re-runs initialize on it.
     */
    private View mFragmentView;
    /**
     * Orientation last seen. The baseline is taken in onViewCreated, and onConfigurationChanged
     * compares against it and updates it to detect a real rotation.
     */
    private int mOrientation;
    /**
     * Multi-window mode last seen, as reported by WindowManagerCompat. Only
     * isChangedWindowModeAndUpdate writes it after the baseline, and attachComposerView reads it
     * to bring a new composer view in line with the current window.
     */
    private int mMultiWindowMode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerBase.d(TAG, "onActivityResult requestCode : " + requestCode +
                "    resultCode : " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 109 with a canceled result is logged as an unlock being canceled. It
        // finishes the host activity and is not forwarded to the presenter. Every other result
        // goes to the presenter after the super call.
        if (requestCode == 109 && resultCode == Activity.RESULT_CANCELED) {
            LoggerBase.d(TAG, "Unlock canceled");
            getActivity().finish();
            return;
        }
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static accessor used by the WindowManagerWrapper callback built in onCreate, which needs the
     * manager as it is at the moment the device state changes.
     */
    public static ToolbarManager getToolbarManager(BaseComposerFragment baseComposerFragment) {
        return baseComposerFragment.mToolbarManager;
    }

    /**
     * Gate for the toolbar attach methods. It returns false while the composer view reports itself
     * disabled, so those attaches do nothing. Otherwise it creates the manager on first use. It
     * reads mComposerView without a null check, so the composer view must already be attached.
     */
    private boolean isAvailableToolbarManager() {
        if (mComposerView.isDisableComposerView()) {
            return false;
        }
        if (mToolbarManager == null) {
            mToolbarManager = createToolbarManager();
        }
        return true;
    }

    private boolean needUpdate(boolean isOrientationChanged, boolean isWindowModeChanged) {
        return isOrientationChanged || isWindowModeChanged;
    }

    /**
     * Pushes the new mode first to the composer view and then to the presenter, skipping either
     * one that does not exist yet.
     */
    private void onWindowModeChanged(int multiWindowMode) {
        if (mComposerView != null) {
            mComposerView.updateByMultiWindowMode(multiWindowMode);
        }
        if (mPresenter != null) {
            mPresenter.onWindowModeChanged(multiWindowMode);
        }
    }

    // CompContract
    @Override
    public void attachBottomMenu() {
        if (mOptionMenu != null) {
            mOptionMenu.attachBottomMenu();
        }
    }

    // CompContract
    @Override
    public void attachCompList(CompListPresenter presenter) {
        // The first call creates the list view and binds the given presenter. Later calls only
        // refresh the view, so a different presenter passed later is not bound.
        if (mListView == null) {
            mListView = new CompListView(getActivity());
            mListView.setPresenter(presenter);
        } else {
            mListView.updateView();
        }
    }

    // CompContract
    @Override
    public void attachComposerView(ComposerViewPresenter composerPresenter, boolean isConfigChanged) {
        // After a configuration change, the old composer view is fully released and dropped so
        // that a new one is built. Without a configuration change, the existing instance is reused
        // and rebound.
        if (mComposerView != null) {
            if (isConfigChanged) {
                mComposerView.release(true, true);
                mComposerView = null;
            }
        }

        if (mComposerView == null) {
            mComposerView = createComposerView(getActivity());
        }
        mComposerView.setPresenter(composerPresenter);
        // Attaches into main_layout_container of the current fragment view. After changeLayout,
        // this is the container from the newly inflated layout.
        mComposerView.attachView((ViewGroup) getView().findViewById(R.id.main_layout_container));

        // The action bar is set up only on a first attach. The configuration-change path keeps the
        // toolbar that was installed before.
        if (!isConfigChanged) {
            // Initialize ActionBar
            initActionBar((AppCompatActivity) getActivity());
        }

        // Applies the cached multi-window mode so a newly created or reattached view matches the
        // window state recorded so far.
        mComposerView.updateByMultiWindowMode(mMultiWindowMode);
    }

    // CompContract
    @Override
    public void attachDirectWriteMenu(DwToolbarPresenter presenter) {
        if (isAvailableToolbarManager()) {
            mToolbarManager.attachDirectWriteMenu(getActivity(), presenter);
        }
    }

    @Override
    public void attachGuideTextView() {
        LoggerBase.d(TAG, "attachGuideTextView");
        // Expects attachComposerView to have run already, since mComposerView is used without a
        // null check.
        mComposerView.initGuideTextView();
    }

    @Override
    public void attachHwToolbarMenu(HwToolbarPresenter presenter, boolean isTablet) {
        if (isAvailableToolbarManager()) {
            mToolbarManager.attachHwToolbarMenu(getActivity(), presenter, isTablet);
        }
    }

    @Override
    public void attachRichTextMenu(RtToolbarPresenter presenter, boolean isTablet) {
        if (isAvailableToolbarManager()) {
            mToolbarManager.attachRichTextMenu(getActivity(), presenter, isTablet);
        }
    }

    @Override
    public void attachSearchModeView(SearchModePresenter presenter) {
        // Built once. Later calls, even with another presenter, leave the existing search view
        // unchanged.
        if (mSearchModeView == null) {
            mSearchModeView = new SearchModeView(this, presenter);
        }
    }

    // CompContract
    @Override
    public void attachTitle(TitleEditorPresenter titlePresenter) {
        // Turns on the fragment options menu before the title is created or reattached.
        setHasOptionsMenu(true);
        if (mTitle == null) {
            mTitle = new TitleEditor(getActivity(), this, titlePresenter);
        } else {
            mTitle.attachTitle();
        }
    }

    @Override
    public void attachToolbar(ToolbarPresenter presenter) {
        if (isAvailableToolbarManager()) {
            mToolbarManager.attachToolbar(getActivity(), presenter);
        }
    }

    // CompContract
    @Override
    public void attachVoiceMenu(VoiceRecordMenuPresenter presenter) {
        if (mVoiceRecordMenuContainer == null) {
            // The voice menu is built against the fragment's supported toolbar. Later calls only
            // refresh the existing container.
            mVoiceRecordMenuContainer = new VoiceRecordMenuContainer(getActivity(), presenter, getSupportedToolbar());
        } else {
            mVoiceRecordMenuContainer.updateView();
        }
    }

    @Override
    public void callOnBackPressed() {
        onBackPressed(false);
    }

    /**
     * Rebuilds the screen when the tablet-layout state differs from the presenter's record. It
     * returns false, changing nothing, if there is no presenter, the presenter forbids a change,
     * or the state is unchanged. Otherwise it runs these steps in order: block SIP hiding, let the
     * presenter save state into a bundle, release the menus, detach the composer view, re-inflate
     * the layout, re-initialize, let the presenter reattach everything from the bundle, and
     * unblock SIP hiding.
     */
    public boolean changeLayout() {
        if (mPresenter == null
                || !mPresenter.canChangeLayout()
                || !mPresenter.isChangedTabletLayout(ResourceUtils.isTabletLayout(getContext()))) {
            LoggerBase.i(TAG, "changeLayout# layout is not changed");
            return false;
        }

        mPresenter.blockToHideSip(true);
        Bundle bundle = new Bundle();
        mPresenter.onChangeLayoutBefore(bundle);
        // Records the layout being left, which is the opposite of the current one. For example, if
        // the device now uses the tablet layout, this stores false, meaning the previous layout
        // was the phone layout.
        bundle.putBoolean("Prev_Composer_Tablet_Layout", !ResourceUtils.isTabletLayout(getContext()));

        // release or detach after onChangeLayoutBefore()
        if (mToolbarManager != null) {
            mToolbarManager.release();
            mToolbarManager = null;
        }
        if (mVoiceRecordMenuContainer != null) {
            mVoiceRecordMenuContainer.release();
            mVoiceRecordMenuContainer = null;
        }
        if (mOptionMenu != null) {
            mOptionMenu.release();
            mOptionMenu = null;
        }
        if (mTitle != null) {
            mTitle.release();
            mTitle = null;
        }
        // The list and search views have no release call here. Nulling them lets the attach calls
        // during onLoadDocCompleted create new ones bound to the new layout.
        mListView = null;
        mSearchModeView = null;

        // The composer view is only detached from its parent, not released, so it can be attached
        // again into the freshly inflated container.
        if (mComposerView != null) {
            mComposerView.removeFromParent();
        }

        // inflate and add view to fragment-view
        ((ViewGroup) getView()).removeAllViews();
        ((ViewGroup) getView()).addView(View.inflate(getContext(), getLayoutRes(), null));
        // Runs initialize again on the root view, whose children were just replaced by the new
        // layout.
        initialize(mFragmentView);

        // attach view after added to fragment-view
        mPresenter.onLoadDocCompleted(bundle);

        // SIP hiding stays blocked until the presenter has reattached all views.
        mPresenter.blockToHideSip(false);
        return true;
    }

    public void changeNote(String uuid, String newUuid) {
        mPresenter.changeNote(uuid, newUuid, true);
    }

    public ComposerView createComposerView(Activity activity) {
        return new ComposerView(activity);
    }

    public DialogCreator createDialogCreator() {
        return new DialogCreator();
    }

    /**
     * Passes the current menu, which may be null, to the creator, and the returned object replaces
     * the field. This can leave the field null, which the option-menu callbacks check for and log.
     */
    public void createOptionMenu() {
        mOptionMenu = OptionMenuCreator.createOptionMenu(mOptionMenu, getActivity(), mPresenter.getOptionMenuPresenter());
    }

    /**
     * Factory hook called from onCreate. setPresenter keeps only the first presenter, so a
     * subclass overriding this should call setPresenter exactly once.
     */
    public void createPresenter() {
        LoggerBase.d(TAG, "createPresenter");
        setPresenter(new BaseComposerPresenter());
    }

    /**
     * Factory hook. Its result is used by onViewCreated to initialize the status bar and by
     * onConfigurationChanged to update it.
     */
    public SystemUiManager createSystemUIManager() {
        return new SystemUiManager(true);
    }

    public ToolbarManager createToolbarManager() {
        return new ToolbarManager();
    }

    @Override
    public void finalizeAll() {
        SCSOperator.releaseTranslator();
    }

    @Override
    public ComposerManager.IComposerResolver getComposerResolver() {
        return mPresenter.getComposerResolver();
    }

    @Override
    @Nullable
    public DialogContract.IFragmentPresenter getDialogFragmentPresenter(int dialogType) {
        // Returns null before a presenter is set, as the Nullable annotation declares.
        return mPresenter == null ? null : mPresenter.getDialogFragmentPresenter(dialogType);
    }

    @Override
    public int getLastTouchEventToolType() {
        // Casts the activity's composer_fragment_container to BaseComposerActivityLayout, which
        // records the tool type of the last touch.
        return ((BaseComposerActivityLayout) getActivity().findViewById(R.id.composer_fragment_container)).getLastTouchEventToolType();
    }

    public int getLayoutRes() {
        return R.layout.composer_fragment_main;
    }

    /**
     * The toolbar and adjustable menu are enabled before the supported toolbar becomes the
     * activity's support action bar. Up navigation is then enabled on both the action bar and the
     * toolbar.
     */
    public void initActionBar(AppCompatActivity activity) {
        enableToolbar();
        enableAdjustableMenu();

        activity.setSupportActionBar((Toolbar) getSupportedToolbar());
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportedToolbar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initAppbarContents(View parent) {
        // Inflates the title layout into the app bar's title scroll container, attaching it there
        // directly.
        getLayoutInflater().inflate(R.layout.comp_title_layout, (ViewGroup) parent.findViewById(R.id.composer_title_scroll_container));
    }

    public View initInflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Passes attachToRoot as false, because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    /**
     * Compares the current multi-window mode with the cached one. On a difference, it logs both
     * values, stores the new one and returns true. For example, with mode A cached and mode B
     * current, the field becomes B and the method returns true. An immediate second call then
     * returns false.
     */
    public boolean isChangedWindowModeAndUpdate(String logMsg) {
        int multiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(getActivity());
        if (mMultiWindowMode != multiWindowMode) {
            LoggerBase.i(TAG, logMsg + "getMultiWindowMode(" + multiWindowMode + ") preMultiWindowMode(" + mMultiWindowMode + ")");
            mMultiWindowMode = multiWindowMode;
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LoggerBase.d(TAG, "onAttach");
        super.onAttach(context);
        // With setRetainInstance, a retained fragment stays CREATED when its activity is
        // recreated, so this branch reports a reattach to ComposerManager. A fresh instance is
        // still INITIALIZED here and reaches ComposerManager through onCreate instead.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            ComposerManager.getInstance().onAttach(this);
        }
    }

    public boolean onBLEShortcut(int keyCode, KeyEvent event) {
        return mPresenter.onBLEShortcut(keyCode, event);
    }

    /**
     * Back handling goes to the title, then the toolbar manager, then the list view, and finally
     * the presenter. The first one that consumes the event ends the chain.
     */
    public boolean onBackPressed(boolean isAnimation) {
        if (mTitle != null && mTitle.onBackPressed(isAnimation)) {
            return true;
        }
        if (mToolbarManager != null && mToolbarManager.onBackPressed(isAnimation)) {
            return true;
        }
        if (mListView != null && mListView.onBackPressed()) {
            return true;
        }
        return mPresenter.onBackPressed(isAnimation);
    }

    // Fragment
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LoggerBase.i(TAG, "onConfigurationChanged#" + newConfig.toString());

        // Checked before changeLayout so the cached mode is updated on both paths.
        boolean isWindowModeChanged = isChangedWindowModeAndUpdate("onConfigurationChanged#");
        // When the layout was rebuilt, only the window-mode notice goes to the presenter. All the
        // steps below are skipped, because the rebuilt views were attached for the new
        // configuration.
        if (changeLayout()) {
            if (isWindowModeChanged && mPresenter != null) {
                mPresenter.onWindowModeChanged(mMultiWindowMode);
            }
            return;
        }

        boolean isOrientationChanged = false;
        // A rotation is detected by comparing with the cached orientation, which is then updated.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            isOrientationChanged = true;
        }
        if (isWindowModeChanged) {
            onWindowModeChanged(mMultiWindowMode);
        }

        if (mPresenter != null) {
            mPresenter.onConfigurationChanged(newConfig, isOrientationChanged);
        }
        if (mComposerView != null) {
            mComposerView.onConfigurationChanged(newConfig, isOrientationChanged);
        }
        if (mListView != null) {
            mListView.onConfigurationChanged(newConfig);
        }
        if (mToolbarManager != null) {
            mToolbarManager.onConfigurationChanged(getActivity(), newConfig);
            if (isOrientationChanged) {
                mToolbarManager.onOrientationChanged();
            }
        }
        if (mOptionMenu != null) {
            mOptionMenu.onConfigurationChanged(newConfig);
        }

        // The status bar is refreshed only when not in full-screen mode. The navigation-bar state
        // is re-evaluated on every rotation.
        if (isOrientationChanged) {
            if (mPresenter != null && !mPresenter.isFullScreenMode()) {
                mSystemUiManager.getStatusBar().updateStatusBar(getActivity());
            }
            updateNavigationBarState(newConfig);
        }

        if (mTitle != null) {
            // Title visibility is recomputed only when the orientation or the window mode actually
            // changed.
            if (needUpdate(isOrientationChanged, isWindowModeChanged)) {
                mTitle.updateVisibility();
            }
        }
        if (mOptionMenu != null) {
            // Invalidated with a delay, after every child has applied the new configuration.
            mOptionMenu.invalidateDelayOptionsMenu();
        }
        if (mVoiceRecordMenuContainer != null) {
            mVoiceRecordMenuContainer.onConfigurationChanged();
        }

        // The super call comes last, after all children were updated.
        super.onConfigurationChanged(newConfig);
    }

    // Fragment
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The timing key is the activity's hash code. onCreateView and onViewCreated log their
        // midpoints under the same key.
        Logger.startTime(String.valueOf(getActivity().hashCode()), "CPLog$StartTime", "onCreate# ");
        super.onCreate(savedInstanceState);
        // Keeps this fragment, with its presenter and views, across activity recreation. This is
        // why onAttach checks the lifecycle state.
        setRetainInstance(true);

        // The presenter must exist before the dialog creator is handed to it in onCreated.
        createPresenter();
        mDialogCreator = createDialogCreator();
        mPresenter.onCreated(getActivity(), mDialogCreator);

        // Folding-state changes are passed to the toolbar manager only if one exists when the
        // change arrives. Otherwise they are dropped.
        mWindowManager = new WindowManagerWrapper(getActivity(), new WindowManagerWrapper.Callback() {
            @Override
            public void onChangedDeviceState(FoldingFeature folding) {
                if (getToolbarManager(BaseComposerFragment.this) != null) {
                    getToolbarManager(BaseComposerFragment.this).changeDeviceState(getActivity(), folding);
                }
            }
        });
        mSystemUiManager = createSystemUIManager();
        ComposerManager.getInstance().onCreate(this);
    }

    @Override
    public void onCreateFragmentOptionMenu(@NonNull Menu menu, @NonNull IMenuInflater menuInflater) {
        LoggerBase.d(TAG, "onCreateOptionsMenu# ");
        // The menu is created or re-obtained on every menu creation. If it comes back null, an
        // error is logged and no items are inflated.
        createOptionMenu();
        if (mOptionMenu == null) {
            LoggerBase.e(TAG, "onCreateOptionsMenu# mOptionMenu is null");
        } else {
            OptionMenuParam param = new OptionMenuParam(menu);
            param.setMenuInflater(menuInflater);
            mOptionMenu.onCreateOptionsMenu(param);
        }
    }

    // Fragment
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.midTime(String.valueOf(getActivity().hashCode()), "CPLog$StartTime", "onCreateView# ");

        // Saved so onViewCreated and onDestroyView can install and clear the key hooks.
        mContainer = container;
        mFragmentView = initInflate(inflater, container);
        initialize(mFragmentView);

        // Registers a supplier rather than an instance. Each call binds the singleton to the
        // fragment's activity at that time.
        BixbyManager.getInstance().registerComposerFragmentBixby2(() -> {
            ComposerFragmentBixby2 comp = ComposerFragmentBixby2.getInstance();
            comp.setActivity(getActivity());
            return comp;
        });

        return mFragmentView;
    }

    // Fragment
    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy# ");

        // The handoff observer and Bixby bindings are torn down before the presenter and window
        // manager are released.
        CoHandoffSendManager.getInstance().unregisterHandoffContentObserver(this);

        ComposerFragmentBixby2.getInstance().release();
        BixbyManager.getInstance().releaseComposerFragment();
        if (mPresenter != null) {
            mPresenter.onDestroy(getActivity());
        }
        if (mWindowManager != null) {
            mWindowManager.release();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LoggerBase.d(TAG, "onDestroyView");
        // Removes the dispatch hook installed in onViewCreated, so the layout no longer calls into
        // the presenter for key events.
        if (mContainer instanceof BaseComposerActivityLayout) {
            BaseComposerActivityLayout layout = (BaseComposerActivityLayout) mContainer;
            layout.setDispatchKeyEvent(null);
        }
        super.onDestroyView();
    }

    // Fragment
    @Override
    public void onDetach() {
        LoggerBase.d(TAG, "onDetach# ");
        super.onDetach();
        // Dismisses and clears the shared oversize-items dialog only when it is currently showing.
        if (DialogUtils.getsOverSizeItemsDialog() != null && DialogUtils.getsOverSizeItemsDialog().isShowing()) {
            DialogUtils.getsOverSizeItemsDialog().dismiss();
            DialogUtils.clearOverSizeItemsDialog();
        }

        // Only the toolbar manager, option menu and title have release calls here. The presenter
        // detaches its view between them, and the remaining views are just dropped.
        ComposerManager.getInstance().onDetach(this);
        if (mToolbarManager != null) {
            mToolbarManager.release();
            mToolbarManager = null;
        }
        if (mPresenter != null) {
            mPresenter.onDetachView(getActivity());
        }
        if (mOptionMenu != null) {
            mOptionMenu.release();
            mOptionMenu = null;
        }
        if (mTitle != null) {
            mTitle.release();
            mTitle = null;
        }
        mListView = null;
        mSearchModeView = null;
        mComposerView = null;
        mVoiceRecordMenuContainer = null;
    }

    // Fragment
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Notifies only on a real change. If onConfigurationChanged already stored the new mode,
        // this call finds no difference and does not notify a second time.
        if (isChangedWindowModeAndUpdate("onMultiWindowModeChanged#")) {
            onWindowModeChanged(mMultiWindowMode);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mPresenter != null) {
            mPresenter.onNewIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // The option menu gets the first chance to handle the item. Unhandled items, or a missing
        // menu, fall through to super.
        if (mOptionMenu != null) {
            OptionMenuParam param = new OptionMenuParam(menuItem);
            if (mOptionMenu.onOptionsItemSelected(param, menuItem.getItemId())) {
                return true;
            }
        } else {
            LoggerBase.e(TAG, "onOptionsItemSelected# mOptionMenu is null");
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Fragment
    @Override
    public void onPause() {
        // The presenter pauses before the fragment, while onResume and onStart likewise run the
        // presenter first.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onPrepareFragmentOptionMenu(@NonNull Menu menu) {
        // Each of the option menu, composer view and title is given the prepare event only if it
        // exists.
        if (mOptionMenu != null) {
            OptionMenuParam param = new OptionMenuParam(menu);
            mOptionMenu.onPrepareOptionsMenu(param);
        }
        if (mComposerView != null) {
            mComposerView.onOptionsMenuPrepared();
        }
        if (mTitle != null) {
            mTitle.onPrepareFragmentOptionMenu();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data) {
        // When the presenter has no shortcut group, nothing is added to the list.
        KeyboardShortcutGroup group = mPresenter.getKeyboardShortcutGroup();
        if (group == null) {
            return;
        }
        data.add(group);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Fragment
    @Override
    public void onResume() {
        mPresenter.onResume();
        super.onResume();
    }

    // Fragment
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved only when a presenter exists. It stores the current tablet-layout flag under the
        // same key that changeLayout uses for the previous layout.
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState, true, true);
            outState.putBoolean("Prev_Composer_Tablet_Layout", ResourceUtils.isTabletLayout(getContext()));
        }
    }

    // Fragment
    @Override
    public void onStart() {
        mPresenter.onStart();
        super.onStart();
    }

    // Fragment
    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    public void onTrimMemory(int level) {
        if (mPresenter != null) {
            mPresenter.onTrimMemory(level);
        }
    }

    // Fragment
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.midTime(String.valueOf(getActivity().hashCode()), "CPLog$StartTime", "onViewCreated# ");

        // The status bar is initialized and the activity title cleared before the presenter's
        // onActivityCreated.
        mSystemUiManager.getStatusBar().initStatusBar(getActivity());
        ((AppCompatActivity) getActivity()).setTitle("");
        mPresenter.onActivityCreated(getActivity(), savedInstanceState);

        // Baselines for the change detection in onConfigurationChanged and
        // isChangedWindowModeAndUpdate.
        mOrientation = getResources().getConfiguration().orientation;
        mMultiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(getActivity());

        mPresenter.displayProgressForInitialization();

        // Both hooks are installed only when the container is a BaseComposerActivityLayout. Each
        // routes its event to the presenter, whose return value tells whether the event was
        // consumed.
        if (mContainer instanceof BaseComposerActivityLayout) {
            BaseComposerActivityLayout layout = (BaseComposerActivityLayout) mContainer;
            layout.setDispatchKeyEvent(new BaseComposerActivityLayout.OnDispatchKeyEvent() {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    return mPresenter.dispatchKeyEvent(event);
                }
            });

            layout.setOnDispatchKeyEventPreImeInterceptor(new BaseComposerActivityLayout.OnDispatchKeyEventPreImeInterceptor() {
                @Override
                public boolean dispatchKeyEventPreIme(KeyEvent event) {
                    return mPresenter.dispatchKeyEventPreIme(event);
                }
            });
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LoggerBase.i(TAG, "onWindowFocusChanged# " + hashCode() + " " + hasFocus);
        // The presenter is told about both gaining and losing focus. The menus react only when
        // focus is gained.
        mPresenter.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            return;
        }
        if (mOptionMenu != null) {
            mOptionMenu.onWindowFocusChanged();
        }
        if (mToolbarManager != null) {
            mToolbarManager.onWindowFocusChanged(getActivity());
        }
    }

    @Override
    public void releaseComposerView(Callback callback) {
        // Clears the handwriting toolbar selection, then releases the composer view after capture
        // with the given callback. Dropping the reference means the next attachComposerView
        // creates a new view.
        if (mToolbarManager != null) {
            mToolbarManager.clearSelectedButtonsOfHandWritingToolbarItem();
        }
        if (mComposerView != null) {
            mComposerView.releaseAfterCapture(callback);
            mComposerView = null;
        }
    }

    @Override
    public void removeCaptureComposerView() {
        if (mComposerView != null) {
            mComposerView.removeCaptureView();
        }
    }

    public void setPresenter(BaseComposerPresenter presenter) {
        LoggerBase.d(TAG, "setPresenter");
        // The first presenter wins. Later ones are ignored and only logged.
        if (mPresenter == null) {
            mPresenter = presenter;
            mPresenter.setView(this);
        } else {
            LoggerBase.d(TAG, "setPresenter :  mPresenter set already");
        }
    }

    @Override
    public void showComposerCover() {
        if (mComposerView != null) {
            mComposerView.showCover();
        }
    }

    /**
     * Hides the navigation bar in portrait and clears the hide flag in landscape,
     * then updates the disallowed touch down area accordingly.
     */
    public void updateNavigationBarState(Configuration newConfig) {
        // Nothing changes unless a presenter exists and allows the mode. In portrait, if hiding
        // fails, the touch area is left as it was. In landscape, models that are valid for hiding
        // in landscape keep the flag and return early.
        if (mPresenter == null || !mPresenter.isAllowedModeToHideNaviBar()) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!NavigationBarUtil.hideNavigationBar(getActivity())) {
                return;
            }
            mPresenter.updateDisallowTouchDownArea(true);
        } else { // Clear flag : on Landscape
            if (NavigationBarUtil.isValidModelToHideNaviBarOnLandscape()) {
                return;
            }
            NavigationBarUtil.clearHideNavigationBarFlag(getActivity());
            mPresenter.updateDisallowTouchDownArea(false);
        }
    }

    /**
     * Returns false when no presenter exists yet.
     */
    public boolean verifyScreenLock() {
        if (mPresenter != null) {
            return mPresenter.verifyScreenLock();
        }
        return false;
    }
}
