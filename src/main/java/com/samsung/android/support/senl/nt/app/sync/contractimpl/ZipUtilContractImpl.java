/*
 * Creates and extracts zip archives, with LayerNode creating directories and adding files to an
 * archive. zip deflates a file or directory at the fastest level into a new archive, while oldZip
 * hands the same job to the document library's ZipUtil. unzip walks the entries, rejects any whose
 * resolved path leaves the target directory, can skip non-empty files already present, and streams
 * the rest to disk. unzip stores each entry name in the static LayerNode.reservedName, and
 * getUnzippedFileName reads it back, so that call reports the last entry reached by the most
 * recent unzip.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import com.samsung.android.app.notes.nativecomposer.ExceptionLogger;
import com.samsung.android.support.senl.document.util.SDocUtil;
import com.samsung.android.support.senl.document.util.ZipUtil;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import fileutil.LayerNode;

public class ZipUtilContractImpl implements contract.ZipUtilContract {
    private static final String TAG = "ZipUtil";

    /**
     * Delegates wholly to ZipUtil.zip, whereas zip below builds the archive itself with its own
     * method and level.
     */
    public void oldZip(String sourcePath, String outFilePath) throws java.io.IOException {
        ZipUtil.zip(sourcePath, outFilePath);
    }

    public void zip(String sourcePath, String outFilePath) throws java.io.IOException {
        // The output's parent folders are created first because FileOutputStream fails when the
        // folder is missing; a bare file name has no parent, so nothing is created then.
        File file = new File(outFilePath);
        File parentFile = file.getParentFile();

        if (parentFile != null) {
            LayerNode.makeDirectories(parentFile);
        }

        try (ZipOutputStream zipOutputStream = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(outFilePath)))) {
            zipOutputStream.setMethod(ZipOutputStream.DEFLATED);
            // Level 1 is the fastest deflate setting, which trades archive size for speed.
            zipOutputStream.setLevel(1);

            File sourceFile = new File(sourcePath);
            // The source's own name, not its full path, is passed to addToZip as the name under
            // which its contents are added.
            LayerNode.addToZip(sourceFile, sourceFile.getName(), zipOutputStream);
            // finish completes the archive's entries before the try block closes the stream chain.
            zipOutputStream.finish();
        }
    }

    /**
     * Unzip a zip file
     *
     * @param zipFile        zip file to extract
     * @param unzipTarget    target directory into which all entries are extracted
     * @param forceLowerCase When true, entry names are converted to lower case before extracting.
     * @param ignoreExist    When false, an existing non-empty file (except fileinfo.dat) is skipped and not extracted.
     * @throws IOException if the zip file cannot be read or an entry points outside the target directory
     */
    public void unzip(final File zipFile, final File unzipTarget, final boolean forceLowerCase, final boolean ignoreExist)
            throws IOException {
        // Both arguments are checked before any logging or directory work, so a null fails with an
        // IOException rather than a NullPointerException.
        if (zipFile == null) {
            throw new IOException("unzip() - zipFile can not be null.");
        }

        if (unzipTarget == null) {
            throw new IOException("unzip() - targetDir can not be null.");
        }

        Debugger.d(TAG, "unzip() - start"
                + ", zipFile = [" + SDocUtil.logPath(zipFile.getAbsolutePath())
                + "], targetDir = [" + SDocUtil.logPath(unzipTarget.getAbsolutePath() + "],  " + forceLowerCase
                + ", " + ignoreExist));

        // Clearing the shared name first means getUnzippedFileName returns null when the archive
        // cannot be opened or holds no entries.
        LayerNode.reservedName = null;
        LayerNode.makeDirectories(unzipTarget);

        try (ZipFile zf = new ZipFile(zipFile)) {
            // The absolute path is used to build output paths, while the containment check below
            // compares canonical forms, which resolve .. segments and symbolic links.
            String unzipTargetPath = unzipTarget.getAbsolutePath() + File.separator;
            ZipEntry file;
            String fileName;
            File saveFile;

            final Enumeration<? extends ZipEntry> entrys = zf.entries();

            String canonicalPath = unzipTarget.getCanonicalPath();

            while (entrys.hasMoreElements()) {
                file = entrys.nextElement();
                fileName = file.getName();
                Debugger.d(TAG, "unzip() - [" + SDocUtil.logPath(fileName) + "], size = [" + file.getSize() + "]");
                // This is set before the containment and skip checks, so a skipped or rejected
                // entry still becomes the reported name.
                LayerNode.reservedName = fileName;

                StringBuilder builder = new StringBuilder();
                builder.append(unzipTargetPath);
                if (forceLowerCase) {
                    // Lower-casing changes only the output path; the fileinfo.dat comparison below
                    // still uses the raw entry name.
                    builder.append(fileName.toLowerCase(Locale.getDefault()));
                } else {
                    builder.append(fileName);
                }

                saveFile = new File(builder.toString());
                String saveCanonicalPath = saveFile.getCanonicalPath();
                // the entry must stay inside the target directory
                if (!saveCanonicalPath.equals(canonicalPath)
                        && !saveCanonicalPath.startsWith(canonicalPath + File.separator)) {
                    // For target /t, an entry ../x resolves to /x and lands here; the separator
                    // added to the prefix also rejects /tx, which startsWith("/t") alone would
                    // accept, and equality admits an entry that names the target itself.
                    throw new IOException("unzip() - fail relative path!");
                }

                // With ignoreExist false, an existing file longer than zero bytes is kept as is,
                // except fileinfo.dat, which is always rewritten; an empty existing file is
                // overwritten.
                if (!ignoreExist && saveFile.exists() && saveFile.length() > 0 && !"fileinfo.dat".equals(fileName)) {
                    Debugger.d(
                            TAG,
                            "unzip() - skip [" + SDocUtil.logPath(builder.toString()) + "], size = [" + saveFile.length()
                                    + "]");
                    continue;
                }

                // Directory entries only create folders, while file entries also get their parent
                // created because an archive need not list a folder before the files inside it.
                if (file.isDirectory()) {
                    LayerNode.makeDirectories(saveFile);
                    continue;
                } else {
                    File parent = saveFile.getParentFile();
                    if (parent != null) {
                        LayerNode.makeDirectories(parent);
                    }

                    try (InputStream zipInputStream = zf.getInputStream(file);
                         BufferedOutputStream bufferedOutputSteam = new BufferedOutputStream(
                                 new FileOutputStream(builder.toString()))) {
                        // The copy buffer is 10240 bytes.
                        byte data[] = new byte[8192 + 2048];
                        int realLength;
                        // read returns -1 only at the end of the entry, so a zero-length read
                        // writes nothing and the loop goes on.
                        while ((realLength = zipInputStream.read(data)) >= 0) {
                            bufferedOutputSteam.write(data, 0, realLength);
                        }
                        bufferedOutputSteam.flush();
                    }
                }
            }
        } catch (final ZipException e) {
            // ZipException is caught before IOException, its superclass, so it is rethrown as the
            // same type with the archive path added.
            throw new ZipException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (final IOException e) {
            // The relative-path IOException thrown inside the loop is also caught here, so callers
            // see its text inside the Fail to unzip message.
            throw new IOException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (Exception e) {
            // Any other exception is only logged, and unzip then returns normally.
            ExceptionLogger.warn(e, new StringBuilder("unzip() - Exception = "), TAG);
        }
    }


    /**
     * Returns the name of the last entry the latest unzip reached, or null; the value is static,
     * so every instance sees the same name.
     */
    public String getUnzippedFileName() {
        return LayerNode.reservedName;
    }
}
