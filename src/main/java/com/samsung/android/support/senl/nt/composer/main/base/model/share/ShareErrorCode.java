/*
 * Lists the sharing error kinds, each linked to a string resource describing it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.share;

import com.samsung.android.support.senl.nt.composer.R;

public enum ShareErrorCode {
    None(R.string.editor_error_description_none),
    FileNotFound(R.string.editor_error_description_file_not_found),
    PermissionFailed(R.string.editor_error_description_fail_permission),
    CreateFileFailed(R.string.editor_error_description_fail_create_file);

    private int mResId;

    ShareErrorCode(int id) {
        this.mResId = id;
    }

    /**
     * Returns the constant's position (0 to 3), not its resource ID, so reordering the constants
     * changes every ID.
     */
    public int getId() {
        return ordinal();
    }
}
