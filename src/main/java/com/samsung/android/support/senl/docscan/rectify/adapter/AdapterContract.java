/*
 * Declares the two callback interfaces the rectify view implements, so the full-size pager adapter
 * and the thumbnail list adapter can fetch bitmaps, request rendering and report selection.
 */
package com.samsung.android.support.senl.docscan.rectify.adapter;

import android.graphics.Bitmap;

/**
 * RectifyContract for RectifiedImageThumbnailAdapter & RectifiedImagePagerAdapter
 */
public interface AdapterContract {

    interface ViewPager {

        void updateRectifiedImage(int position);

        void clearRectifiedImage(int position);

        Bitmap getRectifiedImage(int position);

    }

    interface RecyclerView {

        void onItemSelected(int position);

        int getCurrentPosition();

        Bitmap getThumbnailImage(int position);

    }

}
