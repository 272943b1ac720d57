/*
 * Carries one entry of the template menu, which is either a group header or a template. It holds
 * type, mode, name, path, drawable source, size, selection and expanded flags, plus PDF page data.
 * Equality and hashing use only type, name and path, so two separately built items with the same
 * three values count as equal in lists and hash sets. The constructors chain into the
 * nine-argument one, filling unused drawable fields with null or INVALID_VALUE and setting width
 * and height to 0.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Menu and Item Data
 */

public class Item implements Serializable {

    /**
     * Marks a missing drawable resource id.
     */
    static final int INVALID_VALUE = -1;

    private static final long serialVersionUID = 1L;
    private String mPath;
    private String mDrawablePath;
    /**
     * MENU DATA
     */
    private int mType;
    private int mMode;
    private String mName;
    /**
     * ITEM DATA
     */
    private int mDrawableResId;
    /**
     * Base items ignore requests to enter delete mode.
     */
    private boolean mBase;

    private int mWidth;

    private int mHeight;

    /**
     * Currently selected menu header or item.
     */
    private boolean mSelected = false;

    /**
     * The menu opens/closes.
     * true : open
     * false : close
     */
    private boolean mExpand;
    /**
     * Open PDF Data
     */
    private int mPageCount;
    private List<Uri> mPdfUris;
    /**
     * Set only together with mPdfUris, through setPdfUris.
     */
    private int mLoadItemIndex;

    public Item(int type, int mode, String name, String path, int drawableResId) {
        // Defaults isBase to true.
        this(type, mode, name, path, drawableResId, true);
    }

    public Item(int type, int mode, String name, String path, int drawableResId, boolean isBase) {
        // Leaves the drawable path null and the size 0.
        this(type, mode, name, path, null, drawableResId, isBase, 0, 0);
    }

    public Item(int type, int mode, String name, String path, String drawablePath, int drawableResId, boolean isBase, int width, int height) {
        mType = type;
        mMode = mode;
        mName = name;
        mPath = path;
        mDrawablePath = drawablePath;
        mDrawableResId = drawableResId;
        mBase = isBase;
        mWidth = width;
        mHeight = height;
    }

    public Item(int type, int mode, String name, String path, String drawablePath, boolean isBase) {
        // Overload for items drawn from a file path, with the resource id set to INVALID_VALUE;
        // calls that pass a String as the fifth argument, as in ImageItemData, land here.
        this(type, mode, name, path, drawablePath, INVALID_VALUE, isBase, 0, 0);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        // Matches on type, name and path, or on identity through Object.equals; hashCode hashes
        // the same three fields, so equal items share a hash.
        return (this.mType == ((Item) obj).mType && this.mName.equals(((Item) obj).mName) && this.mPath.equals(((Item) obj).mPath))
                || super.equals(obj);
    }

    public String getDrawablePath() {
        return mDrawablePath;
    }

    public void setDrawablePath(String path) {
        mDrawablePath = path;
    }


    public int getDrawableResId() {
        return mDrawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        mDrawableResId = drawableResId;
    }

    public int getLoadItemIndex() {
        return mLoadItemIndex;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Base items never switch to delete mode.
     * @param mode template mode
     */
    public void setMode(int mode) {
        // E.g. a base item asked for MODE_DELETE keeps its mode, while MODE_DOWNLOAD or
        // MODE_NORMAL is applied; non-base items accept any mode.
        if (!mBase || mode != ItemMode.MODE_DELETE) {
            mMode = mode;
        }
    }

    public String getName() {
        return mName;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public List<Uri> getPdfUris() {
        return mPdfUris;
    }

    public void setPdfUris(List<Uri> pdfUris, int loadItemIndex) {
        mPdfUris = pdfUris;
        mLoadItemIndex = loadItemIndex;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean isSelected) {
        mSelected = isSelected;
    }

    public int getType() {
        return mType;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isBase() {
        return mBase;
    }

    public boolean isExpanded() {
        return mExpand;
    }

    public void setExpand(boolean isExpand) {
        mExpand = isExpand;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mName, mPath);
    }
}
