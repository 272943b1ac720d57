package com.samsung.android.sdk.smp.common.util;

import android.content.Context;

import java.io.File;

/**
 * Where marketing resources live: one folder per marketing id under the app's files folder. The
 * downloaded archive holds the images and the text resource, text.json.
 */
public class FilePathUtil {
    private static final String RES_DIRECTORY = "smp_res";
    private static final String TXT_FILE = "text.json";

    public static String getResDirectory(Context context) {
        return new File(context.getFilesDir(), RES_DIRECTORY).getPath();
    }

    public static String getResDirectory(Context context, String mid) {
        return new File(getResDirectory(context), mid).getPath();
    }

    public static String getImgDirectory(Context context, String mid) {
        return getResDirectory(context, mid);
    }

    public static String getTxtFilePath(Context context, String mid) {
        return new File(getResDirectory(context, mid), TXT_FILE).getPath();
    }
}
