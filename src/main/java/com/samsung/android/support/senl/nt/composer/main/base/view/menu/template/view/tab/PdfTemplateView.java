/*
 * Tab view for PDF templates that reuses the base layout but hides the whole option area, so it
 * offers no apply-to-all or page choice.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.state.ViewStateData;

public class PdfTemplateView extends TemplateTabView {

    public PdfTemplateView(Context context, ViewStateData viewStateData) {
        super(context, viewStateData);
    }

    @Override
    public void initOptionView(Bundle savedInstanceState) {
        // Hides the shared option wrapper, which holds the rows that the image tab fills in.
        View tabContainer = mContainer.findViewById(R.id.change_template_page_setting_container);
        tabContainer.setVisibility(View.GONE);
    }

    /**
     * Here viewType 7 pads the default list and 5 pads the added list; other values change
     * nothing, and a disabled margin sets the padding to 0.
     */
    @Override
    public void setBottomPadding(int viewType, boolean isMarginEnabled) {
        int paddingBottomPx = 0;
        if (isMarginEnabled) {
            paddingBottomPx = mContext.getResources().getDimensionPixelSize(R.dimen.change_template_essential_item_margin_top);
        }

        View recyclerView = null;
        if (viewType == 7) {
            recyclerView = mDefaultRecyclerView;
        } else if (viewType == 5) {
            recyclerView = mAddedRecyclerView;
        }
        if (recyclerView != null) {
            recyclerView.setPadding(0, 0, 0, paddingBottomPx);
        }
    }

}
