/*
 * Drives a "save as" rename dialog for exported files. `showRenameDialog` stores the share data,
 * target directory, extension and listener, then adds the dialog fragment under this presenter's
 * tag. The dialog asks this presenter for a unique default name and for name clashes, and hands
 * the chosen name back, which is turned into a full path for the listener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;

public class SaveAsRenameDialogPresenter extends RenameDialogCommonPresenter {
    public static final String TAG = Logger.createTag("SaveAsRenameDialogPresenter");

    protected OnClickListener mOnClickListener;
    protected ShareData mShareData;
    protected String mExportStorageDir;
    protected String mExtension;

    public interface OnClickListener {
        void onClick(String fullPath);

        void dismiss(View view);
    }

    public SaveAsRenameDialogPresenter(DialogContract.IDialogCreator creator) {
        super(creator);
    }

    @Override
    public boolean allowableDefaultName() {
        return true;
    }

    @Override
    public void dismiss(View view) {
        mOnClickListener.dismiss(view);
    }

    @Override
    public String getDefaultName() {
        // Derives a name from the note title and last-modified time, makes it unique within the
        // export directory for this extension, and then returns just the name part of that path.
        String defaultName = ShareUtils.generateNewFileName(mShareData.getTitle(), mShareData.getLastModifiedTime());
        File file = new File(FileUtils.generateUniqueFilePath(mExportStorageDir, defaultName, mExtension));
        return FileUtils.extractFileName(file.getName());
    }

    @Override
    public boolean isExistName(String newName) {
        // A clash means a file named "newName.extension" already exists in the export directory.
        return new File(mExportStorageDir, newName + "." + mExtension).exists();
    }

    @Override
    public void setNewName(String newName) {
        File file = new File(mExportStorageDir, newName + "." + mExtension);
        // The listener receives the absolute path, built from the directory, the name and the
        // extension.
        mOnClickListener.onClick(file.getAbsolutePath());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * The arguments must be stored before the fragment is created, because the dialog calls back
     * into `getDefaultName` and the other methods that read them.
     */
    public void showRenameDialog(ShareData shareData, String exportStorageDir, String extension,
                                 OnClickListener onClickListener) {
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.d(getTag(), "showRenameDialog# " + mActivity);
            return;
        }
        mShareData = shareData;
        mExportStorageDir = exportStorageDir;
        mExtension = extension;
        mOnClickListener = onClickListener;

        // The state-loss commit lets the fragment be added even after the activity's state is
        // saved. `executePendingTransactions` then adds it at once, so a tag lookup finds it
        // immediately.
        DialogFragment fragment = mCreator.createSaveAsRenameDialogFragment();
        ((AppCompatActivity) mActivity).getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, getTag())
                .commitAllowingStateLoss();
        ((AppCompatActivity) mActivity).getSupportFragmentManager().executePendingTransactions();
    }
}
