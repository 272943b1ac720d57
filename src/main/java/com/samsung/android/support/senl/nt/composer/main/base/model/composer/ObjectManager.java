/*
 * Inserts, selects and deletes objects in an open note: images, paintings, formulas, text boxes,
 * voice recordings, pasted content and body text. Every public entry point works on the shared
 * mNote and mTextManager, so init must run first; setInserter, setNoteZoomScroller and
 * setControlObject must also run before any method that uses those collaborators. Placement goes
 * through an IObjectInserter that getObjectInserter builds lazily and rebuilds whenever the
 * object-span layout option changes. Selection queries and changes go to SelectedObjectManager.
 * Methods that group undo history open a group only when none is open, so a call nested inside a
 * caller's group never closes it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.SpenWNoteHelper;
import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.composer.voice.SpenMediaRecorderConfig;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.base.SpenRectD;
import com.samsung.android.sdk.pen.control.SpenControlObjectManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectFormula;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTimeStampSpan;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.common.TextOnlyModeState;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.IObjectInserter;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.InsertObjectBuilder;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectInserterNormal;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectInserterObjectSpan;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectLayoutOption;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextBoxData;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTypeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextAlign;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.TextBoxAlign;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.TextBoxFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.AudioUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ObjectManager {
    /**
     * Recorder settings applied in insertVoiceData() just before recording starts: one channel, a
     * sampling rate of 48000 and an encoding bit rate of 128000.
     */
    public static final int AUDIO_CHANNEL = 1;
    public static final int AUDIO_SAMPLERATE = 48000;
    public static final int ENCODING_BITRATE = 128000;
    /**
     * Extra-data key checked by addObjects: a text object carrying a byte array under this key is
     * pasted as text into the body text or the focused text box, not added as a standalone object.
     */
    public static final String KEY_IS_BODY = "CopiedText";
    private static final String TAG = Logger.createTag("ObjectManager");
    /**
     * Built during field initialization through the overridable createObjectLayoutOption, so a
     * subclass override runs before the subclass's own fields are assigned.
     */
    private final ObjectLayoutOption mObjectLayoutOption = createObjectLayoutOption();
    private final SelectedObjectManager mSelectedObjectManager = new SelectedObjectManager();
    /**
     * Set by setClickedObject; getPainting reuses it when it is a painting, so addPainting updates
     * that painting in place instead of creating a new one.
     */
    private SpenObjectBase mClickedObject;
    private ConstraintManager mConstraintManager;
    private int mInsertObjectMargin;
    private boolean mIsCoedit;
    /**
     * Cached inserter; init resets it to null, and getObjectInserter rebuilds it when it is null
     * or its object-span mode no longer matches mObjectLayoutOption.
     */
    private IObjectInserter mObjectInserter;
    private SpenControlObjectManager mSpenControlObjectManager;
    private SpenNoteZoomScroller mSpenNoteZoomScroller;
    private SpenWNoteHelper mSpenWNoteHelper;
    private TextOnlyModeState mTextOnlyModeState;
    private VoiceModel mVoiceModel;
    /**
     * Copied into the inserter, used as the inverse of withMargin in addObjects, and causes a
     * body-text selection made only for pasting to be cleared again afterwards.
     */
    protected boolean mHwMode;
    protected SpenWNote mNote;
    protected SpenNoteObjectInserter mSpenNoteObjectInserter;
    protected TextManager mTextManager;

    public ObjectManager() {
    }

    /**
     * Appends one text to the end of a multi-page note and returns the page index where it starts.
     * The base index is getPageCount() - 2; for example, 5 pages give index 3. If that page is
     * empty (no body text, objects or PDF), the text starts on it; otherwise it starts on the next
     * index. New pages of default height are inserted right after the base page, and the body text
     * is spread across the resulting page list.
     */
    private int insertTextContentAtLastPages(SpannableStringBuilder text) {
        // page index starts with zero(0)
        int lastPageIndex  = mNote.getPageCount() - 2;

        boolean isEmpty = isEmptyCurrentPage(lastPageIndex);
        int offset = 0;
        if (isEmpty) {
            offset = -1;
        }

        // Example: with base index 3, a non-empty page gives start 4 and an empty page gives start
        // 3. New pages always go in at index 4.
        int startPageIndex = lastPageIndex + 1 + offset;
        int insertPageIndex = lastPageIndex + 1;
        ArrayList<SpenWPage> insertedPageList = new ArrayList<>();
        SpenWPage currentPage = mNote.getPage(lastPageIndex);
        int pageDefaultHeight = mNote.getPageDefaultHeight();

        SpenNoteTextManager spenTextManager = mTextManager.getSpenNoteTextManager();

        SpenObjectTextBox textObject = getNewBodyText();
        textObject.setText(text.toString());

        // An empty base page is reused, so only overflow pages are added; otherwise one extra page
        // is added. Example: overflow 1 on a non-empty page gives 2 new pages at 4 and 5, while
        // overflow 1 on an empty page gives 1 new page at 4.
        int reqPageCount = spenTextManager.calculateOverflowPageCount(textObject,currentPage) + (isEmpty ? 0 : 1);
        if (reqPageCount > 0) {
            int[] pageHeightArray = new int[reqPageCount];
            Arrays.fill(pageHeightArray, pageDefaultHeight);
            insertedPageList = mNote.insertPageList(insertPageIndex, pageHeightArray);
        }

        // Putting the reused page first makes the list begin at startPageIndex, which
        // insertBodyTextTo expects to match its first argument.
        if (isEmpty) {
            insertedPageList.add(0, currentPage);
        }

        LoggerBase.d(TAG, "insertTextContentAtLastPages# " + reqPageCount + " @" + startPageIndex + "/ last is empty ?"  + isEmpty);

        // Body text is distributed only while the page is locked; any early exit added here must
        // still reach unlockBodyTextPage.
        spenTextManager.lockBodyTextPage();
        spenTextManager.insertBodyTextTo(startPageIndex, insertedPageList, textObject, mTextManager.getFontSizeDelta());
        spenTextManager.unlockBodyTextPage();

        return startPageIndex;
    }

    /**
     * Appends the texts below everything already on a single-page note. It finds the lowest of
     * three bottoms on the first page: drawn objects, measured body text, and the last PDF rect.
     * It then pads the body text with line feeds down to that point, inserts the merged text at
     * the resulting cursor, and scrolls to it.
     */
    private void insertTextContentsOnSinglePage(List<SpannableStringBuilder> textList) {
        SpannableStringBuilder mergedText = new SpannableStringBuilder();
        for (SpannableStringBuilder text : textList) {
            // Each text is followed by a blank line, including the last one; for example, ["a",
            // "b"] becomes "a\n\nb\n\n".
            mergedText.append(text).append("\n\n");
        }

        SpenWPage firstPage = mNote.getPage(0);
        RectF drawnRect = firstPage.getDrawnRectOfAllObject();

        // The measuring context is created per call and closed right after the fit rect of page 0
        // is read, so it never outlives this method.
        SpenBodyTextContext spenBodyTextContext = new SpenBodyTextContext(BaseUtils.getApplicationContext());
        spenBodyTextContext.setDocument(mNote);
        spenBodyTextContext.measureText();
        RectF bodyTextRect = spenBodyTextContext.getMeasuredFitRect(0);
        spenBodyTextContext.close();

        float pdfBottom = 0;
        if (firstPage.hasPDF()) {
            List<SpenWPage.PDFData> list = firstPage.getPDFData();
            // Only the last PDF entry's bottom is used, not the largest bottom across entries.
            pdfBottom = list.get(list.size() - 1).rect.bottom;
        }

        // Example: objects ending at 300, body text at 500 and no PDF give posY 501, one unit
        // below the lowest content.
        float posY = Math.max(Math.max(drawnRect.bottom, bodyTextRect.bottom), pdfBottom) + 1;
        PointF position = new PointF(0, posY);

        SpenNoteTextManager spenTextManager = mTextManager.getSpenNoteTextManager();
        // The number of lines between the end of the body text and the target point becomes the
        // number of line feeds added, so the body text reaches down to posY.
        int bodyOffset = spenTextManager.getLineCountFromBodyTextBottom(position);
        TextUtil.insertLineFeed(mNote.getBodyText(), bodyOffset);

        // another new line for the line which contains insertion position
        RectF currentLineRect = spenTextManager.getLineRectOfBodyText(mNote.getPage(0), position.y);
        // If the line under posY starts more than 2 units above it, or posY sits directly under
        // the measured body text, one more line feed is added. The insertion point then moves
        // below that line, so the pasted text begins on a fresh line.
        if (currentLineRect.top < position.y - 2 || position.y == bodyTextRect.bottom + 1) {
            bodyOffset = spenTextManager.getLineCountFromBodyTextBottom(new PointF(position.x, currentLineRect.bottom + 1));
            TextUtil.insertLineFeed(mNote.getBodyText(), bodyOffset);
            position.y = currentLineRect.bottom + 1;
        }

        SpenObjectTextBox textObject = new SpenObjectTextBox();
        textObject.insertText(mergedText.toString(), 0);
        // Nothing is inserted when the text box holds no text after insertText; the line feeds
        // added above stay in the body text.
        if (TextUtils.isEmpty(textObject.getText())) {
            return;
        }
        // Carries the spans of the merged SpannableStringBuilder over to the Spen text box, so
        // formatting survives the paste.
        CharUtils.convertSpannablerToSpen(mergedText, textObject);

        // The cursor is derived from the final insertion point, and the scroll target is read from
        // the body text after insertion at that same cursor.
        int bodyCursor = mTextManager.getCursorIndexToInsertIntoBodyText(position);
        mNote.getBodyText().setCursorPosition(bodyCursor);
        spenTextManager.lockBodyTextPage();
        int length = textObject.getText().length();

        LoggerBase.d(TAG, "insertTextContentsOnSinglePage# @" + bodyCursor + ", " + length + " / " + position);
        mNote.getBodyText().insertText(bodyCursor, textObject, 0, length);

        RectF cursorRect = spenTextManager.getCursorRect(mNote.getBodyText(), bodyCursor);
        mSpenNoteZoomScroller.scrollToContentRect(cursorRect);

        spenTextManager.unlockBodyTextPage();
    }

    /**
     * Empty or null paths are rejected before any file-system check is made.
     */
    private boolean isFileExists(String imagePath) {
        return !TextUtils.isEmpty(imagePath) && ExceptionLogger.fileExists(imagePath);
    }

    /**
     * Pastes mixed clipboard contents onto page index. It returns the last inserted object (or
     * null) together with false if any content whose type is 2 failed to convert. Conversions can
     * add text through the contract instead of returning an object. That text is flushed before
     * the next object is placed, so text and objects keep their order. The page each insertion
     * returns becomes the target of the next one.
     */
    public Pair<SpenObjectBase, Boolean> addContents(int index, List<Content.Base> contentList,
            @Nullable PointF positionPoint, boolean isMultipleImage) {
        LoggerBase.i(TAG, "addContents# to =" + index + " / " + mNote.getPageCount() + " paste position: " + positionPoint +
                ", keepPage:" + isMultipleImage + ", list : " + contentList.size());

        SpenWPage currentPage = mNote.getPage(index);
        SpenObjectBase newObject = null;
        ArrayList<SpenObjectBase> list = new ArrayList<>();
        SpannableStringBuilder textContent = new SpannableStringBuilder();
        boolean hasBodyText = isSelectedBodyText();
        boolean hasFocusTextBox = mSelectedObjectManager.isFocusedTextBox();
        boolean justInserted = false;
        boolean noAudioError = true;

        // A single non-zero content type is enough to turn off text-only mode, so the loop stops
        // at the first one found.
        for (Content.Base content : contentList) {
            if (content.getType() != 0) {
                updateTextOnlyMode();
                break;
            }
        }

        // Without a focused text box, the body text is selected for the paste; justInserted lets
        // HW mode undo that selection at the end.
        if (!hasFocusTextBox) {
            mNote.selectObject(mNote.getBodyText());
            hasBodyText = true;
            justInserted = true;
        }

        // An empty body-text object inserted at the paste point moves the body cursor there before
        // any content is added.
        if (hasBodyText && positionPoint != null) {
            SpenObjectTextBox textObject = getNewBodyText();
            insertBodyText(textObject, currentPage, positionPoint, true);
        } else {
            // Keep-page placement needs both body text and a paste point; without them, every
            // object goes through insertObject.
            isMultipleImage = false;
        }

        Content.ConvertContract contract = getConvertContract(textContent);
        for (Content.Base content : contentList) {
            LoggerBase.i(TAG, "addContents# content type: " + content.getType());
            newObject = content.convertToSpenObject(contract);

            // A null result is skipped. For a content type of 2 it also marks the audio error
            // reported in the returned pair, because such content is cast to SpenObjectVoice
            // below.
            if (newObject == null) {
                if (content.getType() == 2) {
                    LoggerBase.e(TAG, "addContents# VoiceManager.isValid is false.");
                    noAudioError = false;
                }
                continue;
            }

            // Pending text is written before the object so the original order is kept; after text
            // has been written, later objects no longer keep the page.
            if (!TextUtils.isEmpty(textContent)) {
                insertTextContents(textContent);
                textContent.clear();
                isMultipleImage = false;
            }

            SpenWPage pageForInsert = currentPage;
            // Only the first object is placed with insertObjectKeepPage; the flag is cleared right
            // after.
            if (isMultipleImage) {
                getObjectInserter().insertObjectKeepPage(pageForInsert, newObject, positionPoint, false);
                isMultipleImage = false;
            } else {
                pageForInsert = getObjectInserter().insertObject(pageForInsert, newObject, positionPoint, false);
                // A null page from the inserter leaves the current target unchanged.
                if (pageForInsert != null) {
                    currentPage = pageForInsert;
                }
            }

            // A converted voice object names the note when the note has no title yet; the file
            // extension is stripped first.
            if (content.getType() == 2) {
                String voiceName = ((SpenObjectVoice) newObject).getTitle();
                if (getTextManager() != null && TextUtils.isEmpty(getTextManager().getTitle()) && !TextUtils.isEmpty(voiceName)) {
                    getTextManager().setTitle(AudioUtil.getFilenameWithoutExtension(voiceName));
                    LoggerBase.d(TAG, "addContents# set Title : " + voiceName);
                }
            }
            list.add(newObject);
        }

        // Text that follows the last object is written here, after the loop.
        if (!TextUtils.isEmpty(textContent)) {
            insertTextContents(textContent);
        }

        // Undoes the body-text selection made only to receive the paste.
        if (justInserted && mHwMode) {
            mSelectedObjectManager.selectObject(null);
        }
        if (!list.isEmpty()) {
            return new Pair<>(list.get(list.size() - 1), noAudioError);
        }
        LoggerBase.d(TAG, "addContents# end");
        return new Pair<>(null, noAudioError);
    }

    /**
     * Loads each existing image path into a new image object. Paths that are missing or fail
     * setImage are skipped with a log. If none load, the method returns before text-only mode or
     * history change. The insertion is wrapped in one history group unless a group is already
     * open, and the last image is selected.
     */
    public void addImage(int index, List<String> list) {
        LoggerBase.d(TAG, "addImage# to =" + index + " / " + mNote.getPageCount());

        ArrayList<SpenObjectBase> newImageList = new ArrayList<>();
        for (String imagePath : list) {
            if (!isFileExists(imagePath)) {
                LoggerBase.e(TAG, "addImage# The path is not exists. " + LoggerBase.getEncode(imagePath));
                continue;
            }
            SpenObjectImage newObject = new SpenObjectImage();
            try {
                newObject.setImage(imagePath);
                newImageList.add(newObject);
            } catch (Exception e) {
                LoggerBase.e(TAG, "addImage# fail setImage " + e.getMessage());
            }
        }

        if (newImageList.isEmpty()) {
            return;
        }

        updateTextOnlyMode();

        // Only a group opened here is closed here, so an outer caller's history group stays
        // intact.
        boolean newGroup = false;
        if (!mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            newGroup = true;
        }

        getObjectInserter().insertImage(newImageList, index);

        if (newGroup) {
            mNote.endHistoryGroup();
        }
        SpenObjectBase lastImage = newImageList.get(newImageList.size() - 1);
        mNote.selectObject(lastImage);
    }

    /**
     * Inserts an empty formula on the given page and selects it only when selectTarget is true.
     */
    public void addMath(int index, boolean selectTarget) {
        LoggerBase.d(TAG, "addMath# to =" + index + " / " + mNote.getPageCount());

        updateTextOnlyMode();

        SpenWPage page = mNote.getPage(index);
        SpenObjectFormula newFormula = new SpenObjectFormula();
        // isFixedMaxPage() returns false in this class but is public and overridable, so a
        // subclass can change the builder's page limit.
        new InsertObjectBuilder(mSpenNoteObjectInserter, page, newFormula)
                .setFixedMaxPage(isFixedMaxPage())
                .build();

        if (selectTarget) {
            mNote.selectObject(newFormula);
        }
    }

    /**
     * Pastes copied objects. A text object carrying KEY_IS_BODY is merged as text: the first one
     * goes into the body text at positionPoint when body text is selected, and the rest go into
     * the focused text box at its cursor. Objects whose type is 10 and that are voice objects get
     * fresh titles. Everything else, plus objects lifted out of a focused text box's spans, is
     * inserted through insertObjectList, with a margin only when not in HW mode.
     */
    public void addObjects(int index, List<SpenObjectBase> list, @Nullable PointF positionPoint) {
        SepVersionLogger.appendFlagAndLog(new StringBuilder("addObjects# to =").append(index).append(" / ")
                .append(mNote.getPageCount()).append(", position : ").append(positionPoint).append(", HwMode:"),
                mHwMode, TAG);

        SpenWPage target = mNote.getPage(index);
        boolean hasBodyText = isSelectedBodyText();
        boolean justInserted = false;
        ArrayList<SpenObjectBase> insertingList = new ArrayList<>();
        boolean firstText = true;

        for (SpenObjectBase item : list) {
            LoggerBase.i(TAG, "addObjects# " + item.getType());
            // The cast relies on ObjectTypeUtil.isTextType accepting only shape-based text
            // objects.
            if (ObjectTypeUtil.isTextType(item.getType()) && item.hasExtraDataByteArray(KEY_IS_BODY)) {
                SpenObjectShape shapeItem = (SpenObjectShape) item;
                int orgLength;
                if (!hasBodyText) {
                    // With a text box focused, the embedded span objects are queued as standalone
                    // objects. isEmptyFocusTextBox then strips the spans from shapeItem, and the
                    // item is skipped if no text is left.
                    if (mSelectedObjectManager.isFocusedTextBox()) {
                        insertingList.addAll(getObjectFromObjectSpan(shapeItem, false));
                        if (isEmptyFocusTextBox(shapeItem)) {
                            continue;
                        }
                    } else {
                        // Selecting the body text here makes every later copied text in the list
                        // take the body-text path.
                        mNote.selectObject(mNote.getBodyText());
                        hasBodyText = true;
                        justInserted = true;
                    }
                }
                // Each voice in the text's spans gets the title returned by mNote.getNewVoiceName
                // for its current title.
                updateObjectSpanVoiceName(shapeItem);

                // update ObjectSpan could make empty
                if (TextUtils.isEmpty(shapeItem.getText())) {
                    continue;
                }
                orgLength = shapeItem.getText().length();
                // Text goes to the focused text box at cursor[0] unless it is the first text, body
                // text is selected, and a paste point exists.
                if (!hasBodyText || !firstText || positionPoint == null) {
                    int[] cursor = mTextManager.getCursorFromFocusedTextBox();
                    LoggerBase.i(TAG, "addObjects# textbox cursor:" + cursor[0] + " / " + cursor[1] + ", length:" + orgLength);
                    mTextManager.getTextBox().insertText(cursor[0], shapeItem, 0, orgLength);
                } else {
                    firstText = false;
                    // Only the first text uses the paste point; firstText is cleared so later
                    // texts go through the text-box branch.
                    insertBodyText(shapeItem, target, positionPoint, false);
                    LoggerBase.i(TAG, "addObjects# textbox position: " + positionPoint +", length:" + orgLength);
                }
            } else if (item.getType() == 10 && item instanceof SpenObjectVoice) {
                SpenObjectVoice voiceItem = (SpenObjectVoice) item;
                String oldTitle = voiceItem.getTitle();
                String newTitle = mNote.getNewVoiceName(oldTitle);
                voiceItem.setTitle(newTitle);
                insertingList.add(item);
            } else {
                insertingList.add(item);
            }
        }

        if (justInserted && mHwMode) {
            mSelectedObjectManager.selectObject(null);
        }
        insertObjectList(positionPoint, target, insertingList, !mHwMode);
        LoggerBase.i(TAG, "addObjects# end");
    }

    /**
     * Adds or replaces a painting from editor output. The thumbnail and loaded files must both
     * exist (valid) or both be missing (broken); any other mix aborts early and leaves the files
     * in place. A valid painting gets its thumbnail, rect and loaded file; a broken one is removed
     * from the note. Both temporary files are deleted at the end.
     */
    public void addPainting(int index, String paintPath, String outThmbPath, String rawPath,
            String loadedPath, boolean mIsTablet, boolean byUndo) {
        if (paintPath == null && outThmbPath == null && rawPath == null && loadedPath == null) {
            LoggerBase.e(TAG, "addPainting fail. invalid path info.");
            return;
        }

        boolean isValidOutThumbPath = isFileExists(outThmbPath);
        boolean isValidLoadedPath = isFileExists(loadedPath);

        boolean invalidPainting = false;
        // Cases: neither file exists gives a broken painting; both exist gives a valid one;
        // exactly one exists stops here before any document change.
        if (!isValidOutThumbPath && !isValidLoadedPath) {
            invalidPainting = true;
        } else if (isValidOutThumbPath && isValidLoadedPath) {
            invalidPainting = false;
        } else {
            LoggerBase.e(TAG, "addPainting fail. isValidOutThumbPath " + isValidOutThumbPath + " / " + isValidLoadedPath);
            return;
        }

        // Null when any of paintPath or rawPath is given but the clicked object is not a painting.
        Pair<SpenObjectPainting, RectF> info = getPainting(paintPath, rawPath);
        if (info == null) return;

        SpenObjectPainting newObject = info.first;
        RectF fabricatedRectF = info.second;

        updateTextOnlyMode();

        boolean mNewGroup = false;
        if (!mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            mNewGroup = true;
        }

        // A broken painting is removed inside the same history group as any other change made
        // here.
        if (invalidPainting) {
            removeBrokenPainting(newObject, mNote.getPage(index));
        } else {
            newObject.setThumbnailPath(outThmbPath);
            // For a new painting this call inserts the object first, then sizes it; an existing
            // painting keeps its own rect with the crop cleared.
            RectF rectF = getAdjustedPaintingRectF(newObject, fabricatedRectF, index, mIsTablet);
            newObject.setRect(rectF, false);
            newObject.attachFile(loadedPath);
            ComposerLogger.appendAndLog(loadedPath, new StringBuilder("addPainting attached file : "), TAG);
            // Only a newly inserted painting is selected, and only when byUndo is true.
            if (fabricatedRectF == null && byUndo) {
                mNote.selectObject(newObject);
            }
        }

        if (mNewGroup) {
            mNote.endHistoryGroup();
        }

        // The files are deleted after attachFile has consumed loadedPath; the broken case deletes
        // them too.
        FileUtils.deleteFile(outThmbPath);
        FileUtils.deleteFile(loadedPath);
    }

    /**
     * Returns null for empty text; otherwise inserts a new text box holding the text on page 0 and
     * returns it, unselected.
     */
    public SpenObjectTextBox addTextBox(String text) {
        if (TextUtils.isEmpty(text)) {
            LoggerBase.e(TAG, "addTextBox#text text is empty.");
            return null;
        }
        SpenObjectTextBox textBox = getNewTextBox();
        textBox.insertText(text, 0);
        new InsertObjectBuilder(mSpenNoteObjectInserter, mNote.getPage(0), textBox)
                .setFixedMaxPage(isFixedMaxPage())
                .build();

        return textBox;
    }

    public void clearSelectObject() {
        clearSelectObject(true);
    }

    public Bitmap getSelectedData() {
        return mSpenControlObjectManager.getSelectedData();
    }

    /**
     * Same as the six-argument init with isCoedit false.
     */
    public void init(SpenWNote spenNote, TextManager textManager, PdfManager pdfManager,
            VoiceModel voiceModel, int margin) {
        init(spenNote, textManager, pdfManager, voiceModel, margin, false);
    }

    /**
     * Inserts a single image with no paste point; keepPage is passed to the inserter, and the
     * image is selected only when byUndo is true.
     */
    public void insertImage(int index, String filePath, boolean keepPage, boolean byUndo) {
        LoggerBase.d(TAG, "insertImage# targetIndex =" + index + " / " + mNote.getPageCount());

        updateTextOnlyMode();

        SpenObjectImage newObject = new SpenObjectImage();
        newObject.setImage(filePath);
        SpenWPage page = mNote.getPage(index);
        getObjectInserter().insertObject(page, newObject, null, keepPage);

        if (byUndo) {
            mNote.selectObject(newObject);
        }
    }

    /**
     * Builds a voice object for an existing audio file. Its title is the name without extension,
     * run through getNewVoiceName. The note title is set before insertVoice validates the object,
     * so the title stays set even when insertion returns false.
     */
    public boolean insertObjectVoice(int targetIndex, String filePath, String name) {
        LoggerBase.d(TAG, "insertObjectVoice# " + targetIndex);
        String title = TextUtils.isEmpty(name) ? "" : AudioUtil.getFilenameWithoutExtension(name);
        String voiceTitle = mNote.getNewVoiceName(title);

        SpenObjectVoice voiceObj = new SpenObjectVoice();
        AudioUtil.setTitle(voiceObj, voiceTitle);
        voiceObj.setState(4);
        voiceObj.attachFile(filePath);

        if (getTextManager() != null && TextUtils.isEmpty(getTextManager().getTitle()) && !TextUtils.isEmpty(voiceTitle)) {
            getTextManager().setTitle(voiceTitle);
            LoggerBase.d(TAG, "insertObjectVoice# set Title : " + voiceTitle);
        }
        return insertVoice(targetIndex, voiceObj);
    }

    /**
     * Writes pasted text into the focused text box at cursor[0]. The template comes from
     * getNewBodyText when body text is selected and from getNewTextBox otherwise, so the pasted
     * text takes that context's default font size, alignment and color.
     */
    public void insertTextContents(SpannableStringBuilder textContent) {
        SpenObjectTextBox textObject;
        if (isSelectedBodyText()) {
            textObject = getNewBodyText();
        } else {
            textObject = getNewTextBox();
        }
        textObject.insertText(textContent.toString(), 0);
        // Text that ends up empty in the template is dropped without touching the text box.
        if (TextUtils.isEmpty(textObject.getText())) {
            return;
        }
        CharUtils.convertSpannablerToSpen(textContent, textObject);
        String newText = textObject.getText();
        int orgLength = newText.length();
        int[] cursor = mTextManager.getCursorFromFocusedTextBox();

        try {
            // The UTF-8 byte count is only logged; a failure there is caught so it cannot stop the
            // insert below.
            int length = newText.getBytes(StandardCharsets.UTF_8).length;
            LoggerBase.i(TAG, "addContents# textbox " + cursor[0] + " / " + cursor[1] + ", new text length : " + orgLength + ", byte size : " + length);
        } catch (Exception be) {
            StringBuilder message = new StringBuilder("addContents# get the byte size : textbox ");
            message.append(cursor[0]).append(" / ").append(cursor[1])
                    .append(", new text length : ").append(orgLength).append("e : ");
            ComposerLogger.appendExceptionAndLog(be, message, TAG);
        }

        mTextManager.getTextBox().insertText(cursor[0], textObject, 0, orgLength);
    }

    /**
     * Appends a new, uniquely named voice data entry at the end of the note's voice list and
     * starts recording into it. The recorder configuration must be set before startRecording so
     * the recording uses these settings.
     */
    public void insertVoiceData() {
        if (mNote == null || mNote.getVoiceDataList() == null) {
            LoggerBase.e(TAG, "insertVoiceData error");
            return;
        }

        int mEndPosition = mNote.getVoiceDataList().size();
        LoggerBase.d(TAG, "insertVoiceData# " + mEndPosition);

        SpenVoiceData dataVoice = new SpenVoiceData();
        dataVoice.setCreationTime(System.currentTimeMillis());
        AudioUtil.setName(dataVoice, mNote.getNewVoiceName(""));
        mNote.insertVoiceData(mEndPosition, dataVoice);

        SpenMediaRecorderConfig mediaRecorderConfig = new SpenMediaRecorderConfig();
        mediaRecorderConfig.setAudioEncodingBitRate(ENCODING_BITRATE);
        mediaRecorderConfig.setAudioSamplingRate(AUDIO_SAMPLERATE);
        mediaRecorderConfig.setAudioChannels(AUDIO_CHANNEL);
        VoiceManager.setMediaRecorderConfig(mediaRecorderConfig);

        VoiceManager.startRecording(dataVoice);
        LoggerBase.d(TAG, "insertVoiceData# end. " + dataVoice.getName());
    }

    /**
     * Not a pure check: it strips all object spans from textObject and returns true only when no
     * text remains, so the caller's object has changed whichever way it returns.
     */
    public boolean isEmptyFocusTextBox(SpenObjectShape textObject) {
        int orgLength = textObject.getText().length();

        textObject.clearObjectSpan();
        if (TextUtils.isEmpty(textObject.getText())) {
            ComposerLogger.logWithInt("isEmptyFocusTextBox# textBox.getText() is empty after clearObjectSpan. orgLength:",
                    orgLength, TAG);
            return true;
        }
        return false;
    }

    public boolean isSelectedTextBox() {
        return mSelectedObjectManager.isSelectedTextBox();
    }

    /**
     * Inserts a new empty text box on page index and selects it.
     */
    public void addTextBox(int index) {
        LoggerBase.d(TAG, "addTextBox# to =" + index + " / " + mNote.getPageCount());
        SpenWPage page = mNote.getPage(index);
        SpenObjectTextBox textBox = getNewTextBox();
        new InsertObjectBuilder(mSpenNoteObjectInserter, page, textBox)
                .setFixedMaxPage(isFixedMaxPage())
                .build();

        mNote.selectObject(textBox);
    }

    /**
     * refreshView is handed to SelectedObjectManager; the no-argument overload passes true.
     */
    public void clearSelectObject(boolean refreshView) {
        mSelectedObjectManager.clearSelectObject(refreshView);
    }

    public Bitmap getSelectedData(float mLastDownX, float mLastDownY) {
        return mSpenControlObjectManager.getSelectedData(mLastDownX, mLastDownY);
    }

    /**
     * Must run before almost every other method, since they dereference mNote and mTextManager.
     * Dropping mObjectInserter forces the next getObjectInserter call to build one bound to this
     * note. pdfManager is only passed on to the selection manager.
     */
    public void init(SpenWNote spenNote, TextManager textManager, PdfManager pdfManager,
            VoiceModel voiceModel, int margin, boolean isCoedit) {
        mNote = spenNote;
        mTextManager = textManager;
        mVoiceModel = voiceModel;
        mInsertObjectMargin = margin;
        mSpenWNoteHelper = new SpenWNoteHelper(true);
        mSpenWNoteHelper.setDocument(mNote);
        mSelectedObjectManager.init(mNote, mTextManager, pdfManager);
        mObjectInserter = null;
        mIsCoedit = isCoedit;
    }

    /**
     * Adds voice data for an existing audio file under outputName, with a numeric suffix when that
     * name is already used. The duration is read only on API level 29 and above (0 otherwise) and
     * stored both as a formatted play-time string and as the raw recording time.
     */
    public void insertVoiceData(String filePath, String outputName) {
        LoggerBase.d(TAG, "insertVoiceData#");
        if (mNote == null || mNote.getVoiceDataList() == null) {
            LoggerBase.e(TAG, "insertVoiceData error");
            return;
        }

        int mEndPosition = mNote.getVoiceDataList().size();
        LoggerBase.d(TAG, "insertVoiceData# " + mEndPosition);
        SpenVoiceData dataVoice = new SpenVoiceData();
        dataVoice.setCreationTime(System.currentTimeMillis());
        dataVoice.attachFile(filePath);
        int playTime = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            playTime = getPlayTime(filePath);
        }
        // Milliseconds become whole seconds; a failed read of -1 gives -1 / 1000 = 0, which is
        // shown as "00:00".
        dataVoice.setPlayTime(createTimeString(playTime / 1000));

        int voiceInfoIndex = 0; // for naming, 0 means no suffix
        // Scans from the newest entry and stops at the first name that contains outputName and
        // gives a usable suffix.
        for (int i = mNote.getVoiceDataList().size() - 1; i >= 0; i--) {
            String orgName = mNote.getVoiceDataList().get(i).getName();
            if (orgName.contains(outputName)) {
                String numberString = mNote.getVoiceDataList().get(i).getName().substring(outputName.length());
                ComposerLogger.logWithText("insertVoiceData# tail ", numberString, TAG);
                // An exact match of outputName means the next copy gets suffix 1.
                if (numberString == null || numberString.length() == 0) { // "name" case
                    voiceInfoIndex = 1;
                    break;
                } else if (numberString.length() >= 2 && numberString.charAt(0) == '_') { // "name_1" case
                    numberString = numberString.substring(1);
                    try {
                        int number = Integer.parseInt(numberString);
                        voiceInfoIndex = number + 1;
                        break;
                    } catch (
                            NumberFormatException e) {
                        // ignore to set index
                    }
                }
            }
        }
        dataVoice.setRecordingTime(playTime);
        // A voiceInfoIndex of 0 means no match was found, so the name stays outputName with no
        // suffix.
        AudioUtil.setName(dataVoice, outputName + (voiceInfoIndex != 0 ? ("_" + voiceInfoIndex) : ""));
        mNote.insertVoiceData(mEndPosition, dataVoice);

        String title = dataVoice.getName();
        if (getTextManager() != null && TextUtils.isEmpty(getTextManager().getTitle()) && !TextUtils.isEmpty(title)) {
            getTextManager().setTitle(AudioUtil.getFilenameWithoutExtension(title));
        }
        ComposerLogger.logWithText("insertVoiceData# end ", dataVoice.getName(), TAG);
    }

    public boolean isSelectedTextBox(List<SpenObjectBase> list) {
        return mSelectedObjectManager.isSelectedTextBox(list);
    }

    /**
     * Re-inserts a list of image objects, for example ones kept for undo, without changing the
     * selection.
     */
    public void insertImage(ArrayList<SpenObjectBase> undoItems, int index) {
        updateTextOnlyMode();

        getObjectInserter().insertImage(undoItems, index);
    }

    /**
     * Inserts a new text box at point and selects it inside one history group, so the insert and
     * the selection undo together.
     */
    public void addTextBox(PointF point) {
        LoggerBase.d(TAG, "addTextBox# position =" + point);
        boolean newGroup = false;

        SpenObjectTextBox textBox = getNewTextBox();
        if (!mNote.isGroupingHistory()) {
            mNote.beginHistoryGroup();
            newGroup = true;
        }
        new InsertObjectBuilder(mSpenNoteObjectInserter, textBox, point)
                .setFixedMaxPage(isFixedMaxPage())
                .build();
        mNote.selectObject(textBox);

        if (newGroup) {
            mNote.endHistoryGroup();
        }
    }

    /**
     * Single-page notes get the texts merged below existing content; other page modes get each
     * text on pages at the end.
     */
    public void insertTextContents(List<SpannableStringBuilder> textContents) {
        if (mNote.getPageMode() == SpenWNote.PageMode.SINGLE) {
            insertTextContentsOnSinglePage(textContents);
        } else {
            insertTextContentsOnListPages(textContents);
        }
    }

    /**
     * On tablets the new painting shrinks to 90% while keeping its top-left corner; for example,
     * (10, 20, 1010, 520) becomes (10, 20, 910, 470).
     */
    private void adjustNewPaintingRectForTablet(boolean mIsTablet, RectF newRect) {
        if (mIsTablet) {
            float width = newRect.width() * 0.9f;
            float height = newRect.height() * 0.9f;
            float left = newRect.left;
            float top = newRect.top;
            newRect.set(left, top, left + width, top + height);
        }
    }

    /**
     * Zeroes the original and crop rects of a reused painting. Each one is written back only when
     * some coordinate is non-zero, which avoids a needless setter call.
     */
    private void clearCropRect(SpenObjectPainting object) {
        SpenRectD originalRect = object.getOriginalRect();
        if (originalRect.left != 0 || originalRect.top != 0 ||
                originalRect.right != 0 || originalRect.bottom != 0) {
            originalRect.left = 0;
            originalRect.top = 0;
            originalRect.right = 0;
            originalRect.bottom = 0;
            object.setOriginalRect(originalRect);
        }

        Rect cropRect = object.getCropRect();
        if (cropRect.left != 0 || cropRect.top != 0 ||
                cropRect.right != 0 || cropRect.bottom != 0) {
            cropRect.left = 0;
            cropRect.top = 0;
            cropRect.right = 0;
            cropRect.bottom = 0;
            object.setCropRect(cropRect);
        }
    }

    /**
     * The object-span inserter takes the text manager and scroller directly. The normal inserter
     * calls back into this manager through the contract to insert body text and to read the focus
     * and page-limit state. It needs mNote, mSpenNoteObjectInserter and mTextManager to be set
     * already.
     */
    private IObjectInserter createObjectInserter() {
        if (isObjectSpanOptionEnabled()) {
            return new ObjectInserterObjectSpan(
                    mNote, mSpenNoteObjectInserter, mObjectLayoutOption,
                    mTextManager.getSpenNoteTextManager(), mSpenNoteZoomScroller);
        }
        ObjectInserterNormal.Contract contract = new ObjectInserterNormal.Contract() {
            @Override
            public void insertBodyText(SpenWPage page, PointF pos, boolean keepPage) {
                SpenObjectTextBox textObject = getNewBodyText();
                ObjectManager.this.insertBodyText(textObject, page, pos, keepPage);
            }

            @Override
            public boolean isFixedMaxPage() {
                return ObjectManager.this.isFixedMaxPage();
            }

            @Override
            public boolean isFocusedTextBox() {
                return ObjectManager.this.isFocusedTextBox();
            }
        };
        return new ObjectInserterNormal(
                mNote, mSpenNoteObjectInserter, mObjectLayoutOption, mInsertObjectMargin, contract);
    }

    /**
     * Formats seconds as MM:SS, or HH:MM:SS when at least one hour; for example, 125 gives "02:05"
     * and 3725 gives "01:02:05".
     */
    private static String createTimeString(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int remainingSeconds = seconds % 60;

        if (hours == 0) {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds);
        }
    }

    /**
     * A null fabricatedRectF marks a new painting, which is inserted first. Its rect is then read,
     * shrunk on tablets, and fitted into the page by adjustRectInPage. An existing painting gets
     * its crop cleared and keeps the rect it already had.
     */
    private RectF getAdjustedPaintingRectF(SpenObjectPainting newObject, RectF fabricatedRectF, int index, boolean mIsTablet) {
        if (fabricatedRectF == null) {
            getObjectInserter().insertPainting(newObject, index);
        }
        RectF rectF = newObject.getRect();

        if (fabricatedRectF != null) {
            clearCropRect(newObject);
        } else {
            adjustNewPaintingRectForTablet(mIsTablet, rectF);

            SpenWPage page = mNote.getPage(index);
            return mSpenNoteObjectInserter.adjustRectInPage(page, rectF);
        }
        return fabricatedRectF;
    }

    /**
     * Chooses the painting to work on. If paintPath and rawPath are both null, a new painting is
     * returned with a null rect. If the clicked object is a painting, it is returned with its
     * current rect. Otherwise the result is null and addPainting stops.
     */
    private Pair<SpenObjectPainting, RectF> getPainting(String path, String rawPath) {
        SpenObjectPainting newObject = null;
        RectF fabricatedRectF = null;

        if (path == null && rawPath == null) {
            newObject = new SpenObjectPainting();
            LoggerBase.d(TAG, "addPainting insert new object painting");
            return new Pair<>(newObject, null);
        } else if (mClickedObject != null && mClickedObject.getType() == SpenObjectBase.TYPE_PAINTING) {
            newObject = (SpenObjectPainting) mClickedObject;
            fabricatedRectF = newObject.getRect();
            LoggerBase.d(TAG, "addPainting get selected object painting");
            return new Pair<>(newObject, fabricatedRectF);
        }

        LoggerBase.e(TAG, "addPainting fail. does not selected object painting");
        return null;
    }

    /**
     * Returns the duration in milliseconds, or -1. It tries MediaMetadataRetriever first, whose
     * try-with-resources form is why this needs API level 29, then falls back to preparing a
     * MediaPlayer, which is always released.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static int getPlayTime(String filePath) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(filePath);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            LoggerBase.e(TAG, "getPlayTime, e : " + e.getMessage());
        }

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            // ignore
        } finally {
            mediaPlayer.release();
        }

        return -1;
    }

    /**
     * Each text is appended after the previous one through insertTextContentAtLastPages. The view
     * scrolls to where the first text begins, not the last.
     */
    private void insertTextContentsOnListPages(List<SpannableStringBuilder> texts) {
        int returnPageIndex = -1;
        int temp;
        for (SpannableStringBuilder content : texts) {
            temp = insertTextContentAtLastPages(content);
            if (returnPageIndex < 0) {
                returnPageIndex = temp;
            }
        }

        if (returnPageIndex >= 0) {
            mSpenNoteZoomScroller.scrollToPage(returnPageIndex);
        }
    }

    /**
     * Validates the voice object before any change, so an invalid object leaves text-only mode and
     * the note untouched; a valid one is inserted on targetIndex and selected.
     */
    private boolean insertVoice(int targetIndex, SpenObjectVoice voiceObj) {
        if (!VoiceManager.isAddingValidated(voiceObj)) {
            LoggerBase.e(TAG, "insertVoice# VoiceManager.isValid is false.");
            return false;
        }

        updateTextOnlyMode();

        getObjectInserter().insertVoice(voiceObj, targetIndex);
        mNote.selectObject(voiceObj);
        LoggerBase.d(TAG, "insertVoice# done");
        return true;
    }

    /**
     * Looks for the painting in three places in order: the given page, an object span in the body
     * text, then every page. Only the first matching span is removed. Selection is cleared only
     * when something was removed.
     */
    private void removeBrokenPainting(SpenObjectPainting object, SpenWPage page) {
        LoggerBase.i(TAG, "addPainting#removeBrokenPainting");
        if (page.isObjectContained(object)) {
            page.removeObject(object);
        } else {
            List<SpenObjectSpan> spanObjects = new ObjectSpanHelper(mNote).findObjectSpan(Collections.singletonList(object));
            if (spanObjects.isEmpty()) { // not in page, not in spanObj
                Iterator<SpenWPage> pageIterator = mNote.getPageList().iterator();
                // find the page which have object
                boolean removed = false;
                while (pageIterator.hasNext()) {
                    SpenWPage targetPage = pageIterator.next();
                    if (targetPage.isObjectContained(object)) {
                        targetPage.removeObject(object);
                        removed = true;
                        break;
                    }
                }
                if (!removed) {
                    return;
                }
            } else {
                mNote.getBodyText().removeObjectSpan(spanObjects.get(0));
            }
        }
        clearSelectObject();
    }

    /**
     * Objects whose type is 10 are treated as voice objects here; each gets the title returned by
     * getNewVoiceName for its current title.
     */
    private void updateObjectSpanVoiceName(SpenObjectShape textObject) {
        List<SpenObjectSpan> objectSpans = textObject.getObjectSpan();
        if (objectSpans == null) {
            return;
        }
        for (SpenObjectSpan spanItem : objectSpans) {
            if (spanItem.getObject().getType() != 10) {
                continue;
            }
            SpenObjectVoice voiceItem = (SpenObjectVoice) spanItem.getObject();
            voiceItem.setTitle(mNote.getNewVoiceName(voiceItem.getTitle()));
        }
    }

    /**
     * Does nothing until setTextOnlyModeState has supplied a state; callers run it before
     * inserting non-text objects.
     */
    private void updateTextOnlyMode() {
        if (mTextOnlyModeState == null) {
            return;
        }
        mTextOnlyModeState.setCanUseTextOnlyMode(false, 2);
    }

    /**
     * Inserts the given text box at the position directly through the SDK inserter, skipping the
     * history grouping and selection used by the other add methods.
     */
    public void addTextBoxFromCTT(SpenObjectTextBox textBox, PointF position) {
        mSpenNoteObjectInserter.insertTextObject(textBox, position, true);
    }

    public void backupObjectList(ArrayList<SpenObjectBase> spenObjectList, String key) {
        mNote.backupObjectList(spenObjectList, key);
    }

    public void clearSelection() {
        mSelectedObjectManager.clearSelection();
    }

    public void commitHistory() {
        mNote.commitHistory();
    }

    public ObjectLayoutOption createObjectLayoutOption() {
        return new ObjectLayoutOption();
    }

    /**
     * Empties every page but does not commit history.
     */
    public void deleteAllObject() {
        List<SpenWPage> pageList = mNote.getPageList();
        for (SpenWPage page : pageList) {
            page.removeAllObject();
        }
    }

    /**
     * Keys are page indexes; each page removes its own list.
     */
    public void deleteMultiplePageObjects(Map<Integer, ArrayList<SpenObjectBase>> objectMap) {
        for (Map.Entry<Integer, ArrayList<SpenObjectBase>> item : objectMap.entrySet()) {
            mNote.getPage(item.getKey()).removeObjectList(item.getValue());
        }
    }

    /**
     * A voice that is playing or recording is stopped before removal, so the voice manager does
     * not keep working on a removed object.
     */
    public void deleteObject(SpenWPage page, SpenObjectBase spenObjectBase, boolean commitHistory) {
        if (spenObjectBase.getType() == SpenObjectBase.TYPE_VOICE && spenObjectBase instanceof SpenObjectVoice) {
            stopVoice((SpenObjectVoice) spenObjectBase, true);
        }
        page.removeObject(spenObjectBase);
        if (commitHistory) {
            commitHistory();
        }
    }

    public void deleteObjectList(SpenWPage spenWPage, ArrayList<SpenObjectBase> objectList, boolean commitHistory) {
        LoggerBase.i(TAG, "deleteObjectList# page:" + spenWPage.getId() + ", objList:" + objectList.size());
        for (SpenObjectBase objectBase : objectList) {
            if (objectBase.getType() == SpenObjectBase.TYPE_VOICE && objectBase instanceof SpenObjectVoice) {
                stopVoice((SpenObjectVoice) objectBase, true);
            }
        }
        spenWPage.removeObjectList(objectList);

        if (commitHistory) {
            commitHistory();
        }

    }

    /**
     * Copies the selected objects and their pages before clearing the selection. Entry i of the
     * object list is removed from entry i of the page list, voices are stopped first, and history
     * is committed once for the whole batch.
     */
    public void deleteSelectedObject() {
        List<SpenObjectBase> selectedObjectList = mSelectedObjectManager.getSelectedObjectList();
        if (selectedObjectList == null || selectedObjectList.isEmpty()) {
            return;
        }

        List<SpenObjectBase> backupObjectList = new ArrayList<>(selectedObjectList);
        ArrayList<SpenWPage> backupPageList = new ArrayList<>(mSelectedObjectManager.getSelectedObjectPageList());

        clearSelectObject();
        SpenWPage page;
        SpenObjectBase spenObjectBase;
        for (int i = 0; i < backupObjectList.size(); i++) {
            page = backupPageList.get(i);
            spenObjectBase = backupObjectList.get(i);
            if (spenObjectBase.getType() == SpenObjectBase.TYPE_VOICE && spenObjectBase instanceof SpenObjectVoice) {
                stopVoice((SpenObjectVoice) spenObjectBase, true);
            }
            page.removeObject(spenObjectBase);
        }
        commitHistory();
    }

    public String getCachePath() {
        return mNote.getInternalTempDirectory() + File.separator;
    }

    public SpenObjectBase getClickedObject() {
        return mClickedObject;
    }

    /**
     * Created on first use for the current mNote; init does not reset it.
     */
    public ConstraintManager getConstraintManager() {
        if (mConstraintManager == null) {
            mConstraintManager = new ConstraintManager(mNote);
        }
        return mConstraintManager;
    }

    /**
     * Text from content conversions is appended to the caller's builder, and new voice titles come
     * from the note.
     */
    public Content.ConvertContract getConvertContract(SpannableStringBuilder textContent) {
        return new Content.ConvertContract() {
            @Override
            public void appendText(CharSequence text) {
                textContent.append(text);
            }

            @Override
            public String getNewVoiceName(String title) {
                return mNote.getNewVoiceName(title);
            }
        };
    }

    public int getLayoutOption() {
        return mObjectLayoutOption.getLayoutType();
    }

    /**
     * Body-text template using the current font size delta, the stored body alignment and the
     * default color; getNewTextBox builds the same thing from the text-box size and alignment
     * classes.
     */
    public SpenObjectTextBox getNewBodyText() {
        return (SpenObjectTextBox) ObjectTextFactory.newBodyText(new ObjectTextBoxData(
                new BodyTextFontSize(mTextManager.getFontSizeDelta()).getValue(),
                BodyTextAlign.getStoredValue(),
                mTextManager.getDefaultFontColor()));
    }

    public SpenObjectTextBox getNewTextBox() {
        return (SpenObjectTextBox) ObjectTextFactory.newTextBox(new ObjectTextBoxData(
                new TextBoxFontSize(mTextManager.getFontSizeDelta()).getValue(),
                TextBoxAlign.getStoredValue(),
                mTextManager.getDefaultFontColor()));
    }

    public SpenWNote getNote() {
        return mNote;
    }

    public SpenNoteZoomScroller getNoteZoomScroller() {
        return mSpenNoteZoomScroller;
    }

    /**
     * Collects the objects embedded as spans in the text, skipping null ones. Voice objects are
     * skipped only when skipVoiceObj is true. A text without spans gives an empty list, never
     * null.
     */
    public ArrayList<SpenObjectBase> getObjectFromObjectSpan(SpenObjectShape textObject, boolean skipVoiceObj) {
        ArrayList<SpenObjectBase> objList = new ArrayList<>();
        ArrayList<SpenObjectSpan> objectSpans = textObject.getObjectSpan();
        if (objectSpans == null) {
            return objList;
        }

        for (SpenObjectSpan item : objectSpans) {
            SpenObjectBase spenObj = item.getObject();
            if (spenObj == null) {
                continue;
            }
            if (skipVoiceObj && spenObj.getType() == SpenObjectBase.TYPE_VOICE && spenObj instanceof SpenObjectVoice) {
                continue;
            }
            objList.add(spenObj);
        }
        return objList;
    }

    /**
     * Rebuilding whenever the object-span option has changed keeps placement in line with the
     * current layout option; a new inserter receives the current HW mode.
     */
    public IObjectInserter getObjectInserter() {
        boolean isObjectSpan = mObjectLayoutOption.isObjectSpanOptionEnabled();
        if (mObjectInserter == null || isObjectSpan != mObjectInserter.isObjectSpan()) {
            mObjectInserter = createObjectInserter();
            mObjectInserter.setHwMode(mHwMode);
        }
        return mObjectInserter;
    }

    /**
     * Union of drawn rects, starting from inverted extremes so the first item sets every edge; for
     * example, (0, 0, 10, 10) and (5, -5, 20, 8) give (0, -5, 20, 10). Returns null for a null or
     * empty list.
     */
    public RectF getObjectsBound(List<SpenObjectBase> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        RectF rectF = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        RectF rectFTmp;
        for (SpenObjectBase item : list) {
            rectFTmp = item.getDrawnRect();
            rectF.set(Math.min(rectF.left, rectFTmp.left), Math.min(rectF.top, rectFTmp.top),
                    Math.max(rectF.right, rectFTmp.right), Math.max(rectF.bottom, rectFTmp.bottom));
        }
        return rectF;
    }

    public int getPageIndexByXY(float x, float y) {
        return mSpenWNoteHelper.getPageIndexByXY(x, y);
    }

    public ArrayList<Integer> getPageIndexListByRect(RectF rectF) {
        return mSpenWNoteHelper.getPageIndexListByRect(rectF);
    }

    /**
     * Accepts the control's paste point only when both coordinates are strictly positive; for
     * example, (0, 120) gives null.
     */
    @Nullable
    public PointF getPastePosition() {
        PointF pastePosition = mSpenControlObjectManager.getPastePosition();
        if (pastePosition != null && pastePosition.x > 0 && pastePosition.y > 0) {
            return pastePosition;
        }
        return null;
    }

    public Bitmap getSelectedObjectBitmap() {
        Bitmap mLastSelectedBmp = getSelectedData();
        mLastSelectedBmp = ImageUtil.createBitmap(mLastSelectedBmp, -1);
        return mLastSelectedBmp;
    }

    public List<SpenObjectBase> getSelectedObjectList() {
        return mSelectedObjectManager.getSelectedObjectList();
    }

    public SelectedObjectManager getSelectedObjectManager() {
        return mSelectedObjectManager;
    }

    public ArrayList<SpenWPage> getSelectedObjectPageList() {
        return mSelectedObjectManager.getSelectedObjectPageList();
    }

    public RectF getSelectedRect() {
        return mSpenControlObjectManager.getSelectedRect();
    }

    public ArrayList<SpenObjectBase> getSelectedSafeObjectList() {
        return mSelectedObjectManager.getSelectedSafeObjectList();
    }

    public TextManager getTextManager() {
        return mTextManager;
    }

    public boolean hasSelectedObject() {
        return mSelectedObjectManager.isSelectedObject();
    }

    /**
     * During voice recording the text is stamped with the current time across its whole length.
     * The page is chosen from the position when it lies on a page, and the y value becomes
     * page-relative. Example: y 2500 on a page with offset 2000 gives 500.
     */
    public boolean insertBodyText(SpenObjectShape bodyTextShape, SpenWPage page, PointF position, boolean keepPage) {
        if (mVoiceModel.isRecordingVoiceState()) {
            long playTime = System.currentTimeMillis();
            SpenTimeStampSpan timeStampSpan = new SpenTimeStampSpan(0, bodyTextShape.getText().length(), playTime);
            bodyTextShape.appendTextSpan(timeStampSpan);
        }
        int pageIndex = getPageIndexByXY(position.x, position.y);
        if (pageIndex >= 0) {
            page = mNote.getPage(pageIndex);
        }
        LoggerBase.i(TAG, "insertBodyText# position:" + position + ", pageOffset:" + page.getOffset() + ", pageIndex:" + pageIndex);

        // position relative to the page, not above its top
        float posY = Math.max(position.y - page.getOffset().y, 0);
        return getObjectInserter().insertBodyText(bodyTextShape, page, posY, keepPage);
    }

    /**
     * With no rect, the image takes the bitmap's own size at the origin. It is inserted at the
     * rect's top-left corner without margin, with history committed. The image is then selected,
     * sent to the back and selected again.
     */
    public void insertImageInBound(Bitmap bitmap, RectF rect, Map<String, Integer> extraData) {
        if (rect == null) {
            LoggerBase.w(TAG, "insertImageInBound# bound is null, define bound as a image size");
            rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        boolean showImageEditMenu = true;
        SpenObjectImage image = new SpenObjectImage();
        image.setRect(rect, showImageEditMenu);
        image.setLayoutType(1);
        image.setImage(bitmap);

        if (extraData != null) {
            for (Map.Entry<String, Integer> item : extraData.entrySet()) {
                image.setExtraDataInt(item.getKey(), item.getValue());
            }
        }

        PointF startPos = new PointF(rect.left, rect.top);
        boolean withMargin = false;
        boolean commitHistory = true;
        SpenWPage targetPage = new InsertObjectBuilder(mSpenNoteObjectInserter, image, startPos)
                .setWithMargin(withMargin)
                .setCommitHistory(commitHistory)
                .build();
        LoggerBase.d(TAG, "insertImageInBound, " + mNote.getPageIndex(targetPage) + " / " + mNote.getPageCount() + ", bound: " + rect);

        selectObject(image);
        getSelectedObjectManager().sendToBack();
        selectObject(image);
    }

    /**
     * Returns before any change for an empty list. With no point, the objects go on the given
     * page; otherwise they go at the point. History is left uncommitted for the caller, and the
     * whole list ends up selected.
     */
    public void insertObjectList(@Nullable PointF posPoint, SpenWPage spenWPage,
                                 ArrayList<SpenObjectBase> list, boolean withMargin) {
        if (list.isEmpty()) {
            return;
        }

        updateTextOnlyMode();

        InsertObjectBuilder objectBuilder;
        if (posPoint == null) {
            objectBuilder = new InsertObjectBuilder(mSpenNoteObjectInserter, spenWPage, list)
                    .setWithMargin(withMargin);
        } else {
            objectBuilder = new InsertObjectBuilder(mSpenNoteObjectInserter, list, posPoint)
                    .setWithMargin(withMargin);
        }

        objectBuilder.setFixedMaxPage(isFixedMaxPage())
                .setCommitHistory(false)
                .build();
        mNote.selectObject(list);
    }

    /**
     * A page counts as empty only when it has no measured body text, no objects and no PDF; for
     * example, a page holding just a PDF is not empty.
     */
    public boolean isEmptyCurrentPage(int pageIndex) {
        //Body text exists ?
        SpenBodyTextContext spenBodyTextContext = new SpenBodyTextContext(BaseUtils.getApplicationContext());
        spenBodyTextContext.setDocument(mNote);
        spenBodyTextContext.measureText();
        RectF bodyTextRect = spenBodyTextContext.getMeasuredFitRect(pageIndex);
        spenBodyTextContext.close();

        // Object exists ?
        SpenWPage wPage = mNote.getPage(pageIndex);
        int objCount = wPage.getObjectCount(false);
        boolean objEmpty = (objCount <= 0);
        boolean hasPdf = mNote.getPage(pageIndex).hasPDF();

        boolean isEmpty = bodyTextRect.isEmpty() && objEmpty && !hasPdf;
        LoggerBase.i(TAG, "isEmptyCurrentPage# " + pageIndex + " objs: " + objEmpty + " body: " + bodyTextRect + " pdf: " + hasPdf);

        return isEmpty;
    }

    /**
     * The fixed page limit is off here for every builder this class creates.
     */
    public boolean isFixedMaxPage() {
        return false;
    }

    public boolean isFocusedTextBox() {
        return mSelectedObjectManager.isFocusedTextBox();
    }

    public boolean isHwMode() {
        return mHwMode;
    }

    public boolean isObjectFitPageWidth(SpenObjectBase object) {
        return mSpenNoteObjectInserter.isObjectFitPageWidth(object);
    }

    public boolean isObjectSpanOptionEnabled() {
        return mObjectLayoutOption.isObjectSpanOptionEnabled();
    }

    public boolean isSelectedBodyText() {
        return mSelectedObjectManager.isSelectedBodyText();
    }

    public boolean isSelectedObjectOfObjectSpan() {
        return mSelectedObjectManager.isSelectedObjectOfObjectSpan();
    }

    /**
     * False before init and after the note is closed.
     */
    public boolean isValidDoc() {
        return mNote != null && !mNote.isClosed();
    }

    /**
     * True only for a non-null point that falls inside some page.
     */
    public boolean isValidPosition(PointF position) {
        return position != null && getPageIndexByXY(position.x, position.y) >= 0;
    }

    public boolean playVideo(SpenObjectBase selectedVideo) {
        return mSpenControlObjectManager.playVideo(selectedVideo);
    }

    /**
     * Closes the helper once and nulls it, so repeated calls are harmless; the selection is
     * cleared as well.
     */
    public void release() {
        if (mSpenWNoteHelper != null) {
            mSpenWNoteHelper.close();
            mSpenWNoteHelper = null;
        }
        clearSelectObject();
    }

    public void selectObject(SpenObjectBase objectBase) {
        mSelectedObjectManager.selectObject(objectBase);
    }

    public void selectObjectList(ArrayList<SpenObjectBase> objectList) {
        mSelectedObjectManager.selectObjectList(objectList);
    }

    public void setClickedObject(SpenObjectBase spenObjectBase) {
        mClickedObject = spenObjectBase;
    }

    public void setControlBitmap(boolean isHWMode) {
        mSpenControlObjectManager.setControlBitmap(isHWMode);
    }

    public void setControlObject(SpenControlObjectManager mSpenControlObjectManager) {
        this.mSpenControlObjectManager = mSpenControlObjectManager;
        mSelectedObjectManager.setControlObject(mSpenControlObjectManager);
    }

    /**
     * The control manager and the layout option are updated together, and the selection is
     * cleared.
     */
    public void setFitWidth(boolean isFitWidth) {
        mSpenControlObjectManager.setFitWidth(isFitWidth);
        mObjectLayoutOption.setFitWidth(isFitWidth);
        clearSelectObject();
    }

    /**
     * May build the inserter right away, so init and setInserter must already have run.
     */
    public void setHwMode(boolean hwMode) {
        mHwMode = hwMode;
        getObjectInserter().setHwMode(hwMode);
    }

    public void setImageEditable(boolean mIsObjectMode) {
        mSpenControlObjectManager.setImageEditable(mIsObjectMode);
    }

    public void setInserter(SpenNoteObjectInserter spenNoteObjectInserter) {
        mSpenNoteObjectInserter = spenNoteObjectInserter;
    }

    public void setLassoCrop(boolean lasso) {
        mSpenControlObjectManager.setLassoCrop(lasso);
    }

    /**
     * Unchanged values are ignored; otherwise the note's default flow layout and the local option
     * are updated together.
     */
    public void setLayoutOption(int layoutOption) {
        if (mObjectLayoutOption.getLayoutType() == layoutOption) {
            return;
        }
        mNote.setObjectDefaultFlowLayoutType(layoutOption);
        mObjectLayoutOption.setLayoutType(layoutOption);
    }

    public void setNoteZoomScroller(SpenNoteZoomScroller spenNoteZoomScroller) {
        mSpenNoteZoomScroller = spenNoteZoomScroller;
    }

    /**
     * Only the option changes here; getObjectInserter sees the mismatch on its next call and
     * rebuilds the inserter.
     */
    public void setObjectSpanEnable(boolean enable) {
        if (mObjectLayoutOption.isObjectSpanOptionEnabled() == enable) {
            return;
        }

        mObjectLayoutOption.setObjectSpanOption(enable);
    }

    public void setTextOnlyModeState(TextOnlyModeState enableTextOnlyMode) {
        mTextOnlyModeState = enableTextOnlyMode;
    }

    /**
     * Returns true only when this object was the voice manager's current voice and something was
     * stopped. Recording is stopped regardless of needToStopPlaying; playback is stopped only when
     * that flag is true.
     */
    public boolean stopVoice(SpenObjectVoice spenObjectVoice, boolean needToStopPlaying) {
        if (spenObjectVoice.getType() != SpenObjectBase.TYPE_VOICE) return false;

        if (VoiceManager.isRecordingActivated() && spenObjectVoice.equals(VoiceManager.getObjectVoice())) {
            LoggerBase.d(TAG, "stopVoice call stopRecording");
            VoiceManager.stopRecording();
            return true;
        } else if (needToStopPlaying && VoiceManager.isPlaying() && spenObjectVoice.equals(VoiceManager.getObjectVoice())) {
            LoggerBase.d(TAG, "stopVoice call stopPlaying");
            VoiceManager.stopPlaying();
            return true;
        }
        return false;
    }

    public void updateSelectedObject(ArrayList<SpenWPage> pageList, ArrayList<SpenObjectBase> objectList) {
        mSelectedObjectManager.updateSelectedObject(pageList, objectList);
    }

}
