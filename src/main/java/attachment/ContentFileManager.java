package attachment;

import app.tellanix.page.MediaFile;

import com.samsung.android.support.senl.cm.base.common.util.VariableComparator;

import compare.Equatable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The content files (images, voice, pdf) of one synced document. The binary pages name a file by
 * its numeric id, the XML by its hash; this list maps one to the other.
 */
public class ContentFileManager implements VariableComparator.Collector, Equatable {
    public ArrayList files = new ArrayList();
    private final ArrayList mRemovedFiles = new ArrayList();

    /**
     * Takes in a file of the document in directoryPath: its content is copied into the file's own
     * work folder, which becomes the document's folder when the document is written out.
     */
    public void addFile(String directoryPath, MediaFile mediaFile) throws IOException {
        File source = new File(directoryPath + "/media/" + mediaFile.name);
        File target = new File(mediaFile.filePath);
        if (source.exists() && !source.equals(target)) {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        files.add(mediaFile);
    }

    /** Drops the file from the document; its content goes at the next save. */
    public void removeFile(MediaFile mediaFile) {
        if (files.remove(mediaFile)) {
            mRemovedFiles.add(mediaFile);
        }
    }

    /** Deletes the content of the files removed since the last save. */
    public void save() throws IOException {
        for (Object removed : mRemovedFiles) {
            File file = new File(((MediaFile) removed).filePath);
            if (file.exists() && !file.delete()) {
                throw new IOException("save() - cannot delete " + file.getName());
            }
        }
        mRemovedFiles.clear();
    }

    /** The hash of the file of that id, or "" when the document has no such file. */
    public String getHash(int fileId) {
        for (Object file : files) {
            if (((MediaFile) file).fileId == fileId) {
                return ((MediaFile) file).hash;
            }
        }
        return "";
    }

    /** The id of the file of that hash, or -1 when the document has no such file. */
    public int getFileId(String hash) {
        for (Object file : files) {
            if (((MediaFile) file).hash != null && ((MediaFile) file).hash.equals(hash)) {
                return ((MediaFile) file).fileId;
            }
        }
        return -1;
    }

    @Override
    public boolean IsSame(Object other) {
        return other instanceof ContentFileManager && files.equals(((ContentFileManager) other).files);
    }

    @Override
    public VariableComparator.List collectVariables() {
        return new VariableComparator.List().addVar(new VariableComparator.ObjectVar<java.util.List>("mFiles", files));
    }
}
