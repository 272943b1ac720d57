/*
 * Orders folders by the sort type in its SortParam, each type with its own tie-breaker: 0 by
 * display name, 1 by creation time, 3 by time moved to the recycle bin, 6 by manual reorder value,
 * and any other type by last modification time. The result is negated when the param is
 * descending. setSortParam must be called before compare and returns the comparator, so the two
 * calls can be chained.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.sort;

import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.Comparator;

public class NotesCategoryTreeComparator implements Comparator<FolderSortData> {
    private SortParam mSortParam;

    @Override
    public int compare(FolderSortData item1, FolderSortData item2) {
        int ret = 0;
        // Null items, or a comparator with no param, compare as equal.
        if (item1 == null || item2 == null || getSortParam() == null) {
            return ret;
        }
        switch (getSortParam().getSortType()) {
            case 0:
                ret = new NameComparator().compare(item1.getDisplayName(), item2.getDisplayName());
                if (ret == 0) {
                    // Equal names are decided by a new comparator that uses the last time-based
                    // sort type and its own direction; that result still goes through the
                    // descending flip below.
                    ret = new NotesCategoryTreeComparator().setSortParam(new SortParam.SortParamBuilder().setSortType(getSortParam().getLastSortTimeType())
                            .setIsDesc(getSortParam().getLastIsDesc()).build()).compare(item1, item2);
                }
                break;
            case 1:
                ret = Long.compare(item1.getCreatedAt(), item2.getCreatedAt());
                if (ret == 0) {
                    ret = new NameComparator().compare(item1.getDisplayName(), item2.getDisplayName());
                }
                break;
            case 3:
                ret = Long.compare(item1.getRecycleBinTimeMoved(), item2.getRecycleBinTimeMoved());
                if (ret == 0) {
                    ret = Long.compare(item1.getCreatedAt(), item2.getCreatedAt());
                }
                break;
            case 6:
                // The screen-off memo result is returned before the descending flip, so that
                // category stays last in both directions.
                int predefinedSortResult = predefinedSort(item1, item2);
                if (predefinedSortResult != 0) {
                    return predefinedSortResult;
                } else {
                    ret = Long.compare(item1.getReorder(), item2.getReorder());
                    if (ret == 0) {
                        // Equal reorder values fall through to a name sort that carries the last
                        // time settings, so its own name ties resolve as they do for type 0.
                        ret = new NotesCategoryTreeComparator().setSortParam(new SortParam.SortParamBuilder().setSortType(0)
                                .setIsDesc(getSortParam().getIsDesc()).setLastSortTimeType(getSortParam().getLastSortTimeType())
                                .setLastIsDesc(getSortParam().getLastIsDesc()).build()).compare(item1, item2);
                    }
                }
                break;
            default:
                ret = Long.compare(item1.getLastModifiedAt(), item2.getLastModifiedAt());
                if (ret == 0) {
                    ret = new NameComparator().compare(item1.getDisplayName(), item2.getDisplayName());
                }
                break;
        }
        if (getSortParam().getIsDesc()) {
            ret *= -1;
        }
        return ret;
    }

    /**
     * Returns 1 when item1 is the screen-off memo, -1 when only item2 is, and 0 otherwise; when
     * both match, item1's check gives 1.
     */
    private int predefinedSort(FolderSortData item1, FolderSortData item2) {
        int ret;
        if (PredefinedCategory.SCREEN_OFF_MEMO.getUuid().equals(item1.getUuid())) {
            ret = 1;
        } else if (PredefinedCategory.SCREEN_OFF_MEMO.getUuid().equals(item2.getUuid())) {
            ret = -1;
        } else {
            ret = 0;
        }
        return ret;
    }

    public SortParam getSortParam() {
        return mSortParam;
    }

    public NotesCategoryTreeComparator setSortParam(SortParam sortParam) {
        mSortParam = sortParam;
        return this;
    }
}
