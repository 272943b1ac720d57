/*
 * Share-menu variant for saving the note as a file. It supplies the menu title and the analytics
 * event id, decides whether the export item appears, and routes execution to the presenter's
 * save-directory picker.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract;

public class OptionMenuExport extends AbsOptionMenuShare {
    private static final String TAG = Logger.createTag("OptionMenuExport");

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.composer_save_as_file_title);
    }

    public void setExportMenu(OptionMenuBehavior optionMenuBehavior, Activity activity, OptionMenuParam target, boolean fileProviderError) {
        // The target is pointed at the export item before either behavior call acts on it.
        target.setChildResId(R.id.action_export);
        // The item stays enabled unless emergency mode is on, or unless a file-provider error was
        // reported while DeviceUtils.isSupportedFileProvider is false; in those cases it is
        // removed from the menu rather than disabled.
        if ((!fileProviderError || DeviceUtils.isSupportedFileProvider()) && !EmergencyManagerCompat.getInstance().isEmergencyMode(activity)) {
            optionMenuBehavior.setEnabledMenu(target, true);
        } else {
            optionMenuBehavior.removeMenu(target);
        }
    }

    @Override
    public void executeShareSaveNote(ShareMenuContract.Presenter shareMenuPresenter) {
        shareMenuPresenter.executeSaveDirectoryPicker();
    }

    @Override
    public String getSALogEventId() {
        return "7422";
    }
}
