/*
 * Builds a popover dialog that holds the title editor sections (title, favorite, co-edit add
 * member, folder, tags, note info and co-edit member list), all wired to one TitleEditorPresenter.
 * The dialog and its section managers are built once in the constructor and reused for every show.
 * show() refreshes each section from the presenter before anchoring the window to the toolbar
 * title and displaying it. Dismissing the dialog writes the edited title back to the presenter and
 * hides the title view. release() removes that dismiss listener first, so closing at teardown
 * commits nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.base.winset.app.popover.AlertDialogWrapper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.ICustomToolbar;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit.TitleCoeditAddMember;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.coedit.TitleCoeditMemberListView;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.title.tag.TagListView;

public class TitleEditorDialog {

    /**
     * Passed as the initial alpha to the favorite, add-member and tag-list sections; 1f is fully
     * opaque.
     */
    public static final float DEFAULT_ALPHA = 1f;

    private final AlertDialog mDialog;
    private final TitleEditorPresenter mTitleEditorPresenter;
    private TitleViewManager mTitleViewManager;
    private final ICustomToolbar mToolbar;
    private Favorite mFavorite;
    private TitleCoeditAddMember mCoeditAddMember;
    private FolderViewManager mFolderViewManager;
    private TagListView mTagListView;
    private NoteInfoViewManager mNoteInfoViewManager;
    private TitleCoeditMemberListView mCoeditMemberListView;

    public TitleEditorDialog(AppCompatActivity context, TitleEditorPresenter presenter, ICustomToolbar toolbar) {
        mTitleEditorPresenter = presenter;
        mToolbar = toolbar;
        mDialog = createDialog(context);
    }

    /**
     * The layout is inflated with a null parent and then attached through setView. The title,
     * favorite and add-member sections share the same title container view. The folder and
     * note-info contracts capture the activity and the presenter for later calls.
     */
    private AlertDialog createDialog(AppCompatActivity context) {
        View root = LayoutInflater.from(context).inflate(R.layout.comp_title_dialog_layout, null);
        AlertDialog dialog = new AlertDialogBuilderForAppCompat(context).create();
        dialog.setView(root);

        View titleContainer = root.findViewById(R.id.comp_title_container);
        mTitleViewManager = new TitleViewManager(context, mToolbar, titleContainer,
                mTitleEditorPresenter, null);
        mTitleViewManager.init();
        mFavorite = new Favorite(titleContainer, mTitleEditorPresenter);
        mFavorite.init(DEFAULT_ALPHA);
        mCoeditAddMember = new TitleCoeditAddMember(titleContainer, mTitleEditorPresenter);
        mCoeditAddMember.init(DEFAULT_ALPHA);

        View folderContainer = root.findViewById(R.id.comp_title_folder_container);
        mFolderViewManager = new FolderViewManager(folderContainer, new FolderViewManager.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return context;
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return mTitleEditorPresenter;
            }
        });
        // The local dialog is passed here rather than mDialog, because mDialog is only assigned
        // after createDialog returns and is still null at this point.
        mFolderViewManager.init(folderContainer, dialog);

        mTagListView = new TagListView();
        mTagListView.init((ViewGroup) root, mTitleEditorPresenter.getHashTagPresenter(),
                DEFAULT_ALPHA);

        mNoteInfoViewManager = new NoteInfoViewManager(root.findViewById(R.id.comp_title_info_container), new NoteInfoViewManager.Contract() {
            @Override
            public AppCompatActivity getActivity() {
                return context;
            }

            @Override
            public TitleEditorPresenter getPresenter() {
                return mTitleEditorPresenter;
            }
        });
        mNoteInfoViewManager.initInfoTextViews();

        mCoeditMemberListView = new TitleCoeditMemberListView();
        mCoeditMemberListView.init((ViewGroup) root, mTitleEditorPresenter);

        // Only a real dismiss reaches this listener; hide() below only hides the window, so it
        // commits no title.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Commit the edited title and hide the title view
                mTitleEditorPresenter.setTitle(mTitleViewManager.getTitleText(), true);
                mTitleViewManager.setState(TitleViewManager.State.HIDDEN);
            }
        });
        return dialog;
    }

    /**
     * Anchors the window to the given toolbar title view as a toolbar-type anchor, then applies
     * the anchored layout style to the dialog.
     */
    private void setAnchor(View toolbarTitle) {
        AlertDialogWrapper.setAnchorView(mDialog, toolbarTitle, AlertDialogWrapper.AnchorType.TOOLBAR);
        AlertDialogWrapper.anchorLayoutStyle(mDialog);
    }

    /**
     * Closes the window at teardown. The dismiss listener is cleared first, so, as on the phone
     * layout, release commits no title.
     */
    public void release() {
        mDialog.setOnDismissListener(null);
        mDialog.dismiss();
    }

    public Favorite getFavorite() {
        return mFavorite;
    }

    public TitleViewManager getTitleViewManager() {
        return mTitleViewManager;
    }

    /**
     * Dialog.hide() keeps the dialog alive, so the dismiss listener does not run; isShowing() then
     * returns false and a later show() reuses the same views.
     */
    public void hide() {
        mDialog.hide();
    }

    public void initFavorite() {
        mFavorite.updateState(mTitleEditorPresenter.isFavorite(), false);
    }

    public void initNoteInfo() {
        mNoteInfoViewManager.updateInfoContainer();
    }

    public void initTagList() {
        mTagListView.setEditable(mTitleEditorPresenter.isEditMode());
        mTagListView.updateTagListView();
    }

    /**
     * Title recommendations are enabled only when the composer model is not empty.
     */
    public void initTitle() {
        mTitleViewManager.setState(TitleViewManager.State.SHOWN);
        mTitleViewManager.getTitleRecommendViewManager()
                .setEnabled(!mTitleEditorPresenter.getComposerModel().isEmpty());
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Each section is refreshed first, so a reused dialog reflects the presenter's current
     * favorite, info, tag and edit-mode state. The anchor is set just before the window opens.
     */
    public void show(View toolbarTitle) {
        initTitle();
        initFavorite();
        initNoteInfo();
        initTagList();
        setAnchor(toolbarTitle);
        mDialog.show();
    }
}
