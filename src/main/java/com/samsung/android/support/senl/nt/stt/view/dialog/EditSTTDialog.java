/*
 * Shows an input box filled with the word from the arguments, and reports once through the
 * listener, which is set either by the constructor or by the factory through
 * setDialogResultListener. AlertDialog runs the Save handler before it closes the dialog, so Save
 * delivers code 0 first and the onDismiss that follows finds mDelivered set and sends nothing
 * more.
 */
package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.base.listener.EditDialogResultListener;

/**
 * Edits one recognized word. The arguments give the "word" and the "request_code"; the result
 * gives "result_code" 0 with the edited "word", or 1 when the dialog is dismissed unchanged.
 */
public class EditSTTDialog extends AbsSTTDialogFragment {
    private EditDialogResultListener mListener;
    /**
     * Set by the first delivery, so one instance sends at most one result.
     */
    private boolean mDelivered;

    public EditSTTDialog() {
    }

    /**
     * Wires the listener directly; the factory uses the no-argument constructor and sets the
     * listener afterwards.
     */
    public EditSTTDialog(Bundle args, EditDialogResultListener listener) {
        setArguments(args);
        mListener = listener;
    }

    @Override
    public void setDialogResultListener(STTDialogFactory.DialogResultListener listener) {
        // Adapts the factory's listener through a method reference; null clears it, which makes
        // deliver do nothing.
        mListener = listener == null ? null : listener::onDialogResult;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog without arguments still works: the box starts empty and request_code reads as
        // 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        EditText input = new EditText(requireContext());
        input.setId(R.id.rename_input);
        input.setFilters(getNameFilter(true, MAX_LENGTH));
        input.setText(args.getString("word"));
        // Selects the whole word so that typing replaces it.
        input.selectAll();
        // Cancel has no handler of its own: it only closes the dialog, and onDismiss then reports
        // result code 1.
        return new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(R.string.base_string_save_type1,
                        (dialog, which) -> deliver(args, 0, input.getText().toString()))
                .setNegativeButton(R.string.base_string_cancel_type1, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, after Save too; the mDelivered check in deliver turns this call
        // into nothing when Save has already reported.
        deliver(getArguments() == null ? new Bundle() : getArguments(), 1, null);
    }

    private void deliver(Bundle args, int resultCode, String word) {
        if (mListener == null || mDelivered) {
            return;
        }
        mDelivered = true;
        Bundle result = new Bundle();
        // Echoes the caller's request code so the receiver can tell which request this result
        // answers.
        result.putInt("request_code", args.getInt("request_code"));
        result.putInt("result_code", resultCode);
        // Only the Save path passes a word; the dismiss result has no word key.
        if (word != null) {
            result.putString("word", word);
        }
        mListener.onDialogResult(this, result);
    }
}
