/*
 * Shows the cover chooser over the main list and asks a CoverChooserPresenter to generate covers
 * for the given entries. On a fresh start the entries come from the launching intent. After
 * recreation the presenter is rebuilt from the saved CoverResultInfo list, and only the unfinished
 * entries are requested again. Outside pop-over mode, the activity slides in and out with a view
 * animation while the dim background and status bar fade together. Back presses and the
 * presenter's onFinish close it, and the close waits for the slide-down outside pop-over mode.
 * Each lifecycle method that touches mPresenter checks it for null first, because onCreate can
 * return before creating it.
 */
package com.samsung.android.support.senl.nt.app.main.cover;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.cover.model.CoverResultInfo;
import com.samsung.android.support.senl.nt.app.main.cover.presenter.CoverChooserPresenter;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.ai.dialog.AiDisclaimerDialog;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;
import java.util.List;

public class CoverChooserActivity extends AppCompatActivity implements CoverChooserPresenter.Contract {
    public static final String KEY_ENTRY_LIST = "entry_list";
    private static final String TAG = "CoverChooserActivity";
    /**
     * Bundle key under which the presenter's result list is saved and read back on recreation.
     */
    private final String KEY_COVER_INFO_LIST = "cover_list";

    private CoverChooserPresenter mPresenter;

    private void executeCreateCover(ArrayList<MainListEntry> entryList) {
        // An empty or null list only logs, so nothing is requested and no analytics event is sent.
        if (entryList != null && !entryList.isEmpty()) {
            AiCommonUtil.executeAction(this, new Runnable() {
                @Override
                public void run() {
                    // The runnable handed to AiCommonUtil.executeAction starts generation and logs
                    // an analytics event.
                    getPresenter(CoverChooserActivity.this).requestCreateCover(entryList);
                    CommonSamsungAnalytics.insertLog("993", "8351", "b");
                }
            });
        } else {
            MainLogger.e(TAG, "executeCreateCover# entryList is empty");
        }
    }

    public static CoverChooserPresenter getPresenter(CoverChooserActivity activity) {
        return activity.mPresenter;
    }

    public static void slideDownAnimation(CoverChooserActivity activity, Runnable endCallback) {
        activity.startAnimation(false, endCallback);
    }

    private void initDisclaimer() {
        ImageView disclaimerView = findViewById(R.id.chooser_disclaimer);
        ViewCompat.getInstance().setTooltipText(disclaimerView);

        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AiDisclaimerDialog.DisclaimerDialogFragment()
                        .show(getSupportFragmentManager(), "DisclaimerDialogFragment");
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, so callers get no
        // activity-scoped context from here.
        return getApplicationContext();
    }

    @Override
    public void onBackPressed() {
        // Uses the shared MemoList input gate to drop back presses that arrive too soon after an
        // earlier one; a handled press then holds further events for 500 ms.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            return;
        }
        UserInputSkipper.setHoldingEventTime(500L, UserInputSkipper.Tag.MemoList);

