/*
 * Shows, read-only, the source text selected for translation inside a nested scroll view, as the
 * original page next to a translation result. initView pulls the selected text from the
 * translation's source info and creates a scroll restorer on the translation's handler. A non-null
 * text view is what counts as initialized, so height, clear and orientation handling do nothing
 * before initView has bound it. The page turns off the bottom menu and reports no action of its
 * own.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Translation;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class AiMenuResultViewTranslationOrigin extends AbsAiActionResultView {
    private static final String TAG = Logger.createTag("AiMenuResultViewTranslationOrigin", "AMT");

    Translation mTranslation;

    NestedScrollView mScrollView;
    TextView mOriginTextView;
    AbsAiActionResultView.RestoreTextViewScroll mRestoreTextViewScroll;

    public AiMenuResultViewTranslationOrigin(Translation translation) {
        super();
        mTranslation = translation;
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return null;
    }

    @Override
    public int getContentHeight() {
        // Result is the larger of the minimum content dimension and the text view's measured
        // height; before layout the measured height is 0, so the minimum is used.
        int resultHeight = BaseUtils.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        if (isInitialized()) {
            resultHeight = Math.max(resultHeight, mOriginTextView.getMeasuredHeight());
        }
        return resultHeight;
    }

    @Override
    public View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_menu_result_translation_origin_layout, parent, false);
    }

    @Override
    public void clear() {
        // The translation is cleared only once the page has been initialized.
        if (mOriginTextView == null) {
            return;
        }
        mTranslation.clear();
    }

    @Override
    public void initView(View rootView, View contentView, AiMenuResultCommonViews commonViewSet) {
        // A null translation leaves the page uninitialized, so every later guarded call returns
        // early.
        if (mTranslation == null) {
            return;
        }
        mScrollView = contentView.findViewById(R.id.translation_origin_container);
        mOriginTextView = contentView.findViewById(R.id.translation_origin);
        mOriginTextView.setText(mTranslation.getSrcContentInfo().getSelectedText());

        boolean isLandscape = rootView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View stubView = rootView.findViewById(R.id.ai_menu_result_layout);
        // Measured sizes are 0 if the stub has not been measured yet.
        updateLayout(isLandscape, stubView.getMeasuredWidth(), stubView.getMeasuredHeight());

        // The tag identifies this page to the scroll restorer.
        mRestoreTextViewScroll = new RestoreTextViewScroll(TAG, mOriginTextView, mScrollView,
                mTranslation.getHandler());
    }

    @Override
    public boolean isBottomMenuSupported() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return mOriginTextView != null;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (!isInitialized()) {
            return;
        }
        // Scroll is restored before the side padding is reapplied from the dimension resource for
        // the new configuration; top and bottom padding are set to 0.
        mRestoreTextViewScroll.restoreScroll();
        int sidePadding = mOriginTextView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        mOriginTextView.setPadding(sidePadding, 0, sidePadding, 0);
    }

    @Override
    public void onPageSelected() {
        if (!isInitialized()) {
            return;
        }
    }

    @Override
    public void setTitle(TextView textView, View topIcon) {
        textView.setText(R.string.ai_auto_format_original);
        topIcon.setVisibility(View.VISIBLE);
        if (topIcon instanceof ImageView) {
            ImageView icon = (ImageView) topIcon;
            icon.setImageResource(R.drawable.comp_appbar_ic_sort_page_unselected);
            // The icon is tinted here, while the summary page clears its color filter.
            icon.setColorFilter(icon.getResources().getColor(R.color.ai_menu_top_icon_color, null));
        }
    }

    @Override
    public void updateLayout(boolean isLandscape, int viewWidth, int viewHeight) {
        if (!isInitialized()) {
            return;
        }
    }
}
