package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.RecursiveTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Free internal storage, and the room that notes take or need. */
public final class StorageUtils {
    private static final long MB = 1024L * 1024L;
    /** Below this nothing is written at all. */
    private static final long MINIMUM_MEMORY_SIZE = 10 * MB;
    /** Room kept free for a new note. */
    private static final long NEW_MEMO_MEMORY_SIZE = 50 * MB;

    private StorageUtils() {
    }

    public static long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getAvailableConvertingMemorySizeForNewMemo() {
        return NEW_MEMO_MEMORY_SIZE;
    }

    public static boolean isAvailableMinimumMemory() {
        return getAvailableInternalMemorySize() > MINIMUM_MEMORY_SIZE;
    }

    public static boolean isAvailableMemoryForNewMemo() {
        return getAvailableInternalMemorySize() > NEW_MEMO_MEMORY_SIZE;
    }

    public static boolean isAvailableMemoryForShare(long requiredSize) {
        return getAvailableInternalMemorySize() > requiredSize;
    }

    /** Bytes that the note at path takes: a file's length, or all files under a folder. */
    public static long getSdocStorage(String path) {
        return sizeOf(new File(path));
    }

    /** Bytes that the packed note at path takes once unpacked; 0 if it can't be read. */
    public static long getUncompressedSdocSize(Context context, String path) {
        long size = 0;
        try (ZipFile zipFile = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                size += Math.max(0, entries.nextElement().getSize());
            }
        } catch (IOException e) {
            return 0;
        }
        return size;
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Bytes that all notes at the paths take, summed on a fork-join pool. */
    public static class GetSdocStorageTask extends RecursiveTask<Long> {
        private final List<String> mPaths;

        public GetSdocStorageTask(List<String> paths) {
            mPaths = paths;
        }

        @Override
        protected Long compute() {
            if (mPaths.size() <= 1) {
                return mPaths.isEmpty() ? 0L : getSdocStorage(mPaths.get(0));
            }
            int half = mPaths.size() / 2;
            GetSdocStorageTask first = new GetSdocStorageTask(mPaths.subList(0, half));
            first.fork();
            long second = new GetSdocStorageTask(mPaths.subList(half, mPaths.size())).compute();
            return first.join() + second;
        }
    }

    /** Bytes of one note that is to be shared, with the note's details that the share needs. */
    public static class GetSizeOfSdocShareTask extends RecursiveTask<Long> {
        private final String mFilePath;
        private final String mUuid;
        private final String mTitle;
        private final String mCreatedAt;
        private final String mLastModifiedAt;

        public GetSizeOfSdocShareTask(String filePath, String uuid, String title, String createdAt, String lastModifiedAt) {
            mFilePath = filePath;
            mUuid = uuid;
            mTitle = title;
            mCreatedAt = createdAt;
            mLastModifiedAt = lastModifiedAt;
        }

        @Override
        protected Long compute() {
            return getSdocStorage(mFilePath);
        }

        public String getFilePath() {
            return mFilePath;
        }

        public String getUuid() {
            return mUuid;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getCreatedAt() {
            return mCreatedAt;
        }

        public String getLastModifiedAt() {
            return mLastModifiedAt;
        }
    }
}
