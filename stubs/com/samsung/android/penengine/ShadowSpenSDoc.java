package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.composer.document.sdoc.util.EndTagUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenSDoc's native methods. A document keeps
 * its title, its content items (whose values their own shadows hold), favourite, type, times,
 * extra values and bound files. Its file is the document as JSON (UTF-8) followed by the SDoc end
 * tag that EndTagUtil writes, which holds the times, type and favourite.
 */
@Implements(value = SpenSDoc.class, isInAndroidSdk = false)
public class ShadowSpenSDoc {
    private static final Map<Integer, ShadowSpenSDoc> sDocs = new HashMap<>();
    private static int sNextHandle = 1;

    private String mCachePath;
    private SpenContentText mTitle;
    private final ArrayList<SpenContentBase> mContents = new ArrayList<>();
    private final Map<String, Object> mExtras = new HashMap<>();
    private final ArrayList<String> mBoundFiles = new ArrayList<>();
    private boolean mFavorite;
    private int mDocumentType;
    private long mCreatedTime;
    private long mModifiedTime;
    private boolean mChanged;
    private boolean mClosed;

    /** The shadow that holds an item's values (asking its type lets the engine meet it). */
    private static ShadowSpenContentBase shadowOf(SpenContentBase content) {
        content.getType();
        return ShadowSpenContentBase.shadowOf(content);
    }

    private static synchronized ShadowSpenSDoc doc(int handle) {
        ShadowSpenSDoc doc = sDocs.get(handle);
        if (doc == null || doc.mClosed) {
            PenEngine.fail(19);
            return null;
        }
        return doc;
    }

    /** Opens the document at filePath, or makes a new one when no file is there; -1 on failure. */
    @Implementation
    protected int SDoc_init(String filesDir, String filePath, boolean load, int lockMode) {
        PenEngine.clearError();
        mCachePath = filesDir + "/sdoc_cache";
        mTitle = new SpenContentText();
        mCreatedTime = System.currentTimeMillis();
        mModifiedTime = mCreatedTime;
        if (filePath != null && new File(filePath).isFile()) {
            try {
                load(filePath);
            } catch (IOException e) {
                PenEngine.fail(11);
                return -1;
            } catch (JSONException | SpenSDocUnsupportedFileException | RuntimeException e) {
                PenEngine.fail(13);
                return -1;
            } catch (SpenSDocUnsupportedVersionException e) {
                PenEngine.fail(12);
                return -1;
            }
        }
        synchronized (ShadowSpenSDoc.class) {
            int handle = sNextHandle++;
            sDocs.put(handle, this);
            return handle;
        }
    }

