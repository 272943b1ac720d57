/*
 * Renders an image from a content, file or web URI as an inline replacement span in text, and
 * writes it back as an img tag. init must run first: it loads the fallback not-found drawable and
 * sets the display-width limits that decoding uses. Each getSize or draw call goes through
 * getDrawable. That method serves the bitmap from a static LRU cache shared by all spans, or
 * decodes it from a local URI and caches it, and falls back to the not-found drawable when loading
 * fails. Scale and alpha set between calls apply on the next measure or draw, and draw records the
 * span range and left edge for click handling.
 */
package com.samsung.android.support.senl.document.memoconverter.core.Html;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.WindowManager;

import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.support.senl.document.R;
import com.samsung.android.support.senl.document.delegator.DocumentLogger;
import com.samsung.android.support.senl.document.memoconverter.core.ImageUtil;

import java.io.IOException;

public class HtmlImageSpan extends ReplacementSpan implements ClickableSpanType
{
    private static final String TAG = "HtmlImageSpan";

    /**
     * Scale and alpha presets passed to setAnimationValues or the scale constructor; init resets
     * the mutable checkbox pair to zero.
     */
    public static final float SCALE_NONE = 1.0f;
    public static float SCALE_CHECKBOX = 0.0f;
    public static final float SCALE_CHECKED = 0.3f;

    public static final float ALPHA_NONE = 1.0f;
    public static float ALPHA_CHECKBOX = 0.0f;
    public static final float ALPHA_CHECKED = 0.3f;

    /**
     * Upper end of the Drawable.setAlpha range; a float alpha of 0.3 maps to (int)(0.3 * 255) =
     * 76.
     */
    public static final int MAX_IMAGE_ALPHA_VALUE = 255;

    public static final int IMAGE_BOUND_PADDING_OFFSET = 1;

    /**
     * Decode width limits for landscape and portrait images; they are zero until init sets both to
     * the display width in pixels.
     */
    public static int MAX_WIDTH = 0;
    public static int MAX_WIDTH_WITH_BIGGER_HEIGHT = 0;
    /**
     * Layout margins used by getSize and draw; init sets all three to zero.
     */
    private static int IMAGE_MARGIN = 0;
    private static int EXTRA_TOP_MARGIN = 0;
    private static int EXTRA_BOTTOM_MARGIN = 0;

    private Context mContext;
    /**
     * Shared fallback returned whenever loading fails or the URI is null; it stays null until init
     * runs.
     */
    private static Drawable mImageNotFoundDrawable;
    private Uri mContentUri;
    private int mOrientation;
    private float mImageScale = SCALE_NONE;
    private float mImageAlpha = ALPHA_NONE;
    private String mAltText;

    private int mSpanStart;
    private int mSpanEnd;
    private int mLeftBound;
    private OnClickListener mListener = null;

    /**
     * The cache budget in bytes is a quarter of the heap limit, so a 256 MB heap gives a 64 MB
     * cache.
     */
    private static final int mMaxMemory = (int) (Runtime.getRuntime().maxMemory());
    private static final int mCacheSize = mMaxMemory / 4;
    /**
     * Result of the latest getDrawable call; it is true only when a real bitmap was produced.
     */
    private boolean mIsLoaded;
    /**
     * Scaled width minus one of the most recently loaded image across all spans, reported by
     * getMaxWidth; init seeds it with the display width.
     */
    static int width = 0;

    /**
     * Static cache keyed by URI and shared by every span, so an image decoded once is reused by
     * all spans that show it.
     */
    private static LruCache<Uri, Bitmap> mMemoryCache = new LruCache<Uri, Bitmap>(mCacheSize)
    {
        @Override
        public void entryRemoved(boolean evicted, Uri key, Bitmap oldValue, Bitmap newValue)
        {
            // Entries dropped by remove or replaced by put arrive with evicted false and are not
            // recycled here.
            super.entryRemoved(evicted, key, oldValue, newValue);
            // Bitmaps evicted to make room are recycled
            if (evicted)
            {
                oldValue.recycle();
            }
        }

        @Override
        public int sizeOf(Uri keys, Bitmap values)
        {
            // Each entry weighs its bitmap's byte count, so the limit is measured in bytes rather
            // than in entries.
            return values.getByteCount();
        }

    };

