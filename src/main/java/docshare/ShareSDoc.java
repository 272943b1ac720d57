package docshare;

import java.util.ArrayList;
import java.util.HashMap;

import shareitem.SyncItem;

/**
 * The lists of one share run of notes: the server's items by uuid, and the notes to upload, to
 * download and to delete on this device, with the task it reports to.
 */
public class ShareSDoc {
    public final DocShareInfo docShareInfo;
    public final ShareTaskContact contact;
    public final HashMap<String, SyncItem> serverItemMap = new HashMap<>();
    public final ArrayList<SyncItem> toUploadList = new ArrayList<>();
    public final ArrayList<SyncItem> toDownloadList = new ArrayList<>();
    public final ArrayList<SyncItem> toDeleteLocalList = new ArrayList<>();

    public ShareSDoc(DocShareInfo docShareInfo, ShareTaskContact contact) {
        this.docShareInfo = docShareInfo;
        this.contact = contact;
    }

    /**
     * The item of the list with this uuid, or null.
     */
    public static SyncItem findItem(String uuid, ArrayList<SyncItem> items) {
        for (SyncItem item : items) {
            if (uuid != null && uuid.equals(item.getUuid())) {
                return item;
            }
        }
        return null;
    }
}
