package docshare;

import android.content.Context;

import java.util.ArrayList;

import shareerror.ShareErrorItem;

/**
 * The state of one share run of a space's notes: whether the uploads and downloads went through,
 * and the errors met on the way.
 */
public class DocShareInfo {
    public final Context context;
    public final String spaceId;
    public final ArrayList<ShareErrorItem> errorList = new ArrayList<>();
    /** Both start true; a step that fails, such as a storage check, clears them. */
    public boolean isShareSuccess = true;
    public boolean isDownloadSuccess = true;

    public DocShareInfo(Context context, String spaceId) {
        this.context = context;
        this.spaceId = spaceId;
    }
}
