/*
 * Implements the search, coedit space and Gcs callbacks in one class that does nothing, so it can
 * stand wherever any of the three interfaces is expected. Void methods return at once with no side
 * effects, and methods with results return fixed values.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class DummyImpl implements SearchImpl, CoeditSpaceImpl, GcsImpl {

    @Override
    public void updateRecentSearchList() {

    }

    @Override
    public String getSearchSavedText() {
        // The saved search text is the empty string, never null, so callers can use it without a
        // null check.
        return "";
    }

    @Override
    public void deleteStandaloneSpace(List<String> spaceUuids, List<String> noteUuids) {
        /* no op */}

    @Override
    public void launchSocialPickerForNewStandaloneNote(int noteType) {
        /* no op */}

    @Override
    public void handleMeetJoinAction() {
        /* no op */}

    /**
     * Both boolean callbacks here return false and change no state.
     */
    @Override
    public boolean onGroupInvitationReceived() {
        /* no op */
        return false;
    }

    @Override
    public void onSpaceSelected(String spaceUuid, String stompUuid) {
        /* no op */}

    @Override
    public boolean onSpaceLongPressed(String spaceUuid, String title) {
        /* no op */
        return false;
    }

    @Override
    public void onInvitationAccepted(String stompUuid, String title) {
        /* no op */}

    @Override
    public void onInvitationDeclined(String stompUuid) {
        /* no op */}

    /**
     * The Gcs callbacks, including activity and permission results, are ignored.
     */
    @Override
    public void onNewNote(String spaceId, int noteType) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {}

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {}
}
