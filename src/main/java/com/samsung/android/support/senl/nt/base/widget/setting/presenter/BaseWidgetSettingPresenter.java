/*
 * Drives the widget settings screen. User inputs on background colour, dark mode and transparency
 * are written to the model a subclass supplies, the preview theme is recomputed from them, and the
 * view the subclass supplies is told to refresh. Saving, view wiring and activity results are left
 * to the subclass. Leaving goes through showCancelDialog, which finishes at once when the model
 * reports no change and otherwise asks whether to save, discard or stay. After onDestroy the
 * activity reference is null, so no method that uses it may be called then.
 */
package com.samsung.android.support.senl.nt.base.widget.setting.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.widget.setting.model.BaseWidgetSettingModel;
import com.samsung.android.support.senl.nt.base.widget.setting.view.BaseWidgetSettingContract;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public abstract class BaseWidgetSettingPresenter {

    private static final String TAG = "BaseWidgetSettingPresenter";

    protected Activity mActivity;

    public BaseWidgetSettingPresenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Recomputes the theme from scratch: the shown background colour (from stored colour and dark
     * mode) and the opacity go to checkTheme, and the result is stored in the model.
     */
    private void updateTheme() {
        int backgroundColor = BaseWidgetUtils.getCurrentBackgroundColor(mActivity, getBackgroundColor(), getDarkMode());
        int theme = BaseWidgetUtils.checkTheme(
                mActivity, getModel().getReverseTransparency(), backgroundColor);
        getModel().setTheme(theme);
    }

    public void cancelAndFinish() {
        // Finishes the activity and also removes its task from the recent tasks list.
        mActivity.finishAndRemoveTask();
    }

    public void checkValidWidget() {
        // A widget id of -1 is treated as invalid and ends the screen without saving.
        if (getModel().getWidgetId() == -1) {
            LoggerBase.e(TAG, "widget id invalid");
            cancelAndFinish();
        }
    }

    public int getBackgroundColor() {
        return getModel().getBackgroundColor();
    }

    public int getDarkMode() {
        return getModel().getDarkMode();
    }

    public abstract BaseWidgetSettingModel getModel();

    public int getReverseTransparency() {
        return getModel().getReverseTransparency();
    }

    public int getTheme() {
        return getModel().getTheme();
    }

    public int getTransparency() {
        return getModel().getTransparency();
    }

    public abstract BaseWidgetSettingContract getView();

    public int getWidgetId() {
        return getModel().getWidgetId();
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onBackgroundColorCheckChanged(int index) {
        LoggerBase.i(TAG, "onBackgroundColorCheckChanged. " + index);
        // The index passed in is stored as the background colour value.
        getModel().setBackgroundColor(index);
        updateTheme();
    }

    public void onDarkModeSwitchChanged(boolean booleanValue) {
        LoggerBase.i(TAG, "onDarkModeSwitchChanged.  " + booleanValue);
        // The model keeps dark mode as an int, 1 for on and 0 for off; the theme is recomputed
        // before the view refreshes, so the view reads the new value.
        getModel().setDarkMode(booleanValue ? 1 : 0);
        NotesSamsungAnalytics.insertLog("616", "6130", booleanValue ? "a" : "b");
        updateTheme();
        getView().updateWidgetSettingDarkMode();
    }

    public void onDestroy() {
        mActivity = null;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        getModel().onSaveInstanceState(outState);
    }

    public void onTransparencyChanged(int transparency) {
        LoggerBase.i(TAG, "onTransparencyChanged. " + transparency);
        getModel().setTransparency(transparency);

        int backgroundColor = BaseWidgetUtils.getCurrentBackgroundColor(mActivity, getBackgroundColor(), getDarkMode());
        // Unlike the other handlers, this one does not recompute the theme; isChangedTheme only
        // decides whether the current theme must flip.
        int theme = getTheme();
        boolean isChangedTheme = BaseWidgetUtils.isChangedTheme(mActivity,
                theme, getReverseTransparency(), backgroundColor);
        if (isChangedTheme) {
            LoggerBase.i(TAG, "onTransparencyChanged change theme. " + theme);
            // Toggle between the two preview themes
            getModel().setTheme((theme == 1) ? 0 : 1);
            getView().updateWidgetPreviewTheme();
        }
        // Alpha comes from opacity: e.g. transparency 40 gives reverse transparency 60, which
        // convertAlpha turns into the preview alpha.
        int reverseTransparency = getModel().getReverseTransparency();
        int alpha = BaseWidgetUtils.convertAlpha(reverseTransparency);
        getView().updateWidgetPreviewAlpha(alpha);
        NotesSamsungAnalytics.insertLog("616", "6127", transparency);
    }

    public abstract void saveAndFinish();

    public abstract void setView(BaseWidgetSettingContract view);

    public void showCancelDialog() {
        // With no edits there is nothing to lose, so the screen closes with no dialog.
        if (!getModel().isWidgetContentChanged()) {
            LoggerBase.w(TAG, "showCancelDialog widget does not changed");
            cancelAndFinish();
            return;
        }
        final AlertDialog alertDialog = new AlertDialogBuilderForAppCompat(mActivity).create();
        alertDialog.setMessage(mActivity.getString(R.string.base_string_popup_ask_save));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(R.string.string_discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelAndFinish();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getString(R.string.base_string_save_type1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAndFinish();
            }
        });

        // The neutral button only closes the dialog and leaves the screen open with its edits.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, mActivity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // Outside touches do not dismiss the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
