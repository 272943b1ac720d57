/*
 * Keeps one AiCoverDataCreator per note uuid in a singleton and forwards its outcome to the
 * caller's ProcessCallback, removing the map entry once the creator reports success or failure. A
 * request that repeats the running job's text is ignored. cancelCreateCover finds the running
 * creator through the same map. It also reads and writes suggested-cover rows and deletes cover
 * rows through repositories built once from the application context.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.common.exceptions.NotesSQLiteConstraintException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.SuggestedCoverEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.cover.SuggestedCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AiCoverDataCreatorManager {

    private static final String TAG = Logger.createTag("AiCoverDataCreatorManager");
    private static AiCoverDataCreatorManager mInstance;
    private final NotesDocumentCoverRepository mDocumentCoverRepository;
    private final SuggestedCoverRepository mSuggestedCoverRepository;
    private final NotesDocumentRepository mNotesDocumentRepository;
    /**
     * An entry lives from the first request for a uuid until that request's creator reports a
     * result.
     */
    private final Map<String, AiCoverDataCreator> mCreatorMap = new HashMap<>();

    public void cancelCreateCover(String uuid) {
        ComposerLogger.logString("cancelCreateCover# " + "uuid : ", uuid, TAG);
        AiCoverDataCreator jobThread = mCreatorMap.get(uuid);
        if (jobThread == null) {
            return;
        }
        // cancel reports USER_CANCEL_ERROR through the wrapper callback below, which forwards
        // onFailed and removes the entry.
        jobThread.cancel();
    }

    private AiCoverDataCreatorManager() {
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(ApplicationManager.getInstance().getAppContext());
        mDocumentCoverRepository = factory.createDocumentCoverRepository();
        mSuggestedCoverRepository = factory.createSuggestedCoverRepository();
        mNotesDocumentRepository = factory.createDocumentDataRepository();
    }

    public static AiCoverDataCreatorManager getInstance() {
        if (mInstance == null) {
            mInstance = new AiCoverDataCreatorManager();
        }

        return mInstance;
    }

    private NotesDocumentEntity getNotesDocumentEntity(String uuid) {
        return mNotesDocumentRepository.get(uuid);
    }

    public void deleteCoverEntity(String uuid) {
        mDocumentCoverRepository.deleteByUuids(Collections.singleton(uuid));
    }

    public @Nullable SuggestedCoverEntity getSuggestedCoverEntity(String uuid) {
        return mSuggestedCoverRepository.getEntity(uuid);
    }

    public void requestCreateCoverData(String uuid, String contentData, AiCoverDataCreator.ProcessCallback callback) {
        AiCoverDataCreator creator = mCreatorMap.get(uuid);

        // A running creator with different text is reused. createCoverData replaces its callback,
        // so the earlier request's callback gets no result and only the new one is answered.
        if (creator != null) {
            if (contentData.equals(creator.getSrcContent())) {
                LoggerBase.d(TAG, "requestCreateCoverData# working job has same data");
                return;
            }
        } else {
            creator = new AiCoverDataCreator();
            mCreatorMap.put(uuid, creator);
        }

        if (callback != null) {
            // onStart is called synchronously before work starts and is skipped for ignored
            // duplicates. For text under 100 characters, onCompleted and the map removal happen
            // inside createCoverData, before this method returns.
            callback.onStart();
        }

        creator.createCoverData(contentData, new AiCoverDataCreator.Callback() {
            @Override
            public void onFailed(String failMessage) {
                ComposerLogger.logString("onFailed# " + "errorCode : ", failMessage, TAG);
                if (callback != null) {
                    callback.onFailed(failMessage);
                }
                mCreatorMap.remove(uuid);
            }

            @Override
            public void onCompleted(@NonNull String title, @NonNull String summary, String category) {
                LoggerBase.d(TAG, "onCompleted#");
                if (callback != null) {
                    callback.onCompleted(title, summary, category);
                }
                mCreatorMap.remove(uuid);
            }
        });
    }

    /**
     * Only notes present in the document repository get a suggested-cover row; a missing note is
     * logged and skipped. A row is created for the uuid when absent, and a constraint failure on
     * update is logged and swallowed. For example, a stored 0 with a requested -2 stays 0, while a
     * stored 1 with a requested -2 becomes -2.
     */
    public void updateSuggestedCoverEntity(String uuid, int state) {
        NotesDocumentEntity entity = getNotesDocumentEntity(uuid);
        if (entity == null) {
            LoggerBase.w(TAG, "updateSuggestedCoverEntity# FOREIGN KEY constraint failed (code 787)");
            return;
        }
        SuggestedCoverEntity suggestedCoverEntity = getSuggestedCoverEntity(uuid);
        if (suggestedCoverEntity == null) {
            suggestedCoverEntity = new SuggestedCoverEntity();
            suggestedCoverEntity.setDocUuid(uuid);
        }

        // A request for state -2 keeps a stored state of 0
        boolean isUserModified = state == -2 && suggestedCoverEntity.getState() == 0;
        suggestedCoverEntity.setState(isUserModified ? 0 : state, "composer - update entity");

        try {
            mSuggestedCoverRepository.update(suggestedCoverEntity);
        } catch (NotesSQLiteConstraintException e) {
            LoggerBase.e(TAG, "updateSuggestedCoverEntity# e: " + e.getMessage());
        }
    }

}
