/*
 * Declares the background Bixby 2 note operations: save, delete, search, recent notes, empty check
 * and app state. Each reports through an AbsBixby2Async.AsyncParam, and a synchronous check
 * validates UUIDs.
 */
package com.samsung.android.support.notes.bixby.bixby2.contract;

import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;

public interface IBixby2ActionBackgound {
    void saveNotes(String title, String content, String uuid, AbsBixby2Async.AsyncParam param);

    void deleteNotes(String[] uuids, AbsBixby2Async.AsyncParam param, Runnable runnable);

    void searchNotes(String favorites, String notebook, String keyword, String latitude, AbsBixby2Async.AsyncParam param);

    void showRecentNotes(int count, AbsBixby2Async.AsyncParam param);

    void isNoteEmpty(AbsBixby2Async.AsyncParam param);

    void getAppState(AbsBixby2Async.AsyncParam param);

    boolean isValidUUIDs(String[] uuids);

}
