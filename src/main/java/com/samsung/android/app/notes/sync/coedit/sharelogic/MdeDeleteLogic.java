package com.samsung.android.app.notes.sync.coedit.sharelogic;

import importer.ImportCallback;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Deletes co-edited notes from their space; listeners hear when it ends.
 */
public class MdeDeleteLogic {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final CopyOnWriteArrayList<ImportCallback> listeners = new CopyOnWriteArrayList<>();
    public static volatile long startTime;
}
