/*
 * Supplies three style pages (layout, template, color) to a ViewPager and forwards the host's
 * lifecycle, menu, permission and activity results to them. instantiateItem builds each page
 * through createPage, initializes it once with the host fragment and the saved bundle, and caches
 * it by position in mPages. destroyItem removes the page from that cache, so the forwarding
 * methods reach only pages that are currently instantiated. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged makes the pager destroy and rebuild every page.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.detail.style.view.common.StyleOfNewNotesConstants;
import com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page.ColorStyleLayout;
import com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page.LayoutStyleLayout;
import com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page.StyleOfNewNotesPage;
import com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page.TemplateStyleLayout;

import java.util.HashMap;
import java.util.Map;

public class DefaultNoteStylePagerAdapter extends PagerAdapter {
    private static final int NUM_OF_PAGE = 3;
    private static final String TAG = "StyleOfNewNotesPagerAdapter";
    private final Fragment mFragment;
    /**
     * Pages currently attached, keyed by position; filled in instantiateItem and emptied in
     * destroyItem.
     */
    private final Map<Integer, StyleOfNewNotesPage> mPages = new HashMap<>();
    private final Map<Integer, Integer> mPageTitles = new HashMap<>();
    /**
     * Held so pages created later in instantiateItem are initialized with the same restored state.
     */
    @Nullable
    private Bundle mSavedInstanceState;

    public DefaultNoteStylePagerAdapter(Fragment fragment, @Nullable Bundle savedInstanceState) {
        mFragment = fragment;
        initPages(savedInstanceState);
        initPageTitles();
    }

    @Nullable
    public StyleOfNewNotesPage createPage(Context context, int position) {
        MainLogger.i(TAG, "createPage# position: " + position);
        // A cached page for the position is reused; otherwise a new, uninitialized page is built,
        // and an unknown position gives null.
        StyleOfNewNotesPage page = getPage(position);
        if (page != null) {
            return page;
        }

        switch(position) {
            case StyleOfNewNotesConstants.POSITION_LAYOUT_STYLE:
                return new LayoutStyleLayout(context);
            case StyleOfNewNotesConstants.POSITION_TEMPLATE_STYLE:
                return new TemplateStyleLayout(context);
            case StyleOfNewNotesConstants.POSITION_COLOR_STYLE:
                return new ColorStyleLayout(context);
        }

        return null;
    }

    private StyleOfNewNotesPage getPage(int position) {
        return mPages.get(position);
    }

    private void initPageTitles() {
        mPageTitles.put(StyleOfNewNotesConstants.POSITION_LAYOUT_STYLE, R.string.settings_layout_style);
        mPageTitles.put(StyleOfNewNotesConstants.POSITION_TEMPLATE_STYLE, R.string.settings_template_style);
        mPageTitles.put(StyleOfNewNotesConstants.POSITION_COLOR_STYLE, R.string.settings_color_style);
    }

    private void initPages(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        // Initializes only pages already present in mPages.
        for (int i = 0; i < NUM_OF_PAGE; i++) {
            StyleOfNewNotesPage page = getPage(i);
            if (page != null) {
                page.initialize(mFragment, savedInstanceState);
                mPages.put(i, page);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // After removal, lifecycle forwarding skips this position until instantiateItem builds a
        // fresh page for it.
        mPages.remove(position);
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return NUM_OF_PAGE;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Integer pageTitleId = mPageTitles.get(position);
        // An unknown position gets an empty title rather than a failed resource lookup.
        if(pageTitleId == null)
            return "";

        return BaseUtils.getApplicationContext().getString(pageTitleId);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MainLogger.i(TAG, "instantiateItem# position: " + position);
        StyleOfNewNotesPage page = createPage(container.getContext(), position);
        // With no page, the container itself is returned as the item object, and isViewFromObject
        // compares views against it.
        if (page == null) {
            return container;
        }

        // Prevents a cached page from being initialized twice.
        if (!page.isIsInitialized()) {
            page.initialize(mFragment, mSavedInstanceState);
        }

        // Only the template page is resumed as soon as it is instantiated; the others are resumed
        // through onResume.
        if (page instanceof TemplateStyleLayout) {
            page.onResume();
        }

        mPages.put(position, page);
        try {
            // Adding at the position throws IndexOutOfBoundsException when it exceeds the current
            // child count, e.g. position 2 with one child attached; the fallback appends the page
            // at the end.
            container.addView(page, position);
        } catch (IndexOutOfBoundsException e) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page is its own view, so identity equality is enough.
        return view.equals(object);
    }

    /**
     * Results, menu selections and permission results go only to the page at the given position,
     * and only if it is instantiated; onOptionsItemSelected reports false otherwise.
     */
    public void onActivityResult(int position, int requestCode, int resultCode, @Nullable Intent data) {
        StyleOfNewNotesPage page = getPage(position);
        if (page == null) {
            return;
        }
        page.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Like the other broadcast methods below, this calls only the pages currently cached, in
     * HashMap iteration order.
     */
    public void onConfigurationChanged() {
        for (StyleOfNewNotesPage page : mPages.values()) {
            page.onConfigurationChanged();
        }
    }

    public void onDestroy() {
        for (StyleOfNewNotesPage page : mPages.values()) {
            page.onDestroy();
        }
    }

    public boolean onOptionsItemSelected(int position, @NonNull MenuItem item) {
        StyleOfNewNotesPage page = getPage(position);
        if (page == null) {
            return false;
        }
        return page.onOptionsItemSelected(item);
    }

    public void onRequestPermissionsResult(int position, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StyleOfNewNotesPage page = getPage(position);
        if (page == null) {
            return;
        }
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        for (StyleOfNewNotesPage page : mPages.values()) {
            page.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (StyleOfNewNotesPage page : mPages.values()) {
            page.onSaveInstanceState(outState);
        }
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        for (StyleOfNewNotesPage page : mPages.values()) {
            page.onViewStateRestored(savedInstanceState);
        }
    }
}
