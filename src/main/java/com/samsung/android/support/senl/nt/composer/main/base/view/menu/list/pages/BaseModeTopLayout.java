/*
 * Builds and wires the page list's base-mode top toolbar: a page index display plus edit,
 * bookmark, close and search buttons. The constructor only finds the toolbar and its button
 * container. setPresenter must run before init, because every init step reads the page-list
 * presenter to decide visibility and to route clicks. Clicks go to that presenter, to the
 * composite list presenter, or to the owner's Contract, which also supplies the PageAdapter used
 * for page counts. After init has found the buttons, updateView and updateNotEditableState
 * re-check which buttons should be visible.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistAsButton;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.common.InputEventChecker;

/**
 * Top Area's View & Listener
 */
class BaseModeTopLayout {
    private static final String TAG = Logger.createTag("BaseModeTopLayout");

    private final Contract mContract;
    private final View mLayout;
    private final View mButtonContainer;
    /**
     * Serves as the edit button's touch listener; it records the tool type of the last touch,
     * which the click handler then passes to the presenter.
     */
    private final InputEventChecker mInputEventChecker;
    private View mBookmarkBtn;
    private PageIndexInfoView mPageIndexInfoView;
    private PageListPresenter mPresenter;
    private View mSearchBtn;
    private CompListPresenter mCompListPresenter;
    /**
     * Fixed at construction; it picks the analytics ids for search and is handed to the page index
     * view, while the close button uses its own resource check instead.
     */
    private final boolean mIsTablet;
    private TextView mEditBtn;

    public BaseModeTopLayout(View root, boolean isTablet, Contract contract) {
        mLayout = root.findViewById(R.id.comp_page_list_base_mode_toolbar);
        mButtonContainer = mLayout.findViewById(R.id.comp_page_list_btn_container);
        mInputEventChecker = new InputEventChecker();
        mIsTablet = isTablet;
        mContract = contract;
    }

