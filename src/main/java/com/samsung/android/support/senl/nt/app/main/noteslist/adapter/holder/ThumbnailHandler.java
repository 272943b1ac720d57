/*
 * Supports a notes-list item's thumbnail. It builds cache paths, checks whether files exist and
 * resolves sdoc thumbnail paths. It also picks and applies a colour filter, sizes and scales the
 * thumbnail views, and can render a note's text into a square bitmap. All of these helpers read
 * only the contract and the NotesHolderInfo given to the constructor, and they keep no other state
 * between calls.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.exception.DisplayDataException;
import com.samsung.android.support.senl.nt.app.main.common.view.ImageScaleView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.NotesHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.io.File;

public class ThumbnailHandler {
    private static final String TAG = "ThumbnailHandler";
    /**
     * Supplies the context, resources and per-view-mode background colour that every helper here
     * reads.
     */
    private final ThumbnailContract mThumbnailContract;
    private final NotesHolderInfo mNotesHolderInfo;

    public interface ThumbnailContract {
        Context getContext();

        Resources getResources();

        int getBackgroundColor(int viewMode);
    }

    public ThumbnailHandler(ThumbnailContract contract, NotesHolderInfo notesHolderInfo) {
        mThumbnailContract = contract;
        mNotesHolderInfo = notesHolderInfo;
    }

    /**
     * Example: folderName "abc" and fileName "p1" give <root cache dir>/abc/mainlist/p1; the file
     * is not checked here.
     */
    public String generateThumbnailPath(String folderName, String fileName) {
        return PageCacheUtils.getRootCacheDirectory(mThumbnailContract.getContext()) + File.separator +
                folderName + File.separator +
                "mainlist" + File.separator +
                fileName;
    }

    /**
     * Caps text at its first 300 characters, e.g. a 450-character content becomes characters
     * 0–299; shorter text is returned as is.
     */
    public CharSequence subSequenceContent(CharSequence content) {
        if (content.length() > 300) {
            return content.subSequence(0, 300);
        }
        return content;
    }

    public boolean isExistFilePath(String filePath) {
        // A null or empty path counts as missing without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return ExceptionLogger.isFileExists(filePath);
    }

    public void setThumbnailColorFilter(ImageView thumbnailView) {
        int filterColor = 0;
        // Sdoc notes reach the helper below even when no tint applies, with colour 0, so any
        // earlier filter is replaced. Other notes are tinted only on the dark composer background
        // or on an inverted background in dark mode; otherwise the method returns and leaves the
        // view's filter and visibility untouched.
        if (mNotesHolderInfo.isSdoc()) {
            // A handwriting-only sdoc on the default background is tinted white in dark mode
            if (mNotesHolderInfo.hasOnlyHandwritingSdoc() && mNotesHolderInfo.getBackgroundColor() == 0
                    && mNotesHolderInfo.isDarkMode()) {
                filterColor = Color.WHITE;
            }
        } else {
            if (mNotesHolderInfo.getBackgroundColor() == mThumbnailContract.getContext().getColor(R.color.composer_main_background_dark) ||
                    (mNotesHolderInfo.isSupportInvertedBGColor() && mNotesHolderInfo.isDarkMode())) {
                // The opacity colour resource is passed through the anti-greenish mapping before
                // it is resolved.
                filterColor = mThumbnailContract.getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.noteslist_thumbnail_opacity), null);
            } else {
                return;
            }
        }
        setThumbnailColorFilter(thumbnailView, filterColor);
    }

    /**
     * Shows the view and replaces its color filter with the given color.
     */
    private void setThumbnailColorFilter(ImageView thumbnailView, int tintColor) {
        if (thumbnailView == null) {
            return;
        }
        thumbnailView.setVisibility(View.VISIBLE);
        // Clears the old filter before setting the new one, so exactly one tint remains.
        thumbnailView.clearColorFilter();
        thumbnailView.setColorFilter(tintColor);
    }

    /**
     * Draws the note's text into a square bitmap whose side is half the screen width. It sets that
     * bitmap on the view with top-left alignment and returns it. Example: a 1080-pixel-wide screen
     * gives a 540×540 ARGB_8888 bitmap, which is 540·540·4 = 1,166,400 bytes.
     */
    public Bitmap createTextBitmap(ImageView imageView, MainListEntry item) {
        MainLogger.d(TAG, "createTextBitmap for old note (.sdoc)");
        Context context = mThumbnailContract.getContext();
        imageView.setVisibility(View.VISIBLE);
        // A transparent filter keeps an earlier tint from colouring the rendered text.
        imageView.setColorFilter(Color.TRANSPARENT);

        // Create Bitmap
        int bitmapSize = DisplayUtils.getScreenDimension(context).width() / 2;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(bitmapSize, bitmapSize));
        frameLayout.layout(0, 0, bitmapSize, bitmapSize);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);

        TextView textView = new TextView(context);
        textView.setTextColor(mThumbnailContract.getResources().getColor(R.color.noteslist_item_text_content_color, null));
        try {
            // Parses the display data into a styled span. If parsing throws DisplayDataException,
            // the raw content, capped at 300 characters by subSequenceContent, is shown instead.
            CharSequence charSequence = NotesHolderUtil.getDisplayContent(item.getDisplayContent());
            CharSequence displaySpan = NotesHolderUtil.getDisplaySpan(mThumbnailContract.getContext(),
                    charSequence, true, 0, mNotesHolderInfo.isDarkMode(), false);
            textView.setText(displaySpan);
        } catch (DisplayDataException e) {
            MainLogger.e(TAG, "createTextBitmap# uuid : " + item.getUuid() + ", " + e.getMessage());
            textView.setText(subSequenceContent(item.getContent()));
        }
        textView.setLayoutParams(new FrameLayout.LayoutParams(bitmapSize, bitmapSize));

        frameLayout.addView(textView);
        // Width and height both use the EXACTLY spec, so the frame measures bitmapSize square. The
        // layout call that follows sets the size that createBitmap reads.
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(bitmapSize, View.MeasureSpec.EXACTLY);
        frameLayout.measure(measureSpecWidth, measureSpecWidth);
        frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);

        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        return bitmap;
    }

    public String getExistFilePath(String folderName, String fileName) {
        String filePath = generateThumbnailPath(folderName, fileName);
        // Turns the path into null when the file does not exist, so callers can test the result
        // for null.
        filePath = isExistFilePath(filePath) ? filePath : null;
        MainLogger.d(TAG, "getExistFilePath# path : " + MainLogger.getEncode(filePath));
        return filePath;
    }

    public String getSdocHWThumbnailFilePath(String filePath, int viewMode) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Grid view modes ask for the "_g" handwriting thumbnail and all other modes for "_l".
        String scale = ContentUtils.isGridViewMode(viewMode) ? "_g" : "_l";
        return FileExtensions.getHWThumbnailFilePath(mThumbnailContract.getContext(), filePath, scale);
    }

    public String getSdocThumbnailFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return FileExtensions.getPrivateFilePath(mThumbnailContract.getContext(), filePath);
    }

    /**
     * Tries fileName first, then fileName + "_text", and returns the first cached file that
     * exists. It returns null when neither exists.
     */
    public String getSimpleThumbnailFilePath(String folderName, String fileName) {
        String[] files = new String[]{fileName, fileName + "_text"};
        for (String file : files) {
            String filePath = generateThumbnailPath(folderName, file);
            if (ExceptionLogger.isFileExists(filePath)) {
                return filePath;
            }
        }
        return null;
    }

    public void removeImageView(ImageView thumbnailView, int viewMode) {
        if (thumbnailView != null) {
            thumbnailView.setVisibility(View.GONE);
            // In non-simple modes the thumbnail is an ImageScaleView, and its gravity is reset
            // before the view is reused.
            if (!ContentUtils.isSimpleViewMode(viewMode)) {
                ((ImageScaleView) thumbnailView).initGravity();
            }
        }
    }

    public void setSimpleBackgroundColor(ImageView thumbnailViewBg, int viewMode, boolean hasThumbnail) {
        if (thumbnailViewBg == null) {
            return;
        }
        GradientDrawable bgShape = (GradientDrawable) thumbnailViewBg.getBackground();
        if (bgShape != null) {
            // A view that has a thumbnail gets the anti-greenish list-item colour; without one it
            // gets the contract's background colour for the view mode.
            int bgColor = hasThumbnail ? mThumbnailContract.getResources().getColor(
                    NotesUtils.getAntiGreenisFilteredColor(R.color.basic_list_item_bg_color), null)
                    : mThumbnailContract.getBackgroundColor(viewMode);
            bgShape.setColor(bgColor);
        }
    }

    public void setThumbnailScale(@NonNull ImageView thumbnailView, String filePath, int viewMode) {
        // View mode 3 is the simple layout with thumbnails (see ViewHolderFactory). Its image is
        // fitted and clipped to the view outline instead of being scaled by ratio.
        if (viewMode == 3) {
            thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // set clipToOutline after setScaleType()
            thumbnailView.setClipToOutline(true);
        } else {
            try {
                // Other modes pass the image file's ratio to ImageScaleView. If the view is a
                // plain ImageView, the cast fails and the view falls back to FIT_CENTER.
                float imageRatio = ImageUtils.getImageRatio(filePath);
                ((ImageScaleView) thumbnailView).setRatio(imageRatio);
            } catch (ClassCastException e) {
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                MainLogger.e(TAG, "loadThumbnail# ContentView is not ImageScaleView, viewMode : " + viewMode);
            }
        }
    }
}
