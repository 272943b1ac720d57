/*
 * Builds the built-in PDF template list for the template picker and handles downloading its
 * missing files. initItems first adds one bundled planner PDF, if that PDF is already in the cache
 * folder. It then adds one item per downloadable PDF. An item whose file is cached is ready to use
 * (mode 0); one whose file is missing is marked for download (mode 2) and carries both URL
 * variants. onDownloadTemplate checks the data network and Wi-Fi, asks for confirmation when on
 * mobile data, and runs the shared download task. The task's callback gives the item its
 * downloaded path and thumbnail and refreshes its row. The page ratio picks between A4 and long
 * resource arrays, and attachView must be called before downloads or selection.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.PdfDefaultItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select.SelectedTemplateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.PdfTemplateThumbnail;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.dialog.TemplatePreviewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * purpose : Define PDF default item presenter in template.
 */
class PdfDefaultItemPresenter extends EssentialItemPresenter {
    private static final String TAG = CTLogger.createTag("PdfDefaultItemPresenter");
    /**
     * When true, loadDefaultPdfUrlItem reads the _stg URL arrays instead of the regular ones.
     */
    private static boolean DEBUG = false;

    private SpenNotePdfImport mSpenNotePdfImport;
    private TaskDownloadPdfTemplate mDownloadPdfTask;
    private FragmentManager mFragmentManager;
    private TemplatePreviewDialog mTemplatePreviewDialog;
    /**
     * Folder where bundled and downloaded PDFs are looked up; it ends with a separator so a bare
     * file name can be appended.
     */
    private String mCachePath;
    private SelectedTemplateData mSelectedTemplateData;
    /**
     * Compared with A4 portrait in initItems to choose A4 or long resources; updateItemsDrawable
     * replaces it before rebuilding.
     */
    private float mPageRatio;

    public PdfDefaultItemPresenter(ChangeTemplatesContract.ItemPresenter itemPresenter, SpenNotePdfImport spenNotePdfImport,
                                   TaskDownloadPdfTemplate downloadPdfTask, float pageRatio) {
        super(itemPresenter, pageRatio);
        mSpenNotePdfImport = spenNotePdfImport;
        mDownloadPdfTask = downloadPdfTask;
        mCachePath = itemPresenter.getDefaultPdfTemplatesFolder().getPath() + File.separator;
        mPageRatio = pageRatio;
    }

    /**
     * On success the returned path list goes to updateDefaultPdfUrlItem for this item. On error a
     * toast is shown and only the item's row is refreshed, so it stays in download mode.
     */
    private Task.Callback<TaskDownloadPdfTemplate.ResultValues> getDownloadUrlPdfCallback(final Context context,
                                                                                          final Item item) {
        return new Task.Callback<TaskDownloadPdfTemplate.ResultValues>() {
            @Override
            public void onSuccess(TaskDownloadPdfTemplate.ResultValues outputValues) {
                LoggerBase.i(TAG, "downloadUrlTemplatePdf#onSuccess# ");
                forwardUpdateDefaultPdfUrlItem(PdfDefaultItemPresenter.this, context, item, outputValues.getPathList());
            }

            @Override
            public void onError(TaskDownloadPdfTemplate.ResultValues outputValues) {
                LoggerBase.e(TAG, "downloadUrlTemplatePdf#onError# " + outputValues.getErrorCode());
                outputValues.showErrorToast(true);
                mRecyclerViewItemData.notifyItemChanged(item);
            }
        };
    }

