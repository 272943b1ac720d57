/*
 * Drives the language bar shown over a composer screen while a PDF is translated. initLayout binds
 * views from the host activity, fills the from/to labels from a TranslationLanguageModel, and
 * routes clicks and dialog results to a SelectorListener. Most other methods touch those views
 * without null checks, so initLayout must run first; release detaches the listener and the
 * container's layout callback. Model tag changes reach updateLanguage through the listener set in
 * the constructor, and progress and label work is handed to SelectorRunnable on the main thread.
 * Layout mode is recalculated on width changes or ellipsized labels, and a scanning effect plays
 * whenever the toggle is activated.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.samsung.android.sesl.visualeffect.ScanningEffectView;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.dialog.SelectTranslateLanguageDialog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class TranslationLanguageSelector {
    private static final String TAG = Logger.createTag("AI#TranslationLanguageSelector");
    /**
     * Fixed at false, so isSupportHorizontalPositionChange always reports no support.
     */
    private static final boolean POSITION_CHANGE_ENABLED = false;
    private static final boolean SIZE_CHANGE_ENABLED = false;
    /**
     * Two layout modes held in mLayoutMode; updateSelectorViewLayout gives the selector a
     * MATCH_PARENT width in either mode, so the mode mainly decides when relayout is skipped.
     */
    private static final int DEFAULT_TABLET_LAYOUT = 0;
    private static final int AUTO_RESIZED_TABLET_LAYOUT = 1;
    private View mContainer;
    private View mSelectorView;
    private TextView mFromTextView;
    private TextView mToTextView;
    private View mTranslationProgressContainer;
    private LottieAnimationView mTranslationProgress;
    private ImageView mTranslationToggle;
    private View mTranslationToggleBtn;
    private View mContainerDivider;
    private View mComposerLayout;
    private ScanningEffectView mScanningEffectView;
    private ScanningEffectView.AnimationToken mScanningAnimationToken;
    private SelectorListener mListener;
    private final TranslationLanguageModel mLanguageModel;
    /**
     * Reset to zero by initLayout each time a new activity is bound.
     */
    private float mStartY;
    private float mStartX;
    private float mContainerY;
    private float mContainerX;
    private Activity mActivity;
    private int mLayoutMode = DEFAULT_TABLET_LAYOUT;
    /**
     * Filled by initContainer from dimension resources, only when the selector view is found.
     */
    private int mHorizontalLeftMargin;
    private int mHorizontalRightMargin;
    private SelectTranslateLanguageDialog mSelectTranslateLanguageDialog;
    /**
     * Set while a scanning animation runs so a second start is ignored; cleared when the token
     * expires, or at once on releases below TIRAMISU.
     */
    private AtomicBoolean mIsScanningEffectAnimating = new AtomicBoolean(false);
    /**
     * Mirrors the last value given to updateToggle; reload reads it to decide whether to
     * reactivate.
     */
    private AtomicBoolean mIsTranslationOverlayActivated = new AtomicBoolean(false);

    /**
     * Bound to the main looper so posted progress and layout work touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on every layout pass of the container, but recomputes the mode only when left or right
     * changed, so height-only changes keep the current mode.
     */
    private final View.OnLayoutChangeListener mLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        setContainerPosition("layoutChangeListener");

        if (left != oldLeft || right != oldRight) {
            Resources resources = v.getResources();
            int minimumWidth = resources.getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_width) +
                    resources.getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_start_margin) +
                    resources.getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_end_margin);

            int currentWidth = v.getWidth();
            boolean isEllipsize = isEllipsize(mFromTextView) || isEllipsize(mToTextView);
            // Auto mode is chosen when the bar needs more width than the container has or a label
            // is cut off. Example: widths of 600, 24 and 24 px give a minimum of 648, so a 640 px
            // container picks auto mode even with no ellipsis.
            int mode = minimumWidth > currentWidth || isEllipsize ? AUTO_RESIZED_TABLET_LAYOUT : DEFAULT_TABLET_LAYOUT;

            // An unchanged mode returns early, avoiding a redundant relayout and log line on every
            // horizontal resize.
            if (mode == mLayoutMode) {
                return;
            }

            LoggerBase.i(TAG, "onLayoutChange, selector/composer Width: " + minimumWidth + "/" + currentWidth + ", isEllipsize : " + isEllipsize + ", mode: " + mLayoutMode + " > " + mode);

            updateSelectorViewLayout(mode, "onLayoutChange");
        }
    };

    private boolean isSupportHorizontalPositionChange() {
        return POSITION_CHANGE_ENABLED;
    }

    /**
     * Registers updateLanguage as the model's tag listener, so later tag changes refresh the
     * labels; views stay null until initLayout.
     */
    public TranslationLanguageSelector(TranslationLanguageModel translationLanguageModel) {
        mLanguageModel = translationLanguageModel;

        mLanguageModel.setLanguageTagListener(this::updateLanguage);
    }

    /**
     * Returns the selector to default mode and, if the overlay is off, calls updateToggle(true),
     * which also starts the scanning effect; needs initLayout to have bound the toggle view.
     */
    public void reload() {
        updateSelectorViewLayout(DEFAULT_TABLET_LAYOUT, "reload");

        if (!mIsTranslationOverlayActivated.get()) {
            updateToggle(true);
        }
    }

    public void showLanguageSelectorDialog(boolean isFromTag, FragmentManager fragmentManager) {
        // A dialog already attached under the tag means one is open, so nothing is created and
        // repeated taps don't stack dialogs.
        mSelectTranslateLanguageDialog = (SelectTranslateLanguageDialog) fragmentManager.findFragmentByTag(SelectTranslateLanguageDialog.TAG);
        if (mSelectTranslateLanguageDialog != null) {
            return;
        }

        Locale initLocale = AiLanguageHelper.getLocale(mLanguageModel.getFromLanguageTag());
        Locale destinationLocale = AiLanguageHelper.getLocale(mLanguageModel.getToLanguageTag());
        boolean isInitStateNotDownloaded;
        // Records whether the edited side was in state 1 when the dialog opened; the callback
        // compares this with the state at selection time.
        if (isFromTag) {
            isInitStateNotDownloaded = mLanguageModel.getFromLanguageState() == 1;
        } else {
            isInitStateNotDownloaded = mLanguageModel.getToLanguageState() == 1;
            // For the destination side the dialog opens on the destination locale instead of the
            // source.
            initLocale = destinationLocale;
        }

        mSelectTranslateLanguageDialog = new SelectTranslateLanguageDialog();
        mSelectTranslateLanguageDialog.setContract(isFromTag, initLocale, new SelectTranslateLanguageDialog.Contract() {
            @Override
            public void setSelectedLocale(Locale locale) {
                String localeTag = locale.toLanguageTag();
                LoggerBase.i(TAG, "setSelectedLocale# " + isFromTag + " - " + localeTag);
                // Same tag: skip unless it was not downloaded at first and is available now
                if (isFromTag) {
                    // Example: source tag stays the same, it was state 1 at opening and is state 0
                    // now, so isUnavailable is false and the tag is set again, notifying the model
                    // and the listener. Had it not been state 1 at opening, the same tag returns
                    // here.
                    if (mLanguageModel.getFromLanguageTag().equals(localeTag) &&
                            (!isInitStateNotDownloaded || isUnavailable(mLanguageModel.getFromLanguageState()))) {
                        return;
                    }
                    mLanguageModel.setFromLanguageTag(localeTag);
                } else {
                    if (mLanguageModel.getToLanguageTag().equals(localeTag) &&
                            (!isInitStateNotDownloaded || isUnavailable(mLanguageModel.getToLanguageState()))) {
                        return;
                    }
                    mLanguageModel.setToLanguageTag(localeTag);
                }
                // Reached only when a tag was actually written to the model.
                if (mListener != null) {
                    mListener.onLocaleSelected();
                }
            }

            @Override
            public void onCancel(boolean isSamsungAccountCancel) {
                if (mListener != null) {
                    mListener.onSelectLanguageDialogCancel();
                }
            }

            // Any nonzero state counts as unavailable; only 0 is treated as available.
            private boolean isUnavailable(int state) {
                return state != 0;
            }
        });
        // Allowing state loss lets the dialog appear even if the activity has already saved its
        // state.
        mSelectTranslateLanguageDialog.showAllowingStateLoss(fragmentManager, SelectTranslateLanguageDialog.TAG);
    }


    /**
     * Quits on a missing, destroyed or finishing activity. The effect view is looked up lazily and
     * the call is ignored while an animation is still running, guarded by
     * mIsScanningEffectAnimating.
     */
    public void showScanningEffectView() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LoggerBase.w(TAG, "showScanningEffectView# activity is invalid " + mActivity);
            return;
        }

        if (mScanningEffectView == null) {
            mScanningEffectView = mActivity.findViewById(R.id.scanning_effect_view);
        }

        if (mScanningEffectView != null && !mIsScanningEffectAnimating.get()) {
            mIsScanningEffectAnimating.set(true);
            mScanningEffectView.setVisibility(View.VISIBLE);

            LoggerBase.d(TAG, "showScanningEffectView# start");
            Rect scanningViewRect = new Rect();
            mScanningEffectView.getGlobalVisibleRect(scanningViewRect);

            View appBarLayout = mActivity.findViewById(R.id.appbar_layout);
            Rect appBarLayoutRect = new Rect();
            appBarLayout.getGlobalVisibleRect(appBarLayoutRect);

            // Moves the app bar rectangle into the effect view's coordinates. Example: app bar at
            // global top 80 to bottom 200 and effect view top 80 gives 0 to 120, so the start
            // point's y is 60.
            appBarLayoutRect.offset(0, -scanningViewRect.top);
            mScanningEffectView.setStartPoint(new PointF(appBarLayoutRect.exactCenterX(), appBarLayoutRect.exactCenterY()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Requests a 60 display mode while the animation runs; the expiry callback resets
                // it to 0 and hides the view.
                DeviceUtils.updatePreferredDisplayMode(mActivity, 60f);
                mScanningAnimationToken = mScanningEffectView.startAnimationTokenized();
                mScanningAnimationToken.setOnExpired(new Runnable() {
                    @Override
                    public void run() {
                        LoggerBase.d(TAG, "showScanningEffectView#TranslationOverlay#OnExpired");
                        DeviceUtils.updatePreferredDisplayMode(mActivity, 0f);
                        mScanningEffectView.setVisibility(View.GONE);
                        mScanningAnimationToken = null;
                        mIsScanningEffectAnimating.set(false);
                    }
                });
            } else {
                // Below TIRAMISU no animation is started, so the view is hidden again and the flag
                // cleared at once.
                mScanningEffectView.setVisibility(View.GONE);
                mIsScanningEffectAnimating.set(false);
            }
        } else {
            LoggerBase.d(TAG, "showScanningEffectView# Ignored by invalid status");
        }
    }

    /**
     * Stores the mode first, then applies a MATCH_PARENT width and invalidates. Before initLayout
     * finds the selector view it returns without updating mLayoutMode.
     */
    private void updateSelectorViewLayout(int mode, String from) {
        LoggerBase.i(TAG, "updateSelectorViewLayout# layoutMode : " + mode + ", caller : " + from +
                ", from : " + (mFromTextView != null ? mFromTextView.getText() : "") +
                ", to : " + (mToTextView != null ? mToTextView.getText() : ""));
        if (mSelectorView == null) {
            LoggerBase.i(TAG, "updateSelectorViewLayout# Ignored by invalid status");
            return;
        }

        mLayoutMode = mode;
        ViewGroup.LayoutParams layoutParams = mSelectorView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSelectorView.setLayoutParams(layoutParams);
        mSelectorView.invalidate();
    }

    private void setContainerPosition(String caller) {
    }

    /**
     * Only the last line is checked: a positive ellipsis count there means text was cut. A text
     * view not yet laid out has no Layout and counts as not ellipsized.
     */
    private static boolean isEllipsize(TextView textView) {
        if (textView == null) {
            return false;
        }

        return textView.getLayout() != null && textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean isViewEllipsized(TextView textView) {
        return isEllipsize(textView);
    }

    /**
     * Static helpers below take the selector explicitly, letting other classes read private state
     * or trigger internal steps; this one forces auto mode and logs the caller as updateLanguage.
     */
    public static void applyAutoResizedLayout(TranslationLanguageSelector self) {
        self.updateSelectorViewLayout(AUTO_RESIZED_TABLET_LAYOUT, "updateLanguage");
    }

    public static Activity getActivity(TranslationLanguageSelector self) {
        return self.mActivity;
    }

    public static AtomicBoolean getIsScanningEffectAnimating(TranslationLanguageSelector self) {
        return self.mIsScanningEffectAnimating;
    }

    public static TranslationLanguageModel getLanguageModel(TranslationLanguageSelector self) {
        return self.mLanguageModel;
    }

    public static int getLayoutMode(TranslationLanguageSelector self) {
        return self.mLayoutMode;
    }

    public static SelectorListener getListener(TranslationLanguageSelector self) {
        return self.mListener;
    }

    public static ScanningEffectView getScanningEffectView(TranslationLanguageSelector self) {
        return self.mScanningEffectView;
    }

    /**
     * Only drops the token reference; mIsScanningEffectAnimating is left as it is.
     */
    public static void clearScanningAnimationToken(TranslationLanguageSelector translationLanguageSelector) {
        translationLanguageSelector.mScanningAnimationToken = null;
    }

    public static TextView getFromTextView(TranslationLanguageSelector self) {
        return self.mFromTextView;
    }

    public static TextView getToTextView(TranslationLanguageSelector self) {
        return self.mToTextView;
    }

    /**
     * Callbacks for the bar's four buttons and the language dialog's two outcomes; every call site
     * checks for a null listener first.
     */
    public interface SelectorListener {

        void onFromLanguageClicked();

        void onToLanguageClicked();

        void onToggleClicked();

        void onCloseClicked();

        void onLocaleSelected();

        void onSelectLanguageDialogCancel();
    }

    /**
     * A null activity is ignored and earlier bindings stay. initContainer must run first because
     * the other init steps look up children of mContainer, and initToggleButton ends by activating
     * the toggle, which needs mActivity for the scanning effect.
     */
    public void initLayout(Activity activity, SelectorListener listener) {
        if (activity == null) {
            return;
        }

        mActivity = activity;
        mListener = listener;

        mStartY = 0f;
        mStartX = 0f;
        mContainerY = 0f;
        mContainerX = 0f;

        initContainer(activity);

        initFromLanguageView();

        initToLanguageView();

        initToggleButton();

        initCloseButton();

        initProgressView();
    }

    /**
     * Clears only the listener and container; other view references and mActivity remain, so later
     * calls to view methods still reach the old views.
     */
    public void release() {
        mListener = null;

        if (mContainer != null) {
            mContainer.removeOnLayoutChangeListener(mLayoutChangeListener);
            mContainer = null;
        }
    }

    public boolean isShowing() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Also hides the divider, while isShowing checks only the container.
     */
    public void hide() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }

        if (mContainerDivider != null) {
            mContainerDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the layout mode and scanning flag, makes the container and divider visible, and
     * registers the layout listener; initLayout calls it again for each new activity.
     */
    private void initContainer(final Activity activity) {
        LoggerBase.d(TAG, "initContainer# startY : " + mContainerY);

        mLayoutMode = DEFAULT_TABLET_LAYOUT;
        if (mIsScanningEffectAnimating == null) {
            mIsScanningEffectAnimating = new AtomicBoolean(false);
        } else {
            mIsScanningEffectAnimating.set(false);
        }
        mComposerLayout = activity.findViewById(R.id.main_layout_container);
        mContainer = activity.findViewById(R.id.translate_overlay_language_selector_container);
        mContainer.setVisibility(View.VISIBLE);
        mContainer.addOnLayoutChangeListener(mLayoutChangeListener);
        mContainerDivider = activity.findViewById(R.id.language_toolbar_divider);
        mContainerDivider.setVisibility(View.VISIBLE);
        // Returning true consumes every touch on the bar so it does not fall through to the
        // content below.
        mContainer.setOnTouchListener((v, event) -> true);

        mSelectorView = mContainer.findViewById(R.id.translation_language_selector);
        if (mSelectorView != null) {
            // Space beside the language labels not used by them: item space plus two end margins
            // plus close button. Example: 8 + 2×12 + 40 = 72 px.
            int horizontalLeftExceptLanguageViewSize =
                    mSelectorView.getResources().getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_item_space) +
                            mSelectorView.getResources().getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_end_margin) * 2 +
                            mSelectorView.getResources().getDimensionPixelSize(R.dimen.ai_pdf_translation_language_close_btn_size);
            mHorizontalLeftMargin = horizontalLeftExceptLanguageViewSize;
            int horizontalRightExceptLanguageViewSize =
                    mSelectorView.getResources().getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_item_space) +
                            mSelectorView.getResources().getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_toggle_start_margin) * 2 +
                            mSelectorView.getResources().getDimensionPixelSize(R.dimen.ai_pdf_translation_language_selector_toggle_btn_size);
            mHorizontalRightMargin = horizontalRightExceptLanguageViewSize;
        }
        mScanningEffectView = activity.findViewById(R.id.scanning_effect_view);

        // Starts in auto mode, so the ellipsis checks in the label init methods, which act only in
        // default mode, do nothing during initLayout once the selector view exists.
        updateSelectorViewLayout(AUTO_RESIZED_TABLET_LAYOUT, "initContainer");

        setContainerPosition("initContainer");
    }

    private void initFromLanguageView() {
        View fromLanguageView = mContainer.findViewById(R.id.translation_language_from);
        mFromTextView = fromLanguageView.findViewById(R.id.translation_language_from_text);

        // An empty source tag shows the auto string rather than a language name.
        if (TextUtils.isEmpty(mLanguageModel.getFromLanguageTag())) {
            mFromTextView.setText(mFromTextView.getResources().getString(R.string.auto));
        } else {
            updateLanguageViewFromLanguageTag(mFromTextView, mLanguageModel.getFromLanguageTag());
            if (mLayoutMode == DEFAULT_TABLET_LAYOUT &&
                    isEllipsize(mFromTextView)) {
                updateSelectorViewLayout(AUTO_RESIZED_TABLET_LAYOUT, "initFromLanguageView");
            }
        }

        fromLanguageView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onFromLanguageClicked();
            }
        });
    }

    private void initToLanguageView() {
        View toLanguageView = mContainer.findViewById(R.id.translation_language_to);
        mToTextView = toLanguageView.findViewById(R.id.translation_language_to_text);

        // An empty destination tag leaves the label's current text unchanged.
        if (!TextUtils.isEmpty(mLanguageModel.getToLanguageTag())) {
            updateLanguageViewFromLanguageTag(mToTextView, mLanguageModel.getToLanguageTag());
            if (mLayoutMode == DEFAULT_TABLET_LAYOUT &&
                    isEllipsize(mToTextView)) {
                updateSelectorViewLayout(AUTO_RESIZED_TABLET_LAYOUT, "initToLanguageView");
            }
        }

        toLanguageView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onToLanguageClicked();
            }
        });
    }

    private void initToggleButton() {
        mTranslationToggle = mContainer.findViewById(R.id.translation_toggle);
        mTranslationToggleBtn = mContainer.findViewById(R.id.translation_toggle_btn);
        mTranslationToggleBtn.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onToggleClicked();
            }
        });

        // Starts in the activated state, which also triggers the scanning effect.
        updateToggle(true);
    }

    /**
     * Stores the state and swaps the icon; each activation asks for the scanning effect, which the
     * animating flag keeps from restarting mid-run. Requires initToggleButton to have bound
     * mTranslationToggle.
     */
    public void updateToggle(boolean isTranslationOverlayActivated) {
        LoggerBase.i(TAG, "updateToggle# isTranslationOverlayActivated : " + isTranslationOverlayActivated);
        mIsTranslationOverlayActivated.set(isTranslationOverlayActivated);

        Drawable translationToggleDrawable;
        if (isTranslationOverlayActivated) {
            translationToggleDrawable = AppCompatResources.getDrawable(mTranslationToggle.getContext(), R.drawable.comp_translate_active_ic);
            showScanningEffectView();
        } else {
            translationToggleDrawable = AppCompatResources.getDrawable(mTranslationToggle.getContext(), R.drawable.comp_translate_ic);
        }

        mTranslationToggle.setImageDrawable(translationToggleDrawable);
    }

    private void initCloseButton() {
        View translationCloseBtn = mContainer.findViewById(R.id.translation_close_btn);
        translationCloseBtn.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onCloseClicked();
            }
        });
    }

    private void initProgressView() {
        mTranslationProgressContainer = mContainer.findViewById(R.id.translation_progress_container);
        // A progress animation still running is kept rather than reloaded; otherwise the view is
        // bound and set to loop the asset endlessly.
        if (mTranslationProgress == null || !mTranslationProgress.isAnimating()) {
            mTranslationProgress = mContainer.findViewById(R.id.translation_progress);
            mTranslationProgress.setAnimation("cover_progress_icon.json");
            mTranslationProgress.setRepeatCount(LottieDrawable.INFINITE);
        }
    }

    public void showTranslationProgress() {
        LoggerBase.d(TAG, "showTranslationProgress#");

        // Always posted, even from the main thread, so it runs after the current message; code 0
        // is used here, 2 for hiding and 1 for language updates.
        mHandler.post(new SelectorRunnable(this, 0));
    }

    public void hideTranslationProgress() {
        LoggerBase.d(TAG, "hideTranslationProgress#");

        mHandler.post(new SelectorRunnable(this, 2));
    }

    /**
     * Called from the model's tag listener, which may fire off the main thread: runs directly on
     * the main thread, otherwise posts.
     */
    public void updateLanguage() {
        SelectorRunnable runnable = new SelectorRunnable(this, 1);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Acts only when the progress container exists and is not visible. The toggle becomes
     * INVISIBLE, keeping its space, while the looping progress animation plays.
     */
    public static void showProgressInternal(TranslationLanguageSelector self) {
        if (self.mTranslationProgressContainer != null && self.mTranslationProgressContainer.getVisibility() != View.VISIBLE) {
            LoggerBase.d(TAG, "showTranslationProgress# execute");

            self.mTranslationToggleBtn.setVisibility(View.INVISIBLE);
            self.mTranslationProgressContainer.setVisibility(View.VISIBLE);
            self.mTranslationProgress.playAnimation();
        } else {
            LoggerBase.d(TAG, "showTranslationProgress# Ignored by invalid status");
        }
    }

    /**
     * Mirror of showProgressInternal: hides progress, shows the toggle again and cancels the
     * animation; a container already GONE is ignored.
     */
    public static void hideProgressInternal(TranslationLanguageSelector self) {
        if (self.mTranslationProgressContainer != null && self.mTranslationProgressContainer.getVisibility() != View.GONE) {
            LoggerBase.d(TAG, "hideTranslationProgress# execute");

            self.mTranslationProgressContainer.setVisibility(View.GONE);
            self.mTranslationToggleBtn.setVisibility(View.VISIBLE);
            self.mTranslationProgress.cancelAnimation();
        } else {
            LoggerBase.d(TAG, "hideTranslationProgress# Ignored by invalid status");
        }
    }

    /**
     * These static click handlers repeat the listener calls made by the click lambdas set in the
     * init methods.
     */
    public static void handleFromLanguageClick(TranslationLanguageSelector self, View view) {
        if (self.mListener != null) {
            self.mListener.onFromLanguageClicked();
        }
    }

    public static void handleToLanguageClick(TranslationLanguageSelector self, View view) {
        if (self.mListener != null) {
            self.mListener.onToLanguageClicked();
        }
    }

    public static void handleToggleClick(TranslationLanguageSelector self, View view) {
        if (self.mListener != null) {
            self.mListener.onToggleClicked();
        }
    }

    public static void handleCloseClick(TranslationLanguageSelector self, View view) {
        if (self.mListener != null) {
            self.mListener.onCloseClicked();
        }
    }

    /**
     * Labels are updated at once; the ellipsis check is posted so it runs after the current
     * message, giving the views a chance to lay out the new text before isEllipsize reads their
     * Layout.
     */
    public static void refreshLanguageViews(final TranslationLanguageSelector self) {
        self.updateLanguageViewFromLanguageTag(self.mFromTextView, self.mLanguageModel.getFromLanguageTag());
        self.updateLanguageViewFromLanguageTag(self.mToTextView, self.mLanguageModel.getToLanguageTag());

        self.mHandler.post(new Runnable() {
            public void run() {
                if (self.mLayoutMode == DEFAULT_TABLET_LAYOUT &&
                        (isEllipsize(self.mFromTextView) || isEllipsize(self.mToTextView))) {

                    self.updateSelectorViewLayout(AUTO_RESIZED_TABLET_LAYOUT, "updateLanguage");
                }
            }
        });
    }

    /**
     * Does nothing when the view is null or the tag gives no locale. Tablet layouts get one line
     * for the name, other layouts two.
     */
    private void updateLanguageViewFromLanguageTag(TextView textView, String languageTag) {
        Locale locale = AiLanguageHelper.getLocale(languageTag);
        if (textView != null && locale != null) {
            int maxLines = 1;
            if (ResourceUtils.isTabletLayout(textView.getContext())) {
                maxLines = 1;
            } else {
                maxLines = 2;
            }
            textView.setMaxLines(maxLines);
            textView.setText(AiLanguageHelper.getDisplayName(locale));
        }
    }

}
