/*
 * Supplies search-suggestion column names by reading android.app.SearchManager constants through
 * reflection, and falls back to fixed literal names when the lookup throws. Each getter asks the
 * static helper for one public static field by name and returns its toString.
 * setSearchManagerHelper lets tests swap in a helper that returns other values or throws. The
 * thumbnail, title and body column names are plain constants.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.search;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.lang.reflect.Field;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class NotesSearchManager {
    private static final String TAG = DataLogger.createTag("NotesSearchManager");

    /**
     * Shared by all getters, so replacing it affects every later call in the process.
     */
    private static ISearchManagerHelper sSearchManagerHelper = new SearchManagerHelper();

    public static String get_SUGGEST_COLUMN_EXTRA() {
        try {
            return sSearchManagerHelper.getField("SUGGEST_COLUMN_EXTRA").toString();
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("get_SUGGEST_COLUMN_EXTRA, e : "), TAG);
        }
        return "suggest_extra_flags";
    }

    public static String get_SUGGEST_COLUMN_MIME_TYPE() {
        try {
            return sSearchManagerHelper.getField("SUGGEST_COLUMN_MIME_TYPE").toString();
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("get_SUGGEST_COLUMN_MIME_TYPE, e : "), TAG);
        }
        return "suggest_mime_type";
    }

    public static String get_SUGGEST_COLUMN_TEXT_3() {
        try {
            return sSearchManagerHelper.getField("SUGGEST_COLUMN_TEXT_3").toString();
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("get_SUGGEST_COLUMN_TEXT_3, e : "), TAG);
        }
        return "suggest_text_3";
    }

    public static String get_SUGGEST_COLUMN_URI() {
        try {
            return sSearchManagerHelper.getField("SUGGEST_COLUMN_URI").toString();
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("get_SUGGEST_COLUMN_URI, e : "), TAG);
        }
        return "suggest_uri";
    }

    @VisibleForTesting
    public static void setSearchManagerHelper(ISearchManagerHelper searchManagerHelper) {
        sSearchManagerHelper = searchManagerHelper;
    }

    private static final String SUGGEST_COLUMN_MIME_TYPE = "suggest_mime_type";
    public static final String FINDER_SEARCH_THUMBNAIL = "suggest_icon_1";
    public static final String FINDER_SEARCH_TITLE = "suggest_text_1";
    public static final String FINDER_SEARCH_BODY_CONTENT = "suggest_text_2";
    private static final String SUGGEST_COLUMN_TEXT_3 = "suggest_text_3";

    private static final String SUGGEST_COLUMN_URI = "suggest_uri";

    private static final String SUGGEST_COLUMN_EXTRA = "suggest_extra_flags";

    public interface ISearchManagerHelper {
        /**
         * The declared checked exceptions are the reflection failures, though the callers catch
         * Exception broadly.
         */
        Object getField(@NonNull String name) throws ClassNotFoundException, IllegalAccessException,
                NoSuchFieldException;
    }

    public static class SearchManagerHelper implements ISearchManagerHelper {

        @Override
        public Object getField(@NonNull String name) throws ClassNotFoundException, IllegalAccessException,
                NoSuchFieldException {
            // getField finds only public fields, inherited ones included, and get(null) reads a
            // static field; on an instance field it throws NullPointerException.
            Class<?> managerClass = Class.forName("android.app.SearchManager");
            Field field = managerClass.getField(name);
            return field.get(null);
        }
    }
}
