/*
 * Collects the string keys, action names, cache directory names and cache size limit that the
 * document service code shares, grouped as constants in nested interfaces. It also holds an
 * unchecked exception for calls made on a service that has already closed.
 */
package com.samsung.android.support.senl.nt.model.service;

public class DocumentServiceConstants {
    public interface LockGuid {
        String FROM_SHARED_NOTES_GUID = "FROM_SHARED_NOTES_GUID";
    }

    public interface Task {
        String CACHE_RESAVE_TASK_IN_PROGRESS = "CACHE_RESAVE_TASK_IN_PROGRESS";
    }

    /**
     * Key names for values passed with service requests, such as document UUID, path, title, body,
     * folder and colour.
     */
    public interface Extra {
        String ARG_SDOC_UUID = "sdoc_uuid";
        String ARG_SDOC_PATH = "doc_path";
        String ARG_TITLE = "title";
        String ARG_BODY = "body";
        String ARG_FOLDER_UUID = "folder_uuid";
        String ARG_FOLDER_PATH = "folder_path";
        String ARG_BACKGROUND_COLOR = "background_color";
        String ARG_BACKGROUND_COLOR_INVERTED = "background_color_inverted";
        String ARG_SUBSCRIPTION_ID = "subscription_id";
        String ARG_RESTORE_UUID = "restore_uuid";
    }

    /**
     * Action names that select which service operation a request performs.
     */
    public interface Action {
        String ACTION_RESTORE_CACHE = "ACTION_RESTORE_CACHE";
        String ACTION_TRIMCACHE = "ACTION_TRIMCACHE";
        String ACTION_SAVE_BY_TITLE_BODY = "ACTION_SAVE_BY_TITLE_BODY";
        String ACTION_REMOVE_CACHE_AND_RESAVE = "ACTION_REMOVE_CACHE_AND_RESAVE";
        String ACTION_QUICK_LOAD_BY_UUID = "ACTION_QUICK_LOAD_BY_UUID";
        String ACTION_QUICK_CLOSE_BY_UUID = "ACTION_QUICK_CLOSE_BY_UUID";
    }

    /**
     * Names of cache directories and of the data file suffix, plus a size limit of 50 whose unit
     * is set by the code that reads it.
     */
    public interface Cache {
        String CACHE_DIR_PDF_WRITIER = "pdfwriter";
        String CACHE_DIR = "sdocservice";
        String CACHE_DIR_CONVERTED = "converted";
        String DATA_FILE_EXTENSION = ".dat";
        int MAX_CACHE_SIZE = 50;
    }

    /**
     * Extends RuntimeException, so callers are not forced to declare or catch it.
     */
    public static class DocumentServiceAlreadyClosedException extends RuntimeException {
        public DocumentServiceAlreadyClosedException(String exc_msg) {
            super(exc_msg);
        }
    }
}
