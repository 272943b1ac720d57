/*
 * Feeds a ViewPager with one page per bitmap: the input image at position 0, then each result
 * image. Results live in a copy-on-write list and the input in a field; both setters call
 * notifyDataSetChanged(), and because getItemPosition() returns POSITION_NONE the pager rebuilds
 * every page after such a change instead of keeping old ones.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AiDrawingViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "AiDrawingViewPagerAdapter";
    private final CopyOnWriteArrayList<Bitmap> mResultImages = new CopyOnWriteArrayList<>();
    private Bitmap mInputImage;

    public AiDrawingViewPagerAdapter() {
    }

    @Override
    public int getCount() {
        // For example, 4 results plus an input image give 5 pages. With results, page 0 stays the
        // input's even when it failed to load, as the popup's handlers count on.
        return getResultImagesCount() + (mInputImage != null || getResultImagesCount() > 0 ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the inflated view itself, which instantiateItem() returns as the page
        // object.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LoggerBase.i(TAG, "instantiateItem# position : " + position +
                ", resultImages Size: " + getResultImagesCount());
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ai_darawing_pager_item, container, false);
        ImageView image = view.findViewById(R.id.ai_drawing_result);
        // Position 0 shows the input image, which may be null; later positions map to results
        // shifted by one, so position 3 shows result 2.
        image.setImageBitmap(
                position == 0 ? mInputImage : getResultImage(position - 1)
        );
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Hands out the live list; changes made through it do not notify the pager.
     */
    public CopyOnWriteArrayList<Bitmap> getResultImages() {
        return mResultImages;
    }

    public int getResultImagesCount() {
        return getResultImages().size();
    }

    public Bitmap getResultImage(int position) {
        // An out-of-range index logs and yields null, which leaves the page's image empty.
        try {
            return getResultImages().get(position);
        } catch (IndexOutOfBoundsException e) {
            LoggerBase.e(TAG, "getResultImage# " + e.getMessage());
            return null;
        }
    }

    public void setResultImages(List<Bitmap> resultImages) {
        // A null list is ignored and keeps the current results, while an empty list clears them.
        if (resultImages == null) return;

        mResultImages.clear();
        mResultImages.addAll(resultImages);
        notifyDataSetChanged();
    }

    public void addInputImage(Bitmap inputImage) {
        mInputImage = inputImage;
        notifyDataSetChanged();
    }
}