    /**
     * Index 0 of the raw resource array with the A4 page counts is used for A4, index 1 with the
     * long page counts otherwise. The item is added only if the file already exists in the cache
     * folder; it takes pageCount[0], and loadDefaultPdfUrlItem starts reading counts after that
     * slot.
     */
    private void loadDefaultPdfItem(Context context, boolean isA4PageRatio) {
        TypedArray drawables = TypedArrayCompat.getInstance().obtainTypedArray(R.array.comp_change_template_pdf_template_raw_res);
        String fileName;
        int[] pageCount;
        if (isA4PageRatio) {
            fileName = drawables.getString(0);
            pageCount = context.getResources().getIntArray(R.array.comp_change_template_pdf_page_count);
        } else {
            fileName = drawables.getString(1);
            pageCount = context.getResources().getIntArray(R.array.comp_change_template_pdf_long_page_count);
        }

        try {
            // Only the file name part of the resource string is kept and joined to the cache
            // folder, so the lookup depends on the file having been placed there under the same
            // name.
            String path = mCachePath + FileUtils.getFileNameFromFilePath(fileName);
            if (!FileUtils.exists(path)) {
                LoggerBase.e(TAG, "loadDefaultPdfItem# the pdf file not exists. " + LoggerBase.getEncode(path));
                return;
            }

            PdfTemplateThumbnail.PdfTemplateInfo pdfTemplateInfo = new PdfTemplateThumbnail
                    .PdfTemplateInfo(mSpenNotePdfImport, mCachePath);
            pdfTemplateInfo.setPdfFilePath(path);
            // Type 7 matches getTemplateType; mode 0 marks the item as ready, with a thumbnail
            // rendered from the PDF.
            Item item = new Item(7, 0,
                    context.getResources().getString(R.string.change_template_01_planner), path,
                    PdfTemplateThumbnail.getPdfDrawablePath(context, pdfTemplateInfo), true);
            item.setPageCount(pageCount[0]);
            item.setExpand(mItemData.getExpanded());
            mItemData.addItem(item);
        } catch (Exception e) {
            LoggerBase.e(TAG, "loadDefaultPdfItem# exception", e);
        } finally {
            // Recycling in finally releases the typed array on the early return and on exceptions
            // too.
            drawables.recycle();
        }
    }

    /**
     * urls holds two rows: row 0 for A4 and row 1 for long pages, each indexed by template
     * position. The loop count comes from the drawable array, so urls[index], names and pageCount
     * (shifted by one) must have at least that many entries. Otherwise an exception stops the loop
     * and the items after that point are not added.
     */
    private void loadDefaultPdfUrlItem(Context context, boolean isA4Ratio) {
        String[][] urls;
        if (DEBUG) {
            urls = new String[][]{
                    context.getResources().getStringArray(R.array.comp_change_template_pdf_url_template_stg),
                    context.getResources().getStringArray(R.array.comp_change_template_pdf_url_long_template_stg),
            };
        } else {
            urls = new String[][]{
                    context.getResources().getStringArray(R.array.comp_change_template_pdf_url_template),
                    context.getResources().getStringArray(R.array.comp_change_template_pdf_url_long_template),
            };
        }
        TypedArray drawables;
        int[] pageCount;
        if (isA4Ratio) {
            drawables = TypedArrayCompat.getInstance()
                    .obtainTypedArray(R.array.comp_change_template_pdf_url_template_drawable_res);
            pageCount = context.getResources().getIntArray(R.array.comp_change_template_pdf_page_count);
        } else {
            drawables = TypedArrayCompat.getInstance()
                    .obtainTypedArray(R.array.comp_change_template_pdf_url_template_long_drawable_res);
            pageCount = context.getResources().getIntArray(R.array.comp_change_template_pdf_long_page_count);
        }

        TypedArray names = TypedArrayCompat.getInstance()
                .obtainTypedArray(R.array.comp_change_template_pdf_url_template_name_res);

        try {
            PdfTemplateThumbnail.PdfTemplateInfo pdfTemplateInfo = new PdfTemplateThumbnail
                    .PdfTemplateInfo(mSpenNotePdfImport, mCachePath);

            // Selects the URL row that matches the current ratio and is also passed to setPdfUris.
            int index = isA4Ratio ? 0 : 1;
            int length = drawables.length();
            for (int i = 0; i < length; i++) {
                Item item;
                String fileName = FileUtils.getFileNameFromFilePath(urls[index][i]);
                String path = mCachePath + fileName;
                // A cached file gives a ready item with a generated thumbnail. A missing file
                // gives a mode 2 item that shows the static drawable and keeps both URLs for a
                // later download.
                if (FileUtils.exists(path)) {
                    pdfTemplateInfo.setPdfFilePath(path);
                    item = new Item(7, 0, names.getString(i), path,
                            PdfTemplateThumbnail.getPdfDrawablePath(context, pdfTemplateInfo), true);
                } else {
                    item = new Item(7, 2,
                            names.getString(i), path, drawables.getResourceId(i, -1));
                    item.setPdfUris(makePdfUriList(urls, i), index);
                }
                // the first page count belongs to the default pdf item
                item.setPageCount(pageCount[i + 1]);
                item.setExpand(mItemData.getExpanded());
                mItemData.addItem(item);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "loadDefaultPdfUrlItem# exception");
        } finally {
            drawables.recycle();
            names.recycle();
        }
    }

