/*
 * Exports a handwritten note into an office document file; the subclass supplies the concrete
 * document type and the writing of backgrounds, body text, recognized text, objects and
 * handwriting. The constructor reads the export mode and page mode, sets the XML factories and
 * creates the document. Each export first runs handwriting recognition on a worker thread and
 * waits for it. It then walks the note page by page, or slice by slice for a continuous page, and
 * sorts each page's objects into strokes and other items. Spans embedded in the body text are
 * pulled in, containers are flattened, and a fixed sequence of hooks is called for each pass.
 * Cancellation is checked between steps through isAlive and the thread's interrupt flag, and a
 * cancelled export returns null. Otherwise the document is written to a file with a unique name
 * and handed to the insert helper.
 */
package com.samsung.android.support.senl.nt.word.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.CancellationSignal;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.recognition.facade.RecognitionFacade;
import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;
import com.samsung.android.support.senl.nt.word.common.FileInsertHelper;
import com.samsung.android.support.senl.nt.word.common.ParagraphAttrToOfficeHelper;
import com.samsung.android.support.senl.nt.word.common.SpenWPageHelper;
import com.samsung.android.support.senl.nt.word.common.data.WNoteData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OfficeDocument is the document built by createDocument and written by writeToFile. OfficeElement
 * is per-page working state for the subclass, and it is reset to null at the start of every pass.
 */
public abstract class OfficeView<OfficeDocument, OfficeElement> {
    public static final String TAG = "OfficeView";
    private static final char LINE_BREAK = '\n';
    /**
     * Number of passes run over a page when modeExport is 2 and the page has strokes. Handwriting
     * is added only in the second pass.
     */
    private static final int MAXIMUM_NUMBER_OF_EXPORTS = 2;
    /**
     * hasBackground treats this colour like transparent and white, so a page in one of these three
     * colours counts as having no background.
     */
    private static final int COLOR_GRAY99 = Color.parseColor("#fcfcfc");
    protected OfficeDocument mOffice;
    protected OfficeElement mOfficeElement;
    protected int lineCountBefore;
    protected int currentLine = -1;
    /**
     * Once this is false, every taskIsDead check returns true and the export returns null.
     * Clearing it also ends the wait loop in getExtractTextResult.
     */
    public boolean isAlive = true;
    /**
     * Cumulative bottom of the previous page or slice in note coordinates. It is the exclusive
     * lower bound of the vertical range handled for the current page.
     */
    public int prevHeight;
    /**
     * Height of the current slice in a continuous export, taken as the bottom of its rect minus
     * the top.
     */
    public int cropHeight;
    /**
     * Set in the constructor, and true for every page mode except LIST. It switches addObjectSpan
     * to the midpoint range test and makes hasHandWriting search only the current slice.
     */
    public boolean isContinuousPage;
    public WNoteData wNoteData;
    /**
     * Index of text in bodytext
     */
    public int indexTextbox;
    /**
     * Recognition output for the whole note. It is null when recognition was skipped, failed or
     * was abandoned.
     */
    public List<TextInfo> results;
    public FileInsertHelper mInsertHelper;
    public OfficeParams mDocParams;
    public Context context;
    protected ParagraphAttrToOfficeHelper mHelper;
    protected CancellationSignal mCancellationSignal;
    /**
     * Path to note file
     */
    protected String notePath;
    /**
     * Read from the "Settings" preferences and 0 by default. Mode 1 skips recognition and adds
     * handwriting wherever strokes exist. Mode 2 recognizes text and adds handwriting in a second
     * pass. Any other value recognizes text but never adds handwriting.
     */
    public int modeExport;
    /**
     * Passed to addItemsOfPage as its update flag. Each pass calls it once with the inverse before
     * handwriting and once with the value itself after.
     */
    boolean addVoice = true;
    /**
     * Objects reached through body-text spans on the current page, in flattened order. The list is
     * cleared at the start of every page or slice and filled by getObjectNeedAdd.
     */
    private ArrayList<SpenObjectBase> objectSpanOfPage = new ArrayList<>();
    private final static String PAGE = "Page : ";
    /**
     * Static, so every instance shares this counter and mElementId. They change only through the
     * setters and the increase methods below.
     */
    public static int mNumId;
    public static int mElementId;
    /**
     * Continuous export only: the page objects sorted by top. Each object is removed once a slice
     * claims it, so later slices scan fewer entries.
     */
    private ArrayList<SpenObjectBase> mObjectBases;
    /**
     * Strokes of the current page or slice, cleared per page. A non-empty list in mode 2 triggers
     * the second pass.
     */
    private ArrayList<SpenObjectStroke> mStrokes;

