/*
 * Hosts the folder list screen and hands almost every menu, key, back and data-change callback to
 * whichever mode object is current. onViewCreated builds the recycler view, the action menu
 * controller and the presenter, then picks the starting mode index from the arguments or saved
 * state. The inner ModeFactory lazily creates and caches one mode object per index. Those mode
 * objects share the same recycler view, menu controller and presenter. The current index is saved
 * under "folder_mode" so the same mode comes back after recreation.
 */
package com.samsung.android.support.senl.nt.app.main.folder.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.common.listener.OnCustomKeyListener;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.common.view.ActionMenuController;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderLayoutManager;
import com.samsung.android.support.senl.nt.app.main.common.view.FolderPenRecyclerView;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.FolderPresenter;
import com.samsung.android.support.senl.nt.app.main.folder.presenter.ViewContract;
import com.samsung.android.support.senl.nt.app.main.folder.view.dialog.DialogCreator;
import com.samsung.android.support.senl.nt.app.main.folder.view.mode.BaseMode;
import com.samsung.android.support.senl.nt.app.main.folder.view.mode.ManageEditMode;
import com.samsung.android.support.senl.nt.app.main.folder.view.mode.ManageMode;
import com.samsung.android.support.senl.nt.app.main.folder.view.mode.ManageSyncMode;

import org.jetbrains.annotations.NotNull;

public class FolderListFragment extends AbsFragment implements OnBackKeyListener, OnCustomKeyListener, ViewContract.IFragment {
    public static final String TAG = "FolderListFragment";

    /**
     * Current mode. It is null until onViewCreated calls setMode, so the forwarding callbacks
     * below rely on that having run.
     */
    private BaseMode mMode;
    private ModeFactory mModeFactory;

    private ActionMenuController mActionMenuController;
    private FolderPresenter mPresenter;
    private FolderPenRecyclerView mRecyclerView;
    private AbsAppCompatActivity mActivityContract;

    private AccessibilityManager mAccessibilityManager;
    /**
     * When accessibility turns on or off, asks the presenter to set up its data observation again,
     * so the list reflects the new state.
     */
    private final AccessibilityManager.AccessibilityStateChangeListener accessibilityStateChangeListener = new AccessibilityManager.AccessibilityStateChangeListener() {
        @Override
        public void onAccessibilityStateChanged(boolean enabled) {
            SepVersionLogger.logBoolean("onAccessibilityStateChanged : ", enabled, TAG);
            getFolderPresenter().setObserveDataChanged();
        }
    };

    public FolderListFragment() {
    }

    public FolderListFragment(Bundle arguments) {
        setArguments(arguments);
    }

    private FolderPresenter getFolderPresenter() {
        return mPresenter;
    }

    private FolderPenRecyclerView getFolderRecyclerView() {
        return mRecyclerView;
    }

