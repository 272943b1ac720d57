/*
 * Specialises the general composer presenter for the PDF writer by overriding its factory methods
 * so that each helper it builds is a PDF-writer subclass. Document setup turns templates off and
 * puts the note in PDF reader mode. Handoff uses an empty manager, and action links and hypertext
 * are disabled. The nested controllers and listeners keep the composer mode in step with
 * selection: clicking a selected shape in Writing mode switches to Text, while losing the
 * selection or ending text editing returns to Writing. Drag handling is further limited to edit
 * mode.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.composer;

import android.app.Activity;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerDocInitialization;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerModeController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerSelectionController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.DragAndDropController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.EmptyHandoffManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ActionListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ContextMenuListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ControlObjectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerImplContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.OnDragListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenConvertToTextListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenObjectSelectListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.TextStateHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.composer.PwObjectManager;

import java.util.ArrayList;

public class PwComposerViewPresenter extends ComposerViewPresenter {

    @Override
    public ComposerControllerManager createComposerControllerManager() {
        // Supplies a controller manager whose mode and selection controllers are the PDF-writer
        // versions defined below.
        return new PwComposerControllerManager();
    }

    @Override
    public ComposerDocInitialization createDocInitialization() {
        // Reads the inherited mActivity, mSpenWNote and mModelManager at call time, so those must
        // already be set when the base class asks for the initialization.
        return new PwDocInitialization(mActivity, mSpenWNote, mModelManager);
    }

    @Override
    public HandoffManager createHandoffManager() {
        // Takes the scroll controller from mComposerControllerManager, so the controller manager
        // has to exist before this factory runs. The presenter callback is a no-op, so the last
        // pen info is never pushed anywhere.
        return new EmptyHandoffManager(mComposerControllerManager.getScrollController(),
                new HandoffManager.IComposerPresenter() {
                    @Override
                    public void updatedLastPenInfo() { }
                });
    }

    @Override
    public ListenerManager createListenerManager(ListenerImplContract.IPresenter presenter, ListenerManager.ViewGetter viewGetter) {
        return new PwListenerManager(presenter, viewGetter);
    }

    @Override
    public ModelManager createModelManager() {
        // Supplies a model manager whose object manager is a PwObjectManager.
        return new PwModelManager();
    }

    @Override
    public boolean isActionLinkEnabled() {
        // Turns action links off for every document this presenter composes.
        return false;
    }

    @Override
    public boolean isHyperTextEnabled() {
        // Turns hypertext off as well, whatever the note contains.
        return false;
    }

    public static class PwDocInitialization extends ComposerDocInitialization {

        public PwDocInitialization(Activity activity, SpenWNote spenWNote, ModelManager modelManager) {
            super(activity, spenWNote, modelManager);
            // Both settings are applied after the super constructor, so they override whatever it
            // set on mUseTemplate and mNote.
            mUseTemplate = false;
            mNote.setPDFReaderMode(true);
        }
    }

    public static class PwSpenObjectSelectListenerImpl extends SpenObjectSelectListenerImpl {

        /**
         * Tag prefix for the mode-change reason that this listener passes to setMode.
         */
        private static final String TAG = Logger.createTag("PwSpenObjectSelectListenerImpl");

        public PwSpenObjectSelectListenerImpl(ListenerImplContract.IPresenter presenter,
                                              SoftInputManager softInputManager,
                                              TextStateHandler textStateHandler) {
            super(presenter, softInputManager, textStateHandler);
        }

        @Override
        public void onObjectSelected(ArrayList<SpenWPage> spenWPages,
                                     ArrayList<SpenObjectBase> spenObjectBaseList, boolean isSomeObjectSelected) {
            // The base selection handling runs first. Then, if nothing is left selected while the
            // mode is Text, the mode drops back to Writing so text mode never stays on without a
            // selection.
            super.onObjectSelected(spenWPages, spenObjectBaseList, isSomeObjectSelected);
            if (!isSomeObjectSelected && mModeManager.isMode(Mode.Text)) {
                mModeManager.setMode(Mode.Writing, TAG + " onObjectSelected#", true);
            }
        }
    }

    public static class PwComposerModeController extends ComposerModeController {

        @Override
        public void setViewMode(ModeManager modeManager) {
            // Does nothing until a view is attached. A secured composer state always passes false
            // with its own code, whatever the current mode; otherwise the flag follows whether
            // View mode is active.
            if (this.mView != null) {
                if (mComposerModel.getComposerState().isSecured()) {
                    mView.setModeOfSpenComposerView(false, 4);
                } else {
                    mView.setModeOfSpenComposerView(modeManager.isMode(Mode.View), 5);
                }
            }
        }

        /**
         * textMode에서 writingMode로 변경
         */
        @Override
        public void updateWritingModeState(ModeManager modeManager, Activity activity, HwToolbarContract hwToolbarContract) {
            if (mView != null) {
                // Switches the view's edit mode type before the other steps, and skips it while no
                // view is attached.
                mView.setEditModeType(2);
            }
            // History is committed only when leaving Text mode, and this happens before the
            // selection is cleared below.
            if (modeManager.getPrevMode() == Mode.Text) {
                mObjectManager.commitHistory();
            }
            // Every selection is cleared on entering Writing mode, whichever mode came before.
            mObjectManager.getSelectedObjectManager().clearSelectObject(true, false);
            if (hwToolbarContract != null) {
                // The toolbar is optional here; a null contract skips only the toolbar update.
                hwToolbarContract.updateToolTypeAction();
            }
            mWritingToolManager.setToolTypeAction(6, 8);

            // The disallowed touch-down area is updated only when hideNavigationBar reports true.
            if (NavigationBarUtil.hideNavigationBar(activity)) {
                updateDisallowTouchDownArea(true, activity);
            }
        }
    }

    public static class PwComposerSelectionController extends ComposerSelectionController {
        @Override
        public void clearSelectionInTextMode(boolean isSomeObjectSelected) {
            // After the base clearing, an empty selection also ends text mode by switching to
            // Writing.
            super.clearSelectionInTextMode(isSomeObjectSelected);
            if (!isSomeObjectSelected) {
                mModeManager.setMode(Mode.Writing, "clearSelectionInTextMode", true);
            }
        }
    }

    public static class PwComposerControllerManager extends ComposerControllerManager {

        /**
         * Plugs in the PDF-writer mode controller and selection controller in place of the base
         * ones.
         */
        @Override
        public ComposerModeController createComposerModeController() {
            return new PwComposerModeController();
        }

        @Override
        public ComposerSelectionController createComposerSelectionController() {
            return new PwComposerSelectionController();
        }
    }

    public static class PwModelManager extends ModelManager {

        /**
         * Object handling for these documents comes from PwObjectManager.
         */
        @Override
        public ObjectManager createObjectManager() {
            return new PwObjectManager();
        }
    }

    /**
     * Replaces five listener factories, each returning the PDF-writer subclass defined in this
     * file.
     */
    public static class PwListenerManager extends ListenerManager {

        public PwListenerManager(ListenerImplContract.IPresenter presenter, ViewGetter viewGetter) {
            super(presenter, viewGetter);
        }

        @Override
        public ActionListenerImpl createActionListener(ListenerImplContract.IView view, ListenerImplContract.IPresenter presenter,
                                                          ControllerManager controllerManager, ContextMenuListenerImpl contextMenuListener) {
            return new PwActionListenerImpl(view, presenter, controllerManager, contextMenuListener);
        }

        @Override
        public ControlObjectListenerImpl createControlObjectListenerImpl(ListenerImplContract.IPresenter presenter, ControllerManager controllerManager, DragAndDropController dragAndDropController) {
            return new PwControlObjectListenerImpl(presenter, controllerManager, dragAndDropController);
        }

        @Override
        public SpenObjectSelectListenerImpl createObjectSelectListener(ListenerImplContract.IPresenter presenter, SoftInputManager softInputManager, TextStateHandler textStateHandler) {
            return new PwSpenObjectSelectListenerImpl(presenter, softInputManager, textStateHandler);
        }

        @Override
        public OnDragListenerImpl createOnDragListenerImpl(ListenerImplContract.IPresenter presenter, ControllerManager controllerManager) {
            return new PwOnDragListenerImpl(presenter, controllerManager);
        }

        @Override
        public SpenConvertToTextListenerImpl createSpenConvertToTextListener(ListenerImplContract.IPresenter presenter, TaskController taskController, ProgressController progressController, SoftInputManager softInputManager) {
            return new PwSpenConvertToTextListenerImpl(presenter, taskController, progressController, softInputManager);
        }
    }

    /**
     * Conversion to text that differs from the base listener only in its insert type.
     */
    public static class PwSpenConvertToTextListenerImpl extends SpenConvertToTextListenerImpl {

        public PwSpenConvertToTextListenerImpl(ListenerImplContract.IPresenter presenter, TaskController taskController, ProgressController progressController, SoftInputManager softInputManager) {
            super(presenter, taskController, progressController, softInputManager);
        }

        @Override
        public int getInsertType() {
            // Always reports insert type 0.
            return 0;
        }
    }

    public static class PwControlObjectListenerImpl extends ControlObjectListenerImpl {

        private static final String TAG = Logger.createTag("PwControlObjectListenerImpl");

        public PwControlObjectListenerImpl(ListenerImplContract.IPresenter presenter, ControllerManager controllerManager, DragAndDropController dragAndDropController) {
            super(presenter, controllerManager, dragAndDropController);
        }

        @Override
        public boolean onSelectedItemClicked(SpenObjectBase spenObjectBase) {
            // The base result is computed first and returned unchanged. A click on a selected
            // object of TYPE_SHAPE while the mode is Writing additionally switches the mode to
            // Text.
            boolean result = super.onSelectedItemClicked(spenObjectBase);
            // object type 7: text box
            if (spenObjectBase.getType() == SpenObjectBase.TYPE_SHAPE && mPresenter.getComposerModel().getModeManager().isMode(Mode.Writing)) {
                mPresenter.getComposerModel().getModeManager().setMode(Mode.Text, TAG + " onSelectedItemClicked#", true);
            }
            return result;
        }
    }

    public static class PwActionListenerImpl extends ActionListenerImpl {

        private static final String TAG = Logger.createTag("PwActionListenerImpl");

        public PwActionListenerImpl(ListenerImplContract.IView view, ListenerImplContract.IPresenter presenter,
                                    ControllerManager controllerManager, ContextMenuListenerImpl contextMenuListener) {
            super(view, presenter, controllerManager, contextMenuListener);
        }

        @Override
        public void onEditModeChanged(int action) {
            // only edit mode actions 1 and 2 switch the mode
            if ((action != 1) && (action != 2)) {
                return;
            }

            // Action 1 yields Text when a text box is selected and Writing otherwise. Action 2
            // always yields Writing. For example, action 1 with a selected text box gives Text,
            // while action 2 with the same selection gives Writing.
            Mode mode = Mode.Writing;
            if (action == 1) {
                // Text Object가 선택 되어 있다면, TextMode가 되어야 한다.
                if (mPresenter.getObjectManager().isSelectedTextBox()) {
                    mode = Mode.Text;
                }
            }
            mModeManager.setMode(mode, TAG + " onEditModeChanged#", true);
        }
    }


    public static class PwOnDragListenerImpl extends OnDragListenerImpl {

        public PwOnDragListenerImpl(ListenerImplContract.IPresenter presenter, ControllerManager controllerManager) {
            super(presenter, controllerManager);
        }

        @Override
        public boolean isEditableState() {
            // Dragging counts as editable only when the base check passes and the mode manager is
            // also in edit mode.
            return super.isEditableState() && mModeManager.isEditMode();
        }

    }
}
