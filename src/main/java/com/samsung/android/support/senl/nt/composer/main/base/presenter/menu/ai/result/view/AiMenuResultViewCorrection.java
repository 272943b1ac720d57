/*
 * Shows the spelling-correction result of an AI action in an embedded editor, and lets the user
 * tap a marked correction to switch it through a small popup. The constructor registers this
 * object as the SpellingCorrection result listener. The presenter then calls onProgressing,
 * onCompleted, onFailed and onNextCompleted, which drive the shared common views and report state
 * to the result container. Those callbacks do nothing until initView creates mSimpleEditView,
 * because isInitialized checks for it; initView ends with updateResult to replay a result that
 * finished earlier. Tapping a correction span builds a popup whose text and click action depend on
 * whether the span's original text parses as add/delete info.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenSpellCorrectionSpan;
import com.samsung.android.sdk.pen.widget.listener.SpenTextManagerActionListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SpellingCorrection;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class AiMenuResultViewCorrection extends AbsAiActionResultView implements SpellingCorrection.ResultListener {

    private static final String TAG = Logger.createTag("AiMenuResultViewCorrection", "AMT");

    private final SpellingCorrection mSpellingCorrection;
    /**
     * Receives the result state (updateResultState, updateContinuesResultState) as the callbacks
     * arrive.
     */
    AiMenuContract.IAiActionResultContainer mAiActionResultContainer;
    private SimpleEditView mSimpleEditView;
    private ViewGroup mEditViewContainer;
    private AiMenuResultCommonViews mCommonViews;

    /**
     * Set by the first onCompleted(false) under the China AI feature; at completion it selects the
     * fade animation instead of a direct note swap.
     */
    boolean mStreamingStartFlag = false;
    /**
     * Set on each touch-down and cleared on any scroll, so a long press starts a drag only if the
     * content has not scrolled since the finger went down.
     */
    boolean mIsEnableLongClick;

    /**
     * At most one popup exists: initPopup dismisses any previous one, and each click handler
     * dismisses and nulls it.
     */
    private PopupWindow mCorrectionPopup;
    private View mView;

    /**
     * Only wires the listener; views are created later in initView, so callbacks that arrive
     * before then are ignored.
     */
    public AiMenuResultViewCorrection(SpellingCorrection spellingCorrection,
                                      AiMenuContract.IAiActionResultContainer container) {
        mSpellingCorrection = spellingCorrection;
        mSpellingCorrection.setResultListener(this);
        mAiActionResultContainer = container;
    }

    private void hideProgress() {
        if (mCommonViews != null) {
            mCommonViews.hideProgress();
        }
    }

    /**
     * Listeners are detached before release so the released editor calls back into nothing;
     * mSimpleEditView is not nulled, so isInitialized stays true afterwards.
     */
    @Override
    public void clear() {
        if (mSimpleEditView != null) {
            mSimpleEditView.setScrollBarListener(null);
            mSimpleEditView.setSpenTextManagerActionListener(null);
            mSimpleEditView.release();
        }
        if (mSpellingCorrection != null) {
            mSpellingCorrection.clear();
        }
        hideProgress();
    }

    /**
     * Used for spans with no add/delete info: the popup shows the span's original text, and
     * tapping it passes the span and its isOriginal state to updateChange.
     */
    private void initChangesSpan(View rootView, SpenObjectShape object, SpenSpellCorrectionSpan span) {
        TextView contentTextView = rootView.findViewById(R.id.spelling_correction_content);

        boolean isOriginal = SpellingCorrection.isOriginal(span);
        initPopupTitle(rootView, isOriginal);
        contentTextView.setTextColor(isOriginal
                ? SpellingCorrection.COLOR_CORRECTION_TEXT
                : SpellingCorrection.COLOR_ORIGINAL_TEXT);

        // if span.getOriginalText() contains just spaces, draw underline
        String deletedText = span.getOriginalText();
        // Whitespace is tested per code point, so a surrogate pair counts as one character; an
        // empty text also stays true and gets a zero-length underline.
        boolean isSpace = true;
        for (int i = 0, len = deletedText.length(); i < len; ) {
            int codePoint = Character.codePointAt(deletedText, i);
            if (!Character.isWhitespace(codePoint)) {
                isSpace = false;
                break;
            }
            i += Character.charCount(codePoint);
        }
        // Text made only of whitespace, such as a single " ", would be invisible in the popup, so
        // it is underlined to show where it sits.
        if (isSpace) {
            SpannableStringBuilder sb = new SpannableStringBuilder(deletedText);
            sb.setSpan(new UnderlineSpan(), 0, deletedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTextView.setText(sb);
        } else {
            contentTextView.setText(span.getOriginalText());
        }

        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no object text the tap is ignored and the popup stays open.
                if (object.getText() == null) {
                    LoggerBase.d(TAG, "initChangesSpan# onClick#, object text is null");
                    return;
                }
                mSpellingCorrection.updateChange(object, span, isOriginal);
                // The popup is nulled after dismiss so the next initPopup does not dismiss it a
                // second time.
                mCorrectionPopup.dismiss();
                mCorrectionPopup = null;
            }
        });
    }

    /**
     * Used when the span carries add/delete info: the popup reads frontWord + correctedWords +
     * endWord, and only the corrected words are colored and possibly struck through.
     */
    private void initAddDeleteSpan(View rootView, SpenObjectShape object, SpenSpellCorrectionSpan span,
                                   SpellingCorrection.SpanInfo spanInfo) {
        TextView contentTextView = rootView.findViewById(R.id.spelling_correction_content);
        boolean isOriginal = SpellingCorrection.isOriginal(span);
        initPopupTitle(rootView, isOriginal);

        boolean nowAdd = spanInfo.isTypeAdd();
        int textColor;
        StrikethroughSpan textStrikeThroughSpan;
        // add/delete is crossed reverse
        if (isOriginal) {
            if (nowAdd) {
                textColor = Color.BLUE;
                textStrikeThroughSpan = null;
            } else {
                // Originally, delete type
                textColor = SpellingCorrection.COLOR_REMOVED_TEXT;
                textStrikeThroughSpan = new StrikethroughSpan();
            }
        } else {
            if (nowAdd) {
                // Add type & set to original
                textColor = SpellingCorrection.COLOR_REMOVED_TEXT;
                textStrikeThroughSpan = new StrikethroughSpan();
            } else {
                textColor = SpellingCorrection.COLOR_ORIGINAL_TEXT;
                textStrikeThroughSpan = null;
            }
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The color span is attached while the builder holds only the corrected words, so it
        // covers just those words.
        sb.append(spanInfo.getCorrectedWords(), colorSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textStrikeThroughSpan != null) {
            // At this point sb.length() is the length of the corrected words, so the strike covers
            // them alone; the front word inserted at 0 next shifts both spans right. For example,
            // with front "a ", corrected "b" and end " c", the strike ends on "b" at index 2.
            sb.setSpan(textStrikeThroughSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.insert(0, spanInfo.getFrontWord());
        sb.append(spanInfo.getEndWord());
        contentTextView.setText(sb);

        // Effectively-final copies for use inside the click listener.
        int finalTextColor = textColor;
        StrikethroughSpan finalTextStrikeThroughSpan = textStrikeThroughSpan;
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap restyles the span to match the preview: the underline color comes from
                // isOriginal, the strike and text color are on only if the preview was struck, and
                // appendTextSpan puts the span back on the object.
                span.setUnderlineColor(isOriginal ? SpellingCorrection.COLOR_CORRECTION_LINE : Color.RED);
                if (finalTextStrikeThroughSpan != null) {
                    span.setTextColor(SpellingCorrection.COLOR_REMOVED_TEXT);
                    span.setStrikeThroughEnabled(true);
                    span.setTextColorEnabled(true);
                } else {
                    span.setTextColor(finalTextColor);
                    span.setStrikeThroughEnabled(false);
                    span.setTextColorEnabled(false);
                }
                object.appendTextSpan(span);
                mCorrectionPopup.dismiss();
                mCorrectionPopup = null;
            }
        });
    }

    /**
     * Picks a content builder by parsing the span's original text: null means plain
     * original/changed text, otherwise add/delete. It creates mCorrectionPopup last but does not
     * show it; the caller positions and shows it.
     */
    private void initPopup(Context context, SpenObjectShape object, SpenSpellCorrectionSpan span) {
        if (mCorrectionPopup != null) {
            mCorrectionPopup.dismiss();
            mCorrectionPopup = null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.ai_menu_result_spelling_correction_popup_layout, null);
        SpellingCorrection.SpanInfo spanInfo = SpellingCorrection.SpanInfo.parseSpanInfo(span.getOriginalText());
        // No add/delete info - result of original or changes
        if (spanInfo == null) {
            initChangesSpan(rootView, object, span);
        } else {
            initAddDeleteSpan(rootView, object, span, spanInfo);
        }

        LottieAnimationView spellingCorrectionStateIcon = rootView.findViewById(R.id.spelling_correction_state_icon);
        // The Lottie icon starts 220 ms after posting, not at once.
        spellingCorrectionStateIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                spellingCorrectionStateIcon.playAnimation();
            }
        }, 220);
        initPopupWindow(rootView);
    }

    /**
     * Sets the title string and one of four Lottie assets, chosen by isOriginal and night mode.
     */
    private void initPopupTitle(View rootView, boolean isOriginal) {
        TextView correctionStateTextView = rootView.findViewById(R.id.spelling_correction_state_name);
        LottieAnimationView correctionStateIcon = rootView.findViewById(R.id.spelling_correction_state_icon);
        String iconPath;
        boolean dark = ContextUtils.isNightMode(rootView.getContext());
        if (isOriginal) {
            correctionStateTextView.setText(R.string.ai_spelling_correction_suggested);
            iconPath = dark
                    ? "ic_smile_face_w.json"
                    : "ic_smile_face_b.json";
        } else {
            correctionStateTextView.setText(R.string.ai_auto_format_original);
            iconPath = dark
                    ? "ic_error_face_w.json"
                    : "ic_error_face_b.json";
        }
        correctionStateIcon.setAnimation(iconPath);
    }

    /**
     * The popup is focusable but uses INPUT_METHOD_NOT_NEEDED so it never brings up the keyboard.
     * A background drawable and outside touch let taps outside dismiss it. With overlap anchor on,
     * showAsDropDown offsets are measured from the anchor's top-left, not its bottom.
     */
    private void initPopupWindow(View rootView) {
        mCorrectionPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mCorrectionPopup.setTouchable(true);

        // Specifies whether a touch outside a pop-up work
        mCorrectionPopup.setOutsideTouchable(true);
        // TouchOutSide flag enabling
        mCorrectionPopup.setOutsideTouchable(true);
        // Property value for clip off area
        mCorrectionPopup.setClippingEnabled(true);
        // Lets the popup take focus
        mCorrectionPopup.setFocusable(true);
        mCorrectionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mCorrectionPopup.setOverlapAnchor(true);
        mCorrectionPopup.setBackgroundDrawable(rootView.getContext().getDrawable(R.drawable.popup_menu_background));
        mCorrectionPopup.setElevation(12.f);
        mCorrectionPopup.setAnimationStyle(R.style.MorePopupEnterExitAnimation);
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mSpellingCorrection;
    }

    /**
     * Scales the viewer note's measured text height from note width to edit-view width and never
     * returns less than the min-height dimension. For example, a 1080 px view, a 720-unit note and
     * 400 units of text give a scale of 1.5 and 600 px, which is returned if the minimum is 500;
     * before layout the width is 0, so the minimum wins.
     */
    @Override
    public int getContentHeight() {
        Resources res = BaseUtils.getApplicationContext().getResources();
        int minHeight = res.getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        if (isInitialized()) {
            SpenWNote viewerNote = mSpellingCorrection.getViewerNote();
            if (viewerNote != null) {
                float scale = (float) mSimpleEditView.getView().getWidth() / viewerNote.getWidth();
                float preferHeight = AiCommonUtil.getTextMeasuredHeight(viewerNote) * scale;
                if (preferHeight <= minHeight) {
                    return minHeight;
                } else {
                    return (int) preferHeight;
                }
            }
        }
        return minHeight;
    }

    @Override
    public View inflateView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(
                R.layout.ai_menu_result_spelling_correction_layout, container, false);
    }

    /**
     * Stores the common views, builds the editor inside the result container, wires touch, scroll,
     * long-press and correction-tap listeners, then calls updateResult so an already finished
     * result is shown right away.
     */
    @Override
    public void initView(View container, View rootView, AiMenuResultCommonViews commonViews) {
        mView = rootView;
        mCommonViews = commonViews;
        mEditViewContainer = rootView.findViewById(R.id.spelling_correction_result_edit_view);

        mSimpleEditView = new SimpleEditView(rootView.getContext());
        mSimpleEditView.attachView(mEditViewContainer);
        mSimpleEditView.setSpenTextManagerActionListener(new SpenTextManagerActionListener() {
            @Override
            public void onSpellCorrectionTextClicked(@Nullable SpenObjectShape spenObjectShape,
                                                     @Nullable SpenSpellCorrectionSpan spenSpellCorrectionSpan,
                                                     RectF rectF, List<RectF> list) {
                if (spenObjectShape == null || spenSpellCorrectionSpan == null) {
                    LoggerBase.e(TAG, "onSpellCorrectionTextClicked# object or span is null" + spenObjectShape + "/" + spenSpellCorrectionSpan);
                    return;
                }

                initPopup(container.getContext(), spenObjectShape, spenSpellCorrectionSpan);

                // Starting from an empty RectF, union takes the first rect as it is and then grows
                // to the bounding box of every line rect of the tapped text; an empty list leaves
                // it at all zeros.
                RectF rectBoundary = new RectF();
                for (RectF boundary : list) {
                    rectBoundary.union(boundary);
                }

                // Places the popup 10 dp left of the text and 4 dp above its bottom; if the
                // assumed 90 dp popup height would pass the view's bottom, it is moved up to end
                // at the text top. For example, at 3x density with bottom 800 and view height
                // 1000: 788 + 270 > 1000, so posY = top - 270.
                float x_offset = ResourceUtils.convertDpToPixel(mSimpleEditView.getView().getContext(), 10);
                float y_offset = ResourceUtils.convertDpToPixel(mSimpleEditView.getView().getContext(), 4);
                float popupHeight = ResourceUtils.convertDpToPixel(mSimpleEditView.getView().getContext(), 90);
                int posX = (int) (rectBoundary.left - x_offset);
                int posY = (int) (rectBoundary.bottom - y_offset);
                if (posY + popupHeight > mSimpleEditView.getView().getHeight()) {
                    posY = (int) (rectBoundary.top - popupHeight);
                }
                mCorrectionPopup.showAsDropDown(mSimpleEditView.getView(), posX, posY,
                        0);
                mCommonViews.getBottomView().removePostShow();
            }
        });
        mSimpleEditView.setScrollBarListener(new SimpleEditView.ScrollBarListener() {
            @Override
            public void onWorking(boolean isWorking) {
                // Turns off pager swiping while the scrollbar is working, so dragging the
                // scrollbar does not change the page.
                mCommonViews.mViewPager.setUserInputEnabled(!isWorking);
            }
        });
        mSimpleEditView.setOnScrollListener(new SimpleEditView.OnScrollListener() {
            @Override
            public void onScrolling() {
                mIsEnableLongClick = false;
            }
        });
        mSimpleEditView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A drag of the copyable result starts only when the source content is complete,
                // the action is allowed, and no scroll has happened since touch-down. Returning
                // false leaves the event unconsumed.
                if (mSpellingCorrection.getSrcContentInfo().isCompleted()
                        && mSpellingCorrection.canDoAction()
                        && mIsEnableLongClick) {
                    mCommonViews.mContract.getPresenter().startDragAndDrop(mSimpleEditView.getView(), mSpellingCorrection.getResultToCopy());
                }
                return false;
            }
        });
        mSimpleEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsEnableLongClick = true;
                }
                // Returns false so the editor still gets the touch; this listener only re-arms the
                // long press.
                return false;
            }
        });

        updateResult();
        mSimpleEditView.setEnabledBlurEffect(true);

        // Built last, once the editor exists, with the presenter's handler.
        mRestoreSpenEditViewScroll = new RestoreSpenEditViewScroll(mSimpleEditView, mSpellingCorrection.getHandler());
    }

    @Override
    public boolean isInitialized() {
        return mSimpleEditView != null;
    }

    /**
     * The isCompleted branch shows the final note (faded in if streaming ran), enables the buttons
     * and reports a finished result. Under the China AI feature, the view scrolls to the top when
     * done and to the bottom while streaming, and the first partial call shows the note and marks
     * streaming. Outside that feature, onCompleted(false) does nothing.
     */
    @Override
    public void onCompleted(boolean isCompleted) {
        if (!isInitialized()) {
            return;
        }
        if (isCompleted) {
            if (CscFeature.getInstance().isChinaAiFeature() && mStreamingStartFlag) {
                runStreamingCompletedAnimation();
            } else {
                setNote(mSpellingCorrection.getViewerNote());
            }
            mCommonViews.hideProgress(true);
            mCommonViews.setBottomButtonsState(true);
            mCommonViews.setTopButtonState(true);

            // The no-revision toast is skipped while continuous progress is showing.
            if (!mCommonViews.isShowingContinuesProgress()) {
                mSpellingCorrection.showNoRevisedToast(mCommonViews.mBlockingView.getContext());
            }
            mAiActionResultContainer.updateResultState(true, true);
        }

        if (CscFeature.getInstance().isChinaAiFeature()) {
            mSimpleEditView.scrollToPosition(isCompleted ? SimpleEditView.SCROLL_POSITION.TOP : SimpleEditView.SCROLL_POSITION.BOTTOM);
            if (!mStreamingStartFlag && !isCompleted) {
                mStreamingStartFlag = true;
                setNote(mSpellingCorrection.getViewerNote());
                mCommonViews.hideProgress(false);
                mAiActionResultContainer.updateResultState(true, false);
                mCommonViews.setBottomButtonsState(false);
            }
        }
    }

    /**
     * Progress is hidden before the initialization check, then the error text, error view and
     * failed state are set.
     */
    @Override
    public void onFailed(String errorMessage) {
        hideProgress();
        if (!isInitialized()) {
            return;
        }
        mCommonViews.mErrMsgView.setText(errorMessage);
        mCommonViews.showErrorMessage();
        mCommonViews.setContinuesProgress(false);
        mAiActionResultContainer.updateResultState(false, true);
        // The toast is a fallback used only when the error message view did not end up showing.
        if (!mCommonViews.isShowingErrorMessage()) {
            ToastHandler.show(mCommonViews.mErrMsgView.getContext(), errorMessage, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onNextCompleted(boolean isContentRevised) {
        // The container is updated even before initView; the toast needs the views, so it waits
        // for initialization.
        mAiActionResultContainer.updateContinuesResultState(isContentRevised);
        if (isContentRevised && isInitialized()) {
            // The no-revision toast is shown only when the next step reports revised content, and
            // only once initView has set the views it is shown from.
            mSpellingCorrection.showNoRevisedToast(mCommonViews.mBlockingView.getContext());
        }
    }


    @Override
    public void onPageSelected() {
        if (isInitialized()) {
        }
    }

    @Override
    public void onProgressing() {
        // As in onCompleted, progress that arrives before initView is ignored.
        if (!isInitialized()) {
            return;
        }
        mCommonViews.setBottomButtonsState(false);
        mCommonViews.showContinuesProgress(5);
    }

    /**
     * Loads the note with the source's inverted-background flag and the side-margin dimension; it
     * is a no-op before initView.
     */
    public void setNote(SpenWNote viewerNote) {
        if (mSimpleEditView == null) {
            return;
        }
        mSimpleEditView.initView(viewerNote, mSpellingCorrection.getSrcContentInfo().mIsBGColorInverted,
                mView.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size));
    }

    @Override
    public void setTitle(TextView titleView, View titleImageView) {
        titleView.setText(R.string.ai_spelling_correction);
        titleImageView.setVisibility(View.VISIBLE);
        if (titleImageView instanceof ImageView) {
            ImageView imageView = (ImageView) titleImageView;
            imageView.clearColorFilter();
            imageView.setImageResource(R.drawable.ic_ai_menu_title);
        }
    }

    @Override
    public void updateHorizontalPadding(int padding) {
        if (!isInitialized()) {
            return;
        }
        // The padding applied is the side-margin dimension, the same value setNote uses.
        mSimpleEditView.updateHorizontalPadding(mView.getResources().getDimensionPixelSize(
                R.dimen.ai_menu_result_side_margin_size));
    }

    @Override
    public void updateLayout(boolean isLandscape, int editAreaWidth, int rootViewHeight) {
        if (!isInitialized()) {
            return;
        }
    }

    /**
     * Replays the presenter's state: nothing while it is working; a null error with a viewer note
     * goes to onCompleted(true); any error goes to onFailed. A null error with no note does
     * nothing.
     */
    public void updateResult() {
        if (mSpellingCorrection.isWorking()) {
            return;
        }
        String result = mSpellingCorrection.getLastErrorMessage();
        if (result == null) {
            if (mSpellingCorrection.getViewerNote() != null) {
                LoggerBase.d(TAG, "updateResult# onCompleted");
                onCompleted(true);
            }
        } else {
            LoggerBase.d(TAG, "updateResult# onFailed");
            onFailed(mSpellingCorrection.getLastErrorMessage());
        }
    }

    /**
     * Fades the result root from 1 to 0 over 400 ms, then back to 1 over 200 ms, 600 ms in all,
     * with linear timing. The note is swapped when the fade-in starts, while the view is fully
     * transparent.
     */
    private void runStreamingCompletedAnimation() {
        ValueAnimator fadeOutAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnim.setDuration(400);
        fadeOutAnim.setInterpolator(new LinearInterpolator());
        fadeOutAnim.addUpdateListener(this::updateFadeOutAlpha);

        ValueAnimator fadeInAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnim.setDuration(200);
        fadeInAnim.setInterpolator(new LinearInterpolator());
        fadeInAnim.addUpdateListener(this::updateFadeInAlpha);
        fadeInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setNote(mSpellingCorrection.getViewerNote());
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeOutAnim, fadeInAnim);
        animatorSet.start();
    }

    /**
     * Copies the animated fraction to the root view's alpha; updateFadeInAlpha below does the same
     * for the second animation.
     */
    private void updateFadeOutAlpha(final ValueAnimator animation) {
        mView.setAlpha((float) animation.getAnimatedValue());
    }

    private void updateFadeInAlpha(final ValueAnimator animation) {
        mView.setAlpha((float) animation.getAnimatedValue());
    }
}
