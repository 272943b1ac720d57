/*
 * Builds a composite avatar of up to four co-edit members off the UI thread, then installs it into
 * a container view. doInBackground inflates a layout sized to the member count and tries each
 * member's photo URI, falling back to a preset image and recording the name's first letter in
 * mMemberInitial. onPostExecute, on the UI thread, reads those letters into the layout's initial
 * labels, swaps the layout into the container and styles the container. A weak reference to the
 * container lets either step stop quietly once it has been cleared.
 */
package com.samsung.android.support.senl.nt.app.main.common.task;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.contacts.presetimage.PresetImageUtil;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.CoeditUserThumbnailUtils;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class CoeditSpaceThumbnailTask extends AsyncTask<Void, Void, View> {

    /**
     * Caps the avatars drawn; profileIds and initialIds each hold exactly this many ids, so the
     * index used in both loops never goes past 3.
     */
    private static final int MAX_MEMBER = 4;
    @IdRes
    private final int[] profileIds = new int[]{R.id.first_profile, R.id.second_profile, R.id.third_profile, R.id.forth_profile};
    @IdRes
    private final int[] initialIds = new int[]{R.id.first_initial, R.id.second_initial, R.id.third_initial, R.id.forth_initial};
    private final WeakReference<ViewGroup> mThumbnailContainer;
    private final List<CoeditResolverContract.MemberInfo> mMembers;
    /**
     * Written in doInBackground and read later in onPostExecute; an entry stays null when the
     * photo loaded from its URI or the name is empty, and the array itself stays null if
     * doInBackground returned early.
     */
    private String[] mMemberInitial;

    @Override
    public View doInBackground(Void... aVoids) {
        if (mThumbnailContainer.get() == null) {
            return null;
        }

        int memberCount = mMembers.size();

        if (memberCount == 0) {
            return null;
        }

        // For example, six members give memberCount 4, so the four-profile layout is used and only
        // the first four members in list order are drawn.
        if (memberCount > MAX_MEMBER) {
            memberCount = MAX_MEMBER;
        }

        mMemberInitial = new String[memberCount];

        View layout = LayoutInflater.from(mThumbnailContainer.get().getContext())
                .inflate(getThumbnailLayoutResId(memberCount), null, false);

        for (int i = 0; i < memberCount; ++i) {
            ImageView image = layout.findViewById(profileIds[i]);
            loadThumbnailFromUri(image, mMembers.get(i), i);
        }
        return layout;
    }

    @Override
    public void onPostExecute(View layout) {
        super.onPostExecute(layout);

        if (mThumbnailContainer.get() == null) {
            return;
        }

        // The container is cleared even when layout is null, so an empty member list leaves just
        // the background and outline clipping set below.
        mThumbnailContainer.get().removeAllViews();
        if (layout != null) {
            initMemberInitials(layout);
            mThumbnailContainer.get().addView(layout);
        }

        Resources res = mThumbnailContainer.get().getResources();
        mThumbnailContainer.get().setBackground(ResourcesCompat.getDrawable(res, R.drawable.gcs_group_list_item_user_thumbnail_bg, null));
        mThumbnailContainer.get().setClipToOutline(true);
    }

    public CoeditSpaceThumbnailTask(ViewGroup container, List<CoeditResolverContract.MemberInfo> members) {
        mThumbnailContainer = new WeakReference<>(container);
        mMembers = members;
    }

    /**
     *
     * @param memberCount the size of member
     * @return notes_coedit_thumbnail_one_profile
     *    |  notes_coedit_thumbnail_two_profile
     *    |  notes_coedit_thumbnail_three_profile
     *    |  notes_coedit_thumbnail_four_profile
     */
    @LayoutRes
    private int getThumbnailLayoutResId(int memberCount) {
        // The caller passes only 1 to 4; any other value falls through to the one-profile layout.
        if (memberCount == 4) {
            return R.layout.notes_coedit_thumbnail_four_profile;
        } else if (memberCount == 3) {
            return R.layout.notes_coedit_thumbnail_three_profile;
        } else if (memberCount == 2) {
            return R.layout.notes_coedit_thumbnail_two_profile;
        }
        return R.layout.notes_coedit_thumbnail_one_profile;
    }

    private void initMemberInitials(View layout) {
        // Null when doInBackground returned before allocating it, as with no members or a cleared
        // container.
        int memberLen = mMemberInitial == null ? 0 : mMemberInitial.length;
        for (int i = 0; i < memberLen; ++i) {
            if (!TextUtils.isEmpty(mMemberInitial[i])) {
                TextView initial = layout.findViewById(initialIds[i]);
                initial.setText(mMemberInitial[i].toUpperCase());
                initial.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadThumbnailFromUri(ImageView profile, CoeditResolverContract.MemberInfo member, int index) {
        if (CoeditUserThumbnailUtils.loadThumbnailFromUri(profile, member.getUri())) {
            return;
        }
        setDefaultThumbnail(profile, member, index);
    }

    private void setDefaultThumbnail(ImageView profile, CoeditResolverContract.MemberInfo member, int index) {
        final Resources res = profile.getResources();
        profile.setBackground(ResourcesCompat.getDrawable(res, PresetImageUtil.getPresetImage(member.getMemberId()), null));
        String memberName = member.getMemberName();
        // Only the first character is kept, so "mike" stores "m", which initMemberInitials shows
        // as "M".
        mMemberInitial[index] = TextUtils.isEmpty(memberName) ? null : memberName.substring(0, 1);
    }
}
