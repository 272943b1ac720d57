/*
 * Base for the screen-off dialogs: it applies the dialog theme, immersive system UI flags and a
 * bottom-anchored window whose layout width follows the screen size. Subclasses set their content
 * view and then call onCreate here, which requires that content to contain a LinearLayout with id
 * dialog_layout; the shared button and message fields are filled in by subclasses.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class AbsDialog extends Dialog {
    private static final String TAG = SOLogger.createTag("AbsDialog");
    protected Button mNeutralButton;
    protected Button mNegativeButton;
    protected Button mPositiveButton;
    protected TextView mMessage;
    protected final Resources mResources;

    /**
     * Takes the screen width in portrait and the screen height in any other orientation. When
     * navigation rotation is supported the value is scaled by 0.55 and truncated to int, so a
     * 1080-wide portrait screen gives 594.
     */
    public int getDialogMinWidth() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        Rect screenSize = DisplayUtils.getScreenSize(getContext());
        int minWidth;

        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            minWidth = screenSize.width();
        } else {
            minWidth = screenSize.height();
        }
        if (ConfigurationModel.isSupportNavigationRotation()) {
            minWidth *= 0.55f;
        }
        LoggerBase.d(TAG, "getDialogMinWidth# orientation/screenSize/minWidth "
                + orientation + "/" + screenSize.toString() + "/" + minWidth);

        return minWidth;
    }

    public AbsDialog(Activity activity) {
        super(activity, R.style.ScreenOffDialogTheme);
        LoggerBase.d(TAG, "AbsDialog#");
        mResources = activity.getResources();
    }

    /**
     * Steps run in this order: system UI flags, focus flags, layout width, gravity, then cancel on
     * outside touch; setLayout needs the subclass content view to be set before this runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSystemUiVisibility();
        setWindowAttribute();
        setLayout();
        setPosition();
        setCanceledOnTouchOutside(true);
    }

    public void setLayout() {
        LoggerBase.d(TAG, "setLayout#");
        LinearLayout layout = findViewById(R.id.dialog_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = getDialogMinWidth();
        layout.setLayoutParams(params);
    }

    public void setPosition() {
        LoggerBase.d(TAG, "setPosition#");
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
    }

    /**
     * With the pinned panel running, the navigation bar is hidden as well; otherwise only the
     * status bar is hidden while layout stays full screen and stable. Nothing is applied when the
     * dialog has no window.
     */
    public void setSystemUiVisibility() {
        LoggerBase.d(TAG, "setSystemUiVisibility#");
        int flag = (ConfigurationModel.isPinnedPanelRunning()) ?
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION :
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        if (getWindow() != null) {
            ViewCompat.getInstance().setSystemUiVisibility(getWindow().getDecorView(), flag, true, false, false);
        }
    }

    /**
     * The window is created not focusable and becomes focusable only once shown; ALT_FOCUSABLE_IM
     * is added at that point, so the now focusable window stays out of input method interaction.
     */
    public void setWindowAttribute() {
        LoggerBase.d(TAG, "setWindowAttribute#");
        if (getWindow() == null) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (getWindow() == null) {
                    return;
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            }
        });

    }
}
