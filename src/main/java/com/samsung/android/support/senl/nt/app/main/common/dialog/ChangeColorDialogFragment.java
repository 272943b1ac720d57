/*
 * Shows a dialog with a color palette for one or more folders. Picking a color sends the folder
 * ids and the color to the registered listener and closes the dialog. The color and id list are
 * saved in the instance-state bundle and read back in onCreateDialog, so a recreated fragment
 * built with the no-argument constructor still has them. The listener is not saved, so it stays
 * null after recreation until setColorConfirmDialogResultListener is called again. On dismiss, a
 * parent fragment that implements IEditDialogResult is notified only when no listener is set.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import java.util.ArrayList;

public class ChangeColorDialogFragment extends AbsDialogFragment {
    protected AlertDialog mAlertDialog;
    private IColorConfirmDialogResult mColorConfirmDialogResult;
    private ArrayList<String> mFolderUuidList = new ArrayList<>();
    private int mSelectedColor;

    public ChangeColorDialogFragment() {
    }

    /**
     * Keeps the caller's list by reference, and that same list is what the listener later
     * receives.
     */
    public ChangeColorDialogFragment(ArrayList<String> folderUuidList, int selectedColor) {
        mFolderUuidList = folderUuidList;
        mSelectedColor = selectedColor;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // Bundle values replace whatever the constructor set, which lets a recreated fragment
        // recover its state.
        if (savedInstanceState != null) {
            mSelectedColor = savedInstanceState.getInt("selected_color");
            mFolderUuidList = savedInstanceState.getStringArrayList("selected_id_list");
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.change_color_dialog, null);

        // With a null list no palette is attached and the dialog shows only the cancel button. The
        // last argument is true whenever the count is not one: three folders give true, one folder
        // gives false.
        if (mFolderUuidList != null) {
            new FolderMarkColorPalette(getContext(), view, mSelectedColor, mFolderUuidList.size() != 1).setOnColorChangeListener(new FolderMarkColorPalette.OnColorChangeListener() {
                @Override
                public void onColorChanged(int color) {
                    mSelectedColor = color;
                    // The listener receives the list and the new color before dismiss runs, so
                    // onDismiss then sees a non-null listener and skips the parent callback.
                    if (mColorConfirmDialogResult != null) {
                        mColorConfirmDialogResult.onConfirm(mFolderUuidList, mSelectedColor);
                    }
                    dismiss();
                }
            });
        }

        mAlertDialog = new AlertDialogBuilderForAppCompat(getActivity())
                .create();
        mAlertDialog.setView(view);
        mAlertDialog.setCancelable(false);
        // A null click listener leaves the button's default behavior, which only closes the
        // dialog.
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setTitle(getContext().getResources().getString(R.string.change_folder_color));
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return mAlertDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // The parent is notified only when no color listener is set, so just one of the two
        // callbacks runs.
        if (mColorConfirmDialogResult != null) {
            return;
        }

        if (getParentFragment() instanceof IEditDialogResult) {
            ((IEditDialogResult) getParentFragment()).onEditDialogDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_color", mSelectedColor);
        outState.putStringArrayList("selected_id_list", mFolderUuidList);
    }

    public void setColorConfirmDialogResultListener(IColorConfirmDialogResult colorConfirmDialogResultListener) {
        mColorConfirmDialogResult = colorConfirmDialogResultListener;
    }
}
