package com.samsung.android.app.notesforifpd;

import android.app.Application;

import com.samsung.android.app.notes.control.NotificationChannelManager;
import com.samsung.android.app.notes.popupnote.PopupNoteService;
import com.samsung.android.app.notes.widget.WidgetAccessContractImpl;
import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.support.senl.nt.app.addons.AddonInitializer;
import com.samsung.android.model.contractimpl.DocumentAccessContractImpl;
import com.samsung.android.model.contractimpl.FolderAccessContractImpl;
import com.samsung.android.model.contractimpl.CoeditResolverContractImpl;
import com.samsung.android.model.contractimpl.GcsResolverContractImpl;
import com.samsung.android.model.contractimpl.ParseHyperTextContractImpl;
import com.samsung.android.model.contractimpl.RequestCollectContractImpl;
import com.samsung.android.model.contractimpl.RequestSCloudContractImpl;
import com.samsung.android.model.contractimpl.RequestSamsungAccountContractImpl;
import com.samsung.android.model.contractimpl.RequestSyncContractImpl;
import com.samsung.android.support.notes.bixby.BixbyManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver;
import com.samsung.android.support.senl.nt.app.ftu.composer.ai.ComposerAIFTUActivity;
import com.samsung.android.support.senl.nt.app.jobscheduler.NotesJobService;
import com.samsung.android.support.senl.nt.app.lock.LockActivity;
import com.samsung.android.support.senl.nt.app.lock.LockManagerFactory;
import com.samsung.android.support.senl.nt.app.lock.ScreenLockManager;
import com.samsung.android.support.senl.nt.app.main.coedit.CoeditLaunchSocialPickerActivity;
import com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.CoeditSpacePickerActivity;
import com.samsung.android.support.senl.nt.app.main.folder.FolderListActivity;
import com.samsung.android.support.senl.nt.app.main.folder.view.dialog.FolderPickerDialog;
import com.samsung.android.support.senl.nt.app.main.hashtag.HashTagNotesActivity;
import com.samsung.android.support.senl.nt.app.main.invitation.GcsInvitationActivity;
import com.samsung.android.support.senl.nt.app.main.livesharing.LiveSharingActivity;
import com.samsung.android.support.senl.nt.app.main.picker.NotePickerActivity;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.app.settings.SettingsMainActivity;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsDetailActivity;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.AppInfoContractImpl;
import com.samsung.android.support.senl.nt.app.sync.SyncInitializer;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocTagResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.providers.DataUpdateObserverImpl;
import com.samsung.android.support.senl.nt.app.main.noteslist.Bixby2;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.ImportDocumentManagerContractFactoryImpl;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.MultiTaskManager;
import com.samsung.android.support.senl.nt.base.common.access.coedit.CoeditAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.document.DocumentAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.ftu.FTUAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.hashtag.HashTagAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.lock.LockAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.sync.SyncAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServerManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServiceManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;
import com.samsung.android.support.senl.nt.composer.main.nativecomposer.NativeComposerTriggerActivity;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.PdfWriterActivity;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.utils.DataUtils;
import com.samsung.android.support.senl.nt.data.contract.DataToComposerManager;
import com.samsung.android.support.senl.nt.data.contract.DataToModelManager;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.word.DocConverterConfiguration;

import contract.AppContextHolder;

/**
 * The program's Application, named in the manifest: it hands the application context to the
 * holders that the code reads it from (the sync and share code's app info among them), registers
 * the activity and task trackers and the locked notes' screen lock for the activities' lifecycles,
 * and sets up the voice assistant's actions, the document converters and the add-ons.
 * The classes and contracts that the lower modules reach the app through are handed to them, and the
 * note collection job to the system, by base logics, which the first screen, service or receiver to
 * start runs.
 */
