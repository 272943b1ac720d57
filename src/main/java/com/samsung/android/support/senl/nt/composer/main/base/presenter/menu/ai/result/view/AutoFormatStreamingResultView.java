/*
 * Shows the auto-format result as it streams in, on a single page that renders the action's
 * streaming note in a SimpleEditView. The owning manager calls updateNote once the first partial
 * result arrives, and scrollToPosition as more follows. Unlike the per-style pages, it has no
 * error message, touch handling or button updates, and it opts out of the bottom menu.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.res.Configuration;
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
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormatStreaming;

public class AutoFormatStreamingResultView extends AbsAiActionResultView {
    private View mView;
    private SimpleEditView mSimpleEditView;
    /**
     * Stays null when the constructor gets an AutoFormat that is not an AutoFormatStreaming.
     */
    private AutoFormatStreaming mAutoFormat;

    public AutoFormatStreamingResultView(AutoFormat autoFormat) {
        if (autoFormat instanceof AutoFormatStreaming) {
            mAutoFormat = (AutoFormatStreaming) autoFormat;
        }
    }

    @Override
    public void initView(View headerView, View rootView, AiMenuResultCommonViews commonViews) {
        mView = rootView;

        mSimpleEditView = new SimpleEditView(rootView.getContext());
        // Reuses the same layout and edit container as the per-style result pages.
        mSimpleEditView.attachView((ViewGroup) rootView.findViewById(R.id.auto_format_result_edit_view));
    }

    /**
     * Sizes are read from the result layout's measured width and height, which are 0 until that
     * layout has been measured.
     */
    public void initPhoneLayout(View parentView) {
        boolean isLandscape = parentView.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        View rootView = parentView.findViewById(R.id.ai_menu_result_layout);
        updateLayout(isLandscape, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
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
    public void updateLayout(boolean isPortrait, int minTopMenuWidth, int maxTopMenuWidth) {
        if (isInitialized()) {
            // nothing to do
        }
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mAutoFormat;
    }

    @Override
    public View inflateView(ViewGroup container) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.ai_menu_result_auto_format_view, container, false);
    }

    @Override
    public void setTitle(TextView titleView, View menuIcon) {
        titleView.setText(R.string.ai_auto_format_name);
        menuIcon.setVisibility(View.VISIBLE);
        if (menuIcon instanceof ImageView) {
            ImageView imageView = (ImageView) menuIcon;
            imageView.clearColorFilter();
            imageView.setImageResource(R.drawable.ic_ai_menu_title);
        }
    }

    @Override
    public boolean isBottomMenuSupported() {
        return false;
    }

    @Override
    public void onPageSelected() {
        if (!isInitialized()) {
            return;
        }
    }

    @Override
    public int getContentHeight() {
        int minHeight = BaseUtils.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        int height = minHeight;
        // Same sizing as the per-style page, but based on the streaming note: the text height
        // scaled by view width over note width, never below the minimum.
        if (isInitialized()) {
            SpenWNote resultNote = mAutoFormat.getStreamingNote();
            if (resultNote != null) {
                float scale = (float) mSimpleEditView.getView().getWidth() / resultNote.getWidth();
                height = (int) Math.max(minHeight, AiCommonUtil.getTextMeasuredHeight(resultNote) * scale);
            }
        }
        return height;
    }

    public void updateNote() {
        if (mSimpleEditView == null) {
            return;
        }
        // Does nothing until the streaming note is available, so an early call leaves the view
        // empty.
        SpenWNote spenWNote = mAutoFormat.getStreamingNote();
        if (spenWNote == null) {
            return;
        }

        // Side margin comes from the same dimension the per-style pages use.
        mSimpleEditView.initView(spenWNote, false, mView.getResources()
                .getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size));
    }

    public void scrollToPosition(SimpleEditView.SCROLL_POSITION position) {
        if (mSimpleEditView == null) {
            return;
        }
        mSimpleEditView.scrollToPosition(position);
    }
}
