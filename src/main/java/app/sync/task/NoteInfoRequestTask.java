package app.sync.task;

import android.content.Context;

import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;

import serverurl.ServerUrlProvider;

/**
 * Asks the notes server what it holds of one note (its server id, times and the device that saved
 * it last) through ServerNoteInfoTask, which tells the signal's listener; a failure, or a note the
 * server never changed, is reported as failure 8.
 */
public class NoteInfoRequestTask implements Runnable {
    private final NetworkCancelSignal mSignal;
    private final String mUuid;

    public NoteInfoRequestTask(NetworkCancelSignal signal, Context context, String uuid) {
        mSignal = signal;
        mUuid = uuid;
    }

    @Override
    public void run() {
        new ServerNoteInfoTask(ServerUrlProvider.getInstance().buildUrl("/samsungnotes/v1/notes"), mSignal.listener, mUuid).run();
    }
}
