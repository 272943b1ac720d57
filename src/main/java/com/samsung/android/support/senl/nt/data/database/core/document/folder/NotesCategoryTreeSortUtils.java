/*
 * Sorts category data with a NotesCategoryTreeComparator built from the given SortParam, either as
 * a list in place or as a UUID-keyed map rebuilt in sorted order. Besides the top level, each
 * listed entry's own child list is sorted in place, one level deep.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.folder;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.sort.FolderSortData;
import com.samsung.android.support.senl.nt.data.database.core.document.sort.NotesCategoryTreeComparator;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotesCategoryTreeSortUtils {
    private static final String TAG = DataLogger.createTag("NotesCategoryTreeSortUtils");

    /**
     * Keys the result by each entry's getUuid, so entries sharing a UUID collapse to the last one
     * in sorted order; the input map is left unchanged.
     */
    public static <T extends FolderSortData> Map<String, T> sort(@NonNull Map<String, T> unsortedMap, @NonNull SortParam sortParam) {
        Map<String, T> sortedMap = new LinkedHashMap<>();
        ArrayList<FolderSortData> list = new ArrayList<>(unsortedMap.values());
        sort(list, sortParam);

        for (FolderSortData entry : list) {
            sortedMap.put(entry.getUuid(), (T) entry);
        }
        return sortedMap;
    }

    public static void sort(@NonNull List<? extends FolderSortData> list, @NonNull SortParam sortParam) {
        Collections.sort(list, createComparator(sortParam));

        for (FolderSortData folder : list) {
            // Entries with no children are skipped, which also avoids sorting a throwaway list
            // such as the one NotesDocumentCountEntry returns.
            if (folder.getChildren().isEmpty()) {
                continue;
            }
            try {
                Collections.sort(folder.getChildren(), createComparator(sortParam));
            } catch (IllegalArgumentException e) {
                LoggerBase.e(TAG, "sort, e: " + e.getMessage());
                if (e.getMessage() != null && e.getMessage().contains("Comparison method violates its general contract!")) {
                    for (FolderSortData child : folder.getChildren()) {
                        LoggerBase.e(TAG, "sort, list: " + child);
                    }
                }
                throw e;
            }
        }
    }

    private static NotesCategoryTreeComparator createComparator(@NonNull SortParam sortParam) {
        return new NotesCategoryTreeComparator()
                .setSortParam(sortParam);
    }
}
