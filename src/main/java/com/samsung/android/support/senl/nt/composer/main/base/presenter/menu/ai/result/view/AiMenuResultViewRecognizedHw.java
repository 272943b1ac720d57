/*
 * Shows handwriting-recognition result text in an EditText and switches it between a read-only
 * normal mode and an edit mode, with the shared flag mIsCursorVisible deciding which mode every
 * listener acts in. A long press opens a floating menu with an Edit item; if the press is held for
 * one second, drag and drop of the result starts instead. Edit turns on the cursor, focus and soft
 * keyboard, and the Done and Cancel buttons either write the text back to RecognizedHw or restore
 * it. When RecognizedHw reports completion, the text is put into the field. If an action id is
 * stored in the Bixby parameter, a translate, summarize or auto-format request then goes to the
 * host through Contract.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiViewUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AutoFormat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.RecognizedHw;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Summarization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.Translation;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Registers itself as RecognizedHw's result listener in the constructor, so onCompleted and
 * onFailed arrive here.
 */
public class AiMenuResultViewRecognizedHw extends AbsAiActionResultView implements RecognizedHw.ResultListener {
    private static final String TAG = Logger.createTag("AiMenuResultViewRecognizedHw", "AMT");

    /**
     * Presenter that owns the recognized text; its editable SpannableStringBuilder is the saved
     * copy that Cancel restores and Done overwrites.
     */
    RecognizedHw mRecognizedHw;
    /**
     * Container set in initView; initEditText needs it for gesture detector contexts and to start
     * the floating action mode.
     */
    CustomConstraintLayout mView;
    View mEditViewContainer;
    /**
     * Null until initEditText runs, and isInitialized tests exactly this field.
     */
    EditText mOriginEditText;
    Contract mContract;
    AiMenuResultCommonViews mCommonViews;
    boolean mIsTabletLayout;
    /**
     * Set when a direct action is rejected because the text is too short or its language is
     * unsupported; onCompleted reads and resets it once.
     */
    private boolean mFailedActionFlag;
    /**
     * True only in edit mode; the input filter, touch, focus and long-press handlers all branch on
     * it.
     */
    private boolean mIsCursorVisible = false;

    /**
     * Floating menu opened by a long press; the next ACTION_DOWN seen by the pre-touch listener
     * finishes it.
     */
    private ActionMode mLongClickActionMode;
    /**
     * Updated on every event the container's pre-touch listener sees, in that container's
     * coordinates; onGetContentRect positions the menu from it.
     */
    private PointF mLastTouchPoint;
    /**
     * Lets setResult replace the text while the input filter would otherwise reject every change.
     */
    private boolean mSkipInputFilterFlag = false;
    /**
     * Registered only when RecognizedHw has selected objects; non-null also means it is already
     * registered.
     */
    private SpenObjectSelectListener mSpenObjectSelectListener;

    /**
     * Posted one second after a long press and removed on ACTION_UP or ACTION_CANCEL, so it runs
     * only for a press held that long, and does nothing if edit mode began meanwhile.
     */
    private final Runnable mDragAndDropAction = new Runnable() {
        @Override
        public void run() {
            if (mIsCursorVisible) {
                return;
            }

            mLongClickActionMode.finish();
            mCommonViews.mContract.getPresenter().startDragAndDrop(mOriginEditText, mRecognizedHw.getResultToCopy());
        }
    };

