/*
 * Binds one co-edit invitation into a list row: decorate takes the invitation from the item and,
 * if present, fills in the requester thumbnail, the title, group name and expiry texts, then wires
 * the decline and join buttons. Both buttons log an analytics event and report the same group id
 * and name to the adapter contract, differing only in the boolean they pass. No state is kept
 * between binds, and every view is looked up again from itemView on each call.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.CoeditUserThumbnailUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.soldanor.CoeditNoteHelper;

public class CoeditInvitationHolder extends CommonHolder {
    public CoeditInvitationHolder(@NonNull View itemView, int itemViewType) {
        super(itemView, itemViewType);
        this.mHolderType = 4096;
    }

    /**
     * Returns everything after the first space, or the whole text when there is none; for example
     * "abc def ghi" gives "def ghi", while "abc" or an empty string comes back unchanged.
     */
    private String getStandaloneNoteName(String text) {
        String[] splitArray = text.split(" ", 2);
        if (splitArray.length < 2) {
            return text;
        } else {
            return splitArray[1];
        }
    }

    /**
     * Listeners are set again on every bind and capture the invitation passed in, so a recycled
     * row always answers for its latest invitation; decline passes false and join passes true.
     */
    private void initButtons(GroupInvitationListResult.GroupInvitation groupInvitation) {
        itemView.findViewById(R.id.coedit_invitation_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSamsungAnalytics.insertLog("680", "7592");
                mAdapterContract.onCoeditInvitationSelected(groupInvitation.getGroupId(), groupInvitation.getGroupName(), false);
            }
        });
        itemView.findViewById(R.id.coedit_invitation_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSamsungAnalytics.insertLog("680", "7593");
                mAdapterContract.onCoeditInvitationSelected(groupInvitation.getGroupId(), groupInvitation.getGroupName(), true);
            }
        });
    }

    private void initTexts(GroupInvitationListResult.GroupInvitation groupInvitation) {
        Resources res = itemView.getContext().getResources();
        ((TextView) itemView.findViewById(R.id.coedit_invitation_title)).setText(res.getString(R.string.co_edit_invitation, groupInvitation.getRequesterName()));
        // Group names that CoeditNoteHelper flags as standalone notes are shown without their
        // first word; a null name skips that check and is set as it is.
        String groupName = groupInvitation.getGroupName() != null && CoeditNoteHelper.isStandaloneNote(groupInvitation.getGroupName())
                ? getStandaloneNoteName(groupInvitation.getGroupName()) : groupInvitation.getGroupName();
        ((TextView) itemView.findViewById(R.id.coedit_invitation_space_name)).setText(groupName);
        ((TextView) itemView.findViewById(R.id.coedit_invitation_expired_time))
                .setText(res.getString(R.string.gcs_invitations_expires_time, makeExpiredTimeFormat(groupInvitation.getExpiredTime())));
    }

    private void initThumbnail(GroupInvitationListResult.GroupInvitation groupInvitation) {
        ImageView thumbnail = itemView.findViewById(R.id.coedit_invitation_thumbnail);
        Context context = itemView.getContext();
        Resources res = itemView.getResources();
        if (CoeditUserThumbnailUtils.loadThumbnailFromUri(thumbnail, groupInvitation.getRequesterImageContentUri())) {
            thumbnail.setBackground(ResourcesCompat.getDrawable(res, R.drawable.gcs_group_list_item_user_thumbnail_bg, null));
            thumbnail.setClipToOutline(true);
        } else {
            thumbnail.setImageDrawable(ResourcesCompat.getDrawable(res,
                    ContextUtils.isNightMode(context) ? R.drawable.ic_invitation_no_image_dark : R.drawable.ic_invitation_no_image, null));
        }
    }

    /**
     * The expired value is taken as seconds from now: it is scaled to milliseconds and added to
     * the current time, so 3600 gives a moment one hour ahead. The date uses the locale's best
     * pattern for year, month and day, the time uses the device's time format, and a left-to-right
     * mark sits between them.
     */
    private String makeExpiredTimeFormat(long expired) {
        long expiredDate = expired * 1000 + System.currentTimeMillis();
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yy/MM/dd");
        Format dateFormat = new SimpleDateFormat(bestDateTimePattern, Locale.getDefault());
        SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(itemView.getContext());
        return dateFormat.format(expiredDate) + " \u200E" + timeFormat.format(expiredDate);
    }


    @Override
    public void decorate(Common item, StateInfo stateInfo) {
        GroupInvitationListResult.GroupInvitation groupInvitation = item.invitation;
        // A row without an invitation is left exactly as it was last bound.
        if (groupInvitation == null) {
            return;
        }
        initThumbnail(groupInvitation);
        initTexts(groupInvitation);
        initButtons(groupInvitation);
    }
}
