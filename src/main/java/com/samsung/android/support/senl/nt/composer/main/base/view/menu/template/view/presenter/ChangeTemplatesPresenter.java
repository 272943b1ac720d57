/*
 * Drives the template-change screen through four item presenters: essential, image, default PDF
 * and added PDF. Their item data is gathered in one AllItemData and copied into recycler data
 * objects bound to adapters. The constructor builds the presenters, the shared PDF importer and
 * the private templates root folder. attachView, setSelectedTemplateData(SelectedTemplateData) and
 * setItemAdapter must run before init, because loadItemData reads the selection and the recycler
 * data they set. Two PDF download tasks report back through callbacks that insert files or rebuild
 * the default PDF items, ending in updateAllItems, which refills every list.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadBitmap;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.ItemAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.AllItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.RecyclerViewItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select.SelectedTemplateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state.ViewStateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.TemplateIndexConverter;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.util.Arrays;

public class ChangeTemplatesPresenter implements ChangeTemplatesContract.ItemPresenter {

    private static final String TAG = CTLogger.createTag("ChangeTemplatesPresenter");
    /**
     * Subfolder of the templates root that receives copied images, imported PDFs and the editor's
     * png output.
     */
    private static final String TEMPLATE_FOLDER_ADDED = "added";
    /**
     * Subfolder into which the default PDF templates are generated by the default download task.
     */
    private static final String TEMPLATE_FOLDER_DEFAULT_TEMPLATE = "default_template";
    private ChangeTemplatesContract.View mView;
    private SpenNotePdfImport mSpenNotePdfImport;
    /**
     * Separate task instances let default PDF generation and a user PDF import each keep their own
     * input and callback; detachView clears both.
     */
    private TaskDownloadPdfTemplate mDownloadDefaultPdfTask = new TaskDownloadPdfTemplate();
    private TaskDownloadPdfTemplate mDownloadPdfTask = new TaskDownloadPdfTemplate();
    private ViewStateData mViewStateData;
    private SelectedTemplateData mSelectedTemplateData;
    private EssentialItemPresenter mEssentialItemPresenter;
    private ImageItemPresenter mImageItemPresenter;
    private PdfDefaultItemPresenter mPdfDefaultItemPresenter;
    private PdfItemPresenter mPdfItemPresenter;

    /**
     * Holds the item data of all four presenters; addAllItems rebuilds it, and updateSelectedItem
     * marks the selection from mSelectedTemplateData.
     */
    private AllItemData mAllItemData;
    /**
     * The four recycler data objects stay null until setItemAdapter creates the image pair and
     * setPdfItemAdapter creates the PDF pair.
     */
    private RecyclerViewItemData mDefaultRecyclerViewItemData;
    private RecyclerViewItemData mAddedRecyclerViewItemData;
    private RecyclerViewItemData mDefaultPdfRecyclerViewItemData;
    private RecyclerViewItemData mAddedPdfRecyclerViewItemData;
    private FragmentManager mFragmentManager;
    /**
     * Private app directory named templates; both subfolder getters resolve against it.
     */
    private File mTemplateRootFolder;

    /**
     * The Spen SDK is initialised before the PDF importer is created. That importer is shared by
     * both PDF presenters and by the download tasks. The essential and default PDF presenters take
     * the page ratio at construction.
     */
    public ChangeTemplatesPresenter(Context applicationContext, ViewStateData viewStateData) {
        SpenSdkInitializer.initialize(applicationContext);
        mSpenNotePdfImport = new SpenNotePdfImport(applicationContext);
        File dir = applicationContext.getDir("templates", Context.MODE_PRIVATE);
        setTemplateRootFolder(dir);
        mViewStateData = viewStateData;

        mEssentialItemPresenter = new EssentialItemPresenter(this, mViewStateData.getPageRatio());
        mImageItemPresenter = new ImageItemPresenter(this);
        mPdfDefaultItemPresenter = new PdfDefaultItemPresenter(this, mSpenNotePdfImport, mDownloadDefaultPdfTask, mViewStateData.getPageRatio());
        mPdfItemPresenter = new PdfItemPresenter(this, applicationContext, mSpenNotePdfImport);

        // Built last because it needs the item data object of every presenter created above.
        mAllItemData = new AllItemData(mEssentialItemPresenter.getItemData(), mImageItemPresenter.getItemData(),
                mPdfDefaultItemPresenter.getItemData(), mPdfItemPresenter.getItemData());
    }

    /**
     * Fits as many columns as possible, assuming a side margin after every item but the last, then
     * clamps the result to 1 to 5. Example: layoutWidth 1000, itemWidth 200 and itemSpace 20 give
     * (1000 + 20) / (200 + 20) = 4 columns.
     */
    public int calculateSpanCount(Context context, int layoutWidth) {
        Resources res = context.getResources();
        int itemSpace = res.getDimensionPixelSize(R.dimen.change_template_side_margin);
        int itemWidth = res.getDimensionPixelSize(R.dimen.change_template_essential_item_width);
        int spanCount = (layoutWidth + itemSpace) / (itemWidth + itemSpace);
        // A layout narrower than one item would give 0, so at least one column is kept.
        spanCount = Math.max(spanCount, 1);
        spanCount = Math.min(spanCount, 5);
        LoggerBase.i(TAG, "setSpanCount# itemSpace / itemWidth / layoutWidth / spanCount "
                + itemSpace + " / " + itemWidth + " / " + layoutWidth + " / " + spanCount);

        return spanCount;
    }

    /**
     * Copies the image behind the uri into the added folder and opens the template editor on the
     * copy, passing the mime type as the editor's second argument. An empty path or a missing file
     * only shows a failure toast.
     */
    public void downloadTemplateImage(Uri uri, Context context, int pageWidth, int pageHeight) {
        String mimeType = ClipboardHelper.getMimeType(context, uri);
        // GIF content is saved as JPEG; a null mime type is passed through unchanged.
        if (mimeType != null && mimeType.contains("gif")) {
            mimeType = "image/jpeg";
        }
        String downloadPath = DownloadBitmap.saveImageFromUri(context, uri,
                mimeType, getAddedTemplatesFolder().getPath() + File.separator);
        if (TextUtils.isEmpty(downloadPath) || !ExceptionLogger.fileExists(downloadPath)) {
            LoggerBase.w(TAG, "downloadTemplateImage#, Failed to template image content - not exists");
            ToastHandler.show(context, R.string.composer_failed_to_load_image, Toast.LENGTH_SHORT);
            return;
        }

        LoggerBase.i(TAG, "downloadTemplateImage#, path : " + LoggerBase.getEncode(downloadPath));
        mView.onOpenTemplateEditor(downloadPath, mimeType, pageWidth, pageHeight, null);
    }

    /**
     * Builds the result intent for the current selection, or returns null when there is nothing
     * valid to return. Type 1 is answered with an index. Other types must point to an existing
     * file: type 3 is reported as an image, and every other type as type 5.
     */
    public Intent onCancelTemplateItem() {
        int selectedTemplateType = mSelectedTemplateData.getSelectedTemplateType();
        LoggerBase.i(TAG, "onCancelTemplateItem# getSelectedTemplateType:" + selectedTemplateType);
        Intent resultIntent = new Intent();
        if (1 == selectedTemplateType) {
                // An essential selection is only returned while the essential list is expanded.
                if(!mEssentialItemPresenter.getItemData().getExpanded()) {
                    return null;
                }
            int selectedEssentialTemplate;
            Item selectedItem = mDefaultRecyclerViewItemData.getSelectedItem();
            int type = selectedItem.getType();
            // The index derived from the selected item's name is used when that item has type 1
            // and the conversion gives a non-negative value. Otherwise the stored selection string
            // is parsed with Integer.valueOf.
            int indexW = TemplateIndexConverter.convertTemplateNameToWPageIndex(selectedItem.getName());
            if(type == 1
                    && indexW >= 0) {
                selectedEssentialTemplate  = indexW;
            } else {
                selectedEssentialTemplate = Integer.valueOf(mSelectedTemplateData.getSelectedTemplate());
            }

            // A negative index means there is no usable essential template, so null is returned
            // instead of an intent.
            if(selectedEssentialTemplate >= 0) {
                resultIntent.putExtra("template_type", 1);
                resultIntent.putExtra("template_essential_result", selectedEssentialTemplate);
                LoggerBase.i(TAG, "onCancelTemplateItem# selectedEssentialTemplate " + selectedEssentialTemplate);
            } else {
                LoggerBase.i(TAG, "onCancelTemplateItem# selectedEssentialTemplate is wrong. " + selectedEssentialTemplate);
                return null;
            }
        } else if (!FileUtils.exists(mSelectedTemplateData.getSelectedTemplate())) {
            LoggerBase.i(TAG, "onCancelTemplateItem# getSelectedTemplate is not existed");
            return null;
        } else if (3 == selectedTemplateType) {
            resultIntent.putExtra("template_type", 3);
            resultIntent.putExtra("template_image_result", mSelectedTemplateData.getSelectedTemplate());
        } else {
            resultIntent.putExtra("template_type", 5);
            resultIntent.putExtra("template_pdf_result", mSelectedTemplateData.getSelectedTemplate());
        }

        return resultIntent;
    }

    /**
     * Updates the shared selection object in place, so every sub-presenter holding the same
     * instance sees the change; the object-setting overload must have run first.
     */
    public void setSelectedTemplateData(int templateType, String templateData) {
        mSelectedTemplateData.setSelectedTemplateData(templateType, templateData);
    }

    /**
     * One instance is shared with the image, default PDF and added PDF presenters; the essential
     * presenter is not given it here.
     */
    public void setSelectedTemplateData(SelectedTemplateData data) {
        mSelectedTemplateData = data;
        mImageItemPresenter.setSelectedTemplateData(mSelectedTemplateData);
        mPdfDefaultItemPresenter.setSelectedTemplateData(mSelectedTemplateData);
        mPdfItemPresenter.setSelectedTemplateData(mSelectedTemplateData);
    }

    /**
     * PDF lists are shown only outside single mode and only when at least one of the two PDF lists
     * has data.
     */
    private boolean canShowPdfMenu() {
        return !mViewStateData.getIsSingleMode() && (!mPdfDefaultItemPresenter.getItemData().isEmpty() || !mPdfItemPresenter.getItemData().isEmpty());
    }

    /**
     * Generates the default PDF templates into the default folder, passing the fragment manager
     * stored by attachView; the success callback rebuilds the default PDF items.
     */
    private void createDefaultTemplatePdf(Context context) {
        String baseFolderPath = getDefaultPdfTemplatesFolder().getPath() + File.separator;
        TaskDownloadPdfTemplate.InputValues inputValues = new TaskDownloadPdfTemplate.InputValues(
                mFragmentManager, context, mSpenNotePdfImport, baseFolderPath);
        mDownloadDefaultPdfTask.setInputValue(inputValues);
        mDownloadDefaultPdfTask.setTaskCallback(getDownloadDefaultPdfCallback(context));
        mDownloadDefaultPdfTask.run();
    }

    /**
     * Captures the context so the default PDF presenter can rebuild its items after generation
     * succeeds; errors are only logged.
     */
    private Task.Callback<TaskDownloadPdfTemplate.ResultValues> getDownloadDefaultPdfCallback(Context context) {
        return new Task.Callback<TaskDownloadPdfTemplate.ResultValues>() {
            @Override
            public void onSuccess(TaskDownloadPdfTemplate.ResultValues resultValues) {
                LoggerBase.i(TAG, "createDefaultTemplatePdf#onSuccess# ");
                mPdfDefaultItemPresenter.initItems(context);
                updateAllItems();
            }

            @Override
            public void onError(TaskDownloadPdfTemplate.ResultValues resultValues) {
                LoggerBase.e(TAG, "createDefaultTemplatePdf#onError# " + resultValues.getErrorCode());
            }
        };
    }

    /**
     * On success only the first returned path is inserted, with needReloadPdf deciding whether it
     * becomes the selection; showErrorToast(true) is called on both outcomes.
     */
    private Task.Callback<TaskDownloadPdfTemplate.ResultValues> getDownloadPdfCallback(boolean needReloadPdf) {
        return new Task.Callback<TaskDownloadPdfTemplate.ResultValues>() {
            @Override
            public void onSuccess(TaskDownloadPdfTemplate.ResultValues resultValues) {
                LoggerBase.i(TAG, "downloadTemplatePdf#onSuccess# ");
                if (resultValues.getPathList() != null && !resultValues.getPathList().isEmpty()) {
                    insertTemplatePdf(resultValues.getContext(), resultValues.getPathList().get(0), needReloadPdf);
                }
                resultValues.showErrorToast(true);
            }

            @Override
            public void onError(TaskDownloadPdfTemplate.ResultValues resultValues) {
                LoggerBase.e(TAG, "downloadTemplatePdf#onError# " + resultValues.getErrorCode());
                resultValues.showErrorToast(true);
            }
        };
    }

    /**
     * The essential, image and added PDF items are initialised and the lists refreshed before the
     * image and PDF presenters start observing their repositories with the lifecycle owner.
     * Default PDF items are initialised by the default task callback instead.
     */
    private void setItemData(LifecycleOwner owner, Context context) {
        mEssentialItemPresenter.initItems(context);
        mImageItemPresenter.initItems(context);
        mPdfItemPresenter.initItems(context);
        updateAllItems();
        mImageItemPresenter.initTemplateRepository(owner);
        mPdfItemPresenter.initTemplateRepository(owner);
    }

    private void setTemplateRootFolder(File templateRootFolder) {
        this.mTemplateRootFolder = templateRootFolder;
    }

    /**
     * Hands the view to all four presenters; the default PDF presenter also gets the fragment
     * manager, which is kept for the download tasks.
     */
    public void attachView(ChangeTemplatesContract.View view, FragmentManager fragmentManager) {
        LoggerBase.d(TAG, "attachView#");
        mView = view;
        mEssentialItemPresenter.attachView(mView);
        mImageItemPresenter.attachView(mView);
        mPdfDefaultItemPresenter.attachView(mView, fragmentManager);
        mPdfItemPresenter.attachView(mView);
        mFragmentManager = fragmentManager;
    }

    /**
     * Clears both download tasks and drops this presenter's view reference; nothing is passed to
     * the four sub-presenters here.
     */
    public void detachView() {
        LoggerBase.d(TAG, "detachView#");
        mDownloadDefaultPdfTask.clear();
        mDownloadPdfTask.clear();
        mView = null;
    }

    /**
     * Wraps the single uri in a list for the task and targets the added folder; needReLoadPdf is
     * carried into the success callback.
     */
    public void downloadTemplatePdf(Context context, Uri uri, boolean needReLoadPdf) {
        String baseFolderPath = getAddedTemplatesFolder().getPath() + File.separator;
        TaskDownloadPdfTemplate.InputValues inputValues = new TaskDownloadPdfTemplate.InputValues(
                mFragmentManager, context, mSpenNotePdfImport, Arrays.asList(uri), baseFolderPath, false);
        mDownloadPdfTask.setInputValue(inputValues);
        mDownloadPdfTask.setTaskCallback(getDownloadPdfCallback(needReLoadPdf));
        mDownloadPdfTask.run();
    }

    /**
     * Creates the folder on demand; a failed mkdir is only logged and the File is still returned,
     * so callers may receive a path to a missing directory.
     */
    public File getAddedTemplatesFolder() {
        final File added = new File(mTemplateRootFolder, TEMPLATE_FOLDER_ADDED);
        if (!added.exists()) {
            if (!added.mkdir()) {
                LoggerBase.e(TAG, "getAddedTemplatesFolder fail");
            }
        }
        return added;
    }

    /**
     * Same on-demand creation as the added folder, with a failed mkdir only logged.
     */
    public File getDefaultPdfTemplatesFolder() {
        final File defaultFolder = new File(mTemplateRootFolder, TEMPLATE_FOLDER_DEFAULT_TEMPLATE);
        if (!defaultFolder.exists()) {
            if (!defaultFolder.mkdir()) {
                LoggerBase.e(TAG, "getDefaultPdfTemplatesFolder fail");
            }
        }
        return defaultFolder;
    }

    /**
     * Starts default PDF generation first, then loads the other items; outside setting mode the
     * image presenter is told to scroll to the selected item.
     */
    public void init(LifecycleOwner owner, Context context) {
        createDefaultTemplatePdf(context);
        setItemData(owner, context);
        if (!mViewStateData.isSettingMode()) {
            mImageItemPresenter.setScrollToSelectedItem(true);
        }
    }

    public void insertTemplateImage(Context context, String path, String mimeType) {
        LoggerBase.i(TAG, "insertTemplateImage#, path : " + LoggerBase.getEncode(path));
        // Storing the path is left to the image presenter's repository.
        mImageItemPresenter.insertTemplateRepository(context, path, mimeType);
    }

    /**
     * With needReLoadPdf set, the new PDF becomes the type 5 selection before it is stored under
     * the PDF mime type.
     */
    public void insertTemplatePdf(Context context, String path, boolean needReLoadPdf) {
        LoggerBase.i(TAG, "insertTemplatePdf#, path : " + LoggerBase.getEncode(path));
        if (needReLoadPdf) {
            if(context != null && ContextUtils.isNightMode(context)) {
                // Night mode is not applied to a loaded PDF.
                ToastHandler.show(context,
                        context.getString(R.string.dark_mode_not_applied_has_pdf_toast_msg), Toast.LENGTH_SHORT, false);
            }
            // Relies on the SelectedTemplateData object set earlier, because this overload updates
            // it in place.
            setSelectedTemplateData(5, path);
        }
        mPdfItemPresenter.insertTemplateRepository(context, path, "application/pdf");
    }

    @Override
    public void loadItemData() {
        LoggerBase.d(TAG, "loadItemData#");
        // The selection is marked before the lists are cleared and refilled.
        mAllItemData.updateSelectedItem(mSelectedTemplateData);
        mDefaultRecyclerViewItemData.clearItemList();
        mDefaultRecyclerViewItemData.addItemToList(mEssentialItemPresenter.getItemData());

        mAddedRecyclerViewItemData.clearItemList();
        mAddedRecyclerViewItemData.addItemToList(mImageItemPresenter.getItemData());

        // PDF recycler data is touched only when the PDF menu can show, so setPdfItemAdapter is
        // needed only in that case; otherwise the view is told to hide the PDF tab.
        if (canShowPdfMenu()) {
            mDefaultPdfRecyclerViewItemData.clearItemList();
            mDefaultPdfRecyclerViewItemData.addItemToList(mPdfDefaultItemPresenter.getItemData());

            mAddedPdfRecyclerViewItemData.clearItemList();
            mAddedPdfRecyclerViewItemData.addItemToList(mPdfItemPresenter.getItemData());
        } else {
            mView.hidePdfTab();
        }
    }

    /**
     * The back press is consumed only when it ended a delete mode.
     */
    public boolean onBackPressed() {
        if (onCancelDelete()) {
            return true;
        }

        return false;
    }

    /**
     * Checks item mode 1 on the image presenter first, then on the added PDF presenter, and
     * switches the first match to mode 0. When neither is in mode 1, nothing changes and false is
     * returned.
     */
    @Override
    public boolean onCancelDelete() {
        CustomItemPresenter presenter;

        if (mImageItemPresenter.getItemData().getItemMode() == 1) {
            presenter = mImageItemPresenter;
        } else if (mPdfItemPresenter.getItemData().getItemMode() == 1) {
            presenter = mPdfItemPresenter;
        } else {
            return false;
        }

        presenter.onChangeMode(0);
        return true;
    }

    @Override
    public void onOpenTemplateEditor(String filePath, int width, int height) {
        // The output file gets a time-based png name in the added folder; an empty string goes
        // where downloadTemplateImage passes the mime type.
        String outFile = getAddedTemplatesFolder().getPath() + File.separator
                + FileExtensions.getFileNameByTime("files", "png");
        mView.onOpenTemplateEditor(filePath, "", width, height, outFile);
    }


    /**
     * Only the image and added PDF presenters save state, matching the two that restoreState reads
     * back.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        mImageItemPresenter.onSaveInstanceState(savedInstanceState);
        mPdfItemPresenter.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Every presenter is released before the shared PDF importer they were given is closed.
     */
    public void release() {
        mEssentialItemPresenter.release();
        mImageItemPresenter.release();
        mPdfDefaultItemPresenter.release();
        mPdfItemPresenter.release();
        mSpenNotePdfImport.close();
    }

    public void restoreState(Bundle savedInstanceState) {
        mImageItemPresenter.restoreState(savedInstanceState);
        mPdfItemPresenter.restoreState(savedInstanceState);
    }

    /**
     * Only essential (type 1) and image (type 3) selections are scrolled to; other types do
     * nothing.
     */
    public void scrollToSelectedTemplateItem() {
        int type = mSelectedTemplateData.getSelectedTemplateType();
        if (type == 1) {
            mView.scrollToPosition(type, mDefaultRecyclerViewItemData.getSelectedItemIndex());
        } else if (type == 3) {
            mView.scrollToPosition(type, mAddedRecyclerViewItemData.getSelectedItemIndex());
        }
    }

    public void selectTemplateImage(String filePath) {
        LoggerBase.i(TAG, "selectTemplateImage# ");
        // Reports an image selection to the view with zero width and height.
        mView.onSelectItem(3, filePath, 0, 0);
    }

    /**
     * Registers the essential and image presenters as click listeners on both adapters. Each
     * adapter is wrapped in new recycler data that is handed back to its presenter, and calling
     * this again replaces those objects.
     */
    public void setItemAdapter(ItemAdapter defaultTemplateItemAdapter, ItemAdapter addedTemplateItemAdapter, boolean needSetDefaultPdfTemplate) {
        defaultTemplateItemAdapter.setOnClickListener(mEssentialItemPresenter, mImageItemPresenter);

        addedTemplateItemAdapter.setOnClickListener(mEssentialItemPresenter, mImageItemPresenter);
        // Only the added adapter receives custom item data and the default-template flag.
        addedTemplateItemAdapter.setCustomItemData(mImageItemPresenter.getItemData());
        addedTemplateItemAdapter.setNeedDefaultTemplate(needSetDefaultPdfTemplate);
        mDefaultRecyclerViewItemData = new RecyclerViewItemData(defaultTemplateItemAdapter);
        mEssentialItemPresenter.setRecyclerViewItemData(mDefaultRecyclerViewItemData);
        mAddedRecyclerViewItemData = new RecyclerViewItemData(addedTemplateItemAdapter);
        mImageItemPresenter.setRecyclerViewItemData(mAddedRecyclerViewItemData);
    }

    /**
     * Same wiring as setItemAdapter, using the default PDF and added PDF presenters and the PDF
     * recycler data.
     */
    public void setPdfItemAdapter(ItemAdapter defaultTemplateItemAdapter, ItemAdapter addedTemplateItemAdapter, boolean needSetDefaultPdfTemplate) {
        defaultTemplateItemAdapter.setOnClickListener(mPdfDefaultItemPresenter, mPdfItemPresenter);

        addedTemplateItemAdapter.setOnClickListener(mPdfDefaultItemPresenter, mPdfItemPresenter);
        addedTemplateItemAdapter.setCustomItemData(mPdfItemPresenter.getItemData());
        addedTemplateItemAdapter.setNeedDefaultTemplate(needSetDefaultPdfTemplate);
        mDefaultPdfRecyclerViewItemData = new RecyclerViewItemData(defaultTemplateItemAdapter);
        mPdfDefaultItemPresenter.setRecyclerViewItemData(mDefaultPdfRecyclerViewItemData);
        mAddedPdfRecyclerViewItemData = new RecyclerViewItemData(addedTemplateItemAdapter);
        mPdfItemPresenter.setRecyclerViewItemData(mAddedPdfRecyclerViewItemData);
    }

    /**
     * Rebuilds the aggregate data before loadItemData refills every list; used by the default PDF
     * callback and after page ratio changes.
     */
    public void updateAllItems() {
        mAllItemData.addAllItems();
        loadItemData();
    }

    /**
     * A null context returns with no change. Otherwise only the essential and default PDF items
     * are redrawn for the new ratio before every list is reloaded.
     */
    public void updateItemsPageRatio(Context context, float pageRatio) {
        if (context == null) {
            LoggerBase.d(TAG, "updateItemsPageRatio# context is null");
            return;
        }

        LoggerBase.d(TAG, "updateItemsPageRatio# pageRatio " + pageRatio);
        mEssentialItemPresenter.updateItemsDrawable(pageRatio);
        mPdfDefaultItemPresenter.updateItemsDrawable(context, pageRatio);
        updateAllItems();
    }
}
