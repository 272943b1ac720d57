/*
 * Holds the cover data of one note (title, summary, template, category, background colour, enabled
 * flag, state and alignments) in memory, loaded from the cover table when a row exists and
 * otherwise left at defaults. Setters mark the data changed depending on where it came from, and
 * save writes it back only when changed, then notifies widgets. The object is Parcelable, so the
 * field order written and read must stay identical.
 */
package com.samsung.android.support.senl.nt.model.repository.data.cover;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.util.ValueLogger;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.CoverDataSource;
import com.samsung.android.support.senl.nt.model.domain.cover.UpdateDocumentCoverUseCase;

public class DocumentCoverRepository implements CoverDataSource {
    public static final Parcelable.Creator<DocumentCoverRepository> CREATOR = new Parcelable.Creator<DocumentCoverRepository>() {
        @Override
        public DocumentCoverRepository createFromParcel(Parcel in) {
            return new DocumentCoverRepository(in);
        }

        @Override
        public DocumentCoverRepository[] newArray(int size) {
            return new DocumentCoverRepository[size];
        }
    };
    private static final String TAG = ModelLogger.createTag(DocumentCoverRepository.class.getSimpleName());
    /**
     * Change flag: 1 when there are edits not yet saved, otherwise 0; save returns early while it
     * is 0.
     */
    private int mIsChanged = 0;
    private String mTitle = "";
    private String mSummary = "";
    private String mTemplateUuid = "DEFAULT:///";
    private String mCategoryUuid = "NONE:///";
    private String mBackgroundColor = "DEFAULT:///";
    private int mState = 0;
    private int mTitleAlignment = 0;
    private int mSummaryAlignment = 0;
    private int mEnabled = 0;

    /**
     * True only when a cover row was found at construction; it lets setTitle mark the data
     * changed.
     */
    private boolean mIsStoredInDB = false;

    /**
     * Set once the editor supplies data through setCoverData; like mIsStoredInDB, it lets title
     * changes count as edits. Neither flag is reset by save.
     */
    private boolean mIsUpdatedFromEditor = false;

    public DocumentCoverRepository(@NonNull Context context, @NonNull String docUuid) {
        initData(context, docUuid);
    }

    private void initData(Context context, String docUuid) {
        DocumentCoverStateTuple stateTuple = NotesDataRepositoryFactory.newInstance(context)
                .createDocumentCoverRepository()
                .getCoverStateTuple(docUuid);

        // Without a stored row all fields keep their defaults and mIsStoredInDB stays false.
        if (stateTuple == null) {
            return;
        }

        mIsStoredInDB = true;

        // Loading passes isEditor false, so data read from the database is not marked changed.
        setCoverData(stateTuple.getTitle(),
                stateTuple.getSummary(),
                stateTuple.getTemplateUuid(),
                stateTuple.getCategoryUuid(),
                stateTuple.getBackgroundColor(),
                stateTuple.getIsEnabled(),
                stateTuple.state,
                stateTuple.getTitleAlignment(),
                stateTuple.getSummaryAlignment(),
                false);
    }

