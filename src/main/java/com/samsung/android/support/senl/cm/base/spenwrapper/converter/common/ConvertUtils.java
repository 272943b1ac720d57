/*
 * Maps a source path to a converter type constant: a directory counts as one type, and otherwise
 * the lowercased text after the last dot picks the type.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.common;

import java.io.File;

public class ConvertUtils implements IConvertType {

    public static int getConverterType(String path) {
        // The directory check runs first, so a directory named "x.snb" still yields TYPE_L_MEMO.
        if (new File(path).isDirectory()) {
            return TYPE_L_MEMO;
        }

        // A path with no dot splits into one piece, the whole path, so "notes" yields TYPE_NONE,
        // while "a.SNBBAK" yields "snbbak" and TYPE_SNB.
        String[] splitString = path.split("\\.");
        String extension = splitString[splitString.length - 1].toLowerCase();

        switch (extension) {
            case "snbbak":
            case "snb":
                return TYPE_SNB;
            case "spdbak":
            case "spd":
                return TYPE_SPD;
            case "scc":
                return TYPE_SCRAP_BOOK;
            case "memo":
                return TYPE_N_MEMO;
            case "xml":
                return TYPE_T_MEMO;
            case "json":
                return TYPE_JSON_MEMO;
            case "sdoc":
                return TYPE_SDOC;
        }
        return TYPE_NONE;
    }
}
