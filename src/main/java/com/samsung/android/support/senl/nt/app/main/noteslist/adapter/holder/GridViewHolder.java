/*
 * Renders one note as a grid cell: a background tinted to the note colour, then a captured cover,
 * a lock look, an image thumbnail or a block of text, and the note's title. decorate is the entry
 * point. It chooses per note between the cover path (decorateCoverCapturedImage) and the contents
 * path (decorateContents), and both normally end in decorateTitle. The choices read flags kept in
 * mNotesHolderInfo (lock type, isSdoc, dark mode, text-only), so hasTextOnly is stored there
 * before either path runs. Thumbnail files are found by type name through mThumbnailHandler, with
 * dark-named variants picked in dark mode.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.main.common.exception.DisplayDataException;
import com.samsung.android.support.senl.nt.app.main.common.view.GridRatioView;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class GridViewHolder extends NotesHolder {
    private static final String TAG = "GridViewHolder";
    private final GridRatioView mThumbnailContainer;
    /**
     * On a thumbnail load error, the stored display content of the note is overwritten with an
     * empty array. The uuid is read from mNotesHolderInfo when the error fires, so it is the note
     * the holder shows at that moment. decorateTextContent treats an empty array as nothing to
     * draw.
     */
    private final GridRatioView.Listener mListener = new GridRatioView.Listener() {
        @Override
        public void onError(String e) {
            MainLogger.e(getTag(), "onError, uuid: " + mNotesHolderInfo.getUuid() + ", e: " + e);
            byte[] displayContent = new byte[0];
            NotesDataRepositoryFactory.newInstance(itemView.getContext()).createDocumentDataRepository()
                    .setDisplayContent(mNotesHolderInfo.getUuid(), displayContent);
        }
    };

    /**
     * Passes 2 as the holder type to NotesHolder. The cover view is looked up inside
     * thumbnail_container, so the layout must nest R.id.cover within that container or mCoverView
     * is null.
     */
    public GridViewHolder(View view) {
        super(view, 2);
        mThumbnailContainer = view.findViewById(R.id.thumbnail_container);
        mCoverView = mThumbnailContainer.findViewById(R.id.cover);
        setFocusListener();
    }

    /**
     * Same as the one-argument constructor, but the caller chooses the type passed to NotesHolder.
     */
    public GridViewHolder(View view, int type) {
        super(view, type);
        mThumbnailContainer = view.findViewById(R.id.thumbnail_container);
        mCoverView = mThumbnailContainer.findViewById(R.id.cover);
        setFocusListener();
    }

    @Override
    public void decorate(Common common, StateInfo stateInfo) {
        decorate(common.notes, stateInfo.getHighlightText());
    }

    @Override
    public void decorate(MainListEntry entry, String highlightText) {
        super.decorate(entry, highlightText);

        // Checked only after super.decorate, so the base class sees a null entry before this
        // returns.
        if (entry == null) {
            return;
        }

        // Stored first because decorateContents and decorateThumbnail read hasTextOnly from
        // mNotesHolderInfo rather than recomputing it.
        mNotesHolderInfo.setHasTextOnly(hasTextOnly(entry.getUuid()));
        // Locked notes never show a cover here: the cover view is hidden and decorateContents
        // draws the lock look.
        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {
            mCoverView.setVisibility(View.GONE);
            decorateContents(entry, highlightText);
        } else {
            DocumentCoverStateTuple coverStateTuple = NotesDataRepositoryFactory.newInstance(itemView.getContext())
                    .createDocumentCoverRepository().getCoverStateTuple(entry.getUuid());
            // A missing tuple counts as disabled, so notes with no cover row take the contents
            // path.
            boolean enabled = coverStateTuple != null && coverStateTuple.isEnabled();
            SepVersionLogger.logBoolean("decorate# coverStateTuple enable : ", enabled, getTag());

            if (enabled) {
                int coverState = coverStateTuple.state;
                // Only states -2, 1 and 2 draw the captured cover. Any other state of an enabled
                // cover is logged and falls through to decorateContents. isModeChange is false on
                // this path, so init and decorateExtra are skipped.
                if (coverState == -2 || coverState == 1 || coverState == 2) {
                    decorateCoverCapturedImage(entry, coverStateTuple, highlightText, false);
                    return;
                }
                androidx.room.util.ValueLogUtils.logValue("decorate# coverState : ", coverState, getTag());
            }

            decorateContents(entry, highlightText);
        }
    }

    /**
     * When reached through this overload, a locked note gets the lock look with no dim and no
     * cover, and no title is drawn. Otherwise the cover path runs with isModeChange true, so the
     * holder is reset first.
     */
    @Override
    public void decorateCoverCapturedImage(MainListEntry entry, NotesDocumentCoverEntity coverEntity, String highlightText) {
        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {
            removeImageView();
            decorateLockNote();

            enableForegroundDim(false);
            return;
        }

        decorateCoverCapturedImage(entry, coverEntity, highlightText, true);
    }

    /**
     * Falls back to decorateContents when the captured file for getCoverThumbnailType is missing,
     * or when no cover entity can be loaded. In those two cases the cell still shows the normal
     * contents.
     */
    public void decorateCoverCapturedImage(MainListEntry entry, NotesDocumentCoverEntity coverEntity, String highlightText, boolean isModeChange) {
        CoverCreator.ThumbnailType thumbnailType = getCoverThumbnailType();
        if (!CoverEditorUtils.getExistCapturedFile(itemView.getContext(), entry.getUuid(), thumbnailType)) {
            MainLogger.e(getTag(), "decorateCoverCapturedImage# capture image not exist");
            decorateContents(entry, highlightText);
            return;
        }

        // A null entity is reloaded by the uuid in mNotesHolderInfo, not by the entry's uuid.
        if (coverEntity == null) {
            coverEntity = NotesDataRepositoryFactory.newInstance(itemView.getContext())
                    .createDocumentCoverRepository().getEntity(mNotesHolderInfo.getUuid());
            if (coverEntity == null) {
                MainLogger.e(getTag(), "decorateCoverCapturedImage# coverEntity is null");
                decorateContents(entry, highlightText);
                return;
            }
        }

        // On a mode change, the holder is reset and extras are redrawn before the cover is
        // painted.
        if (isModeChange) {
            init();
            decorateExtra(entry);
        }

        // Clears any image and turns off the text dim, so the cover background is not mixed with
        // an earlier thumbnail or dim.
        removeImageView();
        enableForegroundDim(false);
        // The hover preview always uses the RECT cover path, whatever getCoverThumbnailType
        // returns.
        setCoverHover(CoverEditorUtils.getCoverPath(itemView.getContext(), entry.getUuid(), CoverCreator.ThumbnailType.RECT));
        MainLogger.d(getTag(), "decorateCoverCapturedImage# uuid : " + entry.getUuid() + ", thumbnailType : " + thumbnailType + ", category : " +
                coverEntity.getCategoryUuid() + ", colorId : " + coverEntity.getBackgroundColor());

        mCoverView.setVisibility(View.VISIBLE);
        mCoverView.setBackground(CoverEditorUtils.getCapturedPreview(itemView.getContext(), entry.getUuid(), thumbnailType));

        // Only the title is drawn with the cover; body text and thumbnail are skipped on this
        // path.
        decorateTitle(entry, highlightText);
    }

    private void decorateContents(@NonNull MainListEntry entry, String highlightText) {
        MainLogger.d(getTag(), "decorateContents#");

        mThumbnailContainer.setEnabled(true);
        // The listener is attached here, so any load error in the container clears the stored
        // display content for this note.
        mThumbnailContainer.setListener(mListener);
        setBackgroundColor(entry.getBackgroundColor());

        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {

            removeImageView();
            decorateLockNote();

            enableForegroundDim(false);
        } else if (mNotesHolderInfo.isSdoc() || !mNotesHolderInfo.hasTextOnly()) {
            if (mAdapterContract.loadOrderingProcessorEnabled()) {
                mAdapterContract.skippedDecorateThumbnail(entry.getUuid());
            } else {
                decorateThumbnail(entry, highlightText);
            }
            enableForegroundDim(false);
        } else {
            decorateTextContent(entry, highlightText);
            enableForegroundDim(true);
        }
        decorateTitle(entry, highlightText);
    }

    /**
     * Resets the holder, redraws extras, then draws the plain contents with null highlight text.
     */
    @Override
    public void decorateCoverDisabled(MainListEntry entry) {
        MainLogger.d(getTag(), "decorateCoverDisabled#");
        init();
        decorateExtra(entry);

        decorateContents(entry, null);
    }

    @Override
    public void decorateThumbnail(@NonNull MainListEntry entry, String highlightText) {
        // Locked or text-only notes get no image, even when this is called directly.
        if (NotesUtils.isLock(mNotesHolderInfo.getLockType()) || mNotesHolderInfo.hasTextOnly()) {
            removeImageView();
            return;
        }

        MainLogger.i(getTag(), "decorateThumbnail# uuid : " + entry.getUuid() +
                ", isSdoc : " + mNotesHolderInfo.isSdoc() +
                ", isNightMode : " + mNotesHolderInfo.isDarkMode() +
                ", isSupportInvertedBGColor : " + mNotesHolderInfo.isSupportInvertedBGColor());
        // Resets the hover thumbnail path before a new thumbnail is chosen.
        mNotesHolderInfo.setHoverThumbnailFilePath(null);

        if (mNotesHolderInfo.isSdoc()) {
            decorateOldNoteThumbnail(entry, highlightText);
        } else {
            String thumbnailFilePath = getThumbnailFilePath(entry.getUuid());

            if (thumbnailFilePath != null) {
                loadThumbnail(thumbnailFilePath, mAdapterContract.getModeIndex());
            } else {
                MainLogger.d(getTag(), "setThumbnail# there is no thumbnail");
                decorateTextContent(entry, highlightText);
            }
        }
    }

    /**
     * Null or empty display data draws no text, though the image view is still removed. Data that
     * throws DisplayDataException falls back to mThumbnailHandler.subSequenceContent of the raw
     * content.
     */
    private void decorateTextContent(MainListEntry entry, String highlightText) {
        CharSequence displayContent;
        removeImageView();
        byte[] displayData = entry.getDisplayContent();
        if (displayData != null && displayData.length != 0) {
            try {
                displayContent = NotesHolderUtil.getDisplayContent(displayData);
            } catch (DisplayDataException e) {
                displayContent = mThumbnailHandler.subSequenceContent(entry.getContent());
                MainLogger.e(getTag(), "decorateTextContent# uuid : " + entry.getUuid() + ", " + e.getMessage());
            }
            setTextContents(displayContent, highlightText, true);
        }
    }

    @Override
    public void decorateTitle(MainListEntry entry, String highlightText) {
        String title = entry.getTitle();

        boolean isTitleExist = !TextUtils.isEmpty(title);
        int modeIndex = mAdapterContract.getModeIndex();
        MainLogger.d(getTag(), "decorateTitle# hasTitle " + isTitleExist + ", modeIndex " + modeIndex);
        if (isTitleExist) {
            // A title stored as the literal text "null" is shown as the localized no-title string.
            if ("null".contentEquals(title)) {
                title = itemView.getResources().getString(R.string.noteslist_title_no_title);
            }

            mTitleView.setTitle(title, highlightText, 2);
        } else if (FeatureUtils.isCoeditMode(modeIndex) || FeatureUtils.isCoeditSpaceMode(modeIndex)) {
            mTitleView.setCoeditAutoTitle(entry, highlightText, 2);
        } else {
            mTitleView.setAutoTitle(entry, highlightText, 2);
        }
    }

    private void enableForegroundDim(boolean enable) {
        // Recycle-bin mode always turns the dim off. The dim colour comes from the background
        // colour stored in mNotesHolderInfo.
        if (FeatureUtils.isRecyclebinMode(mAdapterContract.getModeIndex())) {
            enable = false;
        }
        int color = getBackgroundColor(mNotesHolderInfo.getBackgroundColor());
        NotesHolderUtil.applyTextOnlyThumbnailFgDim(mThumbnailContainer, enable, color);
    }

    /**
     * Tries full, normal, then text thumbnails, and returns the first path that exists, or null.
     * Dark names are used only when dark mode and inverted background are both on. For example,
     * dark mode without inverted support searches full_thumbnail, then thumbnail, then
     * thumbnail_text.
     */
    private String getThumbnailFilePath(String uuid) {
        String thumbnail;
        String thumbnailText;
        String fullThumbnail;
        String thumbnailFilePath = null;
        if (mNotesHolderInfo.isDarkMode() && mNotesHolderInfo.isSupportInvertedBGColor()) {
            thumbnail = "d_thumbnail";
            thumbnailText = "d_thumbnail_text";
            fullThumbnail = "d_full_thumbnail";
        } else {
            thumbnail = "thumbnail";
            thumbnailText = "thumbnail_text";
            fullThumbnail = "full_thumbnail";
        }

        String[] thumbnails = {fullThumbnail, thumbnail, thumbnailText};
        for (String srcType : thumbnails) {
            thumbnailFilePath = mThumbnailHandler.getExistFilePath(uuid, srcType);
            if (thumbnailFilePath != null) {
                break;
            }
        }

        return thumbnailFilePath;
    }

    /**
     * True when a full text thumbnail exists. Otherwise true only when a text thumbnail exists and
     * no "image" file does, and false in every other case. Here dark names depend on dark mode
     * alone. For example, in dark mode with no d_full_thumbnail_text, with d_thumbnail_text
     * present and an image present, the result is false.
     */
    private boolean hasTextOnly(String uuid) {
        String srcType = mNotesHolderInfo.isDarkMode() ? "d_full_thumbnail_text" : "full_thumbnail_text";
        if (mThumbnailHandler.getExistFilePath(uuid, srcType) == null) {
            srcType = mNotesHolderInfo.isDarkMode() ? "d_thumbnail_text" : "thumbnail_text";
            if (mThumbnailHandler.getExistFilePath(uuid, srcType) != null) {
                return mThumbnailHandler.getExistFilePath(uuid, "image") == null;
            }
            return false;
        }
        return true;
    }

    private void setBackgroundColor(int backgroundColor) {
        int bgColor;

        // Locked notes use the fixed list-item colour instead of the note's own colour.
        if (NotesUtils.isLock(mNotesHolderInfo.getLockType())) {
            int resId = NotesUtils.getAntiGreenisFilteredColor(R.color.basic_list_item_bg_color);
            bgColor = itemView.getResources().getColor(resId, null);
        } else {
            bgColor = getBackgroundColor(backgroundColor);
        }

        // The SRC colour filter draws every pixel of the grid shape in bgColor, so only the shape
        // is kept from the drawable.
        Drawable drawable = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.notes_grid_item_bg_shape, null);
        drawable.setColorFilter(bgColor, PorterDuff.Mode.SRC);
        mThumbnailContainer.setBackground(drawable);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void setAdapterContract(AdapterContract adapterContract) {
        super.setAdapterContract(adapterContract);
        // The thumbnail container gets the same adapter contract as the holder.
        mThumbnailContainer.setAdapterContract(mAdapterContract);
    }

    /**
     * Grid covers use the RECT capture; ListViewHolder returns SQUARE.
     */
    public CoverCreator.ThumbnailType getCoverThumbnailType() {
        return CoverCreator.ThumbnailType.RECT;
    }

    /**
     * Focus landing on the root card is passed on to the thumbnail container; losing focus does
     * nothing.
     */
    private void setFocusListener() {
        mNotesHolderInfo.getRootCardView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mThumbnailContainer.requestFocus();
                }
            }
        });
    }
}
