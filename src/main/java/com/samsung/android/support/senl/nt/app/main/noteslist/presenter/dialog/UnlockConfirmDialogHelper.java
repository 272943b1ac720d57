/*
 * Builds the title, message and button texts for the confirmation shown when the selected notes
 * include locked ones. The texts depend on which flow asked (the Caller), whether that flow is
 * "save as", and how many notes are locked. The constructor resolves all of the texts once through
 * init, and the getters only return them. Any text a branch does not set stays null.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.dialog;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.R;

public class UnlockConfirmDialogHelper {

	private String mTitle;
	private String mMessage;
	private final boolean mIsSaveAs;
	private final int mLockedNotesCount;
	private final Context mContext;
	private final Caller mCaller;
	/**
	 * Selects the wording set in init; a null caller leaves all texts null.
	 */
	public enum Caller { PICKER, SHARE, SHARE_NO_PROVIDER, IMPORT_NOTE }
	private String mPositiveButton;
	private String mNegativeButton;

	public UnlockConfirmDialogHelper(Context context, Caller caller, int lockedNotesCount, boolean isSaveAs) {
		mContext = context;
		mCaller = caller;
		mLockedNotesCount = lockedNotesCount;
		mIsSaveAs = isSaveAs;
		init();
	}

	public Caller getCaller() {
		return mCaller;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getNegativeButton() {
		return mNegativeButton;
	}

	public String getPositiveButton() {
		return mPositiveButton;
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Worked example: with SHARE, save-as and 3 locked notes, the title is the plural title
	 * formatted with 3, the message is the plural save text, and the positive button reads unlock.
	 * Any count of 1 or less takes the singular strings.
	 */
	public void init() {
		if (mCaller == Caller.SHARE) {
			mTitle = mIsSaveAs ?
					(mLockedNotesCount > 1 ? mContext.getString(R.string.locked_notes_confirm_title, mLockedNotesCount)
							: mContext.getString(R.string.locked_note_confirm_title))
					: mContext.getString(R.string.share_locked_notes_title);
			mMessage = mIsSaveAs ?
					(mLockedNotesCount > 1 ? mContext.getString(R.string.save_locked_notes_content)
							: mContext.getString(R.string.save_locked_note_content))
					: (mLockedNotesCount > 1 ? mContext.getString(R.string.share_locked_notes_content)
							: mContext.getString(R.string.share_locked_note_content));
			mPositiveButton = mIsSaveAs ? mContext.getString(R.string.action_more_unlock)
					: mContext.getString(R.string.share_locked_notes_positive);
		} else if (mCaller == Caller.SHARE_NO_PROVIDER) {
			// This branch sets no title, so getTitle stays null for SHARE_NO_PROVIDER.
			mMessage = (mIsSaveAs ? mContext.getString(R.string.save_as_except_lock_notes)
					: mContext.getString(R.string.share_except_lock_notes));
			mPositiveButton = (mIsSaveAs ? mContext.getString(R.string.save_as) : mContext.getString(R.string.action_share));
		} else if (mCaller == Caller.IMPORT_NOTE) {
			mTitle = mLockedNotesCount > 1 ?
					mContext.getString(R.string.locked_notes_confirm_title, mLockedNotesCount)
					:  mContext.getString(R.string.locked_note_confirm_title);
			mMessage = mLockedNotesCount > 1 ? mContext.getString(R.string.share_locked_notes_content)
					: mContext.getString(R.string.share_locked_note_content);
			mPositiveButton = mContext.getString(R.string.dialog_continue);
		} else if (mCaller == Caller.PICKER) {
			mTitle = mContext.getString(R.string.locked_note_confirm_title);
			mMessage = mContext.getString(R.string.widget_dialog_unlock_for_widget);
			mPositiveButton = mContext.getString(R.string.action_more_unlock);
		} else {
			// No caller matched, so even the cancel text is left null.
			return;
		}
		// Reached for each of the four callers, which all get the same cancel button.
		mNegativeButton = mContext.getString(R.string.dialog_cancel);
	}
}
