/*
 * Routes every listener for the composer view to the part of that view that owns the event: its
 * text manager, listener manager, zoom scroller, control-object manager, the math, alignment,
 * speech-to-text, conversion and gesture helpers, or the view itself. Every setter first checks
 * the held view and does nothing once it is null, so calls after release are ignored. release
 * passes null to each setter while the view is still held, then drops the view and releases the
 * animation manager. Action events are not registered directly; they go through a middle object
 * that also gets the animation manager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.view.View;

import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.composer.listener.SpenDialogActionListener;
import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.composer.listener.SpenPageLayoutListener;
import com.samsung.android.sdk.composer.listener.SpenStrokeShapeListener;
import com.samsung.android.sdk.pen.text.SpenTextLimitListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ActionListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ContextMenuListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ControlObjectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ControlObjectSpanListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.CursorChangedListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerImplContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.OnDragListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.PageActionListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SoftInputListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenAlignmentListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenAnalyticsListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenConvertToTextListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenGestureControllerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenMathListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenNoteDeltaZoomAdapterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenSTTListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenTextManagerActionListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenToastActionListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ThumbnailChangeListenerImpl;

/**
 * To manage view listener.
 */
public class ListenerManager implements ListenerImplContract.IViewListenerManager {
    /**
     * Handed to every action-listener middle object and released at the end of release, so it is
     * shared with them for this manager's lifetime.
     */
    private final AnimationViewManager mAnimationViewManager;
    /**
     * Null after release; every setter below tests it before touching the view.
     */
    protected SpenComposer mView;

    /**
     * Neither argument is checked here; release later calls the animation manager without a null
     * check.
     */
    public ListenerManager(SpenComposer view, AnimationViewManager animationViewManager) {
        mAnimationViewManager = animationViewManager;
        mView = view;
    }

    /**
     * To release view listener if it needed.
     */
    public void release() {
        // Each setter runs while the view is still held; setting it to null first would turn them
        // all into no-ops.
        setSoftInputListener(null);
        setCursorChangedListener(null);
        setPageActionListener(null);
        setThumbnailChangedListener(null);
        setContextMenuListener(null);
        setActionListener(null);
        setPreTouchListener(null);
        setZoomListener(null);
        setDialogActionListener(null);
        setObjectSelectListener(null);
        setSpenTextManagerActionListener(null);
        setControlObjectListener(null);
        setObjectSpanControlObjectListener(null);
        setSpenConvertToTextListener(null);
        setSpenMathListener(null);
        setSpenAnalyticsListener(null);
        setSpenAlignmentListener(null);
        setSpenSTTListener(null);
        setOnDragListener(null);
        setOnFocusChangeListener(null);
        setOnKeyListener(null);
        setNoteZoomScrollerListener(null);
        setSpenGestureControllerListener(null);
        setPageLayoutListener(null);
        setStrokeShapeListener(null);
        setTextEventListener(null);
        setContextMenuDelegateListener(null);
        setNoteWritingToastListener(null);
        // From here on, any setter call does nothing.
        mView = null;
        mAnimationViewManager.release();
    }

    @Override
    public void setSoftInputListener(SoftInputListenerImpl softInputListener) {
        if (mView != null) {
            // Soft keyboard events come from the text manager, not the general listener manager.
            mView.getTextManager().setSoftInputListener(softInputListener);
        }
    }

    @Override
    public void setCursorChangedListener(CursorChangedListenerImpl cursorChangeListener) {
        if (mView != null) {
            // Cursor changes are also text-manager events.
            mView.getTextManager().setCursorChangedListener(cursorChangeListener);
        }
    }

    @Override
    public void setPageActionListener(PageActionListenerImpl pageActionListener) {
        if (mView != null) {
            // Page, thumbnail, context menu, pre-touch, dialog, object selection, logging, page
            // layout, stroke shape and context menu delegate listeners all go to the view's
            // general listener manager.
            mView.getListenerManager().setPageActionListener(pageActionListener);
        }
    }

    @Override
    public void setThumbnailChangedListener(ThumbnailChangeListenerImpl thumbnailChangedListener) {
        if (mView != null) {
            mView.getListenerManager().setThumbnailChangeListener(thumbnailChangedListener);
        }
    }

    @Override
    public void setContextMenuListener(ContextMenuListenerImpl contextMenuListener) {
        if (mView != null) {
            mView.getListenerManager().setContextMenuListener(contextMenuListener);
        }
    }

    @Override
    public void setActionListener(ActionListenerImpl actionListener) {
        if (mView != null) {
            // A new middle object is built on every call, including the null call from release, so
            // the view gets a middle object either way and the given listener sits behind it.
            SpenComposerActionListenerMiddle listenerMiddle = new SpenComposerActionListenerMiddle(mAnimationViewManager);
            listenerMiddle.setListenerImpl(actionListener);
            mView.getListenerManager().setComposerActionListener(listenerMiddle);
        }
    }

    @Override
    public void setPreTouchListener(SpenPreTouchListenerImpl preTouchListener) {
        if (mView != null) {
            mView.getListenerManager().setPreTouchListener(preTouchListener);
        }
    }