    /**
     * Orientation must be 0, 90, 180 or 270 degrees, otherwise an IllegalArgumentException is
     * thrown; the alt text is stored URI-decoded and toHtml re-encodes it.
     */
    public HtmlImageSpan(Context context, Uri contentUri, int orientation, String altText)
    {
        DocumentLogger.d(TAG, "HtmlImageSpan()");
        mContext = context;
        mContentUri = contentUri;
        mOrientation = orientation;
        mAltText = Uri.decode(altText);
        DocumentLogger.d(TAG, "MAX_WIDTH=" + MAX_WIDTH);
        if (!(mOrientation == 0
                || mOrientation == 90
                || mOrientation == 180
                || mOrientation == 270))
        {
            throw new IllegalArgumentException(
                    "unable to proceed given orientaion: " + orientation);
        }
    }

    /**
     * Applies the same checks as the other constructor and also sets an initial scale factor for
     * the image bounds.
     */
    public HtmlImageSpan(Context context, Uri contentUri, int orientation, String altText,
            float scale)
    {
        DocumentLogger.d(TAG, "HtmlImageSpan ()");
        mContext = context;
        mContentUri = contentUri;
        mOrientation = orientation;
        mAltText = Uri.decode(altText);
        mImageScale = scale;
        DocumentLogger.d(TAG, "mImageScale=" + mImageScale + "  MAX_WIDTH=" + MAX_WIDTH);
        if (!(mOrientation == 0
                || mOrientation == 90
                || mOrientation == 180
                || mOrientation == 270))
        {
            throw new IllegalArgumentException(
                    "unable to proceed given orientaion: " + orientation);
        }
    }

    /**
     * Runs a full getDrawable pass, which may decode and cache the image, so the answer reflects
     * the URI's current state.
     */
    public boolean isLoaded()
    {
        getDrawable();
        return mIsLoaded;
    }

    private Drawable getDrawable()
    {
        // Reset first so that every failure path below reports not loaded.
        mIsLoaded = false;

        if (mContentUri == null)
        {
            return mImageNotFoundDrawable;
        }

        BitmapDrawable bitmapDrawable = null;
        Bitmap bitmap = null;
        if (mMemoryCache != null)
        {
            bitmap = mMemoryCache.get(mContentUri);
        }

        // A recycled bitmap is not drawn; the method falls through and decodes the image again.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            bitmapDrawable.setFilterBitmap(true);
            // Bounds apply the current scale; for example, an 800 px wide bitmap at scale 0.3
            // gives a right bound of 239.
            width = (int) (bitmapDrawable.getIntrinsicWidth() * mImageScale) - 1;
            bitmapDrawable.setBounds(0, 0,
                    (int) (bitmapDrawable.getIntrinsicWidth() * mImageScale) - 1,
                    (int) (bitmapDrawable.getIntrinsicHeight() * mImageScale) - 1);
            bitmapDrawable.setAlpha((int) (mImageAlpha * MAX_IMAGE_ALPHA_VALUE));
            mIsLoaded = true;
            return bitmapDrawable;
        }

        String scheme = mContentUri.getScheme();

        // Only content and file URIs are decoded here; http and https go to the remote loader, and
        // any other scheme leaves the bitmap null, which ends in the fallback.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme))
        {
            bitmap = getDrawableFromLocalUri();
            bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            bitmapDrawable.setFilterBitmap(true);
            bitmapDrawable.setBounds(0, 0,
                    (int) (bitmapDrawable.getIntrinsicWidth() * mImageScale),
                    (int) (bitmapDrawable.getIntrinsicHeight() * mImageScale));
            width = (int) (bitmapDrawable.getIntrinsicWidth() * mImageScale) - 1;
            bitmapDrawable.setAlpha((int) (mImageAlpha * MAX_IMAGE_ALPHA_VALUE));
        }
        else if ("http".equals(scheme) || "https".equals(scheme))
        {
            bitmap = getDrawableFromRemoteUri();
        }

