/*
 * Backs one row of the import document list, showing a note's title, content preview, thumbnail,
 * modified time, selection checkbox and favorite and voice icons. The constructor looks up the
 * fixed views, hides the created-time view and shows the checkbox. The image, favorite and voice
 * views are fetched through ViewModeUtils.getInflatedView only when first needed, and the set
 * methods after that just toggle visibility. The thumbnail path is kept in mImagePath, which both
 * the image loader and the hover popup read, so the popup always reflects the last path passed to
 * setImage.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.bitmap.BitmapManager;
import com.samsung.android.support.senl.nt.app.common.listener.ThumbnailHoverListener;
import com.samsung.android.support.senl.nt.app.common.util.ResourcesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.common.widget.HoverPopupTextView;

public class ImportDocumentRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept so the later lazy lookups can search from the row's root view.
     */
    public final View mItemView;
    private final LinearLayout mContainer;
    public final LinearLayout mTimeContainer;
    public TextView mTitleView;
    public HoverPopupTextView mContentView;
    private ImageView mImageView;
    public final TextView mModifiedTime;
    public CheckBox mCheckBox;

    private String mImagePath;
    private ImageView mFavoriteView;
    private ImageView mVoiceView;
    private final ThumbnailHoverListener mThumbnailHoverListener;

    public ImportDocumentRecyclerViewHolder(View itemView) {
        super(itemView);

        mItemView = itemView;

        // The callbacks report a zero background colour and false for every sdoc and
        // inverted-colour question, so the only data this holder supplies to the listener is the
        // row view and a drawable built from the current mImagePath at hover time.
        mThumbnailHoverListener = new ThumbnailHoverListener(new ThumbnailHoverListener.HoverRecyclerViewHolderListener() {
            @Override
            public Drawable getImageDrawableImpl() {
                return ImportDocumentRecyclerViewHolder.this.getImageDrawable();
            }

            @Override
            public View getItemView() {
                return itemView;
            }

            @Override
            public int backgroundColor() {
                return 0;
            }

            @Override
            public boolean hasOnlyHandwritingSdoc() {
                return false;
            }

            @Override
            public boolean isSdoc() {
                return false;
            }

            @Override
            public boolean isSupportInvertedBGColor() {
                return false;
            }
        }, 1);

        // Clips the card's children to its outline shape, so thumbnails and content stay inside
        // the card's rounded edges.
        itemView.findViewById(R.id.root_cardview).setClipToOutline(true);

        mContainer = itemView.findViewById(R.id.container);
        mTimeContainer = itemView.findViewById(R.id.time_container);
        mModifiedTime = mTimeContainer.findViewById(R.id.modified_time);

        // The title is looked up inside mContainer, so it must run after mContainer is assigned
        // above.
        addTitleView();
        addContentView();

        // The lookup result is null-checked because findViewById returns null when the layout has
        // no such view.
        View createdTime = mTimeContainer.findViewById(R.id.created_time);
        if (createdTime != null) {
            createdTime.setVisibility(View.GONE);
        }

        if (mCheckBox == null) {
            mCheckBox = (CheckBox) ViewModeUtils.getInflatedView(itemView, R.id.checkbox, R.id.inflate_checkbox);
            mCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the title, the content view is searched from the whole row rather than from
     * mContainer.
     */
    private void addContentView() {
        if (mContentView == null) {
            mContentView = (HoverPopupTextView) ViewModeUtils.getInflatedView(mItemView, R.id.content, R.id.inflate_content);
        }
    }

    private void addTitleView() {
        if (mTitleView == null) {
            mTitleView = (TextView) ViewModeUtils.getInflatedView(mContainer, R.id.title, R.id.inflate_title);
        }
    }

    public void dismissHoverPopup() {
        mThumbnailHoverListener.dismissHoverPopup();
    }

    public CharSequence getContentText() {
        return (mContentView != null) ? mContentView.getText() : null;
    }

    /**
     * Decodes the file again on every call instead of caching it, and returns null when no path is
     * set or the file cannot be decoded.
     */
    public Drawable getImageDrawable() {
        return !TextUtils.isEmpty(mImagePath) ? Drawable.createFromPath(mImagePath) : null;
    }

    public CharSequence getTitleText() {
        return (mTitleView != null) ? mTitleView.getText() : null;
    }

    public boolean isVisibleContent() {
        return mContentView != null && mContentView.getVisibility() == View.VISIBLE;
    }

    public boolean isVisibleTitle() {
        return mTitleView != null && mTitleView.getVisibility() == View.VISIBLE;
    }

    /**
     * A null or empty string hides the preview instead of showing a blank line; any other text is
     * passed to setOriginalText with the theme's default background colour.
     */
    public void setContentText(String contentText) {
        if (mContentView != null) {
            if (TextUtils.isEmpty(contentText)) {
                mContentView.setVisibility(View.GONE);
            } else {
                mContentView.setOriginalText(contentText, ResourcesUtils.getDefaultBackgroundColor(itemView.getResources()), false,
                        true, false);
                mContentView.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setContentVisibility(boolean visible) {
        if (mContentView != null) {
            mContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The icon view is created only on the first request to show it, so hiding it before then does
     * nothing. Auto-mirroring flips the drawable in right-to-left layouts, and the tooltip is set
     * again on every show.
     */
    public void setFavoriteVisibility(boolean visible) {
        if (visible) {
            if (mFavoriteView == null) {
                mFavoriteView = (ImageView) ViewModeUtils.getInflatedView(mItemView, R.id.favorite, R.id.inflate_favorite);

                Drawable drawable = mFavoriteView.getDrawable();
                if (drawable != null) {
                    drawable.setAutoMirrored(true);
                }
            }
            mFavoriteView.setVisibility(View.VISIBLE);
            ViewCompat.getInstance().setTooltipText(mFavoriteView,
                    mFavoriteView.getContext().getText(R.string.notes_icon_favorite));
        } else {
            if (mFavoriteView != null) {
                mFavoriteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty path clears mImagePath, which also makes the hover popup get no drawable,
     * and hides the thumbnail. Otherwise the view is shown and the load runs only when the path
     * differs from the last one; for example, rebinding the same row twice with "a.jpg" loads it
     * once. When cancelPotentialWork returns true, the old bitmap is recycled and cleared before
     * the new load starts, so the row never keeps showing another note's image.
     */
    public void setImage(String imagePath, BitmapManager bitmapManager) {
        if (TextUtils.isEmpty(imagePath)) {
            mImagePath = null;

            if (mImageView != null) {
                mImageView.setVisibility(View.GONE);
            }
        } else {
            if (mImageView == null) {
                mImageView = (ImageView) ViewModeUtils.getInflatedView(mItemView, R.id.image, R.id.inflate_image);
            }

            mImageView.setVisibility(View.VISIBLE);
            mImageView.setOnHoverListener(mThumbnailHoverListener);

            if (!TextUtils.equals(imagePath, mImagePath)) {
                mImagePath = imagePath;

                if (bitmapManager != null) {
                    if (bitmapManager.cancelPotentialWork(imagePath, mImageView)) {
                        BitmapManager.recycleBitmap(mImageView);
                        mImageView.setImageBitmap(null);
                    }
                    bitmapManager.onLoadImage(mImageView, mImagePath, -1, false);
                }
            }
        }
    }

    /**
     * Has no effect until setImage has created the image view with a non-empty path.
     */
    public void setImageVisibility(boolean visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleVisibility(boolean visible) {
        if (mTitleView != null) {
            mTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Follows the same rule as setContentText: empty text hides the title, and any other text is
     * set and shown.
     */
    public void setTitleText(String titleText) {
        if (mTitleView != null) {
            if (TextUtils.isEmpty(titleText)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setText(titleText);
                mTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works like setFavoriteVisibility but without enabling auto-mirroring on the icon.
     */
    public void setVoiceVisibility(boolean visible) {
        if (visible) {
            if (mVoiceView == null) {
                mVoiceView = (ImageView) ViewModeUtils.getInflatedView(mItemView, R.id.voice, R.id.inflate_voice);
            }
            mVoiceView.setVisibility(View.VISIBLE);
            ViewCompat.getInstance().setTooltipText(mVoiceView,
                    mVoiceView.getContext().getText(R.string.notes_icon_voice));
        } else {
            if (mVoiceView != null) {
                mVoiceView.setVisibility(View.GONE);
            }
        }
    }
}
