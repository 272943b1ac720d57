/*
 * Lets the user change page templates: it packs the current page's size, PDF state and template
 * into an Intent, opens the template picker, and on its result applies the chosen template to one
 * page, a two-page spread, chosen sides of a spread, or every page. startChangeTemplateActivity
 * should run first in the same instance, since it sets mCurrentPageIndex and mIsTwoPage;
 * loadTemplateResult then fills the remaining template fields that every update path reads.
 * setTemplate is only called on pages without a PDF; beside a PDF page a blank page is inserted or
 * replaced instead. PDF results are passed to the PDF presenter rather than applied here.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerSpenDocModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.ChangeTemplatesActivity;

import java.util.Arrays;
import java.util.List;

public class OptionMenuChangeTemplate {
    private static final String TAG = Logger.createTag("OptionMenuChangeTemplate");

    /**
     * When true and the device can anchor a pop-over, the picker opens as a pop-over instead of a
     * plain activity.
     */
    private final boolean mEnabledPopupDialog;

    /**
     * Reset by every setupIntentTemplateInfo call and set only when a spread is shown whose right
     * page is not the last page; updateTemplateResult reads it to pick the two-page path.
     */
    private boolean mIsTwoPage;

    private final ComposerViewPresenter mCompViewPresenter;
    private final ComposerModel mComposerModel;
    private final ObjectManager mObjectManager;
    private final PageManager mPageManager;
    private final NoteManager mNoteManager;
    private final ScrollController mScrollController;
    private final OptionMenuAddPresenter mOptionMenuAddPresenter;

    /**
     * Filled from the picker result by loadTemplateResult; mCurrentPageIndex is also set when the
     * picker is opened.
     */
    private int mTemplateType;
    private int mTemplateIndex;
    private String mTemplatePath;
    private boolean mApplyToAll;
    /**
     * 0 means no side chosen; 1 changes the spread's left page, 2 its right page, 3 both.
     */
    private int mPageToChange;
    private int mCurrentPageIndex;
    private boolean mIsPickerMode;

    /**
     * Spread indexes are derived from mCurrentPageIndex, so they only make sense once that field
     * has been set.
     */
    public int getTwoPageLeftIndex() {
        return mCompViewPresenter.getTwoPageLeftIndex(mCurrentPageIndex);
    }

    public int getTwoPageRightIndex() {
        return mCompViewPresenter.getTwoPageRightIndex(mCurrentPageIndex);
    }

    /**
     * Reads the live page layout state on each call rather than caching it.
     */
    public boolean isTwoPage() {
        return mCompViewPresenter.getComposerControllerManager().getCvPageSettingController().getPageLayoutState().isTwoPage();
    }

    /**
     * Uses the three-argument overload with forDummyPage false, so the dummy-page branch is never
     * taken from here.
     */
    private void setTemplatePageIndex(SpenWNote spenNote, int pageIndex) {
        setTemplatePageIndex(spenNote, pageIndex, false);
    }

    public OptionMenuChangeTemplate(ComposerViewPresenter composerViewPresenter, ComposerModel composerModel,
                                     OptionMenuAddPresenter optionMenuAddPresenter, boolean enablePopupDialog) {
        mCompViewPresenter = composerViewPresenter;
        mComposerModel = composerModel;
        mObjectManager = composerViewPresenter.getObjectManager();
        mPageManager = composerViewPresenter.getPageManager();
        mNoteManager = composerViewPresenter.getNoteManager();
        mScrollController = composerViewPresenter.getComposerControllerManager().getScrollController();
        mOptionMenuAddPresenter = optionMenuAddPresenter;
        mEnabledPopupDialog = enablePopupDialog;
    }

    /**
     * Cancelled results change nothing; otherwise history is committed whether or not the result
     * carried a template extra.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data.hasExtra("template_result")) {
            updateTemplateResult((Intent) data.getParcelableExtra("template_result"));
        }
        mNoteManager.commitHistory();
    }

    public void startChangeTemplateActivity(Activity activity) {
        // Captured here for setupIntentTemplateInfo and later used as the fallback when the result
        // carries no valid page index.
        mCurrentPageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
        if (mCurrentPageIndex < 0 || mCurrentPageIndex >= mPageManager.getPageCount()) {
            LoggerBase.e(TAG, "startChangeTemplateActivity# error mCurrentPageIndex =" + mCurrentPageIndex
                    + ", page count : " + mPageManager.getPageCount());
            return;
        }
        // In single mode a PDF page cannot take a template, so the picker is not opened at all.
        if (mComposerModel.isSingleMode()
                && mComposerModel.getComposerSpenDocModel().hasPdf(mCurrentPageIndex)) {
            ToastHandler.show(activity, R.string.change_template_unable_to_apply_to_pages_imported_from_pdfs, Toast.LENGTH_SHORT);
            return;
        }
        mObjectManager.clearSelection();
        boolean isTabletModel = PopOverUtils.isAbleToSetAnchor(activity);
        LoggerBase.d(TAG, "startChangeTemplateActivity#"
                + " mCurrentPageIndex:" + mCurrentPageIndex
                + ", isTabletModel:" + isTabletModel);

        Intent intent = setupIntentTemplateInfo();
        intent.setClassName(activity.getPackageName(), ChangeTemplatesActivity.class.getName());
        //Start popup by modern pop over
        if (isTabletModel && mEnabledPopupDialog) {
            // Only the plain startActivityForResult path records the last request code in composer
            // state.
            PopOverActivityWrapper.startActivityForResult(activity, intent, ComposerRequestCode.ChangeTemplate.getId(), 0);
        } else {
            activity.startActivityForResult(intent, ComposerRequestCode.ChangeTemplate.getId());
            mComposerModel.getComposerState().setLastRequestCode(ComposerRequestCode.ChangeTemplate.getId());
        }
    }

    /**
     * Builds the picker Intent from the page at mCurrentPageIndex, or from both pages of a spread,
     * and resets mIsTwoPage as a side effect.
     */
    private Intent setupIntentTemplateInfo() {
        boolean isSingleMode = mComposerModel.isSingleMode();
        boolean hasPdf = mComposerModel.getComposerSpenDocModel().hasPdf(mCurrentPageIndex);
        boolean hasPdfNext = false;
        int width = mComposerModel.getComposerSpenDocModel().getPageWidth(mCurrentPageIndex);
        int height = mComposerModel.getComposerSpenDocModel().getPageHeight(mCurrentPageIndex);
        int widthNext = 0;
        int heightNext = 0;
        mIsTwoPage = false;
        if (isSingleMode) {
            // Single mode ignores the stored height and derives it from the width through
            // PAGE_RATIO.
            height = ComposerPageRatio.PAGE_RATIO.getHeight(width);
        } else if (isTwoPage() && getTwoPageRightIndex() < mPageManager.getPageCount() - 1) {
            // when the right page is the last page, the single page values are kept
            mIsTwoPage = true;
            // For a spread, the left page fills the main extras and the right page fills the _next
            // extras; the current page's values are overwritten.
            ComposerSpenDocModel composerModel = mComposerModel.getComposerSpenDocModel();
            hasPdf = composerModel.hasPdf(getTwoPageLeftIndex());
            hasPdfNext = composerModel.hasPdf(getTwoPageRightIndex());
            width = composerModel.getPageWidth(getTwoPageLeftIndex());
            height = composerModel.getPageHeight(getTwoPageLeftIndex());
            widthNext = composerModel.getPageWidth(getTwoPageRightIndex());
            heightNext = composerModel.getPageHeight(getTwoPageRightIndex());
        }

        Intent intent = new Intent();
        intent.putExtra("template_single_mode", isSingleMode);
        intent.putExtra("template_has_pdf_page", hasPdf);
        intent.putExtra("template_is_two_page", mIsTwoPage);
        intent.putExtra("template_has_pdf_page_next", hasPdfNext);
        intent.putExtra("template_page_index", mCurrentPageIndex);
        intent.putExtra("template_page_width", width);
        intent.putExtra("template_page_height", height);
        intent.putExtra("template_next_page_width", widthNext);
        intent.putExtra("template_next_page_height", heightNext);
        // The template type and URI are always read from mCurrentPageIndex, even for a spread.
        int type = mComposerModel.getDoc().getPage(mCurrentPageIndex).getTemplateType();
        String uri = mComposerModel.getDoc().getPage(mCurrentPageIndex).getTemplateURI();
        // Page type 12 is sent as picker type 3 and type 16 as type 5, each named by its URI; any
        // other type is sent as type 1 named by the number itself, e.g. type 7 becomes "7".
        // loadTemplateResult maps type 3 back to index 12 and other non-1 types to 16.
        if (type == 12) {
            intent.putExtra("template_type", 3);
            intent.putExtra("template_name", uri);
        } else if (type == 16) {
            intent.putExtra("template_type", 5);
            intent.putExtra("template_name", uri);
        } else {
            intent.putExtra("template_type", 1);
            intent.putExtra("template_name", String.valueOf(type));
        }

        LoggerBase.d(TAG, "setupIntentTemplateInfo#"
                + "  singleMode:" + isSingleMode + ", hasPDFPage:" + hasPdf
                + ", isTwoPage:" + mIsTwoPage + ", hasPDFPageNext:" + hasPdfNext
                + ", page = " + width + "/" + height + "/" + widthNext + "/" + heightNext
                + ", templateType:" + type + ", templateName:" + uri);
        return intent;
    }

    private void loadTemplateResult(Intent data) {
        // Type defaults to 1 when absent. Type 1 clamps the essential result to at least 0 (e.g.
        // -1 becomes 0) with no path; type 3 uses index 12 with the image path; any other type
        // uses index 16 with the PDF path.
        mTemplateType = data.getIntExtra("template_type", 1);
        if (mTemplateType == 1) {
            mTemplateIndex = Math.max(data.getIntExtra("template_essential_result", 0), 0);
            mTemplatePath = null;
        } else {
            if (mTemplateType == 3) {
                mTemplateIndex = 12;
                mTemplatePath = data.getStringExtra("template_image_result");
            } else {
                mTemplateIndex = 16;
                mTemplatePath = data.getStringExtra("template_pdf_result");
            }
        }
        // A missing apply-to-all extra means every page is changed.
        mApplyToAll = data.getBooleanExtra("template_apply_to_all", true);
        mPageToChange = data.getIntExtra("template_page_to_change", 0);
        mIsPickerMode = data.getBooleanExtra("template_picker_mode", false);
        int curPageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
        // Falls back to the live current page when the extra is missing or negative.
        mCurrentPageIndex = data.getIntExtra("template_page_index", curPageIndex);
        if (mCurrentPageIndex < 0) {
            mCurrentPageIndex = curPageIndex;
        }

        LoggerBase.i(TAG, "loadTemplateResult#"
                + " templateType:" + mTemplateType + ", templateIndex:" + mTemplateIndex
                + ", templatePath:" + mTemplatePath + ", applyToAll:" + mApplyToAll
                + ", pageToChange:" + mPageToChange + ", mIsPickerMode:" + mIsPickerMode);

        Logger.addFileLog(TAG, "template:" + "T-" + mTemplateType + '/' + "I-" + mTemplateIndex + '/'
                + "A-" + mApplyToAll + '/' + "P-" + mPageToChange + '/' + "PI-" + mIsPickerMode, 0);
    }

    /**
     * Picks the PDF or normal path by whether the current page has a PDF, then refreshes the
     * invert background colour once.
     */
    private void updateTemplateResultOnePage(SpenWNote doc) {
        if (doc.getPage(mCurrentPageIndex).hasPDF()) {
            updateTemplateResultOnePageHasPdf(doc, mCurrentPageIndex);
        } else {
            updateTemplateResultOnePageNormal(doc, mCurrentPageIndex);
        }
        ComposerLogger.appendAndLog(new StringBuilder("updateTemplateResultOnePage# mCurrentPageIndex:"),
                mCurrentPageIndex, TAG);
        mNoteManager.updateInvertBackgroundColor();
    }

    /**
     * Runs inside one history group, opened here only if none is open and closed only if opened
     * here. A dummy page at pageIndex is replaced in place; otherwise a page is inserted at
     * pageIndex + 1, and when pageIndex is the last page pageIndex + 2 is replaced too. Outside
     * single mode the view scrolls to the page that got the template.
     */
    private void updateTemplateResultOnePageHasPdf(SpenWNote spenNote, int pageIndex) {
        // to set template for current pdf of two page
        // insert a white page and set template for inserted page

        boolean isBeginGroup = false;
        if (!mNoteManager.getNote().isGroupingHistory()) {
            mNoteManager.getNote().beginHistoryGroup();
            isBeginGroup = true;
        }

        // Captured before any insertion; both isDummyPage checks and the isLastPage check use this
        // count.
        int pageCount = spenNote.getPageCount();
        int width;
        int height;

        ComposerPageRatio.PageRatioType curPageRatioType = ComposerPageRatio.getPageRatioTypeFromSettings();
        // Picker mode sizes the new page from the note's default width and the ratio from
        // settings; otherwise it keeps the page width and scales the height with getPageRatio
        // against the settings ratio.
        if (mIsPickerMode) {
            width = mNoteManager.getNote().getPageDefaultWidth();
            height = curPageRatioType.getHeight(width);
        } else {
            SpenWPage spenPage = mNoteManager.getNote().getPage(pageIndex);
            width = spenPage.getWidth();
            height = spenPage.getHeight();
            int pageHeight = (int) (width * ComposerPageRatio.getPageRatio(width, height,
                    curPageRatioType.getPageRatio()));
            height = pageHeight;
        }
        // check and insert a page after current pdf page
        if (!mNoteManager.isDummyPage(pageIndex, pageCount)) {
            mNoteManager.insertDefaultPage(pageIndex + 1, width, height,
                    mTemplateIndex, mTemplatePath, mTemplatePath);
        }
        int targetPage = 0;
        if (mNoteManager.isDummyPage(pageIndex, pageCount)) {
            mNoteManager.replacePage(pageIndex, width, height, mTemplateIndex, mTemplatePath, mTemplatePath);
            targetPage = pageIndex;
        } else {
            if (mNoteManager.isLastPage(pageIndex, pageCount)) {
                mNoteManager.replacePage(pageIndex + 2, width, height, mTemplateIndex, mTemplatePath, mTemplatePath);
            }
            targetPage = pageIndex + 1;
        }
        if (!mComposerModel.isSingleMode()) {
            mScrollController.goToPage(targetPage);
        }
        if (isBeginGroup) {
            mNoteManager.getNote().endHistoryGroup();
        }
        ComposerLogger.logWithIndex("updateTemplateResultOnePageHasPdf# pageIndex:", pageIndex, TAG);
    }

    /**
     * Sets the template and scrolls to the page unless in single mode; when the page is the last
     * one, the following page also goes through the dummy-page overload, which in picker mode
     * refreshes the dummy page instead of setting a template.
     */
    private void updateTemplateResultOnePageNormal(SpenWNote spenNote, int pageIndex) {
        setTemplatePageIndex(spenNote, pageIndex);
        if (!mComposerModel.isSingleMode()) {
            mScrollController.goToPage(pageIndex);
        }
        int pageCount = spenNote.getPageCount();
        if (mNoteManager.isLastPage(pageIndex, pageCount)) {
            setTemplatePageIndex(spenNote, pageIndex + 1, true);
        }
        ComposerLogger.logWithIndex("updateTemplateResultOnePageNormal# pageIndex:", pageIndex, TAG);
    }

    /**
     * Index 12 first tries to register the file once and share it across pages; any other index,
     * or a failed registration, falls back to setting each page one by one.
     */
    private void updateTemplateResultApplyToAll(SpenWNote spenNote) {
        if (mTemplateIndex != 12
                || !setCustomTemplateAll(spenNote)) {
            setDefaultTemplateAll(spenNote);
        }
        mNoteManager.updateInvertBackgroundColor();
    }

    private void updateTemplateResultPageToChange(SpenWNote spenNote) {
        // Both sides are taken from the spread around mCurrentPageIndex; values other than 1, 2 or
        // 3 change no page.
        int pageIndex = getTwoPageLeftIndex();
        if (mPageToChange == 1 || mPageToChange == 3) {
            setTemplatePageIndex(spenNote, pageIndex);
        }
        if (mPageToChange == 2 || mPageToChange == 3) {
            int targetPageIndex = getTwoPageRightIndex();
            setTemplatePageIndex(spenNote, targetPageIndex);
            int pageCount = spenNote.getPageCount();
            // When the right page is the last page, the page after it also gets the template,
            // without the dummy-page flag.
            if (mNoteManager.isLastPage(targetPageIndex, pageCount)) {
                setTemplatePageIndex(spenNote, targetPageIndex + 1);
            }
        }
        LoggerBase.i(TAG, "updateTemplateResultPageToChange# PageToChange:" + mPageToChange + ", pageIndex:" + pageIndex);
        mNoteManager.updateInvertBackgroundColor();
    }

    /**
     * The left page is changed only when it has no PDF. The right page is skipped when it is the
     * last page; a PDF right page gets a neighbour page only when the left is also PDF. E.g. a PDF
     * left with a normal right changes only the right; a normal left with a PDF right changes only
     * the left.
     */
    private void updateTemplateResultTwoPage(SpenWNote spenNote) {
        boolean currentHasPdf = false;
        // left page
        int leftIndex = getTwoPageLeftIndex();
        if (spenNote.getPage(leftIndex).hasPDF()) {
            currentHasPdf = true;
        } else {
            updateTemplateResultOnePageNormal(spenNote, leftIndex);
        }

        // right page
        int pageCount = spenNote.getPageCount();
        int rightIndex = getTwoPageRightIndex();
        if (rightIndex < pageCount - 1) {
            if (spenNote.getPage(rightIndex).hasPDF()) {
                if (currentHasPdf) {
                    // pdf page of two page both
                    updateTemplateResultOnePageHasPdf(spenNote, rightIndex);
                }
            } else {
                updateTemplateResultOnePageNormal(spenNote, rightIndex);
            }
        }
        LoggerBase.i(TAG, "updateTemplateResultTwoPage# done");
        mNoteManager.updateInvertBackgroundColor();
    }

    /**
     * A missing document ignores the result. loadTemplateResult must run before the routing below,
     * since every branch reads the fields it sets.
     */
    public void updateTemplateResult(Intent data) {
        SpenWNote spenNote = mComposerModel.getDoc();
        if (spenNote == null) {
            return;
        }
        loadTemplateResult(data);
        // A non-empty PDF result leaves read-only mode by restoring the previous mode, then passes
        // the path to the PDF presenter with the picker flag; no template is applied here.
        if (mTemplateIndex == 16 && !TextUtils.isEmpty(mTemplatePath)) {
            if (mComposerModel.getModeManager().isMode(Mode.ReadOnly)) {
                mComposerModel.getModeManager().setMode(mComposerModel.getModeManager().getPrevMode(), TAG, true);
            }
            OptionMenuPdfPresenter.Param param = new OptionMenuPdfPresenter.ParamFactory(null, Arrays.asList(mTemplatePath))
                    .setByTemplate(mIsPickerMode).create();
            mOptionMenuAddPresenter.getOptionMenuPdfPresenter().handlePdfUri(param);
            return;
        }
        // Routing order matters: picker mode wins over apply-to-all, which wins over a chosen
        // side, then the spread, then the single page.
        if (mIsPickerMode) {
            updateTemplateResultOnePage(spenNote);
        } else if (mApplyToAll) {
            updateTemplateResultApplyToAll(spenNote);
        } else if (mPageToChange != 0) {
            updateTemplateResultPageToChange(spenNote);
        } else if (mIsTwoPage) {
            updateTemplateResultTwoPage(spenNote);
        } else {
            updateTemplateResultOnePage(spenNote);
        }
    }

    /**
     * Every page index is visited, and PDF pages are skipped inside setTemplatePageIndex.
     */
    private void setDefaultTemplateAll(SpenWNote spenNote) {
        int pageCount = spenNote.getPageCount();
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            setTemplatePageIndex(spenNote, pageIndex);
        }
        LoggerBase.i(TAG, "setDefaultTemplateAll# done");
    }

    /**
     * PDF pages are left alone. With forDummyPage in picker mode only the dummy page is refreshed;
     * otherwise the template is set and that page's thumbnail is updated.
     */
    private void setTemplatePageIndex(SpenWNote spenNote, int pageIndex, boolean forDummyPage) {
        SpenWPage spenPage = spenNote.getPage(pageIndex);
        // no need to set together pdf page
        if (spenPage.hasPDF()) {
            return;
        }
        if (forDummyPage && mIsPickerMode) {
            mNoteManager.updateDummyPage();
        } else {
            mNoteManager.setTemplate(spenPage, mTemplateIndex, mTemplatePath, mTemplatePath);
            mCompViewPresenter.getThumbnailUpdateHandler().updateThumbnail(pageIndex);
        }
    }

    /**
    * if not able to set custom template on this device, then set as default template
    */
    private boolean setCustomTemplateAll(SpenWNote spenDoc) {
        // The registered file index is reused for every non-PDF page, and each page's thumbnail is
        // refreshed by its list position.
        int index = spenDoc.registerFile(mTemplatePath);
        if (index < 0) {
            return false;
        }
        List<SpenWPage> pageList = spenDoc.getPageList();
        int pageCount = pageList.size();
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            SpenWPage spenPage = pageList.get(pageIndex);
            if (!spenPage.hasPDF()) {
                mNoteManager.setCustomTemplate(spenPage, index, mTemplatePath);
                mCompViewPresenter.getThumbnailUpdateHandler().updateThumbnail(pageIndex);
            }
        }
        LoggerBase.i(TAG, "setCustomTemplateAll# done");
        return true;
    }
}
