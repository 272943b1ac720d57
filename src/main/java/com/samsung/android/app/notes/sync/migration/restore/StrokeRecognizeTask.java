package com.samsung.android.app.notes.sync.migration.restore;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * After a restore, the handwriting of the restored notes is to be recognized for search. The
 * handwriting engine is not on this host, so the waiting count is cleared with nothing
 * recognized, and the callback hears that the task is done.
 */
public class StrokeRecognizeTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "StrokeRecognizeTask";
    private final Context mContext;
    private final Callback mCallback;

    public interface Callback {
        void onFinished();
    }

    public StrokeRecognizeTask(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int count = mContext.getSharedPreferences("SAMSUNGNOTE_MIGRATION_PREFERENCES", 0).getInt("STROKE_RECOGNIZE_COUNT", 0);
        Debugger.i(TAG, "doInBackground() : " + count);
        mContext.getSharedPreferences("SAMSUNGNOTE_MIGRATION_PREFERENCES", 0).edit().putInt("STROKE_RECOGNIZE_COUNT", 0).apply();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mCallback.onFinished();
    }
}
