/*
 * Tracks the tags of one document as two ordered lists: an original baseline and a changed working
 * copy. setOriginalSortedList sets both, storing clones in the baseline, and callers then replace
 * the working copy with setChangedSortedList. isChanged compares the two by position, and save
 * sends both sets of names to the data repository and, on success, makes the working copy the new
 * baseline. Each list is guarded by its own monitor, and the object travels through a Parcel as
 * the baseline followed by the working copy.
 */
package com.samsung.android.support.senl.nt.model.repository.data.tag;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.TagData;
import com.samsung.android.support.senl.nt.model.documents.data.TagDataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DocumentTagRepository implements TagDataSource {

    public static final Parcelable.Creator<DocumentTagRepository> CREATOR = new Parcelable.Creator<DocumentTagRepository>() {
        @Override
        public DocumentTagRepository createFromParcel(Parcel in) {
            return new DocumentTagRepository(in);
        }

        @Override
        public DocumentTagRepository[] newArray(int size) {
            return new DocumentTagRepository[size];
        }
    };

    private static final String TAG = ModelLogger.createTag("DocumentTagRepository");
    /**
     * Working copy; holds the caller's TagData objects as given, without cloning.
     */
    private final List<TagData> mChangedSortedTagList;
    /**
     * Baseline; filled only with clones made in setOriginalSortedList.
     */
    private final List<TagData> mOriginalSortedTagList;

    public DocumentTagRepository() {
        mChangedSortedTagList = new ArrayList<>();
        mOriginalSortedTagList = new ArrayList<>();
        LoggerBase.i(TAG, "DocumentTagRepository");
    }

    public DocumentTagRepository(Parcel in) {
        mChangedSortedTagList = new ArrayList<>();
        mOriginalSortedTagList = new ArrayList<>();

        LoggerBase.i(TAG, "DocumentTagRepository, in - start : " + in);
        // The baseline list comes first in the Parcel, matching writeToParcel; the temporary list
        // is cleared and reused for the working copy.
        ArrayList<DocumentTag> tags = new ArrayList<>();
        in.readTypedList(tags, DocumentTag.CREATOR);
        mOriginalSortedTagList.addAll(tags);
        tags.clear();
        in.readTypedList(tags, DocumentTag.CREATOR);
        mChangedSortedTagList.addAll(tags);
        LoggerBase.i(TAG, "DocumentTagRepository, in - end : " + this);
    }

    @Override
    public List<TagData> cloneChangedSortedList() {
        List<TagData> list;
        synchronized (mChangedSortedTagList) {
            LoggerBase.i(TAG, "cloneChangedSortedList : " + mChangedSortedTagList);
            list = new ArrayList<>(mChangedSortedTagList);
        }
        return list;
    }

    @Override
    public List<TagData> cloneOriginalSortedList() {
        List<TagData> list;
        synchronized (mOriginalSortedTagList) {
            LoggerBase.i(TAG, "cloneOriginalSortedList : " + mOriginalSortedTagList);
            list = new ArrayList<>(mOriginalSortedTagList);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isChanged() {
        // Locks the baseline before the working copy, as toString does. Reports a change if the
        // sizes differ or a non-null working tag is not equal to the baseline tag at the same
        // index; null working entries are skipped. Order counts: baseline [a, b] against working
        // [b, a] gives true.
        synchronized (mOriginalSortedTagList) {
            synchronized (mChangedSortedTagList) {
                if (mOriginalSortedTagList.size() != mChangedSortedTagList.size()) {
                    LoggerBase.i(TAG, "isChanged, true -> size was changed.");
                    return true;
                }

                for (int i = 0; i < mChangedSortedTagList.size(); ++i) {
                    TagData tagData = mChangedSortedTagList.get(i);
                    TagData originalData = mOriginalSortedTagList.get(i);
                    if (tagData != null && !tagData.equals(originalData)) {
                        LoggerBase.i(TAG, "isChanged, true -> tagData : " + tagData + ", originalData : " + originalData);
                        return true;
                    }
                }
            }
        }

        LoggerBase.i(TAG, "isChanged, false");
        return false;
    }

    @Override
    public boolean save(@NonNull Context context, @NonNull String uuid) {
        boolean isChanged = isChanged();
        List<TagData> originalSortedList = cloneOriginalSortedList();
        List<TagData> changedSortedList = cloneChangedSortedList();

        // Only names reach the update: the sets drop colors, order and duplicates, so working [a,
        // a, b] and baseline [b, a] give equal sets.
        HashSet<String> changedSet = new HashSet<>();

        for (TagData tagData : changedSortedList) {
            changedSet.add(tagData.getName());
        }

        HashSet<String> originalSet = new HashSet<>();
        for (TagData tagData : originalSortedList) {
            originalSet.add(tagData.getName());
        }

        LoggerBase.i(TAG, "save, isChanged :" + isChanged + ", uuid : " + uuid + ", changedSortedList : " + changedSortedList);
        boolean isUpdated = NotesDataRepositoryFactory.newInstance(context)
                .createDocumentTagRepository()
                .updateTagsByDocUuid(originalSet, changedSet, uuid, false);
        // On success the working list becomes the new baseline, cloned, and is reinstalled as the
        // working copy; on failure both lists stay as they were.
        if (isUpdated) {
            setOriginalSortedList(changedSortedList);
        }
        return isUpdated;
    }


    @Override
    public void setChangedSortedList(List<TagData> sortedList) {
        LoggerBase.i(TAG, "setChangedSortedList, tags : " + sortedList);
        synchronized (mChangedSortedTagList) {
            mChangedSortedTagList.clear();
            mChangedSortedTagList.addAll(sortedList);
        }
    }

    @Override
    public void setOriginalSortedList(List<TagData> sortedList) {
        LoggerBase.i(TAG, "setOriginalSortedList, tags : " + sortedList);
        synchronized (mOriginalSortedTagList) {
            mOriginalSortedTagList.clear();
            for (TagData tagData : sortedList) {
                try {
                    // A tag whose clone fails is logged and left out of the baseline, which then
                    // has fewer entries than the working copy, so isChanged reports true.
                    mOriginalSortedTagList.add(tagData.clone());
                } catch (CloneNotSupportedException e) {
                    LoggerBase.e(TAG, "setOriginalSortedList, e : " + e.getMessage());
                }
            }
        }
        // Runs after the baseline lock is released, so the two lists are replaced one after the
        // other, not as one step.
        setChangedSortedList(sortedList);
    }

    @NonNull
    @Override
    public String toString() {
        synchronized (mOriginalSortedTagList) {
            synchronized (mChangedSortedTagList) {
                return "originalList : " + mOriginalSortedTagList + ", changedList : " + mChangedSortedTagList;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LoggerBase.i(TAG, "writeToParcel : " + this);
        // Each list is written under its own lock, not both at once; the order, baseline then
        // working copy, must match the Parcel constructor.
        synchronized (mOriginalSortedTagList) {
            dest.writeTypedList(mOriginalSortedTagList);
        }

        synchronized (mChangedSortedTagList) {
            dest.writeTypedList(mChangedSortedTagList);
        }
    }
}
