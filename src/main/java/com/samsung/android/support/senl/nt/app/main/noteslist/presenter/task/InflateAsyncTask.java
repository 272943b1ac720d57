/*
 * Pre-inflates item views for a notes recycler view on a background thread and hands each one to a
 * TaskListener, which decides through needInflatedView when to stop. The view is held weakly so
 * the task does not keep it alive. The view mode picks both the layout and how many holders to
 * build, and a sort bar view is inflated before the items.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Trace;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;

import java.lang.ref.WeakReference;

/**
 * This class Inflates the XML ViewTree
 */

public class InflateAsyncTask extends AsyncTask<Void, Void, Void> {

    static final String TAG = "InflateAsyncTask";
    private final WeakReference<NotesPenRecyclerView> weakReference;
    private final TaskListener mTaskListener;
    private final int mViewMode;
    /**
     * Upper bounds on the item views built per mode; the listener can stop the loop earlier.
     */
    static final int LIST_INFLATE_COUNT = 5;
    static final int GRID_INFLATE_COUNT = 8;
    static final int SIMPLE_INFLATE_COUNT = 12;

    @Override
    public Void doInBackground(Void... voids) {
        Trace.beginSection("NotesFragment AsyncTask(MainList)");
        // inflateHolders reads the weak reference again, since the view can be collected between
        // the two reads.
        if (weakReference.get() != null) {
            inflateHolders();
        }
        Trace.endSection();
        return null;
    }

    public InflateAsyncTask(NotesPenRecyclerView view, int viewMode, TaskListener taskListener) {
        weakReference = new WeakReference<>(view);
        mViewMode = viewMode;
        mTaskListener = taskListener;
    }

    private void inflateHolders() {
        MainLogger.i(TAG, "Inflate task doInBackground start");
        View viewTree;
        NotesPenRecyclerView viewModeView = weakReference.get();
        if (mTaskListener == null || viewModeView == null) {
            return;
        }
        Context context = viewModeView.getContext();
        int holderCount = 0;
        int layoutId = 0;
        // Mode 1 uses the list layout with 5 holders, modes 2, 4 and 5 share the grid layout with
        // 8, and modes 3 and 6 use the two simple layouts with 12. Any other mode inflates
        // nothing, not even the sort bar.
        switch (mViewMode) {
            case 1:
                holderCount = LIST_INFLATE_COUNT;
                layoutId = R.layout.notes_list_item;
                break;
            case 2:
            case 4:
            case 5:
                holderCount = GRID_INFLATE_COUNT;
                layoutId = R.layout.notes_grid_item;
                break;
            case 3:
                holderCount = SIMPLE_INFLATE_COUNT;
                layoutId = R.layout.notes_simple_item;
                break;
            case 6:
                holderCount = SIMPLE_INFLATE_COUNT;
                layoutId = R.layout.notes_simple_item_no_thumbnail;
                break;
            default:
                return;
        }
        try {
            if (mTaskListener.needInflatedView()) {
                // attachToRoot is false, so the view takes its layout params from the recycler
                // view but is not added to it.
                viewTree = LayoutInflater.from(context).inflate(
                        R.layout.notes_sort_bar_holder, viewModeView, false);
                mTaskListener.addSortbarInflatedView(viewTree);
            }

            // needInflatedView is asked before every item. For example, in mode 4, if it answers
            // yes, yes, yes, no, then the sort bar and two grid items are built and the loop
            // breaks.
            for (int holderCounter = 0; holderCounter < holderCount; holderCounter++) {
                if (mTaskListener.needInflatedView()) {
                    viewTree = LayoutInflater.from(context).inflate(layoutId, viewModeView, false);
                    mTaskListener.addInflatedView(viewTree);
                } else {
                    break;
                }
            }
        } catch (IllegalStateException exception) {
            // An inflation failure ends the whole batch; views already handed to the listener stay
            // with it.
            MainLogger.e(TAG, exception.getMessage());
        } catch (InflateException exception) {
            MainLogger.e(TAG, exception.getMessage());
        }
    }

    public interface TaskListener {
        boolean needInflatedView();

        void addInflatedView(View view);

        void addSortbarInflatedView(View view);
    }
}
