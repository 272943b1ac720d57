/*
 * A compare-button click handler that asks the conflict fragment's presenter to compare the
 * versions, unless the fragment's shared one-shot click guard already blocked it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.view.View;

class SyncConflictCompareClickListener implements View.OnClickListener {

    final private SyncConflictConfirmDialogFragment fragment;

    public SyncConflictCompareClickListener(SyncConflictConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // isClickBlocked also sets the guard on its first call. Any later click on this or another
        // choice is then ignored.
        if (SyncConflictConfirmDialogFragment.isClickBlocked(fragment)) {
            return;
        }

        SyncConflictConfirmDialogFragment.getPresenterOf(fragment).compare();
    }
}
