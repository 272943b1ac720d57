/*
 * Declares what a mode supplies for standalone spaces: deleting spaces with their notes, starting
 * a new note through a social picker, meet joins, selecting or long-pressing spaces, and answering
 * invitations.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl;

import java.util.List;

public interface CoeditSpaceImpl {
    void deleteStandaloneSpace(List<String> spaceUuids, List<String> noteUuids);
    void launchSocialPickerForNewStandaloneNote(int noteType);
    void handleMeetJoinAction();
    boolean onGroupInvitationReceived();
    void onSpaceSelected(String spaceUuid, String stompUuid);
    boolean onSpaceLongPressed(String spaceUuid, String title);
    void onInvitationAccepted(String stompUuid, String title);
    void onInvitationDeclined(String stompUuid);
}
