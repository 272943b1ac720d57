/*
 * A template for exporting a note to an office file. wdocToOffice reads the page mode and device
 * type, asks the subclass for format parameters and a document view, exports the file and requests
 * a media scan of it. Subclasses supply the parameters, the view, the log tag and the MIME type;
 * the two type parameters pass through to OfficeView.
 */
package com.samsung.android.support.senl.nt.word.common;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.composer.main.base.util.UriHelper;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;
import com.samsung.android.support.senl.nt.word.common.data.WNoteData;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import java.io.File;

public abstract class OfficeController<OfficeDocument, OfficeElement> {
    public abstract OfficeParams createOfficeParams(boolean isContinuousPage);

    public abstract OfficeView<OfficeDocument, OfficeElement> createOfficeDocument(Context context,
            OfficeParams office, WNoteData wNoteData, String contentsText);

    public abstract String getTag();

    public abstract String getMimeType();

    public String wdocToOffice(Context context, SpenWNote wNote,
            String wdoc, String savePath, String fileName) {
        WNoteData wNoteData = new WNoteData(context, wNote, true, true);
        File saveFile = null;
        // The font size delta is 5 on tablets, on foldables, or when the note's body text delta is
        // -5; otherwise it is 0.
        int documentSize = (DeviceUtils.isTabletModel() || ModelFeature.getFeature().isFoldableModel())
                || wNote.getBodyTextFontSizeDelta() == -5 ? 5 : 0;
        boolean isListMode = wNote.getPageMode() == SpenWNote.PageMode.LIST;
        // A continuous page needs both list mode and a long page.
        boolean isContinuousPage = WordUtils.isLongPage(wNote) && isListMode;
        OfficeParams officeParams = createOfficeParams(isContinuousPage);
        officeParams.setFontSizeDelta(documentSize);
        OfficeView<OfficeDocument, OfficeElement> officeView =
                createOfficeDocument(context, officeParams, wNoteData, wdoc);
        // List mode exports through exportFixedSizePage and every other mode through
        // exportContinuousPage, whatever isContinuousPage holds.
        if (isListMode) {
            saveFile = officeView.exportFixedSizePage(savePath, fileName);
        } else {
            saveFile = officeView.exportContinuousPage(savePath, fileName);
        }
        String filePath = "";
        // A null result leaves the path empty, so callers get "" and no scan is requested.
        if (saveFile != null) {
            filePath = saveFile.getPath();
            UriHelper.requestScanFile(context, filePath, getMimeType());
        }
        return filePath;
    }
}
