/*
 * Shows group invitations in a RecyclerView, one inflated row per invitation, and reports row taps
 * to a presenter callback. The list is held by reference and is replaced or trimmed by the caller,
 * who must notify the adapter afterwards. A null list counts as empty.
 */
package com.samsung.android.support.senl.nt.app.main.invitation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.R;

import java.util.List;

public class GcsInvitationAdapter extends RecyclerView.Adapter<GcsInvitationHolder> {
    private static final String TAG = "GcsInvitationAdapter";

    private final Context mContext;
    private final AdapterContract.IPresenter mPresenter;
    /**
     * Null until setInvitationList is called. getItemCount treats null as zero rows, so
     * onBindViewHolder never runs before a list is set.
     */
    private List<GroupInvitationListResult.GroupInvitation> mInvitationList;

    public GcsInvitationAdapter(Context context, AdapterContract.IPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    @NonNull
    @Override
    public GcsInvitationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.gcs_invitation_list_item, parent, false);
        return new GcsInvitationHolder(mContext, itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull GcsInvitationHolder viewHolder, int position) {
        // The listener reads the holder's layout position at click time instead of the bound
        // position, because notifyItemRemoved shifts later rows without rebinding them.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInvitationList == null) {
                    return;
                }

                int position = viewHolder.getLayoutPosition();
                SepVersionLogger.logWithValue("onClick(). ", position, TAG);
                // getLayoutPosition can be -1 when the holder is not laid out, and the list may
                // have shrunk since binding, so both bounds are checked.
                if (position >= 0 && position < mInvitationList.size()) {
                    mPresenter.onItemSelected(position, mInvitationList.get(position));
                }
            }
        });

        viewHolder.decorate(mInvitationList.get(position));
    }

    @Override
    public int getItemCount() {
        return mInvitationList == null ? 0 : mInvitationList.size();
    }

    public void setInvitationList(List<GroupInvitationListResult.GroupInvitation> invitationList) {
        mInvitationList = invitationList;
    }

    /**
     * Only changes the list; the caller sends notifyItemRemoved, as updateInviteList in the
     * presenter does.
     */
    public void removeInvitationItemByPosition(int position) {
        if (mInvitationList == null || position >= mInvitationList.size()) {
            return;
        }
        mInvitationList.remove(position);
    }

}
