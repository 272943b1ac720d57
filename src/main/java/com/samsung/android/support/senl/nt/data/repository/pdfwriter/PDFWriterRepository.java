/*
 * Front for PDF file bookkeeping that forwards each call unchanged to the PDFWriterDataSource
 * given at construction, such as the JSON-file store, so callers stay independent of the storage
 * behind it.
 */
package com.samsung.android.support.senl.nt.data.repository.pdfwriter;

import androidx.annotation.NonNull;

import java.util.Set;

public class PDFWriterRepository {

    private final PDFWriterDataSource mDataSource;

    /**
     * Contract for a store that maps a document uuid to the path of its PDF file and supports
     * lookup in both directions.
     */
    public interface PDFWriterDataSource {
        void insert(@NonNull String uuid, @NonNull String filePath);
        void delete(@NonNull String uuid);
        void trimDummy(Set<String> retainedUuidSet);

        String getFilePath(@NonNull String uuid);
        String getUuid(@NonNull String filePath);
    }

    public PDFWriterRepository(PDFWriterDataSource datSource) {
        mDataSource = datSource;
    }

    public void insert(@NonNull String uuid, @NonNull String filePath) {
        mDataSource.insert(uuid, filePath);
    }

    public void delete(@NonNull String uuid) {
        mDataSource.delete(uuid);
    }

    /**
     * The argument holds the uuids to keep; the data source removes every other entry.
     */
    public void trimDummy(Set<String> uuidList) {
        mDataSource.trimDummy(uuidList);
    }

    public String getFilePath(@NonNull String uuid) {
        return mDataSource.getFilePath(uuid);
    }

    public String getUuid(@NonNull String filePath) {
        return mDataSource.getUuid(filePath);
    }
}