    /**
     * The cancellation signal is fired only when the task is dead, which stops a recognition still
     * running. The capture engine is closed in every case. Any exception is logged rather than
     * thrown, so the export can still go on to write the file.
     */
    private void close() {
        LoggerBase.d(getTag(), "close()");
        try {
            if (taskIsDead()) {
                if (mCancellationSignal != null) mCancellationSignal.cancel();
            }
            if (wNoteData.getCaptureEngine() != null) wNoteData.getCaptureEngine().close();
        } catch (Exception e) {
            ComposerLogger.logException(e, new StringBuilder("Error close() : "), getTag());
        }
    }

    /**
     * Only picks a free path and creates nothing on disk. If "name"+ext exists it tries "name
     * (1)"+ext, then "name (2)"+ext, and so on until one is free.
     */
    private File createFile(String path, String name) {
        File result = new File(path + File.separator + name + getFileExtension());
        int index = 1;
        while (result.exists()) {
            result = new File(path + File.separator + name + " (" + index + ")" + getFileExtension());
            index++;
        }
        return result;
    }

    /**
     * These process-wide system properties make the Apache POI StAX lookups use the Aalto
     * factories. A failure is logged and the export carries on.
     */
    public void configLib() {
        try {
            System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
        } catch (Exception e) {
            ComposerLogger.logExceptionWithCause(e, new StringBuilder("configLib: "), getTag(), e);
        }
    }

    /**
     * Write the office document into a file
     *
     * @param office document to write
     * @return File, or null if writing failed
     */
    public File makeOfficeFile(final OfficeDocument office, String filename, String path) {
        LoggerBase.d(getTag(), "make office File");
        // The stream is closed in finally either way. Any exception from opening the stream or
        // from writeToFile makes the method return null instead of the file.
        File officeFile = createFile(path, filename);
        BufferedOutputStream officeStream = null;
        try {
            // Create output file
            officeStream = new BufferedOutputStream(new FileOutputStream(officeFile));
            writeToFile(office, officeStream);
            LoggerBase.d(getTag(), "make office file success ");
        } catch (Exception e) {
            LoggerBase.e(getTag(), "make office fail " + e.getMessage());
            officeFile = null;
        } finally {
            if (officeStream != null)
                try {
                    officeStream.close();
                } catch (IOException e) {
                    ExceptionLogger.logException(e, new StringBuilder("close stream error: "), getTag());
                }
        }
        return officeFile;
    }

    public static int getNumId() {
        return mNumId;
    }

    public static void setNumId(int numId) {
        OfficeView.mNumId = numId;
    }

    public static void setElementId(int elementId) {
        OfficeView.mElementId = elementId;
    }

    public static void increaseElementId() {
        OfficeView.mElementId++;
    }

    public static void increaseNumId() {
        OfficeView.mNumId++;
    }

    /**
     * Cuts a SINGLE-mode page into rects. The PDF page rects come first, then slices of the ratio
     * height from the last PDF bottom down past the lower of the drawn objects' bottom and the
     * body text bottom. For example, with a height of 1000, no PDF and content ending at 2500, the
     * rects are 0-1000, 1000-2000 and 2000-3000. Any other page mode, or a default width of 0,
     * returns an empty list.
     */
    public static ArrayList<RectF> getPageThumbnailRect(SpenWNote mSpenWNote, RectF bodyTextRect) {
        ArrayList<RectF> listRect = new ArrayList<>();
        int itemHeight;
        int viewWidth = mSpenWNote.getPageDefaultWidth();
        if (mSpenWNote.getPageMode() == SpenWNote.PageMode.SINGLE && viewWidth != 0) {
            ComposerPageRatio.PageRatioType pageRatio = ComposerPageRatio.PAGE_RATIO;
            itemHeight = pageRatio.getHeight(viewWidth);
            int bottom = 0;
            SpenWPage layoutPage = mSpenWNote.getPage(0);
            if (layoutPage.hasPDF()) {
                for (SpenWPage.PDFData pdfData : layoutPage.getPDFData()) {
                    listRect.add(pdfData.rect);
                    // After the loop, bottom holds the bottom of the last PDF rect in list order,
                    // and the ratio slices start from there.
                    bottom = (int) pdfData.rect.bottom;
                }
            }
            int lastItemBottom = (int) Math.max(layoutPage.getDrawnRectOfAllObject().bottom, bodyTextRect.bottom);
            while (bottom < lastItemBottom) {
                int rectTop = bottom;
                bottom += itemHeight;
                listRect.add(new RectF(0, rectTop, mSpenWNote.getWidth(), bottom));
            }
            LoggerBase.d(TAG, "getPageThumbnailRect# " + listRect.size());
        }
        return listRect;
    }

    /**
     * @param bodyText body text of page
     */
    public abstract void initHelper(SpenObjectTextBox bodyText);