        if (mPresenter != null) {
            mPresenter.cancelCover();
        }
        onFinish();
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter == null) {
            return;
        }
        MainLogger.d(TAG, "onConfigurationChanged");
        // Read before the layout is replaced, so the presenter can restore an in-progress
        // generation state on the new views.
        boolean isGenerating = mPresenter.isCoverGenerating();
        // resetView
        setContentView(R.layout.cover_chooser_layout);
        initDisclaimer();
        mPresenter.onConfigurationChanged(findViewById(R.id.cover_chooser_container), isGenerating);
        // pop over or dim bg
        findViewById(R.id.cover_chooser_container).setBackground(
                newConfig.semIsPopOver() ?
                        new ColorDrawable(Color.TRANSPARENT) :
                        new ColorDrawable(getColor(R.color.cover_chooser_bg_dim_color)));
        // Applied again because orientation may have changed.
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_chooser_layout);

        // In pop-over mode the container stays transparent and there is no slide-up; otherwise the
        // dim background is set and the sheet slides in.
        if (getResources().getConfiguration().semIsPopOver()) {
            findViewById(R.id.cover_chooser_container).setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
            findViewById(R.id.cover_chooser_container).setBackground(new ColorDrawable(getColor(R.color.cover_chooser_bg_dim_color)));
            startAnimation(true, null);
        }

        ArrayList<MainListEntry> entries = new ArrayList<>();
        if (savedInstanceState == null) {
            // Fresh launch: the entries come from the intent, and a missing extra leaves the
            // activity with no presenter and no disclaimer set up.
            entries = getIntent().getParcelableArrayListExtra(KEY_ENTRY_LIST);
            if (entries == null) {
                return;
            }
            mPresenter = new CoverChooserPresenter(findViewById(R.id.cover_chooser_container), entries, this);
        } else {
            // Recreated: the presenter is rebuilt from the saved results instead of the intent
            // entries.
            List<CoverResultInfo> infoList = savedInstanceState.getParcelableArrayList(KEY_COVER_INFO_LIST);
            if (infoList == null) {
                return;
            }
            mPresenter = new CoverChooserPresenter(findViewById(R.id.cover_chooser_container), infoList, this);

            for (CoverResultInfo resultInfo : infoList) {
                // Only results not yet completed go back into entries, so finished covers are not
                // generated again.
                if (!resultInfo.isCompleted()) {
                    entries.add(resultInfo.getEntry());
                    MainLogger.d(TAG, "requestCreateCover# not completed : " + resultInfo.getEntry().getUuid());
                }
            }
        }
        initDisclaimer();
        executeCreateCover(entries);
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainLogger.d(TAG, "onDestroy");
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onFinish() {
        // Posted to the UI thread because it starts animations and finishes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getResources().getConfiguration().semIsPopOver()) {
                    // The superclass finish is called directly. The slide-down path first hides
                    // the window when its animation ends, so the closed sheet is not drawn again.
                    CoverChooserActivity.super.finish();
                } else {
                    slideDownAnimation(CoverChooserActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            setVisible(false);
                            CoverChooserActivity.super.finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        MainLogger.d(TAG, "onSaveInstanceState");

        if (mPresenter != null) {
            // Saves the presenter's current results so onCreate can restore them and re-request
            // the unfinished ones.
            outState.putParcelableArrayList(KEY_COVER_INFO_LIST, mPresenter.getCoverResultInfoList());
        }
    }

    private void startAnimation(final boolean slideUp, Runnable animEndCallback) {
        // Direction picks the slide-up or slide-down resource; the callback runs when this view
        // animation ends, not when the colour fade ends.
        Animation mAnim = AnimationUtils.loadAnimation(this, slideUp ?
                R.anim.chooser_slide_up : R.anim.chooser_slide_down);

        mAnim.setInterpolator(new PathInterpolator(0.22f, 0.5f, 0.0f, 1.0f));
        mAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animEndCallback != null) {
                    animEndCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.cover_chooser_root_view).startAnimation(mAnim);

        int startColor;
        int endColor;
        long duration;

        // Slide-up fades from 0 (fully transparent) to the dim colour in 100 ms; slide-down fades
        // back to 0 in 300 ms.
        if (slideUp) {
            startColor = 0;
            endColor = getColor(R.color.cover_chooser_bg_dim_color);
            duration = 100L;
        } else {
            startColor = getColor(R.color.cover_chooser_bg_dim_color);
            endColor = 0;
            duration = 300L;
        }

        View view = findViewById(R.id.cover_chooser_container);
        // ArgbEvaluator blends each channel, so the fade passes through partly transparent dim
        // colours rather than jumping.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
                // Each frame also tints the status bar with the same colour. Light status bar
                // content is requested only when night mode is off.
                SystemUi.setStatusBarTheme(getActivity(), (int) animator.getAnimatedValue(), !ContextUtils.isNightMode(getContext()));
            }
        });
        anim.start();
    }
}
