package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.util.ArrayList;

import app.tellanix.page.DocumentProperties;
import settings.DocumentSettings;
import wcon.shape.NoteStyle;
import wdoc.WDocData;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenWNote's native methods, a note's title,
 * body text and pages, and saving it to and opening it from its file.
 */
@Implements(value = SpenWNote.class, isInAndroidSdk = false)
public class ShadowSpenWNote {
    private static final float PAGE_RATIO = 1.4142f;
    private static int sDefaultTextLimit = 0;
    private static int sDefaultBodyTextLimit = 0;

    @RealObject
    protected SpenWNote realObject;

    @Implementation
    protected int WNote_constructNew(int handle, String appDir, String filePath, int pageMode, int orientation,
            int flags, boolean hwAccelator) {
        PenEngine.Note note = PenEngine.newNote();
        note.appDir = appDir;
        note.filePath = filePath;
        note.pageMode = pageMode;
        note.orientation = orientation;
        note.props.put("pageDefaultWidth", flags);
        note.props.put("pageDefaultHeight", Math.round(flags * PAGE_RATIO));
        note.props.put("createdTime", System.currentTimeMillis());
        note.props.put("modifiedTime", System.currentTimeMillis());
        note.title = PenEngine.object(new SpenObjectTextBox("").getHandle());
        note.body = PenEngine.object(new SpenObjectTextBox("").getHandle());
        applyTextLimits(note);
        return attach(note);
    }

    @Implementation
    protected int WNote_init_coedit(int handle, String appDir, String filePath) {
        return WNote_constructLoad(handle, appDir, filePath, 0, 0, true, false, false);
    }

    @Implementation
    protected int WNote_constructLoad(int handle, String appDir, String filePath, int width, int height,
            boolean flowLayout, boolean needWorkerThread, boolean useOnMotionEvent) {
        PenEngine.Note note = PenEngine.newNote();
        note.appDir = appDir;
        note.filePath = filePath;
        if (!PenEngine.load(note, filePath)) {
            PenEngine.close(note);
            return 0;
        }
        if (note.title == null) {
            note.title = PenEngine.object(new SpenObjectTextBox("").getHandle());
        }
        if (note.body == null) {
            note.body = PenEngine.object(new SpenObjectTextBox("").getHandle());
        }
        applyTextLimits(note);
        return attach(note);
    }

    /** Gives the note's handle to the SDK's object; the engine works in appDir/SPenSDK30. */
    private int attach(PenEngine.Note note) {
        File workingDir = new File(note.appDir, "SPenSDK30");
        if (!workingDir.isDirectory() && !workingDir.mkdirs()) {
            PenEngine.close(note);
            PenEngine.fail(11);
            return 0;
        }
        PenEngine.clearError();
        PenEngine.setHandle(realObject, note.handle);
        note.wrapper = realObject;
        return note.handle;
    }

    private static void applyTextLimits(PenEngine.Note note) {
        if (sDefaultTextLimit > 0) {
            note.title.props.put("textLimit", sDefaultTextLimit);
        }
        if (sDefaultBodyTextLimit > 0) {
            note.body.props.put("textLimit", sDefaultBodyTextLimit);
        }
    }

