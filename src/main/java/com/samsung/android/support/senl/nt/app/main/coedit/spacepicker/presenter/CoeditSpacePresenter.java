/*
 * Feeds the space picker from a LiveData of coedit main-list entries that is bound to the
 * fragment's view lifecycle. On each emission it rebuilds the CoeditSpaceMap and refreshes the
 * adapter only when the resulting display list differs from the last one seen. The map is shared
 * with the adapter, which reads rows from it, while this class keeps its own copy of the display
 * list only to detect changes. The constructor wires the map, the adapter and the observer in that
 * order, and removeObserver detaches the observer again.
 */
package com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.presenter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.CoeditMainListLiveData2;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.adapter.CoeditSpaceAdapter;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.adapter.SpacePickerSelectListener;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CoeditSpaceMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMapContract;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SpaceEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CoeditSpacePresenter implements DocumentMapContract.Coedit {

    private static final String TAG = "CoeditSpacePresenter";
    final private CoeditSpaceMap mCoeditSpaceMap;
    private final CoeditSpaceAdapter mAdapter;
    /**
     * Snapshot of the last display list that triggered a refresh; each new list is compared
     * against it element by element.
     */
    private List<Common> mSpaceDisplayList;
    /**
     * Created once and then reused, so observing again never builds a second source.
     */
    private LiveData<List<CoeditMainListEntry>> mCoeditGroupLiveData;

    private void setObserver(Fragment fragment) {
        if (mCoeditGroupLiveData == null) {
            Context context = fragment.getContext();
            SortParam baseSortParam = NotesUtils.getSortParam();
            mCoeditGroupLiveData = new CoeditMainListLiveData2(context, baseSortParam);
        }

        // getViewLifecycleOwner throws IllegalStateException when the fragment has no view. That
        // case is logged, and the observer is not attached.
        try {
            mCoeditGroupLiveData.observe(fragment.getViewLifecycleOwner(), mCoeditLiveDataObserver);
        } catch (IllegalStateException ex) {
            MainCoeditLogger.e(TAG, "setObserver# " + mCoeditGroupLiveData.toString() + " IllegalStateException: " + ex.getMessage());
        }
    }

    private final Observer<List<CoeditMainListEntry>> mCoeditLiveDataObserver = new Observer<List<CoeditMainListEntry>>() {

        // Two entries match only when both are non-null and share a type. Type 256 compares space
        // fields and type 64 compares ids. Any other type never matches, so a list holding such
        // entries always counts as changed.
        private boolean isEquals(@Nullable Object obj1, @Nullable Object obj2) {
            if (obj1 == null || obj2 == null) {
                return false;
            }

            Common data1 = (Common) obj1;
            Common data2 = (Common) obj2;
            int type = data2.type;
            if (type != data1.type) {
                return false;
            }

            if (type == 256) {
                return equalsSpace(data2.space, data1.space);
            } else if (type == 64) {
                return data2.id == data1.id;
            }

            return false;
        }

        private boolean isEquals(List<Common> commonDisplayList) {
            // A missing or empty snapshot never counts as equal, so an empty new list that follows
            // an empty old one still triggers a refresh.
            if (mSpaceDisplayList == null || mSpaceDisplayList.isEmpty()) {
                return false;
            }

            int size = mSpaceDisplayList.size();
            if (commonDisplayList.size() != size) {
                return false;
            }

            for (int i = 0; i < size; i++) {
                if (!isEquals(mSpaceDisplayList.get(i), commonDisplayList.get(i))) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void onChanged(List<CoeditMainListEntry> coeditGroupItems) {
            MainCoeditLogger.d(TAG, "[CS9] CoeditLiveDataObserver# onChanged, size : " + coeditGroupItems.size());
            // The map is rebuilt first, because the display list below is derived from it and the
            // adapter reads its rows from it.
            mCoeditSpaceMap.initCoeditMap(coeditGroupItems);

            boolean changed = initCoeditSpaceDisplayData();
            if (changed) {
                // Skipping the notify when nothing differs avoids redrawing the list on emissions
                // that leave the shown spaces unchanged.
                notifyDataSetChanged("Space onChanged");
            }
        }

        private boolean equalsSpace(SpaceEntry space1, SpaceEntry space2) {
            // Objects.equals lets null ids, titles or thumbnail ids compare as equal to each other
            // instead of throwing.
            return (space1.getMemberCount() == space2.getMemberCount()
                    && space1.getUnReadCount() == space2.getUnReadCount())
                    && (Objects.equals(space1.getGroupId(), space2.getGroupId())
                    && Objects.equals(space1.getSpaceId(), space2.getSpaceId())
                    && Objects.equals(space1.getTitle(), space2.getTitle())
                    && Objects.equals(space1.getThumbnailIds(), space2.getThumbnailIds())
            );
        }

        private boolean initCoeditSpaceDisplayData() {
            if (mSpaceDisplayList == null) {
                mSpaceDisplayList = new ArrayList<>();
            }

            List<Common> commonDisplayList = new ArrayList<>();
            // The map fills a fresh list, which is compared before the snapshot is replaced, so
            // the old contents are still there for the check.
            mCoeditSpaceMap.initCoeditSpaceDisplayData(commonDisplayList);

            boolean isEquals = isEquals(commonDisplayList);
            if (isEquals) {
                MainCoeditLogger.d(TAG, "initCoeditSpaceDisplayData# new displayData and old displayData are same, commonDisplayList size : " + mSpaceDisplayList.size());
                return false;
            }

            // Contents are copied into the existing list rather than swapping the reference.
            mSpaceDisplayList.clear();
            mSpaceDisplayList.addAll(commonDisplayList);

            return true;
        }
    };

    public CoeditSpacePresenter(Fragment fragment, SpacePickerSelectListener selectListener, ViewContract.IRecyclerView recyclerView) {
        mCoeditSpaceMap = new CoeditSpaceMap(this);
        mAdapter = new CoeditSpaceAdapter(selectListener, mCoeditSpaceMap);
        // The adapter is attached before the observer is registered, so every notify reaches a
        // list that already has it.
        recyclerView.setAdapter(mAdapter);
        setObserver(fragment);
    }

    private void notifyDataSetChanged(String caller) {
        MainCoeditLogger.i(TAG, "notifyDataSetChanged# caller : " + caller);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when observation never started; otherwise it detaches the single shared
     * observer instance.
     */
    public void removeObserver() {
        if (mCoeditGroupLiveData == null) {
            return;
        }

        mCoeditGroupLiveData.removeObserver(mCoeditLiveDataObserver);
    }

    @Override
    public void putHolderInfoMap(int resId, boolean isExpanded) {
        //do nothing
    }

    /**
     * Lets the view supply the RecyclerView hookup without this class touching the widget.
     */
    public interface ViewContract {
        interface IRecyclerView {
            void setAdapter(CoeditSpaceAdapter adapter);
        }
    }
}
