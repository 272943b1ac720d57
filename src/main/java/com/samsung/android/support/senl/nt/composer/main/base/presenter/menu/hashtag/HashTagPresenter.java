/*
 * Bridges hashtag events from the composer view to a HashTagController, and opens either a rename
 * dialog or a tagged-notes screen when a tag is clicked. init must run first: it stores the model,
 * composer presenter and dialog manager and registers this presenter with the controller, and
 * onHashTagClicked uses the model without a null check. Add, remove, rename, list and save calls
 * go to the controller when one is set and are otherwise ignored. setTagListToComposerView hands
 * lists on to the composer presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.hashtag;

import android.content.Context;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.HashTagController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.documents.data.TagData;

import java.util.ArrayList;
import java.util.List;

public class HashTagPresenter implements HashTagContract.Presenter {
    private static final String TAG = Logger.createTag("HashTagPresenter");
    private ComposerModel mModel;
    private ComposerViewPresenter mPresenter;
    private HashTagController mHashTagController;
    private DialogPresenterManager mDialogPresenterManager;
    private HashTagContract.View mView;
    /**
     * getTagList returns this list when no controller is set, and it hands out the same instance
     * on every such call.
     */
    private List<String> mEmptyTagList = new ArrayList<>(1);

    @Override
    public void onHashTagClicked(Context context, String text) {
        ComposerLogger.logWithText("onHashTagClicked# ", text, TAG);

        // A click on a deleted note does nothing.
        if (mModel.getNotesDocEntityManager().isDeleted()) {
            return;
        }
        // In edit mode a click offers to rename the tag instead of navigating.
        if (mModel.getModeManager().isEditMode()) {
            mDialogPresenterManager.showHashTagRenameDialog(text);
        } else {
            if (null != mHashTagController) {
                // Queries every note carrying any tag, with the default sort, not only notes with
                // this tag. A null or empty result stops before the tagged-notes screen is
                // launched.
                List<MainListEntry> noteIds = NotesDataRepositoryFactory.newInstance(context).createMainListRepository()
                        .getAllWithTag(new SortParam.SortParamBuilder().build());
                if (noteIds == null || noteIds.isEmpty()) {
                    LoggerBase.e(TAG, "onHashTagClicked# no tag note");
                    return;
                }

                mHashTagController.executeHashNotesActivity(text);
            }
        }
    }

    @Override
    public void onHashTagAdded(String tag) {
        if (mHashTagController != null) {
            mHashTagController.onHashTagAdded(tag);
        }
    }

    @Override
    public void onHashTagRemoved(String tag) {
        if (mHashTagController != null) {
            mHashTagController.onHashTagRemoved(tag);
        }
    }

    @Override
    public void onHashTagRenamed(String oldTag, String newTag) {
        if (mHashTagController != null) {
            mHashTagController.onHashTagRenameed(oldTag, newTag);
        }
    }

    @Override
    public List<String> getTagList() {
        if (mHashTagController != null) {
            return mHashTagController.getTagList();
        }

        return mEmptyTagList;
    }

    @Override
    public void saveTagList(List<TagData> list) {
        if (mHashTagController != null) {
            mHashTagController.saveHashTagList(list);
        }
    }

    @Override
    public void setTagListToComposerView(List<String> list) {
        if (mPresenter != null) {
            mPresenter.setTagList(list);
        }
    }

    public void init(ComposerModel model, HashTagController controller, DialogPresenterManager dialogPresenterManager,
                     ComposerViewPresenter presenter) {
        LoggerBase.d(TAG, "init#");

        mModel = model;
        mPresenter = presenter;
        mHashTagController = controller;
        // Registers this presenter with the controller, so the controller passed in must not be
        // null.
        mHashTagController.initPresenter(this);
        mDialogPresenterManager = dialogPresenterManager;
    }

    @Override
    public void setView(HashTagContract.View view) {
        mView = view;
    }

    @Override
    public HashTagContract.View getView() {
        return mView;
    }

    /**
     * Only logs; the view reference stored by setView is kept.
     */
    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");
    }
}
