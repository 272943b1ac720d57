/*
 * Keeps the note title EditText in step with the presenter, limits its length and switches it
 * between two, three or four lines as the text grows or shrinks. It also owns a recommendation
 * view manager (suggested titles and a cue icon) and an AI cover button, and it lazily builds a
 * show/hide animator whose callbacks set the SHOWN/HIDDEN state. init() must run after
 * construction, because it attaches the focus, editor-action, layout and text listeners and the
 * length filter. User edits go through the TextWatcher into presenter.setTitle and the optional
 * listener. setTitle pulls the presenter's title back into the field and the toolbar.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.animation.AnimatorSet;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

/**
 * Lives as long as its activity's composer view. Every view reference is looked up once in the
 * constructor from the given root view.
 */
public class TitleViewManager {
    private static final String TAG = Logger.createTag("TitleViewManager");
    private final AppCompatActivity mActivity;
    private final ICustomToolbar mToolbar;
    private final TitleRecommendViewManager mTitleRecommendViewManager;
    private final EditText mTitleView;
    private final ViewGroup mTitleTextContainer;
    private final TextView mToolbarTitleCopyView;
    private final TextView mFontSizeView;
    private final ViewGroup mTitleFolderContainer;
    private final TitleEditorPresenter mPresenter;
    private final OnTitleChangedListener mOnTitleChangedListener;
    private TitleAiCoverBtn mAiCoverBtn;
    /**
     * Starts HIDDEN. The animator's onShow/onHide callbacks and setState change it, and the
     * recommendation contract's isShowing reads it.
     */
    private State mState = State.HIDDEN;
    private AppCompatTextView mToolbarTitle;
    /**
     * Holds a cue-position update that is posted or running. It is nulled once the update
     * finishes, or when clearUpdateCuePositionRunnable removes it from the view's queue.
     */
    private Runnable mUpdateCuePositionRunnable;
    private View.OnLayoutChangeListener mTitleOnLayoutChangeListener;
    private TitleViewShowHideAnimator mTitleViewShowHideAnimator;
    /**
     * Set only in the three-line branch of updateTextFontSize. The watcher's setLines reads it to
     * choose four lines instead of three when a cover is shown.
     */
    private boolean mIsCoverShowing;

