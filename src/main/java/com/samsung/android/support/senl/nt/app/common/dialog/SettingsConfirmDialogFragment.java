/*
 * Shows a settings confirmation dialog whose texts are chosen by an integer type in the
 * constructor. For the Wi-Fi settings type it adds a radio choice between syncing on Wi-Fi only or
 * on Wi-Fi and mobile data. Only the four resource ids are saved and restored, so the layout and
 * radio behaviour are derived from them rather than from the type. Button clicks, cancellation and
 * the back key go to a DialogListener, and the radio choice is stored through SyncManager only
 * when the positive button is pressed.
 */
package com.samsung.android.support.senl.nt.app.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import util.SyncUtils;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import sync.SyncManager;

public class SettingsConfirmDialogFragment extends DialogFragment implements OnBackKeyListener {
    public static final String TAG = "SettingsConfirmDialogFragment";
    /**
     * Type codes for the constructor; they are not stored, each only selects the resource ids
     * below.
     */
    public static final int TYPE_TURN_OFF_MS_SYNC = 1;
    public static final int TYPE_TURN_ON_SAMSUNG_CLOUD_SYNC = 2;
    public static final int TYPE_SIGN_IN_AND_TURN_ON_SAMSUNG_CLOUD_SYNC = 3;
    public static final int TYPE_OPTION_TO_MOVE_PEN_TOOLS = 4;
    public static final int TYPE_TURN_ON_WIFI_SETTINGS = 5;

    /**
     * Resource ids for the texts; 0 means that part is left as the layout or builder has it, as
     * for the title of TYPE_OPTION_TO_MOVE_PEN_TOOLS and the message of
     * TYPE_TURN_ON_WIFI_SETTINGS.
     */
    private int mTitleResID;
    private int mMessageResID;
    private int mPositiveResId;
    private int mNegativeResId;

    /**
     * Current radio choice, seeded from SyncUtils in initRadioButtons, changed by the radio
     * listener and read on confirm; it is not put in the saved state, so a recreated dialog seeds
     * it again from SyncUtils.
     */
    private boolean mIsWiFiSyncOnly = false;

    /**
     * Callback for the dialog buttons
     */
    private DialogListener mDialogListener;

    /**
     * Used on framework recreation; the ids then come only from the saved bundle in
     * onCreateDialog.
     */
    public SettingsConfirmDialogFragment() {
    }

