/*
 * Presenter for the notes list's "save as" rename dialog. It keeps the share data, export folder,
 * extension and click listener, and shows a SaveAsRenameFileDialogFragment in the attached
 * fragment's child fragment manager. That dialog then finds this presenter through the host
 * fragment. Calls must follow the order attach, show and detach; the bundle methods carry the
 * dialog's input across recreation.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SaveAsRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SaveAsRenameFileDialogPresenter extends SaveAsRenameDialogPresenter {
	private static final String TAG = Logger.createTag("SaveAsRenameFileDialogPresenter");

	private Fragment mFragment;

	public SaveAsRenameFileDialogPresenter(DialogContract.IDialogCreator dialogCreator) {
		super(dialogCreator);
	}

	public String getExportStorageDir() {
		return mExportStorageDir;
	}

	@Override
	public String getTag() {
		return TAG;
	}

	/**
	 * The base class gets the activity, while the fragment is kept for child fragment
	 * transactions; it must be attached before showRenameDialog can show anything.
	 */
	public void onAttachView(Fragment fragment) {
		super.onAttachView(fragment.getActivity());
		this.mFragment = fragment;
	}

	@Override
	public void onDetachView() {
		super.onDetachView();
		this.mFragment = null;
	}

	/**
	 * Keys must match those written in onSaveInstanceState. The click listener cannot be put in a
	 * bundle, so the caller passes it again here.
	 */
	public void onRestoreInstanceState(Bundle savedState,
			OnClickListener onClickListener) {
		mShareData = (ShareData) savedState.getParcelable("mShareData");
		mExportStorageDir = savedState.getString("mExportStorageDir");
		mExtension = savedState.getString("mExtension");

		this.mOnClickListener = onClickListener;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("mShareData", mShareData);
		outState.putString("mExportStorageDir", mExportStorageDir);
		outState.putString("mExtension", mExtension);
	}

	@Override
	public void showRenameDialog(ShareData shareData,
			String exportStorageDir, String extension,
			OnClickListener onClickListener) {
		// Without an attached, added fragment the request is dropped and no state is stored.
		if (mFragment == null || !mFragment.isAdded()) {
			MainLogger.d(getTag(), "showRenameDialog# fail " + mFragment);
			return;
		}

		this.mShareData = shareData;
		this.mExportStorageDir = exportStorageDir;
		this.mExtension = extension;
		this.mOnClickListener = onClickListener;

		SaveAsRenameFileDialogFragment dialog = new SaveAsRenameFileDialogFragment();
		// Allowing state loss avoids an exception when the host has already saved its state.
		// Executing pending transactions makes the dialog present as soon as this method returns.
		mFragment.getChildFragmentManager().beginTransaction().add(dialog, getTag()).commitAllowingStateLoss();
		mFragment.getChildFragmentManager().executePendingTransactions();
	}
}
