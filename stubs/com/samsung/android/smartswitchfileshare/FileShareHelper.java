// Stand-in for the device-to-device transfer app's file share library (Smart Switch): the transfer
// app stands outside this host, so a backup's files are copied into the folder that its request
// names in SAVE_PATH, which is what the app would then carry over.
package com.samsung.android.smartswitchfileshare;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileShareHelper {
    private final Context context;
    private final String tag;

    public FileShareHelper(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /** Copies the file, or each file of the folder, to the request's SAVE_PATH; returns how many. */
    public int copy(File source, Intent request) throws IOException {
        String savePath = request == null ? null : request.getStringExtra("SAVE_PATH");
        if (savePath == null || !source.exists()) {
            return 0;
        }
        File target = new File(savePath);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException(tag + ": cannot make " + savePath);
        }
        File[] files = source.isDirectory() ? source.listFiles() : new File[] {source};
        int count = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = new FileOutputStream(new File(target, file.getName()))) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    count++;
                }
            }
        }
        return count;
    }
}
