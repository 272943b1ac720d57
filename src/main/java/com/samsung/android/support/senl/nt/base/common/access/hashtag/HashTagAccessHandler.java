/*
 * Pairs a replaceable contract, which returns the hash tag list for a note id, with a write-once
 * class reference for a hash tag notes screen. Both getters return null until they are set, so
 * callers must check before use.
 */
package com.samsung.android.support.senl.nt.base.common.access.hashtag;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;

import java.util.List;

public class HashTagAccessHandler {
    private static final String TAG = "HashTagAccessHandler";

    public interface HashTagAccessContract {
        List<HashTagData> getHashTagData(String noteId);
    }

    private static HashTagAccessContract sContract;
    private static Class<?> HASH_TAG_NOTES_ACTIVITY_CLASS;

    public static HashTagAccessContract getContract() {
        return sContract;
    }

    public static Class<?> getHashTagNotesActivityClass() {
        return HASH_TAG_NOTES_ACTIVITY_CLASS;
    }

    /**
     * Replaces any earlier contract on every call; only the class setter below guards against
     * overwrites.
     */
    public static void setContract(HashTagAccessContract contract) {
        sContract = contract;
    }

    public static void setHashTagNotesActivityClass(Class<?> hashTagNotesActivityClass) {
        if (HASH_TAG_NOTES_ACTIVITY_CLASS == null) {
            LoggerBase.d(TAG, "setHashTagNotesActivityClass. ");
            HASH_TAG_NOTES_ACTIVITY_CLASS = hashTagNotesActivityClass;
        } else {
            LoggerBase.e(TAG, "setHashTagNotesActivityClass, twice access! only first trial is accepted");
        }
    }
}
