/*
 * Binds one thumbnail per scan entry into a RecyclerView and highlights the entry whose position
 * matches the contract's current position. Each bind tags the item view with its position and
 * installs a click listener that reports that tag through onItemSelected. Selection changes can be
 * pushed as a Boolean payload, which reruns the decoration with that flag taken into account.
 */
package com.samsung.android.support.senl.docscan.rectify.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;

import java.util.List;

/**
 * Adapter for RecyclerView (for the rectified bitmaps to display).
 * <p>
 * ##. Contract is designed to share some state between the adapter and view.
 * Contract does not allow for managing the adapter; setting to view is still controlled by
 * the view itself.
 */
public class RectifiedImageThumbnailAdapter
        extends RecyclerView.Adapter<RectifiedImageThumbnailAdapter.RectifiedImageThumbnailHolder> {


    @NonNull
    private final AdapterContract.RecyclerView mContract;
    @NonNull
    private final ScanDataModel mScanDataModel;

    /**
     * A constructor to initialize a instance by contract instance.
     *
     * @param contract      AdapterContract.RecyclerView
     * @param scanDataModel ScanDataModel
     */
    public RectifiedImageThumbnailAdapter(@NonNull final AdapterContract.RecyclerView contract,
            @NonNull final ScanDataModel scanDataModel) {
        mContract = contract;
        mScanDataModel = scanDataModel;
    }

    /**
     * The listener reads the position from the clicked view's tag instead of capturing it, so a
     * recycled holder reports the position of its latest bind.
     */
    private static RecyclerView.OnClickListener getOnClickListener(RectifiedImageThumbnailAdapter rectifiedImageThumbnailAdapter) {
        return    new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rectifiedImageThumbnailAdapter.mContract != null) {
                    rectifiedImageThumbnailAdapter.mContract.onItemSelected((int) v.getTag());
                }
            }
        };
    }

    @SuppressWarnings("SameParameterValue")
    private void decorate(final RectifiedImageThumbnailHolder holder, final int position) {
        if (holder == null || mContract == null || position < 0) {
            return;
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(getOnClickListener(this));
        holder.mImageView.setImageBitmap(mContract.getThumbnailImage(position));
    }

    /**
     * Writes both the selected and the default look, because a recycled holder may still carry the
     * raised, enlarged state from an earlier bind.
     */
    private void decorateThumbnail(final RectifiedImageThumbnailHolder holder, final int position,
            final boolean selected) {
        if (holder == null || position < 0) {
            return;
        }
        if (selected) {
            // selected item: white background, move to the top, magnify size 130%,
            holder.itemView.setZ(1.0f);
            holder.itemView.setBackgroundColor(Color.WHITE);
            // Raising Z and bringing the view to front let the image scaled to 130% draw over its
            // neighbours instead of under them.
            holder.itemView.bringToFront();
            holder.mImageView.setScaleX(1.3f);
            holder.mImageView.setScaleY(1.3f);
        } else {
            // default
            holder.itemView.setZ(0.0f);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.mImageView.setScaleX(1.0f);
            holder.mImageView.setScaleY(1.0f);
        }
    }

    @Override
    public int getItemCount() {
        return mScanDataModel == null ? 0 : mScanDataModel.getScanDataCount();
    }

    @Override
    @NonNull
    public RectifiedImageThumbnailHolder onCreateViewHolder(@NonNull final ViewGroup parent,
            final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rectified_image_thumbnail_holder, parent, false);
        return new RectifiedImageThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RectifiedImageThumbnailHolder holder, int position) {
        decorate(holder, position);
        // Full bind: the item is selected only when it is the contract's current position.
        decorateThumbnail(holder, position, mContract != null && mContract.getCurrentPosition() == position);
    }

    @Override
    public void onBindViewHolder(@NonNull RectifiedImageThumbnailHolder holder, int position,
            @NonNull List<Object> payloads) {
        // An empty payload list falls back to the default RecyclerView path, which calls the
        // two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            decorate(holder, position);
            // The first payload must be a Boolean; the item is highlighted only if it is the
            // current position and the payload is true, so notifyItemChanged(2, false) with
            // current position 2 clears the highlight.
            decorateThumbnail(holder, position,
                    mContract != null && mContract.getCurrentPosition() == position && (Boolean) payloads.get(
                            0));
        }
    }

    /**
     * Looks up the thumbnail ImageView once at creation so each bind can reuse it.
     */
    public static class RectifiedImageThumbnailHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public RectifiedImageThumbnailHolder(@NonNull final View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.rectified_image_thumbnail);
        }
    }
}
