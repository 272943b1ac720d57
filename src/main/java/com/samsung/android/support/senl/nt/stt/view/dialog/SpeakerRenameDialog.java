/*
 * Builds an input box holding the current name, with a title and buttons whose string resources
 * the arguments can override; only the positive button reports. The result copies all the
 * arguments, adds the trimmed name and, when the listener's name map already holds that name, the
 * key of the matching entry.
 */
package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.stt.R;

import java.util.Map;

/**
 * Renames a speaker of a transcript. The arguments give the current name, the title and button
 * texts; the result gives the new "name", and "new_speaker_id" when another speaker already has
 * that name, so that both become one speaker.
 */
public class SpeakerRenameDialog extends AbsSTTDialogFragment {
    private STTDialogFactory.DialogResultListener mListener;

    @Override
    public void setDialogResultListener(STTDialogFactory.DialogResultListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        EditText input = new EditText(requireContext());
        input.setId(R.id.rename_input);
        input.setFilters(getNameFilter(true, MAX_LENGTH));
        input.setText(args.getString("name"));
        input.selectAll();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("title_id", R.string.change_speaker_label))
                .setView(input)
                .setPositiveButton(args.getInt("positive_btn_id", R.string.base_string_rename_type1),
                        (dialog, which) -> deliver(args, input.getText().toString().trim()))
                .setNegativeButton(args.getInt("negative_btn_id", R.string.base_string_cancel_type1), null)
                .create();
    }

    private void deliver(Bundle args, String name) {
        // A null listener or an empty name ends without a result, so the dialog closes with
        // nothing reported.
        if (mListener == null || name.isEmpty()) {
            return;
        }
        // Copying args keeps every key the caller supplied, so the receiver gets back whatever
        // values it put in.
        Bundle result = new Bundle(args);
        result.putString("name", name);
        Map<Integer, String> names = mListener.getSpeakerNameMap();
        if (names != null) {
            for (Map.Entry<Integer, String> entry : names.entrySet()) {
                // The match is exact and case-sensitive; when two entries hold that name, the
                // map's iteration order decides which key is used.
                if (name.equals(entry.getValue())) {
                    result.putInt("new_speaker_id", entry.getKey());
                    break;
                }
            }
        }
        mListener.onDialogResult(this, result);
    }
}
