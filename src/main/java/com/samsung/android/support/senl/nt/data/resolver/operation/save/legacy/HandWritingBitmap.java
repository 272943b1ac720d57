/*
 * Builds one preview bitmap for a handwriting content from its list of thumbnail files, which are
 * .spi or .jpg images. setThumbnailBitmap decodes the paths in order and crops each to the
 * vertical span of the content's object rect, treating thumbnails as consecutive pages of equal
 * height. It keeps at most two pieces in mFirstBitmap and mSecondBitmap. getResultBitmap then
 * either pads a single piece to a minimum height ratio or stacks two pieces vertically. All this
 * state lives in instance fields, so createResultBitmap uses a fresh instance for each result.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save.legacy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.app.notes.data.R;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.IOException;
import java.util.List;

public class HandWritingBitmap {
    private static final String TAG = DataLogger.createTag(HandWritingBitmap.class.getSimpleName());
    /**
     * This is the minimum height-to-width ratio for a single padded result; for example, a width
     * of 1000 gives a height of at least 560.
     */
    private static final float GRID_VIEW_HW_MIN_RATIO = 0.56f;
    private final Context mAppContext;
    private final Resources mResources;
    private Bitmap mFirstBitmap = null;
    private Bitmap mSecondBitmap = null;
    /**
     * This is set once any .spi path is read, and it turns on background filling in both result
     * builders.
     */
    private boolean mNeedBackground = false;

    public HandWritingBitmap(@NonNull Context context) {
        mAppContext = context;
        mResources = context.getResources();
    }

    /**
     * The suffix checks are case-sensitive. Other extensions, or a failed .spi decode (which is
     * logged), give null.
     */
    private Bitmap createBitmapFromThumbnailPath(String path) {
        Bitmap spiBit = null;
        if (path.endsWith(".spi")) {
            mNeedBackground = true;
            try {
                spiBit = ImageUtils.decodeSpi(path);
            } catch (Throwable e) {
                LoggerBase.e(TAG, "createBitmapFromThumbnailPath, decodeSpi : " + e.getMessage());
            }
        } else if (path.endsWith(".jpg")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            spiBit = BitmapFactory.decodeFile(path, options);
        }
        return spiBit;
    }

    public static Bitmap createResultBitmap(@NonNull Context context,
                                            SpenContentHandWriting component, List<String> thumbnailList) {
        return new HandWritingBitmap(context).getResultBitmap(component, thumbnailList);
    }

    /**
     * With no object rect, the first decoded thumbnail is copied onto the composer background as
     * mFirstBitmap, its source is recycled, and true ends the caller's loop. true is returned even
     * when the copy could not be created, in which case getResultBitmap returns null.
     */
    private boolean drawBitmap(Bitmap thumbnailBit, RectF objectRect) {
        if (objectRect == null) {
            mFirstBitmap = Bitmap.createBitmap(thumbnailBit.getWidth(), thumbnailBit.getHeight(), thumbnailBit.getConfig());
            if (mFirstBitmap == null) {
                LoggerBase.i(TAG, "drawBitmap, newBitmap is null");
            } else {
                LoggerBase.i(TAG, "drawBitmap, newBitmap width: " + mFirstBitmap.getWidth() +
                        ", height: " + mFirstBitmap.getHeight());
                Canvas canvas = new Canvas(mFirstBitmap);
                canvas.drawColor(mResources.getColor(R.color.composer_main_background, null));
                canvas.drawBitmap(thumbnailBit, 0, 0, null);
            }
            thumbnailBit.recycle();
            return true;
        } else {
            LoggerBase.i(TAG, "drawBitmap, objectRect: " + objectRect.toShortString());
        }
        return false;
    }

    private void eraseBackgroundColor(Bitmap finalBitmap, int backgroundColor) {
        // A background equal to the black resource colour is replaced with a fixed dark grey; any
        // other colour is used as given.
        if (backgroundColor == mResources.getColor(R.color.background_color_black, null)) {
            finalBitmap.eraseColor(Color.parseColor("#333333"));
        } else {
            finalBitmap.eraseColor(backgroundColor);
        }
    }

    /**
     * The object top is moved into page pageNumber by subtracting the heights of the earlier
     * pages. For example, with height 1000 and top 2300, page 1 gives 1300 and is skipped with
     * null, while page 2 gives 300.
     */
    private Bitmap adjustThumbnail(RectF objectRect, Bitmap thumbnailBit, int pageNumber) {
        int nWorkTop = (int) objectRect.top - (thumbnailBit.getHeight() * pageNumber);
        if (nWorkTop >= thumbnailBit.getHeight()) {
            // the object starts below this thumbnail page, so this page is skipped
            int pageAdvance = (nWorkTop / thumbnailBit.getHeight()) - 1;
            int nextPageNumber = pageNumber + pageAdvance;
            thumbnailBit.recycle();
            ComposerLogger.i("adjustThumbnail, jump to next thumbnail, next i: ", nextPageNumber, TAG);
            return null;
        }

        // nWorkBottom 0 means the crop runs to the end of the page. This happens when the object
        // extends past the page or when its height is not positive.
        int nTop = nWorkTop;
        int nHeight = (int) (objectRect.bottom - objectRect.top);
        int nWorkBottom = nTop + nHeight;
        if (nWorkBottom >= thumbnailBit.getHeight()) {
            nWorkBottom = 0;
        } else if (nWorkBottom <= nWorkTop) {
            nWorkBottom = 0;
        }

        int cropHeight = 0;
        int cropTop = 0;
        // With height 1000 and nTop 300, an object of 400 crops 300..700, and one of 900 crops
        // 300..1000. With nTop -200 and height 500 (the object began on an earlier page), the crop
        // is 0..300.
        if (nTop > 0) {
            if (nWorkBottom > 0) {
                cropHeight = nWorkBottom - nTop;
                cropTop = nTop;
            } else {
                cropHeight = thumbnailBit.getHeight() - nTop;
                cropTop = nTop;
            }
        } else if (nWorkBottom > 0) {
            cropHeight = nWorkBottom;
            cropTop = 0;
        }
        SepVersionLogger.appendAndLog(new StringBuilder("adjustThumbnail, top: ").append(cropTop)
                .append(", bottom: ").append(nWorkBottom)
                .append(", cropHeight: ").append(cropHeight)
                .append(", mNeedBackground: "), mNeedBackground, TAG);
        if (cropHeight > 0) {
            // Bitmap.createBitmap can return the source itself when the crop covers it entirely,
            // so the source is recycled only when a distinct bitmap came back.
            Bitmap resultBitmap = Bitmap.createBitmap(thumbnailBit, 0, cropTop, thumbnailBit.getWidth(), cropHeight);
            if (resultBitmap == null) {
                return thumbnailBit;
            } else {
                if (!thumbnailBit.equals(resultBitmap)) {
                    thumbnailBit.recycle();
                }
                // A wide first piece that runs to the page end becomes mFirstBitmap, and null
                // makes the caller continue. The next page's piece then becomes the second half of
                // the result.
                if (mFirstBitmap == null &&
                        nWorkBottom == 0 &&
                        resultBitmap.getHeight() < resultBitmap.getWidth()) {
                    mFirstBitmap = resultBitmap;
                    return null;
                }
                return resultBitmap;
            }
        } else {
            // With no positive crop height, for example when the object covers this whole page,
            // the thumbnail is kept uncropped.
            return thumbnailBit;
        }
    }

    /**
     * Opens a note doc from the attached file at the given width and reads the top of page 0's
     * drawn rect. Any failure gives 0, and the doc is closed in all cases.
     */
    private float getObjectRectTop(int pageWidth, String url) {
        float objectTop = 0;
        SpenNoteDoc tempDoc = null;
        try {
            tempDoc = DocumentConstructor.makeSpenNoteDoc(mAppContext, url, pageWidth, 0);
            objectTop = tempDoc.getPage(0).getDrawnRectOfAllObject().top;
        } catch (Exception e) {
            LoggerBase.e(TAG, "getObjectRectTop, fail to setup notedoc");
        } finally {
            if (tempDoc != null) {
                try {
                    tempDoc.close(true);
                } catch (Exception e) {
                    ExceptionLogger.v(e, new StringBuilder("fail to close doc : "), TAG);
                }
            }
        }
        return objectTop;
    }

    private void setThumbnailBitmap(SpenContentHandWriting component, List<String> thumbnailList) {
        StringBuilder sb = new StringBuilder();
        final int thumbnailSize = thumbnailList.size();
        for (int i = 0; i < thumbnailSize; i++) {
            String thumbnailPath = thumbnailList.get(i);
            // Empty paths are skipped, and a note is added to a buffer that is logged once after
            // the loop.
            if (TextUtils.isEmpty(thumbnailPath)) {
                sb.append("getThumbnailBitmap, thumbnail path is empty, continue, i: ").append(i).append('\n');
                continue;
            }
            Bitmap thumbnailBit = createBitmapFromThumbnailPath(thumbnailPath);
            // A null decode falls through to the slot assignment below. If the first slot is
            // already filled, it sets an empty second slot and ends the loop.
            if (thumbnailBit != null) {
                RectF objectRect = component.getObjectRect();
                if (drawBitmap(thumbnailBit, objectRect)) {
                    break;
                }

                // Only the first thumbnail, when its top is 0, has the top filled in from the
                // attached file; the change is written into the rect object that getObjectRect
                // returned.
                boolean useDefaultObjectRect = (0 == i && objectRect.top == 0);
                if (useDefaultObjectRect) {
                    objectRect.top = getObjectRectTop((int) objectRect.width(), component.getAttachedFile());
                }

                thumbnailBit = adjustThumbnail(objectRect, thumbnailBit, i);
                if (thumbnailBit == null) {
                    continue;
                }
            }

            // The first kept piece is the top half, and filling the second slot ends the loop, so
            // at most two pieces are used.
            if (mFirstBitmap == null) {
                mFirstBitmap = thumbnailBit;
            } else {
                mSecondBitmap = thumbnailBit;
                break;
            }
        }
        LoggerBase.i(TAG, sb.toString());
    }

    @VisibleForTesting
    public Bitmap getResultBitmap(SpenContentHandWriting component, List<String> thumbnailList) {
        setThumbnailBitmap(component, thumbnailList);
        // This gives null when no piece was collected from any path.
        if (mFirstBitmap == null) {
            return null;
        }

        Bitmap finalBitmap = mSecondBitmap;
        int backgroundColor = component.getBackgroundColor();

        if (finalBitmap == null) {
            return getSinglePageBitmap(backgroundColor);
        }
        return getDoublePageBitmap(backgroundColor);
    }

    private Bitmap getDoublePageBitmap(int backgroundColor) {
        Bitmap finalBitmap = mFirstBitmap;
        // The second piece is scaled to the first piece's width while keeping its aspect ratio;
        // for example, a first width of 1000 and a second piece of 500x300 give a height of 600.
        int secondBitmapHeight = mSecondBitmap.getHeight() * mFirstBitmap.getWidth() / mSecondBitmap.getWidth();
        Bitmap mergedBitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + secondBitmapHeight, mFirstBitmap.getConfig());
        if (mergedBitmap != null) {
            if (mNeedBackground) {
                eraseBackgroundColor(mergedBitmap, backgroundColor);
            }
            Canvas canvas = new Canvas(mergedBitmap);
            canvas.drawBitmap(mFirstBitmap, new Rect(0, 0, mFirstBitmap.getWidth(), mFirstBitmap.getHeight()), new Rect(0, 0, mFirstBitmap.getWidth(), mFirstBitmap.getHeight()), null);
            canvas.drawBitmap(mSecondBitmap, new Rect(0, 0, mSecondBitmap.getWidth(), mSecondBitmap.getHeight()), new Rect(0, mFirstBitmap.getHeight(), mFirstBitmap.getWidth(), mFirstBitmap.getHeight() + secondBitmapHeight), null);
            // mFirstBitmap is recycled only when the merge bitmap exists. mSecondBitmap is always
            // recycled, so if the merge fails, only the first piece is returned.
            mFirstBitmap.recycle();
            finalBitmap = mergedBitmap;
        }

        mSecondBitmap.recycle();

        return finalBitmap;
    }

    private Bitmap getSinglePageBitmap(int backgroundColor) {
        Bitmap finalBitmap = mFirstBitmap;
        // Without any .spi source, the piece is returned as is. For example, a 1000x300 piece has
        // ratio 0.3 < 0.56, so it is drawn at the top of a 1000x560 background.
        if (!mNeedBackground) {
            return finalBitmap;
        }
        int bestHeight = 0;
        if ((float) mFirstBitmap.getHeight() / mFirstBitmap.getWidth() < GRID_VIEW_HW_MIN_RATIO) {
            bestHeight = (int) (mFirstBitmap.getWidth() * GRID_VIEW_HW_MIN_RATIO);
        } else {
            bestHeight = mFirstBitmap.getHeight();
        }

        Bitmap backgroundBitmap = Bitmap.createBitmap(mFirstBitmap.getWidth(), bestHeight, mFirstBitmap.getConfig());
        if (backgroundBitmap != null) {
            eraseBackgroundColor(backgroundBitmap, backgroundColor);
            Canvas canvas = new Canvas(backgroundBitmap);
            canvas.drawBitmap(mFirstBitmap, 0, 0, null);
            mFirstBitmap.recycle();
            finalBitmap = backgroundBitmap;
        }


        return finalBitmap;
    }

}