    public DocumentCoverRepository(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, with the background
        // colour after the alignments and the two flags last; reordering one side without the
        // other shifts every later value.
        mIsChanged = in.readInt();
        mTitle = in.readString();
        mSummary = in.readString();
        mTemplateUuid = in.readString();
        mCategoryUuid = in.readString();
        mEnabled = in.readInt();
        mState = in.readInt();
        mTitleAlignment = in.readInt();
        mSummaryAlignment = in.readInt();
        mBackgroundColor = in.readString();

        // Booleans travel as ints, 1 for true.
        mIsStoredInDB = in.readInt() == 1;
        mIsUpdatedFromEditor = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIsChanged);
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mTemplateUuid);
        dest.writeString(mCategoryUuid);
        dest.writeInt(mEnabled);
        dest.writeInt(mState);
        dest.writeInt(mTitleAlignment);
        dest.writeInt(mSummaryAlignment);
        dest.writeString(mBackgroundColor);

        dest.writeInt(mIsStoredInDB ? 1 : 0);
        dest.writeInt(mIsUpdatedFromEditor ? 1 : 0);
    }

    @Override
    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public String getCategoryUuid() {
        return mCategoryUuid;
    }

    @Override
    public long getCreatedAt() {
        // No creation time is kept here, so this returns 0; getLastModifiedAt does the same.
        return 0;
    }

    @Override
    public long getLastModifiedAt() {
        return 0;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    @Override
    public String getTemplateUuid() {
        return mTemplateUuid;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public boolean isChanged() {
        return mIsChanged == 1;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled == 1;
    }

    @Override
    public void save(@NonNull Context context, @NonNull String docUuid) {
        boolean isChanged = isChanged();
        LoggerBase.i(TAG, "save" + ", isChanged: " + isChanged + ", uuid : " + docUuid);
        if (!isChanged) {
            return;
        }

        long time = System.currentTimeMillis();

        NotesDocumentCoverRepository coverRepository = NotesDataRepositoryFactory.newInstance(context)
                .createDocumentCoverRepository();

        // An existing row is updated in place, keeping its creation time; a new entity gets the
        // document uuid and the same timestamp for creation and modification.
        NotesDocumentCoverEntity coverEntity = coverRepository.getEntity(docUuid);
        if (coverEntity == null) {
            coverEntity = new NotesDocumentCoverEntity();
            coverEntity.setDocUuid(docUuid);
            coverEntity.setCreatedAt(time);
        }

        coverEntity.setTitle(mTitle);
        coverEntity.setSummary(mSummary);
        coverEntity.setCategoryUuid(mCategoryUuid);
        coverEntity.setTemplateUuid(mTemplateUuid);
        coverEntity.setBackgroundColor(mBackgroundColor);
        coverEntity.setIsEnabled(mEnabled);
        coverEntity.setTitleAlignment(mTitleAlignment);
        coverEntity.setSummaryAlignment(mSummaryAlignment);
        coverEntity.setLastModifiedAt(time);

        // The state goes to the use case separately rather than onto the entity. The change flag
        // is cleared only on success, so a failed save is attempted again on the next call.
        boolean isSuccess = new UpdateDocumentCoverUseCase(coverRepository).invoke(coverEntity, mState, "composer-repo");
        if (isSuccess) {
            mIsChanged = 0;
        }

        // Widgets are notified after every save that had changes, whether or not the update
        // succeeded.
        WidgetAccessHandler.getWidgetAccessContract().sendUpdateUUIDWidgetBroadcast(context, docUuid);
    }

    @Override
    public void setCoverData(String title,
                             String summary,
                             @CoverConstants.Template String templateUuid,
                             @CoverConstants.Category String categoryUuid,
                             @CoverConstants.Color String backgroundColor,
                             int enable,
                             int state,
                             int titleAlignment,
                             int summaryAlignment,
                             boolean isEditor) {
        mTitle = title;
        mSummary = summary;
        mTemplateUuid = templateUuid;
        mCategoryUuid = categoryUuid;
        mBackgroundColor = backgroundColor;
        mEnabled = enable;
        mState = state;
        mTitleAlignment = titleAlignment;
        mSummaryAlignment = summaryAlignment;

        // All fields are overwritten either way; only an editor call marks the data changed and
        // lets later title changes count.
        if (isEditor) {
            mIsChanged = 1;
            mIsUpdatedFromEditor = true;
        }
    }

    @Override
    public void setEnable(boolean isEnable) {
        // Changing the enabled flag alone does not mark the data changed, so save skips it unless
        // another change is pending.
        mEnabled = isEnable ? 1 : 0;
    }

    @Override
    public void setState(int state) {
        ValueLogger.logValue("setState# state : ", state, TAG);
        // A different state marks the data changed whatever its source; the same value is ignored.
        if (mState != state) {
            mState = state;
            mIsChanged = 1;
        }
    }

    @Override
    public void setTitle(String title) {
        if (!mTitle.equals(title)) {
            mTitle = title;
            // For a cover that is neither stored nor set by the editor, such as a note without a
            // cover row, a new title is kept in memory but not marked changed, so save writes
            // nothing.
            if (mIsStoredInDB || mIsUpdatedFromEditor) {
                mIsChanged = 1;
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "title: " + mTitle
                + " [align: " + mTitleAlignment + "]"
                + ", summary: " + mSummary
                + " [align: " + mSummaryAlignment + "]"
                + ", category: " + mCategoryUuid
                + ", template: " + mTemplateUuid
                + ", bgColor: " + mBackgroundColor
                + ", enable : " + mEnabled
                + ", state: " + mState;
    }
}