    private ActionMenuController getActionMenuController() {
        return mActionMenuController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackKeyDown() {
        return mMode.onBackKeyDown();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The listener is registered here and removed in onDestroy, so the two calls stay paired
        // over the fragment's lifetime.
        this.mAccessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (this.mAccessibilityManager != null) {
            this.mAccessibilityManager.addAccessibilityStateChangeListener(accessibilityStateChangeListener);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        mMode.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.folderlist_fragment, null);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, @NotNull KeyEvent event) {
        return mMode.onCustomKeyEvent(keyCode, event);
    }

    /**
     * Forwards the new count to the current mode. It then recomputes the fast scroller from the
     * presenter's own folder count. Invalidating the options menu makes the framework call
     * onPrepareOptionsMenu again, which reaches the mode.
     */
    @Override
    public void onDataChanged(int count) {
        mMode.onDataChanged(count);
        mPresenter.setFastScrollerEnabled(mPresenter.getFolderCount());
        if (mActivityContract != null) {
            mActivityContract.invalidateOptionsMenu();
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        if (mActionMenuController != null) {
            mActionMenuController.onDestroy();
            mActionMenuController = null;
        }
        // Dropping the factory also drops the mode instances it cached.
        mModeFactory = null;
        if (this.mAccessibilityManager != null) {
            this.mAccessibilityManager.removeAccessibilityStateChangeListener(accessibilityStateChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        return mMode.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NotNull Menu menu) {
        mMode.onPrepareOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under the same key that onViewCreated reads, so the active mode survives
        // recreation.
        outState.putInt("folder_mode", getModeIndex());
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.folderlist_recyclerview);
        // The recycler view and action menu controller must exist before ModeFactory builds any
        // mode, because each mode receives them through the getters when it is constructed.
        mRecyclerView.setLayoutManager(new FolderLayoutManager(getContext()), 17);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.round_corner_color, null));
        mRecyclerView.seslSetGoToTopEnabled(true);
        mActionMenuController = new ActionMenuController(this, mRecyclerView);

        // Default index 2 maps to ManageMode in the factory. Arguments override it, and saved
        // state overrides both. For example, an argument of 3 with a saved value of 4 starts in
        // ManageSyncMode.
        int currentMode = 2;
        if (getArguments() != null) {
            currentMode = getArguments().getInt("folder_mode");
        }
        if (savedInstanceState != null) {
            currentMode = savedInstanceState.getInt("folder_mode");
        }

        mPresenter = new FolderPresenter(this, mRecyclerView, this, new DialogCreator(), currentMode);
        mModeFactory = new ModeFactory();
        // Presenter state is restored before the first setMode, so the mode's onLayout sees the
        // restored data.
        mPresenter.restoreInstanceState(savedInstanceState);

        setMode(currentMode);
        mPresenter.setObserveDataChanged();
        mPresenter.registerListener();
    }

    /**
     * Switches to the given mode.
     *
     * @param modeIndex index of the mode to switch to
     * @return false if the given mode is already active
     */
    @Override
    public boolean setMode(int modeIndex) {
        // On the first call mMode is null, so nothing is ended. Later calls end the old mode
        // before its replacement lays itself out.
        if (mMode != null) {
            if (mMode.getModeIndex() == modeIndex) {
                return false;
            }
            mMode.onModeEnd();
        }
        SepVersionLogger.logInt("setMode ", modeIndex, TAG);
        mMode = mModeFactory.getMode(modeIndex);
        mMode.onLayout();
        return true;
    }

    @Override
    public ViewContract.IMode getMode() {
        return mMode;
    }

    @Override
    public int getModeIndex() {
        return mMode.getModeIndex();
    }

    public void setActivityContract(AbsAppCompatActivity activityContract) {
        mActivityContract = activityContract;
    }

    /**
     * Creates each mode only on first request and reuses it afterwards. Switching 2 to 3 and back
     * to 2 returns the same ManageMode object, with whatever state it kept.
     */
    public class ModeFactory {
        ManageMode mManage;
        ManageEditMode mManageEdit;
        ManageSyncMode mManageSync;

        public BaseMode getMode(int modeIndex) {
            BaseMode mode = null;
            switch (modeIndex) {
                case 2:
                    if (mManage == null) {
                        mManage = new ManageMode(FolderListFragment.this, getFolderRecyclerView(),
                                getActionMenuController(), getFolderPresenter());
                    }
                    mode = mManage;
                    break;

                case 3:
                    if (mManageEdit == null) {
                        mManageEdit = new ManageEditMode(FolderListFragment.this, getFolderRecyclerView(),
                                getActionMenuController(), getFolderPresenter());
                    }
                    mode = mManageEdit;
                    break;

                case 4:
                    if (mManageSync == null) {
                        mManageSync = new ManageSyncMode(FolderListFragment.this, getFolderRecyclerView(),
                                getActionMenuController(), getFolderPresenter());
                    }
                    mode = mManageSync;
                    break;
                // Any index other than 2, 3 or 4 gives null.
                default:
                    break;
            }
            return mode;
        }
    }
}
