/*
 * Shows the first-use sign-in screen, which checks once whether an account is signed in and then
 * shows one button labeled either to get started or to sign in. Pressing the button opens the
 * account login popup only when not signed in, and it always finishes the activity. The checked
 * state and the button visibility survive recreation through the saved instance state. The app
 * name's size and margins, and the page width, are recomputed from the screen on resume and on
 * configuration changes.
 */
package com.samsung.android.support.senl.nt.app.ftu.signin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import account.AccountManager;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

public class SignInFTUActivity extends AppCompatActivity {
    private static final String TAG = "SignInFTUActivity";
    private static final int NOT_SIGNED = 0;
    private static final int SIGNED = 1;
    /**
     * NOT_CHECKED sits below both real states, so checkedIsSigned can detect a finished check with
     * a greater-than test.
     */
    private static final int NOT_CHECKED = -1;

    private int mIsSigned = NOT_CHECKED;
    /**
     * The button stays hidden until a check has completed, either here or in a restored instance.
     */
    private int mButtonVisibility = View.INVISIBLE;

    private static final String KEY_BUTTON_VISIBILITY = "key_button_visibility";
    private static final String KEY_IS_ALREADY_SIGNED = "key_already_signed";

    public static int getIsSigned(SignInFTUActivity mySelf) {
        return mySelf.mIsSigned;
    }

    private void checkedIsSigned() {
        // A result restored from the bundle skips the account query, so a recreated screen keeps
        // the earlier answer.
        if (mIsSigned > NOT_CHECKED) {
            return;
        }

        final AccountManager mgr = AccountManager.getInstance();
        if (mgr.isSignedIn()) {
            mIsSigned = SIGNED;
        } else {
            mIsSigned = NOT_SIGNED;
        }
        MainLogger.i(TAG, "checkedIsSigned# IsSigned : " + mIsSigned);
        // The button becomes visible only after a real answer is known.
        mButtonVisibility = View.VISIBLE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_ftu_activity);

        // Restoring happens before checkedIsSigned so that a saved SIGNED or NOT_SIGNED value
        // prevents a second query.
        if (savedInstanceState != null) {
            mButtonVisibility = savedInstanceState.getInt(KEY_BUTTON_VISIBILITY, View.INVISIBLE);
            mIsSigned = savedInstanceState.getInt(KEY_IS_ALREADY_SIGNED, NOT_CHECKED);
        }

        checkedIsSigned();
        // initLayout reads mButtonVisibility and mIsSigned, so it must run after checkedIsSigned.
        initLayout();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_BUTTON_VISIBILITY, mButtonVisibility);
        outState.putInt(KEY_IS_ALREADY_SIGNED, mIsSigned);
    }

    private void initLayout() {
        updateAppNameSize();
        updateAppNameMargin();

        final Button button = findViewById(R.id.sign_in_button);
        button.setVisibility(mButtonVisibility);
        button.setText(mIsSigned == SIGNED ? R.string.ftu_get_start : R.string.button_sign_in);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainLogger.i(TAG, "onClick# " + getIsSigned(SignInFTUActivity.this));
                // Only NOT_SIGNED opens the login popup; SIGNED and NOT_CHECKED just close the
                // screen.
                if (getIsSigned(SignInFTUActivity.this) == NOT_SIGNED) {
                    AccountHelper.loginPopupSamsungAccount(SignInFTUActivity.this);
                }
                // The activity finishes in every case, including right after the login popup is
                // requested.
                SignInFTUActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayUtils.updateOnboardingPageWidthByScreenSize(this, findViewById(R.id.activity_layout));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateAppNameSize();
        updateAppNameMargin();
        DisplayUtils.updateOnboardingPageWidthByScreenSize(this, findViewById(R.id.activity_layout));
    }

    private void updateAppNameMargin() {
        boolean isLandScapeMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float displayHeight = DisplayUtils.getHeightPx(this);
        float layoutWidth = DisplayUtils.getWidthDp(this);
        double topMargin;
        double bottomMargin;

        // The width in dp selects one of three bands; e.g. a 600 dp wide layout on a 2000 px tall
        // display gets a top margin of 280 px and a bottom margin of 144 px in either orientation.
        if (layoutWidth >= 711) {
            topMargin = displayHeight * (isLandScapeMode ? 0.135 : 0.21);
            bottomMargin = displayHeight * (isLandScapeMode ? 0.067 : 0.095);
        } else if (layoutWidth >= 589) {
            topMargin = displayHeight * 0.14;
            bottomMargin = displayHeight * 0.072;
        } else {
            topMargin = displayHeight * (isLandScapeMode ? 0.1 : 0.142);
            // In the narrow landscape case, the bottom margin comes from a dimension resource
            // rather than from the display height.
            bottomMargin = isLandScapeMode ? getResources()
                    .getDimensionPixelSize(R.dimen.ftu_sign_in_app_name_margin_bottom) : (displayHeight * 0.079);
        }

        final View titleView = findViewById(R.id.sign_in_app_name);
        final ViewGroup.MarginLayoutParams nameParam = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // The int casts drop fractional pixels, e.g. 0.142 × 2001 = 284.142 becomes 284.
        nameParam.topMargin = (int) topMargin;
        nameParam.bottomMargin = (int) bottomMargin;
        titleView.setLayoutParams(nameParam);
    }

    private void updateAppNameSize() {
        final TextView title = findViewById(R.id.sign_in_app_name);

        float defaultTextSize;
        // Tablet layouts pass 40 and others pass 34 as the base size to
        // CharUtils.applyTextSizeUntilLargeSize.
        if (ResourceUtils.isTabletLayout(this)) {
            defaultTextSize = 40f;
        } else {
            defaultTextSize = 34f;
        }

        CharUtils.applyTextSizeUntilLargeSize(getApplicationContext(), title, defaultTextSize);
    }
}
