/*
 * Base for the template-change screen: it builds an image tab and a PDF tab that share one
 * ViewStateData, creates four ItemAdapters (a default list and an added list for each tab), and
 * wires them into a ChangeTemplatesPresenter and a ChangeTemplateIntentHandler. onAttachView sets
 * these up in a fixed order: adapters first, then the presenter that receives them, then the tab
 * layouts that bind them. Host lifecycle callbacks, permission results and activity results are
 * routed through here to the presenter, the intent handler or the tab views. Subclasses supply
 * initialize and onCancel.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter.ItemAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.select.SelectedTemplateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state.ViewStateData;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa.SAManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter.ChangeTemplatesContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter.ChangeTemplatesPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.tab.ImageTemplateView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.tab.PdfTemplateView;

public abstract class BaseTemplateView implements ChangeTemplatesContract.View {
    private static final String TAG = CTLogger.createTag("BaseTemplateView");

    protected Context mContext;
    protected ImageTemplateView mImageTabView;
    protected PdfTemplateView mPdfTabView;
    protected ChangeTemplateIntentHandler mIntentHandler;
    protected ChangeTemplatesPresenter mPresenter;
    /**
     * Created once in the constructor and handed to both tab views and later to the presenter, so
     * all of them work on the same state object.
     */
    protected ViewStateData mViewStateData;
    /**
     * Never assigned in this class; whatever it holds when onAttachView runs is what the presenter
     * receives in initPresenter.
     */
    protected SelectedTemplateData mSelectedTemplateData;

    protected Fragment mFragment;

    /**
     * All four adapters are null until onAttachView. The first pair backs the image tab and the
     * second pair the PDF tab, and each pair goes both to the presenter and to the matching tab
     * view, so both work on the same instances.
     */
    private ItemAdapter mDefaultItemAdapter;
    private ItemAdapter mAddedItemAdapter;
    private ItemAdapter mDefaultPdfAdapter;
    private ItemAdapter mAddedPdfAdapter;

    public BaseTemplateView(Fragment fragment, Context context) {
        mFragment = fragment;
        mContext = context;
        mViewStateData = new ViewStateData();
        mImageTabView = new ImageTemplateView(context, mViewStateData);
        mPdfTabView = new PdfTemplateView(context, mViewStateData);
    }

    private void initItemAdapter() {
        mDefaultItemAdapter = new ItemAdapter();
        mAddedItemAdapter = new ItemAdapter();
        mDefaultPdfAdapter = new ItemAdapter();
        mAddedPdfAdapter = new ItemAdapter();
    }

    private void initLayout() {
        mImageTabView.initLayout(mDefaultItemAdapter, mAddedItemAdapter);
        mPdfTabView.initLayout(mDefaultPdfAdapter, mAddedPdfAdapter);
    }

    /**
     * The presenter is attached with the fragment's child FragmentManager and given all four
     * adapters and the selected-template data before init runs; isFromCM is forwarded unchanged to
     * both adapter setters.
     */
    private void initPresenter(boolean isFromCM) {
        mPresenter = new ChangeTemplatesPresenter(mContext, mViewStateData);
        mPresenter.attachView(this, mFragment.getChildFragmentManager());
        mPresenter.setItemAdapter(mDefaultItemAdapter, mAddedItemAdapter, isFromCM);
        mPresenter.setPdfItemAdapter(mDefaultPdfAdapter, mAddedPdfAdapter, isFromCM);
        mPresenter.setSelectedTemplateData(mSelectedTemplateData);
        mPresenter.init(mFragment, mContext);

        // The intent handler exists only from this point on, so chooser, editor and
        // activity-result calls made before onAttachView would dereference a null field.
        mIntentHandler = new ChangeTemplateIntentHandler(mPresenter);
    }

    @Nullable
    public View getTabView(int tab) {
        // Only index 0 (image) and index 1 (PDF) map to views; any other index yields null.
        if (tab == 0) {
            return mImageTabView.getView();
        } else if (tab == 1) {
            return mPdfTabView.getView();
        }
        return null;
    }

    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent intent, boolean isInSplitMode) {
        // A null context drops the result; otherwise the intent handler sorts it by request code.
        if (mContext == null) {
            return;
        }

        LoggerBase.i(TAG, "handleActivityResult# requestCode/resultCode " + requestCode + "/" + resultCode + "/" + isInSplitMode);
        mIntentHandler.handleActivityResult(mContext, requestCode, resultCode, intent, isInSplitMode);
    }

    public abstract void initialize(Bundle bundle);

    /**
     * Order matters: initPresenter reads the adapter fields and initLayout binds the same adapters
     * to the tab views, so creating the adapters after either step would leave those holding null.
     */
    public void onAttachView(boolean isFromCM) {
        LoggerBase.d(TAG, "onAttachView# ");
        initItemAdapter();
        initPresenter(isFromCM);
        initLayout();
    }

    public abstract boolean onCancel();

    @Override
    public void onOpenChooser(int tabIndex) {
        LoggerBase.d(TAG, "onOpenChooser# state " + mFragment.getLifecycle().getCurrentState());
        // Index 3 opens the image picker; every other index, including 5 from the permission
        // callback, opens the PDF picker.
        if (tabIndex == 3) {
            // The next page's width and ratio height are used only when apply-to-all is unchecked
            // and the page-to-change type is 2; otherwise the current page's size is used.
            if (!mImageTabView.getIsApplyToAllChecked() && mImageTabView.getPageToChangeType() == 2) {
                mIntentHandler.startImageChooser(mFragment, mViewStateData.getNextPageWidth(), mViewStateData.getNextPageRatioHeight());
            } else {
                mIntentHandler.startImageChooser(mFragment, mViewStateData.getPageWidth(), mViewStateData.getPageRatioHeight());
            }
        } else {
            mIntentHandler.startPdfChooser(mFragment);
        }
    }

    @Override
    public void onOpenTemplateEditor(String path, String mimeType, int imageWidth, int imageHeight, String newPath) {
        LoggerBase.i(TAG, "openTemplateEditor, path : " + LoggerBase.getEncode(path));
        mIntentHandler.startTemplateEditor(mFragment, path, mimeType, imageWidth, imageHeight, newPath);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LoggerBase.i(TAG, "onRestoreInstanceState#");

        // Skipped when there is no saved bundle or the presenter has not been created yet, as is
        // the case before onAttachView.
        if (savedInstanceState != null && mPresenter != null) {
            mPresenter.restoreState(savedInstanceState);
        }
    }

    public void onResume(Bundle bundle) {
        mImageTabView.initOptionView(bundle);
        mPdfTabView.initOptionView(bundle);
    }

    public void onSaveInstanceState(Bundle bundle) {
        LoggerBase.i(TAG, "onSaveInstanceState#");
        // Unlike restore, this has no presenter null check, so it relies on onAttachView having
        // already run.
        mPresenter.onSaveInstanceState(bundle);
    }

    public void onTabSelected(int position) {
        // Any pending delete in the presenter is cancelled before the tab change is reported.
        // Position 0 reports the image tab and every other position the PDF tab, each with the
        // current setting-mode flag.
        if (mPresenter != null) {
            mPresenter.onCancelDelete();
        }
        if (position == 0) {
            SAManager.INSTANCE.onImageTap(mViewStateData.isSettingMode());
        } else {
            SAManager.INSTANCE.onPdfTab(mViewStateData.isSettingMode());
        }
    }

    public void release() {
        // Only the image tab view is released here. The presenter is detached before its own
        // release, and both presenter calls are skipped if it was never created.
        mImageTabView.release();

        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.release();
        }
    }

    @Override
    public void setBottomPadding(int tab, boolean hasPadding) {
        LoggerBase.d(TAG, "setBottomPadding(). templateType : " + tab + " / hasPadding : " + hasPadding);

        mImageTabView.setBottomPadding(tab, hasPadding);
        mPdfTabView.setBottomPadding(tab, hasPadding);
    }

    @Override
    public void startExpandableListAnimation(int tab, int pdfTabIndex) {
        // Template types 1 and 3 animate the image tab (true and false respectively), and 7 and 5
        // animate the PDF tab the same way; any other value is only logged.
        if(tab == 1) {
            mImageTabView.startExpandableListAnimation(true, pdfTabIndex);
        } else if(tab == 3) {
            mImageTabView.startExpandableListAnimation(false, pdfTabIndex);
        } else if(tab == 7) {
            mPdfTabView.startExpandableListAnimation(true, pdfTabIndex);
        } else if(tab == 5) {
            mPdfTabView.startExpandableListAnimation(false, pdfTabIndex);
        } else {
            LoggerBase.d(TAG, "startExpandableListAnimation(). invalid templateType " + tab);
        }
    }

    @Override
    public void scrollToPosition(int tabIndex, int position) {
        LoggerBase.d(TAG, "scrollToPosition# templateType:" + tabIndex + ", position:" + position);
        // Delegated to the image tab view alone, with the template type passed through for it to
        // resolve.
        mImageTabView.scrollToPosition(tabIndex, position);
    }

    public void scrollToPosition() {
        // No-argument overload that leaves the choice of position to the presenter.
        mPresenter.scrollToSelectedTemplateItem();
    }

    public void setSpanCount() {
        // Recomputes column counts for the default and added grids of both tabs.
        setSpanCount(mImageTabView.getDefaultViewLayoutManager());
        setSpanCount(mImageTabView.getAddedViewLayoutManager());
        setSpanCount(mPdfTabView.getDefaultViewLayoutManager());
        setSpanCount(mPdfTabView.getAddedViewLayoutManager());
    }

    private void setSpanCount(GridLayoutManager layoutManager) {
        // The span count comes from the presenter, based on the manager's current pixel width; a
        // null context or a null layout manager skips that grid without error.
        if (mContext != null && layoutManager != null) {
            layoutManager.setSpanCount(mPresenter.calculateSpanCount(mContext, layoutManager.getWidth()));
        }
    }

    /**
     * Empty at this level, so the contract call has no effect here.
     */
    @Override
    public void hidePdfTab() {
    }

    public void handlePermissionRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns without action whenever PermissionHelper.verifyRequestResult returns false.
        if (!PermissionHelper.verifyRequestResult(mFragment.getActivity(), requestCode, grantResults, permissions)) {
            return;
        }

        switch (requestCode) {
            // Each permission request code reopens its chooser: 114 leads to the image chooser
            // (index 3) and 122 to the PDF chooser (index 5). These are the same codes the intent
            // handler passes when it launches the pickers.
            case 114:
                onOpenChooser(3);
                break;
            case 122:
                onOpenChooser(5);
                break;
            default:
                LoggerBase.e(TAG, "unexpected requestCode: " + requestCode);
                break;
        }
    }
}
