/*
 * Sets up the composer when a note is first opened, switched to another note, or restored. The
 * constructor caches the activity, fragment, presenters, controllers and model from the
 * sub-manager, so those must already exist when it is built. initFirstCase loads recognition data
 * and tags from the database unless the page is blank, then routes the launching intent to share,
 * widget, new-note or search handling. restore rebuilds the tag list and hands the saved Bundle to
 * the toolbar, model, controllers and view presenter. initChangeNoteCase reloads data and
 * re-applies the current mode for the switched document, and soft-input showing is blocked around
 * several of these steps.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.hashtag.HashTagDataHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.IntroVI;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.documents.data.TagData;
import com.samsung.android.support.senl.nt.model.repository.data.tag.DocumentTagFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * class for initializing composer main
 */
public class Initializer {
    private static final String TAG = Logger.createTag("Initializer");

    private ComposerViewPresenter mCompViewPresenter;
    private MenuPresenterManager mMenuPresenterManager;
    private Activity mActivity;
    private Fragment mFragment;
    private ControllerManager mControllerManager;
    private DialogPresenterManager mDialogPresenterManager;
    private ComposerModel mComposerModel;
    private PageManager mPageManager;
    /**
     * When false, no tag list is loaded by initHashTag or restore, whatever the feature flag says.
     */
    private final boolean mHashTagEnabled;

    public Initializer(BaseSubManager baseSubManager, boolean hashTagEnabled) {
        mActivity = baseSubManager.getComposerLifeState().getActivity();
        mFragment = baseSubManager.getComposerLifeState().getFragment();
        mMenuPresenterManager = baseSubManager.getMenuPresenterManager();
        mControllerManager = baseSubManager.getControllerManager();
        mCompViewPresenter = baseSubManager.getCompViewPresenter();
        mDialogPresenterManager = baseSubManager.getDialogPresenterManager();
        mComposerModel = baseSubManager.getComposerModel();
        mPageManager = mCompViewPresenter.getPageManager();
        mHashTagEnabled = hashTagEnabled;
    }

