/*
 * Shows a stylus hover popup with a note's thumbnail for a list item. A hover-enter starts a
 * HoverAsyncTask that fetches the item's drawable off the main thread. Back on the main thread,
 * the task sizes the drawable, picks a background color and tint from the note's color, type and
 * night mode, and shows it through HoverCompat. Hover-exit or dismissHoverPopup cancels a pending
 * task and dismisses the popup. The listener and its task share mHoverView and mAsyncTask, and the
 * task reaches the listener only through a weak reference.
 */
package com.samsung.android.support.senl.nt.app.common.listener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.view.HoverCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ResourcesUtils;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;

import java.lang.ref.WeakReference;

public class ThumbnailHoverListener implements View.OnHoverListener {
    /**
     * Supplies the item view, the drawable and the note color facts that the popup needs.
     */
    protected final HoverRecyclerViewHolderListener mHolderListener;
    /**
     * The hovered view the popup is anchored to; set on each hover event that passes the checks,
     * and cleared on dismiss.
     */
    protected View mHoverView;
    protected AsyncTask mAsyncTask;
    /**
     * Layout mode read by the task; the value 3 selects a fixed square thumbnail size.
     */
    private final int mViewMode;

    public ThumbnailHoverListener(HoverRecyclerViewHolderListener listener, int viewMode) {
        super();
        this.mHolderListener = listener;
        this.mViewMode = viewMode;
    }

    public static int getViewMode(ThumbnailHoverListener listener) {
        return listener.mViewMode;
    }

    public void dismissHoverPopup() {
        // Only a task that is still pending or running is cancelled; a finished task stays in the
        // field.
        if ((this.mAsyncTask != null)
                && (this.mAsyncTask.getStatus() == AsyncTask.Status.RUNNING
                || this.mAsyncTask.getStatus() == AsyncTask.Status.PENDING)) {
            this.mAsyncTask.cancel(true);
            this.mAsyncTask = null;
        }

        if (this.mHoverView != null) {
            HoverCompat.getInstance().dismiss(this.mHoverView);
            this.mHoverView = null;
        }
    }

    @Override
    public boolean onHover(View list, MotionEvent event) {
        // Hovers over an item view that is not attached to a window are ignored.
        if (!this.mHolderListener.getItemView().isAttachedToWindow()) {
            return false;
        }
        // Passes when the "pen_hovering" system setting is 1 or the tool is a mouse. The popup
        // branches below still react only to a stylus.
        if (Settings.System.getInt(list.getContext().getContentResolver(), "pen_hovering", 0) != 1
                && event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE) {
            return false;
        }

        this.mHoverView = list;
        if ((event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) && (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)) {
            // Any earlier task is cancelled first, so only the latest fetch reaches onPostExecute.
            if (this.mAsyncTask != null) {
                this.mAsyncTask.cancel(true);
                this.mAsyncTask = null;
            }
            this.mAsyncTask = new ThumbnailHoverListener.HoverAsyncTask(this).execute(new Void[0]);
        } else if ((event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) && (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)) {
            dismissHoverPopup();
        }

        // The event is never consumed, so other hover handlers on the view still run.
        return false;
    }

    /**
     * Delegates to ContentUtils to decide whether the note has its own background color for its
     * document type.
     */
    public static boolean isBackgroundColorSet(int backgroundColor, boolean isSdoc) {
        return hasBackgroundColor(backgroundColor, isSdoc);
    }

    private static boolean hasBackgroundColor(int backgroundColor, boolean docType) {
        return ContentUtils.hasBackgroundColorNotes(backgroundColor, docType);
    }

    public interface HoverRecyclerViewHolderListener {
        View getItemView();

        Drawable getImageDrawableImpl();

        int backgroundColor();

        boolean isSdoc();

        boolean hasOnlyHandwritingSdoc();

        boolean isSupportInvertedBGColor();
    }

    /**
     * Loads the drawable in doInBackground and builds the popup in onPostExecute; it runs once and
     * drops its listener reference at the end.
     */
    public static class HoverAsyncTask extends AsyncTask<Void, Void, Drawable> {
        private static final String TAG = "ThumbnailHoverListener$HoverAsyncTask";
        private WeakReference<ThumbnailHoverListener> mListenerReference;

        public HoverAsyncTask(ThumbnailHoverListener listenerClass) {
            this.mListenerReference = new WeakReference<>(listenerClass);
        }

        @Override
        public void onCancelled(Drawable result) {
            super.onCancelled(result);
        }

        @Override
        public Drawable doInBackground(Void... params) {
            if (this.mListenerReference == null) {
                return null;
            }

            // Returns null when the listener has been collected; onPostExecute then finds no
            // listener and returns.
            ThumbnailHoverListener holderListener = this.mListenerReference.get();
            if (holderListener == null) {
                return null;
            }

            // getImageDrawableImpl runs on the background thread.
            return holderListener.mHolderListener.getImageDrawableImpl();
        }

        @Override
        public void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            ThumbnailHoverListener holderListener = this.mListenerReference.get();
            if (holderListener == null) {
                return;
            }
            // A missing or zero-width drawable, or an item detached while loading, dismisses any
            // popup already shown instead of showing a new one.
            if (drawable == null || drawable.getMinimumWidth() == 0
                    || !holderListener.mHolderListener.getItemView().isAttachedToWindow()) {
                HoverCompat.getInstance().dismiss(holderListener.mHoverView);
                return;
            }

