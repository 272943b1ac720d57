/*
 * Supplies the default name for a new shared space by picking the smallest positive number whose
 * formatted default title is not already in use.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.sharednotebook.dialog.GroupNameDialogFragment;

import java.util.List;

public class CoeditNameDialogFragment extends GroupNameDialogFragment {

    public CoeditNameDialogFragment(String title, String defaultTitleFormat) {
        super(title, defaultTitleFormat);
    }

    public CoeditNameDialogFragment() {
        super();
    }

    @Override
    public String getDefaultTitle() {
        // Turns the title format into a lookup pattern for the resolver, which returns the names
        // already in use that match it.
        String defaultTitle = getString(R.string.gcs_group_rename_dialog_default_title).replace("%d", "%").trim();
        List<String> existingNames = SesCoeditShareReadResolver.getInstance().getDefaultNotebooksName(defaultTitle);
        int endNum = 0;
        // With n existing names, n+1 candidates cannot all be taken, so the loop always finds a
        // free number and endNum never stays 0. Example: if the names for 1 and 2 exist, i=1 and
        // i=2 match and endNum becomes 3.
        for (int i = 1; i <= existingNames.size() + 1; i++) {
            String name = getString(R.string.gcs_group_rename_dialog_default_title, i);
            if (!existingNames.contains(name)) {
                endNum = i;
                break;
            }
        }
        return getString(R.string.gcs_group_rename_dialog_default_title, endNum);
    }
}
