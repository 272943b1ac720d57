/*
 * Runs a base fragment for password entry screens. It inflates a password layout, checks typed
 * text against character and length rules, and enables a Done action once the text passes. In
 * portrait, Done and Cancel sit in a bottom navigation bar; otherwise they sit in the toolbar
 * options menu, and both routes call the same abstract hooks that subclasses fill in. A text
 * watcher, attached in onResume and detached in onPause, rechecks each edit, and a shared flag
 * lets one code-driven edit skip that check. The text, Done state, progress, input state,
 * biometric box and confirm mode go into a Bundle and come back in onCreateView; the same
 * save-and-rebuild round trip redraws the view when the configuration changes.
 */
package com.samsung.android.support.senl.nt.app.lock.view.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.ShowSoftInputRunnable;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.addons.base.view.fragmentbase.FragmentStateRunnable;
import com.samsung.android.support.senl.addons.base.view.inputblockcontainers.InputIntercepterRelativeLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.app.lock.presenter.password.IBasePasswordContract;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.view.progress.BottomMenuProgressView;
import com.samsung.android.support.senl.nt.app.lock.view.progress.OptionMenuProgressView;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

public abstract class AbsPasswordView extends AbsBaseView implements IBasePasswordContract.IView {
    private static final String TAG = LockLogger.createTag("AbsPasswordView");

    /**
     * Inclusive lower bound: four characters pass and three fail. It is also the quantity and
     * format argument of the guide text.
     */
    protected static final int PASSWORD_MIN_LENGTH = 4;
    /**
     * Inclusive upper bound: sixteen characters pass. Text longer than this is cut back by the
     * watcher rather than only rejected.
     */
    private static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * Root of the inflated layout. applyIgnoreInputEventInternal toggles input blocking on it.
     */
    protected InputIntercepterRelativeLayout mPasswordViewLayout;
    protected Toolbar mToolbar;
    protected EditText mPasswordInputView;
    protected TextView mGuideTextView;
    protected TextView mGuideFingerPrintsChangedTextView;
    protected CheckBox mUseBiometricsCheckBox;
    /**
     * Both items come from whichever menu was built last: the bottom navigation bar in portrait,
     * the options menu otherwise. They stay null until that menu exists.
     */
    protected MenuItem mDoneItem;
    protected MenuItem mCancelItem;
    protected IBasePasswordContract.IPresenter mPresenter;

    private BottomMenuProgressView mBottomMenuProgressView;
    private OptionMenuProgressView mOptionMenuProgressView;
    private BottomNavigationView mBottomNaviView;
    private ViewGroup mContainer;
    private ScrollView mPasswordContainer;
    private View.OnLayoutChangeListener mPasswordContainerChangeListener;

    private static final int MENU_INDEX_CONTINUE = 1;

    /**
     * Set just before the code changes the text, so the watcher's next afterTextChanged returns
     * early once and clears the flag.
     */
    private boolean mIsPasswordEditedByCode = false;
    /**
     * Records whether mPasswordWatcher is attached, so addPasswordWatcher and
     * removePasswordWatcher can each be called repeatedly without double-adding or
     * double-removing.
     */
    private boolean mIsPasswordWatcherRunning = false;
    /**
     * The fields from here to mIsComfirmPassword hold values restored from saved state. initLayout
     * and the two menu builders apply them to the new views.
     */
    private boolean mProgressInitValue = false;
    private boolean mDoneButtonInitValue = false;
    private String mPasswordInputInitValue = "";
    protected CharSequence mGuideInitValue = "";
    private boolean mPasswordInputInitState = true;
    private boolean mIsCheckedUseBiometric = false;
    private boolean mIsComfirmPassword = false;

    private FingerprintApi mFingerprintApi;
    private IrisApi mIrisApi;

    /**
     * Keys for the Bundle written by onSaveInstanceState and read back by restoreSavedInstance.
     */
    private static final String STATE_BUNDLE_KEY_PASSWORD = "state_bundle_key_password";
    private static final String STATE_BUNDLE_KEY_DONE = "state_bundle_key_done";
    private static final String STATE_BUNDLE_KEY_PROGRESS = "state_bundle_key_progress";
    private static final String STATE_BUNDLE_KEY_INPUT_STATE = "state_bundle_key_input_state";
    private static final String STATE_BUNDLE_KEY_USE_BIOMETRIC = "state_bundle_key_use_biometric";
    private static final String STATE_BUNDLE_KEY_CONFIRM_PASSWORD = "state_bundle_key_confirm_password";

