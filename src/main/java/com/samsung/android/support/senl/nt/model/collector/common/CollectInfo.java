/*
 * Holds what one collection task needs about a single note: the request parameters, the opened
 * document, and the sets of changed, added and removed pages. A caller builds it from a
 * CollectParam and calls createDocument to open the note file as a SpenWNote (.sdocx) or a
 * SpenSDoc. It then checks isValid and calls setPageInfo, which compares the document's current
 * pages with the page ids stored for the note. The changed pages start from the parameter's
 * changed-page list. release closes the document and clears the page sets once the task is done.
 */
package com.samsung.android.support.senl.nt.model.collector.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesStrokeRepository;
import com.samsung.android.support.senl.nt.model.collector.util.NoteCreateModeUtil;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.util.HashSet;
import java.util.Set;

public class CollectInfo {
    private static final String TAG = CollectLogger.createTag(CollectInfo.class.getSimpleName());

    /**
     * Taken from the CollectParam at construction and never changed afterwards.
     */
    private final String mUuid;
    /**
     * Set only by createDocument, and only when the note's stored saving PID is 0; otherwise it
     * stays null.
     */
    private String mNotePath;

    private NoteType mNoteType;

    private SpenWNote mWNote;

    private SpenSDoc mSDoc;
    private final TaskType mTaskType;

    /**
     * Set to true during a page scan if any page has a PDF, and never reset to false afterwards.
     */
    private boolean mHasPdf;
    private boolean mIsSharedNote;

    /**
     * Final, so it survives release as an emptied set; resetPageInfo refills it from the
     * CollectParam's changed-page list.
     */
    private final Set<String> mChangedPageIds = new HashSet<>();
    /**
     * Replaced by a new set on each page scan and set to null by release.
     */
    private Set<String> mAddedPageIds = new HashSet<>();
    private Set<String> mRemovedPageIds = new HashSet<>();
    private Set<SpenWPage> mChangedWPages = new HashSet<>();
    private final CollectParam mCollectParam;
    /**
     * Copied from the note entity's isLock value in createDocument; stays 0 if the entity is not
     * found.
     */
    private int mLockType = 0;

    public enum NoteType {
        W_NOTE, S_DOC,
    }

    public enum TaskType {
        NOTE, PDF,
    }

    /**
     * CollectInfo 생성자
     *
     * @param collectParam CollectParam
     * @param type         TaskType
     */
    public CollectInfo(@NonNull CollectParam collectParam, TaskType type) {
        // The document is not opened here, so createDocument must run before isValid, setPageInfo
        // or the document getters return a loaded document.
        mCollectParam = collectParam;
        mUuid = mCollectParam.getUuid();
        mTaskType = type;
    }

    /**
     * pageInfo dump
     */
    private void dumpPageInfo() {
        // Outside engineering mode nothing is built or logged.
        if (!DeviceInfo.isEngMode()) {
            return;
        }
        StringBuilder changedPageIds = new StringBuilder();
        StringBuilder addedPageIds = new StringBuilder();
        StringBuilder removedPageIds = new StringBuilder();
        StringBuilder changedWPages = new StringBuilder();

        for (String id : mChangedPageIds) {
            changedPageIds.append(id).append(", ");
        }
        for (String id : mAddedPageIds) {
            addedPageIds.append(id).append(", ");
        }
        for (String id : mRemovedPageIds) {
            removedPageIds.append(id).append(", ");
        }
        for (SpenWPage wPage : mChangedWPages) {
            changedWPages.append(wPage.getId()).append(", ");
        }

        LoggerBase.d(TAG, "dumpPageInfo changedPageIds " + changedPageIds);
        LoggerBase.d(TAG, "dumpPageInfo addedPageIds " + addedPageIds);
        LoggerBase.d(TAG, "dumpPageInfo removedPageIds " + removedPageIds);
        LoggerBase.d(TAG, "dumpPageInfo changedWPages " + changedWPages);
    }

    /**
     * added Pages
     */
    private Set<String> getAddedPages(Set<String> updatedPages, Set<String> storedPages) {
        // Pages present now but not yet stored: with current pages {A, B, C} and stored pages {B,
        // C, D}, the result is {A}.
        Set<String> addedPages = new HashSet<>(updatedPages);
        addedPages.removeAll(storedPages);
        return addedPages;
    }

    /**
     * removed Pages
     */
    private Set<String> getRemovedPages(Set<String> updatedPages, Set<String> storedPages) {
        // Stored pages no longer present: with the same example, {A, B, C} against stored {B, C,
        // D}, the result is {D}.
        Set<String> removedPages = new HashSet<>(storedPages);
        removedPages.removeAll(updatedPages);
        return removedPages;
    }

