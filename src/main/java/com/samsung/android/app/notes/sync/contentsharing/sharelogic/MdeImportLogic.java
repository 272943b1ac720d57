package com.samsung.android.app.notes.sync.contentsharing.sharelogic;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shareevents.GcsSpaceProgressListener;

/**
 * Imports the notes of a shared space; listeners hear when it starts and ends.
 */
public class MdeImportLogic {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final ArrayList<GcsSpaceProgressListener> listeners = new ArrayList<>();
    public static volatile long startTime;
}
