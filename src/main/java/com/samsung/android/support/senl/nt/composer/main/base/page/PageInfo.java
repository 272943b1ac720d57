/*
 * Describes one page of a note: index, size, height-to-width ratio, page id, thumbnail file path,
 * dirty flag and modified time, serializable for storage. Thumbnail sizes and creation time are
 * transient, so after deserialization they are rebuilt or reset to zero. Thumbnail width and
 * height are derived from a ratio set by setThumbnailRatio and cached on first read.
 */
package com.samsung.android.support.senl.nt.composer.main.base.page;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class PageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int mPageIndex;
    private int mWidth;
    private int mHeight;
    private float mRatio;
    private String mThumbnailFilePath;
    private String mPageId;
    private boolean mDirty;
    private long mPageModifiedTime;

    private transient float mThumbnailRatio;
    /**
     * Null marks a size as not yet computed; after deserialization these are null again, so the
     * sizes recompute from the ratio, which is then 0.
     */
    private transient Integer mThumbnailWidth = null;
    private transient Integer mThumbnailHeight = null;

    private transient long mThumbnailCreatedTime = 0;

    /**
     * Height over width; for example, width 1000 and height 1414 give 1.414. A zero on either side
     * gives 1 instead of 0 or infinity.
     */
    private static float calcRatio(int width, int height) {
        if (height == 0 || width == 0) {
            return 1f;
        }
        return height / (float) width;
    }

    private PageInfo(int index, int width, int height, float ratio, String thumbnailFilePath, String pageId, boolean dirty, long pageModifiedTime) {
        mPageIndex = index;
        mWidth = width;
        mHeight = height;
        mRatio = ratio;
        mThumbnailFilePath = thumbnailFilePath;
        mPageId = pageId;
        mDirty = dirty;
        mPageModifiedTime = pageModifiedTime;
    }

    public PageInfo(int index, int width, int height, String thumbnailFilePath, String pageId, boolean dirty, long pageModifiedTime) {
        this(index, width, height, calcRatio(width, height), thumbnailFilePath, pageId, dirty, pageModifiedTime);
    }

    /**
     * Leaves the thumbnail path null, dirty false and modified time 0.
     */
    public PageInfo(int index, int width, int height, String pageId) {
        mPageIndex = index;
        mWidth = width;
        mHeight = height;
        mRatio = calcRatio(mWidth, mHeight);
        mPageId = pageId;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getPageId() {
        return mPageId;
    }

    public String getThumbnailFilePath() {
        return mThumbnailFilePath;
    }

    /**
     * Records when the path was set; the time is transient and reads 0 after deserialization until
     * set again.
     */
    public void setThumbnailFilePath(String thumbnailFilePath) {
        mThumbnailFilePath = thumbnailFilePath;
        mThumbnailCreatedTime = System.currentTimeMillis();
    }

    public long getPageModifiedTime() {
        return mPageModifiedTime;
    }

    public void setPageModifiedTime(long pageModifiedTime) {
        mPageModifiedTime = pageModifiedTime;
    }

    public float getRatio() {
        return mRatio;
    }

    public long getThumbnailCreatedTime() {
        return mThumbnailCreatedTime;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    /**
     * Must be set before the first thumbnail size read, because the sizes are cached then and a
     * later ratio change does not alter them.
     */
    public void setThumbnailRatio(float thumbnailRatio) {
        mThumbnailRatio = thumbnailRatio;
    }

    public int getThumbnailWidth() {
        if (mThumbnailWidth == null) {
            // Truncates toward zero; for example, ratio 0.2 and width 1003 give 200. With the
            // ratio unset (0), the cached result is 0.
            mThumbnailWidth = (int) (mThumbnailRatio * mWidth);
        }
        return mThumbnailWidth;
    }

    public int getThumbnailHeight() {
        if (mThumbnailHeight == null) {
            mThumbnailHeight = (int) (mThumbnailRatio * mHeight);
        }
        return mThumbnailHeight;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    @NonNull
    @Override
    public String toString() {
        return "index: " + mPageIndex +
                " w: " + mWidth +
                " h: " + mHeight +
                " r: " + mRatio +
                " path : " + mThumbnailFilePath +
                " dirty: " + mDirty +
                " page Id: " + mPageId +
                " modifiedTime: " + mPageModifiedTime;
    }
}
