/*
 * Turns pen control object events into composer actions. A click selects an object if the tool
 * type and mode allow it, and a long click selects it with no check. A click on an already
 * selected object either reopens a painting in the brush editor or clears the selection. A button
 * click opens a painting, a web card or a link card, and a long click on a selection starts drag
 * and drop. Each of the five overridden callbacks returns false once release() has run, because
 * release nulls the presenter, managers and controllers they use. The drag and drop info comes
 * from setDragAndDropInfo and is passed to the controller unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.control.SpenControlObjectListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DragAndDropInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.ExtraDataHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.DragAndDropController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ExecuteOtherActivityController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskOpenWebCard;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles object click and selection events from the control.
 */
public class ControlObjectListenerImpl extends SpenControlObjectListener {
    private static final String TAG = Logger.createTag(ControlObjectListenerImpl.class.getSimpleName());

    @NonNull
    protected ListenerImplContract.IPresenter mPresenter;
    @NonNull
    protected ObjectManager mObjectManager;
    @NonNull
    protected TextManager mTextManager;
    protected ExecuteOtherActivityController mExecuteOtherActivityController;
    protected DragAndDropController mDragAndDropController;
    /**
     * Set by release; each overridden callback checks it and returns false when it is set.
     */
    protected boolean mIsReleased = false;
    protected TaskController mTaskController;
    protected DragAndDropInfo mDragAndDropInfo;

    public ControlObjectListenerImpl(@NonNull ListenerImplContract.IPresenter presenter,
                                     @NonNull ControllerManager controllerManager,
                                     @NonNull DragAndDropController dragAndDropController) {
        mPresenter = presenter;
        mObjectManager = presenter.getObjectManager();
        mTextManager = presenter.getTextManager();
        mExecuteOtherActivityController = controllerManager.getExecuteOtherActivityController();
        mDragAndDropController = dragAndDropController;
        mTaskController = controllerManager.getTaskController();
    }

    /**
     * A PDF dummy object can be selected whatever the tool type or mode, because onItemClicked
     * accepts it even when both tool checks fail.
     */
    private boolean canSelectInputForm(SpenObjectBase object) {
        return object.isPdfDummyObject();
    }

    /**
     * Tool type 1 selects only while isOnFingerDrawing is false, that is, outside Writing mode or
     * with spen-only mode on.
     */
    private boolean canSelectItemByFinger(int toolType) {
        return toolType == 1 && !isOnFingerDrawing();
    }

    /**
     * Tool types 2 and 3 select only in Text mode; any other tool type is rejected here.
     */
    private boolean canSelectItemByTool(int toolType) {
        return (toolType == 2 || toolType == 3) &&
                mPresenter.getComposerModel().getModeManager().getMode() == Mode.Text;
    }

    /**
     * Builds an intent from the link card's package and its JSON action string. Returns null if
     * the string is not valid JSON or has no key_action.
     */
    private Intent createLinkIntent(SpenObjectLink linkCard) {
        // clicked link card
        String packageName = linkCard.getPackageName();
        String actionStr = linkCard.getAction();

        Intent intent = new Intent();
        intent.setPackage(packageName);

        JSONObject actionJson;
        String mimeType;
        try {
            actionJson = new JSONObject(actionStr);
            intent.setAction(actionJson.getString("key_action"));
        } catch (JSONException e) {
            LoggerBase.e(TAG, "createLinkIntent# " + e.getMessage());
            return null;
        }
        // apply full url uri or updated content uri(image)
        mimeType = actionJson.optString("key_mimeType");
        if (TextUtils.isEmpty(mimeType)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String uriStr = actionJson.optString("key_uri");
            intent.setData(Uri.parse(uriStr));
        } else if (mimeType.equals("image/*")) {
            String uriStr = actionJson.optString("key_uri");
            Uri uri = Uri.parse(uriStr);
            // For images, a URI that is not a content sec media URI is replaced by one built from
            // the card's option file path.
            if (!UriFileUtils.isContentSecMedia(uri)) {
                String filePath = linkCard.getOption();
                uri = UriFileUtils.getUriFromExtFilePath(mPresenter.getActivity(), filePath);
            }
            intent.setDataAndType(uri, mimeType);
        }

        // Extras are copied from the same JSON after the data is set, on every branch.
        ExtraDataHelper extraDataHelper = new ExtraDataHelper();
        extraDataHelper.setExtraToIntent(intent, actionJson);

        LoggerBase.i(TAG, intent.toString());
        return intent;
    }

