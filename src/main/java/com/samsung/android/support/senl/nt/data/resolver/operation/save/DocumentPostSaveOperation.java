/*
 * Runs the follow-up work after a notes document entity has been saved: widget broadcasts, search
 * data collection, sync notification, tag board refresh, a pending notification, and group share
 * or coedit requests. The constructor captures the context, the new-document flag, the entity, the
 * changed page ids and a search source. run then checks each step against the bitmask in
 * mStrategy, which defaults to all six steps and can be narrowed with setStrategy before run. Most
 * steps wrap their work in try/catch and only log failures. The sync step does not, so an
 * exception there ends run before the tag, notification and group share steps.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.pendingIntent.PendingNotification;
import com.samsung.android.support.senl.nt.data.contract.DataToModelManager;
import com.samsung.android.support.senl.nt.data.contract.DataToSyncManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.util.List;

public class DocumentPostSaveOperation implements Runnable {

    private static final String TAG = DataLogger.createTag("DocumentPostSaveOperation");
    private final Context mContext;
    private final boolean mIsNewDocument;
    private final NotesDocumentEntity mParam;
    private final List<String> mChangedPageIdList;
    /**
     * Resolved once at construction; the four-argument constructor derives it from the entity's
     * imported and synced flags.
     */
    private final @SearchConstants.Source int mSearchSource;
    /**
     * Default mask is 2|4|8|16|32|64 = 126, so every step runs; NONE (1) is not part of it.
     */
    private int mStrategy = SaveOperation.Strategy.WIDGET_BROADCAST
            | SaveOperation.Strategy.TAG_BOARD
            | SaveOperation.Strategy.COLLECT
            | SaveOperation.Strategy.SYNC
            | SaveOperation.Strategy.PENDING_NOTIFICATION
            | SaveOperation.Strategy.GROUP_SHARE;

    public DocumentPostSaveOperation(@NonNull Context context, boolean isNewDocument,
                                     @NonNull NotesDocumentEntity param, List<String> changedPageIdList) {
        // Delegates to the full constructor; the entity must be non-null here, since
        // getSearchSourceFromParam reads its flags before any check.
        this(context, isNewDocument, param, changedPageIdList, getSearchSourceFromParam(param));
    }

    public DocumentPostSaveOperation(@NonNull Context context, boolean isNewDocument, @NonNull NotesDocumentEntity param, List<String> changedPageIdList, @SearchConstants.Source int searchSource) {
        mContext = context;
        mIsNewDocument = isNewDocument;
        mParam = param;
        mChangedPageIdList = changedPageIdList;
        mSearchSource = searchSource;
    }

    /**
     * Imported is checked first, so an entity that is both imported and synced yields 1; one that
     * is neither yields -1.
     */
    private static @SearchConstants.Source int getSearchSourceFromParam(NotesDocumentEntity param) {
        // Search source of the document: imported, synced or none of them.
        if (param.isImported()) {
            return 1;
        } else if (param.getIsSynced()) {
            return 2;
        }

        return -1;
    }

    /**
     * Bitwise test against the current mask, e.g. checkStrategy(SYNC) on the default 126 gives 16
     * & 126 = 16, true; checkStrategy(NONE) gives 1 & 126 = 0, false.
     */
    public boolean checkStrategy(@SaveOperation.Strategy int strategy) {
        return (strategy & mStrategy) != 0;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isNewDocument() {
        return mIsNewDocument;
    }

    @Override
    public void run() {
        // Steps run in this fixed order: widget, collect, sync, tag, notification, group share.
        // Each is gated separately, so any subset can be enabled.
        if (checkStrategy(SaveOperation.Strategy.WIDGET_BROADCAST)) {
            postWidgetBroadcastOperation(mParam);
        }

        if (checkStrategy(SaveOperation.Strategy.COLLECT)) {
            postCollectOperation(mParam);
        }

        if (checkStrategy(SaveOperation.Strategy.SYNC)) {
            postSyncOperation(mParam);
        }

        if (checkStrategy(SaveOperation.Strategy.TAG_BOARD)) {
            postTagOperation(mParam);
        }

        if (checkStrategy(SaveOperation.Strategy.PENDING_NOTIFICATION)) {
            postNotificationOperation(mParam);
        }

        if (checkStrategy(SaveOperation.Strategy.GROUP_SHARE)) {
            postGroupShareOperation(mParam);
        }
    }

    private void postCollectOperation(@NonNull NotesDocumentEntity param) {
        LoggerBase.i(TAG, "postCollectOperation, isUpdateStrokeSearchData : " + param.isUpdateStrokeSearchData());
        // Called before the try block, so an exception thrown here is not caught by this method
        // and leaves run.
        PostLaunchManager.getInstance().executeBaseLogic(301);
        try {
            // Collection only happens when the entity asks for its stroke search data to be
            // updated; otherwise only the log line and the base logic call run.
            if (param.isUpdateStrokeSearchData()) {
                int searchSourceType = DataToModelManager.getSourceType(mSearchSource);
                boolean isNewNote = isNewDocument();
                LoggerBase.d(TAG, "postCollectOperation, uuid/source/sourceType/isNewNote : " + param.getUuid() + "/" + mSearchSource + "/" + searchSourceType + "/" + isNewNote);
                // mChangedPageIdList is passed through as given and may be null, as when
                // SaveOperation schedules this class.
                DataToModelManager.startCollect(param.getUuid(), param.getFilePath(), param.getLastModifiedAt(), mChangedPageIdList, searchSourceType, isNewNote);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "postCollectOperation, e : " + e);
        }
    }

    private void postGroupShareOperation(@NonNull NotesDocumentEntity param) {
        LoggerBase.i(TAG, "postGroupShareOperation");
        try {
            String mdeSpaceId = param.getMdeSpaceId();
            // Nothing is requested unless the entity's dirty value is exactly 1.
            if (param.getIsDirty() == 1) {
                if (!TextUtils.isEmpty(mdeSpaceId) && !"coedit:///".equals(param.getCategoryUuid())) {
                    RequestToSyncManager.requestShareBackground(mdeSpaceId);
                }
                LoggerBase.d(TAG, "postGroupShareOperation, title : " + DataLogger.getEncode(param.getTitle()));
                
                // Coedit note specific processing
                if (!TextUtils.isEmpty(mdeSpaceId) && "coedit:///".equals(param.getCategoryUuid())) {
                    RequestToSyncManager.requestCoeditUpdateItemData(
                            mdeSpaceId, 
                            param.getUuid(),
                            param.getMdeItemId());
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "postGroupShareOperation, e : " + e);
        }
    }

    private void postNotificationOperation(@NonNull NotesDocumentEntity param) {
        PendingNotification notification = param.getPendingNotification();
        LoggerBase.i(TAG, "postNotificationOperation, notification : " + notification);
        // With no pending notification this step does nothing, not even the reset.
        if (notification != null) {
            try {
                notification.notify(getContext());
                // reset notification param
                param.setPendingNotification(null);
            } catch (Exception e) {
                LoggerBase.e(TAG, "postNotificationOperation, e : " + e);
            }
        }
    }

    private void postTagOperation(@NonNull NotesDocumentEntity param) {
        LoggerBase.i(TAG, "postTagOperation");
        try {
            NotesDataRepositoryFactory.newInstance(getContext()).createDocumentTagRepository().notifyTagBoardByUuid(param.getUuid());
        } catch (Exception e) {
            LoggerBase.e(TAG, "postTagOperation, e : " + e);
        }
    }

    private void postSyncOperation(@NonNull NotesDocumentEntity param) {
        // Not wrapped in try/catch, unlike the other steps.
        DataToSyncManager.getInstance().onPostDocumentSaved(param);
    }

    private void postWidgetBroadcastOperation(@NonNull NotesDocumentEntity param) {
        // Coedit notes should NOT update widget
        if ("coedit:///".equals(param.getCategoryUuid())) {
            LoggerBase.d(TAG, "postWidgetBroadcastOperation, skip for coedit note: " + param.getUuid());
            return;
        }

        LoggerBase.i(TAG, "postWidgetBroadcastOperation, isNew : " + isNewDocument() + ", getWidgetId : " + param.getWidgetId());
        try {
            // A new document with a widget id other than -1 sends the pick broadcast. Every other
            // case, such as an existing document or widget id -1, sends the UUID update, plus the
            // list-setting update when contents changed.
            if (isNewDocument() && param.getWidgetId() != -1) {
                WidgetAccessHandler.getWidgetAccessContract().sendPickWidgetBroadcast(getContext(),
                        param.getUuid(), param.getFilePath(), param.getWidgetId());
            } else {
                WidgetAccessHandler.getWidgetAccessContract().sendUpdateUUIDWidgetBroadcast(getContext(), param.getUuid());
                if (param.isUpdateContents()) {
                    WidgetAccessHandler.getWidgetAccessContract().sendUpdateUUIDWidgetListSettingBroadcast(getContext(),
                            param.getUuid(), "action_widget_list_setting_update");
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "postWidgetBroadcastOperation, e : " + e);
        }
    }

    /**
     * Replaces the whole mask rather than adding to it, e.g. setStrategy(TAG_BOARD |
     * PENDING_NOTIFICATION) leaves only those two steps (mask 36). Returns this so it can be
     * chained before scheduling.
     */
    public DocumentPostSaveOperation setStrategy(int strategy) {
        mStrategy = strategy;
        return this;
    }
}
