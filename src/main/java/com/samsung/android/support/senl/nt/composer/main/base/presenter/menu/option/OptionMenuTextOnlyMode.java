/*
 * Manages the composer's text-only mode option: whether a note opens in text-only mode, toggling
 * the mode, changing whether it is available, and a one-time guide dialog. Mode flags live in the
 * model's TextOnlyModeState, and the TextOnlyModeController from the view presenter applies the
 * enabled flag. The "Composer" shared preferences keep the user's choice under "mode_text_only"
 * and whether the guide was acknowledged under "mode_text_only_guide_tip". setCanUseTextOnlyMode
 * attaches or detaches a listener that reacts when the controller turns the mode off. The guide
 * dialog stays in mFTUDialog from creation until dismissal, and its OK button turns the mode on
 * and anchors a smart tip at the menu item.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHelper;
import com.samsung.android.support.senl.nt.base.winset.view.lottie.LottieResource;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.TextOnlyModeController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.util.SmartTipPopup;

public class OptionMenuTextOnlyMode {
    private static final String TAG = Logger.createTag("OptionMenuTextOnlyMode");

    /**
     * Non-null only while a guide dialog exists, because the dismiss listener resets it.
     * isShowGuideDialogForTextOnlyMode and hideGuideDialogForTextOnlyMode both depend on that.
     */
    private AlertDialog mFTUDialog = null;

    private final ComposerModel mComposerModel;
    private final ComposerViewPresenter mComposerViewPresenter;
    /**
     * Created once, on the first call that makes the option available, and then reused. It
     * captures the Activity passed in that first call and keeps it for its toast and menu refresh.
     */
    private TextOnlyModeController.OnTextOnlyModeDisabledListener mOnTextOnlyModeDisabledListener;

    public OptionMenuTextOnlyMode(ComposerModel composerModel, ComposerViewPresenter
            composerViewPresenter) {
        mComposerModel = composerModel;
        mComposerViewPresenter = composerViewPresenter;
    }

    private static String getTag() {
        return TAG;
    }

    /**
     * Null check, so callers holding no activity can still ask for a menu refresh without a crash.
     */
    private void invalidateOptionsMenu(Activity activity) {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * PDF-reader and co-edit notes never start in text-only mode. Otherwise the stored start flag
     * counts only while the document body is still text-only. If it is not (flag true,
     * isBodyTextOnlyNote false), the method returns false and writes false back to the state, so
     * later calls skip the body check.
     */
    public boolean isStartWithTextOnly() {
        if (mComposerModel.isPDFReader()) {
            return false;
        }

        if (mComposerModel.getCoeditAdapter().isCoeditNote()) {
            return false;
        }

        boolean isStartWithTextOnly = mComposerModel.getTextOnlyModeState().isStartWithTextOnly();
        if (isStartWithTextOnly) {
            boolean newState =
                    mComposerModel.getComposerSpenDocModel().isBodyTextOnlyNote();

            if (!newState) {
                LoggerBase.i(getTag(),
                        "isStartWithTextOnly# isBodyTextOnlyNote = " + false);
                isStartWithTextOnly = false;
                mComposerModel.getTextOnlyModeState().setIsStartWithTextOnly(newState);
            }
        }

        return isStartWithTextOnly;
    }

    public void toggleForTextOnlyMode(Activity activity) {
        // Inverts the current state, so a mode that is on is turned off and the reverse.
        boolean isEnabled = !mComposerModel.getTextOnlyModeState().isEnableTextOnlyMode();
        ComposerLogger.logBoolean("toggleForTextOnlyMode# enable = ", isEnabled, getTag());

        mComposerViewPresenter.getComposerControllerManager()
                .getTextOnlyModeController().setTextOnlyEnable(isEnabled);
        // Saves the new choice; setCanUseTextOnlyMode reads this key when the option becomes
        // available again.
        SharedPreferencesCompat.getInstance("Composer").putBoolean("mode_text_only", isEnabled);

        // Turning the mode on in Writing mode switches straight to Text. In ReadOnly it only sets
        // the previous mode to Text and keeps the current mode. Turning the mode off changes no
        // mode.
        if (isEnabled) {
            if (mComposerModel.getModeManager().isMode(Mode.Writing)) {
                mComposerModel.getModeManager().setMode(Mode.Text, "toggleForTextOnlyMode", true,
                        Boolean.TRUE);
            } else if (mComposerModel.getModeManager().isMode(Mode.ReadOnly)) {
                mComposerModel.getModeManager().setPrevMode(Mode.Text);
            }
        }

        invalidateOptionsMenu(activity);
    }

    /**
     * With save true, the guide is marked as seen so showGuideDialogForTextOnlyMode returns early
     * from then on. The back-key path passes true, and the path that removes availability passes
     * false, so the guide can still appear later.
     */
    private void hideGuideDialogForTextOnlyMode(boolean save) {
        if (mFTUDialog == null) {
            return;
        }

        if (save) {
            SharedPreferencesCompat.getInstance("Composer").putBoolean("mode_text_only_guide_tip",
                    true);
        }
        mFTUDialog.dismiss();
    }

    private boolean isShowGuideDialogForTextOnlyMode() {
        return mFTUDialog != null;
    }

    /**
     * When availability is unchanged and shown, the method can only clear the enabled flag, then
     * reapplies the flag to the controller; unchanged and hidden does nothing. When availability
     * changes, it stores it, updates the listener, and enables the controller only if all three
     * hold: shown, saved preference true and isEnableTextOnly true. For example, shown with the
     * preference false leaves the mode off.
     */
    public void setCanUseTextOnlyMode(Activity activity, boolean isShown, boolean isEnableTextOnly) {
        if (mComposerModel.getTextOnlyModeState().canUseTextOnlyMode() == isShown) {
            if (isShown) {
                // This check only ever turns the flag off. A caller passing true cannot turn a
                // disabled mode on here.
                if (mComposerModel.getTextOnlyModeState().isEnableTextOnlyMode()
                        && !isEnableTextOnly) {
                    mComposerModel.getTextOnlyModeState().setIsEnableTextOnlyMode(false);
                }

                mComposerViewPresenter.getComposerControllerManager()
                        .getTextOnlyModeController().setTextOnlyEnable(
                        mComposerModel.getTextOnlyModeState().isEnableTextOnlyMode());
            }
            return;
        }

        mComposerModel.getTextOnlyModeState().setCanUseTextOnlyMode(isShown);
        setOnTextOnlyModeDisabledListener(activity, isShown);

        SharedPreferencesCompat sharedPreferences = SharedPreferencesCompat.getInstance("Composer");
        boolean enable = sharedPreferences.getBoolean("mode_text_only", false);

        LoggerBase.i(getTag(), "setIsShownTextOnlyMode# isShown = " + isShown + " / "
                + enable);
        mComposerViewPresenter.getComposerControllerManager().getTextOnlyModeController()
                .setTextOnlyEnable(isShown && enable && isEnableTextOnly);

        // Losing availability closes an open guide without marking it seen.
        if (!isShown && isShowGuideDialogForTextOnlyMode()) {
            hideGuideDialogForTextOnlyMode(false);
        }
    }

    /**
     * Runs only while the mode is both available and enabled. Unlike toggleForTextOnlyMode, it
     * leaves the saved "mode_text_only" preference unchanged.
     */
    public void setDisableTextOnlyModeToHandwriting(Activity activity) {
        if (mComposerModel.getTextOnlyModeState().canUseTextOnlyMode()
                && mComposerModel.getTextOnlyModeState().isEnableTextOnlyMode()) {
            mComposerViewPresenter.getComposerControllerManager().getTextOnlyModeController()
                    .setTextOnlyEnable(false);

            invalidateOptionsMenu(activity);
            ToastHelper.show(activity,
                    R.string.composer_text_scale_disable_for_handwriting, Toast.LENGTH_SHORT, false);
        }
    }

    /**
     * Hiding the option detaches any listener from the controller; showing it attaches the single
     * cached listener and creates it on first use.
     */
    private void setOnTextOnlyModeDisabledListener(Activity activity, boolean isShown) {
        TextOnlyModeController controller;
        if (!isShown) {
            controller =
                    mComposerViewPresenter.getComposerControllerManager()
                            .getTextOnlyModeController();
            controller.setOnTextOnlyModeDisabledListener(null);
            return;
        }

        if (mOnTextOnlyModeDisabledListener == null) {
            mOnTextOnlyModeDisabledListener = new TextOnlyModeController
                    .OnTextOnlyModeDisabledListener() {
                @Override
                public void onTextOnlyModeDisabled(int type) {
                    ComposerLogger.logInt("onTextOnlyModeDisabled# ", type, getTag());
                    // Only type 2 is acted on, and other types are just logged. The listener
                    // detaches itself first, so later disable events are not reported until
                    // setCanUseTextOnlyMode attaches it again.
                    if (type == 2) {
                        TextOnlyModeController textOnlyModeController =
                                mComposerViewPresenter.getComposerControllerManager()
                                        .getTextOnlyModeController();
                        textOnlyModeController.setOnTextOnlyModeDisabledListener(null);
                        invalidateOptionsMenu(activity);

                        ToastHelper.show(activity,
                                R.string.composer_text_scale_disable_for_objects,
                                Toast.LENGTH_SHORT, false);
                    }
                }
            };
        }

        controller = mComposerViewPresenter.getComposerControllerManager()
                .getTextOnlyModeController();
        controller.setOnTextOnlyModeDisabledListener(mOnTextOnlyModeDisabledListener);
    }

    /**
     * The guide appears only if it has never been acknowledged and the display device type is
     * DISPLAY_DEVICE_TYPE_SUB; otherwise the method returns without building a dialog.
     */
    public void showGuideDialogForTextOnlyMode(final Activity activity) {
        SharedPreferencesCompat sharedPreferences = SharedPreferencesCompat.getInstance("Composer");
        boolean isShown = sharedPreferences.getBoolean("mode_text_only_guide_tip", false);
        if (isShown) {
            return;
        }

        int type = DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(activity);
        if (type != DisplayDeviceTypeCompat.DISPLAY_DEVICE_TYPE_SUB) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity,
                R.style.NoteAlertDialogThemeForAppCompat);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (inflater == null) {
            return;
        }

        View customView = inflater.inflate(R.layout.comp_ftu_dialog_fit_text_to_screen, null);
        // The dialog is not cancelable, so only the OK button or the back-key handler below can
        // close it.
        dialog.setView(customView).setCancelable(false)
                .setPositiveButton(activity.getResources()
                        .getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // OK marks the guide as seen and turns the mode on if it is off; toggling
                        // also saves the preference and refreshes the menu. It then tries to place
                        // a tip on the menu item's view and skips the tip if that view is not
                        // found.
                        dialogInterface.dismiss();
                        SharedPreferencesCompat sharedPreferences =
                                SharedPreferencesCompat.getInstance("Composer");
                        sharedPreferences.putBoolean("mode_text_only_guide_tip", true);

                        if (!mComposerModel.getTextOnlyModeState().isEnableTextOnlyMode()) {
                            toggleForTextOnlyMode(activity);
                        }

                        ComposerLogger.logInt("showFitToTextScreenFTUDialog:onClick# ",
                                which, getTag());

                        View anchorView = activity.findViewById(R.id.action_text_only_mode);
                        if (anchorView == null) {
                            LoggerBase.e(getTag(), "showFitToTextScreenFTUDialog:" +
                                    "action_text_only_mode view is null ");
                            return;
                        }

                        // SmartTipPopup's constructor declares InstantiationException; in that
                        // case the failure is logged and no tip is shown.
                        try {
                            SmartTipPopup guideTipPopup = new SmartTipPopup(anchorView,
                                    activity.getResources().getString(
                                            R.string.composer_fit_text_to_screen_smart_tip));
                            guideTipPopup.show();
                        } catch (InstantiationException e) {
                            LoggerBase.e(getTag(), "showFitToTextScreenFTUDialog:" +
                                    "guideTipPopup " + e.getMessage());
                        }
                    }
                });

        mFTUDialog = dialog.create();
        // Every kind of dismissal, including OK and back, resets mFTUDialog to null through this
        // listener.
        mFTUDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearFTUDialog();
            }
        });
        mFTUDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back acts only on key-up and is consumed, closing the dialog and marking the
                // guide as seen. Key-down returns false and is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideGuideDialogOnBack();
                    return true;
                }
                return false;
            }
        });

        Window window = mFTUDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        LottieAnimationView lottieView = customView.findViewById(R.id.lottie_view);
        // Picks the light animation unless the activity is in night mode. A repeat count of -1
        // makes the animation loop without end.
        String asset = "fit_text_to_screen_ftu_light.json";
        if (ContextUtils.isNightMode(activity)) {
            asset = "fit_text_to_screen_ftu_dark.json";
        }

        lottieView.setAnimation(new LottieResource().setAssetName(asset).getAssetName());
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();

        mFTUDialog.show();
    }

    private void clearFTUDialog() {
        mFTUDialog = null;
    }

    // for back pressed
    private void hideGuideDialogOnBack() {
        hideGuideDialogForTextOnlyMode(true);
    }
}
