/*
 * Builds and owns the composer's listener objects, wires them into the view's listener manager and
 * the presenter's document, and lets other components attach their own callbacks through them.
 * init creates the view-side listeners, registers them on the view and sets mInitialized.
 * initListenerForDoc separately creates the document-side listeners and registers them with the
 * document, and releaseDocListener undoes that. Most add, remove and set methods do nothing until
 * init has succeeded, and several forward to a composite listener that is installed on the view or
 * document only while it reports itself enabled. onDestroy releases the document listeners first,
 * then, if initialized, clears the flag and releases the view-side listeners.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.view.View;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.listener.SpenDialogActionListener;
import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScrollerListener;
import com.samsung.android.sdk.pen.recoguifeature.spentotext.SPenSTTListener;
import com.samsung.android.sdk.pen.text.SpenCursorChangedListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.DragAndDropController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuContract;

public class ListenerManager {
    /**
     * Supplies every collaborator the listeners are built from: activity, view, managers, model,
     * document and handler.
     */
    private final ListenerImplContract.IPresenter mPresenter;
    /**
     * Asked for the view on each use instead of holding it, because the getter may return null at
     * any time.
     */
    private final ViewGetter mViewGetter;

    private ActionListenerImpl mActionListener;
    private SpenDialogActionListener mDialogActionListener;
    private TextEventListenerImpl mTextEventListener;
    private SpenObjectSelectListenerImpl mObjectSelectListener;
    private ControlObjectListenerImpl mControlObjectListener;
    private ControlObjectSpanListenerImpl mControlObjectSpanListener;
    private SpenTextManagerActionListenerImpl mSpenTextManagerActionListener;
    private SpenConvertToTextListenerImpl mSpenConvertToTextListener;
    private SpenMathListenerImpl mSpenMathListener;
    private SpenAlignmentListenerImpl mSpenAlignmentListener;
    private SpenSTTListenerImpl mSpenSTTListenerImpl;
    private CursorChangedListenerImpl mCursorChangedListener;
    private PageActionListenerImpl mPageActionListener;
    private SoftInputListenerImpl mSoftInputListener;
    private OnDragListenerImpl mOnDragListener;
    private HistoryEventListenerImpl mHistoryEventListener;
    private SpenObjectEventListenerImpl mSpenObjectEventListener;
    private SpenPageEventListener mSpenPageEventListener;
    private ThumbnailChangeListenerImpl mThumbnailChangeListener;
    private ContextMenuListenerImpl mContextMenuListener;
    private SpenPreTouchListenerImpl mSpenPreTouchListener;
    private SpenZoomListenerImpl mSpenZoomListener;
    /**
     * Built in init with the presenter, the dialog presenter manager and the controller manager,
     * and released in onDestroy.
     */
    private VoiceRecordingListenerManager mVoiceRecordingListenerManager;
    private SpenAnalyticsListenerImpl mSpenAnalyticsListener;
    private SpenVoiceDataEventListenerImpl mSpenVoiceDataEventListenerImpl;
    private OnFocusChangeListenerImpl mOnFocusChangeListener;
    private OnKeyListenerImpl mOnKeyListener;
    /**
     * Composite zoom and scroll listener; addNoteZoomScrollerListener installs it on the view
     * while it reports enabled, and removeNoteZoomScrollerListener uninstalls it once it does not.
     */
    private SpenNoteDeltaZoomAdapterImpl mNoteZoomScrollerListenerManager;
    private SpenPageLayoutListenerImpl mSpenPageLayoutListener;
    private SpenStrokeShapeListenerImpl mSpenStrokeShapeListener;
    private SpenToastActionListenerImpl mSpenToastActionListener;
    /**
     * Added as the first pre-touch listener at the end of init; setBlockDefaultPreTouch toggles
     * it, and releaseSpenComposerViewListener removes it again.
     */
    private DefaultPreTouchListenerImpl mDefaultPreTouchListenerImpl;

    /**
     * Becomes true only at the end of a successful init and false again in onDestroy; the guarded
     * methods below return early while it is false, so calls made before init or after destroy are
     * ignored.
     */
    private boolean mInitialized = false;

    public ListenerManager(ListenerImplContract.IPresenter presenter, ViewGetter viewGetter) {
        mPresenter = presenter;
        mViewGetter = viewGetter;
    }

    /**
     * True before init, after onDestroy, or whenever the getter has no view; the methods that talk
     * to the view's listener manager use this instead of the plain flag check.
     */
    private boolean isInvalidWithView() {
        return !mInitialized || mViewGetter.getView() == null;
    }

    /**
     * Must run before any other method here has an effect; if the view is null it returns with
     * mInitialized still false, leaving every listener field null and making onDestroy skip the
     * view-side releases.
     */
    public void init(ControllerManager controllerManager) {
        // One drag-and-drop controller is shared by the text manager action listener, the control
        // object listener and the control object span listener created below.
        DragAndDropController dragAndDropController = new DragAndDropController(mPresenter.getActivity(), mPresenter.getView(), mPresenter.getObjectManager(), mPresenter.getPageManager(),
                mPresenter.getComposerModel().getModeManager(), mPresenter.getComposerControllerManager().getScrollController(), controllerManager, mPresenter.hashCode());
        ListenerImplContract.IView view = mViewGetter.getView();
        if (view == null) {
            return;
        }

        // One TextStateHandler is shared by the cursor changed listener and the object select
        // listener, both of which also depend on the quick save timer.
        TextStateHandler textStateHandler = new TextStateHandler(mPresenter.getTextManager(), controllerManager.getQuickSaveTimer(), mPresenter.getHandoffManager().getHandler());
        mCursorChangedListener = new CursorChangedListenerImpl(mPresenter, controllerManager.getQuickSaveTimer(), textStateHandler);
        mPageActionListener = new PageActionListenerImpl(mPresenter, controllerManager.getProgressController());
        mSoftInputListener = new SoftInputListenerImpl(mPresenter, controllerManager.getSoftInputManager(), controllerManager.getClipboardController());
        mThumbnailChangeListener = new ThumbnailChangeListenerImpl(mPresenter);
        // Created before the action listener because createActionListener takes it as an argument.
        mContextMenuListener = new ContextMenuListenerImpl();
        // Built through an overridable factory, like the object select, control object, drag and
        // convert-to-text listeners, so a subclass can substitute its own implementation.
        mActionListener = createActionListener(view, mPresenter, controllerManager, mContextMenuListener);
        mDialogActionListener = new SpenDialogActionListenerImpl(mPresenter, controllerManager);
        mObjectSelectListener = createObjectSelectListener(mPresenter, controllerManager.getSoftInputManager(), textStateHandler);
        mSpenTextManagerActionListener = new SpenTextManagerActionListenerImpl(mPresenter, controllerManager, dragAndDropController);
        mControlObjectListener = createControlObjectListenerImpl(mPresenter, controllerManager, dragAndDropController);
        mControlObjectSpanListener = new ControlObjectSpanListenerImpl(mPresenter, controllerManager, dragAndDropController);
        mSpenConvertToTextListener = createSpenConvertToTextListener(mPresenter, controllerManager.getTaskController(), controllerManager.getProgressController(), controllerManager.getSoftInputManager());
        mSpenMathListener = new SpenMathListenerImpl(mPresenter, controllerManager.getProgressController());
        mSpenAlignmentListener = new SpenAlignmentListenerImpl(mPresenter, controllerManager.getProgressController());
        mSpenSTTListenerImpl = new SpenSTTListenerImpl();
        mOnDragListener = createOnDragListenerImpl(mPresenter, controllerManager);
        // Composite pre-touch listener built around the co-edit adapter; it is installed on the
        // view only later, through addPreTouchListener, once it reports enabled.
        mSpenPreTouchListener = new SpenPreTouchListenerImpl(mPresenter.getComposerModel().getCoeditAdapter());
        mSpenZoomListener = new SpenZoomListenerImpl();
        mVoiceRecordingListenerManager = new VoiceRecordingListenerManager(mPresenter, mPresenter.getDialogPresenterManager(), controllerManager);
        mSpenAnalyticsListener = new SpenAnalyticsListenerImpl();
        mOnFocusChangeListener = new OnFocusChangeListenerImpl();
        mOnKeyListener = new OnKeyListenerImpl();
        mNoteZoomScrollerListenerManager = new SpenNoteDeltaZoomAdapterImpl();
        mSpenPageLayoutListener = new SpenPageLayoutListenerImpl(mPresenter.getComposerControllerManager().getCvPageSettingController());
        mSpenStrokeShapeListener = new SpenStrokeShapeListenerImpl();
        mDefaultPreTouchListenerImpl = new DefaultPreTouchListenerImpl(mPresenter.getComposerModel(), mPresenter.getHandoffManager().getHandler(), controllerManager.getQuickSaveTimer());
        // Created here rather than in initListenerForDoc, yet initListenerForDoc registers it with
        // the document and releaseDocListener releases and nulls it.
        mTextEventListener = new TextEventListenerImpl(mPresenter.getActivity());
        mSpenToastActionListener = new SpenToastActionListenerImpl();

        // Each listener created above is handed to the view's listener manager;
        // releaseSpenComposerViewListener clears these same slots by passing null.
        ListenerImplContract.IViewListenerManager viewListenerManager = view.getListenerManager();
        viewListenerManager.setCursorChangedListener(mCursorChangedListener);
        viewListenerManager.setPageActionListener(mPageActionListener);
        viewListenerManager.setSoftInputListener(mSoftInputListener);
        viewListenerManager.setThumbnailChangedListener(mThumbnailChangeListener);
        viewListenerManager.setContextMenuListener(mContextMenuListener);
        viewListenerManager.setActionListener(mActionListener);
        viewListenerManager.setDialogActionListener(mDialogActionListener);
        viewListenerManager.setObjectSelectListener(mObjectSelectListener);
        viewListenerManager.setSpenTextManagerActionListener(mSpenTextManagerActionListener);
        viewListenerManager.setControlObjectListener(mControlObjectListener);
        viewListenerManager.setObjectSpanControlObjectListener(mControlObjectSpanListener);
        viewListenerManager.setSpenConvertToTextListener(mSpenConvertToTextListener);
        viewListenerManager.setSpenMathListener(mSpenMathListener);
        viewListenerManager.setSpenAlignmentListener(mSpenAlignmentListener);
        viewListenerManager.setSpenSTTListener(mSpenSTTListenerImpl);
        viewListenerManager.setOnDragListener(mOnDragListener);
        viewListenerManager.setSpenAnalyticsListener(mSpenAnalyticsListener);
        viewListenerManager.setOnFocusChangeListener(mOnFocusChangeListener);
        viewListenerManager.setOnKeyListener(mOnKeyListener);
        viewListenerManager.setNoteZoomScrollerListener(mNoteZoomScrollerListenerManager);
        viewListenerManager.setPageLayoutListener(mSpenPageLayoutListener);
        viewListenerManager.setStrokeShapeListener(mSpenStrokeShapeListener);
        viewListenerManager.setTextEventListener(mTextEventListener);
        viewListenerManager.setNoteWritingToastListener(mSpenToastActionListener);

        // The clipboard controller always receives focus changes through the composite focus
        // listener, alongside any listener added later with addFocusChangeListener.
        mOnFocusChangeListener.addListener(controllerManager.getClipboardController());
        // All five listeners receive the drag-and-drop info object exposed by the drag listener,
        // which lets them read the state of a drag in progress; the drag listener must therefore
        // exist before this point.
        mContextMenuListener.setDragAndDropInfo(mOnDragListener.getDragAndDropInfo());
        mSoftInputListener.setDragAndDropInfo(mOnDragListener.getDragAndDropInfo());
        mSpenTextManagerActionListener.setDragAndDropInfo(mOnDragListener.getDragAndDropInfo());
        mControlObjectListener.setDragAndDropInfo(mOnDragListener.getDragAndDropInfo());
        mControlObjectSpanListener.setDragAndDropInfo(mOnDragListener.getDragAndDropInfo());

        // The flag is set before addPreTouchListener, which checks isInvalidWithView; in the
        // opposite order the default pre-touch listener would be ignored and never installed.
        mInitialized = true;
        addPreTouchListener(mDefaultPreTouchListenerImpl);
    }

    /**
     * Runs releaseDocListener before the flag check, because the document listeners are created by
     * initListenerForDoc independently of init and must be released even if init never succeeded.
     */
    public void onDestroy() {
        releaseDocListener();
        if (!mInitialized) {
            return;
        }
        // Cleared first so that any guarded call arriving during or after the releases returns
        // early.
        mInitialized = false;
        mSpenPreTouchListener.release();
        // Nulled here, so the pre-touch add and remove methods rely on isInvalidWithView, now true
        // because the flag is false, to avoid touching it afterwards.
        mSpenPreTouchListener = null;
        mCursorChangedListener.release();
        mVoiceRecordingListenerManager.release();
        mOnDragListener.release();
        mSpenConvertToTextListener.release();
        mSpenMathListener.release();
        mSpenAlignmentListener.release();
        mSpenSTTListenerImpl.release();
        mControlObjectListener.release();
        mControlObjectSpanListener.release();
        mSpenTextManagerActionListener.release();
        mSpenAnalyticsListener = null;
    }

    /**
     * Dereferences the cursor changed listener without a check, so it needs init to have run.
     */
    public void consumeDelayedCursorChangeEvent() {
        mCursorChangedListener.consumeAllMessages();
    }

    /**
     * The shortcut manager is registered both as a pre-touch listener and as a key listener, and
     * is also set as the soft input listener's key listener. Removing before adding means a
     * repeated call with the same manager re-registers it instead of depending on the add to
     * ignore duplicates.
     */
    public void setShortcutManager(ListenerImplContract.IShortCutManager shortCutManager) {
        if (!mInitialized) {
            return;
        }
        removePreTouchListener(shortCutManager);
        addPreTouchListener(shortCutManager);

        removeKeyListener(shortCutManager);
        addKeyListener(shortCutManager);

        mSoftInputListener.setOnKeyListener(shortCutManager);
    }

    /**
     * After the validity check the getter is asked again before use, because it is queried anew
     * and may return null at each call.
     */
    public void setSpenContextMenuDelegateListener(SpenContextMenuDelegateListener spenContextMenuDelegateListener) {
        if (isInvalidWithView()) {
            return;
        }
        if (mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setContextMenuDelegateListener(spenContextMenuDelegateListener);
        }
    }

    /**
     * Same pattern as the context menu delegate: passed straight to the view's listener manager
     * only while initialized and a view exists.
     */
    public void setSpenGestureControllerListener(SpenGestureControllerImpl spenGestureControllerListener) {
        if (isInvalidWithView()) {
            return;
        }
        if (mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setSpenGestureControllerListener(spenGestureControllerListener);
        }
    }

    /**
     * Guarded by a null check rather than the flag, so it is ignored before init but still reaches
     * the cursor changed listener after onDestroy, which releases that listener without nulling
     * it.
     */
    public void setCursorChangedListener(SpenCursorChangedListener cursorChangedListener) {
        if (mCursorChangedListener != null) {
            mCursorChangedListener.setCursorChangedListener(cursorChangedListener);
        }
    }

    public void setTextSelectionChangedListener(CursorChangedListenerImpl.TextSelectionChangedListener textSelectionChangedListener) {
        if (mCursorChangedListener != null) {
            mCursorChangedListener.setTextSelectionChangedListener(textSelectionChangedListener);
        }
    }

    /**
     * Forwards to the context menu listener, which was also given the drag-and-drop info during
     * init.
     */
    public void setContextMenuManager(ContextMenuContract contextMenuManager) {
        if (!mInitialized) {
            return;
        }
        mContextMenuListener.setContextMenuManager(contextMenuManager);
    }

    /**
     * Only has an effect once init has created the default pre-touch listener; earlier calls are
     * dropped and not remembered.
     */
    public void setBlockDefaultPreTouch(boolean blockDefaultPreTouch) {
        if (mDefaultPreTouchListenerImpl != null) {
            mDefaultPreTouchListenerImpl.setBlockDefaultPreTouch(blockDefaultPreTouch);
        }
    }

    /**
     * Factory used by init; the returned listener is stored in mActionListener and set on the
     * view.
     */
    public ActionListenerImpl createActionListener(ListenerImplContract.IView view, ListenerImplContract.IPresenter presenter,
                                                   ControllerManager controllerManager, ContextMenuListenerImpl contextMenuListener) {
        return new ActionListenerImpl(view, presenter, controllerManager, contextMenuListener);
    }

    public ControlObjectListenerImpl createControlObjectListenerImpl(ListenerImplContract.IPresenter presenter, ControllerManager controllerManager, DragAndDropController dragAndDropController) {
        return new ControlObjectListenerImpl(presenter, controllerManager, dragAndDropController);
    }

    public SpenObjectSelectListenerImpl createObjectSelectListener(ListenerImplContract.IPresenter presenter, SoftInputManager softInputManager, TextStateHandler textStateHandler) {
        return new SpenObjectSelectListenerImpl(presenter, softInputManager, textStateHandler);
    }

    public OnDragListenerImpl createOnDragListenerImpl(ListenerImplContract.IPresenter presenter, ControllerManager controllerManager) {
        return new OnDragListenerImpl(presenter, controllerManager);
    }

    public SpenConvertToTextListenerImpl createSpenConvertToTextListener(ListenerImplContract.IPresenter presenter, TaskController taskController, ProgressController progressController, SoftInputManager softInputManager) {
        return new SpenConvertToTextListenerImpl(presenter, taskController, progressController, softInputManager);
    }

    /**
     * Adds an outside listener to the object select listener, which relays events to it as a
     * bridge listener.
     */
    public void addSpenObjectSelectListener(SpenObjectSelectListener spenObjectSelectListener) {
        if (!mInitialized) {
            return;
        }
        mObjectSelectListener.addBridgeListener(spenObjectSelectListener);
    }

    public void removeSpenObjectSelectListener(SpenObjectSelectListener spenObjectSelectListener) {
        if (!mInitialized) {
            return;
        }
        mObjectSelectListener.removeBridgeListener(spenObjectSelectListener);
    }

    /**
     * mInitialized alone does not guarantee mHistoryEventListener exists: it is created by
     * initListenerForDoc and nulled by releaseDocListener, so this and the other history methods
     * need initListenerForDoc to have run.
     */
    public void addHistoryEventBridgeListener(HistoryEventListenerImpl.HistoryEventBridgeListener historyEventBridgeListener) {
        if (!mInitialized) {
            return;
        }
        mHistoryEventListener.addBridgeListener(historyEventBridgeListener);
    }

    public void removeHistoryEventBridgeListener(HistoryEventListenerImpl.HistoryEventBridgeListener historyEventBridgeListener) {
        if (!mInitialized) {
            return;
        }
        mHistoryEventListener.removeBridgeListener(historyEventBridgeListener);
    }

    /**
     * Registers an undo/redo listener with the history listener, which was built from the document
     * in initListenerForDoc.
     */
    public void registerHistoryEventListener(HistoryEventListenerImpl.UndoRedoListener listener) {
        if (!mInitialized) {
            return;
        }
        mHistoryEventListener.registerHistoryEventListener(listener);
    }

    public void releaseHistoryEventListener(HistoryEventListenerImpl.UndoRedoListener listener) {
        if (!mInitialized) {
            return;
        }
        mHistoryEventListener.releaseHistoryEventListener(listener);
    }

    public void addSpenSTTListener(SPenSTTListener sPenSTTListener) {
        if (!mInitialized) {
            return;
        }
        mSpenSTTListenerImpl.addBridgeListener(sPenSTTListener);
    }

    public void removeSpenSTTListener(SPenSTTListener sPenSTTListener) {
        if (!mInitialized) {
            return;
        }
        mSpenSTTListenerImpl.removeBridgeListener(sPenSTTListener);
    }

    /**
     * Like the history methods, relies on initListenerForDoc having created the voice data
     * wrapper, which releaseDocListener nulls.
     */
    public void addVoiceDataEventListener(SpenWNote.VoiceDataEventListener listener) {
        if (!mInitialized) {
            return;
        }
        mSpenVoiceDataEventListenerImpl.addVoiceDataListener(listener);
    }

    public void removeVoiceDataEventListener(SpenWNote.VoiceDataEventListener listener) {
        if (!mInitialized) {
            return;
        }
        mSpenVoiceDataEventListenerImpl.removeVoiceDataListener(listener);
    }

    /**
     * The object event wrapper is not registered with the document by initListenerForDoc; it is
     * registered here whenever it reports enabled after an add, and the remove method deregisters
     * it once a removal leaves it disabled.
     */
    public void addSpenObjectEventListener(SpenWNote.ObjectEventListener spenObjectEventListener) {
        if (!mInitialized) {
            return;
        }
        mSpenObjectEventListener.addSpenObjectEventListener(spenObjectEventListener);
        if (mSpenObjectEventListener.isEnable()) {
            mPresenter.getDoc().registerObjectEventListener(mSpenObjectEventListener);
        }
    }

    public void removeSpenObjectEventListener(SpenWNote.ObjectEventListener spenObjectEventListener) {
        if (!mInitialized) {
            return;
        }
        mSpenObjectEventListener.removeSpenObjectEventListener(spenObjectEventListener);
        if (!mSpenObjectEventListener.isEnable()) {
            mPresenter.getDoc().deregisterObjectEventListener(mSpenObjectEventListener);
        }
    }

    /**
     * Passes the notice that history was cleared to the history listener, with the same
     * initListenerForDoc precondition as the other history methods.
     */
    public void notifyClearedHistory() {
        if (!mInitialized) {
            return;
        }
        mHistoryEventListener.notifyClearedHistory();
    }

    /**
     * Listeners join the clipboard controller inside the composite focus listener that init set on
     * the view.
     */
    public void addFocusChangeListener(final View.OnFocusChangeListener listener) {
        if (!mInitialized) {
            return;
        }
        mOnFocusChangeListener.addListener(listener);
    }

    public void removeFocusChangeListener(final View.OnFocusChangeListener listener) {
        if (!mInitialized) {
            return;
        }
        mOnFocusChangeListener.removeListener(listener);
    }

    /**
     * Returns false rather than failing when called before init or after onDestroy.
     */
    public boolean isCtrlPressedLast() {
        if (!mInitialized) {
            return false;
        }
        return mOnKeyListener.isCtrlPressedLast();
    }

    /**
     * The composite key listener also holds any shortcut manager registered through
     * setShortcutManager.
     */
    public void addKeyListener(final View.OnKeyListener listener) {
        if (!mInitialized) {
            return;
        }
        mOnKeyListener.addListener(listener);
    }

    public void removeKeyListener(final View.OnKeyListener listener) {
        if (!mInitialized) {
            return;
        }
        mOnKeyListener.removeListener(listener);
    }

    /**
     * Installs the composite on the view only while it reports enabled, so the view holds the
     * composite while it is enabled and null otherwise; the matching remove sets null once it
     * reports disabled.
     */
    public void addNoteZoomScrollerListener(SpenNoteZoomScrollerListener spenNoteZoomScrollerListener) {
        if (isInvalidWithView()) {
            return;
        }
        mNoteZoomScrollerListenerManager.addZoomScrollerListener(spenNoteZoomScrollerListener);
        if (mNoteZoomScrollerListenerManager.isEnable() && mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setNoteZoomScrollerListener(mNoteZoomScrollerListenerManager);
        }
    }

    public void removeNoteZoomScrollerListener(SpenNoteZoomScrollerListener spenNoteZoomScrollerListener) {
        if (isInvalidWithView()) {
            return;
        }
        mNoteZoomScrollerListenerManager.removeZoomScrollerListener(spenNoteZoomScrollerListener);
        if (!mNoteZoomScrollerListenerManager.isEnable() && mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setNoteZoomScrollerListener(null);
        }
    }

    /**
     * Same install-when-enabled rule for pre-touch; init relies on this to install the composite
     * when it adds the default listener.
     */
    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        if (isInvalidWithView()) {
            return;
        }
        mSpenPreTouchListener.addPreTouchListener(listener);
        if (mSpenPreTouchListener.isEnable() && mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setPreTouchListener(mSpenPreTouchListener);
        }
    }

    /**
     * Once the last pre-touch callback leaves, the composite reports disabled and the view's
     * pre-touch slot is cleared.
     */
    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener listener) {
        if (isInvalidWithView()) {
            return;
        }
        mSpenPreTouchListener.removePreTouchListener(listener);
        if (!mSpenPreTouchListener.isEnable() && mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setPreTouchListener(null);
        }
    }

    /**
     * Zoom callbacks follow the same rule: the composite is set on the view while enabled and
     * replaced by null once disabled.
     */
    public void addZoomListener(SpenZoomListenerImpl.ZoomListener listener) {
        if (isInvalidWithView()) {
            return;
        }
        mSpenZoomListener.addZoomListener(listener);
        if (mSpenZoomListener.isEnable() && mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setZoomListener(mSpenZoomListener);
        }
    }

    public void removeZoomListener(SpenZoomListenerImpl.ZoomListener listener) {
        if (isInvalidWithView()) {
            return;
        }
        mSpenZoomListener.removeZoomListener(listener);
        if (!mSpenZoomListener.isEnable() && mViewGetter.getView() != null) {
            mViewGetter.getView().getListenerManager().setZoomListener(null);
        }
    }

    /**
     * Uses the view passed in rather than the getter, so it still clears a view that the getter no
     * longer returns; it does not change mInitialized or release any listener object.
     */
    public void releaseSpenComposerViewListener(ListenerImplContract.IView view) {
        ListenerImplContract.IViewListenerManager viewListenerManager = view.getListenerManager();
        viewListenerManager.setCursorChangedListener(null);
        viewListenerManager.setPageActionListener(null);
        viewListenerManager.setSoftInputListener(null);
        viewListenerManager.setThumbnailChangedListener(null);
        viewListenerManager.setContextMenuListener(null);
        viewListenerManager.setActionListener(null);
        viewListenerManager.setDialogActionListener(null);
        viewListenerManager.setObjectSelectListener(null);
        viewListenerManager.setSpenTextManagerActionListener(null);
        viewListenerManager.setControlObjectListener(null);
        viewListenerManager.setObjectSpanControlObjectListener(null);
        viewListenerManager.setSpenConvertToTextListener(null);
        viewListenerManager.setSpenMathListener(null);
        viewListenerManager.setSpenAlignmentListener(null);
        viewListenerManager.setSpenSTTListener(null);
        viewListenerManager.setOnDragListener(null);
        viewListenerManager.setSpenAnalyticsListener(null);
        viewListenerManager.setOnFocusChangeListener(null);
        viewListenerManager.setOnKeyListener(null);
        viewListenerManager.setNoteZoomScrollerListener(null);
        viewListenerManager.setPageLayoutListener(null);
        viewListenerManager.setStrokeShapeListener(null);
        viewListenerManager.setTextEventListener(null);
        viewListenerManager.setNoteWritingToastListener(null);
        // Goes through isInvalidWithView, so the default pre-touch listener is only taken out of
        // the composite while initialized and a view is available; the slot is cleared on the next
        // line in either case.
        removePreTouchListener(mDefaultPreTouchListenerImpl);
        viewListenerManager.setPreTouchListener(null);
        // Also clears the context menu delegate, which is set only through
        // setSpenContextMenuDelegateListener and not by init.
        viewListenerManager.setContextMenuDelegateListener(null);
    }

    /**
     * Each call creates new document listeners from the presenter's current document; the text
     * event listener it registers comes from init, so init must run first.
     */
    public void initListenerForDoc() {
        mHistoryEventListener = new HistoryEventListenerImpl(mPresenter.getDoc());
        mSpenObjectEventListener = new SpenObjectEventListenerImpl(mPresenter.getHandoffManager().getHandler());
        mSpenPageEventListener = new SpenPageEventListener(mPresenter);
        mSpenVoiceDataEventListenerImpl = new SpenVoiceDataEventListenerImpl();
        // Page, voice data and text event listeners are registered now; the object event wrapper
        // waits for addSpenObjectEventListener.
        mPresenter.getDoc().registerPageEventListener(mSpenPageEventListener);
        mPresenter.getDoc().registerVoiceDataEventListener(mSpenVoiceDataEventListenerImpl);
        mPresenter.getDoc().registerTextEventListener(mTextEventListener);
    }

    /**
     * Each listener is null-checked and nulled after release, so calling this twice, or before
     * initListenerForDoc, does nothing extra.
     */
    public void releaseDocListener() {
        if (mHistoryEventListener != null) {
            mHistoryEventListener.release();
            mHistoryEventListener = null;
        }
        if (mSpenPageEventListener != null) {
            // Deregistered from the document before being released, so the document stops sending
            // events before the listener is torn down.
            mPresenter.getDoc().deregisterPageEventListener(mSpenPageEventListener);
            mSpenPageEventListener.release();
            mSpenPageEventListener = null;
        }
        if (mSpenVoiceDataEventListenerImpl != null) {
            mPresenter.getDoc().deregisterVoiceDataEventListener(mSpenVoiceDataEventListenerImpl);
            mSpenVoiceDataEventListenerImpl.release();
            mSpenVoiceDataEventListenerImpl = null;
        }
        // Because mTextEventListener is created by init but nulled here, a later
        // initListenerForDoc needs init to run again to have a text event listener to register.
        if (mTextEventListener != null) {
            mPresenter.getDoc().deregisterTextEventListener(mTextEventListener);
            mTextEventListener.release();
            mTextEventListener = null;
        }
        // Deregistered unconditionally, even if addSpenObjectEventListener never registered it
        // with the document.
        if (mSpenObjectEventListener != null) {
            mPresenter.getDoc().deregisterObjectEventListener(mSpenObjectEventListener);
            mSpenObjectEventListener.release();
            mSpenObjectEventListener = null;
        }
    }

    /**
     * Null until init succeeds.
     */
    public PageActionListenerImpl getPageActionListener() {
        return mPageActionListener;
    }

    /**
     * Null until init succeeds; returns the same instance that was passed to the action listener
     * and set on the view.
     */
    public ContextMenuListenerImpl getContextMenuListener() {
        return mContextMenuListener;
    }

    /**
     * Lets the manager ask for the view on demand; a null result makes the view-dependent methods
     * return early and made init stop before creating listeners.
     */
    public interface ViewGetter {
        @Nullable
        ListenerImplContract.IView getView();
    }
}
