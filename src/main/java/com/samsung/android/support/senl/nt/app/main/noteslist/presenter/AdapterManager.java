/*
 * Keeps the notes RecyclerView in step with the database by choosing LiveData sources for the
 * current mode, observing them, and turning each emission into adapter refresh calls.
 * changeLiveDataSet picks the sources and setObserver attaches the matching observer;
 * initDataObserver, reattachDataObserver and reloadDataObserver combine removal, source choice and
 * attachment in that order. Observers rebuild the shared DocumentMap and pass the new list size to
 * the notes view, while search and tag modes rerun the presenter's search instead. The class is
 * also the adapter's AdapterContract, forwarding binds, clicks and SOM card events to the mode or
 * presenter, and it holds a small pool of pre-inflated item views.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupNotesLiveData;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditNotesLiveData;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.IAdapter;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.NotesAdapter;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.NotesModel;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMemberListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AdapterManager implements AdapterContract {
    /**
     * Callbacks into the presenter that owns this manager; they are called from the LiveData
     * observers below and from adapter events this class receives as AdapterContract.
     */
    public interface IPresenter {
        /**
         * Notify data is changed
         */
        void onSOMDataChanged();

        /**
         * set drag listener
         *
         * @param holder holder info
         */
        void setDragListener(CommonHolderInfo holder);

        /**
         * Returns whether the last opened note data has changed.
         *
         * @return true if the last opened note data has changed
         */
        boolean getLastOpenedSDocXDataChanged();

        /**
         * Get SOMRecognized info list
         */
        List<SOMRecognizedInfo> getSOMRecognizedInfo();

        /**
         * Returns whether it needs to notify data changed for changing SOM state.
         */
        boolean isSOMDataChangeNotifyPendingRequired();

        /**
         * Called when a longpress event occurs on a note item in the data list
         *
         * @param uuid sDoc uuid
         */
        void onItemLongPressed(String uuid);

        /**
         * set LastOpenedSDocXDataChanged
         *
         * @param lastOpenedSDocXDataChanged boolean
         */
        void setLastOpenedSDocXDataChanged(boolean lastOpenedSDocXDataChanged);

        /**
         * Searches the cover note according to the provided query string
         */
        void searchCoverData(String searchCoverData);

        /**
         * set to redraw the notes list later
         */
        void setPostNotifyDataSetChanged();
        /**
         * Observer based ceontent modes. Searches the all notes according to the provided query string
         */
        void searchNotesData(String text);

        /**
         * Observer based ceontent modes. Searches the tag notes according to the provided tags
         */
        void searchTagNotesData(Set<String> selectedTags);

        /**
         * Update RecentSearchCover DB
         */
        void updateRecentSearchCover();

        /**
         * Called after a notes refresh only when the mode index is 24, both when the data changed
         * and when the previous mode was search mode.
         */
        void setCheckedDimNotes();

        /**
         * Toggle expand/collapse state of SOM (SCreen-Off Memo) Recognized Card
         */
        void toggleSOMRecognizedCardExpandCollapseState();

        /**
         * Reached when the adapter reports the SOM recognized card attached;
         * onSOMRecognizedCardAttachedToWindow below forwards it unchanged, and the detach callback
         * works the same way.
         */
        void onSOMRecognizedCardAttachedToWindow();

        void onSOMRecognizedCardDetachedFromWindow();

        /**
         * Reached from the adapter's tip card binding through onTipCardBindViewHolder below.
         */
        void onTipCardBindViewHolder(CommonHolderInfo holder);

        void showSortTypeDialog();

        /**
         * Called by onNoteSelectedBySOMRecognizedCard before edit mode is released and the note is
         * opened.
         */
        void setNoteAccessedBySOMRecognizedCard(String sDocUuid);
    }

    private static final String TAG = "AdapterManager";

    private final ViewParams mViewParams;
    private final DocumentMap mDocumentMap;
    private final NotesModel mNotesModel;
    private final StateInfo mStateInfo;
    private final IPresenter mIPresenter;
    /**
     * Built in the constructor with this object as its contract, so binds, clicks and long presses
     * come back into the methods below.
     */
    private final IAdapter mNotesAdapter;
    /**
     * Main notes source; set to null for modes 22 and 23, and replaced only by the cases in
     * changeLiveDataSet that assign it.
     */
    private LiveData<List<MainListEntry>> mDisplayNotesLiveData;
    /**
     * Cover state source, assigned only on the default path of changeLiveDataSet and observed only
     * on the default path of setObserver.
     */
    private LiveData<List<DocumentCoverStateTuple>> mCoverLiveData;
    /**
     * Coedit list source, created for modes 12 to 15 and observed for modes 12 to 16 and 26 when
     * it is non-null.
     */
    private LiveData<List<CoeditMainListEntry>> mCoeditNotesLiveData;
    /**
     * Member list source for modes 14 and 15; its observer only acts in mode 14.
     */
    private LiveData<CoeditMemberListEntry> mCoeditMemberLiveData;

    /**
     * The adapter is built and attached at once, so the list has an adapter before any LiveData is
     * observed and before notifyDataSetChanged can run.
     */
    public AdapterManager(ViewParams viewParams, DocumentMap documentMap, NotesModel notesModel,
                          StateInfo stateInfo, IPresenter iPresenter) {
        mViewParams = viewParams;
        mDocumentMap = documentMap;
        mNotesModel = notesModel;
        mStateInfo = stateInfo;
        mIPresenter = iPresenter;
        mNotesAdapter = new NotesAdapter(mViewParams.getNotesRecyclerView(), this, mDocumentMap, mStateInfo);
        setAdapterToNotesRecyclerView();
    }

    private void setAdapterToNotesRecyclerView() {
        mViewParams.getNotesRecyclerView().setAdapter((RecyclerView.Adapter) mNotesAdapter);
    }

    /**
     * Outside edit mode, returns null unless the holder has already inflated its checkbox; in edit
     * mode the holder's checkbox is returned.
     */
    private CheckBox getCheckBox(CommonHolderInfo holder) {
        if (!FeatureUtils.isEditMode(mViewParams.getModeIndex()) && !holder.isCheckboxInflated()) {
            return null;
        }
        return holder.getCheckBox();
    }

    /**
     * Only holder types up to 16 get a count view, looked up by R.id.count; for a type of 17 or
     * more the mode receives null.
     */
    private TextView getCountTextView(CommonHolderInfo holder) {
        int holderType = holder.getHolderType();
        if (holderType <= 16) {
            return (TextView) holder.getRootCardView().findViewById(R.id.count);
        }
        return null;
    }

    /**
     * @return true if {@link RecyclerView} has {@link RecyclerView.Adapter}
     */
    private boolean isAdapterAllocated() {
        return mViewParams.getNotesRecyclerView().getAdapter() != null;
    }

    /**
     * Observes with the fragment's view lifecycle owner, so the observer is dropped when that view
     * is destroyed; an IllegalStateException from getting the owner or from observing is logged
     * and the coedit list stays unobserved.
     */
    private void observeCoeditLiveData() {
        if (mCoeditNotesLiveData != null) {
            try {
                mCoeditNotesLiveData.observe(mViewParams.getAbsFragment().getViewLifecycleOwner(),
                        mCoeditLiveDataObserver);
            } catch (IllegalStateException e) {
                MainCoeditLogger.e(TAG, "setObserver# " + mCoeditNotesLiveData.toString() + " IllegalStateException: " + e.getMessage());
            }
        }
    }

    /**
     * A null source means the mode has no notes list: the common display list is emptied and the
     * adapter refreshed, so rows from an earlier source do not stay on screen.
     */
    private void observeLiveData(LiveData<List<MainListEntry>> liveList,
                                 Observer<List<MainListEntry>> observer) {
        if (liveList == null) {
            MainLogger.d(TAG, "observeLiveData# live data is null.");
            mDocumentMap.clearCommonDisplayList();
            notifyDataSetChanged("LiveData is null. Clear list.");
            return;
        }

        try {
            liveList.observe(mViewParams.getAbsFragment().getViewLifecycleOwner(), observer);
        } catch (IllegalStateException e) {
            MainLogger.e(TAG, "observeLiveData# " + liveList + " IllegalStateException: " + e.getMessage());
        }
    }

    /**
     * Observer for tracking NotesListItem data changed
     */
    private final Observer<List<MainListEntry>> mDisplayNotesLiveDataObserver = new Observer<List<MainListEntry>>() {
        // Rebuilds the DocumentMap from a main-list emission, then decides whether the adapter
        // needs a full refresh and reports the new size.
        @Override
        public void onChanged(List<MainListEntry> mainListEntries) {
            // While the list scrolls the emission is not applied; the presenter is asked to redraw
            // later, and these entries are not stored in the DocumentMap.
            if (isScrolling()) {
                MainLogger.d(TAG, "Notes LiveData onChanged# isScrolling : setPostNotifyDataSetChanged");
                mIPresenter.setPostNotifyDataSetChanged();
                return;
            }

            int modeIndex = mViewParams.getModeIndex();
            // In MDE mode emissions are ignored entirely, with no refresh or size report.
            if (FeatureUtils.isMDEMode(modeIndex)) {
                MainLogger.i(TAG, "Notes LiveData onChanged# return - isMDEMode, modeIndex : " + modeIndex);
                return;
            }

            MainLogger.i(TAG, "Notes LiveData onChanged# size : " + mainListEntries.size() + ", modeIndex : " + modeIndex);
            boolean isDataChanged = false;
            // Search and hashtag modes ignore the entries and rerun the active query so the
            // results reflect the new data. With no saved cover query the notes search runs with
            // the search view's saved text; otherwise the cover search runs and the recent-cover
            // record is updated.
            if (FeatureUtils.isSearchMode(modeIndex)) {
                if (TextUtils.isEmpty(mStateInfo.getSearchCoverData())) {
                    mIPresenter.searchNotesData(mViewParams.getNotesView().getSearchImpl().getSearchSavedText());
                } else {
                    mIPresenter.searchCoverData(mStateInfo.getSearchCoverData());
                    mIPresenter.updateRecentSearchCover();
                }
                return;
            } else if (FeatureUtils.isHashTagMode(modeIndex)) {
                mIPresenter.searchTagNotesData(mStateInfo.getSelectedTags());
                return;
            } else {
                // Each map builder returns whether the map changed: old mode by category, filter
                // folder types without folder grouping, and everything else through initNoteMap.
                if (FeatureUtils.isOldMode(modeIndex)) {
                    isDataChanged = setOldModeData(mainListEntries);
                } else if (FeatureUtils.isFilterFolderType(mStateInfo.getFolderUuid())){
                    isDataChanged = setDataWithoutFolder(mainListEntries);
                } else {
                    isDataChanged = mDocumentMap.initNoteMap(mainListEntries);
                }
            }

            boolean isLastOpenedSDocXDataChanged = mIPresenter.getLastOpenedSDocXDataChanged();
            int prevModeIndex = mStateInfo.getPrevModeIndex();
            MainLogger.i(TAG, "Notes LiveData onChanged# isDataChanged : " + isDataChanged
                    + ", isLastOpenedSdocXChanged : " + isLastOpenedSDocXDataChanged
                    + ", prevModeIndex: " + prevModeIndex);

            // Skips all UI work when nothing changed, the last-opened flag is already set, the
            // previous mode was not search and this is not the recycle bin. Example: isDataChanged
            // false, flag true, previous mode not search, mode not recycle bin leads to an early
            // return, so onDataChanged is not called either; with the flag false the code goes on
            // and reports the size without a refresh.
            if (!isDataChanged && isLastOpenedSDocXDataChanged && !FeatureUtils.isSearchMode(prevModeIndex)
                    && !FeatureUtils.isRecyclebinMode(modeIndex)) {
                MainLogger.d(TAG, "Notes LiveData onChanged# no need to call notifyDataChanged");
                return;
            }

            // A change refreshes the whole list and sets the last-opened flag, so an identical
            // later emission meets the skip rule above; the presenter is then told that SOM data
            // changed.
            if (isDataChanged) {
                notifyDataSetChanged("Notes LiveData onChanged");
                mIPresenter.setLastOpenedSDocXDataChanged(true);
                if (modeIndex == 24) {
                    mIPresenter.setCheckedDimNotes();
                }
                mIPresenter.onSOMDataChanged();

            } else if (FeatureUtils.isSearchMode(prevModeIndex)) {
                // When coming back from search mode the list is redrawn even though the map is
                // unchanged.
                if (modeIndex == 24) {
                    mIPresenter.setCheckedDimNotes();
                }
                notifyDataSetChanged("Notes LiveData onChanged, prev mode is searchMode");
            }

            // In edit mode the size is taken with the screen-off memo folder UUID passed to
            // getCommonDisplayListSize; otherwise the plain count is used.
            int commonDisplayListSize = FeatureUtils.isEditMode(modeIndex)
                    ? mDocumentMap.getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID)
                    : mDocumentMap.getCommonDisplayListSize();
            mViewParams.getNotesView().onDataChanged(commonDisplayListSize, "Notes LiveData onChanged");
        }
    };

    /**
     * Observer for tracking COEDIT ListItem data changed
     */
    private final Observer<List<CoeditMainListEntry>> mCoeditLiveDataObserver = new Observer<List<CoeditMainListEntry>>() {
        // Coedit emissions rebuild the coedit group map. In search mode they rerun the search
        // instead, but unlike the notes observer they do not update the recent-cover record.
        @Override
        public void onChanged(List<CoeditMainListEntry> coeditMainListEntries) {
            int modeIndex = mViewParams.getModeIndex();
            MainLogger.d(TAG, "Coedit LiveData onChanged# size : " + coeditMainListEntries.size() + ", modeIndex : " + modeIndex);

            if (FeatureUtils.isSearchMode(modeIndex)) {
                if (TextUtils.isEmpty(mStateInfo.getSearchCoverData())) {
                    mIPresenter.searchNotesData(mViewParams.getNotesView().getSearchImpl().getSearchSavedText());
                } else {
                    mIPresenter.searchCoverData(mStateInfo.getSearchCoverData());
                }
                return;
            }

            boolean isDataChanged = mDocumentMap.initCoeditGroupMap(coeditMainListEntries);
            MainCoeditLogger.d(TAG, "[CS9] Coedit LiveData onChanged# isDataChanged : " + isDataChanged);

            // onDataChanged is reported even when the map did not change, so the view gets the
            // current size after every emission.
            if (isDataChanged) {
                notifyDataSetChanged("Coedit LiveData onChanged");
            }
            mViewParams.getNotesView().onDataChanged(mDocumentMap.getCommonDisplayListSize(), "Coedit LiveData onChanged");

        }
    };

    /**
     * Observer for tracking COEDIT MemberList data changed
     */
    private final Observer<CoeditMemberListEntry> mCoeditMemberLiveDataObserver = new Observer<CoeditMemberListEntry>() {
        @Override
        public void onChanged(CoeditMemberListEntry coeditMemberListEntry) {
            // getMemberList() is read for logging, so the emitted entry and its member list must
            // not be null.
            MainCoeditLogger.d(TAG, "CoeditMember LiveData onChanged# size : " + coeditMemberListEntry.getMemberList().size());

            int modeIndex = mViewParams.getModeIndex();
            // Only mode 14 refreshes its title on member changes; mode 15 observes the member list
            // but does nothing with it here.
            if (modeIndex == 14) {
                mViewParams.getNotesView().getMode().updateTitle();
            }
        }
    };

    /**
     * Observer for tracking Gcs SpaceNoteList data changed
     */

    private final Observer<List<MainListEntry>> mSpaceLiveDataObserver = new Observer<List<MainListEntry>>() {
        // Applied only in GCS space mode; in any other mode the emission is logged and dropped,
        // and the entries are mapped without folder grouping.
        @Override
        public void onChanged(List<MainListEntry> spaceNoteListEntries) {
            int modeIndex = mViewParams.getModeIndex();
            if (!FeatureUtils.isGcsSpaceMode(modeIndex)) {
                MainLogger.i(TAG, "Space LiveData onChanged# return - isNotSpaceMode, modeIndex : " + modeIndex);
                return;
            }
            MainLogger.i(TAG, "Space LiveData onChanged# size : " + spaceNoteListEntries.size() + ", modeIndex : " + modeIndex);
            boolean isDataChanged = mDocumentMap.initNoteMapWithoutFolder(spaceNoteListEntries);

            // Same skip rule as the notes observer, but with no recycle-bin exception, since this
            // observer acts only in space mode.
            if(!isDataChanged && mIPresenter.getLastOpenedSDocXDataChanged() && !FeatureUtils.isSearchMode(mStateInfo.getPrevModeIndex())){
                MainLogger.i(TAG, "Space LiveData onChanged# ");
                return;
            }

            if (isDataChanged) {
                notifyDataSetChanged("Space LiveData onChanged");
                mIPresenter.setLastOpenedSDocXDataChanged(true);
            } else if (FeatureUtils.isSearchMode(mStateInfo.getPrevModeIndex())) {
                notifyDataSetChanged("Space LiveData onChanged, prev mode is searchMode");
            }

            // The size is taken with the screen-off memo folder UUID, as the notes observer does
            // in edit mode.
            int commonDisplayListSize = mDocumentMap.getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID);
            mViewParams.getNotesView().onDataChanged(commonDisplayListSize, "Space LiveData onChanged");
        }
    };

    /**
     * Observer for tracking cover DB data changed
     */
    private final Observer<List<DocumentCoverStateTuple>> mCoverLiveDataObserver = new Observer<List<DocumentCoverStateTuple>>() {
        // Only rows with a non-zero cover state that are currently displayed are refreshed; the
        // rest are skipped without touching the adapter.
        @Override
        public void onChanged(List<DocumentCoverStateTuple> documentCoverStateTuples) {
            MainLogger.i(TAG, "Cover LiveData onChanged# size : " + documentCoverStateTuples.size());
            for (DocumentCoverStateTuple stateData : documentCoverStateTuples) {
                if (stateData.state == 0) {
                    continue;
                }

                String docUuid = stateData.getDocUuid();
                int index = mDocumentMap.indexOfDisplayData(docUuid);
                if (index < 0) {
                    continue;
                }

                // Sent as a RecyclerView payload for that single position: 3 when the cover is
                // enabled and 2 when it is not.
                int payloadUpdateCover = stateData.isEnabled() ? 3 : 2;
                notifyItemChanged(index, payloadUpdateCover, "Cover LiveData onChanged");
            }
        }
    };

    /**
     * set LiveData according to current ModeIndex.
     */
    private void changeLiveDataSet() {
        // Only the fields that the matching case assigns are replaced; the others keep the sources
        // from an earlier call, and setObserver chooses which ones to observe from the same mode
        // index.
        int modeIndex = getModeIndex();
        MainLogger.i(TAG, "changeLiveDataSet# modeIndex : " + modeIndex);
        switch (modeIndex) {
            case 5:
            case 6:
                mDisplayNotesLiveData = mDocumentMap.getNoteRecycleBinRepository().getAllRecycleBinDatas_LiveData(NotesUtils.getDeleteSortParam());
                return;
            case 7:
            case 8:
                // Modes 7 and 8 use the import content-share query only for callers 9 and 10; any
                // other caller breaks out to the default main list and cover sources at the end.
                if (mStateInfo.getCaller() == 9
                        || mStateInfo.getCaller() == 10) {
                    mDisplayNotesLiveData = mDocumentMap.getMainListRepository()
                            .getAllForImportContentShare_LiveData(NotesUtils.getSortParam());
                    return;
                }
                break;
            case 10:
            case 11:
                mDisplayNotesLiveData = mDocumentMap.getMainListRepository()
                        .getAllContentShare_LiveData(NotesUtils.getSpaceSortParam(), mStateInfo.getSpaceId());
                return;
            case 12:
            case 13:
                mCoeditNotesLiveData = new SesCoeditNotesLiveData(mViewParams.getContext(),
                        NotesUtils.getSortParam());
                return;
            case 14:
            case 15:
                mCoeditMemberLiveData = SesCoeditGroupReadResolver.getMemberListData(mViewParams.getContext(), mStateInfo.getGroupId());
                mCoeditNotesLiveData = new SesCoeditGroupNotesLiveData(mViewParams.getContext(),
                        mStateInfo.getSpaceId(), mStateInfo.getGroupId(), NotesUtils.getSpaceSortParam());
                return;
            case 20:
            case 21:
                if ("old_converted_notes".equals(mStateInfo.getCategoryUuid())) {
                    mDisplayNotesLiveData = mDocumentMap.getConvertedNoteRepository().getAll_Converted_LiveData(0
                        , NotesUtils.getSortParam());
                } else {
                    mDisplayNotesLiveData = mDocumentMap.getOldNoteRepository().getAll_OldNotes_LiveData(NotesUtils.getSortParam());
                }
                return;
            case 22:
            case 23:
                // Modes 22 and 23 have no notes source; setObserver returns before observing for
                // them.
                mDisplayNotesLiveData = null;
                return;
            default:
                break;
        }
        // Reached by the default case and by modes 7 and 8 with other callers; this is the only
        // path that assigns the cover source.
        mDisplayNotesLiveData = mDocumentMap.getMainListRepository().getAll_LiveData(NotesUtils.getSortParam());
        mCoverLiveData = NotesDataRepositoryFactory.newInstance(mViewParams.getContext()).createDocumentCoverRepository().getAllTuples_LiveData();
    }

    /**
     * set observer of LiveData according to current ModeIndex
     */
    private void setObserver() {
        // getViewLifecycleOwner cannot be used without a view, so nothing is observed until the
        // fragment has one.
        if( mViewParams.getAbsFragment().getView() == null ){
            MainLogger.e(TAG, "setObserver# fragment getView is null");
            return;
        }

        // The scrolling flag is cleared first because the notes observer defers every emission
        // while isScrolling returns true.
        mNotesModel.setIsScrolling(false);
        int modeIndex = getModeIndex();
        MainLogger.d(TAG, "setObserver# modeIndex : " + modeIndex);

        switch (modeIndex) {
            case 22:
            case 23:
                MainLogger.w(TAG, "setObserver, ignore on OlcCategory And GcsGroup");
                return;
            case 12:
            case 13:
            case 16:
            case 26:
                observeCoeditLiveData();
                break;
            case 14:
            case 15:
                // The member list is observed before the coedit list; both use the view lifecycle
                // owner, and a failure on either is only logged.
                LiveData<CoeditMemberListEntry> coeditMemberListEntry = mCoeditMemberLiveData;
                if (coeditMemberListEntry != null) {
                    try {
                        coeditMemberListEntry.observe(mViewParams.getAbsFragment().getViewLifecycleOwner(), mCoeditMemberLiveDataObserver);
                    } catch (IllegalStateException e) {
                        MainCoeditLogger.e(TAG, "setObserver# " + mCoeditMemberLiveData.toString() + " IllegalStateException: " + e.getMessage());
                    }
                }
                observeCoeditLiveData();
                break;
            case 10:
            case 11:
                // Space modes put the space observer on the same field the main observer uses,
                // which is why removeObserver removes both observers from it.
                observeLiveData(mDisplayNotesLiveData, mSpaceLiveDataObserver);
                return;
            default:
                observeLiveData(mDisplayNotesLiveData, mDisplayNotesLiveDataObserver);
                // The cover source is observed only here, next to the main notes list, and without
                // the try/catch used for the other sources.
                if (mCoverLiveData != null) {
                    mCoverLiveData.observe(mViewParams.getAbsFragment().getViewLifecycleOwner(), mCoverLiveDataObserver);
                }
                break;
        }
    }
    /**
     * remove observer
     */
    public void removeObserver() {
        // LiveData ignores removal of an observer it does not hold, so each observer is removed
        // from every source it may be on, whatever the current mode.
        MainLogger.i(TAG, "removeObserver");
        removeObserverFromLiveData(mDisplayNotesLiveData, mSpaceLiveDataObserver);
        removeObserverFromLiveData(mDisplayNotesLiveData, mDisplayNotesLiveDataObserver);
        if (mCoverLiveData != null) {
            mCoverLiveData.removeObserver(mCoverLiveDataObserver);
        }
        if (mCoeditNotesLiveData != null) {
            mCoeditNotesLiveData.removeObserver(mCoeditLiveDataObserver);
        }
        if (mCoeditMemberLiveData != null) {
            mCoeditMemberLiveData.removeObserver(mCoeditMemberLiveDataObserver);
        }
    }

    /**
     * Null-safe removal for the main notes source, which is null in modes 22 and 23.
     */
    private void removeObserverFromLiveData(LiveData<List<MainListEntry>> liveList,
                                            Observer<List<MainListEntry>> observer) {
        if (liveList == null) {
            MainLogger.d(TAG, "removeObserverFromLiveData# live data is null.");
            return;
        }
        liveList.removeObserver(observer);
    }

    /**
     * First attachment: chooses sources for the current mode, then observes them.
     */
    public void initDataObserver() {
        MainLogger.d(TAG, "initDataObserver");
        //Init to LiveData
        changeLiveDataSet();
        setObserver();
    }

    public void reattachDataObserver() {
        MainLogger.d(TAG, "reattachDataObserver");
        // Keeps the current sources and only detaches and re-registers the observers against the
        // fragment's view lifecycle owner.
        removeObserver();
        setObserver();
    }

    public void reloadDataObserver() {
        MainLogger.d(TAG, "reloadDataObserver");
        // Observers are removed before changeLiveDataSet replaces the fields; in the other order
        // the old sources would stay observed with no reference left to detach them.
        removeObserver();
        changeLiveDataSet();
        setObserver();
    }

    private boolean setDataWithoutFolder(List<MainListEntry> entries) {
        // When a document count map exists and the current folder holds no documents, the view is
        // told to release the empty folder before the map is rebuilt.
        if (mDocumentMap.nonNullDocumentCountMap() && (mDocumentMap.getDocumentCount(mStateInfo.getFolderUuid()) <= 0)) {
            mViewParams.getNotesView().releaseEmptyFolder();
        }
        return mDocumentMap.initNoteMapWithoutFolder(entries);
    }

    private boolean setOldModeData(List<MainListEntry> list) {
        boolean isDataChanged;
        // The category "old_converted_notes" selects the converted-note map, matching the
        // repository chosen in changeLiveDataSet; other categories use the old-note map.
        if ("old_converted_notes".equals(mStateInfo.getCategoryUuid())) {
            isDataChanged = mDocumentMap.initConvertedNoteMap(list);
        } else {
            isDataChanged = mDocumentMap.initOldNoteMap(list);
        }
        return isDataChanged;
    }

    /**
     * Marks holder 1 as shown and re-sorts the top holders; a result of -1 ends without a refresh,
     * otherwise the whole list is redrawn and the empty-notes layout updated.
     */
    public void showTipCard() {
        mDocumentMap.putHolderInfoMap(1, true);
        int index = mDocumentMap.sortTopHolderDisplayList(1);
        if (index == -1) {
            return;
        }
        notifyDataSetChanged("showTipCard");
        mViewParams.getNotesView().getMode().setNoNotesLayoutVisibility();
    }

    public void removeTipCard() {
        // Marks holder 1 as hidden; the index used for the removal below is the one this sort
        // returns.
        mDocumentMap.putHolderInfoMap(1, false);
        int index = mDocumentMap.sortTopHolderDisplayList(1);
        if (index == -1) {
            return;
        }
        // If the row is off screen there is nothing to animate, so it is removed at once; so it
        // is while the list holds changes not yet laid out (such as the card's own progress
        // update): the next frame lays them out, and the row has already left the data.
        // Otherwise removal and the layout update wait until the fade-out ends. The index is the
        // one taken before the animation. A layout or a refresh of the list during the fade-out
        // has already dropped the row (its holder is detached or lost its position), so the
        // removal is told only while the row still stands at that index.
        RecyclerView.ViewHolder viewHolder = mViewParams.getNotesRecyclerView().findViewHolderForAdapterPosition(index);
        if (viewHolder == null || mViewParams.getNotesRecyclerView().hasPendingAdapterUpdates()) {
            notifyItemRemoved(index, "removeTipCard");
            mViewParams.getNotesView().getMode().setNoNotesLayoutVisibility();
        } else {
            NotesHolderUtil.animateHolderFadeOut(viewHolder, new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.itemView.getParent() != null && viewHolder.getAbsoluteAdapterPosition() == index) {
                        notifyItemRemoved(index, "removeTipCard-withAnimation");
                    }
                    mViewParams.getNotesView().getMode().setNoNotesLayoutVisibility();
                }
            });
        }
    }


    /**
     * Pool of pre-inflated item views, handed out oldest first by getInflatedView.
     */
    private ArrayList<View> mItems = null;
    private View mSortBar = null;

    /**
     * Pool state: 0 before any view is taken, 1 once getInflatedView has run, 2 after
     * releaseInflatedView; nothing sets it back to a lower value.
     */
    private int mInflatedViewProgress = 0;

    /**
     * All five pool methods are synchronized on this object, so adding and taking views do not
     * interleave. The first call moves progress to 1, so needInflatedView returns false from then
     * on. Mode 128 gets the sort bar, which stays in place; any other mode removes and returns the
     * oldest pooled item, or null when the pool is empty or released.
     */
    @Override
    public synchronized View getInflatedView(int mode) {
        if (mInflatedViewProgress == 0) {
            mInflatedViewProgress = 1;
        }

        if (mode == 128) {
            return mSortBar;
        } else {
            if (mItems != null && !mItems.isEmpty()) {
                View view = mItems.get(0);
                mItems.remove(0);
                return view;
            }

            return null;
        }
    }

    /**
     * True only while no view has been taken and the pool has not been released.
     */
    public synchronized boolean needInflatedView() {
        if (mInflatedViewProgress != 0) {
            //done inflate view
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null views and views added after release are dropped; adding still works in state 1, so
     * views that arrive late can join the pool after taking has begun.
     */
    public synchronized void addInflatedView(View view) {
        // sanity check
        if (mInflatedViewProgress >= 2) {
            return;
        }

        if (view == null) {
            return;
        }

        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        mItems.add(view);
    }

    /**
     * Replaces any earlier sort bar; ignored after release or for a null view.
     */
    public synchronized void addSortbarInflatedView(View view) {
        // sanity check
        if (mInflatedViewProgress >= 2) {
            return;
        }

        if (view == null) {
            return;
        }

        mSortBar = view;
    }

    /**
     * Moves to state 2 so later add calls are ignored, then drops every pooled view and the sort
     * bar.
     */
    public synchronized void releaseInflatedView() {
        mInflatedViewProgress = 2;
        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }

        mSortBar = null;
    }

    /**
     * Calls this method when the contents of the notes adapter changes and any view reflecting the data set should
     * be refreshed.
     *
     * @param caller class or function name that calls this method.
     */
    public void notifyDataSetChanged(String caller) {
        // When the RecyclerView has no adapter, setting it again makes the list bind from scratch,
        // so notifyDataSetChanged is not also called.
        boolean isAdapterAllocated = isAdapterAllocated();
        MainLogger.i(TAG, "notifyDataSetChanged# caller : " + caller + ", isAdapterAllocated: " + isAdapterAllocated);
        if (!isAdapterAllocated) {
            setAdapterToNotesRecyclerView();
        } else {
            mNotesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls this method when the contents of the notes adapter changes and any view reflecting the data set should
     * be refreshed.
     *
     * @param position position to changed
     * @param caller   class or function name that calls this method.
     */
    public void notifyItemChanged(int position, String caller) {
        MainLogger.i(TAG, "notifyItemChanged# caller: " + caller + ", position: " + position);
        mNotesAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyItemChanged(int position, @Nullable Object payload, String caller) {
        MainLogger.i(TAG, "notifyItemChanged# caller: " + caller + ", position: " + position + ", payload: " + payload);
        mNotesAdapter.notifyItemChanged(position, payload);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        MainLogger.i(TAG, "notifyItemRangeChanged# positionStart: " + positionStart + " itemCount : " + itemCount);
        mNotesAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        MainLogger.i(TAG, "notifyItemRangeChanged# positionStart: " + positionStart + " itemCount: " + itemCount +
                ", payload: " + payload);
        mNotesAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    public void notifyItemInserted(int position, String caller) {
        MainLogger.i(TAG, "notifyItemChanged# caller: " + caller + ", position: " + position);
        mNotesAdapter.notifyItemInserted(position);
    }

    public void notifyItemRemoved(int position, String caller) {
        MainLogger.i(TAG, "notifyItemRemoved# caller: " + caller + ", position: " + position);
        mNotesAdapter.notifyItemRemoved(position);
    }

    @Override
    public int getNoteListHeight() {
        return mViewParams.getNotesRecyclerView().getMeasuredHeight();
    }

    @Override
    public void onBindViewHolder(CommonHolderInfo holder) {
        // The mode binds its parts with the checkbox and count view picked above, then the
        // presenter attaches the drag listener to the same holder.
        mViewParams.getNotesView().getMode().onBindViewHolder(holder, getCheckBox(holder), getCountTextView(holder));
        mIPresenter.setDragListener(holder);
    }

    @Override
    public boolean onSpaceLongPressed(String spaceId, String departureId) {
        // Returns whatever the space handler returns for the long press.
        return mViewParams.getNotesView().getSpaceImpl().onSpaceLongPressed(spaceId, departureId);
    }

    @Override
    public boolean onItemLongPressed(String sDocUuid) {
        // Long presses are ignored while pen multi-selection is on; the method returns false in
        // both cases.
        if (!mViewParams.getNotesRecyclerView().isPenMultiSelectionOn()) {
            MainLogger.i(TAG, "onItemLongPressed# uuid : " + sDocUuid);
            mIPresenter.onItemLongPressed(sDocUuid);
        }
        return false;
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holder) {
        return mViewParams.getNotesView().onContextClick(holder);
    }

    @Override
    public void onNoteSelected(String sDocUuid, int toolType) {
        // Unknown UUIDs are logged and ignored; otherwise the entry goes to the mode with the
        // account GUID, the current mode index and the tool type.
        MainListEntry entry = mDocumentMap.getNoteData(sDocUuid);
        if (entry == null) {
            MainLogger.e(TAG, "onNoteSelected# SDocUuid : " + sDocUuid + " mainListEntry is null");
            return;
        }
        MainLogger.i(TAG, "onNoteSelected# SDocUuid : " + sDocUuid + ", SDocFilePath : " + MainLogger.getEncode(entry.getFilePath()));

        mViewParams.getNotesView().getMode().onNoteSelected(new MainEntryParam.Builder()
                .setMainListEntry(entry)
                .setGuid(AccountManager.getInstance().getGuid())
                .setModeIndex(mViewParams.getModeIndex())
                .setToolType(toolType)
                .build());
    }

    @Override
    public void onNoteSelectedBySOMRecognizedCard(String sDocUuid, int toolType) {
        // Set the note accessed by the SOM recognized card.
        mIPresenter.setNoteAccessedBySOMRecognizedCard(sDocUuid);

        // Release all notes list's edit mode.
        mViewParams.getNotesView().getMode().releaseEditMode();

        onNoteSelected(sDocUuid, toolType);
    }

    @Override
    public void onViewAttachedToWindow(CommonHolderInfo holder) {
        // Null holders are skipped, so the mode sees only real holders.
        if (holder != null) {
            mViewParams.getNotesView().getMode().onViewAttachedToWindow(holder, getCheckBox(holder),
                    getCountTextView(holder));
        }
    }

    @Override
    public void setDragListener(CommonHolderInfo holder) {
        mIPresenter.setDragListener(holder);
    }

    /***
     * Forces an update of the current holder in the adapter.
     */
    public void setForceUpdateCurrentHolder(int position) {
        mNotesAdapter.setForceUpdateCurrentHolder(position);
    }

    @Override
    public void onSubHeaderSelected(long start, boolean collapseType) {
        mViewParams.getNotesView().getMode().onSubHeaderSelected(start, collapseType);
    }

    @Override
    public void onSubFolderSelected(String uuid) {
        mViewParams.getNotesView().getMode().onSubFolderSelected(uuid);
    }

    @Override
    public void skippedDecorateThumbnail(String sDocUuid) {
        mNotesAdapter.skippedDecorateThumbnail(sDocUuid);
    }

    @Override
    public Set<String> getSelectedTags() {
        return mStateInfo.getSelectedTags();
    }

    @Override
    public void onHashTagSelected(Set<String> tags) {
        // Null tags are logged as empty. The tags are stored before the search runs, so
        // getSelectedTags already returns the new set.
        MainLogger.d(TAG, "onHashTagSelected# " + (tags == null ? "" : MainLogger.getEncode(tags.toString())));
        mStateInfo.setSelectedTags(tags);
        mIPresenter.searchTagNotesData(tags);
    }

    @Override
    public List<SOMRecognizedInfo> getSOMRecognizedInfo() {
        return mIPresenter.getSOMRecognizedInfo();
    }

    @Override
    public boolean isSOMRecognitionStateProgressing() {
        return mStateInfo.isSOMRecognitionStateProgressing();
    }

    @Override
    public void toggleSOMRecognizedCardExpandCollapseState() {
        mIPresenter.toggleSOMRecognizedCardExpandCollapseState();
    }

    @Override
    public void onSOMRecognizedCardAttachedToWindow() {
        mIPresenter.onSOMRecognizedCardAttachedToWindow();
    }

    @Override
    public void onSOMRecognizedCardDetachedFromWindow() {
        mIPresenter.onSOMRecognizedCardDetachedFromWindow();
    }

    public void onSOMRecognizedInfoChanged() {
        // Finds the row for default display item 2; -1 means it is not in the list, so no refresh
        // is sent. Otherwise that row gets payload 5.
        final int index = mDocumentMap.indexOfDefaultDisplayData(2);
        if (index == -1) {
            return;
        }

        notifyItemChanged(index, 5, "onSOMRecognizedInfoChanged");
    }

    public void onSOMRecognizedCardVisibilityChanged() {
        final int index = mDocumentMap.indexOfDefaultDisplayData(2);
        // Without a row at that index the whole list is redrawn; otherwise the row is announced as
        // inserted at its index.
        if (index == -1) {
            notifyDataSetChanged("onSOMRecognizedCardVisibilityChanged");
        } else {
            notifyItemInserted(index, "onSOMRecognizedCardVisibilityChanged");
        }
    }

    public void onSOMRecognizeStateChanged() {
        // Same lookup as above; the row gets payload 4, keeping it apart from the info, shape,
        // badge and idle updates.
        final int index = mDocumentMap.indexOfDefaultDisplayData(2);
        if (index == -1) {
            return;
        }

        notifyItemChanged(index, 4, "onSOMRecognizeStateChanged");
    }

    public void onSOMSubFolderNewBadgeChanged() {
        // Looks up the sub folder row for the screen-off memo folder and sends payload 9 only when
        // it is shown.
        final int index = mDocumentMap.indexOfSubFolderDisplayData(FolderConstants.ScreenOffMemo.UUID);
        if (index == -1) {
            return;
        }

        notifyItemChanged(index, 9, "onSOMSubFolderNewBadgeChanged");
    }

    public void onSOMRecognizedCardNewBadgeChanged() {
        final int index = mDocumentMap.indexOfDefaultDisplayData(2);
        if (index == -1) {
            return;
        }

        notifyItemChanged(index, 8, "onSOMRecognizedCardNewBadgeChanged");
    }

    public void onSOMRecognizedCardShapeChanged() {
        final int index = mDocumentMap.indexOfDefaultDisplayData(2);
        if (index == -1) {
            return;
        }

        notifyItemChanged(index, 7, "onSOMRecognizedCardShapeChanged");
    }

    public void onSOMScrollStateChangedToIdle() {
        final int index = mDocumentMap.indexOfDefaultDisplayData(2);
        if (index == -1) {
            return;
        }

        notifyItemChanged(index, 6, "onSOMScrollStateChangedToIdle");
    }

    @Override
    public boolean isSOMDataChangeNotifyPendingRequired() {
        return mIPresenter.isSOMDataChangeNotifyPendingRequired();
    }

    @Override
    public void onTipCardBindViewHolder(CommonHolderInfo holder) {
        mIPresenter.onTipCardBindViewHolder(holder);
    }

    public void onScrollStateChanged(int newState) {
        // Only in the screen-off memo folder does reaching the idle state refresh the SOM row with
        // payload 6; the adapter is told of every state change in all folders.
        if (FolderConstants.ScreenOffMemo.UUID.equals(mStateInfo.getFolderUuid())) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onSOMScrollStateChangedToIdle();
            }
        }
        mNotesAdapter.onScrollStateChanged(newState);
    }

    public void onListScrolled(int scrollY) {
        mNotesAdapter.onListScrolled(scrollY);
    }

    public void updateTipCardLayout() {
        // Refreshes the tip card row in place without changing whether it is shown.
        int index = mDocumentMap.sortTopHolderDisplayList(1);
        if (index == -1) {
            return;
        }
        notifyItemChanged(index, "updateTipCardLayout");
    }

    /**
     * Like showTipCard, but refreshes only that one row instead of the whole list.
     */
    public void handleTipCardItemCountChange() {
        mDocumentMap.putHolderInfoMap(1, true);
        int index = mDocumentMap.sortTopHolderDisplayList(1);
        if (index == -1) {
            return;
        }
        notifyItemChanged(index, "handleTipCardItemCountChange");
        mViewParams.getNotesView().getMode().setNoNotesLayoutVisibility();
    }

    @Override
    public boolean loadOrderingProcessorEnabled() {
        return mNotesAdapter.loadOrderingProcessorEnabled();
    }

    @Override
    public boolean isRunningAnimator() {
        return mViewParams.getAbsFragment().isRunningAnimator();
    }

    public void setHighlightText(String highlightText) {
        mStateInfo.setHighlightText(highlightText);
    }

    @Override
    public boolean isScrolling() {
        return mNotesModel.isScrolling();
    }

    @Override
    public int getModeIndex() {
        return mViewParams.getModeIndex();
    }

    public void removeCoeditInvitation(String groupId) {
        // Only when an invitation was actually removed is the display list rebuilt, redrawn and
        // its size reported to the view.
        if (mDocumentMap.removeCoeditInvitationMap(groupId)) {
            mDocumentMap.initCommonDisplayList();
            notifyDataSetChanged("Coedit Invitation Changed");
            mViewParams.getNotesView().onDataChanged(mDocumentMap.getCommonDisplayListSize(), "removeCoeditInvitation");
        }
    }

    @Override
    public void onCoeditInvitationSelected(String spaceId, String groupId, boolean isAccepted) {
        // Accepting passes both ids to the space handler, declining only the space id; in both
        // cases the invitation is then removed with the space id.
        if (isAccepted) {
            mViewParams.getNotesView().getSpaceImpl().onInvitationAccepted(spaceId, groupId);
        } else {
            mViewParams.getNotesView().getSpaceImpl().onInvitationDeclined(spaceId);
        }
        removeCoeditInvitation(spaceId);
    }

    @Override
    public boolean isUnlockConverting(String sDocUuid) {
        return mNotesModel.isUnlockConverting(sDocUuid);
    }

    public void updateDataObserverToCurrentMode() {
        int currentMode = getModeIndex();
        MainLogger.i(TAG, "updateDataObserverToCurrentMode# currentMode : " + currentMode);

        // The fragment null check comes after the mode has been read and logged.
        if (mViewParams.getAbsFragment() == null) {
            return;
        }

        // Search mode only reruns the query and leaves observers as they are. Other modes rerun
        // the tag search when in hashtag mode, then reload the sources and observers for the
        // current mode.
        if (FeatureUtils.isSearchMode(currentMode)) {
            if (TextUtils.isEmpty(mStateInfo.getSearchCoverData())) {
                mIPresenter.searchNotesData(mViewParams.getNotesView().getSearchImpl().getSearchSavedText());
            } else {
                mIPresenter.searchCoverData(mStateInfo.getSearchCoverData());
            }
        } else {
            if (FeatureUtils.isHashTagMode(currentMode)) {
                mIPresenter.searchTagNotesData(mStateInfo.getSelectedTags());
            }
            reloadDataObserver();
        }
    }

    public void searchCoverData(String query) {
        // The query is stored first, so later notes emissions in search mode rerun the cover
        // search with it.
        mStateInfo.setSearchCoverData(query);
        mIPresenter.searchCoverData(query);
    }
    @Override
    public void showSortTypeDialog() {
        mIPresenter.showSortTypeDialog();
    }
    @Override
    public void onSpaceSelected(String spaceId, String groupId) {
        mViewParams.getNotesView().getSpaceImpl().onSpaceSelected(spaceId, groupId);
    }
}
