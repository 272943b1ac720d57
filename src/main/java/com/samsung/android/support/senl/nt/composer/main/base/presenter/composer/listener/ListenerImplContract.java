/*
 * Groups the contracts that connect the composer's listener implementations to the presenter, the
 * view and dialog handling, as nested interfaces with no code of their own. IPresenter gives
 * listeners the document, the model managers, a Handler, the view and the activity, and takes
 * progress callbacks back. IViewListenerManager is where the view accepts each listener.
 * IDialogPresenter lets listeners request dialogs. IShortCutManager bundles key, soft-input menu
 * and pre-touch handling into one type.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.samsung.android.sdk.composer.listener.SpenDialogActionListener;
import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.composer.listener.SpenPageLayoutListener;
import com.samsung.android.sdk.composer.listener.SpenStrokeShapeListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.text.SpenTextLimitListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ThumbnailUpdateHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;

import java.util.ArrayList;

public interface ListenerImplContract {
    /**
     * The presenter as the listeners need it: mostly getters for managers, plus a few requests and
     * progress callbacks. ListenerManager and IDialogPresenter are both reachable through it, so
     * whoever holds an IPresenter also reaches the other listeners and the dialogs.
     */
    interface IPresenter {
        ComposerModel getComposerModel();

        void requestReadyForSave();

        boolean isLockedScreen();

        NoteManager getNoteManager();

        WritingToolManager getWritingToolManager();

        void resumeCoEdit(String from);

        /**
         * Like resumeCoEdit, this takes a String naming the caller. It also carries a Runnable,
         * which is the only means this contract offers to attach follow-up work to the pause.
         */
        void pauseCoEdit(String from, Runnable callback);

        void setContextMenu(boolean showImmediately);

        void clearWritingToolControl();

        SpenWNote getDoc();

        /**
         * The boolean callbacks here and below report show or hide for alignment and
         * convert-to-text progress. onAlignmentUpdateResult instead passes the list of RectF areas
         * that changed.
         */
        void onAlignmentProgress(boolean show);

        void onConvertToTextRunning(boolean show);

        void onAlignmentUpdateResult(ArrayList<RectF> changeRectList);

        void onAlignmentRunning(boolean show);

        PageManager getPageManager();

        void onInitLayoutFinished();

        Handler getHandler();

        ObjectManager getObjectManager();

        TextManager getTextManager();

        PdfManager getPdfManager();

        ThumbnailUpdateHandler getThumbnailUpdateHandler();

        View getView();

        ComposerControllerManager getComposerControllerManager();

        HandoffManager getHandoffManager();

        /**
         * Returns the concrete ListenerManager rather than an interface, so listeners that use it
         * depend on that class directly.
         */
        ListenerManager getListenerManager();

        IDialogPresenter getDialogPresenterManager();

        Activity getActivity();
    }

    /**
     * Extends ComposerControllerContract, so a view implementation must meet that contract as well
     * as these four methods.
     */
    interface IView extends ComposerControllerContract {
        void hideCover();

        IViewListenerManager getListenerManager();

        void setDelayFlagToUpdateDecorView(boolean flag);

        void onSmoothScrollEnd();

    }

    /**
     * Has one setter per listener kind. Setters typed with a concrete Impl class from this package
     * tie the view to that exact class. The others accept an SDK listener interface, so any
     * implementation of that interface can be passed.
     */
    interface IViewListenerManager {

        void setTextEventListener(SpenTextLimitListener listener);

        void setOnFocusChangeListener(View.OnFocusChangeListener listener);

        void setOnKeyListener(View.OnKeyListener listener);

        void setObjectSpanControlObjectListener(ControlObjectSpanListenerImpl listener);

        void setControlObjectListener(ControlObjectListenerImpl listener);

        void setPreTouchListener(SpenPreTouchListenerImpl listener);

        void setContextMenuListener(ContextMenuListenerImpl listener);

        void setNoteWritingToastListener(SpenToastActionListenerImpl listener);

        void setActionListener(ActionListenerImpl listener);

        void setPageActionListener(PageActionListenerImpl listener);

        void setPageLayoutListener(SpenPageLayoutListener listener);

        void setZoomListener(SpenZoomListenerImpl listener);

        void setObjectSelectListener(SpenObjectSelectListener listener);

        void setOnDragListener(OnDragListenerImpl listener);

        void setSpenAnalyticsListener(SpenAnalyticsListenerImpl listener);

        void setSoftInputListener(SoftInputListenerImpl listener);

        void setDialogActionListener(SpenDialogActionListener listener);

        void setSpenAlignmentListener(SpenAlignmentListenerImpl listener);

        void setSpenSTTListener(SpenSTTListenerImpl listener);

        void setStrokeShapeListener(SpenStrokeShapeListener listener);

        void setContextMenuDelegateListener(SpenContextMenuDelegateListener listener);

        void setSpenTextManagerActionListener(SpenTextManagerActionListenerImpl listener);

        void setThumbnailChangedListener(ThumbnailChangeListenerImpl listener);

        void setSpenGestureControllerListener(SpenGestureControllerImpl listener);

        void setSpenConvertToTextListener(SpenConvertToTextListenerImpl listener);

        void setNoteZoomScrollerListener(SpenNoteDeltaZoomAdapterImpl listener);

        void setSpenMathListener(SpenMathListenerImpl listener);

        void setCursorChangedListener(CursorChangedListenerImpl listener);
    }

    /**
     * Adds composer dialogs to the dialog contracts of HandoffManager and WebCardUtil, so one
     * object can serve all three. Showing and dismissing are separate methods, for example the
     * voice and convert-setting dialogs.
     */
    interface IDialogPresenter extends HandoffManager.IDialogManager, WebCardUtil.IDialogManager {

        void showNotEnoughStorageDialog();

        /**
         * Receives the page together with the object to be removed.
         */
        void showConfirmRemoveItemDialog(SpenWPage spenPageDoc, SpenObjectBase spenObjectBase);

        void showTextBoxMoreDialog(SpenObjectShape spenObjectShape);

        void showConfirmCancelVoiceDialog();

        void dismissConfirmVoiceDialog();

        /**
         * The int action is passed through as is; its allowed values are defined by callers and
         * implementations, not here.
         */
        void showTurnOffTranslationDialog(int action);

        void showConfirmRemoveRecordingDialog();

        /**
         * The two flags say whether a text box and a pen are currently selected.
         */
        void showConvertSettingDialog(boolean isTextBoxSelected, boolean isPenSelected);

        void dismissConvertSettingDialog();

        void dismissDirectWriteSettingDialog();
    }

    /**
     * Declares no methods of its own. It joins View.OnKeyListener with the soft-input context-menu
     * and pre-touch interfaces, so one object can be set as a key listener and also passed
     * wherever either nested interface is expected.
     */
    interface IShortCutManager extends View.OnKeyListener, SoftInputListenerImpl.ISipContextMenu, SpenPreTouchListenerImpl.PreTouchListener {
    }
}