    /**
     * Clears the selection only when this object, matched by id, is the single selected one. With
     * two objects selected, or a different object selected, nothing changes and false is returned.
     */
    private boolean deselect(SpenObjectBase object) {
        List<SpenObjectBase> selectedObject = mObjectManager.getSelectedObjectList();

        if (!(selectedObject != null &&
                selectedObject.size() == 1 &&
                selectedObject.get(0).getId().equals(object.getId()))) {
            return false;
        }

        mObjectManager.clearSelectObject();
        return true;
    }

    private boolean isOnFingerDrawing() {
        // Both conditions must hold: Writing mode and spen-only mode off. If either fails, the
        // result is false.
        final boolean isWritingMode = mPresenter.getComposerModel().getModeManager().getMode() == Mode.Writing;
        final boolean isSpenOnlyMode = mPresenter.getWritingToolManager().isSpenOnlyMode();
        return isWritingMode && !isSpenOnlyMode;
    }

    /**
     * The object is selected first, then the text box is focused and the selected object manager
     * is told to take focus. A non-text-box object or a non-edit mode returns false, so
     * onItemClicked falls back to plain selection.
     */
    private boolean selectTextBox(SpenObjectBase object) {
        if (object.getType() != SpenObjectBase.TYPE_TEXT_BOX) {
            return false;
        }

        if (!mPresenter.getComposerModel().getModeManager().isEditMode()) {
            return false;
        }

        mObjectManager.selectObject(object);
        mTextManager.setFocusedTextBox((SpenObjectTextBox) object);
        mObjectManager.getSelectedObjectManager().setFocus(true);

        return true;
    }

    public boolean canDeselectObject(int objectType) {
        // Because && binds tighter than ||, types 3, 10, 13 and 17 are always deselectable, while
        // type 2 is deselectable only in View mode. For example, type 2 in Text mode returns
        // false.
        return objectType == 3 ||
                objectType == 10 ||
                objectType == 13 ||
                objectType == 17 ||
                objectType == 2 &&
                        mPresenter.getComposerModel().getModeManager().isMode(Mode.View);
    }

    // Opens the painting in the brush editor, switching from view to writing mode if needed.
    public boolean executeBrush(SpenObjectBase object, String tag) {
        // Stays false when the mode is neither View nor an edit mode, so nothing opens.
        boolean clicked = false;
        if (!mPresenter.getComposerModel().isEditable()) {
            LoggerBase.i(getTAG(), "executeBrush# not editable");
            return false;
        }

        if (!object.isAllContentFileAvailable()) {
            LoggerBase.i(getTAG(), "executeBrush# file not available");
            return false;
        }

        // View mode is switched to Writing first, with tag passed as the caller, before the editor
        // opens.
        if (mPresenter.getComposerModel().getModeManager().isMode(Mode.View)) {
            mPresenter.getComposerModel().getModeManager().setMode(Mode.Writing, tag, true);
            clicked = true;
        } else if (mPresenter.getComposerModel().getModeManager().isEditMode()) {
            clicked = true;
        }

        if (clicked) {
            mObjectManager.setClickedObject(object);
            // The cast requires a painting object. Callers pass TYPE_PAINTING objects, or type 14
            // from onSelectedItemClicked.
            SpenObjectPainting pen = (SpenObjectPainting) object;
            // The document is readied for save before the brush editor receives the painting id,
            // attached file and thumbnail path.
            mPresenter.requestReadyForSave();
            mExecuteOtherActivityController.executeBrush(pen.getId(), pen.getAttachedFile(), pen.getThumbnailPath());
            NotesSamsungAnalytics.insertLog("401", "3536");
        }
        return clicked;
    }

