/*
 * Coordinates handoff in both directions for a composer screen. Outgoing sends are gated on
 * isDisabled and delegated to a HandoffHandler on the main looper, whose Contract reads that same
 * isDisabled. Incoming data comes from the launching Intent's handoff_data_string. It is applied
 * only after checks on the sync setting, permission, network, local edits and server time stamp.
 * It then restores position, mode and cursor, and the extra is removed so the data is used once.
 * The six-argument init must run before the send or update paths, because they use the model,
 * controllers and dialog manager it stores.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;

import com.samsung.android.sdk.composer.util.SpenPagePan;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.mcf.handoff.HandoffUtils;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.handoff.CoHandOffData;
import com.samsung.android.support.senl.nt.composer.main.base.handoff.CoHandoffSendManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.CvPageSettingController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.ref.WeakReference;

public class HandoffManager {
    private static final String TAG = Logger.createTag(HandoffManager.class.getSimpleName());

    /**
     * Built on the main looper, so the send debounce and snapshot building run on the UI thread.
     */
    private final HandoffHandler mHandoffHandler;
    private final ScrollController mScrollController;
    private final IComposerPresenter mComposerViewPresenter;

    private ComposerModel mComposerModel;
    private Activity mActivity;
    private SpenWNote mNote;
    private ObjectManager mObjectManager;
    private IDialogManager mDialogManager;

    private ControllerManager mControllerManager;

    /**
     * Written only through setDisabled; isDisabled also ORs in the model's unsupported-handoff
     * flag.
     */
    private boolean mDisabled;

    public HandoffManager(ScrollController scrollController, IComposerPresenter presenter) {
        // The Contract calls the overridable isDisabled, so a subclass override also controls the
        // handler.
        mHandoffHandler = new HandoffHandler(Looper.getMainLooper(), new HandoffHandler.Contract() {
            @Override
            public boolean isDisabled() {
                return HandoffManager.this.isDisabled();
            }
        });
        mScrollController = scrollController;
        mComposerViewPresenter = presenter;
        // Passing through setDisabled means the flag is still forced true when the fixed handoff
        // state is not enabled.
        setDisabled(false);
    }

    /**
     * Stores the activity and note and re-registers the position observer. The handler's page
     * manager must come from an earlier full init.
     */
    public void init(Activity activity, SpenWNote note) {
        mActivity = activity;
        mNote = note;
        mHandoffHandler.init();
    }

    /**
     * @param activity         activity
     * @param controllerManager controllerManager
     * @param composerModel    composerModel
     * @param modelManager     modelManager
     * @param dialogManager    dialogManager
     */
    public void init(Activity activity, ControllerManager controllerManager, ComposerModel composerModel, ModelManager modelManager,
                     IDialogManager dialogManager, CvPageSettingController cvPageSettingController) {
        mComposerModel = composerModel;
        mActivity = activity;
        mNote = composerModel.getDoc();
        mControllerManager = controllerManager;
        mObjectManager = modelManager.getObjectManager();
        mDialogManager = dialogManager;
        // The handler's width is the document's page default width. Incoming positions are scaled
        // by the ratio of this width to the sender's.
        mHandoffHandler.init(mComposerModel, modelManager.getPageManager(), mObjectManager,
                modelManager.getTextManager(), cvPageSettingController, composerModel.getDoc().getPageDefaultWidth());
    }

    /**
     * Send message data to connected hand-off displays.
     * data is current pan and current zoom level
     */
    public void sendHandoffData() {
        if (isDisabled()) {
            return;
        }
        mHandoffHandler.sendHandoffData();
    }

    /**
     * Incoming data applies only to a launch with the handoff action that carries
     * handoff_data_string and is not marked handoff_waiting. That mark is set while the
     * phone-state permission request is pending.
     */
    private boolean isNotAvailableToUpdateStateFromHandoff() {
        return isDisabled()
                || !isHandOffAction()
                || !mActivity.getIntent().hasExtra("handoff_data_string")
                || mActivity.getIntent().getBooleanExtra("handoff_waiting", false);
    }

    private boolean isHandOffAction() {
        Intent intent = mActivity.getIntent();
        return intent.getAction() != null && intent.getAction().equals("com.samsung.android.app.notes.handoff.ACTION_HANDOFF");
    }

    public void updatePendingStateFromHandoff() {
        if (isNotAvailableToUpdateStateFromHandoff()) {
            return;
        }

        // While a task is running, the update is queued as a pending job on the task controller
        // instead of running now.
        if (mControllerManager.getTaskController().isRunning()) {
            mControllerManager.getTaskController().addPendingJob(new Runnable() {
                @Override
                public void run() {
                    updateStateFromHandoff();
                }
            }, 2);
        } else {
            updateStateFromHandoff();
        }
    }

    public void updateStateFromHandoff() {
        if (isNotAvailableToUpdateStateFromHandoff()) {
            return;
        }

        Intent intent = mActivity.getIntent();
        String handoffString = intent.getStringExtra("handoff_data_string");
        CoHandOffData handoffData = new CoHandOffData(handoffString);
        LoggerBase.i(TAG, "updateStateFromHandoff# " + handoffData.getJsonObject());

        // This retry runnable reruns the whole update and is handed to the sync-setting dialog as
        // its first callback.
        if (isNotAvailableToUpdateStateFromHandoff(handoffData, intent, new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "updateStateFromHandoff# pending release");
                updateStateFromHandoff();
            }
        })) {
            return;
        }

        restorePosition(handoffData);

        // The mode comes from the current_mode string. Text goes through updateTextMode for
        // keyboard and cursor handling. Other modes are set directly, and Writing also reloads the
        // last pen info once and notifies the presenter.
        Mode mode = mComposerModel.getModeManager().getMode(handoffData.getString("current_mode"));
        if (mode == Mode.Text) {
            updateTextMode(handoffData);
        } else {
            mComposerModel.getModeManager().setMode(mode, "updateStateFromHandoff", true);
            if (mode == Mode.Writing) {
                mComposerModel.getLastPenInfoOnlyOnce();
                mComposerViewPresenter.updatedLastPenInfo();
            }
        }
        // Removing the extra makes later calls stop at the hasExtra check, so the same data is
        // never applied twice.
        intent.removeExtra("handoff_data_string");
        mDialogManager.hideSyncWaitingProgressDialog();
    }

    /**
     * Returns true when the data must not be applied now. The checks run in order: sync setting,
     * READ_PHONE_STATE permission, data limit, Wi-Fi-only sync, local edits, then time stamp. The
     * outcomes differ. The network and edit cases drop the extra. The sync case drops it only if
     * the dialog is cancelled. The permission case marks the intent waiting. The time stamp case
     * keeps the extra and shows the waiting dialog.
     */
    private boolean isNotAvailableToUpdateStateFromHandoff(CoHandOffData handoffData, Intent intent, Runnable runnable) {
        if (!SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_sync_notes", false)) {
            HandoffUtils.getInstance().showDialogDisableSyncTurnOn(new WeakReference<>(mActivity), runnable, new Runnable() {
                @Override
                public void run() {
                    LoggerBase.i(TAG, "isNotAvailableToUpdateStateFromHandoff# cancel release ");
                    intent.removeExtra("handoff_data_string");
                }
            });
            return true;
        }

        // If the permission is missing, the runnable marks the intent handoff_waiting, which
        // blocks further updates, and then requests the permission.
        if (!PermissionHelper.isPermissionGranted(mActivity, new Runnable() {
            @Override
            public void run() {
                intent.putExtra("handoff_waiting", true);
                PermissionHelper.requestPermissions(mActivity, 202, new String[]{"android.permission.READ_PHONE_STATE"});
            }
        }, "android.permission.READ_PHONE_STATE")) {
            return true;
        }

        if (!RequestToSyncManager.isDataCallNotLimitedForApp()) {
            HandoffUtils.getInstance().showConnectToNetwork();
            intent.removeExtra("handoff_data_string");
            return true;
        }

        if (RequestToSyncManager.isWiFiSyncOnlyAndNotWiFiConnected(mActivity)) {
            HandoffUtils.getInstance().showWiFiSyncOnlyAndNotWiFiConnected(new WeakReference<Activity>(mActivity));
            intent.removeExtra("handoff_data_string");
            return true;
        }

        // Local work takes priority. In read-only edit mode with changed state, a recording or
        // dirty menus, the incoming data is discarded.
        if (mComposerModel.getModeManager().isEditModeWithReadOnly() && (mComposerModel.isChangedDocStateOrRecording() || !mComposerModel.getMenuDirty().isEmpty())) {
            LoggerBase.i(TAG, "updateStateFromHandoff# editing " + mComposerModel.isChangedDocStateOrRecording() + " " + mComposerModel.getMenuDirty());
            intent.removeExtra("handoff_data_string");
            return true;
        }

        // Applied only when the sender's stamp is not newer than the local repository's. For
        // example, 5001 against a local 5000 shows the waiting dialog and keeps the extra. A
        // missing stamp also waits.
        Long senderServerTimeStamp = handoffData.getLong("server_time_stamp");
        if (senderServerTimeStamp != null && senderServerTimeStamp <= mComposerModel.getNotesDocEntityManager().getServerTimeStampFromRepository()) {
            return false;
        } else {
            LoggerBase.i(TAG, "updateStateFromHandoff# cur: " + mComposerModel.getNotesDocEntityManager().getServerTimeStampFromRepository() + " input: " + senderServerTimeStamp);
            updateHandoffSyncWaitingState();
            return true;
        }
    }

    private void updateHandoffSyncWaitingState() {
        mDialogManager.showSyncWaitingProgressDialog();
    }

    private void updateTextMode(CoHandOffData handoffData) {
        Integer cursorPosition = handoffData.getInt("current_cursor");
        // Without a cursor, the keyboard is blocked before setMode so it cannot pop up. It is
        // unblocked after the text object is deselected.
        if (cursorPosition == null) {
            mControllerManager.getSoftInputManager().blockToShow(true, "updateStateFromHandoff");
        }
        // in case of set text mode,
        // - cursor position => forceShow SIP
        // - no cursor position => not show SIP
        ModeManager.SIPShowType showType = cursorPosition == null ? ModeManager.SIPShowType.NONE : ModeManager.SIPShowType.FORCE;
        mComposerModel.getModeManager().setMode(Mode.Text, "updateStateFromHandoff", true, showType);
        if (cursorPosition == null) {
            // release text object edit
            mObjectManager.selectObject(null);
            mControllerManager.getSoftInputManager().blockToShow(false, "updateStateFromHandoff");
        } else {
            SpenObjectShape bodyTextObject = mNote.getBodyText();
            String text = bodyTextObject.getText();
            if (text != null) {
                // Clamps to the text length: a cursor of 40 on 25 characters becomes 25.
                int position = text.length() > cursorPosition ? cursorPosition : text.length();
                bodyTextObject.setCursorPosition(position);
            }
        }
    }

    private void restorePosition(CoHandOffData handoffData) {
        Double xPosition = handoffData.getDouble("current_x_position_on_page");
        // The presence of current_x_position_on_page selects the page-relative format with zoom;
        // otherwise only the content Y position is used.
        if (xPosition != null) {
            restorePositionNew(handoffData, xPosition);
        } else {
            restorePositionOld(handoffData);
        }
    }

    /**
     * Restores the position from the page-relative pan, page index and zoom.
     *
     * @param xPosition xPosition
     */
    private void restorePositionNew(CoHandOffData handoffData, Double xPosition) {
        Integer senderScreenWidth = handoffData.getInt("screen_width");
        Double yPosition = handoffData.getDouble("current_y_position_on_page");
        Integer pageIndex = handoffData.getInt("current_page_index");
        Double zoomValue = handoffData.getDouble("current_zoom");
        // Any missing field aborts the restore, leaving the view where it was.
        if (senderScreenWidth == null || yPosition == null || pageIndex == null || zoomValue == null) {
            LoggerBase.e(TAG, "restorePositionNew# senderScreenWidth = " + senderScreenWidth + " / yPosition = " + yPosition + " / pageIndex = " + pageIndex + " / zoomValue = " + zoomValue);
            return;
        }
        SpenPagePan pagePan = new SpenPagePan();
        pagePan.pageIndex = pageIndex;
        PointF pagePos;
        // check if the resolution of major device and minor device is different
        if (mHandoffHandler.getScreenWidth() != senderScreenWidth) {
            // For example, a local width of 1080 and a sender width of 1440 give a ratio of 0.75,
            // so a pan of (200, 800) becomes (150, 600) before conversion to a content pan for
            // this note.
            float ratio = mHandoffHandler.getScreenWidth() / (float) senderScreenWidth;
            pagePos = new PointF(xPosition.floatValue() * ratio, yPosition.floatValue() * ratio);
        } else {
            pagePos = new PointF(xPosition.floatValue(), yPosition.floatValue());
        }
        pagePan.pan = pagePos;
        PointF contentPanPointF = SpenPagePan.convertPagePanToContentPan(mNote, pagePan);
        if (contentPanPointF == null) {
            LoggerBase.e(TAG, "restorePositionNew# contentPan is null");
            return;
        }
        mScrollController.setContentPan(zoomValue.floatValue(), contentPanPointF.x, contentPanPointF.y, pagePan.pageIndex);
    }

    /**
     * Restores the position from the content Y position only, when no page-relative pan was sent.
     */
    private void restorePositionOld(CoHandOffData handoffData) {
        Integer senderScreenWidth = handoffData.getInt("screen_width");
        Double yPosition = handoffData.getDouble("current_y_position");
        if (senderScreenWidth == null || yPosition == null) {
            LoggerBase.e(TAG, "restorePositionOld# senderScreenWidth = " + senderScreenWidth + " / yPosition = " + yPosition);
            return;
        }

        Double calculatedYPosition = yPosition;
        // check if the resolution of major device and minor device is different
        if (mHandoffHandler.getScreenWidth() != senderScreenWidth) {
            // The Y position is scaled the same way in double arithmetic: 2000 × 1080 / 1440 =
            // 1500. Zoom 0, x 0 and page −1 are passed along with it.
            calculatedYPosition = yPosition * mHandoffHandler.getScreenWidth() / senderScreenWidth;
        }
        // set to the senderContentPanY of major device.
        mScrollController.setContentPan(0f, 0f, calculatedYPosition.floatValue(), -1);
    }

    public interface IDialogManager extends HandoffHandler.DialogManager {
        void showSyncWaitingProgressDialog();

        @Override
        void hideSyncWaitingProgressDialog();
    }

    public interface IComposerPresenter {
        /**
         * called by #{@link HandoffManager#updateStateFromHandoff()}
         */
        void updatedLastPenInfo();
    }

    public HandoffHandler getHandler() {
        return mHandoffHandler;
    }


    /**
     * if dialog is displayed, then, canceled it.
     */
    public void cancelWaitingSync() {
        if (isDisabled()) {
            return;
        }
        LoggerBase.d(TAG, "cancelWaitingSync#");

        // Dropping the extra makes later update calls return early, so the pending data is
        // abandoned.
        mActivity.getIntent().removeExtra("handoff_data_string");
        mDialogManager.hideSyncWaitingProgressDialog();
    }

    public void disableHandoffTemporary() {
        if (isDisabled()) {
            return;
        }
        // Cancels any queued send and switches off sending for this document's UUID.
        mHandoffHandler.removeMessages(HandoffHandler.MSG_SEND);
        CoHandoffSendManager.getInstance().disable(mComposerModel.getDocState().getUuid());
    }

    public boolean isDisabled() {
        // mComposerModel is read here, so it must already be assigned by the full init.
        return mDisabled || mComposerModel.isUnsupportedHandoff();
    }

    public void release() {
        // Only the activity, the note and the handler's queue are cleared; the model and
        // controllers stay referenced.
        mActivity = null;
        mNote = null;
        mHandoffHandler.release();
    }

    public void setDisabled(boolean disabled) {
        // When the fixed handoff state is not enabled, the argument is ignored: setDisabled(false)
        // still leaves the flag true.
        if (!HandoffUtils.getInstance().isHandoffFixedStateEnabled()) {
            this.mDisabled = true;
        } else {
            this.mDisabled = disabled;
        }
    }
}