        // Success needs both a bitmap and a drawable; only then is the bitmap cached under the
        // URI, so later measure and draw calls skip decoding.
        mIsLoaded = bitmap != null && _isLoaded(bitmapDrawable);
        if (mIsLoaded && bitmap != null)
        {
            if (mMemoryCache != null)
            {
                mMemoryCache.put(mContentUri, bitmap);
            }
        }
        // Returns the fallback drawable when loading failed.
        return giveOutDrawable(bitmapDrawable);
    }

    private boolean _isLoaded(Drawable drawable)
    {
        return drawable != null;
    }

    private Drawable giveOutDrawable(Drawable draw)
    {
        return !mIsLoaded ? mImageNotFoundDrawable : draw;
    }

    private Bitmap getDrawableFromRemoteUri()
    {
        return null;
    }

    /**
     * Reads the image size with orientation applied, picks the width limit by shape, and decodes
     * through ImageUtil, scaled against that limit. Drawing memos get a grey border. An
     * IOException is logged and yields null.
     */
    private Bitmap getDrawableFromLocalUri()
    {
        DocumentLogger.d(TAG, "getDrawableFromLocalUri() uri: " + mContentUri);
        Bitmap bitmap = null;
        try
        {
            int actualAbsoluteWidth =
                    ImageUtil.getActualImageWidth(mContext, mContentUri, mOrientation);
            int actualAbsoluteHeight =
                    ImageUtil.getActualImageHeight(mContext, mContentUri, mOrientation);
            // Portrait images, where width is less than height, use the taller-image limit; after
            // init both limits equal the display width.
            int maxWidth = (actualAbsoluteWidth < actualAbsoluteHeight)
                    ? MAX_WIDTH_WITH_BIGGER_HEIGHT : MAX_WIDTH;
            bitmap = ImageUtil.decodeImageScaledIf(
                    mContext, mContentUri, actualAbsoluteWidth, mOrientation, maxWidth);

            if (ImageUtil.isDrawingMemo(mContext, mContentUri))
            {
                bitmap = addBoundary(bitmap);
            }
        }
        catch (IOException e)
        {
            DocumentLogger.e(TAG, "Failed to loaded content " + mContentUri, e);
        }
        return bitmap;
    }

    /**
     * Draws the bitmap inside a new one that is 4 px larger each way and filled grey, which leaves
     * a 2 px border; for example, 100x50 becomes 104x54. The source is recycled, so callers must
     * use only the returned bitmap, and the input must be non-null.
     */
    private static Bitmap addBoundary(Bitmap bitmap)
    {
        RectF dst = new RectF(2, 2,
                bitmap.getWidth() + 2,
                bitmap.getHeight() + 2);
        Bitmap newBitmap = Bitmap.createBitmap(
                bitmap.getWidth() + 4,
                bitmap.getHeight() + 4, bitmap.getConfig());

        if (newBitmap != null)
        {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.parseColor("#d4d4d4"));
            canvas.drawBitmap(bitmap, null, dst, null);
            if (!bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }
        return newBitmap;
    }

    /**
     * Shrinks the cache to half its budget by evicting the least recently used bitmaps, which are
     * then recycled.
     */
    public static void trimMemory()
    {
        if (mMemoryCache != null)
        {
            mMemoryCache.trimToSize(mCacheSize / 2);
        }
    }

    /**
     * Evicts and recycles every cached bitmap, so anything still holding one of those bitmaps can
     * no longer draw it.
     */
    public static void flushCache()
    {
        if (mMemoryCache != null)
        {
            mMemoryCache.evictAll();
        }
    }

    public static Bitmap getBitMapFromCache(Uri key)
    {
        return mMemoryCache != null ? mMemoryCache.get(key) : null;
    }

    /**
     * Null values are ignored; drawing memos get their border before caching, so getDrawable's
     * cache path serves them already bordered.
     */
    public static void addBitMapToCache(Context context, Uri key, Bitmap value)
    {
        if (value == null)
        {
            return;
        }
        if (ImageUtil.isDrawingMemo(context, key))
        {
            value = addBoundary(value);
        }
        if (mMemoryCache != null)
        {
            mMemoryCache.put(key, value);
        }
    }

    /**
     * Removal does not recycle the bitmap, because entryRemoved recycles only on eviction.
     */
    public static void removeBitmapFromCache(Uri key)
    {
        if (mMemoryCache != null)
        {
            mMemoryCache.remove(key);
        }
    }

    /**
     * Forwards the click to the listener if one is set; otherwise nothing happens.
     */
    public void onClick(ClickableSpanType span)
    {
        if (mListener != null)
        {
            mListener.onClick(span);
        }
    }

    public void setOnClickListener(OnClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Takes effect on the next getSize or draw, because getDrawable applies scale and alpha on
     * every call.
     */
    public void setAnimationValues(float scale, float alpha)
    {
        mImageScale = scale;
        mImageAlpha = alpha;

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint)
    {
        Drawable d = getDrawable();
        // Save and restore keep the translation from carrying over into later text drawing.
        canvas.save();
        // Recorded for click hit-testing through getSpanStart, getSpanEnd and getLeftBound.
        mSpanStart = start;
        mSpanEnd = end;
        // Places the image's bottom on the baseline y; for example, a y of 500 and a bounds bottom
        // of 180 give a top of 320 when the margins are zero.
        int transY = y - d.getBounds().bottom - EXTRA_TOP_MARGIN + EXTRA_BOTTOM_MARGIN;
        mLeftBound = (int) (x + IMAGE_MARGIN);
        canvas.translate(mLeftBound, transY);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * Must run before any span is measured or drawn. Loads the fallback drawable at its intrinsic
     * size, sets the width limits to the display's pixel width, and sets the margins to zero.
     */
    public static void init(Context context)
    {
        Drawable imageNotFoundDrawable = Spr.getDrawable(context.getResources(),
                R.drawable.composer_image_not_found, null);
        imageNotFoundDrawable.setBounds(0, 0, imageNotFoundDrawable.getIntrinsicWidth(),
                imageNotFoundDrawable.getIntrinsicHeight());
        mImageNotFoundDrawable = imageNotFoundDrawable;

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        MAX_WIDTH = metrics.widthPixels;
        MAX_WIDTH_WITH_BIGGER_HEIGHT = metrics.widthPixels;
        width = MAX_WIDTH;
        SCALE_CHECKBOX =0f;
        ALPHA_CHECKBOX = 0f;
        IMAGE_MARGIN = 0;
        EXTRA_TOP_MARGIN = 0;
        EXTRA_BOTTOM_MARGIN = 0;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);
        MAX_WIDTH = displayMetrics.widthPixels;
        MAX_WIDTH_WITH_BIGGER_HEIGHT = displayMetrics.widthPixels;
        width = MAX_WIDTH;
        SCALE_CHECKBOX =0f;
        ALPHA_CHECKBOX = 0f;
        IMAGE_MARGIN = 0;
        EXTRA_TOP_MARGIN = 0;
        EXTRA_BOTTOM_MARGIN = 0;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm)
    {
        // Without a context nothing can be loaded, so the span takes no width.
        if (mContext == null) {
            return 0;
        }

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null)
        {
            // Line metrics reserve the image height above the baseline and only the bottom margin
            // below it; for example, a bounds bottom of 180 gives an ascent and top of -180 and a
            // descent of 0.
            fm.ascent = -rect.bottom - EXTRA_TOP_MARGIN;
            fm.descent = EXTRA_BOTTOM_MARGIN;

            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        // The width is the drawable's right bound plus one margin on each side.
        return rect.right + (IMAGE_MARGIN * 2);
    }

    public int getSpanStart()
    {
        return mSpanStart;
    }

    public int getSpanEnd()
    {
        return mSpanEnd;
    }

    /**
     * Serializes to an img tag carrying src, orientation and the re-encoded alt text, which are
     * the values the constructor takes.
     */
    public String toHtml()
    {
        String out = "";
        out += "<img src=\"" + mContentUri + "\" orientation=\"" + mOrientation + "\" altText=\""
                + Uri.encode(mAltText) + "\"/>";
        return out;
    }

    public Uri getContentUri()
    {
        return mContentUri;
    }

    public int getOrientation()
    {
        return mOrientation;
    }

    public int getLeftBound()
    {
        return mLeftBound;
    }

    public void setImageAlpha(float alpha)
    {
        DocumentLogger.d(TAG, "mImageAlpha" + alpha);
        mImageAlpha = alpha;
    }

    /**
     * Returns the static width shared by all spans, not this span's own width.
     */
    public static int getMaxWidth()
    {
        DocumentLogger.d(TAG, "getMaxWidth()" + width);
        return width;
    }

    @Override
    public String toString()
    {
        return toHtml();
    }

    /**
     * Works like toHtml but adds a width attribute set to MAX_WIDTH.
     */
    public String toHtmlForCopy()
    {
        String out = "";
        int maxWidth = HtmlImageSpan.MAX_WIDTH;
        out += "<img src=\"" + mContentUri + "\" orientation=\"" + mOrientation + "\" altText=\""
                + Uri.encode(mAltText) + "\"   width=\"" + maxWidth + "\" />";
        return out;
    }
}
