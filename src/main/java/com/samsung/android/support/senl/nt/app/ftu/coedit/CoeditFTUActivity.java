/*
 * Shows the co-editing first-run screen: intro text fades in, a Lottie animation plays, and the
 * later/try buttons slide and fade in after a delay. Either button marks the screen as used and
 * finishes with RESULT_OK and a boolean extra saying whether to try co-editing. The tablet-layout
 * flag and the button visibility are saved across recreation. If the tablet layout changes between
 * instances, the activity finishes as cancelled instead of rebuilding.
 */
package com.samsung.android.support.senl.nt.app.ftu.coedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.constants.FTUConstants;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;

public class CoeditFTUActivity extends AppCompatActivity {
    private static final String KEY_TABLET_LAYOUT = "key_tablet_layout";
    private static final String KEY_BUTTON_VISIBILITY = "key_button_visibility";
    private LinearLayout mButtonViewGroup;
    private boolean mIsTabletLayout;
    /**
     * Starts INVISIBLE and becomes VISIBLE when the button fade starts; it is saved so a recreated
     * screen shows the buttons at once and skips their animation.
     */
    private int mButtonVisibility = View.INVISIBLE;
    private AnimatorSet mAnimatorSet;

    /**
     * The extra is true for the try button and false for the later button.
     */
    private void finish(boolean start) {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        returnIntent.putExtra("extra_try_co_edit", start);
        finish();
    }

    /**
     * These static helpers let the anonymous listeners reach the group, the visibility flag and
     * the result path.
     */
    public static LinearLayout getButtonViewGroup(CoeditFTUActivity activity) {
        return activity.mButtonViewGroup;
    }

    public static void markButtonsVisible(CoeditFTUActivity activity) {
        activity.mButtonVisibility = View.VISIBLE;
    }

    public static void finishWithResult(CoeditFTUActivity activity, boolean start) {
        activity.finish(start);
    }

    private void initLayout() {
        final int orientation = getResources().getConfiguration().orientation;
        // Buttons are stacked vertically only in landscape multi-window mode; otherwise they sit
        // side by side.
        boolean isVertical = (orientation == Configuration.ORIENTATION_LANDSCAPE
                && WindowManagerCompat.getInstance().isMultiWindowMode(this));
        mButtonViewGroup = findViewById(R.id.co_edit_ftu_buttons);
        mButtonViewGroup.setVisibility(mButtonVisibility);
        mButtonViewGroup.setOrientation(isVertical ? LinearLayout.VERTICAL :
                LinearLayout.HORIZONTAL);

        Button laterBtn = findViewById(R.id.co_edit_ftu_later);
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FTUConstants.setCoeditFTUUsed();
                finishWithResult(CoeditFTUActivity.this, false);
            }
        });
        Button tryBtn = findViewById(R.id.co_edit_ftu_try);
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FTUConstants.setCoeditFTUUsed();
                finishWithResult(CoeditFTUActivity.this, true);
            }
        });

        // In night mode the animation is drawn at 80% opacity.
        if (ContextUtils.isNightMode(getApplicationContext())) {
            findViewById(R.id.lottie).setAlpha(0.8f);
        }
    }

    /**
     * Compares the saved tablet-layout flag with the current one; on a mismatch it finishes as
     * cancelled with EXTRA_DATA_IGNORE_ACTIVITY_RESULT set and returns true, so onCreate stops
     * before building the layout.
     */
    private boolean needViewChange() {
        final boolean isTabletLayout = NotesUtils
                .isTabletLayout(findViewById(android.R.id.content).getContext());

        if (mIsTabletLayout != isTabletLayout) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA_IGNORE_ACTIVITY_RESULT", true);
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        }
        return false;
    }

    private void showButtonAnimation() {
        // Buttons restored as visible are not animated again.
        if (mButtonViewGroup.getVisibility() == View.VISIBLE) {
            return;
        }

        Resources res = getResources();
        // The buttons slide from the offset in co_edit_ftu_animation up to 0 over 400 ms while
        // fading from 0 to 1 over 200 ms; with the 5000 ms start delay they appear about 5 seconds
        // after the screen opens.
        ValueAnimator animation1 = ValueAnimator.ofFloat(res.getDimensionPixelSize(R.dimen.co_edit_ftu_animation), 0);
        animation1.setDuration(400);
        animation1.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.4f, 1f));
        animation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getButtonViewGroup(CoeditFTUActivity.this).setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(200);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getButtonViewGroup(CoeditFTUActivity.this).setAlpha((Float) animation.getAnimatedValue());
            }
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The group becomes visible only when the fade starts, and the flag is set at that
                // moment so a save from then on keeps the buttons visible.
                super.onAnimationStart(animation);
                markButtonsVisible(CoeditFTUActivity.this);
                getButtonViewGroup(CoeditFTUActivity.this).setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animation1, fadeAnim);
        animatorSet.setStartDelay(5000L);
        // Kept so onDestroy can cancel a set that is still waiting or running.
        mAnimatorSet = animatorSet;
        animatorSet.start();
    }

    private void showFTUAnimation() {
        View textView = findViewById(R.id.ftu_texts);
        // The text starts transparent and fades in over 200 ms after a 200 ms delay.
        textView.setAlpha(0);
        textView.animate().alpha(1).setStartDelay(200).setDuration(200).setInterpolator(new LinearInterpolator()).start();

        LottieAnimationView lottie = findViewById(R.id.lottie);
        lottie.playAnimation();

        showButtonAnimation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.coedit_ftu_activity);

        // On recreation the layout check runs first; the saved button visibility is read only when
        // the screen stays open.
        if (savedInstance != null) {
            mIsTabletLayout = savedInstance.getBoolean(KEY_TABLET_LAYOUT);
            if (needViewChange()) {
                return;
            }
            mButtonVisibility = savedInstance.getInt(KEY_BUTTON_VISIBILITY, View.INVISIBLE);
        } else {
            // On a fresh start the current layout is recorded, so a later recreation can tell
            // whether it changed.
            mIsTabletLayout = NotesUtils.isTabletLayout(findViewById(android.R.id.content).getContext());
        }

        initLayout();
        showFTUAnimation();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_TABLET_LAYOUT, mIsTabletLayout);
        outState.putInt(KEY_BUTTON_VISIBILITY, mButtonVisibility);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops delayed animator callbacks from touching the button views after the
        // activity is gone.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        super.onDestroy();
    }
}
