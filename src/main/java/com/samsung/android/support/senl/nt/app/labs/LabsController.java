/*
 * Hidden developer toggle for a lab mode. Repeated taps on a registered view switch a persistent
 * lab-mode flag on or off, with toasts showing progress, and the view's foreground is tinted while
 * the mode is on. setController must run first: it attaches the listener, records the view id and
 * seeds the tap counter from the current mode. runLabs then opens LabsActivity, but only while the
 * mode is on.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.app.notesforifpd.R;
import com.samsung.android.support.senl.addons.base.utils.Logger;
import com.samsung.android.support.senl.cm.base.common.util.EnvironmentUtils;
import com.samsung.android.support.senl.cm.base.framework.content.ContextCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

public class LabsController implements View.OnClickListener {
    private static final int LABS_ENABLE_COUNT = 4;
    private static final String TAG = "LabsController";
    /**
     * Created lazily on the first getInstance call and shared afterwards, so the controller tracks
     * one view at a time.
     */
    private static LabsController mInstance;
    /**
     * Tap counter that climbs from 0 to LABS_ENABLE_COUNT while the mode is off and counts back
     * down to 0 while it is on.
     */
    private int mLabsEnableCount = 0;
    /**
     * Last toast shown, kept so a new toast or a teardown can cancel it instead of stacking
     * another on top.
     */
    private Toast mPrevToast;
    private int mViewId;

    /**
     * Lab controls are allowed on engineering builds or when the config file exists on external
     * storage; otherwise the mode is forced off, so a leftover flag does not stay active.
     */
    private boolean isAvailable() {
        if (DeviceInfo.isEngMode()) {
            return true;
        }

        if (ExceptionLogger.exists(Environment.getExternalStorageDirectory().getPath() + "/SamsungNotesLabs.cfg")) {
            return true;
        }

        setLaboratoryMode(false);
        return false;
    }

    private LabsController() {
    }

    private void changeViewForActivated(View view, boolean active) {
        // A tint covers the view while active; passing null removes any foreground, including one
        // the view had before.
        view.setForeground(active ? new ColorDrawable(-R.anim.activity_open_exit) : null);
    }

    public static LabsController getInstance() {
        if (mInstance == null) {
            mInstance = new LabsController();
        }

        return mInstance;
    }

    private void releaseToast() {
        if (mPrevToast != null) {
            mPrevToast.cancel();
            mPrevToast = null;
        }
    }

    private void setLaboratoryMode(boolean enabled) {
        EnvironmentUtils.setLaboratoryMode(enabled, "LABS_MODE_KEY_PLACEHOLDER");

        if (!enabled) {
            releaseToast();
        }
    }

    private void show(Context context, String text, boolean longTime) {
        releaseToast();

        Toast toast = Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        mPrevToast = toast;
    }

    private void showCount(Context context) {
        show(context, "Labs count : " + mLabsEnableCount, false);
    }

    private void showState(View view) {
        boolean activation = EnvironmentUtils.isRunningLaboratoryMode();
        show(view.getContext(), "Labs " + (activation ? "enabled" : "disabled"), true);
        changeViewForActivated(view, activation);
    }

    @Override
    public void onClick(View view) {
        // Only the view last passed to setController reacts; clicks from any other id are ignored.
        if (mViewId != view.getId()) {
            return;
        }

        boolean activation = EnvironmentUtils.isRunningLaboratoryMode();
        if (activation) {
            // With the mode on, a tap shows the count and then decrements it, so starting from 4
            // the toasts read 4, 3, 2, 1, and the fifth tap finds 0 and turns the mode off.
            if (mLabsEnableCount != 0) {
                if (mLabsEnableCount > 0) {
                    showCount(view.getContext());
                    mLabsEnableCount--;
                }
                return;
            } else {
                setLaboratoryMode(false);
            }
        } else {
            // With the mode off, a tap increments and then shows the count, so from 0 the toasts
            // read 1, 2, 3, 4, and the fifth tap finds 4 and turns the mode on; the count stays at
            // 4, ready to count down.
            if (mLabsEnableCount != LABS_ENABLE_COUNT) {
                if (mLabsEnableCount < LABS_ENABLE_COUNT) {
                    mLabsEnableCount++;
                    showCount(view.getContext());
                }
                return;
            } else {
                setLaboratoryMode(true);
            }
        }
        // Reached only on the tap that actually flipped the mode.
        showState(view);
    }

    public void removeController(@NonNull View view) {
        view.setOnClickListener(null);
        releaseToast();
    }

    public boolean runLabs(Context context) {
        // Returns false without launching anything while the mode is off.
        if (!EnvironmentUtils.isRunningLaboratoryMode()) {
            return false;
        }

        Intent intent = new Intent(context, LabsActivity.class);
        ActivityOptions options = ContextCompat.getInstance().makeLaunchBoundOption(0, 0, 500, 1000);
        intent.setFlags(268435456 | 134217728 | 67108864);
        context.startActivity(intent, options.toBundle());

        return true;
    }

    public void setController(@NonNull View view) {
        if (!isAvailable()) {
            return;
        }

        // The lab tint replaces the view's foreground, so an existing one would be lost.
        if (view.getForeground() != null) {
            Logger.w(TAG, "view has foreground");
        }

        view.setClickable(true);
        view.setOnClickListener(this);
        mViewId = view.getId();

        boolean state = EnvironmentUtils.isRunningLaboratoryMode();
        changeViewForActivated(view, state);
        // Seed the counter so the next series of taps runs in the right direction for the current
        // mode.
        mLabsEnableCount = state ? LABS_ENABLE_COUNT : 0;

        Logger.d(TAG, "set Labs control view");
    }
}
