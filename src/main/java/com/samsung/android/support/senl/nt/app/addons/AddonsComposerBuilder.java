/*
 * Builds the Intent that opens a note in the separate add-ons package. The constructor picks the
 * target activity from the start mode and attaches the converted document bundle. Optional setters
 * then add category, hashtag, path, lock and other extras, and each returns the builder for
 * chaining. build() finishes by looking up the group-sharing member name, copying three display
 * options from the "Settings" preferences, and setting the action, flags and caller marker. Every
 * step writes into the single mIntent, and build() returns that same object.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.NoteTree;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.addons.stub.StubUtil;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.composer.data.ArgMdeInfo;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.converter.DocumentEntityConverter;
import com.samsung.android.support.senl.nt.data.repository.converter.HashtagDataConverter;

import java.util.ArrayList;
import java.util.List;

public class AddonsComposerBuilder {
    private static final String TAG = "AddonsComposerBuilder";
    /**
     * The one Intent every method mutates; only initComposerIntent assigns it.
     */
    private Intent mIntent;
    private final NotesDocumentEntity mEntity;

    public AddonsComposerBuilder(NotesDocumentEntity entity, int startMode) {
        mEntity = entity;
        MainLogger.i(TAG, "AddonsComposerBuilder, entity: " + entity.toString());
        // Order matters: setDocumentData writes into mIntent, which initComposerIntent must create
        // first.
        initComposerIntent(startMode);
        setDocumentData();
    }

    private Intent buildAllEnabledMDEComposer(String writerName, int account_type) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.app.notes.addons", AddonsConstants.ADDONS_COMPOSER_CLASS_NAME));
        if (PackageManagerCompat.getInstance().compareVersionName(StubUtil.getVersionName(), "2.1.1.2") < 0) {
            intent.putExtra("mde_info", new ArgMdeInfo(
                    mEntity.getMdeSpaceId(),
                    mEntity.getMdeGroupId(),
                    mEntity.getMdeOwnerId(),
                    writerName,
                    account_type));
        } else {
            intent.putExtra("mde_space_id", mEntity.getMdeSpaceId());
            intent.putExtra("mde_group_id", mEntity.getMdeGroupId());
            intent.putExtra("mde_owner_id", mEntity.getMdeOwnerId());
            intent.putExtra("account_type", account_type);
            intent.putExtra("writer_name", writerName);
        }
        return intent;
    }

    /**
     * Maps is_first_user true to account type 1 and false to account type 2.
     */
    private Intent buildAllEnabledMDEComposer(String writer_name, boolean is_first_user) {
        return buildAllEnabledMDEComposer(writer_name, is_first_user ? 1 : 2);
    }

    private Intent buildAllEnabledRecycleBinComposer() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.app.notes.addons", AddonsConstants.ADDONS_RECYCLEBIN_CLASS_NAME));
        return intent;
    }

    private void copySettingBooleanValue(String key, boolean defValue) {
        // Reads the "Settings" preferences and copies the value under the same key, so the add-on
        // receives the stored option, or defValue when none is stored.
        boolean isOpt = SharedPreferencesCompat.getInstance("Settings").getBoolean(key, defValue);
        mIntent.putExtra(key, isOpt);
    }

    private int getCategoryColorForAddons(NotesCategoryTreeEntity entity) {
        int color;
        // UUIDs "2" and "1" are fixed categories with resource colours. Other categories use their
        // stored colour, except that -1 or -2 falls back to the uncategorised colour; for example,
        // a stored -2 gives the same colour as UUID "1".
        if ("2".equals(entity.getUuid())) {
            color = BaseUtils.getApplicationContext().getColor(R.color.category_mark_color_screen_off_memo);
        } else if ("1".equals(entity.getUuid())) {
            color = BaseUtils.getApplicationContext().getColor(R.color.category_mark_color_background_uncategorized);
        } else {
            color = entity.getDisplayNameColor();
            androidx.room.util.ValueLogUtils.logValue("getCategoryColorForAddons prev color : ", color, TAG);
            if (color == -1 || color == -2) {
                color = BaseUtils.getApplicationContext().getColor(R.color.category_mark_color_background_uncategorized);
            }
        }
        return color;
    }

    private String getTranslatedCategoryName(NotesCategoryTreeEntity entity) {
        // Uses the same fixed UUIDs as the colour lookup: "1" and "2" get localized names, and
        // every other category keeps its stored display name.
        if (entity.getUuid().equals("1")) {
            return BaseUtils.getApplicationContext().getString(R.string.uncategorised);
        }
        if (entity.getUuid().equals("2")) {
            return BaseUtils.getApplicationContext().getString(R.string.string_screen_off_memo);
        }
        return entity.getDisplayName();
    }

    private void initComposerIntent(int where) {
        // DEFAULT and any unknown mode open the composer with account type 1, VIEW_ONLY opens it
        // with type 2, and TRASH_BIN opens the recycle-bin activity without MDE extras.
        switch (where){
            case AddonsConstants.StartMode.DEFAULT:
            default:
                mIntent = buildAllEnabledMDEComposer("test", true);
                break;
            case AddonsConstants.StartMode.VIEW_ONLY:
                mIntent = buildAllEnabledMDEComposer("test", false);
                break;
            case AddonsConstants.StartMode.TRASH_BIN:
                mIntent = buildAllEnabledRecycleBinComposer();
                break;
        }
    }

    private void setDocumentData() {
        DocumentEntityConverter converter = new DocumentEntityConverter();
        // The converted entity is stored under the document-data key; setHashTagData later reads
        // this same bundle back with getBundleExtra and adds to it.
        mIntent.putExtra(AddonsConstants.ADDONS_DOCUMENT_DATA, converter.convert(mEntity));
    }

    private void setGroupSharingUserName() {
        String sharing_user_name = null;
        // The lookup runs only when both the group id and the owner id are non-empty; otherwise no
        // name extra is added.
        if (!TextUtils.isEmpty(mEntity.getMdeGroupId()) && !TextUtils.isEmpty(mEntity.getMdeOwnerId())) {
            try {
                SesSession.getInstance().connect();
                // Any exception while connecting or fetching the member is logged and leaves the
                // name null, so the extra is skipped.
                sharing_user_name = NoteTree.getInstance().getGroup(mEntity.getMdeGroupId()).getMemberName(mEntity.getMdeOwnerId());
            } catch (Exception e) {
                MainLogger.d(TAG, e.getMessage());
            } finally {
                // disconnect runs in finally, so the session is closed even after a failure.
                SesSession.getInstance().disconnect(3, null);
            }
        }
        if (!TextUtils.isEmpty(sharing_user_name)) {
            mIntent.putExtra(AddonsConstants.ADDONS_ARG_GROUP_SHARING_USER_NAME, sharing_user_name);
        }
    }

    private void setSettingValues() {
        copySettingBooleanValue("settings_show_links_in_notes", true);
        copySettingBooleanValue("settings_show_web_previews", false);
        copySettingBooleanValue("settings_action_icons", true);
    }

    public Intent build() {
        setGroupSharingUserName();
        setSettingValues();
        mIntent.setAction(Intent.ACTION_VIEW);
        // Flags 3 are FLAG_GRANT_READ_URI_PERMISSION (1) plus FLAG_GRANT_WRITE_URI_PERMISSION (2),
        // which grant the add-on read and write access to the data URI given in setData. setFlags
        // replaces any flags set earlier.
        mIntent.setFlags(3);
        mIntent.putExtra(AddonsConstants.ADDONS_ARG_CALLER_NEW_NOTES, true);
        return mIntent;
    }

    /**
     * A null entity adds nothing, so the add-on gets no category extras.
     */
    public AddonsComposerBuilder setCategoryInfo(NotesCategoryTreeEntity entity) {
        if (entity != null) {
            mIntent.putExtra(AddonsConstants.ADDONS_DOCUMENT_CATEGORY_NAME, getTranslatedCategoryName(entity));
            mIntent.putExtra(AddonsConstants.ADDONS_DOCUMENT_CATEGORY_COLOR, getCategoryColorForAddons(entity));
        }
        return this;
    }

    public AddonsComposerBuilder setConvertingEnabled(boolean isEnabled) {
        mIntent.putExtra(AddonsConstants.ADDONS_CONVERT_SDOCX, isEnabled);
        return this;
    }

    public AddonsComposerBuilder setData(Uri uri) {
        // The URI and MIME type are set in one call, because Intent.setData alone would clear the
        // type.
        mIntent.setDataAndType(uri, "application/sdoc");
        return this;
    }

    public AddonsComposerBuilder setHashTagData(List<HashTagData> data) {
        if (data != null) {
            // Hashtags go inside the document-data bundle, not as top-level extras; if that bundle
            // is absent, they are dropped.
            Bundle bundle = mIntent.getBundleExtra(AddonsConstants.ADDONS_DOCUMENT_DATA);
            if (bundle != null) {
                bundle.putStringArrayList(
                        "addons_document_data_hashtag",
                        new ArrayList<>(new HashtagDataConverter().convert(data)));
            }
        }
        return this;
    }

    public AddonsComposerBuilder setHighLightText(String text) {
        if (text != null) {
            mIntent.putExtra(AddonsConstants.ADDONS_HIGHLIGHTTEXT, text);
        }
        return this;
    }

    public AddonsComposerBuilder setLockInfo(boolean is_locked) {
        mIntent.putExtra(AddonsConstants.ADDONS_IS_LOCKED, is_locked);
        return this;
    }

    public AddonsComposerBuilder setPaths(String addonsDocPath, String addonsOrgDocPath) {
        mIntent.putExtra(AddonsConstants.ADDONS_DOCUMENT_PATH, addonsDocPath);
        mIntent.putExtra(AddonsConstants.ADDONS_COPIED_DOCUMENT_PATH, addonsOrgDocPath);
        return this;
    }

    public AddonsComposerBuilder setUuid(String uuid) {
        mIntent.putExtra(AddonsConstants.ADDONS_DOCUMENT_UUID, uuid);
        return this;
    }
}
