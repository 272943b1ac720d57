/*
 * Presents a quick-note suggestion dialog: each suggestion becomes a ViewData holding its title,
 * icon, button flags and an analytics action. The data is built in `show()`, and the dialog later
 * reads it through the getters. The view-data list is kept in reverse suggestion order, so its
 * last element is always the selected item; selecting another item moves it to the end. `hide()`
 * removes items by id and either updates or dismisses the dialog. `onDismiss()` drops the dialog
 * and its data. `blockToShow()` and `onAttachView()` gate whether `show()` may open the dialog at
 * all.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.QuickNoteModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MediaObjectSuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MessageSuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.WebPageSuggestionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Calls must follow the view lifecycle: `onAttachView` supplies the activity before `show()`, and
 * `show()` fills `mViewDataList` before any getter that indexes it.
 */
public class QuickNoteDialogPresenter implements DialogContract.IPresenter {
    private static final String TAG = Logger.createTag("QuickNoteDialogPresenter");
    private final DialogContract.IDialogCreator mCreator;
    private final SoftInputManager mSoftInputManager;

    private Activity mActivity;
    /**
     * Non-null only between a successful `show()` and `onDismiss()`; `isShowing()` relies on this.
     */
    private DialogContract.IQuickNoteDialog mDialog;
    /**
     * Set by `blockToShow`; while true, `show()` returns early, and `onAttachView` resets it to
     * false.
     */
    private boolean mIsBlocking;

    @Nullable private ActionListener mActionListener;

    private QuickNoteModel.SuggestedData mSuggestedData;
    /**
     * Reversed copy of the suggestion list, with the selected item last; null after `onDismiss()`.
     */
    private List<ViewData> mViewDataList;

    public QuickNoteDialogPresenter(DialogContract.IDialogCreator creator, ControllerManager controllerManager) {
        this.mCreator = creator;
        mSoftInputManager = controllerManager.getSoftInputManager();
    }

    /**
     * Per-suggestion display state, fixed at construction from the concrete suggestion type.
     */
    public static class ViewData {
        Drawable mIcon;
        String mTitle;
        SuggestionInfo mSuggestionInfo;

        // button view
        boolean mLinkEnabled;
        boolean mContentEnabled;
        @StringRes
        int mContentBtnStrId;

        // SA
        SaAction mSaAction;

        /**
         * The type picks the buttons and analytics: media enables only content ("attach"), web
         * page enables both link and content ("whole page"), and message enables only link. A null
         * suggestion fails every instanceof check, so it lands in the error branch with the title
         * "ERROR".
         */
        public ViewData(SuggestionInfo suggestionInfo) {
            mSuggestionInfo = suggestionInfo;
            if (mSuggestionInfo != null) {
                mTitle = mSuggestionInfo.getTitle();
                mIcon = mSuggestionInfo.getAppIcon();
            }
            if (mSuggestionInfo instanceof MediaObjectSuggestionInfo) {
                setButtonData(false, true, R.string.quick_note_btn_attach);
                mSaAction = new GallerySA();
            } else if (mSuggestionInfo instanceof WebPageSuggestionInfo) {
                setButtonData(true, true, R.string.quick_note_btn_whole_page);
                mSaAction = new InternetSA();
            } else if (mSuggestionInfo instanceof MessageSuggestionInfo) {
                setButtonData(true, false, -1);
                mSaAction = new MessageSA();
            } else {
                mTitle = "ERROR";
                setButtonData(false, false, -1);
                // invalid case
                mSaAction = new SaAction() {
                    @Override
                    public void insertClippingOptionLog(int clippingType) {

                    }

                    @Override
                    public void insertLinkLog() {

                    }

                    @Override
                    public void insertContentLog() {

                    }
                };

                LoggerBase.e(QuickNoteDialogPresenter.getLogTag(), "ViewData# unexpected " + mSuggestionInfo);
            }
        }

        private void setButtonData(boolean linkEnabled, boolean contentEnabled, int contentBtnStrId) {
            mLinkEnabled = linkEnabled;
            mContentEnabled = contentEnabled;
            mContentBtnStrId = contentBtnStrId;
        }
    }

    /**
     * Analytics hooks for the selected item; each suggestion type supplies its own event ids.
     */
    public static abstract class SaAction {
        /**
         * In each subclass, only clippingType 1 or 2 produces a log; any other value returns
         * without logging.
         */
        public abstract void insertClippingOptionLog(int clippingType);

        public abstract void insertContentLog();

        public abstract void insertLinkLog();
    }

    public static class InternetSA extends SaAction {
        @Override
        public void insertClippingOptionLog(int clippingType) {
            String param = null;
            // `show()` passes the window manager's multi-window mode here, e.g. a value of 3 falls
            // to default and nothing is logged.
            switch (clippingType) {
                case 1:
                    param = "a";
                    break;
                case 2:
                    param = "d";
                    break;
                default:
                    return;
            }
            NotesSamsungAnalytics.insertLog("120", "1188", param);
        }

        @Override
        public void insertLinkLog() {
            NotesSamsungAnalytics.insertLog("120", "1183");
        }

