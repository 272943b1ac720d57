/*
 * A content provider that lets one allow-listed package add tags to a note, delete a note, or get
 * a readable share URI for a note's file. bulkInsert, call and delete each run init first, to make
 * sure sync is initialized, and then checkCallingPackage. query, insert, update and getType do
 * nothing. Notes with a lock type of 1 or more, or -2, are refused. The work then branches on the
 * stored file's extension: .sdocx notes go through the document tag repository, while .sdoc notes
 * have their hash tags compared and written through the sync tag helpers.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.common.SyncInitState;
import com.samsung.android.app.notes.sync.db.HashTagQueryHelper;
import com.samsung.android.app.notes.sync.db.HashTagWriteResolver;
import com.samsung.android.app.notes.sync.db.TagUpdateTask;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.sync.SyncInitializer;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import sync.SyncManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import syncstate.SyncStateHolder;

public class HashTagNoteProvider extends ContentProvider {

    private static final String TAG = "HashTagNoteProvider";
    private static final String AUTHORITY_HASH_TAG_NOTE = "com.samsung.android.app.notes.hashtagnote";
    private static final String TAGSERVICE_PACKAGE_NAME = "com.samsung.android.service.tagservice";
    /**
     * checkCallingPackage uses this list for insert, call and delete alike. A caller whose package
     * is null, or any other package, is rejected.
     */
    private static final List<String> DELETE_ALLOWLIST = Collections.singletonList(TAGSERVICE_PACKAGE_NAME);
    private static final String DOC_UUID = "docUuid";
    private static final String TAG_LIST = "tagList";

    /**
     * Each ContentValues needs a docUuid that parses as a UUID and a tagList string of
     * '#'-separated names. Every entry is checked before anything is written, so one bad or locked
     * entry returns 0 and writes nothing, even for earlier valid entries. The return value counts
     * accepted notes, not notes whose tags changed.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        LoggerBase.d(TAG, "insert tag start");
        if (!init()) {
            return 0;
        }

        if (!checkCallingPackage()) {
            return 0;
        }

        if (null == uri.getAuthority()) {
            return 0;
        }
        if (!AUTHORITY_HASH_TAG_NOTE.equals(uri.getAuthority())) {
            LoggerBase.d(TAG, "insert authority fail");
            return 0;
        }

        // Parallel lists kept index-aligned: entry i of each tag list belongs to the document at
        // entry i of its uuid list, and the batch calls and TagUpdateTask below depend on that
        // pairing.
        List<String> sdocxValueList = new ArrayList<>();
        List<List<String>> sdocxTagStringList = new ArrayList<>();
        List<String> sdocValueList = new ArrayList<>();
        List<List<String>> sdocTagStringList = new ArrayList<>();
        for(ContentValues v: values) {
            String strings = v.getAsString(TAG_LIST);
            String sdocUuidStr = v.getAsString(DOC_UUID);

            if (strings == null) {
                LoggerBase.d(TAG, "insert tag string null");
                return 0;
            }
            if (sdocUuidStr == null) {
                LoggerBase.d(TAG, "insert tag string null");
                return 0;
            }
            try {
                UUID.fromString(sdocUuidStr);
            } catch (IllegalArgumentException e) {
                LoggerBase.d(TAG, "insert sdocUuid parse fail ");
                return 0;
            }
            // Splits into at most 50 pieces, and anything beyond stays in the last piece. Empty
            // pieces are dropped below, so "#a##b" gives the tags a and b.
            String[] array = strings.split("#", 50);
            if (array.length == 0) {
                LoggerBase.d(TAG, "insert tag array null");
                return 0;
            }
            List<String> tagList = new ArrayList<>();

            for (String tagString : array) {
                if (!TextUtils.isEmpty(tagString)) {
                    tagList.add(tagString);
                }
            }

            if (sdocUuidStr.isEmpty() || tagList.isEmpty()) {
                return 0;
            }

            // A lock type of 1 or more, or -2, aborts the whole batch, not just this entry.
            int ret = NotesDataRepositoryFactory.newInstance(getContext()).createNotesLockDocumentRepository().getLockType(sdocUuidStr);
            if (ret >= 1 || ret == -2) {
                LoggerBase.d(TAG, "insert tag locked fail");
                return 0;
            }

            String filePath = NotesDataRepositoryFactory.newInstance(getContext()).createDocumentDataRepository().getPath(sdocUuidStr);
            // A note whose path is null or has neither extension is skipped silently and not
            // counted in the result.
            if (filePath != null && filePath.endsWith(".sdocx")) {
                sdocxValueList.add(sdocUuidStr);
                sdocxTagStringList.add(tagList);
            } else if (filePath != null && filePath.endsWith(".sdoc")) {
                sdocValueList.add(sdocUuidStr);
                sdocTagStringList.add(tagList);
            }
        }

        if (!sdocxValueList.isEmpty()) {
            NotesDataRepositoryFactory.newInstance(getContext()).createDocumentTagRepository().addTagsByDocUuidList(sdocxTagStringList, sdocxValueList);
        }

        if (!sdocValueList.isEmpty()) {
            // Add only the tags that each .sdoc document does not have yet
            Context context = getContext();
            Debugger.d("HashTagWriteResolver", "updateHashTagsBySdocUuidFromProvider start");
            for (int index = 0; index < sdocValueList.size(); index++) {
                // Starts from the note's current tags and appends only names the old list does not
                // already contain, so re-sending existing tags causes no write.
                List<HashTagData> oldHashTagList = HashTagQueryHelper.getHashTags(sdocValueList.get(index));
                List<HashTagData> newHashTagList = new ArrayList<>(oldHashTagList);
                boolean changed = false;
                for (String tagString : sdocTagStringList.get(index)) {
                    HashTagData hashTagData = new HashTagData().setName(tagString);
                    if (!oldHashTagList.contains(hashTagData)) {
                        newHashTagList.add(hashTagData);
                        changed = true;
                    }
                }
                if (changed) {
                    // TagUpdateTask is given the full uuid list plus the index of the current
                    // note, and runs inside a database transaction.
                    NotesDatabaseManager.getInstance().runInTransaction(new TagUpdateTask(context, oldHashTagList, newHashTagList, sdocValueList, index));
                }
            }
            // The sync request and the tag board notification run once after the loop, even when
            // no .sdoc note changed.
            SyncManager.getInstance().requestSync();
            new NotesTagRepository(context).notifyTagBoard();
        }

        // Example: three valid entries, two .sdocx notes and one .sdoc note, return 3.
        return sdocxValueList.size() + sdocValueList.size();
    }

    /**
     * Compares the Binder caller's package name against the allow-list.
     */
    private boolean checkCallingPackage() {
        String pkg = getCallingPackage();
        if (!DELETE_ALLOWLIST.contains(pkg)) {
            LoggerBase.d(TAG, "checkCallingPackage whitelist fail");
            return false;
        }
        return true;
    }

    /**
     * Always returns result true, without looking at any note data.
     */
    private Bundle isSupportBulkInsertTag() {
        LoggerBase.d(TAG, "get supported start");
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        return bundle;
    }

    /**
     * Dispatches on the method name after the same init and caller checks as bulkInsert. arg
     * carries the note uuid for requestShareFile and addTags. A null or unknown method returns
     * null.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        LoggerBase.d(TAG, "call start");
        if (!init()) {
            return null;
        }

        if (!checkCallingPackage()) {
            return null;
        }

        if (method == null) {
            return null;
        }
        if ("requestShareFile".equals(method)) {
            return requestShareFile(arg);
        } else if ("addTags".equals(method)) {
            return addTags(arg, extras);
        } else if ("isSupportBulkInsertTag".equals(method)) {
            return isSupportBulkInsertTag();
        } else {
            LoggerBase.d(TAG, "call method fail");
            return null;
        }
    }

    /**
     * Returns a bundle with result 0 when tags were written. Any failure returns null, including a
     * note whose path matches neither extension.
     */
    private Bundle addTags(String sdocUuidStr, Bundle extras) {
        LoggerBase.d(TAG, "insert tag start");

        UUID sDocUUID;
        if (TextUtils.isEmpty(sdocUuidStr)) {
            LoggerBase.d(TAG, "insert sDocUuidSegment fail ");
            return null;
        }
        try {
            sDocUUID = UUID.fromString(sdocUuidStr);
        } catch (IllegalArgumentException e) {
            LoggerBase.d(TAG, "insert sdocUuid parse fail ");
            return null;
        }

        if (extras == null) {
            LoggerBase.d(TAG, "insert extras null");
            return null;
        }
        ArrayList<String> strings = extras.getStringArrayList(TAG_LIST);
        if (strings == null) {
            LoggerBase.d(TAG, "insert tag string list null");
            return null;
        }
        if (strings.isEmpty()) {
            LoggerBase.d(TAG, "insert tag array empty");
            return null;
        }

        int lockType = NotesDataRepositoryFactory.newInstance(getContext()).createNotesLockDocumentRepository().getLockType(sDocUUID.toString());
        if (lockType >= 1 || lockType == -2) {
            LoggerBase.d(TAG, "insert tag locked fail");
            return null;
        }

        boolean sdocxResult = false;
        boolean sdocResult = false;
        String filePath = NotesDataRepositoryFactory.newInstance(getContext()).createDocumentDataRepository().getPath(sDocUUID.toString());
        if (filePath != null && filePath.endsWith(".sdocx")) {
            sdocxResult = NotesDataRepositoryFactory.newInstance(getContext()).createDocumentTagRepository().addTagsByDocUuid(strings, sDocUUID.toString());
        } else if (filePath != null && filePath.endsWith(".sdoc")) {
            List<HashTagData> oldHashTagList = HashTagQueryHelper.getHashTags(sDocUUID.toString());
            // Unlike bulkInsert, the new list holds only the passed names and does not start from
            // the old tags; both lists are handed to updateTags.
            List<HashTagData> newHashTagList = new ArrayList<>();
            for (String tagString : strings) {
                newHashTagList.add(new HashTagData().setName(tagString));
            }
            HashTagWriteResolver.updateTags(getContext(), oldHashTagList, newHashTagList, sDocUUID.toString(), false);
            // The .sdoc branch counts as success once updateTags returns, since it gives back no
            // result.
            sdocResult = true;
        }

        LoggerBase.f(TAG, "insert tag request sDocUUID " + sDocUUID.toString());

        if (sdocxResult || sdocResult) {
            Bundle bundle = new Bundle();
            bundle.putInt("result", 0);
            return bundle;
        }
        return null;
    }

    /**
     * lazyInitialize may throw, and even when it returns, the shared SyncStateHolder state must
     * read initialized. Otherwise every entry point bails out with 0 or null.
     */
    private boolean init() {
        try {
            SyncInitializer.lazyInitialize(getContext().getApplicationContext());
        } catch (Exception e) {
            Debugger.i(TAG, "Not initialized!");
            return false;
        }

        if (SyncStateHolder.initState != SyncInitState.InitState.initialized) {
            Debugger.i(TAG, "Not initialized!!");
            return false;
        }
        return true;
    }

    private Bundle requestShareFile(String uuid) {
        Bundle bundle = new Bundle();
        if (null == uuid) {
            uuid = null;
        }
        if (null == uuid) {
            LoggerBase.d(TAG, "call uuid fail");
            return null;
        }


        // A note with neither repository tags nor hash tags is refused; a null entity list counts
        // as empty.
        List<NotesTagEntity> tagEntities = NotesDataRepositoryFactory.newInstance(getContext()).createDocumentTagRepository().getTagListByDocUuid(uuid);

        List<HashTagData> hashTagList = HashTagQueryHelper.getHashTags(uuid);
        if (tagEntities == null || tagEntities.isEmpty()) {
            if (hashTagList.isEmpty()) {
                LoggerBase.d(TAG, "call tag exist fail");
                return null;
            }
        }

        int result = NotesDataRepositoryFactory.newInstance(getContext()).createNotesLockDocumentRepository().getLockType(uuid);
        if (result >= 1 || result == -2) {
            LoggerBase.d(TAG, "delete tag locked fail");
            return null;
        }

        String filePath = NotesDataRepositoryFactory.newInstance(getContext()).createDocumentDataRepository().getPath(uuid);

        if (TextUtils.isEmpty(filePath)) {
            LoggerBase.d(TAG, "call filePath fail");
            return null;
        }

        // The name is Notes_Tag_ plus a yyMMdd_HHmmss timestamp and the last three characters of a
        // random UUID, so two shares in the same second rarely share a name.
        String date = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String fileUUID = UUID.randomUUID().toString();
        String fileName = "Notes_Tag_" + date + "_" + fileUUID.substring(fileUUID.length() - 3);

        Uri sharedUri = ShareFileProvider.getUri(getContext(), filePath, fileName);

        if (sharedUri == null) {
            LoggerBase.d(TAG, "call file provider fail");
            return null;
        }

        // Read access on this one URI is granted only to the tag service package.
        getContext().grantUriPermission(TAGSERVICE_PACKAGE_NAME, sharedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The caller receives the URI as a string under content_path.
        bundle.putString("content_path", sharedUri.toString());
        return bundle;
    }

    /**
     * Does no setup here; initialization happens in init at the start of each request.
     */
    @Override
    public boolean onCreate() {
        LoggerBase.d(TAG, "onCreate");
        return true;
    }

    /**
     * Only the last path segment is used, as the note uuid; selection and selectionArgs are
     * ignored.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LoggerBase.d(TAG, "delete start");
        if (!init()) {
            return 0;
        }

        if (!checkCallingPackage()) {
            return 0;
        }

        if (!AUTHORITY_HASH_TAG_NOTE.equals(uri.getAuthority())) {
            LoggerBase.d(TAG, "delete authority fail");
            return 0;
        }
        String sdocUuidStr = uri.getLastPathSegment();
        if (TextUtils.isEmpty(sdocUuidStr)) {
            LoggerBase.d(TAG, "delete sDocUuidSegment fail ");
            return 0;
        }

        UUID sDocUUID;
        try {
            sDocUUID = UUID.fromString(sdocUuidStr);
        } catch (IllegalArgumentException e) {
            LoggerBase.d(TAG, "delete sdocUuid parse fail ");
            return 0;
        }

        List<NotesTagEntity> tagEntities = NotesDataRepositoryFactory.newInstance(getContext()).createDocumentTagRepository().getTagListByDocUuid(sDocUUID.toString());

        List<HashTagData> hashTagList = HashTagQueryHelper.getHashTags(sDocUUID.toString());
        if (tagEntities == null || tagEntities.isEmpty()) {
            if (hashTagList.isEmpty()) {
                LoggerBase.d(TAG, "delete tag exist fail");
                return 0;
            }
        }

        int ret = NotesDataRepositoryFactory.newInstance(getContext()).createNotesLockDocumentRepository().getLockType(sDocUUID.toString());
        if (ret >= 1 || ret == -2) {
            LoggerBase.d(TAG, "delete tag locked fail");
            return 0;
        }
        LoggerBase.f(TAG, "delete request sDocUUID " + sDocUUID.toString());
        // Delete the document on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    DocumentWriteResolver.delete(getContext(), sDocUUID.toString(), 2, TAG);
                    // Listeners hear of the change only when the delete call returns without
                    // throwing.
                    DataUpdateManager.getInstance().onDataUpdated(2);
                } catch (Exception e) {
                    LoggerBase.d(TAG, "delete sdoc request final error : " + e.toString());
                }
            }
        });
        return 1;
    }

    /**
     * The remaining standard provider operations are not supported and return null or 0.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
