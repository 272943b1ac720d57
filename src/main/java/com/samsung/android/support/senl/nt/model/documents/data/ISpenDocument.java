/*
 * Declares the operations a loaded pen note document offers: writing title and body text, tracking
 * changed and invalid page ids, several save paths (snap save, quick save, full save with a
 * context) with a save-cache flag, closing with or without saving, discarding and reloading data,
 * and reading times, owner, lock and content state. The file-writing calls may throw IOException.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface ISpenDocument {
    void insertTitle(String title);

    void insertBody(String body);

    String getTitleText();

    List<String> getInvalidPageIds(List<String> pageIdList);

    StorageInfo getStorageSize();

    boolean isSaveCache();

    boolean isClosed();

    void dumpSpenDocument();

    void setChangedPageIdList();

    void setAllPageIdList();

    boolean isChangedOnlyThumbnail();

    void clearChangedPageIdList();

    ArrayList<String> getChangedPageIdList();

    void snapSave(String path, boolean isDiscard) throws IOException;

    void invertBackgroundColor(boolean invert);

    void setBackgroundColor(int color, boolean override);

    void quickSave(String path) throws IOException;

    void save(@NonNull final Context context, @NonNull final String path) throws IOException;

    void close(boolean isSave) throws IOException;

    void setSaveCache(boolean isSaveCache);

    boolean hasSnapSavedData();

    void discardData() throws IOException;

    void reload() throws IOException;

    long getCreatedTime();

    long getModifiedTime();

    String getOwnerId();

    boolean isContentChanged();

    boolean isContentEmpty();

    boolean isLocked();
}
