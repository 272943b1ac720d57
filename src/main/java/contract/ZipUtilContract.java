package contract;

import java.io.File;
import java.io.IOException;

/**
 * The app's zip tool, which sync uses to pack and unpack old notes.
 */
public interface ZipUtilContract {
    void zip(String sourcePath, String outFilePath) throws IOException;

    void unzip(File zipFile, File unzipTarget, boolean forceLowerCase, boolean ignoreExist) throws IOException;
}
