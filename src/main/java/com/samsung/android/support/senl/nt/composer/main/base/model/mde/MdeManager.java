/*
 * Holds the sharing state of an opened note. The constructor builds MdeInfo from intent extras
 * and, from the note's category, decides whether it is a coedit note; init then fills MdeInfo from
 * an MdeInfoResolver and requests the session. For a note that is not MDE, init only records
 * whether the coedit feature is supported. The same resolver is handed to the CoeditAdapter, and a
 * member-list observer keeps leader and members current until release removes it. Two Parcelable
 * holders carry state: stateForSA through onSaveInstanceState and restoreState, and SavedState
 * through a one-shot setter and getter pair.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mde;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import java.util.List;

/**
 * 1. connect session
 * 2. Get coEdit space data (File meta data)
 */
public class MdeManager {
    private static final String TAG = Logger.createTag("MdeManager");

    /**
     * Bundle key under which stateForSA is saved and restored.
     */
    private static final String KEY_INSTANCE_STATE = "key_MdeManager";
    /**
     * 최대 참여인원 수를 저장하며, 인스턴스 상태 저장 시 함께 보존된다.
     */
    private stateForSA mStateForSA;

    /**
     * Parcelable holder for the largest participant count seen, written and read as a single int.
     */
    public static class stateForSA implements Parcelable {
        private int mMaximumCountOnCoedit = 0;

        public stateForSA() {

        }

        public stateForSA(Parcel parcel) {
            mMaximumCountOnCoedit = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mMaximumCountOnCoedit);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<stateForSA> CREATOR = new Creator<stateForSA>() {
            @Override
            public stateForSA createFromParcel(Parcel source) {
                return new stateForSA(source);
            }

            @Override
            public stateForSA[] newArray(int size) {
                return new stateForSA[size];
            }
        };

        public int getMaximumCountOnCoedit() {
            return mMaximumCountOnCoedit;
        }

        /**
         * Only raises the value, so it keeps a running maximum: after 3, 5 and 4 it stays 5, and a
         * lower or equal value is ignored.
         */
        public void setMaximumCountOnCoedit(int maximumCountOnCoedit) {
            if (mMaximumCountOnCoedit < maximumCountOnCoedit) {
                mMaximumCountOnCoedit = maximumCountOnCoedit;
            }
        }
    }

    /**
     * Page-layout state handed in by setSavedState and consumed once by getSavedState.
     */
    private SavedState mSavedState;

    /**
     * Parcelable page-layout settings; the defaults are a 1x1 layout, not fit to screen, scrolling
     * vertically.
     */
    public static class SavedState implements Parcelable {
        public int mPageLayoutColumn = 1;
        public int mPageLayoutRow = 1;

        public boolean mPageLayoutFitToScreen = false;
        public boolean mScrollVertical = true;