    private void initCloseButton(View root) {
        View closeBtn = root.findViewById(R.id.comp_page_list_close_btn);
        // In tablet layout the close button is hidden and gets no listener or tooltip, whatever
        // mIsTablet says.
        if (ResourceUtils.isTabletLayout(root.getContext())) {
            closeBtn.setVisibility(View.GONE);
            return;
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page-list presenter is told about the close before the composite list is
                // hidden.
                mPresenter.onClose();
                mCompListPresenter.hide(false);
            }
        });
        setButtonToolTipVoiceAssist(closeBtn);
    }

    private void initPageIndexView(View root) {
        // Both index and count fall back to 0 while the owner has no adapter, so this view can be
        // built before the adapter exists.
        mPageIndexInfoView = new PageIndexInfoView(new PageIndexInfoView.Contract() {
            @Override
            public int getCurrentPageIndex() {
                return mContract.getAdapter() == null ? 0 : mContract.getAdapter().getCurrentPageIndex();
            }

            @Override
            public View getNextView() {
                return mButtonContainer;
            }

            @Override
            public int getTotalPageCount() {
                // The total comes from the adapter's all-page count, not from the RecyclerView
                // item count.
                return mContract.getAdapter() == null ? 0 : mContract.getAdapter().getOriginalItemCount();
            }
        }, mPresenter, mIsTablet);
        mPageIndexInfoView.init(root);

        // update Page Index Text
        mButtonContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero-width layout pass is skipped; with 5 pages, a real layout calls
                // updatePageCountView(4, true), passing the count minus one.
                if (right != left && mContract.getAdapter() != null) {
                    int pageSize = mContract.getAdapter().getOriginalItemCount();
                    mPageIndexInfoView.updatePageCountView(pageSize - 1, true);
                }
            }
        });
    }

    private void initSearchButton(View root) {
        mSearchBtn = root.findViewById(R.id.comp_list_search_btn);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContract.showSearchMode();

                // The analytics ids depend only on mIsTablet, and the log is written after search
                // mode has been requested.
                String screenId;
                String eventId;
                if (mIsTablet) {
                    screenId = "0";
                    eventId = "8165";
                } else {
                    screenId = "504";
                    eventId = "3563";
                }
                NotesSamsungAnalytics.insertLog(screenId, eventId);
            }
        });
        setButtonToolTipVoiceAssist(mSearchBtn);
    }

    /**
     * Gives each button a tooltip and an accessibility delegate of type VoiceAssistAsButton.
     */
    private void setButtonToolTipVoiceAssist(View view) {
        ViewCompat.getInstance().setTooltipText(view);
        view.setAccessibilityDelegate(new VoiceAssistAsButton());
    }

    public View getBookmarkBtn() {
        return mBookmarkBtn;
    }

    public PageIndexInfoView getPageIndexInfoView() {
        return mPageIndexInfoView;
    }

    public View getSearchBtn() {
        return mSearchBtn;
    }

    public View getView() {
        return mLayout;
    }

    /**
     * Needs setPresenter to have run, since the page index, edit and bookmark steps read
     * mPresenter; each step finds its own view inside root.
     */
    public void init(View root) {
        initPageIndexView(root);
        initEditButton(root);
        initBookmarkButton(root);
        initCloseButton(root);
        initSearchButton(root);
    }

    /**
     * The button is shown only when the page is editable and bookmarks are enabled; updateView can
     * call this again, which replaces the field and the listener.
     */
    public void initBookmarkButton(View root) {
        mBookmarkBtn = root.findViewById(R.id.comp_page_list_bookmark_btn);
        if (!(mPresenter.isEditable() && mPresenter.isEnabledBookmark())) {
            mBookmarkBtn.setVisibility(View.GONE);
            return;
        }

        mBookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoggerBase.i(TAG, "setBookmarkEnabled# selected: " + view.isSelected());
                mPresenter.hideSoftInput(view);
                // The button's selected state picks the mode: selected gives 0, not selected gives
                // 3.
                mPresenter.setMode(view.isSelected() ? 0 : 3);
            }
        });
        setButtonToolTipVoiceAssist(mBookmarkBtn);
        mBookmarkBtn.setVisibility(View.VISIBLE);
    }

    /**
     * When the page is not editable the button is only hidden, and no listener or text size is
     * set.
     */
    public void initEditButton(View root) {
        final Context context = root.getContext();
        mEditBtn = root.findViewById(R.id.comp_page_list_edit_btn);

        if (mPresenter.isEditable()) {
            mEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tool type comes from the touch listener set below, which sees the touch
                    // before the click fires.
                    mPresenter.onEditClicked(mInputEventChecker.getToolType());
                }
            });
            mEditBtn.setOnTouchListener(mInputEventChecker);
            // The toolbar text size is read as pixels from a dimension, converted to sp, and
            // applied through CharUtils.applyTextSizeUntilLargeSize.
            CharUtils.applyTextSizeUntilLargeSize(context, mEditBtn, com.samsung.android.support.senl.cm.base.common.util.ResourceUtils.convertPixelToSp(context, context.getResources().getDimension(R.dimen.comp_page_list_toolbar_menu_text_size)));
            setButtonToolTipVoiceAssist(mEditBtn);
            mEditBtn.setVisibility(View.VISIBLE);
        } else {
            mEditBtn.setVisibility(View.GONE);
        }
    }

    public void setPresenter(CompListPresenter presenter) {
        mCompListPresenter = presenter;
        // Both presenters are kept: the composite one for hide, and the page-list one it returns
        // for everything else.
        mPresenter = mCompListPresenter.getPageListPresenter();
    }

    public void setVisibility(int visibility) {
        mLayout.setVisibility(visibility);
    }

    /**
     * This only hides the buttons and never shows them again; it needs init to have set mEditBtn
     * and mBookmarkBtn.
     */
    public void updateNotEditableState() {
        if (!mPresenter.isEditable()) {
            mEditBtn.setVisibility(View.GONE);
            mBookmarkBtn.setVisibility(View.GONE);
        }
    }

    public void updateView(View root) {
        // update Bookmark Button
        boolean bookmarkBtnVisible = mBookmarkBtn.getVisibility() == View.VISIBLE;
        // initBookmarkButton runs again only when the current visibility disagrees with the
        // presenter; for example, a visible button with bookmarks now disabled is hidden.
        boolean needBookmarkBtnVisible = mPresenter.isEditable() && mPresenter.isEnabledBookmark();
        if (bookmarkBtnVisible != needBookmarkBtnVisible) {
            initBookmarkButton(root);
        }
    }

    /**
     * getAdapter may return null, and every caller here checks for that.
     */
    public interface Contract {
        PageAdapter getAdapter();

        void showSearchMode();
    }
}
