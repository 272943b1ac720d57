/*
 * Drives the title bar's folder name and icon, and the folder picker dialog opened by tapping an
 * anchor view. A tap creates the picker, seeds it with the note and current folder ids, and shows
 * it under a fixed fragment tag. Choosing a folder writes the new id to the presenter and redraws
 * the name and icon from the presenter. The Contract supplies the activity for fragment
 * transactions and the presenter that holds all folder data, and no tap is wired when the
 * presenter reports isMde.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialog;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

class FolderViewManager {
    private static final String TAG = Logger.createTag("FolderViewManager");
    private final TextView mFolderNameView;
    private final ImageView mFolderIconView;
    private final Contract mContract;

    /**
     * The last picker shown, kept so that dismiss can close it. It is null until the first
     * successful tap.
     */
    private IFolderPickerDialog mDialog;

    public interface Contract {
        AppCompatActivity getActivity();

        TitleEditorPresenter getPresenter();
    }

    public FolderViewManager(View container, FolderViewManager.Contract contract) {
        mContract = contract;
        mFolderNameView = container.findViewById(R.id.comp_title_folder_name);
        mFolderIconView = container.findViewById(R.id.comp_title_folder_icon);
    }

    /**
     * Reuses a picker already registered under the tag; otherwise it creates the picker class by
     * reflection through its no-argument constructor. If FolderAccessHandler has no class yet,
     * executeBaseLogic(1) runs once and the lookup is retried, and a second miss returns null. Any
     * exception is logged and the current reference is returned, which is null if creation failed.
     */
    private IFolderPickerDialog initFolderPickerDialog() {
        IFolderPickerDialog dialog = null;
        try {
            dialog = (IFolderPickerDialog) mContract.getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("FolderPickerDialog");
            if (dialog == null) {

                if (FolderAccessHandler.getFolderPickerDialogClass() == null) {
                    PostLaunchManager.getInstance().executeBaseLogic(1);

                    if (FolderAccessHandler.getFolderPickerDialogClass() == null) {
                        LoggerBase.e(TAG, "initFolderPickerDialog: cannot get the FolderPickerDialog class");
                        return null;
                    }
                }

                dialog = (IFolderPickerDialog) FolderAccessHandler.getFolderPickerDialogClass()
                        .getDeclaredConstructor()
                        .newInstance();
            }

            dialog.setPickerDialogData(mContract.getPresenter().getDocUuid(),
                    mContract.getPresenter().getFolderUuid());
            dialog.setHighlightFolderUuid(mContract.getPresenter().getFolderUuid());
            // The presenter is updated first, so updateFolderInfo then reads the new folder's
            // name, colour and icon.
            dialog.setFolderSelectedListener(new IFolderPickerDialog.OnFolderSelectedListener() {
                @Override
                public void onFolderSelected(String folderUuid) {
                    mContract.getPresenter().setFolderUuid(folderUuid);
                    updateFolderInfo();
                }
            });
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("folder click exception. "), TAG, e);
        }
        return dialog;
    }

    public void init(View anchorView) {
        this.init(anchorView, null);
    }

    public void updateFolderInfo() {
        updateFolderInfo(mContract.getPresenter().getFolderName(),
                mContract.getPresenter().getFolderColor(),
                mContract.getPresenter().getFolderIcon());
    }

    public void init(View anchorView, AlertDialog container) {
        if (mContract.getPresenter().isMde()) {
            return;
        }

        anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on every tap because the presenter's state can change after init.
                // Taps are ignored when the folder cannot be moved.
                if (mContract.getPresenter().isMde() || !mContract.getPresenter().isMovableFolder()) {
                    return;
                }

                // A picker already registered under the tag blocks a second one, so rapid double
                // taps open only one dialog.
                if (mContract.getActivity()
                        .getSupportFragmentManager()
                        .findFragmentByTag("FolderPickerDialog") != null) {
                    return;
                }

                mDialog = initFolderPickerDialog();
                if (mDialog == null) {
                    return;
                }

                // Inside a dialog container, the container is passed along with the folder icon id
                // for anchoring.
                if (container == null) {
                    mDialog.setAnchorViewId(mFolderIconView.getId());
                } else {
                    mDialog.setAnchorViewId(container, mFolderIconView.getId());
                }
                mDialog.show(mContract.getActivity().getSupportFragmentManager(), "FolderPickerDialog");
                String screenId;
                String eventId;
                // Edit mode and view mode log different analytics ids.
                if (mContract.getPresenter().isEditMode()) {
                    screenId = "401";
                    eventId = "4007";
                } else {
                    screenId = "301";
                    eventId = "3006";
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId);
            }
        });
    }

    /**
     * docTitle is shown in the folder name view, and null or empty text hides that view. An icon
     * id of 0 hides the icon view. Either view may be absent from the layout, hence the null
     * checks.
     */
    public void updateFolderInfo(String docTitle, int folderColor, int folderIconId) {
        if (mFolderNameView != null) {
            mFolderNameView.setText(docTitle);
            mFolderNameView.setVisibility(TextUtils.isEmpty(docTitle) ? View.GONE : View.VISIBLE);
        }

        if (mFolderIconView != null) {
            mFolderIconView.setImageResource(folderIconId);
            mFolderIconView.setColorFilter(folderColor);
            mFolderIconView.setVisibility(folderIconId == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Closes only the picker this manager last created, and does nothing before the first tap.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
