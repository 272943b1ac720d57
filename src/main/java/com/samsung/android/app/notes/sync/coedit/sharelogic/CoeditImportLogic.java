package com.samsung.android.app.notes.sync.coedit.sharelogic;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shareevents.GcsSpaceProgressListener;

/**
 * Imports the notes of a co-edit space; listeners hear when it starts and ends.
 */
public class CoeditImportLogic {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final ArrayList<GcsSpaceProgressListener> listeners = new ArrayList<>();
    public static volatile long startTime;
}