    public SettingsConfirmDialogFragment(int type) {
        switch (type) {
            case TYPE_TURN_OFF_MS_SYNC:
                mTitleResID = R.string.settings_sync_to_ms_turn_off_confirm_dialog_title;
                // The brand check picks a brand-specific message variant; the same check picks
                // title and message variants for types 2 and 3 below.
                mMessageResID = CscFeature.getInstance().isSecBrandAsGalaxy() ?
                        R.string.settings_sync_to_ms_turn_off_confirm_dialog_body_jp :
                        R.string.settings_sync_to_ms_turn_off_confirm_dialog_body;
                mPositiveResId = R.string.settings_sync_to_ms_turn_off_confirm_dialog_positive_button;
                break;
            case TYPE_TURN_ON_SAMSUNG_CLOUD_SYNC:
                mTitleResID = CscFeature.getInstance().isSecBrandAsGalaxy() ?
                        R.string.settings_sync_your_notes_with_samsung_cloud_dialog_title_jp :
                        R.string.settings_sync_your_notes_with_samsung_cloud_dialog_title;
                mMessageResID = CscFeature.getInstance().isSecBrandAsGalaxy() ?
                        R.string.settings_sync_with_samsung_cloud_turn_on_confirm_dialog_body_jp :
                        R.string.settings_sync_with_samsung_cloud_turn_on_confirm_dialog_body;
                mPositiveResId = R.string.sync;
                break;
            case TYPE_SIGN_IN_AND_TURN_ON_SAMSUNG_CLOUD_SYNC:
                mTitleResID = CscFeature.getInstance().isSecBrandAsGalaxy() ?
                        R.string.settings_sync_your_notes_with_samsung_cloud_dialog_title_jp :
                        R.string.settings_sync_your_notes_with_samsung_cloud_dialog_title;
                mMessageResID = CscFeature.getInstance().isSecBrandAsGalaxy() ?
                        R.string.settings_samsung_account_login_for_ms_sync_body_jp :
                        R.string.settings_samsung_account_login_for_ms_sync_body;
                mPositiveResId = R.string.settings_samsung_account_login_for_ms_sync_positive;
                break;
            case TYPE_OPTION_TO_MOVE_PEN_TOOLS:
                // The message variant depends on whether the platform version from DeviceInfo,
                // defaulting to 0, is below 140000; this type sets no title.
                mMessageResID = DeviceInfo.getSemPlatformVersionInt(0) < 140000 ?
                        R.string.settings_use_phone_as_toolbar_dialog_message : R.string.settings_use_phone_as_toolbar_dialog_message_sep_14;
                mPositiveResId = R.string.base_string_settings;
                break;
            case TYPE_TURN_ON_WIFI_SETTINGS:
                mTitleResID = R.string.settings_sync_option_title;
                mPositiveResId = R.string.dialog_done;
                break;
            // An unknown type is logged and returns early, leaving every id at 0, including the
            // negative label set after the switch.
            default:
                SepVersionLogger.log("unexpected type: ", type, TAG);
                return;
        }

        // Every known type shares the same cancel label.
        mNegativeResId = R.string.cancel_btn;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved ids override the constructor's, since a recreated fragment was built without a
        // type.
        if (savedInstanceState != null) {
            mTitleResID = savedInstanceState.getInt("mTitleResID");
            mMessageResID = savedInstanceState.getInt("mMessageResID");
            mPositiveResId = savedInstanceState.getInt("mPositiveResId");
            mNegativeResId = savedInstanceState.getInt("mNegativeResId");
        }

        final View dialogView = getLayoutInflater().inflate(
                R.layout.settings_sync_confirm_dialog_fragment, null);

        // Example: TYPE_TURN_OFF_MS_SYNC sets a message id, so the body text shows it;
        // TYPE_TURN_ON_WIFI_SETTINGS leaves it 0 and the body is hidden below instead.
        if (mMessageResID > 0) {
            TextView titleTextView = dialogView.findViewById(R.id.dialog_body_text);
            titleTextView.setText(mMessageResID);
        }
        // The Wi-Fi type is recognised by its title id because the type itself is not saved; any
        // dialog whose title is settings_sync_option_title gets the radio buttons.
        boolean isRadioButtonEnable = mTitleResID == R.string.settings_sync_option_title;
        if (isRadioButtonEnable) {
            dialogView.findViewById(R.id.dialog_body_text).setVisibility(View.GONE);
            initRadioButtons(dialogView);
        }

        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getActivity())
                .setPositiveButton(mPositiveResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialogListener != null) {
                            if (isRadioButtonEnable) {
                                // The radio choice is written only on confirm, and only when a
                                // listener is set; cancelling leaves the stored setting as it was.
                                SyncManager.getInstance().setWiFiSyncOnly(getContext(), mIsWiFiSyncOnly);
                            }
                            mDialogListener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(mNegativeResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialogListener != null) {
                            mDialogListener.onCancel();
                        }
                    }
                })
                .create();

        dialog.setView(dialogView);
        if (mTitleResID > 0) {
            dialog.setTitle(mTitleResID);
        }
        // Back can cancel, which reaches onCancel below, while outside taps are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initRadioButtons(View view) {
        final RadioGroup radioGroup = view.findViewById(R.id.radio_group);
        radioGroup.setVisibility(View.VISIBLE);
        final RadioButton wifiSyncOnly = radioGroup.findViewById(R.id.settings_wifi_sync_only_button);
        final RadioButton wifiAndMobileOnly = radioGroup.findViewById(R.id.settings_both_wifi_and_mobile_button);
        // The buttons start from the stored setting, so the dialog opens showing the current
        // choice.
        mIsWiFiSyncOnly = SyncUtils.isWiFiSyncOnly(getContext());
        if (mIsWiFiSyncOnly) {
            wifiSyncOnly.setChecked(true);
        } else {
            wifiAndMobileOnly.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Checks of any other id leave the choice unchanged.
                if (id == R.id.settings_wifi_sync_only_button) {
                    mIsWiFiSyncOnly = true;
                } else if (id == R.id.settings_both_wifi_and_mobile_button) {
                    mIsWiFiSyncOnly = false;
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (mDialogListener != null) {
            mDialogListener.onCancel();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mTitleResID", mTitleResID);
        outState.putInt("mMessageResID", mMessageResID);
        outState.putInt("mPositiveResId", mPositiveResId);
        outState.putInt("mNegativeResId", mNegativeResId);
    }

    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener;
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // A null or destroyed manager is ignored; the commit allows state loss so it can run after
        // the activity saved its state.
        if (fm != null && !fm.isDestroyed()) {
            FragmentTransaction trans = fm.beginTransaction();
            trans.add(this, tag);
            trans.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackKeyDown() {
        if (mDialogListener != null) {
            mDialogListener.onCancel();
        }

        return false;
    }

    /**
     * Same two callbacks as MeridianDialogFragment.DialogListener but a separate type, so a
     * listener written for one cannot be passed to the other.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
