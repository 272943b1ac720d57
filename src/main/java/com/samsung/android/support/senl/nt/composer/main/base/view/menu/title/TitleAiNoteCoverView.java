/*
 * Drives the AI note-cover tile in the title area: a preview thumbnail, a looping progress
 * animation while a cover is generated, a cancel button, and a one-shot border animation when
 * generation completes. A tap on the thumbnail goes to the presenter to open the cover editor, and
 * a tap on the cancel button asks the shared cover-creation manager to cancel work for the
 * presenter's uuid. updateView rebuilds the preview background on every call and layers the
 * captured cover over it when the presenter reports that one exists. The theme flag stored by
 * setBackgroundColor is reused to tint each rebuilt drawable. The cancel button gets its click
 * listener only when initCancelView is called, not in the constructor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.room.util.ValueLogUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverDataCreatorManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverMenuViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.cover.CoverCreator;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.composer.main.cover.view.VIResultView;

public class TitleAiNoteCoverView implements View.OnClickListener {
    private static final String TAG = "TitleAiNoteCoverView";
    private final TextView mCancelView;
    private final AiCoverMenuViewPresenter mAiCoverMenuViewPresenter;
    private final View mView;
    private final View mPreview;
    /**
     * Reloaded by every updateView, tinted for the current theme, and reapplied as the plain
     * preview background by setLoadingView.
     */
    private Drawable mPreviewBG;
    /**
     * Kept so that updateView can tint a freshly loaded drawable without being passed the theme
     * again; it stays false (light) until setBackgroundColor is called.
     */
    private boolean mIsDarkTheme;

    public TitleAiNoteCoverView(View parentView, AiCoverMenuViewPresenter aiCoverMenuViewPresenter) {
        mView = parentView.findViewById(R.id.comp_title_ai_note_cover_container);
        mPreview = parentView.findViewById(R.id.comp_title_ai_note_cover_thumbnail);
        mCancelView = parentView.findViewById(R.id.cover_loading_cancel);

        mAiCoverMenuViewPresenter = aiCoverMenuViewPresenter;

        // Must come after all fields are set, because updateView reads mView's resources and asks
        // the presenter whether a cover exists.
        initView();
    }

    private void cancelLoadingCover() {
        // The generation job is identified by the note uuid, so cancelling affects only this
        // note's cover.
        AiCoverDataCreatorManager.getInstance().cancelCreateCover(mAiCoverMenuViewPresenter.getUuid());
    }

    private void initView() {
        updateView();
        mPreview.setOnClickListener(this);
    }

    private void openCoverEditor() {
        mAiCoverMenuViewPresenter.onClickCoverView();
    }

    private void setDarkThemeInConfirmView() {
        if (mCancelView == null) {
            return;
        }

        int textColor;
        int bgColor;
        if (mIsDarkTheme) {
            textColor = mCancelView.getResources().getColor(R.color.cover_generate_cancel_icon_text_color_dark, null);
            bgColor = mCancelView.getResources().getColor(R.color.cover_generate_cancel_icon_bg_color_dark, null);
        } else {
            textColor = mCancelView.getResources().getColor(R.color.cover_generate_cancel_icon_text_color, null);
            bgColor = mCancelView.getResources().getColor(R.color.cover_generate_cancel_icon_bg_color, null);
        }

        // The background color goes through the drawable's tint, while the label color is set
        // directly on the text.
        mCancelView.getBackground().setTint(bgColor);
        mCancelView.setTextColor(textColor);
    }

    private void setDarkThemeInPreviewBG() {
        if (mView == null) {
            return;
        }

        // SRC_IN keeps the drawable's shape and alpha but paints it entirely in the chosen theme
        // color.
        int color = mView.getResources().getColor(mIsDarkTheme ? R.color.ai_menu_icon_bg_color_dark
                : R.color.ai_menu_icon_bg_color, null);
        if (mPreviewBG != null) {
           mPreviewBG.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    public void completeView() {
        updateView();

        // The border view is looked up inside the container. It is shown only while its animation
        // plays and is hidden in onEnd, so it does not stay on screen afterwards.
        VIResultView viResultView = mView.findViewById(R.id.comp_title_ai_note_cover_border);
        viResultView.setVisibility(View.VISIBLE);
        viResultView.setAnimContract(new VIResultView.AnimContract() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                viResultView.setVisibility(View.GONE);
            }
        });
        viResultView.startAnimation();
    }

    public int getBottom() {
        Rect hitRect = new Rect();
        getView().getHitRect(hitRect);
        int bottom;
        // A zero height means the container has not been laid out yet. In that case the bottom is
        // estimated as the cover title height plus the title text top margin; otherwise the
        // laid-out hit rect's bottom is used.
        if (hitRect.height() == 0) {
            bottom = mView.getResources().getDimensionPixelSize(R.dimen.comp_title_height_with_cover)
                    + mView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_top_margin);
        } else {
            bottom = hitRect.bottom;
        }

        return bottom;
    }

    public View getView() {
        return mView;
    }

    public void hide() {
        LoggerBase.d(TAG, "hide#");
        mView.setVisibility(View.GONE);

        setLoadingView(View.GONE);
        setVisibleCancelView(View.GONE);
    }

    public void initCancelView() {
        mCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        LoggerBase.d(TAG, "onClick# item : " + v.getTag());
        // The thumbnail and the cancel button share this listener and are told apart by view id.
        if (viewId == R.id.comp_title_ai_note_cover_thumbnail) {
            openCoverEditor();
        } else if (viewId == R.id.cover_loading_cancel) {
            cancelLoadingCover();
        }
    }

    public void setBackgroundColor(boolean isDarkTheme) {
        mIsDarkTheme = isDarkTheme;

        setDarkThemeInConfirmView();
        setDarkThemeInPreviewBG();
    }

    public void setLoadingView(int visibility) {
        // Always resets the preview to the plain background first, which drops any layered cover
        // image, even when the early return below is taken.
        mPreview.setBackground(mPreviewBG);
        LottieAnimationView progressBar = mPreview.findViewById(R.id.comp_title_ai_note_cover_progress);
        // Returning when the progress view already has the requested visibility keeps a running
        // Lottie loop from being restarted.
        if (progressBar.getVisibility() == visibility) {
            return;
        }

        ValueLogUtils.logValue("setLoadingView# visibility : ", visibility, TAG);
        if (visibility == View.VISIBLE) {
            // Showing progress also forces the whole container visible, so the spinner appears
            // even if the tile was hidden.
            mView.setVisibility(View.VISIBLE);

            progressBar.setAnimation("cover_progress_icon.json");
            progressBar.setRepeatCount(LottieDrawable.INFINITE);
            progressBar.playAnimation();
        }

        progressBar.setVisibility(visibility);
    }

    public void setVisibleCancelView(int value) {
        mCancelView.setVisibility(value);
        // The presenter is given the same visibility value so that other title views can adjust to
        // the cancel button.
        mAiCoverMenuViewPresenter.updateNoteCoverConfirm(value);
    }

    public void show() {
        LoggerBase.d(TAG, "show#");
        mView.setVisibility(View.VISIBLE);
    }

    public void updateView() {
        // Runs before the drawable is rebuilt, so it applies the previous mPreviewBG (null on the
        // first call from the constructor).
        setLoadingView(View.GONE);

        // A new drawable is loaded each time, so a color filter from an earlier theme is not
        // carried over; it is then tinted for the current mIsDarkTheme.
        mPreviewBG = ResourcesCompat.getDrawable(mView.getResources(), R.drawable.cover_preview_background, null);
        setDarkThemeInPreviewBG();

        if (mAiCoverMenuViewPresenter.hasCover()) {
            // A LayerDrawable draws its array in order, so the captured rectangular cover
            // thumbnail is painted on top of the tinted background.
            Drawable[] drawableArray = {mPreviewBG, CoverEditorUtils.getCapturedPreview(BaseUtils.getApplicationContext(),
                    mAiCoverMenuViewPresenter.getUuid(), CoverCreator.ThumbnailType.RECT)};
            LayerDrawable previewBG = new LayerDrawable(drawableArray);
            mPreview.setBackground(previewBG);
        }
    }
}
