/*
 * Runs background text recognition for the notes that SOMRecognizeUtil reports as targets, and
 * keeps a card at the top of the notes RecyclerView plus a floating collapse button in step with
 * the results. A request from onDataChanged or checkSOMUnRecognizedCount reaches
 * runSOMRecognizedTask, which moves to a coordinator executor and starts one SOMRecognizeTask per
 * target uuid on a three-thread pool. Each task reports back through mSOMRecognizedTaskContract,
 * and the last one to finish triggers handleOrganizedDocumentEntities or defers it. That method
 * rebuilds the list of at most 20 SOMRecognizedInfo items, adds or removes the card and tells the
 * Contract. Task bookkeeping is guarded by mRecognizeTaskMutex and the item list by
 * mRecognizeMutex, while view work and the delayed progressing and idle state changes are posted
 * to the RecyclerView.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.SOMRecognizedCardHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.Common;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.common.SOMRecognizeUtil;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.model.RecognizeTextInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.task.SOMRecognizeTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.somrecognizedcard.SOMRecognizedCardExpandCollapseBtn;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.contract.DataToComposerManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves one notes list through ViewParams. Both executors are static, so every
 * instance shares the coordinator executor and the same three recognition threads.
 */
public class SOMRecognizeHelper {
    private static final String TAG = "SOMRecognizeHelper";

    private final ViewParams mViewParams;
    private final StateInfo mStateInfo;
    private final DocumentMap mDocumentMap;
    /**
     * May be null; every call into it checks for null first.
     */
    private final Contract mContract;

    /**
     * Runs the coordinating body of runSOMRecognizedTask and the delayed retry scheduling, keeping
     * database reads off the UI thread.
     */
    private static final ExecutorService RECOGNIZE_EXECUTOR = ComposerLogger.newExecutor(TAG);
    // 3 threads
    private static final ExecutorService RECOGNIZE_TASK_EXECUTOR =
            Executors.newFixedThreadPool(3, new SenlThreadFactory(TAG + "_TASK"));

    /**
     * Obtained once in the constructor and may be null; every use checks it. It is observed only
     * while the SOM folder is shown.
     */
    private final LiveData<List<NotesOrganizedDocumentEntity>> mSOMCardLiveData;
    /**
     * Guards mSomRecognizedInfo in the accessors that synchronize on it.
     */
    private final Object mRecognizeMutex = new Object();

    private final Object mRecognizeTaskMutex = new Object();
    /**
     * Serializes handleOrganizedDocumentEntities, which can be reached from the LiveData observer,
     * the coordinator executor and task callbacks running on pool threads.
     */
    private final Object mHandleOrganizedDataMutex = new Object();
    // Access to this map should be guarded with mRecognizeTaskMutex.
    private final Map<String, SOMRecognizeTask> mSOMRecognizeTasks = new HashMap<>();
    /**
     * Ordered items that back the card. handleOrganizedDocumentEntities caps the list at 20, and
     * it is saved and restored under "key_som_recognized_infos".
     */
    private final List<SOMRecognizedInfo> mSomRecognizedInfo = new ArrayList<>();
    /**
     * Maps each uuid finished in the current run to the modified time its task reported. It is
     * cleared when a run starts and handed to BadgeHelper once no task remains.
     */
    private final Map<String, Long> mRecognizedModifiedTimes = new HashMap<>();

    /**
     * Counts successful tasks in the current run and is reset at run start. Any nonzero value
     * makes handleRecognizeTaskEnd skip the immediate rebuild.
     */
    private int mRecognizedDataChangedCount = 0;
    private SOMRecognizedCardExpandCollapseBtn mFloatingCollapseBtn;
    private boolean mFloatingCollapseBtnVisible = false;
    /**
     * Null means pen multi-selection has not been overridden. A non-null value is the setting to
     * put back when the override ends.
     */
    private Boolean mIsNoteListPenMultiSelectionEnabled;
    /**
     * Set when the end of a run must be handled later. The next runSOMRecognizedTask consumes it
     * while its own tasks are still outstanding.
     */
    private boolean mHandleOrganizedDataPended = false;
    /**
     * Set on the caller's thread before the work is queued and cleared on every exit path of the
     * queued body. A second request arriving in between is therefore dropped, unless its caller is
     * CALLER_DATA_CHANGED.
     */
    boolean mIsRunRecognizeTaskMethodLocked = false;
    /**
     * True from the first stylus-button event over the card until the gesture ends or the release
     * runnable fires, so selection is disabled only once per gesture.
     */
    private boolean mIsPenMultiSelectionStarted = false;
    /**
     * Starts true, so LiveData emissions are dropped until onDataChanged has issued a request
     * inside the SOM folder. Leaving that folder sets it back to true.
     */
    private boolean mIsHandleOrganizedDataByLiveDataIgnore = true;

    /**
     * Every ending except retry removes the uuid from mSOMRecognizeTasks and then asks
     * handleRecognizeTaskEnd whether the whole run is over.
     */
    private final SOMRecognizeTask.Contract mSOMRecognizedTaskContract = new SOMRecognizeTask.Contract() {
        @Override
        public void onSuccess(String targetUuid, long modifiedTime, String msg) {
            handleRecognizeTaskEndForSuccess(targetUuid, modifiedTime, msg);
        }

        @Override
        public void onFailed(String targetUuid, long modifiedTime) {
            handleRecognizeTaskEndForFailed(targetUuid, modifiedTime);
        }

        @Override
        public void onIgnored(String targetUuid,  long modifiedTime) {
            handleRecognizeTaskEndForIgnored(targetUuid, modifiedTime);
        }

        @Override
        public void onRetry(String targetUuid) {
            // The uuid stays in mSOMRecognizeTasks during a retry, so the run is not treated as
            // finished while the retry waits.
            handleRecognizeTaskEndForRetry(targetUuid);
        }
    };

