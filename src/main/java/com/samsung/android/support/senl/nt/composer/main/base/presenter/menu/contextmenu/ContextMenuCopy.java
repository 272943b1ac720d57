/*
 * Supplies the Copy entry of the composer's context menu and, when it is chosen, routes the copy
 * according to what is selected. Selected PDF text goes straight to the clipboard as plain text
 * plus HTML. A focused text-box selection, objects held as object spans, and ordinary selected
 * objects are each wrapped in a TaskCopy and run through the TaskController. addMenu builds the
 * item enabled by canShow, which rejects secured notes, accepts any PDF selection and otherwise
 * defers to isAvailableToCopy. That static check is also used by the Cut item, so changing it
 * changes both menus.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.content.ClipData;
import android.content.ClipDescription;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuSAUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.HtmlUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskCopy;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContextMenuCopy extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuCopy");
    private final ComposerModel mComposerModel;
    private final ObjectManager mObjectManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;
    private final TaskController mTaskController;

    public ContextMenuCopy(ComposerViewPresenter composerViewPresenter, TaskController taskController) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mTextManager = composerViewPresenter.getTextManager();
        mTaskController = taskController;
        mPdfManager = composerViewPresenter.getPdfManager();
        mComposerModel = composerViewPresenter.getComposerModel();
    }

    /**
     * Copies the text box's current selection, with cursor[0] as start and cursor[1] as end. The
     * selection is cleared straight after the task is submitted, not in a callback, and the task's
     * default callback handles the result.
     */
    private void copyText() {
        int[] cursor = mTextManager.getCursor(mTextManager.getTextBox());
        TaskCopy.InputValues inputValues = new TaskCopy.InputValues(mActivity, mObjectManager, mTextManager.getTextBox(), cursor[0], cursor[1]);
        TaskCopy task = new TaskCopy();
        mTaskController.execute(task, inputValues, task.getDefaultCallback(), false);
        mTextManager.clearSelection();
    }

    /**
     * Copies objects embedded as object spans inside text. ObjectSpanHelper finds, within the
     * note, the cursor range that holds the selected objects, and that range is copied from the
     * text box like a text selection. Object selection is cleared only on success; an error shows
     * the result's toast instead.
     */
    private void copyObjectOfObjectSpan() {
        ObjectSpanHelper objectSpanHelper = new ObjectSpanHelper(mObjectManager.getNote());
        int[] cursor = objectSpanHelper.findObjectSpanCursorPosition(mObjectManager.getSelectedObjectList());
        TaskCopy.InputValues inputValues = new TaskCopy.InputValues(mActivity, mObjectManager, mTextManager.getTextBox(), cursor[0], cursor[1]);
        TaskCopy task = new TaskCopy();
        mTaskController.execute(task, inputValues, new Task.Callback<TaskCopy.ResultValues>() {
            @Override
            public void onError(TaskCopy.ResultValues result) {
                result.showErrorToast();
            }

            @Override
            public void onSuccess(TaskCopy.ResultValues result) {
                mObjectManager.clearSelectObject();
            }
        }, false);
    }

    private void copyObject() {
        // A selected PDF image takes priority: its input is built from the PdfManager, otherwise
        // from the safe selected object list.
        TaskCopy.InputValues inputValues = (mPdfManager.hasSelectedImage()) ? new TaskCopy.InputValues(mActivity, mObjectManager, mPdfManager) : new TaskCopy.InputValues(mActivity, mObjectManager, mObjectManager.getSelectedSafeObjectList());
        TaskCopy task = new TaskCopy();
        mTaskController.execute(task, inputValues, new Task.Callback<TaskCopy.ResultValues>() {
                    @Override
                    public void onError(TaskCopy.ResultValues result) {

                    }

                    // Object selection is cleared only when the copy succeeds.
                    @Override
                    public void onSuccess(TaskCopy.ResultValues result) {
                        mObjectManager.clearSelectObject();
                    }
                }

                , false);
    }

    @Override
    public void addMenu(Menu menu) {
        int id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_COPY.getId();
        menu.add(Menu.NONE, id, id, R.string.composer_ctx_menu_copy)
                .setEnabled(canShow());
    }

    @Override
    public void executeMenu() {
        // The branch order matters: PDF text first, then a focused text box, then object spans,
        // then plain objects. The object-span branch is skipped while a PDF image is selected so
        // that the image reaches copyObject's PDF input.
        boolean hasSelectedPDFText = mPdfManager.hasSelectedText();
        LoggerBase.i(TAG, "executeCopyMenu# pdftext:" + hasSelectedPDFText + ", focus in textbox:" + mObjectManager.isFocusedTextBox());
        NotesSamsungAnalytics.insertLog(null, "9959", "1");
        // The analytics screen code differs between edit mode and other modes.
        String screen = mComposerModel.getModeManager().isEditMode() ? "401" : "301";
        NotesSamsungAnalytics.insertLog(screen, "3019", MenuSAUtils.getSADetailValue(mPdfManager, mObjectManager));
        if (hasSelectedPDFText) {
            copyTextInPdf();
        } else if (mObjectManager.isFocusedTextBox()) {
            copyText();
        } else if (!mPdfManager.hasSelectedImage() && mObjectManager.isSelectedObjectOfObjectSpan()) {
            copyObjectOfObjectSpan();
        } else {
            copyObject();
        }
    }

    /**
     * Writes selected PDF text to the clipboard directly, without a task. A null selection only
     * logs and leaves the clipboard unchanged.
     */
    private void copyTextInPdf() {
        final String selectedText = mPdfManager.getSelectedText();
        if (selectedText == null) {
            LoggerBase.i(TAG, "executeCopyMenu# hasSelectedPdfText : 0");
            return;
        }
        LoggerBase.i(TAG, "executeCopyMenu# hasSelectedPdfText : " + selectedText.length());
        // Windows line endings are reduced to a single newline before the size check, so they do
        // not count against the limit.
        String result = selectedText.replaceAll("\\r\\n", "\n");
        try {
            // limit the copied text to 40000 bytes
            byte[] bytes = result.getBytes(StandardCharsets.UTF_8);
            int byteSize = bytes.length;
            // For example, 50000 ASCII characters give 50000 bytes; the first 40000 bytes decode
            // to 40000 characters, so result keeps its first 40000 characters. If the size check
            // throws, the exception is logged and the untruncated text is still copied.
            if (byteSize > 40000) {
                byte[] tempBytes = Arrays.copyOfRange(bytes, 0, 40000);
                String tempString = new String(tempBytes, StandardCharsets.UTF_8);
                result = result.substring(0, tempString.length());
            }
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("executeCopyMenu# PDF Text - get the byte size : "), TAG);
        }
        String strHtml = HtmlUtils.toHtml(SpannableString.valueOf(result));
        // The clip item carries both the plain text and its HTML form; the clip is labelled with
        // the HTML MIME type and an empty label.
        ClipData.Item clipItem = new ClipData.Item(result, strHtml);
        ClipboardManagerCompat clipboardManagerCompat = ClipboardManagerCompat.getInstance();
        clipboardManagerCompat.setClip(mActivity, clipItem, new String[]{ClipDescription.MIMETYPE_TEXT_HTML}, "");
        // The PDF selection is cleared only after the clip has been set.
        mPdfManager.clearSelection();
    }

    @Override
    public boolean canShow() {
        // A secured note never allows copying, whatever is selected.
        if (mComposerModel.getComposerState().isSecured()) {
            //noLog
            return false;
        }

        // Any PDF selection enables Copy without looking at note objects.
        if (mPdfManager.hasSelectedPDF()) {
            return true;
        }

        return isAvailableToCopy(mObjectManager, mTextManager);
    }

    /**
     * Returns false for a null or empty selection. With a focused text box, the text-selection
     * rules decide. Otherwise a single unfocused text box with empty text cannot be copied, while
     * any other single object, or any selection of two or more objects, can.
     */
    public static boolean isAvailableToCopy(ObjectManager objectManager, TextManager textManager) {
        List<SpenObjectBase> objects = objectManager.getSelectedSafeObjectList();
        if (objects != null && !objects.isEmpty()) {
            if (objectManager.isFocusedTextBox()) {
                return !isNotAvailableInTextBox(textManager, objects);
            }

            if (objects.size() == 1) {
                SpenObjectBase object = objects.get(0);
                return !(object.getType() == SpenObjectBase.TYPE_TEXT_BOX && TextUtils.isEmpty(((SpenObjectShape) object).getText()));
            }

            return true;
        }
        return false;
    }

    /**
     * Returns true, meaning blocked, when no text is selected, or when the first selected object
     * is a text box whose selection covers an object span with missing content files.
     */
    private static boolean isNotAvailableInTextBox(TextManager textManager, List<SpenObjectBase> objects) {
        if (TextUtils.isEmpty(textManager.getSelectedText())) {
            return true;
        }

        return objects.get(0) instanceof SpenObjectTextBox && isSelectedInvalidObjectSpans((SpenObjectTextBox) objects.get(0));
    }

    /**
     * Scans every object span inside the text box's cursor range, and the first span whose object
     * does not have all its content files marks the selection invalid. Having no spans, or a null
     * list, counts as valid.
     */
    private static boolean isSelectedInvalidObjectSpans(final SpenObjectTextBox textBox) {
        int[] cursor = TextUtil.getCursor(textBox);
        ArrayList<SpenObjectSpan> spanObjects = textBox.findObjectSpan(cursor[0], cursor[1]);
        if (spanObjects != null && !spanObjects.isEmpty()) {
            for (final SpenObjectSpan spanObject : spanObjects) {
                if (!spanObject.getObject().isAllContentFileAvailable()) {
                    LoggerBase.i(TAG, "isAvailableToCopy# invalid object");
                    return true;
                }
            }
        }
        return false;
    }
}
