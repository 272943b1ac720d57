/*
 * Shows and hides the optional status views of a note card: the GCS owner, upload-failed and new
 * badges, the Coedit load icon and load progress, the space extras and the recycle bin due date.
 * Each view is looked up under the root card view through ViewModeUtils.getInflatedView on first
 * request and kept in a field, so later calls reuse it. The public setters go through setVisible,
 * whose result tells whether a view was obtained before any child view is touched. The new-badge
 * view is shared by the GCS and Coedit setters, and init hides whatever has been obtained so far.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.model.utils.DocumentTimeUtils;

public class NoteViewInfoController {

    // GCS
    private View mOwnerContainer;
    private View mUploadFailedContainer;
    /**
     * Shared with setCoeditExtraVisible, so whichever of the GCS or Coedit setters runs last
     * decides whether this badge shows.
     */
    private View mSharedNewBadgeContainer;

    // Coedit
    private View mCoeditSpaceExtraContainer;
    private View mCoeditLoadContainer;
    private View mCoeditProgressContainer;
    private TextView mDueDateView;

    // Returns false when the view could not be inflated.
    private boolean setVisible(View view, boolean visible) {
        if (view == null) {
            return false;
        }
        // GONE rather than INVISIBLE, so a hidden view takes no space in the card layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * Only views already obtained are hidden, and null fields are skipped, so a call before any
     * setter changes nothing. Alpha goes back to 1.0 only once the progress view exists, undoing
     * the 0.6 dimming from setCoeditLoadProgressVisible.
     */
    public void init(View rootView) {
        if (mOwnerContainer != null) {
            mOwnerContainer.setVisibility(View.GONE);
        }
        if (mUploadFailedContainer != null) {
            mUploadFailedContainer.setVisibility(View.GONE);
        }
        if (mSharedNewBadgeContainer != null) {
            mSharedNewBadgeContainer.setVisibility(View.GONE);
        }

        if (mCoeditSpaceExtraContainer != null) {
            mCoeditSpaceExtraContainer.setVisibility(View.GONE);
        }
        if (mCoeditLoadContainer != null) {
            mCoeditLoadContainer.setVisibility(View.GONE);
        }
        if (mCoeditProgressContainer != null) {
            mCoeditProgressContainer.setVisibility(View.GONE);
            rootView.setAlpha(1.0f);
        }
        if (mDueDateView != null) {
            mDueDateView.setVisibility(View.GONE);
        }
    }

    /**
     * All three views are requested even when their flag is false, so after this call each field
     * holds whatever the lookup returned.
     */
    public void setGcsExtraVisible(View rootView, boolean owner, boolean uploadFailed, boolean newBadge) {
        setVisible(inflateOwnerContainer(rootView), owner);
        setVisible(inflateUploadFailedContainer(rootView), uploadFailed);
        setVisible(inflateSharedNewBadgeContainer(rootView), newBadge);
    }

    private View inflateOwnerContainer(View rootView) {
        if (mOwnerContainer == null) {
            // The tooltip is set only here, on first lookup; later calls return the cached field
            // and skip it.
            mOwnerContainer = ViewModeUtils.getInflatedView(rootView, R.id.gcs_owner, R.id.inflate_gcs_owner);
            ViewCompat.getInstance().setTooltipText(mOwnerContainer, mOwnerContainer.getContext().getText(R.string.notes_icon_owner));
        }
        return mOwnerContainer;
    }

    private View inflateUploadFailedContainer(View rootView) {
        if (mUploadFailedContainer == null) {
            mUploadFailedContainer = ViewModeUtils.getInflatedView(rootView, R.id.gcs_upload_failed, R.id.inflate_gcs_upload_failed);
            ViewCompat.getInstance().setTooltipText(mUploadFailedContainer, mUploadFailedContainer.getContext().getText(R.string.notes_icon_sync_fail));
        }
        return mUploadFailedContainer;
    }

    private View inflateSharedNewBadgeContainer(View rootView) {
        if (mSharedNewBadgeContainer == null) {
            mSharedNewBadgeContainer = ViewModeUtils
                    .getInflatedView(rootView, R.id.gcs_new_badge, R.id.inflate_gcs_new_badge);
        }
        return mSharedNewBadgeContainer;
    }

    // - Coedit

    public void setCoeditExtraVisible(View rootView, boolean load, boolean newBadge) {
        setCoeditLoadVisible(rootView, load);

        // Same shared badge view that setGcsExtraVisible drives.
        setVisible(inflateSharedNewBadgeContainer(rootView), newBadge);
    }

    private View inflateCoeditLoadView(View rootView) {
        if (mCoeditLoadContainer == null) {
            mCoeditLoadContainer = ViewModeUtils.getInflatedView(rootView, R.id.coedit_load_icon_view, R.id
                    .inflate_coedit_load_icon_view);
        }

        return mCoeditLoadContainer;
    }

    private void setCoeditLoadVisible(View rootView, boolean visible) {
        setVisible(inflateCoeditLoadView(rootView), visible);
    }

    /**
     * Dims the whole card to 0.6 alpha while progress is true and restores 1.0 otherwise. With
     * loadViewOnly false the load icon is forced visible and the progress view is left as it was;
     * with true the progress view follows progress.
     */
    public void setCoeditLoadProgressVisible(View rootView, boolean progress, boolean loadViewOnly) {
        rootView.setAlpha(progress ? 0.6f : 1.0f);

        if (!loadViewOnly) {
            setCoeditLoadVisible(rootView, true);
            return;
        }

        // setVisible returns true whenever the view exists, so the tint and thumbnail call below
        // also run when progress is false and the view is being hidden.
        boolean visible = setVisible(inflateCoeditProgressView(rootView), progress);
        if (visible) {
            SeslProgressBar spb = mCoeditProgressContainer.findViewById(R.id.progress_downloading);
            spb.getIndeterminateDrawable().setColorFilter(rootView.getResources()
                            .getColor(R.color.coedit_note_loading_progress, null),
                    PorterDuff.Mode.SRC_IN);
            NotesHolderUtil.applyTextOnlyThumbnailFgDim(rootView.findViewById(R.id.thumbnail_container), 0);
        }
    }

    private View inflateCoeditProgressView(View rootView) {
        if (mCoeditProgressContainer == null) {
            mCoeditProgressContainer = ViewModeUtils.getInflatedView(rootView, R.id.coedit_load_progress, R.id.inflate_coedit_load_progress);
        }
        return mCoeditProgressContainer;
    }

    private TextView inflateDueDateView(View rootView) {
        if (mDueDateView == null) {
            mDueDateView = (TextView) ViewModeUtils.getInflatedView(rootView, R.id.recycle_bin_due_date, R.id.inflate_recycle_bin_due_date);
        }
        return mDueDateView;
    }

    /**
     * Nothing inside is touched when the container cannot be obtained. The member count layout is
     * hidden for a null or empty string, since TextUtils.isEmpty treats both as empty, and the
     * leader badge follows isLeader.
     */
    public void setCoeditSpaceExtraVisible(View rootView, String memberCount, boolean isLeader) {
        boolean visible = setVisible(inflateSpaceExtra(rootView), true);
        if (!visible) {
            return;
        }

        visible = setVisible(mCoeditSpaceExtraContainer.findViewById(R.id.coedit_member_count_layout), !TextUtils.isEmpty(memberCount));
        // True whenever the layout exists, so the text is written even when the layout was just
        // hidden.
        if (visible) {
            TextView memberCountView = mCoeditSpaceExtraContainer.findViewById(R.id.space_member_count);
            memberCountView.setText(memberCount);
        }

        setVisible(mCoeditSpaceExtraContainer.findViewById(R.id.coedit_leader_badge), isLeader);
    }

    /**
     * The view is always made visible first; only its text depends on the day count from
     * DocumentTimeUtils.getRecycleBinDueDate.
     */
    public void setDueDateViewVisible(View rootView, long lastModifiedTime) {
        boolean visible = setVisible(inflateDueDateView(rootView), true);
        if (!visible) {
            return;
        }
        int daysDuration = DocumentTimeUtils.getRecycleBinDueDate(lastModifiedTime);
        // 0 gives the today string and 1 the tomorrow string; any other count, such as 5, goes to
        // the plural resource with 5 as both the quantity and the format argument.
        if (daysDuration == 0) {
            mDueDateView.setText(rootView.getContext().getResources().getString(R.string.notes_today));
        } else if (daysDuration == 1) {
            mDueDateView.setText(rootView.getContext().getResources().getString(R.string.notes_tomorrow));
        } else {
            mDueDateView.setText(rootView.getContext()
                .getResources().getQuantityString(R.plurals.plurals_recycle_bin_due_date, daysDuration, daysDuration));
        }
    }

    private View inflateSpaceExtra(View rootView) {
        if (mCoeditSpaceExtraContainer == null) {
            mCoeditSpaceExtraContainer = ViewModeUtils.getInflatedView(rootView, R.id.coedit_space_extra,
                    R.id.inflate_coedit_space_extra);
        }

        return mCoeditSpaceExtraContainer;
    }
}