    public String getTAG() {
        return TAG;
    }

    public boolean onClickedLinkCard(SpenObjectLink linkCard) {
        Intent intent;
        LoggerBase.d(TAG, "onClickedLinkCard# " + linkCard.getAction());

        // createLinkIntent returns null for bad action JSON, and that value is passed as is to
        // IntentUtil.startActivity, whose result becomes the return value.
        intent = createLinkIntent(linkCard);
        return IntentUtil.startActivity(mPresenter.getActivity(), intent);
    }

    public void onClickedWebCard(final SpenObjectWeb cardObj) {
        // The task gets the activity, the card and the document uuid. On success it starts the
        // returned intent, and errors are ignored.
        final TaskOpenWebCard.InputValues inputValues = new TaskOpenWebCard.InputValues(mPresenter.getActivity(), cardObj, mPresenter.getComposerModel().getDocState().getUuid());

        mTaskController.execute(new TaskOpenWebCard(), inputValues, new Task.Callback<TaskOpenWebCard.ResultValues>() {

            @Override
            public void onError(TaskOpenWebCard.ResultValues value) {
                // do nothing
            }

            @Override
            public void onSuccess(TaskOpenWebCard.ResultValues actionOutputData) {
                IntentUtil.startActivity(mPresenter.getActivity(), actionOutputData.getIntent());
            }
        }, false);

        // Analytics is logged right after the task is handed to the controller, whatever its
        // outcome. The event code depends on whether the card has an attached HTML file, and the
        // screen code depends on edit mode.
        if (!TextUtils.isEmpty(cardObj.getAttachedHTMLFile())) {
            NotesSamsungAnalytics.insertLog(mPresenter.getComposerModel().getModeManager().isEditMode() ?
                    "401" :
                    "301", "3301");
        } else {
            NotesSamsungAnalytics.insertLog(mPresenter.getComposerModel().getModeManager().isEditMode() ?
                    "401" :
                    "301", "3010");
        }
    }

    @Override
    public boolean onItemButtonClicked(final SpenObjectBase object) {
        LoggerBase.d(getTAG(), "onItemButtonClicked# " + object.getType());
        if (mIsReleased) {
            return false;
        }

        // A painting is matched by type alone, while web and link also need the matching class.
        // Web and link clicks report true without checking whether anything opened.
        if (object.getType() == SpenObjectBase.TYPE_PAINTING) {
            return executeBrush(object, "onItemButtonClicked");
        } else if (object.getType() == SpenObjectBase.TYPE_WEB && object instanceof SpenObjectWeb) {
            onClickedWebCard((SpenObjectWeb) object);
            return true;
        } else if (object.getType() == SpenObjectBase.TYPE_LINK && object instanceof SpenObjectLink) {
            onClickedLinkCard((SpenObjectLink) object);
            return true;
        }
        return false;
    }

    @Override
    public boolean onItemClicked(int toolType, final SpenObjectBase object) {
        final int objectType = object.getType();
        ComposerLogger.logWithInts("onItemClicked# toolType = ", toolType, " / objectType = ", objectType, getTAG());
        if (mIsReleased) {
            return false;
        }

        // The click proceeds if any one of finger, tool or PDF input form selection is allowed.
        if (!canSelectItemByFinger(toolType) && !canSelectItemByTool(toolType) && !canSelectInputForm(object)) {
            return false;
        }

        // Text boxes in edit mode are selected and focused in selectTextBox, which skips the
        // generic selection and analytics below.
        if (selectTextBox(object)) {
            return true;
        }

        mObjectManager.selectObject(object);

        // Analytics is logged only for object types 3 and 14, after the object is selected.
        if (objectType == 3) {
            NotesSamsungAnalytics.insertLog("401", "4022", "1");
        } else if (objectType == 14) {
            NotesSamsungAnalytics.insertLog("401", "4022", "3");
        }

        return true;
    }

