/*
 * Contracts between the simple composer presenters and the view: ZoomScrollPresenter receives
 * scroll and zoom reports, and IView takes the action listener, pan and content-pan commands, the
 * note to show, and a release call.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

import android.graphics.PointF;

import com.samsung.android.sdk.composer.listener.SpenComposerActionListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;

public interface SimpleComposerViewContract {

    interface ZoomScrollPresenter {
        void onScroll(PagePanInfo pagePanInfo, float zoomScale);
    }

    interface IView {
        void setActionListener(SpenComposerActionListener actionListener);

        void setContentPan(float scale, float x, float y, int pageIndex);

        void setPan(PointF pointF);

        void initView(SpenWNote spenWNote);

        void release();
    }
}