            Bitmap drawableBitmap;
            // A drawable that is not bitmap-backed is rendered to a bitmap by ImageUtils after the
            // failed cast is logged.
            try {
                drawableBitmap = ((BitmapDrawable) drawable).getBitmap();
            } catch (ClassCastException e) {
                MainLogger.e(TAG, "onPostExecute# ClassCastException : " + e.getMessage());
                drawableBitmap = ImageUtils.convertDrawableToBitmap(drawable);
            }
            if (drawableBitmap == null) {
                MainLogger.e(TAG, "onPostExecute# drawableBitmap is null");
                return;
            }
            ImageUtils.resizeBitmapImage(drawableBitmap, drawable.getIntrinsicWidth());

            View hoverPopupView = View.inflate(holderListener.mHoverView.getContext(), R.layout.noteslist_hover_popup, null);
            ImageView hoverView = ((ImageView) hoverPopupView.findViewById(R.id.noteslist_hover_image));
            hoverView.setImageDrawable(drawable);

            int viewMode = ThumbnailHoverListener.getViewMode(holderListener);
            SepVersionLogger.logWithValue("onPostExecute# viewMode : ", viewMode, TAG);
            // Mode 3 gets a fixed square of the simple-mode dimension. Other modes fit the longer
            // side to the regular maximum, so maxSize 300 and a 400x800 image give 150x300.
            if (viewMode == 3) {
                float maxSize = holderListener.mHoverView.getContext().getResources().getDimensionPixelSize(R.dimen.noteslist_hover_simple_image_thumbnail_max);
                hoverView.getLayoutParams().width = (int) maxSize;
                hoverView.getLayoutParams().height = (int) maxSize;
            } else {
                float maxSize = holderListener.mHoverView.getContext().getResources().getDimensionPixelSize(R.dimen.noteslist_hover_image_thumbnail_max);
                float originImageWidth = drawable.getMinimumWidth();
                float originImageHeight = drawable.getMinimumHeight();
                if (originImageWidth > originImageHeight) {
                    hoverView.getLayoutParams().width = (int) maxSize;
                    hoverView.getLayoutParams().height = (int) (maxSize * originImageHeight / originImageWidth);
                } else {
                    hoverView.getLayoutParams().width = (int) (originImageWidth * maxSize / originImageHeight);
                    hoverView.getLayoutParams().height = (int) maxSize;
                }
            }

            int backgroundColor = holderListener.mHolderListener.backgroundColor();
            boolean isDarkMode = ContextUtils.isNightMode(hoverPopupView.getContext());
            boolean isSdoc = holderListener.mHolderListener.isSdoc();
            boolean hasBackgroundColor = ThumbnailHoverListener.isBackgroundColorSet(backgroundColor, isSdoc);
            boolean isSupportInvertedBackgroundColor = holderListener.mHolderListener.isSupportInvertedBGColor();

            int containerBgColor;
            // The container uses the list item background for inverted-color notes and sdoc notes.
            // It uses the black card color when the note has the dark composer background, the
            // default background when the note has none, and otherwise the note's own color. The
            // image view gets the same color.
            if (isSupportInvertedBackgroundColor || isSdoc) {
                containerBgColor = hoverPopupView.getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.basic_list_item_bg_color), null);
            } else {
                if (backgroundColor == hoverPopupView.getResources().getColor(R.color.composer_main_background_dark, null)) {
                    containerBgColor = hoverPopupView.getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.noteslist_card_view_bg_color_black), null);
                } else if (!hasBackgroundColor) {
                    containerBgColor = ResourcesUtils.getDefaultBackgroundColor(hoverPopupView.getResources());
                } else {
                    containerBgColor = backgroundColor;
                }
            }
            hoverPopupView.findViewById(R.id.noteslist_hover_container).setBackgroundColor(containerBgColor);
            hoverView.setBackgroundColor(containerBgColor);

            // A handwriting-only sdoc with color 0 in night mode is filled white. A non-sdoc note
            // on the dark composer background, or one with inverted colors in night mode, gets the
            // thumbnail opacity color as a filter.
            if (isSdoc) {
                if (holderListener.mHolderListener.hasOnlyHandwritingSdoc() && backgroundColor == 0 && isDarkMode) {
                    hoverView.setColorFilter(Color.WHITE);
                }
            } else {
                if (backgroundColor == hoverPopupView.getResources().getColor(R.color.composer_main_background_dark, null)
                        || (isSupportInvertedBackgroundColor && isDarkMode)) {
                    int color = hoverPopupView.getResources().getColor(NotesUtils.getAntiGreenisFilteredColor(R.color.noteslist_thumbnail_opacity), null);
                    hoverView.setColorFilter(color);
                }
            }

            // Layout params were changed in place, so a layout pass is requested for the new size
            // to take effect.
            hoverView.requestLayout();
            HoverCompat.getInstance().setThumb(holderListener.mHoverView, hoverPopupView);
            HoverCompat.getInstance().show(holderListener.mHoverView, 3);

            // free remaining memory
            this.mListenerReference.clear();
            this.mListenerReference = null;
        }
    }
}
