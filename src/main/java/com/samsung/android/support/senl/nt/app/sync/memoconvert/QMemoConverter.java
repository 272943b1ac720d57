/*
 * Converts a Quick Memo Plus backup into notes. A JSON list describes each memo and points to a
 * PDF, and each PDF is imported into a new note that is saved to a file and registered in the
 * database. convertToSDoc reads the list and, for each memo, calls importPdfWithoutOpenComposer,
 * which validates the PDF, builds an empty note with one or two pages, sets its title and times,
 * attaches the PDF, saves the note file and writes the database entry. The SpenNotePdfImport made
 * in the constructor is shared by validation, page-mode lookup and attach, and attach first binds
 * it to the note being built. The listener hears after each memo, whether or not its import
 * succeeded.
 */
package com.samsung.android.support.senl.nt.app.sync.memoconvert;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ExceptionLogger;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.document.memoconverter.ProgressListener;
import com.samsung.android.support.senl.document.memoconverter.core.Converter;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QMemoConverter {
    /**
     * DEFAULT_WIDTH sizes both the new note and every page appended to it, with DEFAULT_HEIGHT as
     * the page height.
     */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1527;
    private static final String TAG = "SS$QMemoConverter";
    /**
     * convertToSDoc reads these keys by index, from title at 0 to content at 6, so reordering the
     * array changes which JSON key feeds each field.
     */
    public static final String[] QUICK_MEMO_COLUMNS = {
            "title",
            "createdAt",
            "lastModifiedAt",
            "category",
            "uuid",
            "folderUuid",
            "content"
    };

    /**
     * attachPdfFileToSPenWNote binds this importer to a note with setDocument, while validation
     * and page-mode lookups query it by PDF path alone.
     */
    private final SpenNotePdfImport mSPenNotePdfImport;

    public QMemoConverter(Context context) {
        // The importer gets the application context, and the context passed in is used only to
        // load the pen SDK.
        mSPenNotePdfImport = new SpenNotePdfImport(BaseUtils.getApplicationContext());
        Converter.loadSpenSDK(context);
    }

    /**
     * JSON 정보에서 메모 개수를 가져오는 메소드
     *
     * @param rootPath Quick Memo Plus App의 기본 경로
     * @return 메모 개수, 실패시 -1
     */
    public static int getMemoCount(String rootPath) {
        String path = rootPath + "/memo.json";
        File file = new File(path);
        int count = -1;

        try (FileInputStream fis = new FileInputStream(file)) {
            FileChannel channel = fis.getChannel();
            // The whole file is mapped read-only and decoded with the platform's default charset,
            // so the JSON must be stored in that encoding.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            Charset defaultCharset = Charset.defaultCharset();
            String config = defaultCharset.decode(buffer).toString();
            JSONObject jsonData = new JSONObject(config);
            JSONArray jsonArray = jsonData.getJSONArray("MemoList");
            count = jsonArray.length();
        } catch (JSONException | IOException e) {
            // Any I/O or JSON error, including a missing file or a missing MemoList key, is logged
            // and leaves count at -1.
            ExceptionLogger.error(e, new StringBuilder("getMemoCount IOException JSONException "), TAG);
        }
        return count;
    }

    /**
     * PDF Import
     * list mode -> 페이지 두장 넣는다.
     * single mode -> 페이지 한장 넣는다.
     * 백그라운드 색 설정
     * 타이틀 설정
     * 생성 날짜 설정
     * 업데이트된 날짜 설정
     * pdf 파일을 노트 파일에 attach
     * sdocx 로 저장
     * DB에 등록
     *
     * @param pdfFilePath    작성된 pdf 노트 파일 경로( 해당 경로에 pdf 파일이 있어야 한다.)
     * @param categoryUuid   카테고리 uuid
     * @param title          타이틀(이름)
     * @param createdAt      생성 날짜
     * @param lastModifiedAt 업데이트된 날짜
     * @return 성공시 uuid 리턴, 실패시 null 리턴
     */
    private String importPdfWithoutOpenComposer(String pdfFilePath, String categoryUuid, String title, long createdAt,
                                                long lastModifiedAt) {
        SpenWNote spenWNote = null;
        String result = null;
        boolean isSuccessSave = false;

        try {
            // A password-protected or owner-protected PDF throws here, and the catch below turns
            // that into a null result before any note is built.
            validatePdfImportAvailable(pdfFilePath);

            final String docUuid = UUIDUtils.newUUID(BaseUtils.getApplicationContext());
            // For a PDF at /r/memo1.pdf, the name is extractFileName's result, an underscore, the
            // current milliseconds and .sdocx, so imports of the same PDF made at different
            // milliseconds get different paths.
            final String docPath = getNewDocPath(pdfFilePath);

            spenWNote = createEmptySPenWNoteForPdfImport(pdfFilePath);
            spenWNote.getTitle().setText(title);
            spenWNote.setDisplayCreatedTime(createdAt);
            spenWNote.setDisplayModifiedTime(lastModifiedAt);

            // Attaching also saves the note to docPath, so the file exists before the database
            // entry that points to it is written.
            attachPdfFileToSPenWNote(spenWNote, pdfFilePath, docPath);

            final NotesDocumentEntity dbNotesDocumentEntity = createNotesDocumentEntityForImportPdf(docUuid, docPath,
                    categoryUuid, createdAt, lastModifiedAt);

            // Only a true result from the save yields the uuid; a false one leaves result null.
            isSuccessSave = saveToDB(dbNotesDocumentEntity, spenWNote);
            if (isSuccessSave) {
                result = docUuid;
            }
        } catch (Exception e) {
            // A failure in any step above is logged with the path encoded and yields null, which
            // the memo loop then records as a failed note.
            Debugger.e(TAG, e.getMessage() + " pdfFilePath: " + Debugger.getEncode(pdfFilePath));
        } finally {
            // The note is closed on both paths if it is still open; a failing close is only logged
            // and does not change the returned uuid.
            if (spenWNote != null && !spenWNote.isClosed()) {
                try {
                    spenWNote.close(true);
                } catch (IOException e) {
                    androidx.room.util.ValueLogUtils.logIoException(e, new StringBuilder("importPdfWithoutOpenComposer# finally: "), TAG);
                }
            }
        }

        return result;
    }

    @NonNull
    private NotesDocumentEntity createNotesDocumentEntityForImportPdf(String docUuid, String docPath,
                                                                      String categoryUuid, long createdAt,
                                                                      long lastModifiedAt) {
        // Only identity, file location, folder and the two times are set here, since the title is
        // stored in the note itself.
        NotesDocumentEntity dbNotesDocumentEntity = new NotesDocumentEntity();
        dbNotesDocumentEntity.setId(null);
        dbNotesDocumentEntity.setUuid(docUuid);
        dbNotesDocumentEntity.setFilePath(docPath);
        dbNotesDocumentEntity.setCategoryUuid(categoryUuid);
        dbNotesDocumentEntity.setCreatedAt(createdAt);
        dbNotesDocumentEntity.setLastModifiedAt(lastModifiedAt);
        return dbNotesDocumentEntity;
    }

    private boolean saveToDB(NotesDocumentEntity dbNotesDocumentEntity, SpenWNote spenWNote) {
        // The entity's own file path is passed as the save location, so the database row and the
        // note file name the same path.
        return DocumentWriteResolver.save(BaseUtils.getApplicationContext(), true,
                dbNotesDocumentEntity.getFilePath(), dbNotesDocumentEntity, spenWNote, null,
                false, TAG);
    }

    @NonNull
    private String getNewDocPath(String pdfFilePath) {
        String docPath = WDocUtils.getNoteFilePath(BaseUtils.getApplicationContext());
        // The PDF's name and the current time are appended to the note folder path with nothing
        // added between them.
        docPath += FileUtils.extractFileName(pdfFilePath) + "_" + System.currentTimeMillis()
                + ".sdocx";
        return docPath;
    }

    public void validatePdfImportAvailable(String pdfFilePath) throws Exception {
        // The password check runs first, and a PDF that passes is then checked with an empty
        // password for owner protection.
        if (mSPenNotePdfImport.hasPassword(pdfFilePath)) {
            Debugger.e(TAG, "validatePdfImportAvailable# pdf has password");
            throw new Exception("validatePdfImportAvailable# pdf has password");
        }

        SpenNotePdfManager.ResultType ownerPermissionResult = mSPenNotePdfImport.hasOwnerPermission(pdfFilePath, "");
        if (SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_PROTECTED == ownerPermissionResult) {
            Debugger.e(TAG, "validatePdfImportAvailable# pdf has owner permission");
            throw new Exception("validatePdfImportAvailable# pdf has owner permission");
        }
    }

    @NonNull
    private SpenWNote createEmptySPenWNoteForPdfImport(String pdfFilePath) throws IOException {
        SpenWNote.PageMode pageMode = getPageMode(pdfFilePath);
        SpenWNote spenWNote = DocumentConstructor.makeSpenWNote(BaseUtils.getApplicationContext(), pageMode,
                SpenWNote.Orientation.PORTRAIT, DEFAULT_WIDTH, false);
        // LIST mode starts with two pages and SINGLE with one, each DEFAULT_WIDTH by
        // DEFAULT_HEIGHT.
        int pageCount = (SpenWNote.PageMode.SINGLE == pageMode) ? 1 : 2;
        for (int i = 0; i < pageCount; i++) {
            addPageToSPenWNote(spenWNote);
        }
        // isNeedToInvertBackgroundColor returns false, so false is passed and the background is
        // not inverted.
        spenWNote.invertBackgroundColor(isNeedToInvertBackgroundColor());
        return spenWNote;
    }

    public SpenWNote.PageMode getPageMode(String pdfFilePath) {
        SpenWNote.PageMode pageMode;
        SpenNotePdfManager.PageMode pdfPageMode = mSPenNotePdfImport.getPageMode(pdfFilePath, "");
        // The PDF's own mode decides the note's mode when it is list or single.
        if (pdfPageMode == SpenNotePdfManager.PageMode.PAGE_MODE_LIST) {
            pageMode = SpenWNote.PageMode.LIST;
        } else if (pdfPageMode == SpenNotePdfManager.PageMode.PAGE_MODE_SINGLE) {
            pageMode = SpenWNote.PageMode.SINGLE;
        } else {
            // Any other PDF mode falls back to the user's preferred note style, where 1, which is
            // also the value used when the setting is absent, means LIST.
            if (1 == SharedPreferencesCompat.getInstance("Settings")
                    .getInt("settings_preferred_note_style", 1)) {
                pageMode = SpenWNote.PageMode.LIST;
            } else {
                pageMode = SpenWNote.PageMode.SINGLE;
            }
        }
        return pageMode;
    }

    private boolean isNeedToInvertBackgroundColor() {
        return false;
    }


    private void addPageToSPenWNote(@NonNull SpenWNote spenWNote) {
        spenWNote.appendPage(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public void attachPdfFileToSPenWNote(SpenWNote spenWNote, String pdfFilePath, String docPath) throws Exception {
        // The shared importer must point at this note before attachFile, which attaches at index 0
        // with an empty password.
        mSPenNotePdfImport.setDocument(spenWNote);
        SpenNotePdfManager.ResultType result = mSPenNotePdfImport.attachFile(0, pdfFilePath, "");
        if (SpenNotePdfManager.ResultType.RESULT_TYPE_SUCCESS != result) {
            Debugger.e(TAG, "importPdfWithoutOpenComposer# attachFile errorCode: " + result);
            throw new Exception("attachPdfFileToSPenWNote# attachFile errorCode: " + result);
        }
        // The note is saved only after a successful attach; any other result code throws first, so
        // no file is written in that case.
        spenWNote.saveAsFile(docPath);
    }

    /**
     * Quick memo 정보에서 content를 이용해 pdf에서 import 하는 메소드
     *
     * @param rootPath Quick Memo Plus App의 기본 경로
     * @param listener 변환되는 진행상황 콜백 리스너
     * @return 항상 true
     * @throws IOException 백업 JSON 파일을 읽지 못한 경우
     * @throws JSONException JSON 형식이 잘못된 경우
     */
    public boolean convertToSDoc(String rootPath, ProgressListener listener) throws IOException, JSONException {
        // The file name is appended to rootPath with no separator, so rootPath must end with one;
        // the memo content paths below are joined the same way.
        String pdfPath = rootPath + "QuickMemoPlusBackup_rename.json";
        JSONObject jsonData = null;
        File file = new File(pdfPath);
        String config;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            FileChannel channel = inputStream.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            Charset defaultCharset = Charset.defaultCharset();
            config = defaultCharset.decode(buffer).toString();
        }
        // Parsing happens after the stream is closed, and unlike getMemoCount, read and parse
        // errors here reach the caller.
        jsonData = new JSONObject(config);

        JSONArray jsonArray = jsonData.getJSONArray("MemoList");
        int length = jsonArray.length();

        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // A new list is made for each memo and holds at most that memo's new note uuid, so
            // each progress callback carries only that memo's result.
            ArrayList<String> uuidList = new ArrayList<>();
            // Title, both times, the old uuid and content are required, so a missing key throws
            // JSONException and stops the whole conversion.
            String title = jsonObject.getString(QUICK_MEMO_COLUMNS[0]);
            long createdAt = jsonObject.getLong(QUICK_MEMO_COLUMNS[1]);
            long lastModifiedAt = jsonObject.getLong(QUICK_MEMO_COLUMNS[2]);
            String categoryName = "";
            try {
                // Category and folder uuid are optional, and a missing key keeps the empty
                // default.
                categoryName = jsonObject.getString(QUICK_MEMO_COLUMNS[3]);
            } catch (JSONException e) {
                Debugger.i(TAG, "Skip categoryName");
            }
            String oldUuid = jsonObject.getString(QUICK_MEMO_COLUMNS[4]);
            String folderUuid = "";

            try {
                folderUuid = jsonObject.getString(QUICK_MEMO_COLUMNS[5]);
            } catch (JSONException e) {
                Debugger.i(TAG, "Skip categoryName");
            }

            // An absent or empty folder uuid puts the note in the predefined uncategorized folder.
            if (TextUtils.isEmpty(folderUuid)) {
                folderUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
            }

            String content = jsonObject.getString(QUICK_MEMO_COLUMNS[6]);
            Debugger.i(TAG, i + " : content : " + SDocUtil.logPath(content));
            content = rootPath + content;
            // content is reused and from here holds the new note's uuid, or null if the import
            // failed.
            content = importPdfWithoutOpenComposer(content, folderUuid, title, createdAt, lastModifiedAt);

            if (!TextUtils.isEmpty(content)) {
                uuidList.add(content);
            } else {
                Debugger.e(TAG, i + " : failed to create a note = " + oldUuid);
            }

            if (listener != null) {
                Debugger.i(TAG, i + " : old Uuid = " + oldUuid + " , uuidList = " + uuidList.toString());
                // The call reports i + 1 of length, so three memos give the calls 1/3, 2/3 and
                // 3/3.
                listener.onProgress(i + 1, length, uuidList);
            }
        }

        // True is returned whenever the loop completes, so failed memos show only as empty lists
        // in the progress callbacks and in the log.
        return true;
    }
}
