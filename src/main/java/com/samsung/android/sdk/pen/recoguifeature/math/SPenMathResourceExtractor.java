package com.samsung.android.sdk.pen.recoguifeature.math;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the math recognizer's files out of the program's assets into its files folder, where the
 * engine reads them: the model files (assets math/model) and the OTF fonts that draw the formulas
 * (assets math/font).
 */
final class SPenMathResourceExtractor {
    private static final String TAG = "SPenMathResourceExtractor";
    private static final String MODEL_ASSET_DIR = "math/model";
    private static final String FONT_ASSET_DIR = "math/font";

    private SPenMathResourceExtractor() {
    }

    /** @return the folder the model files are in, or null when there are none */
    static String copyModelFilesFromAssets(Context context) {
        return copy(context, MODEL_ASSET_DIR, null);
    }

    /** @return the folder the fonts are in, or null when there are none */
    static String copyOtfFontsFromAssets(Context context) {
        return copy(context, FONT_ASSET_DIR, ".otf");
    }

    private static String copy(Context context, String assetDir, String suffix) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetDir);
            if (names == null || names.length == 0) {
                return null;
            }
            File dir = new File(context.getFilesDir(), assetDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            for (String name : names) {
                if (suffix != null && !name.endsWith(suffix)) {
                    continue;
                }
                File target = new File(dir, name);
                if (target.exists()) {
                    continue;
                }
                File part = new File(dir, name + ".part");
                try (InputStream in = assets.open(assetDir + "/" + name); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("rename " + part.getPath());
                }
            }
            return dir.getPath();
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetDir + " : " + e.getMessage());
            return null;
        }
    }
}
