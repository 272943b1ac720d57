package com.samsung.android.app.notes.sync.contentsharing.sharelogic;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shareevents.GcsSpaceProgressListener;

/**
 * Deletes the notes of a shared space; listeners hear when it ends.
 */
public class MdeDeleteLogic {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final CopyOnWriteArrayList<GcsSpaceProgressListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile long startTime;
}