    /**
     * Shows the floating button only when the card is expanded, the in-card button has scrolled
     * off the top and enough card remains visible to hold the floating copy. Each branch that
     * hides it passes a reason string for the log.
     */
    private final Runnable mFloatingCollapseBtnChecker = new Runnable() {
        @Override
        public void run() {
            if (mStateInfo.isSOMRecognizedCardCollapsed()) {
                setFloatingCollapseBtnVisibility(false,
                        "FloatingCollapseBtnChecker(SOM Recognized Card is collapsed)");
                return;
            }
            final ViewGroup recyclerView = mViewParams.getNotesRecyclerView();
            final View fixedButtonContainer =
                    recyclerView.findViewById(R.id.fixed_expand_collapse_btn_container);
            final View cardContainer =
                    recyclerView.findViewById(R.id.som_recognized_card_container);
            if (fixedButtonContainer == null || cardContainer == null) {
                setFloatingCollapseBtnVisibility(false,
                        "FloatingCollapseBtnChecker(Card Container or Fixed button not exist)");
                return;
            }
            final Rect fixedBtnRect = new Rect();
            final Rect cardRect = new Rect();
            fixedButtonContainer.getGlobalVisibleRect(fixedBtnRect);
            cardContainer.getGlobalVisibleRect(cardRect);

            final int fixedBtnTop = fixedBtnRect.top;
            final int fixedBtnBottom = fixedBtnRect.bottom;
            // This is the space the floating button needs: the top-margin dimension plus the fixed
            // button's own height.
            final int fixedBtnMargin = (int) (fixedButtonContainer.getResources()
                    .getDimension(R.dimen.som_recognized_card_floating_expand_collapse_btn_margin_top)
                    + (fixedBtnBottom - fixedBtnTop));
            final int cardTop = cardRect.top;
            final int cardBottom = cardRect.bottom;

            // A bottom edge at or below zero is taken to mean the in-card button is still on
            // screen, so no floating copy is needed.
            if (fixedBtnBottom >= 0) {
                setFloatingCollapseBtnVisibility(false, "FloatingCollapseBtnChecker(FixedButton is showing)");
                return;
            }
            // A card bottom at or above zero is taken to mean the whole card has scrolled past.
            if (cardBottom <= 0) {
                setFloatingCollapseBtnVisibility(false,
                        "FloatingCollapseBtnChecker(Card Container is not showing)");
                return;
            }

            // Check the remain card's length from the top of fixed button position
            final boolean visible =
                    fixedBtnMargin < (cardBottom - cardTop);
            // Example: a fixed button from -120 to -40 gives a height of 80, and with a 16 px
            // margin fixedBtnMargin is 96. A card spanning 0 to 300 gives 300, so the button
            // shows; a card spanning 0 to 60 gives 60, so it hides.
            setFloatingCollapseBtnVisibility(visible, "FloatingCollapseBtnChecker(Calculated)");
        }
    };

