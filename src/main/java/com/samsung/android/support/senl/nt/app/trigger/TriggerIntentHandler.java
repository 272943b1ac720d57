/*
 * Turns an incoming trigger intent into the intent that launches the next screen: the composer,
 * the PDF reader, the old composer or the note list. Most methods chain ComposerIntentBuilder
 * setters. Each setter writes an extra, a flag set or a target class into one Intent and returns
 * the builder, and build hands back that same Intent. When the builder wraps the caller's intent,
 * as in getOpenPDFIntent, getOpenPDFReaderIntent, getStartComposerIntent and
 * getStartOldComposerIntent, that intent is changed in place rather than copied. isValid and
 * getUuid inspect the incoming intent.
 */
package com.samsung.android.support.senl.nt.app.trigger;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import account.AccountManager;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.notelist.NoteListAccessHandler;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.OldComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PdfFileInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwFileManager;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentType;

// make Intent for open, start
class TriggerIntentHandler {

    public TriggerIntentHandler() {
    }

    /**
     * Shared chain for an existing document: it targets the composer with ACTION_VIEW, copies any
     * MDE extras from the source intent and marks the document as not new. The caller chooses the
     * starting flags through the builder it passes in.
     */
    private Intent getComposerIntentFromBuilder(Context context, Intent intent, String uuid,
                                                ComposerIntentBuilder builder) {
        return builder.setDocUuid(uuid)
                .setComposerComponent(context)
                .setViewAction()
                .setMdeInfo(intent)
                .setIsNewDoc(false)
                .build();
    }

    private boolean isOpenMemoIntent(String action) {
        return "com.samsung.android.app.notes.ACTION_OPEN_MEMO".equals(action);
    }

