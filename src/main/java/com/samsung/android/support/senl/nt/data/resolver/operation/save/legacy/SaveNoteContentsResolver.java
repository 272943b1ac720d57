/*
 * Turns a SpenSDoc's content list into summary fields on a NotesDocumentEntity and into rows in
 * the document content repository. updateContents records the first and second content types, then
 * insertContents walks every item and dispatches by type to handlers. Those handlers append text,
 * build a display snippet, and write thumbnail files and content rows for the first image, drawing
 * or web item that decodes, the first handwriting item that renders, and each voice item. The
 * handlers share the cInfo field, which insertContents replaces before the walk and updateContents
 * reads afterwards. removeContents deletes every content row of an SDoc uuid.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayData;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayDataHelper;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.legacy.ProviderUtil;
import com.samsung.android.support.senl.nt.data.common.legacy.SaveNoteContents;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.VoiceTimeDataUtils;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SaveNoteContentsResolver {
    private static final String TAG = DataLogger.createTag("SaveNoteContentsResolver");
    /**
     * Used as a height limit, not a width: handwriting taller than 1440 pixels also gets a list
     * thumbnail cropped to its top 1440 rows.
     */
    private static final int THUMBNAIL_HW_LIST_WIDTH = 1440;
    /**
     * Handwriting taller than this also gets a grid thumbnail.
     */
    private static final int THUMBNAIL_HW_GRID_HEIGHT_MAX = 1013;
    /**
     * Scale factor applied to both sides of the grid thumbnail, so 1000x1200 becomes 500x600.
     */
    private static final float THUMBNAIL_HW_GRID_RATIO = 0.5f;

    /**
     * Application context used for every repository, UUID and thumbnail-file call.
     */
    private final Context mAppContext;

    public SaveNoteContentsResolver(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * If the content list is null or empty, it logs and returns without changing the document.
     * isSave is only logged here, and disableSearch is passed on to insertContents.
     */
    public void updateContents(@NonNull NotesDocumentEntity document, String sdocUuid, SpenSDoc sdoc,
            boolean isSave, boolean disableSearch) {
        ArrayList<SpenContentBase> contentData = sdoc.getContentList();
        if (contentData == null || contentData.isEmpty()) {
            LoggerBase.e(TAG, "contentData is empty.");
            return;
        }

        Pair<Integer, Integer> cType = SaveNoteContents.getContentsType(contentData);
        LoggerBase.d(TAG, "updateContents, cType: " + cType);

        document.setFirstContentType(cType.first);
        document.setSecondContentType(cType.second);

        // Must run before the lines below, because it creates the cInfo they read. Reading cInfo
        // first would see null or the previous call's data.
        insertContents(sdocUuid, sdoc, contentData, document, disableSearch);

        LoggerBase.d(TAG, "updateContents, isCreateTitleAutomatically: " + isSave);

        // textContent holds each text item's text followed by a newline. It is index-trimmed, then
        // stripped, then trimmed again to the maximum content length.
        document.setContent(DisplayDataConverter.trimMaxContentString(
                SaveNoteContents.makeStrippedContent(
                        DisplayDataConverter.trimMaxIndexContentString(cInfo.textContent.toString())
                )));

        DisplayData displayData = new DisplayData();
        displayData.setContent(cInfo.displayContent);
        document.setDisplayContent(DisplayDataHelper.marshall(displayData));
        // The secure version is reset to 0 on every update.
        document.setContentSecureVersion(0);
        document.setContentUuid(cInfo.contentUuid);
        document.setStrokeUuid(cInfo.strokeUuid);
        document.setStrokeRatio(cInfo.strokeRatio);
        document.setVrUuid(cInfo.vrUuid);
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either is a no-op.
     */
    public void removeContents(String sdocUuid) {
        if (TextUtils.isEmpty(sdocUuid)) {
            return;
        }
        NotesDataRepositoryFactory.newInstance(mAppContext)
                .createDocumentContentRepository().deleteBySDocUuid(sdocUuid);
    }

    /**
     * Collects the results of one insertContents pass. The private constructor means only the
     * enclosing class creates it.
     */
    public static class ContainsContentsInfo {

        public CharSequence displayContent = "";
        public boolean isFirstJoin = true;  // only use when display content
        public String contentUuid = null;  // image
        public String strokeUuid = null;   // handwriting
        public float strokeRatio = 0.0f;   // handwriting
        public String vrUuid = null;       // voice recording
        public StringBuilder textContent = new StringBuilder(); // for document content

        private ContainsContentsInfo() {
        }

        /**
         * A null sequence is ignored and does not use up the first join. The first non-null
         * sequence replaces the initial "" instead of being concatenated, so joining "a" then "b"
         * gives "a" and then "ab".
         */
        public void joinDisplayContent(CharSequence sequence) {
            if (sequence == null) {
                LoggerBase.d(getTag(), "joinDisplayContent, sequence is null.");
                return;
            }

            if (isFirstJoin) {
                displayContent = sequence;
                isFirstJoin = false;
                return;
            }
            displayContent = TextUtils.concat(displayContent, sequence);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Shared state of the most recent insertContents pass, replaced at the start of each pass.
     */
    private ContainsContentsInfo cInfo;

    /**
     * nextTaskInfo is a default TaskInfo for index 0 and is built from the previous item for later
     * indexes. isLast is true only for the final index and is passed to the text and image
     * handlers as forceTag. Type values not listed in the switch, such as 6, are skipped. After
     * the loop, insertContentsEnd trims the snippet.
     */
    private void insertContents(String sdocUuid, SpenSDoc sdoc, ArrayList<SpenContentBase> cList, NotesDocumentEntity document,
            boolean disableSearch) {
        int cSize = cList.size();
        cInfo = new ContainsContentsInfo();
        SaveNoteContents.TaskInfo nextTaskInfo = new SaveNoteContents.TaskInfo();

        // With disableSearch, any non-empty search data on the SDoc is replaced with an empty
        // list.
        if (disableSearch && (sdoc.getSearchData() != null) && !sdoc.getSearchData().isEmpty()) {
            sdoc.setSearchData(new ArrayList<SpenSDoc.SearchData>());
        }
        for (int i = 0; i < cSize; i++) {
            SpenContentBase content = cList.get(i);
            boolean isLast = (i == cSize - 1);
            if (i > 0) {
                nextTaskInfo = new SaveNoteContents.TaskInfo(cList.get(i - 1));    // get pre cType
            }
            switch (content.getType()) {
                case 1: // text
                    insertContentsText(content, nextTaskInfo, isLast);
                    break;
                case 2: // image
                case 4: // drawing
                    insertContentsImage(sdocUuid, i, content, nextTaskInfo, isLast);
                    break;
                case 3: // handwriting
                    // This clears every handwriting item, including those after the first, which
                    // insertContentsHandWriting then skips.
                    if (disableSearch) {
                        removeHandwritingSearchData((SpenContentHandWriting) content);
                    }
                    insertContentsHandWriting(sdocUuid, i, content, document);
                    break;
                case 5: // web
                    insertContentsWeb(sdocUuid, i, content);
                    break;
                case 7: // voice
                    insertContentsVoice(sdocUuid, i, content);
                    break;
            }
        }
        insertContentsEnd();
    }

    /**
     * Text goes into textContent even after the snippet is full. The snippet accepts joins only
     * while it is under 300 characters, so one join can push it past 300, for example 290 + 50 =
     * 340. insertContentsEnd trims that later.
     */
    private void insertContentsText(SpenContentBase content, SaveNoteContents.TaskInfo nextTaskInfo, boolean forceTag) {
        if (content.getText() != null) {
            cInfo.textContent.append(content.getText()).append("\n");
        }

        if (cInfo.displayContent.length() >= 300) {
            return;
        }

        cInfo.joinDisplayContent(SaveNoteContents.getDisplayText(content, nextTaskInfo, forceTag));
    }

    /**
     * Cuts an over-long snippet to 300 chars without leaving half a surrogate pair. Example: 299
     * BMP chars followed by a pair at indexes 299–300 give a 300-char cut ending in a lone high
     * surrogate. That cut counts as 300 code points, and offsetting 300 code points in the full
     * string lands at 301. Since 301 > 300, the count drops to 299 and endIndex becomes 299. Any
     * exception falls back to a plain 300-char cut.
     */
    private void insertContentsEnd() {

        if (cInfo.displayContent.length() > 300) {
            final String subSequenceShortCut =
                    cInfo.displayContent.subSequence(0, 300).toString();
            try {
                final int codepointCount = subSequenceShortCut.codePointCount(0, subSequenceShortCut.length());
                int endIndex = cInfo.displayContent.toString().offsetByCodePoints(0, codepointCount);

                if (endIndex > subSequenceShortCut.length()) {
                    endIndex = cInfo.displayContent.toString().offsetByCodePoints(0, codepointCount - 1);
                }
                LoggerBase.d(TAG, "subSequence, endIndex: " + endIndex);
                cInfo.displayContent = cInfo.displayContent.subSequence(0, endIndex);
            } catch (Exception e) {
                cInfo.displayContent = cInfo.displayContent.subSequence(0, 300);
            }
        }
    }

    /**
     * Type 4 is stored as a drawing and other types as an image. The item joins the snippet only
     * when its task style is non-zero.
     */
    private void insertContentsImage(String sdocUuid, int order, SpenContentBase content,
            SaveNoteContents.TaskInfo nextTaskInfo, boolean forceTag) {
        String mimeType;
        if (content.getType() == 4) {
            mimeType = "content/drawing";
        } else {
            mimeType = "content/image";
        }

        if (content.getTaskStyle() != 0) {
            cInfo.joinDisplayContent(SaveNoteContents.getDisplayText(content, nextTaskInfo, forceTag));
        }

        // contentUuid is shared with insertContentsWeb, so whichever image, drawing or web item
        // first gets a uuid takes the single slot.
        if (cInfo.contentUuid != null) {
            LoggerBase.d(TAG, "insertContents, image already added.");
            return;
        }

        // An empty path or a bitmap that does not decode returns before a uuid is assigned, so a
        // later item can still take the slot.
        String imagePath = content.getThumbnailPath();
        if (TextUtils.isEmpty(imagePath)) {
            LoggerBase.d(TAG, "insertContents, image path is empty.");
            return;
        }

        Bitmap sfBitmap = ProviderUtil.decodeSampledBitmapFromFile(mAppContext, imagePath);
        if (sfBitmap == null) {
            LoggerBase.d(TAG, "insertContents, image bitmap is null.");
            return;
        }
        try {
            cInfo.contentUuid = UUIDUtils.newUUID(mAppContext);

            String thumbnailFile = ProviderUtil.createThumbnailFile(mAppContext, sfBitmap, cInfo.contentUuid);

            NotesContentEntity documentContent = new NotesContentEntity();
            documentContent.setUuid(cInfo.contentUuid);
            documentContent.setSdocUuid(sdocUuid);
            documentContent.setSrcId(order);
            documentContent.setMimeType(mimeType);
            documentContent.setMediaData(thumbnailFile);
            documentContent.setFilePath(FileUtils.extractFile(imagePath));
            NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentContentRepository().insert(documentContent);
        } catch (IOException e) {
            LoggerBase.e(TAG, "insertContents", e);
        }
    }

    /**
     * Only the first handwriting item that reaches a uuid is stored. Later items return here.
     */
    private void insertContentsHandWriting(String sdocUuid, int order, SpenContentBase content, NotesDocumentEntity document) {
        if (cInfo.strokeUuid != null) {
            LoggerBase.d(TAG, "insertContents, stroke already added.");
            return;
        }

        SpenContentHandWriting hwContent = (SpenContentHandWriting) content;
        String handWritingPath = hwContent.getAttachedFile();
        if (TextUtils.isEmpty(handWritingPath)) {
            LoggerBase.d(TAG, "insertContents, attachedFile is empty.");
            return;
        }

        boolean isFileCreated = false;
        // A null entry is kept as "" so positions in the list stay aligned. Any path containing
        // "jpg" sets isFileCreated.
        ArrayList<String> thumbnailPathList = new ArrayList<>();
        if (hwContent.getThumbnailPathList() != null) {
            LoggerBase.d(TAG, "insertContents, thumbnailPathList size: " + hwContent.getThumbnailPathList().size());
            for (String path : hwContent.getThumbnailPathList()) {
                if (path == null) {
                    path = "";
                }
                thumbnailPathList.add(path);
                // need to determine the handwriting is old style file(jpg) or not
                if (path.contains("jpg")) {
                    isFileCreated = true;
                }
            }
        }

        // If the list is empty, the single thumbnail path is used instead. If that is empty too,
        // nothing is stored.
        if (thumbnailPathList.isEmpty()) {
            LoggerBase.d(TAG, "insertContents, getThumbnailPathList is empty, retry getThumbnailPath");
            String thumbnailPath = hwContent.getThumbnailPath();
            if (TextUtils.isEmpty(thumbnailPath)) {
                return;
            }
            thumbnailPathList.add(thumbnailPath);
        }

        Bitmap sfBitmap = HandWritingBitmap.createResultBitmap(mAppContext, hwContent, thumbnailPathList);

        if (sfBitmap != null) {
            // These two lists run in parallel: each bitmap's file tag sits at the same index.
            ArrayList<Bitmap> resizeBmpList = new ArrayList<>();
            ArrayList<String> bmpTagList = new ArrayList<>();

            // Tall handwriting gets an extra list-view thumbnail
            if (sfBitmap.getHeight() > THUMBNAIL_HW_LIST_WIDTH) {
                resizeBmpList.add(resizeHwListBitmap(sfBitmap));
                bmpTagList.add("_l");
            }

            // Tall handwriting gets an extra grid-view thumbnail
            if (sfBitmap.getHeight() > THUMBNAIL_HW_GRID_HEIGHT_MAX) {
                resizeBmpList.add(resizeHwGridBitmap(sfBitmap));
                bmpTagList.add("_g");
            }

            Bitmap defaultImage = ImageUtils.resizeBitmapFitingToScreen(sfBitmap, 768);
            resizeBmpList.add(defaultImage);
            bmpTagList.add("");
            // White is the default background, changed below only in the transparent case.
            document.setBackgroundColor(Color.WHITE);

            // With no jpg thumbnail and background 0, a handwriting item without an image gets a
            // transparent background, key "d_" and flag false, while one with an image keeps the
            // flag true. Any jpg thumbnail or non-zero background sets the flag false.
            String appendKey = "";
            boolean forcedImageLogic = true;
            if (!isFileCreated && hwContent.getBackgroundColor() == 0) {
                if (!hwContent.isImageIncluded()) {
                    document.setBackgroundColor(Color.TRANSPARENT);
                    appendKey = "d_";
                    forcedImageLogic = false;
                }
            } else {
                forcedImageLogic = false;
            }

            try {
                cInfo.strokeUuid = (UUIDUtils.newUUID(mAppContext));
                // Height over width of the default thumbnail, so 600x900 gives 1.5.
                cInfo.strokeRatio = (float) defaultImage.getHeight() / (float) defaultImage.getWidth();

                String thumbnail = ProviderUtil.createHWThumbnailFiles(mAppContext, resizeBmpList, cInfo.strokeUuid, bmpTagList,
                        appendKey, forcedImageLogic);

                LoggerBase.d(TAG, "insertContents, thumbnail: " + DataLogger.getEncode(thumbnail) + ", exist: " + new File(
                        thumbnail).exists() + ", isImageIncluded : " + forcedImageLogic);

                NotesContentEntity documentContent = new NotesContentEntity();
                documentContent.setUuid(cInfo.strokeUuid);
                documentContent.setSdocUuid(sdocUuid);
                documentContent.setSrcId(order);
                documentContent.setMimeType("content/handwriting");
                documentContent.setMediaData(thumbnail);
                // The file path comes from the first thumbnail path, which is "" when that entry
                // was null.
                documentContent.setFilePath(FileUtils.extractFile(thumbnailPathList.get(0)));
                NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentContentRepository().insert(documentContent);

                // The bitmaps are recycled only after the row is inserted and must not be used
                // after this.
                defaultImage.recycle();
                for (Bitmap bitmap : resizeBmpList) {
                    bitmap.recycle();
                }

                LoggerBase.d(TAG, "insertContents, content uuid: " + cInfo.strokeUuid);
            } catch (IOException e) {
                LoggerBase.e(TAG, "insertContents", e);
            }
        } else {
            LoggerBase.d(TAG, "insertContents, handwriting resultBitmap is null.");
        }
    }

    // Crop the image's height for the list view
    private static Bitmap resizeHwListBitmap(Bitmap originalBitmap) {
        int newWidth = originalBitmap.getWidth();
        int newHeight = originalBitmap.getHeight();
        Bitmap newBitmap = originalBitmap;

        if (newHeight > THUMBNAIL_HW_LIST_WIDTH) {
            newBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, newWidth, THUMBNAIL_HW_LIST_WIDTH);
        }

        LoggerBase.d(TAG,
                "resizeHwListBitmap, width = " + newBitmap.getWidth() + ", height = " + newBitmap.getHeight());

        return newBitmap;
    }

    // Scale the image down and crop it to at most 1:1.41 for the grid view
    private static Bitmap resizeHwGridBitmap(Bitmap originalBitmap) {
        int newWidth = (int) (originalBitmap.getWidth() * THUMBNAIL_HW_GRID_RATIO);
        int newHeight = (int) (originalBitmap.getHeight() * THUMBNAIL_HW_GRID_RATIO);
        Bitmap newBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);

        int maxHeight = (int) (newBitmap.getWidth() * 1.41f);
        if (newHeight > maxHeight) {
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), maxHeight);
        }

        LoggerBase.d(TAG,
                "resizeHwGridBitmap, width = " + newBitmap.getWidth() + ", height = " + newBitmap.getHeight());

        return newBitmap;
    }

    /**
     * Clears the item's text and action links in place, so the SDoc's own content object changes.
     */
    private void removeHandwritingSearchData(@NonNull SpenContentHandWriting content) {
        content.setText("");
        content.setActionLinkData(new ArrayList<>());
    }

    /**
     * Every voice item whose attached file is not null gets its own row with a new uuid. Only null
     * is rejected, so an empty path still gets a row. cInfo keeps just the first uuid.
     */
    private void insertContentsVoice(String sdocUuid, int order, SpenContentBase content) {
        SpenContentVoice voice = (SpenContentVoice) content;

        String attachedFile = voice.getAttachedFile();

        if (attachedFile == null) {
            LoggerBase.d(TAG, "insertContents, attached file is null.");
            return;
        }

        String vrUuid = UUIDUtils.newUUID(mAppContext);

        if (cInfo.vrUuid == null) {
            cInfo.vrUuid = (vrUuid);
        }

        NotesContentEntity documentContent = new NotesContentEntity();
        documentContent.setUuid(vrUuid);
        documentContent.setSdocUuid(sdocUuid);
        documentContent.setSrcId(order);
        documentContent.setMimeType("content/voice");
        // Falls back to "Voice" when the item has no text. The play time is stored in media data
        // as a converted string.
        documentContent.setDisplayName(voice.getText() != null ? voice.getText() : "Voice");
        documentContent.setMediaData(VoiceTimeDataUtils.convertPlayTime(voice.getPlayTime()));
        documentContent.setFilePath(FileUtils.extractFile(voice.getAttachedFile()));
        NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentContentRepository().insert(documentContent);
    }

    /**
     * Shares the contentUuid slot with image and drawing items. Unlike them, the web row stores no
     * file path, and only a null path is rejected here.
     */
    private void insertContentsWeb(String sdocUuid, int order, SpenContentBase content) {
        if (cInfo.contentUuid != null) {
            LoggerBase.d(TAG, "insertContents, web already added.");
            return;
        }

        String imagePath = content.getThumbnailPath();
        if (imagePath == null) {
            LoggerBase.d(TAG, "insertContents, web thumbnail path is null.");
            return;
        }

        Bitmap sfBitmap = ProviderUtil.decodeSampledBitmapFromFile(mAppContext, imagePath);
        if (sfBitmap == null) {
            LoggerBase.d(TAG, "insertContents, bitmap is null.");
            return;
        }
        try {
            cInfo.contentUuid = (UUIDUtils.newUUID(mAppContext));

            String thumbnailFile = ProviderUtil.createThumbnailFile(mAppContext, sfBitmap, cInfo.contentUuid);

            NotesContentEntity documentContent = new NotesContentEntity();
            documentContent.setUuid(cInfo.contentUuid);
            documentContent.setSdocUuid(sdocUuid);
            documentContent.setSrcId(order);
            documentContent.setMimeType("content/web");
            documentContent.setMediaData(thumbnailFile);
            NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentContentRepository().insert(documentContent);


        } catch (IOException e) {
            LoggerBase.e(TAG, "updateContents", e);
        }
    }
}
