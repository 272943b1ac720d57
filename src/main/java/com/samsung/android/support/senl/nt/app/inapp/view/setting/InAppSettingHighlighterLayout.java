/*
 * Adapts the highlighter settings panel for this screen: the panel's own close button,
 * self-closing, eyedropper and background are dropped, and the in-app analytics logger is
 * installed. Pen changes arrive through setHighlighterSettingInfo, which compares each new value
 * with the one kept in mCurrentPenInfo and logs size or alpha changes. setRotation turns the panel
 * at once but waits for the next global layout pass to place it, because only then is the panel's
 * measured size known. update shows the panel through the base class, then runs init and, only
 * when the panel first becomes visible, the orientation and visibility setup.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.impl.InAppSettingImpl;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ViewAnchorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingHighlighterLayout;

public class InAppSettingHighlighterLayout extends HwSettingHighlighterLayout implements InAppSettingImpl {
    private static final String TAG = "InAppSettingHighlighterLayout";
    /**
     * Last pen info passed to setHighlighterSettingInfo; null until the first call, which only
     * records a baseline and logs nothing.
     */
    private SpenSettingUIPenInfo mCurrentPenInfo;

    @Override
    public void closeColorPopup() {
        // Null until the base class creates the pen layout, so closing before then does nothing;
        // the picker popup and the color setting popup are both closed.
        if (mSpenSettingLayout != null) {
            mSpenSettingLayout.closeColorPickerPopup();
            mSpenSettingLayout.closeColorSettingPopup();
        }
    }

    @Override
    public void init() {
        // Assigned before super.init() so the flag is already false while the base initialization
        // runs.
        super.mIsSupportEyedropper = false;
        super.init();
        // With the close button hidden and self-close off, the panel does not dismiss itself and
        // is hidden by its owner instead.
        mSpenSettingLayout.hideCloseButton();
        mSpenSettingLayout.setSelfClose(false);
        mSpenSettingLayout.setColorPickerCloseButtonType(1);

        InAppSettingLayoutUtils.removeBackground(mSpenSettingLayout);
    }

    @Override
    public void initSettingLayout() {
        // Base setup runs first; the base analytics logger is then replaced by an
        // InAppSettingSALog on the same context and pen info data, and the layout's logging
        // callbacks go to its highlighter listener.
        super.initSettingLayout();
        InAppSettingSALog settingSALog = new InAppSettingSALog(mSpenSettingLayout.getContext(),
                mSettingViewManager.getSettingInfoManager().getPenInfoData());
        super.mHwSettingSALog = settingSALog;
        mSpenSettingLayout.setLoggingListener(settingSALog.getHighlighterLoggingListener());
    }

    @Override
    public void setCommonChangedListener() {
        super.setCommonChangedListener();
        // Stores the new picker view mode in the shared color picker data so other users of the
        // setting info manager see it, then logs one code for mode 2 and the other code for every
        // other mode.
        mSpenSettingLayout.setColorPickerChangedListener(new SpenSettingPenLayout.ColorPickerChangedListener() {
            @Override
            public void onViewModeChanged(int mode) {
                mSettingViewManager.getSettingInfoManager()
                                   .getColorPickerData()
                                   .setColorPickerViewMode(mode);
                String detail = (mode == 2) ? "6673" : "6674";
                CommonSamsungAnalytics.insertLog("671", detail);
            }
        });
    }

    @Override
    public void setHighlighterSettingInfo(SpenSettingUIPenInfo penInfo) {
        // The base class is updated first; the code below only compares old and new values for
        // logging.
        super.setHighlighterSettingInfo(penInfo);
        if (mCurrentPenInfo == null) {
            mCurrentPenInfo = penInfo;
            return;
        }

        // Only changes within the same pen name are logged; a different name just becomes the new
        // baseline. Size wins: an alpha change that arrives together with a size change is not
        // logged.
        if (mCurrentPenInfo.name.equals(penInfo.name)) {
            // same pen type
            if (penInfo.sizeLevel != mCurrentPenInfo.sizeLevel) {
                String detail = "6660";
                CommonSamsungAnalytics.insertLog("671", detail, penInfo.sizeLevel);

            } else {
                // Takes the top (alpha) byte of the ARGB color and scales it to 0–100 with integer
                // division, e.g. alpha 128 gives 12800/255 = 50; alpha 129 also gives 50, so a
                // change that small is not logged.
                int currentTransparency = (penInfo.color >> 24) & 0xff;
                currentTransparency = currentTransparency * 100 / 255;
                int prevTransparency = (mCurrentPenInfo.color >> 24) & 0xff;
                prevTransparency = prevTransparency * 100 / 255;

                if (currentTransparency != prevTransparency) {
                    String detail = "6669";
                    CommonSamsungAnalytics.insertLog("671", detail, currentTransparency);
                }
            }
        }

        // Replaced on every call after the first, whether or not anything was logged.
        mCurrentPenInfo = penInfo;
    }

    @Override
    public void setLayoutOrientation() {
        mSpenSettingLayout.setLayoutOrientation(1);
    }

    @Override
    public void setRotation(final int type, final View rotationLayout, final View anchor) {
        // The target view's bounds are read before the panel turns; the placement below centers
        // the rotated panel inside them.
        final int viewWidth = rotationLayout.getWidth();
        final int viewHeight = rotationLayout.getHeight();
        final Rect viewRect = new Rect((int) rotationLayout.getX(), (int) rotationLayout.getY(),
                (int) rotationLayout.getX() + viewWidth, (int) rotationLayout.getY() + viewHeight);

        float rotation = 0;
        // Type 1 turns the panel 90 degrees, type 3 turns it 270 degrees, and every other type
        // leaves it unrotated.
        switch (type) {
            case 1:
                rotation = 90;
                break;
            case 3:
                rotation = 270;
                break;
            default:
                break;
        }

        mSpenSettingLayout.setRotation(rotation);
        mSpenSettingLayout.getViewTreeObserver()
                          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                              @Override
                              public void onGlobalLayout() {
                                  // Removed first so the placement runs once per setRotation call,
                                  // not on every later layout pass.
                                  mSpenSettingLayout.getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(this);
                                  // Type 0 centers the panel on the anchor with the floating menu
                                  // margin; every other type, including 2, takes the corner-pivot
                                  // placement below.
                                  if (type == 0) {
                                      int margin = (int) rotationLayout.getResources()
                                                                       .getDimension(R.dimen.comp_hw_floating_menu_margin);
                                      ViewAnchorUtil.updatePositionToCenter(anchor, rotationLayout, mSpenSettingLayout, margin);
                                  } else {

                                      // After rotation the panel's height is its on-screen width
                                      // and its width is its on-screen height, which is why the
                                      // formulas below swap them.
                                      int penSettingLayoutWidth = mSpenSettingLayout.getWidth();
                                      int penSettingLayoutHeight = mSpenSettingLayout.getHeight();
                                      float x;
                                      float y;
                                      if (type == 1) {
                                          // Turned 90 degrees clockwise about its top-left pivot,
                                          // the panel extends left and down from (x, y). Example:
                                          // a view spanning 0–1000 and a panel 400 high give x =
                                          // 1000 - 300 = 700, so the panel covers 300–700.
                                          x = viewRect.right - ((viewWidth - penSettingLayoutHeight) >> 1);
                                          y = viewRect.top + ((viewHeight - penSettingLayoutWidth) >> 1);
                                      } else {
                                          // Turned 270 degrees, the panel extends right and up
                                          // from the pivot, so the same centering starts from the
                                          // left and bottom edges.
                                          x = viewRect.left + ((viewWidth - penSettingLayoutHeight) >> 1);
                                          y = viewRect.bottom - ((viewHeight - penSettingLayoutWidth) >> 1);
                                      }
                                      mSpenSettingLayout.setX(x);
                                      mSpenSettingLayout.setY(y);
                                      // The x and y formulas assume the top-left pivot; with a
                                      // centered pivot the turned panel would sit off from those
                                      // positions.
                                      mSpenSettingLayout.setPivotX(0);
                                      mSpenSettingLayout.setPivotY(0);

                                      InAppLogger.d(TAG, "setRotation# "
                                              + "onGlobalLayout, x : " + mSpenSettingLayout.getX()
                                              + ", y : " + mSpenSettingLayout.getY()
                                              + ", pivotX : " + mSpenSettingLayout.getPivotX()
                                              + ", pivotY : " + mSpenSettingLayout.getPivotY());
                                  }
                              }
                          });
    }

    @Override
    public void update(int type, View anchor, boolean startEntry) {
        // In pen mini mode nothing beyond the base show is done.
        super.show(type, anchor, startEntry);
        if (isPenMiniMode()) {
            return;
        }

        // Re-applied on every update, even while the panel is already open.
        init();

        // The steps below run only when the panel turns visible, not on repeated updates of an
        // open panel.
        if (mSpenSettingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        mSpenSettingLayout.setVisibility(View.VISIBLE);
        mSpenSettingLayout.requestFocus();

        setLayoutOrientation();
        settingVisible();

        updateFavoriteButton(false);
    }
}
