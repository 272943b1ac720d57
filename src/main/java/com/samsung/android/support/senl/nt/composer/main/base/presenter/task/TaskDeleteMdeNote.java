/*
 * Deletes the current shared note on a background thread and reports success when done. The
 * composer model is set to finish without saving before the note is deleted. For a standalone
 * note, its space is deleted too, using the note title or a generated one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.coedit.common.NotesDocEntityUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.DateTimeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.Executors;

public class TaskDeleteMdeNote extends SingleThreadTask<TaskDeleteMdeNote.InputValues, TaskDeleteMdeNote.ResultValues> {
    private static final String TAG = Logger.createTag("TaskDeleteNote");

    @Override
    public void executeTask(InputValues inputValues) {

        // A new single-thread executor is stored in the inherited executor field, and onSuccess is
        // called from that worker thread after deleteMdeNote returns.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                deleteMdeNote(inputValues.mContext, inputValues.mComposerModel);
                getTaskCallback().onSuccess(new ResultValues());
            }
        });
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public boolean isAvailableToUpdate() {
        return false;
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    private void deleteMdeNote(Context context, ComposerModel composerModel) {
        if (NotesDocEntityUtils.hasNotesDocEntity(composerModel)) {
            // The removed listener is detached before the note is deleted, but only when a
            // NotesDocEntity exists.
            composerModel.getNotesDocEntityManager().setOnRemovedListener(null);
        }
        // The model is marked to finish without saving before anything is deleted.
        composerModel.setUpToFinishWithoutSave();
        composerModel.getMdeManager().deleteNote(context.getApplicationContext(),
                composerModel.getMdeInfo().getSpaceId(), composerModel.getDocState().getUuid());
        if (composerModel.getMdeManager().getMdeInfo().isStandAlone()) {
            String title = composerModel.getNotesDocEntityManager().getTitle();
            // A null or empty title is replaced by an auto title built from the creator name and
            // the created time, formatted by convertFormattedMMDD.
            if (TextUtils.isEmpty(title)) {
                String date = DateTimeUtil.convertFormattedMMDD(context.getApplicationContext(),
                        composerModel.getNotesDocEntityManager().getCreatedTime());
                title = BaseUtils.getApplicationContext().getString(R.string.coedit_note_auto_title, composerModel.getMdeInfo().getCreatorName(), date);
            }
            // Only standalone notes also delete their group's space, passing the title found
            // above.
            composerModel.getMdeManager().deleteSpace(composerModel.getMdeInfo().getGroupId(), title);
        }
    }

    /**
     * InputValues
     */
    public static class InputValues implements Task.InputValues {
        ComposerModel mComposerModel;
        Context mContext;

        public InputValues(Context context, ComposerModel composerModel) {
            mContext = context;
            mComposerModel = composerModel;
        }
    }

    /**
     * ResultValues
     */
    public static class ResultValues implements Task.ResultValues {
    }
}
