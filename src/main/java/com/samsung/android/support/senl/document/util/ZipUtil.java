/*
 * Extracts zip archives into a directory and builds zip archives from single files or folder
 * trees. The three extraction methods share one per-entry routine: build the destination under the
 * target directory (optionally lowercased), reject any entry whose canonical path leaves that
 * directory, skip non-empty existing files unless overwriting, create folders, then stream the
 * bytes out. They differ in reading through ZipFile or a sequential ZipInputStream, and in
 * stopping after one named entry. The two zip methods open a fast-deflating ZipOutputStream and
 * hand files to the recursive zipEntry, which names entries relative to a base path and stores
 * already-compressed types as-is, using getCRC for their checksum.
 */
package com.samsung.android.support.senl.document.util;

import com.samsung.android.support.senl.document.delegator.DocumentLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Holds only static helpers and constants; every method keeps its streams and paths in locals, so
 * no state carries over between calls.
 */
public class ZipUtil {

    private static final String TAG = "ZipUtil";

    /**
     * Copy buffer size in bytes for extraction and for writing entry data.
     */
    private static final int BUFFER_SIZE = 10240;

    /**
     * Deflate level 1, the fastest setting, applied to every deflated entry written by both zip
     * methods.
     */
    private static final int COMPRESSION_LEVEL = 1;

    /**
     * Read chunk size in bytes used only by getCRC.
     */
    private static final int CRC_BUF_SIZE = 65536;

