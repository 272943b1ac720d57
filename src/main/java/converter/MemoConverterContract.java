/*
 * Import code reaches the app's converters of old memo formats through this interface. Each
 * converter comes from a create method as an Object and is handed back to the convert and query
 * methods of the same format, so the caller must keep each converter with its own format's
 * methods, since the interface checks no types. Progress comes back through the per-format
 * listener types, and the normal mode values come from getters.
 */
package converter;

import android.content.Context;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import converter.LMemoProgressListener;
import converter.QMemoProgressListener;
import converter.TMemoProgressListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What import needs of the app's converters of old memo and note formats.
 */
public interface MemoConverterContract {
    /**
     * Unlike the other convert calls, this one also takes a Context, and it reports progress
     * through TMemoProgressListener.
     */
    boolean TMemoConvertToSDoc(Object converter, Context context, String itemID, TMemoProgressListener progressListener) throws FileNotFoundException, UnsupportedEncodingException;
    ArrayList<MemoMetaDataItem> TMemoGetMemoMetaDataArray(Object converter, Context context, String path) throws FileNotFoundException, UnsupportedEncodingException;
    /**
     * The only create method that takes arguments: a storage path and an item id.
     */
    Object createNMemoConverter(String storagePath, String itemID);
    Object createLMemoConverter();
    Object createSNBConverter();
    Object createQMemoConverter();
    Object createTMemoConverter();
    Object createSPDConverter();
    Object createScrapBookConverter();
    /**
     * Needs no converter object and also takes the item id the memo had before.
     */
    void jsonConverterConvertToSDoc(Context context, String jsonPath, String itemID, String originalItemID) throws FileNotFoundException;
    String scrapBookConverterConvertToSDoc(Object converter, JSONObject jsonObject, String pathName, String editableDocId);
    long getSpdLastModifiedTime(Object converter, String itemID);
    String spdConvertToSDoc(Object converter, String itemID, int mode);
    boolean snbConvertToSDoc(Object converter, String itemID, int mode);
    boolean isSpdAlreadyConverted(Object converter, String itemID);
    boolean isSnbAlreadyConverted(Object converter, String itemID);
    List<MemoMetaDataItem> NMemoGetMemoMetaData(Object converter);
    /**
     * This method and NMemoCoreConvertToSDoc take the same arguments; this one returns a boolean,
     * the other a String.
     */
    boolean NMemoConvertToSDoc(Object converter, boolean isInstallnotes, String storagePath, int reason);
    /**
     * The normal mode values are read through these getters rather than hard-coded by callers.
     */
    int getNMemoValueConvertModeNormal();
    int getSnbConvertModeNormal();
    int getSpdConvertModeNormal();
    String NMemoCoreConvertToSDoc(Object converter, boolean isInstallnotes, String storagePath, int reason);
    /**
     * The LMemo and QMemo listeners also receive the list of converted results.
     */
    boolean LMemoConvertToSDoc(Object converter, String itemID, LMemoProgressListener progressListener) throws IOException, JSONException;
    boolean QMemoConvertToSDoc(Object converter, String itemID, QMemoProgressListener listener) throws IOException, JSONException;
}