        @Override
        public void insertContentLog() {
            NotesSamsungAnalytics.insertLog("120", "1184");
        }
    }

    public static class GallerySA extends SaAction {
        @Override
        public void insertClippingOptionLog(int clippingType) {
            String param = null;
            switch (clippingType) {
                case 1:
                    param = "b";
                    break;
                case 2:
                    param = "e";
                    break;
                default:
                    return;
            }
            NotesSamsungAnalytics.insertLog("120", "1188", param);
        }

        @Override
        public void insertLinkLog() {
            NotesSamsungAnalytics.insertLog("120", "1185");
        }

        @Override
        public void insertContentLog() {
            NotesSamsungAnalytics.insertLog("120", "1186", "5");
        }
    }

    public static class MessageSA extends SaAction {
        @Override
        public void insertClippingOptionLog(int clippingType) {
            String param = null;
            switch (clippingType) {
                case 1:
                    param = "c";
                    break;
                case 2:
                    param = "f";
                    break;
                default:
                    return;
            }
            NotesSamsungAnalytics.insertLog("120", "1188", param);
        }

        @Override
        public void insertLinkLog() {
            NotesSamsungAnalytics.insertLog("120", "1187");
        }

        /**
         * Message suggestions have no content button, so this logs nothing.
         */
        @Override
        public void insertContentLog() {
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Blocking also hides a dialog that is already open, with a full dismiss, because the null
     * list takes hide's dismiss-all path.
     */
    public void blockToShow(boolean isBlock) {
        mIsBlocking = isBlock;

        if (mIsBlocking) {
            hide("blockToShow", null, false);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    @StringRes
    public int getContentButtonStr() {
        // Reads the selected (last) item; this throws if the list is empty or null, so call it
        // only while the dialog has data.
        return mViewDataList.get(getSelectedItemIndex()).mContentBtnStrId;
    }

    public IContextAwarenessResult getContextAwarenessResult() {
        return mSuggestedData.getResult();
    }

    public List<String> getExcludedIds() {
        // Returns a new list, so callers may modify it without touching the model's ids.
        return new ArrayList<String>(mSuggestedData.getExcludedIds());
    }

    public Drawable getIcon() {
        return mViewDataList.get(getSelectedItemIndex()).mIcon;
    }

    /**
     * The icons come out in list order, so the selected item's icon is last.
     */
    public List<Drawable> getIconList() {
        ArrayList<Drawable> iconList = new ArrayList<>(mViewDataList.size());
        for (int i = 0; i < mViewDataList.size(); i++) {
            iconList.add(mViewDataList.get(i).mIcon);
        }
        return iconList;
    }

    public String getSelectedItemId() {
        return mViewDataList.get(getSelectedItemIndex()).mSuggestionInfo.getId();
    }

    public String getTitle() {
        return mViewDataList.get(getSelectedItemIndex()).mTitle;
    }

    /**
     * More than one suggestion means the others are shown as collapsed icons beside the selected
     * one.
     */
    public boolean hasCollapsedIcons() {
        return mViewDataList.size() > 1;
    }

    /**
     * @param reason     printable name for debugging
     * @param hiddenList list of id's that are unused anymore
     * @param isNotify   passed inverted to the dialog's dismiss when the list becomes empty
     */
    public synchronized void hide(String reason, @Nullable List<String> hiddenList, boolean isNotify) {
        // Synchronized so that concurrent removals from the list cannot interleave.
        LoggerBase.d(TAG, "hide# " + reason);

        // Nothing to do unless the dialog is attached, open and holds data.
        if (mActivity == null || !isShowing() || mViewDataList == null) {
            return;
        }

        // A null or empty list means hide everything, with dismiss(true).
        if (hiddenList == null || hiddenList.isEmpty()) {
            mDialog.dismiss(true);
            return;
        }

        // Each non-empty id removes at most its first matching item. Example: the list [C,B,A]
        // with hidden [B,X] leaves [C,A], and the dialog is updated.
        for (String id : hiddenList) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            Iterator<ViewData> iterator = mViewDataList.iterator();
            while (iterator.hasNext()) {
                if (id.equals(iterator.next().mSuggestionInfo.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        // Only when every item has been removed is the dialog closed, using the inverted notify
        // flag.
        if (mViewDataList.isEmpty()) {
            mDialog.dismiss(!isNotify);
        } else {
            LoggerBase.w(TAG, "update# dialog is already shown");
            mDialog.update();
        }
    }

    public void hideSoftInput() {
        mSoftInputManager.hide(null);
    }

    public boolean isEnabledContentButton() {
        return mViewDataList.get(getSelectedItemIndex()).mContentEnabled;
    }

    public boolean isEnabledLinkButton() {
        return mViewDataList.get(getSelectedItemIndex()).mLinkEnabled;
    }

    public boolean isInputMethodShown() {
        return mSoftInputManager.isInputMethodShown();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * @param activity target activity
     */
    public void onAttachView(Activity activity) {
        // Attaching a view clears any earlier block, so the next `show()` can proceed.
        this.mActivity = activity;
        blockToShow(false);
    }

    public void onCancel() {
        if (mActionListener != null) {
            mActionListener.onCancel();
        }
    }

    public void onDetachView() {
        // The dismiss leads to `onDismiss()`, which clears the dialog and data; the activity is
        // dropped after it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss(true);
        }
        mActivity = null;
    }

    @Override
    public void onDismiss() {
        LoggerBase.d(TAG, "onDismiss# ");
        // Clearing the dialog makes `isShowing()` false, so the next `show()` creates a new
        // dialog.
        mDialog = null;

        setDataModel(null);
    }

    /**
     * Moving the chosen item to the end makes it the selected one. Example: [C,B,A] with index 0
     * becomes [B,A,C], so C is selected.
     */
    public void onItemSelected(int index) {
        ViewData viewData = mViewDataList.remove(index);
        mViewDataList.add(viewData);

        // update view
        mDialog.update();
    }

    /**
     * The listener gets the given suggestion, but the analytics event comes from whichever item is
     * selected.
     */
    public void addContent(SuggestionInfo suggestionInfo) {
        if (mActionListener != null) {
            mActionListener.onAddContent(suggestionInfo);
        }

        mViewDataList.get(getSelectedItemIndex()).mSaAction.insertContentLog();
    }

    public void addLink(SuggestionInfo suggestionInfo) {
        if (mActionListener != null) {
            mActionListener.onAddLink(suggestionInfo);
        }

        mViewDataList.get(getSelectedItemIndex()).mSaAction.insertLinkLog();
    }

    /**
     * @param suggestedData data model for QuickNote
     * @param actionListener listener for QuickNote item click
     */
    public void show(QuickNoteModel.SuggestedData suggestedData, ActionListener actionListener) {
        LoggerBase.d(TAG, "show# ");
        // Returns without changing state if the activity is unusable or showing is blocked.
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.d(TAG, "show# " + mActivity);
            return;
        } else if (mIsBlocking) {
            LoggerBase.d(TAG, "show# blocking");
            return;
        }

        // Must be computed before `setDataModel`, because that rebuilds `mViewDataList` from the
        // new data.
        boolean isSameData = checkSameData(suggestedData);

        // add or replace
        setDataModel(suggestedData);
        // The clipping-option analytics is logged on every accepted call, including when the
        // dialog is already open.
        mViewDataList.get(getSelectedItemIndex()).mSaAction
                .insertClippingOptionLog(WindowManagerCompat.getInstance().getMultiWindowMode(mActivity));

        mActionListener = actionListener;

        // An open dialog is reused; it is refreshed only when the suggestion ids changed.
        if (isShowing()) {
            LoggerBase.w(TAG, "show# dialog is already shown - " + isSameData);
            if (!isSameData) {
                mDialog.update();
            }
            return;
        }

        // hide the soft input before showing the dialog
        if (mSoftInputManager.isInputMethodShown()) {
            mSoftInputManager.hide(null);
        }

        // create dialog
        DialogContract.IDialog dialog = mCreator.createQuickNoteDialog(this);
        if (dialog instanceof DialogContract.IQuickNoteDialog) {
            mDialog = (DialogContract.IQuickNoteDialog) dialog;
            mDialog.show();
        }
    }

    /**
     * Compares ids position by position against the reversed list. Example: suggestions [A,B,C]
     * are stored as [C,B,A], so i=0 checks stored index 2 (A) against suggestion 0 (A). Returns
     * false whenever the dialog is closed or the sizes differ.
     */
    private boolean checkSameData(QuickNoteModel.SuggestedData suggestedData) {
        if (!isShowing() || mViewDataList.size() != suggestedData.getSuggestionInfoList().size()) {
            return false;
        }

        int size = mViewDataList.size();
        for (int i = 0; i < size; i++) {
            if (!mViewDataList.get(size - 1 - i).mSuggestionInfo.getId().equals(suggestedData.getSuggestionInfoList().get(i).getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always the last index; this is -1 when the list is empty.
     */
    private int getSelectedItemIndex() {
        return mViewDataList.size() - 1;
    }

    private void initViewData(List<SuggestionInfo> suggestionInfoList) {
        mViewDataList = new ArrayList<>(suggestionInfoList.size());
        // reversed, so the first suggestion ends up last, as the selected item
        for (int i = suggestionInfoList.size() - 1; i >= 0; i--) {
            ViewData viewData = new ViewData(suggestionInfoList.get(i));
            mViewDataList.add(viewData);
        }
    }

    /**
     * A null model clears and drops the list; any other model rebuilds it in reverse order.
     */
    private void setDataModel(QuickNoteModel.SuggestedData suggestedData) {
        mSuggestedData = suggestedData;
        if (mSuggestedData == null) {
            mViewDataList.clear();
            mViewDataList = null;
        } else {
            initViewData(suggestedData.getSuggestionInfoList());
        }
    }

    public interface ActionListener {
        void onAddContent(SuggestionInfo suggestionInfo);

        void onAddLink(SuggestionInfo suggestionInfo);

        void onCancel();
    }
}
