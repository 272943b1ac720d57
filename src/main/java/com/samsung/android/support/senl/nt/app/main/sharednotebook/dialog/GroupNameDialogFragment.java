package com.samsung.android.support.senl.nt.app.main.sharednotebook.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.dialog.NameDialogFragment;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Name dialog for shared notebook groups, built on NameDialogFragment. Dialog type 7 is used when
 * the fragment is created without a space id, and type 8 when it gets a space id and a current
 * title. Input is filtered, and it is checked again after every edit. The positive button is
 * enabled only when the empty-string check does not set error type 6 and the name differs from the
 * one it had before editing. sendResult sends the type, the space id and the checked text to the
 * result listener.
 */
public class GroupNameDialogFragment extends NameDialogFragment {
    /**
     * Stays null for type 7, and is written to and read back from the saved state under "spaceId"
     * for type 8.
     */
    protected String mSpaceId = null;

    public GroupNameDialogFragment() {
        super();
        mDialogType = 7;
    }

    public GroupNameDialogFragment(String spaceId, String currentTitle) {
        super(currentTitle);
        mSpaceId = spaceId;
        mDialogType = 8;
    }

    @Override
    public void checkDialogStatus(String s) {
        // A null input is treated as empty text, and the error type is reset so that only
        // checkEmptyString decides it for this pass.
        String text = (s == null) ? "" : s;
        mPositiveCheckErrorType = 0;

        checkEmptyString(text);

        setMessageErrorType(mStringInfoErrorType);
        positiveButtonEnable(mPositiveCheckErrorType != 6 && !isPreModificationName());
    }

    @Override
    public String getDefaultTitle() {
        // The default-title format with "%d" replaced by "%" and trimmed is passed to the resolver
        // to fetch the names of existing default notebooks.
        final String PLACE_HOLDER = getString(R.string.gcs_group_rename_dialog_default_title).replace("%d", "%").trim();
        List<String> groupInfoList = SesShareReadResolver.getInstance().getDefaultNotebooksName(PLACE_HOLDER);
        int index = 0;
        // Takes the first number from 1 upward whose formatted title is not already in use. With n
        // names in use, n+1 candidates are tried, so a free number is always found and index never
        // stays 0. For example, if titles for 1 and 2 exist, 3 is chosen.
        for (int i = 1; i <= groupInfoList.size() + 1; ++i) {
            if (!groupInfoList.contains(getString(R.string.gcs_group_rename_dialog_default_title, i))) {
                index = i;
                break;
            }
        }

        return getString(R.string.gcs_group_rename_dialog_default_title, index);
    }

    @Override
    public void initInputText() {
        super.initInputText();
        InputFilter[] filters = new InputFilter[]{
                new EditorInputFilter(),
                new LimitLengthInputFilter(getResources().getInteger(
                        R.integer.category_input_max))
        };

        // setFilters replaces the whole filter array the input had after super.initInputText,
        // leaving only the editor filter and the length limit from category_input_max.
        mInputText.setFilters(filters);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // After the fragment is recreated, the type and space id come from the saved bundle
        // instead of the constructor values.
        if (savedInstanceState != null) {
            mDialogType = savedInstanceState.getInt("dialog_type");
            mSpaceId = savedInstanceState.getString("spaceId");
        }

        mInputText.setHint(R.string.gcs_group_rename_dialog_hint);
        return mAlertDialog;
    }

    @Override
    public void onNegative() {
        CommonSamsungAnalytics.insertLog("746", "7462");
    }

    public void onPositive() {
        CommonSamsungAnalytics.insertLog("746", "7463");
        dismiss();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("spaceId", mSpaceId);
    }

    @Override
    public void onShowDialog() {
        super.onShowDialog();
        // Sets the button state when the dialog first shows, before any typing has triggered
        // checkDialogStatus.
        setButton(mPositiveCheckErrorType != 6 && !isPreModificationName());

        mInputText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The accessibility description is rebuilt from the current text on every change,
                // and an analytics event is logged on every change.
                mTextInputLayout.setContentDescription(EDIT_BOX_TEXT + "," + s + "," + EDITING);
                CommonSamsungAnalytics.insertLog("746", "7461");
            }

            public void afterTextChanged(Editable editable) {
                checkDialogStatus(editable.toString());
            }
        });
    }

    @Override
    public void sendResult() {
        // Types other than 7 and 8, or a missing listener, send nothing. Type 7 sends a null space
        // id, and both types pass the text through textChecker with -1 as the last argument.
        if (mDialogType == 7) {
            if (mEditDialogResultListener != null) {
                mEditDialogResultListener.onEditDialogResult(7, null,
                    textChecker(mInputText.getText().toString()), -1);
            }
        } else if (mDialogType == 8) {
            if (mEditDialogResultListener != null) {
                mEditDialogResultListener.onEditDialogResult(8, mSpaceId,
                    textChecker(mInputText.getText().toString()), -1);
            }
        }
    }
}
