/*
 * Static entry points for file readers and writers, which are handed unchanged to
 * JavaInstanceConstructorImpl, and for one SecureRandom shared by all callers.
 */
package com.samsung.android.support.senl.cm.base.framework.constructor;

import com.samsung.android.support.senl.cm.base.framework.sem.constructor.JavaInstanceConstructorImpl;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * Creates Java instances (file readers and writers, secure random) without reflection.
 */
public class JavaInstanceConstructor {
    /**
     * Built on the first getSecureRandom call and reused after that; it stays null until then.
     */
    private static SecureRandom sSecureRandom;

    public static FileWriter createFileWriter(File fileName) throws IOException {
        return JavaInstanceConstructorImpl.createFileWriter(fileName);
    }

    public static FileWriter createFileWriter(String fileName) throws IOException {
        return JavaInstanceConstructorImpl.createFileWriter(fileName);
    }

    public static FileReader createFileReader(String fileName) throws IOException {
        return JavaInstanceConstructorImpl.createFileReader(fileName);
    }

    /**
     * Synchronized on the class so two threads racing on first use cannot each build their own
     * instance.
     */
    public synchronized static SecureRandom getSecureRandom() {
        if (sSecureRandom == null) {
            sSecureRandom = new SecureRandom();
        }

        return sSecureRandom;
    }
}
