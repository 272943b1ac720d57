/*
 * Keeps a per-page cache of rectified page images and thumbnails for a list of scanned documents,
 * keyed by file path, and reports every change to the view through Contract callbacks. The page
 * list comes from the ScanDataModel given to setScanDataModel; until one is set, lookups behave as
 * if the list were empty. Bitmaps are decoded either on the calling thread through DocScanUtils or
 * in the background by LoadImageBitmapTask, whose PostRunnable receives a path-to-bitmap map in
 * onPostExecute and merges it into the caches. Pending rectified-image loads are tracked per save
 * path, so repeat requests are skipped and clearRectifiedImage can cancel them.
 */
package com.samsung.android.support.senl.docscan.rectify.presenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RectifyListPresenter {
    private static final String TAG = "RectifyListPresenter";

    /**
     * Receives all view notifications; the presenter calls it directly from whichever thread runs
     * the presenter method or task callback.
     */
    private final Contract mContract;
    private ScanDataModel mScanDataModel;

    /**
     * Rectified page images are keyed by each DocScanData save path, and thumbnails by its
     * thumbnail path.
     */
    private final Map<String, Bitmap> mRectifiedImageMap;
    private final Map<String, Bitmap> mThumbnailImageMap;
    /**
     * Created on the first background rectified load; maps a save path to its pending task, and
     * the entry is removed when the task's callback runs or the page is cleared.
     */
    private Map<String, LoadImageBitmapTask> mUpdateRectifyImageTaskMap;

    private int mCurrentPosition;

    //region Getter, Setter
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int position, boolean isSmoothScroll) {
        setCurrentPosition(position, isSmoothScroll, false);
    }

    /**
     * Out-of-range positions are ignored. With isForce true, the notification is sent even when
     * nothing changes, e.g. current 2 and position 2 notifies (2, 2, isSmoothScroll).
     */
    public void setCurrentPosition(int position, boolean isSmoothScroll, boolean isForce) {
        if (position < 0 || getScanDataCount() <= position) {
            return;
        }

        final int preCurrentPosition = mCurrentPosition;

        if (!isForce && preCurrentPosition == position) {
            return;
        }

        mCurrentPosition = position;
        mContract.notifyCurrentPositionChanged(mCurrentPosition, preCurrentPosition, isSmoothScroll);
    }

    //endregion

    public interface Contract {
        void finishFragment();

        void notifyCurrentPositionChanged(int toPosition, int fromPosition, boolean isSmoothScroll);

        void notifyPageRemoved();

        void notifyPageUpdated(int position);

        void notifyThumbnailDataChanged();

        void notifyThumbnailRemoved(int position);

        void notifyThumbnailUpdated(int position);
    }

    public RectifyListPresenter(final Contract contract) {
        mContract = contract;
        mRectifiedImageMap = new LinkedHashMap<>();
        mThumbnailImageMap = new LinkedHashMap<>();

    }

    /**
     * Linear search that returns the first index whose save path matches, or -1 for an empty path
     * or no match.
     */
    private int getIndexFromSavePath(final String pathToSave) {
        if (TextUtils.isEmpty(pathToSave)) {
            return -1;
        }

        final List<DocScanData> scanDataList = getScanDataList();
        final int size = scanDataList.size();
        for (int i = 0; i < size; i++) {
            if (pathToSave.equals(scanDataList.get(i).getPathToSave())) {
                return i;
            }
        }

        return -1;
    }

    private int getScanDataCount() {
        if (mScanDataModel == null) {
            return 0;
        }
        return mScanDataModel.getScanDataCount();
    }

    /**
     * Without a model this reports not empty, so removeDocScanData then takes the notify branch
     * rather than finishing.
     */
    private boolean isScanDataEmpty() {
        if (mScanDataModel == null) {
            return false;
        }
        return mScanDataModel.isScanDataEmpty();
    }

    /**
     * Recycles the bitmap before dropping it so its pixel memory is released at once; a null map
     * or absent key changes nothing.
     */
    private void removeBitmapFromDataSet(final Map<String, Bitmap> dataSet, final String key) {
        if (dataSet != null) {
            final Bitmap previousImage = dataSet.get(key);
            if (previousImage != null) {
                if (!previousImage.isRecycled()) {
                    previousImage.recycle();
                }
                dataSet.remove(key);
            }
        }
    }

    private void removeScanData(final DocScanData docScanData) {
        if (mScanDataModel == null) {
            return;
        }
        mScanDataModel.removeScanData(docScanData);
    }

    /**
     * Removing before putting moves the key to the end of the LinkedHashMap insertion order
     * instead of keeping its old slot.
     */
    private void replaceRectifiedImageData(int updatePosition, String imagePath, final Bitmap imageBitmap) {
        mRectifiedImageMap.remove(imagePath);
        mRectifiedImageMap.put(imagePath, imageBitmap);
        mContract.notifyPageUpdated(updatePosition);
    }

    private void setScanData(final int index, final DocScanData docScanData) {
        if (mScanDataModel == null) {
            return;
        }
        mScanDataModel.setScanData(index, docScanData);
    }

    /**
     * Decodes the thumbnail on the calling thread, then notifies only the one updated position.
     */
    private void updateThumbnailImage(final int updatePosition, final String thumbnailPath) {
        // remove old image
        mThumbnailImageMap.remove(thumbnailPath);
        // make image for updating
        final Bitmap imageBitmap = DocScanUtils.getBitmapImageFromPath(thumbnailPath);
        // replace thumbnail image to new one
        mThumbnailImageMap.put(thumbnailPath, imageBitmap);
        mContract.notifyThumbnailUpdated(updatePosition);
    }


    // region Public API
    public void clearRectifiedImage(final int position) {
        // An invalid position returns here, so no task is cancelled and no bitmap is released.
        final DocScanData docScanData = getDocScanData(position);
        if (docScanData == null) {
            return;
        }
        final String imagePath = docScanData.getPathToSave();

        // cancel rectify image task
        if (mUpdateRectifyImageTaskMap != null) {
            // Cancelling first keeps AsyncTask from running onPostExecute, so a late load cannot
            // put a bitmap back after the old one is recycled.
            final LoadImageBitmapTask loadImageBitmapTask = mUpdateRectifyImageTaskMap.get(imagePath);
            if (loadImageBitmapTask != null) {
                loadImageBitmapTask.cancel(true);
            }
            mUpdateRectifyImageTaskMap.remove(imagePath);
        }

        // remove rectified image
        removeBitmapFromDataSet(mRectifiedImageMap, imagePath);
    }

    /**
     * Returns null instead of throwing for an out-of-range position or an empty list.
     */
    public DocScanData getDocScanData(final int position) {
        final List<DocScanData> scanDataList = getScanDataList();
        if (scanDataList == null || position < 0 || position >= scanDataList.size()) {
            return null;
        }

        return scanDataList.get(position);
    }

    public Bitmap getRectifiedImage(int position) {
        final DocScanData docScanData = getDocScanData(position);
        if (docScanData == null) {
            return null;
        }
        final String key = docScanData.getPathToSave();
        return mRectifiedImageMap.get(key);
    }

    public List<DocScanData> getScanDataList() {
        if (mScanDataModel == null) {
            return Collections.emptyList();
        }
        return mScanDataModel.getScanDataList();
    }

    public Bitmap getThumbnailImage(int position) {
        final DocScanData docScanData = getDocScanData(position);
        if (docScanData == null) {
            return null;
        }
        final String key = docScanData.getThumbnailPath();
        return mThumbnailImageMap.get(key);
    }

    public void loadThumbnailImage() {
        // All thumbnails load in one background task, and the callback issues a single
        // notifyThumbnailDataChanged rather than one update per page.
        final List<DocScanData> scanDataList = getScanDataList();
        if (scanDataList == null || scanDataList.isEmpty()) {
            return;
        }
        final List<String> thumbnailPathList = new ArrayList<>();
        for (DocScanData item : scanDataList) {
            thumbnailPathList.add(item.getThumbnailPath());
        }

        final LoadImageBitmapTask loadImageBitmapTask = new LoadImageBitmapTask(new LoadImageBitmapTask.PostRunnable() {
            @Override
            public void run() {
                // Paths that were empty or had no file are missing from mImageDataMap, so their
                // old cache entries stay untouched.
                if (mImageDataMap == null) {
                    return;
                }

                for (Map.Entry<String, Bitmap> elem : mImageDataMap.entrySet()) {
                    mThumbnailImageMap.remove(elem.getKey());
                    mThumbnailImageMap.put(elem.getKey(), elem.getValue());
                }
                mContract.notifyThumbnailDataChanged();
            }
        });

        loadImageBitmapTask.execute(thumbnailPathList);
    }

    public void removeDocScanData(final int position) {
        // Bitmaps are recycled and the model entry removed before the files are deleted.
        final DocScanData docScanData = getDocScanData(position);
        if (docScanData != null) {
            removeBitmapFromDataSet(mRectifiedImageMap, docScanData.getPathToSave());
            removeBitmapFromDataSet(mThumbnailImageMap, docScanData.getThumbnailPath());
            removeScanData(docScanData);

            FileUtils.deleteFile(docScanData.getPathToSave());
            FileUtils.deleteFile(docScanData.getEditingPath());
            FileUtils.deleteFile(docScanData.getThumbnailPath());
        }

        // An invalid position removes nothing yet still reaches this check and sends the finish or
        // removal notifications.
        if (isScanDataEmpty()) {
            mContract.finishFragment();
        } else {
            mContract.notifyPageRemoved();
            mContract.notifyThumbnailRemoved(position);
        }
    }

    public void setScanDataModel(final ScanDataModel scanDataModel) {
        mScanDataModel = scanDataModel;
    }

    public void updateDocScanData(final DocScanData docScanData) {
        if (docScanData == null) {
            return;
        }

        // The page is matched by save path, so the incoming object replaces whichever entry has
        // the same path, whatever position it now holds.
        final int index = getIndexFromSavePath(docScanData.getPathToSave());
        if (index < 0) {
            Logger.e(TAG, "updateDocScanData# can not find " + Logger.getEncode(docScanData.getPathToSave()));
            return;
        }
        setScanData(index, docScanData);

        // The rectified image is decoded synchronously here, so the page is refreshed before the
        // thumbnail notification is sent.
        updateRectifiedImage(index, false);
        updateThumbnailImage(index, docScanData.getThumbnailPath());
    }

    public void updateRectifiedImage(final int updatePosition, boolean isUseRectifiedPath) {
        // There is no bounds check: updatePosition must be valid for the current list, or get
        // throws.
        final String imagePath = getScanDataList().get(updatePosition).getPathToSave();
        final List<String> imagePathList = Collections.singletonList(imagePath);

        if (isUseRectifiedPath) {
            if (mUpdateRectifyImageTaskMap == null) {
                mUpdateRectifyImageTaskMap = new LinkedHashMap<>();
            }
            // A load already pending for this path makes a second request a no-op.
            if (mUpdateRectifyImageTaskMap.containsKey(imagePath)) {
                return;
            }

            final LoadImageBitmapTask loadImageBitmapTask = new LoadImageBitmapTask(1, new LoadImageBitmapTask.PostRunnable() {
                @Override
                public void run() {
                    // Looks the page up again by save path, since the list may have changed since
                    // the load was requested.
                    final int index = getIndexFromSavePath(imagePath);
                    if (index >= 0) {
                        final Bitmap imageBitmap = mImageDataMap.get(imagePath);
                        replaceRectifiedImageData(index, imagePath, imageBitmap);
                    }
                    // Removal happens even when the page is gone, so a later request for the path
                    // can start a new load.
                    mUpdateRectifyImageTaskMap.remove(imagePath);
                }
            });
            loadImageBitmapTask.execute(imagePathList);
            // When called on the main thread the callback cannot run before this put, because
            // onPostExecute is posted to that thread.
            mUpdateRectifyImageTaskMap.put(imagePath, loadImageBitmapTask);
        } else {
            // Synchronous path: decodes on the calling thread and replaces the cached image
            // immediately.
            final Bitmap imageBitmap = DocScanUtils.getBitmapImageFromPath(imagePath);
            replaceRectifiedImageData(updatePosition, imagePath, imageBitmap);
        }
    }
    //endregion

    public static class LoadImageBitmapTask extends AsyncTask<List<String>, Void, Map<String, Bitmap>> {
        private static final String TAG = "LoadImageBitmapTask";

        private final PostRunnable mPostRunnable;
        private int mSampleSize;

        public LoadImageBitmapTask(int sampleSize, final PostRunnable postRunnable) {
            mSampleSize = sampleSize;
            mPostRunnable = postRunnable;
        }

        public LoadImageBitmapTask(final PostRunnable postRunnable) {
            this(1, postRunnable);
        }

        @Override
        public Map<String, Bitmap> doInBackground(List<String>... lists) {
            // Only the first list passed to execute is read.
            final List<String> pathList = lists[0];
            Logger.i(TAG, "getImageBitmap# start: size : " + pathList.size());
            final Map<String, Bitmap> imageBitmaps = new LinkedHashMap<>();
            for (String imagePath : pathList) {
                // Empty paths and missing files are skipped, so the result can hold fewer entries
                // than paths; entries follow the input order.
                if (!TextUtils.isEmpty(imagePath) && FileUtils.exists(imagePath)) {
                    final Bitmap bitmap = DocScanUtils.getBitmapImageFromPath(imagePath, mSampleSize);
                    imageBitmaps.put(imagePath, bitmap);
                }
            }
            Logger.i(TAG, "getImageBitmap# end");
            return imageBitmaps;
        }

        @Override
        public void onPostExecute(Map<String, Bitmap> imageBitmaps) {
            super.onPostExecute(imageBitmaps);
            if (mPostRunnable != null) {
                mPostRunnable.accept(imageBitmaps);
            }
        }

        /**
         * accept stores the result in mImageDataMap before calling run, so run implementations
         * read the loaded bitmaps from that field.
         */
        public abstract static class PostRunnable {
            protected Map<String, Bitmap> mImageDataMap;

            public void accept(final Map<String, Bitmap> imageBitmaps) {
                mImageDataMap = imageBitmaps;
                run();
            }

            public abstract void run();
        }
    }
}