    @Override
    public boolean onItemLongClicked(int toolType, final SpenObjectBase object) {

        ComposerLogger.logWithInts("onItemLongClicked# tooltype = ", toolType, " / objectType = ", object.getType(), getTAG());

        if (mIsReleased) {
            return false;
        }

        // Selects on any tool type, with no mode check.
        mObjectManager.selectObject(object);

        return true;
    }

    @Override
    public boolean onSelectedItemClicked(final SpenObjectBase object) {
        if (mIsReleased) {
            return false;
        }

        // Clicks are ignored while the task controller is running, for example while a web card
        // task is executing.
        if (mTaskController.isRunning()) {
            return false;
        }

        // The click must pass the ComposerActivity input check; then a new holding time is set on
        // the same tag, which the next click is checked against.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ComposerActivity)) {
            return false;
        }

        UserInputSkipper.setHoldingEventTime(UserInputSkipper.Tag.ComposerActivity);

        final int objectType = object.getType();
        LoggerBase.i(getTAG(), "onSelectedItemClicked# " + objectType);

        // Type 14 reopens the brush editor. Deselectable types go through deselect, which can
        // still return false, and any other type is not handled.
        if (objectType == 14) {
            return executeBrush(object, "onSelectedItemClicked");
        } else if (canDeselectObject(objectType)) {
            return deselect(object);
        }

        return false;
    }

    @Override
    public boolean onSelectedItemLongClicked(final SpenObjectBase object) {
        LoggerBase.d(getTAG(), "onSelectedItemLongClicked# " + object.getType());

        if (mIsReleased) {
            return false;
        }

        final List<SpenObjectBase> selectedObjectList = mObjectManager.getSelectedObjectList();
        // A long click with nothing selected does nothing and returns false.
        if (selectedObjectList == null || selectedObjectList.size() <= 0) {
            LoggerBase.e(getTAG(), "onSelectedItemLongClicked# SelectedObjectList is empty");
            return false;
        }

        // Non-text objects, and text objects when no text box is focused, start drag and drop at
        // once.
        if (!ObjectTypeUtil.isTextType(object.getType()) || !mObjectManager.isFocusedTextBox()) {
            return mDragAndDropController.executeDragAndDrop(mDragAndDropInfo);
        }

        // Reading the cursor needs a SpenObjectShape; other text-type objects are refused.
        if (!(object instanceof SpenObjectShape)) {
            return false;
        }

        int[] cursor = mObjectManager.getTextManager().getCursor((SpenObjectShape) object);
        // Equal start and end, for example {4, 4}, mean no text range, so dragging is refused.
        if (cursor[0] == cursor[1]) {
            LoggerBase.e(getTAG(), "onSelectedItemLongClicked# The text is not selected.");
            return false;
        }

        return mDragAndDropController.executeDragAndDrop(mDragAndDropInfo);
    }

    /**
     * Nulls the presenter, managers and controllers, and releases the drag and drop controller
     * once, since the null check skips it on a second call. mIsReleased is set last.
     */
    public void release() {
        mPresenter = null;
        mObjectManager = null;
        mTextManager = null;
        mExecuteOtherActivityController = null;
        mTaskController = null;
        if (mDragAndDropController != null) {
            mDragAndDropController.release();
            mDragAndDropController = null;
        }
        mIsReleased = true;
    }

    public void setDragAndDropInfo(DragAndDropInfo dragAndDropInfo) {
        mDragAndDropInfo = dragAndDropInfo;
    }
}
