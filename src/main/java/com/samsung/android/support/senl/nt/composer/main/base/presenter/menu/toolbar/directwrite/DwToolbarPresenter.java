/*
 * Connects the S Pen handwriting-to-text toolbar to the composer, so pen strokes, recognition
 * results and keyboard actions reach the text being edited. Three listeners are built once in the
 * constructor, added in onAttachView and removed in onDetachView. They track focus, recognition
 * progress and object selection. Two flags, mHasFocus and mIsRecognizing, decide whether the
 * view's keyboard function key is enabled. The first pen stroke may insert a text box and moves
 * the composer from Writing to Text mode, blocking the soft keyboard around those steps. The other
 * public methods forward toolbar actions, text colors and IME private commands, and the view
 * receives updates only after setView.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.recoguifeature.spentotext.SPenSTTListener;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.DirectWriteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

import java.util.ArrayList;

public class DwToolbarPresenter {
    public static final String TAG = "DwToolbarPresenter";

    private final ControllerManager mControllerManager;
    private final DirectWriteManager mDirectWriteManager;
    @NonNull
    private final ComposerViewPresenter mComposerViewPresenter;
    @NonNull
    private final ComposerModel mComposerModel;
    @NonNull
    private final ObjectManager mObjectManager;
    @NonNull
    private final DialogPresenterManager mDialogManager;
    @NonNull
    private final WritingToolManager mWritingToolManager;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the presenter; addTextBoxByPosition uses it to run the soft-input unblock as a
     * later message.
     */
    private Handler mHandler;

    private View.OnFocusChangeListener mOnFocusChangeListener;
    private SPenSTTListener mSPenSTTListener;
    private SpenObjectSelectListener mSpenObjectSelectListener;

    /**
     * Null until setView and again after onDetachView; methods that push state to the view check
     * it first.
     */
    @Nullable
    private DwToolbarContract.IView mView;
    /**
     * Together with mIsRecognizing this decides the key state: the key is enabled only when focus
     * is true and recognition is not running.
     */
    private boolean mHasFocus;
    private boolean mIsRecognizing;
    /**
     * Set to the enable value in setDirectWriteState, so only the first pen stroke after enabling
     * takes the conditional text-box path and writes the analytics log.
     */
    private boolean mIsFistTime;
    private DwKeyboardLanguage mDwKeyboardLanguage;

    public DwToolbarPresenter(@NonNull ComposerViewPresenter composerViewPresenter,
            @NonNull ControllerManager controllerManager, @NonNull DialogPresenterManager dialogManager) {
        mComposerModel = composerViewPresenter.getComposerModel();
        mComposerViewPresenter = composerViewPresenter;
        mDirectWriteManager = mComposerModel.getDirectWriteManager();
        mControllerManager = controllerManager;
        mObjectManager = composerViewPresenter.getObjectManager();
        mWritingToolManager = composerViewPresenter.getWritingToolManager();
        mDialogManager = dialogManager;
        // mView is still null here, so this only resets the field and logs; updateKeyboardFunction
        // skips the view.
        setRecognizingState(false);
        mHandler = new Handler();
        mDwKeyboardLanguage = new DwKeyboardLanguage(composerViewPresenter.getActivity(), mWritingToolManager, mDirectWriteManager, mDialogManager);
        initListeners();
    }

    /**
     * Acts only for toolType 1. Soft input is blocked so adding the text box does not pop up the
     * keyboard, and recognizing is set true, which disables the keyboard key. The unblock is
     * posted so it runs after the current message has finished.
     */
    private void addTextBoxByPosition(float x, float y, int toolType) {
        if (toolType == 1) {
            blockSoftInput(true);
            mObjectManager.addTextBox(new PointF(x, y));
            setRecognizingState(true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    blockSoftInput(false);
                }
            });
        }
    }

    /**
     * Sets both flags without calling updateKeyboardFunction; initDirectWriteEnable pushes the
     * result to the view itself, while onAttachView waits for later events.
     */
    private void initKeyboardFunction() {
        mHasFocus = true;
        mIsRecognizing = false;
    }

    private void initListeners() {
        mOnFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                setFocusState(hasFocus);
            }
        };

        mSPenSTTListener = new SPenSTTListener() {
            @Override
            public void onPenDrawingStarted(float x, float y, int toolType) {
                super.onPenDrawingStarted(x, y, toolType);
                // On the first stroke a text box is added only if body text is selected or no text
                // box has focus. Later strokes always go through addTextBoxByPosition, which still
                // ignores tool types other than 1.
                if (mIsFistTime) {
                    mIsFistTime = false;
                    if (mObjectManager.isSelectedBodyText() || !mObjectManager.isFocusedTextBox()) {
                        addTextBoxByPosition(x, y, toolType);
                    }
                    // The analytics detail is "b" when toolType is 1 and "a" for any other tool
                    // type.
                    NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4710", toolType == 1 ? "b" : "a");
                } else {
                    addTextBoxByPosition(x, y, toolType);
                }
                // Only leaves Writing mode, switching to Text mode. For toolType 0 the keyboard is
                // blocked just around the mode change; for toolType 1 addTextBoxByPosition already
                // blocks it until its posted unblock runs.
                if (mComposerModel.getModeManager().isMode(Mode.Writing)) {
                    if (toolType == 0) {
                        blockSoftInput(true);
                    }
                    mComposerModel.getModeManager().setMode(Mode.Text, "onSpenToTextPenDrawingStarted#", true);
                    if (toolType == 0) {
                        blockSoftInput(false);
                    }
                }
            }

            @Override
            public void onRecognitionStarted() {
                super.onRecognitionStarted();
                // Recognition start disables the keyboard key; failure and result insertion enable
                // it again, if focus allows.
                setRecognizingState(true);
            }

            @Override
            public void onRecognitionFailed() {
                super.onRecognitionFailed();
                setRecognizingState(false);
            }

            @Override
            public void onResultInserted() {
                super.onResultInserted();
                setRecognizingState(false);
                // Hides the soft keyboard after a result is inserted, but only if it is currently
                // shown.
                if (mControllerManager.getSoftInputManager().isInputMethodShown()) {
                    hideSoftInput();
                }
                // The view is notified only on the main thread
                if (mView != null && DwToolbarPresenter.this.isMainThread()) {
                    mView.onSpenToTextResultInserted();
                }
            }
        };
        mSpenObjectSelectListener = new SpenObjectSelectListener() {
            @Override
            public void onObjectSelected(ArrayList<SpenWPage> arrayList, ArrayList<SpenObjectBase> arrayList2, boolean isSelected) {
                super.onObjectSelected(arrayList, arrayList2, isSelected);
                // Runs only while direct write is enabled. Focus then follows whether a text box
                // is selected; off the main thread or without a view, the event is only logged.
                if (mDirectWriteManager != null && mDirectWriteManager.getDirectWriteEnableState()) {
                    if (mObjectManager != null && mView != null && DwToolbarPresenter.this.isMainThread()) {
                        setFocusState(mObjectManager.isSelectedTextBox());
                    } else {
                        LoggerBase.i(TAG, "onSelectedObject ## prevent null access");
                    }
                }
            }
        };
    }

    private boolean isMainThread() {
        // True when the current thread is the one owned by the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void setFocusState(boolean hasFocus) {
        ComposerLogger.logBoolean("setFocusState ", hasFocus, TAG);
        mHasFocus = hasFocus;
        updateKeyboardFunction();
    }

    private void setRecognizingState(boolean state) {
        ComposerLogger.logBoolean("setRecognizingState ", state, TAG);
        mIsRecognizing = state;
        updateKeyboardFunction();
    }

    /**
     * Example: recognizing false and focus true gives enabled; recognizing true gives disabled
     * whatever the focus is. Nothing happens while mView is null.
     */
    private void updateKeyboardFunction() {
        if (mView != null) {
            SepVersionLogger.appendBooleanAndLog(new StringBuilder("updateKeyboardFunction# isRecognizing ")
                    .append(mIsRecognizing).append(", hasFocus "), mHasFocus, TAG);
            mView.setKeyboardFunctionKeyEnable(!mIsRecognizing && mHasFocus);
        }
    }

    /**
     * Applies the stored text type as the target mode and applies the recognition language. It
     * then resets the flags to focused and not recognizing and pushes the key state to the view.
     */
    public void initDirectWriteEnable() {
        int targetMode = mDirectWriteManager.getDirectWriteTextType();
        ComposerLogger.logInt("setDirectWritingTargetMode ", targetMode, TAG);
        mWritingToolManager.setSPenToTextTargetMode(targetMode);
        mDwKeyboardLanguage.applyRecognitionLanguage();
        initKeyboardFunction();
        updateKeyboardFunction();
    }

    /**
     * Only toggles the writing tool; setDirectWriteState also stores the state in
     * DirectWriteManager.
     */
    public void setDirectWritingEnable(boolean enable) {
        ComposerLogger.logBoolean("setDirectWritingEnable ", enable, TAG);
        mWritingToolManager.setSPenToTextEnable(enable);
    }

    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        mComposerViewPresenter.getListenerManager().addPreTouchListener(preTouchListener);
    }

    public void blockSoftInput(boolean isBlock) {
        mControllerManager.getSoftInputManager().blockToShow(TAG, isBlock, "Direct Write");
    }

    public void hideSoftInput() {
        mControllerManager.getSoftInputManager().hide(true);
    }

    public boolean isDirectWriteEnable() {
        return mDirectWriteManager.getDirectWriteEnableState();
    }

    /**
     * Whether direct write is recognizing
     *
     * @return true if direct write is recognizing
     */
    public boolean isDirectWriteRecognizing() {
        return mIsRecognizing;
    }

    public boolean isShownSoftInput() {
        return mControllerManager.getSoftInputManager().isInputMethodShown();
    }

    /**
     * Whether emoji is supported depending on local system settings or not
     *
     * @return emoji supported or not
     */
    public boolean isSupportEmoji() {
        // Returns false on non-SEM devices at API level R or lower. Otherwise it needs an attached
        // view and a default IME setting that contains the honeyboard package name.
        if (!DeviceInfo.isSemDevice() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return false;
        }
        if (mComposerViewPresenter.getView() == null) {
            return false;
        }
        // Reads the system default input method id; the setting can be null, which the next check
        // handles.
        String defaultIme = Settings.Secure.getString(mComposerViewPresenter.getView().getContext().getContentResolver(), "default_input_method");
        if (defaultIme == null) {
            return false;
        }
        if (defaultIme.contains("com.samsung.android.honeyboard")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whether soft keyboard is supported or not
     *
     * @return true if no hardware keyboard is connected or IME is shown with a hardware keyboard
     */
    public boolean isSupportSoftKeyboard() {
        // Returns false without a view. With a hardware keyboard connected, the result follows the
        // show-IME-with-hardware-keyboard setting; otherwise it is true.
        if (mComposerViewPresenter.getView() == null) {
            return false;
        }
        Context context = mComposerViewPresenter.getView().getContext();
        if (InputMethodCompat.getInstance().isKeyboardConnected(context)) {
            return InputMethodCompat.getInstance().isShowImeWithHardKeyboardEnabled(context);
        }
        return true;
    }

    public void onAttachView() {
        // Resets the flags but does not push them to the view. The listener instances added here
        // are the same fields that onDetachView removes.
        initKeyboardFunction();
        mComposerViewPresenter.getListenerManager().addFocusChangeListener(mOnFocusChangeListener);
        mComposerViewPresenter.getListenerManager().addSpenSTTListener(mSPenSTTListener);
        mComposerViewPresenter.getListenerManager().addSpenObjectSelectListener(mSpenObjectSelectListener);
    }

    public void onDetachView() {
        // Cleared before the listeners are removed; from then on, view notifications are skipped
        // by their null checks.
        mView = null;
        mComposerViewPresenter.getListenerManager().removeFocusChangeListener(mOnFocusChangeListener);
        mComposerViewPresenter.getListenerManager().removeSpenSTTListener(mSPenSTTListener);
        mComposerViewPresenter.getListenerManager().removeSpenObjectSelectListener(mSpenObjectSelectListener);
    }

    /**
     * Save instance state (only valid in edit mode)
     *
     * @param outState bundle of instance state
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Save and restore only delegate to the view in edit mode and do nothing when no view is
        // set.
        if (!mComposerModel.getModeManager().isEditMode()) {
            return;
        }
        if (mView != null) {
            mView.onSaveInstanceState(outState);
        }
    }

    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        mComposerViewPresenter.getListenerManager().removePreTouchListener(preTouchListener);
    }

    /**
     * Request action backspace for direct write
     */
    public void requestDirectWritingActionBackspace() {
        // Action codes passed by the three request methods: 1 for space, 2 for backspace, 3 for
        // enter.
        mWritingToolManager.requestSPenToTextAction(2);
    }

    /**
     * Request action enter for direct write
     */
    public void requestDirectWritingActionEnter() {
        mWritingToolManager.requestSPenToTextAction(3);
    }

    /**
     * Request action space for direct write
     */
    public void requestDirectWritingActionSpace() {
        mWritingToolManager.requestSPenToTextAction(1);
    }

    /**
     * Restore state (only valid in edit mode)
     *
     * @param savedInstanceState instance state
     */
    public void restoreState(Bundle savedInstanceState) {
        if (!mComposerModel.getModeManager().isEditMode()) {
            return;
        }
        if (mView != null) {
            mView.restore(savedInstanceState);
        }
    }

    /**
     * Set Direct Write Enable State
     *
     * @param enable state
     */
    public void setDirectWriteState(boolean enable) {
        // The state is stored first, then the writing tool is toggled. Enabling runs the full
        // init, while disabling only clears recognizing so the keyboard key can re-enable.
        mDirectWriteManager.setDirectWriteEnableState(enable);
        setDirectWritingEnable(enable);
        if (enable) {
            DwToolbarPresenter.this.initDirectWriteEnable();
        } else {
            setRecognizingState(false);
        }

        // Enabling arms the first-stroke path in onPenDrawingStarted, and disabling clears it.
        mIsFistTime = enable;
    }

    /**
     * Sets the text color used in direct write
     *
     * @param fontColor text color
     * @param bgColor text background color
     */
    public void setDirectWritingTextColor(int fontColor, int bgColor) {
        // Only the font color is logged, in hex; both colors are passed on.
        LoggerBase.i(TAG, "setDirectWritingTextColor " + Integer.toHexString(fontColor));
        mWritingToolManager.setSPenToTextTextColor(fontColor, bgColor);
    }

    /**
     * Show emoji sip.
     */
    public void setEmojiSIP() {
        LoggerBase.i(TAG, "emojiSIP with force show keyboard");
        try {
            Bundle args = new Bundle();
            // Asks the IME to open its sticker board through a private command addressed to the
            // composer view. A NoSuchMethodError is caught and only logged.
            args.putString("board", "sticker");
            InputMethodManager imm = (InputMethodManager) mComposerViewPresenter.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.sendAppPrivateCommand(mComposerViewPresenter.getView(), "com.samsung.android.honeyboard.action.SHOW_BOARD", args);
        } catch (NoSuchMethodError noSuchMethodError) {
            LoggerBase.i(TAG, "not support emoji keyboard");
        }
    }

    /**
     * Show floating sip
     *
     * @param fromX x
     */
    public void setFloatingSIP(int fromX) {
        LoggerBase.i(TAG, "floatingSIP with force show keyboard");
        try {
            // Example: a visible rect of (0, 100, 1080, 2000) with fromX 50 sends x 50, y 100,
            // width 1080 and height 2000. The rect's right and bottom are passed as width and
            // height unchanged.
            Rect rect = mView.getVisibleRect();
            Bundle args = new Bundle();
            args.putInt("x", fromX);
            args.putInt("y", rect.top);
            args.putInt("width", rect.right);
            args.putInt("height", rect.bottom);
            InputMethodManager imm = (InputMethodManager) mComposerViewPresenter.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.sendAppPrivateCommand(mComposerViewPresenter.getView(), "com.samsung.android.directwriting.action.DIRECT_WRITING_SHOW_FLOATING_KEYBOARD", args);
        } catch (NoSuchMethodError noSuchMethodError) {
            LoggerBase.i(TAG, "not support floating keyboard");
        }
    }

    /**
     * Show force sip
     */
    public void setForceShowKeyboard() {
        LoggerBase.i(TAG, "STT with force show keyboard");
        try {
            InputMethodManager imm = (InputMethodManager) mComposerViewPresenter.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Sends the force-show command with no extras; a NoSuchMethodError is only logged.
            imm.sendAppPrivateCommand(mComposerViewPresenter.getView(), "com.samsung.android.directwriting.action.FORCE_SHOW_KEYBOARD", null);
        } catch (NoSuchMethodError noSuchMethodError) {
            LoggerBase.i(TAG, "not support emoji keyboard");
        }
    }

    public void setView(@Nullable DwToolbarContract.IView view) {
        this.mView = view;
    }

    /**
     * Show direct write menu dialog
     */
    public void showDirectWriteSettingDialog() {
        mDialogManager.showDirectWriteSettingDialog();
    }

    public void showSoftInput() {
        // If no text box has focus, the text manager's text box is selected first. The keyboard is
        // then shown and focus requested on the composer.
        if (!mComposerViewPresenter.getObjectManager().isFocusedTextBox()) {
            mComposerViewPresenter.getObjectManager().selectObject(mComposerViewPresenter.getObjectManager().getTextManager().getTextBox());
        }
        mControllerManager.getSoftInputManager().show(true);
        mComposerViewPresenter.requestFocus();
    }
}
