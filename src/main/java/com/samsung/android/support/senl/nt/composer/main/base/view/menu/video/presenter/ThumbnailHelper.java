/*
 * Pulls still frames from a video URI with MediaMetadataRetriever: either the first frame at once,
 * or frames every two seconds on a background thread. Set the URI and the Contract before loading.
 * Each frame goes out through onPreviewLoaded, then the whole list through onPreviewsLoaded.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThumbnailHelper {

    private static final String TAG = VideoLogger.createTag(ThumbnailHelper.class.getSimpleName());
    private static final int PREVIEW_INTERVAL = 2000;// 2s

    /**
     * Each instance has its own single-thread executor, so repeated loadPreviews calls run one
     * after another, never in parallel.
     */
    private final Executor THUMBNAIL_HELPER_EXECUTOR = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));

    private Uri mVideoUri;
    private Contract mContract;

    public interface Contract {
        void onPreviewsLoaded(List<Bitmap> previews);

        void onPreviewLoaded(int index, Bitmap preview);
    }

    /**
     * Returns the frame at time zero. Returns null when no URI is set or the retriever throws; the
     * error is logged, not rethrown.
     */
    public Bitmap getPreviewThumbnail(Context context) {
        if (mVideoUri == null) {
            return null;
        }

        Bitmap thumbnail = null;
        try (MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever()){
            metadataRetriever.setDataSource(context, mVideoUri);
            thumbnail = metadataRetriever.getFrameAtTime(0);
        } catch (Exception e) {
            LoggerBase.e(TAG, "getPreviewThumbnail# e: " + e.getMessage());
        }

        LoggerBase.d(TAG, "getPreviewThumbnail# thumbnail: " + (thumbnail == null ? "null" : thumbnail.toString()));

        return thumbnail;
    }

    /**
     * duration is in milliseconds and samples step by PREVIEW_INTERVAL, so a 5000 ms video gives
     * frames at 0, 2000 and 4000 ms.
     */
    public void loadPreviews(final Context context, final long duration) {
        THUMBNAIL_HELPER_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (mVideoUri == null) {
                    return;
                }

                LoggerBase.d(TAG, "loadPreviews# duration: " + duration);

                List<Bitmap> previews = new ArrayList<>();
                try (MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever()) {
                    metadataRetriever.setDataSource(context, mVideoUri);
                    for (long previewTime = 0; previewTime < duration; previewTime += PREVIEW_INTERVAL) {
                        // getFrameAtTime takes microseconds, hence the multiply by 1000.
                        Bitmap preview = metadataRetriever.getFrameAtTime(previewTime * 1000);
                        // Stops at the first missing frame; frames already taken are still
                        // delivered below.
                        if (preview == null) {
                            break;
                        }
                        // The index given is the slot this frame will take in the list.
                        mContract.onPreviewLoaded(previews.size(), preview);
                        previews.add(preview);
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "loadPreviews# e: " + e.getMessage());
                } finally {
                    // Runs even after an exception and hands over whatever frames were gathered,
                    // which may be an empty list.
                    if (mContract != null) {
                        mContract.onPreviewsLoaded(previews);
                    }
                }
            }
        });

    }

    public void setContract(Contract contract) {
        this.mContract = contract;
    }

    public void setVideoUri(Uri videoUri) {
        this.mVideoUri = videoUri;
    }
}
