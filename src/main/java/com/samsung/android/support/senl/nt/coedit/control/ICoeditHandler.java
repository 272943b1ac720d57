/*
 * Declares the co-edit handler: session start and release, state queries, pausing and resuming
 * concurrency by caller tag, permission calls, channel opening, and internal and external snap
 * transfers. Two nested contracts go with it. One runs work on UI and worker threads by tag. The
 * other lets the handler query and drive the composer screen. EmptyCoeditHandler and
 * EmptyComposerContract implement these with inert defaults.
 */
package com.samsung.android.support.senl.nt.coedit.control;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.common.CoeditControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.ExternalControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.SnapControlCallback;
import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;

import java.util.List;

public interface ICoeditHandler {
    /**
     * Values that getState returns. The empty handler reports STATE_NONE.
     */
    int STATE_NONE = 0;
    int STATE_INIT = 1;
    int STATE_SNAP_RUNNING = 2;
    int STATE_SNAP_DELAYED = 3;
    int STATE_SNAP_END = 4;
    int STATE_RUNNING = 5;
    int STATE_CLOSING = 6;
    int STATE_CLOSED = 7;

    void initialize(String ownerUuid);

    /**
     * Takes a runnable to run when release finishes, plus the page uuid it concerns.
     */
    boolean release(Runnable onReleaseFinish, String pageUuid);

    int getState();

    boolean isClosingState();

    CoeditConstants.User getUser();

    String getUuid();

    void setCancelled();

    boolean isInitializing();

    /**
     * Pause and resume are keyed by a caller string and return an int. The second pause overload
     * also takes a callback for when work drains.
     */
    int pauseConcurrency(String from);

    int pauseConcurrency(String from, Runnable onDrainCallback);

    int resumeConcurrency(String from);

    void requestReadPermission();

    boolean isWritePermissionGranted();

    void saveCoeditCache();

    void externalChannelOpen(SpenWNote spenWNote, String callerName, String pageDocId, ExternalControlCallback callback);

    void internalChannelOpen(Activity activity, SpenWNote spenWNote, String callerName, String pageDocId, CoeditControlCallback callback);

    void internalSnapRefresh();

    /**
     * The only snap start that gets a ComposerContract, which is how the handler reaches the
     * composer screen.
     */
    void internalSnapStart(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, SnapControlCallback callback, ComposerContract composerContract);

    void externalSnapStart(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, ExternalControlCallback callback);

    void externalSnapDownload(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, ExternalControlCallback callback);

    void externalSnapUpload(SpenWNote spenWNote, String callerName, String pageDocId, String pageDocHash, ExternalControlCallback callback);

    void checkDeleteOnlyMode();

    /**
     * Restarts with both a snap callback and a co-edit callback, where the other snap calls take
     * one.
     */
    void internalSnapRestart(String callerName, SnapControlCallback snapCallback, CoeditControlCallback coeditCallback);

    boolean isSnapEndState();

    /**
     * Thread dispatch by tag. The UI handler has separate init and release calls, and one worker
     * overload takes a priority.
     */
    interface HandlerMangeContract {

        void initUiThreadHandler(String tag);

        void runOnUIThread(Runnable action, String tag);

        void runOnWorkerThread(Runnable action, String tag);

        void runOnWorkerThread(Runnable action, String tag, int priority);

        void releaseUiThreadHandler(String tag);
    }

    /**
     * Callbacks from the handler to the composer screen: read permission, delete-only mode,
     * progress display, editor and user list updates, and reopen or save requests.
     */
    interface ComposerContract {
        String getWorkspaceId();

        void onClickCloseComposer();

        boolean isFixedReadPermission();

        void setRequestUpdate(boolean request);

        void setFixedReadPermission(boolean fixed, String from);

        /**
         * The int must be a string resource id.
         */
        void requestSaveToDevice(@StringRes int errorStringResId);

        void requestReopen(String msg, boolean showPopup, String pageId);

        void onEditorUpdate(String userUuid, String userName);

        void onListUpdate(List<CoeditDeviceInfo> userList);

        boolean isEditMode();

        void setDeleteOnlyMode(boolean deleteMode);

        boolean isDeleteOnlyMode();

        int getXmlDataWeight();

        boolean canShowProgress();

        boolean showProgress(String from);

        boolean hideProgress(String from);

        void hideInitProgress(String from);

        boolean isCoeditUpdateListenerNonNull();
    }
}