    /**
     * A share counts only when it carries ClipData, so an ACTION_SEND with no clip data is
     * rejected.
     */
    private boolean isShareIntent(ClipData clipData, String action) {
        return (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action))
                && clipData != null;
    }

    private boolean isWidgetIntent(String action) {
        return "widget.MEMO_CONVERT".equals(action);
    }


    /**
     * Wraps the caller's intent, so its existing extras reach the composer along with the PDF uri
     * and path.
     */
    public Intent getOpenPDFIntent(Context context, Uri uri, String path, Intent intent) {
        return new ComposerIntentBuilder(intent)
                .addPdfUri(uri)
                .addPdfPath(path)
                .setComposerComponent(context)
                .setViewAction()
                .setOpenPDFFlags()
                .build();
    }

    /**
     * addPdfUriForReader adds the "pdf_file_info" extra that PdfOnlyOpenTriggerActivity.openPDF
     * reads back. The path is read from the same intent being built and written back under the
     * same key.
     */
    public Intent getOpenPDFReaderIntent(Context context, Uri uri, Intent intent) {
        return new ComposerIntentBuilder(intent)
                .addPdfUriForReader(context, intent, uri)
                .addPdfPath(intent.getStringExtra("pdf_open_path"))
                .setPdfReaderComponent(context)
                .setViewAction()
                .setOpenPDFFlags()
                .build();
    }

    /**
     * Starts from an empty intent, so nothing from the trigger is carried over, and the text opens
     * as a new document.
     */
    public Intent getOpenTextIntent(Context context, Uri uri) {
        return new ComposerIntentBuilder(new Intent())
                .setTextUir(uri)
                .setComposerComponent(context)
                .setViewAction()
                .setOpenTextFlags()
                .setIsNewDoc(true)
                .build();
    }

    public Intent getStartComposerIntent(Context context, Intent intent, String uuid, boolean isConverted) {
        // The two-argument constructor replaces every flag on the caller's intent. After
        // setDefaultFlags and the read grant, the result holds exactly NEW_TASK, CLEAR_TASK,
        // MULTIPLE_TASK, CLEAR_TOP, NEW_DOCUMENT and GRANT_READ_URI_PERMISSION.
        return new ComposerIntentBuilder(intent, Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setDocUuid(uuid)
                .setComposerComponent(context)
                .setViewAction()
                .setConverted(isConverted)
                .setDefaultFlags()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .build();
    }

    /**
     * Reuses the caller's intent as it is, adding the current account GUID and pointing it at the
     * composer class; its flags and action are left unchanged.
     */
    public Intent getStartComposerIntentAfterUnlock(Context context, Intent intent) {
        intent.putExtra("lock_account_guid", AccountManager.getInstance().getAccountGuid());
        intent.setComponent(new ComponentName(context, ComposerAccessHandler.getComposerActivityClass()));
        return intent;
    }

    public Intent getStartComposerIntentBeforeUnlock(Context context, Intent intent, String uuid) {
        // Uses a fresh intent with no flags, so only the uuid, action, MDE extras and new-doc
        // value reach the composer.
        return getComposerIntentFromBuilder(context, intent, uuid, new ComposerIntentBuilder(new Intent()));
    }

    public Intent getStartComposerIntentForExistingDoc(Context context, Intent intent, String uuid) {
        // Same as the before-unlock variant, but the composer starts in a new, cleared task.
        return getComposerIntentFromBuilder(context, intent, uuid, new ComposerIntentBuilder(
                new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Starts the note list in a new, cleared task and passes the document uuid and type along as
     * extras.
     */
    public Intent getStartMemoListAndRequestComposerIntent(Context context, String uuid, DocumentType type) {
        Intent memoListIntent = new Intent(context, NoteListAccessHandler.getNoteListClass());
        memoListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        memoListIntent.putExtra("execution_composer_uuid", uuid);
        memoListIntent.putExtra("execution_composer_type", type);
        return memoListIntent;
    }

    public Intent getStartMemoListIntent(Context context) {
        Intent memoListIntent = new Intent(context, NoteListAccessHandler.getNoteListClass());
        memoListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return memoListIntent;
    }

    public Intent getStartOldComposerIntent(Context context, Intent intent, String oldUuid, String oldPath) {
        // Wraps the caller's intent and keeps its flags, adding only the read-uri grant.
        return new ComposerIntentBuilder(intent)
                .setDocOldUuid(oldUuid)
                .setDocPath(oldPath)
                .setOldComposerComponent(context)
                .setViewAction()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .build();
    }


    /**
     * "sdoc_uuid" wins. When it is null or empty, "id" is used and copied into "sdoc_uuid" so
     * later readers find it. Example: with only id "a1", it returns "a1" and the intent gains
     * sdoc_uuid "a1"; with sdoc_uuid "" and no id, it returns null.
     */
    public String getUuid(Intent intent) {
        String uuid = intent.getStringExtra("sdoc_uuid");

        if (TextUtils.isEmpty(uuid)) {
            uuid = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(uuid)) {
                intent.putExtra("sdoc_uuid", uuid);
            }
        }
        return uuid;
    }

    /**
     * Accepted shapes are ACTION_VIEW with a data uri, a share with ClipData, the open-memo action
     * and the widget convert action. A null action matches none of them and gives false.
     */
    public boolean isValid(Intent intent) {

        String action = intent.getAction();
        return (Intent.ACTION_VIEW.equals(action) && intent.getData() != null)
                || isShareIntent(intent.getClipData(), action)
                || isOpenMemoIntent(action)
                || isWidgetIntent(action);

    }

    public static class ComposerIntentBuilder {

        /**
         * The single Intent that every setter changes; build returns this same object, not a copy.
         */
        private final Intent mIntent;

        public ComposerIntentBuilder(Intent intent) {
            this.mIntent = intent;
        }

        /**
         * setFlags replaces any flags already on the wrapped intent rather than adding to them.
         */
        public ComposerIntentBuilder(Intent intent, int flag) {
            this(intent);
            mIntent.setFlags(flag);
        }

        public ComposerIntentBuilder addFlags(int flags) {
            mIntent.addFlags(flags);
            return this;
        }

        public ComposerIntentBuilder addPdfPath(String pdfPath) {
            mIntent.putExtra("pdf_open_path", pdfPath);
            return this;
        }

        public ComposerIntentBuilder addPdfUri(Uri pdfUri) {
            mIntent.putExtra("pdf_open_uri", pdfUri);
            return this;
        }

        /**
         * Besides the uri, it builds a PdfFileInfo from the uri and the source intent's
         * "key_filename" display name, and stores it under "pdf_file_info".
         */
        public ComposerIntentBuilder addPdfUriForReader(Context context, Intent srcIntent, Uri pdfUri) {
            mIntent.putExtra("pdf_open_uri", pdfUri);
            PwFileManager pwFileManager = new PwFileManager();
            String displayName = srcIntent.getStringExtra("key_filename");
            PdfFileInfo pi = pwFileManager.getPdfFileInfo(context, pdfUri, displayName);
            mIntent.putExtra("pdf_file_info", pi);
            return this;
        }

        public Intent build() {
            return mIntent;
        }

        /**
         * When no composer class is available yet, PostLaunchManager's base logic runs first, and
         * the class is looked up again for setClass.
         */
        public ComposerIntentBuilder setComposerComponent(Context context) {
            if (ComposerAccessHandler.getComposerActivityClass() == null) {
                PostLaunchManager.getInstance().executeBaseLogic(1);
            }
            mIntent.setClass(context, ComposerAccessHandler.getComposerActivityClass());
            return this;
        }

        public ComposerIntentBuilder setConverted(boolean isConverted) {
            mIntent.putExtra("is_converted", isConverted);
            return this;
        }

        /**
         * Clears PREVIOUS_IS_TOP and then adds the launch flags without removing the others, so
         * flags set earlier survive.
         */
        public ComposerIntentBuilder setDefaultFlags() {
            mIntent.setFlags(mIntent.getFlags() & ~Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            return this;
        }

        public ComposerIntentBuilder setDocOldUuid(String uuid) {
            mIntent.putExtra("sdoc_old_uuid", uuid);
            return this;
        }

        public ComposerIntentBuilder setDocPath(String path) {
            mIntent.putExtra("doc_path", path);
            return this;
        }

        public ComposerIntentBuilder setDocUuid(String uuid) {
            mIntent.putExtra("sdoc_uuid", uuid);
            return this;
        }

        public ComposerIntentBuilder setIsNewDoc(boolean isNewDoc) {
            mIntent.putExtra("new_doc", isNewDoc);
            return this;
        }

        /**
         * Group, owner and account type are copied only when a non-empty space id is present; a
         * missing account type becomes 0.
         */
        public ComposerIntentBuilder setMdeInfo(Intent intent) {
            String spaceId = intent.getStringExtra("mde_space_id");
            if (!TextUtils.isEmpty(spaceId)) {
                mIntent.putExtra("mde_space_id", spaceId);
                mIntent.putExtra("mde_group_id", intent.getStringExtra("mde_group_id"));
                mIntent.putExtra("mde_owner_id", intent.getStringExtra("mde_owner_id"));
                mIntent.putExtra("account_type", intent.getIntExtra("account_type", 0));
            }
            return this;
        }

        public ComposerIntentBuilder setOldComposerComponent(Context context) {
            // Runs the same base-logic step as setComposerComponent when no composer class is
            // available, but always targets OldComposerActivity.
            if (ComposerAccessHandler.getComposerActivityClass() == null) {
                PostLaunchManager.getInstance().executeBaseLogic(1);
            }
            mIntent.setClass(context, OldComposerActivity.class);
            return this;
        }

        public ComposerIntentBuilder setOpenPDFFlags() {
            // Removes LAUNCH_ADJACENT and then adds the document launch flags; setOpenTextFlags
            // applies the identical set.
            mIntent.setFlags(mIntent.getFlags() & ~Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            return this;
        }

        public ComposerIntentBuilder setOpenTextFlags() {
            mIntent.setFlags(mIntent.getFlags() & ~Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            return this;
        }

        public ComposerIntentBuilder setPdfReaderComponent(Context context) {
            // The base-logic step is keyed on the composer class, while the target set afterwards
            // is the separate PDF reader class.
            if (ComposerAccessHandler.getComposerActivityClass() == null) {
                PostLaunchManager.getInstance().executeBaseLogic(1);
            }
            mIntent.setClass(context, ComposerAccessHandler.getComposerPdfReaderClass());
            return this;
        }

        public ComposerIntentBuilder setTextUir(Uri textUri) {
            mIntent.putExtra("text_open_uri", textUri);
            return this;
        }


        public ComposerIntentBuilder setViewAction() {
            mIntent.setAction(Intent.ACTION_VIEW);
            return this;
        }
    }
}
