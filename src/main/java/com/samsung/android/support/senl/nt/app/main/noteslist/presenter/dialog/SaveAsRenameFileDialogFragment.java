/*
 * Rename dialog used for "save as" from the notes list. It fetches its presenter lazily from the
 * fragment tagged "NotesFragment", using dialog presenter id 7, and closes itself when no
 * presenter can be obtained, for example after the activity is recreated without one.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.SaveAsRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.SaveAsRenameDialogFragment;

public class SaveAsRenameFileDialogFragment extends SaveAsRenameDialogFragment {

	private static final String TAG = Logger.createTag("SaveAsRenameFileDialogFragment");

	@Override
	public SaveAsRenameDialogPresenter getPresenter() {
		// The lookup runs only while no presenter is held and the fragment is attached to an
		// activity.
		if (mPresenter == null && getActivity() != null) {
			DialogContract.IFragmentPresenterContainer container = (DialogContract.IFragmentPresenterContainer) getActivity()
					.getSupportFragmentManager().findFragmentByTag("NotesFragment");
			if (container != null) {
				mPresenter = (SaveAsRenameDialogPresenter) container.getDialogFragmentPresenter(7);
			}
		}
		if (mPresenter == null) {
			MainLogger.d(TAG, "getPresenter()# Presenter is null. dismiss call");
			// A dialog without a presenter cannot act, so it is dismissed; callers still receive
			// null and must allow for it.
			dismiss();
		}
		return (SaveAsRenameDialogPresenter) mPresenter;
	}
}
