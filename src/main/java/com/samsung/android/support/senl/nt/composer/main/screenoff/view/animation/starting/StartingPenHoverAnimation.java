/*
 * Shows the starting animation centred on a pen point read as comma-separated text from a system
 * file. initSystemValues records the display rotation and real pixel size during init.
 * initPosition then reads the file, scales the raw coordinates against their reported maxima into
 * display pixels, and turns that point into start and top margins for the current rotation. The
 * view is centred on the display instead if the file can't be read, the first field is not "1", or
 * the point falls outside its range. Playback waits 300 ms while the screen-off activity is
 * running.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.animation.starting;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.room.util.DebugLogger;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.RunningChecker;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.io.File;
import java.io.FileInputStream;

import kotlin.collections.unsigned.ExceptionLogger;

public class StartingPenHoverAnimation extends AbsStartingAnimation {
    private static final String TAG = SOLogger.createTag("StartingPenHoverAnimation");

    private static final String FILE_PATH_GET_EPEN_POS = "/sys/class/sec/sec_epen/get_epen_pos";

    /**
     * Delay in milliseconds that the base class start passes to postDelayed.
     */
    private static final int START_OFF_SET = 300;
    /**
     * Filled by initSystemValues during init, and read later by getSpenRipplePoint and
     * initPosition.
     */
    private int mRotation;
    private int mDisplayWidth;
    private int mDisplayHeight;

    /**
     * Returns the pen point in display pixels, or the display centre in every fallback case.
     */
    public PointF getSpenRipplePoint() {
        LoggerBase.d(TAG, "getSpenRipplePoint#");

        String rawData = getSpenRippleData();
        if (rawData == null) {
            return new PointF(mDisplayWidth / 2.0f, mDisplayHeight / 2.0f);
        }

        // Fields as used here: 0 is a flag compared with "1", 1 and 2 are the raw x and y, and 3
        // and 4 are the maximum x and y.
        String[] spenLocation = rawData.split(",");

        // get position
        byte[] buf = spenLocation[4].getBytes();
        for (int i = 0; i < buf.length; i++) {
            if ((buf[i] < 48 || buf[i] > 57) && buf[i] != 46) {
                buf[i] = 32;
            }
        }
        spenLocation[4] = new String(buf);
        spenLocation[4] = spenLocation[4].trim();

        SepVersionLogger.logMessage(new StringBuilder("getSpenRipplePoint# ").append(spenLocation[0]).append(", ")
                .append(spenLocation[1]).append(", ").append(spenLocation[2]).append(", ")
                .append(spenLocation[3]).append(", "), spenLocation[4], TAG);

        if (spenLocation[0].compareTo("1") == 0) {
            final int x = Integer.parseInt(spenLocation[1]);
            final int y = Integer.parseInt(spenLocation[2]);
            final int maxX = Integer.parseInt(spenLocation[3]);
            final int maxY = Integer.parseInt(spenLocation[4]);

            if (isExceptionalCase(x, y, maxX, maxY)) {
                return new PointF(mDisplayWidth / 2.0f, mDisplayHeight / 2.0f);
            }

            LoggerBase.d(TAG, "getSpenRipplePoint# getPhysicalScreenSize "
                    + DisplayUtils.getPhysicalScreenSize(mContext).toString());

            float posX = 0;
            float posY = 0;

            // In rotations 0 and 180, x scales to the width and y to the height; in 90, 270 or any
            // other value, the axes swap. Example: rotation 0, width 1080, x 500 of maxX 1000
            // gives posX 540. getHeight may add a visible keyboard's height.
            switch (mRotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    posX = (float) (x * mDisplayWidth) / maxX;
                    posY = (float) (y * getHeight(mDisplayHeight)) / maxY;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                default:
                    posX = (float) (x * getHeight(mDisplayHeight)) / maxX;
                    posY = (float) (y * mDisplayWidth) / maxY;
                    break;
            }
            return new PointF(posX, posY);

        } else {
            return new PointF(mDisplayWidth / 2.0f, mDisplayHeight / 2.0f);
        }
    }

    @Override
    public int getStartOffset() {
        return RunningChecker.isScreenOffActivityRunning() ? START_OFF_SET : 0;
    }

    @Override
    public void initSystemValues() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mRotation = wm.getDefaultDisplay().getRotation();

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas taken by system
        // decorations.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        mDisplayWidth = metrics.widthPixels;
        mDisplayHeight = metrics.heightPixels;

        ComposerLogger.logMessage(new StringBuilder("initSystemValues# rotation/displayWidth/displayHeight ")
                .append(mRotation).append("/").append(mDisplayWidth).append("/"), mDisplayHeight, TAG);
    }

    @Override
    public void initPosition() {
        if (mAnimationView.getParent() != null) {
            try {
                ((ViewGroup) mAnimationView.getParent()).removeView(mAnimationView);
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("initPosition# animationView is already removed, "), TAG);
            }
        }
        ((ViewGroup) mContainer.findViewById(R.id.main_layout)).addView(mAnimationView);

        int width = (int) mContext.getResources().getDimension(R.dimen.screenoff_pen_hover_animation_width);
        int height = (int) mContext.getResources().getDimension(R.dimen.screenoff_pen_hover_animation_height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAnimationView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        PointF ripplePoint = getSpenRipplePoint();
        LoggerBase.d(TAG, "initPosition# ripplePoint " + ripplePoint.toString());

        // The margins centre the animation on the point. In rotation 0 or 180, a point of (540,
        // 1170) with a 200x200 view gives marginStart 440 and topMargin 1070. Rotation 90 uses y
        // for the start margin and measures the top from mDisplayHeight minus x. Rotation 270
        // measures the start from mDisplayWidth minus y.
        switch (mRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                layoutParams.setMarginStart((int) ripplePoint.x - (int) (width / 2.0f));
                layoutParams.topMargin = (int) ripplePoint.y - (int) (height / 2.0f);
                break;
            case Surface.ROTATION_90:
            default:
                layoutParams.setMarginStart((int) ripplePoint.y - (int) (width / 2.0f));
                layoutParams.topMargin = (mDisplayHeight - (int) ripplePoint.x) - (int) (height / 2.0f);
                break;
            case Surface.ROTATION_270:
                layoutParams.setMarginStart((mDisplayWidth - ((int) ripplePoint.y + (int) (width / 2.0f))));
                layoutParams.topMargin = (int) ripplePoint.x - (int) (height / 2.0f);
                break;
        }
        mAnimationView.setLayoutParams(layoutParams);
    }

    private String getSpenRippleData() {
        LoggerBase.d(TAG, "getSpenRippleData#");

        String buf = null;
        try {
            try (FileInputStream fis = new FileInputStream(new File(FILE_PATH_GET_EPEN_POS))) {
                // The buffer is sized by available() and filled in one read. Any error is logged
                // and null is returned, which getSpenRipplePoint treats as the centre fallback.
                byte[] readBuffer = new byte[fis.available()];
                fis.read(readBuffer, 0, fis.available());
                fis.close();
                buf = new String(readBuffer);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "getSpenRippleData# ", e);
        }
        return buf;
    }

    private boolean isExceptionalCase(int x, int y, int maxX, int maxY) {
        boolean result = false;
        // A zero or negative maximum would break the scaling division, so it counts as
        // exceptional. So does a point outside 0..max on either axis.
        if (maxX > 0 && maxY > 0) {
            if (x < 0 || x > maxX || y < 0 || y > maxY) {
                result = true;
                LoggerBase.d(TAG, "isExceptionalCase# wrong point");
            }
        } else {
            result = true;
            LoggerBase.d(TAG, "isExceptionalCase# maxX/Y is zero");
        }
        return result;
    }


    private int getHeight(int displayHeight) {
        int height = displayHeight;
        // The visible input-method window height is added only when the mobile keyboard is
        // enabled; for example, 2340 plus 800 gives 3140.
        if (InputMethodCompat.getInstance().isEnabledMobileKeyboard(mContext)) {
            height += InputMethodCompat.getInstance().getInputMethodWindowVisibleHeight(mContext);
        }
        DebugLogger.logValue("getHeight# ", height, TAG);
        return height;
    }
}