    /**
     * Get the file extension that will be applied when creating the file
     *
     * @return extension
     */
    public abstract String getFileExtension();

    /**
     * Create a document to return a file in office format.
     *
     * @return document
     */
    public abstract OfficeDocument createDocument();

    /**
     * Write the office document into an output stream
     *
     * @param office office document
     * @param os     output stream
     */
    public abstract void writeToFile(OfficeDocument office, BufferedOutputStream os) throws IOException;

    /**
     * Add backgroundImage to view
     *
     * @param page       current page
     * @param indexPage  current Page
     * @param totalLoaded page size to draw a background
     */
    public abstract void addBackground(SpenWPage page, int indexPage, int totalLoaded);

    /**
     * Add recognized text to View
     *
     * @param extractTextResultPerPage recognized text
     * @param page                     current page
     * @param totalLoaded              total height the loaded page
     */
    public abstract void addRecognizeText(ArrayList<TextInfo> extractTextResultPerPage, SpenWPage page, int totalLoaded);

    /**
     * Add handwriting to View
     *
     * @param page      current page
     * @param indexPage current Page
     * @param index     total height the loaded page
     */
    public abstract void addHandwriting(SpenWPage page, int indexPage, int index);

    /**
     * Called once per pass, where index is the pass number starting at 1, size is the number of
     * passes and text is this page's section of the body text.
     */
    public abstract void addBodyText(SpenObjectTextBox spenObjectTextBox, SpenBodyTextContext spenBodyTextContext, int indexPage, int index, int size, String text);

    /**
     * Continuous counterpart of addBodyText. It gets the cumulative slice bottom and the text
     * range from getContinueIndex.
     */
    public abstract void addBodyTextContinuous(SpenObjectTextBox spenObjectTextBox, SpenBodyTextContext spenBodyTextContext, int totalLoadedHeight, ContinueIndex continueIndex, int index, int size);

    /**
     * Called twice per pass, once before handwriting with update false and once after it with
     * update true. mapObjectPos maps each span object to its index in objectList.
     */
    public abstract void addItemsOfPage(SpenBodyTextContext context, ArrayList<SpenObjectBase> objectList, SpenWPage page, HashMap<SpenObjectBase, Integer> mapObjectPos, boolean update);

    /**
     * Does nothing here. The exports call it only for the first page or slice, and only when the
     * note has voice data, once per pass.
     */
    public void addVoiceDataToView(SpenWPage page, int indexPage) {
    }

    /**
     * @param viewWidth  width of view
     * @param viewHeight height of view
     */
    public void updateMargin(int viewWidth, int viewHeight) {
    }

    /**
     * Tag used by every log call in this class.
     */
    public abstract String getTag();

    /**
     * Returns the body-text range, and a height, for the slice that ends at totalLoadedHeight. The
     * end index is used as an exclusive substring end.
     */
    public abstract ContinueIndex getContinueIndex(SpenBodyTextContext spenBodyTextContext, int totalLoadedHeight);

    /**
     * Add the objects of the spans found in the loaded text to the object list
     *
     * @param context    {@link SpenBodyTextContext} object
     * @param allSpans   list of {@link SpenObjectSpan} in body text
     * @param indexes    index of allSpans
     * @param textLoaded text in bodytext
     */
    private void addObjectSpan(SpenBodyTextContext context, ArrayList<SpenObjectSpan> allSpans,
            int[] indexes, ArrayList<SpenObjectBase> objectList, HashMap<SpenObjectBase, Integer> mapObject, String textLoaded, int fromY, int toY) {
        // Without spans the cursor in indexes is left untouched.
        if (allSpans == null)
            return;
        int checkObject = 0;
        // Counts the U+FFFC object replacement characters in the page text, where each one marks
        // an embedded object.
        if (textLoaded.contains("\ufffc")) {
            Pattern pattern = Pattern.compile("\ufffc");
            Matcher matcher = pattern.matcher(textLoaded);
            int count = 0;
            while (matcher.find() && count <= textLoaded.length()) {
                checkObject++;
                count++;
            }
        }
        int j;
        // indexes[1] is the next unconsumed span in text order, and indexes[0] carries spans
        // deferred from earlier pages. Both persist across pages. For example, a carry of 1 and
        // two placeholders allow up to 3 iterations.
        int spanIndex = indexes[0];
        int spanTextIndex = indexes[1];
        int maxSize = spanIndex + checkObject;
        j = spanIndex;
        for (int i = 0; i < maxSize; i++) {
            if (spanTextIndex >= allSpans.size())
                break;
            SpenObjectSpan spenObjectSpan = allSpans.get(spanTextIndex);
            RectF rect = context.getObjectRect(spenObjectSpan.getObject());
            // Spans are sorted by text index, and the scan stops at the first one whose top lies
            // below this page's bottom.
            if (rect.top > toY) {
                break;
            }
            double spanPosY = rect.top + (rect.bottom - rect.top) / 2;
            // In fixed mode every span reached is accepted. In continuous mode a span belongs to
            // the slice whose range (fromY, toY] holds its vertical midpoint; for example, top
            // 1900 and bottom 2200 give 2050, which misses a slice ending at 2000.
            if (!isContinuousPage || (spanPosY > fromY && spanPosY <= toY)) {
                objectList.add(spenObjectSpan.getObject());
                mapObject.put(spenObjectSpan.getObject(), spanTextIndex);
                spanTextIndex++;
                j--;
                // Each accepted span uses up one deferred slot, and the carry never drops below
                // zero.
                j = Math.max(j, 0);
            } else if (spanPosY > toY) {
                // A span that straddles the bottom edge is deferred. The carry grows so the next
                // page iterates further.
                j++;
            }
        }
        indexes[0] = j;
        indexes[1] = spanTextIndex;
    }

