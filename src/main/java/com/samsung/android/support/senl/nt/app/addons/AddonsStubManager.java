/*
 * Decides whether the add-on stub needs installing or updating, and runs the dialogs that lead the
 * user through it. Version checks compare dotted four-part strings taken from StubUtil, the
 * "APP_LAUNCH" preferences and the package version; add-on strings get their major revised before
 * comparison. Dialog listeners send each user choice to installAddons, convertNote or
 * onStubUpdateTaskFinished, and these report back through the IStubPresenter. Dialogs are looked
 * up by tag in the activity's FragmentManager, so saving, restoring and rewiring them all work
 * through that tag set. The update-available flag is kept both in a field and in preferences.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat.Version;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.GUIDManager;
import com.samsung.android.support.senl.nt.app.addons.stub.IStubManager;
import com.samsung.android.support.senl.nt.app.addons.stub.StubUtil;
import com.samsung.android.support.senl.nt.app.addons.stub.dialog.InstallFailDialog;
import com.samsung.android.support.senl.nt.app.common.dialog.AppUpdateDialogFragment;
import com.samsung.android.support.senl.nt.app.common.dialog.BtnProgressDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.AppUpdateUtil;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class AddonsStubManager implements IStubManager {
    private static final String TAG = "AddonsStubManager";
    /**
     * Codes for setErrorMessage: NETWORK_ERROR shows a toast and ends the task, INSTALL_ERROR
     * shows the app update dialog, and any other value shows the install-fail dialog.
     */
    private final static int NETWORK_ERROR = 0;
    private final static int DEFAULT_ERROR = 1;
    private final static int INSTALL_ERROR = 2;
    private FragmentActivity mActivity;
    private IStubPresenter mPresenter;
    /**
     * In-memory copy of the "add_ons_available_Update" preference; it starts false and is reloaded
     * from preferences only in onActivityResult, while setAvailableUpdate writes both.
     */
    private boolean mIsAvailableUpdate = false;
    /**
     * Created on the first install attempt with the QA server enabled, and kept so
     * onActivityResult can forward results to it.
     */
    private GUIDManager mGUIDManager = null;
    /**
     * Shared by the install and update dialogs; the tag passed to onCancel and onConfirm tells
     * which one fired.
     */
    private final BtnProgressDialogFragment.IAddonsInstallDialog addonsInstallDialogListener = new BtnProgressDialogFragment
            .IAddonsInstallDialog() {
        @Override
        public void onBackPressed() {
            onStubUpdateTaskFinished(false);
        }

        @Override
        public void onCancel(String tag) {
            if (INSTALL_ADDONS_DIALOG_TAG.equals(tag)) {
                // Declining the install dialog offers note conversion instead of ending the task.
                showRecommendConvertDialog();
            } else {
                // Cancelling the update dialog opens the note only when no mandatory update is
                // required; if one is required, the task ends with isNoteOpen false.
                onStubUpdateTaskFinished(!isRequiredMandatoryUpdate());
            }
        }

        @Override
        public void onConfirm(String tag) {
            // Confirming the install dialog passes true, and confirming the update dialog passes
            // false.
            installAddons(INSTALL_ADDONS_DIALOG_TAG.equals(tag));
        }
    };
    /**
     * Listener for the conversion dialog: confirming converts the note, and any other exit ends
     * the task without opening it.
     */
    private final BtnProgressDialogFragment.IAddonsInstallDialog recommendConvertDialogListener = new BtnProgressDialogFragment
            .IAddonsInstallDialog() {
        @Override
        public void onBackPressed() {
            onStubUpdateTaskFinished(false);
        }

        @Override
        public void onCancel(String tag) {
            onStubUpdateTaskFinished(false);
        }

        @Override
        public void onConfirm(String tag) {
            convertNote();
        }
    };
    private final AppUpdateDialogFragment.AppUpdateDialogListener updateSamsungNotesDialogListener = new AppUpdateDialogFragment.AppUpdateDialogListener() {
        // Cancelling does nothing here; only onClick ends the task.
        @Override
        public void onCancel(DialogInterface dialog) {
        }

        @Override
        public void onClick(DialogInterface anInterface, int which) {
            // Only the positive button opens the store, but any button ends the task with
            // isNoteOpen false.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                UpdateManager.getInstance().goToStore();
            }
            onStubUpdateTaskFinished(false);
        }
    };
    private final InstallFailDialog.IAddonsInstallFailDialog mFailDialogListener = new InstallFailDialog.IAddonsInstallFailDialog() {
        @Override
        public void onDismiss() {
            onStubUpdateTaskFinished(false);
        }
    };

    /**
     * Leaves the activity and presenter null; every presenter call is null-guarded.
     */
    public AddonsStubManager() {
    }

    /**
     * Dismisses the first open add-on dialog before handing conversion to the presenter, if one is
     * set.
     */
    public void convertNote() {
        MainLogger.i(TAG, "convertNote");
        removeAddonsInstallDialog();
        if (null != mPresenter) {
            mPresenter.convertNote();
        }
    }

    public void installAddons(boolean isNeedInstall) {
        MainLogger.i(TAG, "installAddons isNeedInstall " + isNeedInstall);
        // With neither mobile data nor Wi-Fi connected, no install is attempted; a toast is shown
        // and the task ends.
        if (isDataNetworkNotAvailable()) {
            setErrorMessage(NETWORK_ERROR);
        } else {
            // With the QA server enabled, a GUID is requested first and the deep link opens only
            // on success; on failure the install-fail dialog is shown, and its dismissal ends the
            // task.
            if (AppUpdateUtil.isQaServerEnabled()) {
                if (null == mGUIDManager) {
                    mGUIDManager = new GUIDManager();
                }
                mGUIDManager.requestGUID(mActivity, new GUIDManager.OnRequestGUIDListener() {
                    @Override
                    public void onSuccess(String guid) {
                        SepVersionLogger.logValue("requestGUID onSuccess# guid ", guid , TAG);
                        StubUtil.callGalaxyAppsClientAppUsingDeepLink(mActivity);
                        onStubUpdateTaskFinished(false);
                    }

                    @Override
                    public void onFail() {
                        MainLogger.i(TAG, "requestGUID onFail# ");
                        setErrorMessage(DEFAULT_ERROR);
                    }
                });
            } else {
                // Otherwise the deep link opens at once and the task ends right after the call.
                StubUtil.callGalaxyAppsClientAppUsingDeepLink(mActivity);
                onStubUpdateTaskFinished(false);
            }
        }
    }

    /**
     * End point for the install, cancel, failure and app update paths: it clears the
     * update-available flag in both field and preferences, dismisses the first open add-on dialog,
     * then reports isNoteOpen to the presenter.
     */
    private void onStubUpdateTaskFinished(boolean isNoteOpen) {
        setAvailableUpdate(false);
        removeAddonsInstallDialog();
        if (null != mPresenter) {
            mPresenter.onStubUpdateTaskFinished(isNoteOpen);
        }
    }

    /**
     * True only when both mobile data and Wi-Fi report disconnected; either one being connected is
     * enough to proceed.
     */
    public boolean isDataNetworkNotAvailable() {
        return !AppUpdateUtil.isDataNetworkConnected(BaseUtils.getApplicationContext())
                && !AppUpdateUtil.isWifiNetworkConnected(BaseUtils.getApplicationContext());
    }

    /**
     * Maps add-on majors onto a shifted scale before comparison: 1 and 2 both become 4, 3 becomes
     * 5, and 4 becomes 6, so 1.x and 2.x compare as the same major.
     */
    private int reviseMajorVersion(int majorVersion) {
        switch (majorVersion) {
            case 1:
            case 2:
                return 4; // major 1, 2 --> 4
            default:
                return majorVersion + 2; // other majors --> majorVersion + 2
        }
    }

    public Version parseVersion(String versionName) {
        return parseVersion(versionName, true);
    }

    public Version parseNotesVersion(String versionName) {
        return parseVersion(versionName, false);
    }

    /**
     * Needs at least four dot-separated fields. Extra fields are ignored, and fewer fields or any
     * non-integer field give null. versionName must be non-null, because split runs outside the
     * try.
     */
    private Version parseVersion(String versionName, boolean needRev) {
        Version version = null;
        String[] version0 = versionName.split("\\.");
        if (null != version0 && 4 <= version0.length) {
            try {
                version = new Version(needRev ? reviseMajorVersion(Integer.parseInt(version0[0])) : Integer.parseInt(version0[0]),
                        Integer.parseInt(version0[1]), Integer.parseInt(version0[2]), Integer.parseInt(version0[3]));
            } catch (Exception e) {
                version = null;
            }
        }
        return version;
    }

    public boolean isUpdatableVersion(String a, String b) {
        boolean isUpdatableVersion = false;
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            MainLogger.d(TAG, "version name is Empty");
        }else{
            Version ver1 = parseVersion(a);
            Version ver2 = parseVersion(b);
            if (null != ver1 && null != ver2) {
                if (ver2.major < ver1.major) {
                    // not updatable
                } else if (ver2.major > ver1.major) {
                    isUpdatableVersion = true;
                } else if (ver2.minor < ver1.minor) {
                    // not updatable
                } else if (ver2.minor > ver1.minor) {
                    isUpdatableVersion = true;
                } else if (ver2.patch < ver1.patch) {
                    // not updatable
                } else if (ver2.patch > ver1.patch) {
                    isUpdatableVersion = true;
                } else {
                    isUpdatableVersion = ver2.revision > ver1.revision;
                }
            }
        }
        return isUpdatableVersion;
    }

    /**
     * Reads the version name stored under "add_ons_version_name" in the "APP_LAUNCH" preferences;
     * it is null when nothing has been stored.
     */
    public static String getServerAddonsVersionName() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getString("add_ons_version_name", null);
    }

    /**
     * Compares the installed add-on version with the given one; an empty installed version name
     * counts as updatable.
     */
    private boolean isUpdatableVersion(String addOnsVersionName) {
        String curAddOnsVersionName = StubUtil.getVersionName();
        if (TextUtils.isEmpty(curAddOnsVersionName)) {
            MainLogger.d(TAG, "curAddOnsVersionName isEmpty");
            return true;
        } else {
            return isUpdatableVersion(curAddOnsVersionName, addOnsVersionName);
        }
    }

    /**
     * Add-on updates are offered only below API 34 (UPSIDE_DOWN_CAKE).
     */
    private boolean isSupportedAddonsUpdateOs() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    private String getSupportedAddonsVersion() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? "2.1.00.7" : StubUtil.getVersionName();
    }

    private boolean isSupportedAddonsVersion() {
        return StubUtil.getVersionName().equals(getSupportedAddonsVersion()) || isUpdatableVersion(getSupportedAddonsVersion(), StubUtil.getVersionName());
    }

    private boolean getAvailableUpdate() {
        return SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean("add_ons_available_Update", false);
    }

    /**
     * Writes the flag to both the field and preferences, so a later reload in onActivityResult
     * sees the same value.
     */
    private void setAvailableUpdate(boolean isAvailableUpdate) {
        mIsAvailableUpdate = isAvailableUpdate;
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean("add_ons_available_Update", mIsAvailableUpdate);
    }

    /**
     * For INSTALL_ERROR and the default case, ending the task is left to the listener of the
     * dialog that is shown.
     */
    private void setErrorMessage(int msgType) {
        switch (msgType) {
            case NETWORK_ERROR:
                ToastHandler.show(BaseUtils.getApplicationContext(), BaseUtils.getApplicationContext().getString(R.string.network_fail_error), Toast.LENGTH_SHORT);
                onStubUpdateTaskFinished(false);
                break;
            case INSTALL_ERROR:
                showSamsungNotesUpdateDialog();
                break;
            default: // DEFAULT_ERROR
                showInstallFailDialog();
                break;
        }
    }

    /**
     * Fragment tags for each dialog; the same strings are saved under "onSaveInstanceState" to
     * pick which dialog to re-show.
     */
    protected static final String INSTALL_ADDONS_DIALOG_TAG = "install_addons_dialog";
    protected static final String UPDATE_ADDONS_DIALOG_TAG = "update_addons_dialog";
    protected static final String CONVERT_DIALOG_TAG = "recommend_convert_dialog";
    protected static final String INSTALL_FAIL_DIALOG_TAG = "InstallFailAddonsDialog";

    /**
     * isChecked true shows the update variant and false shows the install variant; both share one
     * listener and differ only by tag. Nothing is shown when the activity is not available.
     */
    @Override
    public void showAddonsInstallDialog(boolean isChecked, boolean isProgressOn) {
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            return;
        }
        MainLogger.d(TAG, "showAddonsInstallDialog# isUpdate : " + isChecked);
        String tag = isChecked ? UPDATE_ADDONS_DIALOG_TAG : INSTALL_ADDONS_DIALOG_TAG;
        BtnProgressDialogFragment addonsInstallDialog = new BtnProgressDialogFragment(tag, isProgressOn);
        addonsInstallDialog.setContract(addonsInstallDialogListener);
        addonsInstallDialog.showAllowingStateLoss(mActivity.getSupportFragmentManager(), tag);
    }

    /**
     * Dismisses the first dialog found among the install, update, convert and app update tags. An
     * IllegalStateException from the FragmentManager is logged and swallowed.
     */
    public void removeAddonsInstallDialog() {
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            MainLogger.i(TAG, "removeAddonsInstallDialog - fail");
            return;
        }
        try {
            String[] tagList = new String[]{INSTALL_ADDONS_DIALOG_TAG, UPDATE_ADDONS_DIALOG_TAG, CONVERT_DIALOG_TAG, FOR_ADDONS};
            for (String tag : tagList) {
                DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
                if (null != dialog) {
                    dialog.dismissAllowingStateLoss();
                    // Stops after the first match, so at most one dialog is dismissed per call.
                    break;
                }
            }
        } catch (IllegalStateException e) {
            MainLogger.i(TAG, "removeAddonsInstallDialog - IllegalStateException " + e.getMessage());
        }
    }

    /**
     * Removes an open add-on dialog first, so the conversion dialog replaces it rather than
     * stacking on top.
     */
    public void showRecommendConvertDialog() {
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            return;
        }
        removeAddonsInstallDialog();
        MainLogger.i(TAG, "showRecommendConvertDialog");
        BtnProgressDialogFragment addonsInstallDialog = new BtnProgressDialogFragment(CONVERT_DIALOG_TAG, false);
        addonsInstallDialog.setContract(recommendConvertDialogListener);
        addonsInstallDialog.showAllowingStateLoss(mActivity.getSupportFragmentManager(), CONVERT_DIALOG_TAG);
    }

    public void showInstallFailDialog() {
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            return;
        }
        removeAddonsInstallDialog();
        MainLogger.i(TAG, "need to show INSTALL_ERROR dialog");
        InstallFailDialog installFailDialog;
        // Picks the add-on display name using the CSC brand check and formats it into the failure
        // message.
        int samsungAddonsName = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.samsung_notes_add_on_jp : R.string.samsung_notes_add_on;
        String title = BaseUtils.getApplicationContext().getString(R.string.install_fail_error_title);
        String message = BaseUtils.getApplicationContext().getString(R.string.install_fail_error_message, BaseUtils.getApplicationContext().getString(samsungAddonsName));
        installFailDialog = new InstallFailDialog(title, message);
        // If showing throws IllegalStateException, it is only logged and no dialog appears.
        try {
            installFailDialog.setContract(mFailDialogListener);
            installFailDialog.showAllowingStateLoss(mActivity.getSupportFragmentManager(), INSTALL_FAIL_DIALOG_TAG);
        } catch (IllegalStateException e) {
            MainLogger.i(TAG, "showInstallFailDialog - IllegalStateException " + e);
        }
    }

    /**
     * Tag for the app update dialog.
     */
    protected static final String FOR_ADDONS = "FOR_ADDONS";

    @Override
    public void showSamsungNotesUpdateDialog() {
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            return;
        }
        removeAddonsInstallDialog();
        MainLogger.i(TAG, "showSamsungNotesUpdateDialog");
        AppUpdateDialogFragment appUpdateDialog = new AppUpdateDialogFragment();
        appUpdateDialog.setDialogListener(updateSamsungNotesDialogListener);
        appUpdateDialog.showAllowingStateLoss(mActivity.getSupportFragmentManager(), FOR_ADDONS);
    }

    private boolean isRequiredMandatoryUpdate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        int addonsVersionIntCode = StubUtil.getVersionIntCode();
        if (0 >= addonsVersionIntCode || addonsVersionIntCode >= 210007000) {
            return false;
        }

        return isUpdatableVersion("2.1.00.6", getServerAddonsVersionName());
    }

    /**
     * The activity hosts all dialogs, and the presenter receives the conversion and task-finished
     * calls.
     */
    public AddonsStubManager(FragmentActivity activity, IStubPresenter iStubPresenter) {
        mActivity = activity;
        mPresenter = iStubPresenter;
    }

    @Override
    public boolean isAddonExist() {
        return StubUtil.isAddonExist(mActivity);
    }

    /**
     * A required mandatory update together with a stored version newer than the installed one, or
     * an empty installed version name, answers true. Otherwise the cached flag decides, and it
     * stays false until onActivityResult loads it.
     */
    @Override
    public boolean isNeedAddonsUpdate() {
        MainLogger.i(TAG, "isNeedAddonsUpdate# isAvailableUpdate : " + mIsAvailableUpdate);
        if (isRequiredMandatoryUpdate()) {
            String addOnsVersionName = getServerAddonsVersionName();
            if (!TextUtils.isEmpty(addOnsVersionName) && isUpdatableVersion(addOnsVersionName)) {
                return true;
            }
        }
        return mIsAvailableUpdate;
    }

    /**
     * Requires both an OS level below API 34 and an installed version at or above the minimum.
     */
    @Override
    public boolean isSupportedAddonsUpdate() {
        return isSupportedAddonsUpdateOs() && isSupportedAddonsVersion();
    }

    /**
     * The add-on must not be ahead of Samsung Notes on major, minor or patch; revision is ignored
     * and equal versions pass. Only the add-on version goes through the revised parse. Either one unparseable
     * gives false.
     */
    private boolean isAvailableVersion(String addOnsVersionName) {
        Version addOnsVersion = parseVersion(addOnsVersionName);
        Version samsungNotesVersion = parseNotesVersion(PackageManagerCompat.getInstance().getVersionInfo(BaseUtils.getApplicationContext()));
        if (null == addOnsVersion || null == samsungNotesVersion) {
            return false;
        }

        if (addOnsVersion.major > samsungNotesVersion.major) {
            return false;
        } else if (addOnsVersion.major < samsungNotesVersion.major) {
            return true;
        } else if (addOnsVersion.minor > samsungNotesVersion.minor) {
            MainLogger.d(TAG, "addOnsMinorVersion false" + addOnsVersion.minor);
            return false;
        } else if (addOnsVersion.minor < samsungNotesVersion.minor) {
            return true;
        } else if (addOnsVersion.patch > samsungNotesVersion.patch) {
            MainLogger.d(TAG, "addOnsPatchVersion false" + addOnsVersion.patch);
            return false;
        } else {
            return true;
        }
    }

    /**
     * With no stored add-on version, the add-on counts as installable; otherwise
     * isAvailableVersion decides.
     */
    @Override
    public boolean isInstallableAddons() {
        String addOnsVersionName = getServerAddonsVersionName();
        if (addOnsVersionName != null) {
            if (!isAvailableVersion(addOnsVersionName)) {
                MainLogger.i(TAG, "isInstallableAddons# " + addOnsVersionName + " version is not available.");
                return false;
            }
        }
        MainLogger.i(TAG, "isInstallableAddons# " + addOnsVersionName + " version is available.");
        return true;
    }

    /**
     * Returns false only when the add-on exists and its installed version passes
     * isAvailableVersion; a missing add-on reports true.
     */
    @Override
    public boolean isNeedSamsungNotesUpdate() {
        if (isAddonExist() && isAvailableVersion(StubUtil.getVersionName())) {
            MainLogger.i(TAG, "isNeedSamsungNotesUpdate# false");
            return false;
        }
        MainLogger.i(TAG, "isNeedSamsungNotesUpdate# true");
        return true;
    }

    /**
     * Saves the tag of the first dialog found under "onSaveInstanceState", lets that dialog add
     * its own state to the same bundle, then dismisses it so restore can build a fresh one.
     */
    @Override
    public void onViewChangeSaveInstanceState(Bundle outState) {
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            return;
        }
        String[] tagList = new String[]{INSTALL_ADDONS_DIALOG_TAG, UPDATE_ADDONS_DIALOG_TAG, CONVERT_DIALOG_TAG, INSTALL_FAIL_DIALOG_TAG, FOR_ADDONS};
        for (String tag : tagList) {
            DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
            if (null != dialog) {
                outState.putString("onSaveInstanceState", tag);
                dialog.onSaveInstanceState(outState);
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Re-shows the dialog named by the saved tag. Install and update dialogs come back only while
     * the add-on is still absent, with their progress state read from "is_progress_on"; convert,
     * install-fail and app update dialogs come back regardless.
     */
    @Override
    public void onViewChangeRestoreInstanceState(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return;
        }
        String tag = savedInstanceState.getString("onSaveInstanceState");
        if (null == tag) {
            return;
        }
        boolean isAddonExist = StubUtil.isAddonExist(BaseUtils.getApplicationContext());
        if (!isAddonExist && INSTALL_ADDONS_DIALOG_TAG.equals(tag)) {
            showAddonsInstallDialog(false, savedInstanceState.getBoolean("is_progress_on"));
        } else if (!isAddonExist && UPDATE_ADDONS_DIALOG_TAG.equals(tag)) {
            showAddonsInstallDialog(true, savedInstanceState.getBoolean("is_progress_on"));
        } else if (CONVERT_DIALOG_TAG.equals(tag)) {
            showRecommendConvertDialog();
        } else if (INSTALL_FAIL_DIALOG_TAG.equals(tag)) {
            showInstallFailDialog();
        } else if (FOR_ADDONS.equals(tag)) {
            showSamsungNotesUpdateDialog();
        }
    }

    /*******************************
     * Event
     ***************************************/
    @Override
    public void onRestoreDialogListener() {
        // Re-attaches this manager's listeners to a dialog the FragmentManager still holds,
        // checking the update, convert, app update, install and install-fail tags in that order
        // and handling only the first one found.
        if (CommonUtils.isNotAvailableActivity(mActivity)) {
            return;
        }
        DialogFragment dialogFragment = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(UPDATE_ADDONS_DIALOG_TAG);
        if (null != dialogFragment) {
            BtnProgressDialogFragment installProgressDialog = (BtnProgressDialogFragment) dialogFragment;
            installProgressDialog.setContract(addonsInstallDialogListener);
        } else {
            dialogFragment = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(CONVERT_DIALOG_TAG);
            if (null != dialogFragment) {
                ((BtnProgressDialogFragment) dialogFragment).setContract(recommendConvertDialogListener);
            } else {
                dialogFragment = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(FOR_ADDONS);
                if (null != dialogFragment) {
                    // If the add-on now exists, the app update dialog, and likewise the install
                    // dialog below, is dismissed rather than rewired.
                    if (StubUtil.isAddonExist(BaseUtils.getApplicationContext())) {
                        dialogFragment.dismissAllowingStateLoss();
                    } else {
                        ((AppUpdateDialogFragment) dialogFragment).setDialogListener(updateSamsungNotesDialogListener);
                    }
                } else {
                    dialogFragment = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(INSTALL_ADDONS_DIALOG_TAG);
                    if (null != dialogFragment) {
                        if (StubUtil.isAddonExist(BaseUtils.getApplicationContext())) {
                            dialogFragment.dismissAllowingStateLoss();
                        } else {
                            ((BtnProgressDialogFragment) dialogFragment).setContract(addonsInstallDialogListener);
                        }
                    } else {
                        dialogFragment = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(INSTALL_FAIL_DIALOG_TAG);
                        if (null != dialogFragment) {
                            ((InstallFailDialog) dialogFragment).setContract(mFailDialogListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards results to the GUID manager only if an install has already created it, then reloads
     * the update-available flag from preferences.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mGUIDManager) {
            mGUIDManager.onActivityResult(mActivity, requestCode, resultCode, data);
        }
        mIsAvailableUpdate = getAvailableUpdate();
    }

    /*******************************
     * Interface
     ***************************************/
    public interface IStubPresenter {
        void convertNote();

        /**
         * isNoteOpen is true only when the update dialog was cancelled and no mandatory update is
         * required.
         */
        void onStubUpdateTaskFinished(boolean isNoteOpen);
    }

    /**
     * Drops only the activity reference; the presenter and listeners stay set.
     */
    @Override
    public void release() {
        mActivity = null;
    }
}
