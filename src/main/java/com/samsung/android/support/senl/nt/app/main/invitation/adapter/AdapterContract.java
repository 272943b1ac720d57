/*
 * Declares the callback an invitation list adapter uses to report a tapped row, with its position
 * and invitation.
 */
package com.samsung.android.support.senl.nt.app.main.invitation.adapter;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;

public interface AdapterContract {
    interface IPresenter {
        void onItemSelected(int position, GroupInvitationListResult.GroupInvitation item);
    }
}