    /**
     * all pageInfo
     */
    private void setAllPageInfo(int mediaTypes) {
        LoggerBase.d(TAG, "setAllPageInfo entityType : " + mediaTypes);
        // The reset leaves mChangedPageIds holding only the CollectParam's list, and every scanned
        // page is then added to it.
        resetPageInfo();

        HashSet<String> changePageInfo = new HashSet<>();
        for (SpenWPage wPage : mWNote.getPageList()) {
            //for checking note has pdf
            if (!mHasPdf && wPage.hasPDF()) {
                mHasPdf = true;
            }
            // When mediaTypes is 3, only pages that have a PDF enter the changed, added and
            // removed sets.
            if (mediaTypes == 3 && !wPage.hasPDF()) {
                continue;
            }
            mChangedPageIds.add(wPage.getId());
            mChangedWPages.add(wPage);
            changePageInfo.add(wPage.getId());
        }

        NotesStrokeRepository repository =
                NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository();
        // The stored ids are queried with the same mediaTypes value used to filter the scan above.
        HashSet<String> storedPages = new HashSet<>(repository.getPageIdListByUuid(mUuid, mediaTypes));

        mAddedPageIds = getAddedPages(changePageInfo, storedPages);

        mRemovedPageIds = getRemovedPages(changePageInfo, storedPages);

        dumpPageInfo();
    }

    /**
     * changed pageInfo
     */
    private void setChangedPageInfo(int mediaTypes) {
        LoggerBase.d(TAG, "setChangedPageInfo entityType : " + mediaTypes);
        resetPageInfo();

        HashSet<String> changePageInfo = new HashSet<>();
        for (SpenWPage wPage : mWNote.getPageList()) {
            //for checking note has pdf
            if (!mHasPdf && wPage.hasPDF()) {
                mHasPdf = true;
            }
            if (mediaTypes == 3 && !wPage.hasPDF()) {
                continue;
            }

            // Only pages named in the CollectParam's changed list become changed WPages, but every
            // scanned page still enters the added and removed comparison.
            if (mChangedPageIds.contains(wPage.getId())) {
                mChangedWPages.add(wPage);
            }
            changePageInfo.add(wPage.getId());
        }

        NotesStrokeRepository repository =
                NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository();
        HashSet<String> storedPages = new HashSet<>(repository.getPageIdListByUuid(mUuid, mediaTypes));

        mAddedPageIds = getAddedPages(changePageInfo, storedPages);

        mRemovedPageIds = getRemovedPages(changePageInfo, storedPages);

        dumpPageInfo();
    }

    /**
     * get document from file system
     */
    public void createDocument() {
        Context context = BaseUtils.getApplicationContext();
        // If the pen SDK cannot be initialized nothing is loaded, mNotePath stays null, and
        // isValid later returns false.
        if (!SpenSdkInitializer.initialize(context)) {
            return;
        }

        NotesDocumentRepository noteDocRepository =
                NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();

        MainListEntry noteEntity = null;
        try {
            noteEntity = noteDocRepository.get(mUuid);
            if (noteEntity != null) {
                // A nonzero PID marks the note as being saved by a process, so the path is left
                // null; the failure that follows is logged by the catch together with that PID.
                if (noteEntity.getIsSavingByWhichPid() == 0) {
                    mNotePath = noteEntity.getFilePath();
                }
                mLockType = noteEntity.getIsLock();
                mIsSharedNote = !TextUtils.isEmpty(noteEntity.getMdeSpaceId());
            }

            // The extension selects the document type: .sdocx opens as a SpenWNote, and any other
            // path opens as a SpenSDoc with the SDocLocker's user code.
            if (mNotePath.endsWith(".sdocx")) {
                boolean isCoedit = UUIDUtils.isCoeditUuid(mUuid);
                mWNote =
                        DocumentConstructor.makeSpenWNote(context, mNotePath, SpenDocumentDisplayUtils.getScreenWidth(context),
                                NoteCreateModeUtil.getNoteCreateMode(), false, isCoedit);
                mNoteType = NoteType.W_NOTE;
            } else {
                SDocLocker sDocLocker = new SDocLocker(context);
                mSDoc = DocumentConstructor.makeSpenSDoc(context, mNotePath, "CONFIRMED_PASSWORD",
                        sDocLocker.getUserCode(), 4);
                mNoteType = NoteType.S_DOC;
            }
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append(" uuid:").append(mUuid);
            builder.append(" noteEntity:").append(noteEntity);
            if (noteEntity != null) {
                builder.append(" getIsSavingByWhichPid:").append(noteEntity.getIsSavingByWhichPid());
            }
            LoggerBase.f(TAG, "createDocument, e : " + e.getMessage() + " - " + builder);
        }
        LoggerBase.d(TAG, "createDocument, CollectInfo :  " + this);
    }

    /**
     * 변경된 페이지 ID 리스트를 반환한다.
     *
     * @return Set<String>
     */
    @NonNull
    public Set<String> getChangedPageIds() {
        // Returns the live set, not a copy, so callers see later resets and additions.
        return mChangedPageIds;
    }

    /**
     * 변경된 SpenWPage 리스트를 반환한다.
     *
     * @return Set<SpenWPage>
     */
    public Set<SpenWPage> getChangedWPages() {
        return mChangedWPages;
    }

    /**
     * 추가된 페이지 ID 리스트를 반환한다.
     *
     * @return Set<String>
     */
    public Set<String> getAddedPageIds() {
        return mAddedPageIds;
    }

