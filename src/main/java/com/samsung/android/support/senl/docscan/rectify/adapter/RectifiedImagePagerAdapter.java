/*
 * Feeds a ViewPager with full-screen ImageViews, one per entry in ScanDataModel. Each page built
 * in instantiateItem shows the contract's cached rectified bitmap, or asks the contract to produce
 * one and waits for notifyItemUpdated for that position. Live pages are kept in a position-keyed
 * map so those updates reach the right view, and destroyItem drops both the map entry and the
 * contract's bitmap. notifyItemRemoved marks every live page so the next data change rebuilds
 * them.
 */
package com.samsung.android.support.senl.docscan.rectify.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.model.ScanDataModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter for ViewPager(for the rectified bitmaps to display).
 * <p>
 * ##. Contract is designed to share some state between the adapter and view.
 * Contract does not allow for managing the adapter; setting to view is still controlled by
 * the view itself.
 */
public class RectifiedImagePagerAdapter extends PagerAdapter {

    @NonNull
    private final AdapterContract.ViewPager mContract;
    @NonNull
    private final ScanDataModel mScanDataModel;

    /**
     * Map for searching ImageView associated with the position for notify to update
     */
    private final Map<Integer, ImageView> mImageViewMap = new LinkedHashMap<>();

    /**
     * A constructor to initialize a instance by contract instance.
     *
     * @param contract      AdapterContract.ViewPager
     * @param scanDataModel ScanDataModel
     */
    public RectifiedImagePagerAdapter(@NonNull final AdapterContract.ViewPager contract,
            @NonNull final ScanDataModel scanDataModel) {
        mContract = contract;
        mScanDataModel = scanDataModel;
    }

    /**
     * Treats a missing model as zero pages, so getCount and the bounds check in notifyItemUpdated
     * stay valid.
     */
    private int getScanDataCount() {
        if (mScanDataModel == null) {
            return 0;
        } else {
            return mScanDataModel.getScanDataCount();
        }
    }

    /**
     * Removes the page's view and map entry and asks the contract to clear that position's bitmap,
     * so bitmaps are held only for pages the pager keeps alive.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mImageViewMap.remove(position);
        if (mContract != null) {
            mContract.clearRectifiedImage(position);
        }
    }

    @Override
    public int getCount() {
        return getScanDataCount();
    }

    /**
     * Returns the tag set in instantiateItem, normally the page's own position, so the pager keeps
     * the page; after notifyItemRemoved the tag is -2, which equals PagerAdapter.POSITION_NONE and
     * makes the pager destroy and recreate it.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return (int) ((View) object).getTag();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        final ImageView imageView = (ImageView) layoutInflater.inflate(
                R.layout.rectified_image_pager_view, container, false);
        // Overrides the inflated layout size so every page fills the pager whatever the XML says.
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setTag(position);
        container.addView(imageView);
        mImageViewMap.put(position, imageView);
        if (mContract != null) {
            final Bitmap rectifiedImage = mContract.getRectifiedImage(position);
            if (rectifiedImage != null) {
                imageView.setImageBitmap(rectifiedImage);
            } else {
                // The page stays empty until notifyItemUpdated runs for this position.
                mContract.updateRectifiedImage(position);
            }
        }
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    public void notifyItemRemoved() {
        for (final View view : mImageViewMap.values()) {
            view.setTag(-2);
        }
    }

    /**
     * Refreshes only a page that is currently instantiated: with 3 entries, position 3 or -1 is
     * ignored, as is a valid position whose page was destroyed. A bitmap that is still missing
     * triggers another render request.
     */
    public void notifyItemUpdated(final int position) {
        final int scanDataCount = getScanDataCount();
        if (0 <= position && scanDataCount > position) {
            final ImageView imageView = mImageViewMap.get(position);
            if (imageView == null) {
                return;
            }

            final Bitmap rectifiedImage = mContract.getRectifiedImage(position);
            if (rectifiedImage != null) {
                imageView.setImageBitmap(rectifiedImage);
            } else {
                mContract.updateRectifiedImage(position);
            }
        }
    }
}
