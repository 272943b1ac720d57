/*
 * A base dialog for typing a name, whose title, positive button and colour palette depend on
 * mDialogType; subclasses override checkDialogStatus, sendResult and getDefaultTitle.
 * onCreateDialog restores state, inflates the edit layout, fills the field through initInputText
 * and wires the buttons. The positive button and hardware Enter both go through
 * onPositiveButtonClick, which debounces, runs checkDialogStatus and, only if
 * mPositiveCheckErrorType is ERROR_TYPE_NONE, logs, hides the keyboard and calls sendResult. The
 * two inner input filters record problems in mStringInfoErrorType, and setMessageErrorType shows
 * them on the TextInputLayout. On dismissal a listener or the parent fragment is told.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.sdk.pen.text.inputmethod.SpenInputEmojiUtil;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.dialog.AbsDialogFragment;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.HashTagHelper;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class NameDialogFragment extends AbsDialogFragment {
    /**
     * These codes are shared by the input filters, checkDialogStatus overrides and
     * setErrorMessage, and they are saved in the bundle as ints, so their values must stay stable
     * across recreation.
     */
    protected static final int ERROR_TYPE_NONE = 0;
    protected static final int ERROR_TYPE_INVALID_CHARACTERS = 1;
    protected static final int ERROR_TYPE_INVALID_CHARACTERS_TAGS = 2;
    protected static final int ERROR_TYPE_MAXIMUM_CHARACTERS = 3;
    protected static final int ERROR_TYPE_MAXIMUM_CHARACTERS_TAGS = 4;
    protected static final int ERROR_TYPE_ALREADY_IN_USE = 5;
    protected static final int ERROR_TYPE_EMPTY = 6;
    protected static final int ERROR_TYPE_PREPARING = 7;

    /**
     * Duration in milliseconds and faded alpha used by positiveButtonEnable; setButton applies the
     * same alpha at once without animation.
     */
    protected static final int BUTTON_STATE_ANIM_DURATION = 300;
    protected static final float BUTTON_STATE_DISABLE_ALPHA = 0.4f;

    /**
     * True keeps the AlertDialog's own button handling; setDismissAfterHideSIP(true) makes it
     * false, and onShow then installs listeners that dismiss only after the keyboard is hidden.
     */
    private Boolean mIsDismissWithClick = true;

    protected TextInputLayout mTextInputLayout;
    protected EditText mInputText;
    protected View mDialogView;
    protected AlertDialog mAlertDialog;
    protected AlertDialogBuilderForAppCompat mAlertDialogBuilder;
    protected IEditDialogResult mEditDialogResultListener;

    /**
     * mCurrentTextHelpType is the error now shown, mPositiveCheckErrorType is the outcome of the
     * last checkDialogStatus and blocks the positive action when not NONE, and
     * mStringInfoErrorType is set by the input filters on each edit.
     */
    protected int mCurrentTextHelpType;
    protected int mPositiveCheckErrorType;
    protected int mStringInfoErrorType;
    protected int mDialogType;
    protected CharSequence EDIT_BOX_TEXT;
    protected CharSequence EDITING;
    /**
     * mEditModeInitString is the original name in rename mode and is compared in
     * isPreModificationName; mText is what initInputText puts in the field, and null there means
     * getDefaultTitle is used.
     */
    protected String mEditModeInitString = null;
    protected String mText = null;

    public NameDialogFragment() {
    }

    public NameDialogFragment(String editText) {
        initRenameText(editText);
    }

    /**
     * When the keyboard is showing, it is force-hidden and endAction runs 300 ms later on the
     * calling thread's looper, so dismissal or result handling happens after the keyboard has
     * gone; otherwise endAction runs immediately.
     */
    private void afterHideSIPAction(final Runnable endAction) {
        if (InputMethodCompat.getInstance().isInputMethodShown(getContext(), InputMethodCompat.getInstance().isEnabledMobileKeyboard(getContext()))) {
            InputMethodCompat.getInstance().forceHideSoftInput(getContext());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    endAction.run();
                }
            }, 300);
        } else {
            endAction.run();
        }
    }

    public static Boolean getIsDismissWithClick(NameDialogFragment fragment) {
        return fragment.mIsDismissWithClick;
    }

    private void onPositiveButtonClick() {
        // An event that UserInputSkipper rejects for the Menu tag is dropped; an accepted one sets
        // a 300 hold for that tag, so rapid repeated taps or Enter presses do not send twice.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return;
        }
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Menu);

        // checkDialogStatus is empty here and overrides are where mPositiveCheckErrorType gets
        // set; if mInputText is null the previous value stands.
        if (mInputText != null) {
            checkDialogStatus(mInputText.getText().toString());
        }
        // Any error keeps the dialog open and sends no result.
        if (mPositiveCheckErrorType != ERROR_TYPE_NONE) {
            return;
        }

        positiveClickSALog();

        afterHideSIPAction(new Runnable() {
            @Override
            public void run() {
                sendResult();
            }
        });
    }

    private void negativeClickSALog() {
        String log = null;
        String detailLog = null;

        // Types 1 and 3 share one pair of codes, type 2 has its own, and every other type logs
        // nothing.
        switch (mDialogType) {
            case 1:
            case 3:
                log = "704";
                detailLog = "7041";
                break;
            case 2:
                log = "705";
                detailLog = "7051";
                break;
            default:
                break;
        }
        if (log != null && detailLog != null) {
            CommonSamsungAnalytics.insertLog(log, detailLog);
        }
    }

    private void positiveClickSALog() {
        String log = null;
        String detailLog = null;

        switch (mDialogType) {
            case 1:
            case 3:
                log = "704";
                detailLog = "7042";
                break;
            case 2:
                log = "705";
                detailLog = "7052";
                break;
            default:
                break;
        }
        if (log != null && detailLog != null) {
            CommonSamsungAnalytics.insertLog(log, detailLog);
        }
    }

    /**
     * EMPTY clears the error just as NONE does, so an empty field disables nothing here and shows
     * no message; an unlisted type leaves the current error untouched. For MAXIMUM_CHARACTERS the
     * message is formatted with the category_input_max integer, and for the tag variant with
     * tag_input_max.
     */
    private void setErrorMessage(int stringInfoErrorType) {
        if (mTextInputLayout == null || getContext() == null) {
            return;
        }

        switch (stringInfoErrorType) {
            case ERROR_TYPE_NONE:
            case ERROR_TYPE_EMPTY:
                mTextInputLayout.setErrorEnabled(false);
                mTextInputLayout.setError(null);
                break;
            case ERROR_TYPE_INVALID_CHARACTERS:
                mTextInputLayout.setErrorEnabled(true);
                mTextInputLayout.setError(getString(R.string.string_invalid_character));
                break;
            case ERROR_TYPE_MAXIMUM_CHARACTERS:
                mTextInputLayout.setErrorEnabled(true);
                mTextInputLayout.setError(getString(R.string.category_maximum_number_of_characters_exceeded, getResources().getInteger(R.integer.category_input_max)));
                break;
            case ERROR_TYPE_ALREADY_IN_USE:
                mTextInputLayout.setErrorEnabled(true);
                mTextInputLayout.setError(getString(R.string.folder_already_in_use));
                break;
            case ERROR_TYPE_INVALID_CHARACTERS_TAGS:
                mTextInputLayout.setErrorEnabled(true);
                mTextInputLayout.setError(getString(R.string.string_tags_invalid_character));
                break;
            case ERROR_TYPE_MAXIMUM_CHARACTERS_TAGS:
                mTextInputLayout.setErrorEnabled(true);
                mTextInputLayout.setError(getString(R.string.category_maximum_number_of_characters_exceeded, getResources().getInteger(R.integer.tag_input_max)));
                break;
            case ERROR_TYPE_PREPARING:
                mTextInputLayout.setErrorEnabled(true);
                mTextInputLayout.setError(getString(R.string.dialog_preparing));
                break;
        }
    }

    /**
     * A null result for unlisted types makes onCreateDialog skip adding a positive button.
     */
    private String getDialogPositiveButtonString() {
        switch (this.mDialogType) {
            case 1:
            case 3:
                return getString(R.string.gcs_group_dialog_add_next_button);
            case 6:
                return getString(R.string.rename);
            case 2:
                return getString(R.string.rename);
            case 8:
                return getString(R.string.rename);
            case 7:
                return getString(R.string.gcs_group_dialog_add_next_button);
            default:
                return null;
        }
    }

    private int getDialogTitle() {
        switch (this.mDialogType) {
            case 1:
            case 3:
                return R.string.add_category;
            case 6:
                return R.string.tag_dialog_rename_title;
            case 2:
                return R.string.rename_category;
            case 8:
                return R.string.gcs_group_dialog_rename_title;
            case 7:
                return R.string.action_add_gcs_group;
            default:
                return -1;
        }
    }

    /**
     * Does nothing here; onPositiveButtonClick reads mPositiveCheckErrorType right after calling
     * it.
     */
    public void checkDialogStatus(String ignoredString) {
    }

    public void checkEmptyString(String inputStr) {
        // A field that is empty or only whitespace becomes ERROR_TYPE_EMPTY, e.g. "  " trims to
        // "". Doubling quotes cannot make a trimmed empty string non-empty, so only the trim
        // decides. Any other input leaves the field as it was, so a caller must reset it to NONE
        // itself.
        if (inputStr.length() == 0 || TextUtils.isEmpty(inputStr.trim().replace("'", "''"))) {
            mPositiveCheckErrorType = ERROR_TYPE_EMPTY;
        }
    }

    public String getDefaultTitle() {
        return "";
    }

    /**
     * Needs mInputText already found in the inflated view. The whole text is selected so typing
     * replaces it.
     */
    public void initInputText() {
        ViewCompat.getInstance().setSemSetActionModeAutoFillEnabled(mInputText, false);
        mInputText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mInputText.setPrivateImeOptions("inputType=PredictionOff");
        mInputText.setPrivateImeOptions("inputType=filename;disableImage=true");
        mInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // mText is null when neither a rename text nor a restored value was given.
        if (mText == null) {
            mText = getDefaultTitle();
        }
        mInputText.setText(mText);
        mInputText.setSelection(0, mText.length());
        mInputText.setOnEditorActionListener(mEditorActionListener);
    }

    /**
     * May run from the constructor before any view exists, so it only stores the text.
     */
    public void initRenameText(String renameText) {
        mText = renameText;
        mEditModeInitString = renameText;
    }

    public boolean isPreModificationName() {
        // Only true in rename mode with the text unchanged; with no initial string, as when
        // adding, it is false. Needs mInputText set.
        return mEditModeInitString != null && mEditModeInitString.equals(mInputText.getText().toString());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // setSIPOptions returns early if the dialog has not been created yet.
        setSIPOptions(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The dialog returned by super is discarded; this method builds and returns its own.
        super.onCreateDialog(bundle);

        EDIT_BOX_TEXT = getText(R.string.text_edit_box);
        EDITING = getText(R.string.text_editing);

        // mText is restored from the live field text saved in onSaveInstanceState, so
        // initInputText puts back what the user had typed. On a fresh creation mDialogType keeps
        // the value it already had, because only the error types are reset.
        if (bundle != null) {
            mEditModeInitString = bundle.getString("edit_mode_init_string");
            mText = bundle.getString("input_text_string");
            mCurrentTextHelpType = bundle.getInt("current_text_help_type");
            mPositiveCheckErrorType = bundle.getInt("positive_check_error_type");
            mStringInfoErrorType = bundle.getInt("string_info_error_type");
            mDialogType = bundle.getInt("dialog_type");
        } else {
            mCurrentTextHelpType = ERROR_TYPE_NONE;
            mPositiveCheckErrorType = ERROR_TYPE_NONE;
            mStringInfoErrorType = ERROR_TYPE_NONE;
        }

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.edit_dialog, null);
        this.mDialogView = inflate;
        mTextInputLayout = inflate.findViewById(R.id.text_input_layout);
        mInputText = this.mDialogView.findViewById(R.id.text_input_dialog);

        // Only types 1 and 3 show the colour palette and its divider.
        if (mDialogType == 1 || mDialogType == 3) {
            mDialogView.findViewById(R.id.category_color_palette_divider).setVisibility(View.VISIBLE);
            mDialogView.findViewById(R.id.category_color_palette).setVisibility(View.VISIBLE);
        }

        initInputText();

        mAlertDialogBuilder = new AlertDialogBuilderForAppCompat(getActivity());
        mAlertDialog = mAlertDialogBuilder.create();
        mAlertDialog.setView(mDialogView);

        // The dialog cannot be cancelled at first, not even by an outside touch; onShowDialog
        // turns outside-touch cancelling on 100 ms after showing.
        mAlertDialog.setCancelable(false);

        String positiveButtonString = getDialogPositiveButtonString();
        if (positiveButtonString != null) {
            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonString, mPositiveClickListener);
        }
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), mNegativeClickListener);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setTitle(getDialogTitle());
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The show callback can arrive after the fragment has been removed, and
                // onShowDialog needs resources and views of an attached fragment.
                if (!isAdded()) {
                    return;
                }
                onShowDialog();
                // The listeners are replaced here because AlertDialog buttons exist only once the
                // dialog is shown.
                if (!getIsDismissWithClick(NameDialogFragment.this)) {
                    setClickWithoutDismissListener();
                }
            }
        });

        // The soft input mode is set on creation as well as on configuration changes.
        setSIPOptions(this.getResources().getConfiguration().orientation);

        return mAlertDialog;
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // An explicit listener takes precedence; otherwise a parent fragment is told only if it
        // implements IEditDialogResult, and if neither applies nothing happens.
        if (mEditDialogResultListener != null) {
            mEditDialogResultListener.onEditDialogDismiss();
        } else {
            if (getParentFragment() instanceof IEditDialogResult) {
                ((IEditDialogResult) getParentFragment()).onEditDialogDismiss();
            }
        }
    }

    /**
     * Only logs; dismissal comes either from the dialog's default handling or from the no-dismiss
     * listener.
     */
    public void onNegative() {
        negativeClickSALog();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("edit_mode_init_string", mEditModeInitString);
        // The live field text is saved rather than mText, so edits survive recreation.
        bundle.putString("input_text_string", mInputText.getText().toString());
        bundle.putInt("current_text_help_type", mCurrentTextHelpType);
        bundle.putInt("positive_check_error_type", mPositiveCheckErrorType);
        bundle.putInt("string_info_error_type", mStringInfoErrorType);
        bundle.putInt("dialog_type", mDialogType);
    }

    /**
     * Shows any error type restored from the bundle before enabling outside-touch cancel after a
     * short delay.
     */
    public void onShowDialog() {
        setErrorMessage(mCurrentTextHelpType);
        mTextInputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAlertDialog.setCanceledOnTouchOutside(true);
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focusing the field, together with the always-visible soft input mode, brings up the
        // keyboard when the dialog starts.
        mInputText.requestFocus();
    }

    /**
     * Animated over 300 ms; setButton does the same enable and alpha change instantly.
     */
    public void positiveButtonEnable(boolean enable) {
        if (mAlertDialog == null) {
            return;
        }
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
        if (enable) {
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).animate().alpha(1).setDuration(BUTTON_STATE_ANIM_DURATION).start();
        } else {
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).animate().alpha(BUTTON_STATE_DISABLE_ALPHA).setDuration(BUTTON_STATE_ANIM_DURATION).start();
        }
    }

    /**
     * Does nothing here; it is reached only after validation passes and the keyboard is hidden.
     */
    public void sendResult() {
    }

    public void setButton(boolean enable) {
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
        if (enable) {
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1);
        } else {
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.4f);
        }
    }

    public void setClickWithoutDismissListener() {
        // A View.OnClickListener bypasses the AlertDialog's automatic dismissal. The positive path
        // hides the keyboard, dismisses and only then runs onPositiveButtonClick, whose own
        // keyboard-hide step then finds no keyboard and calls sendResult at once.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameDialogFragment.runAfterHideSIPAction(NameDialogFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        NameDialogFragment.this.dismiss();
                        NameDialogFragment.invokePositiveButtonClick(NameDialogFragment.this);
                    }
                });
            }
        });
        // The negative path logs first, then dismisses once the keyboard is gone.
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameDialogFragment.this.onNegative();
                NameDialogFragment.runAfterHideSIPAction(NameDialogFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        NameDialogFragment.this.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The flag is inverted: passing true makes mIsDismissWithClick false. It must be set before
     * the dialog is shown to take effect.
     */
    public void setDismissAfterHideSIP(boolean isDismiss) {
        mIsDismissWithClick = !isDismiss;
    }

    public void setEditDialogResultListener(IEditDialogResult editDialogResult) {
        mEditDialogResultListener = editDialogResult;
    }

    public void setInputText(String text) {
        // Null or empty text is ignored, so this cannot clear the field; before onCreateDialog it
        // does nothing.
        if (mInputText != null && text != null && text.length() > 0) {
            mInputText.setText(text);
        }
    }

    public void setMessageErrorType(int textHelpType) {
        // A repeated type is skipped, so filters calling this on every keystroke do not reset the
        // layout. Before the layout exists the type is not even recorded.
        if (mTextInputLayout == null || mCurrentTextHelpType == textHelpType) {
            return;
        }
        setErrorMessage(textHelpType);
        mCurrentTextHelpType = textHelpType;
    }

    private void setSIPOptions(int orientation) {
        if (mAlertDialog == null) {
            return;
        }
        // ADJUST_PAN is chosen in multi-window mode, or on a handset that is not a large layout
        // when in landscape; any other case resizes. Both keep the keyboard visible.
        if ((WindowManagerCompat.getInstance().isMultiWindowMode(getActivity()) || !ResourceUtils.isLargeHandsetLayout(getContext()))
                && (orientation == Configuration.ORIENTATION_LANDSCAPE || WindowManagerCompat.getInstance().isMultiWindowMode(getActivity()))) {
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public String textChecker(String allText) {
        // Newlines become spaces before trimming, e.g. "a\nb \n" becomes "a b".
        return allText.replace('\n', ' ').trim();
    }

    public static void invokePositiveButtonClick(NameDialogFragment fragment) {
        fragment.onPositiveButtonClick();
    }

    public static void runAfterHideSIPAction(NameDialogFragment fragment, Runnable endAction) {
        fragment.afterHideSIPAction(endAction);
    }

    /**
     * This field initializer refers to the enclosing instance, so the listener is ready before
     * onCreateDialog attaches it.
     */
    private final DialogInterface.OnClickListener mPositiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            NameDialogFragment.invokePositiveButtonClick(NameDialogFragment.this);
        }
    };

    private final DialogInterface.OnClickListener mNegativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            NameDialogFragment.this.onNegative();
        }
    };

    private final TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A hardware Enter acts only on key up but consumes both down and up. An IME Done with
            // no key event just hides the keyboard without submitting, and other actions are left
            // unconsumed.
            if (event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode() || KeyEvent.KEYCODE_NUMPAD_ENTER == event.getKeyCode())) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    NameDialogFragment.invokePositiveButtonClick(NameDialogFragment.this);
                }
                return true;
            } else if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            } else {
                InputMethodCompat.getInstance().hideSoftInput(NameDialogFragment.this.getContext(), v);
                return true;
            }
        }
    };

    public class EditorInputFilter implements InputFilter {
        public EditorInputFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The error type is reset on every edit; this filter only records a type and does not
            // display it.
            mStringInfoErrorType = ERROR_TYPE_NONE;
            // Returning null accepts the source unchanged, so whitespace-only input always passes.
            if (source.toString().trim().length() == 0) {
                return null;
            }

            // An insert containing any of * / \ ? : < > | " or an emoji is rejected whole by
            // returning the replaced dest range, which keeps the existing text. For example,
            // typing "a/b" into an empty field inserts nothing.
            if (Pattern.compile("[\\*/\\\\\\?:<>\\|\"]+").matcher(source).find() || SpenInputEmojiUtil.hasEmojiString(source)) {
                mStringInfoErrorType = ERROR_TYPE_INVALID_CHARACTERS;
                return dest.subSequence(dstart, dend);
            }

            // 19 is Character.SURROGATE
            for (int i = start; i < end; i++) {
                // One such char anywhere in the inserted range rejects the whole insert, the same
                // way the pattern check does.
                if (Character.getType(source.charAt(i)) == 19) {
                    mStringInfoErrorType = ERROR_TYPE_INVALID_CHARACTERS;
                    return dest.subSequence(dstart, dend);
                }
            }
            return source;
        }
    }

    public class LimitLengthInputFilter extends InputFilter.LengthFilter {
        boolean isHashTag = false;

        public LimitLengthInputFilter(int length) {
            super(length);
            // Tag mode is chosen only when the limit equals the tag_input_max integer.
            if (length == getResources().getInteger(R.integer.tag_input_max)) {
                isHashTag = true;
            } else {
                isHashTag = false;
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence filteredSource = source;
            int filterEnd = end;

            // In tag mode the length check counts only what removeExceptLetterOrDigit leaves.
            if (isHashTag) {
                String srcStr = HashTagHelper.removeExceptLetterOrDigit(source.toString());
                filteredSource = srcStr;
                filterEnd = srcStr.length();
            }

            // LengthFilter returns null when the input fits, which keeps the original source,
            // stripped characters included; otherwise it returns a truncated or empty replacement.
            CharSequence result = super.filter(filteredSource, start, filterEnd, dest, dstart, dend);

            // A non-null result means the limit was hit. An invalid-characters type already set in
            // this edit is kept instead of the length error, and either one is then displayed.
            if (result != null) {
                if (mStringInfoErrorType != ERROR_TYPE_INVALID_CHARACTERS) {
                    mStringInfoErrorType = isHashTag ? ERROR_TYPE_MAXIMUM_CHARACTERS_TAGS : ERROR_TYPE_MAXIMUM_CHARACTERS;
                }
                setMessageErrorType(mStringInfoErrorType);
                // When the truncated result fails the byte-symbol check, nothing is inserted.
                if (!CharUtils.isValidByteSymbol(result, filteredSource)) {
                    return "";
                }
            }

            return result;
        }
    }
}
