package com.samsung.android.support.senl.cm.base.framework.support;

import android.app.ActivityThread;
import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BaseUtils {

    private BaseUtils() {
    }

    /** The context of the running application. */
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    /** Copies src to dst, replacing dst. A failure leaves dst as far as it got. */
    public static void copyFile(String src, String dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dst);
        }
    }

    /** Copies the content behind uri to dst, replacing dst. */
    public static void copyFileFromContentUri(Uri uri, String dst) throws IOException {
        InputStream in = getApplicationContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can't open " + uri);
        }
        try (InputStream input = in) {
            copy(input, dst);
        }
    }

    private static void copy(InputStream in, String dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
