/*
 * Shows a password prompt for a locked note file and reports the verified file path and password
 * to a listener. On Done, it reads "doc_path" and "lock_type" from the fragment arguments. For a
 * wrapped note it swaps the path for the one a wrapped-file controller supplies. The lock type
 * then picks the converter that tests the password. A match dismisses the dialog and hands on the
 * path and password, while a mismatch or a caught exception shows the not-matching state.
 * Cancelling by the button or by dismissal reports two empty strings, and the wrapped-note flag is
 * carried across re-creation in the saved state bundle.
 */
package com.samsung.android.support.senl.nt.app.lock.view.convert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.document.memoconverter.SNBConverter;
import com.samsung.android.support.senl.document.memoconverter.SPDConverter;
import com.samsung.android.support.senl.document.memoconverter.TMemo2Converter;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.presenter.convert.WrappedLockFileController;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.VerifyPasswordDialogFragment;

import java.io.IOException;

public class VerifyConvertPasswordDialog extends VerifyPasswordDialogFragment {
    private static final String LOG_TAG = LockLogger.createTag(VerifyConvertPasswordDialog.class.getSimpleName());
    public static final String TAG = VerifyConvertPasswordDialog.class.getSimpleName();

    /**
     * Bundle key under which the wrapped-note flag is saved and restored; both sides must use this
     * same constant.
     */
    private static final String KEY_IS_WRAPPED_NOTE = "mNotesUuid";
    private boolean mIsWrappedNote = false;

    private ResultListener mResultListener;

    public VerifyConvertPasswordDialog(boolean isWrappedNote) {
        mIsWrappedNote = isWrappedNote;
    }

    /**
     * Android re-creates fragments through the public no-argument constructor; the flag is then
     * restored in onCreateDialog.
     */
    public VerifyConvertPasswordDialog() {

    }

    /**
     * Gets the verified path and password, or two empty strings when the user backs out.
     */
    public interface ResultListener {
        void onResult(String path, String password);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        // Cancelling the dialog (for example with the back key) reports empty strings, so the
        // listener can tell a cancel from a verified result.
        if (mResultListener != null) {
            mResultListener.onResult("", "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restored before the listeners are built, because the Done listener reads the flag on
        // every click.
        if (savedInstanceState != null) {
            mIsWrappedNote = savedInstanceState.getBoolean(KEY_IS_WRAPPED_NOTE);
        }

        mTitle = this.getString(R.string.convert_dialog_unlock_snote_file);
        // The help text differs when the CSC feature reports the Galaxy brand.
        int infoStrId = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.convert_dialog_unlock_snote_file_help_jp :
                R.string.convert_dialog_unlock_snote_file_help;
        mInfoStr = this.getString(infoStrId);
        mHintStr = this.getString(R.string.convert_dialog_unlock_snote_password);
        mDoneClickListener = new View.OnClickListener() {
            // Held by the listener so that the same controller spans a click until the success or
            // fail helper releases it.
            WrappedLockFileController wrappedLockFileController = null;

            @Override
            public void onClick(View v) {
                CommonSamsungAnalytics.insertLog("715", "7153");
                String path;
                path = getArguments().getString("doc_path", null);
                // The lock type defaults to 0 when absent, which falls through to the last
                // converter branch.
                int lockType = getArguments().getInt("lock_type", 0);

                if (mIsWrappedNote) {
                    // Drops any controller left from an earlier click before opening a new one, so
                    // repeated taps keep at most one open.
                    releaseWrappedLockFileController();
                    wrappedLockFileController = new WrappedLockFileController(getContext(), path);
                    path = wrappedLockFileController.getFilePath();
                }

                String inputPassword = mEditText.getText().toString();

                // Lock type 2 uses the SPD converter and 3 uses the SNB converter; any other
                // value, including the default 0, uses the TMemo2 converter.
                if (lockType == 2) {
                    SPDConverter spdConverter = new SPDConverter(getContext());
                    try {
                        if (spdConverter.isRightPassword(path, inputPassword)) {
                            passwordVerifySuccess(path, inputPassword);
                        } else {
                            passwordVerifyFail();
                        }
                    } catch (SpenUnsupportedTypeException e) {
                        LoggerBase.d(LOG_TAG, "SpenUnsupportedTypeException");
                        passwordVerifyFail();
                    } catch (IOException e) {
                        LoggerBase.d(LOG_TAG, "IOException");
                        passwordVerifyFail();
                    }
                } else if (lockType == 3) {
                    SNBConverter snbConverter = new SNBConverter(getContext());

                    if (snbConverter.isRightPassword(path, inputPassword)) {
                        passwordVerifySuccess(path, inputPassword);
                    } else {
                        passwordVerifyFail();
                    }
                } else {
                    try {
                        final TMemo2Converter tMemo2Converter = new TMemo2Converter(getContext());
                        if (tMemo2Converter.isRightPassword(path, inputPassword)) {
                            passwordVerifySuccess(path, inputPassword);
                        } else {
                            passwordVerifyFail();
                        }
                    } catch (Exception e) {
                        LoggerBase.d(LOG_TAG, "IOException");
                        passwordVerifyFail();
                    }
                }
            }

            // Dismisses first, then releases the controller, then reports the path, which for a
            // wrapped note is the controller's file path rather than the argument.
            private void passwordVerifySuccess(String path, String inputPassword) {
                VerifyConvertPasswordDialog.this.dismiss();
                releaseWrappedLockFileController();
                if (mResultListener != null) {
                    mResultListener.onResult(path, inputPassword);
                }
            }

            private void passwordVerifyFail() {
                // The controller is released on failure too; the next Done click creates a fresh
                // one.
                setNotMatchPassword();
                releaseWrappedLockFileController();
            }

            private void releaseWrappedLockFileController() {
                if (wrappedLockFileController != null) {
                    wrappedLockFileController.release();
                    wrappedLockFileController = null;
                }
            }
        };
        // The Cancel button logs its analytics event, closes the dialog and reports empty strings,
        // like onCancel.
        mCancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonSamsungAnalytics.insertLog("715", "7152");
                VerifyConvertPasswordDialog.this.dismiss();
                if (mResultListener != null) {
                    mResultListener.onResult("", "");
                }
            }
        };
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The context is null once the fragment is detached, so the keyboard is hidden only while
        // attached.
        if (getContext() != null) {
            InputMethodCompat.getInstance().forceHideSoftInput(getContext());
        }
    }

    @Override
    public void onResume() {
        // Focus is requested before the base onResume runs.
        if (this.mEditText != null) {
            this.mEditText.requestFocus();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_WRAPPED_NOTE, mIsWrappedNote);
    }

    public void setOnResultListener(ResultListener l) {
        mResultListener = l;
    }
}
