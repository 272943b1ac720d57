/*
 * Runs an intro for a floating toolbar and reports itself disabled after three completed runs,
 * counted under "intro_vi_count" in the "Composer" preferences. start() positions the weakly held
 * target view and posts a cached runnable. 500 ms later that runnable asks the Contract to dock in
 * the stored direction. 800 ms after that it clears the running flags, increments the count and
 * shows IntroGuideTip unless setKeyboardShown() was called. Each delayed step first checks that
 * the view still exists and the Contract is not released, cancelling otherwise. A separate boolean
 * preference, cleared by disable() or isInitialPosition(), switches the intro off.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi;

import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Toolbar intro animation
 */
public class IntroVI {
    protected static String TAG = Logger.createTag("IntroVI");

    public static final int INITIAL_POSITION = -100;
    private static final String INTRO_VI_COUNT_ID = "intro_vi_count";
    /**
     * Counts 0, 1 and 2 leave the intro enabled; a count of 3 or more disables it.
     */
    private static final int INTRO_VI_COUNT_MAX = 3;
    private WeakReference<View> mTargetViewRef;
    private int mDockType;
    private boolean mIsEnded = false;
    private boolean mIsStarted = false;
    private boolean mIsKeyboardShown = false;

    private final Contract mContract;
    /**
     * Cached so start() can remove a pending copy before reposting; cancel() drops it so the next
     * start builds a new one.
     */
    private Runnable mIntroRunnable;

    public IntroVI(View parentView, int dockType, Contract contract) {
        mTargetViewRef = new WeakReference<>(parentView);
        mDockType = dockType;
        mContract = contract;
    }

    public static boolean isEnabled() {
        return isEnabledIntroVI();
    }

    private static int getIntroVIRunCount() {
        return SharedPreferencesCompat.getInstance("Composer")
                .getInt(INTRO_VI_COUNT_ID, 0);
    }

