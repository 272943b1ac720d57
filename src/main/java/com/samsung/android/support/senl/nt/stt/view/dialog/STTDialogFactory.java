package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Map;
import java.util.Stack;

/**
 * Shows the speech-to-text input dialogs by tag, one of each at a time, and keeps the tags of
 * the dialogs that are showing.
 */
public class STTDialogFactory {
    public static final String SPEAKER_RENAME_DIALOG = "SpeakerRenameDialog";

    public static final Stack<String> DIALOG_STACK = new Stack<>();

    public interface DialogResultListener {
        void onDialogResult(DialogFragment dialog, Bundle bundle);

        Map<Integer, String> getSpeakerNameMap();
    }

    public interface DialogDestroyListener {
        void onDialogDestroy(FragmentManager fragmentManager);
    }

    /** Does nothing while a dialog of the same tag is showing or the state is already saved. */
    public static void show(FragmentManager fragmentManager, String tag, Bundle args, DialogResultListener listener) {
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        AbsSTTDialogFragment dialog = SPEAKER_RENAME_DIALOG.equals(tag) ? new SpeakerRenameDialog() : new EditSTTDialog();
        dialog.setArguments(args);
        dialog.setDialogResultListener(listener);
        dialog.setDialogDestroyListener(fm -> DIALOG_STACK.remove(tag));
        DIALOG_STACK.push(tag);
        dialog.show(fragmentManager, tag);
    }
}
