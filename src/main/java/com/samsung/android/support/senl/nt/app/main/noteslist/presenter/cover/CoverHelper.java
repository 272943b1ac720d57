/*
 * Works out whether a note has an enabled cover, opens the cover editor dialog for a note in the
 * list, and refreshes that note's row when the dialog ends. Cover state is read straight from the
 * document cover repository on each call, with nothing cached. Note data comes from the shared
 * DocumentMap. Holder lookup, the hosting fragment and row refreshes all go through the IPresenter
 * that the list presenter supplies.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.cover;

import android.content.Context;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsFragment;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog.CoverEditorDialogFragment;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.SuggestedCoverRepository;

public class CoverHelper {

	private static final String TAG = "CoverHelper";

	private final DocumentMap mDocumentMap;
	private final IPresenter mIPresenter;

	/**
	 * Sentinel returned by findHolderPosition when no notes row can be found, so the dialog
	 * callbacks skip the refresh.
	 */
	private final int NON_POS = -1;

	public CoverHelper(DocumentMap documentMap, IPresenter iPresenter) {
		this.mDocumentMap = documentMap;
		this.mIPresenter = iPresenter;
	}

	/**
	 * A fresh repository is built on each call, so the answer reflects the stored cover state at
	 * that moment; a note with no cover row yields false.
	 */
	public boolean hasCover(String noteUuid) {
		NotesDataRepositoryFactory repository = NotesDataRepositoryFactory
				.newInstance(BaseUtils.getApplicationContext());
		NotesDocumentCoverRepository coverRepository = repository
				.createDocumentCoverRepository();
		DocumentCoverStateTuple tuple = coverRepository
				.getCoverStateTuple(noteUuid);
		if (tuple == null) {
			return false;
		}
		int state = tuple.state;
		MainLogger.d(TAG, "hasCover# state : " + state);
		// Only stored states 1 and 2 count as having a cover; any other value, such as 0 or 3,
		// returns false.
		return state == 1 || state == 2;
	}

	/**
	 * Returns false when the repository has no cover record for the note; otherwise it returns the
	 * record's enabled flag.
	 */
	public boolean isCoverEnabled(String noteUuid) {
		NotesDataRepositoryFactory repository = NotesDataRepositoryFactory
				.newInstance(BaseUtils.getApplicationContext());
		NotesDocumentCoverRepository coverRepository = repository
				.createDocumentCoverRepository();
		NotesDocumentCoverEntity coverEntity = coverRepository
				.getCoverStateTuple(noteUuid);
		if (coverEntity == null) {
			return false;
		}
		boolean isEnable = coverEntity.isEnabled();
		MainLogger.d(TAG, "isCoverEnabled# isEnable : " + isEnable);

		return isEnable;
	}

	/**
	 * Merges the stored cover and the suggested-cover record into one CoverData. Either record may
	 * be missing, in which case a blank entity carrying only the uuid stands in, so the getters
	 * return that entity's defaults instead of throwing.
	 */
	private CoverData createCoverData(String docUuid, String docPath) {
		NotesDataRepositoryFactory repository = NotesDataRepositoryFactory
				.newInstance(BaseUtils.getApplicationContext());
		NotesDocumentCoverRepository coverRepository = repository
				.createDocumentCoverRepository();
		SuggestedCoverRepository summaryRepository = repository
				.createSuggestedCoverRepository();
		NotesDocumentCoverEntity cover = coverRepository.getEntity(docUuid);
		if (cover == null) {
			cover = new NotesDocumentCoverEntity();
			cover.setDocUuid(docUuid);
		}

		SuggestedCoverEntity summary = summaryRepository.getEntity(docUuid);
		if (summary == null) {
			summary = new SuggestedCoverEntity();
			summary.setDocUuid(docUuid);
		}

		CoverData coverData = new CoverData(docUuid);
		coverData.setDocPath(docPath);
		// The state is taken from the suggested-cover record, while every other field comes from
		// the document cover entity.
		coverData.setState(summary.getState());
		coverData.setEnabled(cover.isEnabled());
		coverData.setCategoryUuid(cover.getCategoryUuid());
		coverData.setTemplateUuid(cover.getTemplateUuid());
		coverData.setTitle(cover.getTitle());
		coverData.setSummary(cover.getSummary());
		coverData.setColorId(cover.getBackgroundColor());
		coverData.setCreatedAt(cover.getCreatedAt());
		coverData.setLastModifiedAt(cover.getLastModifiedAt());

		return coverData;
	}

	/**
	 * Maps a note uuid to its adapter position through the presenter's holder lookup. It returns
	 * NON_POS when the row is not bound or is not a notes row.
	 */
	private int findHolderPosition(final String uuid) {
		final CommonHolder holder = mIPresenter.findCommonHolder(uuid);
		if (holder == null) {
			return NON_POS;
		}
		// only notes holders carry a list position
		if (holder.getHolderType() != 32) {
			return NON_POS;
		}
		int position = ((NotesHolder) holder).getNotesHolderInfo().getPosition();
		MainLogger.d(TAG, "findHolderPosition# noteUuid : " + uuid
				+ ", position : " + position);
		return position;
	}

	public void showCoverEditDialog(final String noteUuid) {
		MainListEntry notesEntry = mDocumentMap.getNoteData(noteUuid);
		final Context context = mIPresenter.getFragment().getContext();
		// Does nothing if the note is no longer in the document map or the fragment has no context
		// (for example, when it is detached).
		if (notesEntry == null || context == null) {
			return;
		}
		MainLogger.d(TAG, "showCoverEditDialog# uuid : " + noteUuid);
		CommonSamsungAnalytics.insertLog("993", "8350", "c");

		final CoverEditorDialogFragment dialog = new CoverEditorDialogFragment(
				noteUuid, notesEntry.getFilePath());

		dialog.setResultListener(new CoverEditorDialogFragment.IResult() {
			@Override
			public void onDone(CoverData coverData) {
				// The row is found by the uuid in the returned CoverData, while onCancel uses the
				// uuid captured when the dialog was opened.
				int position = findHolderPosition(coverData.getNoteUuid());
				if (position == NON_POS) {
					return;
				}
				MainLogger.d(TAG,
						"showCoverEditDialog#onDone# uuid : " + coverData.getNoteUuid() + ", position : " + position
								+ ", state : " + coverData.getState());
				// Payload 3 asks the adapter for a partial rebind of that row; the last argument
				// only labels the caller.
				mIPresenter.notifyItemChanged(position,
						3,
						"CoverDialog Done");
			}

			@Override
			public void onCancel(CoverData coverData) {
				int position = findHolderPosition(noteUuid);
				if (position == NON_POS) {
					return;
				}
				mIPresenter.notifyItemChanged(position,
						2,
						"Cover disable");
			}
		});
		dialog.show(mIPresenter.getFragment().getChildFragmentManager(),
				"CoverEditorDialog");
	}

	/**
	 * Callbacks the list presenter provides so the helper can reach adapter holders, the hosting
	 * fragment and row refresh without holding them itself.
	 */
	public interface IPresenter {

		CommonHolder findCommonHolder(final String uuid);

		AbsFragment getFragment();

		void notifyItemChanged(int position, @Nullable Object payload,
				String from);
	}


}
