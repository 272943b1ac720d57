/*
 * Adds a web-clip entry to the composer's context menu and, when it is chosen, turns the URL of
 * the single selected web or link object into a web clip. canShow enables the entry only in
 * multi-note edit mode, and only when exactly one object is selected and its URL is non-empty and
 * not a map link. executeMenu reads that URL again and hands it to addWebClip, which runs a
 * TaskWebClipWrapper through the task controller using the managers gathered in the constructor.
 * The task callback reports the error code through a toast and, on success, also refreshes the
 * note's inverted background color.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.AddPdfUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskWebClip;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskWebClipWrapper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuWebClip extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuWebClip");
    /**
     * A URL that starts with either of these prefixes counts as a map link and is never offered
     * for clipping.
     */
    private static final String MAPS_URL_APP = "https://maps.app.goo.gl";
    private static final String MAPS_URL_WEB = "https://www.google.com/maps";

    private final ObjectManager mObjectManager;
    private final PdfManager mPdfManager;
    private final TextManager mTextManager;
    private final NoteManager mNoteManager;
    private final ScrollController mScrollController;
    private final TaskController mTaskController;
    private final ComposerModel mComposerModel;
    private final PageManager mPageManager;
    private final ModeManager mModeManager;

    /**
     * Caches the managers and controllers from the presenter once and reuses them on every later
     * call, so the presenter must already have built them.
     */
    public ContextMenuWebClip(ComposerViewPresenter presenter, TaskController taskController) {
        mObjectManager = presenter.getObjectManager();
        mTextManager = presenter.getTextManager();
        mNoteManager = presenter.getNoteManager();
        mPdfManager = presenter.getPdfManager();
        mPageManager = presenter.getPageManager();
        mComposerModel = presenter.getComposerModel();
        mModeManager = presenter.getComposerModel().getModeManager();
        mScrollController = presenter.getComposerControllerManager().getScrollController();
        mTaskController = taskController;
    }

    private void addWebClip(String url) {
        LoggerBase.i(TAG, "addWebClip#");

        // In a co-edited note the task is told to always show its toast.
        boolean isAlwaysNeedShowToast = mComposerModel.getCoeditAdapter().isCoeditNote();
        TaskWebClipWrapper.InputValues input = new TaskWebClipWrapper.InputValues(mActivity, mNoteManager,
                mPdfManager, mPageManager, mTextManager, mScrollController, url, isAlwaysNeedShowToast,
                mObjectManager, mComposerModel);

        // Both callbacks receive result values that carry an error code, and both pass that code
        // to showErrorToast.
        mTaskController.execute(new TaskWebClipWrapper(), input, new Task.Callback<TaskWebClip.ResultValues>() {
            @Override
            public void onError(TaskWebClip.ResultValues values) {
                showErrorToast(values.getErrorCode());

                LoggerBase.i(TAG, "add WebClip error: " + values.getErrorCode());
            }

            @Override
            public void onSuccess(TaskWebClip.ResultValues values) {
                showErrorToast(values.getErrorCode());
                // Only the success path refreshes the inverted background, once the clip is in the
                // note.
                mNoteManager.updateInvertBackgroundColor();

                LoggerBase.i(TAG, "add WebClip done");
            }
        }, false);
    }

    private void showErrorToast(final int errorCode) {
        ComposerLogger.logWithInt("showErrorToast#", errorCode, TAG);
        AddPdfUtil.showErrorToast(mActivity, errorCode, true);
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode contextMenuCode = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_WEB_CLIP;
        // The menu code's id serves as both the item id and its sort order. The item is always
        // added, and only its enabled state depends on canShow.
        MenuItem menuItem = menu.add(0, contextMenuCode.getId(), contextMenuCode.getId(), R.string.composer_ctx_menu_web_clip);

        menuItem.setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (mComposerModel.isSingleMode()) {
            return false;
        }

        if (!mModeManager.isEditMode()) {
            return false;
        }

        // Any selection other than exactly one object, including null or empty, disables the
        // entry.
        List<SpenObjectBase> list = mObjectManager.getSelectedObjectList();
        if ((list == null) || (list.size() != 1)) {
            return false;
        }

        SpenObjectBase obj = list.get(0);
        // 13: web object, 17: link object
        if (obj.getType() == SpenObjectBase.TYPE_WEB) {
            SpenObjectWeb spenWeb = (SpenObjectWeb) obj;
            String url = spenWeb.getUri();
            // A web object needs only a non-empty URI that is not a map link.
            return !TextUtils.isEmpty(url) && !isMapUri(url);
        } else if (obj.getType() == SpenObjectBase.TYPE_LINK) {
            SpenObjectLink spenLink = (SpenObjectLink) obj;
            String url = spenLink.getOption();
            // A link object keeps its URL in the option string and must also begin with "http". A
            // value beginning "https" therefore passes, one beginning "mailto" fails, and so does
            // one under a map prefix.
            return !TextUtils.isEmpty(url) && url.startsWith("http") && !isMapUri(url);
        }

        return false;
    }

    private boolean isMapUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return uri.startsWith(MAPS_URL_APP) || uri.startsWith(MAPS_URL_WEB);
    }

    @Override
    public void executeMenu() {
        LoggerBase.i(TAG, "executeWebClipMenu#");

        // Takes the first selected object without checking the list, relying on canShow having
        // required exactly one selected object before the item was enabled.
        SpenObjectBase obj = mObjectManager.getSelectedObjectList().get(0);

        String url = "";
        // Unlike canShow, this branches on instanceof. Any other object leaves url empty, so the
        // method returns early.
        if (obj instanceof SpenObjectWeb) {
            SpenObjectWeb spenWeb = (SpenObjectWeb) obj;
            url = spenWeb.getUri();
        } else if (obj instanceof SpenObjectLink) {
            SpenObjectLink spenLink = (SpenObjectLink) obj;
            url = spenLink.getOption();
        }

        if (TextUtils.isEmpty(url)) {
            LoggerBase.e(TAG, "url is empty");
            return;
        }

        addWebClip(url);
        // The selection is cleared once the clip task has been handed to the task controller.
        mObjectManager.clearSelectObject();
    }
}
