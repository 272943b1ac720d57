/*
 * Saves a Parcelable into a saved-state Bundle, and when it is large, writes it to a cache file so
 * the Bundle carries only the file path under the same key. save and restore work as a pair.
 * restore first tries the key as a Parcelable, then as a path, reads and deletes that file, and
 * rebuilds the object with the caller's Creator. The helper remembers the last file it created and
 * deletes it at the start of the next save.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveInstancesHelper {
    private static final String TAG = Logger.createTag("SaveInstancesHelper");

    /**
     * Marshalled size of 262,144 bytes, below which data stays in the Bundle even when flagged
     * large.
     */
    private static final int BASE_SIZE = 256 * 1024; //256KB
    private String mLastSavedFilePath;
    /**
     * Null when the cache folder name is unavailable; save then does nothing.
     */
    private String mDirPathWithSeparator;

    public SaveInstancesHelper(Context context) {
        mDirPathWithSeparator = ComposerCacheFileUtil.getSaveInstancesFolderName(context);
        if (mDirPathWithSeparator != null) {
            mDirPathWithSeparator += File.separator;
        }
    }


    public interface LargeableData {
        public Parcelable getData();

        public boolean isLarge();
    }
    public void save(@NonNull Bundle bundle, @NonNull LargeableData largeData, @NonNull String key) {
        if (mDirPathWithSeparator == null) {
            LoggerBase.e(TAG, "save# dir is null");
            return;
        }
        //이전에 저장한 게 남아 있으면 지운다.
        if (mLastSavedFilePath != null) {
            // Runs before the size checks, so even a small save removes the previous file.
            if (!new File(mLastSavedFilePath).delete()) {
                LoggerBase.e(TAG, "save: delete fail");
            }
        }

        // Timing is keyed by the data's hash code, and every later exit ends it.
        Logger.startTime(String.valueOf(largeData.hashCode()));

        if (!largeData.isLarge()) {
            bundle.putParcelable(key, largeData.getData());
            Logger.endTime(String.valueOf(largeData.hashCode()), TAG, "save# none");
            return;
        }

        // Marshalls once to measure the size; the same bytes are what get written to the file.
        Parcel parcel = Parcel.obtain();
        largeData.getData().writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();

        // For example, 100,000 bytes stays in the Bundle, while 300,000 bytes goes to a file.
        if (bytes.length < BASE_SIZE) {
            bundle.putParcelable(key, largeData.getData());
            Logger.endTime(String.valueOf(largeData.hashCode()), TAG, "save# none");
            return;
        }

        //저장할 파일 생성
        String path = FileUtils.generateUniqueFilePathNoExtension(mDirPathWithSeparator, String.valueOf(System.currentTimeMillis()));
        File savedData = new File(path);
        boolean success;
        try {
            success = savedData.createNewFile();
        } catch (IOException e) {
            success = false;
        }

        if (!success) {
            Logger.endTime(String.valueOf(largeData.hashCode()), TAG, "save# fail to create file");
            return;
        }

        // Recorded before writing, so a file that fails to write is still deleted on the next
        // save.
        mLastSavedFilePath = path;
        try (FileOutputStream fos = new FileOutputStream(savedData)) {
            fos.write(bytes);
        } catch (IOException e) {
            ExceptionLogger.v(e, new StringBuilder("save: "), TAG);
            path = "";
        }

        //파일 쓰기에 실패하면 저장 안한다.
        if (!path.isEmpty()) {
            bundle.putString(key, path);
        }

        Logger.endTime(String.valueOf(largeData.hashCode()), TAG, "save# done");
    }

    @Nullable
    public <T> T restore(Bundle bundle, String key, Parcelable.Creator<T> creator) {
        // When the key holds the path String, getParcelable yields null and the path branch runs.
        Parcelable data = bundle.getParcelable(key);
        if (data != null) {
            return (T) data;
        }

        String path = bundle.getString(key);
        if (path == null) {
            return null;
        }

        File savedData = new File(path);
        if (!savedData.exists()) {
            return null;
        }

        byte[] bytes;
        try (FileInputStream fis = new FileInputStream(savedData);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            int read;
            byte[] tempBuffer = new byte[1024];
            // Reads in 1 KB chunks until end of file.
            while ((read = fis.read(tempBuffer, 0, tempBuffer.length)) != -1) {
                baos.write(tempBuffer, 0, read);
            }
            baos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // The file is deleted whether reading succeeded or not, so an object can be restored
            // from a file only once.
            if (!savedData.delete()) {
                LoggerBase.e(TAG, "restore: savedData.delete fail");
            }
        }

        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end, so it is reset before the Creator reads.
        parcel.setDataPosition(0);
        T parcelable = creator.createFromParcel(parcel);
        parcel.recycle();
        return parcelable;
    }
}