    /**
     * Recursively flattens containers, so only their leaf objects are appended. A leaf that is a
     * span object gets its position in the flattened list recorded and is added to
     * objectSpanOfPage.
     */
    private void getObjectNeedAdd(ArrayList<SpenObjectBase> objectList, ArrayList<SpenObjectBase> getList, HashMap<SpenObjectBase, Integer> textBoxesToList, HashMap<SpenObjectBase, Integer> mapPositionOfText) {
        if (getList == null)
            return;
        for (SpenObjectBase objectBase : getList) {
            if (objectBase.getType() == SpenObjectBase.TYPE_CONTAINER) {
                getObjectNeedAdd(objectList, ((SpenObjectContainer) objectBase).getObjectList(), textBoxesToList, mapPositionOfText);
            } else {
                objectList.add(objectBase);
                if (textBoxesToList.get(objectBase) != null) {
                    // The position is the index just appended, so it stays valid only while
                    // objectList is not reordered.
                    mapPositionOfText.put(objectBase, objectList.size() - 1);
                    objectSpanOfPage.add(objectBase);
                }
            }
        }
    }

    /**
     * Claims the objects whose vertical midpoint lies in (fromY, toY]. Strokes go to mStrokes and
     * everything else is returned. Because the list is sorted by top, the scan stops at the first
     * unclaimed object whose top is below toY. Objects without a rect are skipped and never
     * claimed.
     */
    private ArrayList<SpenObjectBase> getObjectsContinuousPage(int fromY, int toY) {
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        int spenObjectListSize = mObjectBases.size();
        for (int i = 0; i < spenObjectListSize; i++) {
            SpenObjectBase object = mObjectBases.get(i);
            RectF rect = object.getRect();
            if (rect == null) {
                continue;
            }
            float top = rect.top;
            double objectPosY = rect.top + (rect.bottom - rect.top) / 2;
            if (objectPosY > fromY && objectPosY <= toY) {
                if (object.getType() == SpenObjectBase.TYPE_STROKE) {
                    mStrokes.add((SpenObjectStroke) object);
                } else {
                    objects.add(object);
                }
                // After a removal the index steps back and the size is refreshed, so the element
                // that moved into slot i is not skipped.
                mObjectBases.remove(i);
                i--;
                spenObjectListSize = mObjectBases.size();
            } else if (top > toY) {
                break;
            }
        }
        return objects;
    }

    /**
     * A fixed page takes all of its objects with no position test, and only separates strokes from
     * the rest.
     */
    private ArrayList<SpenObjectBase> getObjectsFixedPage(SpenWPage page) {
        ArrayList<SpenObjectBase> objectList = page.getObjectList();
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        for (SpenObjectBase object : objectList) {
            if (object.getType() != SpenObjectBase.TYPE_STROKE) {
                objects.add(object);
            } else {
                mStrokes.add((SpenObjectStroke) object);
            }
        }
        return objects;
    }

    private boolean hasBackground(SpenWPage mLayoutPage) {
        // && binds tighter than ||, so the page has a background if it has a PDF, if its colour is
        // none of transparent, white or gray99, or if it has a non-zero template type.
        return mLayoutPage.hasPDF() || mLayoutPage.getBackgroundColor() != Color.TRANSPARENT
                && mLayoutPage.getBackgroundColor() != Color.WHITE && mLayoutPage.getBackgroundColor() != COLOR_GRAY99
                || mLayoutPage.getTemplateType() != 0;
    }

