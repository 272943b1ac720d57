/*
 * Option-menu presenter for screen-on notes. It turns off the change-template popup dialog and
 * supplies a back presenter with its own way of opening the main activity. When the device
 * supports screen-on and the composer window is freeform, the main activity is started through
 * MultiTaskManager as a separate new-document task whose launch bounds start at the current
 * window's location. In every other case the base behaviour runs.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.MultiTaskManager;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuBackPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenon.util.ScreenOnUtils;

public class OptionMenuPresenterSOn extends OptionMenuPresenter {
    public OptionMenuPresenterSOn() {
        super();
        // This is set after super() so that it overrides any value the base constructor gives it.
        mEnabledChangeTemplatePopupDialog = false;
    }

    @Override
    public OptionMenuBackPresenter createOptionMenuBackPresenter(
            ControllerManager controllerManager, ComposerViewPresenter viewPresenter,
            ComposerModel model, DialogPresenterManager dialogPresenterManager,
            MenuPresenterContract.IMenuManager menuManager) {
        return new SOnOptionMenuBackPresenter(controllerManager, viewPresenter,
                model, dialogPresenterManager, menuManager);
    }

    public static class SOnOptionMenuBackPresenter extends OptionMenuBackPresenter {
        public SOnOptionMenuBackPresenter(ControllerManager controllerManager,
                ComposerViewPresenter viewPresenter, ComposerModel model,
                DialogPresenterManager dialogPresenterManager,
                MenuPresenterContract.IMenuManager menuManager) {
            super(controllerManager, viewPresenter, model, dialogPresenterManager, menuManager);
        }

        @Override
        public void startMainActivity(Activity activity, Intent intent, boolean doForegroundTask) {
            // Both conditions must hold. A supported device in full-window mode, or a freeform
            // window on an unsupported device, falls through to the base launch.
            if (DeviceUtils.isSupportedScreenOn(activity)
                    && WindowManagerCompat.getInstance().isFreeFormWindow(activity)) {
                // setFlags replaces every flag already on the intent. NEW_DOCUMENT together with
                // MULTIPLE_TASK makes a new task even when one already exists for the activity.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                // The bounds start at the window's screen origin and are extended by the display
                // size, as getActivityOptions builds them.
                Bundle options = ScreenOnUtils.getActivityOptions(activity).toBundle();
                MultiTaskManager.getInstance().startActivity(activity, intent, options);
                // The return stops the base method from launching the activity a second time.
                return;
            }

            super.startMainActivity(activity, intent, doForegroundTask);
        }
    }
}
