/*
 * Handles drag-and-drop onto the note composer view, turning dropped images, audio, PDFs and text,
 * and content dragged from within the note itself, into a paste task at the drop point. onDrag
 * converts each event's position into note coordinates and routes the event: drag start classifies
 * the clip and saves the current selection; location events place the text cursor and auto-scroll
 * near the edges; drop validates the clip and runs TaskPaste. Internal drags first remove the
 * original content, turning the paste into a move, inside a history group that closes when the
 * paste result arrives. Drag end unlocks the quick-save timer and resets all per-drag state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.DragAndDropPermissionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DragAndDropInfo;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.DropContent;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskPaste;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the view's drag listener; per-drag fields are filled at ACTION_DRAG_STARTED and
 * the first ACTION_DRAG_LOCATION, then reset in clearInfo at ACTION_DRAG_ENDED.
 */
public class OnDragListenerImpl implements View.OnDragListener {
    private static final String TAG = Logger.createTag("OnDragListenerImpl");
    /**
     * The Apps Edge drag event must be ignored.
     */
    public static final String DRAG_START_FROM_APPS_EDGE = "from_apps_edge";
    protected ModeManager mModeManager;

    /**
     * Horizontal tolerance, in note coordinates, within which a drop counts as landing where the
     * drag began; the vertical tolerance is derived from it through ComposerPageRatio.
     */
    private static final int DROP_AREA_GAP = 50;
    /**
     * Pan step used in the outer 5% band of the view; SCROLL_AREA_TWO is the smaller step used in
     * the band between 5% and 10%.
     */
    private static final int SCROLL_AREA_ONE = 50;
    private static final int SCROLL_AREA_TWO = 25;

    /**
     * Clip classification from getClipType: NONE means not yet classified, and UNSUPPORTED makes
     * the drop fail with a toast.
     */
    private static final int CLIP_TYPE_NONE = 0;
    private static final int CLIP_TYPE_MM_CONTENT = 1;
    private static final int CLIP_TYPE_TEXT = 2;
    private static final int CLIP_TYPE_UNSUPPORTED = -1;

    private final ListenerImplContract.IPresenter mPresenter;
    private final ObjectManager mObjectManager;
    private final NoteManager mNoteManager;
    private final PageManager mPageManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;
    private final ScrollController mScrollController;
    private final SoftInputManager mSoftInputManager;
    private final TaskController mTaskController;
    private final QuickSaveTimerController mQuickSaveTimerController;
    private final SpenWNote mWNote;
    private final DragAndDropInfo mDragAndDropInfo;

    private PointF mStartPosition;
    private PointF mDragPosition;
    private SpenObjectBase mTargetObject;
    /**
     * Text cursor index inside mTargetObject, computed on each location event and adjusted by
     * getCursorAfterRemove when text before it is removed.
     */
    private int mTargetObjectCursor;
    /**
     * Copies of the selected objects and their pages, taken at drag start for internal drags. The
     * two lists are read by matching index, and they keep the original selection even after
     * location events select other objects.
     */
    private List<SpenObjectBase> mBackupObjList;
    private List<SpenWPage> mBackupPageList;

    /**
     * Edge-band thresholds in view pixels, computed at drag start as 10% and 5% of the view's
     * height and width; autoScroll compares raw event coordinates against them.
     */
    private double mScrollYAreaOne;
    private double mScrollYAreaTwo;
    private double mScrollBottomAreaOne;
    private double mScrollBottomAreaTwo;
    private double mScrollXAreaOne;
    private double mScrollXAreaTwo;
    private double mScrollRightAreaOne;
    private double mScrollRightAreaTwo;
    /**
     * Reset to NONE in clearInfo so that canDrop reclassifies the clip if no start event set it.
     */
    private int mClipType = CLIP_TYPE_NONE;
    private boolean mIsInternalLabel = false;
    private int mDropContentType;
    private String[] mLabelInfo;
    /**
     * True only when removeInternalContent opened the history group, so resultPaste closes only a
     * group that this class began.
     */
    private boolean mBeginHistory = false;

    /**
     * Holds the URI access granted for an external drop until resultPaste releases it.
     */
    private DragAndDropPermissionsCompat mDropPermissions;
    private AudioManagerCompat.SoundManager mHapticDetachSound;
    /**
     * Set when a dropped item is audio, so that pasteClip asks for two storage permissions instead
     * of one; pasteClip clears it after use.
     */
    private boolean mHasAudioContent = false;

    /**
     * OnDragListenerImpl constructor
     *
     * @param coreController presenter
     * @param controllerManager controller manager
     */
    public OnDragListenerImpl(ListenerImplContract.IPresenter coreController,
                              ControllerManager controllerManager) {
        // Managers and controllers are captured once here, so the listener always acts on the note
        // that was open when it was built.
        mPresenter = coreController;
        mObjectManager = mPresenter.getObjectManager();
        mNoteManager = mPresenter.getNoteManager();
        mPageManager = mPresenter.getPageManager();
        mModeManager = mPresenter.getComposerModel().getModeManager();
        mTextManager = mPresenter.getTextManager();
        mPdfManager = mPresenter.getPdfManager();
        mScrollController = mPresenter.getComposerControllerManager().getScrollController();
        mSoftInputManager = controllerManager.getSoftInputManager();
        mTaskController = controllerManager.getTaskController();
        mQuickSaveTimerController = controllerManager.getQuickSaveTimer();
        mWNote = mPresenter.getNoteManager().getNote();
        mDragAndDropInfo = new DragAndDropInfo();
        mHapticDetachSound =
                AudioManagerCompat.getInstance()
                        .createHapticDetachSound(mPresenter.getActivity());
    }

