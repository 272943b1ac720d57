/*
 * Shows a dialog that previews the pages of a PDF template as thumbnails.
 * onShowTemplatePreviewDialog caps the page count for type 5 items and builds the input values. It
 * then runs a task that renders each page on its own single-thread executor through the importer
 * passed to the constructor. The task callback posts back to the main looper and either builds the
 * dialog from the bitmaps or shows a load-failure toast. The inner task reads the outer instance's
 * importer, so it can only be created through a dialog instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.SingleThreadTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TemplatePreviewDialog {
    private static final String TAG = CTLogger.createTag(TemplatePreviewDialog.class.getSimpleName());

    /**
     * Upper bound on rendered pages for type 5 items only; every other type renders the item's
     * full page count.
     */
    private static final int MAX_PAGE_COUNT_FOR_ADDED_PDF_TEMPLATE = 10;
    private final SpenNotePdfImport mSpenNotePdfImport;

    public TemplatePreviewDialog(SpenNotePdfImport spenNotePdfImport) {
        mSpenNotePdfImport = spenNotePdfImport;
    }

    public void onShowTemplatePreviewDialog(Context context, Item item) {
        int pageCount = item.getPageCount();
        // type 5: added PDF template
        if (item.getType() == 5 && pageCount > MAX_PAGE_COUNT_FOR_ADDED_PDF_TEMPLATE) {
            pageCount = MAX_PAGE_COUNT_FOR_ADDED_PDF_TEMPLATE;
        }
        InputValues inputValues = new InputValues(context, item.getPath(), pageCount);
        TaskLoadPdfThumbnails task = new TaskLoadPdfThumbnails();
        task.setInputValue(inputValues);
        task.setTaskCallback(new Task.Callback<ResultValues>() {
            @Override
            public void onSuccess(@NonNull ResultValues resultValues) {
                LoggerBase.i(TAG, "getLoadPdfThumbnailCallback# onSuccess#");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Rendering finishes on a worker thread, possibly after the screen has
                        // gone. The dialog is skipped when the context is an Activity that
                        // CommonUtil reports as not available.
                        if (context instanceof Activity && CommonUtil.isNotAvailableActivity((Activity) context)) {
                            LoggerBase.e(TAG, "onShowTemplatePreviewDialog# isNotAvailableActivity true");
                            return;
                        }
                        loadAllPagesThumbnail(context, resultValues.getThumbnails());
                    }
                });
            }

            @Override
            public void onError(ResultValues resultValues) {
                LoggerBase.e(TAG, "getLoadPdfThumbnailCallback# onError#");
                // The failure toast is also posted to the main looper, because the callback
                // arrives on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHandler.show(context, R.string.change_template_preview_load_failed, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        task.run();
    }

    private void loadAllPagesThumbnail(Context context, @NonNull List<Bitmap> thumbnails) {
        LoggerBase.e(TAG, "loadAllPagesThumbnail# Bitmap size : " + thumbnails.size());

        // Inflated without a parent; setView on the builder attaches it to the dialog.
        View root = LayoutInflater.from(context).inflate(R.layout.comp_template_preview_dialog, null);
        ViewGroup previewContainer = root.findViewById(R.id.comp_template_preview_container);

        // The accessibility description states the page count through the plurals resource and
        // adds the two-finger scroll hint.
        String ScrollableMessage = context.getResources().getQuantityString(R.plurals.plural_composer_pages_in_template, thumbnails.size(), thumbnails.size());
        previewContainer.setContentDescription(ScrollableMessage + " " + context.getString(R.string.composer_swipe_2_finger_scroll));
        // One item view is appended per bitmap in list order. Pages that failed to render were
        // already left out, so positions can differ from page numbers.
        for (Bitmap bitmap : thumbnails) {
            View thumbnailView = LayoutInflater.from(context).inflate(R.layout.comp_template_preview_dialog_item, null);
            ImageView ivPageThumbnail = thumbnailView.findViewById(R.id.comp_template_preview_item_image);
            ivPageThumbnail.setImageBitmap(bitmap);

            previewContainer.addView(thumbnailView);
        }

        AlertDialog.Builder builder = new AlertDialogBuilderForAppCompat(context);
        builder.setView(root);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static class ResultValues implements Task.ResultValues {
        /**
         * Starts empty and is filled in page order by the worker thread before being handed to the
         * callback.
         */
        private final List<Bitmap> mThumbnails = new ArrayList<>();

        @NonNull
        public List<Bitmap> getThumbnails() {
            return mThumbnails;
        }
    }

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final String mPdfFilePath;
        private final int mPageCount;
        private final boolean mIsLongPage;

        public InputValues(Context context, String pdfFilePath, int pageCount) {
            mContext = context;
            mPdfFilePath = pdfFilePath;
            mPageCount = pageCount;

            // Long-page detection uses the file path alone: a path containing _long or _Long
            // selects the long thumbnail width dimension.
            mIsLongPage = pdfFilePath.contains("_long") || pdfFilePath.contains("_Long");
        }
    }

    public class TaskLoadPdfThumbnails extends SingleThreadTask<InputValues, ResultValues> {
        @Override
        public void executeTask(@NonNull TemplatePreviewDialog.InputValues inputValues) {
            // Each call creates a new single-thread executor and stores it in the inherited field;
            // rendering then runs off the calling thread.
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    int thumbnailWidth = 0;
                    if (inputValues.mIsLongPage) {
                        thumbnailWidth = inputValues.mContext.getResources().getDimensionPixelSize(R.dimen.change_template_preview_dialog_thumbnail_width_long);
                    } else {
                        thumbnailWidth = inputValues.mContext.getResources().getDimensionPixelSize(R.dimen.change_template_preview_dialog_thumbnail_width);
                    }

                    TemplatePreviewDialog.ResultValues resultValues = new TemplatePreviewDialog.ResultValues();
                    for (int i = 0; i < inputValues.mPageCount; i++) {
                        // Pages are requested by zero-based index at the chosen width. A null
                        // bitmap is skipped, so a single failed page doesn't stop the preview.
                        Bitmap bitmap = mSpenNotePdfImport.getPageBitmap(inputValues.mPdfFilePath, "", i, thumbnailWidth);
                        if (bitmap != null) {
                            resultValues.getThumbnails().add(bitmap);
                        }
                    }
                    // The first argument is true only when at least one page rendered. A result
                    // with no bitmaps, including one from a page count of 0, is therefore reported
                    // as not successful.
                    notifyCallback(!resultValues.getThumbnails().isEmpty(), resultValues);
                }
            });
        }
    }
}
