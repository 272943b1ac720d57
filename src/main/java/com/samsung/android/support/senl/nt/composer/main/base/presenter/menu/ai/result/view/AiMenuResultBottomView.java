/*
 * Runs the bottom action bar of an AI result panel, which holds copy, replace and add-to buttons
 * and shows or hides with slide and fade animations. Each button handler reads the current page
 * from the Contract's page list at the Contract's current index, passes that page's action to the
 * presenter, then writes analytics logs. When the presenter reports an STT tablet layout in edit
 * or selection mode, the buttons drive that STT contract instead. Build it with a Contract, then
 * call init with the bottom layout before show or the button setters, since they touch views init
 * assigns. AddToListPopup lists the targets for add-to.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuResultViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.ResultOperation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.ViewUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;

import java.util.ArrayList;
import java.util.List;

public class AiMenuResultBottomView {
    private static final String TAG = Logger.createTag("AiMenuResultBottomView", "AMT");

    /**
     * Alpha given to buttons that are disabled; enabled buttons use 1.
     */
    private static final float DISABLE_ALPHA = 0.4f;

    private View mCopyBtn;
    private View mReplaceBtn;
    private View mAddToBtn;
    /**
     * Created lazily on the first add-to click when the body text is editable, then reused.
     */
    private AddToListPopup mAddToListPopup;
    private Animation mSlideUpAnimation;
    private Animation mSlideDownAnimation;
    /**
     * One animator shared by show and hide, given a new range each time: 0 to 1 over 200 ms on
     * show, 1 to 0 over 100 ms on hide.
     */
    private ValueAnimator mFadeInOutAnimator;
    private ConstraintLayout mBottomContainer;
    /**
     * Supplies pages, the current index and the presenter; set only in the constructor.
     */
    Contract mContract;
    /**
     * Created once and reused so that removePostShow can remove the same posted instance from the
     * handler.
     */
    private Runnable mPostShow;
    /**
     * While false, setBottomButtonsState and setAlphaBottomButtons skip the replace button, so it
     * stays disabled at DISABLE_ALPHA.
     */
    private boolean mReplaceEnableFlag;
    /**
     * While true, show and hide return at once.
     */
    private boolean mIsDisabled;
    /**
     * Remembered showing state: each show that passes its checks sets it, and hide clears it only
     * when isSetState is true; show with setState true proceeds only while it is already true.
     */
    private boolean mIsShowingState;

    /**
     * Maps an AutoFormatResultView style number to a letter, for example 2 gives "c". Numbers
     * outside 0 to 4, or any other view type, give an empty string, which
     * insertAutoFormatUsedStyleLog takes as a reason not to log.
     */
    private String getDetailSAAutoFormatStyle(AiMenuContract.IAiActionResultView view) {
        String style = "";
        if (view instanceof AutoFormatResultView) {
            int styleNumber = ((AutoFormatResultView) view).getStyleNumber();
            if (styleNumber == 0) {
                style = "a";
            } else if (styleNumber == 1) {
                style = "b";
            } else if (styleNumber == 2) {
                style = "c";
            } else if (styleNumber == 3) {
                style = "d";
            } else if (styleNumber == 4) {
                style = "e";
            }
        }
        return style;
    }

    /**
     * Also clears the remembered showing state, so a later show with setState true will not reopen
     * the bar.
     */
    public void hide(boolean showAnimation) {
        hide(showAnimation, true);
    }

    /**
     * The early return skips the log and view updates when nothing changes. The flag also stops
     * setBottomButtonsState from re-enabling the button while replace is off.
     */
    public void setEnableReplace(boolean enable) {
        if (mReplaceEnableFlag == enable) {
            return;
        }
        ComposerLogger.logBoolean("setEnableReplace# ", enable, TAG);
        mReplaceEnableFlag = enable;
        mReplaceBtn.setEnabled(enable);
        mReplaceBtn.setAlpha(enable ? 1f : DISABLE_ALPHA);
    }

    /**
     * getCurrentItem is used as an index into getPageList, so it must be in range whenever
     * isShowing is true and the list is not empty.
     */
    public interface Contract {
        List<AiMenuContract.IAiActionResultView> getPageList();
        int getCurrentItem();
        AiMenuResultViewPresenter getPresenter();
        void close();
        boolean isShowing();
    }

    /**
     * Built once: all three animators are created together, so checking mSlideUpAnimation alone
     * covers them. Slide up moves from one full own height below to rest over 500 ms, and slide
     * down moves the other way over 330 ms.
     */
    private void initAnimation() {

        if (mSlideUpAnimation != null) {
            return;
        }
        mSlideUpAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mSlideUpAnimation.setDuration(500);
        // cubic-bezier (.22,.25,0,1)
        mSlideUpAnimation.setInterpolator(new PathInterpolator(.22f, .25f, 0f, 1f));

        mSlideDownAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        mSlideDownAnimation.setDuration(330);
        // cubic-bezier (.33,0,.4,1)
        mSlideDownAnimation.setInterpolator(new PathInterpolator(.33f, 0f, .4f, 1f));
        mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Until this runs the container is still VISIBLE, so isShowing stays true for the
                // whole slide-down.
                mBottomContainer.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mFadeInOutAnimator = new ValueAnimator();
        mFadeInOutAnimator.setInterpolator(new LinearInterpolator());
        mFadeInOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes each animated frame value straight into the container alpha.
                mBottomContainer.setAlpha((float) animation.getAnimatedValue());
            }
        });
    }

    private void insertAutoFormatUsedStyleLog(AiMenuContract.IAiActionResultView view, String insertLogCode) {
        String detailType = getDetailSAAutoFormatStyle(view);
        if (TextUtils.isEmpty(detailType)) {
            return;
        }

        // The log group depends on the presenter: "801" for a recognized-handwriting result,
        // otherwise "802".
        String logCode = mContract.getPresenter().isRecognizedHwAiResult() ? "801" : "802";
        NotesSamsungAnalytics.insertLog(logCode, insertLogCode, detailType);
    }

    private boolean isNotAvailable() {
        // Guards the handlers from indexing an empty page list or acting while the panel is
        // closed.
        return !mContract.isShowing() || mContract.getPageList().isEmpty();
    }

    private void saveLastUsedStyle(AiMenuContract.IAiActionResultView view) {
        if (view instanceof AutoFormatResultView) {
            AutoFormatResultView autoFormatResultView = (AutoFormatResultView) view;
            autoFormatResultView.saveLastUsedStyle();
        }
    }

    /**
     * Called before getAction on every action path, so a recognized-handwriting page runs its
     * update before its action is read.
     */
    private void updateCurrentText(AiMenuContract.IAiActionResultView view) {
        if (view instanceof AiMenuResultViewRecognizedHw) {
            AiMenuResultViewRecognizedHw recognizedHw = (AiMenuResultViewRecognizedHw) view;
            recognizedHw.updateCurrentText();
        }
    }

    /**
     * Steps run in order: update text, save style, presenter.addTo, close the contract, then log.
     * Log codes for auto-format pages are 8320 for EndOfNote, 8322 for NewNote and 8318 for any
     * other target, such as NewPageBefore; other pages use 8319, 8321 and 8314 with the action's
     * type, or an empty string when the action is null.
     */
    public void addTo(ResultOperation.AddTo type) {
        if (isNotAvailable()) {
            return;
        }
        LoggerBase.d(TAG, "addTo#");
        AiMenuContract.IAiActionResultView covers = mContract.getPageList().get(mContract.getCurrentItem());
        updateCurrentText(covers);
        saveLastUsedStyle(covers);
        final AiMenuContract.IAiAction action = covers.getAction();
        final AiMenuResultViewPresenter presenter = mContract.getPresenter();
        presenter.addTo(action, type);
        mContract.close();

        if (covers instanceof AutoFormatResultView) {
            String insertLogCode = ResultOperation.AddTo.EndOfNote.equals(type) ? "8320"
                    : ResultOperation.AddTo.NewNote.equals(type) ? "8322"
                    : "8318";
            insertAutoFormatUsedStyleLog(covers, insertLogCode);
        } else {
            String insertLogCode = ResultOperation.AddTo.EndOfNote.equals(type) ? "8319"
                    : ResultOperation.AddTo.NewNote.equals(type) ? "8321"
                    : "8314";
            String logCode = mContract.getPresenter().isRecognizedHwAiResult() ? "801" : "802";
            NotesSamsungAnalytics.insertLog(logCode, insertLogCode, action != null ? action.getDetailSAAiType() : "");
        }
    }

    /**
     * Only dismisses the popup; the popup object is kept for reuse.
     */
    public void clear() {
        if (mAddToListPopup != null) {
            mAddToListPopup.hide();
        }
    }

    public View getAddToBtn() {
        return mAddToBtn;
    }

    public View getBottomView() {
        return mBottomContainer;
    }

    public View getCopyBtn() {
        return mCopyBtn;
    }

    public View getReplaceBtn() {
        return mReplaceBtn;
    }

    /**
     * The disabled check comes before removePostShow, so a pending delayed show is not removed
     * while disabled. A pending show is removed even when the bar is already hidden. Without
     * animation the bar goes GONE at once and any running fade is cancelled, which leaves alpha
     * where it stood; show resets it to 1.
     */
    public void hide(boolean showAnimation, boolean isSetState) {
        if (mIsDisabled) {
            return;
        }
        removePostShow();
        if (!isShowing()) {
            return;
        }
        if (isSetState) {
            mIsShowingState = false;
        }
        initAnimation();

        if (mFadeInOutAnimator.isRunning()) {
            mFadeInOutAnimator.cancel();
        }
        if (showAnimation) {
            mFadeInOutAnimator.setFloatValues(1f, 0f);
            mFadeInOutAnimator.setDuration(100);
            mFadeInOutAnimator.start();
        }

        // Stops any slide in progress before starting the new one, so the two slides never run
        // together.
        mSlideUpAnimation.cancel();
        mSlideDownAnimation.cancel();
        if (showAnimation) {
            mBottomContainer.startAnimation(mSlideDownAnimation);
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }
    }

    public void hideAddToListPopup() {
        if (mAddToListPopup != null) {
            mAddToListPopup.hide();
        }
    }

    /**
     * Resets all three flags and makes the container VISIBLE even though the remembered showing
     * state is false. isSinglePageNote is read once here and decides the popup's first item for
     * the life of these listeners.
     */
    public void init(View bottomLayout) {
        mReplaceEnableFlag = true;
        mIsDisabled = false;
        mIsShowingState = false;
        final boolean isSinglePageNote = mContract.getPresenter().isSinglePageNote();

        final ConstraintLayout container = (ConstraintLayout) bottomLayout;
        mBottomContainer = container;
        mBottomContainer.setVisibility(View.VISIBLE);

        mCopyBtn = bottomLayout.findViewById(R.id.ai_menu_result_copy_btn);
        ButtonShapeUtil.setButtonShapeEnabled(bottomLayout.findViewById(R.id.ai_menu_result_copy_text));

        mAddToBtn = bottomLayout.findViewById(R.id.ai_menu_result_paste_btn);
        ButtonShapeUtil.setButtonShapeEnabled(bottomLayout.findViewById(R.id.ai_menu_result_paste_text));

        // When the body cannot be edited, add-to always targets a new note, so the label says so.
        if (!mContract.getPresenter().canEditBodyText()) {
            ((TextView) bottomLayout.findViewById(R.id.ai_menu_result_paste_text)).setText(R.string.ai_add_to_new_note);
        }

        mReplaceBtn = bottomLayout.findViewById(R.id.ai_menu_result_overwrite_btn);
        ButtonShapeUtil.setButtonShapeEnabled(bottomLayout.findViewById(R.id.ai_menu_result_overwrite_text));

        // Runs after all three buttons are assigned, because it sets alpha and enabled state on
        // each of them.
        setBottomButtonsState(true);

        final AddToListPopup.OnClickListener addToClickListener =
                new AddToListPopup.OnClickListener() {
                    @Override
                    public void onItemClick(ResultOperation.AddTo type) {
                        LoggerBase.d(TAG, "onClick# addTo");
                        addTo(type);
                    }
                };
        mAddToBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of precedence: STT edit mode saves STT data with true and toggles edit
                // mode; STT selection mode deletes the selected text; a body that cannot be edited
                // adds straight to a new note; otherwise the popup opens.
                if (isEditMode()) {
                    ISTTWindow.IAIContract aiSTTContract = mContract.getPresenter().getSTTTabletLayoutAction().getIAiSTTContract();
                    aiSTTContract.saveSTTData(true);
                    aiSTTContract.toggleEditMode();
                } else if (isSTTSelectionMode()) {
                    mContract.getPresenter().getSTTTabletLayoutAction().deleteSelectedTextData();
                } else if (!mContract.getPresenter().canEditBodyText()) {
                    addTo(ResultOperation.AddTo.NewNote);
                } else {
                    // The popup is rebuilt when missing or not initialized, and its init returns
                    // early if it is already set up.
                    if (mAddToListPopup == null || !mAddToListPopup.isInitialized()) {
                        mAddToListPopup = new AddToListPopup();
                        mAddToListPopup.init(view, isSinglePageNote, new AddToListPopup.OnClickListener() {
                            @Override
                            public void onItemClick(ResultOperation.AddTo type) {
                                // The popup is hidden before addTo runs; the popup's own item
                                // handler also calls hide, which does nothing once it is
                                // dismissed.
                                mAddToListPopup.hide();
                                addToClickListener.onItemClick(type);
                            }
                        });
                    }
                    mAddToListPopup.show();
                }
            }
        });

        // copy button
        mCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoggerBase.d(TAG, "onClick# copy");

                // Checked before the STT branches, so copy does nothing while the panel is closed,
                // even in STT modes.
                if (isNotAvailable()){
                    return;
                }
                // Edit mode saves STT data with false, unlike add-to's true, then toggles edit
                // mode.
                if (isEditMode()) {
                    final ISTTWindow.IAIContract aiSTTContract = mContract.getPresenter().getSTTTabletLayoutAction().getIAiSTTContract();
                    aiSTTContract.saveSTTData(false);
                    aiSTTContract.toggleEditMode();
                } else if (isSTTSelectionMode()) {
                    mContract.getPresenter().getSTTTabletLayoutAction().copySelectedTextData();
                } else {
                    // Unlike add-to and replace, copy does not close the contract; it logs 8312
                    // and 8316, then slides the bar away and clears its showing state.
                    AiMenuContract.IAiActionResultView covers = mContract.getPageList().get(mContract.getCurrentItem());
                    updateCurrentText(covers);
                    saveLastUsedStyle(covers);
                    final AiMenuContract.IAiAction action = covers.getAction();
                    mContract.getPresenter().copy(covers.getAction());
                    String logCode = mContract.getPresenter().isRecognizedHwAiResult() ? "801" : "802";
                    NotesSamsungAnalytics.insertLog(logCode, "8312", action != null ? action.getDetailSAAiType() : "");

                    insertAutoFormatUsedStyleLog(covers, "8316");

                    hide(true);
                }
            }
        });

        // overwrite button
        mReplaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoggerBase.d(TAG, "onClick# overwrite");

                if (isNotAvailable()){
                    return;
                }
                // Replace has no edit-mode branch; in STT selection mode it shares the selected
                // text.
                if (isSTTSelectionMode()) {
                    mContract.getPresenter().getSTTTabletLayoutAction().shareSelectedTextData();
                } else {
                    AiMenuContract.IAiActionResultView covers = mContract.getPageList().get(mContract.getCurrentItem());
                    updateCurrentText(covers);
                    saveLastUsedStyle(covers);
                    final AiMenuContract.IAiAction action = covers.getAction();
                    // Overwrites with the current page's action, closes the contract, then logs
                    // 8313 and, for auto-format pages, 8317.
                    mContract.getPresenter().overwrite(action);
                    mContract.close();
                    String logCode = mContract.getPresenter().isRecognizedHwAiResult() ? "801" : "802";
                    NotesSamsungAnalytics.insertLog(logCode,
                            "8313", action != null ? action.getDetailSAAiType() : "");

                    insertAutoFormatUsedStyleLog(covers, "8317");
                }
            }
        });

        // Replace stays visible when the presenter can replace or is in STT selection mode, where
        // it acts as share.
        if (!mContract.getPresenter().canReplace() && !mContract.getPresenter().isSTTSelectionMode()) {
            mReplaceBtn.setVisibility(View.GONE);
        } else {
            mReplaceBtn.setVisibility(View.VISIBLE);
        }
    }

    public boolean isDisabled() {
        return mIsDisabled;
    }

    public boolean isEditMode() {
        // Returns false when there is no STT tablet layout action; otherwise asks that action's AI
        // STT contract.
        if (mContract.getPresenter().getSTTTabletLayoutAction() == null) {
            return false;
        }
        return mContract.getPresenter().getSTTTabletLayoutAction().getIAiSTTContract().isEditMode();
    }

    public boolean isSTTSelectionMode() {
        // Selection mode counts only when an STT tablet layout action exists; the mode itself
        // comes from the presenter.
        if (mContract.getPresenter().getSTTTabletLayoutAction() == null) {
            return false;
        }
        return mContract.getPresenter().isSTTSelectionMode();
    }

    public boolean isShowing() {
        // INVISIBLE counts as not showing; only VISIBLE does.
        return mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE;
    }

    public void removePostShow() {
        if (mPostShow != null) {
            // mPostShow is kept after removal so showDelay can post it again.
            mContract.getPresenter().getHandler().removeCallbacks(mPostShow);
        }
    }

    /**
     * The replace button keeps DISABLE_ALPHA while mReplaceEnableFlag is false.
     */
    public void setAlphaBottomButtons(float value) {
        mCopyBtn.setAlpha(value);
        if (mReplaceEnableFlag) {
            mReplaceBtn.setAlpha(value);
        }
        mAddToBtn.setAlpha(value);
    }

    /**
     * A no-op before init, since mCopyBtn is still null.
     */
    public void setBottomButtonsState(boolean flag) {
        if (mCopyBtn == null) {
            return;
        }
        setAlphaBottomButtons(flag ? 1f : DISABLE_ALPHA);

        mCopyBtn.setEnabled(flag);
        if (mReplaceEnableFlag) {
            mReplaceBtn.setEnabled(flag);
        }
        mAddToBtn.setEnabled(flag);
    }

    /**
     * Disabling hides the bar at once with no animation and leaves both the remembered state and
     * any pending delayed show alone; enabling again does not show the bar.
     */
    public void setDisabled(boolean disabled) {
        mIsDisabled = disabled;

        if (disabled) {
            if (mBottomContainer != null) {
                mBottomContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does not need the remembered state, so it proceeds unless disabled or already showing, and
     * sets that state.
     */
    public void show(boolean showAnimation) {
        show(showAnimation, false);
    }

    /**
     * With setState true, it only restores a bar whose remembered state is still true. Example:
     * after hide(true, false) the state stays true, so show(true, true) reopens the bar; after
     * hide(true) the state is false and show(true, true) returns.
     */
    public void show(boolean showAnimation, boolean setState) {
        if (mIsDisabled) {
            return;
        }
        if (isShowing()) {
            return;
        }
        if (setState) {
            if (!mIsShowingState) {
                return;
            }
        }
        mIsShowingState = true;

        removePostShow();
        initAnimation();

        // Both slides are cancelled before the container is set VISIBLE, so the container ends up
        // visible even if a slide-down was still running.
        mSlideUpAnimation.cancel();
        mSlideDownAnimation.cancel();

        mBottomContainer.setVisibility(View.VISIBLE);
        // An animated hide fades the alpha to 0 and leaves it there, so without this a show with
        // no animation would stay transparent.
        mBottomContainer.setAlpha(1f);

        if (showAnimation) {
            mBottomContainer.startAnimation(mSlideUpAnimation);
            if (mFadeInOutAnimator.isRunning()) {
                mFadeInOutAnimator.cancel();
            }
            mFadeInOutAnimator.setFloatValues(0f, 1f);
            mFadeInOutAnimator.setDuration(200);
            mFadeInOutAnimator.start();
        }
    }

    /**
     * Posts show(true) to the presenter's handler to run later. Calls made before it runs can
     * queue the same runnable twice; the second run returns early because the bar is already
     * showing.
     */
    public void showDelay() {
        if (isShowing()) {
            return;
        }
        if (mPostShow == null) {
            mPostShow = new Runnable() {
                @Override
                public void run() {
                    show(true);
                }
            };
        }
        mContract.getPresenter().getHandler().post(mPostShow);
    }

    /**
     * Only stores the contract; views are bound in init.
     */
    public AiMenuResultBottomView(Contract contract) {
        mContract = contract;
    }

    /**
     * Wraps a ListPopupWindow created once in init; hide and show do nothing before init.
     */
    public static class AddToListPopup {

        private ListPopupWindow mListPopupWindow;
        /**
         * -1 means rows keep the text size from their layout.
         */
        private float mTextSizeInPx = -1;

        public void hide() {
            if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
                mListPopupWindow.dismiss();
            }
        }
        public boolean isInitialized() {
            return mListPopupWindow != null;
        }
        /**
         * Items are EndOfNote for a single-page note or NewPageBefore otherwise, then NewNote.
         * Width is measured from the adapter's content, and the popup is modal without needing an
         * input method.
         */
        public void init(View anchor, boolean isSinglePageNote, OnClickListener listener) {
            if (isInitialized()) {
                return;
            }

            final Context context = anchor.getContext();
            final List<ResultOperation.AddTo> typeList = new ArrayList<>();
            typeList.add(isSinglePageNote ? ResultOperation.AddTo.EndOfNote : ResultOperation.AddTo.NewPageBefore);
            typeList.add(ResultOperation.AddTo.NewNote);

            final ArrayAdapter<ResultOperation.AddTo> adapter = new ArrayAdapter<ResultOperation.AddTo>(context, R.layout.comp_page_list_item_more_menu_item, typeList) {
                @NonNull
                @Override
                public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
                    // Reuses the recycled row view when one is given and inflates only otherwise.
                    if (view == null) {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_page_list_item_more_menu_item, null);
                    }
                    final TextView textView = view.findViewById(R.id.comp_page_list_item_more_menu_title);
                    textView.setText(typeList.get(position).getDisplayName());
                    if (mTextSizeInPx != -1) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeInPx);
                    }
                    return view;
                }
            };

            mListPopupWindow = new ListPopupWindow(anchor.getContext());
            mListPopupWindow.setAdapter(adapter);
            mListPopupWindow.setAnchorView(anchor);
            mListPopupWindow.setWidth(ViewUtil.measureContentWidth(context, adapter));
            mListPopupWindow.setModal(true);
            mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);

            mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Passes the chosen target to the listener, then dismisses the popup.
                    listener.onItemClick(typeList.get(i));
                    hide();
                }
            });
        }
        /**
         * Takes effect on rows bound after the call, since getView reads the value each time it
         * binds a row.
         */
        public void setTextSizeInPx(float textSizeInPx) {
            mTextSizeInPx = textSizeInPx;
        }
        public void show() {
            if (mListPopupWindow != null && !mListPopupWindow.isShowing()) {
                // Centers the popup under its anchor, clamped at 0: an anchor of 300 px and a
                // popup of 200 px give an offset of 50, while a popup of 400 px gives -50, clamped
                // to 0.
                mListPopupWindow.setHorizontalOffset(Math.max(0, (mListPopupWindow.getAnchorView().getMeasuredWidth() - mListPopupWindow.getWidth()) / 2));
                mListPopupWindow.show();
            }
        }
        public interface OnClickListener {
            void onItemClick(ResultOperation.AddTo type);
        }
    }
}
