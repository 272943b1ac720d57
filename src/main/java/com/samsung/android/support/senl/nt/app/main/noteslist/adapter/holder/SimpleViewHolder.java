/*
 * A list item holder for the simple view mode that draws a note's title and a square thumbnail.
 * decorate runs the base decoration, then the title, then the thumbnail. The thumbnail path picks
 * one outcome per bind, in this order: a lock icon, an old-note (sdoc) thumbnail or generated text
 * bitmap, a captured cover image, or the default thumbnail file. For non-sdoc notes, the cover
 * state is read from the document cover repository on every bind. The captured image is used only
 * when cover support is enabled and the state matches a fixed set; a missing file or cover entity
 * falls back to the default thumbnail. Subclasses can change the constructor tag, the cover
 * thumbnail type and the thumbnail step itself.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.ThumbnailHoverListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class SimpleViewHolder extends NotesHolder {
    private static final String TAG = "SimpleViewHolder";

    /**
     * Only this constructor clips the image view to its outline and looks up the cover view.
     * Subclasses built through the tagged constructor get neither step here.
     */
    public SimpleViewHolder(View itemView) {
        super(itemView, 3);

        if (mImageContentView != null) {
            mImageContentView.setClipToOutline(true);
        }
        mCoverView = itemView.findViewById(R.id.cover);
    }

    public SimpleViewHolder(View itemView, int tag) {
        super(itemView, tag);
    }

    @Override
    public void decorate(Common item, StateInfo stateInfo) {
        // Unwraps the notes entry and the highlight text from the state, then delegates to the
        // entry overload.
        decorate(item.notes, stateInfo.getHighlightText());
    }

    @Override
    public void decorate(MainListEntry document, String highlitedText) {
        super.decorate(document, highlitedText);

        decorateTitle(document, highlitedText);
        decorateThumbnail(document, highlitedText);
    }

    @Override
    public void decorateTitle(MainListEntry document, String highlightString) {
        String title = document.getTitle();
        boolean isExistTitle = !TextUtils.isEmpty(title);
        // set title
        int modeIndex = mAdapterContract.getModeIndex();
        MainLogger.d(TAG, "decorateTitle# hasTitle " + isExistTitle + ", modeIndex " + modeIndex);
        // An empty or null title falls to the auto-title branch. A title that is literally the
        // string "null" is replaced by the localized no-title text.
        if (isExistTitle) {
            if ("null".contentEquals(title)) {
                title = itemView.getResources().getString(R.string.noteslist_title_no_title);
            }
            mTitleView.setTitle(title, highlightString, 1);
        } else {
            // The co-edit and co-edit-space modes use a different auto-title builder from all
            // other modes.
            if (FeatureUtils.isCoeditMode(modeIndex) || FeatureUtils.isCoeditSpaceMode(modeIndex)) {
                mTitleView.setCoeditAutoTitle(document, highlightString, 1);
            } else {
                mTitleView.setAutoTitle(document, highlightString, 1);
            }
        }
    }

    @Override
    public void decorateThumbnail(MainListEntry document, String text) {
        // if simple view,
        // 1. LOCK NOTE shows LOCK Icon
        // 2. shows background color of document
        // 3. NEW NOTE shows cover image or thumbnail
        // 4. OLD NOTE shows thumbnail or created bitmap for text of document

        boolean isLock = NotesUtils.isLock(mNotesHolderInfo.getLockType());
        // The background color is applied before branching, so locked notes also show the note's
        // background behind the lock icon.
        mThumbnailHandler.setSimpleBackgroundColor(mImageContentView, document.getBackgroundColor(), isLock);

        if (isLock) {
            decorateThumbnailLock();
        } else if (mNotesHolderInfo.isSdoc()) {
            // SDOC NOTE
            decorateOldNoteThumbnail(document);
        } else {

            // A fresh repository is created per bind to fetch the cover state by document uuid; a
            // null result counts as cover disabled.
            DocumentCoverStateTuple coverStateTuple = NotesDataRepositoryFactory.newInstance(itemView.getContext())
                    .createDocumentCoverRepository().getCoverStateTuple(document.getUuid());
            boolean isCoverEnabledPDF = coverStateTuple != null && coverStateTuple.isEnabled();
            MainLogger.d(TAG, "decorateThumbnail# coverStateTuple enable : " + isCoverEnabledPDF);

            if (isCoverEnabledPDF) {
                int coverState = coverStateTuple.state;
                // Only these three state values lead to the captured cover image; any other state
                // is logged and falls through to the default thumbnail.
                if (coverState == -2
                        || coverState == 1
                        || coverState == 2) {
                    // Passes the tuple itself as the cover entity, so decorateCoverCapturedImage
                    // skips its own repository lookup. The early return prevents the default
                    // thumbnail from overwriting the cover.
                    decorateCoverCapturedImage(document, coverStateTuple, text);
                    return;
                } else {
                    MainLogger.v(TAG, "decorateThumbnail# coverState : " + coverState);
                }
            }
            // without captured cover image
            decorateDefaultThumbnail(document.getUuid());
        }
    }

    private void decorateDefaultThumbnail(String documentUuid) {
        // A 2-pixel top padding is applied, then the simple-mode thumbnail file for the uuid is
        // loaded for the current mode.
        mImageContentView.setPadding(0, 2, 0, 0);
        loadThumbnail(getSimpleThumbnailFilePath(documentUuid), mAdapterContract.getModeIndex());
    }

    private void decorateOldNoteThumbnail(@NonNull MainListEntry document) {
        int typeId = document.getFirstContentType();
        // 1 : text content
        if (typeId == 1) {
            // Text-first notes get a generated bitmap with 5-pixel padding on every side and no
            // hover file path, since hover is served by the bitmap listener instead.
            createTextBitmap(document);
            addImageContentViewPadding(true);
            mNotesHolderInfo.setHoverThumbnailFilePath(null);
        } else {
            addImageContentViewPadding(false);
            String filePath = null;
            // 3 : handwriting content
            if (3 == typeId) {
                // has only handwriting sdoc
                mNotesHolderInfo.setHasOnlyHandwritingSdoc(true);
                // Handwriting-only notes are flagged and load the handwriting thumbnail keyed by
                // stroke uuid. Other sdoc notes load by content uuid.
                filePath = mThumbnailHandler.getSdocHWThumbnailFilePath(document.getStrokeUuid(), 3);
            } else {
                // other sdoc data
                filePath = mThumbnailHandler.getSdocThumbnailFilePath(document.getContentUuid());
            }
            loadThumbnail(filePath, mAdapterContract.getModeIndex());
        }
    }

    private void decorateThumbnailLock() {
        addImageContentViewPadding(false);
        // Clearing the color filter keeps a tint from a previously bound note off the lock icon
        // when the view is recycled.
        mImageContentView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageContentView.setVisibility(View.VISIBLE);
        mImageContentView.setColorFilter(0);
        mImageContentView.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_lock, null));
    }

    private void createTextBitmap(MainListEntry document) {
        // The hover listener captures this bitmap. It re-checks the lock type at hover time and
        // returns no drawable if the note has since become locked.
        Bitmap bitmap = mThumbnailHandler.createTextBitmap(mImageContentView, document);

        // Create a hover listener for old note thumbnail bitmap.
        ThumbnailHoverListener hoverListener = new ThumbnailHoverListener(new ThumbnailHoverListener.HoverRecyclerViewHolderListener() {
            @Override
            public Drawable getImageDrawableImpl() {
                boolean isLock = NotesUtils.isLock(mNotesHolderInfo.getLockType());
                if (isLock) {
                    return null;
                }
                return new BitmapDrawable(itemView.getResources(), bitmap);
            }

            @Override
            public View getItemView() {
                return itemView;
            }

            @Override
            public boolean hasOnlyHandwritingSdoc() {
                return false;
            }

            @Override
            public boolean isSdoc() {
                return true;
            }

            @Override
            public boolean isSupportInvertedBGColor() {
                return false;
            }

            @Override
            public int backgroundColor() {
                return mNotesHolderInfo.getBackgroundColor();
            }
        }, mViewMode);

        mImageContentView.setOnHoverListener(hoverListener);
    }

    private void addImageContentViewPadding(boolean isOldNoteText) {
        // For example, isOldNoteText true gives padding (5, 5, 5, 5) in pixels, and false resets
        // all four sides to 0.
        int margin = isOldNoteText ? 5 : 0;
        mImageContentView.setPadding(margin, margin, margin, margin);
    }

    @Override
    public void decorateCoverCapturedImage(MainListEntry document, NotesDocumentCoverEntity coverEntity, String highlightText) {
        // Repeats the background and lock handling so this method gives a complete result when
        // called on its own, not only from decorateThumbnail.
        boolean isLock = NotesUtils.isLock(mNotesHolderInfo.getLockType());
        mThumbnailHandler.setSimpleBackgroundColor(mImageContentView, document.getBackgroundColor(), isLock);
        if (isLock) {
            decorateThumbnailLock();
        } else {
            CoverCreator.ThumbnailType type = getCoverThumbnailType();
            // If no captured file exists for this uuid and thumbnail type, the default thumbnail
            // is shown instead.
            if (!CoverEditorUtils.getExistCapturedFile(itemView.getContext(), document.getUuid(), type)) {
                MainLogger.e(TAG, "decorateCoverCapturedImage# capture image not exist");
                decorateDefaultThumbnail(document.getUuid());
                return;
            }

            if (coverEntity == null) {
                // With no entity supplied, it is loaded by the holder info's uuid. If that is
                // still null, the default thumbnail is used.
                NotesDataRepositoryFactory dataRepositoryFactory = NotesDataRepositoryFactory.newInstance(itemView.getContext());
                coverEntity = dataRepositoryFactory.createDocumentCoverRepository().getEntity(mNotesHolderInfo.getUuid());
            }

            if (coverEntity == null) {
                MainLogger.e(TAG, "decorateCoverCapturedImage# coverEntity is null");
                decorateDefaultThumbnail(document.getUuid());
                return;
            }

            MainLogger.d(TAG, "decorateCoverCapturedImage# uuid : " + document.getUuid() +
                    ", thumbnailType : " + type + ", category : " + coverEntity.getCategoryUuid() +
                    ", colorId : " + coverEntity.getBackgroundColor());
            mCoverView.setVisibility(View.VISIBLE);
            // Show default background
            Drawable coverResult = new LayerDrawable(new Drawable[]{
                    ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.notes_simple_item_content_bg_shape, null),
                    CoverEditorUtils.getCapturedPreview(itemView.getContext(), document.getUuid(), type)
            });
            mCoverView.setBackground(coverResult);
            mCoverView.setForeground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.notes_simple_item_content_fg, null));
            // The hover preview always uses the RECT cover path, whatever thumbnail type drew the
            // item.
            setCoverHover(CoverEditorUtils.getCoverPath(itemView.getContext(), document.getUuid(), CoverCreator.ThumbnailType.RECT));
        }
    }

    @Override
    public void decorateCoverDisabled(MainListEntry document) {
        MainLogger.d(TAG, "decorateCoverDisabled#");
        // The cover view is null-checked because holders built through the tagged constructor do
        // not look it up here.
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
        decorateDefaultThumbnail(document.getUuid());
    }

    /**
     * Chooses which captured cover file is checked and drawn; subclasses can override this to use
     * another type.
     */
    public CoverCreator.ThumbnailType getCoverThumbnailType() {
        return CoverCreator.ThumbnailType.SQUARE;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