    private boolean hasHandWriting(SpenWPage mLayoutPage, int totalLoaded) {
        RectF rect = new RectF();
        rect.left = 0;
        // A continuous page searches only the current slice, from prevHeight to totalLoaded. A
        // fixed page searches its full height and ignores totalLoaded.
        rect.top = isContinuousPage ? prevHeight : 0;
        rect.right = mLayoutPage.getWidth();
        rect.bottom = isContinuousPage ? totalLoaded : mLayoutPage.getHeight();
        return !mLayoutPage.findObjectInRect(SpenObjectBase.TYPE_STROKE, rect, true).isEmpty();
    }

    public ArrayList<SpenObjectBase> getObjectSpanOfPage() {
        // The live list is returned, and it is cleared when the next page starts.
        return objectSpanOfPage;
    }

    /**
     * View constructor
     *
     * @param context   context
     * @param docParams document parameters
     * @param wNoteData note data
     * @param notePath  path to note file
     */
    public OfficeView(Context context, OfficeParams docParams, WNoteData wNoteData, String notePath) {
        this.context = context;
        this.mDocParams = docParams;
        this.wNoteData = wNoteData;
        this.notePath = notePath;
        // createDocument is called at the end of this constructor, before any subclass constructor
        // body runs. Its override can therefore rely only on the fields assigned here.
        mCancellationSignal = new CancellationSignal();
        // Initialize the FileInsertHelper
        mInsertHelper = new FileInsertHelper(this, context);

        // Get the mode of export
        modeExport = SharedPreferencesCompat.getInstance("Settings").getInt("settings_export", 0);
        // wNoteData must be non-null here, because its page mode decides continuous handling for
        // the whole export.
        isContinuousPage = wNoteData.getSpenWNoteP().getPageMode() != SpenWNote.PageMode.LIST;
        // Config library
        configLib();
        // Create the office document
        mOffice = createDocument();
    }

