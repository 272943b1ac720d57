/*
 * Turns the user's choices on the change-template screen into an activity result. initialize
 * restores view state and the current selection from the launch bundle, then tells the host which
 * tab to show. Each selection path builds an Intent of extras and passes it through
 * setResultFinish. setResultFinish wraps that Intent under template_result only for RESULT_OK and
 * hands the outer Intent to the contract. An image template whose aspect ratio differs from its
 * target page opens the template editor instead, and no result is sent.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.constants.TemplateViewType;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select.SelectedTemplateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa.SAManager;

class ChangeTemplateView extends BaseTemplateView {
    private static final String TAG = CTLogger.createTag(ChangeTemplateView.class.getSimpleName());

    /**
     * Host callbacks for the tab index, hiding the PDF tab and delivering the final result;
     * assigned once in the constructor.
     */
    private final ChangeTemplatesViewContract mChangeTemplatesViewContract;


    public ChangeTemplateView(@NonNull Fragment fragment, @NonNull Context context, @NonNull ChangeTemplatesViewContract contract) {
        super(fragment, context);
        mChangeTemplatesViewContract = contract;
    }

    @Override
    public void initialize(@NonNull Bundle data) {
        LoggerBase.d(TAG, "initialize# bundle");

        // View state is initialized before the selection is built, and both read the same bundle;
        // the selection is then queried below to pick the tab.
        mViewStateData.initialize(data);
        mSelectedTemplateData = new SelectedTemplateData(data);

        int currentTemplateType = mSelectedTemplateData.getSelectedTemplateType();
        // 1: PDF tab, 0: image tab
        int selectedTabIndex = TemplateViewType.isPdfType(currentTemplateType) ? 1 : 0;
        mChangeTemplatesViewContract.onPageChange(selectedTabIndex);
    }

    public void onBackPressed() {
        // The presenter gets the first chance to consume back; only when it returns false does the
        // screen close as RESULT_CANCELED with no payload.
        if (!mPresenter.onBackPressed()) {
            LoggerBase.i(TAG, "onBackPressed#");
            setResultFinish(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public boolean onCancel() {
        LoggerBase.i(TAG, "onCancel# getApplyToAll:" + mImageTabView.getIsApplyToAllChecked() + ", getPageToChange:" + mImageTabView.getPageToChangeType());

        // Without apply-to-all, cancel just closes the screen as canceled and returns false. With
        // it, the presenter may supply a result for the cancelled item. That result is sent as
        // RESULT_OK and this returns true; a null result falls back to a plain cancel.
        if (!mImageTabView.getIsApplyToAllChecked()) {
            setResultFinish(Activity.RESULT_CANCELED, null);
            return false;
        }

        Intent resultDataForCancelItem = mPresenter.onCancelTemplateItem();
        if (resultDataForCancelItem == null) {
            setResultFinish(Activity.RESULT_CANCELED, null);
            return false;
        } else {
            resultDataForCancelItem.putExtra("template_apply_to_all", mImageTabView.getIsApplyToAllChecked());
            setResultFinish(Activity.RESULT_OK, resultDataForCancelItem);
            return true;
        }
    }


    public void setResultFinish(int resultCode, @Nullable Intent resultData) {
        LoggerBase.i(TAG, "setResultFinish# resultCode " + resultCode);
        // A new outer Intent is always passed on. Caller data is nested under template_result only
        // for RESULT_OK, so a non-null resultData given with any other code is dropped.
        Intent intent = new Intent();
        if (resultCode == Activity.RESULT_OK) {
            intent.putExtra("template_result", resultData);
        }
        mChangeTemplatesViewContract.setResultFinish(resultCode, intent);
    }

    @Override
    public void hidePdfTab() {
        mChangeTemplatesViewContract.hidePdfTab();
    }

    /**
     * onSelectItem without path(Default Template)
     */
    @Override
    public void onSelectItem(int index) {
        LoggerBase.i(TAG, "onSelectItem# templateIndex " + index);

        // Fixed type 1 marks a template chosen by index with no path. The index is stored in the
        // presenter as a string and returned as template_essential_result.
        int templateType = 1;

        SAManager.INSTANCE.onSelectTemplate(templateType);
        mPresenter.setSelectedTemplateData(templateType, String.valueOf(index));
        mPresenter.loadItemData();

        Intent data = new Intent();
        data.putExtra("template_type", templateType);
        data.putExtra("template_essential_result", index);
        data.putExtra("template_apply_to_all", mImageTabView.getIsApplyToAllChecked());
        data.putExtra("template_page_index", mViewStateData.getPageIndex());
        // The page-to-change extra is added only while that option is visible, so a receiver must
        // treat it as optional.
        if (mImageTabView.getIsPageToChangeOptionVisible()) {
            data.putExtra("template_page_to_change", mImageTabView.getPageToChangeType());
        }
        setResultFinish(Activity.RESULT_OK, data);
    }

    @Override
    public void onSelectItem(int templateType, String path, int width, int height) {
        LoggerBase.i(TAG, "onSelectItem# path " + LoggerBase.getEncode(path));

        // In single mode a PDF type is refused with a toast and no result, and the screen stays
        // open; the toast is skipped when the context is null.
        if (mViewStateData.getIsSingleMode() && TemplateViewType.isPdfType(templateType)) {
            if (mContext != null) {
                ToastHandler.show(mContext, com.samsung.android.support.senl.nt.composer.R.string.settings_can_not_apply_pdf_template_when_infinite_scrolling_page_style_applied, Toast.LENGTH_SHORT);
            }
            return;
        }

        // If the image has to be edited to fit the page ratio, the editor has been opened and this
        // selection ends without a result.
        if (checkToNeedEditImageTemplate(templateType, path, width, height)) {
            return;
        }

        SAManager.INSTANCE.onSelectTemplate(templateType);
        mPresenter.setSelectedTemplateData(templateType, path);
        mPresenter.loadItemData();

        Intent data = new Intent();
        data.putExtra("template_type", templateType);
        // Type 3 returns the image path, apply-to-all, an optional page-to-change and a page ratio
        // derived from the image width and height. Every other type is returned as a PDF path,
        // with apply-to-all forced to false and page-to-change set to 0.
        if (templateType == 3) {
            data.putExtra("template_image_result", path);
            data.putExtra("template_apply_to_all", mImageTabView.getIsApplyToAllChecked());
            if (mImageTabView.getIsPageToChangeOptionVisible()) {
                data.putExtra("template_page_to_change", mImageTabView.getPageToChangeType());
            }
            data.putExtra("template_image_ratio", ComposerPageRatio.getPageRatio(width, height, mViewStateData.getDefaultPageRatio()));
        } else {
            data.putExtra("template_pdf_result", path);
            data.putExtra("template_apply_to_all", false);
            data.putExtra("template_page_to_change", 0);
        }
        setResultFinish(Activity.RESULT_OK, data);
    }

    private boolean checkToNeedEditImageTemplate(int templateType, String path, int width, int height) {
        // Only type 3 with a non-zero width is checked; width 0 skips editing entirely.
        if (templateType == 3 && width != 0) {
            // When apply-to-all is off and page-to-change is 2, the next page's size is the
            // target; otherwise the current page's size is. The editor gets the target width and
            // its ratio height rather than the plain height.
            if (!mImageTabView.getIsApplyToAllChecked() && mImageTabView.getPageToChangeType() == 2) {
                if (isNotSameRatio(width, height, mViewStateData.getNextPageWidth(), mViewStateData.getNextPageHeight())) {
                    mPresenter.onOpenTemplateEditor(path, mViewStateData.getNextPageWidth(), mViewStateData.getNextPageRatioHeight());
                    return true;
                }
            } else {
                if (isNotSameRatio(width, height, mViewStateData.getPageWidth(), mViewStateData.getPageHeight())) {
                    mPresenter.onOpenTemplateEditor(path, mViewStateData.getPageWidth(), mViewStateData.getPageRatioHeight());
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isNotSameRatio(int imageWidth, int imageHeight, int pageWidth, int pageHeight) {
        // A page width of 0 counts as the same ratio, so no editor is opened for an unknown page
        // size.
        if (pageWidth == 0) {
            LoggerBase.w(TAG, "isNotSameRatio# pageWidth is 0");
            return false;
        }
        boolean notSameRatio = !ComposerPageRatio.equalPageRatio(imageWidth, imageHeight, pageWidth, pageHeight);
        if (notSameRatio) {
            LoggerBase.d(TAG, "isNotSameRatio# true " + imageHeight + "/" + imageWidth + " != " + pageHeight + "/" + pageWidth);
        }
        return notSameRatio;
    }

    /**
     * Implemented by the host to switch tabs (0 image, 1 PDF), hide the PDF tab, and set the
     * result and close.
     */
    public interface ChangeTemplatesViewContract {
        void onPageChange(int tabIndex);

        void hidePdfTab();

        void setResultFinish(int resultCode, Intent resultData);
    }
}
