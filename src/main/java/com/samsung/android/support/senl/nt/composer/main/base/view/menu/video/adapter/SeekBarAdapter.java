/*
 * Feeds seek bar thumbnails to a RecyclerView. The constructor registers the adapter as the
 * ThumbnailHelper contract, loadPreviews() asks the helper to produce frames for a duration, and
 * results come back either one at a time or as a whole list. Both callbacks change mPreviews only
 * inside posts to the main looper, so the list and its notifications stay on the UI thread.
 * Binding shows the bitmap at the item's position.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.presenter.ThumbnailHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives thumbnails from ThumbnailHelper. The list changes and adapter notifications are always
 * posted to the main looper, so results may arrive on any thread.
 */
public class SeekBarAdapter extends RecyclerView.Adapter<SeekBarAdapter.SeekBarItemHolder> implements ThumbnailHelper.Contract {
    private static final String TAG = VideoLogger.createTag("SeekBarAdapter");
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final ThumbnailHelper mThumbnailHelper;
    /**
     * Null until the first result arrives; getItemCount() treats null as zero items and binding
     * skips it.
     */
    private List<Bitmap> mPreviews;

    @Override
    public void onPreviewLoaded(int idx, Bitmap thumbnail) {
        LoggerBase.d(TAG, "onPreviewLoaded# idx: " + idx);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPreviews == null) {
                    mPreviews = new ArrayList<>();
                }
                // Inserts at idx and shifts later items, so idx must be between 0 and the current
                // size: with 3 thumbnails, idx 3 appends and idx 5 throws
                // IndexOutOfBoundsException.
                mPreviews.add(idx, thumbnail);
                notifyItemInserted(idx);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SeekBarItemHolder seekBarItemHolder, int position) {
        LoggerBase.d(TAG, "onBindViewHolder# position " + position);
        if (mPreviews == null) {
            LoggerBase.d(TAG, "onBindViewHolder# Previews are empty");
            return;
        }

        ImageView imageView = seekBarItemHolder.itemView.findViewById(R.id.seek_bar_thumbnail);
        // The position indexes straight into mPreviews, which matches getItemCount() returning its
        // size.
        imageView.setImageBitmap(mPreviews.get(position));
    }

    @Override
    @NonNull
    public SeekBarItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LoggerBase.d(TAG, "onCreateViewHolder# type: " + viewType);
        return new SeekBarItemHolder(viewGroup);
    }

    public SeekBarAdapter(ThumbnailHelper thumbnailHelper) {
        LoggerBase.d(TAG, "Construct# ");
        mThumbnailHelper = thumbnailHelper;
        // Registering this adapter as the contract routes both onPreviewLoaded and
        // onPreviewsLoaded back to it.
        thumbnailHelper.setContract(this);
    }

    @Override
    public int getItemCount() {
        return mPreviews == null ? 0 : mPreviews.size();
    }

    @Override
    public long getItemId(int position) {
        if (position <= mPreviews.size()) {
            return super.getItemId(position);
        }

        return mPreviews.get(position).hashCode();
    }

    /**
     * Delegates to the helper; thumbnails appear later through the contract callbacks, not in a
     * return value.
     */
    public void loadPreviews(Context context, long duration) {
        LoggerBase.d(TAG, "loadPreviews# ");
        mThumbnailHelper.loadPreviews(context, duration);
    }

    @Override
    public void onPreviewsLoaded(List<Bitmap> previews) {
        LoggerBase.d(TAG, "onPreviewsLoaded# ");
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPreviews == null) {
                    mPreviews = new ArrayList<>();
                } else if (mPreviews.equals(previews)) {
                    return;
                } else {
                    mPreviews.clear();
                }

                mPreviews.addAll(previews);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Each holder inflates one seek bar item layout without attaching it, leaving RecyclerView to
     * add it to the parent.
     */
    public static class SeekBarItemHolder extends RecyclerView.ViewHolder {
        public SeekBarItemHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_viewer_seek_bar_item, parent, false));
        }
    }
}