    /**
     * Returns the A4 URL and then the long URL for the same position, whatever the current ratio;
     * for example position 2 yields urls[0][2] and urls[1][2].
     */
    private List<Uri> makePdfUriList(String[][] urls, int position) {
        List<Uri> uriList = new ArrayList<>();
        uriList.add(Uri.parse(urls[0][position]));
        uriList.add(Uri.parse(urls[1][position]));
        return uriList;
    }

    /**
     * OK dismisses and calls downloadUrlTemplatePdf, which checks the network again before
     * starting; Cancel only dismisses, leaving the item in download mode.
     */
    private void showDownloadConfirmDialog(final Context context, final Item item) {
        AlertDialog.Builder builder = new AlertDialogBuilderForAppCompat(context);
        builder.setMessage(R.string.change_template_download_pdf_using_mobile_data);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                downloadUrlTemplatePdf(context, item);
            }
        });

        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private void showNetworkErrorToast(Context context) {
        LoggerBase.i(TAG, "showNetworkErrorToast# network is not available");
        ToastHandler.show(context, R.string.change_template_network_error_message, Toast.LENGTH_SHORT);
    }

    /**
     * Picks the downloaded file by the item's load index. If the file exists but no thumbnail path
     * comes back, the item keeps its old path and mode and only its row is redrawn.
     */
    private void updateDefaultPdfUrlItem(Context context, Item item, List<String> pathList) {
        if (pathList == null || pathList.isEmpty()) {
            LoggerBase.e(TAG, "updateDefaultPdfUrlItem# pdfPathList is null");
            return;
        }

        try {
            // An index outside the list throws and is caught below, so the item stays unchanged
            // and its row is not refreshed.
            String path = pathList.get(item.getLoadItemIndex());
            if (!FileUtils.exists(path)) {
                LoggerBase.e(TAG, "updateDefaultPdfUrlItem# the pdf file not exists. " + LoggerBase.getEncode(path));
                // Returning here also skips the row refresh.
                return;
            }

            PdfTemplateThumbnail.PdfTemplateInfo pdfTemplateInfo = new PdfTemplateThumbnail
                    .PdfTemplateInfo(mSpenNotePdfImport, mCachePath, path);
            String pdfDrawablePath = PdfTemplateThumbnail.getPdfDrawablePath(context, pdfTemplateInfo);
            if (pdfDrawablePath != null) {
                item.setDrawablePath(pdfDrawablePath);
                item.setPath(path);
                item.setMode(0);
            }
            mRecyclerViewItemData.notifyItemChanged(item);
        } catch (Exception e) {
            LoggerBase.e(TAG, "updateDefaultPdfUrlItem# exception", e);
        }
    }

    public void attachView(ChangeTemplatesContract.View view, FragmentManager fm) {
        mView = view;
        mFragmentManager = fm;
    }

    /**
     * The task object is shared, so each call overwrites its input and callback and results are
     * reported for the last requested item. The input uses the fragment manager from attachView
     * and both URIs stored on the item.
     */
    public void downloadUrlTemplatePdf(Context context, Item item) {
        if (!RequestToSyncManager.isDataNetworkAvailable(context)) {
            showNetworkErrorToast(context);
            return;
        }

        LoggerBase.i(TAG, "downloadUrlTemplatePdf#");
        TaskDownloadPdfTemplate.InputValues inputValues =
                new TaskDownloadPdfTemplate.InputValues(mFragmentManager, context,
                        mSpenNotePdfImport, item.getPdfUris(), mCachePath, true);
        mDownloadPdfTask.setInputValue(inputValues);
        mDownloadPdfTask.setTaskCallback(getDownloadUrlPdfCallback(context, item));
        mDownloadPdfTask.run();
    }

    @Override
    public int getTemplateType() {
        return 7;
    }

    @Override
    public void initItemData(float pageRatio) {
        mItemData = new PdfDefaultItemData();
    }

    @Override
    public void initItems(Context context) {
        super.initItems(context);

        // A4 portrait selects the A4 resource arrays; any other ratio uses the long arrays.
        boolean isA4PageRatio = ComposerPageRatio.PageRatioType.A4_PORTRAIT.equal(mPageRatio);
        loadDefaultPdfItem(context, isA4PageRatio);
        // Order matters: the bundled item goes in first, and the URL items read page counts from
        // index 1 onward.
        loadDefaultPdfUrlItem(context, isA4PageRatio);
    }

    /**
     * Returns true only when the download starts at once on Wi-Fi. It returns false with no
     * network, and also when the mobile-data dialog is shown, even though the download may still
     * start from that dialog.
     */
    @Override
    public boolean onDownloadTemplate(Context context, Item item) {
        if (!RequestToSyncManager.isDataNetworkAvailable(context)) {
            showNetworkErrorToast(context);
            return false;
        }

        if (!RequestToSyncManager.isWiFiAvailable(context)) {
            LoggerBase.i(TAG, "onDownloadTemplate# wifi is not available");
            showDownloadConfirmDialog(context, item);
            return false;
        }

        downloadUrlTemplatePdf(context, item);
        return true;
    }

    @Override
    public void onSelectTemplate(Item item) {
        LoggerBase.d(TAG, "onSelectTemplate# mode:" + mItemData.getItemMode());
        // While the list is in mode 2, taps are ignored and the view is not told about a
        // selection.
        if (mItemData.getItemMode() == 2) {
            return;
        }

        mView.onSelectItem(item.getType(), item.getPath(), item.getWidth(), item.getHeight());
    }

    @Override
    public void onShowTemplatePreviewDialog(Context context, Item item) {
        LoggerBase.d(TAG, "onShowTemplatePreviewDialog#");
        // Created lazily on first use and reused afterwards.
        if (mTemplatePreviewDialog == null) {
            mTemplatePreviewDialog = new TemplatePreviewDialog(mSpenNotePdfImport);
        }
        mTemplatePreviewDialog.onShowTemplatePreviewDialog(context, item);
    }

    public void setSelectedTemplateData(SelectedTemplateData selectedTemplateData) {
        mSelectedTemplateData = selectedTemplateData;
    }

    /**
     * Rebuilds the whole list for the new ratio, because A4 and long items point to different
     * files. If this template type is the selected one, the path at the stored selected index is
     * recorded again. setSelectedTemplateData must have been called first, and that index must
     * still fall within the rebuilt list.
     */
    public void updateItemsDrawable(Context context, float ratio) {
        mPageRatio = ratio;
        mItemData.clearItemDataList();
        initItems(context);

        // update selected item from templates
        if (mSelectedTemplateData.getSelectedTemplateType() != getTemplateType()) {
            return;
        }

        Item item = mItemData.getItemDataList()
                .get(mRecyclerViewItemData.getSelectedItemIndex());
        mSelectedTemplateData.setSelectedTemplateData(getTemplateType(), item.getPath());
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static entry point that the anonymous download callback uses to reach the private update for
     * this presenter.
     */
    public static void forwardUpdateDefaultPdfUrlItem(PdfDefaultItemPresenter pdfDefaultItemPresenter,
                                                      Context context, Item item, List<String> pathList) {
        pdfDefaultItemPresenter.updateDefaultPdfUrlItem(context, item, pathList);
    }


}
