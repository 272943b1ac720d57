/*
 * Turns the current selection into a detail code string. A PDF text selection gives "1" and a PDF
 * image selection gives "2"; both take precedence over canvas objects. For canvas objects only the
 * first selected object is classified, or, when the selection is an object span, the object held
 * by the first span found. Empty selections and unmatched types fall back to "1".
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class MenuSAUtils {
    private static final String TAG = Logger.createTag("MenuSAUtils");

    public static String getSADetailValue(PdfManager pdfManager, ObjectManager objectManager) {
        // pdfManager may be null, which skips the PDF checks. objectManager has no null check, so
        // it must be non-null.
        if (pdfManager != null) {
            if (pdfManager.hasSelectedText()) {
                return "1";
            } else if (pdfManager.hasSelectedImage()) {
                return "2";
            }
        }

        List<SpenObjectBase> selectedObjects = objectManager.getSelectedObjectList();
        if (selectedObjects != null && !selectedObjects.isEmpty()) {
            SpenObjectBase selectedObject = null;
            // For an object span, the span's inner object is classified rather than the selected
            // object. If no span is found, "1" is returned.
            if (objectManager.isSelectedObjectOfObjectSpan()) {
                List<SpenObjectSpan> findObjectSpan = new ObjectSpanHelper(objectManager.getNote()).findObjectSpan(selectedObjects);
                if (findObjectSpan != null && !findObjectSpan.isEmpty()) {
                    selectedObject = findObjectSpan.get(0).getObject();
                } else {
                    LoggerBase.e(TAG, "getSADetailValue# findObjectSpan is null");
                    return "1";
                }
            } else {
                selectedObject = selectedObjects.get(0);
            }
            // For example, type 14 yields "3" and type 13 yields "5". Types 1, 4, 7 and 8 all
            // yield "7". No branch returns "6".
            int objectType = selectedObject.getType();
            if (objectType == 2) {
                return "1";
            } else  if (objectType == 3){
                return "2";
            } else if (objectType == 14) {
                return "3";
            } else if (objectType == 10) {
                return "4";
            } else if (objectType == 13) {
                return "5";
            } else if (objectType == 1
                    || objectType == 7
                    || objectType == 8
                    || objectType == 4){
                return "7";
            } else {
                return "1";
            }
        } else {
            LoggerBase.e(TAG, "getSADetailValue# SelectedObjectList is null");
            return "1";
        }
    }
}