    private Runnable getStartIntroRunnable() {
        if (mIntroRunnable != null) {
            return mIntroRunnable;
        }
        mIntroRunnable = new Runnable() {
            @Override
            public void run() {
                // The view may have been collected, or the contract released, during the 500 ms
                // delay.
                if (checkInvalidState(IntroVI.this)) {
                    cancel();
                    return;
                }
                LoggerBase.i(TAG, "IntroVI Running");
                getContract(IntroVI.this).doDockingByDirection(getDockType(IntroVI.this));
                View view = getTargetViewRef(IntroVI.this).get();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both flags are updated before the validity check, so isRunning() is
                        // false even if this step then cancels.
                        setEnded(IntroVI.this);
                        setStarted(IntroVI.this);
                        if (checkInvalidState(IntroVI.this)) {
                            cancel();
                            return;
                        }
                        // Once the count is 3 or more after this increment, the boolean preference
                        // is cleared too.
                        updateRunCount();
                        if (IntroVI.isEnabled() == false) {
                            disable();
                        }
                        if (!isKeyboardShown(IntroVI.this)) {
                            IntroGuideTip.show(getTargetViewRef(IntroVI.this).get());
                        }
                        LoggerBase.e(TAG, "IntroVI done");
                    }
                }, 800);
            }
        };
        return mIntroRunnable;
    }

    public static void disable() {
        IntroVI.setDisableState();
    }

    public static void updateRunCount() {
        IntroVI.updateIntroVIRunCount();
    }

    /**
     * A stored flag wins; without one it defaults to whether fewer than 3 runs were counted.
     */
    private static boolean isEnableState() {
        return SharedPreferencesCompat.getInstance("Composer").getBoolean("intro_vi_toolbar_shown", isEnabledIntroVI());
    }

    private static boolean isEnabledIntroVI() {
        return getIntroVIRunCount() < INTRO_VI_COUNT_MAX;
    }

    /**
     * Either axis equal to -100 returns true; any other position returns false and also clears the
     * enable flag. For example, (-100, 250) gives true, while (40, 250) gives false and disables
     * the intro.
     */
    public static Boolean isInitialPosition(float posX, float posY) {
        if (posX == INITIAL_POSITION || posY == INITIAL_POSITION) {
            return true;
        }
        IntroVI.setDisableState();
        return false;
    }

    /**
     * Needs a platform version of at least 110500 as well as the enable state.
     */
    public static boolean isSupport() {
        return isUpperSEP() && isEnableState();
    }

    private static boolean isUpperSEP() {
        return DeviceInfo.getSemPlatformVersionInt(0) >= 110500;
    }

    private static void setDisableState() {
        SharedPreferencesCompat.getInstance("Composer").putBoolean("intro_vi_toolbar_shown", false);
    }

    private static boolean checkInvalidState(IntroVI introVI) {
        boolean isInvalidState = introVI.getContract(introVI).isReleased() || introVI.getTargetViewRef(introVI).get() == null;
        ComposerLogger.logBoolean("isInvalidState : ", isInvalidState, TAG);
        return isInvalidState;
    }

    private void updateIntroStartPositionX() {
        mTargetViewRef.get().setTranslationX(0);
    }

    /**
     * Dock type 1 puts the view two toolbar sizes above its parent's bottom, e.g. parent height
     * 1000 and size 60 give translationY 880; other dock types offset it by one toolbar size. The
     * parent must be a View.
     */
    private void updateIntroStartPositionY() {
        int toolbarSize = mTargetViewRef.get().getResources().getDimensionPixelSize(R.dimen.comp_hw_floating_menu_item_size);
        if (mDockType == 1) {
            int height = ((View) mTargetViewRef.get().getParent()).getHeight();
            mTargetViewRef.get().setTranslationY(height - toolbarSize * 2);
        } else {
            mTargetViewRef.get().setTranslationY(toolbarSize);
        }
    }

    private static void updateIntroVIRunCount() {
        SharedPreferencesCompat.getInstance("Composer")
                .putInt(INTRO_VI_COUNT_ID, getIntroVIRunCount() + 1);
    }

    /**
     * Tells the contract to cancel and forgets the cached runnable so a later start() creates a
     * fresh one.
     */
    public void cancel() {
        LoggerBase.e(TAG, "canceled");
        mContract.cancel();
        mIntroRunnable = null;
    }

    public boolean hasStarted() {
        return mIsStarted;
    }

    public boolean isRunning() {
        return mIsStarted && !mIsEnded;
    }

    private static boolean isKeyboardShown(IntroVI introVI) {
        return introVI.mIsKeyboardShown;
    }

    private static int getDockType(IntroVI introVI) {
        return introVI.mDockType;
    }

    public void setKeyboardShown() {
        LoggerBase.i(TAG, "setKeyboardShown");
        mIsKeyboardShown = true;
    }

    private static Contract getContract(IntroVI introVI) {
        return introVI.mContract;
    }

    private static WeakReference<View> getTargetViewRef(IntroVI introVI) {
        return introVI.mTargetViewRef;
    }

    private static void setEnded(IntroVI introVI) {
        introVI.mIsEnded = true;
    }

    private static void setStarted(IntroVI introVI) {
        introVI.mIsStarted = false;
    }

    /**
     * Returns false and changes nothing if the view is gone; removing the runnable before posting
     * keeps repeated calls from queuing it twice.
     */
    public boolean start() {
        LoggerBase.i(TAG, "start");
        if (mTargetViewRef == null || mTargetViewRef.get() == null) {
            return false;
        }
        mIsEnded = false;
        mIsStarted = true;
        updateIntroStartPositionX();
        updateIntroStartPositionY();
        Runnable introRunnable = getStartIntroRunnable();
        mTargetViewRef.get().removeCallbacks(introRunnable);
        mTargetViewRef.get().postDelayed(introRunnable, 500);
        return true;
    }

    public interface Contract {
        void cancel();

        void doDockingByDirection(int direction);

        boolean isReleased();
    }
}
