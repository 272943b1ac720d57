/*
 * Variant of the page share menu that saves pages as files instead of sharing them. It keeps the
 * parent's dismiss handling but shows the save-as-file title, and its save action opens a
 * directory picker through the presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.share;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract;

public class ExportPagesMenu extends SharePagesMenu {
    private static final String TAG = Logger.createTag("ExportPagesPopupMenu");

    public ExportPagesMenu(SharePagesMenu.OptionMenuListener optionMenuListener) {
        super(optionMenuListener);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.composer_save_as_file_title);
    }

    @Override
    public void executeShareSaveNote(ShareMenuContract.Presenter presenter) {
        // Asks the presenter for a destination folder; what is written there is left to the
        // presenter.
        presenter.executeSaveDirectoryPicker();
    }

    @Override
    public String getSALogEventId() {
        return "7422";
    }
}