        public SavedState() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; booleans travel as bytes,
         * and any non-zero byte means true.
         */
        public SavedState(Parcel parcel) {
            mPageLayoutColumn = parcel.readInt();
            mPageLayoutRow = parcel.readInt();
            mPageLayoutFitToScreen = parcel.readByte() != 0;
            mScrollVertical = parcel.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setPageSetting(int pageLayoutColumn, int pageLayoutRow, boolean fitToScreen, boolean scrollVertical) {
            mPageLayoutColumn = pageLayoutColumn;
            mPageLayoutRow = pageLayoutRow;
            mPageLayoutFitToScreen = fitToScreen;
            mScrollVertical = scrollVertical;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mPageLayoutColumn);
            out.writeInt(mPageLayoutRow);
            out.writeByte((byte) (mPageLayoutFitToScreen ? 1 : 0));
            out.writeByte((byte) (mScrollVertical ? 1 : 0));
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private final MdeInfo mMdeInfo;

    private final CoeditAdapter mCoeditAdapter;

    private MdeInfoResolver mMdeInfoResolver;

    /**
     * Order matters: mCoeditAdapter must exist before initCoedit, which queries and updates it.
     */
    public MdeManager(Intent intent, NotesDocumentRepository notesDocumentRepository) {
        mMdeInfo = createMdeInfo(intent);
        mCoeditAdapter = new CoeditAdapter();
        initCoedit(intent, notesDocumentRepository);
        mStateForSA = new stateForSA();
    }

    /**
     * Missing string extras become null ids and a missing account type becomes 0; the fourth
     * argument is an empty string.
     */
    private MdeInfo createMdeInfo(Intent intent) {
        return new MdeInfo(intent.getStringExtra("mde_space_id"), intent.getStringExtra("mde_group_id"),
                intent.getStringExtra("mde_owner_id"), "", intent.getIntExtra("account_type", 0));
    }

    /**
     * Uses the category extra when present. Otherwise it looks up the note by its sdoc_uuid extra
     * and takes that note's category, or an empty string if none is found. Only a coedit category
     * creates a resolver here; otherwise mMdeInfoResolver stays null unless initMdeInfoResolver is
     * called later, directly or through init.
     */
    private void initCoedit(Intent intent, NotesDocumentRepository notesDocumentRepository) {
        String categoryId = intent.getStringExtra("category_id");
        if (TextUtils.isEmpty(categoryId)) {
            MainListEntry mainListEntry = notesDocumentRepository.get(intent.getStringExtra("sdoc_uuid"));
            categoryId = mainListEntry != null ? mainListEntry.getCategoryUuid() : "";
        }
        if (mCoeditAdapter.isCoeditNote(categoryId)) {
            mCoeditAdapter.setCoeditNote(true);
            initMdeInfoResolver(true);
        }

    }
    /**
     * For an MDE note, makes sure a resolver matching the note kind exists, requests the session,
     * watches the member list for coedit notes, then fills MdeInfo. The creator name arrives
     * through a callback, possibly after this returns, while leader, own id, standalone flag and
     * space name are set synchronously. For a non-coedit note, those come from the empty resolver
     * as empty strings or false.
     */
    public void init(Context context, String noteId) {
        if(!mMdeInfo.isMde()) {
            mCoeditAdapter.setCoeditEnabled(RequestToSyncManager.isCoeditFeatureSupported(context.getApplicationContext()));
            return;
        }
        LoggerBase.i(TAG, "init# isCoeditNote : " + mCoeditAdapter.isCoeditNote());
        initMdeInfoResolver(mCoeditAdapter.isCoeditNote());
        connectSession();
        if(mCoeditAdapter.isCoeditNote()) {
            setMemberListLiveDataObserver(context);
        }

        mMdeInfoResolver.getCreatorName(mMdeInfo.getGroupId(), mMdeInfo.getOwnerId(), mMdeInfo.getSpaceId(), noteId, new MdeInfoResolver.Callback<String>() {
            @Override
            public void onResult(String creatorName) {
                 mMdeInfo.setCreatorName(creatorName);

            }
        });
        mMdeInfo.setLeaderId(mMdeInfoResolver.getLeaderId(mMdeInfo.getGroupId()));
        mMdeInfo.setMyId(mMdeInfoResolver.getCurrentUserOwnerId());
        mMdeInfo.setStandAlone(mMdeInfoResolver.isStandAlone(mMdeInfo.getSpaceId()));
        mMdeInfo.setSpaceName(mMdeInfoResolver.getSpaceName(context, mMdeInfo.getSpaceId()));

    }

    /**
     * Creates the resolver lazily and reuses it, letting MdeInfoResolver.init decide whether its
     * delegates change; the adapter always gets the same instance.
     */
    public void initMdeInfoResolver(boolean isCoeditNote) {
        if (mMdeInfoResolver == null) {
            mMdeInfoResolver = new MdeInfoResolver();
        }
        mMdeInfoResolver.init(isCoeditNote);
        mCoeditAdapter.setMdeInfoResolver(mMdeInfoResolver);

    }

    /**
     * Registers a forever observer, so release must be called to remove it. A second call replaces
     * the stored references after logging an error.
     */
    private void setMemberListLiveDataObserver(Context context) {
        if (mMemberListLiveData != null) {
            LoggerBase.e(TAG, "setMemberListLiveDataObserver# old data was remained");
        }
        mMemberListLiveData = mMdeInfoResolver.getMemberListLiveData(context, mMdeInfo.getGroupId());
        if(mMemberListLiveData == null) {
            LoggerBase.e(TAG, "setMemberListLiveDataObserver# mMemberListLiveData is null");
            return;
        }

        mMemberListLiveDataObserver = new Observer<List<CoeditResolverContract.MemberInfo>>() {
            @Override
            public void onChanged(List<CoeditResolverContract.MemberInfo> result) {
                String leaderId = mMdeInfoResolver.getLeaderId(mMdeInfo.getGroupId());
                LoggerBase.i(TAG, "setMemberListLiveDataObserver# onChanged - leaderId:" + leaderId + ", result:" + result);
                mMdeInfo.setLeaderId(leaderId);
                mMdeInfo.setCoeditMemberList(result);
            }
        };
        // observeForever must run on the main thread and throws IllegalStateException otherwise;
        // that case is only logged, and the observer is not registered.
        try {
            mMemberListLiveData.observeForever(mMemberListLiveDataObserver);
        } catch (IllegalStateException e) {
            LoggerBase.e(TAG, "setMemberListLiveDataObserver# " + mMemberListLiveData.toString() + " IllegalStateException: " + e.getMessage());
        }
    }

    private LiveData<List<CoeditResolverContract.MemberInfo>> mMemberListLiveData;
    private Observer<List<CoeditResolverContract.MemberInfo>> mMemberListLiveDataObserver;


    public void setSavedState(SavedState savedState) {
        mSavedState = savedState;
    }

    /**
     * Returns the saved state once and clears it, so a second call returns null until
     * setSavedState runs again.
     */
    public SavedState getSavedState() {
        SavedState saved = mSavedState;
        mSavedState = null;
        return saved;
    }

    /**
     * Copies only non-null ids, so values already on the entity are kept when the intent lacked
     * them.
     */
    public void updateMdeEntity(NotesDocumentEntity entity) {
        if (mMdeInfo.getSpaceId() != null) {
            entity.setMdeSpaceId(mMdeInfo.getSpaceId());
        }
        if (mMdeInfo.getGroupId() != null) {
            entity.setMdeGroupId(mMdeInfo.getGroupId());
        }
        if (mMdeInfo.getOwnerId() != null) {
            entity.setMdeOwnerId(mMdeInfo.getOwnerId());
        }
    }

    public MdeInfo getMdeInfo() {
        return mMdeInfo;
    }
    public CoeditAdapter getCoeditAdapter() {
        return mCoeditAdapter;
    }

    /**
     * Delegates to stateForSA, whose setter only ever raises the stored count.
     */
    public int getMaximumCountOnCoedit() {
        return mStateForSA.getMaximumCountOnCoedit();
    }

    public void setMaximumCountOnCoedit(int maximumCount) {
        mStateForSA.setMaximumCountOnCoedit(maximumCount);
    }

    /**
     * Skipped when no resolver exists or the note is not MDE; repeated calls are absorbed by the
     * resolver's own request flag.
     */
    public void connectSession() {
        if (mMdeInfoResolver == null || !mMdeInfo.isMde()) {
            return;
        }
        mMdeInfoResolver.requestConnectSessionAsync();
    }

    /**
     * Skipped under the same conditions as connectSession; the resolver itself ignores a
     * disconnect with no pending request.
     */
    public void clearSession() {
        if (mMdeInfoResolver == null || !mMdeInfo.isMde()) {
            return;
        }
        mMdeInfoResolver.requestDisConnectSessionAsync();
    }

    /**
     * This and the following actions require mMdeInfoResolver to have been set by initCoedit or
     * initMdeInfoResolver.
     */
    public void deleteNote(Context context, String groupId, String noteId) {
        mMdeInfoResolver.deleteNote(context, groupId, noteId);
    }

    public void deleteCoeditNoteDataAndDownload(Context context, String groupId, String noteId) {
        mMdeInfoResolver.deleteCoeditNoteDataAndDownload(context, groupId, noteId);
    }

    public void leaveNote() {
        mMdeInfoResolver.leave(mMdeInfo.getSpaceId(), mMdeInfo.getGroupId());
    }

    public void deleteSpace(String spaceUuid, String groupId) {
        mMdeInfoResolver.deleteSpace(spaceUuid, groupId);
    }

    /**
     * Only stateForSA is saved here; SavedState travels separately through setSavedState and
     * getSavedState.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_INSTANCE_STATE, mStateForSA);
    }

    /**
     * Keeps the current state when the bundle has no entry under KEY_INSTANCE_STATE.
     */
    public void restoreState(Bundle savedInstanceState) {
        stateForSA state = savedInstanceState.getParcelable(KEY_INSTANCE_STATE);
        if (state != null) {
            mStateForSA = state;
        }
    }

    /**
     * Removes the member-list observer and drops both references so a later init can register a
     * fresh one. It does nothing when no observer was set, and it does not close the session,
     * which clearSession does.
     */
    public void release() {
        if (mMemberListLiveData != null && mMemberListLiveDataObserver != null) {
            LoggerBase.i(TAG, "release# mMemberListLiveData.removeObserver");
            mMemberListLiveData.removeObserver(mMemberListLiveDataObserver);
            mMemberListLiveDataObserver = null;
            mMemberListLiveData = null;
        }
    }

    /**
     * Compares against the current user's owner id, which is empty for a non-coedit note, so the
     * result is then true only if creatorId is also empty.
     */
    public boolean isCreator(@NonNull String creatorId) {
        return creatorId.equals(mMdeInfoResolver.getCurrentUserOwnerId());
    }

    public boolean isReopening() {
        return mIsReopening;
    }

    /**
     * Flag set by callers through setReopening and read back by isReopening; nothing else in this
     * class uses it.
     */
    private boolean mIsReopening = false;

    public void setReopening(boolean reopening) {
        mIsReopening = reopening;
    }

}