    /**
     * Blocking takes effect at once, but unblocking is posted to the view with a 10 ms delay and
     * is dropped if the presenter has no view by then; the tag is passed through to the soft input
     * manager on each call.
     */
    private void blockSipToShow(boolean on, String tag) {
        if (on) {
            mControllerManager.getSoftInputManager().blockToShow(true, tag);
        } else {
            mCompViewPresenter.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = mCompViewPresenter.getView();
                    if (view == null) {
                        return;
                    }
                    mControllerManager.getSoftInputManager().blockToShow(false, tag);
                }
            }, 10);
        }
    }

    /**
     * Returns true when the intent was consumed here. EntryAction.isSendAction gives 0 for a
     * non-share intent and 2 for an unsupported format; 2 shows a toast and falls back to the
     * default entry state, and any other value is treated as a supported share.
     */
    private boolean handleActionSend(Intent data, boolean isNewNote) {
        int actionSend = EntryAction.isSendAction(data);
        if (actionSend == 0) {
            return false;
        }
        if (actionSend == 2) {
            ToastHandler.show(mActivity, R.string.unsupported_format_note, Toast.LENGTH_SHORT);
            setEntryDefaultState(data, isNewNote);
            return true;
        }

        // The keyboard stays blocked while text mode is set and the shared content is inserted,
        // and it is released after a delay at the end of this method.
        blockSipToShow(true, "handleActionSend ");
        mComposerModel.getModeManager().setMode(Mode.Text, "insert item from share", true);

        EntryAction action = new EntryAction();

        // With a PDF default template and shared data that is not a PDF, a PDF-template note is
        // added first and the share insertion is queued on the task controller with the flag true;
        // otherwise it runs directly with false.
        if (action.isDefaultTemplatePdf() && !action.isSendActionWithPdf(mActivity, data)) {
            action.executeNewAddActionWithPdfTemplate(mMenuPresenterManager.getOptionMenuPresenter().getOptionMenuAddPresenter());
            setPendingJobToTaskController(new Runnable() {
                @Override
                public void run() {
                    action.executeTaskActionSend(data, mActivity, mFragment, mCompViewPresenter, mControllerManager, mDialogPresenterManager, true, false);
                }
            });
        } else {
            action.executeTaskActionSend(data, mActivity, mFragment, mCompViewPresenter, mControllerManager, mDialogPresenterManager, false, false);
        }

        blockSipToShow(false, "handleActionSend ");

        return true;
    }

    /**
     * Handlers are tried in order: share, then widget, then the default path. Only the default
     * path calls setEntryDefaultState, and then it either runs new-note handling or a search-text
     * action for an existing note.
     */
    private void handleEntryAction(Intent data, boolean isNewNote) {
        if (handleActionSend(data, isNewNote)) {
            LoggerBase.d(TAG, "handleEntryAction# action send");
            return;
        }

        if (handleWidgetAction(data)) {
            LoggerBase.d(TAG, "handleEntryAction# widget action");
            return;
        }

        EntryAction action = new EntryAction();
        setEntryDefaultState(data, isNewNote);
        if (isNewNote) {
            action.executeNewAction(mActivity, data, mMenuPresenterManager.getOptionMenuPresenter().getOptionMenuAddPresenter());
        } else {
            action.executeSearchTextAction(data, mComposerModel.getModeManager(), mPageManager);
        }
    }

    /**
     * Returns false only when the intent has no "MEMO_WIDGET_ACTION" extra. The last argument to
     * executeWidgetSendAction is false under a PDF default template; in that case a PDF-template
     * note is added and the voice or image insertion named by the widget action is queued on the
     * task controller.
     */
    private boolean handleWidgetAction(final Intent intent) {
        String widgetAction = intent.getStringExtra("MEMO_WIDGET_ACTION");
        if (widgetAction == null) {
            return false;
        }

        EntryAction entryAction = new EntryAction();
        boolean isPdf = entryAction.isDefaultTemplatePdf();
        entryAction.executeWidgetSendAction(mActivity.getIntent(),
                mMenuPresenterManager.getOptionMenuPresenter().getOptionMenuAddPresenter(), mControllerManager.getSoftInputManager(),
                mComposerModel.getModeManager(), !isPdf);

        if (isPdf) {
            entryAction.executeNewAddActionWithPdfTemplate(mMenuPresenterManager.getOptionMenuPresenter().getOptionMenuAddPresenter());
            setPendingJobToTaskController(new Runnable() {
                @Override
                public void run() {
                    if (widgetAction.equals("NEW_MEMO_VOICE_OPEN")) {
                        mMenuPresenterManager.getOptionMenuPresenter().getOptionMenuAddPresenter().addVoice();
                    } else if (widgetAction.equals("NEW_MEMO_INSERT_OPEN")) {
                        mMenuPresenterManager.getOptionMenuPresenter().getOptionMenuAddPresenter().addImage();
                    }
                }
            });
        }

        return true;
    }

    /**
     * Loads tags only when the constructor flag and the hash-tag feature are both on and the note
     * is not MDE. The document's tags are read by uuid, stored as the original sorted list, and
     * then pushed to the view and the hash-tag presenter.
     */
    private void initHashTag(Activity activity, ComposerModel composerModel) {
        if (!mHashTagEnabled) {
            return;
        }

        // use the original list
        if (FeatureInfo.isHashTagFeatureEnabled() && !composerModel.getMdeInfo().isMde()) {
            LoggerBase.d(TAG, "initHashTag#, Initialized the tag list from [DB] ");
            List<TagData> tagDataList = DocumentTagFactory.createTagDataFromEntities(
                    NotesDataRepositoryFactory.newInstance(activity).createDocumentTagRepository()
                            .getTagListByDocUuid(composerModel.getDocState().getUuid()));
            composerModel.getDocState().getTagDataSource().setOriginalSortedList(tagDataList);
            initTagList(tagDataList);
        }
    }

    /**
     * The view gets plain tag strings, while the hash-tag presenter keeps the full TagData list.
     */
    private void initTagList(List<TagData> tagDataList) {
        ArrayList<String> tagList = HashTagDataHelper.convertToTagStringList(tagDataList);
        mCompViewPresenter.setTagList(tagList);
        mMenuPresenterManager.getTitleEditorPresenter().getHashTagPresenter().saveTagList(tagDataList);
    }

    /**
     * Both boolean preferences default to true. On a tablet layout the result is true when the
     * floating-guide count is 5 with the smart-tip flag set, or when the custom-guide count is 3
     * with the customize flag set; with both counts at their default of 1 it is false. On other
     * layouts the result is true when the smart-tip flag is set or IntroVI is supported.
     */
    private boolean isToolbarSmartTip() {
        SharedPreferencesCompat preference = SharedPreferencesCompat.getInstance("Composer");
        boolean guideSmartTipFlag = preference.getBoolean("guide_smart_tip_shown", true);
        int param;
        boolean ret;
        if (mComposerModel.isTabletLayout()) {
            boolean customizeToolbarFlag = preference.getBoolean("customize_toolbar_tip_shown", true);
            int floatingGuideFlag = preference.getInt("floating_guide_count_id", 1);
            boolean floatingTooltip = (floatingGuideFlag == 5) ? true : false;
            int customToolBarFlag = preference.getInt("custom_guide_count_id", 1);
            boolean customToolBarTooltip = (customToolBarFlag == 3) ? true : false;
            ret = ((floatingTooltip && guideSmartTipFlag) || (customToolBarTooltip && customizeToolbarFlag)) ? true : false;
        } else {
            param = guideSmartTipFlag ? 1 : 0;
            boolean introVICheck = IntroVI.isSupport();
            ret = ((param == 1) || introVICheck) ? true : false;
        }
        return ret;
    }

    /**
     * @param isBlankPage if new Note or created Note,
     */
    private void setDataFromDB(boolean isBlankPage) {
        // The opened time is recorded for every open, including blank pages. Recognition data and
        // tags are loaded only for an existing note.
        mComposerModel.setOpenedTime();
        if (isBlankPage) {
            return;
        }

        // The timer key is this object's hashCode string, and the endTime call below must use the
        // same key.
        Logger.startTime(String.valueOf(hashCode()));
        setStrokeRecognitionData();
        initHashTag(mActivity, mComposerModel);
        Logger.endTime(String.valueOf(String.valueOf(hashCode())), TAG, "setDataFromDB#");
    }

    /**
     * Decides whether the note starts in pen mode and initializes the mode manager.
     */
    private void setEntryDefaultState(Intent data, boolean isNewNote) {
        // The pen-launch flag starts from the activity intent's tool_type extra. VST models then
        // force it off, and a popup note replaces it with whether S Pen can be used. Because the
        // popup check comes after the VST check, it can turn the flag back on.
        boolean isLaunchedPen = mActivity.getIntent().getIntExtra("tool_type", 0) == 2;

        if (DeviceInfo.isVSTModel()) {
            isLaunchedPen = false;
        }
        if (mActivity.getIntent().getBooleanExtra("popup_note", false)){
            isLaunchedPen = ComposerSpenUtils.canUseSpen(mActivity);
        }
        boolean isToolbarSmartTip = isToolbarSmartTip();
        // For a new note with no toolbar tip pending, nothing is blocked. Otherwise body-text
        // selection and the keyboard stay blocked until mode init has finished below.
        if (isNewNote && !isToolbarSmartTip) {
            // none
        } else {
            mCompViewPresenter.getComposerControllerManager().getComposerModeController().setBlockingSelectBodyText(true);
            blockSipToShow(true, "setEntryDefaultState# tooltip: " + isToolbarSmartTip);
        }

        // When view mode is unsupported, an existing note is also initialized as if it were new.
        if (!mComposerModel.isSupportedViewMode()) {
            isNewNote = true;
        }
        // On pen devices, a note that holds only handwriting also counts as a pen launch.
        if (!isLaunchedPen && DeviceUtils.isSpenModel()) {
            isLaunchedPen = mComposerModel.getComposerSpenDocModel().isHandwritingOnlyNote();
            LoggerBase.i(TAG, "isHandwritingOnlyNote# isLaunchedPen");
        }
        mComposerModel.getModeManager().init(isNewNote, isLaunchedPen, EntryAction.isPdfViewAction(data));
        mCompViewPresenter.getComposerControllerManager().getComposerModeController().setBlockingSelectBodyText(false);
        blockSipToShow(false, "setEntryDefaultState");
    }

    /**
     * Every pending job queued from this class uses the same constant.
     */
    private void setPendingJobToTaskController(Runnable pendingJob) {
        mControllerManager.getTaskController().addPendingJob(pendingJob, 3);
    }

    /**
     * init after changing Note
     */
    public void initChangeNoteCase() {
        // Always reloads recognition data and tags from the database, since the new note is never
        // treated as blank.
        setDataFromDB(false);
        mMenuPresenterManager.initFirstCase();

        // The mode is forced through Init and then set back to the previous mode with the last
        // flag true. For Writing, the handwriting toolbar selection is cleared. For Text, the
        // keyboard is blocked during the switch, and after the object selection is cleared it is
        // unblocked at once rather than after a delay.
        Mode prebMode = mComposerModel.getModeManager().getMode();
        mComposerModel.getModeManager().setMode(Mode.Init, "changing doc", false);
        if (prebMode == Mode.Writing) {
            mMenuPresenterManager.getToolbarPresenter().clearSelectedButtonsOfHandWritingToolbarItem();
        } else if (prebMode == Mode.Text) {
            mControllerManager.getSoftInputManager().blockToShow(true, "initChangeNoteCase");
        }
        mComposerModel.getModeManager().setMode(prebMode, "changing doc", true);

        if (prebMode == Mode.Text) {
            mCompViewPresenter.getObjectManager().clearSelectObject();
            mControllerManager.getSoftInputManager().blockToShow(false, "initChangeNoteCase");
        }

        mMenuPresenterManager.invalidateOptionsMenu();
    }

    /**
     * initialization operations when it starts first
     *
     * @param isBlankPage if new Note or created Note,
     */
    public void initFirstCase(boolean isBlankPage) {
        // Order matters here: database data first, then entry handling, then menu init.
        // isBlankPage also serves as the new-note flag for entry handling.
        setDataFromDB(isBlankPage);

        Logger.startTime(String.valueOf(hashCode()));
        Intent intent = mActivity.getIntent();
        handleEntryAction(intent, isBlankPage);

        // A pick_note launch makes the composer finish after it saves.
        boolean isPickNote = intent
                .getBooleanExtra("pick_note", false);

        mComposerModel.getComposerState().setFinishAfterSave(isPickNote);
        mMenuPresenterManager.initFirstCase();
        Logger.endTime(String.valueOf(String.valueOf(hashCode())), TAG, "initFirstCase#");
    }

    /**
     * @param saveState      save state
     * @param isRestoredHint pre-resored state. when it returns to activity
     */
    public void restore(LifecycleOwner lifecycleOwner, Bundle saveState, boolean isRestoredHint) {
        // load list
        if (isRestoredHint) {
            // A restored hint keeps unsaved tag edits by using a clone of the changed sorted list
            // instead of the database. Only this branch reloads stroke recognition data.
            setStrokeRecognitionData();
            // use the changed tag list
            if (mHashTagEnabled && FeatureInfo.isHashTagFeatureEnabled() && !mComposerModel.getMdeInfo().isMde()) {
                LoggerBase.d(TAG, "initComposer#, Initialized the tag list from [SDocState] ");
                initTagList(mComposerModel.getDocState().getTagDataSource().cloneChangedSortedList());
            }
        } else {
            initHashTag(mActivity, mComposerModel);
        }

        mMenuPresenterManager.getHwToolbarPresenter().restoreSettingState(saveState);
        // The contract forwards keyboard blocking to the soft input manager only when one exists.
        mComposerModel.restoreState(saveState, isRestoredHint, new ModeManager.SoftInputManagerContract() {
            @Override
            public void blockToShow(boolean on) {
                if(mControllerManager.getSoftInputManager() != null) {
                    mControllerManager.getSoftInputManager().blockToShow(on, "composerModel_restore");
                }
            }
        });
        mControllerManager.restoreState(saveState);
        mCompViewPresenter.restoreState(saveState);
        mComposerModel.getEntityManager().updateDataRepository(lifecycleOwner);

        // A type-0 progress circle left showing with no running task is hidden.
        if(!mControllerManager.getTaskController().isRunning()
                && mControllerManager.getProgressController().isShowingProgressCircleByType(0)){
            mControllerManager.getProgressController().hideProgress(0, true);
        }
    }

    public void restoreMenu(Bundle saveState, boolean isRestoredHint) {
        mMenuPresenterManager.restoreState(saveState, isRestoredHint);
    }

    /**
     * set StrokeRecognitionData into the composer spen doc model
     */
    public void setStrokeRecognitionData() {
        // Builds a map keyed by string from the search data and action-link data stored for this
        // document's uuid, then sets it on the spen doc model with an empty list and the flag
        // true.
        String sdocUuid = mComposerModel.getDocState().getUuid();
        Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> data =
                CollectResolver.createStrokeRecognitionData(CollectResolver.getSearchDataListFromDB(sdocUuid),
                        CollectResolver.getActionLinkDataListFromDB(sdocUuid));
        mComposerModel.getComposerSpenDocModel().setStrokeRecognitionData(data, Collections.emptyList(), true);
    }

}
