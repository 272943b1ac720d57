/*
 * Prints an existing PDF file by passing its bytes unchanged to the print framework. onLayout
 * reports a document named after mFileName with CONTENT_TYPE_DOCUMENT and no page count. onWrite
 * copies the file at mPath into the destination descriptor and reports every page as written.
 * onStart and onFinish only log and defer to the superclass.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfPrintDocumentAdapter extends PrintDocumentAdapter {
    private static final String TAG = "PdfPrintDocumentAdapter";
    private String mPath;
    private String mFileName;

    public PdfPrintDocumentAdapter(String path, String fileName) {
        this.mPath = path;
        this.mFileName = fileName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
            CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        LoggerBase.d(TAG, "onLayout");
        // A cancelled layout reports cancellation and never builds the document info.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(mFileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
        // Passing true tells the framework the layout changed, so it requests new content through
        // onWrite.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal, WriteResultCallback callback) {
        LoggerBase.d(TAG, "onWrite");
        try (
                InputStream input = new FileInputStream(new File(mPath));
                OutputStream output = new FileOutputStream(destination.getFileDescriptor())
        ) {
            byte[] buf = new byte[1024];
            int bytesRead;
            // Copies in 1024-byte chunks until read returns -1 at end of file, or 0. A 2500-byte
            // file, for example, is written as 1024, 1024 and 452 bytes.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, e.getMessage());
            callback.onWriteFailed(e.getMessage());
            return;
        }
        // Reports ALL_PAGES whatever ranges were requested, since the whole file is always copied.
        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    }

    @Override
    public void onStart() {
        LoggerBase.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onFinish() {
        LoggerBase.d(TAG, "onFinish");
        super.onFinish();
    }
}
