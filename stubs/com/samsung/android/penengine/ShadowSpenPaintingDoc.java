/*
 * Each shadow owns one engine page, created by construct at the given size, filled from a painting
 * file when the path names one, and registered as the real object's handle; page calls then go
 * through a shared ShadowSpenWPage by that handle. Appends and remove-all push a Step onto the
 * undo stack, dropping the oldest beyond the undo limit, clear redo and mark the painting changed;
 * undo and redo move steps between the stacks and reapply them. History listeners hear onUndoable
 * or onRedoable only when that state flips. After discard or close, page() records error 19 and
 * the other calls return false, zero or null.
 */
package com.samsung.android.penengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenPaintingDoc's native methods. A
 * painting is one engine page (its objects, size and background), a foreground image, and the
 * history of appends and removals that undo and redo walk; the listeners are told as the engine
 * would. A painting file is the painting as JSON (UTF-8); the foreground image is a PNG beside it.
 */
@Implements(value = SpenPaintingDoc.class, isInAndroidSdk = false)
public class ShadowSpenPaintingDoc {
    private static final ShadowSpenWPage PAGE = new ShadowSpenWPage();

    /** One change of the history: the objects it added or removed. */
    private static final class Step {
        final boolean added;
        final ArrayList<SpenObjectBase> objects;

        Step(boolean added, ArrayList<SpenObjectBase> objects) {
            this.added = added;
            this.objects = objects;
        }
    }

    @RealObject
    private SpenPaintingDoc mReal;
    private PenEngine.Page mPage;
    private String mWorkDir;
    private Bitmap mForeground;
    private String mForegroundPath;
    private boolean mChanged;
    private int mUndoLimit = Integer.MAX_VALUE;
    private final Deque<Step> mUndo = new ArrayDeque<>();
    private final Deque<Step> mRedo = new ArrayDeque<>();
    private final ArrayList<SpenPaintingDoc.ObjectListener> mObjectListeners = new ArrayList<>();
    private final ArrayList<SpenPaintingDoc.HistoryListener> mHistoryListeners = new ArrayList<>();

    private PenEngine.Page page() {
        if (mPage == null) {
            PenEngine.fail(19);
        }
        return mPage;
    }

