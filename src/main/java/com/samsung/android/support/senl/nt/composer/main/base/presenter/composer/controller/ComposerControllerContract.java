/*
 * Declares the view-side operations that composer controllers call: scrolling and zoom, page
 * navigation and layout, edit and hyperlink modes, search, voice sync playback, text-only mode and
 * pan. ComposerControllerManager.onAttachView hands one implementation to its controllers, and
 * onDetachView replaces it with null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.graphics.PointF;
import android.view.View;

import com.samsung.android.sdk.pen.text.SpenTextScaleListener;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;

/**
 * Extending ModelManager.IView lets the same view object receive the managers in
 * ModelManager.init.
 */
public interface ComposerControllerContract extends ModelManager.IView {
    void smoothScrollToFitPage();

    void pageZoom(boolean isByLeft);

    void pageScroll(boolean isByLeft);

    void moveScroll(boolean isHorizontal, boolean isByLeft);

    int getScrollingDirection();

    void requestResetZoomScaleToDefault();

    float getScale();

    // ****************************************************************************************
    // * Composer SPEN Operations
    // ****************************************************************************************
    void setContentPan(float scale, float x, float y, int delayMs);

    boolean isHyperTextEnabled();

    void setHyperLinkAndActionLink(boolean isHyperLinkText, boolean isEditMode);

    void setEditMode();

    void goToPage(int targetPageIndex);

    void setPageLayoutAll(int top, int bottom, boolean isAnimated, boolean isExitOnly);

    void updateDisallowTouchDownArea(boolean isEditMode, int editModeType);

    void setEditModeType(int editModeType);

    void onTextScaleChanged(float ratio);

    View getView();

    void cancelSearch();

    void setModeOfSpenComposerView(boolean isEditMode, int editModeType);

    // ****************************************************************************************
    // * Composer Voice Sync Player
    // ****************************************************************************************

    void setVoiceSyncPlayEnabled(boolean isEnable);

    void setVoiceSyncPlayAutoScroll(boolean isAutoScroll);

    void clearSearch();

    void alignmentContent(int alignType);

    /**
     * search takes a direction flag, while searchForward and searchBackward fix the direction;
     * each returns an int whose meaning the implementation defines.
     */
    int search(String text, boolean isForward);

    boolean setSearchFocus(int index);

    int searchForward();

    int searchBackward();

    boolean isEnableTextOnlyMode();

    /**
     * Switching text-only mode also passes the text scale and a listener for scale changes.
     */
    void setEnableTextOnlyMode(boolean enable, float textScale, SpenTextScaleListener textScaleListener);

    void stopGestureAnimation();

    void setPan(PointF pointF);

    PointF getPan();

    PointF getDelta();
}
