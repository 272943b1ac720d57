/*
 * Shows the sync-conflict dialog, where the user keeps the local note, replaces it with the other
 * device's version, or keeps both; the compare row is hidden. onCreateDialog gets the presenter
 * from the fragment tagged "Composer", builds the body text from the conflicting device's name,
 * and marks the newer of the two modification times as latest. Every choice goes through the
 * mIsClicked one-shot guard, so only the first choice acts until onActivityResult clears it again.
 * Replace first runs network and sync-setting checks; a failed check opens a follow-up dialog, and
 * its OK button ends the flow through the presenter's finish.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SyncConflictConfirmDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.DateTimeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SyncConflictConfirmDialogFragment extends DialogFragment {

    private static final String TAG = Logger.createTag(SyncConflictConfirmDialogFragment.class.getSimpleName());
    /**
     * Cached on first success by getPresenter; read through getPresenter or getPresenterOf rather
     * than directly.
     */
    private SyncConflictConfirmDialogPresenter mPresenter;
    private boolean mIsTablet;
    /**
     * One-shot guard shared by all choice buttons. Only the cancelled or unrecognised
     * compare-result paths in onActivityResult set it back to false.
     */
    private boolean mIsClicked = false;
    /**
     * True only when the local time is strictly newer. Equal times count the other device's
     * version as latest.
     */
    private boolean mIsLatestLocal;
    /**
     * Holds an empty string when the conflicting device's name is missing or meaningless; see
     * getDeviceName.
     */
    private String mDeviceName;
    private AlertDialog mAlertDialog;

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Falls back to the default dialog without the conflict content. When the presenter is
        // missing, getPresenter has already requested a dismiss.
        if (getPresenter() == null || getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Context context = getContext();
        // Must run before getBodyMessage and makeReplaceButton, which both read mDeviceName.
        mDeviceName = getDeviceName();
        mIsTablet = DeviceUtils.isTabletModel();

        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(context);

        builder.setTitle(R.string.composer_sync_conflict_title);
        View content = View.inflate(context, R.layout.comp_syncconflict_dialog_layout, null);
        builder.setView(content);

        TextView message = content.findViewById(R.id.comp_message);
        message.setText(getBodyMessage(context.getResources()));

        long localModifiedTime = getPresenter().getNoteLocalTimeForSyncConflicted();
        long delModifiedTime = getPresenter().getServerNoteModifiedTime();

        // Suffix added only to the newer of the two time rows.
        String latest = " (" + context.getResources().getString(R.string.composer_latest) + ")";

        // Must be set before the button builders run, because they read it. Example: local 2000
        // against server 1000 gives true, so the keep-current row gets the suffix and red dot;
        // 1000 against 1000 gives false, so the replace row gets them.
        mIsLatestLocal = localModifiedTime > delModifiedTime;

        makeKeepCurrentButton(context, content, localModifiedTime, latest);
        makeReplaceButton(context, content, delModifiedTime, latest);
        makeKeepBothButton(content);
        makeCompareButton(content);
        mAlertDialog = builder.create();
        // Both the fragment and the dialog are made non-cancelable, so back and outside touches do
        // not close it and the user must pick a choice.
        setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAlertDialog = null;
            }
        });
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Hides the soft keyboard once the dialog appears so it does not cover the
                // choices.
                InputMethodCompat.getInstance().forceHideSoftInput(context);
                NotesSamsungAnalytics.insertLog("752", "7073");
            }
        });
        return mAlertDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the compare screen are handled here.
        if (requestCode != ComposerRequestCode.CompareConflict.getId()) {
            return;
        }

        // Cancelling the compare screen clears the guard so the user can still pick a choice in
        // this dialog.
        if (resultCode == Activity.RESULT_CANCELED) {
            mIsClicked = false;
            //keep mIsClicked value false
            return;
        }

        // A result of 0 means keep current and 1 means replace. Any other value, including the -1
        // default for a missing extra, reopens the choices.
        int result = data.getIntExtra("compare_result", -1);
        if (result == 0) {
            callKeepCurrent();
        } else if (result == 1) {
            callReplace();
        } else {
            mIsClicked = false;
        }
    }

    private void makeKeepCurrentButton(Context context, View content, long localModifiedTime, String latest) {
        View keepCurrent = content.findViewById(R.id.comp_keep_current);
        TextView keepCurrentTitle = content.findViewById(R.id.comp_keep_current_title);
        // The local side is labelled as this tablet or this phone according to the device type
        // found in onCreateDialog.
        keepCurrentTitle.setText(context.getResources().getString(mIsTablet ?
                R.string.composer_this_tablet : R.string.composer_this_phone));
        TextView keepCurrentTime = content.findViewById(R.id.comp_keep_current_time);
        String currentTime = DateTimeUtil.convertFormattedTime(context, localModifiedTime);
        // Only the newer side gets the latest suffix and the red dot, so exactly one of the two
        // rows is marked.
        if (mIsLatestLocal) {
            currentTime += latest;
            content.findViewById(R.id.comp_keep_current_latest_red_dot).setVisibility(View.VISIBLE);
        }
        keepCurrentTime.setText(currentTime);
        keepCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first accepted click sets the guard, so double taps or a second choice do
                // nothing.
                if (isInvalidToClick()) {
                    return;
                }

                callKeepCurrent();
            }
        });
    }

    private void makeReplaceButton(Context context, View content, long delModifiedTime, String latest) {
        View replace = content.findViewById(R.id.comp_replace);
        TextView replaceTitle = content.findViewById(R.id.comp_replace_title);
        // An unknown device name falls back to a generic other-devices label.
        replaceTitle.setText(TextUtils.isEmpty(mDeviceName) ? context.getResources().getString(R.string.composer_other_devices) : mDeviceName);
        TextView replaceTime = content.findViewById(R.id.comp_replace_time);
        String replaceTimeText = DateTimeUtil.convertFormattedTime(context, delModifiedTime);
        if (!mIsLatestLocal) {
            replaceTimeText += latest;
            content.findViewById(R.id.comp_replace_latest_red_dot).setVisibility(View.VISIBLE);
        }
        replaceTime.setText(replaceTimeText);
        replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInvalidToClick()) {
                    return;
                }

                callReplace();
            }
        });
    }

    private void makeKeepBothButton(View content) {
        View keepBoth = content.findViewById(R.id.comp_keep_both);
        keepBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInvalidToClick()) {
                    return;
                }

                NotesSamsungAnalytics.insertLog("752", "7070");

                // Keeps both: the presenter saves the current document as a new note, then the
                // dialog closes.
                getPresenterOf(SyncConflictConfirmDialogFragment.this).saveAsNewDocWithCurrentDoc();
                dismiss();
            }
        });
    }

    private void makeCompareButton(View content) {
        View compare = content.findViewById(R.id.comp_compare);
        // The compare entry is always hidden, and no click handler is attached to it here.
        compare.setVisibility(View.GONE);
    }

    /**
     * Shown when the sync setting is off. OK opens the settings screen, marking this screen as the
     * caller, and then ends the flow through the presenter.
     */
    private void showDialogDisableSyncTurnOnOptionState(final Activity activity) {
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(activity).create();
        dialog.setMessage(activity.getString(R.string.handoff_turn_on_sync_snack_bar_msg));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Default);

                Intent intent = new Intent(BaseUtils.getApplicationContext(), NoteListAccessHandler.getSettingsMainActivity());
                intent.putExtra("key_callee", "callee_composer");
                activity.startActivity(intent);

                getPresenterOf(SyncConflictConfirmDialogFragment.this).finish("DisableSyncTurnOnOptionState");
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Generic error dialog; msgId selects which network or sync failure message is shown. OK ends
     * the flow through the presenter.
     */
    private void showDialogSyncNetworkFailError(Activity activity, @StringRes int msgId) {
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(activity).create();
        dialog.setMessage(activity.getResources().getString(msgId));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Default);
                getPresenterOf(SyncConflictConfirmDialogFragment.this).finish("SyncNetworkFailError");
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shared by the keep-current click and a compare result of 0. The log value is "a" when the
     * local copy was the latest and "b" otherwise.
     */
    private void callKeepCurrent() {
        getPresenter().keepCurrent();
        NotesSamsungAnalytics.insertLog("752", "7068",
                mIsLatestLocal ? "a" : "b");
        dismiss();
    }

    private void callReplace() {
        // isEnableToUpdateNow runs first and may open an error dialog. replace is still called,
        // with false in that case.
        getPresenter().replace(isEnableToUpdateNow());
        NotesSamsungAnalytics.insertLog("752", "7069",
                !mIsLatestLocal ? "a" : "b");
        dismiss();
    }

    /**
     * Checks run in a fixed order, and the first failing check shows its own dialog and returns
     * false. An unavailable activity returns false without any dialog.
     */
    private boolean isEnableToUpdateNow() {
        FragmentActivity activity = getActivity();
        if (CommonUtils.isNotAvailableActivity(activity)) {
            LoggerBase.e(TAG, "isEnableToUpdateNow# isNotAvailableActivity true");
            return false;
        }

        // Data use is not allowed for the app.
        if (!RequestToSyncManager.isDataCallNotLimitedForApp()) {
            showDialogSyncNetworkFailError(activity, R.string.composer_sync_network_connection_error);
            return false;
        }

        // Sync is limited to Wi-Fi and Wi-Fi is not connected.
        if (RequestToSyncManager.isWiFiSyncOnlyAndNotWiFiConnected(activity)) {
            showDialogSyncNetworkFailError(activity, R.string.composer_sync_use_only_wifi_network);
            return false;
        }

        // Sync notes setting is off; this opens the dialog that leads to settings.
        if (!getSyncTurnOnOptionState()) {
            showDialogDisableSyncTurnOnOptionState(activity);
            return false;
        }

        // All earlier checks passed, but auto sync still cannot run.
        if (!RequestToSyncManager.isAutoSyncPossible()) {
            showDialogSyncNetworkFailError(activity, R.string.base_string_could_not_sync_notes);
            return false;
        }

        return true;
    }

    /**
     * Test-and-set: the first call returns false and sets the flag, and every later call returns
     * true until onActivityResult clears it.
     */
    private boolean isInvalidToClick() {
        if (mIsClicked) {
            return true;
        }

        mIsClicked = true;

        return false;
    }

    /**
     * Without a device name, the text names the user's other tablet or phone according to
     * mIsTablet. With a name, that name is put into the message.
     */
    private String getBodyMessage(Resources resources) {
        if (TextUtils.isEmpty(mDeviceName)) {
            int textId = mIsTablet ? R.string.composer_sync_conflict_body_your_other_tablet : R.string.composer_sync_conflict_body_your_other_phone;
            return resources.getString(textId);
        } else {
            return resources.getString(R.string.composer_message_for_sync_conflict, mDeviceName);
        }
    }

    /**
     * Empty, "null" and "unknown" (in any letter case) all count as no name and become "".
     */
    private String getDeviceName() {
        String deviceNameForSyncConflicted = getPresenter().getDeviceNameForSyncConflicted();
        if (TextUtils.isEmpty(deviceNameForSyncConflicted)
                || "null".equalsIgnoreCase(deviceNameForSyncConflicted)
                || "unknown".equalsIgnoreCase(deviceNameForSyncConflicted)) {
            return "";
        } else {
            return deviceNameForSyncConflicted;
        }
    }

    /**
     * Looks the presenter up once, using id 11, from the fragment tagged "Composer" and caches it.
     * If none is found, it requests a dismiss and returns null.
     */
    private SyncConflictConfirmDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            DialogContract.IFragmentPresenterContainer fragment = (DialogContract.IFragmentPresenterContainer) fm.findFragmentByTag("Composer");
            if (fragment != null) {
                mPresenter = (SyncConflictConfirmDialogPresenter) fragment.getDialogFragmentPresenter(11);
            }
        }

        if (mPresenter == null) {
            LoggerBase.e(TAG, "getPresenter()# Presenter is null. dismiss call");
            dismiss();
        }
        return mPresenter;
    }

    private boolean getSyncTurnOnOptionState() {
        // A missing setting reads as false, so a missing value counts as sync turned off.
        SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("Settings");
        return prefs.getBoolean("settings_sync_notes", false);
    }

    /**
     * Static accessors so helpers such as SyncConflictCompareClickListener can reach the presenter
     * and the click guard.
     */
    public static SyncConflictConfirmDialogPresenter getPresenterOf(SyncConflictConfirmDialogFragment fragment) {
        return fragment.getPresenter();
    }

    public static boolean isClickBlocked(SyncConflictConfirmDialogFragment fragment) {
        return fragment.isInvalidToClick();
    }

}
