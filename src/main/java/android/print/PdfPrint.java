/*
 * Chains the adapter's two steps: onLayout, then, only once layout finishes, onWrite of every page
 * into the target file. Layout results pass straight to the CallBack. Write results close the
 * descriptor first and then reach the CallBack. CallBack has no write-failure method, so a write
 * failure, a missing directory or an unopenable file all arrive through onLayoutFailed.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Prints what a print adapter lays out (a web page, for example) into a PDF file, without the
 * print dialog. It sits in android.print because the result callbacks of PrintDocumentAdapter can
 * only be made there.
 */
public class PdfPrint {
    private final PrintAttributes mPrintAttributes;

    public interface CallBack {
        void onLayoutCancelled();

        void onLayoutFailed(CharSequence error);

        void onWriteFinished(String path);
    }

    public PdfPrint(PrintAttributes printAttributes) {
        mPrintAttributes = printAttributes;
    }

    /**
     * Lays the document out with the attributes, then writes all its pages to dir/fileName.
     */
    public void print(final PrintDocumentAdapter printAdapter, final File dir, final String fileName,
            final CallBack callBack) {
        // The old attributes, the cancellation signal and the extras are all passed as null, so
        // the layout is always treated as a fresh one that can't be cancelled from here.
        printAdapter.onLayout(null, mPrintAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                File file = new File(dir, fileName);
                ParcelFileDescriptor descriptor;
                try {
                    // The directory is created only when absent; if mkdirs fails the write never
                    // starts.
                    if (!dir.exists() && !dir.mkdirs()) {
                        callBack.onLayoutFailed("can't make " + dir);
                        return;
                    }
                    // MODE_TRUNCATE drops any older, longer file at the same path so that no stale
                    // bytes trail the new PDF.
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (Exception e) {
                    callBack.onLayoutFailed(e.getMessage());
                    return;
                }
                // The descriptor opened above must stay open until the adapter reports back, which
                // is why each of the three outcomes closes it itself.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                close(descriptor);
                                callBack.onWriteFinished(file.getAbsolutePath());
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(descriptor);
                                callBack.onLayoutFailed(error);
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(descriptor);
                                callBack.onLayoutCancelled();
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                callBack.onLayoutFailed(error);
            }

            @Override
            public void onLayoutCancelled() {
                callBack.onLayoutCancelled();
            }
        }, null);
    }

    private static void close(ParcelFileDescriptor descriptor) {
        // A failed close is swallowed so that the caller's callback still runs after it.
        try {
            descriptor.close();
        } catch (Exception e) {
            // the file is written; nothing is left to release
        }
    }
}
