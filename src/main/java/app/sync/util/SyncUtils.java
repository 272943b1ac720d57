/*
 * Static helpers for note sync and import. They check whether a file is small enough to upload,
 * copy and delete files, read JSON from files and streams, report free space on the data
 * partition, and compare byte prefixes. Two static fields cache the app's files and external files
 * directory paths after the first good lookup, so later calls skip the Context query.
 * findExternalSdCard locates removable storage by trying several sources in turn: parsed
 * /proc/mounts entries, the SECONDARY_STORAGE variable and a fixed path, then StorageManager
 * volumes, then the output of the mount command. createImportItems calls it once per batch to sort
 * each memo file path into primary-storage or SD-card locations before building ImportItem
 * objects.
 */
package app.sync.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notes.sync.utils.StorageHelper$StorageVolume$Type;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import contract.AppContextHolder;
import app.soldanor.SyncServiceUtil;

/**
 * Being abstract, the class cannot be created with new; every member is static and is reached
 * through the class name.
 */
public abstract class SyncUtils {
    // Zip local file header signatures
    public static final byte[] zipHeaderFlagF0 = {0x50, 0x4B, 0x03, 0x04, 0x14, 0, (byte) 0xF0, 0};
    public static final byte[] zipHeaderFlagE0 = {0x50, 0x4B, 0x03, 0x04, 0x14, 0, (byte) 0xE0, 0};
    public static final byte[] flagSignature = {0x50, 0x4B, 0x03, 0x04};

    /**
     * Returns true only for an existing file smaller than 1 GiB. A missing file is an error, not a
     * false result.
     */
    public static boolean canUpload2(String filePath) throws SyncException {
        File file = new File(filePath);
        if (!file.exists()) {
            // A missing file raises SyncException with code 312 instead of returning false, so
            // callers must catch it.
            throw new SyncException(312, "canUpload() : There is no file - " + filePath);
        }

        long maxSize = file.length();

        Debugger.d("SyncUtils", "canUpload() : size = " + maxSize);

        // Files of 1 GB or more are not uploaded
        long gb = 1024 * 1024 * 1024;
        // Integer division sets the cutoff. 1073741823 bytes gives 0, so the result is true;
        // 1073741824 bytes gives 1, so the result is false.
        return (maxSize / gb) < 1;
    }

    /**
     * Any exception from the delete is logged as a warning and swallowed, so the caller cannot
     * tell whether the file is gone.
     */
    public static void deleteQuietly(File file) {
        try {
            FileUtils.deleteFile(file);
        } catch (Exception e) {
            Debugger.w("SyncUtils", "deleteRecursive - "+ e);
        }
    }

    /**
     * Cache shared by every caller. Once it holds a non-empty path it is returned as is and never
     * looked up again.
     */
    public static String externalFilesDirPath = null;
    /**
     * Returns the cached external files path or fills it from ctx. A null ctx returns null and
     * leaves the cache untouched; the do/while(false) body runs exactly once.
     */
    public static String getExternalFilesDirPath(Context ctx) {
        do {
            if (ctx == null) {
                Debugger.e("SyncUtils", "getExternalFilesDirInfo() : context is null)");
                return null;
            }

            if (externalFilesDirPath == null) {
                try {
                    // When getExternalFilesDir returns null, as it can when shared storage is
                    // unavailable, getAbsolutePath throws, and the catch returns null with the
                    // cache still empty, so the next call tries again.
                    externalFilesDirPath = ctx.getExternalFilesDir(null).getAbsolutePath();
                    // An empty path is treated like a failure and cleared, so the method returns
                    // null and a later call queries again.
                    if (externalFilesDirPath != null && externalFilesDirPath.isEmpty()) {
                        Debugger.e("SyncUtils", "getExternalFilesDirInfo() : externalFilesDir is empty! ");
                        externalFilesDirPath = null;
                    }
                } catch (Exception e) {
                    Debugger.e("SyncUtils", "getExternalFilesDirInfo() : " + e.getMessage());

                    return null;
                }
            }
        } while (false);

        return externalFilesDirPath;
    }

