/*
 * Loads note thumbnails into ImageViews on a background pool and shrinks them with BitmapFactory
 * sampling. onLoadImage first calls cancelPotentialWork to see whether the view already carries an
 * AsyncDrawable whose task serves the same path and view. If it does not, any older task is
 * cancelled, the view's current bitmap is wrapped in a new AsyncDrawable that weakly points at a
 * fresh BitmapWorkerTask, and the task runs on the shared executor. The task takes a bitmap from
 * EntryImprovementManager when that is active, or else decodes the file with getBitmap.
 * onPostExecute applies the result only if the view's drawable still points at that same task, so
 * results for views that were rebound are dropped.
 */
package com.samsung.android.support.senl.nt.app.common.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.BitmapInfoObject;
import com.samsung.android.support.senl.nt.base.common.EntryImprovementManager;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BitmapManager {
    private static final String TAG = "BitmapManager";
    /**
     * A fixed pool of three threads shared by every instance, so at most three decodes run at once
     * and further tasks wait in its queue.
     */
    private static final Executor BITMAP_MANAGER_EXECUTOR = Executors.newFixedThreadPool(3, new SenlThreadFactory("BitmapManager"));

    /**
     * Only the five-argument onLoadImage writes this, so calls to the four-argument overload leave
     * the previous time in place.
     */
    private long mLastModifiedAt;
    /**
     * Written at the end of every onLoadImage call, even when no new task was started.
     */
    private String mPrevFilePath;

    /**
     * Returns a power-of-two sample size. It returns 0 when neither requested side is positive,
     * and 1 when the grid item's minimum content height is larger than reqHeight. Example: a
     * 3000x4000 source requested at 400x500 has halves 1500x2000; 2000/1>500 and 1500/1>400 gives
     * 2, 1000>500 and 750>400 gives 4, and 500>500 fails, so 4 is returned and the decode is
     * 750x1000.
     */
    private static int calculateInImageSize(Context context, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSize = 0;

        if(reqWidth <= 0 && reqHeight <= 0) {
            return inSize;
        }

        // getDimension gives pixels, and dividing by display density turns the value into dp
        // before it is compared with reqHeight.
        float minContentHeight = context.getResources().getDimension(R.dimen.notes_grid_item_content_min_height) / context.getResources().getDisplayMetrics().density;
        inSize = 1;
        if(minContentHeight > reqHeight) {
            return 1;
        }

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        // The loop stops as soon as either halved side would reach or drop below the request, so
        // the sampled image stays at least as large as the request on both sides.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSize) > reqHeight && (halfWidth / inSize) > reqWidth) {
                inSize *= 2;
            }
        }
        ValueLogUtils.logValue("calculateInImageSize# inSampleSize : ", inSize, TAG);
        return inSize;
    }

    /**
     * Picks a target size, chooses inSampleSize by viewMode, decodes, and then passes the result
     * with the target width to ImageUtils.resizeBitmapImage. It returns null when imageView is
     * null or when any step throws, because the exception is caught and logged.
     */
    public static Bitmap getBitmap(ImageView imageView, String filePath, int viewMode, boolean isSdoc) {

        Bitmap bitmap = null;

        try {
            if (imageView != null) {
                Rect imageSize = ImageUtils.getImageSize(filePath);
                // MeasureSpec.getSize masks off the mode bits and keeps only the size part of the
                // measured value.
                int measuredViewWidth = View.MeasureSpec.getSize(imageView.getMeasuredWidth());
                int measuredViewHeigth = View.MeasureSpec.getSize(imageView.getMeasuredHeight());
                MainLogger.d(TAG, "getBitmap# measuredViewWidth : "+measuredViewWidth+", measuredViewHeight : "+measuredViewHeigth+", imageSize : "+imageSize+", filePath : "+ MainLogger.getEncode(filePath));

                int viewHeight = 0;
                int viewWidth = 0;
                // A view that has not been measured reports zero, so the full image size is used
                // as the target. Otherwise each side is capped at the smaller of the view and the
                // image.
                if (measuredViewWidth == 0 || measuredViewHeigth == 0) {
                    viewHeight = imageSize.height();
                    viewWidth = imageSize.width();
                } else {
                    viewHeight = Math.min(measuredViewHeigth, imageSize.height());
                    viewWidth = Math.min(measuredViewWidth, imageSize.width());
                }
                MainLogger.d(TAG, "getBitmap# viewWidth : "+viewWidth+", viewHeight : "+viewHeight);

                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // Only mode 1 needs the bounds-only pass. With inJustDecodeBounds set, decodeFile
                // fills outWidth and outHeight and returns null, which calculateInImageSize then
                // reads. Mode 3 reads a fixed factor from resources, and any other mode uses 4 on
                // tablet layouts for non-sdoc files and 2 otherwise.
                if (1 == viewMode) {
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    // Calculate inSampleSize
                    options.inSampleSize = calculateInImageSize(imageView.getContext(), options, viewWidth, viewHeight);
                } else if (3 == viewMode) {
                    options.inSampleSize = imageView.getResources().getInteger(R.integer.noteslist_simple_thumbnail_scale_size);
                } else {
                    options.inSampleSize = (NotesUtils.isTabletLayout(imageView.getContext()) && !isSdoc) ? 4 : 2;
                }
                MainLogger.d(TAG, "getBitmap# inSampleSize : "+options.inSampleSize);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                // inJustDecodeBounds was cleared just above, so this second decode returns real
                // pixels at the chosen sample size.
                bitmap = BitmapFactory.decodeFile(filePath, options);
                bitmap = ImageUtils.resizeBitmapImage(bitmap, viewWidth);
            }

            if (bitmap != null) {
                MainLogger.d(TAG, "getBitmap# bitmapWidth : "+bitmap.getWidth()+", bitmapHeight : "+bitmap.getHeight());
            }
        }catch (Exception e) {
            ValueLogUtils.logException(e, new StringBuilder("getBitmap# e : "), TAG);
        }

        return bitmap;
    }

    public void onLoadImage(ImageView imageView, String filePath, int viewMode, long modifiedAt, boolean isSdoc) {
        mLastModifiedAt = modifiedAt;
        // Records the modification time and then follows exactly the same path as the
        // four-argument overload.
        onLoadImage(imageView, filePath, viewMode, isSdoc);
    }

    public void onLoadImage(ImageView imageView, String filePath, int viewMode, boolean isSdoc) {
        MainLogger.d(TAG, "onLoadImage# filePath : "+ MainLogger.getEncode(filePath));

        // False only when the view already has a task for this path and view, or a task with no
        // path. In that case the running load is left alone and nothing new starts.
        if (cancelPotentialWork(filePath, imageView)) {
            // The entry-improvement state is read once here, so the task keeps using one source
            // for its whole run even if that state changes later.
            final BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imageView, filePath, viewMode, EntryImprovementManager.getInstance().isIsActive(), isSdoc);

            Bitmap bitmap = null;
            try {
                // The bitmap now on screen becomes the AsyncDrawable's placeholder, so the old
                // image stays visible while loading. A drawable that is not a BitmapDrawable, such
                // as a vector lock icon, fails the cast and leaves the placeholder null.
                BitmapDrawable bitmapDrawable = (BitmapDrawable)imageView.getDrawable();
                if(bitmapDrawable != null) {
                    bitmap = bitmapDrawable.getBitmap();
                }
            } catch (ClassCastException e) {
                MainLogger.d(TAG, "onLoadImage# VectorDrawable lock icon used on simple view : " + e.getMessage());
            }

            final BitmapManager.AsyncDrawable asyncDrawable =
                    new BitmapManager.AsyncDrawable(imageView.getResources(), bitmap, bitmapWorkerTask);
            // Binding the drawable to the task before it runs lets findWorkerTask later tell this
            // task apart from any replacement.
            imageView.setImageDrawable(asyncDrawable);
            bitmapWorkerTask.executeOnExecutor(BITMAP_MANAGER_EXECUTOR);
        }
        mPrevFilePath = filePath;
    }

    public static BitmapWorkerTask findWorkerTask(ImageView imageView, String filePath) {
        return getBitmapWorkerTask(imageView, filePath);
    }

    /**
     * Holds the view weakly so that a pending decode does not keep a discarded view alive.
     * mIsCancelled is set by both onCancelled callbacks and reset in onPreExecute, and it is
     * combined with AsyncTask's own cancelled flag.
     */
    public static class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        private final int mViewMode;
        private final boolean mIsEntryImproveActive;

        private final WeakReference<ImageView> mImageViewReference;
        private String mFilePath;
        private boolean mIsCancelled;
        private final boolean mIsSdoc;

        public BitmapWorkerTask(ImageView imageView, String filePath, int viewMode, boolean isEntryImproveActive, boolean isSdoc) {
            mFilePath = filePath;
            mViewMode = viewMode;
            mImageViewReference = new WeakReference<>(imageView);
            mIsEntryImproveActive = isEntryImproveActive;
            mIsSdoc = isSdoc;

            // Tells EntryImprovementManager the view mode on the thread that creates the task,
            // before anything is decoded.
            if (isEntryImproveActive) {
                EntryImprovementManager.getInstance().setViewSizeRatio(mViewMode);
            }
        }

        /**
         * Returns null once the view has been collected. Otherwise it tries the
         * EntryImprovementManager source first when that was active at creation, and falls back to
         * decoding the file only when that returns null.
         */
        public Bitmap getBitmap() {
            Bitmap bitmap = null;
            ImageView imageView = getHolder();
            if (null == imageView) {
                return bitmap;
            }

            if (mIsEntryImproveActive) {
                bitmap = EntryImprovementManager.getInstance().getBitmap(getHolder().getContext(), getFilePath());
            }

            if (bitmap == null) {
                // The weak reference is read again here. If the view was collected meanwhile,
                // BitmapManager.getBitmap receives null and returns null.
                bitmap = BitmapManager.getBitmap(mImageViewReference.get(),mFilePath, mViewMode, mIsSdoc);
            }

            return bitmap;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public ImageView getHolder() {
            return mImageViewReference.get();
        }

        public boolean isTaskCancelled() {
            return mIsCancelled || isCancelled();
        }

        // Decode image in background.
        @Override
        public Bitmap doInBackground(Void... params) {
            // Skips the whole decode when cancel ran before the background step began.
            if (isTaskCancelled()) {
                return null;
            }

            return getBitmap();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            mIsCancelled = true;
        }

        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
            mIsCancelled = true;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A result that arrives after cancellation is discarded, so the view is never touched.
            if (isTaskCancelled()) {
                bitmap = null;
            }

            if (bitmap != null && getHolder() != null) {
                BitmapWorkerTask bitmapWorkerTask = findWorkerTask(getHolder(), getFilePath());
                // The identity check drops the result when the view has since been given another
                // AsyncDrawable for a newer request.
                if (this == bitmapWorkerTask) {
                    // Recycles the placeholder bitmap that the AsyncDrawable still displays, and
                    // then replaces it at once, so the recycled bitmap is never drawn again.
                    recycleBitmap(getHolder());
                    getHolder().setImageBitmap(bitmap);
                    if (mIsEntryImproveActive) {
                        // Hands the decoded bitmap, keyed by its path, to EntryImprovementManager,
                        // which is where getBitmap looks first on later loads.
                        EntryImprovementManager.getInstance().add(new BitmapInfoObject(bitmap, getFilePath()));
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, clearing any flag left from an
            // earlier cancellation.
            mIsCancelled = false;
        }

        /**
         * Changes the path that cancelPotentialWork compares against and that the decode uses, if
         * the decode has not yet read it.
         */
        public void setFilePath(String filePath) {
            mFilePath = filePath;
        }
    }

    /**
     * Shows the placeholder bitmap while also linking the view to its loading task. The reference
     * is weak, so getBitmapWorkerTask can return null after the task is collected.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(final Resources res, final Bitmap bitmap,
                             final BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference =
                    new WeakReference<>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Recycles the bitmap of any BitmapDrawable on the view, AsyncDrawable included. The caller
     * must set a new drawable before the view draws again.
     */
    public static void recycleBitmap(ImageView imageView) {
        if(imageView == null) {
            return;
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns a task only when the view shows an AsyncDrawable. A null view or a null path gives
     * null.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView, String filePath) {
        if (imageView != null && filePath != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Returns true when the caller should start a new task. Example: a view loading "a.jpg" asked
     * for "b.jpg" has its old task cancelled and gets true, while the same path on the same view
     * gets false.
     */
    public boolean cancelPotentialWork(String filePath, ImageView imageView) {
        boolean isCancel = true;

        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView, filePath);

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.getFilePath();
            final ImageView holder = bitmapWorkerTask.getHolder();
            // No file path set yet, or the same work is already in progress
            if (bitmapData == null || bitmapData.equals(filePath) && holder.equals(imageView)) {
                isCancel = false;
            } else {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            }
        }
        return isCancel;
    }

    /**
     * Cancels the task behind the view's AsyncDrawable, if there is one, but leaves the drawable
     * itself in place. Views with no drawable or with any other drawable type return without doing
     * anything.
     */
    public void clearAsyncDrawable(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }

        AsyncDrawable asyncDrawable;
        try {
            asyncDrawable = (AsyncDrawable) drawable;
        } catch (ClassCastException e) {
            return;
        }

        AsyncTask bitmapWorkerTask = asyncDrawable.getBitmapWorkerTask();
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
        }
    }

    public long getLastModifiedAt() {
        return mLastModifiedAt;
    }

    public String getPrevFilePath() {
        return mPrevFilePath;
    }
}
