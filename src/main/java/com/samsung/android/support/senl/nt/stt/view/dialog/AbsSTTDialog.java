/*
 * Base dialog with the STTDialogTheme style that docks at the bottom of the screen, stretches its
 * dialog_layout root to a screen-derived width and applies immersive system UI flags. onCreate
 * runs its window and layout steps in a fixed order. Subclasses must call setContentView before
 * it, because setLayout looks up R.id.dialog_layout in the content view. The protected button and
 * message fields are left for subclasses to bind.
 */
package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.app.Activity;
import android.app.Dialog;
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

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.common.Logger;

public class AbsSTTDialog extends Dialog{
    protected TextView mMessage;
    protected Button mNeutralButton;
    protected Button mNegativeButton;
    protected Button mPositiveButton;

    /**
     * Resources of the owner activity, used by subclasses to load button and message strings.
     */
    protected final Resources mResources;

    public AbsSTTDialog(@NonNull final Activity context) {
        super(context, R.style.STTDialogTheme);
        Logger.d("AbsSTTDialog", "AbsSTTDialog#");
        mResources = context.getResources();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setSystemUiVisibility();
        setWindowAttribute();
        setLayout();
        setPosition();
        setCanceledOnTouchOutside(true);
    }

    public void setLayout() {
        Logger.d("AbsSTTDialog", "setLayout#");
        // Returns null, and the next line throws, if no content view containing R.id.dialog_layout
        // has been set yet.
        final LinearLayout layout = findViewById(R.id.dialog_layout);
        final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = getDialogMinWidth();
        layout.setLayoutParams(layoutParams);
    }

    public void setPosition() {
        Logger.d("AbsSTTDialog", "setPosition#");
        if (getWindow() == null) {
            return;
        }
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    public void setSystemUiVisibility() {
        Logger.d("AbsSTTDialog", "setSystemUiVisibility#");
        if (getWindow() != null) {
            ViewCompat.getInstance().setSystemUiVisibility(getWindow().getDecorView(),
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                    true, false, false);
        }
    }

    public void setWindowAttribute() {
        Logger.d("AbsSTTDialog", "setWindowAttribute#");
        if (getWindow() == null) {
            return;
        }
        // The window cannot take focus while it first appears. The show listener below clears this
        // flag and adds FLAG_ALT_FOCUSABLE_IM once the dialog is visible. Setting it here replaces
        // any show listener set on this dialog earlier.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.setOnShowListener(dialog -> {
            if (getWindow() == null) {
                return;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        });
    }
    public int getDialogMinWidth() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        Rect screenSize = DisplayUtils.getScreenSize(getContext());
        // Portrait uses the rect's width and any other orientation uses its height; e.g. a
        // 2340x1080 rect in landscape gives 1080.
        final int minWidth = (Configuration.ORIENTATION_PORTRAIT == orientation) ? screenSize.width() : screenSize.height();
        Logger.d("AbsSTTDialog", "getDialogMinWidth# orientation/screenSize/minWidth " + orientation + "/"+ screenSize.toString() + "/" + minWidth);
        return minWidth;
    }
}
