/*
 * Fragment for the folder list step of importing notes. It builds an ImportFolderView in onCreate
 * from its arguments and forwards lifecycle, menu, key and activity-result events to it. It also
 * implements the view contracts, so the view starts pickers, authorization and other intents
 * through this fragment. The instance is retained, so across configuration changes the same
 * fragment and view object stay in use. Permission results for the two picker request codes either
 * open the matching picker or finish the activity.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.common.listener.OnCustomKeyListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.view.ImportViewContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view.ImportFolderView;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view.ImportFolderViewContract;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class ImportFolderFragment extends Fragment
        implements OnBackKeyListener, OnCustomKeyListener, ImportViewContract, ImportFolderViewContract {

    public static final String TAG = "ST$ImportFolderFragment";

    /**
     * Set in onCreate; most callbacks use it without a null check and so assume onCreate has run,
     * while onViewStateRestored guards against null.
     */
    private ImportFolderView mView;

    @NonNull
    public static ImportFolderFragment newInstance(int importType) {
        ImportFolderFragment fragment = new ImportFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("import_type", importType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ImportFolderFragment newInstance(int importType, String accountName) {
        ImportFolderFragment fragment = new ImportFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("import_type", importType);
        // A null name is left out; onCreate then reads the default null, which matches the
        // one-argument overload.
        if (accountName != null) {
            bundle.putString("account_name", accountName);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The view gets the result first and returns true when it handled it; only unhandled
        // results reach the superclass.
        boolean result = mView.onActivityResult(requestCode, resultCode, data);
        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackKeyDown() {
        return mView.onBackKeyDown();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mView.onConfigurationChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Keeps this instance across configuration changes, so mView and its state survive without
        // being rebuilt.
        setRetainInstance(true);
        MainLogger.i(TAG, "onCreate# ");

        // Assumes the fragment came from newInstance; without arguments getArguments() is null and
        // this line throws.
        DocTypeConstants componentType = DocTypeConstants.values()[getArguments().getInt("import_type")];
        String accountName = getArguments().getString("account_name", null);
        mView = new ImportFolderView(componentType, accountName, this, this);
        mView.onCreate(savedState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.import_item, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.import_folder_fragment, container, false);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        return mView.onCustomKeyEvent(keyCode, event);
    }

    @Override
    public void onDestroy() {
        MainLogger.i(TAG, "onDestroy");
        super.onDestroy();
        mView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // When the skipper returns false, for example on a tap too soon after the last, the
        // selection is dropped and false is returned.
        if (!UserInputSkipper.setDefaultSkipEventTime(true)) {
            return false;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.action_done) {
            mView.onActionDoneOptionsItemSelected();
            // The analytics event is logged after the view has handled the done action.
            CommonSamsungAnalytics.insertLog("552", "5512");
        } else if (itemId == R.id.action_cancel) {
            // Cancel only finishes and logs while attached to an activity; in both cases control
            // falls through to the superclass.
            if (null != getActivity()) {
                getActivity().finish();
                CommonSamsungAnalytics.insertLog("552", "5514");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The edit group is always hidden first, then the view adjusts the rest of the menu.
        menu.setGroupVisible(R.id.edit_app_bar_group, false);
        mView.onPrepareOptionsMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 302 is the request code used by startLocalNotePickerActivity and 308 the one used by
        // startSNBAKPickerActivity; permission is checked again, and the picker opens if it is
        // granted, otherwise the activity finishes.
        if (requestCode == 302) {
            if (ContentPickerUtils.isStoragePermissionGranted(this, 3, 302, "onRequestPermissionsResult(SNote_Local)")) {
                startLocalNotePickerActivity();
            } else {
                getActivity().finish();
            }
        } else if (requestCode == 308) {
            if (ContentPickerUtils.isStoragePermissionGranted(this, 3, 308, "onRequestPermissionsResult(SNBAK)")) {
                startSNBAKPickerActivity();
            } else {
                getActivity().finish();
            }
        }
        // Reached for every request code, including the two handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mView.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView.onViewCreated();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        MainLogger.d(TAG, "onViewStateRestored# ");
        super.onViewStateRestored(savedInstanceState);
        if (mView != null) {
            mView.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public void startGoogleDriveActivity(Intent intent) {
        MainLogger.i(TAG, "startGoogleDriveActivity()");
        // Starts only when at least one activity resolves the intent; otherwise nothing happens
        // and no result returns. Request code 1 here and 2 in startRequestAuthorizationActivity
        // come back through onActivityResult to mView.
        if (!getActivity().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void startLocalNotePickerActivity() {
        // In emergency mode the picker is not opened: a long toast is built from string resources
        // and the activity finishes.
        if (EmergencyManagerCompat.getInstance().isEmergencyMode(getActivity())) {
            String appName = getString(R.string.settings_import_data_title, getString(R.string.settings_import_downloading_dialog_snote));
            String message = getString(R.string.app_chooser_emergency_mode_unable_to_use_attach, appName);
            ToastHandler.show(getActivity(), message, Toast.LENGTH_LONG, false);
            getActivity().finish();
        } else {
            // Request code 302 is the one matched in onRequestPermissionsResult; the two MIME
            // types are passed to the picker helper.
            ContentPickerUtils.startLocalNotePickerActivityForResult(this, 302, 3, "application/spd", "application/snb");
        }
    }

    @Override
    public void startRequestAuthorizationActivity(Intent intent) {
        startActivityForResult(intent, 2);
    }

    @Override
    public void startSNBAKPickerActivity() {
        if (EmergencyManagerCompat.getInstance().isEmergencyMode(getActivity())) {
            // Same emergency-mode path as the local note picker, with the app name given as a
            // literal instead of a string resource.
            String appName = getString(R.string.settings_import_data_title, "SDocx");
            String message = getString(R.string.app_chooser_emergency_mode_unable_to_use_attach, appName);
            ToastHandler.show(getActivity(), message, Toast.LENGTH_LONG, false);
            getActivity().finish();
        } else {
            // Request code 308 is the one matched in onRequestPermissionsResult.
            ContentPickerUtils.startSNBAKPickerActivityForResult(this, 308, 4);
        }
    }
}