    @Implementation
    protected boolean PaintingDoc_construct(int handle, String appDir, int width, int height, String filePath) {
        PenEngine.clearError();
        mPage = PenEngine.newPage(width, height);
        PenEngine.setHandle(mReal, mPage.handle);
        mWorkDir = appDir;
        if (filePath == null || !new File(filePath).isFile()) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(new String(PenEngine.readFile(filePath), StandardCharsets.UTF_8));
            mPage.width = json.getInt("width");
            mPage.height = json.getInt("height");
            mPage.backgroundColor = json.getInt("backgroundColor");
            JSONArray objects = json.getJSONArray("objects");
            for (int i = 0; i < objects.length(); i++) {
                mPage.objects.add(PenEngine.fromJson(objects.getJSONObject(i)));
            }
            File image = foregroundFile(filePath);
            if (image.isFile()) {
                mForegroundPath = image.getPath();
                mForeground = BitmapFactory.decodeFile(mForegroundPath);
            }
            return true;
        } catch (IOException e) {
            return PenEngine.fail(11);
        } catch (JSONException e) {
            return PenEngine.fail(13);
        }
    }

    private static File foregroundFile(String filePath) {
        return new File(filePath + ".png");
    }

    @Implementation
    protected boolean PaintingDoc_close(int handle, boolean waitingSave) {
        return PaintingDoc_discard(handle);
    }

    @Implementation
    protected boolean PaintingDoc_discard(int handle) {
        if (page() == null) {
            return false;
        }
        mPage = null;
        mObjectListeners.clear();
        mHistoryListeners.clear();
        return true;
    }

    @Implementation
    protected int PaintingDoc_getWidth(int handle) {
        return page() != null ? mPage.width : 0;
    }

    @Implementation
    protected int PaintingDoc_getHeight(int handle) {
        return page() != null ? mPage.height : 0;
    }

    @Implementation
    protected boolean PaintingDoc_setBackgroundColor(int handle, int color) {
        return page() != null && PAGE.WPage_SetBackgroundColor(handle, color, true);
    }

    @Implementation
    protected boolean PaintingDoc_setReplayable(int handle, boolean replayable) {
        return page() != null;
    }

    @Implementation
    protected boolean PaintingDoc_setForegroundImage(int handle, Bitmap image) {
        if (page() == null) {
            return false;
        }
        mForeground = image;
        mForegroundPath = null;
        if (image != null) {
            File file = new File(mWorkDir, "painting_" + handle + "_foreground.png");
            try (OutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                mForegroundPath = file.getPath();
            } catch (IOException e) {
                return PenEngine.fail(11);
            }
        }
        mChanged = true;
        return true;
    }

    @Implementation
    protected Bitmap PaintingDoc_getForegroundImage(int handle) {
        return page() != null ? mForeground : null;
    }

    @Implementation
    protected String PaintingDoc_getForegroundImagePath(int handle) {
        return page() != null ? mForegroundPath : null;
    }

    @Implementation
    protected boolean PaintingDoc_appendObject(int handle, SpenObjectBase object) {
        if (page() == null || !PAGE.WPage_AppendObject(handle, object)) {
            return false;
        }
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        objects.add(object);
        commit(new Step(true, objects));
        return true;
    }

    @Implementation
    protected boolean PaintingDoc_removeAllObject(int handle) {
        if (page() == null) {
            return false;
        }
        if (mPage.objects.isEmpty()) {
            return true;
        }
        ArrayList<SpenObjectBase> objects = new ArrayList<>();
        for (PenEngine.Obj obj : mPage.objects) {
            objects.add(obj.wrapper);
        }
        mPage.objects.clear();
        commit(new Step(false, objects));
        return true;
    }

    @Implementation
    protected int PaintingDoc_getObjectCount(int handle, boolean includeInvisible) {
        return page() != null ? PAGE.WPage_GetObjectCount(handle, includeInvisible) : 0;
    }

    @Implementation
    protected RectF PaintingDoc_getDrawnRectOfAllObject(int handle) {
        return page() != null ? PAGE.WPage_GetDrawnRectOfAllObject(handle) : null;
    }

    @Implementation
    protected boolean PaintingDoc_isChanged(int handle) {
        return page() != null && mChanged;
    }

    @Implementation
    protected boolean PaintingDoc_save(int handle, String filePath) {
        if (page() == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("width", mPage.width);
            json.put("height", mPage.height);
            json.put("backgroundColor", mPage.backgroundColor);
            JSONArray objects = new JSONArray();
            for (PenEngine.Obj obj : mPage.objects) {
                objects.put(PenEngine.toJson(obj));
            }
            json.put("objects", objects);
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return PenEngine.fail(11);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            File image = foregroundFile(filePath);
            if (mForeground != null) {
                try (OutputStream out = new FileOutputStream(image)) {
                    mForeground.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (image.exists() && !image.delete()) {
                return PenEngine.fail(11);
            }
            mChanged = false;
            return true;
        } catch (IOException | JSONException e) {
            return PenEngine.fail(11);
        }
    }

    // ---- history

    private void commit(Step step) {
        boolean wasUndoable = !mUndo.isEmpty();
        boolean wasRedoable = !mRedo.isEmpty();
        mUndo.push(step);
        while (mUndo.size() > mUndoLimit) {
            mUndo.removeLast();
        }
        mRedo.clear();
        mChanged = true;
        notifyObjects(step, step.added);
        for (SpenPaintingDoc.HistoryListener listener : new ArrayList<>(mHistoryListeners)) {
            listener.onCommit(mReal);
        }
        notifyHistory(wasUndoable, wasRedoable);
    }

    /** Takes back (or does again) the last steps, at most count of them. */
    private SpenHistoryUpdateInfo[] walk(Deque<Step> from, Deque<Step> to, boolean undo, int count) {
        if (page() == null) {
            return null;
        }
        boolean wasUndoable = !mUndo.isEmpty();
        boolean wasRedoable = !mRedo.isEmpty();
        ArrayList<SpenHistoryUpdateInfo> infos = new ArrayList<>();
        while (!from.isEmpty() && infos.size() < count) {
            Step step = from.pop();
            boolean add = step.added != undo;
            for (SpenObjectBase object : step.objects) {
                PenEngine.Obj obj = PenEngine.object(object);
                if (add) {
                    mPage.objects.add(obj);
                } else {
                    mPage.objects.remove(obj);
                }
            }
            to.push(step);
            notifyObjects(step, add);
            infos.add(new SpenHistoryUpdateInfo());
        }
        if (!infos.isEmpty()) {
            mChanged = true;
            notifyHistory(wasUndoable, wasRedoable);
        }
        return infos.toArray(new SpenHistoryUpdateInfo[0]);
    }

    private void notifyObjects(Step step, boolean added) {
        for (SpenPaintingDoc.ObjectListener listener : new ArrayList<>(mObjectListeners)) {
            if (added) {
                listener.onObjectAdded(mReal, new ArrayList<>(step.objects), 0);
            } else {
                listener.onObjectRemoved(mReal, new ArrayList<>(step.objects), 0);
            }
        }
    }

    private void notifyHistory(boolean wasUndoable, boolean wasRedoable) {
        for (SpenPaintingDoc.HistoryListener listener : new ArrayList<>(mHistoryListeners)) {
            if (wasUndoable != !mUndo.isEmpty()) {
                listener.onUndoable(mReal, !mUndo.isEmpty());
            }
            if (wasRedoable != !mRedo.isEmpty()) {
                listener.onRedoable(mReal, !mRedo.isEmpty());
            }
        }
    }

    @Implementation
    protected boolean PaintingDoc_isUndoable(int handle) {
        return page() != null && !mUndo.isEmpty();
    }

    @Implementation
    protected boolean PaintingDoc_isRedoable(int handle) {
        return page() != null && !mRedo.isEmpty();
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] PaintingDoc_undo(int handle) {
        return walk(mUndo, mRedo, true, 1);
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] PaintingDoc_redo(int handle) {
        return walk(mRedo, mUndo, false, 1);
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] PaintingDoc_undoAll(int handle) {
        return walk(mUndo, mRedo, true, Integer.MAX_VALUE);
    }

    @Implementation
    protected SpenHistoryUpdateInfo[] PaintingDoc_redoAll(int handle) {
        return walk(mRedo, mUndo, false, Integer.MAX_VALUE);
    }

    @Implementation
    protected boolean PaintingDoc_clearHistory(int handle) {
        if (page() == null) {
            return false;
        }
        boolean wasUndoable = !mUndo.isEmpty();
        boolean wasRedoable = !mRedo.isEmpty();
        mUndo.clear();
        mRedo.clear();
        notifyHistory(wasUndoable, wasRedoable);
        return true;
    }

    @Implementation
    protected boolean PaintingDoc_setUndoLimit(int handle, int limit) {
        if (page() == null) {
            return false;
        }
        if (limit < 0) {
            return PenEngine.fail(7);
        }
        mUndoLimit = limit;
        return true;
    }

    @Implementation
    protected boolean PaintingDoc_setObjectListener(int handle, SpenPaintingDoc.ObjectListener listener,
            boolean register) {
        if (page() == null) {
            return false;
        }
        mObjectListeners.remove(listener);
        if (register && listener != null) {
            mObjectListeners.add(listener);
        }
        return true;
    }

    @Implementation
    protected boolean PaintingDoc_setHistoryListener(int handle, SpenPaintingDoc.HistoryListener listener,
            boolean register) {
        if (page() == null) {
            return false;
        }
        mHistoryListeners.remove(listener);
        if (register && listener != null) {
            mHistoryListeners.add(listener);
        }
        return true;
    }
}
