/*
 * A folder-name dialog with an optional color palette, built on NameDialogFragment, whose fields
 * it reads and sets. The constructors or init methods fix mDialogType and the folder ids: type 2
 * is treated as editing an existing name, and types 1 and 3 get a FolderMarkColorPalette. Each
 * text change runs checkDialogStatus. That method recomputes mPositiveCheckErrorType from a
 * duplicate-name lookup, shows the error message, and enables or disables the positive button.
 * sendResult then delivers the type, folder id, checked text and color to the first receiver
 * found: the explicit listener, then the parent fragment, then the activity.
 */
package com.samsung.android.support.senl.nt.app.main.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IEditDialogResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 폴더 이름 변경이나, 폴더 새로 만들기에서 사용되는 dialog
 */

public class FolderNameDialog extends NameDialogFragment {
    private static final String TAG = "FolderNameDialog";
    /**
     * The folder under which names are checked for duplicates and default names are numbered.
     */
    private String mParentUuid = null;
    /**
     * The id sent with the result. After initAddFolder it equals the parent id.
     */
    private String mSelectedUuid = null;
    /**
     * Otherwise -1. After setup it changes only through the palette listener, and it is passed as
     * the result color.
     */
    private int mSelectedColor = -1;  // 폴더이름변경시, 처음 색상 설정을 위한 값
    /**
     * Optional list of existing names. When null, default naming asks DataManager for the parent's
     * names instead.
     */
    private List<String> mFolderDisplayNames;
    private FolderMarkColorPalette mColorPalette;

    /**
     * Used only for analytics: mode 2 with type 1 logs negative and positive presses.
     */
    private int mMode;

    /**
     * Lets the framework recreate the fragment, with state then read from the saved bundle.
     */
    public FolderNameDialog() {
        super();
    }

    public FolderNameDialog(String parentUuid, int type) {
        super();
        initAddFolder(parentUuid, type);
    }

    public FolderNameDialog(String parentUuid, int type, List<String> folderDisplayNames) {
        super();
        initAddFolder(parentUuid, type);
        mFolderDisplayNames = folderDisplayNames;
    }

    public FolderNameDialog(String parentUuid, int type, List<String> folderDisplayNames, int selectedMode) {
        super();
        initAddFolder(parentUuid, type);
        mFolderDisplayNames = folderDisplayNames;
        mMode = selectedMode;
    }

    public FolderNameDialog(String parentUuid, String selectedUuid, String preUserName, int type, List<String> folderDisplayNames, int color) {
        super();
        initRenameFolder(parentUuid, selectedUuid, preUserName, type, color);
        mFolderDisplayNames = folderDisplayNames;
    }

    /**
     * The selected id is set to the parent id, and -1 marks that there is no initial color.
     */
    public void initAddFolder(String parentUuid, int type) {
        mDialogType = type;
        mParentUuid = parentUuid;
        mSelectedUuid = parentUuid;
        mSelectedColor = -1;
    }

    /**
     * The parent id and rename text are applied only when a previous name is given. Otherwise
     * mParentUuid keeps its current value.
     */
    public void initRenameFolder(String parentUuid, String selectedUuid, String preUserName, int type, int color) {
        mDialogType = type;
        mSelectedUuid = selectedUuid;
        mSelectedColor = color;
        if (preUserName != null) {
            mParentUuid = parentUuid;
            initRenameText(preUserName);
        }
    }

