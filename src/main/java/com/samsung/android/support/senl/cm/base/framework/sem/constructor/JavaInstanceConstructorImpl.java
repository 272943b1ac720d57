/*
 * Builds FileWriter and FileReader instances that name UTF-8 explicitly on API 33 (TIRAMISU) and
 * newer, where the charset-taking constructors are used. Older versions fall back to the
 * constructors that use the platform default charset. All three factories pass IOException on to
 * the caller.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.constructor;

import android.os.Build;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class JavaInstanceConstructorImpl {

    public static FileWriter createFileWriter(File file) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new FileWriter(file, StandardCharsets.UTF_8);
        }
        return new FileWriter(file);
    }

    public static FileWriter createFileWriter(String path) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new FileWriter(path, StandardCharsets.UTF_8);
        }
        return new FileWriter(path);
    }

    public static FileReader createFileReader(String path) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new FileReader(path, StandardCharsets.UTF_8);
        }
        return new FileReader(path);
    }
}
