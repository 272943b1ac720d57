/*
 * Renders one note as a list row. decorate clips and tints the root card, then sets the title and
 * the thumbnail area. Locked notes show the lock look, and isSdoc notes use the old-note
 * thumbnail. For other notes, a captured cover is laid over the default thumbnail through
 * mCoverView when the stored cover state calls for one, and disabling the cover only hides that
 * view.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.exception.DisplayDataException;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class ListViewHolder extends NotesHolder {
    private static final String TAG = "ListViewHolder";

    /**
     * Passes 1 as the holder type; the cover view is found directly in the row layout.
     */
    public ListViewHolder(View view) {
        super(view, 1);
        mCoverView = view.findViewById(R.id.cover);
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        decorate(common.notes, stateInfo.getHighlightText());
    }

    @Override
    public void decorate(MainListEntry entry, String highlightText) {
        super.decorate(entry, highlightText);

        // Clips the root card to its outline, so its children stay inside the card's shape.
        itemView.findViewById(R.id.root_cardview).setClipToOutline(true);
        setBackgroundColor(entry.getBackgroundColor());
        decorateTitle(entry, highlightText);
        decorateThumbnail(entry, highlightText);
    }

    @Override
    public void decorateThumbnail(MainListEntry entry, String highlightText) {
        MainLogger.i(getTag(), "decorateThumbnail# uuid : " + entry.getUuid() +
                ", isSdoc : " + mNotesHolderInfo.isSdoc() +
                ", isNightMode : " + mNotesHolderInfo.isDarkMode() +
                ", isSupportInvertedBGColor : " + mNotesHolderInfo.isSupportInvertedBGColor());

        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {
            removeImageView();
            decorateLockNote();
        } else if (mNotesHolderInfo.isSdoc()) {
            decorateOldNoteThumbnail(entry, highlightText);
        } else {
            DocumentCoverStateTuple coverStateTuple = NotesDataRepositoryFactory.newInstance(itemView.getContext())
                    .createDocumentCoverRepository().getCoverStateTuple(entry.getUuid());
            // A missing tuple counts as disabled, so only the default thumbnail is drawn.
            boolean enabled = coverStateTuple != null && coverStateTuple.isEnabled();
            SepVersionLogger.logBoolean("decorateThumbnail# coverStateTuple enable : ", enabled, TAG);

            if (enabled) {
                int coverState = coverStateTuple.state;
                // Only states -2, 1 and 2 show the captured cover; other states of an enabled
                // cover are only logged.
                if (coverState == -2 || coverState == 1 || coverState == 2) {
                    decorateCoverCapturedImage(entry, coverStateTuple, highlightText);
                } else {
                    androidx.room.util.ValueLogUtils.logValue("decorateThumbnail# coverState : ", coverState, TAG);
                }
            }

            // the default thumbnail is drawn in every case, the cover view lies over it
            decorateDefaultThumbnail(entry, highlightText);
        }
    }

    /**
     * Looks for a single thumbnail type: d_thumbnail when dark mode and inverted background are
     * both on, else thumbnail. If that file is absent, the display text is drawn and an "image"
     * file, if present, is loaded as well. With no image either, the image view is removed.
     */
    private void decorateDefaultThumbnail(MainListEntry entry, String highlightText) {
        String thumbnailFilePath = (mNotesHolderInfo.isDarkMode() && mNotesHolderInfo.isSupportInvertedBGColor()) ? "d_thumbnail" : "thumbnail";
        thumbnailFilePath = mThumbnailHandler.getExistFilePath(entry.getUuid(), thumbnailFilePath);

        if (thumbnailFilePath != null) {
            loadThumbnail(thumbnailFilePath, mAdapterContract.getModeIndex());
        } else {
            CharSequence displayContent;
            try {
                // A DisplayDataException falls back to mThumbnailHandler.subSequenceContent of the
                // raw content. Empty text is not drawn.
                displayContent = NotesHolderUtil.getDisplayContent(entry.getDisplayContent());
            } catch (DisplayDataException e) {
                displayContent = mThumbnailHandler.subSequenceContent(entry.getContent());
                MainLogger.e(TAG, "decorateThumbnail# uuid : " + entry.getUuid() + ", " + e.getMessage());
            }

            if (!TextUtils.isEmpty(displayContent)) {
                setTextContents(displayContent, highlightText, false);
            }

            if ((thumbnailFilePath = mThumbnailHandler.getExistFilePath(entry.getUuid(), "image")) != null) {
                loadThumbnail(thumbnailFilePath, mAdapterContract.getModeIndex());
            } else {
                removeImageView();
            }
        }
    }

    /**
     * Unlike the grid holder, a missing capture or entity just returns without drawing contents.
     * When called from decorateThumbnail, the default thumbnail is drawn right after this call
     * anyway.
     */
    @Override
    public void decorateCoverCapturedImage(MainListEntry entry, NotesDocumentCoverEntity coverEntity, String highlightText) {
        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {
            removeImageView();
            decorateLockNote();
            return;
        }

        CoverCreator.ThumbnailType thumbnailType = getCoverThumbnailType();
        if (!CoverEditorUtils.getExistCapturedFile(itemView.getContext(), entry.getUuid(), thumbnailType)) {
            MainLogger.e(TAG, "decorateCoverCapturedImage# capture image not exist");
            return;
        }

        // A null entity is reloaded by the uuid in mNotesHolderInfo, not by the entry's uuid.
        if (coverEntity == null) {
            coverEntity = NotesDataRepositoryFactory.newInstance(itemView.getContext())
                    .createDocumentCoverRepository().getEntity(mNotesHolderInfo.getUuid());
            if (coverEntity == null) {
                MainLogger.e(TAG, "decorateCoverCapturedImage# coverEntity is null");
                return;
            }
        }

        MainLogger.d(TAG, "decorateCoverCapturedImage# uuid : " + entry.getUuid() + ", " +
                "thumbnailType : " + thumbnailType + ", category : " + coverEntity.getCategoryUuid() + ", colorId : " + coverEntity.getBackgroundColor());

        mCoverView.setVisibility(View.VISIBLE);
        mCoverView.setBackground(CoverEditorUtils.getCapturedPreview(itemView.getContext(), entry.getUuid(), thumbnailType));

        // The hover preview uses the RECT cover path, even though the preview shown here uses
        // SQUARE.
        setCoverHover(CoverEditorUtils.getCoverPath(itemView.getContext(), entry.getUuid(), CoverCreator.ThumbnailType.RECT));
    }

    /**
     * Only hides the cover; the default thumbnail under it stays as drawn.
     */
    @Override
    public void decorateCoverDisabled(MainListEntry entry) {
        MainLogger.d(getTag(), "decorateCoverDisabled#");
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void decorateTitle(MainListEntry entry, String highlightText) {
        String title = entry.getTitle();
        int modeIndex = mAdapterContract.getModeIndex();

        boolean isTitleExist = !TextUtils.isEmpty(title);
        MainLogger.d(TAG, "decorateTitle# hasTitle " + isTitleExist + ", modeIndex " + modeIndex);
        if (isTitleExist) {
            mTitleView.setTitle(title, highlightText, 1);
        } else if (FeatureUtils.isCoeditMode(modeIndex) || FeatureUtils.isCoeditSpaceMode(modeIndex)) {
            mTitleView.setCoeditAutoTitle(entry, highlightText, 1);
        } else {
            // Rows with no title outside co-edit modes get setTitle(null) rather than an auto
            // title. A literal "null" title is shown as is, unlike in the grid.
            mTitleView.setTitle(null, highlightText, 1);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Tints the root card with the list shape rather than a thumbnail container; locked notes get
     * the fixed list-item colour.
     */
    public void setBackgroundColor(int backgroundColor) {
        int bgColor;

        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {
            int resId = NotesUtils.getAntiGreenisFilteredColor(R.color.basic_list_item_bg_color);
            bgColor = itemView.getResources().getColor(resId, null);
        } else {
            bgColor = getBackgroundColor(backgroundColor);
        }

        Drawable drawable = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.notes_list_item_bg_shape, null);
        drawable.setColorFilter(bgColor, PorterDuff.Mode.SRC);
        mNotesHolderInfo.getRootCardView().setBackground(drawable);
    }

    /**
     * List covers use the SQUARE capture.
     */
    public CoverCreator.ThumbnailType getCoverThumbnailType() {
        return CoverCreator.ThumbnailType.SQUARE;
    }
}
