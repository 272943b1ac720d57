/*
 * Debounces and builds outgoing handoff snapshots on the Looper it is given. Position changes and
 * explicit calls post a delayed MSG_SEND, replacing any pending one. When the message is handled,
 * pan, zoom, page index, screen width, server time stamp, mode and text cursor are gathered into a
 * CoHandOffData and passed to CoHandoffSendManager for the document's UUID. The owner supplies a
 * Contract for the disabled check. The six-argument init must run before any send, because every
 * send path reads the composer model and page manager it stores.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.handoff.CoHandOffData;
import com.samsung.android.support.senl.nt.composer.main.base.handoff.CoHandoffSendManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.CvPageSettingController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class HandoffHandler extends Handler implements DocPageInfo.PositionObserver {
    /**
     * The only message code handleMessage acts on; any other code is ignored.
     */
    public static final int MSG_SEND = 1;
    /**
     * A one-second delay in milliseconds, offered for sendHandoffDataMsg(int).
     */
    public static final int DELAY_SEND_HANDOFF_DATA_OBJECT_UPDATE = 1000;

    private static final String TAG = Logger.createTag(HandoffHandler.class.getSimpleName());
    /**
     * Default debounce of 200 ms, used by the no-argument sendHandoffDataMsg and so by every
     * position change.
     */
    private static final int DELAY_SEND_HANDOFF_DATA = 200;

    private ComposerModel mComposerModel;
    private PageManager mPageManager;
    private ObjectManager mObjectManager;
    private TextManager mTextManager;
    private CvPageSettingController mCvPageSettingController;
    private final Contract mContract;

    /**
     * This document's page default width, set by init and sent as screen_width so the receiver can
     * scale positions by the ratio of the two widths.
     */
    private int mScreenWidth;

    /**
     * Queried on every send and again when the message is handled, so a change of the owner's
     * disabled state takes effect during a pending delay.
     */
    public interface Contract {
        boolean isDisabled();
    }

    public interface DialogManager {
        void hideSyncWaitingProgressDialog();
    }

    public HandoffHandler(@NonNull Looper looper, Contract contract) {
        super(looper);
        mContract = contract;
    }

    public void init(ComposerModel composerModel, PageManager pageManager, ObjectManager objectManager,
              TextManager textManager, CvPageSettingController cvPageSettingController, int pageDefaultWidth) {
        mComposerModel = composerModel;
        mPageManager = pageManager;
        mObjectManager = objectManager;
        mTextManager = textManager;
        mScreenWidth = pageDefaultWidth;
        // Registering as position observer makes each zoom or pan change schedule a debounced send
        // through onPositionChanged.
        mPageManager.getDocPageInfo().setPositionObserver(this);
        mCvPageSettingController = cvPageSettingController;
    }

    /**
     * Only re-registers the observer; mPageManager is assigned solely by the six-argument init,
     * which must have run first.
     */
    public void init() {
        mPageManager.getDocPageInfo().setPositionObserver(this);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ComposerLogger.v(new StringBuilder("handleMessage# "), msg.what, TAG);

        switch (msg.what) {
            case MSG_SEND:
                sendHandoffData();
                break;
            default:
                break;
        }
    }

    /**
     * Send message data to connected hand-off displays.
     * data is current pan and current zoom level
     *
     * @param delayTime delay
     */
    public void sendHandoffDataMsg(int delayTime) {
        // The same checks run again in sendHandoffData, because the state can change during the
        // delay.
        if (isDisabled()) {
            return;
        }
        if (isNotAvailableToSendHandoffData()) {
            return;
        }
        // Removing before posting debounces bursts. For example, with the 200 ms default, three
        // pan changes 50 ms apart produce one send, 200 ms after the last change.
        removeMessages(MSG_SEND);

        sendEmptyMessageDelayed(MSG_SEND, delayTime);
    }

    /**
     * Send message data to connected hand-off displays.
     * data is current pan and current zoom level
     */
    public void sendHandoffDataMsg() {
        sendHandoffDataMsg(DELAY_SEND_HANDOFF_DATA);
    }

    /**
     * True while voice is recording or the document has unsaved changes. In that case the sent
     * server time stamp is raised by one, so a receiver holding the same stamp waits for sync
     * instead of applying the data.
     */
    private boolean isNeededToWaitSync() {

        return (mComposerModel.getVoiceModel().isRecordingVoiceState() || mComposerModel.isChangedDocState());
    }

    /**
     * Sending needs a loaded document state and an editable note.
     */
    private boolean isNotAvailableToSendHandoffData() {
        return mComposerModel.getDocState() == null || !mComposerModel.isEditable();
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public boolean isDisabled() {
        return mContract.isDisabled();
    }

    @Override
    public void onPositionChanged(float oldZoomRatio, float oldContentPanX, float oldContentPanY) {
        sendHandoffDataMsg();
    }

    /**
     * A null token matches everything, so all queued sends and callbacks are dropped.
     */
    public void release() {
        removeCallbacksAndMessages(null);
    }

    public void sendHandoffData() {
        if (isDisabled()) {
            return;
        }
        if (isNotAvailableToSendHandoffData()) {
            return;
        }

        // An empty note is not handed off: any pending send is dropped and sending is switched off
        // for this document's UUID.
        if (mComposerModel.isEmpty()) {
            removeMessages(MSG_SEND);
            CoHandoffSendManager.getInstance().disable(mComposerModel.getDocState().getUuid());
            return;
        }

        // A direct call is skipped while a debounced send is queued, since that queued send will
        // carry later data.
        if (hasMessages(MSG_SEND)) {
            return;
        }

        final CoHandOffData handoffData = new CoHandOffData();
        final PagePanInfo pagePanInfo = mPageManager.getDocPageInfo().getPagePan();
        // Stays 0 unless pan info exists and the layout is vertical, so horizontal layouts send 0
        // for current_y_position.
        Float yPosition = 0f;
        // Fallback used when there is no pan info; otherwise it is replaced by the pan's own page
        // index.
        int pageIndex = mPageManager.getDocPageInfo().getCurrentPageIndex();
        if (pagePanInfo != null) {
            handoffData.putDouble("current_x_position_on_page", pagePanInfo.getPan().x);
            handoffData.putDouble("current_y_position_on_page", pagePanInfo.getPan().y);
            handoffData.putDouble("current_zoom", mPageManager.getDocPageInfo().getZoomRatio());
            pageIndex = pagePanInfo.getPageIndex();
            if (mCvPageSettingController.getPageLayoutState().isVertical()) {
                yPosition = pagePanInfo.getContentPanY();
            }
        }
        handoffData.putInt("current_page_index", pageIndex);
        handoffData.putDouble("current_y_position", yPosition);

        handoffData.putInt("screen_width", mScreenWidth);
        // For example, a stamp of 5000 with unsaved edits is sent as 5001.
        handoffData.putLong("server_time_stamp", mComposerModel.getNotesDocEntityManager().getServerTimeStamp() + (isNeededToWaitSync() ? 1 : 0));
        Mode mode = mComposerModel.getModeManager().getMode();
        // Search is sent as View, and ReadOnly is sent as the mode that was active before it.
        if (mode == Mode.Search) {
            mode = Mode.View;
        } else if (mode == Mode.ReadOnly) {
            mode = mComposerModel.getModeManager().getPrevMode();
        }
        handoffData.putString("current_mode", mode.toString());
        // A cursor is sent only in Text mode with body text selected and a non-empty selection.
        // Element [1] of getCursor's result is used; without a cursor the receiver keeps its
        // keyboard hidden.
        if (mComposerModel.getModeManager().isMode(Mode.Text)) {
            boolean isBody = mObjectManager.isSelectedBodyText();
            if (isBody) {
                List<SpenObjectBase> objectList = mObjectManager.getSelectedObjectList();
                if (objectList != null && !objectList.isEmpty()) {
                    int cursor = mTextManager.getCursor((SpenObjectShape) objectList.get(0))[1];
                    handoffData.putInt("current_cursor", cursor);
                }
            }
        }

        CoHandoffSendManager.getInstance().send(mComposerModel.getDocState().getUuid(), handoffData);
        LoggerBase.d(TAG, "sendHandoffData# " + handoffData.getJsonObject());
    }
}
