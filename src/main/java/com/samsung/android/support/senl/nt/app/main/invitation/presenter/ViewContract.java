/*
 * Defines what the presenter needs from the screen: showing the join dialog, toggling the empty
 * view, and attaching the adapter to a list.
 */
package com.samsung.android.support.senl.nt.app.main.invitation.presenter;

import com.samsung.android.support.senl.nt.app.main.invitation.adapter.GcsInvitationAdapter;

public interface ViewContract {
    interface IView {
        void showInvitationJoinDialog(int position, String groupId);
        void setNoInvitationViewVisibility(boolean visible);
    }

    interface IRecyclerView {
        void setAdapter(GcsInvitationAdapter adapter);
    }
}
