/*
 * Writes text into an HTML file in the share directory so it can be shared as a file. Newlines
 * become <br>, the body is wrapped with a UTF-8 meta header, and every call reuses the same file
 * name, replacing the previous file.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ShareHtmlFile {
    private static final String TAG = Logger.createTag(ShareHtmlFile.class.getSimpleName());
    private static final String HTML_FILE_NAME = "sharedHtmlFile";

    @Nullable
    public static File createHtmlFile(Context context, CharSequence copyText) {
        if (copyText == null) {
            return null;
        }

        // Example: "a\nb" becomes <body>a<br>b</body>. The bytes are written as UTF-8 to match the
        // meta header.
        String contents = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"/></head><body>" + copyText.toString().replaceAll("\n", "<br>") + "</body></html>";
        File htmlFile = null;
        File destFile = getDestHtmlFile(context);
        if (destFile != null) {
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
                    fileOutputStream.write(contents.getBytes(StandardCharsets.UTF_8));
                }
                htmlFile = destFile;
            } catch (IOException e) {
                // On a write failure the error is logged and null is returned, just as for null
                // text.
                LoggerBase.e(TAG, "createHtml", e);
            }
        }
        return htmlFile;
    }

    private static File getDestHtmlFile(Context context) {
        File shareDir = ShareFileProvider.getShareDir(context);
        File destFile = new File(shareDir, HTML_FILE_NAME + ".html");
        // A failed delete is only logged; opening the stream without append then overwrites the
        // old contents.
        if (destFile.exists() && !destFile.delete()) {
            LoggerBase.e(TAG, "delete fail");
        }
        return destFile;
    }
}
