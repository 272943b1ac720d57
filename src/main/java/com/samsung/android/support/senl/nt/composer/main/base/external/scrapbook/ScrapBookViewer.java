package com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.framework.provider.ClipDataContentProvider;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;

/**
 * Opens the web page that a web card keeps as an MHTML file: the page and its resources are
 * extracted into the cache folder, and the extracted page is viewed.
 */
public class ScrapBookViewer {
    private static final String TAG = Logger.createTag("ScrapBookViewer");

    /**
     * Returns null when the page can't be extracted.
     */
    public static Intent getIntentForScrapbook(Context context, String htmlFilePath, String url, String cacheDirectory) {
        String destDir = cacheDirectory + File.separator + "scrapbook";
        String mainPath = new MhtmlExtractor(context, htmlFilePath).extract(url, destDir);
        if (TextUtils.isEmpty(mainPath)) {
            LoggerBase.e(TAG, "getIntentForScrapbook# fail to extract");
            return null;
        }
        Uri uri = ClipDataContentProvider.getUri(mainPath);
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/html");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
