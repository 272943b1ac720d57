/*
 * Base for a result page that shows a note inside a SimpleEditView. inflateView creates the
 * layout. initView builds the edit view inside that layout's container. setNote then fills it with
 * the note. A subclass supplies getReferenceNote, which drives the height, and getAction. The edit
 * view also serves as the initialized flag, so height and padding calls made before initView fall
 * back to defaults.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;

public abstract class AiMenuResultViewOriginAbs extends AbsAiActionResultView {
    /**
     * Set once in the constructor. When true, initView turns on the edit view's blur effect.
     */
    protected boolean mIsTabletLayout;
    protected AiMenuResultCommonViews mCommonViews;
    protected View mView;
    /**
     * Null until initView runs. isInitialized reports only whether this exists.
     */
    protected SimpleEditView mSimpleEditView;

    public AiMenuResultViewOriginAbs(boolean isTabletLayout) {
        mIsTabletLayout = isTabletLayout;
    }

    @Override
    public boolean isBottomMenuSupported() {
        return false;
    }

    /**
     * The height is the note's measured text height scaled to the edit view's width, and never
     * less than the minimum dimension. For example, a note 1000 wide with 1800 px of text, shown
     * in a view 500 wide, gives a scale of 0.5 and a height of 900, which is kept if it is above
     * the minimum.
     */
    @Override
    public int getContentHeight() {
        int minHeight = BaseUtils.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        if (!isInitialized()) {
            return minHeight;
        }

        SpenWNote note = getReferenceNote();
        if (note == null) {
            return minHeight;
        }

        // If the edit view has not been laid out, its width is 0, so the scale is 0 and the
        // minimum height is returned.
        float scale = (float) mSimpleEditView.getView().getWidth() / note.getWidth();
        return (int) Math.max(minHeight, AiCommonUtil.getTextMeasuredHeight(note) * scale);
    }

    @Override
    public void updateHorizontalPadding(int horizontalPadding) {

        if (!isInitialized()) {
            return;
        }

        // The margin comes from the side margin dimension; the horizontalPadding argument is not
        // used.
        int sideMarginSize = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        mSimpleEditView.updateHorizontalPadding(sideMarginSize);
    }

    @Override
    public void onPageSelected() {
        if (!isInitialized()) {
            return;
        }
    }

    @Override
    public void updateLayout(boolean isLandscape, int recyclerViewWidth, int recyclerViewHeight) {
        if (!isInitialized()) {
            return;
        }
    }

    @Override
    public void clear() {
        if (mSimpleEditView != null) {
            mSimpleEditView.release();
        }
    }

    @Override
    public boolean isInitialized() {
        return mSimpleEditView != null;
    }

    @Override
    public void setTitle(TextView titleTextView, View titleImageView) {
        // The title image view must be non-null. The icon and tint are applied only when it is an
        // ImageView; otherwise it is just made visible.
        titleTextView.setText(R.string.ai_auto_format_original);
        titleImageView.setVisibility(View.VISIBLE);

        if (titleImageView instanceof ImageView) {
            ImageView imageView = (ImageView) titleImageView;
            imageView.setImageResource(R.drawable.comp_appbar_ic_sort_page_unselected);
            imageView.setColorFilter(titleImageView.getResources().getColor(R.color.ai_menu_top_icon_color, null));
        }
    }

    @Override
    public View inflateView(ViewGroup container) {
        // attachToRoot is false, so the caller is the one that adds the returned view to the
        // container.
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.ai_menu_result_original_layout, container, false);
    }

    @Override
    public void initView(View parent, View view, AiMenuResultCommonViews commonViews) {
        mView = view;
        mCommonViews = commonViews;

        mSimpleEditView = new SimpleEditView(view.getContext());
        // The container is looked up in the view that is passed in, so that view must come from
        // inflateView's layout.
        mSimpleEditView.attachView((ViewGroup) view.findViewById(R.id.simple_edit_text_container));
        // While the edit view's scroll bar is working, user paging in the shared view pager is
        // turned off, so a drag scrolls the text instead of switching pages. Paging is turned back
        // on when the scroll bar stops.
        mSimpleEditView.setScrollBarListener(new SimpleEditView.ScrollBarListener() {
            @Override
            public void onWorking(boolean scrolling) {
                commonViews.mViewPager.setUserInputEnabled(!scrolling);
            }
        });
        if (mIsTabletLayout) {
            mSimpleEditView.setEnabledBlurEffect(true);
        }
    }

    /**
     * Note whose width and text height drive getContentHeight. A null note makes that method
     * return the minimum height.
     */
    public abstract SpenWNote getReferenceNote();

    /**
     * Does nothing before initView. After that, it hands the note, the theme flag and the side
     * margin to the edit view.
     */
    public void setNote(SpenWNote note, boolean isDarkMode) {
        if (mSimpleEditView == null) {
            return;
        }
        int sideMarginSize = mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        mSimpleEditView.initView(note, isDarkMode, sideMarginSize);
    }

    @Override
    public abstract AiMenuContract.IAiAction getAction();
}
