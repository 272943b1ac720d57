/*
 * Presents user-added PDF templates. createItem turns a stored template entity into a ready item:
 * its thumbnail is generated in the added-templates folder and its page count is read through
 * SpenNotePdfImport. deleteFile removes both the PDF and its same-named .jpg thumbnail. Saved
 * state keeps the list mode and the deleted item list; when restoring, the deleted list is read
 * back only for mode 1.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.PdfItemData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.PdfTemplateThumbnail;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.dialog.TemplatePreviewDialog;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * purpose : Define PDF item presenter.
 */
class PdfItemPresenter extends CustomItemPresenter {
    private static final String TAG = CTLogger.createTag("PdfItemPresenter");
    private static final String KEY_PDF_MODE = "key_pdf_mode";
    private static final String KEY_PDF_DELETED_ITEM = "key_pdf_deleted_item";

    private SpenNotePdfImport mSpenNotePdfImport;
    private TemplatePreviewDialog mTemplatePreviewDialog;
    private float mPageWidth;

    public PdfItemPresenter(ChangeTemplatesContract.ItemPresenter templatesPresenter, Context context,
                            SpenNotePdfImport spenNotePdfImport) {
        super(templatesPresenter);
        mItemData = new PdfItemData();
        mSpenNotePdfImport = spenNotePdfImport;
        // Computed once at construction and used as the render width for every thumbnail that
        // createItem makes.
        mPageWidth = PdfTemplateThumbnail.getTemplateViewWidth(context);
    }

    @Override
    public Item createItem(NotesTemplateEntity templateEntity) {
        String cachePath = mTemplatesPresenter.getAddedTemplatesFolder().getPath() + File.separator;
        PdfTemplateThumbnail.PdfTemplateInfo pdfTemplateInfo = new PdfTemplateThumbnail
                .PdfTemplateInfo(mSpenNotePdfImport, cachePath, templateEntity.getData());
        // Mode 0 marks the item as ready; the entity's data is used as the PDF file path.
        Item item = new Item(getTemplateType(), 0,
                templateEntity.getDisplayName(), templateEntity.getData(),
                PdfTemplateThumbnail.getPdfDrawablePath(pdfTemplateInfo, mPageWidth), false);
        // The page count is read from the PDF at the item path each time an item is created.
        item.setPageCount(mSpenNotePdfImport.getPageCount(item.getPath(), ""));
        return item;
    }

    @Override
    public void deleteFile(String path) {
        // delete pdf file
        FileUtils.deleteFile(path);

        // delete thumbnail file
        String thumbnailPath = path.substring(0, path.lastIndexOf('.')) + ".jpg";
        FileUtils.deleteFile(thumbnailPath);
    }

    @Override
    public int getTemplateType() {
        return 5;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(KEY_PDF_MODE, mItemData.getItemMode());
        // The cast succeeds only if the runtime list type is Serializable, such as ArrayList.
        outState.putSerializable(KEY_PDF_DELETED_ITEM, (Serializable) mDeletedItemList);
    }

    @Override
    public void onShowTemplatePreviewDialog(Context context, Item item) {
        LoggerBase.d(TAG, "onShowTemplatePreviewDialog#");
        if (mTemplatePreviewDialog == null) {
            mTemplatePreviewDialog = new TemplatePreviewDialog(mSpenNotePdfImport);
        }
        mTemplatePreviewDialog.onShowTemplatePreviewDialog(context, item);
    }

    @Override
    public void restoreState(@NonNull Bundle savedState) {
        // The mode defaults to 0 when the key is absent. The deleted items are restored only for
        // mode 1, so other modes keep the current list.
        mRestoreItemMode = savedState.getInt(KEY_PDF_MODE, 0);
        if (mRestoreItemMode == 1) {
            mDeletedItemList = (List) savedState.getSerializable(KEY_PDF_DELETED_ITEM);
        }
    }
}
