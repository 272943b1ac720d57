package com.samsung.android.sdk.handwriting.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the server the handwriting recognizer's language packs are downloaded from. It
 * offers the packs of a folder on this machine that the system property "hwr.pack.server.dir"
 * names (one file, LOCALE.dat, per pack; its modification time is its version), and none when the
 * property is unset.
 */
final class HwrLanguagePackServer {
    private static final String PROPERTY_DIR = "hwr.pack.server.dir";
    private static final String SUFFIX = ".dat";

    interface Progress {
        /** False stops the download. */
        boolean onProgress(int downloaded, int total);
    }

    private HwrLanguagePackServer() {
    }

    private static File getDirectory() {
        String dir = System.getProperty(PROPERTY_DIR);
        return dir == null ? null : new File(dir);
    }

    /** The offered packs, by locale, with their versions. */
    static Map<String, Integer> getOfferedLanguages() {
        Map<String, Integer> offered = new HashMap<>();
        File dir = getDirectory();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(SUFFIX)) {
                    offered.put(name.substring(0, name.length() - SUFFIX.length()), getVersion(file));
                }
            }
        }
        return offered;
    }

    static int getVersion(File pack) {
        return pack.exists() ? (int) (pack.lastModified() / 1000) : 0;
    }

    /** Copies the locale's pack to dest; 0 when done, 1 when it failed or was stopped. */
    static int fetch(String locale, File dest, Progress progress) {
        File dir = getDirectory();
        File source = dir == null ? null : new File(dir, locale + SUFFIX);
        if (source == null || !source.isFile()) {
            return HwrLanguagePack.RESULT_FAIL;
        }
        dest.getParentFile().mkdirs();
        File partial = new File(dest.getPath() + ".part");
        int total = (int) source.length();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[64 * 1024];
            int done = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                if (!progress.onProgress(done, total)) {
                    partial.delete();
                    return HwrLanguagePack.RESULT_FAIL;
                }
            }
        } catch (IOException e) {
            partial.delete();
            return HwrLanguagePack.RESULT_FAIL;
        }
        if (!partial.renameTo(dest)) {
            return HwrLanguagePack.RESULT_FAIL;
        }
        dest.setLastModified(source.lastModified());
        return HwrLanguagePack.RESULT_SUCCESS;
    }
}