    /**
     * Turns the event point into note coordinates: moves it by half the shadow size, then removes
     * pan and scale. For example, x=600 with a 200-wide shadow gives 500, and with pan.x=100 and
     * scale 2 it gives (500-100)/2=200.
     */
    private void setDragPosition(DragEvent event) {
        mDragPosition = new PointF(event.getX(), event.getY());
        mDragPosition.x -= mDragAndDropInfo.getShadowViewWidth() / 2.0F;
        mDragPosition.y -= mDragAndDropInfo.getShadowViewHeight() / 2.0F;

        PointF pan = mScrollController.getDelta();
        float scale = mScrollController.getScale();
        mDragPosition.x = (mDragPosition.x - pan.x) / scale;
        mDragPosition.y = (mDragPosition.y - pan.y) / scale;
        // In cursor-drag mode a negative result is clamped to 0, so a cursor index can still be
        // computed. isCursorDragMode also clears the selection when the composer is not in edit
        // mode, and it runs on every event.
        if (isCursorDragMode()) {
            mDragPosition.x = Math.max(mDragPosition.x, 0);
            mDragPosition.y = Math.max(mDragPosition.y, 0);
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Runs for every action, including ENDED, so mDragPosition always reflects the latest
        // event.
        setDragPosition(event);

        LoggerBase.d(TAG, "event# " + event.getAction() + " =  event(" + event.getX() + "/" + event.getY()
                + ")  drop(" + mDragPosition.x + "/" + mDragPosition.y + ")  ShadowView(" + mDragAndDropInfo.getShadowViewWidth()
                + "/" + mDragAndDropInfo.getShadowViewHeight() + ")");

        switch (event.getAction()) {
            // Started resets the per-drag state. Returning false here means the
            // framework sends no more events to this view for the drag.
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            // onDrag still returns true after an early return inside onDragStarted, so the
            // framework keeps sending events, including ACTION_DRAG_ENDED, which unlocks the
            // quick-save timer.
            case DragEvent.ACTION_DRAG_STARTED:
                if (isDisabled()) {
                    return false;
                }
                onDragStarted(view, event);
                break;
            // A false result from a location or drop event tells the framework this view does not
            // accept the drop at that point.
            case DragEvent.ACTION_DRAG_LOCATION:
                return onDragLocation(event);
            case DragEvent.ACTION_DROP:
                return onDrop(view, event);
            case DragEvent.ACTION_DRAG_ENDED:
                onDragEnded();
                break;
            case DragEvent.ACTION_DRAG_EXITED:
            default: return false;
        }

        return true;
    }

    public DragAndDropInfo getDragAndDropInfo() {
        return mDragAndDropInfo;
    }

    /**
     * True in delete-only mode, or in composer view mode when the co-edit adapter does not grant
     * server write permission, because && binds tighter than ||.
     */
    private boolean isDisabled() {
        return mModeManager.isDeleteOnlyMode() || mModeManager.isComposerViewMode()
                && !mPresenter.getComposerModel().getCoeditAdapter().takeServerWritePermission();
    }

    /**
     * The quick-save lock taken here is released only in onDragEnded.
     */
    private void onDragStarted(View view, DragEvent event) {
        mQuickSaveTimerController.lock(QuickSaveTimerController.Tag.OnDragAndDrop);
        ClipDescription clipDescription = event.getClipDescription();
        // getClipType also parses the label and sets mIsInternalLabel, mDropContentType and
        // mLabelInfo, which the checks below depend on.
        mClipType = getClipType(clipDescription);
        if (mClipType == CLIP_TYPE_UNSUPPORTED) {
            LoggerBase.e(TAG, "dragStarted#clip data is not supported.");
            return;
        }

        if (isIgnoredLabel(clipDescription)) {
            return;
        }
        // The DragAndDropInfo stays disabled for unsupported or ignored clips; pasteClip disables
        // it again before pasting.
        mDragAndDropInfo.setEnable(true);

        // hapticFeedback when detach is occurred
        if (mIsInternalLabel) {
            if (mHapticDetachSound != null) {
                mHapticDetachSound.play();
            }
            ViewCompat.getInstance().performHapticFeedback(view, 108);
            // Copies the current selection, because location events call selectObject and would
            // otherwise change which content removeInternalContent deletes.
            mBackupObjList = new ArrayList<>(mObjectManager.getSelectedObjectList());
            if (mObjectManager.getSelectedObjectManager().getSelectedObjectPageList() != null) {
                mBackupPageList = new ArrayList<>(mObjectManager.getSelectedObjectManager().getSelectedObjectPageList());
            }
        }

        // For a view 1000 pixels high whose bottom is at 1000, this gives an outer band below 50
        // or above 950 and an inner band between 50 and 100 or between 900 and 950.
        mScrollYAreaOne = view.getHeight() * 0.1;
        mScrollYAreaTwo = view.getHeight() * 0.05;
        mScrollBottomAreaOne = view.getBottom() - mScrollYAreaOne;
        mScrollBottomAreaTwo = view.getBottom() - mScrollYAreaTwo;
        mScrollXAreaOne = view.getWidth() * 0.1;
        mScrollXAreaTwo = view.getWidth() * 0.05;
        mScrollRightAreaOne = view.getRight() - mScrollXAreaOne;
        mScrollRightAreaTwo = view.getRight() - mScrollXAreaTwo;
        // Cleared so that the first location event records the drag's start point.
        mStartPosition = null;
    }

    /**
     * Runs for every move over the view and returns false while the drop would be refused, so the
     * target can show it cannot drop there.
     */
    private boolean onDragLocation(DragEvent event) {
        ClipDescription clipDescription = event.getClipDescription();
        if (clipDescription != null && isIgnoredLabel(clipDescription)) {
            LoggerBase.i(TAG, "onDragLocation# isIgnoredLabel.");
            return false;
        }
        if (!isEditableState()) {
            LoggerBase.i(TAG, "onDragLocation# isEditableState is false.");
            return false;
        }
        // Only the first location event records the start position and may switch a read-only or
        // view-mode composer into writing mode.
        if (mStartPosition == null) {
            mStartPosition = mDragPosition;
            setEditMode();
        }

        mTargetObject = getPositionObject(mDragPosition);

        // In writing mode no cursor is placed and the view only auto-scrolls; in other modes only
        // text or object-span content places a cursor.
        if (mModeManager.getMode() != Mode.Writing) {
            if (!isCursorDragMode()) {
                return false;
            }
            // the body text takes the cursor when the target is not a text object
            SpenObjectBase targetObject = mTargetObject;
            if (!ObjectTypeUtil.isTextType(targetObject.getType())) {
                targetObject = mWNote.getBodyText();
            }
            mWNote.selectObject(targetObject);

            int currentPageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
            int pageIndexDragPosition = mObjectManager.getPageIndexByXY(mDragPosition.x, mDragPosition.y);

            // The cursor is moved only if the pointer's page is one the current layout can edit;
            // otherwise the previous cursor is kept and the mismatch is logged.
            if (isAvailableDrag(currentPageIndex, pageIndexDragPosition)) {
                mTargetObjectCursor = mTextManager.getCursorIndex((SpenObjectShape) targetObject, mDragPosition);
                ((SpenObjectShape) targetObject).setCursorPosition(mTargetObjectCursor);
            } else {
                LoggerBase.e(TAG, "onDragLocation# drag position is wrong."
                        + " currentPageIndex:" + currentPageIndex + ", pageIndexDragPosition:" + pageIndexDragPosition
                        + ", isTwoPage:" + isTwoPage() + ", isVertical:" + isVertical());
            }

            mObjectManager.getSelectedObjectManager().setFocus(true);
            mTextManager.setCursorBlink(true);
        }

        autoScroll(event.getX(), event.getY());
        return true;
    }

    /**
     * Accepts the same page, any page in vertical layout, or in two-page layout page 0 or a page
     * on the same spread. For example, current 3 with drag 2 gives 3/2 == 2/2 == 1 and is
     * accepted, while current 3 with drag 4 gives 1 against 2 and is rejected.
     */
    private boolean isAvailableDrag(int currentPageIndex, int pageIndexDragPosition) {
        return pageIndexDragPosition == currentPageIndex || isVertical()
                || (isTwoPage() && (currentPageIndex == 0 || pageIndexDragPosition == 0
                || currentPageIndex / 2 == pageIndexDragPosition / 2));
    }

    /**
     * Cursor-drag mode means a text cursor follows the drag: edit mode is on, the mode is not
     * Writing, and the clip is text or object-span content. Outside edit mode the selection is
     * cleared as a side effect.
     */
    private boolean isCursorDragMode() {
        if (!mModeManager.isEditMode()) {
            mObjectManager.clearSelection();
            return false;
        }
        if (mModeManager.getMode() == Mode.Writing) {
            return false;
        }
        return mClipType == CLIP_TYPE_TEXT || isDropContentObjectSpan();
    }

    /**
     * A drop at an invalid point returns true without pasting or showing a toast, so the drop is
     * used up silently; a false result from canDrop passes the refusal back to the framework.
     */
    private boolean onDrop(View view, DragEvent event) {
        if (!isCursorDragMode()) {
            if (mDragPosition.x < 0 || mDragPosition.y < 0) {
                LoggerBase.e(TAG, "onDrop# drop position is wrong : " + mDragPosition);
                return true;
            }

            if (!mObjectManager.isValidPosition(mDragPosition)) {
                LoggerBase.e(TAG, "onDrop# drop position is wrong : " + mDragPosition
                        + ", maxWidth:" + mWNote.getPageLayoutWidth()
                        + "maxHeight:" + mWNote.getPageLayoutHeight());
                return true;
            }
        }

        ClipData clipData = event.getClipData();
        if (!canDrop(clipData)) {
            return false;
        }
        LoggerBase.d(TAG,"onDrop# clipType: " + mClipType);
        boolean result = false;
        // External media goes through count limits, URI permission and storage permission checks.
        // Text and internal content pass true to pasteClip, which skips the storage permission
        // check.
        if (mClipType == CLIP_TYPE_MM_CONTENT && !mIsInternalLabel) {
            if (!isAvailableToAddMM(clipData)) {
                return false;
            }
            requestDNDPermissions(event);
            result = pasteClip(clipData, false);
        } else if (mClipType == CLIP_TYPE_TEXT || mIsInternalLabel) {
            // An internal drop dropped back onto its own selection, or with no label or target,
            // returns false without a failure toast.
            if (mIsInternalLabel && !internalDnD()) {
                return false;
            }
            result = pasteClip(clipData, true);
        }
        LoggerBase.d(TAG, "onDrop, result: " + result);
        // A true result means the paste task was started or queued behind a permission request,
        // not that it finished; errors from the task are shown later in resultPaste.
        if (!result) {
            showFailureMessage();
        } else {
            mObjectManager.clearSelection();
        }
        return true;
    }

    /**
     * For external clips the first MIME type that matches decides. For example, text/plain before
     * image/png gives TEXT, while the reverse order gives MM_CONTENT; a description with no MIME
     * types gives UNSUPPORTED.
     */
    private int getClipType(ClipDescription description) {
        if (description == null) {
            LoggerBase.e(TAG, "getClipType, description is null");
            return CLIP_TYPE_UNSUPPORTED;
        }

        CharSequence label = description.getLabel();
        String labelStr = (label == null) ? null : label.toString();
        parseLabel(labelStr);

        // Internal drags are classified by what is selected in the composer, not by the MIME types
        // they carry.
        if (mIsInternalLabel) {
            return getInternalCaseClipType();
        }

        int mimeCount = description.getMimeTypeCount();
        LoggerBase.d(TAG, "getClipType, mimeTypeCount: " + mimeCount);
        for (int i = 0; i < mimeCount; i++) {
            String mimeType = description.getMimeType(i);
            LoggerBase.d(TAG, "getClipType, index: " + i + ", mimeType: " + mimeType);

            if (ImageUtil.isImageMimeType(mimeType) || isAudioType(mimeType)
                    || mimeType.startsWith("application/pdf")) {
                return CLIP_TYPE_MM_CONTENT;
            }

            if (mimeType.contains("text/")) {
                return CLIP_TYPE_TEXT;
            }
        }

        return CLIP_TYPE_UNSUPPORTED;
    }

    private boolean isAudioType(String mimeType) {
        return mimeType.startsWith("audio/") || mimeType.contains("application/ogg");
    }

    /**
     * Selected PDF text, or selected text in a focused text box, makes an internal drag a text
     * move; anything else is treated as object content.
     */
    private int getInternalCaseClipType() {
        if (mPdfManager.hasSelectedText()) {
            return CLIP_TYPE_TEXT;
        }

        if (mObjectManager.isFocusedTextBox() && !TextUtils.isEmpty(mTextManager.getSelectedText())) {
            return CLIP_TYPE_TEXT;
        }

        return CLIP_TYPE_MM_CONTENT;
    }

    /**
     * A non-null result from DropContent.parseClipLabel, keyed by the presenter's hash code, marks
     * the drag as internal. Element 2 becomes the content type and element 3 is read later as the
     * start position; a non-numeric element 2 makes parseInt throw.
     */
    private void parseLabel(String label) {
        mIsInternalLabel = false;
        mDropContentType = 0;
        mLabelInfo = DropContent.parseClipLabel(label, mPresenter.hashCode());
        if (mLabelInfo != null) {
            mIsInternalLabel = true;
            mDropContentType = Integer.parseInt(mLabelInfo[2]);
        }
        LoggerBase.e(TAG, "parseLabel# label: " + label + ", mIsInternalLabel: " + mIsInternalLabel);
    }

    /**
     * Checks the clip description, type, ignored labels, edit mode and editable state in that
     * order. Only an unsupported type shows a toast here; every other rejection is silent.
     */
    private boolean canDrop(ClipData data) {
        if (data == null || data.getDescription() == null) {
            LoggerBase.e(TAG, "canDrop#clip data is null");
            return false;
        }

        if (mClipType == CLIP_TYPE_NONE) {
            mClipType = getClipType(data.getDescription());
        }
        
        if (mClipType == CLIP_TYPE_UNSUPPORTED) {
            LoggerBase.i(TAG, "canDrop# ClipType is unsupported.");
            showFailureMessage();
            return false;
        }

        if (isIgnoredLabel(data.getDescription())) {
            LoggerBase.i(TAG, "canDrop# isIgnoredLabel.");
            return false;
        }

        if (!mModeManager.isEditMode()) {
            LoggerBase.i(TAG, "canDrop# isEditMode is false.");
            return false;
        }

        if (!isEditableState()) {
            LoggerBase.i(TAG, "canDrop# isEditableState is false.");
            return false;
        }

        return true;
    }

    /**
     * Inspects at most the first 211 items and skips items without a URI or with no resolvable
     * MIME type. More than one audio item is always rejected; more than one PDF is rejected only
     * in a co-edit note.
     */
    private boolean isAvailableToAddMM(ClipData data) {
        int count = data.getItemCount();
        boolean isMultiplePdf = isMultiplePdf();
        int audioCount = 0;
        int pdfCount = 0;
        for (int i = 0; i < count && i <= 210; i++) {
            Uri uri = data.getItemAt(i).getUri();
            if (uri != null) {
                String mimetype = ClipboardHelper.getMimeType(mPresenter.getActivity(), uri);
                if (mimetype == null) {
                    continue;
                }

                if (mimetype.startsWith("audio/")) {
                    audioCount++;
                    // Stays set for pasteClip so that audio drops request the larger set of
                    // storage permissions.
                    mHasAudioContent = true;
                    if (audioCount > 1) {
                        String message = mPresenter.getActivity().getResources()
                                .getQuantityString(R.plurals.drag_and_drop_only_one_audio,
                                        1,
                                        1);
                        ToastHandler.show(mPresenter.getActivity(), message, Toast.LENGTH_LONG);
                        return false;
                    }
                }

                if (mimetype.startsWith("application/pdf")) {
                    pdfCount++;
                    if (!isMultiplePdf && pdfCount > 1) {
                        String message = mPresenter.getActivity().getResources()
                                .getQuantityString(R.plurals.drag_and_drop_only_one_pdf,
                                        1,
                                        1);
                        ToastHandler.show(mPresenter.getActivity(), message, Toast.LENGTH_SHORT);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True for any note that is not co-edited, which allows several PDFs in one drop.
     */
    private boolean isMultiplePdf() {
        return !mPresenter.getComposerModel().getCoeditAdapter().isCoeditNote();
    }

    private void onDragEnded() {
        smoothScrollToFitPage();
        mQuickSaveTimerController.unLock(QuickSaveTimerController.Tag.OnDragAndDrop);
        clearInfo();
    }

    /**
     * Resets label and clip state so the next drag is classified from scratch; mStartPosition and
     * mTargetObject are reset on the next start and location events instead.
     */
    private void clearInfo() {
        if (mBackupObjList != null) {
            mBackupObjList.clear();
            mBackupObjList = null;
        }

        if (mBackupPageList != null) {
            mBackupPageList.clear();
            mBackupPageList = null;
        }

        mDragAndDropInfo.clear();
        mIsInternalLabel = false;
        mDropContentType = 0;
        mLabelInfo = null;
        mClipType = CLIP_TYPE_NONE;
    }

    /**
     * Moves the pan by 50 in the outer 5% band and by 25 between 5% and 10%, for each axis
     * separately. For example, with thresholds 900 and 950, y=960 adds 50, y=920 adds 25 and y=500
     * leaves the pan unchanged.
     */
    private void autoScroll(float x, float y) {
        PointF pan = mPresenter.getComposerControllerManager().getScrollController().getPan();
        if (pan == null) {
            return;
        }

        // In cursor-drag mode, an empty body text leaves nowhere to place a cursor, so the view
        // does not scroll.
        if (isCursorDragMode()) {
            SpenObjectShape bodyText = mWNote.getBodyText();
            if (bodyText == null || TextUtils.isEmpty(bodyText.getText())) {
                LoggerBase.e(TAG, "autoScroll# bodyText is empty");
                return;
            }
        }

        // Keeps the pan values from before the changes below, so setPan is called only when a band
        // was actually hit.
        PointF nowPan = new PointF(pan.x, pan.y);

        if (mScrollBottomAreaOne < y) {
            pan.y = (mScrollBottomAreaTwo < y) ? pan.y + SCROLL_AREA_ONE : pan.y + SCROLL_AREA_TWO;
        } else if (mScrollYAreaOne > y) {
            pan.y = (mScrollYAreaTwo > y) ? pan.y - SCROLL_AREA_ONE : pan.y - SCROLL_AREA_TWO;
        }

        if (mScrollRightAreaOne < x) {
            pan.x = (mScrollRightAreaTwo < x) ? pan.x + SCROLL_AREA_ONE : pan.x + SCROLL_AREA_TWO;
        } else if (mScrollXAreaOne > x) {
            pan.x = (mScrollXAreaTwo > x) ? pan.x - SCROLL_AREA_ONE : pan.x - SCROLL_AREA_TWO;
        }

        if ((nowPan.x != pan.x) || (nowPan.y != pan.y)) {
            LoggerBase.d(TAG, "autoScroll# setPan : " + pan);
            mPresenter.getComposerControllerManager().getScrollController().setPan(pan);
        }
    }

    /**
     * Performs the move half of an internal drag: it rejects drops on the original selection,
     * removes the original content, and restores focus and the cursor in the target text before
     * the paste runs. When no objects were saved, nothing is removed and the content is pasted as
     * a copy.
     */
    private boolean internalDnD() {
        if (mLabelInfo == null) {
            LoggerBase.i(TAG, "internalDnD# mLabelInfo is null");
            return false;
        }

        if (mTargetObject == null) {
            LoggerBase.i(TAG, "internalDnD# mTargetObject is null");
            return false;
        }

        // Decodes the drag's origin point and selection range from label element 3.
        DropContent.StartPosition startPosition = new DropContent.StartPosition(mLabelInfo[3]);
        PointF startPosF = new PointF(startPosition.getStartX(), startPosition.getStartY());
        int startCursor = startPosition.getSelectionStart();
        int endCursor = startPosition.getSelectionEnd();
        int[] cursor = {startCursor,endCursor};

        LoggerBase.d(TAG, "internalDnD# startPosF : " + startPosF.toString() + ", cursor:" + cursor[0] + ", " + cursor[1]);

        SpenObjectBase object = getPositionObject(startPosF);

        if (isInSelection(object, cursor)) {
            LoggerBase.i(TAG, "internalDnD# item is dropped in same position");
            return false;
        }

        if (mBackupObjList != null && !mBackupObjList.isEmpty()) {
            removeInternalContent(cursor, object);
            // Removing text can shift the target's cursor, so the text box is refocused and the
            // adjusted mTargetObjectCursor is set again before pasting.
            if (isCursorDragMode() && ObjectTypeUtil.isTextType(mTargetObject.getType())) {
                LoggerBase.d(TAG, "internalDnD# setFocusedTextBox cursor:" + mTargetObjectCursor);
                mObjectManager.selectObject(mTargetObject);
                mTextManager.setFocusedTextBox((SpenObjectShape) mTargetObject);
                ((SpenObjectShape) mTargetObject).setCursorPosition(mTargetObjectCursor);
                mObjectManager.getSelectedObjectManager().setFocus(true);
            }
        }
        return true;
    }

    /**
     * Removes the saved content inside a history group that resultPaste closes, so the removal and
     * the paste share one history group. Exceptions are logged, and the paste still goes ahead.
     */
    private void removeInternalContent(int[] cursor, SpenObjectBase object) {
        LoggerBase.i(TAG, "removeInternalContent");
        try {
            // The cursor is adjusted only when the removed text lies in the same object as the
            // drop target, or when the content is an object span in the body text.
            if ((object.equals(mTargetObject) && isTextSelected(object.getType(), cursor))
                    || mDropContentType == 3) {
                getCursorAfterRemove(cursor);
            }
            if (!mWNote.isGroupingHistory()) {
                mBeginHistory = true;
                mWNote.beginHistoryGroup();
            }
            for (int i = 0; i < mBackupObjList.size(); i++) {
                SpenObjectBase removeObj = mBackupObjList.get(i);
                if (removeObj != null && isTextSelected(removeObj.getType(), cursor)) {
                    ((SpenObjectShape) removeObj).removeText(cursor[0], cursor[1] - cursor[0]);
                    // A text box left with no text is removed from its page as well.
                    if (((SpenObjectShape) removeObj).getText().length() == 0 && removeObj.getType() == SpenObjectBase.TYPE_TEXT_BOX) {
                        removeObjectFromBackupPageList(i, removeObj);
                    }
                } else if (mDropContentType == 3) {
                    mWNote.getBodyText().removeText(cursor[0], cursor[1] - cursor[0]);
                } else {
                    removeObjectFromBackupPageList(i, removeObj);
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "removeInternalContent# removeContents " + e.getMessage(), e);
        }
    }

    /**
     * Moves the drop cursor left by the removed length. With selection [5,10], a cursor at 12
     * becomes 5+(12-10)=7, a cursor at 8 inside the range becomes 5, and a cursor at 3 is
     * unchanged.
     */
    private void getCursorAfterRemove(int[] cursor) {
        String method = "getCursorAfterRemove ";
        LoggerBase.d(TAG, method + "before :" + mTargetObjectCursor);
        if (mTargetObjectCursor > cursor[0]) {
            mTargetObjectCursor = (mTargetObjectCursor > cursor[1]) ? (cursor[0] + (mTargetObjectCursor - cursor[1])) : cursor[0];
        }
        LoggerBase.d(TAG, method + "after : " + mTargetObjectCursor);
    }

    /**
     * Uses the index of the object in mBackupObjList to pick its page, so both lists must be in
     * the same order; it does nothing when no page list was saved.
     */
    private void removeObjectFromBackupPageList(int index, SpenObjectBase object) {
        if (mBackupPageList == null) {
            return;
        }
        mBackupPageList.get(index).removeObject(object);
    }

    private boolean isTextSelected(int objectType, int[] cursor) {
        return ObjectTypeUtil.isTextType(objectType) && cursor[0] != cursor[1];
    }

    /**
     * Type 2 compares text ranges, type 3 compares body-text cursor ranges, and any other type
     * compares objects or drop distance.
     */
    private boolean isInSelection(SpenObjectBase object, int[] cursor) {
        LoggerBase.i(TAG, "isInSelection# mDropContentType:" + mDropContentType + ", object:" + object + ", " + mTargetObject);
        switch (mDropContentType) {
            case 2:
                return isInSelectionTextType(object, cursor);
            case 3:
                return isInSelectionObjectSpanType(cursor);
            default:
                return isInSelectionObjectType(object);
        }
    }

    /**
     * Dropping onto the dragged object itself, or within DROP_AREA_GAP of where the drag began,
     * counts as the same place.
     */
    private boolean isInSelectionObjectType(SpenObjectBase object) {
        if (object.equals(mTargetObject)) {
            return true;
        } else {
            return isSamePositionRegion();
        }
    }

    /**
     * Uses inclusive bounds at both ends. With selection [4,9], a body cursor at 9 counts as
     * inside, unlike isInSelectionTextType, where the end is exclusive.
     */
    private boolean isInSelectionObjectSpanType(int[] selectedCursor) {
        int[] currentCursor = mTextManager.getCursor(mWNote.getBodyText());
        LoggerBase.d(TAG, "isInSelectionObjectSpanType# startCursor:" + selectedCursor[0] + "," + selectedCursor[1]
                + "currentCursor:" + currentCursor[0] + ", " + currentCursor[1]);
        if (isCursorDragMode()) {
            return currentCursor[0] >= selectedCursor[0] && currentCursor[0] <= selectedCursor[1]
                    || currentCursor[1] >= selectedCursor[0] && currentCursor[1] <= selectedCursor[1];
        } else {
            return isSamePositionRegion();
        }
    }

    /**
     * An empty or reversed range never counts as inside, so such a drop is always allowed. With
     * selection [4,9], a cursor at 9 is outside and a cursor at 4 is inside.
     */
    private boolean isInSelectionTextType(SpenObjectBase object, int[] selectedCursor) {
        if (!object.equals(mTargetObject) || !(mTargetObject instanceof SpenObjectShape)) {
            return false;
        }

        int[] currentCursor = mTextManager.getCursor((SpenObjectShape) mTargetObject);
        if (selectedCursor[0] >= selectedCursor[1]) {
            return false;
        }

        return (currentCursor[0] >= selectedCursor[0] && currentCursor[0] < selectedCursor[1])
                || (currentCursor[1] >= selectedCursor[0] && currentCursor[1] < selectedCursor[1]);
    }

    /**
     * Page-thumbnail drags and Apps Edge drags are ignored, so they never take part in drops on
     * this view.
     */
    private boolean isIgnoredLabel(ClipDescription clipDescription) {
        // checking PageDrag
        CharSequence label = clipDescription.getLabel();
        String labelStr = label == null ? null : label.toString();
        if (!TextUtils.isEmpty(labelStr) && labelStr.equals("Page_Thumbnail")) {
            LoggerBase.e(TAG, "isIgnoredLabel# clip data is PageDragList.");
            return true;
        }

        // checking Apps edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            BaseBundle extras = clipDescription.getExtras();
            if (extras != null && extras.getBoolean(DRAG_START_FROM_APPS_EDGE)) {
                LoggerBase.e(TAG, "isIgnoredLabel# clip data is apps edge. Extras:" + extras);
                return true;
            }
        }
        if (!TextUtils.isEmpty(labelStr) && labelStr.equals(DRAG_START_FROM_APPS_EDGE)) {
            LoggerBase.e(TAG, "isIgnoredLabel# clip data is apps edge. Label:" + labelStr);
            return true;
        }

        return false;
    }

    private boolean isVertical() {
        return mPresenter.getComposerControllerManager().getCvPageSettingController().getPageLayoutState().isVertical();
    }

    private boolean isTwoPage() {
        return mPresenter.getComposerControllerManager().getCvPageSettingController().getPageLayoutState().isTwoPage();
    }

    /**
     * Only external drops switch ReadOnly or View mode to Writing; internal drags already come
     * from an editable state.
     */
    private void setEditMode() {
        if (!mModeManager.isEditMode() && !mIsInternalLabel) {
            if (mModeManager.isMode(Mode.ReadOnly) || mModeManager.isMode(Mode.View)) {
                StringBuilder tag = new StringBuilder();
                tag.append(TAG).append("#DragAndDrop");
                mModeManager.setMode(Mode.Writing, tag.toString(), true);
            }
        }
    }

    /**
     * Looks for page objects unless object-span content is being dragged, then for an object span
     * at the body-text cursor, and otherwise returns the body text, so callers receive the body
     * text instead of null.
     */
    private SpenObjectBase getPositionObject(PointF positionPointF) {
        SpenObjectBase object = null;
        if (!isDropContentObjectSpan()) {
            object = findObjectPosition(positionPointF);
        }
        if (object == null) {
            object = findObjectSpanPosition(positionPointF);
        }
        if (object != null) {
            return object;
        } else {
            LoggerBase.d(TAG, "getPositionObject# return Default Object");
            return mWNote.getBodyText();
        }
    }

    private boolean isDropContentObjectSpan() {
        return mDropContentType == 3
                || ((!mIsInternalLabel) && mObjectManager.isObjectSpanOptionEnabled());
    }

    /**
     * Walks pages in list order and each page's objects from last to first, so the later of two
     * overlapping objects wins. Each object's rect is offset by its page's offset to match the
     * note coordinates of mDragPosition.
     */
    private SpenObjectBase findObjectPosition(PointF positionPointF) {
        for (SpenWPage page : mWNote.getPageList()) {
            ArrayList<SpenObjectBase> objList = page.getObjectList();
            if (objList == null || objList.isEmpty()) {
                continue;
            }

            Point offsetPoint = page.getOffset();
            for (int i = objList.size() - 1; i >= 0; i--) {
                SpenObjectBase object = objList.get(i);
                RectF objectRect = object.getRect();
                objectRect.offset(offsetPoint.x, offsetPoint.y);
                if (objectRect.contains(positionPointF.x, positionPointF.y)) {
                    LoggerBase.d(TAG, "getPositionObject# findObject:" + object);
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Converts the point to a body-text cursor index and returns the object of the first span
     * found at that index.
     */
    private SpenObjectBase findObjectSpanPosition(PointF positionPointF) {
        int cursor = mTextManager.getCursorIndex(mWNote.getBodyText(), positionPointF);
        ArrayList<?> objectSpanList = mTextManager.getTextBox().findObjectSpan(cursor, cursor);
        if (objectSpanList != null && !objectSpanList.isEmpty()) {
            LoggerBase.d(TAG, "getPositionObject# findObjectSpan:" + ((SpenObjectSpan) objectSpanList.get(0)).getObject());
            return ((SpenObjectSpan) objectSpanList.get(0)).getObject();
        } else {
            return null;
        }
    }

    /**
     * Returns false until a location event has set the start point. For example, a start x of 100
     * and a drop x of 140 fall within the 50-unit gap, and the y difference must be under the
     * page-ratio height of 50.
     */
    private boolean isSamePositionRegion() {
        if (mStartPosition == null) {
            return false;
        }

        return Math.abs(mStartPosition.x - mDragPosition.x) < DROP_AREA_GAP
                && Math.abs(mStartPosition.y - mDragPosition.y) < ComposerPageRatio.PAGE_RATIO.getHeight(DROP_AREA_GAP);
    }

    /**
     * Builds and starts a TaskPaste. When checkPermission is false, storage permissions are
     * checked first; if they are missing, the task is queued while the permissions are requested.
     * Returns false only for an empty clip or a missing Composer fragment.
     */
    private boolean pasteClip(ClipData clipData, boolean checkPermission) {
        LoggerBase.i(TAG, "pasteClip# " + clipData + ", mDropPosition : " + mDragPosition);
        if (clipData == null || clipData.getItemCount() == 0) {
            LoggerBase.e(TAG, "pasteClip# clipData is null or itemCount is 0");
            return false;
        }

        mPresenter.clearWritingToolControl();
        // Disabled before the task runs so the drag info is inactive during the paste.
        mDragAndDropInfo.setEnable(false);

        int pageIndex;
        PointF position = null;

        // With a focused text box in cursor-drag mode, the position is left null, so the paste
        // goes to the text cursor on the current page.
        if (isCursorDragMode() && mObjectManager.isFocusedTextBox()) {
            pageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
        } else {
            position = mDragPosition;
            pageIndex = mObjectManager.getPageIndexByXY(mDragPosition.x, mDragPosition.y);

            // A point outside every page falls back to the current page but keeps the drop
            // position.
            if (pageIndex < 0) {
                LoggerBase.e(TAG, "pasteClip# getPageIndexByXY is wrong : " + pageIndex + ", " + mDragPosition);
                pageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
            }
        }

        TaskPaste.InputValues in = new TaskPaste.InputValues(mPresenter.getActivity(), clipData,
                mPresenter.getComposerModel(), mObjectManager, mNoteManager, mPageManager, mTextManager, mPdfManager,
                pageIndex, position, true, mPresenter.getDialogPresenterManager(), new SoftInputController());

        TaskPaste paste = new TaskPaste();
        Task.Callback<TaskPaste.ResultValues> callback = new Task.Callback<TaskPaste.ResultValues>() {
            @Override
            public void onSuccess(TaskPaste.ResultValues values) {
                resultPaste(values);
            }

            @Override
            public void onError(TaskPaste.ResultValues values) {
                resultPaste(values);
            }
        };

        String[] permissions = null;
        if (!checkPermission) {
            // Audio drops request two storage permissions and others one; the audio flag is
            // cleared here so the next drop starts without it.
            int permissionCount = mHasAudioContent ? 2 : 1;
            permissions = PermissionCompat.getStoragePermissions(permissionCount);
            checkPermission = PermissionHelper.isPermissionGrantedWithoutNotice(mPresenter.getActivity(), permissions);
            mHasAudioContent = false;
        }

        if (checkPermission) {
            mTaskController.execute(paste, in, callback, false);
        } else {
            LoggerBase.d(TAG, "to get WRITE_EXTERNAL_STORAGE permission");
            FragmentManager fragmentManager =
                    (((AppCompatActivity) mPresenter.getActivity()).getSupportFragmentManager());
            Fragment parentFragment = fragmentManager.findFragmentByTag("Composer");
            // Without the Composer fragment there is nothing to receive the permission result, so
            // no task is queued.
            if (parentFragment == null) {
                return false;
            }
            PermissionHelper.requestPermissions(parentFragment, 123, permissions);
            // The task is kept pending and runs once the permission request, using request code
            // 123, completes.
            mTaskController.setPendingTask(paste, in, callback, false);
        }
        return true;
    }

    /**
     * Runs for both success and error. It closes the history group opened by removeInternalContent
     * and releases the URI permissions taken at drop.
     */
    private void resultPaste(TaskPaste.ResultValues values) {
        values.showErrorToast();
        if (values.isUpdateInvertBG()) {
            mNoteManager.updateInvertBackgroundColor();
        }
        if (mBeginHistory) {
            mWNote.endHistoryGroup();
            mBeginHistory = false;
        }
        releaseDNDPermissions();
    }

    private void showFailureMessage() {
        // Show message with Activity Context
        ToastHandler.show(mPresenter.getActivity(), R.string.drag_and_drop_not_supported, Toast.LENGTH_LONG);
    }

    /**
     * Vertical layouts keep their scroll position when the drag ends.
     */
    private void smoothScrollToFitPage() {
        if (isVertical()) {
            return;
        }

        LoggerBase.i(TAG, "smoothScrollToFitPage# ");
        ScrollController scrollController = mPresenter.getComposerControllerManager().getScrollController();
        scrollController.smoothScrollToFitPage();
    }

    /**
     * Grants temporary access to the content URIs in an external clip. A null result is only
     * logged, and the paste is still attempted.
     */
    private void requestDNDPermissions(DragEvent dragEvent) {
        mDropPermissions = ActivityCompat.requestDragAndDropPermissions(mPresenter.getActivity(), dragEvent);

        if (mDropPermissions == null) {
            LoggerBase.e(TAG, "requestDNDPermissions# Drop permission request failed.");
        }
    }

    private void releaseDNDPermissions() {
        if (mDropPermissions != null) {
            LoggerBase.i(TAG, "releaseDNDPermissions# Permissions released.");
            mDropPermissions.release();
            mDropPermissions = null;
        }
    }

    /**
     * Frees the saved selection and the haptic sound; after this no detach sound plays on later
     * drags.
     */
    public void release() {
        if (mBackupObjList != null) {
            mBackupObjList.clear();
            mBackupObjList = null;
        }

        if (mBackupPageList != null) {
            mBackupPageList.clear();
            mBackupPageList = null;
        }

        if (mHapticDetachSound != null) {
            mHapticDetachSound.release();
            mHapticDetachSound = null;
        }
    }

    /**
     * Passed to TaskPaste so the paste can block or allow the soft keyboard through the shared
     * SoftInputManager.
     */
    private class SoftInputController implements TaskPaste.ISoftInputController {

        @Override
        public void blockToShow(boolean block, String caller) {
            mSoftInputManager.blockToShow(block, caller);
        }
    }

    /**
     * Requires view focus, an editable model, no running task and MDE write permission. The
     * running-task check stops a second drop while a paste is still in progress.
     */
    public boolean isEditableState() {
        ComposerModel composerModel = mPresenter.getComposerModel();
        return mPresenter.getView().hasFocus() && composerModel.isEditable()
                && !mTaskController.isRunning() && composerModel.getMdeInfo().hasWritePermission();
    }
}