    /**
     * recognition text
     *
     * @param notePath  path to note file
     * @param modeExport export mode
     * @return List text recognized
     */
    public List<TextInfo> getExtractTextResult(String notePath, int modeExport) {
        // A one-slot array lets the anonymous worker hand its result back, since a captured local
        // variable cannot be reassigned.
        List<TextInfo>[] extractTextResultAll = new List[] {null};
        // notePath must be non-null. An empty path or mode 1 skips recognition and returns null.
        if (!notePath.isEmpty() && modeExport != 1) {
            AtomicBoolean isRecognizedDone = new AtomicBoolean(false);
            new SenlThreadFactory(TAG).newThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failure is only logged and leaves the result null. The done flag is
                        // set in either case, so the waiting loop always gets released.
                        extractTextResultAll[0] = (new RecognitionFacade()).recognizeLine(context, notePath, mCancellationSignal);
                    } catch (Exception e) {
                        LoggerBase.d(getTag(), "Recognize error : " + e.toString());
                    }
                    isRecognizedDone.set(true);
                }
            }).start();

            // Polls every 100 ms until the worker finishes or isAlive goes false. An interrupt
            // clears isAlive, so the following taskIsDead checks abandon the export while the
            // worker may still be running.
            while (isAlive && !isRecognizedDone.get()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    isAlive = false;
                }
            }
            LoggerBase.d(getTag(), "End recognize");
        }

        return extractTextResultAll[0];
    }

    /**
     * Export the note as an office file with fixed size pages
     *
     * @param fileName file name
     * @param path     path
     * @return output file
     */
    public File exportFixedSizePage(String fileName, String path) {
        LoggerBase.d(getTag(), "Start export fixed size page");
        //Start recognize
        results = getExtractTextResult(notePath, modeExport);
        int totalPage = wNoteData.getPageCount();
        // Get body text from note file
        SpenObjectTextBox spenObjectTextBox = wNoteData.getSpenWNoteP().getBodyText();

        // Config helper
        initHelper(spenObjectTextBox);

        // Create new instance of bodytext
        SpenBodyTextContext spenBodyTextContext = new SpenBodyTextContext(context);
        // The body text is measured once for the whole document before any page is processed.
        spenBodyTextContext.setDocument(wNoteData.getSpenWNoteP());
        // Measure text
        spenBodyTextContext.measureText();
        // Cumulative height of the pages processed so far, so page i covers (prevHeight,
        // totalHeight].
        int totalHeight = 0;

        if (mStrokes == null)
            mStrokes = new ArrayList<>();

        ArrayList<SpenObjectBase> ObjectBases = new ArrayList<>();
        HashMap<SpenObjectBase, Integer> mapTextBoxToObject = new HashMap<>();

        // Sorting by text index lets addObjectSpan walk the spans with one forward cursor, and
        // indexes carries that cursor from page to page.
        ArrayList<SpenObjectSpan> allSpans = spenObjectTextBox != null ? spenObjectTextBox.getObjectSpan() : null;
        sortObjectSpan(allSpans);
        int[] indexes = new int[2];

        for (int i = 0; i < totalPage; i++) {
            objectSpanOfPage.clear();
            mStrokes.clear();
            // Get the spen page
            SpenWPage page = wNoteData.getPage(i);

            // A null page adds no height and leaves prevHeight unchanged.
            if (page == null)
                continue;

            totalHeight += page.getHeight();
            // Config margin of view
            updateMargin(page.getWidth(), page.getHeight());

            // Get object need add to render
            ArrayList<SpenObjectBase> objectsOfPage = getObjectsFixedPage(page);
            String bodyText = null;
            HashMap<SpenObjectBase, Integer> mapObjectToText = new HashMap<>();

            if (spenObjectTextBox != null && spenObjectTextBox.getText() != null) {
                int startIndex = spenObjectTextBox.getTextSectionStart(i);
                // Despite its name this is the exclusive end index. For example, a start of 10 and
                // a length of 5 take text[10..15). Any section that is unmapped, empty at the very
                // start, or runs past the text leaves bodyText null and skips both the spans and
                // the body text.
                int length = startIndex + spenObjectTextBox.getTextSectionLength(i);
                if (startIndex != -1 && length != 0 && length <= spenObjectTextBox.getText().length()) {
                    bodyText = spenObjectTextBox.getText().substring(startIndex, length);
                    addObjectSpan(spenBodyTextContext, allSpans, indexes, objectsOfPage, mapObjectToText, bodyText, prevHeight, totalHeight);
                }
            }

            if (!ObjectBases.isEmpty()) {
                ObjectBases.clear();
            }
            if (!mapTextBoxToObject.isEmpty()) {
                mapTextBoxToObject.clear();
            }

            // The two reusable collections are rebuilt from this page's objects together with its
            // span objects.
            getObjectNeedAdd(ObjectBases, objectsOfPage, mapObjectToText, mapTextBoxToObject);

            ArrayList<TextInfo> extractTextResultPerPage = SpenWPageHelper.getTextExtractInfosFixedPage(results, page);
            // Only mode 2 with strokes on the page gets two passes. Every other page gets one.
            int lastPass = modeExport == 2 && mStrokes != null && !mStrokes.isEmpty() ? MAXIMUM_NUMBER_OF_EXPORTS : 1;
            for (int lastPassCount = 1; lastPassCount <= lastPass; lastPassCount++) {
                mOfficeElement = null;
                // A break leaves only the pass loop, and each later page breaks at this first
                // check. The check after the page loop then returns null.
                if (taskIsDead()) break;

                // If page has Background, process set Background
                if (hasBackground(page)) addBackground(page, i, totalHeight);
                if (taskIsDead()) break;

                // Insert bodytextBox
                if (spenObjectTextBox != null && spenObjectTextBox.getText() != null && bodyText != null) {
                    addBodyText(spenObjectTextBox, spenBodyTextContext, i, lastPassCount, lastPass, bodyText);
                }
                if (taskIsDead()) break;

                // processGroup recognize text if user request
                if (extractTextResultPerPage != null && !extractTextResultPerPage.isEmpty() && lastPassCount == 1) {
                    addRecognizeText(extractTextResultPerPage, page, totalHeight);
                }

                if (taskIsDead()) break;

                // SET VALUE objects to document
                addItemsOfPage(spenBodyTextContext, ObjectBases, page, mapTextBoxToObject, !addVoice);
                if (taskIsDead()) break;

                // SET VALUE handwriting to document
                if ((hasHandWriting(page, totalHeight) && modeExport == 1) || (modeExport == 2 && lastPassCount == 2)) {
                    addHandwriting(page, i, totalHeight);
                }
                if (taskIsDead()) break;
                addItemsOfPage(spenBodyTextContext, ObjectBases, page, mapTextBoxToObject, addVoice);
                if (taskIsDead()) break;
                if (i == 0 && wNoteData.getSpenWNoteP().getVoiceDataList().size() > 0) {
                    addVoiceDataToView(page, i);
                }
                // The textbox index restarts at 0 for every pass.
                indexTextbox = 0;
            }
            prevHeight = totalHeight;
        }
        // A cancelled export closes its resources and returns null without writing any file.
        if (taskIsDead()) {
            LoggerBase.d(getTag(), "Task is dead, return null");
            close();
            return null;
        }

        close();

        // makeOfficeFile returns null on failure, and that null is passed straight to insertFile.
        File file = makeOfficeFile(mOffice, fileName, path);
        file = insertFile(file);
        LoggerBase.d(getTag(), "End export fixed size page");

        return file;
    }

    public File exportContinuousPage(String fileName, String path) {
        LoggerBase.d(getTag(), "Start export continuous page");
        //Start recognize
        results = getExtractTextResult(notePath, modeExport);
        // Get body text from note file
        SpenObjectTextBox spenObjectTextBox = wNoteData.getSpenWNoteP().getBodyText();
        // get continuous page
        SpenWPage page = wNoteData.getPage(0);
        // Only page 0 is used, because a continuous note is laid out as one long page.
        if (page == null)
            return null;
        // Create new instance of bodytext
        SpenBodyTextContext spenBodyTextContext = new SpenBodyTextContext(context);
        spenBodyTextContext.setDocument(wNoteData.getSpenWNoteP());
        // Measure text
        spenBodyTextContext.measureText();
        int totalHeight = 0;

        RectF rectText = spenBodyTextContext.getMeasuredFitRect(0);
        // Get rect of continuous page
        ArrayList<RectF> pageRects = getPageThumbnailRect(wNoteData.getSpenWNoteP(), rectText);
        // Sort the list object by usage position
        mObjectBases = page.getObjectList();
        // Objects without a rect sort first, and the rest follow by ascending top, which
        // getObjectsContinuousPage needs for its early stop.
        Collections.sort(mObjectBases, new Comparator<SpenObjectBase>() {
            @Override
            public int compare(SpenObjectBase o1, SpenObjectBase o2) {
                if (o1.getRect() == null || o2.getRect() == null) {
                    return o1.getRect() == o2.getRect() ? 0 : (o1.getRect() == null ? -1 : 1);
                }
                return o1.getRect().top == o2.getRect().top ? 0
                        : (o1.getRect().top < o2.getRect().top ? -1 : 1);
            }
        });
        // Config helper
        initHelper(spenObjectTextBox);

        // Fallback when no thumbnail rects exist: the page is cut into slices of the document's
        // aspect ratio. For example, a width of 1000 with document dimensions 210x297 gives
        // 1000*297/210 = 1414 after integer division. A 3000-high page then becomes 0-1414,
        // 1414-2828 and 2828-3000.
        if (pageRects.isEmpty()) {
            int width = page.getWidth();
            int height = (width * mDocParams.getHeight()) / mDocParams.getWidth();
            int startHeight = 0;
            while (startHeight < page.getHeight()) {
                RectF rect = new RectF(0, startHeight, page.getWidth(), page.getHeight());
                startHeight += height;
                // The last slice would overshoot, so it keeps the page height as its bottom, and
                // the loop ends.
                if (startHeight > page.getHeight()) {
                    pageRects.add(rect);
                    startHeight = page.getHeight();
                    continue;
                }
                rect.bottom = startHeight;
                pageRects.add(rect);
            }
        }

        if (mStrokes == null)
            mStrokes = new ArrayList<>();

        ArrayList<SpenObjectBase> ObjectBases = new ArrayList<>();
        HashMap<SpenObjectBase, Integer> mapTextBoxToList = new HashMap<>();

        ArrayList<SpenObjectSpan> allSpans = spenObjectTextBox != null ? spenObjectTextBox.getObjectSpan() : null;
        sortObjectSpan(allSpans);
        int[] indexes = new int[2];
        // One recognition list per slice, indexed by indexOut in the same order as pageRects.
        ArrayList<TextInfo>[] extractTextResultCP = !pageRects.isEmpty() ? SpenWPageHelper.getTextExtractInfosContinuousPage(results, pageRects) : null;
        int indexOut = 0;
        for (RectF rectF : pageRects) {
            objectSpanOfPage.clear();
            // Clear the strokes data
            mStrokes.clear();
            // Slice heights add up to totalHeight, so each slice is handled as (prevHeight,
            // totalHeight].
            cropHeight = (int) (rectF.bottom - rectF.top);
            totalHeight += cropHeight;
            //Set margin of page
            updateMargin(page.getWidth(), cropHeight);

            // Claimed objects are removed from mObjectBases, so no object is assigned to two
            // slices.
            ArrayList<SpenObjectBase> objectsOfPage = getObjectsContinuousPage(prevHeight, totalHeight);
            HashMap<SpenObjectBase, Integer> mapObjectsOfPage = new HashMap<>();
            ContinueIndex continueIndex = getContinueIndex(spenBodyTextContext, totalHeight);
            if (spenObjectTextBox != null && spenObjectTextBox.getText() != null) {
                int start = continueIndex.getStartIndex();
                int length = continueIndex.getEndIndex();
                // An end index of 0 gives an empty text, and then only spans carried from earlier
                // slices can be picked up.
                String bodyText = length == 0 ? "" : spenObjectTextBox.getText().substring(start, length);
                addObjectSpan(spenBodyTextContext, allSpans, indexes, objectsOfPage, mapObjectsOfPage, bodyText, prevHeight, totalHeight);
            }

            if (!ObjectBases.isEmpty()) {
                ObjectBases.clear();
            }
            if (!mapTextBoxToList.isEmpty()) {
                mapTextBoxToList.clear();
            }

            getObjectNeedAdd(ObjectBases, objectsOfPage, mapObjectsOfPage, mapTextBoxToList);
            // if strokes data not exist for this page. passMode will not be greater than 1

            int lastPass = modeExport == 2 && mStrokes != null && !mStrokes.isEmpty() ? MAXIMUM_NUMBER_OF_EXPORTS : 1;
            for (int lastPassCount = 1; lastPassCount <= lastPass; lastPassCount++) {
                mOfficeElement = null;
                if (taskIsDead()) break;

                // If page has Background, process set Background
                if (hasBackground(page))
                    addBackground(page, 0, totalHeight);
                if (taskIsDead()) break;

                // Insert bodytextBox
                if (spenObjectTextBox != null && spenObjectTextBox.getText() != null) {
                    // Unlike the fixed export, body text is added for every slice whenever the
                    // note has text, even when the slice's range is empty.
                    addBodyTextContinuous(spenObjectTextBox, spenBodyTextContext, totalHeight, continueIndex, lastPassCount, lastPass);
                }
                if (taskIsDead()) break;

                // processGroup recognize text if user request
                if (extractTextResultCP != null && extractTextResultCP[indexOut] != null && !extractTextResultCP[indexOut].isEmpty() && lastPassCount == 1) {
                    addRecognizeText(extractTextResultCP[indexOut], page, totalHeight);
                }

                if (taskIsDead()) break;

                // SET VALUE objects to document
                addItemsOfPage(spenBodyTextContext, ObjectBases, page, mapTextBoxToList, !addVoice);
                if (taskIsDead()) break;

                // SET VALUE handwriting to document
                if ((hasHandWriting(page, totalHeight) && modeExport == 1) || (modeExport == 2 && lastPassCount == 2)) {
                    addHandwriting(page, 0, totalHeight);
                }
                if (taskIsDead()) break;
                addItemsOfPage(spenBodyTextContext, ObjectBases, page, mapTextBoxToList, addVoice);
                if (taskIsDead()) break;
                // Voice data is attached only while processing the first slice.
                if (indexOut == 0 && wNoteData.getSpenWNoteP().getVoiceDataList().size() > 0) {
                    addVoiceDataToView(page, 0);
                }
                indexTextbox = 0;
            }
            // The slice bottom becomes the next slice's lower bound, and indexOut moves to the
            // next slice's recognition list.
            prevHeight = totalHeight;
            indexOut++;
        }

        // As in the fixed export, a cancelled run closes its resources and returns no file.
        if (taskIsDead()) {
            LoggerBase.d(getTag(), "Task is dead, return null");
            close();

            return null;
        }

        if (taskIsDead()) {
            LoggerBase.d(getTag(), "Task is dead, return null");
            return null;
        }

        // Resources are closed before the document is written.
        close();

        File file = makeOfficeFile(mOffice, fileName, path);
        file = insertFile(file);
        LoggerBase.d(getTag(), "End export continuous page");

        return file;
    }

    /**
     * Counts '\n' characters. For example, "a\nb\n" gives 2, and an empty string gives 0.
     */
    public int countLinesBefore(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == LINE_BREAK) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sort array list span
     *
     * @param spenObjectSpans array list span
     */
    private void sortObjectSpan(ArrayList<SpenObjectSpan> spenObjectSpans) {
        // A null list is ignored. Otherwise the list is sorted in place in ascending text index.
        if (spenObjectSpans != null) {
            Collections.sort(spenObjectSpans, new Comparator<SpenObjectSpan>() {
                @Override
                public int compare(SpenObjectSpan o1, SpenObjectSpan o2) {
                    return Integer.compare(o1.getTextIndex(), o2.getTextIndex());
                }
            });
        }
    }

    private boolean taskIsDead() {
        // The interrupt flag is read without being cleared. A dead result is latched into isAlive,
        // so every later call also reports dead, and each of those calls writes a log line.
        if (Thread.currentThread().isInterrupted() || !isAlive) {
            isAlive = false;
            LoggerBase.d(getTag(), "Export task is interrupted");

            return true;
        }
        return false;
    }

    public File insertFile(File file) {
        // The written file is handed to the insert helper, and whatever it returns becomes the
        // export's result.
        return mInsertHelper.insertFile(file);
    }

    /**
     * Inner class holding one slice's body-text range, with endIndex used as an exclusive end,
     * together with a height value.
     */
    public class ContinueIndex {
        int startIndex, endIndex;
        float height;

        public ContinueIndex(int startIndex, int endIndex, float height) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.height = height;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public float getHeight() {
            return height;
        }

        public int getStartIndex() {
            return startIndex;
        }
    }
}
