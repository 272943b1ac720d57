/*
 * Runs a document scan flow in one container. A camera fragment is the root, and rectify list and
 * rectify edit fragments are pushed on the back stack; all of them share one ScanDataModel that
 * survives recreation through the saved state. The launch intent must carry a save path and a
 * document UUID, or the activity finishes as cancelled. Fragments are started or rewired only
 * after storage permission is confirmed, in onResume or the permission result. They report back
 * through Contract callbacks that set the result and delete scan cache files.
 */
package com.samsung.android.support.senl.docscan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;
import com.samsung.android.support.senl.docscan.detect.CameraFragment;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;
import com.samsung.android.support.senl.docscan.rectify.RectifyEditFragment;
import com.samsung.android.support.senl.docscan.rectify.RectifyListFragment;
import com.samsung.android.support.senl.docscan.task.FileDeleteTask;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import java.util.List;
import java.util.Objects;

public class DocumentScanActivity extends AppCompatActivity implements CameraFragment.Contract, RectifyListFragment.Contract {
    private static final String TAG = "DocumentScanActivity";
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Scan state shared with every fragment; it is loaded in onCreate and written in
     * onSaveInstanceState.
     */
    private final ScanDataModel mScanDataModel = new ScanDataModel();
    /**
     * True after recreation from saved state, so the permission paths rewire existing fragments
     * instead of starting the camera fragment.
     */
    private boolean mHasSavedInstance;
    /**
     * Passed to PermissionHelper.isPermissionGranted in onResume. When run, it requests the
     * storage permissions under REQUEST_CAMERA_PERMISSION, with a fallback that finishes with
     * failure.
     */
    private final Runnable mPostActionWhenDenied = new Runnable() {
        @Override
        public void run() {
            String[] permissions = PermissionCompat.getStoragePermissions(8);
            PermissionHelper.requestPermissions(DocumentScanActivity.this, REQUEST_CAMERA_PERMISSION, new Runnable() {
                @Override
                public void run() {
                    finishWithFailed("Permission not granted");
                }
            }, permissions);
        }
    };

