/*
 * Binds one cover chooser item: the note's preview (a cached image thumbnail or its display text),
 * a title, a checkbox and a captured cover preview laid on top. onBind works out dark mode,
 * text-only state and background colour first, because the content, title and cover steps read
 * those fields. onBindCover and setCoverInfoVisibility are also called alone for partial updates
 * and rely on the fields from the last full bind. A click flips the checkbox and reports the new
 * state through the contract, using the position key stored at bind time.
 */
package com.samsung.android.support.senl.nt.app.main.cover.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.bitmap.BitmapManager;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.exception.DisplayDataException;
import com.samsung.android.support.senl.nt.app.main.common.view.ImageScaleView;
import com.samsung.android.support.senl.nt.app.main.cover.model.CoverResultInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.NotesHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view.ExtraView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view.TitleView;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.io.File;

class CoverChooserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "CoverChooserHolder";

    public interface AdapterContract {
        CoverResultInfo getResultInfo(int position);

        void setCheck(int position, boolean check);
    }

    private final AdapterContract mContract;

    /**
     * Set at the start of each onBind; it picks which dark-named cache files hasTextOnly and
     * getThumbnailFilePath look for.
     */
    private boolean mIsDarkMode;
    /**
     * Both set by setBGColor and then read by the content, text colour, dim and filter steps, so
     * setBGColor must run before them.
     */
    private boolean mIsSupportInvertedBGColor;
    private @ColorInt
    int mBgColor;
    /**
     * True when the cached files show a text-only note; this sends bindContentView straight to the
     * text preview and is passed to the auto title.
     */
    private boolean mHasTextOnly;
    /**
     * The map key from the latest bind; because holders are reused, clicks always act on whatever
     * item was bound last.
     */
    private int mPositionKey;

    public CoverChooserHolder(View itemView, AdapterContract contract) {
        super(itemView);
        this.mContract = contract;
        View root = itemView.findViewById(R.id.root_cardview);
        // The listener sits on the root card, so a tap anywhere on the card toggles the item, not
        // only a tap on the checkbox.
        root.setOnClickListener(this);
    }

    public void onBind(CoverResultInfo resultInfo, int positionKey, int spanCount) {
        // The order below matters: mIsDarkMode before hasTextOnly, setBGColor before content
        // drawing, and bindTitleView before onBindCover, because bindTitleView saves the original
        // title that setCoverInfoVisibility restores.
        mPositionKey = positionKey;
        mIsDarkMode = ContextUtils.isNightMode(itemView.getContext());
        mHasTextOnly = hasTextOnly(resultInfo.getEntry().getUuid());
        setBGColor(resultInfo.getEntry());
        bindContentView(resultInfo.getEntry());
        bindTitleView(resultInfo, spanCount);
        onBindCover(resultInfo);
    }

    /**
     * Refreshes only the check state, cover image and title; the background and content preview
     * stay as the last onBind left them.
     */
    public void onBindCover(CoverResultInfo resultInfo) {
        setCheckBox(resultInfo.getApply());
        bindCoverView(resultInfo);
        setCoverInfoVisibility(resultInfo);
    }

    @Override
    public void onClick(View view) {
        // The view is the root card, since only that view has this listener, so the checkbox is
        // found inside it.
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        boolean isCheck = !checkBox.isChecked();
        CoverResultInfo resultInfo = mContract.getResultInfo(mPositionKey);
        // If the contract has no entry for the stored key, the click does nothing at all.
        if (resultInfo == null) {
            return;
        }
        // The box is flipped here only when the item has no safety filter code; otherwise it keeps
        // its look, but setCheck still receives the requested state.
        if (TextUtils.isEmpty(resultInfo.getSafetyFilterCode())) {
            checkBox.setChecked(isCheck);
        }
        mContract.setCheck(mPositionKey, isCheck);
    }

    private void setCheckBox(boolean isChecked) {
        CheckBox checkBox = itemView.findViewById(R.id.checkbox);
        checkBox.setChecked(isChecked);
    }

    private void setBGColor(MainListEntry entry) {
        int backgroundColor = entry.getBackgroundColor();
        final boolean isSDoc = ContentUtils.hasBackgroundColorNotes(backgroundColor, false);
        mIsSupportInvertedBGColor = ContentUtils.supportInvertedBGColor(isSDoc, entry.getBackgroundColorInverted());
        mBgColor = NotesHolderUtil.getNoteBackgroundColor(itemView.getResources(), isSDoc, mIsSupportInvertedBGColor, false, backgroundColor);
    }

    private void bindContentView(MainListEntry entry) {
        MainLogger.d(TAG, "bindContentView#");
        View container = itemView.findViewById(R.id.thumbnail_container);
        Drawable drawable = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.notes_grid_item_bg_shape, null);
        // Tints the shared item background shape with the note colour worked out by setBGColor.
        drawable.setColorFilter(mBgColor, PorterDuff.Mode.SRC);
        container.setBackground(drawable);

        // Text-only notes skip the image lookup; a note with no cached thumbnail file also falls
        // back to the text preview.
        if (!mHasTextOnly) {
            String thumbnailPath = getThumbnailFilePath(entry.getUuid());
            if (thumbnailPath != null) {
                loadImageThumbnail(entry, thumbnailPath);
                return;
            }
        }
        loadTextThumbnail(entry);
    }

    private void bindCoverView(CoverResultInfo resultInfo) {
        Context context = itemView.getContext();
        // Without a RECT capture on disk the cover view's background is left as it was.
        if (!CoverEditorUtils.getExistCapturedFile(context, resultInfo.getEntry().getUuid(), CoverCreator.ThumbnailType.RECT)) {
            MainLogger.e(TAG, "bindCoverView# capture image not exist");
            return;
        }

        MainLogger.d(TAG, "bindCoverView# uuid : " + resultInfo.getEntry().getUuid() + ", apply : " + resultInfo.getApply());
        View imageDrawable = itemView.findViewById(R.id.cover);
        Drawable capturedPreview = CoverEditorUtils.getCapturedPreview(itemView.getContext(), resultInfo.getEntry().getUuid(), CoverCreator.ThumbnailType.RECT);
        imageDrawable.setBackground(capturedPreview);
    }

    private void bindTitleView(CoverResultInfo resultInfo, int spanCount) {
        MainLogger.d(TAG, "bindTitleView#");
        TitleView coverTitleView = itemView.findViewById(R.id.title);
        // The title view gets view mode 5 and a fresh NotesHolderInfo for every bind.
        coverTitleView.setNoteTitleContract(new TitleView.NoteTitleContract() {
            @Override
            public int getViewMode() {
                return 5;
            }

            @Override
            public Context getContext() {
                return itemView.getContext();
            }

            @Override
            public Resources getResources() {
                return itemView.getResources();
            }

            @Override
            public NotesHolderInfo getNotesHolderInfo() {
                return new NotesHolderInfo();
            }
        });
        String title = resultInfo.getEntry().getTitle();
        if (!TextUtils.isEmpty(title)) {
            // A title stored as the literal text "null" is shown as the no-title string instead.
            if ("null".contentEquals(title)) {
                title = itemView.getResources().getString(R.string.noteslist_title_no_title);
            }
            coverTitleView.setCoverTitle(title);
        } else {
            // With no stored title, the title view builds one from the entry, told whether the
            // note is text-only.
            coverTitleView.setCoverAutoTitle(resultInfo.getEntry(), mHasTextOnly);
        }
        // Whatever text the title view now shows is saved so setCoverInfoVisibility can restore it
        // when no cover is applied.
        resultInfo.setOriginalTitle(coverTitleView.getText().toString());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverTitleView.getLayoutParams();
        // A max width of 0 sets no ConstraintLayout cap, so with one item the title may span the
        // row; otherwise it is capped at the grid width dimension.
        layoutParams.matchConstraintMaxWidth = spanCount == 1 ? 0 : (int) itemView.getResources().getDimension(R.dimen.cover_chooser_grid_width);
        coverTitleView.setLayoutParams(layoutParams);
    }

    private void bindExtraView(MainListEntry entry) {
        ExtraView extraView = itemView.findViewById(R.id.extra);
        // Sorts by modified time show the last-modified date; every other sort type shows the
        // creation date.
        long time = NotesConstants.Sort.isModifiedType(NotesUtils.getSortType()) ? entry.getLastModifiedAt() : entry.getCreatedAt();
        extraView.setExtraData(entry, ContentUtils.getDate(itemView.getContext(), time));
    }

    private void loadTextThumbnail(MainListEntry entry) {
        MainLogger.d(TAG, "loadTextThumbnail#");
        TextView noteContentText = itemView.findViewById(R.id.text_content);

        byte[] contentBlob = entry.getDisplayContent();
        // An empty or missing display blob returns with the text view untouched, so it keeps
        // whatever it showed before.
        if (contentBlob == null || contentBlob.length == 0) return;
        CharSequence content;
        try {
            content = NotesHolderUtil.getDisplayContent(contentBlob);
        } catch (DisplayDataException e) {
            // Fallback when the blob can't be decoded: the raw content cut to 300 characters, so a
            // 1,000-character note shows characters 0 to 299.
            content = entry.getContent();
            if (content.length() > 300) {
                content = content.subSequence(0, 300);
            }
        }

        if (content == null || content.length() <= 0) {
            noteContentText.setVisibility(View.GONE);
            return;
        }

        // The span and the text colour both take the background colour and the inverted-colour
        // flag, so text stays readable on the note's colour.
        noteContentText.setVisibility(View.VISIBLE);
        SpannableString str = new SpannableString(NotesHolderUtil.getDisplaySpan(itemView.getContext(), content, false, mBgColor, ContextUtils.isNightMode(itemView.getContext()), mIsSupportInvertedBGColor));
        noteContentText.setText(NotesHolderUtil.setHighlightText(noteContentText, str, ""));
        int fontColor = NotesHolderUtil.getTextContentsColor(itemView.getContext(), mIsSupportInvertedBGColor, entry.isSdoc(), NotesUtils.isLock(entry.getIsLock()), mBgColor);
        noteContentText.setTextColor(fontColor);
    }

    private void loadImageThumbnail(MainListEntry entry, String thumbnailPath) {
        MainLogger.d(TAG, "loadImageThumbnail#");
        ImageScaleView thumbnailView = itemView.findViewById(R.id.contents);
        // An empty or missing file leaves the thumbnail view's visibility unchanged.
        if (TextUtils.isEmpty(thumbnailPath)) {
            return;
        }

        if (!ExceptionLogger.isExist(thumbnailPath)) {
            return;
        }

        thumbnailView.setVisibility(View.VISIBLE);

        // A dim filter is laid over the image when the note's colour is the dark composer
        // background, or when inverted colours apply in dark mode.
        if (mBgColor == itemView.getContext().getColor(R.color.composer_main_background_dark) || (mIsSupportInvertedBGColor && mIsDarkMode)) {
            thumbnailView.clearColorFilter();
            final int color = NotesUtils.getAntiGreenisFilteredColor(R.color.noteslist_thumbnail_opacity);
            thumbnailView.setColorFilter(itemView.getResources().getColor(color, null));
        }

        // The aspect ratio is read from the file and set before loading so the view is sized to
        // the image.
        float ratio = ImageUtils.getImageRatio(thumbnailPath);
        thumbnailView.setRatio(ratio);

        BitmapManager bitmapManager = new BitmapManager();
        bitmapManager.onLoadImage(thumbnailView, thumbnailPath, 5, entry.getLastModifiedAt(), false);
    }

    public void setCoverInfoVisibility(CoverResultInfo resultInfo) {
        MainLogger.d(TAG, "setCoverInfoVisibility# apply :" + resultInfo.getApply());
        TitleView titleView = itemView.findViewById(R.id.title);
        View coverView = itemView.findViewById(R.id.cover);
        String title;
        // When a cover is applied, the title comes from the entry's own title if set, else from
        // the result's title, else from the saved original title.
        if (resultInfo.getApply()) {
            coverView.setVisibility(View.VISIBLE);
            title = resultInfo.getOriginalTitle();
            if (!TextUtils.isEmpty(resultInfo.getEntry().getTitle())) {
                title = resultInfo.getEntry().getTitle();
            } else if (!TextUtils.isEmpty(resultInfo.getTitle())) {
                title = resultInfo.getTitle();
            }
            titleView.setText(title);
        } else {
            coverView.setVisibility(View.GONE);
            title = resultInfo.getOriginalTitle();
            titleView.setText(resultInfo.getOriginalTitle());
        }
        // Both branches end by passing the chosen title to setCoverTitle and updating the
        // text-only dim.
        titleView.setCoverTitle(title);
        applyThumbnailFgDim(resultInfo);
    }


    private void applyThumbnailFgDim(CoverResultInfo resultInfo) {
        if (resultInfo == null || resultInfo.getEntry() == null) {
            return;
        }

        // The dim is applied only when no cover is applied and the note is text-only; an applied
        // cover sits over the preview instead.
        final boolean applyFg = !resultInfo.getApply() && hasTextOnly(resultInfo.getEntry().getUuid());

        final View container = itemView.findViewById(R.id.thumbnail_container);
        NotesHolderUtil.applyTextOnlyThumbnailFgDim(container, applyFg, mBgColor);
    }

    /**
     * True if a full text thumbnail exists, or if a text thumbnail exists with no "image" file;
     * for example, in dark mode, d_thumbnail_text with no image gives true, and adding an image
     * file gives false.
     */
    private boolean hasTextOnly(String uuid) {
        if (getExistFilePath(uuid, mIsDarkMode ? "d_full_thumbnail_text" : "full_thumbnail_text") == null) {
            if (getExistFilePath(uuid, mIsDarkMode ? "d_thumbnail_text" : "thumbnail_text") == null) {
                return false;
            }

            return getExistFilePath(uuid, "image") == null;
        }

        return true;
    }

    private String getThumbnailFilePath(String uuid) {
        String thumbnail;
        String thumbnailText;
        String thumbnailFull;
        // Dark-named files are used here only in dark mode with inverted colours supported,
        // whereas hasTextOnly switches on dark mode alone.
        if (mIsDarkMode && mIsSupportInvertedBGColor) {
            thumbnail = "d_thumbnail";
            thumbnailText = "d_thumbnail_text";
            thumbnailFull = "d_full_thumbnail";
        } else {
            thumbnail = "thumbnail";
            thumbnailText = "thumbnail_text";
            thumbnailFull = "full_thumbnail";
        }

        String path = null;
        // The first cached thumbnail found in this order is used
        String[] imgs = new String[]{thumbnailFull, thumbnail, thumbnailText};
        for (String img : imgs) {
            path = getExistFilePath(uuid, img);
            if (path != null) {
                break;
            }
        }
        return path;
    }

    /**
     * Builds <root cache dir>/<uuid>/mainlist/<name> and returns it only when that file exists,
     * otherwise null.
     */
    private String getExistFilePath(String uuid, String thumbnail) {
        String thumbnailDir = PageCacheUtils.getRootCacheDirectory(itemView.getContext())
                + File.separator + uuid + File.separator + "mainlist";
        String path = thumbnailDir + File.separator + thumbnail;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!ExceptionLogger.isExist(path)) {
            return null;
        }
        return path;
    }

}
