/*
 * Persists the recent search keywords as a Java-serialized RecentSearchKeywords object in
 * searchInfo.dat inside a cache directory. setCacheDirPath must be called before load, save or
 * getRecentSearchKeywords, because each of them builds a File from that path.
 * getRecentSearchKeywords loads lazily and falls back to an empty list. save writes the current
 * list back.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.search;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RecentSearchKeywordManager {
    private static final String TAG = Logger.createTag("RecentSearchKeywordManager");

    private String mCacheDirPath;
    private RecentSearchKeywords mRecentSearchKeywords;

    /**
     * Returns false when the directory or file is missing, or when reading fails; a thrown read
     * leaves the earlier list in place.
     */
    public boolean load() {
        LoggerBase.d(TAG, "load# start");
        long start = System.currentTimeMillis();
        File cacheDir = new File(mCacheDirPath);

        if (!cacheDir.exists()) {
            return false;
        }

        File cachedData = new File(cacheDir.getAbsolutePath() + File.separator + "searchInfo.dat");
        if (!cachedData.exists()) {
            return false;
        }

        boolean result = false;
        try (FileInputStream fileIn = new FileInputStream(cachedData);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            mRecentSearchKeywords = (RecentSearchKeywords) in.readObject();
            result = (mRecentSearchKeywords != null);
        } catch (IOException | ClassNotFoundException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        }

        LoggerBase.d(TAG, "loadCache# end " + (System.currentTimeMillis() - start));
        return result;
    }

    public void save() {
        LoggerBase.i(TAG, "save#");

        if (mRecentSearchKeywords == null) {
            return;
        }

        File cacheDir = new File(mCacheDirPath);
        if (!cacheDir.exists()) {
            LoggerBase.e(TAG, "save# cannot get the cacheDir");
            return;
        }

        File cachedData = new File(cacheDir.getAbsolutePath() + File.separator + "searchInfo.dat");
        if (cachedData.exists()) {
            // An empty list deletes the file instead of writing it, so the next load finds
            // nothing.
            if (mRecentSearchKeywords.isEmpty()) {
                if (!cachedData.delete()) {
                    LoggerBase.e(TAG, "save# dataFile delete error");
                }
                return;
            }
        } else {
            boolean result;
            try {
                // createNewFile returns false if the file already appeared; in that case, or on
                // error, nothing is written.
                result = cachedData.createNewFile();
            } catch (IOException e) {
                LoggerBase.e(TAG, e.getMessage(), e);
                return;
            }

            if (!result) {
                return;
            }
        }

        // FileOutputStream truncates the file, so the whole list replaces its earlier contents.
        try (FileOutputStream fileOut = new FileOutputStream(cachedData);
             ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(mRecentSearchKeywords);
        } catch (IOException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
        }
    }

    public RecentSearchKeywords getRecentSearchKeywords() {
        // Reaches the disk only while the list is null. After that the same instance is returned,
        // and edits to it persist only when save is called.
        if (mRecentSearchKeywords == null && !load()) {
            mRecentSearchKeywords = new RecentSearchKeywords();
        }
        return mRecentSearchKeywords;
    }

    public void setCacheDirPath(String cacheDirPath) {
        mCacheDirPath = cacheDirPath;
    }
}