    /**
     * Done runs the subclass hook only. Cancel runs its hook and then finishCancel. Returning
     * false for any other item tells the bar the selection was not handled.
     */
    private final NavigationBarView.OnItemSelectedListener mBottomNavigationItemListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if (item.equals(mDoneItem)) {
                onDoneButtonClicked();
            } else if (item.equals(mCancelItem)) {
                onCancelButtonClicked();
                finishCancel();
            } else {
                return false;
            }
            return true;
        }
    };

    /**
     * Passes only characters from 0x21 to 0x7F, so a space, a tab or a letter such as 'é' makes
     * the whole string invalid.
     */
    private boolean hasInvalidCharacter(String s) {
        for (char c : s.toCharArray()) {
            if (c <= 0x20 || c > 0x7F) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks run in a fixed order: attachment, characters, minimum length, maximum length. The
     * first failure writes its message to the guide text, so "ab c" shows the invalid-character
     * message, not the length one. A fragment that is not attached returns false without touching
     * the guide. On success the guide is left alone and callers refresh it.
     */
    public boolean isValidPassword(String s) {
        if (!isAdded()) {
            LoggerBase.d(TAG, "isValidPassword not added yet");
            return false;
        }

        if (hasInvalidCharacter(s)) {
            LoggerBase.d(TAG, "has invalid character");
            mGuideTextView.setText(R.string.lock_create_invalid_character);
            return false;
        }

        if (s.length() < PASSWORD_MIN_LENGTH) {
            LoggerBase.d(TAG, "password min length");
            mGuideTextView.setText(getResources().getQuantityString(R.plurals.lock_create_guide_default, PASSWORD_MIN_LENGTH, PASSWORD_MIN_LENGTH));
            return false;
        }
        if (s.length() > PASSWORD_MAX_LENGTH) {
            LoggerBase.d(TAG, "password max length");
            mGuideTextView.setText(getString(R.string.lock_create_over_max, PASSWORD_MAX_LENGTH));
            return false;
        }
        return true;
    }

    static String getLogTag() {
        return TAG;
    }

    @Override
    public void loginSamsungAccount(int requestCode) {
        LoggerBase.d(TAG, "loginSamsungAccount requestCode : " + requestCode);
        AccountHelper.confirmSamsungAccountByFragment(this, requestCode);
    }

    @Override
    public String getEncryptedPasswordHash() {
        return LockUtils.getEncryptedPasswordHash(getContext());
    }

    @Override
    public String getEncryptedPasswordSalt() {
        return LockUtils.getEncryptedPasswordSalt(getContext());
    }

    /**
     * Acts only on ACTION_UP, so one Enter press fires Done once and not for both the down and the
     * up event. Every other key returns false, so typing and deleting still reach the field.
     */
    private final View.OnKeyListener mPasswordKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LoggerBase.d(TAG, "onKey : " + keyCode + "/" + event);
            if (event == null) {
                return false;
            }
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    onDoneButtonClicked();
                    return true;
            }
            return false;
        }
    };

    private final TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The result is inverted. When Done succeeds, false is returned and TextView's default
            // DONE handling runs, which hides the keyboard. When Done fails, true consumes the
            // action so the keyboard stays up for a retry.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                boolean ret = onDoneButtonClicked();
                ComposerLogger.logBoolean("onEditorAction ret : ", ret, TAG);
                return !ret;
            }
            return false;
        }
    };

    private final TextWatcher mPasswordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A code-driven change is skipped without checking, and the flag is cleared so the
            // next user edit is checked again.
            if (mIsPasswordEditedByCode) {
                mIsPasswordEditedByCode = false;
                return;
            }

            // For a 16-character string the text is valid, so the default guide shows and Done is
            // enabled. For 3 characters Done is disabled and the minimum-length message stays.
            if (isValidPassword(s.toString())) {
                updateDefaultGuideText();
                setMenuItemEnabled(mDoneItem, true);
            } else if (s.length() > PASSWORD_MAX_LENGTH) {
                // The delete below fires this watcher again while it is still running. The flag
                // makes that nested call return at once.
                mIsPasswordEditedByCode = true;
                mPasswordInputView.getText().delete(mPasswordInputView.length() - 1,
                        mPasswordInputView.length());
            } else {
                setMenuItemEnabled(mDoneItem, false);
            }
        }
    };

    /**
     * Its result drives the editor action listener: true lets the keyboard close and false keeps
     * it open.
     */
    public abstract boolean onDoneButtonClicked();

    public abstract void initBiometricCheckBox();

    public abstract void initTitle();

    public abstract void initGuideText();

    public abstract void updateDefaultGuideText();

    public abstract int getBottomNaviVisibility();

    public abstract void onCancelButtonClicked();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps this fragment object across activity recreation, so fields such as the APIs and
        // progress views outlive the old activity's views.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so refreshViewByOrientation can swap a freshly inflated layout into the same
        // parent.
        mContainer = container;

        mPasswordViewLayout = (InputIntercepterRelativeLayout) inflater.inflate(R.layout.lock_password, container, false);

        mFingerprintApi = new FingerprintApi();
        mIrisApi = new IrisApi();

        // onCreateView runs again on the same retained object and from refreshViewByOrientation,
        // so transient state is reset before any saved values are applied.
        mIsPasswordEditedByCode = false;
        mIsPasswordWatcherRunning = false;
        mProgressInitValue = false;
        mDoneButtonInitValue = false;
        mPasswordInputInitValue = "";
        mPasswordInputInitState = true;
        mGuideInitValue = "";
        mIsComfirmPassword = false;

        // Must come before initLayout, because initLayout and the menu builders read the restored
        // init values.
        restoreSavedInstance(savedInstanceState);

        initLayout(mPasswordViewLayout);

        return mPasswordViewLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mContainer = null;

        // Removes the layout listener so the ScrollView no longer calls back into this fragment
        // after destroy.
        if (mPasswordContainer != null) {
            mPasswordContainer.removeOnLayoutChangeListener(mPasswordContainerChangeListener);
            mPasswordContainer = null;
            mPasswordContainerChangeListener = null;
        }
    }

    private void restoreSavedInstance(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String password = savedInstanceState.getString(STATE_BUNDLE_KEY_PASSWORD);
            // A missing password key keeps the empty default. Each missing boolean key reads as
            // false, including the input-enabled state.
            if (password != null) {
                mPasswordInputInitValue = password;
            }
            mDoneButtonInitValue = savedInstanceState.getBoolean(STATE_BUNDLE_KEY_DONE);
            mProgressInitValue = savedInstanceState.getBoolean(STATE_BUNDLE_KEY_PROGRESS);
            mPasswordInputInitState = savedInstanceState.getBoolean(STATE_BUNDLE_KEY_INPUT_STATE);
            mIsCheckedUseBiometric = savedInstanceState.getBoolean(STATE_BUNDLE_KEY_USE_BIOMETRIC);
            mIsComfirmPassword = savedInstanceState.getBoolean(STATE_BUNDLE_KEY_CONFIRM_PASSWORD);
        }
    }

    /**
     * The toolbar is set up first because initOptionMenu hands mToolbar to OptionMenuProgressView.
     * The guide text is chosen before the input view exists, because it depends only on the
     * restored text.
     */
    private void initLayout(View layout) {
        if (getActivity() != null) {
            mToolbar = getActivity().findViewById(R.id.lock_toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            initTitle();
        }

        int or = getContext().getResources().getConfiguration().orientation;
        if (or == Configuration.ORIENTATION_PORTRAIT) { // Portrait uses the bottom navigation menu
            initBottomNavigationMenu(layout);
        } else {
            initOptionMenu();
        }

        mGuideTextView = layout.findViewById(R.id.guide_text_view);
        mGuideFingerPrintsChangedTextView = layout.findViewById(R.id.guide_text_view_fingerprints_changed);
        // Restored valid text gets the default guide. Restored invalid text keeps the error that
        // isValidPassword just wrote. Empty text gets the subclass's first guide.
        if (!TextUtils.isEmpty(mPasswordInputInitValue)) {
            if (isValidPassword(mPasswordInputInitValue)) {
                updateDefaultGuideText();
            }
        } else {
            initGuideText();
        }

        mPasswordInputView = layout.findViewById(R.id.edit_pwd);
        mPasswordInputView.setOnKeyListener(mPasswordKeyListener);
        mPasswordInputView.setOnEditorActionListener(mEditorActionListener);
        // The watcher is not attached yet, because onCreateView cleared mIsPasswordWatcherRunning.
        // Restoring the text therefore sets no flag and triggers no check.
        setPasswordText(mPasswordInputInitValue);
        mPasswordInputView.setEnabled(mPasswordInputInitState);

        mUseBiometricsCheckBox = layout.findViewById(R.id.use_biometrics_checkbox);
        initBiometricCheckBox();
        // The saved checkbox state is applied only if initBiometricCheckBox left the box visible.
        if (mUseBiometricsCheckBox.getVisibility() == View.VISIBLE) {
            mUseBiometricsCheckBox.setChecked(mIsCheckedUseBiometric);
        }

        mPasswordContainer = layout.findViewById(R.id.password_container);
        if (mPasswordContainer != null) {
            mPasswordContainerChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    View nestedContainer = getPasswordContainer(AbsPasswordView.this).getChildAt(0);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nestedContainer.getLayoutParams();
                    // When the content is taller than the scroll view, it is pinned to the top so
                    // all of it can be scrolled into reach; otherwise it is centred vertically.
                    // ScrollView is a FrameLayout, which is why the cast holds.
                    // Set only on a change: setting the params asks for another layout pass, which
                    // would call this again on every frame.
                    int gravity = (getPasswordContainer(AbsPasswordView.this).getHeight() < nestedContainer.getHeight()) ?
                            Gravity.TOP : Gravity.CENTER_VERTICAL;
                    if (params.gravity != gravity) {
                        params.gravity = gravity;
                        nestedContainer.setLayoutParams(params);
                    }
                }
            };
            mPasswordContainer.addOnLayoutChangeListener(mPasswordContainerChangeListener);
        }
    }

    private void initOptionMenu() {
        // The Done and Cancel items are created later, in onCreateOptionsMenu. Only the progress
        // helper bound to the toolbar is made here.
        setHasOptionsMenu(true);

        mOptionMenuProgressView = new OptionMenuProgressView(mToolbar, MENU_INDEX_CONTINUE);
    }

    private void initBottomNavigationMenu(View parent) {
        // Turns off the options menu so the toolbar does not repeat the actions shown in the
        // bottom bar.
        setHasOptionsMenu(false);

        mBottomNaviView = parent.findViewById(R.id.bottom_navi_view);
        mBottomNaviView.inflateMenu(R.menu.lock_password_bottom_menu);
        mBottomNaviView.setOnItemSelectedListener(mBottomNavigationItemListener);

        Menu menu = mBottomNaviView.getMenu();

        mDoneItem = menu.findItem(R.id.action_done);
        setMenuItemEnabled(mDoneItem, mDoneButtonInitValue);
        if (mIsComfirmPassword) {
            mDoneItem.setTitle(R.string.OK);
        }
        // The progress helper wraps the Done item's own view in the bar, found by the same id as
        // the menu item.
        mBottomMenuProgressView = new BottomMenuProgressView((NavigationBarItemView) parent.findViewById(R.id.action_done));

        mCancelItem = menu.findItem(R.id.action_cancel);
        setMenuItemEnabled(mCancelItem, true);

        // Shows progress again if it was showing when the state was saved.
        if (mProgressInitValue) {
            mBottomMenuProgressView.show(getContext());
        }
        updateBottomNavigationMenuColor();

        mBottomNaviView.setVisibility(getBottomNaviVisibility());
    }

    public void updateBottomNavigationMenuColor() {
        // Recolours only when the system button-shape setting is on: white text in day mode and
        // black in night mode.
        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(getContext())) {
            int color = Color.WHITE;
            if (ContextUtils.isNightMode(getContext())) {
                color = Color.BLACK;
            }
            ButtonBackgroundUtils.updateMenuItemTextColor(mDoneItem, color);
            ButtonBackgroundUtils.updateMenuItemTextColor(mCancelItem, color);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard and watcher are used only while the input is enabled and focusable. A field
        // disabled by a subclass is left quiet.
        if (isPasswordInputAccessible()) {
            showSoftInput();
            addPasswordWatcher();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isPasswordInputAccessible()) {
            showSoftInput();
        }
    }

    public void requestFocusToPasswordInput() {
        // Posted to the view's queue, so it runs after pending layout passes rather than at once.
        mPasswordInputView.post(new PasswordRunnable(this, 0));
    }

    /**
     * Each static helper takes the fragment as an argument and forwards it to a private member, so
     * code holding only the fragment reference can reach that member.
     */
    public static void requestPasswordInputFocus(AbsPasswordView absPasswordView) {
        absPasswordView.requestPasswordInputFocusInternal();
    }

    public static void showProgressIndicators(AbsPasswordView absPasswordView) {
        absPasswordView.showProgressIndicatorsInternal();
    }

    public static void hideProgressIndicators(AbsPasswordView absPasswordView) {
        absPasswordView.hideProgressIndicatorsInternal();
    }

    public static void applyIgnoreInputEvent(AbsPasswordView absPasswordView, boolean ignoreInput) {
        absPasswordView.applyIgnoreInputEventInternal(ignoreInput);
    }

    public static void showSoftInputDelayed(AbsPasswordView absPasswordView, InputMethodManager imm) {
        absPasswordView.showSoftInputIfNotShown(imm);
    }

    public static boolean isPasswordEditedByCode(AbsPasswordView absPasswordView) {
        return absPasswordView.mIsPasswordEditedByCode;
    }

    public static void setPasswordEditedByCode(AbsPasswordView absPasswordView, boolean isEdited) {
        absPasswordView.mIsPasswordEditedByCode = isEdited;
    }

    public static ScrollView getPasswordContainer(AbsPasswordView absPasswordView) {
        return absPasswordView.mPasswordContainer;
    }

    public void showSoftInput() {
        if (mPasswordInputView != null) {
            // Acts if the keyboard is hidden or the field lacks focus. It requests focus, asks for
            // the keyboard, and then schedules a second attempt 500 ms later on a Handler bound to
            // the calling thread's looper.
            if (!InputMethodCompat.getInstance().isInputMethodShown(getContext(), false) || !mPasswordInputView.hasFocus()) {
                mPasswordInputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mPasswordInputView, InputMethodManager.SHOW_IMPLICIT);
                LoggerBase.d(TAG, "show SIP");

                new Handler().postDelayed(new ShowSoftInputRunnable(this, imm, 27), 500L);
            } else {
                SepVersionLogger.appendAndLog(new StringBuilder("shown SIP ? "), mPasswordInputView != null, TAG);
            }
        } else {
            SepVersionLogger.appendAndLog(new StringBuilder("shown SIP ? "), false, TAG);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPasswordInputView.getWindowToken(), 0);
    }

    private void requestPasswordInputFocusInternal() {
        mPasswordInputView.requestFocus();
    }

    /**
     * Each indicator is shown only if it exists and is not already showing, so repeated calls do
     * not stack.
     */
    private void showProgressIndicatorsInternal() {
        if (mBottomMenuProgressView != null && !mBottomMenuProgressView.isShowing()) {
            mBottomMenuProgressView.show(getContext());
        }

        if (mOptionMenuProgressView != null && !mOptionMenuProgressView.isShowing()) {
            mOptionMenuProgressView.show(getContext());
        }
    }

    private void hideProgressIndicatorsInternal() {
        if (mBottomMenuProgressView != null && mBottomMenuProgressView.isShowing()) {
            mBottomMenuProgressView.hide();
        }

        if (mOptionMenuProgressView != null && mOptionMenuProgressView.isShowing()) {
            mOptionMenuProgressView.hide();
        }

        // After progress ends, focus goes back to the field so the user can type again.
        if (mPasswordInputView != null) {
            mPasswordInputView.requestFocus();
        }
    }

    private void applyIgnoreInputEventInternal(boolean ignoreInput) {
        mPasswordViewLayout.ignoreInputEvent(ignoreInput);
    }

    private void showSoftInputIfNotShown(InputMethodManager imm) {
        // Shows the keyboard only if it is still hidden, so a later attempt does nothing when the
        // first one worked.
        if (!InputMethodCompat.getInstance().isInputMethodShown(getContext(), false)) {
            imm.showSoftInput(mPasswordInputView, InputMethodManager.SHOW_IMPLICIT);
            LoggerBase.d(TAG, "show SIP delayed");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshViewByOrientation();
    }

    /**
     * Saves the live state into a new Bundle and rebuilds the view through onCreateView, which
     * re-inflates for the new orientation. It then replaces the container's children. This needs
     * mContainer and the activity to be non-null.
     */
    private void refreshViewByOrientation() {
        Bundle instance = new Bundle();
        onSaveInstanceState(instance);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = onCreateView(inflater, mContainer, instance);
        mContainer.removeAllViews();
        mContainer.addView(layout);

        if (isPasswordInputAccessible()) {
            showSoftInput();
            // Puts the cursor at the end of the restored text and attaches the watcher to the new
            // EditText. The old one went away with the replaced layout.
            mPasswordInputView.setSelection(mPasswordInputView.getText().length());
            addPasswordWatcher();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        LoggerBase.d(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        // Uses the same menu resource as the bottom bar, so both routes have identical items and
        // ids. The restored enabled state and confirm title are applied the same way.
        inflater.inflate(R.menu.lock_password_bottom_menu, menu);

        mDoneItem = menu.findItem(R.id.action_done);
        setMenuItemEnabled(mDoneItem, mDoneButtonInitValue);
        if (mIsComfirmPassword) {
            mDoneItem.setTitle(R.string.OK);
        }
        mCancelItem = menu.findItem(R.id.action_cancel);
        setMenuItemEnabled(mCancelItem, true);

        if (mProgressInitValue) {
            // mOptionMenuProgressView was created in initOptionMenu, which is the only path that
            // asks for this menu.
            mOptionMenuProgressView.show(getContext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.equals(mDoneItem)) {
            onDoneButtonClicked();
        } else if(item.equals(mCancelItem)) {
            onCancelButtonClicked();
            finishCancel();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addPasswordWatcher in onResume, so edits made while paused are not checked.
        removePasswordWatcher();
    }

    private void addPasswordWatcher() {
        if (!mIsPasswordWatcherRunning) {
            mPasswordInputView.addTextChangedListener(mPasswordWatcher);
            mIsPasswordWatcherRunning = true;
        }
    }

    private void removePasswordWatcher() {
        if (mIsPasswordWatcherRunning) {
            mPasswordInputView.removeTextChangedListener(mPasswordWatcher);
            mIsPasswordWatcherRunning = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Requires onCreateView to have run, because the EditText and checkbox are read without
        // null checks.
        outState.putString(STATE_BUNDLE_KEY_PASSWORD, getPasswordText());
        if (mDoneItem != null) {
            outState.putBoolean(STATE_BUNDLE_KEY_DONE, mDoneItem.isEnabled());
            // Confirm mode is not stored separately. It is inferred from whether the Done title
            // equals the OK string, the title both menu builders set when mIsComfirmPassword is
            // true.
            outState.putBoolean(STATE_BUNDLE_KEY_CONFIRM_PASSWORD, mDoneItem.getTitle().equals(getString(R.string.OK)));
        }
        outState.putBoolean(STATE_BUNDLE_KEY_PROGRESS, isProgressbarShowing());
        outState.putBoolean(STATE_BUNDLE_KEY_INPUT_STATE, mPasswordInputView.isEnabled());
        outState.putBoolean(STATE_BUNDLE_KEY_USE_BIOMETRIC, mUseBiometricsCheckBox.isChecked());
    }

    public void resetPasswordInput() {
        // Done is disabled explicitly here, because the watcher skips this code-driven change when
        // it is attached.
        setPasswordText("");
        setMenuItemEnabled(mDoneItem, false);
    }

    /**
     * isPasswordInputAccessible needs all three properties. Turning them off therefore also stops
     * onResume, focus changes and rotation from opening the keyboard.
     */
    public void setPasswordInputViewAccessibility(boolean accessibility) {
        mPasswordInputView.setEnabled(accessibility);
        mPasswordInputView.setFocusableInTouchMode(accessibility);
        mPasswordInputView.setFocusable(accessibility);
    }

    public void setPasswordText(CharSequence charSequence) {
        // The flag is set only when a watcher will consume it. Otherwise a stale flag would
        // silently swallow the user's next real edit.
        if (mIsPasswordWatcherRunning) {
            mIsPasswordEditedByCode = true;
        }
        mPasswordInputView.setText(charSequence);
    }

    public String getPasswordText() {
        return mPasswordInputView.getText().toString();
    }

    public boolean isPasswordInputAccessible() {
        if (mPasswordInputView == null) {
            return false;
        }
        return mPasswordInputView.isEnabled() && mPasswordInputView.isFocusable() && mPasswordInputView.isFocusableInTouchMode();
    }

    /********************************************
     * About Biometric
     ********************************************/
    public boolean hasEnrolledFingerprint() {
        return mFingerprintApi.hasEnrolledFingerprint(getContext());
    }

    public boolean hasEnrolledIris() {
        return mIrisApi.hasEnrolledIris(getContext());
    }

    @Override
    public void resetOldBiometricBlockingEndTime() {
        if (getContext() != null) {
            LoggerBase.d(TAG, "resetOldBiometricBlockingEndTime");
            // Stores 0L as the blocking end time. The call is skipped when the fragment has no
            // context.
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), 0L);
        }
    }

    @Override
    public boolean isUseBiometricChecked() {
        // A hidden checkbox counts as unchecked, whatever state it holds.
        if (mUseBiometricsCheckBox.getVisibility() != View.VISIBLE) {
            return false;
        }
        return mUseBiometricsCheckBox.isChecked();
    }

    @Override
    public void setBiometricsEnabled() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Fingerprint and iris are checked on their own. Each is enabled only if its hardware is
        // available and at least one is enrolled.
        if (mFingerprintApi.isDeviceAvailable(context) && mFingerprintApi.hasEnrolledFingerprint(context)) {
            mFingerprintApi.enableFingerprint(context);
        }

        if (mIrisApi.isDeviceAvailable(context) && mIrisApi.hasEnrolledIris(context)) {
            mIrisApi.enableIris(context);
        }
    }

    /**
     * apply Opacity
     * The original value of transparency is decided by alpha value.
     * The decided value is used for changing the value of transparency of original color.
     *
     * @param orgColor orgColor
     * @param alpha alpha
     * @return int
     */
    private int applyOpacity(int orgColor, int alpha) {
        // Keeps the low 24 RGB bits and puts alpha in the top byte, so 0xFF123456 with alpha 0x80
        // gives 0x80123456. Bits of alpha above the low eight are shifted out.
        return (orgColor & 0x00FFFFFF) | (alpha << 24);
    }


    @Override
    public void ignoreInputEvent(boolean ignore) {
        LoggerBase.d(TAG, "ignoreInputEvent " + ignore);
        if (getActivity() != null && mPasswordViewLayout != null) {
            // Skipped when the fragment is detached or before the layout exists. Otherwise the
            // work goes to a FragmentStateRunnable on the UI thread.
            getActivity().runOnUiThread(new FragmentStateRunnable(1, this, ignore));
        }
    }

    @Override
    public void showProgress() {
        if (getActivity() == null) {
            return;
        }
        // Does nothing when detached. The runnable runs on the UI thread, because the contract may
        // be called from other threads.
        getActivity().runOnUiThread(new PasswordRunnable(this, 2));
    }

    @Override
    public void hideProgress() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new PasswordRunnable(this, 1));
    }

    public boolean isProgressbarShowing() {
        // Both indicators are checked. During a configuration change the orientation has already
        // switched away from the one whose indicator is visible.
        return (mBottomMenuProgressView != null && mBottomMenuProgressView.isShowing())
                || (mOptionMenuProgressView != null && mOptionMenuProgressView.isShowing());
    }

    /**
     * The item must be non-null. In landscape, mDoneItem exists only after onCreateOptionsMenu has
     * run.
     */
    public void setMenuItemEnabled(MenuItem item, boolean enabled) {
        item.setEnabled(enabled);
    }
}
