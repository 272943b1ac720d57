/*
 * Decides which note file the composer should open, and how, from the intent that started the
 * activity, and returns it as a DocInfo. The intent's action is tried first: a view intent
 * resolves through the notes repository by uuid or through the intent data, and a share intent
 * resolves through the shared stream. If that yields no path, createByOpen looks the uuid up
 * again, then tries the doc_path extra, and finally falls back to a new note with a timestamped
 * .sdocx path. A viewed non-.sdocx file becomes a new note path when it is a PDF; any other type
 * is reported as an unsupported-file error.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.io.File;
import java.util.regex.Pattern;

public class FactoryDocInfo {
    private static final String TAG = Logger.createTag("FactoryDocInfo");

    /**
     * Returns null when no path was found, including for actions other than view or send, so
     * createByIntent falls through to createByOpen.
     */
    private DocInfo createByIntentAction(Activity activity, String action, String uuid, String docPath) {
        String absoluteFilePath = null;
        DocInfo.OpenType openType = DocInfo.OpenType.None;
        if (Intent.ACTION_VIEW.equals(action)) {
            absoluteFilePath = NotesDataRepositoryFactory.newInstance(activity).createMainListRepository().getPath(uuid);
            if (TextUtils.isEmpty(absoluteFilePath)) {
                absoluteFilePath = getSDocPathOnView(activity);
                // getSDocPathOnView reports an unsupported type by returning the enum constant's
                // name as the path. It is matched here and turned into an error DocInfo whose open
                // type is still None.
                if (absoluteFilePath != null && absoluteFilePath.equals(DocInfo.ErrorType.UnsupportedFileType.name())) {
                    return new DocInfo(openType, absoluteFilePath, DocInfo.ErrorType.UnsupportedFileType, uuid);
                }
            } else {
                LoggerBase.f(TAG, "createByIntentAction, action: " + action + " uuid : " + uuid + " path = " + LoggerBase.getEncode(docPath));
            }
            // Set for both the repository path and the intent-derived path.
            openType = DocInfo.OpenType.OpenByView;
        } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            absoluteFilePath = getSDocPathOnShare(activity);
            openType = DocInfo.OpenType.OpenByShare;
        }

        if (TextUtils.isEmpty(absoluteFilePath)) {
            return null;
        }

        return new DocInfo(openType, absoluteFilePath, uuid);
    }

    /**
     * A single send with a type starting with "application/sdoc" reads EXTRA_STREAM; any other
     * send or multi-send reads the "extra_document" extra instead. Every failure returns an empty
     * string, which the caller's isEmpty check treats like null.
     */
    private String getSDocPathOnShare(Activity activity) {
        Uri uri = null;
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && !TextUtils.isEmpty(type) && type.startsWith("application/sdoc")) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (intent.hasExtra("extra_document")) {
                uri = intent.getParcelableExtra("extra_document");
            }
        }

        if (uri == null) {
            return "";
        }

        String filePathFromUri = UriFileUtils.getPathFromUri(activity, uri);
        if (TextUtils.isEmpty(filePathFromUri)) {
            return "";
        }

        // sdocx path
        if (new File(filePathFromUri).canRead()) {
            return filePathFromUri;
        }

        // sdoc path
        // copy to Download folder
        String savePath = FileUtils.getDownloadDirWithFileSeparator(activity) + new File(filePathFromUri).getName();
        return (UriFileUtils.saveUriToFile(activity, uri, savePath)) ? savePath : "";
    }

    public DocInfo createByIntent(Activity activity) {
        String uuid = activity.getIntent().getStringExtra("sdoc_uuid");
        String action = activity.getIntent().getAction();
        String docPath = activity.getIntent().getStringExtra("doc_path");
        LoggerBase.f(TAG, "createByIntent, action: " + action + " uuid : " + uuid + " path = " + LoggerBase.getEncode(docPath));
        // A null result here means neither view nor share produced a path, so the uuid lookup
        // decides between opening and creating.
        DocInfo docInfo = createByIntentAction(activity, action, uuid, docPath);
        if (docInfo != null) {
            return docInfo;
        }

        return createByOpen(activity, uuid);
    }

    private DocInfo createByNew(Activity activity, String uuid) {
        return new DocInfo(DocInfo.OpenType.New, makeNewSdocPath(activity), uuid);
    }

    /**
     * A repository path that no longer exists on disk returns null rather than a new note. Without
     * a repository path, the doc_path extra is used, but it is dropped when the document
     * repository already knows a uuid for it, which leads to a new note.
     */
    private DocInfo createByOpen(Activity activity, String uuid) {
        String docPath = NotesDataRepositoryFactory.newInstance(activity).createMainListRepository().getPath(uuid);
        if (TextUtils.isEmpty(docPath)) {
            LoggerBase.d(TAG, "createByOpen# docPath is empty in getNoteFilePath.");
            docPath = activity.getIntent().getStringExtra("doc_path");
            if (!TextUtils.isEmpty(docPath) && !TextUtils.isEmpty(NotesDataRepositoryFactory.newInstance(activity).createDocumentDataRepository().getUuid(docPath))) {
                LoggerBase.f(TAG, "createByOpen, docPath is empty in getNoteFilePath.");
                docPath = null;
            }
        } else {
            if (!FileUtils.exists(docPath)) {
                LoggerBase.f(TAG, "createByOpen# ins null, action: " + activity.getIntent().getAction() + " uuid : " + uuid + " path = " + LoggerBase.getEncode(docPath));
                return null;
            }
        }

        if (TextUtils.isEmpty(docPath)) {
            LoggerBase.d(TAG, "createByOpen# docPath is empty.");
            // The new note keeps the intent's uuid, which may be null.
            return createByNew(activity, uuid);
        }

        return new DocInfo(DocInfo.OpenType.Open, docPath, uuid);
    }

    /**
     * The "AbsolutePath" extra wins when non-empty. Otherwise the uri path is used, with its
     * leading "/device_storage" replaced by the external storage root; for example,
     * "/device_storage/Docs/a.pdf" becomes "<root>/Docs/a.pdf".
     */
    private String getPathFromMyFileIntent(Intent data, Uri uri) {
        String path = data.getStringExtra("AbsolutePath");
        if (path == null || path.length() <= 0) {
            path = uri.getPath();
            if (!TextUtils.isEmpty(path) && path.startsWith("/device_storage")) {
                path = Pattern.compile("/device_storage", Pattern.LITERAL).
                        matcher(path).replaceFirst(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
        }
        return path;
    }

    private String getSDocPathOnView(Activity activity) {
        Intent intent = activity.getIntent();
        Uri data = intent.getData();

        if (data == null) {
            return intent.getStringExtra("doc_path");
        }

        String filePath;
        String authority = data.getAuthority();
        // The file path is resolved by one of three routes: a file-manager authority is read from
        // the intent, a PDF type goes through the PDF helper, and anything else goes through the
        // generic uri lookup.
        if (authority != null && authority.contains("com.sec.android.app.myfiles.FileProvider")) {
            filePath = getPathFromMyFileIntent(intent, data);
        } else if ("application/pdf".equals(intent.getType())) {
            filePath = UriFileUtils.getPdfFilepath(activity, data);
        } else {
            filePath = UriFileUtils.getPathFromUri(activity, data);
        }

        // Any path without ".sdocx" anywhere in it is replaced, either by a new note path or by
        // the unsupported marker.
        if (filePath != null && (!filePath.contains(".sdocx"))) {
            filePath = makeSavePathWithNoNote(activity, filePath);
        }

        return filePath;
    }

    private String makeNewSdocPath(Activity activity) {
        // The name is the current time in milliseconds, for example <note dir>12345.sdocx, so two
        // calls in the same millisecond would give the same path.
        return WDocUtils.getNoteFilePath(activity) + System.currentTimeMillis() + ".sdocx";
    }

    private String makeSavePathWithNoNote(Activity activity, String filePath) {
        // The text after the last dot is compared with "pdf" ignoring case, so "Scan.PDF" gets a
        // new note path, while "photo.jpg" or a name with no dot gets the unsupported marker.
        int index = filePath.lastIndexOf('.');
        if (index >= 0) {
            if ("pdf".equals(filePath.substring(index + 1).toLowerCase())) {
                return makeNewSdocPath(activity);
            }
        }
        LoggerBase.f(TAG, "makeSavePathWithNoNote: " + LoggerBase.getEncode(filePath));
        return DocInfo.ErrorType.UnsupportedFileType.name();
    }
}