    /**
     * Tries sources in a fixed order and returns the first directory that exists and can be
     * listed. The order is parsed /proc/mounts entries, then SECONDARY_STORAGE or a fixed path,
     * then StorageManager removable volumes on API 28 and up, then the mount command output below
     * API 28. It returns null when none of them yields a directory.
     */
    public static File findExternalSdCard() {
        final String STORAGE_ROOT = StorageHelperConfig.STORAGE_ROOT;
        final StorageHelper$StorageVolume$Type STORAGE_EXTERNAL = StorageHelper$StorageVolume$Type.EXTERNAL;

        Map<String, List<StorageVolumeInfo>> mounts = new HashMap<>();
        String externalSdCardPath;

        // When the storage root is the file separator, the /proc/mounts scan is skipped and mounts
        // stays empty. The synthesized primary volume below then becomes the only candidate from
        // this stage.
        if (!STORAGE_ROOT.equals(File.separator)) {

            // Collect readable mount points from /proc/mounts, grouped by device
            BufferedReader bufferedReader = null;
            try {
                String line;
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/mounts"), StandardCharsets.UTF_8));
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line holds space-separated fields in this order: device, mount point,
                    // filesystem type, then comma-separated options.
                    StringTokenizer tokens = new StringTokenizer(line, " ");

                    String device = tokens.nextToken();
                    boolean ignored = false;
                    for (String IGNORED_DEVICE : StorageHelperConfig.IGNORED_DEVICES) {
                        if (IGNORED_DEVICE.equals(device)) {
                            ignored = true;
                            break;
                        }
                    }
                    if (ignored) continue;

                    // Only devices that CommonUtils reports as belonging to the current user are
                    // kept.
                    if (!CommonUtils.isCurrentUserStorageDevice(device)) {
                        continue;
                    }

                    String mountPoint = tokens.nextToken();
                    if (!mountPoint.startsWith(STORAGE_ROOT)) {
                        continue;
                    }

                    if (StorageHelperConfig.isExcludedPath(mountPoint, StorageHelperConfig.IGNORED_MOUNT_PATHS)) {
                        continue;
                    }

                    String filesystem = tokens.nextToken();

                    ignored = false;
                    for (String IGNORED_FS_TYPE : StorageHelperConfig.IGNORED_FS_TYPES) {
                        if (IGNORED_FS_TYPE.equals(filesystem)) {
                            ignored = true;
                            break;
                        }
                    }
                    if (ignored) continue;

                    File mountPointFile = new File(mountPoint);

                    // The mount point must be both readable and executable, so that its directory
                    // can be listed and entered.
                    if (!mountPointFile.canRead() || !mountPointFile.canExecute()) {
                        continue;
                    }

                    // Mounts are grouped by device, because one device can appear at several mount
                    // points.
                    List<StorageVolumeInfo> mountList = mounts.get(device);
                    if (mountList == null) {
                        mountList = new ArrayList<>(3);
                        mounts.put(device, mountList);
                    }

                    StorageVolumeInfo volume = new StorageVolumeInfo(mountPointFile, filesystem);

                    // The first "rw" or "ro" option decides readOnly. If neither appears, readOnly
                    // keeps the value the constructor gave it.
                    String options = tokens.nextToken();
                    final StringTokenizer optionTokens = new StringTokenizer(options, ",");

                    String option;
                    while (optionTokens.hasMoreTokens()) {
                        option = optionTokens.nextToken();
                        if ("rw".equals(option)) {
                            volume.readOnly = false;
                            break;
                        }
                        if ("ro".equals(option)) {
                            volume.readOnly = true;
                            break;
                        }
                    }

                    mountList.add(volume);
                }
            } catch (IOException ex) {
                // An IOException ends the scan early, but volumes collected before it stay in
                // mounts.
                Log.e("StorageHelper", "getStorages", ex);
            } finally {
                try {
                    if (bufferedReader != null) bufferedReader.close();
                } catch (IOException ex) {
                    Debugger.e("StorageHelper", "getStorages : " + ex.toString());
                }
            }

        }