    @Override
    public void finishWithFailed(String cause) {
        Logger.d(TAG, "finishWithFailed# cause : " + cause);
        deleteCacheFiles();
        deleteSavedCacheDir();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void finishWithSuccess(String cause) {
        Logger.d(TAG, "finishWithSuccess# cause : " + cause);

        // Only the scan cache is deleted; the save path is kept and echoed back in the result
        // intent.
        deleteCacheFiles();

        Intent intent = new Intent();
        intent.putExtra("INTENT_PATH_TO_SAVE", getIntent().getStringExtra("INTENT_PATH_TO_SAVE"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed");

        // With scanned pages and an empty back stack, back shows the camera fragment's dialog
        // instead of leaving.
        if (isNeedToShowCheckAddToNoteDialog()) {
            showCheckAddToNoteDialog();
        } else {
            // The contract is reattached before the pop so the fragment that becomes visible calls
            // back into this activity.
            setContractToBackStackFragment();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_scan_activity);

        checkNotSupportedWindow();

        // A null intent finishes directly, because finishWithFailed reads intent extras to find
        // the files to delete.
        if (getIntent() == null) {
            Logger.d(TAG, "finishWithFailed# cause : onCreate failed");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        if (getIntent().getStringExtra("INTENT_PATH_TO_SAVE") == null) {
            finishWithFailed("onCreate failed");
            return;
        }

        if (getIntent().getStringExtra("INTENT_SDOC_UUID") == null) {
            finishWithFailed("onCreate failed, docUuid is null");
            return;
        }

        // On restore, fragments are only rewired. A fresh start clears leftover cache for this
        // document. The camera fragment itself is started in onResume once permission is granted.
        mHasSavedInstance = savedInstanceState != null;
        mScanDataModel.load(savedInstanceState);

        if (mHasSavedInstance) {
            restoreFragment();
        } else {
            deleteCacheFiles();
        }
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        Fragment cameraFragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        return cameraFragment != null ? ((CameraFragment) cameraFragment).onKeyShortcut(keyCode, event) : super.onKeyShortcut(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Logger.d(TAG, "onMultiWindowModeChanged# isInMultiWindowMode : " + isInMultiWindowMode);
        checkNotSupportedWindow();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. A grant starts or restores the flow; a failed
        // verification finishes with failure.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (PermissionHelper.verifyRequestResult(this, grantResults, permissions)) {
                if (mHasSavedInstance) {
                    restoreFragment();
                } else {
                    startCameraFragment();
                }
            } else {
                finishWithFailed("Permission requestCode error");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] permissions = PermissionCompat.getStoragePermissions(8);
        // This check runs on every resume, so the start and restore paths may repeat.
        // startCameraFragment reuses an existing fragment found by tag.
        if (PermissionHelper.isPermissionGranted(this, mPostActionWhenDenied, permissions)) {
            if (mHasSavedInstance) {
                restoreFragment();
            } else {
                startCameraFragment();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The model writes into the same bundle that onCreate later passes to load.
        mScanDataModel.save(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        if (fragment != null) {
            ((CameraFragment) fragment).onTopResumedActivityChanged(isTopResumedActivity);
        }
    }

    @Override
    public void onUserInteraction() {
        Logger.d(TAG, "onUserInteraction");
        // Each user interaction restarts the camera fragment's timer while that fragment exists.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        if (fragment == null) {
            return;
        }
        ((CameraFragment) fragment).restartCameraTimer();
        super.onUserInteraction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        // Only a resumed camera fragment is told about focus changes.
        if (fragment != null && fragment.isResumed()) {
            ((CameraFragment) fragment).onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void showRectifyEditView(DocScanData data, String backStackEntryTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RectifyEditFragment fragment = (RectifyEditFragment) fragmentManager.findFragmentByTag("RectifyEditFragment");
        // An existing edit fragment is left as is. A new one replaces the container and is pushed
        // under backStackEntryTag, which setContractToBackStackFragment later reads.
        // commitAllowingStateLoss lets this run even after state was saved.
        if (fragment == null) {
            fragment = new RectifyEditFragment(data, mScanDataModel, backStackEntryTag);
            fragmentManager.beginTransaction()
                    .replace(R.id.preview_container, fragment, "RectifyEditFragment")
                    .addToBackStack(backStackEntryTag)
                    .commitAllowingStateLoss();
        }
        Logger.d(TAG, "showRectifyEditView");
    }

    @Override
    public void showRectifyListView() {
        // With no scanned data there is nothing to list, so the call is ignored.
        if (mScanDataModel == null || mScanDataModel.isScanDataEmpty()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        RectifyListFragment fragment = (RectifyListFragment) fragmentManager.findFragmentByTag("RectifyListFragment");
        if (fragment == null) {
            fragment = new RectifyListFragment(mScanDataModel);
            // The entry is named CameraFragment so that going back from the list rewires the
            // camera fragment.
            fragmentManager.beginTransaction()
                    .replace(R.id.preview_container, fragment, "RectifyListFragment")
                    .addToBackStack("CameraFragment")
                    .commitAllowingStateLoss();
        }
        fragment.setContract(this);
        Logger.d(TAG, "showRectifyListView");
    }

    private void checkNotSupportedWindow() {
        int windowMode = WindowManagerCompat.getInstance().getMultiWindowMode(this);
        // Any nonzero mode counts as multi-window. The activity then dismisses the camera dialog,
        // shows a toast and finishes through the success path, which returns RESULT_OK with the
        // save path.
        boolean isMultiWindow = windowMode != 0;
        if (isMultiWindow) {
            dismissCheckAddToNoteDialog();
            ToastHandler.show(this, R.string.cannot_use_feature_in_multi_window, Toast.LENGTH_SHORT);
            finishWithSuccess("MultiWindow not supported");
        }
    }

    private void deleteCacheFiles() {
        // The cache location is derived from the document UUID.
        new FileDeleteTask().execute(DocScanUtils.getScanCachePath(getIntent().getStringExtra("INTENT_SDOC_UUID")));
    }

    private void deleteSavedCacheDir() {
        new FileDeleteTask().execute(getIntent().getStringExtra("INTENT_PATH_TO_SAVE"));
    }

    private void dismissCheckAddToNoteDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        if (fragment != null) {
            ((CameraFragment) fragment).dismissCheckAddToNoteDialog();
        }
    }

    private boolean isNeedToShowCheckAddToNoteDialog() {
        // An empty back stack means no list or edit fragment has been pushed.
        return mScanDataModel != null && !mScanDataModel.isScanDataEmpty() && getSupportFragmentManager().getBackStackEntryCount() <= 0;
    }

    private void restoreFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The loop stops at the first non-null fragment, so only that one is rewired; an edit
        // fragment gets the model but no contract.
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof CameraFragment) {
                ((CameraFragment) fragment).setContract(this);
                ((CameraFragment) fragment).setScanDataModel(mScanDataModel);
            } else if (fragment instanceof RectifyListFragment) {
                ((RectifyListFragment) fragment).setContract(this);
                ((RectifyListFragment) fragment).setScanDataModel(mScanDataModel);
            } else if (fragment instanceof RectifyEditFragment) {
                ((RectifyEditFragment) fragment).setScanDataModel(mScanDataModel);
            }
            Logger.d(TAG, "restoreFragment");
            break;
        }
    }

    private void setContractToBackStackFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count <= 0) {
            Logger.d(TAG, "setContractToBackStackFragment# no backStack");
            return;
        }
        // The top entry is the one about to be popped. Its name is the tag of the fragment shown
        // next, as set by the show methods.
        String fragmentTag = fragmentManager.getBackStackEntryAt(count - 1).getName();
        Logger.d(TAG, "setContractToBackStackFragment# fragmentTag : " + fragmentTag);
        if ("CameraFragment".equals(fragmentTag)) {
            Fragment cameraFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (cameraFragment != null) {
                ((CameraFragment) cameraFragment).setContract(this);
                // An existing model on the camera fragment is not replaced.
                if (!((CameraFragment) cameraFragment).isScanDataModelInitialized()) {
                    ((CameraFragment) cameraFragment).setScanDataModel(mScanDataModel);
                }
            }
        } else if ("RectifyListFragment".equals(fragmentTag)) {
            Fragment rectifyListFragment = fragmentManager.findFragmentByTag(fragmentTag);
            // A list entry whose fragment is missing throws here rather than at the cast.
            Objects.requireNonNull(rectifyListFragment);
            ((RectifyListFragment) rectifyListFragment).setContract(this);
        }
    }

    private void showCheckAddToNoteDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        if (fragment != null) {
            ((CameraFragment) fragment).showCheckAddToNoteDialog();
        }
    }

    private void startCameraFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        if (fragment == null) {
            // The camera fragment gets the save path and UUID as arguments. It is committed
            // without a back stack entry, so it stays the root that back leaves from.
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_PATH_TO_SAVE", getIntent().getStringExtra("INTENT_PATH_TO_SAVE"));
            bundle.putString("INTENT_SDOC_UUID", getIntent().getStringExtra("INTENT_SDOC_UUID"));

            fragment = new CameraFragment(mScanDataModel);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, fragment, "CameraFragment").commit();
        }
        ((CameraFragment) fragment).setContract(this);
        Logger.d(TAG, "startCameraFragment");
    }
}
