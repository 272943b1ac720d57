/*
 * Prepares an SpenWNote for the composer by setting its default page height, default template and
 * object flow layout, then filling it according to its current page count. An empty note gets
 * fresh pages and styled body text through initNew. A one-page list note gets a second page
 * appended. Any other note, when in coedit mode with empty body text, only has missing font size,
 * color and alignment filled in. mTemplateType is set by initDefaultTemplate before any page is
 * built and is read later by setInvertBackgroundColor. The protected flags must be set before init
 * is called to take effect.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenDocumentInitializer;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectLayoutOption;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextBoxData;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextAlign;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

public class ComposerDocInitialization {
    private static final String TAG = Logger.createTag("ComposerDocInitialization");

    /**
     * When true, initNew replaces the theme background color with the result of
     * BackgroundColorUtil.getDefaultBackgroundColor, using the theme color as the input.
     */
    protected boolean mLoadSettingBgColor = true;
    /**
     * Multiplier for the height of the single page created for a new single-mode note; with a
     * default height of 1000 and the value 2, the page is 2000 tall.
     */
    protected int mSinglePageDefaultPageCount = 2;
    /**
     * When false, initDefaultTemplate leaves mTemplateType unchanged and passes a null template
     * path to NoteManager.
     */
    protected boolean mUseTemplate = true;

    /**
     * Set by initDefaultTemplate; setInvertBackgroundColor skips inversion for non-coedit notes
     * when this equals 12.
     */
    private int mTemplateType = 0;

    private final Activity mActivity;
    protected final SpenWNote mNote;
    private final int mObjectLayoutType;

    // object manager
    private final PageManager mPageManager;
    private final NoteManager mNoteManager;
    private final TextManager mTextManager;

    public ComposerDocInitialization(Activity activity, SpenWNote note, ModelManager modelManager) {
        mActivity = activity;
        mNote = note;

        mPageManager = modelManager.getPageManager();
        mNoteManager = modelManager.getNoteManager();
        mTextManager = modelManager.getTextManager();

        int defaultObjectLayoutOption = modelManager.getObjectManager().getLayoutOption();
        // Collapses the manager's option into one of two values: any option other than wrap-around
        // becomes wrap-behind.
        mObjectLayoutType = defaultObjectLayoutOption == ObjectLayoutOption.LAYOUT_WRAP_TEXT_AROUND
                ? ObjectLayoutOption.LAYOUT_WRAP_TEXT_AROUND
                : ObjectLayoutOption.LAYOUT_WRAP_TEXT_BEHIND;
        LoggerBase.d(TAG, "ComposerDocInitialization end");
    }

    /**
     * Applies the default alignment, font size and color to the body text box, then commits
     * history so these settings form one recorded step.
     */
    private void initBodyText(SpenWNote note, ObjectTextBoxData initData) {
        SpenObjectTextBox objectTextBox = note.getBodyText();
        objectTextBox.setTextAlignment(initData.getDefaultAlign());
        objectTextBox.setFontSize(initData.getDefaultFontSize());
        objectTextBox.setTextColor(initData.getDefaultFontColor());
        objectTextBox.setAutoFitOption(2);
        objectTextBox.setMargin(16.0F, 10.0F, 16.0F, 10.0F);
        note.commitHistory();
    }

    /**
     * List-mode notes with more than one page derive the height from the last page's proportions.
     * Fewer pages fall back to the settings ratio. Other modes always use the fixed PAGE_RATIO.
     */
    public static void setPageDefaultHeight(SpenWNote note) {
        if (note.getPageMode() == SpenWNote.PageMode.LIST) {
            int pageHeight;
            ComposerPageRatio.PageRatioType pageRatioType = ComposerPageRatio.getPageRatioTypeFromSettings();

            if (note.getPageCount() > 1) {
                // set height of last SpenWPage if it is available
                SpenWPage spenWPage = note.getPage(note.getPageCount() - 1);
                float pageRatio = ComposerPageRatio.getPageRatio(spenWPage.getWidth(), spenWPage.getHeight(), pageRatioType.getPageRatio());
                // Example: with a default width of 1000 and a ratio of 1.414, the height becomes
                // 1414; the int cast drops the fraction.
                pageHeight = (int) (note.getPageDefaultWidth() * pageRatio);

            } else {
                // use default ratio to fit document width
                pageHeight = pageRatioType.getHeight(note.getPageDefaultWidth());
            }
            note.setPageDefaultHeight(pageHeight);

            LoggerBase.d(TAG, "setPageDefaultHeight#" + pageHeight);
        } else {
            note.setPageDefaultHeight(ComposerPageRatio.PAGE_RATIO.getHeight(note.getPageDefaultWidth()));
            LoggerBase.d(TAG, "setPageDefaultHeight# getDefaultPage : " + note.getPageDefaultHeight());
        }
    }

    /**
     * Must run before anything else reads the default page height, because pageDefaultHeight is
     * captured right after and passed to initNew. The template is set up before initNew because
     * setTemplate reads the default template type from NoteManager.
     */
    public void init(boolean isNoteChanged) {
        setPageDefaultHeight(mNote);
        int pageCount = mNote.getPageCount();
        LoggerBase.d(TAG, "initData# page count: " + pageCount);
        int pageDefaultWidth = mNote.getPageDefaultWidth();
        int pageDefaultHeight = mNote.getPageDefaultHeight();
        boolean isAppendPage = false;
        initDefaultTemplate(mNoteManager);

        new SpenDocumentInitializer().setPageVerticalPadding(mNote);

        mNote.setObjectDefaultFlowLayoutType(mObjectLayoutType);

        boolean needPostInitBodyText = true;
        // Of the three branches, only the fallback keeps existing content untouched and applies
        // the coedit body text defaults.
        if (pageCount == 0) {
            initNew(mNote.getPageMode() == SpenWNote.PageMode.SINGLE, pageDefaultWidth, pageDefaultHeight);
            isAppendPage = true;
            needPostInitBodyText = false;
        } else if (pageCount == 1 && mNote.getPageMode() == SpenWNote.PageMode.LIST) {
            mNote.appendPage();
            isAppendPage = true;
            Logger.printFileLog(TAG + "#ListPageAppendPage");
            needPostInitBodyText = false;
        }

        if (needPostInitBodyText) {
            initEmptyBodyTextForCoedit(mNote);
        }

        // Clears history only when the note reports changes and either the caller flags a change
        // or a page was appended here, so these setup edits do not show up as undoable steps.
        if (mNote.isChanged() && (isNoteChanged || isAppendPage)) {
            mNote.clearHistory();
            LoggerBase.d(TAG, "clearHistory ");
        }
    }

    /**
     * Runs only for coedit notes whose body text is empty. Size and color are set only when no
     * span of that type exists, and alignment only when no paragraph of type 3 exists, so styling
     * already present in the note is kept.
     */
    private void initEmptyBodyTextForCoedit(SpenWNote note) {
        if (!note.isCoeditMode()) {
            return;
        }

        SpenObjectTextBox bodyText = note.getBodyText();
        if (!TextUtils.isEmpty(bodyText.getText())) {
            return;
        }

        // span type 3: font size, 1: font color
        ArrayList<SpenTextSpanBase> spanList = bodyText.getTextSpan();
        boolean fontSizeIsNull = true;
        boolean fontColorIsNull = true;
        // A null span list counts as having no spans, so both font size and color get their
        // defaults.
        if (spanList != null) {
            for (SpenTextSpanBase span : spanList) {
                if (span.getType() == 3) {
                    fontSizeIsNull = false;
                } else if (span.getType() == 1) {
                    fontColorIsNull = false;
                }
            }
        }
        if (fontSizeIsNull) {
            bodyText.setFontSize(new BodyTextFontSize(mTextManager.getFontSizeDelta()).getValue());
        }
        if (fontColorIsNull) {
            bodyText.setTextColor(mActivity.getResources().getColor(R.color.composer_light_font_color, null));
        }

        // paragraph type 3: alignment
        boolean alignSpanIsNull = true;
        ArrayList<SpenTextParagraphBase> paragraphList = bodyText.getTextParagraph();
        if (paragraphList != null) {
            for (SpenTextParagraphBase paragraph : paragraphList) {
                if (paragraph.getType() == 3) {
                    alignSpanIsNull = false;
                    break;
                }
            }
        }
        if (alignSpanIsNull) {
            bodyText.setTextAlignment(BodyTextAlign.getStoredValue());
        }

        LoggerBase.d(TAG, "initEmptyBodyTextForCoedit# " + !fontSizeIsNull + ", " + !fontColorIsNull + ", " + !alignSpanIsNull);
    }

    private void initDefaultTemplate(NoteManager noteManager) {
        if (mUseTemplate) {
            Pair<Integer, String> defaultTemplate = CommonUtil.getDefaultTemplate();
            mTemplateType = defaultTemplate.first;
            noteManager.setDefaultTemplate(mTemplateType, defaultTemplate.second);
        } else {
            noteManager.setDefaultTemplate(mTemplateType, null);
        }
    }

    private void initNew(boolean isSingle, int pageDefaultWidth, int pageDefaultHeight) {

        if (mNote == null) {
            return;
        }

        // Starts from the theme's backgroundColor attribute, which is the fallback when
        // mLoadSettingBgColor is false.
        int bgColor = CommonUtil.resolveAttribute(mActivity, R.attr.backgroundColor).data;

        if (mLoadSettingBgColor) {
            bgColor = BackgroundColorUtil.getDefaultBackgroundColor(bgColor);
        }

        // Clears a stale page list and blocks insertion while pages are rebuilt; the block is
        // lifted further down after both branches.
        if (mPageManager.getPageList() != null && mPageManager.getPageCount() > 0) {
            mPageManager.getPageList().clear();
            mPageManager.setBlockToInsert(true);
        }

        if (isSingle) {
            mPageManager.init(1, SpenWNote.PageMode.SINGLE);
            // Example: default height 1000 with mSinglePageDefaultPageCount 2 gives one page 2000
            // tall.
            int pageHeight = pageDefaultHeight * mSinglePageDefaultPageCount;
            SpenWPage spenWPage = mNote.appendPage(pageDefaultWidth, pageHeight);
            spenWPage.setBackgroundColor(bgColor);

            setTemplate(spenWPage, 3);
            // The single page is recorded at index 0 with 0 as its height argument, while list
            // pages pass the default height.
            mPageManager.add(new PageInfo(0, pageDefaultWidth, 0, spenWPage.getId()));
        } else {
            // List mode always starts with two pages of default size, indexed 0 and 1 in both the
            // note and PageManager.
            mPageManager.init(2, SpenWNote.PageMode.LIST); // 0, 1
            for (int i = 0; i < 2; i++) {
                SpenWPage sdkPage = mNote.appendPage(pageDefaultWidth, pageDefaultHeight);
                sdkPage.setBackgroundColor(bgColor);

                setTemplate(sdkPage, 2);
                mPageManager.add(new PageInfo(i, pageDefaultWidth, pageDefaultHeight, sdkPage.getId()));
            }
        }

        mPageManager.setBlockToInsert(false);

        // Background inversion and coedit fixed parameters are applied after the pages exist and
        // before the body text is styled.
        setInvertBackgroundColor();
        setFixedParamCoeditNote();

        // The font size is derived from the text manager's delta, and the alignment is read
        // through BodyTextAlign.getStoredValue.
        BodyTextFontSize fontSize = new BodyTextFontSize(mTextManager.getFontSizeDelta());
        int align = BodyTextAlign.getStoredValue();
        int color = mActivity.getResources().getColor(R.color.composer_light_font_color, null);
        ObjectTextBoxData objectTextBoxData = new ObjectTextBoxData(fontSize.getValue(), align, color);
        initBodyText(mNote, objectTextBoxData);
    }

    /**
     * When the default template type equals 16, the page gets type 0 with null paths. Otherwise
     * the default type is applied, with the default path passed for both path arguments.
     */
    private void setTemplate(SpenWPage spenWPage, int index) {
        if (mNoteManager.getDefTemplateType() == 16) {
            mNoteManager.setTemplate(spenWPage, 0, null, null, index);
        } else {
            mNoteManager.setTemplate(
                    spenWPage,
                    mNoteManager.getDefTemplateType(),
                    mNoteManager.getDefTemplatePath(),
                    mNoteManager.getDefTemplatePath(),
                    index);
        }
    }

    /**
     * Has no effect on non-coedit notes; coedit notes are fixed to left-to-right text and, as
     * stated below, the light theme.
     */
    public void setFixedParamCoeditNote() {
        if (!mNote.isCoeditMode()) {
            return;
        }

        mNote.setFixedTextDirection(SpenWNote.TextDirection.TEXT_DIRECTION_LTR);

        // coedit notes always use the light background theme
        mNote.setFixedBackgroundTheme(SpenWNote.BackgroundTheme.THEME_LIGHT);
    }

    /**
     * Always calls invertBackgroundColor, so a false result actively turns inversion off. Coedit
     * notes are never inverted; in night mode with inversion enabled, a toast reports the switch
     * to light mode. Other notes follow the inversion setting unless mTemplateType is 12.
     */
    public void setInvertBackgroundColor() {
        boolean isInvertedRequired = false;
        if (mNote.isCoeditMode()) {
            if (ContextUtils.isNightMode(mActivity) && BackgroundColorUtil.getDefaultBackgroundInvert()) {
                ToastHandler.show(mActivity, R.string.coedit_swiched_to_light_mode, Toast.LENGTH_SHORT);
            }
        } else if (mTemplateType != 12) {
            isInvertedRequired = BackgroundColorUtil.getDefaultBackgroundInvert();
        }

        mNote.invertBackgroundColor(isInvertedRequired);
    }
}