    @Override
    public void initInputText() {
        super.initInputText();
        // setFilters replaces any filters already installed, so both the editor filter and the
        // length filter must be listed here.
        mInputText.setFilters(new InputFilter[]{
                new EditorInputFilter(),
                new LimitLengthInputFilter(getResources().getInteger(R.integer.category_input_max)),
        });
        // Checks the initial text once, so the errors and button state are right before any
        // typing.
        checkDialogStatus(mInputText.getText().toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MainLogger.i(TAG, "onCreateDialog");
        // Restored values must be in place before super.onCreateDialog builds the view. Fields
        // that are not saved, such as mFolderDisplayNames and mMode, keep their constructor
        // defaults after recreation.
        if (savedInstanceState != null) {
            mDialogType = savedInstanceState.getInt("dialog_type");
            mParentUuid = savedInstanceState.getString("parent_id");
            mSelectedUuid = savedInstanceState.getString("selected_id");
            mSelectedColor = savedInstanceState.getInt("selected_color");
        }
        super.onCreateDialog(savedInstanceState);

        if (mDialogType == 1 || mDialogType == 3) {
            // For a new folder mSelectedColor is -1, which selects the first swatch unless -1 is
            // in the array. Until a swatch is tapped, mSelectedColor still holds -1 rather than
            // that swatch's color.
            mColorPalette = new FolderMarkColorPalette(getContext(), mDialogView, mSelectedColor, false);
            mColorPalette.setOnColorChangeListener(new FolderMarkColorPalette.OnColorChangeListener() {
                @Override
                public void onColorChanged(int color) {
                    // This value is what onSaveInstanceState stores and sendResult sends.
                    mSelectedColor = color;
                    // Only types 5, 6 and 7 block the button here. A color change alone can enable it
                    // even when the name is unchanged.
                    positiveButtonEnable(mPositiveCheckErrorType != 5
                            && mPositiveCheckErrorType != 6
                            && mPositiveCheckErrorType != 7);
                }
            });
        }

        mInputText.setHint(R.string.enter_category);

        MainLogger.i(TAG, "onCreateDialog finish");
        return mAlertDialog;
    }

    @Override
    public void onNegative() {
        // Logs only for type 1 in mode 2. Every other case does nothing here.
        if (mDialogType == 1) {
            if(mMode == 2) {
                CommonSamsungAnalytics.insertLog("111", "1142");
            }
        }
    }

    public void onPositive() {
        if (mDialogType == 1) {
            if(mMode == 2) {
                CommonSamsungAnalytics.insertLog("111", "1143");
            }
        }

        // Dismisses in every case, after the optional log.
        dismiss();
    }

    @Override
    public void checkDialogStatus(String inputStr) {
        // Null becomes an empty string so the lookup and comparisons below never see null.
        if (inputStr == null) {
            inputStr = "";
        }

        checkCurrentStatus(inputStr);
        // A string-info error takes precedence for the message. The positive-check error is shown
        // only when the string-info error is 0.
        int errorType = mStringInfoErrorType != 0 ? mStringInfoErrorType : mPositiveCheckErrorType;
        setMessageErrorType(errorType);
        positiveButtonEnable(isPositiveButtonEnable());
    }

    @NotNull
    @Override
    public String getDefaultTitle() {
        return getDefaultFolderName(getContext());
    }

    /**
     * Disabled for error types 5, 6 and 7. It is also disabled when string-info error 1 coincides
     * with an edit whose text equals the starting name.
     */
    private boolean isPositiveButtonEnable() {
        return mPositiveCheckErrorType != 5
                && mPositiveCheckErrorType != 6
                && mPositiveCheckErrorType != 7
                && !(mStringInfoErrorType == 1 && isEditSameFolder(null));
    }

    private void checkCurrentStatus(String inputStr) {
        final boolean isExistFolderName = FolderModel.isExistFolderName(getContext(), inputStr, mParentUuid, mFolderDisplayNames, false);

        //해당하는 에러타입 설정
        mPositiveCheckErrorType = 0;
        // mPositiveCheckErrorType is reset to 0 first so that a fixed duplicate clears.
        // checkEmptyString runs before the duplicate check, and a duplicate then sets the value to
        // 5 or 6.
        checkEmptyString(inputStr);
        if (isExistFolderName) {
            // For an edit where isPreModificationName holds, the duplicate is reported as 6
            // instead of 5.
            if (mDialogType == 2 && isPreModificationName()) {
                mPositiveCheckErrorType = 6;
            } else {
                mPositiveCheckErrorType = 5;
            }
        }
    }

    private boolean isEditSameFolder(String newTitle) {
        // Only type 2 edits can match their starting text.
        if (mDialogType != 2) {
            return false;
        }

        // Null means the current input is compared, as every caller here does.
        if (newTitle == null) {
            newTitle = mInputText.getText().toString();
        }

        return newTitle.equals(mEditModeInitString);
    }

    private String getDefaultFolderName(Context context) {
        // Prefers the list passed in. Otherwise it loads the names under mParentUuid.
        List<String> folderDisplayNames = mFolderDisplayNames != null ? mFolderDisplayNames : DataManager.getInstance().getFoldersDisplayName(mParentUuid, null);
        if (folderDisplayNames != null) {
            // Tries numbers 1 to size + 1. At most size names can be taken, so one candidate is
            // always free. Example: with two names that are the defaults for 1 and 2, it tries 1,
            // then 2, and returns the default for 3.
            for (int number = 1; number <= folderDisplayNames.size() + 1; number++) {
                if (!folderDisplayNames.contains(context.getString(R.string.default_folder, number))) {
                    return context.getString(R.string.default_folder, number);
                }
            }
        }

        // Reached only when no name list is available, and gives the default numbered 0.
        return context.getString(R.string.default_folder, 0);
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreateDialog. dialog_type, also read there, is not
        // written by this method.
        outState.putString("parent_id", mParentUuid);
        outState.putString("selected_id", mSelectedUuid);
        outState.putInt("selected_color", mSelectedColor);
    }

    @Override
    public void onShowDialog() {
        super.onShowDialog();
        // The button starts disabled for error types 5, 6 and 7.
        boolean isPositiveEnable = mPositiveCheckErrorType != 5
                && mPositiveCheckErrorType != 6
                && mPositiveCheckErrorType != 7;

        //폴더이름변경에 동일한 text를 입력한 경우
        if (isEditSameFolder(null)) {
            // An edit whose text is still unchanged also starts disabled.
            isPositiveEnable = false;
        }
        setButton(isPositiveEnable);
        // Registered after the initial state is set, so each later edit re-runs checkDialogStatus.
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the input's accessibility description in step with the typed text.
                mTextInputLayout.setContentDescription(EDIT_BOX_TEXT + "," + s + "," + EDITING);
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkDialogStatus(s.toString());
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendResult() {
        MainLogger.i(TAG, "sendResult()");
        // Types other than 1, 2 and 3 send nothing.
        switch (mDialogType) {
            case 2:
                // The explicit listener gets request code 2. The parent fragment and activity
                // fallbacks get -1.
                if (mEditDialogResultListener != null) {
                    mEditDialogResultListener.onEditDialogResult(
                            2,
                            mSelectedUuid, textChecker(mInputText.getText().toString()), mSelectedColor);
                } else if (getParentFragment() instanceof IEditDialogResult) {
                    ((IEditDialogResult) getParentFragment()).onEditDialogResult(
                            -1, mSelectedUuid, textChecker(mInputText.getText().toString()), mSelectedColor);
                } else if (getActivity() instanceof IEditDialogResult) {
                    ((IEditDialogResult) getActivity()).onEditDialogResult(
                            -1, mSelectedUuid, textChecker(mInputText.getText().toString()), mSelectedColor);
                }
                break;

            case 1:
            case 3:
                // default setting for add folder
                if (mEditDialogResultListener != null) {
                    // The listener gets the dialog's own type, 1 or 3. The fallbacks again receive
                    // -1.
                    mEditDialogResultListener.onEditDialogResult(
                            mDialogType,
                            mSelectedUuid, textChecker(mInputText.getText().toString()), mSelectedColor);
                } else if (getParentFragment() instanceof IEditDialogResult) {
                    ((IEditDialogResult) getParentFragment()).onEditDialogResult(
                            -1, mSelectedUuid, textChecker(mInputText.getText().toString()), mSelectedColor);
                } else if (getActivity() instanceof IEditDialogResult) {
                    ((IEditDialogResult) getActivity()).onEditDialogResult(
                            -1, mSelectedUuid, textChecker(mInputText.getText().toString()), mSelectedColor);
                }
                break;
        }

    }
}
