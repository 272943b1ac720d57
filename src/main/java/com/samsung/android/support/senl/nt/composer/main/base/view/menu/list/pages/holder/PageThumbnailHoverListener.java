/*
 * Shows a preview popup when a stylus hovers over a page thumbnail. On hover enter, a
 * HoverAsyncTask fetches the page image from the holder listener on a background thread. On the
 * main thread, the task sizes the image, chooses a background color from the note's color and
 * night mode, and hands the view to HoverCompat to show. On hover exit, or when dismissHoverPopup
 * is called, the pending task is cancelled and the popup is dismissed. The listener and its task
 * share mHoverView and mHolderListener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.view.HoverCompat;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.composer.R;

import java.lang.ref.WeakReference;

public class PageThumbnailHoverListener implements View.OnHoverListener {
    /**
     * Fetch task of the latest hover enter; a new enter cancels the old one first.
     */
    protected AsyncTask mAsyncTask;
    protected HoverRecyclerViewHolderListener mHolderListener;
    /**
     * View under the stylus; the popup is attached to it and dismissed through it.
     */
    protected View mHoverView;

    /**************************************************************************************************
     * CONSTRUCTORS
     **************************************************************************************************/
    public PageThumbnailHoverListener(HoverRecyclerViewHolderListener holderListener) {
        mHolderListener = holderListener;
    }

    /**************************************************************************************************
     * PUBLIC METHODS
     **************************************************************************************************/

    /**
     * Dismiss hover popup
     */
    public void dismissHoverPopup() {
        // Only a pending or running task is cancelled; a finished task keeps its reference until
        // the next hover enter replaces it.
        if (mAsyncTask != null
                && (mAsyncTask.getStatus() == AsyncTask.Status.RUNNING || mAsyncTask.getStatus() == AsyncTask.Status.PENDING)) {
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
        if (mHoverView != null) {
            HoverCompat.getInstance().dismiss(mHoverView);
            mHoverView = null;
        }
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        // Detached items, such as recycled rows, are ignored.
        if (!mHolderListener.getItemView().isAttachedToWindow()) {
            return false;
        }

        mHoverView = v;
        // Only stylus events react; finger or mouse hovers only update mHoverView. The method
        // always returns false, so the event is never consumed.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
                mAsyncTask = null;
            }

            mAsyncTask = new HoverAsyncTask(this).execute();
        } else if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            dismissHoverPopup();
        }

        return false;
    }

    public interface HoverRecyclerViewHolderListener {
        int backgroundColor();

        Drawable getImageDrawableImpl();

        View getItemView();
    }

    /**
     * Loads the preview image off the main thread and builds the popup in onPostExecute. The
     * listener is held through a WeakReference, and both callbacks stop early if it has been
     * collected.
     */
    public static class HoverAsyncTask extends AsyncTask<Void, Void, Drawable> {
        private static final String TAG = "PageThumbnailHoverListener$HoverAsyncTask";
        private WeakReference<PageThumbnailHoverListener> mListenerReference;

        public HoverAsyncTask(PageThumbnailHoverListener listener) {
            mListenerReference = new WeakReference<>(listener);
        }

        @Override
        public Drawable doInBackground(Void... voids) {
            if (mListenerReference == null) {
                return null;
            }
            final PageThumbnailHoverListener listener = mListenerReference.get();
            if (listener == null) {
                return null;
            }
            // getImageDrawableImpl runs on the background thread, so the holder must be able to
            // supply its image from there.
            return listener.mHolderListener.getImageDrawableImpl();
        }

        @Override
        public void onCancelled(Drawable drawable) {
            super.onCancelled(drawable);
        }

        @Override
        public void onPostExecute(Drawable getImageDrawable) {
            super.onPostExecute(getImageDrawable);
            final PageThumbnailHoverListener listener = mListenerReference.get();
            if (listener == null) {
                return;
            }
            // if DrawView do not have any content(image) when hover
            if ((getImageDrawable == null) || (getImageDrawable.getMinimumWidth() == 0)
                    || !listener.mHolderListener.getItemView().isAttachedToWindow()) {
                HoverCompat.getInstance().dismiss(listener.mHoverView);
                return;
            }
            Bitmap backgroundBlurImage;
            try {
                // Non-bitmap drawables throw ClassCastException on the cast and are converted
                // instead; if no bitmap results, the popup is not shown.
                backgroundBlurImage = ((BitmapDrawable) getImageDrawable).getBitmap();
            } catch (ClassCastException exception) {
                backgroundBlurImage = ImageUtils.convertDrawableToBitmap(getImageDrawable);
                //custom Bitmap
            }
            if (backgroundBlurImage == null) {
                return;
            }
            ImageUtils.resizeBitmapImage(backgroundBlurImage, getImageDrawable.getIntrinsicWidth());
            View hoverview = View.inflate(listener.mHoverView.getContext(), R.layout.noteslist_hover_popup, null);
            ImageView popupImage = hoverview.findViewById(R.id.noteslist_hover_image);
            popupImage.setImageDrawable(getImageDrawable);
            float maxSize = listener.mHoverView.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.page_hover_image_thumbnail_max);
            // The longer side gets maxSize and the other side keeps the aspect ratio: a 300x600
            // image with a 200 px maximum becomes 100x200. Square images take the else branch and
            // become maxSize on both sides.
            float width = getImageDrawable.getMinimumWidth();
            float height = getImageDrawable.getMinimumHeight();
            if (width > height) {
                popupImage.getLayoutParams().width = (int) maxSize;
                popupImage.getLayoutParams().height = (int) (maxSize * height / width);
            } else {
                popupImage.getLayoutParams().width = (int) (maxSize * width / height);
                popupImage.getLayoutParams().height = (int) maxSize;
            }
            final int backgroundColor = listener.mHolderListener.backgroundColor();
            boolean isNightMode = ContextUtils.isNightMode(hoverview.getContext());
            boolean hasColor = ContentUtils.hasBackgroundColorNotes(backgroundColor, false);
            int colorBackground;
            // Dark-background notes use the black card color, notes with their own color keep it,
            // and all others use white.
            if (backgroundColor
                    == hoverview.getResources().getColor(R.color.composer_main_background_dark, null)) {
                //black background notes
                colorBackground = hoverview.getResources().getColor(getAntiGreenisFilteredColor(
                        R.color.noteslist_card_view_bg_color_black), null);
            } else if (hasColor) {
                //custom or random color notes
                colorBackground = backgroundColor;
            } else {
                colorBackground = hoverview.getResources()
                        .getColor(R.color.background_color_white, null);
            }
            hoverview.findViewById(R.id.noteslist_hover_container).setBackgroundColor(colorBackground);
            popupImage.setBackgroundColor(colorBackground);
            // The extra color filter applies only to dark-background notes in night mode.
            if (backgroundColor
                    == hoverview.getResources().getColor(R.color.composer_main_background_dark, null)
                    && isNightMode) {
                popupImage.setColorFilter(hoverview.getResources()
                        .getColor(getAntiGreenisFilteredColor(R.color.noteslist_thumbnail_opacity), null));
            }
            popupImage.requestLayout();
            HoverCompat.getInstance().setThumb(listener.mHoverView, hoverview);
            HoverCompat.getInstance().show(listener.mHoverView, 3);
            // The reference is cleared only after a successful show; the early returns above leave
            // it set.
            mListenerReference.clear();
            mListenerReference = null;
        }

        /**
         * Maps color resource ids, not color values, to their anti-greenish variants. This happens
         * only when the model feature asks for it and the app is in night mode; every other id is
         * returned unchanged.
         */
        private int getAntiGreenisFilteredColor(int beforeFiltering) {
            if (!ModelFeature.getFeature().needAntiGreenish()) {
                return beforeFiltering;
            }

            if (!ContextUtils.isNightMode(BaseUtils.getApplicationContext())) {
                return beforeFiltering;
            }

            if (beforeFiltering == R.color.drawer_list_bg_color || beforeFiltering == R.color.settings_list_background_color) {
                return R.color.notes_anti_greenish_color;
            }

            if (beforeFiltering == R.color.noteslist_card_view_bg_color_black) {
                return R.color.notes_anti_greenish_color;
            }

            if (beforeFiltering == R.color.noteslist_thumbnail_opacity) {
                return R.color.notes_anti_greenish_thumbnail_opacity;
            }

            return beforeFiltering;
        }
    }
}
