/*
 * Lets the user move the corner handles of a scanned document image on an overlay view, then saves
 * the rectified image and returns to the fragment that opened this screen. The caller tag decides
 * the branches: a "CameraFragment" caller adds a new entry to the scan data model, and a
 * "RectifyListFragment" caller passes the edited data back to the list. The constructor calibrates
 * the vertices and stores them as arguments. onCreate rebuilds presenter state and starts the
 * native scan library, onViewCreated wires the toolbar, overlay and bottom buttons, and onDestroy
 * releases the library. Saving, rollback and release run on a shared executor, and mRectifyRunning
 * tells onDestroyView whether to roll back.
 */
package com.samsung.android.support.senl.docscan.rectify;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.util.BundleAndEffectCalls;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;
import com.samsung.android.support.senl.docscan.detect.CameraFragment;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;
import com.samsung.android.support.senl.docscan.rectify.presenter.RectifyEditPresenter;
import com.samsung.android.support.senl.docscan.rectify.util.RectifyUtil;
import com.samsung.android.support.senl.docscan.rectify.view.RectifyOverlayView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

import java.util.concurrent.ExecutorService;

public class RectifyEditFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "RectifyEditFragment";

    /**
     * Executor created per fragment instance; it runs the save task, the rollback task from
     * onDestroyView and the native library release, keeping that work off the UI thread.
     */
    private final ExecutorService RECTIFY_EXECUTOR = ComposerLogger.createExecutor(TAG);

    /**
     * null      : not started
     * true      : rectify running, rectify overlay view touch disabled
     * false     : rectify finished
     */
    private Boolean mRectifyRunning = null;

    /**
     * Caller tag read from the bundle. Only "CameraFragment" and "RectifyListFragment" have
     * branches; for any other value retake and cancel are hidden and the save and rollback tasks
     * do no caller-specific work.
     */
    private String mCaller;
    private RectifyEditPresenter mPresenter;
    private Toolbar mToolbar;
    private Handler mUIHandler;

    /**
     * Set only by the constructor or setScanDataModel and never written to the bundle, so after
     * recreation through the default constructor it stays null until setScanDataModel is called.
     * Until then addDocScanData and removeDocScanData do nothing.
     */
    private ScanDataModel mScanDataModel;

    RectifyOverlayView mRectifyOverlayView;

    /**
     * Default Constructor
     */
    public RectifyEditFragment() {
    }

    public RectifyEditFragment(@NonNull DocScanData data, ScanDataModel scanDataModel, String caller) {
        // Modify vertex list from Detect Result to Rectify
        Bundle bundle = new Bundle();
        // The calibrated list is set on the passed data object itself, so the caller's object also
        // holds the calibrated vertices after construction.
        PointF[] calibratedVertexList = RectifyUtil.getCalibratedVertexList(data.getVertexList());
        data.setVertexList(calibratedVertexList);
        bundle.putParcelable("key_doc_scan_data", data);
        bundle.putString("key_caller", caller);
        setArguments(bundle);

        mScanDataModel = scanDataModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new RectifyEditPresenter();

        // Saved state wins over the arguments, so handle moves made before a configuration change
        // or process restore are kept instead of the original detection vertices.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            DocScanData scanData = bundle.getParcelable("key_doc_scan_data");
            mPresenter.setDocScanData(scanData);
            mCaller = bundle.getString("key_caller");
            // Runs after setDocScanData because it writes into the object just installed; the
            // vertex list is replaced with what the helper returns for this bundle.
            mPresenter.getDocScanData().setVertexList((PointF[]) BundleAndEffectCalls.savedVertexList(bundle));
        }
        // Initialize the native scan library
        mPresenter.initScanLibrary();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is never called and the toolbar shows no Done,
        // Retake or Cancel items.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.rectify_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initRectifyOverlayView();
        updateBottomNavigationView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The menu is rebuilt because onCreateOptionsMenu chooses between toolbar items and bottom
        // buttons based on the current orientation.
        getActivity().invalidateOptionsMenu();
        updateBottomNavigationView();
    }

    @Override
    public void onDestroy() {
        // Releases the native library started in onCreate. It is queued on the executor so it
        // runs after any save or rollback task still pending there.
        RECTIFY_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.deInitScanLibrary();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView# caller: " + mCaller +
                "  mRectifyRunning:  " + mRectifyRunning);
        /*
         * If rectify did not finish, discard the added scan data (camera)
         * or restore the previous vertexes (list).
         */
        if (mRectifyRunning == null || mRectifyRunning) {
            RECTIFY_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if ("CameraFragment".equals(mCaller)) {
                        removeDocScanData(mPresenter.getDocScanData());
                        mPresenter.removeSavedCacheFile();
                    } else if ("RectifyListFragment".equals(mCaller)) {
                        //restore to before rectify vertexes
                        mPresenter.resetVertexes();
                    }
                }
            });
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_doc_scan_data", mPresenter.getDocScanData());
        outState.putString("key_caller", mCaller);
        // The vertex list is stored under its own key as well as inside the parcelled scan data.
        outState.putParcelableArray("key_current_vertex_list", mPresenter.getDocScanData().getVertexList());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (onClickMenuButton(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When bottom buttons are shown the toolbar menu is left empty, so the same actions never
        // appear twice.
        if (isNeedBottomButton()) {
            menu.clear();
            return;
        }
        inflater.inflate(R.menu.rectify_edit_menu, menu);
        updateMenuVisibility(menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Any non-null state, including false after saving, keeps the Done slot showing progress
        // when the menu is rebuilt, so Done cannot be pressed again.
        if (mRectifyRunning != null) {
            replaceDoneButtonToProgress();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        onClickMenuButton(v.getId());
    }

    private void initRectifyOverlayView() {
        View view = getView();
        if (view == null) {
            return;
        }

        mRectifyOverlayView = view.findViewById(R.id.rectify_overlay_view);
        mRectifyOverlayView.initialize(mPresenter);

        DocScanData docScanData = mPresenter.getDocScanData();
        Logger.d(TAG, "onViewCreated# mCaller : " + mCaller);
        if ("CameraFragment".equals(mCaller)) {
            // A camera capture may arrive without a bitmap in memory; it is decoded from the save
            // path once and kept on the scan data for later use.
            if (docScanData.getScanBitmap() == null) {
                Bitmap bitmap = DocScanUtils.getBitmapImageFromPath(docScanData.getPathToSave());
                docScanData.setScanBitmap(bitmap);
            }

            mRectifyOverlayView.setImagePath(docScanData.getScanBitmap(), docScanData.getPathToSave());
        } else {
            // List items are edited from their editing path instead of the original capture.
            mRectifyOverlayView.setImagePath(docScanData.getEditingPath());
        }

        // Handles are placed after the image is set on the overlay view.
        mRectifyOverlayView.setHandlePosition(docScanData.getVertexList());
    }

    private void initToolbar() {
        View view = getView();
        if (view == null) {
            return;
        }
        mToolbar = view.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && mToolbar != null) {
            activity.setSupportActionBar(mToolbar);
            activity.getSupportActionBar().setTitle(null);
            // The up arrow maps to android.R.id.home, which onClickMenuButton treats the same as
            // cancel.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void updateMenuText(@NonNull Menu menu) {
        menu.findItem(R.id.action_retake).setTitle(R.string.action_retake);
        menu.findItem(R.id.action_cancel).setTitle(R.string.action_cancel);
        menu.findItem(R.id.action_done).setTitle(R.string.action_done);
    }

    /**
     * Camera caller shows Retake and hides Cancel, list caller hides Retake and shows Cancel, any
     * other caller hides both; Done is never touched here.
     */
    private void updateMenuVisibility(@NonNull Menu menu) {
        if ("CameraFragment".equals(mCaller)) {
            menu.findItem(R.id.action_retake).setVisible(true);
        } else if ("RectifyListFragment".equals(mCaller)) {
            menu.findItem(R.id.action_retake).setVisible(false);
            menu.findItem(R.id.action_cancel).setVisible(true);
            return;
        } else {
            menu.findItem(R.id.action_retake).setVisible(false);
        }
        menu.findItem(R.id.action_cancel).setVisible(false);
    }

    private void updateMenuTextColor(@NonNull Menu menu) {
        // Black text when button shapes are enabled, otherwise white.
        int textColor = ButtonBackgroundUtils.isShowButtonShapeEnabled(getContext()) ? Color.BLACK : Color.WHITE;

        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            ButtonBackgroundUtils.updateMenuItemTextColor(item, textColor);
        }
    }

    private void updateBottomNavigationView() {
        View view = getView();
        if (view == null) {
            return;
        }

        BottomNavigationView bottomNavigationView = view.findViewById(R.id.bottom_navigation_view);
        if (bottomNavigationView == null) {
            return;
        }

        if (!isNeedBottomButton()) {
            bottomNavigationView.setVisibility(View.GONE);
            return;
        }

        bottomNavigationView.setVisibility(View.VISIBLE);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning false for unknown ids leaves the bottom navigation selection
                // unchanged.
                return onClickMenuButton(item.getItemId());
            }
        });

        updateMenuText(bottomNavigationView.getMenu());
        updateMenuTextColor(bottomNavigationView.getMenu());
        updateMenuVisibility(bottomNavigationView.getMenu());
    }

    /**
     * True on tablet layouts or in portrait, so only landscape phones use the toolbar menu.
     */
    private boolean isNeedBottomButton() {
        return ResourceUtils.isTabletLayout(getContext()) ||
                getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean onClickMenuButton(int itemId) {
        // Debounce shared under the DocumentScan tag; a rejected event returns false so the caller
        // falls through to default handling.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.DocumentScan)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.DocumentScan);
        // Home, Retake and Cancel all go back without saving; any rollback is left to
        // onDestroyView.
        if ((itemId == android.R.id.home) || (itemId == R.id.action_retake) ||(itemId == R.id.action_cancel)) {
            onCancelClick();
        } else if (itemId == R.id.action_done) {
            onDoneClick();
        } else {
            return false;
        }
        return true;
    }

    private void onCancelClick() {
        Logger.d(TAG, "onCancelClick# ");
        callBackPress();
    }

    private void onDoneClick() {
        Logger.d(TAG, "onDoneClick# ");
        // For a list caller with unchanged vertices nothing is saved; the state stays null, so
        // onDestroyView still calls resetVertexes on the way out.
        if ("RectifyListFragment".equals(mCaller) && !isChangedOverlayView()) {
            callBackPress();
            return;
        }
        // The flag is set before the save is queued, so a view destroyed mid-save still triggers
        // rollback and the menu keeps its progress indicator.
        mRectifyRunning = true;
        replaceDoneButtonToProgress();
        // Removing the container's touch listener stops handle dragging while the save runs.
        mRectifyOverlayView.findViewById(R.id.image_view_container).setOnTouchListener(null);
        saveRectifyResult();
    }

    private void replaceDoneButtonToProgress() {
        if (isNeedBottomButton()) {
            View view = getView();
            if (view == null) {
                return;
            }
            View btn = view.findViewById(R.id.action_done);
            if (btn == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
            // Bottom-button case: the Done button is swapped for a progress indicator whose
            // container takes the button's layout params at full width.
            DialogUtils.replaceBtnToProgress(btn);
            View progressContainer = view.findViewById(R.id.progress_circle_small_container);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            progressContainer.setLayoutParams(layoutParams);
            return;
        }

        MenuItem item = mToolbar.getMenu().findItem(R.id.action_done);
        ActionMenuItemView prevItemView = mToolbar.findViewById(item.getItemId());
        if (prevItemView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) prevItemView.getLayoutParams();

            // Width is the measured width plus both margins; for example 120 + 8 + 8 = 136, so the
            // spinner fills the slot Done used.
            int newWidth = prevItemView.getMeasuredWidth() + layoutParams.getMarginStart();
            newWidth = newWidth + layoutParams.getMarginEnd();
            layoutParams.width = newWidth;

            ViewGroup progressContainer = (ViewGroup) View.inflate(getContext(), R.layout.notes_progress_circle_small, null);
            progressContainer.setLayoutParams(layoutParams);

            item.setActionView(progressContainer);
        } else {
            // If the Done item has no view yet, the menu is rebuilt and onPrepareOptionsMenu calls
            // this method again because the state is no longer null.
            getActivity().invalidateOptionsMenu();
        }
    }

    private void saveRectifyResult() {
        RECTIFY_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if ("CameraFragment".equals(mCaller)) {
                    bitmap = mPresenter.saveRectifiedImageFromCamera();
                } else if ("RectifyListFragment".equals(mCaller)) {
                    bitmap = mPresenter.saveRectifiedImageFromList();
                }
                // The bitmap is recycled once the thumbnail is written, so it must not be used
                // after this block.
                if (bitmap != null) {
                    mPresenter.saveRectifiedThumbnail(bitmap);
                    bitmap.recycle();
                }

                if ("CameraFragment".equals(mCaller)) {
                    addDocScanData(mPresenter.getDocScanData());
                } else if ("RectifyListFragment".equals(mCaller)) {
                    setArgumentsToBackStackRectifyListFragment();
                }
                // Cleared before going back, so onDestroyView skips the rollback for a finished
                // save.
                mRectifyRunning = false;

                callBackPress();
            }
        });
    }

    private void addDocScanData(DocScanData data) {
        if (mScanDataModel == null) {
            return;
        }
        mScanDataModel.addScanData(data);
    }

    private void removeDocScanData(DocScanData data) {
        if (mScanDataModel == null) {
            return;
        }
        mScanDataModel.removeScanData(data);
    }

    /**
     * Writes the edited data into the existing list fragment's argument bundle, creating that
     * bundle if absent; does nothing when the activity is finishing or destroyed or the fragment
     * is not found.
     */
    private void setArgumentsToBackStackRectifyListFragment() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FragmentManager supportFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag("RectifyListFragment");

        if (fragment == null) {
            return;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        arguments.putParcelable("key_doc_scan_data", mPresenter.getDocScanData());
    }

    /**
     * A different vertex count counts as a change; otherwise points are compared index by index
     * with exact float equality. Example: (10.0, 20.0) against (10.0, 20.5) returns true at that
     * index.
     */
    private boolean isChangedOverlayView() {
        // When user click done button.
        PointF[] previousVertexes = mPresenter.getPreviousVertexes();
        PointF[] currentVertexes = mPresenter.getDocScanData().getVertexList();
        if (currentVertexes.length != previousVertexes.length) {
            return true;
        }

        for (int i = 0; i < previousVertexes.length; i++) {
            if (currentVertexes[i].x != previousVertexes[i].x || currentVertexes[i].y != previousVertexes[i].y) {
                return true;
            }
        }

        Logger.d(TAG, "isChangedOverlayView# : false");
        return false;
    }

    private void callBackPress() {
        // Posted to the main thread because the save task calls this from the executor. Before
        // going back it hands this screen's model to the target fragment if that fragment's model
        // is not yet set, such as after recreation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ComponentActivity activity = getActivity();
                if (CommonUtils.isNotAvailableActivity(activity)) {
                    return;
                }

                if (mCaller.equals("CameraFragment")) {
                    CameraFragment fragment = (CameraFragment)
                            getActivity().getSupportFragmentManager().findFragmentByTag("CameraFragment");
                    if (fragment != null && !fragment.isScanDataModelInitialized()) {
                        fragment.setScanDataModel(mScanDataModel);
                    }
                } else if (mCaller.equals("RectifyListFragment")) {
                    RectifyListFragment fragment = (RectifyListFragment)
                            getActivity().getSupportFragmentManager().findFragmentByTag("RectifyListFragment");
                    if (fragment != null && !fragment.isScanDataModelInitialized()) {
                        fragment.setScanDataModel(mScanDataModel);
                    }
                }
                activity.onBackPressed();
            }
        });
    }

    /**
     * The main-thread handler is created on first use and reused; a null runnable is ignored.
     */
    private void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper());
        }
        mUIHandler.post(runnable);
    }

    /**
     * Supplies the model after recreation, when the default constructor left it null.
     */
    public void setScanDataModel(ScanDataModel model) {
        mScanDataModel = model;
    }
}
