package com.samsung.android.app.notes.sync.contentsharing.sharecore.strategy;

import java.util.ArrayList;

import shareerror.ShareError;

/**
 * Hears a share of notes to a space. Listeners take the events they need; the others do nothing.
 * A share task reports to it as to the co-edit share task's callback.
 */
public interface ShareCallback extends com.samsung.android.app.notes.sync.coedit.sharecore.strategy.ShareCallback {
    default void onShareStarted() {
    }

    default void onShareStart2() {
    }

    default void onShareEnded2() {
    }

    default void onShareEnded() {
    }

    default void onShareProgress(String uuid) {
    }

    default void onSharedItems(ArrayList items) {
    }

    default void onShareUpdated2(String uuid) {
    }

    default void onShareErrors(ArrayList errors) {
    }

    default void onShareError(ShareError error) {
    }

    default void onError2(String id, ArrayList errors) {
    }

    default void onAccountIdReceived(String accountId) {
    }
}