    private void load(String filePath) throws IOException, JSONException, SpenSDocUnsupportedFileException,
            SpenSDocUnsupportedVersionException {
        EndTagUtil endTag = new EndTagUtil(null);
        endTag.parse(filePath, true);
        byte[] data = PenEngine.readFile(filePath);
        JSONObject json = new JSONObject(new String(data, 0, data.length - endTag.getSize(), StandardCharsets.UTF_8));
        mCreatedTime = endTag.getCreatedTime();
        mModifiedTime = endTag.getModifiedTime();
        mDocumentType = endTag.getDocumentType();
        mFavorite = endTag.isFavorite();
        PenEngine.setFields(shadowOf(mTitle), json.getJSONObject("title"));
        JSONArray contents = json.getJSONArray("contents");
        for (int i = 0; i < contents.length(); i++) {
            JSONObject item = contents.getJSONObject(i);
            SpenContentBase content;
            try {
                content = (SpenContentBase) Class.forName(item.getString("class")).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new JSONException("Can not make " + item.getString("class") + ": " + e);
            }
            PenEngine.setFields(shadowOf(content), item.getJSONObject("values"));
            mContents.add(content);
        }
        JSONObject extras = json.getJSONObject("extras");
        JSONArray names = extras.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            mExtras.put(names.getString(i), extras.get(names.getString(i)));
        }
        JSONArray bound = json.getJSONArray("boundFiles");
        for (int i = 0; i < bound.length(); i++) {
            mBoundFiles.add(bound.isNull(i) ? null : bound.getString(i));
        }
    }

    private boolean save(int handle, String filePath, long createdTime, long modifiedTime) {
        if (doc(handle) == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("title", PenEngine.fieldsToJson(shadowOf(mTitle)));
            JSONArray contents = new JSONArray();
            for (SpenContentBase content : mContents) {
                contents.put(new JSONObject().put("class", content.getClass().getName())
                        .put("values", PenEngine.fieldsToJson(shadowOf(content))));
            }
            json.put("contents", contents);
            JSONObject extras = new JSONObject();
            for (Map.Entry<String, Object> extra : mExtras.entrySet()) {
                extras.put(extra.getKey(), extra.getValue());
            }
            json.put("extras", extras);
            json.put("boundFiles", new JSONArray(mBoundFiles));
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return PenEngine.fail(11);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            mCreatedTime = createdTime;
            mModifiedTime = modifiedTime;
            EndTagUtil endTag = new EndTagUtil(null);
            endTag.setCreatedTime(createdTime);
            endTag.setModifiedTime(modifiedTime);
            endTag.setDocumentType(mDocumentType);
            endTag.setFavorite(mFavorite);
            endTag.writeBytes(filePath, true);
            mChanged = false;
            return true;
        } catch (IOException | JSONException e) {
            return PenEngine.fail(11);
        }
    }

    @Implementation
    protected boolean SDoc_save2(int handle, String filePath, boolean saveHistory) {
        long now = System.currentTimeMillis();
        return save(handle, filePath, mCreatedTime, now);
    }

    @Implementation
    protected boolean SDoc_save4(int handle, String filePath, boolean saveHistory, long ct, long mt) {
        return save(handle, filePath, ct, mt);
    }

    @Implementation
    protected boolean SDoc_close(int handle, boolean forClose) {
        ShadowSpenSDoc doc = doc(handle);
        if (doc == null) {
            return false;
        }
        mClosed = true;
        synchronized (ShadowSpenSDoc.class) {
            sDocs.remove(handle);
        }
        return true;
    }

    @Implementation
    protected boolean SDoc_discard(int handle) {
        return SDoc_close(handle, true);
    }

    @Implementation
    protected boolean SDoc_isClosed(int handle) {
        return doc(handle) == null;
    }

    @Implementation
    protected String SDoc_getCachePath(int handle) {
        return doc(handle) != null ? mCachePath : null;
    }

    // ---- contents (items are told apart by identity: the stand-in gives them no handles)

    private int indexOf(SpenContentBase content) {
        for (int i = 0; i < mContents.size(); i++) {
            if (mContents.get(i) == content) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected SpenContentText SDoc_getTitle(int handle) {
        return doc(handle) != null ? mTitle : null;
    }

    @Implementation
    protected boolean SDoc_appendContent(int handle, SpenContentBase content) {
        return SDoc_insertContent(handle, content, mContents.size());
    }

    @Implementation
    protected boolean SDoc_insertContent(int handle, SpenContentBase content, int index) {
        if (doc(handle) == null) {
            return false;
        }
        if (content == null || indexOf(content) >= 0 || index < 0 || index > mContents.size()) {
            return PenEngine.fail(7);
        }
        mContents.add(index, content);
        mChanged = true;
        return true;
    }

    @Implementation
    protected boolean SDoc_removeContent(int handle, SpenContentBase content) {
        if (doc(handle) == null) {
            return false;
        }
        int index = indexOf(content);
        if (index < 0) {
            return PenEngine.fail(7);
        }
        mContents.remove(index);
        mChanged = true;
        return true;
    }

    @Implementation
    protected boolean SDoc_removeAllContent(int handle) {
        if (doc(handle) == null) {
            return false;
        }
        mContents.clear();
        mChanged = true;
        return true;
    }

    @Implementation
    protected SpenContentBase SDoc_getContent(int handle, int index) {
        if (doc(handle) == null) {
            return null;
        }
        if (index < 0 || index >= mContents.size()) {
            PenEngine.fail(3);
            return null;
        }
        return mContents.get(index);
    }

    @Implementation
    protected ArrayList<SpenContentBase> SDoc_getContentList(int handle) {
        return doc(handle) != null ? new ArrayList<>(mContents) : null;
    }

    @Implementation
    protected int SDoc_getContentCount(int handle) {
        return doc(handle) != null ? mContents.size() : 0;
    }

    @Implementation
    protected int SDoc_getContentIndex(int handle, SpenContentBase content) {
        return doc(handle) != null ? indexOf(content) : -1;
    }

    @Implementation
    protected boolean SDoc_containContent(int handle, SpenContentBase content) {
        return doc(handle) != null && indexOf(content) >= 0;
    }

    @Implementation
    protected boolean SDoc_isContentChanged(int handle) {
        return doc(handle) != null && mChanged;
    }

    @Implementation
    protected boolean SDoc_clearChangedFlag(int handle) {
        if (doc(handle) == null) {
            return false;
        }
        mChanged = false;
        return true;
    }

    // ---- document values

    @Implementation
    protected boolean SDoc_setFavorite(int handle, boolean isFavorite) {
        if (doc(handle) == null) {
            return false;
        }
        mFavorite = isFavorite;
        mChanged = true;
        return true;
    }

    @Implementation
    protected boolean SDoc_isFavorite(int handle) {
        return doc(handle) != null && mFavorite;
    }

    @Implementation
    protected boolean SDoc_setDocumentType(int handle, int documentType) {
        if (doc(handle) == null) {
            return false;
        }
        mDocumentType = documentType;
        return true;
    }

    @Implementation
    protected int SDoc_getDocumentType(int handle) {
        return doc(handle) != null ? mDocumentType : 0;
    }

    @Implementation
    protected long SDoc_getCreatedTime(int handle) {
        return doc(handle) != null ? mCreatedTime : 0;
    }

    @Implementation
    protected long SDoc_getModifiedTime(int handle) {
        return doc(handle) != null ? mModifiedTime : 0;
    }

    @Implementation
    protected boolean SDoc_setAppVersion(int handle, String appVersion) {
        return doc(handle) != null;
    }

    @Implementation
    protected boolean SDoc_setExtraDataInt(int handle, String key, int value) {
        return setExtra(handle, "I." + key, value);
    }

    @Implementation
    protected int SDoc_getExtraDataInt(int handle, String key) {
        Object value = doc(handle) != null ? mExtras.get("I." + key) : null;
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Implementation
    protected boolean SDoc_hasExtraDataInt(int handle, String key) {
        return doc(handle) != null && mExtras.containsKey("I." + key);
    }

    @Implementation
    protected boolean SDoc_removeExtraDataInt(int handle, String key) {
        return setExtra(handle, "I." + key, null);
    }

    @Implementation
    protected boolean SDoc_setExtraDataString(int handle, String key, String value) {
        return setExtra(handle, "S." + key, value);
    }

    @Implementation
    protected String SDoc_getExtraDataString(int handle, String key) {
        Object value = doc(handle) != null ? mExtras.get("S." + key) : null;
        return value != null ? value.toString() : null;
    }

    @Implementation
    protected boolean SDoc_hasExtraDataString(int handle, String key) {
        return doc(handle) != null && mExtras.containsKey("S." + key);
    }

    @Implementation
    protected boolean SDoc_removeExtraDataString(int handle, String key) {
        return setExtra(handle, "S." + key, null);
    }

    private boolean setExtra(int handle, String key, Object value) {
        if (doc(handle) == null) {
            return false;
        }
        if (value == null) {
            mExtras.remove(key);
        } else {
            mExtras.put(key, value);
        }
        mChanged = true;
        return true;
    }

    // ---- bound files, by id (their place in the list, from 1)

    @Implementation
    protected int SDoc_bindFile1(int handle, String filePath) {
        if (doc(handle) == null) {
            return -1;
        }
        if (filePath == null || !new File(filePath).isFile()) {
            PenEngine.fail(10);
            return -1;
        }
        mBoundFiles.add(filePath);
        mChanged = true;
        return mBoundFiles.size();
    }

    @Implementation
    protected boolean SDoc_releaseFile1(int handle, String filePath) {
        if (doc(handle) == null) {
            return false;
        }
        int index = mBoundFiles.indexOf(filePath);
        if (index < 0) {
            return PenEngine.fail(7);
        }
        mBoundFiles.set(index, null);
        return true;
    }

    @Implementation
    protected String SDoc_getBoundFilePath(int handle, int id) {
        if (doc(handle) == null) {
            return null;
        }
        return id > 0 && id <= mBoundFiles.size() ? mBoundFiles.get(id - 1) : null;
    }

    @Implementation
    protected long SDoc_getBoundFilesSize(int handle) {
        long size = 0;
        for (String path : doc(handle) != null ? mBoundFiles : Arrays.<String>asList()) {
            size += path != null ? new File(path).length() : 0;
        }
        return size;
    }
}