    /**
     * Added when the card attaches to the window and removed when it detaches. It never consumes
     * the event; it only suspends the list's pen multi-selection while a stylus-button gesture is
     * over the card.
     */
    private final RecyclerView.SimpleOnItemTouchListener mNotePenRecyclerViewSimpleOnItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
            handleNoteListTouchEvent(recyclerView, e);
            return super.onInterceptTouchEvent(recyclerView, e);
        }

        private void handleNoteListTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
            // Only a button state equal to exactly the primary or exactly the secondary stylus
            // button counts; a combined state does not match either value.
            final boolean isActionEvent = e.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY ||
                    e.getButtonState() == MotionEvent.BUTTON_STYLUS_SECONDARY;

            // Any non-stylus-button event ends the gesture: the saved selection setting is
            // restored and the started flag is cleared.
            if (!isActionEvent) {
                restoreNoteListPenMultiSelection();
                mIsPenMultiSelectionStarted = false;
                return;
            }

            final View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Over empty space or over another holder, the setting is restored but the started
            // flag is left as it is.
            if (childView == null) {
                restoreNoteListPenMultiSelection();
                return;
            }
            final RecyclerView.ViewHolder containingViewHolder = recyclerView.findContainingViewHolder(childView);
            if (!(containingViewHolder instanceof SOMRecognizedCardHolder)) {
                restoreNoteListPenMultiSelection();
                return;
            }

            // Only the first down or move event of a gesture (action codes 211 and 213 included)
            // disables selection and schedules the release check 300 ms later.
            if ((e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == 211 ||
                    e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == 213) &&
                    !mIsPenMultiSelectionStarted) {
                disableNoteListPenMultiSelection();
                runOnNoteListHandler(
                        mReleaseNoteListPenMultiSelectionRunnable, 300L);
            }
            // The flag is set for every stylus event over the card, whatever its action, so later
            // moves do not disable selection again.
            mIsPenMultiSelectionStarted = true;
        }
    };

    /**
     * Polls every 300 ms while the list still reports pen multi-selection on. Once it is off, the
     * gesture flag is cleared and the saved setting restored. Removing before reposting keeps at
     * most one copy queued.
     */
    private final Runnable mReleaseNoteListPenMultiSelectionRunnable = new Runnable() {

        @Override
        public void run() {
            if (mViewParams.getNotesRecyclerView().isPenMultiSelectionOn()) {
                removeFromNoteListHandler(mReleaseNoteListPenMultiSelectionRunnable);
                runOnNoteListHandler(
                        mReleaseNoteListPenMultiSelectionRunnable, 300L);
                return;
            }
            mIsPenMultiSelectionStarted = false;
            restoreNoteListPenMultiSelection();
        }
    };

    /**
     * Posted 500 ms after a run begins, and it switches to progressing only if tasks are still
     * outstanding. A run that finishes within 500 ms never shows the progressing state.
     */
    private final Runnable mChangeProgressStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSOMRecognizeTaskRunning() &&
                    !mStateInfo.isSOMRecognitionStateProgressing()) {
                mStateInfo.setSOMRecognitionStateProgressing();
                onSOMRecognizeStateChanged();
            }
        }
    };

    /**
     * Posted 1500 ms after onSOMRecognizeStateEnd. It returns early when the state is already
     * idle, so repeated posts notify only once.
     */
    private final Runnable mChangeIdleStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStateInfo.isSOMRecognizeTaskIdle()) {
                return;
            }
            mStateInfo.setSOMRecognitionStateIdle();
            onSOMRecognizeStateChanged();
        }
    };

    /**
     * Applies shape 0, the shape the toggle's collapse branch and the floating button's click both
     * use.
     */
    private final Runnable mSOMRecognizedCardCollapseRunnable = new Runnable() {
        @Override
        public void run() {
            setSOMRecognizedCardShape(0);
        }
    };

    /**
     * Runs when the 500 ms wait set up by checkSOMUnRecognizedCount expires.
     */
    private final Runnable mCheckSOMUnRecognizedCountRunnable = new Runnable() {
        @Override
        public void run() {
            runSOMRecognizedTask("CHECK_UNRECOGNIZED_COUNT");
        }
    };

    /**
     * Rebuilds the card from each emitted list, unless emissions are being ignored.
     */
    private final Observer<List<NotesOrganizedDocumentEntity>> mSOMCardLiveDataObserver = new Observer<List<NotesOrganizedDocumentEntity>>() {
        @Override
        public void onChanged(final List<NotesOrganizedDocumentEntity> list) {
            if (mIsHandleOrganizedDataByLiveDataIgnore) {
                return;
            }
            handleOrganizedDocumentEntities(list, "onOrganizedDocumentEntityChanged");
        }
    };


    /**
     * Only fetches the LiveData; the observer is registered later, by onDataChanged or by
     * expanding the card.
     */
    public SOMRecognizeHelper(ViewParams viewParams, StateInfo stateInfo, DocumentMap documentMap,
                              Contract contract) {
        super();
        mViewParams = viewParams;
        mStateInfo = stateInfo;
        mDocumentMap = documentMap;
        mContract = contract;

        mSOMCardLiveData = SOMRecognizeUtil.getOrganizedDocumentsLiveData();
    }

    /**
     * With zero delay the runnable runs inline when already on the main thread.
     */
    private void runOnNoteListHandler(Runnable runnable) {
        runOnNoteListHandler(runnable, 0L);
    }

    private void runSOMRecognizedTask(final String caller) {
        // Without the feature the folder's new-item badge is cleared and nothing is scheduled.
        if (!SOMRecognizeUtil.isFeatureSupported(caller)) {
            BadgeHelper.setSOMFolderHasNewBadge(false, caller + "(Feature is not Supported)");
            return;
        }

        // When no hypertext parse contract is registered yet, post-launch logic 302 is executed
        // first.
        if (DataToComposerManager.getInstance().getParseHyperTextContract() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(302);
        }

        // A CALLER_DATA_CHANGED request skips the method lock so a data change is not lost while
        // another request is still scheduling. The running-task check below still applies to it.
        if (mIsRunRecognizeTaskMethodLocked && !"CALLER_DATA_CHANGED".equals(caller)) {
            SepVersionLogger.logWithCaller("runSOMRecognizedTask, ignore, already running method, caller: ",
                    caller, TAG);
            return;
        }
        if (isSOMRecognizeTaskRunning()) {
            SepVersionLogger.logWithCaller("runSOMRecognizedTask, ignore, already running task, caller: ",
                    caller, TAG);
            return;
        }
        mIsRunRecognizeTaskMethodLocked = true;

        // When the card already has items, the idle transition is scheduled before new work
        // starts.
        if (!getSOMRecognizedInfo().isEmpty()) {
            onSOMRecognizeStateEnd();
        }

        RECOGNIZE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the coordinator executor. The map is keyed by note uuid and holds every
                // note that needs recognition.
                final Map<String, MainListEntry> recognizeTargetNoteData = SOMRecognizeUtil.getRecognizeTargetNoteData();
                // Exit if there is no note to need to be recognized in SOM folder
                if (recognizeTargetNoteData.isEmpty()) {
                    MainLogger.w(TAG, "runSOMRecognizedTask, run, ignore, there is no note to be recognized, caller: " + caller);
                    BadgeHelper.setSOMFolderHasNewBadge(false, "runSOMRecognizedTask(There is no targetNote)");
                    removeSOMRecognizedCard("runSOMRecognizedTask");
                    // Every early return clears the method lock; otherwise later requests would
                    // keep being dropped.
                    mIsRunRecognizeTaskMethodLocked = false;
                    return;
                }
                // Only CHECK_UNRECOGNIZED_COUNT requests back off while the composer is running;
                // data-change requests continue.
                if (ComposerManager.getInstance().isRunningComposer() &&
                        "CHECK_UNRECOGNIZED_COUNT".equals(caller)) {
                    MainLogger.i(TAG, "runSOMRecognizedTask, ignore, running composer, caller: " + caller);
                    mIsRunRecognizeTaskMethodLocked = false;
                    return;
                }

                MainLogger.i(TAG, "runSOMRecognizedTask, run, caller: " + caller);

                // Schedules the progressing state and sets the recognizer database version before
                // any task starts.
                onSOMRecognizeStateBegin();
                setRecognizeDBVersion();

                // Task callbacks take this same lock, so a task that finishes quickly cannot find
                // a partly filled map and end the run before all tasks are registered.
                synchronized (mRecognizeTaskMutex) {
                    mRecognizedModifiedTimes.clear();
                    mRecognizedDataChangedCount = 0;
                    // Fetches the organized entities for all targets in one query and indexes them
                    // by uuid. A note with no entity gets null as the second half of its Pair.
                    List<NotesOrganizedDocumentEntity> organizedDocumentEntities =
                            SOMRecognizeUtil.getOrganizedDocumentEntities(recognizeTargetNoteData.keySet());
                    Map<String, NotesOrganizedDocumentEntity> organizedDocumentEntityMap = new HashMap<>();
                    for (NotesOrganizedDocumentEntity documentInfo : organizedDocumentEntities) {
                        organizedDocumentEntityMap.put(documentInfo.getUuid(), documentInfo);
                    }

                    for (Map.Entry<String /* uuid*/, MainListEntry> fileInfoEntry : recognizeTargetNoteData.entrySet()) {
                        final String uuid = fileInfoEntry.getKey();
                        // Ignore a duplicated request.
                        if (mSOMRecognizeTasks.get(uuid) != null) {
                            continue;
                        }
                        // A new task receives the note entry and its organized entity, which may
                        // be null.
                        SOMRecognizeTask task = new SOMRecognizeTask(mSOMRecognizedTaskContract);
                        mSOMRecognizeTasks.put(uuid, task);
                        task.executeOnExecutor(RECOGNIZE_TASK_EXECUTOR,
                                new Pair<>(fileInfoEntry.getValue(), organizedDocumentEntityMap.get(uuid)));
                    }
                }

                // Handle pended event
                if (!isSOMRecognizeTaskRunning()) {
                    // If no task is outstanding once the lock is released, the current organized
                    // documents are handled here. Otherwise a deferral left by an earlier run's
                    // end is consumed now.
                    handleOrganizedDocumentEntities(SOMRecognizeUtil.getOrganizedDocuments(),
                            "runSOMRecognizedTask(recognize task is not running)");
                } else if (mHandleOrganizedDataPended) {
                    mHandleOrganizedDataPended = false;
                    handleOrganizedDocumentEntities(SOMRecognizeUtil.getOrganizedDocuments(),
                            "runSOMRecognizedTask(need to handle pended action)");
                }
                // The lock is released only after any pending handling has run.
                mIsRunRecognizeTaskMethodLocked = false;
            }
        });
    }


    /**
     * Returns the backing list itself, not a copy, so a later updateSOMRecognizedInfo changes what
     * the caller holds.
     */
    public List<SOMRecognizedInfo> getSOMRecognizedInfo() {
        synchronized (mRecognizeMutex) {
            return mSomRecognizedInfo;
        }
    }

    public int getSOMRecognizedCardPosition() {
        // Returns NO_POSITION when holder info 2 is absent. Otherwise it returns the first index
        // in the display list whose Common type is 8192.
        if (!mDocumentMap.hasHolderInfo(2)) {
            return RecyclerView.NO_POSITION;
        }

        // Find the card position from the common display list.
        final List<Common> commonList = mDocumentMap.getCommonDisplayList();
        final int size = commonList.size();
        for (int i = 0; i < size; i++) {
            if (commonList.get(i).type == 8192) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public boolean isSOMRecognizedCardHolder(int position) {
        // There is no bounds check; position must be a valid index in the common display list.
        return mDocumentMap.getCommonDisplayList().get(position).type == 8192;
    }

    public boolean isUuidExistInSOMRecognizedInfo(String targetUuid) {
        synchronized (mRecognizeMutex) {
            // While the card is collapsed this reports false, whatever the list holds.
            if (mStateInfo.isSOMRecognizedCardCollapsed()) {
                return false;
            }

            for (SOMRecognizedInfo info : mSomRecognizedInfo) {
                if (info.getUuid().equals(targetUuid)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void onDataChanged(final String caller) {
        // Without SOM folder data there is nothing to recognize; the skip is logged only in eng
        // mode.
        if (mDocumentMap.getFolderData(FolderConstants.ScreenOffMemo.UUID) == null) {
            if (DeviceInfo.isEngMode()) {
                MainLogger.w(TAG, "onDataChanged, ignore, som folder is not exist, caller: " + caller);
            }
            return;
        }

        // While post-launch logic 105 is still pending for this fragment's token, the change is
        // skipped.
        if (PostLaunchManager.getInstance().hasLogic(
                mViewParams.getAbsFragment().getPostLaunchToken(),
                105)) {
            MainLogger.w(TAG, "onDataChanged, ignore, caller: " + caller + ", post logic remained");
            return;
        }

        final String folderUuid = mStateInfo.getFolderUuid();
        // Leaving the SOM folder tears everything down. The ignore flag is set first so an
        // emission during teardown is dropped; then the list scrolls to the top if the card was
        // expanded, and the card, items, floating button and observer are removed.
        if (!FolderConstants.ScreenOffMemo.UUID.equals(folderUuid)) {
            mIsHandleOrganizedDataByLiveDataIgnore = true;
            if (!mStateInfo.isSOMRecognizedCardCollapsed()) {
                scrollToPosition(0);
            }
            removeSOMRecognizedCard("onDataChanged/" + caller + ", not som folder now");
            updateSOMRecognizedInfo(new ArrayList<>());
            setFloatingCollapseBtnVisibility(false, "onDataChanged/" +  caller + ", not som folder now");
            unregisterLiveDataObserver();
            return;
        }

        // The observer is registered before the scroll check, so it is in place even when this
        // pass is skipped for scrolling. In that case the ignore flag stays as it was.
        registerLiveDataObserver();
        if (isScrolling()) {
            MainLogger.w(TAG, "onDataChanged, ignore, noteList is scrolling now, caller: " + caller);
            return;
        }
        // Existing items get their idle transition scheduled before a new recognition request is
        // made.
        if (!getSOMRecognizedInfo().isEmpty()) {
            onSOMRecognizeStateEnd();
        }
        runSOMRecognizedTask("CALLER_DATA_CHANGED");
        // Live emissions are accepted only after a request has been issued in the SOM folder.
        mIsHandleOrganizedDataByLiveDataIgnore = false;
    }

    public boolean isDataChangeNotifyPendingRequired() {
        String logMessage;
        // Returns true, and logs why, when the fragment is hidden, the card is collapsed or the
        // list is scrolling. Otherwise it returns false without logging.
        if (!mViewParams.getAbsFragment().isVisible()) {
            logMessage = "isDataChangeNotifyPendingRequired, true, fragment is not visible";
        } else if (mStateInfo.isSOMRecognizedCardCollapsed()) {
            logMessage = "isDataChangeNotifyPendingRequired, true, som recognized card is collapsed";
        } else if (!isScrolling()) {
            return false;
        } else {
            logMessage = "isDataChangeNotifyPendingRequired, true, is scrolling now";
        }

        MainLogger.d(TAG, logMessage);
        return true;
    }

    public void onFolderChanged(String prevFolder, String nextFolder) {
        // prevFolder must be non-null. Re-selecting the same folder does nothing.
        if (prevFolder.equals(nextFolder)) {
            return;
        }

        onDataChanged("onFolderChanged");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        MainLogger.d(TAG, "onRestoreInstanceState# ");
        // Expects a non-null bundle. A missing key yields null, which updateSOMRecognizedInfo
        // ignores, so the current items stay.
        final List<SOMRecognizedInfo> recognizedInfoList =
                savedInstanceState.getParcelableArrayList("key_som_recognized_infos");

        updateSOMRecognizedInfo(recognizedInfoList);

        if (FolderConstants.ScreenOffMemo.UUID.equals(mStateInfo.getFolderUuid())) {
            // Show card on the folder when the saved data is not empty
            // if the runSOMRecognizedTask is requested, the card should exist.
            // So, do not make the card disappeared
            mDocumentMap.putHolderInfoMap(2,
                    !mSomRecognizedInfo.isEmpty() || isSOMRecognizeTaskRunning());
        }
    }

    public void onSOMRecognizedCardAttachedToWindow() {
        mViewParams.getNotesRecyclerView().addOnItemTouchListener(
                mNotePenRecyclerViewSimpleOnItemTouchListener);
    }

    public void onSOMRecognizedCardDetachedFromWindow() {
        restoreNoteListPenMultiSelection();
        mViewParams.getNotesRecyclerView().removeOnItemTouchListener(
                mNotePenRecyclerViewSimpleOnItemTouchListener);
    }

    /**
     * A null bundle is tolerated and nothing is saved.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }

        synchronized (mRecognizeMutex) {
            outState.putParcelableArrayList("key_som_recognized_infos",
                    (ArrayList<? extends Parcelable>) mSomRecognizedInfo);
        }
    }

    public void setFloatingCollapseBtnVisibility(boolean visibility, String caller) {
        // Repeated calls with the same value return early. The flag is recorded before the view
        // exists; the ViewStub is inflated on the first show.
        if (mFloatingCollapseBtnVisible == visibility) {
            return;
        }

        MainLogger.d(TAG, "setFloatingCollapseBtnVisibility, visible:" +
                visibility + ", caller: " + caller);
        mFloatingCollapseBtnVisible = visibility;
        if (visibility) {
            if (isViewStubExist()) {
                inflateFloatingCollapseBtn();
            }
            if (mFloatingCollapseBtn == null) {
                return;
            }
            mFloatingCollapseBtn.setVisibility(View.VISIBLE);
        } else {
            if (mFloatingCollapseBtn == null) {
                return;
            }
            mFloatingCollapseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Expanding registers the observer and is refused with a toast while recognition is
     * progressing; in that case no analytics are logged. Collapsing runs the shape-0 runnable.
     * Event 5391 is logged as 0 for an expand and 1 for a collapse, and a collapse also logs event
     * 5392 with the item count.
     */
    public void toggleSOMRecognizedCardExpandCollapseState() {
        final boolean collapsed = mStateInfo.isSOMRecognizedCardCollapsed();
        if (collapsed) {
            registerLiveDataObserver();
            if (mStateInfo.isSOMRecognitionStateProgressing()) {
                ToastHandler.show(mViewParams.getContext(), R.string.som_recognized_card_expand_block_msg, Toast.LENGTH_SHORT);
                return;
            }
            setSOMRecognizedCardShape(1);
        } else {
            mSOMRecognizedCardCollapseRunnable.run();
        }
        CommonSamsungAnalytics.insertLog("539", "5391", collapsed ? 0 : 1);
        if (!collapsed) {
            CommonSamsungAnalytics.insertLog("539", "5392", getSOMRecognizedInfo().size());
        }
    }

    public void updateSOMRecognizedInfo(List<SOMRecognizedInfo> newRecognizedInfo) {
        synchronized (mRecognizeMutex) {
            // Null input is ignored. Otherwise the contents are replaced in place, so the list
            // reference stays the same. Outside user mode each item's encoded text is logged.
            if (newRecognizedInfo == null) {
                return;
            }
            mSomRecognizedInfo.clear();
            mSomRecognizedInfo.addAll(newRecognizedInfo);
            if (!DeviceInfo.isUserMode()) {
                for (SOMRecognizedInfo info : newRecognizedInfo) {
                    MainLogger.d(TAG, "updateSOMRecognizedInfo, textInfo: " +
                            MainLogger.getEncode(info.getTextInfo().toString()));
                }
            }
        }
    }

    private void addSOMRecognizedCard() {
        // Adds holder 2 only when canShowSOMRecognizedCard allows it and the holder is not already
        // present, then rebuilds the list.
        if (!SOMRecognizeUtil.canShowSOMRecognizedCard(mStateInfo.getFolderUuid(),
                mStateInfo.getModeIndex(), "addSOMRecognizedCard")) {
            return;
        }

        if (mDocumentMap.hasHolderInfo(2)) {
            MainLogger.i(TAG, "addSOMRecognizedCard, ignore, card already added");
            return;
        }
        mDocumentMap.putHolderInfoMap(2, true);

        // Posted so the card position is looked up after the display list has been rebuilt.
        mViewParams.getNotesRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(getSOMRecognizedCardPosition());
            }
        });
        onSOMRecognizedCardVisibilityChanged();
    }

    public void removeSOMRecognizedCard(final String caller) {
        if (!mDocumentMap.hasHolderInfo(2)) {
            SepVersionLogger.logWithCaller("removeSOMRecognizedCard, ignore, card already removed, caller: ",
                    caller, TAG);
            return;
        }

        // The shape is reset to 0 before the holder is dropped, so a card added later starts
        // collapsed.
        setSOMRecognizedCardShape(0);
        mDocumentMap.putHolderInfoMap(2, false);
        onSOMRecognizedCardVisibilityChanged();
    }

    private void disableNoteListPenMultiSelection() {
        // Only the first disable saves the original setting; repeated calls keep it until
        // restoreNoteListPenMultiSelection clears it.
        if (mIsNoteListPenMultiSelectionEnabled != null) {
            return;
        }
        mIsNoteListPenMultiSelectionEnabled =
                mViewParams.getNotesRecyclerView().isPenMultiSelectionEnabled();
        mViewParams.getNotesRecyclerView().seslSetPenSelectionEnabled(false);
    }

    /**
     * Builds at most 20 items in input order from entities whose note passes isTargetNote. An
     * existing item is reused when its uuid, modified time, language, database version and text
     * all match; otherwise getSOMRecognized builds one, and a null result is skipped.
     */
    private void handleOrganizedDocumentEntities(final List<NotesOrganizedDocumentEntity> organizedDocumentLists,
                                                 final String caller) {
        synchronized (mHandleOrganizedDataMutex) {
            MainLogger.i(TAG, "handleOrganizedDocumentEntities, caller: " + caller);
            final List<SOMRecognizedInfo> recognizedInfo = new ArrayList<>();
            for (NotesOrganizedDocumentEntity documentEntity : organizedDocumentLists) {
                // The cap is checked before each entity. For example, with 25 entities of which 22
                // are targets, the first 20 targets are kept.
                if (20 <= recognizedInfo.size()) {
                    break;
                }

                final String uuid = documentEntity.getUuid();
                MainListEntry noteData = mDocumentMap.getNoteData(uuid);
                if (!SOMRecognizeUtil.isTargetNote(noteData)) {
                    continue;
                }

                final long lastModifiedTime = documentEntity.getModifiedTime();
                final String recognizedLanguage = documentEntity.getRecognizedLanguage();
                final String recognizerDBVersion = documentEntity.getRecognizerDBVersion();
                final RecognizeTextInfo textInfo = new RecognizeTextInfo(documentEntity.getContents());
                SOMRecognizedInfo somRecognizedItem = findSOMRecognizedInfo(uuid, textInfo.getContentStr().toString(), recognizedLanguage,
                        recognizerDBVersion, lastModifiedTime);

                if (somRecognizedItem == null) {
                    somRecognizedItem = SOMRecognizeUtil.getSOMRecognized(mViewParams.getContext(), uuid,
                            textInfo, recognizedLanguage, recognizerDBVersion, lastModifiedTime, "onDataChanged");
                    if (somRecognizedItem == null) {
                        continue;
                    }
                }

                recognizedInfo.add(somRecognizedItem);
            }

            final List<SOMRecognizedInfo> oldRecognizedInfo = getSOMRecognizedInfo();
            // The comparison is element by element using equals and depends on order, so the same
            // items in a new order count as changed.
            boolean isSameWithOldData = oldRecognizedInfo.size() == recognizedInfo.size();
            if (isSameWithOldData) {
                for (int index = 0; index < oldRecognizedInfo.size(); index++) {
                    if (!oldRecognizedInfo.get(index).equals(recognizedInfo.get(index))) {
                        isSameWithOldData = false;
                        break;
                    }
                }
            }
            MainLogger.d(TAG, "handleOrganizedDocumentEntities, isSameWithOldData: " + isSameWithOldData +
                    ", count: " + recognizedInfo.size());

            // Remove SOM Card without checking isSameWithOldData.
            if (recognizedInfo.isEmpty()) {
                // An empty result clears the badge and removes the card. Otherwise
                // addSOMRecognizedCard is called, which does nothing if the card is already there.
                BadgeHelper.setSOMFolderHasNewBadge(false,
                        caller + "/" + "handleOrganizedDocumentEntities");
                removeSOMRecognizedCard(caller + "/" + "handleOrganizedDocumentEntities");
            } else {
                addSOMRecognizedCard();
            }
            if (!isSameWithOldData) {
                // Only a changed list is stored, as a copy, and announced to the Contract.
                updateSOMRecognizedInfo(new ArrayList<>(recognizedInfo));
                onSOMRecognizedInfoChanged();
            }

            // Every pass, changed or not, ends with the idle transition scheduled.
            onSOMRecognizeStateEnd();
        }
    }

    /**
     * Every caller holds mRecognizeTaskMutex here. It does nothing until the last task has left
     * the map.
     */
    private void handleRecognizeTaskEnd() {
        if (isSOMRecognizeTaskRunning()) {
            return;
        }

        final boolean isCoeditMode = ComposerManager.getInstance().isRunningOnCoeditMode();
        // The modified times of the whole run are handed over once, together with whether the card
        // is collapsed.
        BadgeHelper.updateSOMRecognizedTimes(mRecognizedModifiedTimes, mStateInfo.isSOMRecognizedCardCollapsed(),
                "RecognizeTask Finished");

        // After a success, or in coedit mode, the rebuild is deferred, with the pended flag set if
        // there is no observer or coedit is on. With an observer and no coedit, the LiveData
        // emission is left to do it. Example: 3 tasks, 1 success and an observer gives no action
        // here.
        if (0 < mRecognizedDataChangedCount || isCoeditMode) {
            if (!isLiveDataObserved() || isCoeditMode) {
                mHandleOrganizedDataPended = true;
            }
        } else {
            handleOrganizedDocumentEntities(SOMRecognizeUtil.getOrganizedDocuments(),
                    "handleRecognizeTaskEnd(data is not changed by recognized task)");
        }
    }

    /**
     * Records the time and drops the task like the ignored path, but logs the remaining task
     * count. Neither path raises the change count.
     */
    private void handleRecognizeTaskEndForFailed(final String targetUuid, long modifiedTime) {
        synchronized (mRecognizeTaskMutex) {
            mRecognizedModifiedTimes.put(targetUuid, modifiedTime);
            mSOMRecognizeTasks.remove(targetUuid);
            MainLogger.w(TAG, "handleRecognizeTaskEndForFailed, remainedTask: " +
                    mSOMRecognizeTasks.size());

            handleRecognizeTaskEnd();
        }
    }

    private void handleRecognizeTaskEndForIgnored(String uuid, long modifiedTime) {
        synchronized (mRecognizeTaskMutex) {
            mRecognizedModifiedTimes.put(uuid, modifiedTime);
            mSOMRecognizeTasks.remove(uuid);

            handleRecognizeTaskEnd();
        }
    }

    private void handleRecognizeTaskEndForRetry(final String targetUuid) {
        // On the coordinator executor it waits 300 ms, fetches the note again and replaces the map
        // entry with a new task created with the flag true. If the note is gone or the wait is
        // interrupted, the uuid is removed and run end is checked.
        RECOGNIZE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // An empty description means success, so the finally block cleans up only after a
                // failure.
                String description = "";
                try {
                    Thread.sleep(300L);
                    final MainListEntry targetNoteData =
                            SOMRecognizeUtil.getRecognizeTargetNoteData(targetUuid);
                    if (targetNoteData == null) {
                        description = "noteData is null";
                        return;
                    }

                    synchronized (mRecognizeTaskMutex) {
                        final NotesOrganizedDocumentEntity documentInfo =
                                SOMRecognizeUtil.getOrganizedDocumentEntity(targetNoteData.getUuid());
                        SOMRecognizeTask recognizeTask = new SOMRecognizeTask(mSOMRecognizedTaskContract, true);
                        mSOMRecognizeTasks.put(targetUuid, recognizeTask);
                        recognizeTask.executeOnExecutor(RECOGNIZE_TASK_EXECUTOR,
                            new Pair<>(targetNoteData, documentInfo));
                    }
                } catch (InterruptedException e) {
                    description = "InterruptedException: " + e.getMessage();
                } finally {
                    if (!TextUtils.isEmpty(description)) {
                        synchronized (mRecognizeTaskMutex) {
                            mSOMRecognizeTasks.remove(targetUuid);
                            MainLogger.w(TAG,  "onRetry, failed, " + description +
                                    ", remained task count: " + mSOMRecognizeTasks.size());
                            handleRecognizeTaskEnd();
                        }
                    }
                }
            }
        });
    }

    private void handleRecognizeTaskEndForSuccess(final String targetUuid, long modifiedTime, final String msg) {
        synchronized (mRecognizeTaskMutex) {
            // Raising the count makes handleRecognizeTaskEnd leave the rebuild to LiveData or to a
            // later run.
            mRecognizedDataChangedCount++;
            mRecognizedModifiedTimes.put(targetUuid, modifiedTime);
            mSOMRecognizeTasks.remove(targetUuid);
            MainLogger.w(TAG, "handleRecognizeTaskEndForSuccess, msg: " + msg +
                    ", remainedTask: " + mSOMRecognizeTasks.size() +
                    ", mRecognizedDataChangedCount: " + mRecognizedDataChangedCount);

            handleRecognizeTaskEnd();
        }
    }

    private void inflateFloatingCollapseBtn() {
        // The button is inflated once from its stub. Its click hides it, scrolls to the card and
        // collapses the card.
        if (mFloatingCollapseBtn == null) {
            mFloatingCollapseBtn = (SOMRecognizedCardExpandCollapseBtn) ViewModeUtils.getInflatedView(
                    mViewParams.getAbsFragment().getView(),
                    R.id.floating_collapse_btn_container,
                    R.id.inflate_floating_collapse_btn_container);
        }
        if (mFloatingCollapseBtn == null) {
            return;
        }
        updateFloatingCollapseBtn();
        mFloatingCollapseBtn.setContract(new SOMRecognizedCardExpandCollapseBtn.Contract() {
            @Override
            public void onClicked() {
                setFloatingCollapseBtnVisibility(false, "FloatingCollapseBtn Click");
                scrollToPosition(getSOMRecognizedCardPosition());
                mSOMRecognizedCardCollapseRunnable.run();
            }
        });
    }

    private boolean isLiveDataObserved() {
        // False when the LiveData is null.
        return mSOMCardLiveData != null && mSOMCardLiveData.hasObservers();
    }

    private boolean isSOMRecognizeTaskRunning() {
        synchronized (mRecognizeTaskMutex) {
            // A uuid waiting for a retry counts as running.
            return !mSOMRecognizeTasks.isEmpty();
        }
    }

    private boolean isScrolling() {
        return mViewParams.getNotesRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    private boolean isViewStubExist() {
        // True only until the stub is inflated, because inflation replaces the stub under that id.
        if (mViewParams.getAbsFragment().getView() == null) {
            return false;
        }
        View viewStub = mViewParams.getAbsFragment().getView().findViewById(R.id.floating_collapse_btn_container);
        return viewStub instanceof ViewStub;
    }

    private void onSOMRecognizeStateBegin() {
        // Removing before reposting restarts the 500 ms timer on every run.
        removeFromNoteListHandler(mChangeProgressStateRunnable);
        runOnNoteListHandler(mChangeProgressStateRunnable, 500L);
    }

    private void onSOMRecognizeStateChanged() {
        // Posted to the list's thread; the button is refreshed even when there is no Contract.
        runOnNoteListHandler(new Runnable() {
            @Override
            public void run() {
                updateFloatingCollapseBtn();
                if (mContract == null) {
                    return;
                }
                mContract.onSOMRecognizeStateChanged();
            }
        });
    }

    private void onSOMRecognizeStateEnd() {
        // Removing before reposting restarts the 1500 ms timer, so the idle state follows the last
        // call.
        removeFromNoteListHandler(mChangeIdleStateRunnable);
        runOnNoteListHandler(mChangeIdleStateRunnable, 1500L);
    }

    private void onSOMRecognizedCardShapeChanged() {
        // Unlike the other notifications, this one runs on the calling thread.
        if (mContract == null) {
            return;
        }
        mContract.onSOMRecognizedCardShapeChanged();
    }

    private void onSOMRecognizedCardVisibilityChanged() {
        runOnNoteListHandler(new Runnable() {
            @Override
            public void run() {
                // The Contract is told only when initCommonDisplayList returns true, while the
                // notes view always receives the new list size.
                if (mDocumentMap.initCommonDisplayList()) {
                    if (mContract != null) {
                        mContract.onSOMRecognizedCardVisibilityChanged();
                    }
                }
                mViewParams.getNotesView().onDataChanged(mDocumentMap.getCommonDisplayListSize(),
                        "onSOMRecognizedCardVisibilityChanged");
            }
        });
    }

    private void onSOMRecognizedInfoChanged() {
        runOnNoteListHandler(new Runnable() {
            @Override
            public void run() {
                if (mContract == null) {
                    return;
                }
                mContract.onSOMRecognizedInfoChanged();
            }
        });
    }

    private void registerLiveDataObserver() {
        if (!SOMRecognizeUtil.isFeatureSupported("registerLiveDataObserver")) {
            return;
        }
        if (isLiveDataObserved()) {
            return;
        }
        if (mSOMCardLiveData != null) {
            // Bound to the fragment's view lifecycle owner, so LiveData stops delivering when that
            // view is destroyed.
            mSOMCardLiveData.observe(mViewParams.getAbsFragment().getViewLifecycleOwner(), mSOMCardLiveDataObserver);
        }
    }

    private void removeFromNoteListHandler(Runnable runnable) {
        // Does nothing when the RecyclerView is null.
        if (mViewParams.getNotesRecyclerView() == null) {
            return;
        }
        mViewParams.getNotesRecyclerView().removeCallbacks(runnable);
    }

    private void restoreNoteListPenMultiSelection() {
        if (mIsNoteListPenMultiSelectionEnabled == null) {
            return;
        }
        mViewParams.getNotesRecyclerView().seslSetPenSelectionEnabled(
                mIsNoteListPenMultiSelectionEnabled);
        mIsNoteListPenMultiSelectionEnabled = null;
    }

    private void runOnNoteListHandler(Runnable runnable, long delay) {
        if (mViewParams.getNotesRecyclerView() == null) {
            return;
        }
        // Runs inline only on the main thread with zero delay. Any other call is posted, including
        // a zero delay from a background thread.
        if (CommonUtils.isOnMainUIThread() && delay == 0) {
            runnable.run();
            return;
        }
        mViewParams.getNotesRecyclerView().postDelayed(runnable, delay);
    }

    private void scrollToPosition(int position) {
        // The second argument is passed as true on every call.
        mViewParams.getNotesRecyclerView().scrollToPosition(position, true);
    }

    private void setRecognizeDBVersion() {
        RecognitionUtil.setRecognizerDBVersion();
    }

    private void setSOMRecognizedCardShape(@NotesConstants.SOMRecognizedCardShape int shape) {
        // The shape is stored before notifying so listeners read the new value. Expanding (1) also
        // clears the badge.
        mStateInfo.setSOMRecognizedCardShape(shape);

        onSOMRecognizedCardShapeChanged();
        updateFloatingCollapseBtn();
        if (shape == 1) {
            BadgeHelper.setSOMFolderHasNewBadge(false, "setSOMRecognizedCardShape, expand");
        }
    }

    private void unregisterLiveDataObserver() {
        // The observer is removed only when the feature is supported and an observer is
        // registered.
        if (!SOMRecognizeUtil.isFeatureSupported("unregisterLiveDataObserver")) {
            return;
        }
        if (!isLiveDataObserved()) {
            return;
        }
        if (mSOMCardLiveData != null) {
            mSOMCardLiveData.removeObserver(mSOMCardLiveDataObserver);
        }
    }

    private void updateFloatingCollapseBtn() {
        if (mFloatingCollapseBtn == null) {
            return;
        }

        mFloatingCollapseBtn.updateExpandCollapseBtn(mStateInfo.isSOMRecognizedCardCollapsed());
        mFloatingCollapseBtn.updateRunningState(
                mStateInfo.isSOMRecognitionStateProgressing());
        // The foreground drawable is removed while recognition is progressing and put back when it
        // is not.
        mFloatingCollapseBtn.setForeground(mStateInfo.isSOMRecognitionStateProgressing() ? null :
                AppCompatResources.getDrawable(
                        mFloatingCollapseBtn.getContext(),
                        R.drawable.som_floating_recognized_card_expand_btn_fg_shape));
    }

    public void checkFloatingCollapseBtn(boolean isScrolled) {
        // Does nothing outside the SOM folder or when the feature is unsupported.
        if (!FolderConstants.ScreenOffMemo.UUID.equals(mStateInfo.getFolderUuid())) {
            return;
        }
        if (!SOMRecognizeUtil.isFeatureSupported("checkFloatingCollapseBtn")) {
            return;
        }

        // During a scroll the button hides at once and is checked again 400 ms later. Each call
        // posts its own check.
        if (isScrolled) {
            setFloatingCollapseBtnVisibility(false,
                    "checkFloatingCollapseBtn");
            runOnNoteListHandler(
                    new Runnable() {
                        @Override
                        public void run() {
                            mFloatingCollapseBtnChecker.run();
                        }
                    }, 400L);
            return;
        }
        mFloatingCollapseBtnChecker.run();
    }

    public void checkSOMUnRecognizedCount() {
        if (!SOMRecognizeUtil.isFeatureSupported("checkSOMUnRecognizedCount")) {
            BadgeHelper.setSOMFolderHasNewBadge(false, "checkSOMUnRecognizedCount(Feature is not Supported)");
            return;
        }

        // Skipped while post-launch logic 105 is pending. Otherwise repeated calls within 500 ms
        // collapse into one request.
        if (PostLaunchManager.getInstance().hasLogic(
                mViewParams.getAbsFragment().getPostLaunchToken(),
                105)) {
            return;
        }

        removeFromNoteListHandler(mCheckSOMUnRecognizedCountRunnable);
        runOnNoteListHandler(mCheckSOMUnRecognizedCountRunnable, 500L);
    }

    public SOMRecognizedInfo findSOMRecognizedInfo(String uuid, String textInfo,
                                  String recognizedLanguage, String recognizerDBVersion, long lastModifiedTime) {
        synchronized (mRecognizeMutex) {
            // All five fields must match exactly and null entries are skipped. Returns null when
            // nothing matches, so the caller builds a new item.
            for (SOMRecognizedInfo recognizedItem : mSomRecognizedInfo) {
                if (recognizedItem != null && recognizedItem.getUuid().equals(uuid) &&
                        recognizedItem.getLastModifiedTime() == lastModifiedTime &&
                        recognizedItem.getRecognizedLanguage().equals(recognizedLanguage) &&
                        recognizedItem.getRecognizerDBVersion().equals(recognizerDBVersion) &&
                        recognizedItem.getOriginalText().equals(textInfo)) {
                    return recognizedItem;
                }
            }
            return null;
        }
    }

    /**
     * Implemented by the list presenter. All callbacks except onSOMRecognizedCardShapeChanged are
     * posted to the RecyclerView's thread.
     */
    public interface Contract {
        void onSOMRecognizeStateChanged();

        void onSOMRecognizedCardShapeChanged();

        void onSOMRecognizedCardVisibilityChanged();

        void onSOMRecognizedInfoChanged();
    }
}
