/*
 * Fills one invitation row with the group name, the requester, an expiry date and time, and the
 * request time. The constructor looks up the four text views once and sizes the two time labels.
 * decorate is called on each bind and reuses those views.
 */
package com.samsung.android.support.senl.nt.app.main.invitation.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.DrawableUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GcsInvitationHolder extends RecyclerView.ViewHolder {
    private final Context mContext;
    private final TextView mNotebookTitle;
    private final TextView mRequesterName;
    private final TextView mExpiredTime;
    private final TextView mRequestedTime;

    public GcsInvitationHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        itemView.setBackground(DrawableUtils.setRippleSelected(context));
        mNotebookTitle = itemView.findViewById(R.id.invited_notebook_title);
        mRequesterName = itemView.findViewById(R.id.invited_requester_name);
        mExpiredTime = itemView.findViewById(R.id.invited_expired_time);
        mRequestedTime = itemView.findViewById(R.id.invited_requested_time);

        CharUtils.applyTextSizeUntilMediumSize(mContext, mExpiredTime, 13f);
        CharUtils.applyTextSizeUntilMediumSize(mContext, mRequestedTime, 13f);
    }

    public void decorate(GroupInvitationListResult.GroupInvitation groupInvitation) {
        mNotebookTitle.setText(groupInvitation.getGroupName());
        mRequesterName.setText(mContext.getString(R.string.gcs_invitations_requester_name, groupInvitation.getRequesterName()));
        mExpiredTime.setText(mContext.getString(R.string.gcs_invitations_expires_time, makeExpiredTimeFormat(groupInvitation.getExpiredTime())));
        mRequestedTime.setText(makeRequestedTimeFormat(groupInvitation.getRequestedTime()));
    }

    /**
     * The expiry value is treated as seconds from now: it is scaled to milliseconds and added to
     * the current clock. For 86400 the result is one day after the moment of binding, so the shown
     * date depends on when the row is drawn.
     */
    private String makeExpiredTimeFormat(long time) {
        time = time * 1000L + System.currentTimeMillis();
        // The yy/MM/dd skeleton is turned into the default locale's own field order before
        // formatting.
        String bestDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yy/MM/dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat(bestDateFormat, Locale.getDefault());
        SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(mContext);

        // A left-to-right mark before the time keeps date and time in this order in right-to-left
        // layouts.
        return dateFormat.format(time) + " \u200e" + timeFormat.format(time);
    }

    /**
     * Here the value is used directly as epoch milliseconds, and only the device time format is
     * applied, so the row shows a clock time with no date.
     */
    private String makeRequestedTimeFormat(long time) {
        SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(mContext);
        return timeFormat.format(time);
    }
}
