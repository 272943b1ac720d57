/*
 * Builds the Intent that opens a note for a numeric entry type, using the fields of a
 * MainEntryParam. makeIntent first picks the target activity through initIntent, which switches to
 * OldComposerActivity whenever an old uuid is present. One of the extras helpers then fills the
 * intent for that type. For most types, if a composer for the same uuid already exists in the
 * parent's task, the intent is flagged to reorder that composer to the front.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.nativecomposer.ComposerActivity;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.OldComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.RecycleBinActivity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import account.AccountHelper;
import app.soldanor.SyncServiceUtil;

public class IntentFactory {
    public static final String TAG = "IntentFactory";

    /**
     * Type codes accepted by makeIntent. A code with no case there, DIGITALLEGACY_TYPE included,
     * yields an empty intent with no class and no extras.
     */
    public static final int COMPOSER = 1;
    public static final int COMPOSER_RECYCLE_BIN = 2;
    public static final int COMPOSER_GCS = 3;
    public static final int COMPOSER_TAG = 4;
    public static final int ADDONS = 5;
    public static final int LOCKED_OTHER_DOC_TYPE = 6;
    public static final int DIGITALLEGACY_TYPE = 7;

    /**
     * Looks up the shared note's owner id by uuid and compares it with the signed-in account's
     * user id. A match gives account_type 1, and anything else gives 2.
     */
    private static void addComposerIntentFromGcs(Context context, Intent intent, MainEntryParam mainEntryParam) {
        SyncNoteDataRepository syncNoteDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
        String uuid = mainEntryParam.getUuid();
        String mdeOwnerId = syncNoteDataRepository.getGcsOwnerId(uuid);
        boolean isMine = SyncServiceUtil.isOwnedBy(mdeOwnerId, AccountHelper.getInstance().getUserId());
        intent.putExtra("mde_owner_id", mdeOwnerId);
        intent.putExtra("writer_name", "test");
        intent.putExtra("account_type", isMine ? 1 : 2);
        intent.putExtra("sdoc_uuid", uuid);
        intent.putExtra("doc_path", mainEntryParam.getFilePath());
        intent.putExtra("lock_account_guid", "FROM_SHARED_NOTES_GUID");
        intent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
    }

    /**
     * Unlike the default extras, no doc_path or mode is added here, and from_list_type is set to
     * 1.
     */
    private static void addComposerIntentFromTag(Intent intent, MainEntryParam mainEntryParam) {
        intent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
        intent.putExtra("sdoc_uuid", mainEntryParam.getUuid());
        intent.putExtra("from_list_type", 1);
        intent.putExtra("lock_account_guid", mainEntryParam.getGuid());
        if (mainEntryParam.getHighLightText() != null) {
            intent.putExtra("highlighttext", mainEntryParam.getHighLightText());
        }
    }

    /**
     * Copies every entry field into extras; highlighttext is added only when it is non-null, so a
     * missing value leaves the key absent.
     */
    private static void addDefaultIntent(Intent intent, MainEntryParam mainEntryParam) {
        intent.putExtra("sdoc_uuid", mainEntryParam.getUuid());
        intent.putExtra("doc_path", mainEntryParam.getFilePath());
        intent.putExtra("tool_type", mainEntryParam.getToolType());
        intent.putExtra("category_id", mainEntryParam.getFolderUuid());
        intent.putExtra("lock_account_guid", mainEntryParam.getGuid());
        intent.putExtra("lock_type", mainEntryParam.getLockType());
        intent.putExtra("mode", mainEntryParam.getModeIndex());
        if (mainEntryParam.getHighLightText() != null) {
            intent.putExtra("highlighttext", mainEntryParam.getHighLightText());
        }
    }

    private static void disableComposerViewMode(Intent intent) {
        intent.putExtra("use_view_mode", false);
    }

    private static void initIntent(Context context, Intent intent, Class<?> clz, MainEntryParam mainEntryParam) {
        Class<?> cls = clz;
        // Both null and empty old uuids keep clz. Any other value overrides clz, so a COMPOSER_TAG
        // entry with an old uuid opens OldComposerActivity with sdoc_old_uuid set.
        if (!TextUtils.isEmpty(mainEntryParam.getOldUuid())) {
            intent.putExtra("sdoc_old_uuid", mainEntryParam.getOldUuid());
            cls = OldComposerActivity.class;
        }
        intent.setClass(context, cls);
    }

    public static Intent makeIntent(int type, Activity parent, MainEntryParam mainEntryParam) {
        MainLogger.i(TAG, "makeIntent# type : " + type);
        Intent intent = new Intent();
        // The application context is used for the class target; parent serves only for the
        // same-task composer lookup.
        Context context = BaseUtils.getApplicationContext();
        switch (type) {
            case COMPOSER:
                initIntent(context, intent, ComposerActivity.class, mainEntryParam);
                addDefaultIntent(intent, mainEntryParam);
                // setFlags replaces all flags with REORDER_TO_FRONT, so an existing composer for
                // this uuid is brought forward instead of a new one being stacked.
                if (ComposerManager.getInstance().hasComposerInSameTask(parent, mainEntryParam.getUuid())) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                // Unlike the early-returning cases, COMPOSER always disables view mode, whether or
                // not the reorder flag was set.
                disableComposerViewMode(intent);
                break;
            case COMPOSER_RECYCLE_BIN:
                initIntent(context, intent, RecycleBinActivity.class, mainEntryParam);
                addDefaultIntent(intent, mainEntryParam);
                // Marks the opened note as deleted with the value 2.
                intent.putExtra("is_deleted", 2);
                if (!ComposerManager.getInstance().hasComposerInSameTask(parent, mainEntryParam.getUuid())) {
                    // Returning early gives the same intent as break, only without the reorder
                    // flag.
                    return intent;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case COMPOSER_GCS:
                initIntent(context, intent, ComposerActivity.class, mainEntryParam);
                addComposerIntentFromGcs(context, intent, mainEntryParam);
                if (!ComposerManager.getInstance().hasComposerInSameTask(parent, mainEntryParam.getUuid())) {
                    return intent;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case COMPOSER_TAG:
                initIntent(context, intent, ComposerActivity.class, mainEntryParam);
                addComposerIntentFromTag(intent, mainEntryParam);
                if (!ComposerManager.getInstance().hasComposerInSameTask(parent, mainEntryParam.getUuid())) {
                    return intent;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case ADDONS:
                initIntent(context, intent, ComposerActivity.class, mainEntryParam);
                addDefaultIntent(intent, mainEntryParam);
                // Converted entries are flagged and given from_list_type 2, which tells them apart
                // from tag entries that use 1.
                intent.putExtra("is_converted", true);
                intent.putExtra("from_list_type", 2);
                if (!ComposerManager.getInstance().hasComposerInSameTask(parent, mainEntryParam.getUuid())) {
                    return intent;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case LOCKED_OTHER_DOC_TYPE:
                // No target class is set for this type, so the returned intent carries only the
                // default extras.
                addDefaultIntent(intent, mainEntryParam);
                break;
        }
        return intent;
    }
}