    /**
     * Calls the framework's hidden FloatingActionMode.setOutsideTouchable(true, null) on the open
     * menu through reflection; any reflective failure is only logged.
     */
    @SuppressLint("PrivateApi")
    private void setActionModeOutsideTouchable() {
        try {
            Class<?> aClass = Class.forName("com.android.internal.view.FloatingActionMode");
            Method method = aClass.getDeclaredMethod("setOutsideTouchable", boolean.class, PopupWindow.OnDismissListener.class);
            method.invoke(mLongClickActionMode, true, null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            SepVersionLogger.logCaughtException(e, new StringBuilder("setActionModeOutsideTouchable# "), TAG);
        }
    }

    /**
     * Through reflection, reads the EditText's private Editor and sets that Editor's
     * mMagnifierAnimator to null; failures are only logged. Called each time normal mode is
     * entered.
     */
    private void setNullMagnifier() {
        try {
            Field f = TextView.class.getDeclaredField("mEditor");
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field magnifierField = editorClass.getDeclaredField("mMagnifierAnimator");

            f.setAccessible(true);
            Object editor = f.get(mOriginEditText);

            magnifierField.setAccessible(true);
            magnifierField.set(editor, null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            SepVersionLogger.logCaughtException(e, new StringBuilder("setNullMagnifier# "), TAG);
        }
    }

    public AiMenuResultViewRecognizedHw(RecognizedHw recognizedHw, AiMenuResultCommonViews commonViews, Contract contract) {
        mRecognizedHw = recognizedHw;
        mRecognizedHw.setResultListener(this);
        mCommonViews = commonViews;
        mContract = contract;
        // Stored once here, so a later configuration change does not update it.
        mIsTabletLayout = AiViewUtils.isTabletLayout(contract.getActivity());
    }

    /**
     * Builds the callback for the long-press menu, which holds a single Edit item that switches to
     * edit mode.
     */
    private ActionMode.Callback2 createNormalModeMenu() {
        return new ActionMode.Callback2() {

            final int MENU_EDIT_ID = 9999;

            @Override
            public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                super.onGetContentRect(mode, view, outRect);
                // Shifts the menu rect by twice the distance between the touch x and the view's
                // center, and 150 px away from the touch vertically. Example: width 1000, touch
                // (700, 600) gives xOffset 200, so the rect moves 400 right and 450 down. A touch
                // at y 100 is under 150, so the rect moves 250 down.
                int xOffset = (int) (mLastTouchPoint.x - view.getWidth() / 2);
                int yOffset = mLastTouchPoint.y < 150 ? (int) (mLastTouchPoint.y + 150) : (int) (mLastTouchPoint.y - 150);
                outRect.offset(xOffset * 2, yOffset);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Disabled in edit mode, although onLongClick only opens the menu when not in edit
                // mode.
                menu.add(1, MENU_EDIT_ID, 0, R.string.action_edit)
                        .setEnabled(!mIsCursorVisible);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == MENU_EDIT_ID) {
                    LoggerBase.d(TAG, "onActionItemClicked# " + item.getTitle());

                    // The field is nulled after finishing so the pre-touch listener no longer
                    // tries to finish a closed menu; then edit mode starts with focus and the
                    // keyboard.
                    mLongClickActionMode.finish();
                    mLongClickActionMode = null;
                    setEditModeState(true);
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
    }

    // action ids as stored in the Bixby parameter
    private void doDirectAction(int action) {
        // Only ids 1 to 4 do anything; hasDirectAction treats 0 as no action, and any other value
        // falls through silently.
        switch (action) {
            case 1:
                executeTranslate();
                break;
            case 2:
                executeSummarize();
                break;
            case 3:
                executeAutoFormat(AutoFormat.FormatType.Normal);
                break;
            case 4:
                executeAutoFormat(AutoFormat.FormatType.Meeting);
                break;
        }
    }

    /**
     * The length check and the request run inside the runnable handed to AiCommonUtil. Text below
     * the minimum sets mFailedActionFlag and adds an auto-format page carrying the MINIMUM error
     * instead of executing.
     */
    private void executeAutoFormat(AutoFormat.FormatType formatType) {
        AiCommonUtil.executeAutoFormatActionByServer(mContract.getActivity(), new Runnable() {
            @Override
            public void run() {
                // Clears the stored action first so later hasDirectAction checks report none and
                // the action is not repeated.
                mRecognizedHw.getSrcContentInfo().getAiBixbyParam().clearAction();
                if (AutoFormat.isLimitedMinLength(mView.getContext(), mRecognizedHw.getText(), false)) {
                    LoggerBase.d(TAG, "executeAutoFormat# min length");
                    mFailedActionFlag = true;
                    mContract.addAutoFormatPage(formatType, AutoFormat.ErrorType.MINIMUM);
                } else {
                    mContract.executeAutoFormat(formatType);
                }
            }
        });
    }

    /**
     * Same flow as executeAutoFormat: text under the summary minimum adds a MINIMUM error page and
     * sets the failure flag instead of summarizing.
     */
    private void executeSummarize() {
        AiCommonUtil.executeSummaryActionByServer(mContract.getActivity(), new Runnable() {
            @Override
            public void run() {
                mRecognizedHw.getSrcContentInfo().getAiBixbyParam().clearAction();
                if (Summarization.isLimitedMinLength(mView.getContext(), mRecognizedHw.getText(), false)) {
                    LoggerBase.d(TAG, "executeSummarize# min length");
                    mFailedActionFlag = true;
                    mContract.addSummaryPage(Summarization.ErrorType.MINIMUM);
                } else {
                    mContract.executeSummarize();
                }
            }
        });
    }

    private void executeTranslate() {
        // Set before the server-side runnable is handed over, so it applies whether or not the
        // translation later passes its checks.
        mRecognizedHw.setTranslationLanguageFilter(true);
        AiCommonUtil.executeTranslateActionByServer(mContract.getActivity(), new Runnable() {
            @Override
            public void run() {
                mRecognizedHw.getSrcContentInfo().getAiBixbyParam().clearAction();
                // Empty or null text fails as MINIMUM; text that Translation.preCheck rejects
                // fails as UNSUPPORTED_LANGUAGE; only text passing both reaches executeTranslate.
                if (TextUtils.isEmpty(mRecognizedHw.getText())) {
                    mFailedActionFlag = true;
                    mContract.addTranslationPage(Translation.ErrorType.MINIMUM);
                } else {
                    if (!Translation.preCheck(mRecognizedHw.getText())) {
                        mFailedActionFlag = true;
                        mContract.addTranslationPage(Translation.ErrorType.UNSUPPORTED_LANGUAGE);
                    } else {
                        mContract.executeTranslate();
                    }
                }
            }
        });
    }

    private boolean hasDirectAction() {
        return mRecognizedHw.getSrcContentInfo().getAiBixbyParam().getAction() != 0;
    }

    /**
     * The keyboard may show only when all three hold: edit mode, field focus and an editable
     * presenter.
     */
    public boolean canShowingSip() {
        return mIsCursorVisible && mOriginEditText.hasFocus() && isEditable();
    }

    /**
     * Callbacks into the host page: add an error page for a rejected action, start an action,
     * refresh the result state, hide, and give the Activity.
     */
    public interface Contract {
        void addAutoFormatPage(AutoFormat.FormatType type, AutoFormat.ErrorType error);

        void addSummaryPage(Summarization.ErrorType error);

        void addTranslationPage(Translation.ErrorType error);

        void executeAutoFormat(AutoFormat.FormatType type);

        void executeSummarize();

        void executeTranslate();

        void updateResultState();

        void hide();

        Activity getActivity();
    }

    @Override
    public View inflateView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.ai_menu_result_recognize_hw_layout, container, false);
    }

    /**
     * Resets to normal mode and wires every listener. It needs mView set first, which initView
     * does, and it must run before setResult, because setResult uses the field.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initEditText(View parentView) {
        mIsCursorVisible = false;

        mOriginEditText = parentView.findViewById(R.id.origin_edit_text);
        // In normal mode the field shows no cursor, focus does not raise the keyboard and stylus
        // handwriting input is off; edit mode turns the cursor and keyboard back on.
        mOriginEditText.setCursorVisible(false);
        mOriginEditText.setShowSoftInputOnFocus(false);
        ViewCompat.getInstance().setAutoHandwritingEnabled(mOriginEditText, false);

        ActionMode.Callback2 actionModeCallback = createNormalModeMenu();
        View.OnLongClickListener onLongClickListenerImpl = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false in edit mode leaves the long press to EditText's own handling,
                // such as text selection.
                if (mIsCursorVisible) {
                    return false;
                }

                mLongClickActionMode = mView.startActionMode(actionModeCallback, ActionMode.TYPE_FLOATING);
                setActionModeOutsideTouchable();

                // Posted on the presenter's handler; the pre-touch listener removes it when the
                // finger lifts or the gesture is cancelled.
                mCommonViews.mContract.getPresenter().getHandler().postDelayed(mDragAndDropAction, 1000);
                ViewCompat.getInstance().performHapticFeedback(mOriginEditText, HapticFeedbackConstants.VIRTUAL_KEY);
                return true;
            }
        };
        mOriginEditText.setOnLongClickListener(onLongClickListenerImpl);

        mOriginEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus in edit mode only reapplies the edit-mode buttons (false skips
                // focus and keyboard requests); losing it hides the keyboard and returns to normal
                // mode.
                if (hasFocus) {
                    if (mIsCursorVisible && isEditable()) {
                        setEditModeState(false);
                    }
                } else {
                    if (mIsCursorVisible && isEditable()) {
                        mRecognizedHw.hideSoftInput(v);
                        setNormalModeState();
                    }
                }
            }
        });

        mOriginEditText.setOnTouchListener(new View.OnTouchListener() {
            // A single tap in edit mode raises the keyboard again; both the tap and touch handlers
            // return false so EditText still handles the touch.
            final GestureDetector gestureDetector = new GestureDetector(mView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(@NonNull MotionEvent e) {
                    if (mIsCursorVisible && isEditable() && mOriginEditText.hasFocus()) {
                        mRecognizedHw.showSoftInput(mOriginEditText);
                    }
                    return false;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Container-level listener: its gesture detector turns a long press anywhere in mView into
        // the same handling as a long click on the field.
        mView.setPreTouchListener(new View.OnTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(mView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(@NonNull MotionEvent e) {
                    onLongClickListenerImpl.onLongClick(mView);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                mLastTouchPoint = new PointF(event.getX(), event.getY());

                // Any ACTION_DOWN while a menu reference exists finishes it and stops here, so
                // that touch does not cancel a pending drag.
                if (mLongClickActionMode != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLongClickActionMode.finish();
                    return false;
                }

                // In edit mode touches pass through untouched and no drag is cancelled.
                if (mIsCursorVisible) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mLongClickActionMode != null) {
                            mLongClickActionMode.finish();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mCommonViews.mContract.getPresenter().getHandler().removeCallbacks(mDragAndDropAction);
                        break;
                }
                return false;
            }
        });

        // Installed last so the filter only applies after the listeners are set; initEditMode then
        // wires Done and Cancel.
        preventInput();

        initEditMode();
    }

    /**
     * The filter returns the replaced part of dest, so outside edit mode every edit leaves the
     * text as it was. Example: typing "a" into an empty range returns "", so nothing is inserted.
     * Deleting chars 2 to 4 returns those two chars, so they stay.
     */
    private void preventInput() {
        InputFilter[] filters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (isSkipInputFilterFlag() || mIsCursorVisible) {
                    return source;
                }
                return dest.subSequence(dstart, dend);
            }
        }};

        mOriginEditText.setFilters(filters);
    }

    /**
     * Passes the view pager's current measured size and the orientation to updateLayout; a pager
     * that has not been measured yet reports 0 for both.
     */
    public void initTabletLayout(View parentView) {
        boolean isLandscape = mView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View contentArea = parentView.findViewById(R.id.ai_menu_result_viewpager);
        updateLayout(isLandscape, contentArea.getMeasuredWidth(), contentArea.getMeasuredHeight());
    }

    @Override
    public void initView(View parentView, View container, AiMenuResultCommonViews commonViews) {
        // Without a presenter the page stays uninitialized, and isInitialized keeps later
        // callbacks from touching the field.
        if (mRecognizedHw == null) {
            return;
        }

        if (container instanceof CustomConstraintLayout) {
            mView = (CustomConstraintLayout) container;
            mView.setVisibility(View.VISIBLE);
            mCommonViews = commonViews;
            mEditViewContainer = mView.findViewById(R.id.edit_text_container);
            initEditText(container);

            // setResult runs first and returns false while recognition is still pending; the
            // direct action then waits for onCompleted.
            if (setResult() && hasDirectAction()) {
                doDirectAction(mRecognizedHw.getSrcContentInfo().getAiBixbyParam().getAction());
                mContract.updateResultState();
            }

            initTabletLayout(parentView);

            initSelectedObjectList();
        }
    }

    /**
     * Registers at most once. The listener unregisters itself, and disables the settings button,
     * when a non-final callback finds nothing selected any more.
     */
    private void initSelectedObjectList() {
        if (mSpenObjectSelectListener != null) return;

        if (mRecognizedHw.hasSelectedObject()) {
            mSpenObjectSelectListener = new SpenObjectSelectListener() {
                @Override
                public void onObjectSelected(ArrayList<SpenWPage> pageList, ArrayList<SpenObjectBase> objectList, boolean isLast) {
                    if (!isLast && !mRecognizedHw.hasSelectedObject()) {
                        mCommonViews.setDisableSettingBtn();
                        mRecognizedHw.removeSpenObjectSelectListener(mSpenObjectSelectListener);
                        mSpenObjectSelectListener = null;
                    }
                }
            };
            mRecognizedHw.addSpenObjectSelectListener(mSpenObjectSelectListener);
        }
    }

    @Override
    public void clear() {
        if (mRecognizedHw == null) return;

        if (mSpenObjectSelectListener != null) {
            mRecognizedHw.removeSpenObjectSelectListener(mSpenObjectSelectListener);
            mSpenObjectSelectListener = null;
        }

        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
        mRecognizedHw.clear();
    }

    @Override
    public AiMenuContract.IAiAction getAction() {
        return mRecognizedHw;
    }

    @Override
    public void setTitle(TextView title, View topIcon) {
        title.setText(R.string.ai_convert_to_text);

        topIcon.setVisibility(View.VISIBLE);
        if (topIcon instanceof ImageView) {
            ((ImageView) topIcon).setImageResource(R.drawable.ic_ai_clean_up_as_text);
            ((ImageView) topIcon).setColorFilter(topIcon.getResources().getColor(R.color.ai_menu_top_icon_color, null));
        }
    }

    @Override
    public boolean isInitialized() {
        return mOriginEditText != null;
    }

    public boolean isEditable() {
        return mRecognizedHw.isEditable();
    }

    @Override
    public void onCompleted(boolean useRecovery) {
        if (!isInitialized()) {
            return;
        }

        if (mCommonViews.isShowingErrorMessage()) {
            mCommonViews.hideErrorMessage();
        }

        // Read before doDirectAction clears the stored action, so the branches below still see
        // that an action was requested.
        boolean hasDirectAction = hasDirectAction();
        if (setResult() && hasDirectAction) {
            doDirectAction(mRecognizedHw.getSrcContentInfo().getAiBixbyParam().getAction());
        }

        if (hasDirectAction) {
            if (mFailedActionFlag) {
                mFailedActionFlag = false;
                mCommonViews.hideProgress();
                return;
            }
        } else {
            mCommonViews.hideProgress();
            mCommonViews.setTopButtonState(true);
            mCommonViews.setBottomButtonsState(true);
        }

        mContract.updateResultState();
    }

    @Override
    public void onPageSelected() {
        if (isEditable()) {
            mCommonViews.setTopButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else {
            mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        }

        if (!isInitialized()) {
            return;
        }

        mOriginEditText.setSelection(mOriginEditText.getSelectionStart());
    }

    public void onSaveInstanceState() {
        // Pushes the field's current text, edited or not, into RecognizedHw so it is saved with
        // the instance state.
        updateCurrentText();
    }

    private boolean isSkipInputFilterFlag() {
        return mSkipInputFilterFlag;
    }

    /**
     * Leaves edit mode. The menu reference is finished but not nulled here, so the pre-touch
     * listener keeps finishing it on later downs.
     */
    public void setNormalModeState() {
        mIsCursorVisible = false;
        mOriginEditText.setCursorVisible(false);
        mOriginEditText.clearFocus();

        if (mLongClickActionMode != null) {
            mLongClickActionMode.finish();
        }
        setNullMagnifier();
        mCommonViews.setTopButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        mCommonViews.mEditModeButtonContainer.setVisibility(View.GONE);
    }

    /**
     * True comes from the Edit menu item and turns on cursor, focus and keyboard and hides the
     * bottom view; false, from the focus listener, only swaps in the edit buttons.
     */
    private void setEditModeState(boolean isEnabled) {
        if (isEnabled) {
            mIsCursorVisible = true;
            mOriginEditText.setCursorVisible(true);
            mOriginEditText.requestFocus();
            mRecognizedHw.showSoftInput(mOriginEditText);

            mCommonViews.getBottomView().hide(true);
        }

        mCommonViews.setTopButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        mCommonViews.mEditModeButtonContainer.setVisibility(View.VISIBLE);
    }

    private void initEditMode() {
        mCommonViews.mEditCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "EditCancel#onClick#");
                // mIsCursorVisible is still true at this point, so the input filter lets the
                // restored text through; setNormalModeState must stay after it.
                mOriginEditText.setText(mRecognizedHw.getSpannableStringBuilder());
                mOriginEditText.clearFocus();
                setNormalModeState();
            }
        });

        mCommonViews.mEditDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.d(TAG, "EditCancel#onClick#");
                // Copies the edited text into RecognizedHw before normal mode makes the field
                // read-only again.
                updateCurrentText();
                mOriginEditText.clearFocus();
                setNormalModeState();
            }
        });
    }

    private boolean setResult() {
        // A null builder means recognition has not finished: progress is shown and false tells
        // callers not to run a direct action yet.
        if (mRecognizedHw.getSpannableStringBuilder() == null) {
            LoggerBase.d(TAG, "setResult# not yet");
            mCommonViews.showProgress();
            return false;
        }
        // The flag is raised only around setText so the filter accepts this replacement while the
        // field is still read-only.
        mSkipInputFilterFlag = true;
        mOriginEditText.setText(mRecognizedHw.getSpannableStringBuilder());
        mSkipInputFilterFlag = false;
        return true;
    }

    @Override
    public void onFailed(String message) {
        mCommonViews.hideProgress();
        mCommonViews.mErrMsgView.setText(message);
        mCommonViews.showErrorMessage();
        mCommonViews.mSettingBtn.setVisibility(View.VISIBLE);
        mCommonViews.setTopButtonState(true);
    }

    @Override
    public int getContentHeight() {
        // Returns the larger of the dimension minimum and the field's measured height once text
        // exists. Example: minimum 300 px and a measured 180 px gives 300. Before initialization
        // or text, the minimum alone is returned.
        int minHeight = BaseUtils.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.auto_format_content_min_height);
        if (isInitialized() && mRecognizedHw.getText() != null) {
            return Math.max(minHeight, mOriginEditText.getMeasuredHeight());
        }
        return minHeight;
    }

    @Override
    public void updateLayout(boolean isLandscape, int width, int height) {
        if (!isInitialized()) {
            return;
        }
    }

    public void updateCurrentText() {
        // Safe to call before initEditText; nothing is written back while the field does not
        // exist.
        if (mOriginEditText != null) {
            mRecognizedHw.updateSpannableString(mOriginEditText.getText());
        }
    }

    @Override
    public void updateHorizontalPadding(int padding) {
        if (!isInitialized()) {
            return;
        }

        // Horizontal padding comes from the side-margin dimension, and top and bottom padding are
        // set to zero.
        int sideMargin = mOriginEditText.getResources().getDimensionPixelSize(R.dimen.ai_menu_result_side_margin_size);
        mOriginEditText.setPadding(sideMargin, 0, sideMargin, 0);
    }

    public void showSettingDialog() {
        mRecognizedHw.showSettingDialog();
    }
}