    public TitleViewManager(AppCompatActivity activity, ICustomToolbar toolbar, View rootView, TitleEditorPresenter presenter,
                            @Nullable OnTitleChangedListener onTitleChangedListener) {
        mActivity = activity;
        mToolbar = toolbar;

        mPresenter = presenter;
        mTitleTextContainer = rootView.findViewById(R.id.comp_title_text_container);
        mTitleView = rootView.findViewById(R.id.comp_title_text);
        mTitleFolderContainer = rootView.findViewById(R.id.comp_title_folder_container);
        mTitleRecommendViewManager = new TitleRecommendViewManager(rootView, new TitleRecommendViewManager.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return mActivity;
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return mPresenter;
            }

            @Override
            public void onSelectedRecommend(CharSequence title) {
                // Without server permission a picked suggestion is ignored and the field keeps its
                // text.
                if (mPresenter.checkNoServerPermission()) {
                    return;
                }
                mTitleView.setText(title);
                Editable editable = mTitleView.getText();
                // Puts the caret after the inserted suggestion so typing continues at the end.
                Selection.setSelection(editable, editable.length());
                mTitleView.requestFocus();
            }

            @Override
            public boolean isShowing() {
                return mState == State.SHOWN;
            }
        });
        mToolbarTitleCopyView = rootView.findViewById(R.id.comp_title_toolbar_title_copy_view);
        mFontSizeView = rootView.findViewById(R.id.comp_title_toolbar_title_fontsize_view);

        mOnTitleChangedListener = onTitleChangedListener;

        mAiCoverBtn = new TitleAiCoverBtn(rootView, mPresenter.getAiCoverMenuViewPresenter());
    }

    /**
     * Only disables the button when the cover menu is off; nothing here enables it again.
     */
    private void setDisableAiCoverBtn() {
        if (!mPresenter.getAiCoverMenuViewPresenter().isCoverMenuEnabled())
            mAiCoverBtn.setDisable();
    }

    /**
     * A co-edit note with a known creator gets a hint built from the creator and creation date;
     * every other note gets the default hint.
     */
    private String getHintString() {
        if (mPresenter.isCoeditNote() && !TextUtils.isEmpty(mPresenter.getCreator())) {
            return mActivity.getString(R.string.coedit_note_auto_title, mPresenter.getCreator(), mPresenter.getCreatedDate());
        } else {
            return mActivity.getString(R.string.composer_title_default_hint);
        }
    }

    private void setMaxTitleLengthFilter() {
        final int maxTitleLength = mPresenter.getComposerModel().getComposerState().getTitleMaxLength();
        // Replaces every filter on the field with one length filter. The limit is read once, here,
        // so a later change in the composer state needs changeMaxTitleLengthFilter.
        mTitleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the whole insertion fits. Otherwise it returns
                // the part that fits, which may be empty. Example: limit 5, text "abc", inserting
                // "defg" at the end leaves room for 5 - 3 = 2, so "de" comes back and the toast
                // fires.
                CharSequence filteredCString = super.filter(source, start, end, dest, dstart, dend);
                if (filteredCString != null) {
                    if (mPresenter.isEditable()) {
                        // The toast appears only when the note is editable, so filtering during
                        // read-only setText stays silent.
                        ToastHandler.showContinuous(mActivity, mActivity.getString(R.string.composer_maximum_input, maxTitleLength), Toast.LENGTH_SHORT);
                    }
                    // When CharUtils.isValidByteSymbol rejects the cut piece against the source,
                    // the whole insertion is dropped instead of keeping a partial one.
                    if (!CharUtils.isValidByteSymbol(filteredCString, source)) {
                        return "";
                    }
                }
                return filteredCString;
            }
        }});
    }

    private void changeMaxTitleLengthFilter() {
        // Looks only at the first LengthFilter. It rebuilds the filter only when the state now
        // allows a longer title, so the limit can grow here but never shrink.
        for (InputFilter filter : mTitleView.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                // change max length
                int maxLength = ((InputFilter.LengthFilter) filter).getMax();
                int titleMaxLength = mPresenter.getComposerModel().getComposerState().getTitleMaxLength();
                if (maxLength < titleMaxLength) {
                    ExceptionLogger.logValues("changeMaxTitleLengthFilter# filterLength=" , maxLength , " / " , titleMaxLength, TAG);
                    setMaxTitleLengthFilter();
                }
                break;
            }
        }
    }

    private void addTextChangedListener() {
        mTitleView.addTextChangedListener(mTextWatcher);
    }

    private void removeTextChangedListener() {
        mTitleView.removeTextChangedListener(mTextWatcher);
    }

    private void clearUpdateCuePositionRunnable() {
        if (mUpdateCuePositionRunnable != null) {
            mTitleView.removeCallbacks(mUpdateCuePositionRunnable);
            mUpdateCuePositionRunnable = null;
        }
    }

    /**
     * Measures an off-screen copy view at the title's width and the two-line text size to see
     * whether the text fits in two lines. If it does, the title uses the two-line size; if not, it
     * uses the smaller three-line size with three lines, or four when a cover is shown. It also
     * resets prevTextLength so the watcher compares later edits with this text.
     */
    private void updateTextFontSize() {
        mFontSizeView.setWidth(mTitleView.getWidth());
        mFontSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleView.getResources()
                .getDimensionPixelSize(R.dimen.comp_title_text_size_two_line));
        mFontSizeView.setText(mTitleView.getText());
        prevTextLength = mTitleView.getText().length();

        // A zero measure spec is UNSPECIFIED for both dimensions, so the copy view lays out freely
        // within the width set above.
        mFontSizeView.measure(0, 0);
        if (mFontSizeView.getLineCount() <= 2) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mTitleView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_size_two_line));
            mTitleView.setLines(2);
        } else {
            // Computed only here, so the four-line choice in the watcher follows the cover state
            // as of the last width-driven resize.
            mIsCoverShowing = mPresenter.getAiCoverMenuViewPresenter().hasCover()
                    && mPresenter.getAiCoverMenuViewPresenter().isCoverEnabled();
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mTitleView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_size_three_line));
            mTitleView.setLines(mIsCoverShowing ? 4 : 3);
        }
    }

    public void cancelUpdateTitleList() {
        mTitleRecommendViewManager.cancelUpdateTitleList();
    }

    /**
     * Until the title is laid out or while it is collapsed, its hit rect has zero height. In that
     * case the animator's stored bottom is returned instead.
     */
    public int getBottom() {
        Rect rect = new Rect();
        getView().getHitRect(rect);
        if (rect.height() == 0) {
            return getTitleViewShowHideAnimator().getBottom();
        }

        return rect.bottom;
    }

    public AnimatorSet getHideAlphaAnimator() {
        return getTitleViewShowHideAnimator().getHideAlphaAnimator();
    }

    public AnimatorSet getShowAlphaAnimator() {
        return getTitleViewShowHideAnimator().getShowAlphaAnimator();
    }

    public TitleRecommendViewManager getTitleRecommendViewManager() {
        return mTitleRecommendViewManager;
    }

    /**
     * Returns an empty string instead of null so callers can compare or measure the result
     * directly.
     */
    public String getTitleText() {
        if (mTitleView.getText() == null) {
            return "";
        } else {
            return mTitleView.getText().toString();
        }
    }

    /**
     * Uses the same zero-height fallback as getBottom, but measures the text container.
     */
    public int getTitleTextContainerBottom() {
        Rect rect = new Rect();
        mTitleTextContainer.getHitRect(rect);
        if (rect.height() == 0) {
            return getTitleViewShowHideAnimator().getBottom();
        }

        return rect.bottom;
    }

    /**
     * Created on first use. Its callbacks are the usual way mState changes after an animation
     * shows or hides the title.
     */
    public TitleViewShowHideAnimator getTitleViewShowHideAnimator() {
        if (mTitleViewShowHideAnimator == null) {
            mTitleViewShowHideAnimator = new TitleViewShowHideAnimator(mTitleTextContainer, mTitleView, mToolbarTitleCopyView, mTitleFolderContainer, mTitleRecommendViewManager, new TitleViewShowHideAnimator.Contract() {
                @Override
                public void onHide() {
                    mState = State.HIDDEN;
                }

                @Override
                public void onShow() {
                    mState = State.SHOWN;
                }

                @Override
                public AppCompatActivity getActivity() {
                    return mActivity;
                }

                @Override
                public TitleEditorPresenter getPresenter() {
                    return mPresenter;
                }
            });
        }

        return mTitleViewShowHideAnimator;
    }

    public EditText getView() {
        return mTitleView;
    }

    /**
     * setTitle runs before the text watcher is attached, so filling the field at startup does not
     * feed back into presenter.setTitle or the listener.
     */
    public void init() {
        setTitle();
        mTitleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs an analytics event that depends on co-edit and edit mode. It then drops
                // focus again when the server permission check fails, so the field cannot be
                // edited.
                if (hasFocus) {
                    if (mPresenter.isCoeditNote()) {
                        NotesSamsungAnalytics.insertLog(
                                mPresenter.isEditMode() ? "683" : "682", "4017");
                    } else {
                        if (!mPresenter.isEditMode()) {
                            NotesSamsungAnalytics.insertLog("301", "3005",
                                    mPresenter.isTitleTextEmpty() ? "a" : "b");
                        } else {
                            NotesSamsungAnalytics.insertLog("401", "4017");
                        }
                    }
                    if (mPresenter.checkNoServerPermission()) {
                        v.clearFocus();
                    }
                }
            }
        });
        addTextChangedListener();
        setMaxTitleLengthFilter();
        mTitleView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME Done action or a hardware Enter key hides the title panel and
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    mPresenter.hide();
                    return true;
                }
                return false;
            }
        });
        // The listener object is created once and reused, but it is added to the view on each init
        // call.
        if (mTitleOnLayoutChangeListener == null) {
            mTitleOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a width change can reflow the text, so the size and line count are
                    // recomputed only then.
                    if ((right - left) != (oldRight - oldLeft)) {
                        updateTextFontSize();
                    }
                }
            };
        }
        mTitleView.addOnLayoutChangeListener(mTitleOnLayoutChangeListener);
        mTitleRecommendViewManager.init();
        setDisableAiCoverBtn();
        mAiCoverBtn.init();
        // Without write permission the field starts locked. updateEditableState returns early when
        // the enabled state already matches.
        if (!mPresenter.hasWritePermission()) {
            updateEditableState(false);
        }
    }

    public void initAnimationValueTitleView(int startY, int endY, int topGap, int toolbarHeight) {
        getTitleViewShowHideAnimator().initAnimationValueTitleView(startY, endY, topGap, toolbarHeight);
    }

    /**
     * Posts the cue update instead of running it, so the title's hit rect is read after layout.
     */
    public void initCoverShowStatOneTitle() {
        updateCuePosition(false);
        mAiCoverBtn.initShowStateOnTitle();
    }

    /**
     * Drops any pending cue update so a title that is being hidden does not move or show the cue.
     */
    public void initHideState(int finalTranslationY, int initTranslationX) {
        LoggerBase.d(TAG, "initHideState#");
        getTitleViewShowHideAnimator().initHideState(mToolbarTitle, finalTranslationY, initTranslationX);
        clearUpdateCuePositionRunnable();
    }

    public void initShowState(int translationY, int topGap, int toolbarHeight) {
        LoggerBase.d(TAG, "initShowState#");
        getTitleViewShowHideAnimator().initShowState(mToolbarTitle, translationY, topGap, toolbarHeight);
        mAiCoverBtn.initShowStateOnTitle();
    }

    public void setAiCoverBtnGoneState() {
        mAiCoverBtn.setVisibility(View.GONE);
    }

    public void setCoverAIIconColor(boolean isCoverEnabled) {
        mAiCoverBtn.setCoverAIIconColor(isCoverEnabled);
    }

    public void setState(State state) {
        mState = state;
    }

    public void setToolbarTitle(AppCompatTextView toolbarTitle) {
        mToolbarTitle = toolbarTitle;
    }

    /**
     * Any earlier pending update is cancelled first, so only the latest request runs.
     */
    public void updateCuePosition(boolean immediately) {
        LoggerBase.d(TAG, "updateCuePosition#");
        clearUpdateCuePositionRunnable();
        mUpdateCuePositionRunnable = new Runnable() {
            @Override
            public void run() {
                Rect cueDrawableRect = new Rect();
                mTitleView.getHitRect(cueDrawableRect);
                LoggerBase.d(TAG, cueDrawableRect.toString());

                Resources resources = mTitleView.getResources();

                // The cue sits right of the title's hit rect by the start margin. Vertically it is
                // centred: with top 100, height 80 and cue size 24, it gets 100 + 40 - 12 = 128 in
                // integer arithmetic.
                float translationX = cueDrawableRect.right + resources.getDimensionPixelSize(R.dimen.comp_title_recommend_cue_start_margin);
                float translationY = cueDrawableRect.top + cueDrawableRect.height() / 2 - resources.getDimensionPixelSize(R.dimen.comp_title_recommend_cue_size) / 2;
                // In right-to-left layouts the X value is just the end margin, not an offset from
                // the title's right edge.
                if (LocaleUtils.isRTLMode()) {
                    translationX = resources.getDimensionPixelSize(R.dimen.comp_title_recommend_cue_end_margin);
                }

                // With recommendations disabled, neither the position nor the visibility of the
                // cue is changed.
                if (!mTitleRecommendViewManager.isEnabled()) {
                    return;
                }
                mTitleRecommendViewManager.setXY(translationX, translationY);
                // The cue is made visible only when the user may write and the title's parent is
                // visible; otherwise its visibility is left as it was.
                if (mPresenter.hasWritePermission() && ((View) mTitleView.getParent()).getVisibility() == View.VISIBLE) {
                    mTitleRecommendViewManager.setCueVisibility(View.VISIBLE);
                }
                mUpdateCuePositionRunnable = null;
            }
        };
        // Passing true runs the update at once, using the current layout. Otherwise it is posted
        // to the title view's message queue and runs after pending layout passes.
        if (immediately) {
            mUpdateCuePositionRunnable.run();
        } else {
            mTitleView.post(mUpdateCuePositionRunnable);
        }
    }

    /**
     * Does nothing when the enabled state already matches. TYPE_NULL together with non-focusable
     * keeps the keyboard from opening on a locked title.
     */
    public void updateEditableState(boolean isEditable) {
        if (mTitleView.isEnabled() == isEditable) {
            return;
        }
        mTitleView.setEnabled(isEditable);
        mTitleView.setInputType(isEditable ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES : InputType.TYPE_NULL);
        mTitleView.setFocusable(isEditable);
        mTitleView.setFocusableInTouchMode(isEditable);
        mTitleRecommendViewManager.setEnabled(isEditable);
    }

    public void updateTitle() {
        setDisableAiCoverBtn();
        setTitle();
    }

    private int prevTextLength = 0;

    /**
     * Writes to the field only when its text differs from the presenter's title, so an equal title
     * does not reset the caret or fire the watcher.
     */
    public void setTitle() {
        String title = mPresenter.getTitle();
        ComposerLogger.appendAndLog(new StringBuilder("setTitle# length="), title != null ? title.length() : 0, TAG);
        if (mTitleView.getText() == null || !mTitleView.getText().toString().equals(title)) {
            // The limit is widened before setText, because setText runs the input filters and
            // would otherwise cut a longer title.
            changeMaxTitleLengthFilter();
            mTitleView.setText(title);
            // Re-reads the field so the toolbar shows the text as it stands after filtering.
            title = getTitleText();
        }

        // updateTitleHint then replaces this toolbar text with the hint when the presenter's title
        // is empty.
        mToolbar.setTitle(title);
        updateTitleHint();
    }

    /**
     * onTextChanged records where and how many characters were inserted. afterTextChanged hands
     * those values to onChangedTitleText and resets them for the next edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        // prevLineCount and prevLines belong to the watcher. prevTextLength is a field of the
        // outer class so updateTextFontSize can reset it.
        int startRegister = 0;
        int countRegister = 0;
        int prevLineCount = 0;

        int prevLines = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            startRegister = start;
            countRegister = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            onChangedTitleText(s, startRegister, countRegister);
            startRegister = 0;
            countRegister = 0;
        }

        private void onChangedTitleText(Editable mTitleEditable, int start, int count) {
            String titleText;
            // A single inserted character that equals the platform line separator ("\n" on
            // Android) is treated as a submit, not as text.
            if ((count == 1) && start < mTitleEditable.length()) {
                String addedCString = Character.toString(mTitleEditable.charAt(start));
                if (System.lineSeparator().equals(addedCString)) {
                    // The watcher is detached while setTitle puts back the presenter's title,
                    // which does not contain the newline yet. This keeps the revert from coming
                    // back into this method before the panel is hidden.
                    removeTextChangedListener();
                    setTitle();
                    addTextChangedListener();
                    mPresenter.hide();
                    return;
                }
            }

            titleText = mTitleEditable.toString();
            int txtLentgh = titleText.length();
            // Each other edit is pushed to the presenter first, then the optional listener is
            // notified.
            mPresenter.setTitle(titleText);

            if (mOnTitleChangedListener != null) {
                mOnTitleChangedListener.onTitleChanged();
            }

            int lineCount = mTitleView.getLineCount();
            ExceptionLogger.logValues("onChangedTitleText# lineCount = " , lineCount , "/ " , txtLentgh, TAG);
            // When both the line count and the length grew, the field switches to the matching
            // line layout straight away.
            if (prevLineCount < lineCount && prevTextLength < txtLentgh) {
                setLines(lineCount);
            } else {
                // When the text got shorter, the copy view is laid out at the current width and
                // the text size matching the current line count. The layout is changed only if the
                // copy does not need more lines than the field now shows.
                if (prevTextLength > txtLentgh) {
                    mFontSizeView.setWidth(mTitleView.getWidth());
                    if (lineCount <=2) {
                        mFontSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                mTitleView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_size_two_line));
                    } else {
                        mFontSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                mTitleView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_size_three_line));
                    }
                    mFontSizeView.setText(titleText);
                    if (mFontSizeView.getLineCount() <= lineCount) {
                        setLines(lineCount);
                    }
                }
            }
            // Saved so the next edit can tell growth from shrinkage.
            prevLineCount = lineCount;
            prevTextLength = txtLentgh;
        }

        // prevLines caches the last line count applied, so repeated edits at the same size skip
        // redundant setTextSize and setLines calls. Up to two lines uses the large size. Beyond
        // that it uses the smaller size with three lines, or four when a cover is shown. The log
        // line runs only on the three- or four-line path, because the two-line path returns early.
        private void setLines(int count) {
            if (count <= 2) {
                if (prevLines != 2) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            mTitleView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_size_two_line));
                    mTitleView.setLines(2);
                    prevLines = 2;
                }
                return;
            } else {
                if (mIsCoverShowing) {
                    if (prevLines != 4) {
                        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                mTitleView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_size_three_line));
                        mTitleView.setLines(4);
                        prevLines = 4;
                    }
                } else {
                    if (prevLines != 3) {
                        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                mTitleView.getResources().getDimensionPixelSize(R.dimen.comp_title_text_size_three_line));
                        mTitleView.setLines(3);
                        prevLines = 3;
                    }
                }
            }
            LoggerBase.i(TAG, "onChangedTitleText# " + prevLines + " / setLines = " + count);
        }
    };

    /**
     * A hint is needed only while the presenter's title is empty. A non-empty title leaves the
     * toolbar text set by setTitle.
     */
    public void updateTitleHint() {
        if (!TextUtils.isEmpty(mPresenter.getTitle())) {
            return;
        }

        int[] composerBackgroundThemeColorTable = mPresenter.getBackgroundThemeColorTable();
        final int hintTextColor;
        // When entry 2 of the theme colour table equals 1, the hint uses entry 1 with alpha 102 of
        // 255 (40% opacity). Otherwise it uses the fixed light hint colour.
        if (composerBackgroundThemeColorTable[2] == 1) {
            hintTextColor = ColorUtils.setAlphaComponent(composerBackgroundThemeColorTable[1], 102);
        } else {
            hintTextColor = mActivity.getColor(R.color.composer_light_title_color_hint);
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(hintTextColor);
        SpannableString hintString = new SpannableString(getHintString());
        // The span covers the whole hint, so the toolbar, which receives the spanned string, shows
        // it in the hint colour too.
        hintString.setSpan(foregroundColorSpan, 0, hintString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mToolbar.setTitle(hintString);
        mTitleView.setHint(hintString);
        mTitleView.setHintTextColor(hintTextColor);
    }

    public void updateTitleList(List<String> arrayList) {
        mTitleRecommendViewManager.updateTitleList(arrayList);
    }

    public void updateViewByFraction(float fraction, boolean showing) {
        getTitleViewShowHideAnimator().updateViewByFraction(fraction, showing);
    }

    /**
     * Called after each title edit that has been passed to the presenter; a newline submit does
     * not call it.
     */
    public interface OnTitleChangedListener {
        void onTitleChanged();
    }

    public enum State {
        SHOWN,
        HIDDEN
    }
}
