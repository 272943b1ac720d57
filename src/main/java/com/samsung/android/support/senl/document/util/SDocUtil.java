package com.samsung.android.support.senl.document.util;

import android.content.Context;
import android.os.Build;

import com.samsung.android.support.senl.document.delegator.AppDelegator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * It provides the util method & data for sdocLib.
 */
public class SDocUtil {

    private SDocUtil() {
        // No action
    }

    // flag for user/engineer mode
    private static final boolean mIsEngineerMode = "eng".equals(Build.TYPE);

    // placeholder logged instead of file paths in user mode
    private static final String STR_USER_MODE = "[##### User mode]";

    /**
     * It returns the path for logging.
     * It does not do logging.(Engineering mode - write full path, Real user - is blocked to write)
     *
     * @param path The path of file
     * @return Path for log
     */
    public static String logPath(String path) {
        return (mIsEngineerMode) ? path : STR_USER_MODE;
    }

    /**
     * It returns the note file count in the application folder
     *
     * @param context The context of application
     * @return the count of note files in application folder
     */
    public static int getNoteCount(Context context) {
        return getNoteList(context).size();
    }

    /**
     * It returns the note file list (sdoc, snb, spd) in the application folder
     *
     * @param context The context of application
     * @return the list of note files in application folder
     */
    private static List<String> getNoteList(Context context) {
        List<String> list = new ArrayList<String>();

        String applicationName = AppDelegator.getInstance().getNoteFilePath(context);
        File appFolder = new File(applicationName);
        File[] listFile = appFolder.listFiles();
        String name;
        String type;

        if (listFile != null) {
            for (File eachFile : listFile) {
                name = eachFile.getName();
                type = name.substring(name.lastIndexOf(".") + 1);
                if (type.equals("sdoc") || type.equals("snb") || type.equals("spd")) {
                    list.add(eachFile.getAbsolutePath());
                }
            }
        }
        return list;
    }
}
