/*
 * Asks how several PDF files should be imported into a folder and hands the answer to a Contract.
 * The fragment keeps the folder id, tool type and URI list in fields, saves them in the bundle,
 * and reads them back when recreated. The negative button imports all files into one note using
 * the tool type. The positive button imports each file as a separate note, and the neutral button
 * only closes the dialog.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 여러개의 pdf를 가져올 떄 확인 받기 위한 Dialog.
 */
public class ImportMultiplePdfDialogFragment extends AbsDialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "ImportMultiplePdfDialogFragment";
    private static final String KEY_FOLDER_UUID = "key_folder_uuid";
    private static final String KEY_TOOL_TYPE = "key_tool_type";
    private static final String KEY_PDF_URIS = "key_pdf_uris";

    /**
     * Filled by the three-argument constructor or restored from the saved bundle.
     */
    private String mFolderUuid;
    private int mToolType;
    private List<Uri> mPdfUris;

    /**
     * Not saved across recreation. It must be set again with setContract, or button presses do
     * nothing.
     */
    private Contract mContract;

    public interface Contract {
        void importPdfOnSeparateNotes(String folderUuid, List<Uri> pdfUris);
        void importPdfOnOneNote(String folderUuid, int toolType, List<Uri> pdfUris);
    }

    public ImportMultiplePdfDialogFragment(String folderUuid, int toolType, List<Uri> pdfUris) {
        this.mFolderUuid = folderUuid;
        this.mToolType = toolType;
        this.mPdfUris = pdfUris;
    }

    /**
     * Used when the framework recreates the fragment, with the fields then read from the bundle.
     */
    public ImportMultiplePdfDialogFragment() {
    }

    public void setContract(Contract contract) {
       this.mContract = contract;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Restores the fields before the dialog is built, so later presses use the saved values.
        if (savedInstanceState != null) {
            mFolderUuid = savedInstanceState.getString(KEY_FOLDER_UUID);
            mToolType = savedInstanceState.getInt(KEY_TOOL_TYPE);
            mPdfUris = savedInstanceState.getParcelableArrayList(KEY_PDF_URIS);
        }

        // The neutral button has no listener, so cancel just closes the dialog without reaching
        // onClick.
        return new AlertDialogBuilderForAppCompat(getContext())
                .setMessage(R.string.import_multi_pdf_msg)
                .setCancelable(true)
                .setNegativeButton(R.string.import_multi_pdf_on_one_note, this)
                .setNeutralButton(R.string.cancel_btn, null)
                .setPositiveButton(R.string.import_multi_pdf_on_separate_notes, this)
                .create();
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Without a contract the press is ignored.
        if (mContract == null) {
            return;
        }

        // Only the one-note import receives the tool type.
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            mContract.importPdfOnOneNote(mFolderUuid, mToolType, mPdfUris);
        } else if (DialogInterface.BUTTON_POSITIVE == which) {
            mContract.importPdfOnSeparateNotes(mFolderUuid, mPdfUris);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FOLDER_UUID, mFolderUuid);
        outState.putInt(KEY_TOOL_TYPE, mToolType);
        // The cast requires mPdfUris to be an ArrayList; any other List type throws here.
        outState.putParcelableArrayList(KEY_PDF_URIS, (ArrayList<? extends Parcelable>) mPdfUris);
    }
    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the same keys again, giving the same values that onCreateDialog restored.
        if (savedInstanceState != null) {
            mFolderUuid = savedInstanceState.getString(KEY_FOLDER_UUID);
            mToolType = savedInstanceState.getInt(KEY_TOOL_TYPE);
            mPdfUris = savedInstanceState.getParcelableArrayList(KEY_PDF_URIS);
        }
    }
}
