/*
 * Holds a snapshot of page and view conditions that the template menu reads: single or two-page
 * layout, PDF pages, the current and next page sizes, and the picker and setting modes. All fields
 * are filled in one pass by initialize from a Bundle, and getters then derive page ratios and
 * scaled heights from them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state;

import android.os.Bundle;

import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;

public class ViewStateData {
    private float mDefaultPageRatio;
    private boolean mHasPDFPage;
    private boolean mHasPDFPageNext;
    private boolean mIsSingleMode;
    private boolean mIsTwoPage;
    private int mNextPageHeight;
    private int mNextPageWidth;
    private int mPageHeight;
    /**
     * Stays 0 until initialize runs, while a bundle without the key gives -1.
     */
    private int mPageIndex;
    private int mPageWidth;
    private boolean mIsPickerMode;
    private boolean mIsSettingMode;

    public float getDefaultPageRatio() {
        return mDefaultPageRatio;
    }

    public boolean getHasPDFPage() {
        return mHasPDFPage;
    }

    public boolean getHasPDFPageNext() {
        return mHasPDFPageNext;
    }

    public boolean getIsSingleMode() {
        return mIsSingleMode;
    }

    public boolean getIsTwoPage() {
        return mIsTwoPage;
    }

    public int getNextPageHeight() {
        return mNextPageHeight;
    }

    /**
     * Passes the next page's width and height along with the default ratio taken from settings.
     */
    public float getNextPageRatio() {
        return ComposerPageRatio.getPageRatio(mNextPageWidth, mNextPageHeight, mDefaultPageRatio);
    }

    public int getNextPageRatioHeight() {
        // The next page's width is scaled by its ratio and truncated, so a width of 1000 with a
        // ratio of 1.4142 gives 1414.
        return (int) (mNextPageWidth * getNextPageRatio());
    }

    public int getNextPageWidth() {
        return mNextPageWidth;
    }

    public int getPageHeight() {
        return mPageHeight;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public float getPageRatio() {
        return ComposerPageRatio.getPageRatio(mPageWidth, mPageHeight, mDefaultPageRatio);
    }

    /**
     * The current page's width is scaled by its ratio, truncated to an int, so a width of 800 with
     * a ratio of 1.5 gives 1200.
     */
    public int getPageRatioHeight() {
        return (int) (mPageWidth * getPageRatio());
    }

    public int getPageWidth() {
        return mPageWidth;
    }

    public void initialize(Bundle bundle) {
        // A null bundle leaves every field at its Java default, including a default ratio of 0.
        if (bundle == null) {
            return;
        }

        mIsSingleMode = bundle.getBoolean("template_single_mode", false);
        mHasPDFPage = bundle.getBoolean("template_has_pdf_page", false);
        mIsTwoPage = bundle.getBoolean("template_is_two_page", false);
        mHasPDFPageNext = bundle.getBoolean("template_has_pdf_page_next", false);

        mPageIndex = bundle.getInt("template_page_index", -1);
        mPageWidth = bundle.getInt("template_page_width", 0);
        mPageHeight = bundle.getInt("template_page_height", 0);

        mNextPageWidth = bundle.getInt("template_next_page_width", 0);
        mNextPageHeight = bundle.getInt("template_next_page_height", 0);

        // The default ratio always comes from the app settings, not from the bundle.
        mDefaultPageRatio = ComposerPageRatio.getPageRatioTypeFromSettings().getPageRatio();

        mIsPickerMode = bundle.getBoolean("template_picker_mode", false);
        mIsSettingMode = bundle.getBoolean("template_setting_mode", false);
    }

    public boolean isPickerMode() {
        return mIsPickerMode;
    }

    public boolean isSettingMode() {
        return mIsSettingMode;
    }
}