public class MemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationManager.getInstance().setAppContext(this);
        DataUtils.setContext(this);
        AppContextHolder.getInstance().appInfoContract = new AppInfoContractImpl(this);
        WidgetAccessHandler.setWidgetAccessContract(new WidgetAccessContractImpl());
        SharedPreferencesCompat.setApplicationContext(this);
        SettingsContentObserver.setApplicationContext(this);
        TypedArrayCompat.setApplicationContext(this);
        registerActivityLifecycleCallbacks(ApplicationManager.getInstance().getActivityTracker());
        registerActivityLifecycleCallbacks(ApplicationManager.getInstance().getAsyncTaskManager());
        registerActivityLifecycleCallbacks(new ScreenLockManager());
        // No one agreed here to send usage data, so the analytics logs are dropped rather than
        // buffered for a sending that never comes.
        NotesSamsungAnalytics.init(false);
        BixbyManager.getInstance().setup(true, this);
        BixbyManager.getInstance().registerBixby2Action(Bixby2.Bixby2ActionBackgound::new);
        DocConverterConfiguration.setup();
        AddonInitializer.initialize();

        PostLaunchManager postLaunchManager = PostLaunchManager.getInstance();
        postLaunchManager.addBaseLogic(PostLaunchManager.TAG_INIT_ACCESS_HANDLER, MemoApplication::initAccessHandlers);
        postLaunchManager.addBaseLogic(PostLaunchManager.TAG_MEMO_APPLICATION_BASE_SETUP, MemoApplication::setUpContracts);
        postLaunchManager.addBaseLogic(PostLaunchManager.TAG_MEMO_APPLICATION_SIDE_SETUP, this::setUpSide);
        postLaunchManager.addBaseLogic(PostLaunchManager.TAG_CONTINUITY_SERVICE_RESISTER, this::registerContinuityService);
        postLaunchManager.addBaseLogic(PostLaunchManager.TAG_RECOGNIZER_SETUP, this::setUpRecognizer);
        postLaunchManager.addBaseLogic(PostLaunchManager.TAG_SYNC_SETUP, this::setUpSync);
    }

    /**
     * Cloud sync's contracts and its sync run, which the code sets up before it syncs, and what the lower
     * modules reach sync and the shared spaces through; the note collection for search is asked for
     * right after it on each save. The data changes' observer asks for a sync after a change, tells
     * other apps of it and tells the file manager whether the trash is empty.
     */
    private void setUpSync() {
        SyncInitializer.lazyInitialize(this);
        RequestToSyncManager.getInstance().setRequestSyncContract(new RequestSyncContractImpl());
        RequestToSyncManager.getInstance().setGcsResolver(new GcsResolverContractImpl());
        RequestToSyncManager.getInstance().setCoeditResolver(new CoeditResolverContractImpl());
        DataToModelManager.getInstance().setRequestCollectContract(new RequestCollectContractImpl());
        DataUpdateManager.getInstance().addObserver(new DataUpdateObserverImpl(this));
    }

    /**
     * On a device that can join a nearby tablet's session (a phone with continuity), its continuity
     * service is told to wake the program's ContinuityServiceReceiver when a nearby device asks to
     * join, as the settings do when continuity is turned on; the service refuses while the
     * continuity setting is off. A tablet starts sessions from its editor, which binds the same
     * service adapter itself, so it is not woken.
     */
    private void registerContinuityService() {
        if (ContinuityServiceManager.isSupportedInAppCollaborationAsClient()) {
            ContinuityServerManager.getInstance().initContinuityService(this);
        }
    }

    /**
     * The handwriting recognizer, as the note list's screen-off memo recognition runs it first: the
     * link parser that recognized text goes through, and the text engine's language list.
     */
    private void setUpRecognizer() {
        DataToComposerManager.getInstance().setParseHyperTextContract(new ParseHyperTextContractImpl());
        RecognitionUtil.initLanguageListDb(this);
    }

    /** The system's note collection jobs, and the notification channels. */
    private void setUpSide() {
        NotesJobService.getInstance().registerJobs();
        setUpNotificationChannels();
    }

    /** The notification channels: old ones cleaned once, the used ones named in the current language. */
    private void setUpNotificationChannels() {
        NotificationChannelManager.cleanNotificationChannels(this);
        NotificationChannelManager.updateNotificationChannels(this);
    }

    /**
     * The activities, dialogs and services that the lower modules start by class (the note list also
     * as the task manager's first task class), the documents' way to the app's tasks, the tags of a
     * note and the lock.
     */
    private static void initAccessHandlers() {
        FTUAccessHandler.setComposerAIFTUClass(ComposerAIFTUActivity.class);
        ComposerAccessHandler.setComposerActivityClass(ComposerActivity.class);
        ComposerAccessHandler.setPdfReaderActivityClass(PdfWriterActivity.class);
        ComposerAccessHandler.setPopupNoteServiceClass(PopupNoteService.class);
        ComposerAccessHandler.setNativeComposerActionNewActivityClass(NativeComposerTriggerActivity.class);
        CoeditAccessHandler.setCoeditServiceClass(CoeditService.class);
        DocumentAccessHandler.setContract(new DocumentAccessContractImpl());
        NoteListAccessHandler.setNoteListClass(MemoListActivity.class);
        MultiTaskManager.getInstance().initialize(MemoListActivity.class);
        NoteListAccessHandler.setNoteListBaseActivityClass(MemoListActivity.class);
        NoteListAccessHandler.setNoteListMultiInstanceClass(MemoListActivity.class);
        NoteListAccessHandler.setNotePickerClass(NotePickerActivity.class);
        NoteListAccessHandler.setSettingsMainActivity(SettingsMainActivity.class);
        NoteListAccessHandler.setSettingsDetailActivity(SettingsDetailActivity.class);
        NoteListAccessHandler.setSocialPickerClass(CoeditLaunchSocialPickerActivity.class);
        NoteListAccessHandler.setCoeditSpacePickerClass(CoeditSpacePickerActivity.class);
        NoteListAccessHandler.setLiveSharingActivityClass(LiveSharingActivity.class);
        NoteListAccessHandler.setSharedInvitationListClass(GcsInvitationActivity.class);
        FolderAccessHandler.setFolderListClass(FolderListActivity.class);
        FolderAccessHandler.setFolderPickerDialogClass(FolderPickerDialog.class);
        HashTagAccessHandler.setHashTagNotesActivityClass(HashTagNotesActivity.class);
        HashTagAccessHandler.setContract(new SDocTagResolverContractImpl());
        LockAccessHandler.setLockActivityClass(LockActivity.class);
        LockAccessHandler.setLockManagerFactory(new LockManagerFactory());
    }

    /**
     * The folders (with the predefined ones that every other folder hangs under, made once), the
     * cloud account and document import, as the lower modules reach them.
     */
    private static void setUpContracts() {
        FolderAccessHandler.setContract(new FolderAccessContractImpl());
        FolderManager.getInstance().initializePredefined();
        RequestToSCloudManager.getInstance().setRequestSCloudContract(new RequestSCloudContractImpl());
        RequestToSamsungAccountManager.getInstance().setRequestSamsungAccountContract(new RequestSamsungAccountContractImpl());
        SyncAccessHandler.setImportDocumentManagerFactory(new ImportDocumentManagerContractFactoryImpl());
    }
}
