/*
 * Wraps an SDK composer widget for the simple composer and implements the view side of its
 * contract. The constructor creates the widget, a view state with a fixed composer mode, and the
 * scroll/zoom adapter. attachView sets rendering, DVFS fling, focus and background state, then
 * inserts the widget into a container. initView loads the note, applies feature flags, color theme
 * and mode, and starts scroll/zoom. release undoes this and drops the widget. If the fragment has
 * no context, the constructor leaves every field null, so later calls throw.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.composer.listener.SpenComposerActionListener;
import com.samsung.android.sdk.pen.engine.power.SpenDvfsInterface;
import com.samsung.android.sdk.pen.widget.SpenTextManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.os.DVFSHelperCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.BackgroundColorUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerViewState;
import com.samsung.android.support.senl.nt.composer.main.simple.presenter.SimpleComposerViewContract;
import com.samsung.android.support.senl.nt.composer.main.simple.presenter.SimpleComposerViewPresenter;

public class SimpleComposerView implements SimpleComposerViewContract.IView {
    private static final String TAG = Logger.createTag("SimpleComposerView", "SCV");

    /**
     * Set by the constructor only when a context exists, and cleared again by release.
     */
    private SpenComposer mView;
    private ComposerViewState mComposerViewState;
    private SimpleComposerViewPresenter mPresenter;

    private ScrollZoomManagerAdapter mScrollZoomManagerAdapter;
    private DVFSHelperCompat mDVFSHelperForSpenFling;

    public SimpleComposerView(Fragment fragment) {
        Context context = fragment.getContext();
        // The fragment is not attached to a context yet, so nothing is built.
        if (context == null) {
            return;
        }

        mView = new SpenComposer(fragment.getContext(), 1);
        mComposerViewState = new ComposerViewState();
        // The mode stored here is read back in initView and applied to the widget.
        mComposerViewState.setComposerMode(3);
        mScrollZoomManagerAdapter = new ScrollZoomManagerAdapter(mComposerViewState);
    }

    /**
     * The anonymous DVFS interface calls this on each acquire and release, so it reaches whichever
     * helper is current at that moment.
     */
    private static DVFSHelperCompat getDvfsHelper(SimpleComposerView simpleComposerView) {
        return simpleComposerView.mDVFSHelperForSpenFling;
    }

    private void iniSpenDvfsInterface(Context context) {
        // Releasing an earlier helper first means a repeated attachView does not leave the old
        // helper held.
        if (mDVFSHelperForSpenFling != null) {
            mDVFSHelperForSpenFling.release();
        }
        mDVFSHelperForSpenFling = new DVFSHelperCompat(context);
        mDVFSHelperForSpenFling.initScenarioType(context, 1500);
        mView.setDvfsFling(new SpenDvfsInterface() {
            @Override
            public void acquire() {
                getDvfsHelper(SimpleComposerView.this).acquire();
            }

            @Override
            public void release() {
                getDvfsHelper(SimpleComposerView.this).release();
            }
        });
    }

    private void initBackgroundColor(Context context, SpenWNote note) {
        // Only the first page's color is used, so colors on other pages never affect the theme.
        int viewBgColor = note.getPage(0).getBackgroundColor();
        boolean backgroundColorInverted = note.isBackgroundColorInverted();
        boolean hasBackgroundImage = BackgroundColorUtil.hasBackgroundImage(note.getPageList());
        boolean darkTheme = BackgroundColorUtil.isComposerViewDarkTheme(context, viewBgColor, backgroundColorInverted, hasBackgroundImage);
        // Dark mode follows the system night setting, while the color theme follows the computed
        // darkness of the note itself: 1 for dark, 0 for light.
        mView.setDarkModeEnabled(ContextUtils.isNightMode(context));
        mView.setColorTheme(darkTheme ? 1 : 0);
    }

    private void initBackgroundState(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int color = context.getColor(R.color.composer_container_background);
        // In night mode the resource color is replaced entirely, not blended.
        if (ContextUtils.isNightMode(context)) {
            color = FloatingFeature.getAntiGreenishColor();
        }

        // DeX Dual
        if (DesktopModeCompat.getInstance().isDexDualModeOnScreen(context)) {
            // Blends 30% toward black, so white 0xFFFFFFFF becomes 0xFFB2B2B2, since 255 × 0.7 =
            // 178.5, truncated to 178.
            color = ColorUtils.blendARGB(color, Color.BLACK, 0.3f);
        }
        // The same color is used for all three states, so focus changes never change the
        // background.
        drawable.addState(new int[]{android.R.attr.background}, new ColorDrawable(color));
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(color));
        drawable.addState(new int[]{-android.R.attr.state_focused}, new ColorDrawable(color));
        mView.setBackground(drawable);
    }

    private void initFBR() {
        // Front buffer rendering is turned off both in the writing view manager and for the
        // widget's EWP path.
        mView.getNoteWritingViewManager().setFrontBufferRenderingEnabled(false);
        mView.setFrontBufferRenderingEnabledInEWP(false);
    }

    private void initFeature() {
        SpenTextManager textManager = mView.getTextManager();
        textManager.setHyperTextEnabled(false);
        textManager.setHashTagEnabled(false);
        mView.setActionLinkEnabled(false);
        // Double-tap selection is on for every model except those reported as USA models.
        textManager.setDoubleTapSelectionEnabled(!SystemPropertiesCompat.getInstance().isUSAModel());
    }

    private void initFocusState() {
        mView.setClickable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
    }

    /**
     * The widget is configured here before attachView adds it to the container.
     */
    private void initViewState(Context context) {
        initFBR();
        iniSpenDvfsInterface(context);
        initFocusState();
        initBackgroundState(context);
    }

    public void attachView(ViewGroup composerContainer) {
        initViewState(composerContainer.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);
        // Index 0 puts the widget first in drawing order, behind the container's other children.
        composerContainer.addView(mView, 0);
        mScrollZoomManagerAdapter.onAttachedView(composerContainer);
    }

    public void initScrollManager(SpenWNote note) {
        LoggerBase.i(TAG, "initScrollManager#");
        // Passes the presenter set by setPresenter; the adapter's scroll callback fetches its
        // controller only when a scroll arrives.
        mScrollZoomManagerAdapter.init(mView, note, mPresenter);
    }

    @Override
    public void initView(SpenWNote note) {
        // Text features are configured before the document is set on the widget.
        initFeature();
        mView.setDocument(note);
        Context context = mView.getContext();

        initBackgroundColor(context, note);
        // Applies the mode that the constructor stored in the view state.
        mView.setMode(mComposerViewState.getComposerMode());
        initScrollManager(note);
    }

    @Override
    public void release() {
        LoggerBase.d(TAG, "release#");
        // The adapter is released first because its release still calls into the widget's zoom
        // scroller. The document is then detached before the widget is closed.
        mScrollZoomManagerAdapter.release();
        mView.setDocument(null);
        mView.close();
        if (mDVFSHelperForSpenFling != null) {
            mDVFSHelperForSpenFling.release();
            mDVFSHelperForSpenFling = null;
        }
        mView = null;
    }

    @Override
    public void setActionListener(SpenComposerActionListener composerActionListener) {
        mView.getListenerManager().setComposerActionListener(composerActionListener);
    }

    @Override
    public void setContentPan(float zoomScale, float xPan, float yPan, int findTextPos) {
        // The scale is applied together with the pan, and then the pan is set again as a point. A
        // findTextPos of -1 means no text position is aligned.
        mView.getNoteZoomScroller().setZoomScale(zoomScale, xPan, yPan);
        PointF pointF = new PointF(xPan, yPan);
        mView.getNoteZoomScroller().setPan(pointF);
        if (findTextPos != -1) {
            mView.requestAlignmentContent(findTextPos);
        }
    }

    @Override
    public void setPan(PointF pan) {
        mView.getNoteZoomScroller().setPan(pan);
    }

    public void setPresenter(SimpleComposerViewPresenter presenter) {
        mPresenter = presenter;
        // Links both ways: the presenter gets this view back, which it uses later in initNote and
        // onDestroy.
        mPresenter.setView(this);
    }

    public void updateByMultiWindowMode() {
        // A window mode change returns the zoom to the default scale rather than keeping the old
        // one.
        mView.requestResetZoomScaleToDefault();
    }
}
