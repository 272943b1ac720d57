/*
 * Tracks which holder rows, keyed by integer IDs, the notes list should show, and inserts or
 * removes their placeholder entries at the top of a list of Common items. putHolderInfoMap sets
 * visibility and the init methods reset it. indexOfHolderInfoMap finds a holder's row by mapping
 * its ID to a Common type through NotesConstants. sortTopHolderDisplayList uses that lookup with
 * NotesConstants' top-holder order to place rows. The sort bar (6) is shown only when StateInfo's
 * mode allows it and the list ends with a note.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HolderInfoMap {
    private static final String TAG = "HolderInfoMap";
    /**
     * Maps holder ID to visibility; an absent key reads as hidden.
     */
    private final Map<Integer, Boolean> mHolderInfoMap = new LinkedHashMap<>();
    private final StateInfo mStateInfo;

    public HolderInfoMap(StateInfo stateInfo) {
        mStateInfo = stateInfo;
    }

    private boolean hasNote(List<Common> dataList) {
        // A list has notes only if its last item is of type 32; null or empty lists never do.
        return dataList != null && !dataList.isEmpty() && dataList.get(dataList.size() - 1).type == 32;
    }

    private boolean needSortBarVisible(List<Common> dataList) {
        return FeatureUtils.isSortBarVisibleMode(mStateInfo.getModeIndex(), mStateInfo.getSpaceId(), mStateInfo.getFolderUuid()) && hasNote(dataList);
    }

    public int getHolderInfoDisplayedCount(List<Common> commonDataList) {
        int displayedHolderInfoCount = 0;
        displayedHolderInfoCount += hasHolderInfo(0) ? 1 : 0;
        displayedHolderInfoCount += hasHolderInfo(1) ? 1 : 0;
        displayedHolderInfoCount += hasHolderInfo(2) ? 1 : 0;
        displayedHolderInfoCount += hasHolderInfo(3) ? 1 : 0;
        displayedHolderInfoCount += hasHolderInfo(4) ? 1 : 0;
        displayedHolderInfoCount += hasHolderInfo(7) ? 1 : 0;
        displayedHolderInfoCount += hasHolderInfo(5) ? 1 : 0;
        // The sort bar also needs the list to qualify, so a stored true for 6 is not counted when
        // the list has no notes.
        displayedHolderInfoCount += hasHolderInfo(6) && needSortBarVisible(commonDataList) ? 1 : 0;
        return displayedHolderInfoCount;
    }

    public List<Common> getRelatedTagDisplayData() {
        // Marks holder 7 visible as a side effect and returns a one-item list carrying the
        // selected tags.
        putHolderInfoMap(7, true);
        MainLogger.d(TAG, "getRelatedTagDisplayData# selected tag size : " + mStateInfo.getSelectedTags().size());
        return Collections.singletonList(new Common.HashTag(-18L, mStateInfo.getSelectedTags()));
    }

    public boolean hasHolderInfo(int holderName) {
        if (!mHolderInfoMap.containsKey(holderName)) {
            return false;
        }
        // putHolderInfoMap always stores a primitive boolean, so unboxing this value cannot meet
        // null.
        return mHolderInfoMap.get(holderName);
    }

    /**
     * @return index start from zero, if there is no element return -1
     */
    public int indexOfHolderInfoMap(List<Common> dataList, int holderName) {
        if (dataList == null) {
            return -1;
        }
        // Holders 3 and 4 exist only in GCS space mode, and 6 only when the sort bar applies;
        // otherwise -1 is returned without scanning.
        if (holderName == 3 || holderName == 4) {
            if (!mStateInfo.isGcsSpaceMode()) {
                return -1;
            }
        } else if (holderName == 6) {
            if (!needSortBarVisible(dataList)) {
                return -1;
            }
        }
        int targetType = NotesConstants.getHolderType(holderName);
        int listSize = dataList.size();
        int orderedMapLastIndex = NotesConstants.getTopHolderInfoMapOrder().length;
        // Holders whose ID is below the length of the top order are searched only in that many
        // leading items; with an order of length 5 and 40 items, only indices 0 to 4 are checked.
        if (orderedMapLastIndex > holderName) {
            listSize = Math.min(orderedMapLastIndex, listSize);
        }

        for (int i = 0; i < listSize; i++) {
            if (dataList.get(i).type == targetType) {
                return i;
            }
        }
        return -1;
    }

    public void initHolderInfoMap() {
        // Putting a key that is already present does not change the LinkedHashMap's structure, so
        // this loop does not throw ConcurrentModificationException. Holders 0, 1 and 2 keep their
        // state and every other holder is hidden.
        for (int holderName : mHolderInfoMap.keySet()) {
            if (holderName == 0
                    || holderName == 1
                    || holderName == 2
                    || !mHolderInfoMap.containsKey(holderName)) {
                continue;
            }
            mHolderInfoMap.put(holderName, false);
        }
    }

    public void initHolderInfoMapForSearch() {
        // Same loop as initHolderInfoMap, except that every holder is hidden, including 0, 1 and
        // 2.
        for (int holderName : mHolderInfoMap.keySet()) {
            if (!mHolderInfoMap.containsKey(holderName)) {
                continue;
            }
            mHolderInfoMap.put(holderName, false);
        }
    }

    public void putHolderInfoMap(int holderName, boolean visible) {
        if (holderName == 0) {
            // Holder 0 can be visible only when the progress-bar feature check passes for the
            // current mode and folder.
            visible = visible && FeatureUtils.needToShowSSMProgressBar(mStateInfo.getModeIndex(), mStateInfo.getFolderUuid());
        }
        MainLogger.d(TAG, "putHolderInfoMap# holderType : " + holderName + ", show : " + visible);
        mHolderInfoMap.put(holderName, visible);
    }

    public void removeHolderInfoMap(int holderName) {
        MainLogger.d(TAG, "removeHolderInfoMap# holderType : " + holderName);
        mHolderInfoMap.remove(holderName);
    }

    public void setSortBarCommonDisplayList(int index, List<Common> displayList) {
        // Visibility is recomputed from this list first, so a list without notes hides the sort
        // bar and gets no row.
        putHolderInfoMap(6, needSortBarVisible(displayList));
        if (!hasHolderInfo(6)) {
            return;
        }
        displayList.add(index, new Common.SortBar(NotesUtils.getSortType(), NotesUtils.getOrderType(), NotesUtils.isPinFavorites()));
    }

    public int sortTopHolderDisplayList(List<Common> commonDataList, int sortHolderName) {
        if (commonDataList == null) {
            return -1;
        }
        int currentIndex = indexOfHolderInfoMap(commonDataList, sortHolderName);
        boolean isHolderVisible = hasHolderInfo(sortHolderName);
        MainLogger.i(TAG, "sortTopHolderDisplayList# holderType : " + sortHolderName + " , index : " + currentIndex + ", hasHolderInfo : " + isHolderVisible);
        if (isHolderVisible) {
            // Visible but absent: the holders before this one in the fixed order that are already
            // present are counted, and the new row goes at that position. With order [a, b, x], a
            // present and b absent, x is inserted at index 1 and 1 is returned.
            if (currentIndex == -1) {
                int[] orderedHolders = NotesConstants.getTopHolderInfoMapOrder();
                int sequence = 0;
                for (int holderName : orderedHolders) {
                    if (holderName == sortHolderName) {
                        commonDataList.add(sequence, new Common(NotesConstants.getHolderType(holderName)));
                        return sequence;
                    }
                    int childHolderIndex = indexOfHolderInfoMap(commonDataList, holderName);
                    if (childHolderIndex != -1) {
                        sequence++;
                    }
                }
            }
        } else if (currentIndex != -1) {
            commonDataList.remove(currentIndex);
        }
        // Otherwise returns the existing index, or -1 when the holder is hidden and absent or is
        // not in the fixed order.
        return currentIndex;
    }
}
