/*
 * Pairs an int type tag with an untyped value, and each method casts that value to whatever class
 * the tag implies. For the buffer tags the value is a little-endian ByteBuffer, read and written
 * at absolute offsets by the read/write helpers. Other tags wrap backup or restore parameters,
 * DAOs, repositories, share/import/delete logic objects or a graph request, and the callback
 * interfaces dispatch on the tag to reach those objects or their static listener lists. Static
 * helpers build a SHA-256 hash block, format bytes as hex, and read or write account-linking
 * preferences. A caller must build each instance with the tag, constructor and payload that the
 * methods it later calls expect, because every cast is unchecked and throws ClassCastException on
 * a mismatch.
 */
package app.sync.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import account.AccountManager;

import app.backup.BackupParams;

import app.sync.util.BackupNotifierHolder;
import app.sync.util.BackupProgressNotifier;
import app.sync.util.SyncUtils;

import app.soldanor.SyncServiceUtil;

import contract.AppContextHolder;

import coeditevents.DeleteTaskListener;
import importer.ImportCallback;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.coedit.controllers.CoeditShareController;
import com.samsung.android.app.notes.sync.coedit.sharecore.strategy.CoeditShareCallback;
import com.samsung.android.app.notes.sync.contentsharing.sharecore.strategy.ShareCallback;
import com.samsung.android.app.notes.sync.contentsharing.sharelogic.NotifyErrorTask;
import com.samsung.android.app.notes.sync.items.WDoc.PasswordInfo;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphItem;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManager;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.kmxservice.sdk.e2ee.FabricIdSupplier;
import com.samsung.android.sdk.pen.base.SpenPointD;
import com.samsung.android.sdk.pen.base.SpenRectD;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.log.MSLogger;
import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;
import com.samsung.android.support.senl.nt.base.common.sync.SharedFileUpdatedListener;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;

import graphapi.GraphResult;
import graphapi.GraphResultListener;

import syncdao.AccountDeleteDao;
import graphdb.GraphSyncEntry;
import graphdb.NoteDatabaseProvider;

import graphrequest.GraphRequestInfo;

import items.BookmarkItem;
import items.DataItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import localdelete.LocalSdocDeleteListener;

import notes.restore.RestoreParams;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import repository.SyncCategoryTreeRepository;

import settings.SettingsData;

import shareddelete.SharedSdocDeleteListener;

import shareerror.ShareErrorItem;

import shareevents.GcsSpaceProgressListener;
import shareevents.ShareTaskListener;

/**
 * Implements eight callback interfaces so that one instance can be handed to several subsystems.
 * Which callbacks make sense depends on the tag, and the default branch of each switch assumes
 * that value holds that branch's object.
 */
public final class MultiTypeHolder implements DeleteTaskListener, CoeditShareCallback, SharedSdocDeleteListener, LocalSdocDeleteListener, ShareTaskListener, ShareCallback, FabricIdSupplier, GraphResultListener {

    /**
     * Shared instance, created lazily by getInstance with tag 0. Tag 0 falls to the int
     * constructor's default branch, so its value is a CoeditShareController.
     */
    public static MultiTypeHolder instance;

    /**
     * Set once at construction and never changed, so an instance keeps its role. The value it
     * describes can still be replaced, as ensureCapacity does.
     */
    public final int type;

    /**
     * Payload whose runtime class depends on the tag and on the constructor used. Methods cast it
     * without checking, so a wrong tag fails at the first access.
     */
    public Object value;

    /**
     * Returns the 32-byte SHA-256 digest of the text's UTF-8 bytes by building a hash block and
     * taking its value. Algorithm and encoding failures are rethrown as XmlPullParserException, so
     * XML-parsing callers handle a single exception type. UnsupportedEncodingException is a
     * subclass of IOException, so the multi-catch covers it.
     */
    public static byte[] hashBytes(String text) throws XmlPullParserException {
        try {
            return (byte[]) MultiTypeHolder.createHashBlock(text).value;
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new XmlPullParserException("Fail to create hash block for hash.");
        }
    }

    /**
     * Uses the two-int constructor so no default payload is allocated, then stores the digest
     * through setHash. A SHA-256 digest is always 32 bytes, so the length check in setHash passes
     * and value is set to a copy of it.
     */
    public static MultiTypeHolder createHashBlock(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(text.getBytes("UTF-8"));
        byte[] digest = messageDigest.digest();
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(11, 0);
        multiTypeHolder.setHash(digest);
        return multiTypeHolder;
    }

    /**
     * Both the synchronized modifier and the inner block lock the class object. Java monitors are
     * reentrant, so the nesting cannot deadlock. Checking for null while holding the lock means
     * concurrent first calls still create only one instance.
     */
    public static synchronized MultiTypeHolder getInstance() {
        MultiTypeHolder multiTypeHolder;
        synchronized (MultiTypeHolder.class) {
            if (instance == null) {
                instance = new MultiTypeHolder(0);
            }
            multiTypeHolder = instance;
        }
        return multiTypeHolder;
    }

    /**
     * Accepts only 32-byte input and stores a copy, so later changes to the caller's array do not
     * reach value. Any other length is logged and value is left unchanged, which is still null on
     * a fresh hash block.
     */
    public final void setHash(byte[] hash) {
        if (hash.length == 32) {
            this.value = Arrays.copyOf(hash, 32);
        } else {
            Log.e("WCon_WDocHashBlock", "fail to setHash : data size is not same");
        }
    }

