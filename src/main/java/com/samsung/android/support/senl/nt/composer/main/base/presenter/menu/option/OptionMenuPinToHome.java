/*
 * Checks whether the open note can be pinned to the home screen as a widget and performs the pin,
 * fetching an app widget resolver on each call. Both methods catch and log any exception: the
 * check then reports false, and the click stops without pinning. A locked note is first unlocked
 * through a confirm dialog and OptionMenuLock, and the pin then uses the UUID and path returned by
 * the unlock.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.view.WindowManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.AppWidgetResolverConstructor;
import com.samsung.android.support.senl.nt.composer.main.base.appwidget.IAppWidgetResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskLock;

public class OptionMenuPinToHome {
    private static final String TAG = "OptionMenuPinToHome";

    public boolean isSupportedPinToHome(Activity activity) {
        // Stays false if the resolver call throws, so a failure reads as unsupported.
        boolean isSupported = false;
        try {
            IAppWidgetResolver appWidgetResolver = AppWidgetResolverConstructor.getAppWidgetResolver();

            if (appWidgetResolver == null) {
                LoggerBase.e(TAG, "isSupportedPinToHome: cannot get the WidgetResolver class");
                return false;
            }

            isSupported = appWidgetResolver.isSupportedPinToHome(activity);
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("isSupportedPinToHome# "), TAG, e);
        }

        return isSupported;
    }

    public void onClickPinToHome(Activity activity, MenuPresenterContract.IMenuManager menuManager,
            DialogPresenterManager dialogPresenterManager, ComposerModel composerModel,
            OptionMenuLock optionMenuLock) {
        try {
            IAppWidgetResolver appWidgetResolver = AppWidgetResolverConstructor.getAppWidgetResolver();

            if (appWidgetResolver == null) {
                LoggerBase.e(TAG, "onClickPinToHome: cannot get the WidgetResolver class");
                return;
            }

            // Checked first: when no more widgets can be referred to, the maximum-count toast is
            // shown and nothing is pinned.
            if (!appWidgetResolver.isAvailableToReferWidget(activity)) {
                appWidgetResolver.showWidgetMaximumToast(activity);
                return;
            }

            // When the resolver refuses to add a widget for this note's UUID, the already-pinned
            // toast is shown instead.
            if (appWidgetResolver.isAvailableToAddWidget(activity, composerModel.getDocState().getUuid())) {
                // Locked notes go through the unlock flow: the runnable is handed to the unlock
                // confirm dialog, and when it runs it unlocks through optionMenuLock, doing
                // nothing if optionMenuLock is null.
                if (composerModel.getNotesDocEntityManager().isLocked()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (optionMenuLock != null) {
                                optionMenuLock.unlock(new Task.Callback<TaskLock.ResultValues>() {
                                    @Override
                                    public void onError(TaskLock.ResultValues resultValues) {
                                    }

                                    @Override
                                    public void onSuccess(TaskLock.ResultValues resultValues) {
                                        // After a successful unlock, the pin uses the UUID and
                                        // path from the unlock result rather than the doc state.
                                        // The menu is then refreshed and FLAG_SECURE is cleared
                                        // from the window. An unlock error triggers no action.
                                        if (activity != null && composerModel != null && appWidgetResolver != null) {
                                            appWidgetResolver.pinToHme(activity, resultValues.getUuid(),
                                                    resultValues.getPath());
                                            menuManager.invalidateOptionsMenu();
                                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    dialogPresenterManager.showUnlockConfirmDialog(runnable);
                } else {
                    // Unlocked notes are pinned at once with the doc state's UUID and load path.
                    appWidgetResolver.pinToHme(activity, composerModel.getDocState().getUuid(),
                            composerModel.getDocState().getLoadPath());
                }
            } else {
                appWidgetResolver.showWidgetAlreadyPinToast(activity);
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("onClickPinToHome# "), TAG, e);
        }
    }
}
