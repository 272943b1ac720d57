/*
 * Builds and drives the template editor's menu: an opacity seek bar whose changes reach the adjust
 * presenter, apply and cancel actions, DeX zoom buttons, and a menu panel sized from screen
 * metrics. The constructor picks the layout once from the current orientation: portrait wires the
 * bottom Done and Cancel buttons and sets the panel height, while landscape sets up zoom buttons
 * and the panel width and relies on the options menu for apply and cancel. Afterwards
 * onConfigurationChanged only resizes the panel, and release() drops listeners and references so
 * later clicks do nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.IContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.TemplateEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.TEAdjustPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.zoom.IZoomMenuView;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.zoom.TEZoomPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.animation.SeekBarProgressAnimation;

import java.util.Locale;

public class TEMenuView implements IZoomMenuView {
    private static final String TAG = CTLogger.createTag("TEMenuView");
    private static final float PORTRAIT_MENU_HEIGHT_RATIO = 0.2f;
    private static final float LANDSCAPE_MENU_WIDTH_RATIO = 0.5f;
    private static final float PORTRAIT_PHONE_POPUP_MENU_HEIGHT_RATIO = 0.4f;

    private Context mContext;
    private IContract.IView mParentView;
    private Button mDoneBtn;
    private Button mCancelBtn;
    private ViewGroup mMenuLayout;

    private TEAdjustPresenter mAdjustPresenter;
    private final TEZoomPresenter mZoomPresenter;
    private TextView mPercentText;
    private SeslSeekBar mSeekBar;
    private boolean mIsTracking;
    private TextView mOpacityTitle;

    //Zoomin & Zoom out for Dex mode
    private ImageView mZoomInBtn;
    private ImageView mZoomOutBtn;

    private SeekBarProgressAnimation mProgressAnimation;

    /**
     * Order matters: mAdjustPresenter must be set before initSeekBar reads the opacity, and
     * mMenuLayout before the layout methods change its size.
     */
    public TEMenuView(IContract.IView view, TemplateEditorPresenter presenter) {
        this.mContext = view.getRootView().getContext();
        mParentView = view;
        // Keeps the percent label in step with opacity changes made through the model, not only
        // those made from the seek bar.
        presenter.getModel().getAdjustModel().addOpacityListener(this::setPercentText);
        mAdjustPresenter = presenter.getAdjustPresenter();
        mZoomPresenter = presenter.getZoomPresenter();
        mZoomPresenter.attachView(this);
        mMenuLayout = view.getRootView().findViewById(R.id.te_menu_layout);
        initSeekBar();

        final Configuration config = mContext.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initPortraitLayout();
        } else {
            initLandscapeLayout();
        }
    }

    /**
     * Phones use a fixed 0.4; tablets read an integer percentage resource and divide it by 100, so
     * a value of 35 gives 0.35.
     */
    private float getPopupWindowHeightRatio() {
        float ratio = PORTRAIT_PHONE_POPUP_MENU_HEIGHT_RATIO;
        if (DeviceUtils.isTabletModel()) {
            ratio = ((float) mContext.getResources().getInteger(R.integer.template_editor_menu_height_ratio)) / 100f;
        }

        return ratio;
    }

    /**
     * The apply and cancel actions appear in the options menu only in landscape; portrait uses the
     * bottom buttons.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final Configuration config = mContext.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.menu.template_editor_menu, menu);
        }
    }

    private void initBottomButtonLayout() {
        mDoneBtn = mParentView.getRootView().findViewById(R.id.te_done);
        // The buttons are looked up and may be absent, so each is checked for null before it is
        // wired.
        if (mDoneBtn != null) {
            mDoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoneBtnClicked();
                }
            });
            CharUtils.applyTextSizeUntilLargeSize(mContext, mDoneBtn, 18);
            ButtonShapeUtil.setButtonShapeEnabled(mDoneBtn);
        }

        mCancelBtn = mParentView.getRootView().findViewById(R.id.te_cancel);
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelBtnClicked();
                }
            });
            CharUtils.applyTextSizeUntilLargeSize(mContext, mCancelBtn, 18);
            ButtonShapeUtil.setButtonShapeEnabled(mCancelBtn);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSeekBar() {
        mSeekBar = mParentView.getRootView().findViewById(R.id.template_editor_opacity_seekbar);
        mSeekBar.setProgress(mAdjustPresenter.getOpacity());
        // mOnTouchListener is a field initializer, which Java runs before the constructor body, so
        // it is already set here.
        mSeekBar.setOnTouchListener(mOnTouchListener);
        mSeekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Holding a DPAD arrow counts as tracking, just like dragging the thumb, and
                // mIsTracking is passed to the progress animation.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        mIsTracking = true;
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        LoggerBase.d(TAG, "onKey() ACTION_UP " + keyCode);
                        mIsTracking = false;
                    }
                }
                // Returning false leaves the seek bar to handle the key and move its own progress.
                return false;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeslSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {
                // A user change made while the animation is not dragging is handed to the
                // animation, starting from the presenter's current opacity; every other change is
                // sent straight to the presenter.
                if (fromUser && !mProgressAnimation.isDragging()) {
                    mProgressAnimation.setStartProgress(mAdjustPresenter.getOpacity());
                    mProgressAnimation.setTarget(fromUser, mIsTracking, progress);
                } else {
                    updateOpacity(progress);
                }
            }

            private void updateOpacity(final int progress) {
                if (mAdjustPresenter != null) {
                    mAdjustPresenter.updateOpacity(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeslSeekBar seekBar) {
                LoggerBase.d(TAG, "onStartTrackTouch()");
                mIsTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeslSeekBar seekBar) {
                LoggerBase.d(TAG, "onStopTrackingTouch()");
                mIsTracking = false;
            }
        });

        // Created after the listeners are attached, so onProgressChanged depends on no progress
        // event arriving before this line.
        mProgressAnimation = new SeekBarProgressAnimation(mSeekBar);

        mOpacityTitle = mParentView.getRootView().findViewById(R.id.opacity_title);
        CharUtils.applyTextSizeUntilLargeSize(mContext, mOpacityTitle, 18);

        mPercentText = mParentView.getRootView().findViewById(R.id.template_editor_opacity_percent);
        CharUtils.applyTextSizeUntilLargeSize(mContext, mPercentText, 14);

        TextView percentTextFixed = mParentView.getRootView().findViewById(R.id.template_editor_opacity_percent_fixed);
        CharUtils.applyTextSizeUntilLargeSize(mContext, percentTextFixed, 14);
        // Writes the initial opacity into the label as soon as it is found.
        setPercentText();
    }

    private void initZoomInOutLayout() { // DeX
        // Zoom buttons exist only in DeX mode; elsewhere the zoom fields stay null and update()
        // does nothing.
        if (DesktopModeCompat.getInstance().isDexMode(mContext)) {
            ViewStub viewStub = mParentView.getRootView().findViewById(R.id.te_zoom_menu_viewstub);
            if (viewStub != null) {
                // Making a ViewStub visible inflates it and replaces it in the hierarchy, so the
                // zoom buttons can be found only after this call.
                viewStub.setVisibility(View.VISIBLE);
                final Resources resources = mContext.getResources();
                // Both zoom buttons share one tint list, so their enabled and disabled colours
                // match.
                final ColorStateList colorStateList = resources.getColorStateList(R.color.template_editor_zoom_btn_color, null);
                mZoomInBtn = mParentView.getRootView().findViewById(R.id.te_zoom_in_button);
                mZoomInBtn.setImageTintList(colorStateList);
                mZoomInBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mZoomPresenter != null) {
                            mZoomPresenter.zoomIn();
                        }
                    }
                });

                mZoomOutBtn = mParentView.getRootView().findViewById(R.id.te_zoom_out_button);
                mZoomOutBtn.setImageTintList(colorStateList);
                mZoomOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mZoomPresenter != null) {
                            mZoomPresenter.zoomOut();
                        }
                    }
                });
            }
        }
    }

    private void initLandscapeLayout() {
        initZoomInOutLayout();
        updateMenuLayoutWidth();
    }

    private void initPortraitLayout() {
        updatePortraitLayout();
        initBottomButtonLayout();
    }

    /**
     * Only resizes the panel: a switch to landscape does not create zoom buttons, and a switch to
     * portrait does not wire the bottom buttons.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LoggerBase.d(TAG, "onConfigurationChanged, orientation : " + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitLayout();
        } else {
            updateMenuLayoutWidth();
        }
    }

    private void onCancelBtnClicked() {
        // The shared debounce stops one quick double tap from closing the editor twice.
        if (TEButtonChecker.isExecutable()) {
            // mAdjustPresenter is null after release(), so a click arriving then is ignored.
            if (mAdjustPresenter != null) {
                // Closes the editor with false and does not call the presenter's apply, so the
                // adjustment is not committed.
                mParentView.finish(false);
            }
        }
    }

    private void onDoneBtnClicked() {
        if (TEButtonChecker.isExecutable()) {
            if (mAdjustPresenter != null) {
                // The parent view is notified first, and then the adjust presenter applies the
                // change.
                mParentView.onApply();
                mAdjustPresenter.apply();
            }
        }
    }

    private void setPercentText() {
        if (mPercentText != null) {
            // The doubled percent sign prints a literal '%', so an opacity of 70 shows as "70%".
            mPercentText.setText(String.format(Locale.getDefault(), "%d%%", mAdjustPresenter.getOpacity()));
        }
    }

    /**
     * Height is a fraction of the parent's total height: with 2000 px, a full window gives 0.2 ×
     * 2000 = 400 px, and multi-window on a phone gives 0.4 × 2000 = 800 px.
     */
    private void updateMenuLayoutHeight() {
        float ratio = PORTRAIT_MENU_HEIGHT_RATIO;
        if (mParentView.isMultiWindowMode()) {
            ratio = getPopupWindowHeightRatio();
        }

        final int menuHeight = (int) (mParentView.getTotalHeight() * ratio);
        ViewGroup.LayoutParams params = mMenuLayout.getLayoutParams();
        params.height = menuHeight;
        mMenuLayout.setLayoutParams(params);
    }

    private void updateMenuLayoutWidth() {
        // Landscape takes half the display width, so a 2400 px wide display gives a 1200 px wide
        // menu.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * LANDSCAPE_MENU_WIDTH_RATIO);
        ViewGroup.LayoutParams params = mMenuLayout.getLayoutParams();
        params.width = width;
        mMenuLayout.setLayoutParams(params);
    }

    private void updatePortraitLayout() {
        updateMenuLayoutHeight();

        updateOpacityTitleMargins();
        updateOpacitySeekbarParentMargins();
    }

    private void updateOpacitySeekbarParentMargins() {
        // Tablet dimensions are used only when the app is not in multi-window mode; a split-screen
        // tablet uses the phone margins.
        boolean isTabletLargeSize = DeviceUtils.isTabletModel() && !mParentView.isMultiWindowMode();
        int startMargin = mContext.getResources().getDimensionPixelSize(isTabletLargeSize ? R.dimen.template_editor_tablet_opacity_seekbar_start_margin : R.dimen.template_editor_opacity_seekbar_start_margin);
        // The end margin uses the same dimension as the title's side margin, so the seek bar and
        // the title line up on the end edge.
        int endMargin = mContext.getResources().getDimensionPixelSize(isTabletLargeSize ? R.dimen.template_editor_tablet_opacity_layout_side_margin : R.dimen.template_editor_opacity_layout_side_margin);

        RelativeLayout opacityParent = mParentView.getRootView().findViewById(R.id.template_editor_opacity_seekbar_parent);
        // This cast requires the seek bar's parent to have margin-capable layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) opacityParent.getLayoutParams();
        lp.setMarginStart(startMargin);
        lp.setMarginEnd(endMargin);
        opacityParent.setLayoutParams(lp);
    }

    private void updateOpacityTitleMargins() {
        boolean isTabletLargeSize = DeviceUtils.isTabletModel() && !mParentView.isMultiWindowMode();
        int sideMargin = mContext.getResources().getDimensionPixelSize(isTabletLargeSize ? R.dimen.template_editor_tablet_opacity_layout_side_margin : R.dimen.template_editor_opacity_layout_side_margin);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mOpacityTitle.getLayoutParams();
        lp.setMarginStart(sideMargin);
        lp.setMarginEnd(sideMargin);
        mOpacityTitle.setLayoutParams(lp);
    }

    /**
     * Every touch event goes to the progress animation first, whatever the action.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mProgressAnimation != null) {
                mProgressAnimation.setOnTouchEvent(event);
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case 211:
                    // performClick keeps accessibility click handling working. Returning true
                    // consumes these events, so the seek bar's own touch handling does not get
                    // them; all other actions fall through to it.
                    v.performClick();
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * Returns true only for the items handled here, and the home (up) button is treated as Cancel.
     */
    public boolean onOptionsItemSelected(int itemId) {
        boolean ret = true;
        if (itemId == R.id.te_done) {
            onDoneBtnClicked();
        } else if (itemId == R.id.te_cancel || itemId == android.R.id.home) {
            onCancelBtnClicked();
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Removes button listeners and nulls view and presenter references so they are not held after
     * the editor closes; click paths check mAdjustPresenter and do nothing afterwards.
     */
    public void release() {
        if (mDoneBtn != null) {
            mDoneBtn.setOnClickListener(null);
            mDoneBtn = null;
        }

        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(null);
            mCancelBtn = null;
        }

        if (mZoomInBtn != null) {
            mZoomInBtn.setOnClickListener(null);
            mZoomInBtn = null;
        }

        if (mZoomOutBtn != null) {
            mZoomOutBtn.setOnClickListener(null);
            mZoomOutBtn = null;
        }

        mOpacityTitle = null;

        mMenuLayout = null;
        mParentView = null;
        mAdjustPresenter = null;
        mContext = null;
    }

    @Override
    public void update(final boolean enableZoomIn, final boolean enableZoomOut) {
        if (mZoomInBtn != null) {
            mZoomInBtn.setEnabled(enableZoomIn);
        }

        if (mZoomOutBtn != null) {
            mZoomOutBtn.setEnabled(enableZoomOut);
        }
    }
}
