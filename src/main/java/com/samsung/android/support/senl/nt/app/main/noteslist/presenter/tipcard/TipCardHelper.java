/*
 * Keeps the pager of notice cards at the top of the notes list in step with app state and handles
 * the buttons on those cards. Cards enter through addTipCard, which drops any card that is not
 * valid for the current mode and folder, and leave through removeTipCard. Both go through the
 * shared TipCardAdapter and end in notifyDataSetChanged, which compares the old and new card
 * counts and picks an IPresenter callback. Background work (note conversion, note import, PDF
 * import) reports through listeners built around a TipCardProgress whose counters are stored in
 * TipCardUtil, so a recreated screen can rebuild its card with the load...ProgressingTipCard
 * methods. Sync cards come from the shared PdfData list, which setSyncTipCardProgressListener
 * subscribes to and release leaves.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.tipcard;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import contract.AppContextHolder;

import account.AccountManager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ContentSharingTask;
import com.samsung.android.app.notes.sync.tipcard.CanvasCacheData;
import com.samsung.android.app.notes.sync.tipcard.PdfData;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.EdpManager;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.importer.ImportProcessor;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.task.PdfImportTask;
import com.samsung.android.support.senl.nt.app.main.livesharing.LiveSharingUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.DocumentMap;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.StateInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ViewParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.TipCardAdapter;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.TipCardPager;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener.ConvertTaskFactoryListener;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener.ImportPDFTaskListener;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener.ImportSDocTaskListener;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener.TipCardTaskListener;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardConvertNotes;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardConvertSuggestion;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardEdpKeyError;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardEdpNotSupported;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardEdpNotSupportedRecommendUpdate;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardExternalStorageNotGranted;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardImportNoteFromAccount;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardImportPdf;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardImportSamsungNotes;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardMeet;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardMicrosoftAccountLogin;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type.TipCardMicrosoftAccountLoginAgain;
import com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.view.TipCardView;
import com.samsung.android.support.senl.nt.app.settings.SettingsMainActivity;
import com.samsung.android.support.senl.nt.app.settings.detail.SettingsDetailActivity;
import com.samsung.android.support.senl.nt.app.settings.microsoft.SettingsMicrosoft;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.PermissionUtils;
import com.samsung.android.support.senl.nt.base.common.livesharing.LiveSharingManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardListener;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskGroup;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import t2.SyncRequest;


import app.soldanor.SyncServiceUtil;

import sharing.ContentSharingManager;

import autosync.AutoSyncManager;

import app.sync.misc.MultiTypeHolder;

import importer.ImportManagerProvider;

import session.AccountSessionManager;

import sync.SyncManager;

import util.SyncUtils;

public class TipCardHelper {

    private static final String TAG = "TipCardHelper";

    /**
     * Each type is a distinct single bit, up to Integer.MIN_VALUE for bit 31. This class only
     * compares them with ==. A card is found, closed and removed by this int alone, so each value
     * must equal the getType() of the matching card class.
     */
    private static final int TIP_CARD_TYPE_IMPORTING = 1;
    private static final int TIP_CARD_TYPE_IMPORT_STORAGE = 8;
    private static final int TIP_CARD_TYPE_SYNC_FAILURE = 1024;
    private static final int TIP_CARD_TYPE_CLOUD_STORAGE_NO_SPACE = 2048;
    private static final int TIP_CARD_TYPE_SYNC_FAILURE_MDE = 4096;
    private static final int TIP_CARD_TYPE_IMPORT_NOTE_FROM_ACCOUNT = 262144;
    private static final int TIP_CARD_TYPE_CONVERT_SUGGESTION = 1048576;
    private static final int TIP_CARD_TYPE_CONVERT_NOTES = 2097152;
    private static final int TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN = 8388608;
    private static final int TIP_CARD_TYPE_IMPORT_SAMSUNG_NOTE = 16777216;
    private static final int TIP_CARD_TYPE_EXTERNAL_STORAGE_NOT_GRANTED = 33554432;
    private static final int TIP_CARD_TYPE_IMPORT_PDF = 67108864;
    private static final int TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN_AGAIN = 134217728;
    private static final int TIP_CARD_TYPE_MEET = 268435456;
    private static final int TIP_CARD_TYPE_EDP_UNSUPPORTED = 536870912;
    private static final int TIP_CARD_TYPE_EDP_RECOMMEND_UPDATE = 1073741824;
    private static final int TIP_CARD_TYPE_EDP_KEY_ERROR = Integer.MIN_VALUE;

    /**
     * Name of the preference file that both preference listeners are registered on. release
     * unregisters them with the same name.
     */
    private static final String SEPREF_NAME_APP_LAUNCH = "APP_LAUNCH";
    private static final String PREFERENCE_KEY_ENABLED_ACCOUNT_IMPORT_TIP_CARD = "enabled_account_import_tip_card";
    private static final String PREFERENCE_IS_REQUEST_LOGIN = "key_is_request_login";
    /**
     * Filter value passed to PermissionCompat.getStoragePermissions. The request code 101 goes to
     * PermissionHelper.requestPermissions in requestExternalStoragePermission.
     */
    private static final int PERMISSION_FILTER_STORAGE = 4;
    private static final int PERMISSION_REQUEST_CODE_FOR_EXTERNAL_STORAGE = 101;

    private final ViewParams mViewParams;
    private final DocumentMap mDocumentMap;
    private final StateInfo mStateInfo;
    private final IPresenter mIPresenter;
    private final TipCardAdapter mTipCardAdapter;

    /**
     * Adapter count seen by the last notifyDataChanged. It starts at 0, so the first card that
     * arrives leads to showTipCard rather than a count-change callback.
     */
    private int mTipCardCount = 0;
    /**
     * Last page the user selected, reapplied on every bind. It stays -1 until onPageSelected first
     * runs.
     */
    private int mTipCardPage = -1;

    /**
     * Each of these three listener fields holds the latest listener of its kind so the cancel
     * methods can mark it cancelled. A field is replaced whenever its listener is rebuilt and is
     * null before the first build.
     */
    private ConvertTaskFactoryListener mConvertTaskFactoryListener;
    private ImportPDFTaskListener mImportPDFTaskListener;
    private ImportSDocTaskListener mImportSDocTaskListener;

    /**
     * Both views are looked up again on each onBindViewHolder and are null before the first bind,
     * which is why addTipCard checks mViewPager for null.
     */
    private TipCardPager mViewPager;
    private TabLayout mIndicator;

    /**
     * Created lazily by initSettingsMicrosoft and released in release.
     */
    private SettingsMicrosoft mSettingsMicrosoft;

    /**
     * Instance field initializers run before this body, so mContract already exists when it is
     * handed to the adapter. Button taps on any card therefore come back into this helper.
     */
    public TipCardHelper(ViewParams viewParams, DocumentMap documentMap, StateInfo stateInfo, IPresenter presenter) {
        mViewParams = viewParams;
        mDocumentMap = documentMap;
        mStateInfo = stateInfo;
        mIPresenter = presenter;

        mTipCardAdapter = new TipCardAdapter();
        mTipCardAdapter.setTipCardViewContract(mContract);
    }

    /**
     * Runs on each bind of the card row. The row's views may be new, so the pager and indicator
     * are looked up again, the single adapter is reattached and the last chosen page is restored.
     */
    public void onBindViewHolder(CommonHolderInfo info) {
        MainLogger.i(TAG, "onBindViewHolder# ");
        View view = info.getRootCardView();
        mIndicator = view.findViewById(R.id.tipcard_indicator);
        mViewPager = view.findViewById(R.id.tipcard_viewpager);

        mViewPager.setAdapter(mTipCardAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // With autoRefresh set to false, the indicator is not rebuilt by TabLayout when the
        // adapter changes.
        mIndicator.setupWithViewPager(mViewPager, false);
        mViewPager.setCurrentItem(mTipCardPage);

        int tipCardCount = getTipCardCount();
        // With 0 cards the whole row is gone. With 1 card the row shows but the dots are hidden.
        // With 3 cards both are visible.
        view.setVisibility(tipCardCount > 0 ? View.VISIBLE : View.GONE);
        mIndicator.setVisibility(tipCardCount <= 1 ? View.GONE : View.VISIBLE);
    }

    //========================================================================================
    // add tip card methods
    //========================================================================================

    public void addConvertNoteTipCard(ArrayList<MainListEntry> entryList) {
        // If a conversion group with these ids (2, 4) is already registered, no second group is
        // started. The running group's card is reattached by loadConvertProgressingTipCard.
        if (ConvertTaskManager.getInstance().findConvertTaskGroup(2, 4, null)) {
            MainLogger.i(TAG, "addConvertNoteTipCard, ignore, already running task now");
            return;
        }

        TipCardUtil.countUpConvertTryCount("addConvertNoteTipCard");
        ArrayList<ConvertInfo> infoList = new ArrayList<>();
        StringBuilder filePath = new StringBuilder();
        // Null entries are skipped. Every other entry becomes a ConvertInfo with the same ids used
        // for the group below, so findConvertTaskGroup and cancel(2, 4) can find it. The paths are
        // joined with spaces only for the encoded log line.
        for (MainListEntry entry : entryList) {
            if (entry == null) {
                continue;
            }
            String path = entry.getFilePath();
            filePath.append(path).append(' ');

            ConvertInfo info = new ConvertInfo(path, 2)
                    .setUuid(entry.getUuid())
                    .setIsImported(false)
                    .setGroupId(4);
            infoList.add(info);
        }

        // Builds a TipCardConvertNotes set to total = entries, finished 0, failed 0. Five entries
        // show a card at 0 of 5. An empty list gives total 0, so no card is added but a progress
        // object is still returned. getTipCardProgress returns null only for types other than its
        // three progress types.
        TipCardProgress progress = getTipCardProgress(TIP_CARD_TYPE_CONVERT_NOTES, infoList.size(), 0, 0);
        if (progress == null) {
            setConvertAll(false);
            return;
        }

        // Storing the counters lets getConvertTaskFactoryListener rebuild the same progress after
        // the screen is recreated.
        TipCardUtil.setConvertTaskProgress(progress.getTotal(), progress.getFinished(), progress.getFailed());
        MainLogger.i(TAG, "addConvertNoteTipCard getFilePathList# [ " + MainLogger.getEncode(filePath.toString()) + " ]\n");

        // The suggestion card is dropped because the conversion it suggests is now running.
        removeTipCard(TIP_CARD_TYPE_CONVERT_SUGGESTION);
        ConvertTaskManager.connect(mViewParams.getContext());
        // The factory listener gets the progress object and mTipCardTaskListener. Through that
        // listener the task adds, updates and removes cards on this helper.
        mConvertTaskFactoryListener = new ConvertTaskFactoryListener(mViewParams.getAbsFragment().getActivity(), progress, mTipCardTaskListener);
        // register background task
        ConvertTaskGroup group = new ConvertTaskGroup(mViewParams.getContext(), infoList, 2, 4, mConvertTaskFactoryListener);
        ConvertTaskManager.getInstance().put(group);
    }

    /**
     * Adds the suggestion card only when TipCardUtil wants it and it is missing. Removes it only
     * when it is no longer wanted and is shown. In any other case nothing happens, so repeated
     * calls never add a second card.
     */
    public void addConvertSuggestionTipCardIfNeeds() {
        boolean needConvertSuggestion = TipCardUtil.isNeedConvertSuggestion();
        boolean contains = isContainedTipCard(TIP_CARD_TYPE_CONVERT_SUGGESTION);
        MainLogger.i(TAG, "needConvertSuggestion: " + needConvertSuggestion + " hasConvertSuggestionTipCard: " + contains);
        if (needConvertSuggestion && !contains) {
            addTipCard(new TipCardConvertSuggestion());
        } else if (!needConvertSuggestion && contains) {
            removeTipCard(TIP_CARD_TYPE_CONVERT_SUGGESTION);
        }
    }

    /**
     * When EdpManager reports no card, each of the three EDP cards that is shown is removed.
     * Otherwise only one card is chosen, in this order: update recommendation, then unsupported,
     * then key error. For example, if both the update and key-error checks hold, only
     * TipCardEdpNotSupportedRecommendUpdate is considered. Only the chosen type is then added or
     * removed.
     */
    public void addEdpNotifyTipCard() {
        if (!EdpManager.getInstance().hasTipcard()) {
            if (isContainedTipCard(TIP_CARD_TYPE_EDP_UNSUPPORTED)) {
                removeTipCard(TIP_CARD_TYPE_EDP_UNSUPPORTED);
            }
            if (isContainedTipCard(TIP_CARD_TYPE_EDP_RECOMMEND_UPDATE)) {
                removeTipCard(TIP_CARD_TYPE_EDP_RECOMMEND_UPDATE);
            }
            if (isContainedTipCard(TIP_CARD_TYPE_EDP_KEY_ERROR)) {
                removeTipCard(TIP_CARD_TYPE_EDP_KEY_ERROR);
            }
            return;
        }

        TipCard tipCard;
        if (EdpManager.getInstance().hasUpdateTipcard()) {
            tipCard = new TipCardEdpNotSupportedRecommendUpdate();
        } else if (EdpManager.getInstance().hasUnsupportTipcard()) {
            tipCard = new TipCardEdpNotSupported();
        } else if (EdpManager.getInstance().hasKeyErrorTipcard()) {
            tipCard = new TipCardEdpKeyError();
        } else {
            return;
        }

        if (TipCardUtil.isSyncTipCardCanShow(tipCard.getType(), mViewParams.getModeIndex(), mStateInfo.getFolderUuid())) {
            addTipCard(tipCard);
        } else {
            if (isContainedTipCard(tipCard.getType())) {
                removeTipCard(tipCard.getType());
            }
        }
    }

    /**
     * Does nothing without an activity, when CommonUtil says no permission grant is needed, or
     * when SystemPropertiesCompat reports isNationalDisasterNet.
     */
    public void addExternalStoragePermissionGranted() {
        final FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (activity == null) {
            return;
        }

        if (!CommonUtil.isNeedPermissionGrantedForSSM(activity.getApplicationContext())
                || SystemPropertiesCompat.getInstance().isNationalDisasterNet()) {
            MainLogger.d(TAG, "addExternalStoragePermissionGranted# do not need permission granted");
            return;
        }

        String[] permissions = PermissionCompat.getStoragePermissions(PERMISSION_FILTER_STORAGE);
        // The lambda is handed to PermissionHelper.isPermissionGranted. When it runs, it adds the
        // not-granted card only if TipCardUtil still has that card enabled and it is not already
        // shown.
        if (PermissionHelper.isPermissionGranted(activity, () -> {
            if (!TipCardUtil.isExternalStorageTipCardEnabled()) {
                return;
            }

            if (!isContainedTipCard(TIP_CARD_TYPE_EXTERNAL_STORAGE_NOT_GRANTED)) {
                addTipCard(new TipCardExternalStorageNotGranted());
            }
        }, permissions)) {
            // Once the permissions are granted, the card is disabled in TipCardUtil and removed,
            // so it does not return on later calls.
            TipCardUtil.setExternalStorageTipCardEnabled(false);
            if (isContainedTipCard(TIP_CARD_TYPE_EXTERNAL_STORAGE_NOT_GRANTED)) {
                removeTipCard(TIP_CARD_TYPE_EXTERNAL_STORAGE_NOT_GRANTED);
            }
        }
    }

    /**
     * Puts a CanvasCacheData placeholder in the importing slot when a data network is available.
     * Checking TIP_CARD_TYPE_IMPORTING keeps a second placeholder out while an importing card is
     * shown. A real importing card from the sync listener replaces it in onCreate.
     */
    public void addImportDownloadingTipCard() {
        if (SyncUtils.isDataNetworkAvailable(mViewParams.getContext())
                && !isContainedTipCard(TIP_CARD_TYPE_IMPORTING)) {
            MainLogger.i(TAG, "add Dummy ImportDownloading TipCard");
            addTipCard(new CanvasCacheData());
        }
    }

    public void addImportNoteFromAccountTipCardIfNeeds() {
        // When the card is needed, the preference listener is registered so the card disappears if
        // the enabled flag is switched off elsewhere. Otherwise the card is marked disabled and
        // removed.
        if (TipCardUtil.isAccountImportTipCardNeeds(mDocumentMap.getNoteDataCount(), mViewParams.getModeIndex(), mStateInfo.getFolderUuid())) {
            MainLogger.i(TAG, "addImportNoteFromAccountTipCardIfNeeds");
            SharedPreferencesCompat.getInstance(SEPREF_NAME_APP_LAUNCH).registerOnSharedPreferenceChangeListener(mAccountImportTipCardPreferenceListener);
            addTipCard(new TipCardImportNoteFromAccount());
        } else {
            TipCardUtil.setAccountImportTipCardDisabled();
            removeTipCard(TIP_CARD_TYPE_IMPORT_NOTE_FROM_ACCOUNT);
        }
    }

    /**
     * The order matters. The counters are stored first, with total = number of queued documents.
     * The import is then started. Finally the listener is registered; its progress reads those
     * counters back, so the card starts at 0 of N.
     */
    public void addImportSamsungNoteTipCard() {
        TipCardUtil.setImportSamsungNoteTaskProgress(ImportProcessor.getImportDocumentsSize(), 0, 0);
        ImportProcessor.execute();
        ImportProcessor.registerListener(getImportSDocTaskListener());
    }

    /**
     * Shows nothing when the sync service is unavailable, NotesUtils says the sync is unsupported,
     * or the device is a demo device. If the login-again card is added, the main login card path
     * is skipped.
     */
    public void addMicrosoftAccountLoginTipCard() {
        boolean isSyncServiceAvailable = AccountSessionManager.getInstance().isSyncServiceAvailable();
        if (!isSyncServiceAvailable || !NotesUtils.isMsSyncSupported() || DeviceUtils.isDemoDevice(mViewParams.getContext())) {
            return;
        }

        if (addMicrosoftLoginErrorTipCard()) {
            return;
        }
        addMicrosoftLoginMainTipCard();
    }

    //========================================================================================
    // tip card listeners
    //========================================================================================

    private final TipCardTaskListener mTipCardTaskListener = new TipCardTaskListener() {
        @Override
        public void addTipCard(TipCard tipCard) {
            TipCardHelper.this.addTipCard(tipCard);
        }

        @Override
        public void removeTipCard(int tipCardType) {
            TipCardHelper.this.removeTipCard(tipCardType);
        }

        @Override
        public void updateProgress(TipCard tipCard) {
            TipCardHelper.this.updateProgress(tipCard);
        }

        @Override
        public boolean onUnsupportedVersionError() {
            mIPresenter.showAppUpdateDialog("FOR_UNSUPPORTED_FORMAT_IMPORT");
            return true;
        }
    };

    /**
     * Registered in PdfData.listeners by setSyncTipCardProgressListener. onCreate drops cards that
     * are not valid for the current mode and folder. For the importing type it first removes any
     * shown importing card, such as the placeholder, so the new one takes its place.
     */
    private final TipCardListener mSyncTipCardProgressListener = new TipCardListener() {
        @Override
        public void onCreate(TipCard tipcard) {
            MainLogger.i(TAG, "mSyncTipCardProgressListener# onCreate()");
            if (!TipCardUtil.isValidTipCardOnMode(tipcard.getType(), mViewParams.getModeIndex(),
                    mStateInfo.getFolderUuid())) {
                return;
            }
            if (tipcard.getType() == TIP_CARD_TYPE_IMPORTING) {
                removeTipCard(tipcard.getType());
            }
            addTipCard(tipcard);
        }

        @Override
        public void onUpdate(TipCard tipcard) {
            MainLogger.i(TAG, "mSyncTipCardProgressListener# onUpdate()");
            TipCardHelper.this.updateProgress(tipcard);
        }

        @Override
        public void onEnd(TipCard tipcard) {
            MainLogger.i(TAG, "mSyncTipCardProgressListener# onEnd()");
            removeTipCard(tipcard.getType());
        }
    };

    /**
     * Single entry point for adding cards. A card rejected by isValidTipCardOnMode for the current
     * mode and folder is dropped without notice. The adapter returns the insert position, and
     * after the count check the pager moves there so the new card is in view.
     */
    private void addTipCard(TipCard tipCard) {
        if (mTipCardAdapter == null) {
            return;
        }

        if (!TipCardUtil.isValidTipCardOnMode(tipCard.getType(), mStateInfo.getModeIndex(), mStateInfo.getFolderUuid())) {
            return;
        }
        mTipCardAdapter.addTipCard(tipCard, position -> {
            notifyDataSetChanged();
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * The adapter updates the matching card and then runs notifyDataSetChanged. The count is
     * normally unchanged, so the presenter gets updateTipCardLayout.
     */
    private void updateProgress(@NonNull TipCard tipCard) {
        if (mTipCardAdapter == null) {
            return;
        }

        mTipCardAdapter.updateProgress(tipCard, this::notifyDataSetChanged);
    }

    /**
     * Wraps one type in an immutable singleton list for the list overload.
     */
    private void removeTipCard(int tipCardType) {
        removeTipCard(Collections.singletonList(tipCardType));
    }

    /**
     * Every removal ends here. The adapter callback runs the count comparison in
     * notifyDataSetChanged.
     */
    private void removeTipCard(List<Integer> removeIdList) {
        if (mTipCardAdapter == null) {
            return;
        }

        mTipCardAdapter.removeTipCard(removeIdList, this::notifyDataSetChanged);
    }

    //========================================================================================
    // removeSyncTipCardProgressListener / setSyncTipCardProgressListener
    //========================================================================================

    public void removeSyncTipCardProgressListener() {
        PdfData.getInstance();
        TipCardListener listener = mSyncTipCardProgressListener;
        if (listener == null) {
            Debugger.i("TipCardManager", "removeTipCardListener : listener is null");
        } else {
            ArrayList<TipCardListener> listeners = PdfData.listeners;
            synchronized (listeners) {
                listeners.remove(listener);
                Debugger.d("TipCardManager", "Removed TipCard listener - size : " + listeners.size());
            }
        }
    }

    /**
     * Adds the listener only if no entry equals it. The anonymous class does not override equals,
     * so the test is identity, and repeated calls keep a single registration.
     */
    public void setSyncTipCardProgressListener() {
        PdfData.getInstance();
        TipCardListener listener = mSyncTipCardProgressListener;
        if (listener != null) {
            ArrayList<TipCardListener> listeners = PdfData.listeners;
            synchronized (listeners) {
                for (TipCardListener registered : listeners) {
                    if (registered.equals(listener)) {
                        return;
                    }
                }
                listeners.add(listener);
                Debugger.d("TipCardManager", "Added TipCard listener - size : " + listeners.size());
                return;
            }
        }
        Debugger.i("TipCardManager", "addTipCardListener : listener is null");
    }

    //========================================================================================
    // convert task listener
    //========================================================================================

    private ConvertTaskFactoryListener getConvertTaskFactoryListener() {
        // Rebuilds the progress from the stored counters. getTipCardProgress also removes the card
        // when total equals finished, or adds it when the work is unfinished. For example, stored
        // 5 of 5 removes the card, but a listener is still returned.
        TipCardProgress progress = getTipCardProgress(
                TIP_CARD_TYPE_CONVERT_NOTES,
                TipCardUtil.getTotalConvertTaskProgress(),
                TipCardUtil.getFinishedConvertTaskProgress(),
                TipCardUtil.getFailedConvertTaskProgress());
        if (progress == null) {
            return null;
        }
        mConvertTaskFactoryListener = new ConvertTaskFactoryListener(mViewParams.getAbsFragment().getActivity(), progress, mTipCardTaskListener);
        return mConvertTaskFactoryListener;
    }

    public void setConvertAll(boolean convertAll) {
        // Stores the flag that loadConvertProgressingTipCard reads to start a full conversion
        // again when no group is running.
        TipCardUtil.setConvertAll(convertAll);
    }

    //========================================================================================
    // samsung note import task listener
    //========================================================================================

    private ImportSDocTaskListener getImportSDocTaskListener() {
        // Same rebuild as the conversion listener, using the stored import counters.
        TipCardProgress progress = getTipCardProgress(
                TIP_CARD_TYPE_IMPORT_SAMSUNG_NOTE,
                TipCardUtil.getTotalImportSamsungNoteTaskProgress(),
                TipCardUtil.getFinishedImportSamsungNoteTaskProgress(),
                TipCardUtil.getFailedImportSamsungNoteTaskProgress());
        if (progress == null) {
            return null;
        }
        mImportSDocTaskListener = new ImportSDocTaskListener(mViewParams.getAbsFragment().getActivity(), progress, mTipCardTaskListener);
        return mImportSDocTaskListener;
    }

    //========================================================================================
    // pdf import task listener
    //========================================================================================

    public void onStartPdfImportTask(@NonNull PdfImportTask task) {
        // Counters reset to the URI count only when the task was started by this activity, matched
        // by hashCode. For example, 3 URIs start at 0 of 3. The listener is then registered under
        // this activity's hash so the task reports to this screen's card.
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        MainLogger.i(TAG, "onStartPdfImportTask# ");
        if (task.getActivityHashCode() == activity.hashCode()) {
            TipCardUtil.setImportPDFTaskProgress(task.getPdfUriCount(), 0, 0);
        }
        task.registerContract(activity.hashCode(), getImportPDFTaskListener());
    }

    @Nullable
    private ImportPDFTaskListener getImportPDFTaskListener() {
        // Nullable because getTipCardProgress returns null for an unexpected type.
        TipCardProgress progress = getTipCardProgress(
                TIP_CARD_TYPE_IMPORT_PDF,
                TipCardUtil.getTotalImportPDFTaskProgress(),
                TipCardUtil.getFinishedImportPDFTaskProgress(),
                TipCardUtil.getFailedImportPDFTaskProgress());

        if (progress == null) {
            return null;
        }
        mImportPDFTaskListener = new ImportPDFTaskListener(mViewParams.getAbsFragment().getActivity(), progress, mTipCardTaskListener);
        return mImportPDFTaskListener;
    }

    //========================================================================================
    // TipCard view listener
    //========================================================================================

    private final TipCardView.Contract mContract = new TipCardView.Contract() {
        @Override
        public void onTipCardClose(int tipCardType) {
            SepVersionLogger.logInt("onTipCardClose# ", tipCardType, TAG);
            if (tipCardType == TIP_CARD_TYPE_IMPORT_NOTE_FROM_ACCOUNT) {
                TipCardUtil.setAccountImportTipCardDisabled();
                return;
            } else if (tipCardType == TIP_CARD_TYPE_CONVERT_SUGGESTION) {
                TipCardUtil.setConvertSuggestionTipCardDisabled();
            } else if (tipCardType == TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN) {
                TipCardUtil.setMicrosoftFeedLoginTipcardDisabled();
                return;
            } else if (tipCardType == TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN_AGAIN) {
                SyncServiceUtil.saveRequestLoginState(false);
            } else if (tipCardType == TIP_CARD_TYPE_EXTERNAL_STORAGE_NOT_GRANTED) {
                TipCardUtil.setExternalStorageTipCardEnabled(false);
            } else if (tipCardType == TIP_CARD_TYPE_SYNC_FAILURE) {
                PdfData.getInstance().removeTipCard(tipCardType);

            } else if (tipCardType == TIP_CARD_TYPE_EDP_UNSUPPORTED) {
                EdpManager.getInstance().setUnsupportNotify(true);
                return;

            } else if (tipCardType == TIP_CARD_TYPE_EDP_RECOMMEND_UPDATE) {
                EdpManager.getInstance().setUpdateNotify(true);
                return;

            } else if (tipCardType == TIP_CARD_TYPE_EDP_KEY_ERROR) {
                EdpManager.getInstance().setNotifyTipcardEdpKeyError(true);
                return;

            }
            removeTipCard(tipCardType);
        }

        @Override
        public void onTipCardRetry(int tipCardType) {
            SepVersionLogger.logInt("onTipCardRetry type ", tipCardType, TAG);
            removeTipCard(tipCardType);
            reTryImporting();
        }

        @Override
        public void onTipCardPermissionNotGranted(int tipCardType) {
            if (tipCardType == TIP_CARD_TYPE_SYNC_FAILURE) {
                removeTipCard(TIP_CARD_TYPE_SYNC_FAILURE);
                showAppInfoSetting();
                return;
            }

            if (tipCardType == TIP_CARD_TYPE_EXTERNAL_STORAGE_NOT_GRANTED) {
                removeTipCard(TIP_CARD_TYPE_EXTERNAL_STORAGE_NOT_GRANTED);
                requestExternalStoragePermission();
                return;
            }
        }

        @Override
        public void onTipCardAppUpdate() {
            EdpManager.getInstance().setUpdateNotify(true);
            UpdateManager.getInstance().goToGalaxyAppStore();
            removeTipCard(TIP_CARD_TYPE_EDP_RECOMMEND_UPDATE);
        }

        @Override
        public void onTipCardCancel(int tipCardType) {
            if (tipCardType == TIP_CARD_TYPE_IMPORTING) {
                showImportCancelDialog(tipCardType);
                return;
            } else if (tipCardType == TIP_CARD_TYPE_CONVERT_NOTES) {
                cancelConvertOldNote();
            } else if (tipCardType == TIP_CARD_TYPE_IMPORT_SAMSUNG_NOTE) {
                cancelImportNote();
            } else if (tipCardType == TIP_CARD_TYPE_IMPORT_PDF) {
                cancelImportPdf();
            } else if (tipCardType == TIP_CARD_TYPE_EDP_UNSUPPORTED) {
                EdpManager.getInstance().setUnsupportNotify(true);
            } else if (tipCardType == TIP_CARD_TYPE_EDP_RECOMMEND_UPDATE) {
                EdpManager.getInstance().setUpdateNotify(true);
            } else if (tipCardType == TIP_CARD_TYPE_EDP_KEY_ERROR) {
                EdpManager.getInstance().setNotifyTipcardEdpKeyError(true);
            }

            removeTipCard(tipCardType);
        }

        @Override
        public void onTipCardTryAgain(int tipCardType) {
            boolean result = requestSyncByTipCard(tipCardType);
            MainLogger.i(TAG, "onTipCardTryAgain, type: " + tipCardType + ", result: " + result);
            if (result) {
                removeTipCard(tipCardType);
            }
        }

        @Override
        public void onTipcardEnterCode() {
            // Sets the key-error notify flag, shows the phone or tablet notice chosen by
            // isTabletModel, and removes the key-error card.
            EdpManager.getInstance().setNotifyTipcardEdpKeyError(true);

            Context context = BaseUtils.getApplicationContext();
            ToastHandler.show(context,
                    context.getResources().getString(DeviceUtils.isTabletModel() ?
                            R.string.settings_sync_accounts_summary_tablet_edp_notice :
                            R.string.settings_sync_accounts_summary_phone_edp_notice), 0, false);
            removeTipCard(TIP_CARD_TYPE_EDP_KEY_ERROR);
        }

        @Override
        public void onTipCardImportAccount() {
            // The card is removed before settings open, and showSettingForImportNote also marks it
            // disabled.
            removeTipCard(TIP_CARD_TYPE_IMPORT_NOTE_FROM_ACCOUNT);
            showSettingForImportNote();
        }

        @Override
        public void onTipCardOpenSettingsUpdateNotes() {
            // Opens the conversion settings without removing the suggestion card. That method only
            // sets the card's disabled flag.
            showSettingFormConvertOldNote();
        }

        @Override
        public void onTipCardOpenSettingsMicrosoftLogin() {
            showMSLoginPage();
        }

        @Override
        public void onTipCardOpenSettingsMicrosoftLoginAgain() {
            // Removes the login-again card, then either runs sign-in again or starts the normal
            // login path.
            removeTipCard(TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN_AGAIN);
            showMSLoginPageRetry();
        }

        @Override
        public void onTipCardManageCloudStorage() {
            // Removed from the adapter here and from PdfData inside showSCloudStorage, so
            // loadSyncTipCard does not restore it.
            removeTipCard(TIP_CARD_TYPE_CLOUD_STORAGE_NO_SPACE);
            showSCloudStorage();
        }

        @Override
        public void onTipCardMeetEntering(boolean isHost) {
            enterMeeting(isHost);
        }

        @Override
        public void onTipCardMeetNewNote(boolean isHost) {
            createMeeting(isHost);
        }

        @Override
        public void onTipCardMdeTryAgain() {
            // The MDE card is removed only when the request went through. With no network it stays
            // and a toast explains why.
            if (requestGCSSyncFromTipCard()) {
                removeTipCard(TIP_CARD_TYPE_SYNC_FAILURE_MDE);
            }
        }
    };

    private void showSCloudStorage() {
        // Removes the no-space card from PdfData, then opens another app's activity by explicit
        // component. If that activity is missing, ActivityNotFoundException is caught and only
        // logged.
        PdfData.getInstance().removeTipCard(TIP_CARD_TYPE_CLOUD_STORAGE_NO_SPACE);

        Intent intent = new Intent();
        intent.setComponent(new ComponentName( "com.samsung.android.scloud", "com.samsung.android.scloud.app.ui.SCloudActivity"));
        intent.putExtra("baseFragment", "cloud_usage_status");
        try {
            mViewParams.getAbsFragment().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MainLogger.e(TAG, "showSCloudStorage,failed-ActivityNotFoundException : " + e.getMessage());
        }
    }

    private void showAppInfoSetting() {
        // With no context, nothing happens.
        Context context = mViewParams.getContext();
        if (context != null) {
            PermissionUtils.showDetailsSettingsDialog(context);
        }
    }

    private void showSettingForImportNote() {
        // Opens main settings and marks the account import card disabled, but only when a context
        // exists.
        Context context = mViewParams.getContext();
        if (context != null) {
            Intent intent = new Intent(context, SettingsMainActivity.class);
            mViewParams.getAbsFragment().startActivity(intent);
            TipCardUtil.setAccountImportTipCardDisabled();
        }
    }

    private void showSettingFormConvertOldNote() {
        // The suggestion flag is disabled before the context check, so it is set even when no
        // activity can start. The fragment_type extra 7 selects the detail page to open.
        MainLogger.i(TAG, "showSettingFormConvertOldNote ");
        TipCardUtil.setConvertSuggestionTipCardDisabled();
        Context context = mViewParams.getContext();
        if (context != null) {
            Intent intent = new Intent(context, SettingsDetailActivity.class);
            intent.putExtra("fragment_type", 7);
            context.startActivity(intent);
        }
    }

    private void showMSLoginPage() {
        // Disables the login card flag, starts login, and logs analytics events. An extra event is
        // logged when MultiTypeHolder returns value type 2 for this context.
        TipCardUtil.setMicrosoftFeedLoginTipcardDisabled();
        openSettingsMicrosoftLogin();

        Context context = mViewParams.getContext();
        int onedriveType = MultiTypeHolder.getOneDriveValueType(context);
        if (onedriveType == 2) {
            CommonSamsungAnalytics.insertLog("101", "6704");
        }

        CommonSamsungAnalytics.insertLog("101", "5215");
    }

    private void showMSLoginPageRetry() {
        // If already logged in according to AutoSyncManager, sign-in runs again through a lazily
        // created SettingsMicrosoft. Otherwise the normal login path is used.
        boolean isMsLogin = AutoSyncManager.getInstance().isMsLoggedIn();
        if (isMsLogin) {
            initSettingsMicrosoft();
            MainLogger.i(TAG, "onTipCardOpenSettingsMicrosoftLoginAgain# start");
            mSettingsMicrosoft.executeSignInAfterAuthInit();
        } else {
            openSettingsMicrosoftLogin();
        }
    }

    public void openSettingsMicrosoftLogin() {
        // With a signed-in account the settings activity opens directly. Otherwise the presenter
        // first shows the account sign-in dialog.
        if (AccountManager.getInstance().isSignedIn()) {
            startMsLoginActivity();
        } else {
            mIPresenter.showSamsungAccountLoginForMsSyncDialog();
        }
    }

    public void release() {
        // Must run when the screen goes away. It leaves PdfData's listener list, releases
        // SettingsMicrosoft if one was created, and unregisters both preference listeners from
        // APP_LAUNCH.
        removeSyncTipCardProgressListener();

        if (mSettingsMicrosoft != null) {
            mSettingsMicrosoft.release();
        }

        SharedPreferencesCompat.getInstance(SEPREF_NAME_APP_LAUNCH).unregisterOnSharedPreferenceChangeListener(mAccountImportTipCardPreferenceListener);
        SharedPreferencesCompat.getInstance(SEPREF_NAME_APP_LAUNCH).unregisterOnSharedPreferenceChangeListener(mMicrosoftAccountLoginTipCardPreferenceListener);
    }

    /**
     * The first four callbacks are chosen by notifyDataChanged from the change in card count. The
     * remaining three are requests from card actions.
     */
    public interface IPresenter {
        void updateTipCardLayout();

        void showTipCard();

        void removeTipCard();

        void handleTipCardItemCountChange();

        void showSamsungAccountLoginForMsSyncDialog();

        void startConvertNotes(ArrayList<MainListEntry> entries);

        void showAppUpdateDialog(String action);
    }

    private void createMeeting(boolean isHost) {
        // isHost is only logged here. The caller passed is TIP_CARD_NEW in both cases.
        androidx.room.util.ValueLogUtils.logFlag("createMeeting, isHost : ", isHost, TAG);
        LiveSharingUtils.checkLiveSharingStatus(mViewParams.getAbsFragment().getActivity(),
                LiveSharingManager.Caller.TIP_CARD_NEW, new LiveSharingManager.TipCardCallback() {
                    @Override
                    public void show(int type) {
                        setMeetTipCard(type);
                    }

                    @Override
                    public void dismiss() {
                        removeMeetTipCard();
                    }
                });

    }

    private void enterMeeting(boolean isHost) {
        // A host uses Caller.TIP_CARD_EXIST and a guest uses TIP_CARD_JOIN. The callback then
        // shows or drops the meet card.
        androidx.room.util.ValueLogUtils.logFlag("enterMeeting, isHost : ", isHost, TAG);
        LiveSharingUtils.checkLiveSharingStatus(mViewParams.getAbsFragment().getActivity(),
                isHost ? LiveSharingManager.Caller.TIP_CARD_EXIST : LiveSharingManager.Caller.TIP_CARD_JOIN, new LiveSharingManager.TipCardCallback() {
                    @Override
                    public void show(int type) {
                        setMeetTipCard(type);
                    }

                    @Override
                    public void dismiss() {
                        removeMeetTipCard();
                    }
                });
    }

    private void removeMeetTipCard() {
        // Resetting the manager's type to NONE keeps LiveSharingManager in step with the card that
        // was removed.
        TipCardHelper.this.removeTipCard(TIP_CARD_TYPE_MEET);
        LiveSharingManager.getInstance().setTipCardType(LiveSharingManager.NONE);
    }

    public void setMeetTipCard(int type) {
        // Any shown meet card is removed first, so switching between host and guest replaces it. A
        // new card is added only when getNotNow is true; otherwise the method returns with the
        // card removed and the type unchanged. A host gets TipCardMeet(true) and a guest gets
        // TipCardMeet(false). Any other type sets NONE and adds no card. The analytics event is
        // logged only when a card was added.
        SepVersionLogger.logInt("setMeetTipCard# Show type : ", type, TAG);
        TipCardHelper.this.removeTipCard(TIP_CARD_TYPE_MEET);
        if (!LiveSharingManager.getInstance().getNotNow()) {
            MainLogger.d(TAG, "setMeetTipCard# Meet popup not canceled");
            return;
        }

        String coPEventId;
        if (type == LiveSharingManager.TIPCARD_HOST) {
            addTipCard(new TipCardMeet(true));
            LiveSharingManager.getInstance().setTipCardType(LiveSharingManager.TIPCARD_HOST);
            coPEventId = "7677";
        } else if (type == LiveSharingManager.TIPCARD_GUEST) {
            addTipCard(new TipCardMeet(false));
            LiveSharingManager.getInstance().setTipCardType(LiveSharingManager.TIPCARD_GUEST);
            coPEventId = "7678";
        } else {
            LiveSharingManager.getInstance().setTipCardType(LiveSharingManager.NONE);
            return;
        }
        CommonSamsungAnalytics.insertLog("101", coPEventId);
    }

    private void cancelConvertOldNote() {
        // In mode 21 the current mode's back-key handling runs first.
        if (mViewParams.getModeIndex() == 21) {
            mViewParams.getNotesView().getMode().onBackKeyDown();
        }
        // Clearing the convert-all flag keeps loadConvertProgressingTipCard from starting the
        // conversion again. The listener is marked cancelled before the group with ids 2 and 4 is
        // cancelled.
        setConvertAll(false);

        if (mConvertTaskFactoryListener != null) {
            mConvertTaskFactoryListener.setOnCancelled();
        }
        ConvertTaskManager.getInstance().cancel(2, 4);
    }

    private void cancelImportNote() {
        // The listener is marked cancelled, if one exists, before ImportProcessor cancels the
        // import.
        if (mImportSDocTaskListener != null) {
            mImportSDocTaskListener.setOnCancelled();
        }
        ImportProcessor.cancel();
    }

    private void cancelImportPdf() {
        // The listener is marked cancelled even when no activity is available. The running task is
        // then looked up by this activity's hash and cancelled with cancel(true).
        if (mImportPDFTaskListener != null) {
            mImportPDFTaskListener.setOnCancelled();
        }
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        PdfImportTask task = ApplicationManager.getInstance().getAsyncTaskManager().getRunningTask(activity.hashCode(), PdfImportTask.class);
        if (task != null) {
            task.cancel(true);
        }
    }

    private void showImportCancelDialog(int tipcardType) {
        // OK logs an event, asks the import controller to cancel when AutoSyncManager supports
        // import, and then removes the importing card from PdfData and the adapter. The negative
        // button only logs and dismisses, so the card stays.
        AlertDialog.Builder alertDialogBuilder = new AlertDialogBuilderForAppCompat(mViewParams.getContext());
        alertDialogBuilder.setTitle(R.string.sync_tipcard_cancel_importing_dialog_title);
        alertDialogBuilder.setMessage(R.string.sync_tipcard_cancel_importing_dialog_message);
        alertDialogBuilder.setPositiveButton(R.string.OK, (dialog, which) -> {
            CommonSamsungAnalytics.insertLog("713", "7132");
            ImportManagerProvider importManager = ImportManagerProvider.getInstance();
            if (!AutoSyncManager.getInstance().isImportSupported()) {
                Debugger.i("ImportManager", "onCancelImportDialogFinish : not supported!)");
            } else {
                importManager.importController.requestCancel(new ContentSharingTask(0), true);
            }
            PdfData.getInstance().removeTipCard(TIP_CARD_TYPE_IMPORTING);
            removeTipCard(tipcardType);
            dialog.dismiss();
        });
        alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
            CommonSamsungAnalytics.insertLog("713", "7131");
            dialog.dismiss();
        });
        alertDialogBuilder.show();
    }

    private boolean requestSyncByTipCard(int type) {
        SyncManager syncManager = SyncManager.getInstance();
        Debugger.i("SyncManager", "requestSyncByTipCard()");
        // An update type of 0 or 1 sends a manual SyncRequest(64) and counts as requested. Any
        // other value shows a dialog instead, and only 3 counts as requested. For example, 2 shows
        // the dialog and returns false. A requested sync removes the card from PdfData; the caller
        // removes it from the adapter.
        int updateCurrentType = AppContextHolder.getInstance().appInfoContract.updateCurrentType(
                AppContextHolder.getInstance().appInfoContract.getAppContext(), 1);
        boolean requested;
        if (updateCurrentType != 0 && updateCurrentType != 1) {
            AppContextHolder.getInstance().dialogContract.show(AppContextHolder.getInstance().appInfoContract.getAppContext(), 1);
            requested = updateCurrentType == 3;
        } else {
            Debugger.i("SyncManager", "requestSyncByManual()");
            SyncRequest request = new SyncRequest(64);
            syncManager.syncController.requestSync(request);
            requested = true;
        }
        if (!requested) {
            return false;
        }
        PdfData.getInstance().removeTipCard(type);
        return true;
    }

    private void requestExternalStoragePermission() {
        // The card flag is disabled before asking, so the card does not return whatever the user
        // answers. Nothing happens without an available activity.
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        TipCardUtil.setExternalStorageTipCardEnabled(false);
        PermissionHelper.requestPermissions(activity, PERMISSION_REQUEST_CODE_FOR_EXTERNAL_STORAGE,
                PermissionCompat.getStoragePermissions(PERMISSION_FILTER_STORAGE));
    }

    private boolean requestGCSSyncFromTipCard() {
        // Returns false with no context, or with no data network after showing a toast.
        Context context = mViewParams.getContext();
        if (context == null) {
            return false;
        }
        MainLogger.i(TAG, "requestGCSSyncFromTipCard ");
        if (!SyncUtils.isDataNetworkAvailable(context)) {
            ToastHandler.show(context,
                    context.getResources().getString(R.string.gcs_network_error_try_again), 0, false);
            return false;
        }

        // With a network, the MDE card is dropped from PdfData and the activity is stored in the
        // sharing manager as a weak reference. The space's sync is requested unless co-edit sync
        // is limited to Wi-Fi, in which case onRestrictedNetwork runs. Both branches return true,
        // so the caller removes the card either way.
        PdfData.getInstance().removeTipCard(TIP_CARD_TYPE_SYNC_FAILURE_MDE);
        ContentSharingManager sharingManager = ContentSharingManager.getInstance();
        String spaceId = mStateInfo.getSpaceId();
        Context activity = mViewParams.getAbsFragment().getActivity();
        sharingManager.activityReference = new WeakReference<>(activity);
        if (!SyncUtils.isCoeditNoteSyncWiFiOnly(activity.getApplicationContext())) {
            sharingManager.requestSync(spaceId, true);
        } else {
            sharingManager.onRestrictedNetwork();
        }
        return true;
    }

    private int getTipCardCount() {
        // With no adapter the count is 0.
        if (mTipCardAdapter == null) {
            return 0;
        }
        return mTipCardAdapter.getCount();
    }

    private void startMsLoginActivity() {
        Context context = mViewParams.getContext();
        if (context != null) {
            Intent intent = new Intent(context, SettingsMainActivity.class);
            intent.setAction("com.samsung.android.app.notes.sync.ui.MS_SETTINGS");
            intent.putExtra("callee_settings", "callee_mainlist");
            context.startActivity(intent);
        }
    }

    private void initSettingsMicrosoft() {
        // Created once and kept until release. It holds the activity only through a WeakReference.
        if (mSettingsMicrosoft == null) {
            mSettingsMicrosoft = new SettingsMicrosoft(new WeakReference<>(mViewParams.getAbsFragment().getActivity()), null);
        }
    }

    private boolean addMicrosoftLoginErrorTipCard() {
        // Reads the login-request flag from GRAPH_PREFERENCE. Returns true only when the
        // login-again card was added. If the flag is set but the card is already shown, it returns
        // false, and the caller goes on to the main login card.
        boolean isResponseOk = SyncUtils.getBooleanPreference(
                "GRAPH_PREFERENCE", PREFERENCE_IS_REQUEST_LOGIN, false);

        if (isResponseOk && !isContainedTipCard(TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN_AGAIN)) {
            addTipCard(new TipCardMicrosoftAccountLoginAgain());
            return true;
        }
        return false;
    }

    private void addMicrosoftLoginMainTipCard() {
        // Nothing happens once the card was cancelled. When signed in, the card is removed.
        // Otherwise the preference listener is registered before the card is added, so a later
        // cancel flag removes it.
        if (TipCardUtil.isMicrosoftLoginTipcardCanceled()) {
            return;
        }

        initSettingsMicrosoft();
        if (mSettingsMicrosoft.isSignIn()) {
            removeTipCard(TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN);
        } else {
            SharedPreferencesCompat.getInstance(SEPREF_NAME_APP_LAUNCH).registerOnSharedPreferenceChangeListener(mMicrosoftAccountLoginTipCardPreferenceListener);
            addTipCard(new TipCardMicrosoftAccountLogin());
        }
    }

    private void reTryImporting() {
        ImportManagerProvider.getInstance().retryImporting();
    }

    //========================================================================================
    // shared preference listener
    //========================================================================================

    private final SharedPreferences.OnSharedPreferenceChangeListener mAccountImportTipCardPreferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (!PREFERENCE_KEY_ENABLED_ACCOUNT_IMPORT_TIP_CARD.equals(key) || TipCardUtil.isAccountImportTipCardEnabled()) {
                return;
            }

            SepVersionLogger.logString("onSharedPreferenceChanged# key : ", key, TAG);
            removeTipCard(TIP_CARD_TYPE_IMPORT_NOTE_FROM_ACCOUNT);
            SharedPreferencesCompat.getInstance(SEPREF_NAME_APP_LAUNCH).unregisterOnSharedPreferenceChangeListener(mAccountImportTipCardPreferenceListener);
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener mMicrosoftAccountLoginTipCardPreferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Returns only when the key is a different one and the cancel flag is not set. Any
            // change while the flag is set, or any change to the cancel key itself, removes the
            // card and unregisters the listener.
            if (!"key_microsoft_feed_login_tipcard_canceled".equals(key) && !TipCardUtil.isMicrosoftLoginTipcardCanceled()) {
                return;
            }

            SepVersionLogger.logString("onSharedPreferenceChanged# key : ", key, TAG);
            removeTipCard(TIP_CARD_TYPE_MICROSOFT_ACCOUNT_LOGIN);
            SharedPreferencesCompat.getInstance(SEPREF_NAME_APP_LAUNCH).unregisterOnSharedPreferenceChangeListener(mMicrosoftAccountLoginTipCardPreferenceListener);
        }
    };

    public void clearTipCard(boolean isFolderSync) {
        // isFolderSync is passed to the adapter, which clears its cards and then runs the count
        // comparison.
        mTipCardAdapter.clearTipCard(isFolderSync, this::notifyDataSetChanged);
    }

    public int getTipCardHolderCount() {
        // All cards share one list row, so the holder count is 0 or 1; for example, 3 cards give
        // 1.
        if (mTipCardAdapter == null) {
            return 0;
        }
        return mTipCardAdapter.getCount() > 0 ? 1 : 0;
    }

    private void notifyDataSetChanged() {
        // RecyclerView does not allow its adapter to be notified while it computes layout, so
        // during that pass the work is posted to run afterwards.
        if (mViewParams.getNotesRecyclerView().isComputingLayout()) {
            mViewParams.getNotesRecyclerView().post(this::notifyDataChanged);
        } else {
            notifyDataChanged();
        }
    }

    private void notifyDataChanged() {
        // The stored count is updated before the callbacks, so a nested call compares against the
        // new value. Same count gives updateTipCardLayout, for example 2 to 2. A new count of 0
        // gives removeTipCard, for example 2 to 0. A rise from 0 gives showTipCard, for example 0
        // to 1. Any other change gives handleTipCardItemCountChange, for example 1 to 3 or 3 to 2.
        int count = mTipCardAdapter.getCount();
        int prevTipCardCount = mTipCardCount;
        mTipCardCount = count;
        SepVersionLogger.logTwoInts("notifyDataSetChanged, prevTipCardCount : ", prevTipCardCount,
                ", curTipCardCount : ", count, TAG);

        if (prevTipCardCount == count) {
            mIPresenter.updateTipCardLayout();
        } else if (count == 0) {
            mIPresenter.removeTipCard();
        } else if (prevTipCardCount == 0 && prevTipCardCount < count) {
            mIPresenter.showTipCard();
        } else {
            mIPresenter.handleTipCardItemCountChange();
        }
    }

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Offset from the previous scroll event. The indicator is redrawn only when the offset
        // crosses 0.5: 0.4 to 0.6 redraws, while 0.6 to 0.7 does not.
        float pageOffset = 0;

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            if ((pageOffset < 0.5 && 0.5 < v)
                    || (v < 0.5 && 0.5 < pageOffset)) {
                mIndicator.invalidate();
            }

            pageOffset = v;
        }

        @Override
        public void onPageSelected(int position) {
            // Selecting the page that is already selected does nothing. The page is stored so the
            // next bind restores it. The pager's height is then set to the selected child's height
            // so pages of different heights fit. A negative height leaves the layout unchanged.
            if (mTipCardPage == position) return;
            MainLogger.i(TAG, "onPageSelected# TipCardPage: " + mTipCardPage + " -> " + position);
            mTipCardPage = position;

            int height = mViewPager.getChildHeight(position);
            if (height < 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            layoutParams.height = height;
            mViewPager.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private boolean isContainedTipCard(int tipCardType) {
        // Returns false when there is no adapter.
        if (mTipCardAdapter == null) {
            return false;
        }
        return mTipCardAdapter.isContainedTipCard(tipCardType);
    }

    private TipCardProgress getTipCardProgress(int tipCardType, int total, int finish, int failed) {
        TipCardProgress progress;
        // Only the convert, note-import and PDF-import types map to a progress class; any other
        // type logs and returns null.
        if (TIP_CARD_TYPE_CONVERT_NOTES == tipCardType) {
            progress = new TipCardConvertNotes();
        } else if (TIP_CARD_TYPE_IMPORT_SAMSUNG_NOTE == tipCardType) {
            progress = new TipCardImportSamsungNotes();
        } else if (TIP_CARD_TYPE_IMPORT_PDF == tipCardType) {
            progress = new TipCardImportPdf();
        } else {
            SepVersionLogger.logInt("unexpected tipCard type: ", tipCardType, TAG);
            return null;
        }
        MainLogger.d(TAG, "getTipCardProgress# total : " + total + ", finish : " + finish);
        progress.setProgressInfo(total, finish, failed);

        // After the counters are set, the card is reconciled. A shown card with total equal to
        // finish is removed, for example 4 of 4. A missing card is added when unfinished and total
        // is above 0, for example 1 of 4. A total of 0 never adds a card, and failed does not
        // affect the choice.
        if (isContainedTipCard(progress.getType())) {
            if (total == finish) {
                removeTipCard(progress.getType());
            }
        } else {
            if (total != finish && total > 0) {
                addTipCard(progress);
            }
        }

        return progress;
    }

    public void loadSyncTipCard(int isConnected) {
        ViewParams viewParams = mViewParams;
        if (viewParams.getContext() == null) {
            return;
        }

        String folderUuid = mStateInfo.getFolderUuid();
        // Returns early when neither the regular nor the MDE sync cards are available for this
        // connection state and folder.
        if (!TipCardUtil.isAvailableTipCard(isConnected, folderUuid)
                && !TipCardUtil.isAvailableMdeTipCard(isConnected)) {
            return;
        }

        MainLogger.i(TAG, "loadSyncTipCard");
        // The Wi-Fi failure flag is cleared here and is only logged.
        if (SyncState.isWiFiNetworkFailed()) {
            SyncState.setWiFiNetworkFailed(false);
            MainLogger.w(TAG, "loadSyncTipCard : cannot_sync_in_wifi_only");
        }

        ArrayList<TipCard> requestedTipCardList = PdfData.getInstance().tipCards;
        // Works on a copy, so PdfData's own type list is untouched. It keeps the types from
        // getTipCardTypes that have no card in tipCards. For example, types [1024, 2048] with only
        // a 1024 card leave [2048] to remove.
        CopyOnWriteArrayList<Integer> removeTypeList = new CopyOnWriteArrayList<>(PdfData.getInstance().getTipCardTypes());

        for (TipCard tipCard : requestedTipCardList) {
            if (removeTypeList.contains(tipCard.getType())) {
                // The cast to Object makes remove delete by value. With an int argument,
                // List.remove would delete by index.
                removeTypeList.remove((Object) tipCard.getType());
            }
        }

        removeTipCard(removeTypeList);

        // Null entries are skipped. Each remaining card is added or removed according to
        // isSyncTipCardCanShow, and addTipCard can still drop it through the mode filter.
        for (TipCard tipcard : requestedTipCardList) {
            if (tipcard == null) {
                continue;
            }
            if (TipCardUtil.isSyncTipCardCanShow(tipcard.getType(), isConnected, folderUuid)) {
                addTipCard(tipcard);
            } else {
                removeTipCard(tipcard.getType());
            }
        }
    }

    public void loadConvertProgressingTipCard() {
        ConvertTaskManager convertTaskManager = ConvertTaskManager.getInstance();
        // The second findConvertTaskGroup call passes a listener rebuilt from the stored counters,
        // which also re-adds the card if the work is unfinished.
        if (convertTaskManager.findConvertTaskGroup(2, 4, null)) {
            MainLogger.i(TAG, "loadConvertProgressingTipCard# ConvertingOldNoteTask exist, restart convert task");
            convertTaskManager.findConvertTaskGroup(2, 4, getConvertTaskFactoryListener());

        } else if (TipCardUtil.isConvertAll()) {
            MainLogger.i(TAG, "loadConvertProgressingTipCard# ConvertingOldNoteTask do not exist but start convert all");
            // With no running group but the convert-all flag set, the presenter starts the
            // conversion again with a null entry list.
            mIPresenter.startConvertNotes(null);
        } else {
            MainLogger.i(TAG, "loadConvertProgressingTipCard# ConvertingOldNoteTask do not exist, clear preference ");
            // With no running group and no convert-all flag, the stored counters are cleared and
            // any leftover card is removed.
            TipCardUtil.clearConvertTaskProgress();
            if (isContainedTipCard(TIP_CARD_TYPE_CONVERT_NOTES)) {
                removeTipCard(TIP_CARD_TYPE_CONVERT_NOTES);
            }
        }
    }

    public void loadImportSamsungNoteProgressingTipCard() {
        // The result of registering a null listener is used as the test for a running import. Only
        // then is the real listener registered.
        boolean isImportSamsungNoteTaskExist = ImportProcessor.registerListener(null);
        androidx.room.util.ValueLogUtils.logFlag("loadImportSamsungNoteProgressingTipCard# isImportSamsungNoteTaskExist: ",
                isImportSamsungNoteTaskExist, TAG);
        if (isImportSamsungNoteTaskExist) {
            ImportProcessor.registerListener(getImportSDocTaskListener());
        } else {
            TipCardUtil.clearImportSamsungNoteTaskProgress();
            if (isContainedTipCard(TIP_CARD_TYPE_IMPORT_SAMSUNG_NOTE)) {
                removeTipCard(TIP_CARD_TYPE_IMPORT_SAMSUNG_NOTE);
            }
        }
    }

    public void loadImportPDFProgressingTipCard() {
        FragmentActivity activity = mViewParams.getAbsFragment().getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        // Looks up any running PdfImportTask, unlike cancelImportPdf, which searches by this
        // activity's hash. The listener is then registered under this activity's hash.
        PdfImportTask task = ApplicationManager.getInstance().getAsyncTaskManager().getRunningTask(PdfImportTask.class);
        boolean isImportPDFTaskExist = task != null;
        androidx.room.util.ValueLogUtils.logFlag("loadImportPDFProgressingTipCard# isImportPDFTaskExist: ", isImportPDFTaskExist, TAG);
        if (isImportPDFTaskExist) {
            task.registerContract(activity.hashCode(), getImportPDFTaskListener());
        } else {
            TipCardUtil.clearImportPDFTaskProgress();
            if (isContainedTipCard(TIP_CARD_TYPE_IMPORT_PDF)) {
                removeTipCard(TIP_CARD_TYPE_IMPORT_PDF);
            }
        }
    }

    public void setImportStorageTipCard() {
        // Acts only while the storage card is shown and there is now enough space. It then runs
        // the base post-launch logic and retries the import, and does not remove the card here.
        if (isContainedTipCard(TIP_CARD_TYPE_IMPORT_STORAGE) && app.sync.util.SyncUtils.hasEnoughStorageSpace()) {
            PostLaunchManager.getInstance().executeBaseLogics();
            ImportManagerProvider.getInstance().retryImporting();
        }
    }
}
