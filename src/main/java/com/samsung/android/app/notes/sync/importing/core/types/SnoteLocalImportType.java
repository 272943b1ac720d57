package com.samsung.android.app.notes.sync.importing.core.types;

import android.content.Context;
import androidx.core.util.Pair;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.common.utils.ImportFolderUtils;

import java.util.ArrayList;
import java.util.List;

import app.sync.util.SyncUtils;

/** Old S Note files kept on the device. */
public class SnoteLocalImportType extends AbstractImportType {
    public SnoteLocalImportType(List<ImportItem> items) {
        super(items);
    }

    @Override
    public DocTypeConstants getDocType() {
        return DocTypeConstants.SNOTE_LOCAL;
    }

    /** The old note files (.snb, .spd) in the device storage and on the SD card. */
    @Override
    public List<ImportItem> listItems(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (Pair<Integer, String> file : ImportFolderUtils.getFileListHasSpecificExtension(".snb", ".spd")) {
            paths.add(file.second);
        }
        List<ImportItem> items = SyncUtils.createImportItems(paths);
        for (ImportItem item : items) {
            // The files are on the device already: nothing is to be downloaded before the import.
            item.setDownloadCompleted(true);
        }
        return items;
    }
}
