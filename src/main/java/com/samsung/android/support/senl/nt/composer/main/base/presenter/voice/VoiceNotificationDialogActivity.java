/*
 * Shows a dialog that asks the user to save, discard or keep an ongoing voice recording, then
 * finishes the activity once the dialog closes. onCreate lets the window show over the lock
 * screen, closes system dialogs on older releases, sets the layout and builds the dialog. The Save
 * button calls VoiceManager.stopRecording and Discard calls cancelRecording. Two static helpers
 * restyle the dialog's buttons. A separate path asks for the draw-over-other-apps permission and,
 * when the settings screen returns with it granted, adds a centred overlay view through
 * WindowManager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceNotificationDialogActivity extends Activity {

    private static final String TAG = Logger.createTag("VoiceNotificationDialogActivity");
    /**
     * Tags the overlay-permission settings request so onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE = 1010101;

    /**
     * Root view that createOverlay adds to the WindowManager.
     */
    private ViewGroup mOverlay;

    private void createOverlay() {
        LayoutInflater li;
        WindowManager wm;

        // Full width and content height. From O onward only TYPE_APPLICATION_OVERLAY is allowed
        // for app overlays, and older releases use TYPE_SYSTEM_ALERT. NOT_FOCUSABLE with
        // NOT_TOUCH_MODAL lets key input and touches outside the view reach the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.CENTER;
        li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the WindowManager hosts it. The cast needs the layout's
        // root to be a LinearLayout, or a ClassCastException is thrown.
        mOverlay = (LinearLayout) li.inflate(R.layout.voice_confirm_cancel_dialog, null);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Needs the overlay permission, so it is reached only after canDrawOverlays succeeds in
        // onActivityResult.
        wm.addView(mOverlay, params);

    }


    /**
     * Uses the bordered drawable when the accessibility button-shapes setting is on and the
     * borderless one otherwise. A null dialog is a no-op and absent buttons are skipped.
     * AlertDialog creates its buttons during show(), so call this afterwards.
     */
    public static void setBackground(Context ctx, AlertDialog dialog){
        if(dialog != null){

            Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button neutralBtn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if(ButtonBackgroundUtils.isShowButtonShapeEnabled(ctx)){
                if(positiveBtn != null){
                    positiveBtn.setBackgroundResource(R.drawable.dialog_btn_border_material);
                }
                if(negativeBtn != null){
                    negativeBtn.setBackgroundResource(R.drawable.dialog_btn_border_material);
                }
                if(neutralBtn != null){
                    neutralBtn.setBackgroundResource(R.drawable.dialog_btn_border_material);
                }
            } else{
                if(positiveBtn != null){
                    positiveBtn.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
                }
                if(negativeBtn != null){
                    negativeBtn.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
                }
                if(neutralBtn != null){
                    neutralBtn.setBackgroundResource(R.drawable.dialog_btn_borderless_material);
                }
            }
        }
    }

    /**
     * The size is in raw pixels, not sp. For example, 36 stays 36 px whatever the user's font
     * scale.
     */
    public static void setButtonTextSize(AlertDialog dialog, int size){
        if(dialog != null){
            LoggerBase.d(TAG, "setButtonTextSize: size = " + size);
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if(positiveButton != null){
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            if(negativeButton != null){
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            if(neutralButton != null){
                neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    private void showConfirmSaveDialog() {
        AlertDialogBuilderForAppCompat alertDialogBuilder = new AlertDialogBuilderForAppCompat(this);
        alertDialogBuilder.setMessage(getString(R.string.voice_alertdialog_message));

        // Save keeps the recording and Discard drops it, while the neutral Cancel touches no
        // VoiceManager state and leaves recording as it was. Every button then closes the
        // activity.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.string_save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                VoiceManager.stopRecording();
                dialog.dismiss();
                finish();
            }
        })
        .setNegativeButton(getResources().getString(R.string.string_discard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                VoiceManager.cancelRecording();
                dialog.dismiss();
                finish();
            }
        })
        .setNeutralButton(getResources().getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        // Also finishes the activity when the dialog closes without a button, such as by back
        // press or an outside tap.
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Read after show() so the buttons exist. It defaults to 0 when the setting is absent, and
        // only values above 4 change the size. At density 3.0 the result is 18.06 × 3 = 54.18,
        // truncated to 54 px.
        int fontSize = Settings.Global.getInt(getContentResolver(), "font_size", 0);
        if(fontSize > 4){
            setButtonTextSize(alertDialog, (int) (18.06f * getResources().getDisplayMetrics().density));
        }
    }

    /**
     * Launches the system settings page for this package only when the permission is missing. If
     * it is already granted, this returns without creating the overlay.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        // check if we already  have permission to draw over other apps
        if (!Settings.canDrawOverlays(getApplicationContext())) {
            // if not construct intent to request permission
            // request permission via start activity for result
            startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_CODE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. resultCode is not used, and the permission is checked
        // again directly.
        if (requestCode == REQUEST_CODE) {
            if (Settings.canDrawOverlays(this)) {
                createOverlay();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this activity's window, and so the dialog, appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Below S, the broadcast collapses open system dialogs such as the notification shade.
        // From S onward apps may not send it, so the call is skipped and only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            getApplicationContext().sendBroadcast(i);
        } else {
            LoggerBase.i(TAG, "onCreate ACTION_CLOSE_SYSTEM_DIALOGS not supported");
        }

        // The content view is set before the dialog is built on top of it.
        setContentView(R.layout.voice_notification_dialog_activity_main);

        showConfirmSaveDialog();

        LoggerBase.d(TAG, "onCreate");
    }

}
