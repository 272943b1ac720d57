/*
 * Binds one note list entry to a card view. decorate resets the card through init, copies lock,
 * background, uuid and date data from the MainListEntry into the shared NotesHolderInfo, and fills
 * the extra row, while subclasses supply title and thumbnail decoration. NotesHolderInfo is the
 * state read by the thumbnail handler, title view, hover listener and adapter callbacks, so it has
 * to be filled before those parts read it. Thumbnails go from a file path through
 * ThumbnailHandler, which sets scale and color filter, into BitmapManager, and a reload is skipped
 * when the same note, file and modification time are already shown. Touch, click, long-press and
 * context-click on the root card are sent to the adapter contract with the last recorded tool type
 * and touch position.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.bitmap.BitmapManager;
import com.samsung.android.support.senl.nt.app.common.listener.CoverHoverListener;
import com.samsung.android.support.senl.nt.app.common.listener.ThumbnailHoverListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.common.widget.HoverPopupTextView;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.exception.DisplayDataException;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.NotesHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view.ExtraView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view.LockView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view.OnHolderTouchListener;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view.TitleView;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;

public abstract class NotesHolder extends CommonHolder {

    // View 구성 정보
    protected final NotesHolderInfo mNotesHolderInfo;

    // Thumbnail
    protected final ThumbnailHandler mThumbnailHandler;
    /**
     * One per holder; setThumbnailHolder compares the file path and modification time it reports
     * from the previous load, to decide whether a new load is needed.
     */
    protected final BitmapManager mBitmapManager;
    protected final ImageView mImageContentView;
    /**
     * Built once in the constructor and reattached by setThumbnailHover; it reads the hover path
     * from mNotesHolderInfo each time it asks for a drawable, so changing that path changes what
     * is shown.
     */
    protected final ThumbnailHoverListener mThumbnailHoverListener;

    // 제목, 생성일/수정일
    protected final TitleView mTitleView;

    // Text Content
    protected HoverPopupTextView mTextContentView;

    // Extra
    protected final ExtraView mExtraView;

    // Lock view
    protected final LockView mLockView;

    // Cover
    protected View mCoverView;

    // 선택된 tool type
    private int mToolType = MotionEvent.TOOL_TYPE_FINGER;

    // =============================================================================================
    // Create and Destroy
    // =============================================================================================

    public NotesHolder(@NonNull View itemView, int viewMode) {
        super(itemView, viewMode);

        mLockView = new LockView(itemView, viewMode);
        // Set before NotesHolderInfo is built below, because the builder copies getHolderType()
        // into the info.
        mHolderType = 32;
        mBitmapManager = new BitmapManager();
        mExtraView = new ExtraView(itemView.findViewById(R.id.extra));
        mImageContentView = itemView.findViewById(R.id.contents);
        // The info starts enabled and keeps the root card view, which decorate later uses to block
        // downward key focus.
        mNotesHolderInfo = (NotesHolderInfo) new NotesHolderInfo()
                .setRootCardView(itemView.findViewById(R.id.root_cardview))
                .setHolderType(getHolderType())
                .setEnable(true);
        // The handler gets colors through this holder's getBackgroundColor, which also writes the
        // background and inverted-color flags into mNotesHolderInfo as a side effect.
        mThumbnailHandler = new ThumbnailHandler(new ThumbnailHandler.ThumbnailContract() {
            @Override
            public Context getContext() {
                return itemView.getContext();
            }

            @Override
            public Resources getResources() {
                return itemView.getResources();
            }

            @Override
            public int getBackgroundColor(int noteBackgroundColor) {
                return NotesHolder.this.getBackgroundColor(noteBackgroundColor);
            }
        }, mNotesHolderInfo);

        mTitleView = itemView.findViewById(R.id.title);
        // The title view pulls view mode and the shared info through this contract at use time, so
        // it sees values that later decorate calls set.
        mTitleView.setNoteTitleContract(new TitleView.NoteTitleContract() {
            @Override
            public int getViewMode() {
                return mViewMode;
            }

            @Override
            public Resources getResources() {
                return itemView.getResources();
            }

            @Override
            public Context getContext() {
                return itemView.getContext();
            }

            @Override
            public NotesHolderInfo getNotesHolderInfo() {
                return mNotesHolderInfo;
            }
        });

        mThumbnailHoverListener = new ThumbnailHoverListener(new ThumbnailHoverListener.HoverRecyclerViewHolderListener() {
            @Override
            public View getItemView() {
                return itemView;
            }

            @Override
            public boolean isSdoc() {
                return mNotesHolderInfo.isSdoc();
            }

            @Override
            public Drawable getImageDrawableImpl() {
                // No hover drawable for locked notes or when no hover path was set; otherwise the
                // image is decoded from the path on every call.
                Drawable result = null;
                String hoverThumbnailFilePath = mNotesHolderInfo.getHoverThumbnailFilePath();
                boolean isLock = NotesUtils.isLock(mNotesHolderInfo.getLockType());

                if (!isLock && !TextUtils.isEmpty(hoverThumbnailFilePath)) {
                    result = Drawable.createFromPath(hoverThumbnailFilePath);
                }

                return result;
            }

            @Override
            public boolean hasOnlyHandwritingSdoc() {
                return mNotesHolderInfo.hasOnlyHandwritingSdoc();
            }

            @Override
            public int backgroundColor() {
                return mNotesHolderInfo.getBackgroundColor();
            }

            @Override
            public boolean isSupportInvertedBGColor() {
                return mNotesHolderInfo.isSupportInvertedBGColor();
            }
        }, viewMode);

        // Night mode is read once here from the item's context and kept in the shared info for
        // text and thumbnail color choices.
        mNotesHolderInfo.setIsDarkMode(ContextUtils.isNightMode(itemView.getContext()));

        // Runs last, after every field the listeners call into has been assigned.
        initInteractionListener();
    }

    // =============================================================================================
    // Interaction
    // =============================================================================================

    /**
     * interaction listener 를 초기화 한다.
     */
    private void initInteractionListener() {
        // All four listeners sit on the root card; the lock overlay reaches the same handlers
        // through the OnHolderTouchListener given in decorateLockNote.
        View cardView = itemView.findViewById(R.id.root_cardview);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotesHolder.this.onClick();
            }
        });

        // listener
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return NotesHolder.this.onLongClick();
            }
        });

        cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return NotesHolder.this.onTouch(event);
            }
        });

        cardView.setOnContextClickListener(new View.OnContextClickListener() {
            @Override
            public boolean onContextClick(View v) {
                return NotesHolder.this.onContextClick();
            }
        });
    }

    public void onClick() {
        // Passes the tool type stored by the last onTouch, so a stylus or mouse tap can be told
        // apart from a finger; until a touch is seen it is finger.
        mAdapterContract.onNoteSelected(mNotesHolderInfo.getUuid(), mToolType);
    }

    public boolean onLongClick() {
        mAdapterContract.onItemLongPressed(mNotesHolderInfo.getUuid());
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public boolean onTouch(MotionEvent event) {
        int action = event.getAction();

        // On ACTION_UP the position and tool type of the last pointer are stored; for a mouse they
        // are already stored on ACTION_DOWN. With one pointer, getPointerCount() - 1 is index 0.
        if (MotionEvent.ACTION_UP == action) {
            // 아이템 클릭 시 위치와 tool type 저장
            mNotesHolderInfo.setTouchPos(event.getX(), event.getY());
            mToolType = event.getToolType(event.getPointerCount() - 1);
        } else if (MotionEvent.ACTION_DOWN == action &&
                MotionEvent.TOOL_TYPE_MOUSE == event.getToolType(event.getPointerCount() - 1)) {
            mNotesHolderInfo.setTouchPos(event.getX(), event.getY());
            mToolType = MotionEvent.TOOL_TYPE_MOUSE;
        }

        // Always false, so the click and long-click listeners still receive the gesture after its
        // data is recorded.
        return false;
    }

    public boolean onContextClick() {
        // A disabled holder returns false and leaves the event unhandled; otherwise the adapter
        // decides whether it is consumed.
        return (mNotesHolderInfo != null && mNotesHolderInfo.getIsEnable()) ? mAdapterContract.onContextClick(mNotesHolderInfo) : false;
    }

    public NotesHolderInfo getNotesHolderInfo() {
        return mNotesHolderInfo;
    }

    // =============================================================================================
    // Life cycle - decorate
    // =============================================================================================

    @Override
    public void onViewAttachedToWindow(@NonNull CommonHolder holder) {
        mAdapterContract.onViewAttachedToWindow(mNotesHolderInfo);
    }

    @Override
    public void onBindViewHolder(int position) {
        // Position is stored in the shared info before the adapter callback, so the adapter reads
        // the current position.
        mNotesHolderInfo.setPosition(position);
        mAdapterContract.onBindViewHolder(mNotesHolderInfo);
    }

    /**
     * modeElementView data load
     */
    public void decorate(final MainListEntry entity, String highlightQuery) {
        // The stored date is the last-modified time when the current sort type is a modified type,
        // else the creation time; handwriting-only is reset to false so decorateOldNoteThumbnail
        // can set it again.
        MainLogger.d(getTag(), "decorate# start");
        // Clears state left by a previously bound note; it runs before the null check, so a null
        // entity leaves a reset, empty card.
        init();

        // 데이터가 없을 경우 processing 이 필요가 없음
        if (entity == null) {
            return;
        }

        // 0. View 초기화 정보 설정
        mNotesHolderInfo.setLockType(entity.getIsLock())
                .setIsSdoc(entity.isSdoc())
                .setBackgroundColor(entity.getBackgroundColor())
                .setBackgroundColorInverted(entity.getBackgroundColorInverted())
                .setHasOnlyHandwritingSdoc(false)
                .setUuid(entity.getUuid())
                .setDateText(ContentUtils.getDate(itemView.getContext(),
                        NotesConstants.Sort.isModifiedType(NotesUtils.getSortType()) ?
                                entity.getLastModifiedAt() : entity.getCreatedAt()))
                .setLastModifiedAt(entity.getLastModifiedAt())
                .setEnable(true);

        // 키보드 UI의 하 키로 이동 금지
        mNotesHolderInfo.getRootCardView().setNextFocusDownId(View.NO_ID);

        // extra 설정
        decorateExtra(entity);
    }

    public void decorateExtra(MainListEntry entity) {
        MainLogger.d(getTag(), "decorateExtra");
        // Uses the date text decorate has just stored, so decorate must run first for the extra
        // row to show the matching date.
        mExtraView.setExtraData(entity, mNotesHolderInfo.getDateText());
    }

    /**
     * unlocking을 위해 초기화함
     */
    public void decorateLockNote() {
        MainLogger.d(getTag(), "decorateLockNote");
        // The overlay forwards its touches to this holder's handlers, so a locked card reacts as
        // an unlocked one does; the adapter says whether an unlock conversion is in progress for
        // this uuid.
        mLockView.inflateLockView(mAdapterContract.isUnlockConverting(mNotesHolderInfo.getUuid()), new OnHolderTouchListener() {
            @Override
            public void onClick() {
                NotesHolder.this.onClick();
            }

            @Override
            public boolean onLongClick() {
                return NotesHolder.this.onLongClick();
            }

            @Override
            public boolean onTouch(MotionEvent event) {
                return NotesHolder.this.onTouch(event);
            }

            @Override
            public boolean onContextClick() {
                return NotesHolder.this.onContextClick();
            }
        });
    }

    /**
     * Subclasses fill the title and thumbnail; decorate only sets shared state and the extra row.
     */
    public abstract void decorateTitle(final MainListEntry entity, String highlightQuery);

    public abstract void decorateThumbnail(final MainListEntry entity, final String highlightQuery);

    /**
     * Both cover methods do nothing here; subclasses with a cover view override them.
     */
    public void decorateCoverDisabled(final MainListEntry entity) {}

    public void decorateCoverCapturedImage(final MainListEntry entity, NotesDocumentCoverEntity coverEntity, String membersCover) {}

    public void decorateOldNoteThumbnail(final MainListEntry entity, final String highlightQuery) {
        int firstContentType = entity.getFirstContentType();
        int secondContentType = entity.getSecondContentType();
        SepVersionLogger.log("decorateOldNoteThumbnail# firstContentType : ", firstContentType,
                ", secondContentType : ", secondContentType, getTag());

        CharSequence title;
        try {
            // If the stored display content cannot be parsed, a shortened raw content is used and
            // the failure is logged with the uuid.
            title = NotesHolderUtil.getDisplayContent(entity.getDisplayContent());
        } catch (DisplayDataException e) {
            title = mThumbnailHandler.subSequenceContent(entity.getContent());
            MainLogger.e(getTag(), "decorateOldNoteThumbnail# uuid : " + entity.getUuid() + ", " + e.getMessage());
        }

        // text content 여부 확인
        boolean hasTextContent = (!TextUtils.isEmpty(title)) &&
                !(title.length() == 1 && title.charAt(0) == '\n');
        // A title that is only a single newline counts as no text, so no text view is shown for
        // it.
        if (hasTextContent) {
            // text content 가 있을 때
            setTextContents(title, highlightQuery, false);
        }

        // thumbnail 처리 : text content 가 있거나 첫 content type 이 없으면 두번째 content type 사용
        int contentType = (hasTextContent || firstContentType == 0) ? secondContentType : firstContentType;
        String sdocThumbnailFilePath;
        // The second type chooses the image when text is present or the first type is 0. Example:
        // first=3, second=0 with text gives 0 and the image is removed; first=3 with no text gives
        // 3 and the handwriting thumbnail is loaded.
        if (3 == contentType) {
            mNotesHolderInfo.setHasOnlyHandwritingSdoc(true);
            sdocThumbnailFilePath = mThumbnailHandler.getSdocHWThumbnailFilePath(entity.getStrokeUuid(), mViewMode);
        } else if (contentType != 0) {
            sdocThumbnailFilePath = mThumbnailHandler.getSdocThumbnailFilePath(entity.getContentUuid());
        } else {
            sdocThumbnailFilePath = null;
        }

        // thumbnail 적용
        if (sdocThumbnailFilePath != null) {
            // grid 에서 text 에 대한 줄수 설정
            loadThumbnail(sdocThumbnailFilePath, 0);
            // In grid mode, text shown beside a thumbnail gets the old-note max line count and an
            // end ellipsis; init restores the normal grid count and clears the ellipsis on the
            // next bind.
            if (ContentUtils.isGridViewMode(mViewMode) && hasTextContent) {
                mTextContentView.setMaxLines(itemView.getResources().getInteger(R.integer.noteslist_grid_old_text_max_lines));
                mTextContentView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            // No content type means no thumbnail, so the image view is removed rather than left
            // showing a previous note.
            removeImageView();
        }
    }

    // =============================================================================================
    // Text Content
    // =============================================================================================

    /**
     * text content 을 반영한다.
     *
     * @param content       text content
     */
    public void setTextContents(CharSequence content, String highlightQuery, boolean isCoeditModel) {
        // The text view is inflated on first use only and reused on later binds.
        if (mTextContentView == null) {
            mTextContentView = (HoverPopupTextView) ViewModeUtils.getInflatedView(itemView,
                    R.id.text_content, R.id.inflate_text_content);
        }

        MainLogger.d(getTag(), "setTextContents# isNightMode : " + mNotesHolderInfo.isDarkMode() +
                ", isSupportInvertedBGColor : " + mNotesHolderInfo.isSupportInvertedBGColor());
        // Null or empty content hides the view instead of showing an empty box.
        if (content != null && content.length() > 0) {
            mTextContentView.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(NotesHolderUtil.getDisplaySpan(
                    itemView.getContext(), content,
                    mNotesHolderInfo.isSdoc(),
                    mNotesHolderInfo.getBackgroundColor(),
                    mNotesHolderInfo.isDarkMode(),
                    mNotesHolderInfo.isSupportInvertedBGColor()));
            // The highlight for the search query goes on top of the display span, and
            // setOriginalText receives the highlighted text with the color flags it needs.
            spannableString = NotesHolderUtil.setHighlightText(
                    mTextContentView, spannableString, highlightQuery);
            mTextContentView.setOriginalText(spannableString,
                    mNotesHolderInfo.getBackgroundColor(),
                    mNotesHolderInfo.isSdoc(),
                    mNotesHolderInfo.isSupportInvertedBGColor(),
                    isCoeditModel);
            // Text color depends on lock state and the inverted-background flag, so
            // getBackgroundColor must already have set that flag.
            mTextContentView.setTextColor(NotesHolderUtil.getTextContentsColor(itemView.getContext(),
                    mNotesHolderInfo.isSupportInvertedBGColor(), mNotesHolderInfo.isSdoc(),
                    NotesUtils.isLock(mNotesHolderInfo.getLockType()),
                    mNotesHolderInfo.getBackgroundColor()));
        } else {
            mTextContentView.setVisibility(View.GONE);
        }
    }

    // =============================================================================================
    // Thumbnail
    // =============================================================================================

    /**
     * Thumbnail 처리.
     *
     * @param thumbnailDrawablePath thumbnail drawable path
     * @param noteIndex             mode index
     */
    public void loadThumbnail(String thumbnailDrawablePath, int noteIndex) {
        // Without an image view nothing is done, and no hover listener is attached either.
        if (mImageContentView == null) {
            return;
        }

        MainLogger.i(getTag(), "loadThumbnail# filePath : " + MainLogger.getEncode(thumbnailDrawablePath) +
                ", isNightMode : " + mNotesHolderInfo.isDarkMode() + ", isSupportInvertedBGColor : " +
                mNotesHolderInfo.isSupportInvertedBGColor() + ", modeIndex : " + noteIndex);

        // Visibility, color filter and scale are applied before the file check, so a missing file
        // still leaves a visible, styled but empty image.
        mImageContentView.setVisibility(View.VISIBLE);
        mThumbnailHandler.setThumbnailColorFilter(mImageContentView);
        mThumbnailHandler.setThumbnailScale(mImageContentView, thumbnailDrawablePath, mViewMode);
        if (mThumbnailHandler.isExistFilePath(thumbnailDrawablePath)) {
            // 썸네일이 있을 경우 표출
            setThumbnailHolder(thumbnailDrawablePath, noteIndex);
        } else {
            // 썸네일이 없을 경우 처리
            clearThumbnailHolder();
            // The old bitmap has been recycled and cleared so a recycled holder does not keep the
            // previous note's image.
            MainLogger.i(getTag(), "loadThumbnail# No thumbnail");
        }

        // The hover path is stored even when the file is missing.
        setThumbnailHover(thumbnailDrawablePath);
    }

    /**
     * thumbnail image 를 제거한다.
     */
    public void removeImageView() {
        mThumbnailHandler.removeImageView(mImageContentView, mViewMode);
    }

    /*
     * set mImageContentView bitmap
     *
     * @param thumbnailPath thumbnail file path
     */
    private void setThumbnailHolder(String thumbnailPath, int modeIndex) {
        // Reuse is only considered when the same note is rebound. A changed path clears the
        // pending async drawable and then loads. The same path outside the coedit modes, with an
        // unchanged lastModifiedAt and a bitmap already shown, skips loading unless a forced
        // update is flagged.
        if (mNotesHolderInfo.getPrevUuid() != null &&
                mNotesHolderInfo.getPrevUuid().equals(mNotesHolderInfo.getUuid())) {
            if (!thumbnailPath.equals(mBitmapManager.getPrevFilePath())) {
                mBitmapManager.clearAsyncDrawable(mImageContentView);
            } else if (!FeatureUtils.isCoeditMode(modeIndex) && !FeatureUtils.isCoeditSpaceMode(modeIndex)) {
                if (mNotesHolderInfo.getLastModifiedAt() == mBitmapManager.getLastModifiedAt()) {
                    try {
                        BitmapDrawable drawable = (BitmapDrawable) mImageContentView.getDrawable();
                        // Simple View 에서 lock note 의 icon vector drawable 인 경우 예외 발생
                        // 예) ClassCastException: class android.graphics.drawable.VectorDrawable cannot be cast to class android.graphics.drawable.BitmapDrawable (...)
                        if (drawable != null && drawable.getBitmap() != null && !mNotesHolderInfo.isForceUpdate()) {
                            MainLogger.i(getTag(), "setThumbnailHolder# Do not load because it is same thumbnail");
                            return;
                        }
                    } catch (ClassCastException e) {
                        // After a failed cast the method goes on and loads the thumbnail normally.
                        MainLogger.e(getTag(), "setThumbnailHolder# VectorDrawable lock icon used on simple view : " + e.getMessage());
                    }
                }
            }
        }

        // Loads with the current modification time, which becomes the value compared on the next
        // bind.
        mBitmapManager.onLoadImage(mImageContentView, thumbnailPath, mViewMode,
                mNotesHolderInfo.getLastModifiedAt(), mNotesHolderInfo.isSdoc());
    }

    /*
     * clear mImageContentView bitmap
     */
    public void clearThumbnailHolder() {
        if (mImageContentView == null) {
            return;
        }

        // The bitmap is recycled first and then detached from the view.
        BitmapManager.recycleBitmap(mImageContentView);
        mImageContentView.setImageBitmap(null);
    }

    /**
     * background color 적용
     *
     * @param viewMode current view mode(example : simple, grid ...)
     * @return background color
     */
    public int getBackgroundColor(int viewMode) {
        // Both flags are written into the shared info before the color is computed; later reads of
        // isSupportInvertedBGColor depend on this having run.
        mNotesHolderInfo.setHasBackgroundColor(ContentUtils.hasBackgroundColorNotes(viewMode, mNotesHolderInfo.isSdoc()));
        mNotesHolderInfo.setIsSupportInvertedBGColor(ContentUtils.supportInvertedBGColor(
                mNotesHolderInfo.hasBackgroundColor(), mNotesHolderInfo.getBackgroundColorInverted()));

        return NotesHolderUtil.getNoteBackgroundColor(itemView.getResources(), mNotesHolderInfo.hasBackgroundColor(),
                mNotesHolderInfo.isSupportInvertedBGColor(), mNotesHolderInfo.isSdoc(), viewMode);
    }

    public String getSdocThumbnailFilePath(String contentUuid) {
        return mThumbnailHandler.getSdocThumbnailFilePath(contentUuid);
    }

    public String getSdocHWThumbnailFilePath(String strokeUuid, int viewMode) {
        return mThumbnailHandler.getSdocHWThumbnailFilePath(strokeUuid, viewMode);
    }

    public String getSimpleThumbnailFilePath(String uuid) {
        // Dark mode with inverted-background support chooses the d_thumbnail name; any other case
        // uses thumbnail.
        return mThumbnailHandler.getSimpleThumbnailFilePath(
                mNotesHolderInfo.isDarkMode() && mNotesHolderInfo.isSupportInvertedBGColor() ?
                        "d_thumbnail" : "thumbnail", uuid);
    }

    public void createTextBitmap(ImageView view, MainListEntry entity) {
        mThumbnailHandler.createTextBitmap(view, entity);
    }

    // =============================================================================================
    // Lock note
    // =============================================================================================

    public void setLockState(boolean isLock) {
        mLockView.setLockState(isLock);
    }

    // =============================================================================================
    // Reset
    // =============================================================================================

    /**
     * 초기화
     */
    public void init() {
        // Each view part is reset only if it exists, since the text and cover views may not be
        // created yet.
        mNotesHolderInfo.initInfoViews();
        if (mTitleView != null) {
            mTitleView.init();
        }

        if (mExtraView != null) {
            mExtraView.init();
        }

        // lock
        if (mLockView != null) {
            mLockView.setVisibility(View.GONE);
        }

        // text content
        if (mTextContentView != null) {
            mTextContentView.setVisibility(View.GONE);
            // Grid mode restores the standard max lines and removes the ellipsis that
            // decorateOldNoteThumbnail may have set.
            if (ContentUtils.isGridViewMode(mViewMode)) {
                mTextContentView.setMaxLines(itemView.getResources().getInteger(R.integer.noteslist_grid_text_max_lines));
                mTextContentView.setEllipsize(null);
            }
        }

        // cover
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
    }

    // =============================================================================================
    // etc
    // =============================================================================================

    public void setBackgroundColor(ImageView iconView, int color) {
        // The lock state is passed so a locked note gets its own background handling.
        mThumbnailHandler.setSimpleBackgroundColor(iconView, color,
                NotesUtils.isLock(mNotesHolderInfo.getLockType()));
    }

    public void setThumbnailHover(String sdocThumbnailFilePath) {
        // Only the path changes; the single listener built in the constructor is attached again.
        mNotesHolderInfo.setHoverThumbnailFilePath(sdocThumbnailFilePath);
        mImageContentView.setOnHoverListener(mThumbnailHoverListener);
    }

    public void setCoverHover(String coverImagePath) {
        // A new listener is created on each call; mCoverView must already be set, as it is used
        // without a null check.
        CoverHoverListener coverHL = new CoverHoverListener(coverImagePath);
        mCoverView.setOnHoverListener(coverHL);
    }

    // =============================================================================================
    // Abstract
    // =============================================================================================

    public abstract String getTag();

}
