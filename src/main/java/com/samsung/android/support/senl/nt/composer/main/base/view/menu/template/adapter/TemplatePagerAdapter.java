/*
 * Supplies a ViewPager with the template tab pages: position 0 is the image tab and position 1 the
 * PDF tab. Each page's view is fetched from BaseTemplateView.getTabView and added to the
 * container. The page count starts at two, and hidePdfTab can lower it to one, which leaves only
 * the image page.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.BaseTemplateView;

public class TemplatePagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final BaseTemplateView mBaseTemplateView;
    private static final String TAG = CTLogger.createTag("TemplatePagerAdapter");
    private static final int TEMPLATE_PAGE_COUNT = 2;
    private int mPageCount;

    public TemplatePagerAdapter(Context context, BaseTemplateView view) {
        mContext = context;
        mBaseTemplateView = view;
        mPageCount = TEMPLATE_PAGE_COUNT;
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the tab view itself as the page key, so a page matches only its
        // own view.
        return view.equals(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.change_template_image_menu_name);
            case 1:
                return mContext.getString(R.string.change_template_pdf_menu_name);
            default:
                // Only 0 and 1 are expected; other positions are logged and get the base title,
                // which PagerAdapter gives as null.
                LoggerBase.e(TAG, "getPageTitle# unexpected position: " + position);
                return super.getPageTitle(position);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View tabView = mBaseTemplateView.getTabView(position);

        if (tabView == null) {
            // With no view for this position, the base PagerAdapter implementation handles it and
            // nothing is added to the container.
            return super.instantiateItem(container, position);
        } else {
            container.addView(tabView);

            return tabView;
        }
    }

    /**
     * Hides the PDF tab by dropping the last page.
     */
    public void hidePdfTab() {
        ComposerLogger.logVerbose(new StringBuilder("hidePdfTab() mPageCount : "), mPageCount, TAG);
        // The guard makes repeat calls no-ops, so the count goes from 2 to 1 once and never lower;
        // notifyDataSetChanged makes the pager re-read getCount.
        if (mPageCount == TEMPLATE_PAGE_COUNT) {
            mPageCount--;
            notifyDataSetChanged();
        }
    }
}
