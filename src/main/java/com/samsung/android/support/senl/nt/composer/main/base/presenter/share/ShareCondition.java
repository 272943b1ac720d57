/*
 * Decides whether share options apply to a whole note or to a selection of its pages, from the
 * note's body text, its pages' PDFs and their objects. Every check returns on its first match. The
 * whole-note checks treat a null or closed note as empty, and the selection checks do the same for
 * a null or empty selection. Text counts only when it holds a non-whitespace character, and body
 * text is checked as a text box after the characters held by object spans are removed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareCondition {
    private static final String TAG = Logger.createTag(ShareCondition.class.getSimpleName());

    /**
     * The order is body text, then for each page a PDF, then any object of any kind. Only the list
     * size is checked, so a page holding just an empty object still counts as content.
     */
    public static boolean hasContent(SpenWNote spenWNote) {
        if (spenWNote == null || spenWNote.isClosed()) {
            LoggerBase.d(TAG, "hasContent# spenWNote is null or already closed");
            return false;
        }

        // bodyText
        SpenObjectShape spenObjectShape = spenWNote.getBodyText();
        if (spenObjectShape != null && isNotEmptyForText(spenObjectShape.getText())) {
            return true;
        }

        // all page
        for (SpenWPage spenWPage : spenWNote.getPageList()) {
            // pdf
            if (spenWPage.hasPDF()) {
                return true;
            }

            //all object
            ArrayList<SpenObjectBase> spenObjectBaseList = spenWPage.getObjectList();
            if (spenObjectBaseList != null && !spenObjectBaseList.isEmpty()) {
                return true;
            }

        }
        return false;
    }

    /**
     * Unlike hasContent, body text is tested with span characters stripped, so body text made only
     * of embedded objects and spaces reads as no text. Pages go through hasText(SpenWPage), so
     * PDFs and objects without text don't count.
     */
    public static boolean hasText(SpenWNote spenWNote) {
        if (spenWNote == null || spenWNote.isClosed()) {
            LoggerBase.d(TAG, "hasText# spenWNote is null or already closed");
            return false;
        }

        // bodyText
        SpenObjectTextBox spenObjectTextBox = spenWNote.getBodyText();
        if (spenObjectTextBox != null && isNotEmptyForText(getClearObjectSpanText(spenObjectTextBox))) {
            return true;
        }

        for (SpenWPage spenWPage : spenWNote.getPageList()) {
            if (hasText(spenWPage)) {
                return true;
            }
        }

        return false;
    }

    // check selected page
    public static boolean hasContent(SpenWNote spenWNote, List<PageCopyData> selectedPageList, SpenNoteTextManager spenNoteTextManager) {
        // Page indexes come from each PageCopyData. Body text is read per page through
        // spenNoteTextManager.copyBodyTextFrom and is checked last for each page, after its PDF
        // and its objects.
        if (selectedPageList == null || selectedPageList.isEmpty()) {
            return false;
        }

        for (PageCopyData pageCopyData : selectedPageList) {
            int pageIndex = pageCopyData.getIndex();
            SpenWPage spenWPage = spenWNote.getPage(pageIndex);

            // pdf
            if (spenWPage.hasPDF()) {
                return true;
            }

            //all object
            ArrayList<SpenObjectBase> spenObjectBaseList = spenWPage.getObjectList();
            if (spenObjectBaseList != null && !spenObjectBaseList.isEmpty()) {
                return true;
            }

            // bodyText
            SpenObjectShape spenObjectShape = spenNoteTextManager.copyBodyTextFrom(pageIndex);
            if (spenObjectShape != null && isNotEmptyForText(spenObjectShape.getText())) {
                return true;
            }
        }

        return false;
    }

    // check selected page
    public static boolean hasText(SpenWNote spenWNote, List<PageCopyData> selectedPageList, SpenNoteTextManager spenNoteTextManager) {
        // Same per-page walk as the selected-page hasContent, but each page first goes through
        // hasText(SpenWPage), and its copied body text is tested with span characters removed.
        if (selectedPageList == null || selectedPageList.isEmpty()) {
            return false;
        }

        for (PageCopyData pageCopyData : selectedPageList) {
            int pageIndex = pageCopyData.getIndex();
            SpenWPage spenWPage = spenWNote.getPage(pageIndex);

            // has text
            if (hasText(spenWPage)) {
                return true;
            }

            // bodyText
            SpenObjectTextBox spenObjectTextBox = spenNoteTextManager.copyBodyTextFrom(pageIndex);
            if (spenObjectTextBox != null && isNotEmptyForText(getClearObjectSpanText(spenObjectTextBox))) {
                return true;
            }
        }

        return false;
    }

    // text box, shape, web and link objects
    public static boolean hasText(SpenWPage spenWPage) {
        // Scans four typed object lists in turn, and each list's elements are cast to one class:
        // text box text, shape text, web URI or link title. Each numeric type filter must
        // therefore stay paired with its cast. Null entries are skipped.
        if (spenWPage == null) {
            return false;
        }

        for (SpenObjectBase textBox : spenWPage.getObjectList(2)) {
            if (textBox == null) {
                continue;
            }
            if (isNotEmptyForText(((SpenObjectTextBox) textBox).getText())) {
                return true;
            }
        }

        for (SpenObjectBase shape : spenWPage.getObjectList(64)) {
            if (shape == null) {
                continue;
            }
            if (isNotEmptyForText(((SpenObjectShape) shape).getText())) {
                return true;
            }
        }

        for (SpenObjectBase web : spenWPage.getObjectList(4096)) {
            if (web == null) {
                continue;
            }
            if (isNotEmptyForText(((SpenObjectWeb) web).getUri())) {
                return true;
            }
        }

        for (SpenObjectBase link : spenWPage.getObjectList(65536)) {
            if (link == null) {
                continue;
            }
            if (isNotEmptyForText(((SpenObjectLink) link).getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each span is treated as one placeholder character at its text index. Spans are sorted in
     * place by ascending index and removed from the last back to the first, so earlier indexes
     * stay valid. Text "aXbYc" with spans at 1 and 3 becomes "aXbc", then "abc"; removing index 1
     * first would give "abYc", and index 3 would then delete c.
     */
    private static String getClearObjectSpanText(SpenObjectTextBox spenObjectTextBox) {

        ArrayList<SpenObjectSpan> spanList = spenObjectTextBox.getObjectSpan();

        // Without spans the raw text is returned unchanged.
        if (spanList == null) {
            return spenObjectTextBox.getText();
        }

        //sort
        Collections.sort(spanList, new Comparator<SpenObjectSpan>() {
            @Override
            public int compare(SpenObjectSpan spenObjectSpan, SpenObjectSpan t1) {
                return spenObjectSpan.getTextIndex() - t1.getTextIndex();
            }
        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spenObjectTextBox.getText());
        for (int i = spanList.size() - 1; i >= 0; i--) {
            SpenObjectSpan spenObjectSpan = spanList.get(i);
            spannableStringBuilder.replace(
                    spenObjectSpan.getTextIndex(),
                    spenObjectSpan.getTextIndex() + 1,
                    "");
        }
        return spannableStringBuilder.toString();
    }

    private static boolean isNotEmptyForText(String text) {
        if (text == null) {
            return false;
        }

        // Matches any character that is not whitespace (\s already covers \r). So " \n\t" gives
        // false and " a " gives true.
        String regex = "[^\\r\\s]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Needs a non-empty selection and RecognitionUtil support for the context. It then returns
     * true as soon as any selected page has at least one object from getObjectList(1).
     */
    public static boolean canShowWordExportOption(SpenWNote spenWNote, List<PageCopyData> selectedPageList, Context context) {
        if (selectedPageList == null || selectedPageList.isEmpty()) {
            return false;
        }

        if (!RecognitionUtil.isSupported(context)) {
            return false;
        }

        for (PageCopyData pageCopyData : selectedPageList) {
            int pageIndex = pageCopyData.getIndex();
            ArrayList<SpenObjectBase> spenObjectBaseList = spenWNote.getPage(pageIndex).getObjectList(1);
            if (spenObjectBaseList != null && !spenObjectBaseList.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whole-note form: the note must have an object of type code 1 and recognition must be
     * supported, and the object check runs first.
     */
    public static boolean canShowWordExportOption(SpenWNote spenWNote, Context context) {
        return spenWNote.hasObject(1) && RecognitionUtil.isSupported(context);
    }
}
