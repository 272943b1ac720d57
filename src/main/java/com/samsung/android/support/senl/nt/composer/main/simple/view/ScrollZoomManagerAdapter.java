/*
 * Adapts an SDK composer widget to the shared scroll/zoom manager for the simple composer. init
 * gives the manager three callback objects: one forwards scrolls to the presenter's scroll/zoom
 * controller, one installs zoom and lock listeners on the widget's note zoom scroller, and one
 * allows go-to-top updates. The composer view state is shared with the manager and receives the
 * note's page count. release uses the widget stored by init, so it must come after init.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.view;

import android.view.ViewGroup;

import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScrollerListener;
import com.samsung.android.sdk.pen.engine.deltaZoom.SpenZoomListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerViewState;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ScrollZoomManager;
import com.samsung.android.support.senl.nt.composer.main.simple.presenter.SimpleComposerViewPresenter;

public class ScrollZoomManagerAdapter {
    private static final String TAG = Logger.createTag("ScrollZoomManagerAdapter", "SCV");

    private final ScrollZoomManager mScrollZoomManager;

    /**
     * Null until init stores the widget.
     */
    private SpenComposer mView;
    private final ComposerViewState mComposerViewState;

    private SimpleComposerViewPresenter mSimpleComposerViewPresenter;

    public ScrollZoomManagerAdapter(ComposerViewState composerViewState) {
        mComposerViewState = composerViewState;
        mScrollZoomManager = new ScrollZoomManager(composerViewState);
    }

    public void init(SpenComposer view, SpenWNote note, SimpleComposerViewPresenter simpleComposerViewPresenter) {
        mView = view;
        mSimpleComposerViewPresenter = simpleComposerViewPresenter;

        mScrollZoomManager.onChangedPageLayout();
        mScrollZoomManager.init(view, note, new ScrollZoomManager.IComposerPresenter() {
                    @Override
                    public void onScroll(PagePanInfo pagePanInfo, float distance, int source) {
                        // The presenter is fetched when each scroll arrives, and the scroll source
                        // is dropped because the controller takes only the pan info and distance.
                        getSimpleComposerViewPresenter().getSCVScrollZoomController().onScroll(pagePanInfo, distance);
                    }

                    @Override
                    public boolean isCtrlPressedLast() {
                        // Reports false on every call.
                        return false;
                    }
                },
                new ScrollZoomManager.IListenerManager() {
                    @Override
                    public void addNoteZoomScrollerListener(SpenNoteZoomScrollerListener listener) {
                        // The manager's listener is wrapped so that only scroll-lock and zoom-lock
                        // changes are forwarded to it.
                        view.getNoteZoomScroller().setNoteZoomScrollerListener(new SpenNoteZoomScrollerListener() {
                            @Override
                            public void onScrollLockChanged(boolean b) {
                                listener.onScrollLockChanged(b);
                            }

                            @Override
                            public void onZoomLockChanged(boolean b) {
                                listener.onZoomLockChanged(b);
                            }
                        });
                    }

                    @Override
                    public void addZoomListener(SpenZoomListenerImpl.ZoomListener lister) {
                        // Wraps the manager's zoom listener in the SDK listener type, passing the
                        // zoom ratio, focus point and mapped focus point through unchanged.
                        SpenZoomListener spenZoomListener = new SpenZoomListener() {
                            @Override
                            public void onZoom(float zoomRatio, float focusX, float focusY, float mapFocusX, float mapFocusY) {
                                lister.onZoom(zoomRatio, focusX, focusY, mapFocusX, mapFocusY);
                            }
                        };
                        view.getNoteZoomScroller().setZoomListener(spenZoomListener);
                    }

                    @Override
                    public void removeNoteZoomScrollerListener(SpenNoteZoomScrollerListener listener) {
                        // Clears the scroller's listener with null instead of matching the
                        // argument, so whatever lock listener is currently set is removed.
                        view.getNoteZoomScroller().setNoteZoomScrollerListener(null);
                    }
                },
                new ScrollZoomManager.IGotoTopPresenter() {
                    @Override
                    public boolean canUpdate() {
                        // Always permits go-to-top updates.
                        return true;
                    }
                });
        // The page count reaches the shared view state only after the manager has been initialized
        // with the note.
        mComposerViewState.updatePageCount(note.getPageCount());
        mScrollZoomManager.setOnGenericMotionListener(mView.getContext());
    }

    public void onAttachedView(ViewGroup fragmentContainer) {
        mScrollZoomManager.onAttachedView(fragmentContainer);
    }

    public void release() {
        // Clears the zoom listener that addZoomListener installed, then releases the manager.
        // mView comes from init, so calling release before init throws NullPointerException.
        mView.getNoteZoomScroller().setZoomListener(null);
        mScrollZoomManager.release();
    }

    private SimpleComposerViewPresenter getSimpleComposerViewPresenter() {
        return mSimpleComposerViewPresenter;
    }
}