    @Override
    public void setZoomListener(SpenZoomListenerImpl zoomListener) {
        if (mView != null) {
            // Zoom events are registered on the note zoom scroller, which also takes the
            // delta-zoom listener further down.
            mView.getNoteZoomScroller().setZoomListener(zoomListener);
        }
    }

    @Override
    public void setDialogActionListener(SpenDialogActionListener dialogActionListener) {
        if (mView != null) {
            mView.getListenerManager().setDialogActionListener(dialogActionListener);
        }
    }

    @Override
    public void setObjectSelectListener(SpenObjectSelectListener objectSelectListener) {
        if (mView != null) {
            mView.getListenerManager().setObjectSelectListener(objectSelectListener);
        }
    }

    @Override
    public void setSpenTextManagerActionListener(SpenTextManagerActionListenerImpl textManagerActionListener) {
        if (mView != null) {
            // The text manager's action listener, separate from the composer action listener set
            // above.
            mView.getTextManager().setActionListener(textManagerActionListener);
        }
    }

    @Override
    public void setControlObjectListener(ControlObjectListenerImpl controlObjectListener) {
        if (mView != null) {
            // Object-level control events go to the control-object manager.
            mView.getControlObjectManager().setObjectListener(controlObjectListener);
        }
    }

    @Override
    public void setObjectSpanControlObjectListener(ControlObjectSpanListenerImpl controlObjectListener) {
        if (mView != null) {
            // Control objects inside text spans go to the text manager instead, although the
            // parameter name matches the one above.
            mView.getTextManager().setControlObjectListener(controlObjectListener);
        }
    }

    @Override
    public void setSpenConvertToTextListener(SpenConvertToTextListenerImpl spenConvertToTextListener) {
        if (mView != null) {
            // Registered as the conversion manager's recognition listener.
            mView.getConvertToTextManager().setRecognitionListener(spenConvertToTextListener);
        }
    }

    @Override
    public void setSpenMathListener(SpenMathListenerImpl spenMathListener) {
        // When math is disabled the call is skipped entirely, including the null passed by
        // release.
        if (mView != null && mView.isMathEnabled()) {
            mView.getMathManager().setListener(spenMathListener);
        }
    }

    @Override
    public void setSpenAnalyticsListener(SpenAnalyticsListenerImpl spenAnalyticsListener) {
        if (mView != null) {
            // Analytics events use the listener manager's logging slot.
            mView.getListenerManager().setLoggingListener(spenAnalyticsListener);
        }
    }

    @Override
    public void setSpenAlignmentListener(SpenAlignmentListenerImpl spenAlignmentListener) {
        if (mView != null) {
            mView.getAlignmentManager().setListener(spenAlignmentListener);
        }
    }

    @Override
    public void setSpenSTTListener(SpenSTTListenerImpl sttListener) {
        if (mView != null) {
            // The speech-to-text manager takes its listener directly, as do the alignment and
            // gesture managers.
            mView.getSTTManager().setListener(sttListener);
        }
    }

    @Override
    public void setOnDragListener(OnDragListenerImpl onDragListener) {
        if (mView != null) {
            // Drag, focus and key listeners are standard View listeners set on the composer view
            // itself.
            mView.setOnDragListener(onDragListener);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        if (mView != null) {
            mView.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        if (mView != null) {
            mView.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public void setNoteZoomScrollerListener(SpenNoteDeltaZoomAdapterImpl noteZoomScrollerListener) {
        if (mView != null) {
            mView.getNoteZoomScroller().setNoteZoomScrollerListener(noteZoomScrollerListener);
        }
    }

    @Override
    public void setSpenGestureControllerListener(SpenGestureControllerImpl gestureControllerListener) {
        if (mView != null) {
            mView.getGestureController().setListener(gestureControllerListener);
        }
    }

    @Override
    public void setPageLayoutListener(SpenPageLayoutListener pageLayoutListener) {
        if (mView != null) {
            mView.getListenerManager().setPageLayoutListener(pageLayoutListener);
        }
    }

    @Override
    public void setStrokeShapeListener(SpenStrokeShapeListener strokeShapeListener) {
        if (mView != null) {
            mView.getListenerManager().setStrokeShapeListener(strokeShapeListener);
        }
    }

    @Override
    public void setContextMenuDelegateListener(SpenContextMenuDelegateListener delegateListener) {
        if (mView != null) {
            mView.getListenerManager().setContextMenuDelegateListener(delegateListener);
        }
    }

    @Override
    public void setTextEventListener(SpenTextLimitListener textLimitListener) {
        if (mView != null) {
            // Despite the method name, this registers the text manager's text-limit listener.
            mView.getTextManager().setTextLimitListener(textLimitListener);
        }
    }

    @Override
    public void setNoteWritingToastListener(SpenToastActionListenerImpl spenToastActionListener) {
        if (mView != null) {
            // Toast actions are registered on the note writing view manager.
            mView.getNoteWritingViewManager().setToastActionListener(spenToastActionListener);
        }
    }
}