        File externalFile = null;

        File primaryStoragePath = Environment.getExternalStorageDirectory();
        boolean primaryInDevice = false;
        ArrayList<StorageVolumeInfo> volumeList = new ArrayList<>();

        // HashMap iteration order is unspecified, so volumeList order across devices is not
        // guaranteed.
        for (Map.Entry<String, List<StorageVolumeInfo>> entry : mounts.entrySet()) {
            List<StorageVolumeInfo> vollist = entry.getValue();
            // A device with a single mount is always added, and is flagged primary when it matches
            // the primary storage directory.
            if (vollist.size() == 1) {
                StorageVolumeInfo volume = vollist.get(0);
                boolean isPrimary = volume.file.equals(primaryStoragePath);
                primaryInDevice |= isPrimary;
                StorageHelperConfig.addVolume(volumeList, volume, isPrimary);
                continue;
            }
            // A device with several mounts contributes exactly one volume: the first mount equal
            // to primary storage, or else the last mount. For mounts [A, B, C] with primary B,
            // only B is added as primary; with no match, only C is added.
            int count = vollist.size();
            for (int i = 0; i < count; i++) {
                StorageVolumeInfo volume = vollist.get(i);
                if (volume.file.equals(primaryStoragePath)) {
                    primaryInDevice = true;
                    StorageHelperConfig.addVolume(volumeList, volume, true);
                    break;
                }
                if (i == (count -1)) {
                    StorageHelperConfig.addVolume(volumeList, volume, false);
                }
            }
        }

        // When no mount matched primary storage, a volume is built from the Environment state
        // instead. Emulated storage is typed INTERNAL and anything else EXTERNAL, and readOnly is
        // true only for MEDIA_MOUNTED_READ_ONLY.
        if (!primaryInDevice) {
            StorageVolumeInfo volume = new StorageVolumeInfo(primaryStoragePath, "UNKNOWN");
            volume.emulated = Environment.isExternalStorageEmulated();
            volume.type = volume.emulated ? StorageHelper$StorageVolume$Type.INTERNAL : StorageHelper$StorageVolume$Type.EXTERNAL;
            volume.removable = Environment.isExternalStorageRemovable();
            volume.readOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
            // Inserted at index 0, so the target search below examines it before any parsed
            // volume.
            volumeList.add(0, volume);
        }

        // Picks the first EXTERNAL-typed volume. Its directory must exist, and list() must return
        // non-null, which fails for unreadable paths and for paths that are not directories.
        StorageVolumeInfo target = null;
        for (StorageVolumeInfo volume : volumeList) {
            if (volume.type == STORAGE_EXTERNAL) {
                File tmp = volume.file;
                if (tmp != null && tmp.exists() && tmp.list() != null) {
                    target = volume;
                    break;
                }
            }
        }

        if (target != null) {
            externalSdCardPath = target.file.getPath();
        } else {
            // With no matching volume, the SECONDARY_STORAGE environment variable is used, and
            // when that is unset or empty, a fixed default path.
            externalSdCardPath = System.getenv("SECONDARY_STORAGE");
            if (externalSdCardPath == null || externalSdCardPath.isEmpty()) {
                externalSdCardPath = "/storage/extSdCard";
            }
        }

        // Whichever path was chosen is checked again for existence and listability, so an absent
        // SD card falls through to the later sources.
        if (externalSdCardPath != null) {
            File sdCardFile = new File(externalSdCardPath);
            if (sdCardFile.exists() && sdCardFile.list() != null) {
                externalFile = sdCardFile;
            }
        }

        if (externalFile != null) {
            Debugger.i("SyncUtils", "external sd card 0 : " + externalFile.getPath());
            return externalFile;
        }

