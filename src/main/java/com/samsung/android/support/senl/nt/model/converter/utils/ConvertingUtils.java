/*
 * Checks whether internal storage has room for a document conversion.
 * isAvailableMemoryForSDocConverting estimates the need from the decompressed size plus a fixed
 * reserve. isAvailableMemoryForSDocXConverting instead adds each request to a shared running
 * total. Space it grants should later be returned with reduceConvertingSize or cleared with
 * resetConvertingSize.
 */
package com.samsung.android.support.senl.nt.model.converter.utils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

public class ConvertingUtils {
    private static final String TAG = ModelLogger.createConverterTag(ConvertingUtils.class.getSimpleName());

    private static final float DISK_FACTOR = 4F;

    /**
     * Read once when the class loads, so later changes in what StorageUtils reports are not seen.
     */
    private static final long AVAILABLE_CONVERTING_MEMORY_SIZE_FOR_NEW_MEMO =
            StorageUtils.getAvailableConvertingMemorySizeForNewMemo();

    public static boolean isAvailableMemoryForSDocConverting(long decompressedSize) {
        long availableInternalMemorySize = StorageUtils.getAvailableInternalMemorySize();
        long requiredSizeForConverting = getRequiredSizeForConverting(decompressedSize);

        LoggerBase.d(TAG, "isAvailableMemoryForConverting, storage/reqSize = "
                + availableInternalMemorySize + "/" + requiredSizeForConverting);

        // Long.compare returns 1 only when free space is strictly greater, so equal sizes fail.
        return Long.compare(availableInternalMemorySize, requiredSizeForConverting) == 1;
    }

    public static long getRequiredSizeForConverting(long memoCount) {
        // Example: 100 gives 100 × 4 = 400 plus the reserve, and the cast truncates any float
        // fraction.
        return (long)(memoCount * DISK_FACTOR + AVAILABLE_CONVERTING_MEMORY_SIZE_FOR_NEW_MEMO);
    }

    public static long getUncompressedSDocSize(String pathName) {
        return StorageUtils.getUncompressedSdocSize(BaseUtils.getApplicationContext(), pathName);
    }

    /**
     * Bytes granted to conversions but not yet reduced, read and written only inside the
     * synchronized methods.
     */
    private static long sTotalSizeInConverting = 0L;


    public static synchronized boolean isAvailableMemoryForSDocXConverting(long requiredSize) {
        long availableInternalMemorySize = StorageUtils.getAvailableInternalMemorySize();
        long expectedTotalSizeAfterConverting = requiredSize + sTotalSizeInConverting;
        boolean isAvailable = Long.compare(availableInternalMemorySize, expectedTotalSizeAfterConverting) == 1;
        if (isAvailable) {
            // Reserves only on success. Example: with 1000 free and 300 reserved, a request of 500
            // gives 800 and is accepted, but a further 300 would give 1100 and is refused with no
            // change.
            sTotalSizeInConverting = expectedTotalSizeAfterConverting;
        }

        LoggerBase.d(TAG, "isAvailableMemoryForConverting, available = " + isAvailable + ", "
                + "storage/expected/required = "
                + availableInternalMemorySize + " / " + expectedTotalSizeAfterConverting + " / " + requiredSize);

        return isAvailable;
    }

    public static synchronized void reduceConvertingSize(long finishedSize) {
        // Clamped at zero so a finished size larger than the total cannot leave a negative
        // reservation.
        sTotalSizeInConverting = Math.max(0L, sTotalSizeInConverting - finishedSize);

        LoggerBase.d(TAG, "reduceConvertingSize, finished = " + finishedSize + ", total = " + sTotalSizeInConverting);
    }

    public static synchronized void resetConvertingSize() {
        LoggerBase.d(TAG, "resetConvertingSize");

        sTotalSizeInConverting = 0L;
    }
}
