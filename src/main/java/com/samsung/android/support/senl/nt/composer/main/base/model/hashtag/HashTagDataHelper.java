/*
 * Turns a list of TagData into a new list of their names, sorted in natural String order, so
 * callers get plain tag names.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.hashtag;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.documents.data.TagData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class for converting from TagData to String.
 */
public class HashTagDataHelper {

    /**
     * Capacity is preset to the input size, and duplicate names are kept.
     */
    public static ArrayList<String> convertToTagStringList(@NonNull List<TagData> tagsData) {
        ArrayList<String> tagsStr = new ArrayList<>(tagsData.size());

        for (TagData tagData : tagsData) {
            tagsStr.add(tagData.getName());
        }
        Collections.sort(tagsStr);
        return tagsStr;
    }
}