    /**
     * Unzip function
     * use ZipFile, ZipEntry
     */
    public static void unzip(File zipFile, File targetDir, boolean lowerCase, boolean overWrite) throws IOException {
        // Null arguments surface as IOException, the same type the rest of the method throws.
        if (zipFile == null) {
            throw new IOException("unzip2() - zipFile can not be null.");
        }

        if (targetDir == null) {
            throw new IOException("unzip2() - targetDir can not be null.");
        }

        DocumentLogger.d(TAG, "unzip() - start, zipFile = [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]"
                + ", targetDir = [" + SDocUtil.logPath(targetDir.getAbsolutePath() + "]"
                + ",  " + lowerCase + ", " + overWrite));

        // The target directory and any missing parents are created before the archive is opened; a
        // failed mkdirs stops the call here.
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                throw new IOException("unzip2() - fail to make targetDir.");
            }
        }

        ZipFile zip = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // Destinations are plain string concatenation of this absolute prefix and the entry
            // name, so entry "img/a.png" under "/data/t" becomes "/data/t/img/a.png".
            String targetDirStr = targetDir.getAbsolutePath() + File.separator;

            // ZipFile reads the archive's central directory, so entries come in directory order
            // and each one is opened on its own through getInputStream.
            zip = new ZipFile(zipFile);

            final Enumeration<? extends ZipEntry> entries = zip.entries();
            // Computed once; each entry's canonical destination is compared against it to keep
            // every write inside targetDir.
            final String targetDirCanonicalPath = targetDir.getCanonicalPath();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                DocumentLogger.d(TAG, "unzip() - [" + SDocUtil.logPath(entryName) + "]" + ", size = [" + entry.getSize() + "]");

                String entryDestStr = null;
                // Only the entry part of the path is lowercased; targetDir keeps its case.
                if (lowerCase) {
                    // Lowercasing uses the root locale, so the same entry name maps to the same
                    // file name on every device.
                    entryDestStr = targetDirStr + entryName.toLowerCase(Locale.ROOT);
                } else {
                    entryDestStr = targetDirStr + entryName;
                }
                File entryDestFile = new File(entryDestStr);

                // getCanonicalPath resolves ".." and symbolic links, so with targetDir "/data/t"
                // an entry "../x" resolves to "/data/x" and aborts the whole extraction. Appending
                // File.separator to the prefix keeps a sibling like "/data/t2/x" from passing as
                // inside "/data/t"; a name resolving to targetDir itself is allowed.
                String entryCanonicalPath = entryDestFile.getCanonicalPath();
                if (!entryCanonicalPath.equals(targetDirCanonicalPath)
                        && !entryCanonicalPath.startsWith(targetDirCanonicalPath + File.separator)) {
                    throw new IOException("unzip2() - fail relative path!");
                }

                // With overWrite false, an existing file with content is kept, while an existing
                // empty file is rewritten. The exemption compares the raw entry name exactly, so
                // only a top-level entry spelled "fileinfo.dat" qualifies, whether or not
                // lowerCase is set.
                if (!overWrite && entryDestFile.exists() && entryDestFile.length() > 0) {
                    if (!entryName.equals("fileinfo.dat")) { // fileinfo.dat is always extracted
                        DocumentLogger.d(TAG, "unzip() - skip [" + SDocUtil.logPath(entryDestStr) + "], size = [" + entryDestFile.length() + "]");
                        continue;
                    }
                }

                // Directory entries only create folders and write no data; the overwrite check
                // above has already run for them.
                if (entry.isDirectory()) {
                    if (!entryDestFile.exists()) {
                        if (!entryDestFile.mkdirs()) {
                            throw new IOException("unzip2() - fail to make target entry directory.");
                        }
                    }
                    continue;
                }

                // Parents are created per file because an archive may list a file without an
                // earlier entry for its folder.
                File parent = entryDestFile.getParentFile();
                if (parent != null) {
                    if (!parent.exists()) {
                        if (!parent.mkdirs()) {
                            throw new IOException("unzip2() - fail to make sub dir.");
                        }
                    }
                }

                is = zip.getInputStream(entry);
                // FileOutputStream truncates any existing file at this path before the copy
                // starts.
                os = new BufferedOutputStream(new FileOutputStream(entryDestStr));

                byte[] buffer = new byte[BUFFER_SIZE];
                int len = -1;
                // read returns -1 at the end of the entry's data, which is the only way the loop
                // ends.
                while ((len = is.read(buffer)) >= 0) {
                    os.write(buffer, 0, len);
                }

                DocumentLogger.d(TAG, "unzip() - [" + SDocUtil.logPath(entryDestFile.getAbsolutePath()) + "]" + ", size = [" + entryDestFile.length() + "]");

                // Closing and nulling both streams per entry keeps one entry open at a time and
                // stops the finally block from closing them again.
                os.flush();
                os.close();
                os = null;

                is.close();
                is = null;
            }

        } catch (ZipException e) {
            // ZipException is caught before IOException so the rethrow keeps its subtype; the
            // original error is kept only as text in the message.
            throw new ZipException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (IOException e) {
            throw new IOException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (Exception e) {
            // Any other failure, such as a runtime exception, is logged and turned into
            // IOException, so callers see only IOException and its subtypes.
            DocumentLogger.e(TAG, "unzip() - Exception = " + e.toString());
            throw new IOException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } finally {
            // Reached when an entry fails mid-copy; close failures of the two streams are logged,
            // not rethrown, while zip.close() below can still throw.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "BufferedOutputStream close - Exception = " + e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "InputStream close - Exception = " + e);
                }
            }
            if (zip != null) {
                zip.close();
            }
        }

        DocumentLogger.d(TAG, "unzip() - start, zipFile = [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]");
    }

    /**
     * Unzip function
     * use ZipInputStream, ZipEntry
     */
    public static void unzipByZipInputStream(File zipFile, File targetDir, boolean lowerCase, boolean overWrite) throws IOException {
        // Argument checks, logging and target creation match unzip.
        if (zipFile == null) {
            throw new IOException("unzip2() - zipFile can not be null.");
        }

        if (targetDir == null) {
            throw new IOException("unzip2() - targetDir can not be null.");
        }

        DocumentLogger.d(TAG, "unzip() - start, zipFile = [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]"
                + ", targetDir = [" + SDocUtil.logPath(targetDir.getAbsolutePath() + "]"
                + ",  " + lowerCase + ", " + overWrite));

        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                throw new IOException("unzip2() - fail to make targetDir.");
            }
        }

        ZipInputStream zis = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        OutputStream os = null;

        try {
            String targetDirStr = targetDir.getAbsolutePath() + File.separator;
            // The archive is read front to back through each entry's local header instead of the
            // central directory, through a buffered file stream.
            fis = new FileInputStream(zipFile);
            bis = new BufferedInputStream(fis);
            zis = new ZipInputStream(bis);

            ZipEntry entry = null;
            final String targetDirCanonicalPath = targetDir.getCanonicalPath();

            // getNextEntry closes the previous entry and moves to the next one's data, so skipping
            // an entry with continue needs no draining.
            while ((entry = zis.getNextEntry()) != null) {
                String entryName = entry.getName();
                // Sizes taken from local headers can be -1 when the archive records them only
                // after the entry's data.
                DocumentLogger.d(TAG, "unzip() - [" + SDocUtil.logPath(entryName) + "]" + ", size = [" + entry.getSize() + "]");

                String entryDestStr = null;
                if (lowerCase) {
                    entryDestStr = targetDirStr + entryName.toLowerCase(Locale.ROOT);
                } else {
                    entryDestStr = targetDirStr + entryName;
                }
                File entryDestFile = new File(entryDestStr);

                // Same containment check as in unzip: any entry resolving outside targetDir aborts
                // the call.
                String entryCanonicalPath = entryDestFile.getCanonicalPath();
                if (!entryCanonicalPath.equals(targetDirCanonicalPath)
                        && !entryCanonicalPath.startsWith(targetDirCanonicalPath + File.separator)) {
                    throw new IOException("unzip2() - fail relative path!");
                }

                if (!overWrite && entryDestFile.exists() && entryDestFile.length() > 0) {
                    if (!entryName.equals("fileinfo.dat")) { // fileinfo.dat is always extracted
                        DocumentLogger.d(TAG, "unzip() - skip [" + SDocUtil.logPath(entryDestStr) + "], size = [" + entryDestFile.length() + "]");
                        continue;
                    }
                }

                if (entry.isDirectory()) {
                    if (!entryDestFile.exists()) {
                        if (!entryDestFile.mkdirs()) {
                            throw new IOException("unzip2() - fail to make target entry directory.");
                        }
                    }
                    continue;
                }

                File parent = entryDestFile.getParentFile();
                if (parent != null) {
                    if (!parent.exists()) {
                        if (!parent.mkdirs()) {
                            throw new IOException("unzip2() - fail to make sub dir.");
                        }
                    }
                }

                os = new BufferedOutputStream(new FileOutputStream(entryDestStr));

                byte[] buffer = new byte[10240];
                int len = -1;
                // zis.read returns -1 at the end of the current entry, not the archive, so this
                // copies exactly one entry.
                while ((len = zis.read(buffer)) >= 0) {
                    os.write(buffer, 0, len);
                }

                DocumentLogger.d(TAG, "unzip() - [" + SDocUtil.logPath(entryDestFile.getAbsolutePath()) + "]" + ", size = [" + entryDestFile.length() + "]");

                // Only the output is closed per entry; zis stays open for the next getNextEntry
                // call.
                os.flush();
                os.close();
                os = null;
            }

        } catch (ZipException e) {
            throw new ZipException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (IOException e) {
            throw new IOException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (Exception e) {
            DocumentLogger.e(TAG, "unzip() - Exception = " + e.toString());
            throw new IOException("Fail to unzip [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "BufferedOutputStream close - Exception = " + e);
                }
            }
            // Closing zis also closes the wrapped streams, so the closes of bis and fis that
            // follow repeat a close already done.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "ZipInputStream close - Exception = " + e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "BufferedInputStream close - Exception = " + e);
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "FileInputStream close - Exception = " + e);
                }
            }
        }

        DocumentLogger.d(TAG, "unzip() - start, zipFile = [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]");
    }

    /**
     * Unzip Particular Entry
     */
    public static void unzipParticularEntry(File zipFile, File targetDir, String parEntry, boolean lowerCase, boolean overWrite) throws IOException {
        // Same argument checks and target creation as the other unzip methods, plus a required
        // entry name.
        if (zipFile == null) {
            throw new IOException("unzipParticularEntry - zipFile can not be null.");
        }

        if (targetDir == null) {
            throw new IOException("unzipParticularEntry - targetDir can not be null.");
        }

        if (parEntry == null) {
            throw new IOException("unzipParticularEntry - parEntry can not be null.");
        }

        DocumentLogger.d(TAG, "unzipParticularEntry - start, zipFile = [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]"
                + ", targetDir = [" + SDocUtil.logPath(targetDir.getAbsolutePath() + "]"
                + ",  " + lowerCase + ", " + overWrite));

        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                throw new IOException("unzipParticularEntry - fail to make targetDir.");
            }
        }

        ZipInputStream zis = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        OutputStream os = null;

        try {
            String targetDirStr = targetDir.getAbsolutePath() + File.separator;
            fis = new FileInputStream(zipFile);
            bis = new BufferedInputStream(fis);
            zis = new ZipInputStream(bis);

            ZipEntry entry = null;
            final String targetDirCanonicalPath = targetDir.getCanonicalPath();

            // Scans in stream order until the entry named parEntry is written; if no entry
            // matches, the loop runs to the end of the archive and the call returns normally.
            while ((entry = zis.getNextEntry()) != null) {

                String entryName = entry.getName();
                DocumentLogger.d(TAG, "unzipParticularEntry - [" + SDocUtil.logPath(entryName) + "]" + ", size = [" + entry.getSize() + "]");

                String entryDestStr = null;
                if (lowerCase) {
                    entryDestStr = targetDirStr + entryName.toLowerCase(Locale.ROOT);
                } else {
                    entryDestStr = targetDirStr + entryName;
                }
                File entryDestFile = new File(entryDestStr);

                // The containment check runs on every entry scanned, so an escaping name anywhere
                // before the match aborts the whole call.
                String entryCanonicalPath = entryDestFile.getCanonicalPath();
                if (!entryCanonicalPath.equals(targetDirCanonicalPath)
                        && !entryCanonicalPath.startsWith(targetDirCanonicalPath + File.separator)) {
                    throw new IOException("unzipParticularEntry - fail relative path!");
                }

                // This skip runs before the name match, so with overWrite false a requested file
                // that already exists with content is passed over and nothing is written for it.
                if (!overWrite && entryDestFile.exists() && entryDestFile.length() > 0) {
                    if (!entryName.equals("fileinfo.dat")) { // fileinfo.dat is always extracted
                        DocumentLogger.d(TAG, "unzipParticularEntry - skip [" + SDocUtil.logPath(entryDestStr) + "], size = [" + entryDestFile.length() + "]");
                        continue;
                    }
                }

                // Directory entries met during the scan are created even though they are not the
                // requested entry.
                if (entry.isDirectory()) {
                    if (!entryDestFile.exists()) {
                        if (!entryDestFile.mkdirs()) {
                            throw new IOException("unzipParticularEntry - fail to make target entry directory.");
                        }
                    }
                    continue;
                }

                // Parent folders are created for each file entry scanned, before the name test
                // below, so folders of non-matching entries get created too.
                File parent = entryDestFile.getParentFile();
                if (parent != null) {
                    if (!parent.exists()) {
                        if (!parent.mkdirs()) {
                            throw new IOException("unzipParticularEntry - fail to make sub dir.");
                        }
                    }
                }

                // Compares with the entry's original name, not the lowercased destination; for
                // example, parEntry "Media/a.jpg" matches entry "Media/a.jpg" and, with lowerCase,
                // is written to "media/a.jpg".
                if (parEntry.compareTo(entry.getName()) != 0) {
                    continue;
                }

                // Reached only for the matching file entry; the copy and close follow the same
                // steps as the other unzip methods.
                os = new BufferedOutputStream(new FileOutputStream(entryDestStr));

                byte[] buffer = new byte[BUFFER_SIZE];
                int len = -1;
                while ((len = zis.read(buffer)) >= 0) {
                    os.write(buffer, 0, len);
                }

                DocumentLogger.d(TAG, "unzipParticularEntry - [" + SDocUtil.logPath(entryDestFile.getAbsolutePath()) + "]" + ", size = [" + entryDestFile.length() + "]");

                os.flush();
                os.close();
                os = null;

                // stop after the requested entry has been extracted
                break;
            }

        } catch (ZipException e) {
            throw new ZipException("Fail to unzipParticularEntry [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (IOException e) {
            throw new IOException("Fail to unzipParticularEntry [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } catch (Exception e) {
            DocumentLogger.e(TAG, "unzipParticularEntry - Exception = " + e.toString());
            throw new IOException("Fail to unzipParticularEntry [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]\n" + e.toString());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "BufferedOutputStream close - Exception = " + e);
                }
            }
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "ZipInputStream close - Exception = " + e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "BufferedInputStream close - Exception = " + e);
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DocumentLogger.e(TAG, "FileInputStream close - Exception = " + e);
                }
            }
        }
        DocumentLogger.d(TAG, "unzipParticularEntry - end, zipFile = [" + SDocUtil.logPath(zipFile.getAbsolutePath()) + "]");
    }

    /**
     * Zip function
     */
    public static long zip(ArrayList<String> sourcePath, String baseSourcePath, String output) throws IOException {

        // Builds one archive from a list of regular files, each named relative to baseSourcePath.
        DocumentLogger.d(TAG, "zip1() - start, baseSourcePath = [" + SDocUtil.logPath(baseSourcePath) + "]"
                + ", output = [" + SDocUtil.logPath(output) + "]");

        // Sums the uncompressed length of each source file, so files of 1000 and 2500 bytes return
        // 3500 however well they compress.
        long compressedByte = 0;

        // A failed mkdirs is only logged; the FileOutputStream below then throws if the folder is
        // still missing.
        File outfile = new File(output);
        File dir = outfile.getParentFile();
        if (dir != null) {
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    DocumentLogger.d(TAG, "zip1() - mkdirs failed. [" + SDocUtil.logPath(dir.getAbsolutePath()) + "]");
                }
            }
        }

        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        FileOutputStream fos = null;

        try {
            // Any existing file at output is replaced.
            fos = new FileOutputStream(outfile);
            bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);
            // Deflate is the stream default for entries; zipEntry switches individual entries to
            // STORED.
            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(COMPRESSION_LEVEL);

            // Entries follow list order. Each path must name an existing regular file; a directory
            // fails the isFile test and aborts with IOException.
            Iterator<String> iter = sourcePath.iterator();
            while (iter.hasNext()) {
                String source = iter.next();
                File sourceFile = new File(source);

                if (!sourceFile.isFile() || !sourceFile.exists()) {
                    throw new IOException("zip1() - File not Found. [" + SDocUtil.logPath(sourceFile.getAbsolutePath()) + "]");
                }
                // Each path must begin with baseSourcePath followed by one separator for zipEntry
                // to derive its entry name.
                zipEntry(sourceFile, baseSourcePath, zos);
                compressedByte += sourceFile.length();
            }
            // finish writes the central directory inside the try, so an error there propagates
            // instead of being swallowed by the catch around the closes.
            zos.finish();

        } finally {

            // Closing zos also closes bos and fos; any close failure is only logged, and the
            // return value is unaffected.
            try {
                if (zos != null) {
                    zos.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                DocumentLogger.d(TAG, "zip1() - failed to close streams.");
            }
        }

        DocumentLogger.d(TAG, "zip1() - end");

        return compressedByte;
    }

    /**
     * Adds one file as one entry, or walks a directory and adds each file below it; the caller
     * owns zos and must call finish.
     */
    private static void zipEntry(File sourceFile, String baseSourcePath, ZipOutputStream zos) throws IOException {
        // A directory adds no entry of its own, so empty folders leave no trace in the archive.
        // listFiles returns null for an unreadable folder, which is then skipped; children come in
        // listFiles order.
        if (sourceFile.isDirectory()) {
            File[] fileArray = sourceFile.listFiles();
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length; i++) {
                    DocumentLogger.d(TAG, "zipEntry() - fileArray[" + i + "]= [" + SDocUtil.logPath(fileArray[i].getAbsolutePath()) + "]");
                    zipEntry(fileArray[i], baseSourcePath, zos);
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                String sFilePath = sourceFile.getPath();

                // Strips baseSourcePath and one following separator; base "/data/note" and file
                // "/data/note/media/a.jpg" give "media/a.jpg". The base must be a prefix of the
                // path, or the name is cut at the wrong place or substring throws.
                String zipEntryName = sFilePath.substring(baseSourcePath.length() + 1, sFilePath.length());

                DocumentLogger.d(TAG, "zipEntry() - sourceFile = [" + SDocUtil.logPath(sFilePath) + "]");
                bis = new BufferedInputStream(new FileInputStream(sourceFile));
                ZipEntry zentry = new ZipEntry(zipEntryName);
                // The archived timestamp is the file's last-modified time.
                zentry.setTime(sourceFile.lastModified());

                // already compressed formats are stored without deflating
                String type = zipEntryName.substring(zipEntryName.lastIndexOf(".") + 1, zipEntryName.length());
                if (type.equals("mp4") || type.equals("mp3") || type.equals("zip")
                        || type.equals("jpg") || type.equals("spd") || type.equals("m4a")) {
                    // ZipOutputStream needs size, compressed size and CRC before putNextEntry for
                    // a STORED entry, so getCRC reads the whole file once here before the copy
                    // below reads it again.
                    zentry.setMethod(ZipEntry.STORED);
                    zentry.setCompressedSize(sourceFile.length());
                    zentry.setSize(sourceFile.length());
                    zentry.setCrc(getCRC(sourceFile));
                }

                // Entries that were not switched to STORED use the stream's DEFLATED method and
                // level.
                zos.putNextEntry(zentry);

                byte[] data = new byte[BUFFER_SIZE];
                int byteRead = 0;
                // Copies in BUFFER_SIZE chunks until read returns -1.
                while ((byteRead = bis.read(data, 0, BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, byteRead);
                }

                // For STORED entries closeEntry checks the bytes written against the preset size
                // and CRC and throws ZipException on a mismatch, as when the file changes between
                // the two reads.
                zos.closeEntry();
            } finally {
                // Only the file's input stream is closed here; zos stays open for the next entry.
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (Exception e) {
                    DocumentLogger.d(TAG, "zipEntry() - failed to close streams.");
                }
            }
        }
    }

    /**
     * Zip function
     */
    public static void zip(String sourcePath, String output) throws IOException {

        // Archives one file or a whole folder tree, naming entries from the source's own name
        // downward.
        DocumentLogger.d(TAG, "zip2() - start, sourcePath = [" + SDocUtil.logPath(sourcePath) + "]"
                + ", output = [" + SDocUtil.logPath(output) + "]");
        File sourceFile = new File(sourcePath);
        // The source must be an existing file or directory; anything else throws before the output
        // is touched.
        if (!sourceFile.isFile() && !sourceFile.isDirectory()) {
            throw new IOException("zip2()- File not Found. [" + sourcePath + "]");
        }

        // As in the list form, a failed parent mkdirs is only logged and any existing output file
        // is replaced.
        File outfile = new File(output);
        File dir = outfile.getParentFile();
        if (dir != null) {
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    DocumentLogger.d(TAG, "zip2() - mkdirs failed. [" + SDocUtil.logPath(dir.getAbsolutePath()) + "]");
                }
            }
        }

        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(outfile);
            bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);
            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(COMPRESSION_LEVEL);

            String baseSourcePath = null;
            // The base is everything before the last "/", so "/data/note/page" gives base
            // "/data/note" and entries like "page/img/a.jpg". The separator is a literal "/", so
            // sourcePath must contain one or substring throws.
            baseSourcePath = sourcePath.substring(0, sourcePath.lastIndexOf("/"));

            DocumentLogger.d(TAG, "zip2(), baseSourcePath = [" + SDocUtil.logPath(baseSourcePath) + "]");

            // One call covers the tree, since zipEntry recurses into directories.
            zipEntry(sourceFile, baseSourcePath, zos);
            // finish writes the central directory inside the try, so its errors reach the caller.
            zos.finish();

        } finally {
            // Close failures are logged only; closing zos also closes bos and fos.
            try {
                if (zos != null) {
                    zos.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                DocumentLogger.d(TAG, "zip2() - failed to close streams.");
            }
        }
        DocumentLogger.d(TAG, "zip2() - end");
    }

    /**
     * Reads the whole file in CRC_BUF_SIZE chunks through CRC32 and returns the 32-bit checksum as
     * a non-negative long; an empty file gives 0.
     */
    public static long getCRC(File file) throws IOException {
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        long crc = 0;

        CRC32 crc_cal = new CRC32();
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            byte buf[] = new byte[CRC_BUF_SIZE];
            int length;
            // With a non-empty buffer, read returns at least one byte until the end, so stopping
            // at 0 or below ends only at -1.
            while ((length = bis.read(buf)) > 0) {
                crc_cal.update(buf, 0, length);
            }
            crc = crc_cal.getValue();
        } finally {
            // Close failures are only logged; the checksum is already computed and is still
            // returned.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                DocumentLogger.d(TAG, "getCRC() - failed to close streams.");
            }
        }
        return crc;
    }
}