    /**
     * Writes a 2-byte little-endian length prefix and then the text's default-charset bytes at an
     * absolute offset, and returns the number of bytes written. For example, "abc" at offset 10
     * puts length 3 at bytes 10–11 and the text at 12–14, then returns 5. Empty text writes only a
     * zero prefix and returns 2, and null throws. The prefix counts bytes, not characters, and
     * writeShort keeps only the low 16 bits of that count.
     */
    public final int writeStdString(int offset, String text) {
        if (text != null) {
            if (text.isEmpty()) {
                ((ByteBuffer) this.value).putShort(offset, (short) 0);
                return 2;
            }
            byte[] bytes = text.getBytes();
            writeShort(offset, bytes.length);
            int position = offset + 2;
            for (byte b : bytes) {
                ((ByteBuffer) this.value).put(position, b);
                position++;
            }
            return position - offset;
        }
        throw new IllegalArgumentException("WRITE_STD_STRING - value is invalid.");
    }

    /**
     * Wraps the caller's array rather than copying it, so writes through this holder change that
     * array. The order must be set to little-endian because ByteBuffer starts out big-endian, and
     * every multi-byte read and write here depends on the order.
     */
    public MultiTypeHolder(byte[] data) {
        this.type = 13;
        this.value = ByteBuffer.wrap(data);
        ((ByteBuffer) this.value).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Maps each listed tag to a fresh payload, and any other tag, such as 0 from getInstance, gets
     * a CoeditShareController. Tag 13 allocates a 200000-byte little-endian buffer. Tag 18 nests a
     * tag-20 holder whose value is a PasswordInfo, which is the two-level layout parsePasscode
     * casts through.
     */
    public MultiTypeHolder(int type) {
        switch (type) {
            case 12:
                this.type = type;
                this.value = new ByteArrayOutputStream();
                return;
            case 13:
                this.type = type;
                this.value = ByteBuffer.allocate(200000);
                ((ByteBuffer) this.value).order(ByteOrder.LITTLE_ENDIAN);
                return;
            case 16:
                this.type = type;
                this.value = new BookmarkItem();
                return;
            case 17:
                this.type = type;
                this.value = new DataItem();
                return;
            case 18:
                this.type = type;
                this.value = new MultiTypeHolder(20);
                return;
            case 19:
                this.type = type;
                this.value = new ServerNoteInfo();
                return;
            case 20:
                this.type = type;
                this.value = new PasswordInfo();
                return;
            case 25:
                this.type = type;
                this.value = ComposerLogger.create("OnenoteAccountLinkingStatusManager");
                return;
            case 26:
                this.type = type;
                this.value = new BackupParams();
                return;
            case 27:
                this.type = type;
                this.value = new AccountDeleteDao();
                return;
            case 28:
                this.type = type;
                this.value = new RestoreParams();
                return;
            case 29:
                this.type = type;
                this.value = new SettingsData();
                return;
            default:
                this.type = type;
                this.value = new CoeditShareController();
                return;
        }
    }

    /**
     * Leaves value null, so the caller must fill it, as createHashBlock does through setHash. The
     * second int is ignored and serves only to pick this overload.
     */
    public MultiTypeHolder(int type, int unused) {
        this.type = type;
    }

    /**
     * Tag 21 takes the account-delete DAO from the shared database provider, which
     * queryGraphSyncList expects. Every other tag gets a SyncCategoryTreeRepository, which
     * deleteFolderDb expects.
     */
    public MultiTypeHolder(Context context, int type) {
        this.type = type;
        if (type != 21) {
            this.value = new SyncCategoryTreeRepository(context);
        } else {
            this.value = NoteDatabaseProvider.getInstance(context).accountDeleteDao();
        }
    }

    /**
     * Wraps an existing object under the given tag. The callback methods rely on this form for
     * share, import and delete logic objects and for the GraphRequestInfo that onResult reads.
     */
    public MultiTypeHolder(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * Doubles the capacity until size fits. For example, a capacity of 200000 and a size of 500000
     * gives 400000 and then 800000. The new buffer starts blank because the old contents are not
     * copied, so call this before writing, not after. Little-endian order has to be set again on
     * the new buffer. If size already fits, the buffer is kept, and in both cases the position is
     * reset to 0.
     */
    public final void ensureCapacity(int size) {
        if (size > ((ByteBuffer) this.value).capacity()) {
            int capacity = ((ByteBuffer) this.value).capacity();
            do {
                capacity *= 2;
            } while (size > capacity);
            this.value = ByteBuffer.allocate(capacity);
            ((ByteBuffer) this.value).order(ByteOrder.LITTLE_ENDIAN);
        }
        ((Buffer) this.value).position(0);
    }

    /**
     * Absolute get that leaves the buffer position unchanged. An offset past the limit throws
     * IndexOutOfBoundsException.
     */
    public final byte readByte(int offset) {
        return ((ByteBuffer) this.value).get(offset);
    }

    /**
     * The array's length sets how many bytes are copied, starting at offset.
     */
    public final void readBytes(int offset, byte[] bytes) {
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = ((ByteBuffer) this.value).get(offset);
            offset++;
        }
    }

    /**
     * Reads 4 bytes in little-endian order.
     */
    public final float readFloat(int offset) {
        return ((ByteBuffer) this.value).getFloat(offset);
    }

    public final int readInt(int offset) {
        return ((ByteBuffer) this.value).getInt(offset);
    }

    /**
     * Layout is x at offset and y at offset+4, 8 bytes in total, matching writePointF.
     */
    public final PointF readPointF(int offset) {
        PointF pointF = new PointF();
        pointF.x = ((ByteBuffer) this.value).getFloat(offset);
        pointF.y = ((ByteBuffer) this.value).getFloat(offset + 4);
        return pointF;
    }

    /**
     * Two little-endian doubles take 16 bytes: x at offset and y at offset+8.
     */
    public final SpenPointD readPointD(int offset) {
        SpenPointD spenPointD = new SpenPointD();
        spenPointD.x = ((ByteBuffer) this.value).getDouble(offset);
        spenPointD.y = ((ByteBuffer) this.value).getDouble(offset + 8);
        return spenPointD;
    }

    /**
     * Four ints in left, top, right, bottom order take 16 bytes, matching writeRect.
     */
    public final Rect readRect(int offset) {
        Rect rect = new Rect();
        rect.left = ((ByteBuffer) this.value).getInt(offset);
        rect.top = ((ByteBuffer) this.value).getInt(offset + 4);
        rect.right = ((ByteBuffer) this.value).getInt(offset + 8);
        rect.bottom = ((ByteBuffer) this.value).getInt(offset + 12);
        return rect;
    }

    /**
     * Four doubles take 32 bytes, in the same left, top, right, bottom order as readRect.
     */
    public final SpenRectD readRectD(int offset) {
        SpenRectD spenRectD = new SpenRectD();
        spenRectD.left = ((ByteBuffer) this.value).getDouble(offset);
        spenRectD.top = ((ByteBuffer) this.value).getDouble(offset + 8);
        spenRectD.right = ((ByteBuffer) this.value).getDouble(offset + 16);
        spenRectD.bottom = ((ByteBuffer) this.value).getDouble(offset + 24);
        return spenRectD;
    }

    /**
     * Four floats take 16 bytes, read in the same order that writeRectF uses.
     */
    public final RectF readRectF(int offset) {
        RectF rectF = new RectF();
        rectF.left = ((ByteBuffer) this.value).getFloat(offset);
        rectF.top = ((ByteBuffer) this.value).getFloat(offset + 4);
        rectF.right = ((ByteBuffer) this.value).getFloat(offset + 8);
        rectF.bottom = ((ByteBuffer) this.value).getFloat(offset + 12);
        return rectF;
    }

    /**
     * The length counts UTF-16 code units, so length*2 bytes are read. For example, length 3 at
     * offset 100 reads bytes 100–105. A length of zero returns null, unlike readString8, which
     * returns an empty string. UTF-16LE is a charset that every Java platform must support.
     */
    public final String readString16(int offset, int length) {
        if (length == 0) {
            return null;
        }
        int byteCount = length * 2;
        byte[] bytes = new byte[byteCount];
        for (int index = 0; index < byteCount; index++) {
            bytes[index] = ((ByteBuffer) this.value).get(offset);
            offset++;
        }
        try {
            return new String(bytes, "UTF-16LE");
        } catch (UnsupportedEncodingException unused) {
            Debugger.e("WDocBuffer", "Fail to decoding to text");
            return null;
        }
    }

    /**
     * The length counts bytes, and they are decoded with the platform default charset, the same
     * charset writeStdString encodes with. A length of zero returns an empty string without
     * touching the buffer.
     */
    public final String readString8(int offset, int length) {
        if (length == 0) {
            return "";
        }
        byte[] bytes = new byte[length];
        readBytes(offset, bytes);
        return new String(bytes);
    }

    /**
     * The result is signed, so a stored length above 32767 reads as negative unless the caller
     * masks it with 0xFFFF.
     */
    public final short readShort(int offset) {
        return ((ByteBuffer) this.value).getShort(offset);
    }

    /**
     * Keeps only the low 8 bits of data.
     */
    public final void writeByte(int offset, int data) {
        ((ByteBuffer) this.value).put(offset, (byte) data);
    }

    /**
     * Copies the raw bytes one absolute put at a time, with no length prefix, so the reader must
     * know the count.
     */
    public final void writeBytes(int offset, byte[] bytes) {
        for (int index = 0; index < bytes.length; index++) {
            ((ByteBuffer) this.value).put(offset + index, bytes[index]);
        }
    }

    /**
     * Writes 4 bytes in little-endian order.
     */
    public final void writeFloat(int offset, float data) {
        ((ByteBuffer) this.value).putFloat(offset, data);
    }

    /**
     * Writes 4 bytes in little-endian order at an absolute offset.
     */
    public final void writeInt(int offset, int data) {
        ((ByteBuffer) this.value).putInt(offset, data);
    }

    /**
     * Mirrors readPointF: x at offset and y at offset+4.
     */
    public final void writePointF(int offset, PointF pointF) {
        ((ByteBuffer) this.value).putFloat(offset, pointF.x);
        ((ByteBuffer) this.value).putFloat(offset + 4, pointF.y);
    }

    /**
     * Mirrors readPointD: x at offset and y at offset+8.
     */
    public final void writePointD(int offset, SpenPointD spenPointD) {
        ((ByteBuffer) this.value).putDouble(offset, spenPointD.x);
        ((ByteBuffer) this.value).putDouble(offset + 8, spenPointD.y);
    }

    /**
     * Mirrors readRect's 16-byte int layout.
     */
    public final void writeRect(int offset, Rect rect) {
        ((ByteBuffer) this.value).putInt(offset, rect.left);
        ((ByteBuffer) this.value).putInt(offset + 4, rect.top);
        ((ByteBuffer) this.value).putInt(offset + 8, rect.right);
        ((ByteBuffer) this.value).putInt(offset + 12, rect.bottom);
    }

    /**
     * Mirrors readRectD's 32-byte double layout.
     */
    public final void writeRectD(int offset, SpenRectD spenRectD) {
        ((ByteBuffer) this.value).putDouble(offset, spenRectD.left);
        ((ByteBuffer) this.value).putDouble(offset + 8, spenRectD.top);
        ((ByteBuffer) this.value).putDouble(offset + 16, spenRectD.right);
        ((ByteBuffer) this.value).putDouble(offset + 24, spenRectD.bottom);
    }

    /**
     * Mirrors readRectF's 16-byte float layout.
     */
    public final void writeRectF(int offset, RectF rectF) {
        ((ByteBuffer) this.value).putFloat(offset, rectF.left);
        ((ByteBuffer) this.value).putFloat(offset + 4, rectF.top);
        ((ByteBuffer) this.value).putFloat(offset + 8, rectF.right);
        ((ByteBuffer) this.value).putFloat(offset + 12, rectF.bottom);
    }

    // Writes the low 16 bits as little-endian
    public final void writeShort(int offset, int data) {
        ((ByteBuffer) this.value).put(offset, (byte) (data & 255));
        ((ByteBuffer) this.value).put(offset + 1, (byte) ((data >> 8) & 255));
    }

    /**
     * Writes 2 bytes per UTF-16 code unit with no prefix or terminator, so the code-unit count
     * must be stored elsewhere for readString16 to use. Null or empty text writes nothing.
     */
    public final void writeString16(int offset, String text) {
        byte[] bytes;
        if (text != null && !text.isEmpty()) {
            try {
                bytes = text.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException unused) {
                Debugger.e("WDocBuffer", "Fail to encoding, text = [" + text + "]");
                bytes = null;
            }
            if (bytes != null) {
                for (byte b : bytes) {
                    ((ByteBuffer) this.value).put(offset, b);
                    offset++;
                }
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. apply() writes the flag to disk asynchronously, so a read
     * right after this call already sees the new value in memory.
     */
    public static void saveOneDriveActivated(Context context, boolean activated) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", 0);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("PREF_VALUE_ACTIVATED", activated).apply();
        }
    }

    /**
     * Returns 0 when no type has been stored yet.
     */
    public static int getOneDriveValueType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF_NAME_ONE_DRIVE_ACCOUNT_LINKING", 0);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("PREF_VALUE_TYPE", 0);
        }
        return 0;
    }