    /** Makes the main file of a note: a note file that the engine wrote is taken whole, anything else gives a new note. */
    @Implementation
    protected static boolean WNote_makeFile(String workingDir, String mainFile) {
        if (workingDir != null && new java.io.File(workingDir).isFile() && PenEngine.readTag(workingDir) != null) {
            try {
                java.nio.file.Files.copy(new java.io.File(workingDir).toPath(), new java.io.File(mainFile).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        }
        PenEngine.Note note = PenEngine.newNote();
        note.props.put("createdTime", System.currentTimeMillis());
        // a note's folder in the document format (WDoc), as the sync wrote it: its title, times and body text
        if (workingDir != null && new java.io.File(workingDir).isDirectory()) {
            try {
                WDocData wDoc = new WDocData(BaseUtils.getApplicationContext(), "make" + note.handle);
                wDoc.readFromDirectory(workingDir);
                FileUtils.deleteFile(new java.io.File(wDoc.workCachePath));
                String body = wDoc.note.bodyText instanceof NoteStyle ? ((NoteStyle) wDoc.note.bodyText).text : null;
                note.title = PenEngine.object(new SpenObjectTextBox(wDoc.note.title != null ? wDoc.note.title : "").getHandle());
                note.body = PenEngine.object(new SpenObjectTextBox(body != null ? body : "").getHandle());
                note.props.put("createdTime", wDoc.note.createdTime);
                note.props.put("modifiedTime", wDoc.note.modifiedTime);
            } catch (Exception e) {
                // not a WDoc: the note is made empty
            }
        }
        boolean saved = PenEngine.save(note, mainFile);
        PenEngine.close(note);
        return saved;
    }

    @Implementation
    protected static boolean WNote_setDefaultTextLimit(int maxLength) {
        if (maxLength < 0) {
            return false;
        }
        sDefaultTextLimit = maxLength;
        return true;
    }

    @Implementation
    protected static int WNote_getDefaultTextLimit() {
        return sDefaultTextLimit;
    }

    @Implementation
    protected static boolean WNote_setDefaultBodyTextLimit(int maxLength) {
        if (maxLength < 0) {
            return false;
        }
        sDefaultBodyTextLimit = maxLength;
        return true;
    }

    @Implementation
    protected static int WNote_getDefaultBodyTextLimit() {
        return sDefaultBodyTextLimit;
    }

    @Implementation
    protected ArrayList<SpenWPage> WNote_getPageList(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        ArrayList<SpenWPage> pages = new ArrayList<>();
        for (PenEngine.Page page : note.pages) {
            pages.add(page.wrapper);
        }
        return pages;
    }

    @Implementation
    protected int WNote_getPageCount(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.pages.size() : 0;
    }

    @Implementation
    protected SpenWPage WNote_appendPage1(int handle) {
        return WNote_insertPage1(handle, Integer.MAX_VALUE);
    }

    @Implementation
    protected SpenWPage WNote_appendPageWithHistory(int handle, int width, int height, boolean history) {
        return WNote_insertPage2(handle, Integer.MAX_VALUE, width, height);
    }

    @Implementation
    protected SpenWPage WNote_insertPage1(int handle, int pageIndex) {
        PenEngine.Note note = PenEngine.note(handle);
        return note == null ? null : WNote_insertPage2(handle, pageIndex, note.get("pageDefaultWidth", 0),
                note.get("pageDefaultHeight", 0));
    }

    @Implementation
    protected SpenWPage WNote_insertPage2(int handle, int pageIndex, int width, int height) {
        SpenWPage page = insertPage(handle, pageIndex, width, height);
        pagesChanged(handle, page, true);
        return page;
    }

    private static SpenWPage insertPage(int handle, int pageIndex, int width, int height) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        if (pageIndex != Integer.MAX_VALUE && (pageIndex < 0 || pageIndex > note.pages.size())) {
            PenEngine.fail(3);
            return null;
        }
        PenEngine.Page page = PenEngine.newPage(width, height);
        note.pages.add(Math.min(pageIndex, note.pages.size()), page);
        note.changed = true;
        return page.wrapper;
    }

    /** Puts a copy of a page of any open note at pageIndex: its size, background and copies of its objects. */
    @Implementation
    protected SpenWPage WNote_copyPage(int handle, SpenWPage source, int pageIndex) {
        PenEngine.Page src = PenEngine.page(source);
        SpenWPage copy = src == null ? null : insertPage(handle, pageIndex, src.width, src.height);
        if (copy != null) {
            PenEngine.Page page = PenEngine.page(copy);
            page.backgroundColor = src.backgroundColor;
            page.backgroundImagePath = src.backgroundImagePath;
            page.backgroundImageMode = src.backgroundImageMode;
            page.templateType = src.templateType;
            page.templateUri = src.templateUri;
            page.pdf = src.pdf;
            for (PenEngine.Obj obj : src.objects) {
                PenEngine.Obj duplicate = PenEngine.create(obj.type);
                duplicate.wrapper.copy(obj.wrapper);
                page.objects.add(duplicate);
            }
        }
        pagesChanged(handle, copy, true);
        return copy;
    }

    @Implementation
    protected SpenWPage WNote_getPage(int handle, int pageIndex) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        if (pageIndex < 0 || pageIndex >= note.pages.size()) {
            PenEngine.fail(3);
            return null;
        }
        return note.pages.get(pageIndex).wrapper;
    }

