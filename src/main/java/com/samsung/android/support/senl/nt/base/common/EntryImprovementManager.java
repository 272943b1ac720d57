/*
 * Keeps a small on-disk cache of scaled-down bitmaps keyed by image path, shared through one
 * process-wide instance. During a session, add collects up to ten bitmaps with distinct paths.
 * saveToInternalMemory then empties the bitmapImages folder under the app files directory, writes
 * each bitmap there as a width-limited PNG, and calls onDestroy, which recycles both lists and
 * leaves the manager inactive. On a later start, loadInternalMemory decodes every saved file into
 * the old list. getBitmap answers a request by mapping the image path through the same naming rule
 * and searching that list. Every list change and lookup happens while holding the lock on the
 * class object.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class EntryImprovementManager {
    private static final String TAG = "EntryImprovementManager";
    private static final int MAX_CAPACITY = 10;
    private static final boolean ENABLE = true;

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile EntryImprovementManager mInstance;
    /**
     * Cleared by onDestroy, and so after each successful saveToInternalMemory; while false, add,
     * getBitmap and saveToInternalMemory do nothing.
     */
    private boolean mIsActive = true;
    /**
     * Bitmaps gathered this session and waiting for saveToInternalMemory; holds at most
     * MAX_CAPACITY entries, each with a distinct file path.
     */
    private ArrayList<BitmapInfoObject> mNewBitmapInfoObjects;
    /**
     * Bitmaps decoded from earlier saved files, filled by loadInternalMemory and searched by
     * getBitmap; their paths are absolute paths inside bitmapImages.
     */
    private ArrayList<BitmapInfoObject> mOldBitmapInfoObjects;

    /**
     * Share of the shorter screen side used as the maximum width of a saved bitmap; stays 0.4
     * until setViewSizeRatio changes it.
     */
    private float mRefWidthRatio = 0.4f;
    private final String DIRECTORY_NAME = "bitmapImages";
    private final String ROOT_DIR = "app_attach";

    private EntryImprovementManager() {
        mNewBitmapInfoObjects = new ArrayList<>(MAX_CAPACITY);
        mOldBitmapInfoObjects = new ArrayList<>(MAX_CAPACITY);
    }

    public static EntryImprovementManager getInstance() {
        if (mInstance == null) {
            synchronized (EntryImprovementManager.class) {
                if (mInstance == null) {
                    mInstance = new EntryImprovementManager();
                }
            }
        }
        return mInstance;
    }

    public boolean isEnabled() {
        return ENABLE;
    }

    /**
     * Type 1 gives 0.8, types 2 and 4 give 0.4, and type 3 gives 0.2; any other value keeps the
     * current ratio. Only bitmaps saved after the call are affected.
     */
    public void setViewSizeRatio(int viewSizeType) {
        switch (viewSizeType) {
            case 1:
                mRefWidthRatio = 0.8f;
                break;
            case 2:
            case 4:
                mRefWidthRatio = 0.4f;
                break;
            case 3:
                mRefWidthRatio = 0.2f;
                break;
            default:
                break;
        }
    }

    public void setActive(boolean active) {
        // Passing true is the only way to turn the manager back on after onDestroy or
        // saveToInternalMemory has switched it off.
        mIsActive = active && ENABLE;
    }

    public boolean isIsActive() {
        return mIsActive;
    }

    public void add(BitmapInfoObject bitmapInfoObject) {
        if (!mIsActive) {
            return;
        }
        // The unlocked size check is only a fast rejection. The full check is done under the lock
        // because another thread may fill the list or add the same path in between.
        if(mNewBitmapInfoObjects.size() < MAX_CAPACITY) {
            synchronized (EntryImprovementManager.class) {
                if (isValid(bitmapInfoObject)) {
                    mNewBitmapInfoObjects.add(bitmapInfoObject);
                    LoggerBase.d(TAG, "add# path : " + bitmapInfoObject.getFilePath());
                }
            }
        }
    }

    /**
     * Rejects the object when the list is full or an entry already has an equal file path, so each
     * path is stored once. It must run under the class lock, because add changes the same list
     * right after.
     */
    private boolean isValid(BitmapInfoObject bitmapInfoObject) {
        if (mNewBitmapInfoObjects.size() < MAX_CAPACITY) {
            for (BitmapInfoObject bi : mNewBitmapInfoObjects) {
                if (bi.getFilePath().equals(bitmapInfoObject.getFilePath())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Searches only the old list loaded from disk, never this session's additions. For example, a
     * request ending in app_attach/n1/p_l.jpg matches the saved file bitmapImages/n1p-jpg.png. The
     * returned bitmap stays in the list, and onDestroy later calls recycle on its holder.
     */
    public Bitmap getBitmap(Context context, String imagePath) {
        if (!mIsActive) {
            return null;
        }
        synchronized (EntryImprovementManager.class) {
            BitmapInfoObject bitmapInfoObject = getSameBitmapInfoObject(context, imagePath, mOldBitmapInfoObjects);
            if (bitmapInfoObject == null) {
                return null;
            }
            Bitmap bitmap = bitmapInfoObject.getBitmap();
            if (bitmap == null) {
                return null;
            }

            LoggerBase.d(TAG, "getBitmap# internalMemory success, Height : " + bitmap.getHeight()
                    + ", Width : " + bitmap.getWidth());
            return bitmap;
        }
    }

    /**
     * Returns at once when already inactive, so a second call recycles nothing twice. Afterwards
     * getBitmap returns null until setActive(true) is called.
     */
    public void onDestroy() {
        synchronized (EntryImprovementManager.class) {
            if (!mIsActive) {
                return;
            }
            mIsActive = false;
            iteratorRemove(mNewBitmapInfoObjects.iterator());
            mNewBitmapInfoObjects.clear();

            iteratorRemove(mOldBitmapInfoObjects.iterator());
            mOldBitmapInfoObjects.clear();
        }
    }

    /**
     * Calls recycle on every entry without removing any; the caller clears the list afterwards.
     */
    private void iteratorRemove(Iterator<BitmapInfoObject> iterator) {
        while (iterator.hasNext()) {
            BitmapInfoObject bitmapInfo = iterator.next();
            bitmapInfo.recycle();
        }
    }

    /**
     * Old files are deleted first, so the folder ends up holding only this session's bitmaps. An
     * exception escaping the loop skips onDestroy and is only logged, leaving the manager active
     * with its list intact.
     */
    public void saveToInternalMemory(Context context) {
        if (!mIsActive) {
            return;
        }
        synchronized (EntryImprovementManager.class) {
            try {
                clearOldFiles(context);

                LoggerBase.d(TAG, "saveToInternalMemory");
                for (BitmapInfoObject bitmapInfoObject : mNewBitmapInfoObjects) {
                    String fileName = getInternalMemoryFilePath(bitmapInfoObject.getFilePath());
                    save(context, bitmapInfoObject.getBitmap(), fileName);
                }
                // Runs under the lock already held; Java monitors are reentrant, so this does not
                // block.
                onDestroy();
            } catch (Exception e) {
                LoggerBase.d(TAG, "saveToInternalMemory# Exception " + e.getMessage());
            }
        }
    }

    /**
     * delete previously saved bitmap files
     */
    private void clearOldFiles(Context context) {
        File fileDir = new File(context.getFilesDir().getPath() + "/" + DIRECTORY_NAME);
        if (fileDir.exists()) {
            int deleteCount = 0;
            int failCount = 0;
            File[] fileList = fileDir.listFiles();
            if (fileList == null) {
                return;
            }
            for (File file : fileList) {
                if (file == null) {
                    return;
                }
                // A file that cannot be deleted is only counted; it stays in the folder and a
                // later loadInternalMemory decodes it again.
                if (file.delete()) {
                    deleteCount++;
                } else {
                    failCount++;
                }
            }
            LoggerBase.i(TAG, "clearOldFiles, deleted/failed count : " + deleteCount + "/" + failCount +
                    " @" + LoggerBase.getEncode(fileDir.getAbsolutePath()));
        }
    }

    /**
     * A null bitmap is skipped without any log.
     */
    private void save(Context context, Bitmap bitmap, String internalMemoryPath) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(createFilePath(context, internalMemoryPath)));
            // Width is capped at the shorter screen side times mRefWidthRatio and never enlarged,
            // and height keeps the aspect ratio. With a shorter side of 1080 and ratio 0.4 the cap
            // is 432, so a 2000x1500 bitmap is saved as 432x324, while a 300x200 one stays
            // 300x200.
            float viewSize = DisplayUtils.getScreenMinSize(context.getApplicationContext()) * mRefWidthRatio;
            int viewWidth = (int) viewSize;
            if (viewWidth > bitmap.getWidth()) {
                viewWidth = bitmap.getWidth();
            }
            int viewHeight = (int) ((float) viewWidth / bitmap.getWidth() * bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewHeight, true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            LoggerBase.d(TAG, "save# fileName : " + internalMemoryPath);
        } catch (Exception e) {
            LoggerBase.e(TAG, "save# Error save bitmap : " + e.getMessage());
        } finally {
            // Closing in finally releases the file even when scaling or compressing throws.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                ExceptionLogger.logException(e, new StringBuilder("save# Error fileOutputStream close : "), TAG);
            }
        }
    }

    /**
     * Returns the first entry whose stored absolute path equals the converted request path, or
     * null when the list is empty or nothing matches.
     */
    private BitmapInfoObject getSameBitmapInfoObject(Context context, String imagePath,
                                                     ArrayList<BitmapInfoObject> bitmapInfoObjects) {
        if (bitmapInfoObjects.isEmpty()) {
            return null;
        }
        String path = createFilePath(context, getInternalMemoryFilePath(imagePath));
        for (BitmapInfoObject bitmapInfoObject : bitmapInfoObjects) {
            if (bitmapInfoObject.getFilePath().equals(path)) {
                return bitmapInfoObject;
            }
        }
        return null;
    }

    private String createFilePath(Context context, String fileName) {
        File fileDir = new File(context.getFilesDir().getPath() + "/" + DIRECTORY_NAME);
        if (!fileDir.exists()) {
            // A failed mkdir is only logged and the path is still returned; opening that file in
            // save then throws and is logged there.
            boolean mkdir = fileDir.mkdir();
            if (mkdir) {
                LoggerBase.d(TAG, "createFilePath# Directory is created");
            } else {
                LoggerBase.d(TAG, "createFilePath# Failed to create directory");
            }
        }
        // only the part after the attachment root, without slashes, is used as the file name
        String[] split = fileName.split(ROOT_DIR);
        // Example: .../app_attach/n1/p-jpg.png has last part /n1/p-jpg.png, which becomes
        // /n1p-jpg.png. A path without app_attach keeps all its text, with its slashes removed.
        fileName = "/" + split[split.length - 1].replace("/", "");
        String path = fileDir.getPath() + fileName;
        return path;
    }

    /**
     * Every dot becomes a dash, and _g-jpg and _l-jpg are folded into -jpg before .png is added.
     * So p_g.jpg and p_l.jpg both map to p-jpg.png and share one saved file.
     */
    private String getInternalMemoryFilePath(String imagePath) {
        String internalMemoryFilePath = imagePath.replace('.', '-');
        internalMemoryFilePath = internalMemoryFilePath.replace("_g-jpg", "-jpg");
        internalMemoryFilePath = internalMemoryFilePath.replace("_l-jpg", "-jpg");
        internalMemoryFilePath = internalMemoryFilePath + ".png";
        return internalMemoryFilePath;
    }

    /**
     * This method load the saved bitmap files from internal memory
     */
    public void loadInternalMemory(Context context) {
        // Unlike add, getBitmap and saveToInternalMemory, this runs even while inactive, and each
        // call appends to the old list without checking for paths already present.
        if (context == null) {
            return;
        }
        File fileDir = new File(context.getFilesDir().getPath() + "/" + DIRECTORY_NAME);
        if (fileDir.exists()) {
            File[] fileList = fileDir.listFiles();
            if (fileList == null) {
                return;
            }
            for (File file : fileList) {
                // Files that do not decode are skipped; each decoded bitmap is kept at full size
                // in memory until onDestroy.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    synchronized (EntryImprovementManager.class) {
                        mOldBitmapInfoObjects.add(new BitmapInfoObject(bitmap, file.getAbsolutePath()));
                    }
                }
            }
        }
    }

    /**
     * The name is built from uuid directly rather than through getInternalMemoryFilePath, so only
     * a file named exactly uuid plus .png is removed; the old list in memory is left unchanged.
     */
    public void deleteOldFile(Context context, String uuid) {
        String filePath = context.getFilesDir().getPath() + File.separator + DIRECTORY_NAME + File.separator
                + uuid +".png";
        File file = new File(filePath);
        if (file.exists()) {
            boolean deleted = file.delete();
            LoggerBase.i(TAG, "deleteOldFile# filePath/isDeleted : " + file.getAbsolutePath() + "/" + deleted);
        }
    }
}
