/*
 * Shows a saving message while notes are shared or saved, and lets Back cancel the running share
 * task. On Back key-up it looks up the ShareTask registered for the parent fragment's activity in
 * the application's async task manager. It then calls that task's onCancelled with the task's
 * current result. showAllowingStateLoss adds the fragment with a commit that is allowed after
 * state has been saved.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.ShareTask;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class SaveAsProgressDialogFragment extends DialogFragment {
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.notes_progress_text_view, null);
        TextView textView = view.findViewById(R.id.progress_text_view);
        // If the layout lacks the text view, the dialog shows without text.
        if (textView != null) {
            textView.setText(R.string.document_service_notification_name_saving);
        }
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(getActivity()).create();
        // Only Back closes it, not a touch outside.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The task is found through the parent fragment's activity, so with no parent the
                // key is ignored.
                if (getParentFragment() == null) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Running tasks are keyed by the activity's hash code; if no ShareTask is
                    // running there is nothing to cancel.
                    int nActivityHash = getParentFragment().getActivity().hashCode();
                    ShareTask shareTask = ApplicationManager.getInstance().getAsyncTaskManager().getRunningTask(nActivityHash, ShareTask.class);
                    if (shareTask != null) {
                        shareTask.onCancelled(getActivity(), shareTask.getTaskResult());
                    }
                }
                // Returning false keeps default Back handling, which closes the dialog.
                return false;
            }
        });
        return dialog;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // A null or destroyed manager cannot take a transaction, so the call does nothing.
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Unlike a plain commit, this does not throw when the activity's state is already saved;
        // the add can then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