    /**
     * Calls a content-provider method for the migration state and returns true only if the
     * returned bundle holds an AllowedOperations set containing the account-available entry. The
     * holder argument is not read.
     */
    public static boolean checkOned(MultiTypeHolder multiTypeHolder) {
        boolean available;
        LoggerBase.d("OnenoteAccountLinkingStatusManager", "OD checked 0");
        Bundle call = BaseUtils.getApplicationContext().getContentResolver().call(Uri.parse("content://com.samsung.android.scloud.app.ui.datamigrator.linkcontext"), "GET_MIGRATION_STATE", (String) null, (Bundle) null);
        Set allowedOperations;
        if (call.containsKey("AllowedOperations") && (allowedOperations = (HashSet) call.getSerializable("AllowedOperations")) != null) {
            available = allowedOperations.contains("OneDriveAccountAvailable");
        } else {
            available = false;
        }
        if (available) {
            LoggerBase.d("OnenoteAccountLinkingStatusManager", "OD checked 1");
        }
        return available;
    }

    /**
     * Supplies the current account's GUID from the account manager.
     */
    @Override
    public final String getGUID() {
        return AccountManager.getInstance().getGuid();
    }

    /**
     * Adding 256 forces three hex digits, and substring(1) drops the leading 1 so each byte
     * becomes a zero-padded lowercase pair. For example, 0x0A gives 266, then "10a", then "0a",
     * and -1 gives 511, then "1ff", then "ff". An empty array gives an empty string.
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            stringBuffer.append(Integer.toString((b & 255) + 256, 16).substring(1));
        }
        return stringBuffer.toString();
    }

    /**
     * Default path of notifyEnded. It logs the time elapsed since the import logic's static
     * startTime and tells every registered listener the import ended, passing -1 where onError2
     * passes the first error's code. The plain ArrayList is iterated while holding its monitor, as
     * the other synchronized listener loops in this class do.
     */
    private void notifyImportEnded(String text) {
        Debugger.d("MdeImportLogic", "onEnded()");
        com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeImportLogic importLogic = (com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeImportLogic) this.value;
        ExecutorService executorService = com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeImportLogic.executor;
        importLogic.getClass();
        Debugger.d("MdeImportLogic", "onImportEnded : " + Long.toString(System.currentTimeMillis() - com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeImportLogic.startTime) + "ms");
        ArrayList<GcsSpaceProgressListener> listeners = com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeImportLogic.listeners;
        synchronized (listeners) {
            Iterator<GcsSpaceProgressListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onEnded(text, -1);
            }
        }
    }

    /**
     * Expects a list of category UUID strings. For each one it deletes the category row and then
     * its closure rows. An empty list skips the entity log and deletes nothing.
     */
    public final void deleteFolderDb(List list) {
        if (!list.isEmpty()) {
            Debugger.f("FolderWriteResolver", "[SyncDelete] deleteFolderDb, entityList: " + list);
        }
        SyncCategoryTreeRepository repository = (SyncCategoryTreeRepository) this.value;
        repository.getClass();
        Debugger.d("SyncCategoryTreeRepository", "deleteFolderBySyncBatch ");
        for (String categoryUuid : (List<String>) list) {
            SyncCategoryTreeDao syncCategoryTreeDao = repository.syncCategoryTreeDao;
            syncCategoryTreeDao.deleteCategory(categoryUuid);
            syncCategoryTreeDao.deleteCategoryClosure(categoryUuid);
        }
    }

    /**
     * Reads every graph_sync row but copies only docUuid and commandType into each GraphSyncEntry.
     * The other columns are read and discarded. getColumnIndexOrThrow fails at once if the schema
     * lacks any of the six columns.
     */
    public final List queryGraphSyncList() {
        String docUuid;
        AccountDeleteDao accountDeleteDao = (AccountDeleteDao) this.value;
        accountDeleteDao.getClass();
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM graph_sync", 0);
        ((RoomDatabase) accountDeleteDao.database).assertNotSuspendingTransaction();
        Cursor query = DBUtil.query((RoomDatabase) accountDeleteDao.database, acquire, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int docUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "docUuid");
            int commandTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "commandType");
            int requestedServerTimestampIndex = CursorUtil.getColumnIndexOrThrow(query, "requestedServerTimestamp");
            int msAccountIdIndex = CursorUtil.getColumnIndexOrThrow(query, "msAccountId");
            int msDocumentIdIndex = CursorUtil.getColumnIndexOrThrow(query, "msDocumentId");
            // The list is presized to the cursor's row count.
            ArrayList entries = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                GraphSyncEntry entry = new GraphSyncEntry();
                query.getLong(idIndex);
                // A NULL docUuid column becomes a null field instead of failing in getString.
                if (query.isNull(docUuidIndex)) {
                    docUuid = null;
                } else {
                    docUuid = query.getString(docUuidIndex);
                }
                entry.docUuid = docUuid;
                entry.commandType = query.getInt(commandTypeIndex);
                query.getLong(requestedServerTimestampIndex);
                if (!query.isNull(msAccountIdIndex)) {
                    query.getString(msAccountIdIndex);
                }
                if (!query.isNull(msDocumentIdIndex)) {
                    query.getString(msDocumentIdIndex);
                }
                entries.add(entry);
            }
            return entries;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * The parser must be on a passcode start tag, or require throws. value must be a holder whose
     * own value is a PasswordInfo, the tag-18 layout. On a passcode start tag with attributes, it
     * stores syncModifiedTime and splits the element text on commas: "1234,hint" sets the passcode
     * to "1234" and the hint to "hint". The loop advances once per pass and stops when the current
     * name is passcode or sorting.
     */
    public final void parsePasscode(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int eventType = xmlPullParser.getEventType();
        xmlPullParser.require(2, null, "passcode");
        do {
            // By XmlPullParser's constants, 2 is START_TAG, while END_TAG (3) and TEXT (4) are
            // expected and skipped. Any other event type is only logged.
            if (eventType != 2) {
                if (eventType != 3 && eventType != 4) {
                    Debugger.i("DownSyncSettingsItem", "parsePasscode - invalid eventType = [" + eventType + "]");
                }
            } else if (xmlPullParser.getName().equalsIgnoreCase("passcode")) {
                int attributeCount = xmlPullParser.getAttributeCount();
                // A passcode tag with no attributes skips reading its text entirely.
                if (attributeCount != 0) {
                    for (int index = 0; index < attributeCount; index++) {
                        if (xmlPullParser.getAttributeName(index).equalsIgnoreCase("syncModifiedTime")) {
                            ((PasswordInfo) ((MultiTypeHolder) this.value).value).syncModifiedTime = Long.parseLong(xmlPullParser.getAttributeValue(index));
                        }
                    }
                    String[] passInfos = SyncServiceUtil.readText(xmlPullParser).split(",");
                    if (passInfos.length == 2) {
                        PasswordInfo passwordInfo = (PasswordInfo) ((MultiTypeHolder) this.value).value;
                        passwordInfo.passcode = passInfos[0];
                        passwordInfo.passcodeHint = passInfos[1];
                    } else {
                        // Any count other than two parts, for example "a,b,c", leaves the passcode
                        // and hint unchanged and zeroes the timestamp read from the attribute.
                        StringBuilder sb = new StringBuilder("parsePasscode - invalid PasswordInfo : passInfos.length = ");
                        sb.append(passInfos.length);
                        Debugger.e("DownSyncSettingsItem", sb.toString());
                        ((PasswordInfo) ((MultiTypeHolder) this.value).value).syncModifiedTime = 0L;
                    }
                }
            }
            eventType = SyncServiceUtil.nextTagEvents(xmlPullParser, 1);
        } while (!xmlPullParser.getName().equals("passcode") && !xmlPullParser.getName().equals("sorting"));
    }

    /**
     * Tag 26 fills BackupParams, and any other tag assumes value is a RestoreParams. In the backup
     * branch, the primary path comes from source, and the note and added-template directories come
     * from the app's note directory. The data and extra paths are set only when the note directory
     * is non-empty, and the secondary path is set last.
     */
    public final void initConfig() {
        switch (this.type) {
            case 26:
                BackupParams backupParams = (BackupParams) this.value;
                backupParams.primaryPath = SyncServiceUtil.getPrimaryPath(backupParams.source);
                BackupParams backupParams2 = (BackupParams) this.value;
                String basePath = BackupProgressNotifier.basePath;
                BackupNotifierHolder.INSTANCE.getClass();
                backupParams2.noteDir = WDocUtils.getNoteDirPath(AppContextHolder.getInstance().appInfoContract.getAppContext());
                ((BackupParams) this.value).addedTemplateDir = SyncUtils.joinPath(WDocUtils.getNoteDirPath(AppContextHolder.getInstance().appInfoContract.getAppContext()), "app_templates/added");
                if (!TextUtils.isEmpty(((BackupParams) this.value).noteDir)) {
                    ((BackupParams) this.value).dataPath = BackupProgressNotifier.getDataPath();
                    ((BackupParams) this.value).extraPath = BackupProgressNotifier.getExtraPath();
                }
                // The four subdirectories are derived only if the caller set backupDir before this
                // call. For example, a backupDir of "/x" gives sdocBnrDir = joinPath("/x",
                // "SDocBnR").
                if (!TextUtils.isEmpty(((BackupParams) this.value).backupDir)) {
                    BackupParams backupParams3 = (BackupParams) this.value;
                    backupParams3.sdocBnrDir = SyncUtils.joinPath(backupParams3.backupDir, "SDocBnR");
                    BackupParams backupParams4 = (BackupParams) this.value;
                    backupParams4.sswlDir = SyncUtils.joinPath(backupParams4.backupDir, "SSWL");
                    BackupParams backupParams5 = (BackupParams) this.value;
                    backupParams5.restoreDbDir = SyncUtils.joinPath(backupParams5.backupDir, "SmartSwitchRestoreDB");
                    BackupParams backupParams6 = (BackupParams) this.value;
                    backupParams6.pageTemplateDir = SyncUtils.joinPath(backupParams6.backupDir, "pageTemplate");
                }
                BackupParams backupParams7 = (BackupParams) this.value;
                backupParams7.secondaryPath = SyncServiceUtil.getSecondaryPath(backupParams7.source);
                return;
            default:
                // The restore branch sets only dataPath and the primary and secondary paths taken
                // from source. It fills no note-directory or template paths.
                RestoreParams restoreParams = (RestoreParams) this.value;
                String defaultBasePath = BackupProgressNotifier.basePath;
                BackupNotifierHolder.INSTANCE.getClass();
                restoreParams.dataPath = BackupProgressNotifier.getDataPath();
                RestoreParams restoreParams2 = (RestoreParams) this.value;
                restoreParams2.primaryPath = SyncServiceUtil.getPrimaryPath(restoreParams2.source);
                RestoreParams restoreParams3 = (RestoreParams) this.value;
                restoreParams3.secondaryPath = SyncServiceUtil.getSecondaryPath(restoreParams3.source);
                return;
        }
    }

    /**
     * Tags 2 and 3 notify their listeners on the calling thread with the code of the first
     * ShareErrorItem, and an empty list notifies no one. Tag 8 and the default post a
     * NotifyErrorTask to the main looper, with mode 0 or 1, so that listeners run on the main
     * thread.
     */
    @Override
    public final void onError2(String text, ArrayList list) {
        switch (this.type) {
            case 2:
                Debugger.d("MdeDeleteLogic", "onError()");
                com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic deleteLogic = (com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic) this.value;
                ExecutorService executorService = com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic.executor;
                deleteLogic.getClass();
                Debugger.d("MdeDeleteLogic", "onFailed [" + text + "]");
                if (!list.isEmpty()) {
                    // This listener list is a CopyOnWriteArrayList, as the declaration in
                    // notifyEnded shows, so it is iterated without a lock.
                    Iterator<ImportCallback> it = com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onEnded(text, ((ShareErrorItem) list.get(0)).error.code);
                    }
                    return;
                }
                return;
            case 3:
                Debugger.d("CoeditImportLogic", "onError()");
                com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic importLogic = (com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic) this.value;
                ExecutorService executorService2 = com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic.executor;
                importLogic.getClass();
                Debugger.e("CoeditImportLogic", "onFailed[" + text + "]");
                if (!list.isEmpty()) {
                    // A plain ArrayList, so it is iterated while holding its monitor.
                    ArrayList<GcsSpaceProgressListener> listeners = com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic.listeners;
                    synchronized (listeners) {
                        Iterator<GcsSpaceProgressListener> it2 = listeners.iterator();
                        while (it2.hasNext()) {
                            it2.next().onEnded(text, ((ShareErrorItem) list.get(0)).error.code);
                        }
                    }
                    return;
                }
                return;
            case 8:
                Debugger.d("MdeDeleteLogic", "onError()");
                new Handler(Looper.getMainLooper()).post(new NotifyErrorTask(this, 0, text, list));
                return;
            default:
                Debugger.d("MdeImportLogic", "onError()");
                new Handler(Looper.getMainLooper()).post(new NotifyErrorTask(this, 1, text, list));
                return;
        }
    }

    /**
     * Tag 4 marks the coedit share logic's state as ended, and any other tag does the same for the
     * ShareLogic held in value. Both go through SyncServiceUtil.updateState with true.
     */
    @Override
    public final void onShareEnded() {
        switch (this.type) {
            case 4:
                com.samsung.android.app.notes.sync.coedit.sharelogic.BaseShareLogic coeditShareLogic = (com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditShareLogic) this.value;
                ExecutorService executorService = com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditShareLogic.executor;
                coeditShareLogic.getClass();
                Debugger.d("CoeditShareLogic", "onEnded()");
                SyncServiceUtil.updateState(coeditShareLogic.state, true);
                return;
            default:
                com.samsung.android.app.notes.sync.contentsharing.sharelogic.BaseShareLogic shareLogic = (com.samsung.android.app.notes.sync.contentsharing.sharelogic.ShareLogic) this.value;
                ExecutorService executorService2 = com.samsung.android.app.notes.sync.contentsharing.sharelogic.ShareLogic.executor;
                shareLogic.getClass();
                Debugger.d("ShareLogic", "onEnded()");
                SyncServiceUtil.updateState(shareLogic.state, true);
                return;
        }
    }

    /**
     * Only logs the start. No state changes.
     */
    @Override
    public final void onShareStart2() {
        switch (this.type) {
            case 4:
                Debugger.d("CoeditShareLogic", "onShareStart()");
                return;
            default:
                Debugger.d("ShareLogic", "onShareStart()");
                return;
        }
    }

    /**
     * Each branch reports the end with code -1. Tags 2 and 8 iterate copy-on-write lists without
     * locking. Tag 3 locks its ArrayList while iterating. The default branch hands off to
     * notifyImportEnded.
     */
    @Override
    public final void notifyEnded(String text) {
        switch (this.type) {
            case 2:
                Debugger.d("MdeDeleteLogic", "onEnded()");
                com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic deleteLogic = (com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic) this.value;
                ExecutorService executorService = com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic.executor;
                deleteLogic.getClass();
                Debugger.d("MdeDeleteLogic", "onEnded : " + (System.currentTimeMillis() - com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic.startTime) + "ms");
                CopyOnWriteArrayList<ImportCallback> deleteListeners = com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic.listeners;
                Iterator<ImportCallback> it = deleteListeners.iterator();
                while (it.hasNext()) {
                    it.next().onEnded(text, -1);
                }
                return;
            case 3:
                Debugger.d("CoeditImportLogic", "onEnded()");
                com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic importLogic = (com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic) this.value;
                ExecutorService executorService2 = com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic.executor;
                importLogic.getClass();
                Debugger.d("CoeditImportLogic", "onImportEnded : " + Long.toString(System.currentTimeMillis() - com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic.startTime) + "ms");
                ArrayList<GcsSpaceProgressListener> importListeners = com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditImportLogic.listeners;
                synchronized (importListeners) {
                    Iterator<GcsSpaceProgressListener> it2 = importListeners.iterator();
                    while (it2.hasNext()) {
                        it2.next().onEnded(text, -1);
                    }
                }
                return;
            case 8:
                Debugger.d("MdeDeleteLogic", "onEnded()");
                com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeDeleteLogic shareDeleteLogic = (com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeDeleteLogic) this.value;
                ExecutorService executorService3 = com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeDeleteLogic.executor;
                shareDeleteLogic.getClass();
                Debugger.d("MdeDeleteLogic", "onEnded : " + (System.currentTimeMillis() - com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeDeleteLogic.startTime) + "ms");
                CopyOnWriteArrayList<GcsSpaceProgressListener> shareDeleteListeners = com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeDeleteLogic.listeners;
                Iterator<GcsSpaceProgressListener> it3 = shareDeleteListeners.iterator();
                while (it3.hasNext()) {
                    it3.next().onEnded(text, -1);
                }
                return;
            default:
                notifyImportEnded(text);
                return;
        }
    }

    /**
     * Only logs the start. Tags 2 and 8 share the same log tag.
     */
    @Override
    public final void onStart() {
        switch (this.type) {
            case 2:
                Debugger.d("MdeDeleteLogic", "onStart()");
                return;
            case 3:
                Debugger.d("CoeditImportLogic", "onStart()");
                return;
            case 8:
                Debugger.d("MdeDeleteLogic", "onStart()");
                return;
            default:
                Debugger.d("MdeImportLogic", "onStart()");
                return;
        }
    }

    /**
     * Forwards the list to handleSharedItems on whichever share logic value holds: the coedit
     * logic for tag 4, ShareLogic otherwise.
     */
    @Override
    public final void onSharedItems(ArrayList list) {
        switch (this.type) {
            case 4:
                com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditShareLogic coeditShareLogic = (com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditShareLogic) this.value;
                ExecutorService executorService = com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditShareLogic.executor;
                coeditShareLogic.handleSharedItems(list);
                return;
            default:
                com.samsung.android.app.notes.sync.contentsharing.sharelogic.ShareLogic shareLogic = (com.samsung.android.app.notes.sync.contentsharing.sharelogic.ShareLogic) this.value;
                ExecutorService executorService2 = com.samsung.android.app.notes.sync.contentsharing.sharelogic.ShareLogic.executor;
                shareLogic.handleSharedItems(list);
                return;
        }
    }

    /**
     * Tag 4 passes the text to every registered SharedFileUpdatedListener while holding that
     * list's lock. Other tags only log it.
     */
    @Override
    public final void onShareUpdated2(String text) {
        switch (this.type) {
            case 4:
                ArrayList arrayList = com.samsung.android.app.notes.sync.coedit.sharelogic.CoeditShareLogic.sharedFileListeners;
                synchronized (arrayList) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((SharedFileUpdatedListener) it.next()).onSharedFileUpdated(text);
                    }
                }
                return;
            default:
                Debugger.d("ShareLogic", "onShareUpdated() : " + text);
                return;
        }
    }

    /**
     * Intentionally empty. This interface's completion needs no handling here.
     */
    @Override
    public final void onDeleteLocalSharedSdocFinished() {
    }

    /**
     * Tag 22 handles a delete-note response using the GraphRequestInfo in value, and the default
     * branch handles a page-upload response. A null result is only logged. For a delete, -1
     * schedules a DELETE retry, 429 only logs, and 401 schedules a retry and then triggers
     * unauthorized handling. A 404 is treated like success: the request is removed and the delete
     * time saved.
     */
    @Override
    public final void onResult(GraphResult result) {
        switch (this.type) {
            case 22:
                StringBuilder sb = new StringBuilder();
                sb.append("result deleteNote, onResult : ");
                sb.append(result);
                MSLogger.d("DeleteNote", sb.toString());
                if (result != null) {
                    try {
                        int code = result.code;
                        if (code != -1) {
                            if (code != 429) {
                                if (code != 401) {
                                    if (code == 404) {
                                        MSLogger.e("DeleteNote", "Failed. HTTP_RESOURCE_NOT_FOUND");
                                    } else if (!result.body.equals("NO_CONTENT")) {
                                        return;
                                    }
                                    GraphManager.removeRequest(((GraphRequestInfo) this.value).docUuid);
                                    SyncServiceUtil.saveDeleteTime(System.currentTimeMillis());
                                    return;
                                }
                                MSLogger.e("DeleteNote", "Failed. HTTP_RESPONSE_UNAUTHORIZED");
                                GraphManager graphManager = GraphManagerProvider.manager;
                                graphManager.scheduleRetry(((GraphRequestInfo) this.value).docUuid, ((GraphRequestInfo) this.value).documentId, GraphItem.RequestType.DELETE);
                                graphManager.handleUnauthorized();
                                return;
                            }
                            MSLogger.e("DeleteNote", "Failed. HTTP_RESPONSE_TOO_MANY_REQUESTS");
                            return;
                        }
                        MSLogger.e("DeleteNote", "Failed. HTTP_RESPONSE_COMMON_FAILED");
                        GraphManagerProvider.manager.scheduleRetry(((GraphRequestInfo) this.value).docUuid, ((GraphRequestInfo) this.value).documentId, GraphItem.RequestType.DELETE);
                        return;
                    } catch (Exception e) {
                        MSLogger.e("DeleteNote", "Failed. " + e.getMessage());
                        return;
                    }
                }
                return;
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("addPage, onResult : ");
                sb2.append(result);
                MSLogger.d("UploadPage", sb2.toString());
                if (result != null) {
                    try {
                        // Upload responses with 429 or -1 are only logged. Otherwise the body is
                        // parsed for its "id" field, and a non-empty id ends handling.
                        int code = result.code;
                        if (code == 401) {
                            GraphManager graphManager = GraphManagerProvider.manager;
                            ExceptionLogger.report(this.value);
                            throw null;
                        } else if (code == 429) {
                            MSLogger.d("UploadPage", "HTTP_TOO_MANY_REQUESTS");
                            return;
                        } else if (code == -1) {
                            MSLogger.d("UploadPage", "HTTP_RESPONSE_COMMON_FAILED");
                            return;
                        } else {
                            // A body that is not JSON or has no "id" makes JSONObject throw a
                            // JSONException, which the catch below logs.
                            String pageId = new JSONObject(result.body).getString("id");
                            MSLogger.d("UploadPage", "pageId : " + pageId);
                            if (!TextUtils.isEmpty(pageId)) {
                                return;
                            }
                            GraphManager graphManager = GraphManagerProvider.manager;
                            ExceptionLogger.report(this.value);
                            throw null;
                        }
                    } catch (Exception e) {
                        MSLogger.e("UploadPage", "Failed. " + e.getMessage());
                        return;
                    }
                }
                return;
        }
    }
}
