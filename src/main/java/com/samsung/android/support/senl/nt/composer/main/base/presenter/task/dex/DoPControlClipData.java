/*
 * Helpers for drag-and-drop transfers sent from a paired PC app. A drop is recognised by its clip
 * label, and the event id is read from the clip description extras. A broadcast echoes that id
 * back with a temporary folder path, and only receivers holding a permission get it. Intent file
 * paths are turned into ClipData. The temporary folder is a "SamsungNotes's temp folder" directory
 * under the public Downloads directory: sendResponseBroadcast creates it and clearDownloadDir
 * deletes it. When CommonUtil.isSos() is true, that folder is never used.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.dex;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A class for clipdata Dop control
 */

public class DoPControlClipData {

    private static final String TAG = Logger.createTag("DoPControlClipData");

    /**
     * Used as the action of the response broadcast sent in sendResponseBroadcast.
     */
    private static final String PACKAGE_NAME_DEXONPC        = "com.sec.android.app.dexonpc.dstFolder";
    private static final String DOP_DRAGNDROP_LABEL         = "startDoPDrag";
    private static final String DOP_DRAGNDROP_DST_FOLDER    = "dstFolderUri";
    private static final String DOP_DRAGNDROP_DST_FOLDER_NAME = "SamsungNotes's temp folder";
    /**
     * Passed to sendBroadcast, so only receivers that hold this permission get the response.
     */
    public static final String PERMISSION_NAME_DEXONPC     = "dexonpc.app.action.permission.KMS_FILETRANSFER_DRAG_FILEINFO";

    @TargetApi(Build.VERSION_CODES.N)
    public static void getDoPDataFromClipData(ClipData data) {
        ClipDescription clipDescription = data.getDescription();
        BaseBundle bundle = clipDescription.getExtras();
        // Stays -1 when the description has no extras or no "id" key, the same default
        // getEventIdInClipData uses.
        int eventId = -1;
        if (bundle != null) {
            eventId = bundle.getInt("id", -1);
        }

        int itemCount = data.getItemCount();
        ArrayList<String> array = new ArrayList<>();
        for (int index = 0; index < itemCount; ++index) {
            ClipData.Item item = data.getItemAt(index);
            array.add(item.getUri().getPath());
        }
        LoggerBase.d(TAG, "getDoPDataFromClipData : " + eventId + " : " + LoggerBase.getEncode(array.toString()));
    }

    /**
     * Returns the temp folder under Downloads, creating it and its .nomedia file when requested.
     * Returns null on S OS or later, or when the folder cannot be prepared.
     */
    private static File getDownloadDir(boolean createId) {
        if(CommonUtil.isSos()) {
            LoggerBase.d(TAG, "getDownloadDir# Platform is more than S os. return null");
            return null;
        }

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + File.separator + DOP_DRAGNDROP_DST_FOLDER_NAME;
        File downloadDir = new File(path);

        if (!downloadDir.exists()) {
            // clearDownloadDir passes false, so cleaning up never creates a folder just to delete
            // it.
            if(!createId) {
                return null;
            }

            if(!downloadDir.mkdir()) {
                LoggerBase.e(TAG, "fail to mkdir ");
                return null;
            }
        }

        // The .nomedia marker is checked even when the folder already existed, so it is recreated
        // if it was removed. If it cannot be created, null is returned and the folder is not
        // offered to the sender.
        File noMediaFile = new File(downloadDir, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                if (!noMediaFile.createNewFile()) {
                    LoggerBase.e(TAG, "fail to create noMediaFile");
                    return null;
                }
            } catch (IOException e) {
                LoggerBase.d(TAG, "getDownloadDir, failed to create .nomedia");
                return null;
            }
        }

        return downloadDir;
    }

    /**
     * The event id is echoed back so the sender can match this response. The folder path extra is
     * added only when getDownloadDir succeeds; otherwise the intent carries just the id.
     */
    public static void sendResponseBroadcast(Context context, ClipData clipData) {
        int eventId = getEventIdInClipData(clipData);
        Intent intent = new Intent(PACKAGE_NAME_DEXONPC);
        intent.putExtra("id", eventId);
        File downloadDir = getDownloadDir(true);

        if (downloadDir != null) {
            intent.putExtra(DOP_DRAGNDROP_DST_FOLDER, downloadDir.getPath());
        }

        LoggerBase.d(TAG, intent.toString());
        context.sendBroadcast(intent, DoPControlClipData.PERMISSION_NAME_DEXONPC);
        ComposerLogger.appendAndLog(new StringBuilder("sendResponseBroadcast, id: "), eventId, TAG);
    }

    public static void clearDownloadDir() {
        LoggerBase.d(TAG, "clearDownloadDir# ");
        File downloadDir = getDownloadDir(false);
        if (downloadDir == null) {
            return;
        }

        // listFiles returns null when the path is not a readable directory. Only direct children
        // are deleted, and File.delete on the folder succeeds only once it is empty.
        File[] items = downloadDir.listFiles();
        if (items != null) {
            for (File item : items) {
                item.delete();
            }
        }

        downloadDir.delete();
    }

    /**
     * A single "fileUri" string takes precedence over the "fileUriList" extra. The first converted
     * item creates the ClipData, labelled "DoP" with the octet-stream type, and the rest are
     * appended in order. For example, three paths give items 0, 1 and 2.
     */
    public static ClipData convertUriToClipItem(Intent intent) {
        LoggerBase.d(TAG, "convertUriToClipItem# " + intent);
        String fileUriPath = intent.getStringExtra("fileUri");

        ArrayList<String> fileUriPathList;
        if (!TextUtils.isEmpty(fileUriPath)) {
            fileUriPathList = new ArrayList(1);
            fileUriPathList.add(fileUriPath);
        } else {
            fileUriPathList = intent.getStringArrayListExtra("fileUriList");
        }
        String[] fileMimeTypes = new String[]{"application/octet-stream"};
        ArrayList<ClipData.Item> items = convertItems(fileUriPathList);
        ClipData clipData = new ClipData("DoP", fileMimeTypes, items.get(0));
        for (int index = 1; index < fileUriPathList.size(); ++index) {
            clipData.addItem(items.get(index));
        }
        return clipData;
    }

    private static ArrayList<ClipData.Item> convertItems(ArrayList<String> fileUriPathList) {
        String path = null;
        ArrayList<ClipData.Item> items = new ArrayList(fileUriPathList.size());
        for (Object obj : fileUriPathList) {
            // String.replace changes every non-overlapping "//" to "/". For example,
            // "/storage//a.png" becomes "/storage/a.png", while "a///b" becomes "a//b".
            path = ((String)obj).replace("//", "/");
            items.add(new ClipData.Item(getUri(path)));
        }
        return items;
    }

    private static Uri getUri(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return Uri.parse("file://" + file.getAbsolutePath());
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static int getEventIdInClipData(ClipData clipData) {
        ClipDescription clipDescription = clipData.getDescription();
        BaseBundle bundle = clipDescription.getExtras();
        if (bundle != null) {
            return bundle.getInt("id", -1);
        }
        return -1;
    }

    public static boolean isDoPDrop(String label) {
        // The comparison ignores case, and a null or empty label is never a match.
        boolean result = !TextUtils.isEmpty(label) && DOP_DRAGNDROP_LABEL.equalsIgnoreCase(label);
        LoggerBase.d(TAG, "isDoPDrop, clipLabel: " + label + ", result: " + result);
        return result;
    }
}
