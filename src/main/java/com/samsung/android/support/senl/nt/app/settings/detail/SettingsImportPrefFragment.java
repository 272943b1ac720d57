/*
 * Imports notes, SNote files, memos and scrapbooks into the app by launching ImportActivity. The
 * sources are the device, the logged-in cloud account and Google Drive. At setup the preference
 * XML is inflated, and each import entry is either wired to one shared click listener or removed
 * along with its category hidden. A click passes a double-tap guard and then, per entry, a
 * data-network check, a runtime-permission check and, for online sources, a mobile-data warning
 * before the import step runs. Online imports first log in or validate the account through
 * activities started for result, and onActivityResult maps each returning request code to an
 * ImportActivity launch. Permission results replay the same step through
 * onRequestPermissionsResult or resultAllFilesAccessPermission.
 */
package com.samsung.android.support.senl.nt.app.settings.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import account.AccountManager;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.saccount.AccountSamsungType;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.common.component.SettingsBaseFragment;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.app.settings.importnotes.ImportActivity;
import com.samsung.android.support.senl.nt.app.sync.ui.dialog.NetworkConnectionFailedHelper;
import com.samsung.android.support.senl.nt.base.common.PermissionUtils;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import util.SyncUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsImportPrefFragment extends SettingsBaseFragment {
    private static final String TAG = "ST$SettingsImportPrefFragment";

    /**
     * Request codes come in two ranges: 101 to 105 go through startActivityForResult and return in
     * onActivityResult, while the literal codes 300 to 308 are permission requests that return in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_SYNC_ACCESS_TOKEN = 101;
    private static final int REQUEST_ACCOUNT_PICKER = 102;

    /**
     * Each cloud import kind has its own validation code, so the returning code alone tells
     * onActivityResult which import type to launch, without consulting mTaskType.
     */
    private static final int REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_SNOTE = 103;
    private static final int REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_MEMO = 104;
    private static final int REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_SCRAPBOOK = 105;

    /**
     * Google Drive OAuth2 credential. It is replaced with a new instance on each Drive import and
     * is not kept in the saved fragment state, so it can be null when an account-picker result
     * arrives.
     */
    private GoogleAccountCredential mCredential;
    /**
     * Import kind to launch once a login started with REQUEST_SYNC_ACCESS_TOKEN returns. It is set
     * only when a login activity was actually launched. Example: tapping the memo cloud entry
     * while logged out sets MEMO_SCLOUD, and a RESULT_OK login then starts ImportActivity with
     * MEMO_SCLOUD.ordinal().
     */
    private DocTypeConstants mTaskType = DocTypeConstants.NONE;
    /**
     * Shared by every wired import entry and dispatches on the preference key. Returning true
     * marks the click as handled; false means it was dropped as a repeat.
     */
    private final Preference.OnPreferenceClickListener mOnPreferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Drops a click that arrives while the SettingsDetail hold is still active, which
            // stops a double tap from starting two imports.
            if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.SettingsDetail)) {
                return false;
            }
            // Holds further clicks for 1000 ms; onStart releases the hold early when the fragment
            // returns to the foreground.
            UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.SettingsDetail);
            String key = preference.getKey();
            MainLogger.i(TAG, "onPreferenceClick(). key : " + key);
            // The runnables passed to isPermissionGranted request the permissions when they are missing
            switch (key) {
                case "settings_import_snote_from_phone":
                    // The same permission set that resultAllFilesAccessPermission checks later, so
                    // both paths agree on what counts as granted.
                    String[] permissions = PermissionCompat.getStoragePermissions(5);
                    if (PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // From Android 11 (R) on, storage access is asked through the
                            // all-files-access screen with code 302, and that outcome is handled
                            // by resultAllFilesAccessPermission. Older versions use a runtime
                            // request with the same code.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                PermissionUtils.showAllFilesAccessPermission(getActivity(), 302);
                                return;
                            }
                            requestPermissions(302, permissions);
                        }
                    }, permissions)) {
                        importSNoteFromLocal();
                    }
                    break;
                case "settings_import_snote_from_google_drive":
                    // The && short-circuits. With no data network, checkNetworkState has already
                    // shown the failure dialog and returned true, so no permission is checked or
                    // requested. Code 303 lets onRequestPermissionsResult replay the Drive import
                    // once granted.
                    if (!checkNetworkState() && PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            requestPermissions(303, "android.permission.GET_ACCOUNTS",
                                    "android.permission.READ_PHONE_STATE");
                        }
                    }, "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE")) {
                        // Runs the Drive import at once on Wi-Fi, or only after the user accepts
                        // the mobile-data warning.
                        showDialogWhenMobileNetwork(() -> importSNoteFromGoogleDrive());
                    }
                    break;
                case "settings_import_snote_from_samsung_account":
                    // Same network-then-permission chain as the Drive entry, with code 301 so a
                    // granted result replays the account-based SNote import.
                    if (!checkNetworkState() && PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            requestPermissions(301, "android.permission.GET_ACCOUNTS",
                                    "android.permission.READ_PHONE_STATE");
                        }
                    }, "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE")) {
                        showDialogWhenMobileNetwork(() -> importSNoteFromSamsungAccount());
                    }
                    break;
                case "settings_import_memos_from_phone":
                    // Memo import first needs hasMemoStoragePermission. When that fails, no
                    // runtime request is made and only the explanatory dialog appears. Otherwise
                    // READ_EXTERNAL_STORAGE is requested with code 304 if it is missing.
                    if (PermissionUtils.hasMemoStoragePermission(getContext())) {
                        if (PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                requestPermissions(304, "android.permission.READ_EXTERNAL_STORAGE");
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE")) {
                            importMemoFromLocal();
                        }
                    } else {
                        memoPermissionErrorPopupAlertDialog();
                    }
                    break;
                case "settings_import_memos_from_samsung_account":
                    // Code 305 ties the permission result back to the memo cloud import.
                    if (!checkNetworkState() && PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            requestPermissions(305, "android.permission.GET_ACCOUNTS",
                                    "android.permission.READ_PHONE_STATE");
                        }
                    }, "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE")) {
                        showDialogWhenMobileNetwork(() -> importMemoFromSamsungAccount());
                    }
                    break;
                case "settings_import_scrapbooks_from_samsung_account":
                    // Code 306 ties the permission result back to the scrapbook cloud import.
                    if (!checkNetworkState() && PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            requestPermissions(306, "android.permission.GET_ACCOUNTS",
                                    "android.permission.READ_PHONE_STATE");
                        }
                    }, "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE")) {
                        showDialogWhenMobileNetwork(() -> importScrapbookFromSamsungAccount());
                    }
                    break;
                case "settings_import_notes_from_phone":
                    // Unlike the SNote local entry, only READ_EXTERNAL_STORAGE is checked here. On
                    // R and later, a missing grant opens the all-files-access screen with code 300
                    // instead of making a runtime request.
                    if (PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                PermissionUtils.showAllFilesAccessPermission(getActivity(), 300);
                                return;
                            }
                            requestPermissions(300, "android.permission.READ_EXTERNAL_STORAGE");
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE")) {
                        importNotesFromLocal();
                    }
                    break;
                // Starts the local restore import with no permission check and no network check.
                case "settings_import_restore_from_phone":
                    importSNBAKFromLocal();
                    break;
                default:
                    // Unknown keys are logged, but the click still reports as handled through the
                    // return below.
                    MainLogger.i(TAG, "unexpected key: " + key);
                    break;
            }

            return true;
        }
    };

    /**
     * Creates the Drive-scoped OAuth2 credential only when none exists, so a credential built
     * earlier is kept. The result is true on every path, so callers rely only on mCredential being
     * non-null afterwards.
     */
    private boolean isGoogleDriveReady() {
        if (mCredential == null) {
            MainLogger.i(TAG, "isGoogleDriveReady() credential is null!");
            ArrayList<String> SCOPES = new ArrayList<>();
            SCOPES.add("https://www.googleapis.com/auth/drive");
            mCredential = GoogleAccountCredential.usingOAuth2(getActivity(), SCOPES);
        }

        MainLogger.i(TAG, "isGoogleDriveReady() Drive is ready!");

        return true;
    }

    /**
     * Starts the account checklist validation activity only when AccountManager reports the LOCAL
     * account type. For any other type nothing is launched and no result comes back, so the import
     * tied to requestId does not start. The client secret extra is added only when one is
     * configured. The outcome arrives in onActivityResult under requestId, which selects the
     * import kind.
     */
    private void requestIDValidation(int requestId) {
        if (AccountManager.getInstance().accountType == AccountSamsungType.LOCAL) {
            try {
                Intent getTokenIntent = new Intent("com.msc.action.samsungaccount.REQUEST_CHECKLIST_VALIDATION");
                getTokenIntent.putExtra("client_id", CommonUtils.getAppServiceId());

                if (CommonUtils.getAppSecretKey() != null) {
                    getTokenIntent.putExtra("client_secret", CommonUtils.getAppSecretKey());
                }
                getTokenIntent.putExtra("validation_result_only", false);
                startActivityForResult(getTokenIntent, requestId);
            } catch (ActivityNotFoundException e) {
                MainLogger.e(TAG, "requestIDValidation() e : " + e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MainLogger.i(TAG, "onActivityResult# requestCode = " + requestCode + " , resultCode : " + resultCode);

        // Any result other than RESULT_OK ends here without launching an import. RESULT_CANCELED
        // (0) is ignored. Codes of RESULT_FIRST_USER (1) and up show the network failure dialog
        // only when the returned data carries an error_code extra.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode >= 1) {
                if (data != null) {
                    String errorCode = data.getStringExtra("error_code");
                    if (errorCode != null) {
                        NetworkConnectionFailedHelper.getInstance().show(getContext(), 2);
                        MainLogger.i(TAG, "network error code: " + errorCode + " msg : " + data.getStringExtra("error_message"));
                    }
                }
            }
            return;
        }

        // Each case passes the import type as an enum ordinal in import_type, so the value depends
        // on the declaration order of DocTypeConstants.
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                MainLogger.i(TAG, "onActivityResult() : REQUEST_ACCOUNT_PICKER");
                if (data != null && data.getExtras() != null) {
                    MainLogger.i(TAG, "onActivityResult() select a google account!");
                    // authAccount is the account-name key used in platform AccountManager results,
                    // and the Drive account chooser fills it in.
                    String accountName = data.getStringExtra("authAccount");
                    if (accountName != null) {
                        // Rebuilds mCredential if a recreated fragment lost it, before the chosen
                        // account is set on it. The account name also travels to ImportActivity
                        // alongside the type.
                        if (isGoogleDriveReady()) {
                            mCredential.setSelectedAccountName(accountName);

                            Intent intent = new Intent(getActivity(), ImportActivity.class);
                            intent.putExtra("import_type", DocTypeConstants.SNOTE_GOOGLEDRIVE.ordinal());
                            intent.putExtra("account_name", accountName);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Reached after a login started by one of the cloud import methods; mTaskType holds
            // the kind that method stored before the login launched.
            case REQUEST_SYNC_ACCESS_TOKEN:
                MainLogger.i(TAG, "onActivityResult() : REQUEST_SYNC_ACCESS_TOKEN");
                Intent intent = new Intent(getActivity(), ImportActivity.class);
                intent.putExtra("import_type", mTaskType.ordinal());
                startActivity(intent);
                break;
            case REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_SNOTE:
                Intent intentForImportSNote = new Intent(getActivity(), ImportActivity.class);
                intentForImportSNote.putExtra("import_type", DocTypeConstants.SNOTE_SCLOUD.ordinal());
                startActivity(intentForImportSNote);
                break;
            case REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_MEMO:
                Intent intentForImportMemo = new Intent(getActivity(), ImportActivity.class);
                intentForImportMemo.putExtra("import_type", DocTypeConstants.MEMO_SCLOUD.ordinal());
                // The launch is skipped when queryIntentActivities finds no activity for the
                // intent; nothing is shown to the user in that case.
                PackageManager pm = getActivity().getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(intentForImportMemo, 0);
                if (!list.isEmpty()) {
                    startActivity(intentForImportMemo);
                }
                break;
            case REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_SCRAPBOOK:
                Intent intentForImportScrapbook = new Intent(getActivity(), ImportActivity.class);
                intentForImportScrapbook.putExtra("import_type", DocTypeConstants.SCRAPBOOK_SCLOUD.ordinal());
                // Same resolvability check as the memo case before launching the scrapbook import.
                PackageManager packageManager = getActivity().getPackageManager();
                List<ResolveInfo> list2 = packageManager.queryIntentActivities(intentForImportScrapbook, 0);
                if (!list2.isEmpty()) {
                    startActivity(intentForImportScrapbook);
                }
                break;
            default:
                MainLogger.i(TAG, "unexpected requestCode: " + requestCode);
                break;
        }

        // The superclass sees every RESULT_OK result, including unknown codes, but not the non-OK
        // ones that returned early above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the grant check fails, the pending action is dropped and the user has to tap the
        // entry again.
        if (!PermissionHelper.verifyRequestResult(getActivity(), grantResults, permissions)) {
            return;
        }

        // request codes are the ones used by the preference click listener
        switch (requestCode) {
            // The cloud codes go through the mobile-data warning again before retrying, but the
            // data-network check from the click path is not repeated here.
            case 301:
                showDialogWhenMobileNetwork(this::retryImportSNoteFromSamsungAccount);
                break;
            case 303:
                showDialogWhenMobileNetwork(this::retryImportSNoteFromGoogleDrive);
                break;
            case 305:
                showDialogWhenMobileNetwork(this::retryImportMemoFromSamsungAccount);
                break;
            case 306:
                showDialogWhenMobileNetwork(this::retryImportScrapbookFromSamsungAccount);
                break;
            // Local imports run directly, since they need no network.
            case 304:
                importMemoFromLocal();
                break;
            case 300:
                importNotesFromLocal();
                break;
            case 302:
                importSNoteFromLocal();
                break;
            case 308:
                importSNBAKFromLocal();
                break;
            default:
                MainLogger.i(TAG, "unexpected requestCode: " + requestCode);
                break;
        }
    }

    /**
     * Handles the return from the all-files-access screen for the two codes the click listener
     * passes to it, 302 and 300. It re-checks the same storage set without a notice and starts the
     * matching local import. If access is still denied, a long toast names the missing storage
     * permission. Below Android 11 nothing is checked, and any other code also leaves the logged
     * result false.
     */
    public void resultAllFilesAccessPermission(int reqCode) {
        boolean permissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String[] permissions = PermissionCompat.getStoragePermissions(5);
            if (PermissionHelper.isPermissionGrantedWithoutNotice(getActivity(), permissions)) {
                switch (reqCode) {
                    case 302:
                        importSNoteFromLocal();
                        permissionGranted = true;
                        break;
                    case 300:
                        importNotesFromLocal();
                        permissionGranted = true;
                        break;
                    default:
                        break;
                }
            } else {
                String msg = getResources().getString(R.string.need_to_allow_permission,
                        getResources().getString(R.string.storage_permission_title));
                ToastHandler.show(getContext(), msg, Toast.LENGTH_LONG);
            }
        }
        MainLogger.i(TAG, "resultAllFilesAccessPermission# result : " + permissionGranted);
    }

    /**
     * The retry wrappers give onRequestPermissionsResult method references for the mobile-data
     * dialog, and each one reruns the original cloud import unchanged.
     */
    private void retryImportSNoteFromSamsungAccount() {
        importSNoteFromSamsungAccount();
    }

    private void retryImportSNoteFromGoogleDrive() {
        importSNoteFromGoogleDrive();
    }

    private void retryImportMemoFromSamsungAccount() {
        importMemoFromSamsungAccount();
    }

    private void retryImportScrapbookFromSamsungAccount() {
        importScrapbookFromSamsungAccount();
    }

    /**
     * Passes this fragment as the requester, so the result comes back with the same code for
     * onRequestPermissionsResult to dispatch.
     */
    private void requestPermissions(int reqCode, String... permissions) {
        PermissionHelper.requestPermissions(this, reqCode, permissions);
    }

    /**
     * Returns true when no data network is available, after showing the network failure dialog, so
     * callers continue only on false.
     */
    private boolean checkNetworkState() {
        if (!SyncUtils.isDataNetworkAvailable(getActivity())) {
            MainLogger.i(TAG, "checkNetworkState(). Data connection is not capable");
            NetworkConnectionFailedHelper.getInstance().show(getActivity(), 2);

            return true;
        }

        return false;
    }

    /**
     * The local imports hand off directly to ImportActivity with a fixed type and expect no result
     * back.
     */
    private void importMemoFromLocal() {
        Intent intent = new Intent(getActivity(), ImportActivity.class);
        intent.putExtra("import_type", DocTypeConstants.MEMO_LOCAL.ordinal());
        startActivity(intent);
    }

    /**
     * When logged out, starts login for REQUEST_SYNC_ACCESS_TOKEN and records MEMO_SCLOUD only if
     * the login activity launched, so the login result knows what to import. When logged in, it
     * goes through requestIDValidation with the memo code instead.
     */
    private void importMemoFromSamsungAccount() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            if (AccountHelper.loginSamsungAccountByFragment(this, REQUEST_SYNC_ACCESS_TOKEN)) {
                mTaskType = DocTypeConstants.MEMO_SCLOUD;
                CommonSamsungAnalytics.insertLog("551", "5505");
            }
        } else {
            requestIDValidation(REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_MEMO);
        }
    }

    private void importNotesFromLocal() {
        Intent intent = new Intent(getActivity(), ImportActivity.class);
        intent.putExtra("import_type", DocTypeConstants.SDOC.ordinal());
        startActivity(intent);
    }

    private void importSNBAKFromLocal() {
        Intent intent = new Intent(getActivity(), ImportActivity.class);
        intent.putExtra("import_type", DocTypeConstants.SDOCX_SCLOUD.ordinal());
        startActivity(intent);
    }

    /**
     * Builds a fresh Drive-scoped credential each time, replacing any earlier one, and starts its
     * account chooser for REQUEST_ACCOUNT_PICKER. When no activity can resolve the chooser intent,
     * only a log line is written and the user sees nothing.
     */
    private void importSNoteFromGoogleDrive() {
        PackageManager pm = getActivity().getPackageManager();
        ArrayList<String> SCOPES = new ArrayList<>();
        SCOPES.add("https://www.googleapis.com/auth/drive");
        mCredential = GoogleAccountCredential.usingOAuth2(
                getActivity(), SCOPES);

        Intent intent = mCredential.newChooseAccountIntent();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (!list.isEmpty()) {
            MainLogger.i(TAG, "importSnoteFromGoogleDrive() Send intent with REQUEST_ACCOUNT_PICKER!");
            startActivityForResult(intent, REQUEST_ACCOUNT_PICKER);
            // The analytics event is logged only when the chooser actually launched.
            CommonSamsungAnalytics.insertLog("551", "5503");
        } else {
            MainLogger.i(TAG, "importSnoteFromGoogleDrive() There is no activity for REQUEST_ACCOUNT_PICKER!");
        }
    }

    private void importSNoteFromLocal() {
        Intent intent = new Intent(getActivity(), ImportActivity.class);
        intent.putExtra("import_type", DocTypeConstants.SNOTE_LOCAL.ordinal());
        startActivity(intent);
        CommonSamsungAnalytics.insertLog("551", "5501");
    }

    /**
     * Same login-or-validate split as the memo cloud import. When logged in it goes to validation
     * with the SNote code; otherwise a launched login records SNOTE_SCLOUD for the
     * REQUEST_SYNC_ACCESS_TOKEN result.
     */
    private void importSNoteFromSamsungAccount() {
        if (AccountManager.getInstance().isLoggedIn()) {
            MainLogger.i(TAG, "importSnoteFromSamsungAccount() Already loggined in the samsung account!");
            requestIDValidation(REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_SNOTE);

        } else {
            MainLogger.i(TAG, "importSnoteFromSamsungAccount() Start logging in the samsung account!");

            if (AccountHelper.loginSamsungAccountByFragment(this, REQUEST_SYNC_ACCESS_TOKEN)) {
                mTaskType = DocTypeConstants.SNOTE_SCLOUD;
                CommonSamsungAnalytics.insertLog("551", "5502");
            }
        }
    }

    /**
     * Mirrors the SNote and memo cloud imports, using the scrapbook validation code and
     * SCRAPBOOK_SCLOUD.
     */
    private void importScrapbookFromSamsungAccount() {
        if (AccountManager.getInstance().isLoggedIn()) {
            requestIDValidation(REQUEST_ID_GET_ACCESS_TOKEN_FOR_IMPORT_SCRAPBOOK);
        } else {
            if (AccountHelper.loginSamsungAccountByFragment(this, REQUEST_SYNC_ACCESS_TOKEN)) {
                mTaskType = DocTypeConstants.SCRAPBOOK_SCLOUD;
                CommonSamsungAnalytics.insertLog("551", "5506");
            }
        }
    }

    /**
     * Needs the preference tree already inflated. Each step either wires an entry to the shared
     * listener or removes it. Removing one entry also hides its whole category, so any other
     * entries in that category become invisible too.
     */
    private void initLayout() {
        initNotesFromPhone();
        initNotes();

        initSNotesFromPhone();
        initSNotesFromSamsungAccount();
        initSNotesFromGoogleDrive();
        initSNotes();

        initMemosFromPhone();
        initMemosFromSamsungAccount();

        initScrapbooksFromSamsungAccount();

        initRestoreSNBAKFromPhone();
        initRestore();
    }

    private void initMemosFromPhone() {
        Preference preference = findPreference("settings_import_memos_from_phone");
        if (preference == null) {
            return;
        }

        // When memo import from the phone is unsupported, the entry is removed and the memo
        // category hidden. If the category is missing, the entry stays in place but gets no
        // listener.
        if (!SettingsMenuUtils.isImportMemosFromPhoneSupported(getContext())) {
            PreferenceCategory pc = findPreference("settings_import_memos_category");

            if (pc != null) {
                pc.removePreference(preference);
                pc.setVisible(false);
            }
            return;
        }

        preference.setOnPreferenceClickListener(mOnPreferenceClickListener);
        preference.setTitle(SettingsMenuUtils.getImportFromDeviceTitleRes());
    }

    private void initMemosFromSamsungAccount() {
        Preference preference = findPreference("settings_import_memos_from_samsung_account");
        if (preference == null) {
            return;
        }

        // The entry is removed when isSupportedPlatform returns true. Hiding the memo category
        // here also takes the phone memo entry off screen.
        if (DeviceUtils.isSupportedPlatform(getContext())) {
            PreferenceCategory pc = findPreference("settings_import_memos_category");

            if (pc != null) {
                pc.removePreference(preference);
                pc.setVisible(false);
            }
            return;
        }

        preference.setOnPreferenceClickListener(mOnPreferenceClickListener);
        preference.setTitle(SettingsMenuUtils.getImportFromSamsungAccountTitleRes());
    }

    private void initNotes() {
        PreferenceCategory pc = findPreference("settings_import_notes_category");
        if (pc == null) {
            return;
        }

        // When unsupported, the whole notes category is removed from the screen rather than just
        // hidden.
        if (!SettingsMenuUtils.isImportNotesSupported()) {
            getPreferenceScreen().removePreference(pc);
            return;
        }

        pc.setTitle(SettingsMenuUtils.addLayoutDirectionMarkToString(getString(SettingsMenuUtils.getImportNotesCategoryTitleRes())));
    }

    private void initNotesFromPhone() {
        Preference preference = findPreference("settings_import_notes_from_phone");

        if (preference == null) {
            return;
        }

        preference.setOnPreferenceClickListener(mOnPreferenceClickListener);
        preference.setTitle(SettingsMenuUtils.getImportFromDeviceTitleRes());
    }

    /**
     * The restore category is removed from the screen on every device, so its entries never show.
     */
    private void initRestore() {
        Preference preference = findPreference("settings_import_restore_category");
        if (preference != null) {
            getPreferenceScreen().removePreference(preference);
            preference.setVisible(false);
        }
    }

    private void initRestoreSNBAKFromPhone() {
        findPreference("settings_import_restore_from_phone");
    }

    private void initSNotes() {
        PreferenceCategory pc = findPreference("settings_import_snote_category");
        if (pc == null) {
            return;
        }
        // Reuses the title from the XML and only passes it through the layout-direction helper, as
        // initNotes does for its own title.
        pc.setTitle(SettingsMenuUtils.addLayoutDirectionMarkToString(pc.getTitle()));
    }

    private void initSNotesFromGoogleDrive() {
        Preference preference = findPreference("settings_import_snote_from_google_drive");

        if (preference == null) {
            return;
        }

        // The listener is set before the support check, so it stays attached even when the entry
        // is removed.
        preference.setOnPreferenceClickListener(mOnPreferenceClickListener);
        if (!SettingsMenuUtils.isImportSNotesFromGoogleDriveSupported(getContext())) {
            MainLogger.i(TAG, "initSNotesFromGoogleDrive(). Hide the google drive menu!");
            PreferenceCategory pc = findPreference("settings_import_snote_category");
            if (pc != null) {
                pc.removePreference(preference);
                pc.setVisible(false);
            }
        }
    }

    private void initSNotesFromPhone() {
        Preference preference = findPreference("settings_import_snote_from_phone");
        if (preference == null) {
            return;
        }

        // Same isSupportedPlatform test as the cloud entries: when it is true, the phone entry is
        // removed and the SNote category hidden.
        if (DeviceUtils.isSupportedPlatform(getContext())) {
            PreferenceCategory pc = findPreference("settings_import_snote_category");

            if (pc != null) {
                pc.removePreference(preference);
                pc.setVisible(false);
            }
            return;
        }

        preference.setOnPreferenceClickListener(mOnPreferenceClickListener);
        preference.setTitle(SettingsMenuUtils.getImportFromDeviceTitleRes());
    }

    private void initSNotesFromSamsungAccount() {
        Preference preference = findPreference("settings_import_snote_from_samsung_account");
        if (preference == null) {
            return;
        }

        if (DeviceUtils.isSupportedPlatform(getContext())) {
            PreferenceCategory pc = findPreference("settings_import_snote_category");

            if (pc != null) {
                pc.removePreference(preference);
                pc.setVisible(false);
            }
            return;
        }

        preference.setOnPreferenceClickListener(mOnPreferenceClickListener);
        preference.setTitle(SettingsMenuUtils.getImportFromSamsungAccountTitleRes());
    }

    private void initScrapbooksFromSamsungAccount() {
        Preference preference = findPreference("settings_import_scrapbooks_from_samsung_account");
        if (preference == null) {
            return;
        }

        if (DeviceUtils.isSupportedPlatform(getContext())) {
            PreferenceCategory pc = findPreference("settings_import_scrapbooks_category");

            if (pc != null) {
                pc.removePreference(preference);
                pc.setVisible(false);
            }
            return;
        }

        preference.setOnPreferenceClickListener(mOnPreferenceClickListener);
        preference.setTitle(SettingsMenuUtils.getImportFromSamsungAccountTitleRes());
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Inflates the XML first, because every init step looks up preferences by key and quietly
        // skips any it cannot find.
        addPreferencesFromResource(R.xml.settings_import_preference);
        initLayout();
        NotificationUtils.checkedNotificationPermissions(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the 1000 ms click hold, so returning from an import or permission screen does not
        // swallow the next tap.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.SettingsDetail);
    }

    /**
     * Shown when hasMemoStoragePermission fails. It only informs the user; OK or cancelling just
     * dismisses it, without requesting anything.
     */
    private void memoPermissionErrorPopupAlertDialog() {
        AlertDialog.Builder builder = new AlertDialogBuilderForAppCompat(getContext());
        builder.setMessage(R.string.import_memo_application_permission_alert)
                .setCancelable(true)
                .setPositiveButton(R.string.OK,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .create();

        builder.setTitle(R.string.import_memo_application_permission_alert_title);

        builder.show();
    }

    /**
     * Gates a network import on the connection type. The flag is reset to false first, so an
     * earlier approval is not reused. Off Wi-Fi a warning dialog appears: OK sets the flag to true
     * and runs the task, while Cancel sets it to false. On Wi-Fi the task runs at once with the
     * flag left false. A null task is never run.
     */
    private void showDialogWhenMobileNetwork(Runnable task) {
        // restore
        SyncUtils.setUsingMobileDataWhenImporting(getContext(), Boolean.FALSE);
        if (!SyncUtils.isWiFiConnected(getActivity())) {
            MainLogger.i(TAG, "Data connection is not wifi");
            int stringId = R.string.sync_network_dialog_mobile_data_warning_body;
            // Message choice: the China-model text wins over the tablet text, and other devices
            // get the default body.
            if (SystemPropertiesCompat.getInstance().isChinaModel()) {
                stringId = R.string.sync_network_dialog_mobile_data_warning_body_chn;
            } else if (DeviceUtils.isTabletModel()) {
                stringId = R.string.sync_network_dialog_mobile_data_warning_body_tablet;
            }
            AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getActivity());
            builder.setTitle(R.string.sync_network_dialog_mobile_data_warning_title).setMessage(stringId)
                    .setPositiveButton(R.string.sync_network_dialog_btn_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (null != task) {
                                SyncUtils.setUsingMobileDataWhenImporting(getContext(), Boolean.TRUE);
                                task.run();
                            }
                        }
                    })
                    .setNegativeButton(R.string.sync_network_dialog_btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SyncUtils.setUsingMobileDataWhenImporting(getContext(), Boolean.FALSE);
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            if (null != task) {
                task.run();
            }
        }
    }
}