        // For these SDK levels, greater than O_MR1 is the same as at least P. Together with the
        // check at 303, API 28 and above try only StorageManager, and older releases go only to
        // the mount command.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            Debugger.d("SyncUtils", "try storage volume list");

            List<StorageVolume> storageVolumes;
            StorageManager sm;

            // The StorageManager comes from the application context held by AppContextHolder, not
            // from a caller-supplied Context.
            sm = AppContextHolder.getInstance().appInfoContract.getAppContext().getSystemService(StorageManager.class);
            storageVolumes = sm.getStorageVolumes();
            for (StorageVolume volume : storageVolumes) {
                if (volume.isRemovable()) {
                    String sdCardPath = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Method getPath;
                        try {
                            // getPath is called through reflection. Any reflection failure is
                            // logged, sdCardPath stays null, and that volume is skipped.
                            getPath = StorageVolume.class.getMethod("getPath");
                            sdCardPath = (String) getPath.invoke(volume);
                        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                            Debugger.e("SyncUtils", "getPath - " + e.getMessage());
                        }
                    }

                    if (sdCardPath == null) {
                        continue;
                    }

                    File volFile = new File(sdCardPath);
                    if (volFile.exists() && volFile.list() != null) {
                        externalFile = volFile;
                        Debugger.i("SyncUtils", "external storage : " + externalFile.getPath());
                        return externalFile;
                    }
                }
            }
        }

        // On API 28 and above, reaching this point means no source gave a usable directory, so
        // null is returned without running the mount command.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return null;
        }

        // Older releases: look for removable storage in the output of the mount command
        HashSet<String> out = new HashSet<>();
        StringBuilder outputMount = new StringBuilder();

        try {
            // Runs the mount command with stderr merged into stdout, so error text lands in the
            // parsed output too.
            Process process = new ProcessBuilder()
                    .command("mount")
                    .redirectErrorStream(true)
                    .start();

            // Waits for the process to exit before reading its output. Any exception here or at
            // start is logged, and parsing continues on whatever text was collected.
            process.waitFor();

            try (InputStream is = process.getInputStream()) {
                byte[] buffer = new byte[1024];

                int readLen;
                while ((readLen = is.read(buffer)) != -1) {
                    outputMount.append(new String(buffer, 0, readLen, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                Debugger.e("GetExternalMounts", "getExternalMounts(), input streaming : " + e.toString());
            }

        } catch (Exception e) {
            Debugger.w("GetExternalMounts", "getExternalMounts() : " + e);
        }

        // Each line is split on single spaces. Only lines with more than two fields are examined.
        String[] mountlines = outputMount.toString().split("\n");

        for(String line : mountlines)  {
            String[] v = line.split(" ");
            if (v.length > 2) {
                // A line such as "/mnt/media_rw/sdcard1 /storage/sdcard1 vfat rw" matches, and
                // "/storage/sdcard1" is collected; the set drops duplicates.
                if (v[0].startsWith("/mnt/media_rw/") && v[1].startsWith("/storage/")) {
                    Debugger.i("SyncUtils", "get the removable storage!");
                    out.add(v[1]);
                }
            }
        }

        for (String ext : out) {
            // Only the last path segment is kept and re-rooted under /storage. "/storage/sdcard1"
            // stays "/storage/sdcard1", and "/storage/a/b" becomes "/storage/b".
            String sdCardPath = "/storage"+ext.substring(ext.lastIndexOf('/'));

            File sdCardTmp = new File(sdCardPath);
            // The first candidate that exists and is a directory is returned. Set iteration order
            // decides which one wins when several qualify.
            if (sdCardTmp.exists()) {
                if (sdCardTmp.isDirectory()) {
                    externalFile = sdCardTmp;
                    Debugger.i("SyncUtils", "external sd card 1 : " + externalFile.getPath());
                    return externalFile;
                }
            }
        }

        // Reached only when no candidate qualified, so externalFile is still null here.
        return externalFile;
    }

    /**
     * Cache for the internal files path, filled and reset by the same rules as
     * externalFilesDirPath.
     */
    public static String filesDirPath = null;

    /**
     * Same once-only lookup as getExternalFilesDirPath, based on ctx.getFilesDir() instead.
     */
    public static String getFilesDirPath(Context ctx) {
        do {
            if (ctx == null) {
                Debugger.e("SyncUtils", "getFilesDirInfo() : context is null)");
                return null;
            }

            if (filesDirPath == null) {
                try {
                    filesDirPath = ctx.getFilesDir().getAbsolutePath();
                    if (filesDirPath != null && filesDirPath.isEmpty()) {
                        Debugger.e("SyncUtils", "getFilesDirInfo() : filesDir is empty! ");
                        filesDirPath = null;
                    }
                } catch (Exception e) {
                    Debugger.e("SyncUtils", "getFilesDirInfo() : " + e.getMessage());

                    return null;
                }
            }
        } while (false);

        return filesDirPath;
    }

    public static String getAppVersion(Context ctx) {
        String version = PackageManagerCompat.getInstance().getVersionInfo(ctx);
        return version;
    }

    /**
     * Adds a separator only when path1 lacks a trailing one; path2 is appended unchanged.
     * joinPath("/data", "x") gives "/data/x", and joinPath("/data/", "/x") gives "/data//x".
     */
    public static String joinPath(String path1, String path2) {
        StringBuilder builder = new StringBuilder(path1);
        if (!path1.endsWith("/")) {
            builder.append('/');
        }
        return builder.append(path2).toString();
    }

    /**
     * Returns false only when the current task package equals the application id, ignoring case. A
     * null or empty package name counts as another task in front.
     */
    public static boolean isOtherTaskForeground(Context context) {
        String currentTaskPacakageName = AppContextHolder.getInstance().appInfoContract.getCurrentTaskPacakageName(context);
        if (TextUtils.isEmpty(currentTaskPacakageName)) {
            return true;
        }
        if (SyncServiceUtil.getApplicationId().equalsIgnoreCase(currentTaskPacakageName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies src to dst in 1024-byte chunks, and FileOutputStream truncates any existing dst
     * first. Read and write errors propagate to the caller; errors while closing are only logged.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Debugger.e("SyncUtils", e.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Debugger.e("SyncUtils", e.getMessage());
                }
            }
        }
    }

    /**
     * The whole file is memory-mapped and decoded with the platform default charset. On an
     * IOException, json is "", so the JSONObject constructor throws JSONException; a missing file
     * therefore surfaces as JSONException.
     */
    public static JSONObject readJsonFile(String inputFile) throws JSONException {
        String json = "";
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(inputFile);
            FileChannel fc = fileInputStream.getChannel();
            json = Charset.defaultCharset().decode(
                    fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())).toString();
        } catch (IOException e) {
            Debugger.e("SyncUtils", e.getMessage());
            json = "";
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Debugger.e("SyncUtils", e.getMessage());
                }
            }
        }
        return new JSONObject(json);
    }

    /**
     * Reads the whole stream as UTF-8 text and parses it. Malformed JSON is logged and returns
     * null, and closing the reader also closes in.
     */
    public static JSONObject readJsonStream(InputStream in) {
        try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            // readLine drops line terminators, so '\n' is appended after each line to keep line
            // breaks inside the parsed text.
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr).append('\n');
            }

            return new JSONObject(responseStrBuilder.toString());
        } catch (JSONException e) {
            Debugger.e("SyncUtils", e.getMessage());
            return null;
        } catch (IOException e) {
            // The IOException is rethrown as is without being declared, so callers see the
            // original checked exception at runtime.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Joins the user's locale date format and time format with a space, for example a short date
     * followed by a time, both taken from the application context.
     */
    public static String formatDateTime(Context context, long time) {
        Date timestamp = new Date(time);
        return android.text.format.DateFormat.getDateFormat(context.getApplicationContext()).format(timestamp) + " " + android.text.format.DateFormat.getTimeFormat(context.getApplicationContext()).format(timestamp);
    }

    /**
     * Returns the "sync" subfolder of the app files directory, creating it if needed. A failed
     * mkdirs is only logged and the path is still returned.
     */
    public static String getLogDirectory(Context context) {
        String outputDirTempPath = context.getFilesDir().getAbsolutePath();
        File outputDirTemp = new File(outputDirTempPath, "sync");
        if (!outputDirTemp.exists() && !outputDirTemp.mkdirs()) {
            Debugger.d("SyncUtils", "log folder was not created");
        }

        return outputDirTemp.getAbsolutePath();
    }

    /**
     * Cuts the name at the first "_lc" when it does not start the name. "note_lc1" gives "note",
     * "a_lc_b_lc" gives "a", and "_lcx" is returned unchanged.
     */
    public static String stripLcSuffix(String displayName) {
        int lcIndex = displayName.indexOf("_lc");
        return lcIndex > 0 ? displayName.substring(0, lcIndex) : displayName;
    }

    /**
     * Builds one ImportItem for each path ending in spd, snb or snbak, ignoring case; empty paths
     * and other extensions are skipped. The converters and the SD card lookup are created once and
     * shared by every path.
     */
    public static ArrayList<ImportItem> createImportItems(ArrayList<String> snbFileList) {
        ArrayList<ImportItem> importItems = new ArrayList<>();
        Object spdConverter = AppContextHolder.getInstance().memoConverterContract.createSPDConverter();
        Object snbConverter = AppContextHolder.getInstance().memoConverterContract.createSNBConverter();
        // Lowercased with the default locale, so prefix tests against folder paths lowercased the
        // same way ignore case.
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase(Locale.getDefault());
        File externalSdCard = SyncUtils.findExternalSdCard();
        final int TYPE_INTERNAL_STORAGE = 101;
        final int TYPE_EXTERNAL_STORAGE = 103;
        String targetFolder;

        for (String filePath : snbFileList) {
            ImportItem importItem = null;
            if (filePath.isEmpty()) {
                continue;
            }
            // The file name is the text after the last '/', and the folder path is the text before
            // it.
            int targetFileNameIndex = filePath.lastIndexOf('/');
            String targetFileName = filePath.substring(targetFileNameIndex + 1);
            String targetFolderPath = filePath.substring(0, targetFileNameIndex);
            boolean isAlreadyConverted = false;

            if (filePath.toLowerCase().endsWith("spd") || filePath.toLowerCase().endsWith("snb") || filePath.toLowerCase().endsWith("snbak")) {
                File file = new File(filePath);
                int importFileType = TYPE_INTERNAL_STORAGE;

                // The path relative to primary storage becomes the folder. For
                // "/storage/emulated/0/Notes/a.snb", "/storage/emulated/0/Notes/" is cut after
                // index 19 + 1 to give "Notes/"; a file directly in the root gives "".
                if (targetFolderPath.toLowerCase(Locale.getDefault()).startsWith(sdCardPath)) {
                    int startIndex = targetFolderPath.toLowerCase(Locale.getDefault()).indexOf(sdCardPath);
                    targetFolder = targetFolderPath + "/";
                    targetFolder = targetFolder.substring(sdCardPath.length() + startIndex + 1);
                    importFileType = TYPE_INTERNAL_STORAGE;
                } else if (externalSdCard != null && targetFolderPath.toLowerCase(Locale.getDefault()).startsWith(externalSdCard.getAbsolutePath().toLowerCase(Locale.getDefault()))) {
                    // Same relative-folder computation against the SD card root. It is reached
                    // only when the path is not under primary storage, and it marks the item as
                    // external.
                    String externalSdCardStr = externalSdCard.getAbsolutePath().toLowerCase(Locale.getDefault());
                    int startIndex = targetFolderPath.toLowerCase(Locale.getDefault()).indexOf(externalSdCardStr);
                    targetFolder = targetFolderPath + "/";
                    targetFolder = targetFolder.substring(externalSdCardStr.length() + startIndex + 1);
                    importFileType = TYPE_EXTERNAL_STORAGE;
                } else {
                    // A path under neither primary storage nor the SD card gets an empty folder
                    // but keeps the internal location type.
                    targetFolder = "";
                }

                // spd files take their time from the spd converter, snb files from the file's
                // modification time, and snbak files are built with type 31 and never marked as
                // already converted.
                if (filePath.toLowerCase().endsWith("spd")) {
                    isAlreadyConverted = AppContextHolder.getInstance().memoConverterContract.isSpdAlreadyConverted(spdConverter, filePath);
                    importItem = new ImportItem(20, targetFolder, targetFileName, AppContextHolder.getInstance().memoConverterContract.getSpdLastModifiedTime(spdConverter, filePath), filePath, isAlreadyConverted);
                } else if (filePath.toLowerCase().endsWith("snb")) {
                    isAlreadyConverted = AppContextHolder.getInstance().memoConverterContract.isSnbAlreadyConverted(snbConverter, filePath);
                    importItem = new ImportItem(20, targetFolder, targetFileName, file.lastModified(), filePath, isAlreadyConverted);
                } else {
                    importItem = new ImportItem(31, targetFolder, targetFileName, file.lastModified(), filePath, false);
                }

                if (isAlreadyConverted) {
                    Debugger.d("SyncUtils", "isAlreadyConverted : " + isAlreadyConverted);
                }

                // The location type is 101 unless the SD card branch set 103. The full path is
                // stored alongside the relative folder.
                importItem.setLocationType(importFileType);
                importItem.setLocalFullPath(filePath);
            }

            if (importItem != null) {
                importItems.add(importItem);
            }
        }
        return importItems;
    }

    /**
     * Appends ".temp/" directly with no separator, so folderpath needs a trailing '/': "/a/b/"
     * gives "/a/b/.temp/", while "/a/b" gives "/a/b.temp/". Returns null when the directory is
     * missing and cannot be created.
     */
    public static String getTempDirectory(String folderpath) {
        String tempdir = folderpath + ".temp/";
        File dir = new File(tempdir);
        if (!dir.exists() && !dir.mkdirs()) {
            Debugger.e("SyncUtils", "no .temp Directory");
            tempdir = null;
        }
        return tempdir;
    }

    /**
     * Free space on the data partition must be strictly above 500 MiB on API 33 and above, and
     * strictly above 100 MiB on older releases.
     */
    public static boolean hasEnoughStorageSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Whole mebibytes by integer division. 25600 free blocks of 4096 bytes make exactly 100
        // MiB, which fails the older check because it needs more than 100.
        long availSpaceInMB = (stat.getBlockSizeLong() * stat.getAvailableBlocksLong()) / (long) (1024 * 1024);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return availSpaceInMB > 500;
        }

        return availSpaceInMB > 100;
    }

    /**
     * Same free-space computation, with a fixed strict 500 MiB threshold on every API level.
     */
    public static boolean hasStorageSpaceOver500Mb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long availSpaceInMB = (stat.getBlockSizeLong() * stat.getAvailableBlocksLong()) / (long) (1024 * 1024);
        return availSpaceInMB > 500;
    }

    /**
     * Checks whether s begins with prefix. An empty prefix matches any array, and a prefix longer
     * than s never matches.
     */
    public static boolean startsWithBytes(byte[] prefix, byte[] s) {
        if (prefix.length > s.length) {
            return false;
        }

        for (int i = 0; i < prefix.length; i++) {
            if (prefix[i] != s[i]) {
                return false;
            }
        }
        return true;
    }

    // Propagates a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original exception
        // object is thrown. T is inferred as RuntimeException at the call site, and the
        // RuntimeException return type lets callers write throw rethrowUnchecked(e) even though
        // this method never returns.
        throw (T) thrown;
    }
}
