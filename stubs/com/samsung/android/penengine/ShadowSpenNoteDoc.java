package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenNoteDoc's native methods with the same
 * notes and pages as SpenWNote's, in the same file format.
 */
@Implements(value = SpenNoteDoc.class, isInAndroidSdk = false)
public class ShadowSpenNoteDoc {
    @RealObject
    protected SpenNoteDoc realObject;

    @Implementation
    protected boolean NoteDoc_load(int handle, String appDir, String filePath, String password, int width, int mode) {
        PenEngine.Note note = PenEngine.newNote();
        note.appDir = appDir;
        note.filePath = filePath;
        if (!PenEngine.load(note, filePath)) {
            PenEngine.close(note);
            return false;
        }
        return attach(note);
    }

    @Implementation
    protected boolean NoteDoc_construct(int handle, String appDir, int orientation, int width, int height) {
        PenEngine.Note note = PenEngine.newNote();
        note.appDir = appDir;
        note.orientation = orientation;
        note.props.put("pageDefaultWidth", width);
        note.props.put("pageDefaultHeight", height);
        note.props.put("createdTime", System.currentTimeMillis());
        return attach(note);
    }

    private boolean attach(PenEngine.Note note) {
        PenEngine.clearError();
        PenEngine.setHandle(realObject, note.handle);
        return true;
    }

    @Implementation
    protected boolean NoteDoc_close(int handle, boolean waitingSave) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return false;
        }
        PenEngine.close(note);
        return true;
    }

    @Implementation
    protected SpenPageDoc NoteDoc_getPage(int handle, int pageIndex) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        if (pageIndex < 0 || pageIndex >= note.pages.size()) {
            PenEngine.fail(3);
            return null;
        }
        return note.pages.get(pageIndex).pageDoc;
    }

    @Implementation
    protected SpenPageDoc NoteDoc_appendPage(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        PenEngine.Page page = PenEngine.newPage(note.get("pageDefaultWidth", 0), note.get("pageDefaultHeight", 0));
        note.pages.add(page);
        note.changed = true;
        return page.pageDoc;
    }

    /** Moves a page to the end of another document. */
    @Implementation
    protected boolean NoteDoc_transferPage(int handle, int targetHandle, int pageIndex) {
        PenEngine.Note note = PenEngine.note(handle);
        PenEngine.Note target = PenEngine.note(targetHandle);
        if (note == null || target == null) {
            return false;
        }
        if (pageIndex < 0 || pageIndex >= note.pages.size()) {
            return PenEngine.fail(3);
        }
        target.pages.add(note.pages.remove(pageIndex));
        note.changed = true;
        target.changed = true;
        return true;
    }

    @Implementation
    protected String NoteDoc_getId(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        if (note == null) {
            return null;
        }
        if (!note.props.containsKey("id")) {
            note.props.put("id", java.util.UUID.randomUUID().toString());
        }
        return note.get("id", null);
    }

    @Implementation
    protected int NoteDoc_getWidth(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.get("pageDefaultWidth", 0) : 0;
    }

    @Implementation
    protected int NoteDoc_getHeight(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.get("pageDefaultHeight", 0) : 0;
    }

    @Implementation
    protected int NoteDoc_getOrientation(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.orientation : 0;
    }

    @Implementation
    protected int NoteDoc_getPageCount(int handle) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.pages.size() : 0;
    }

    @Implementation
    protected boolean NoteDoc_save(int handle, String filePath, boolean isTemporary) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null && PenEngine.save(note, filePath);
    }

    @Implementation
    protected String NoteDoc_getAttachedFile(int handle, String alias) {
        PenEngine.Note note = PenEngine.note(handle);
        return note != null ? note.get("attached." + alias, null) : null;
    }

    @Implementation
    protected String[] NoteDoc_getExtraDataStringArray(int handle, String key) {
        PenEngine.Note note = PenEngine.note(handle);
        String joined = note != null ? note.get("extra.strings." + key, null) : null;
        return joined != null ? joined.split("\n") : null;
    }
}