    /**
     * 제거된 페이지 ID 리스트를 반환한다.
     *
     * @return Set<String>
     */
    public Set<String> getRemovedPageIds() {
        return mRemovedPageIds;
    }

    public long getLastModifiedAt() {
        return mCollectParam.getLastModifiedAt();
    }

    @LockType
    public int getLockType() {
        return mLockType;
    }

    public int getTriggerType() {
        return mCollectParam.getTriggerType();
    }

    public int getSourceType() {
        return mCollectParam.getSourceType();
    }

    public int getPriority() {
        return mCollectParam.getPriority();
    }

    public SpenSDoc getSDoc() {
        return mSDoc;
    }

    public SpenWNote getWNote() {
        return mWNote;
    }

    public NoteType getNoteType() {
        return mNoteType;
    }

    public TaskType getTaskType() {
        return mTaskType;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getNotePath() {
        return mNotePath;
    }

    public boolean hasPdf() {
        return mHasPdf;
    }

    public boolean isSharedNote() {
        return mIsSharedNote;
    }

    /**
     * check validation of this collect info
     */
    public boolean isValid() {
        // Every check runs and logs its own failure instead of returning at the first one.
        boolean isValid = true;
        if (mUuid == null || mUuid.isEmpty()) {
            LoggerBase.d(TAG, "isValid, invalid uuid");
            isValid = false;
        }

        if (mNotePath == null || mNotePath.isEmpty()) {
            LoggerBase.d(TAG, "isValid, invalid notePath");
            isValid = false;
        }

        // When no document was loaded, mNoteType is null, so the else branch checks mSDoc and
        // reports the info as invalid.
        if (NoteType.W_NOTE == mNoteType) {
            if (mWNote == null) {
                LoggerBase.d(TAG, "isValid, invalid wNote");
                isValid = false;
            }
        } else if (mSDoc == null) {
            LoggerBase.d(TAG, "isValid, invalid noteDoc");
            isValid = false;
        }

        return isValid;
    }

    /**
     * release document resources
     */
    public void release() {
        LoggerBase.d(TAG, "release");
        // Closing happens under this object's lock, and each document is closed only while still
        // open, then set to null.
        synchronized (this) {
            try {
                if (mWNote != null && !mWNote.isClosed()) {
                    mWNote.close(true);
                    mWNote = null;
                }
                if (mSDoc != null && !mSDoc.isClosed()) {
                    mSDoc.close(true);
                    mSDoc = null;
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "release, exception " + e.getMessage());
            }
        }

        // After release the added, removed and changed-WPage sets are null, while mChangedPageIds
        // stays as an empty set.
        mChangedPageIds.clear();
        if (mAddedPageIds != null) {
            mAddedPageIds.clear();
            mAddedPageIds = null;
        }
        if (mRemovedPageIds != null) {
            mRemovedPageIds.clear();
            mRemovedPageIds = null;
        }
        if (mChangedWPages != null) {
            mChangedWPages.clear();
            mChangedWPages = null;
        }
    }

    public void resetPageInfo() {
        LoggerBase.d(TAG, "resetPageInfo");
        mChangedPageIds.clear();
        mAddedPageIds.clear();
        mRemovedPageIds.clear();
        mChangedWPages.clear();

        // After clearing, the changed ids are reseeded from the CollectParam, so each page scan
        // starts from the requested list.
        mChangedPageIds.addAll(mCollectParam.getChangedPageIdList());
    }

    /**
     * pageInfo 에 대한 처리 필요한 path 수행
     */
    public void setPageInfo(int mediaTypes) {
        // Page differences are computed only for SpenWNote documents, so SDoc notes keep their
        // page sets unchanged.
        if (mNoteType != NoteType.W_NOTE) {
            return;
        }

        // New notes, requests not from the composer, and PDF tasks rescan every page; composer
        // edits to existing notes use the CollectParam's changed-page list.
        if (mCollectParam.getIsNewNote()
                || getSourceType() != ICollectParam.SourceType.COMPOSER.getValue()
                || getTaskType() == CollectInfo.TaskType.PDF) {
            setAllPageInfo(mediaTypes);
        } else {
            setChangedPageInfo(mediaTypes);
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("uuid: ").append(mUuid);
        // The note path is passed through DataLogger.getEncode before it goes into the text.
        builder.append(", notePath: ").append(DataLogger.getEncode(mNotePath));
        builder.append(NoteType.W_NOTE == mNoteType ? ", wNote: " + mWNote : ", sDoc: " + mSDoc);
        builder.append(", sourceType: ").append(mCollectParam.getSourceType());
        // In engineering mode each changed page id is shortened to the text after its last '-',
        // with the final character dropped.
        if (DeviceInfo.isEngMode()) {
            builder.append('\n');
            for (String id : mChangedPageIds) {
                builder.append(id.substring(id.lastIndexOf('-') + 1, id.length() - 1));
                builder.append(", ");
            }
        }
        return builder.toString();
    }
}