    @Implementation
    protected int WNote_getPageIndex(int handle, SpenWPage target) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note != null) {
            for (int i = 0; i < note.pages.size(); i++) {
                if (note.pages.get(i).wrapper.equals(target)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Implementation
    protected String WNote_getPageIdByIndex(int handle, int pageIndex) {
        SpenWPage page = WNote_getPage(handle, pageIndex);
        return page != null ? PenEngine.page(page).id : null;
    }

    @Implementation
    protected int WNote_getPageIndexById(int handle, String pageId) {
        PenEngine.Note note = PenEngine.note(handle);
        for (int i = 0; note != null && i < note.pages.size(); i++) {
            if (note.pages.get(i).id.equals(pageId)) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected boolean WNote_removePage(int handle, int index) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        if (index < 0 || index >= note.pages.size()) {
            return PenEngine.fail(3);
        }
        pagesChanged(handle, note.pages.remove(index).wrapper, false);
        note.changed = true;
        return true;
    }

    @Implementation
    protected boolean WNote_removePageList(int handle, ArrayList<SpenWPage> pageArr) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        for (SpenWPage page : pageArr) {
            if (!WNote_removePage(handle, note.pages.indexOf(PenEngine.page(page)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the note's page listeners, as the engine does once an edit is submitted, that a page
     * came or went.
     */
    private static void pagesChanged(int handle, SpenWPage page, boolean inserted) {
        if (page == null) {
            return;
        }
        PenEngine.Note note = PenEngine.note(handle);
        ArrayList<SpenWPage> pages = new ArrayList<>();
        pages.add(page);
        for (SpenWNote.PageEventListener listener : new ArrayList<>(note.pageListeners)) {
            if (inserted) {
                listener.onPageInserted(note.wrapper, pages, SpenWNote.PageEventListener.TYPE_SUBMIT);
            } else {
                listener.onPageRemoved(note.wrapper, pages, SpenWNote.PageEventListener.TYPE_SUBMIT);
            }
        }
    }

    @Implementation
    protected boolean WNote_registerPageEventListener(int handle, SpenWNote.PageEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null || listener == null) {
            return note != null && PenEngine.fail(7);
        }
        note.pageListeners.remove(listener);
        note.pageListeners.add(listener);
        return true;
    }

    @Implementation
    protected boolean WNote_deregisterPageEventListener(int handle, SpenWNote.PageEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note != null) {
            note.pageListeners.remove(listener);
        }
        return note != null;
    }

    /** A note's voice data: see ShadowSpenVoiceData. */
    @Implementation
    protected static ArrayList<com.samsung.android.sdk.pen.worddoc.SpenVoiceData> WNote_getAllVoiceData(int handle) {
        return ShadowSpenVoiceData.voiceDataList(PenEngine.note(handle));
    }

    @Implementation
    protected static com.samsung.android.sdk.pen.worddoc.SpenVoiceData WNote_getVoiceData(int handle, int voiceIndex) {
        return ShadowSpenVoiceData.voiceData(PenEngine.note(handle), voiceIndex);
    }

    @Implementation
    protected static boolean WNote_insertVoiceData(int handle, int voiceIndex,
            com.samsung.android.sdk.pen.worddoc.SpenVoiceData voiceData) {
        PenEngine.Note note = PenEngine.note(handle);
        if (!ShadowSpenVoiceData.insert(note, voiceIndex, voiceData)) {
            return false;
        }
        voiceDataChanged(note, voiceData, SpenWNote.VoiceDataEventListener.CHANGED_TYPE_ADD);
        return true;
    }

    @Implementation
    protected static boolean WNote_removeVoiceData(int handle, int voiceIndex) {
        PenEngine.Note note = PenEngine.note(handle);
        com.samsung.android.sdk.pen.worddoc.SpenVoiceData voiceData = ShadowSpenVoiceData.voiceData(note, voiceIndex);
        if (!ShadowSpenVoiceData.remove(note, voiceIndex)) {
            return false;
        }
        voiceDataChanged(note, voiceData, SpenWNote.VoiceDataEventListener.CHANGED_TYPE_REMOVE);
        return true;
    }

    /** Tells the note's voice data listeners, as the engine does, that a voice data came or went. */
    private static void voiceDataChanged(PenEngine.Note note,
            com.samsung.android.sdk.pen.worddoc.SpenVoiceData voiceData, int changedType) {
        for (SpenWNote.VoiceDataEventListener listener : new ArrayList<>(note.voiceListeners)) {
            listener.onVoiceDataChanged(note.wrapper, voiceData, changedType);
        }
    }

    @Implementation
    protected boolean WNote_registerVoiceDataEventListener(int handle, SpenWNote.VoiceDataEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null || listener == null) {
            return note != null && PenEngine.fail(7);
        }
        note.voiceListeners.remove(listener);
        note.voiceListeners.add(listener);
        return true;
    }

    @Implementation
    protected boolean WNote_deregisterVoiceDataEventListener(int handle, SpenWNote.VoiceDataEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note != null) {
            note.voiceListeners.remove(listener);
        }
        return note != null;
    }

    @Implementation
    protected boolean WNote_findVoiceName(int handle, String voiceName) {
        ArrayList<com.samsung.android.sdk.pen.worddoc.SpenVoiceData> list = WNote_getAllVoiceData(handle);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getName().equals(voiceName)) {
                return true;
            }
        }
        return false;
    }

    /** The given name if the note has no voice data of that name, else the first "name N" it has not. */
    @Implementation
    protected String WNote_getNewVoiceName(int handle, String basicVoiceName) {
        if (PenEngine.note(handle) == null) {
            return null;
        }
        String base = basicVoiceName == null || basicVoiceName.isEmpty() ? "Voice" : basicVoiceName;
        if (!base.equals(basicVoiceName) || WNote_findVoiceName(handle, base)) {
            for (int n = 1; ; n++) {
                if (!WNote_findVoiceName(handle, base + " " + n)) {
                    return base + " " + n;
                }
            }
        }
        return base;
    }

    @Implementation
    protected static int WNote_getAllObjectCount(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        int count = 0;
        for (int i = 0; note != null && i < note.pages.size(); i++) {
            count += note.pages.get(i).objects.size();
        }
        return count;
    }

    @Implementation
    protected static int WNote_getPageObjectCount(int handle, int objectType) {
        PenEngine.Note note = PenEngine.note(handle);
        int count = 0;
        for (int i = 0; note != null && i < note.pages.size(); i++) {
            for (PenEngine.Obj obj : note.pages.get(i).objects) {
                count += PenEngine.matches(obj, objectType) ? 1 : 0;
            }
        }
        return count;
    }

    @Implementation
    protected static ArrayList<SpenObjectBase> WNote_getBodyObjectList(int handle, int objectType) {
        PenEngine.Note note = PenEngine.note(handle);
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        if (note != null) {
            for (com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan span
                    : note.body.<com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan>list("objectSpans")) {
                PenEngine.Obj obj = PenEngine.object(span.getObject());
                if (obj != null && PenEngine.matches(obj, objectType)) {
                    objects.add(obj.wrapper);
                }
            }
        }
        return objects;
    }

    @Implementation
    protected static boolean WNote_hasObject(int handle, int type) {
        return WNote_getPageObjectCount(handle, 1 << (type - 1)) > 0;
    }

    @Implementation
    protected SpenObjectTextBox WNote_getTitle(int docHandle) {
        PenEngine.Note note = PenEngine.note(docHandle);
        return note != null ? (SpenObjectTextBox) note.title.wrapper : null;
    }

    @Implementation
    protected SpenObjectTextBox WNote_getBodyText(int docHandle) {
        PenEngine.Note note = PenEngine.note(docHandle);
        return note != null ? (SpenObjectTextBox) note.body.wrapper : null;
    }

    /**
     * This stand-in keeps no selection (a select is not kept), so none is selected: an empty list,
     * which the editor's page list reads without a null check.
     */
    @Implementation
    protected ArrayList<SpenObjectBase> WNote_getSelectedObject(int docHandle) {
        return new ArrayList<>();
    }

    @Implementation
    protected int WNote_getWidth(int handle) {
        return property(handle, "pageDefaultWidth", 0);
    }

    @Implementation
    protected int WNote_getHeight(int handle) {
        return property(handle, "pageDefaultHeight", 0);
    }

    @Implementation
    protected int WNote_getPageDefaultWidth(int handle) {
        return property(handle, "pageDefaultWidth", 0);
    }

    @Implementation
    protected boolean WNote_setPageDefaultWidth(int handle, int defaultWidth) {
        return setProperty(handle, "pageDefaultWidth", defaultWidth);
    }

    @Implementation
    protected int WNote_getPageDefaultHeight(int handle) {
        return property(handle, "pageDefaultHeight", 0);
    }

    @Implementation
    protected boolean WNote_setPageDefaultHeight(int handle, int defaultHeight) {
        return setProperty(handle, "pageDefaultHeight", defaultHeight);
    }

    @Implementation
    protected int WNote_getPageMode(int docHandle) {
        PenEngine.Note note = PenEngine.note(docHandle);
        return note != null ? note.pageMode : -1;
    }

    @Implementation
    protected int WNote_getOrientation(int docHandle) {
        PenEngine.Note note = PenEngine.note(docHandle);
        return note != null ? note.orientation : -1;
    }

    @Implementation
    protected int WNote_getDocumentType(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.documentType : -1;
    }

    @Implementation
    protected boolean WNote_setDocumentType(int handle, int documentType) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        note.documentType = documentType;
        note.changed = true;
        return true;
    }

    @Implementation
    protected String WNote_getOwnerId(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.get("ownerId", "") : null;
    }

    @Implementation
    protected boolean WNote_setOwnerId(int handle, String ownerId) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        note.props.put("ownerId", ownerId);
        note.changed = true;
        return true;
    }

    @Implementation
    protected static long WNote_getDisplayCreatedTime(int handle) {
        return property(handle, "createdTime", 0L);
    }

    @Implementation
    protected static boolean WNote_setDisplayCreatedTime(int handle, long value) {
        return setProperty(handle, "createdTime", value);
    }

    @Implementation
    protected static long WNote_getDisplayModifiedTime(int handle) {
        return property(handle, "modifiedTime", 0L);
    }

    @Implementation
    protected static boolean WNote_setDisplayModifiedTime(int handle, long value) {
        return setProperty(handle, "modifiedTime", value);
    }

    @Implementation
    protected boolean WNote_isChanged(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        boolean changed = note.changed || note.title.changed || note.body.changed;
        for (PenEngine.Page page : note.pages) {
            changed |= page.changed;
            for (PenEngine.Obj obj : page.objects) {
                changed |= obj.changed;
            }
        }
        return changed;
    }

    @Implementation
    protected void WNote_clearChangedFlag(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note != null) {
            note.changed = false;
            note.title.changed = false;
            note.body.changed = false;
            for (PenEngine.Page page : note.pages) {
                page.changed = false;
                for (PenEngine.Obj obj : page.objects) {
                    obj.changed = false;
                }
            }
        }
    }

    @Implementation
    protected boolean WNote_saveAsDirectory(int handle, String szDirPath) {
        return WNote_saveAsFile(handle, szDirPath);
    }

    @Implementation
    protected boolean WNote_saveAsDirectory2(int handle, String szDirPath, boolean next) {
        return WNote_saveAsFile(handle, szDirPath);
    }

    @Implementation
    protected boolean WNote_saveAsFile2(int handle, String szFilePath, boolean next) {
        return WNote_saveAsFile(handle, szFilePath);
    }

    @Implementation
    protected boolean WNote_quickSave(int handle, String szFilePath) {
        return WNote_saveAsFile(handle, szFilePath);
    }

    @Implementation
    protected boolean WNote_quickSave2(int handle, String szFilePath, boolean async) {
        return WNote_saveAsFile(handle, szFilePath);
    }

    @Implementation
    protected boolean WNote_saveAsFile(int handle, String szFilePath) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        if (szFilePath == null) {
            return PenEngine.fail(7);
        }
        boolean changed = WNote_isChanged(handle);
        if (changed) {
            note.props.put("modifiedTime", System.currentTimeMillis());
        }
        if (!PenEngine.save(note, szFilePath)) {
            return false;
        }
        WNote_clearChangedFlag(handle);
        return true;
    }

    @Implementation
    protected boolean WNote_reload(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        PenEngine.Note loaded = PenEngine.newNote();
        if (!PenEngine.load(loaded, note.filePath)) {
            PenEngine.close(loaded);
            return false;
        }
        note.pages.clear();
        note.pages.addAll(loaded.pages);
        note.title = loaded.title != null ? loaded.title : note.title;
        note.body = loaded.body != null ? loaded.body : note.body;
        note.props.putAll(loaded.props);
        loaded.pages.clear();
        PenEngine.close(loaded);
        return true;
    }

    @Implementation
    protected boolean WNote_close(int handle, boolean waitingSave) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        PenEngine.close(note);
        return true;
    }

    @Implementation
    protected boolean WNote_discard(int handle) {
        return WNote_close(handle, false);
    }

    @Implementation
    protected boolean WNote_isClosed(int handle) {
        return PenEngine.note(handle) == null;
    }

    /**
     * The note's folder, which holds the note in the document format (WDoc) that the sync reads:
     * its title, times and body text (the stand-in writes no pages).
     */
    @Implementation
    protected String WNote_getInternalDirectory(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        String internal = folder(handle);
        if (internal == null) {
            return null;
        }
        try {
            WDocData wDoc = new WDocData(BaseUtils.getApplicationContext(), "note" + handle);
            wDoc.note = new DocumentProperties(internal, wDoc.attachmentCache);
            wDoc.note.title = note.title.text();
            wDoc.note.createdTime = ((Number) note.get("createdTime", 0L)).longValue();
            wDoc.note.modifiedTime = ((Number) note.get("modifiedTime", 0L)).longValue();
            NoteStyle body = new NoteStyle(1, wDoc.attachmentCache);
            body.header.id = "body" + handle;
            body.text = note.body != null ? note.body.text() : null;
            wDoc.note.bodyText = body;
            wDoc.pageIdList = new ArrayList<>();
            wDoc.endTag = new DocumentSettings();
            new File(internal, "media").mkdirs();
            wDoc.writeToCache(internal);
            FileUtils.deleteFile(new File(wDoc.workCachePath));
            return internal;
        } catch (Exception e) {
            return null;
        }
    }

    private static String folder(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        File dir = new File(note.appDir, "SPenSDK30/note" + handle);
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }

    /** Files that the editor prepares for the note (downloads, recordings) wait in its folder's temp. */
    @Implementation
    protected String WNote_getInternalTempDirectory(int handle) {
        String internal = folder(handle);
        File dir = new File(internal != null ? internal : "", "temp");
        return internal != null && (dir.isDirectory() || dir.mkdirs()) ? dir.getAbsolutePath() : null;
    }

    @Implementation
    protected int WNote_getAttachedFileCount(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        int count = 0;
        for (String key : note != null ? note.props.keySet() : new java.util.HashSet<String>()) {
            count += key.startsWith("attached.") ? 1 : 0;
        }
        return count;
    }

    @Implementation
    protected boolean WNote_hasAttachedFile(int handle, String alias) {
        return WNote_getAttachedFile(handle, alias) != null;
    }

    @Implementation
    protected String WNote_getAttachedFile(int handle, String alias) {
        return property(handle, "attached." + alias, null);
    }

    @Implementation
    protected boolean WNote_attachFile(int handle, String alias, String realFilePath) {
        if (alias == null || realFilePath == null || !new File(realFilePath).isFile()) {
            return PenEngine.fail(alias == null ? 7 : 11);
        }
        return setProperty(handle, "attached." + alias, realFilePath);
    }

    @Implementation
    protected boolean WNote_detachFile(int handle, String alias) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        note.props.remove("attached." + alias);
        note.changed = true;
        return true;
    }

    // ---- history: each edit of the note's text and objects is a step that undo and redo walk

    @Implementation
    protected boolean WNote_registerHistoryEventListener(int handle, SpenWNote.HistoryEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null || listener == null) {
            return note != null && PenEngine.fail(7);
        }
        note.historyListeners.remove(listener);
        note.historyListeners.add(listener);
        return true;
    }

    @Implementation
    protected boolean WNote_registerObjectEventListener(int handle, SpenWNote.ObjectEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null || listener == null) {
            return note != null && PenEngine.fail(7);
        }
        note.objectListeners.remove(listener);
        note.objectListeners.add(listener);
        return true;
    }

    @Implementation
    protected boolean WNote_deregisterObjectEventListener(int handle, SpenWNote.ObjectEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        note.objectListeners.remove(listener);
        return true;
    }

    @Implementation
    protected boolean WNote_deregisterHistoryEventListener(int handle, SpenWNote.HistoryEventListener listener) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        note.historyListeners.remove(listener);
        return true;
    }

    @Implementation
    protected boolean WNote_isUndoable(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null && !note.undo.isEmpty();
    }

    @Implementation
    protected boolean WNote_isRedoable(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null && !note.redo.isEmpty();
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] WNote_undo(int handle) {
        return walk(handle, true, 1);
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] WNote_redo(int handle) {
        return walk(handle, false, 1);
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] WNote_undoAll(int handle) {
        return walk(handle, true, Integer.MAX_VALUE);
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] WNote_redoAll(int handle) {
        return walk(handle, false, Integer.MAX_VALUE);
    }

    private static SpenHistoryUpdateInfo[] walk(int handle, boolean undo, int count) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        SpenHistoryUpdateInfo[] infos = new SpenHistoryUpdateInfo[PenEngine.walk(note, undo, count)];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new SpenHistoryUpdateInfo();
        }
        return infos;
    }

    @Implementation
    protected void WNote_clearHistory(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note != null) {
            PenEngine.clearHistory(note);
        }
    }

    @Implementation
    protected boolean WNote_beginHistoryGroup(int docHandle, String groupName) {
        PenEngine.Note note = PenEngine.note(docHandle);
        if (note != null) {
            PenEngine.beginGroup(note);
        }
        return note != null;
    }

    @Implementation
    protected boolean WNote_endHistoryGroup(int docHandle) {
        PenEngine.Note note = PenEngine.note(docHandle);
        if (note != null) {
            PenEngine.endGroup(note);
        }
        return note != null;
    }

    @Implementation
    protected boolean WNote_isGroupingHistory(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null && note.groups > 0;
    }

    /** Every edit is a step as it is made; an open group is closed. */
    @Implementation
    protected boolean WNote_commitHistory(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        while (note != null && note.groups > 0) {
            PenEngine.endGroup(note);
        }
        return note != null;
    }

    @Implementation
    protected int WNote_getUndoLimit(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.undoLimit : 0;
    }

    @Implementation
    protected void WNote_setUndoLimit(int handle, int undoLimit) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note != null) {
            note.undoLimit = undoLimit;
        }
    }

    @Implementation
    protected boolean WNote_isObjectInUndo(int handle, int objHandle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null && !note.undo.isEmpty() && note.undo.peek().holds(objHandle);
    }

    @Implementation
    protected boolean WNote_isObjectInRedo(int handle, int objHandle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null && !note.redo.isEmpty() && note.redo.peek().holds(objHandle);
    }

    private static <T> T property(int handle, String key, T defaultValue) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.get(key, defaultValue) : defaultValue;
    }

    private static boolean setProperty(int handle, String key, Object value) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        note.props.put(key, value);
        note.changed = true;
        return true;
    }
}
