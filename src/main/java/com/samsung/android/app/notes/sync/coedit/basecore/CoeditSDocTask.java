package com.samsung.android.app.notes.sync.coedit.basecore;

import android.os.AsyncTask;

/**
 * A background task on the co-edited notes of a space, which its owner can stop before it ends.
 */
public abstract class CoeditSDocTask extends AsyncTask<Void, Void, Void> {
    public abstract void stop();
}
