/*
 * Shows and hides the eraser (remover) settings popup in a floating container, and routes its
 * events back to the setting view manager. init() builds the popup once and wires its listeners;
 * show() rebuilds the page menu for erase-all, then makes it visible and positions it. hide(),
 * onTouchOutside() and close() take it down again. Remover changes made by the user pass through a
 * LazyUpdateHelper before they reach the setting instance. Changes pushed in through
 * setSettingInfo() are marked so the popup's change callback does not feed them back.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.content.Context;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.setting.SpenPopupLayout;
import com.samsung.android.sdk.pen.setting.SpenSettingRemoverLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.LazyUpdateHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwSettingRemoverLayout extends HwSettingLayout {
    private static final int ERASE_ALL_RESULT_FIRST = 0;
    private static final int ERASE_ALL_RESULT_SECOND = 1;
    private static final int ERASE_ALL_RESULT_THIRD = 2;
    private static final int ERASE_ALL_TYPE_CURRENT_PAGE = 1;
    private static final int ERASE_ALL_TYPE_NONE = 0;
    private static final int ERASE_ALL_TYPE_TWO_PAGE = 2;
    private static final String TAG = Logger.createTag("HwSettingRemoverLayout");
    protected SpenSettingRemoverLayout mSpenSettingRemoverLayout;
    /**
     * Set by show() from the manager's page support, and read later by the erase-all listener to
     * turn a popup result index into pages. While it is ERASE_ALL_TYPE_NONE, a type 1 erase-all
     * result does nothing.
     */
    private int mEraseAllType;
    // Remover Info 변경으로 인한 UI Update 시 change Listener 무시하기 위한 flag
    private boolean mIsSkipRemoverInfoChanged = false;
    private final boolean mIsCoeditNote;
    /**
     * Sits between the popup's change listener and the setting instance; user edits go into it
     * with updateValue(), and the applied value comes back through onLazyUpdate.
     */
    private final LazyUpdateHelper<SpenSettingRemoverInfo> mLazyUpdateHelper;

    public HwSettingRemoverLayout(boolean isCoeditNote) {
        this.mIsCoeditNote = isCoeditNote;

        // Gets the remover info handed over by the helper, applies it to the shared setting
        // instance and logs its type and target as analytics values.
        mLazyUpdateHelper = new LazyUpdateHelper<>(new LazyUpdateHelper.Callback<SpenSettingRemoverInfo>() {
            @Override
            public void onLazyUpdate(SpenSettingRemoverInfo removerInfo) {
                LoggerBase.i(TAG, "onLazyUpdate");
                mSettingViewManager.getSettingInstance().setRemoverSettingInfo(removerInfo);

                NotesSamsungAnalytics.insertLog("411",
                        "4132", removerInfo.type == 1 ? "1" : "2");
                NotesSamsungAnalytics.insertLog("411",
                        "4148", removerInfo.target == 2 ? "a" : "b");
            }
        });
    }


    /**
     * Returns false when the layout was never built, has been closed or is not visible, so callers
     * log a hide event only when there was a view to hide.
     */
    private boolean internalHide(boolean isAnimated) {
        // isVisible() also covers the null popup, so the calls below never run before init() or
        // after close().
        if (!isVisible()) return false;
        inOutVI(mSpenSettingRemoverLayout, isAnimated);
        mSpenSettingRemoverLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void close() {
        // Releases the popup and drops the reference, so the next init() or show() builds a new
        // one with fresh listeners.
        if (mSpenSettingRemoverLayout != null) {
            mSpenSettingRemoverLayout.close();
            mSpenSettingRemoverLayout = null;
        }
    }

    @Override
    public void hide(boolean isAnimated) {
        if (internalHide(isAnimated)) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9935", "3");
        }
    }

    @Override
    public void init() {
        // Makes init() idempotent; show() calls it every time, and the listeners are attached only
        // on the first build.
        if (mSpenSettingRemoverLayout != null) return;
        mSpenSettingRemoverLayout = new SpenSettingRemoverLayout(mFloatingContainer.getContext(),
                true, !mIsCoeditNote);
        // The popup starts from the stored selected remover info, not from the last value it
        // showed.
        mSpenSettingRemoverLayout.setInfo(mSettingViewManager.getSettingInfoManager().getRemoverInfoData()
                .getSettingRemoverInfoSelected());

        mSpenSettingRemoverLayout.setRemoverInfoChangedListener(new SpenSettingRemoverLayout.RemoverInfoChangedListener() {

            @Override
            public void onRemoverInfoChanged(SpenSettingRemoverInfo spenSettingRemoverInfo) {
                LoggerBase.i(TAG, "onRemoverInfoChanged");

                // A change caused by setSettingInfo() is consumed here and not forwarded, so a
                // value that came from outside is not written back to the setting instance or
                // logged as a user edit.
                if (mIsSkipRemoverInfoChanged) {
                    LoggerBase.i(TAG, "skip onRemoverInfoChanged, it's occur by UI Update");
                    mIsSkipRemoverInfoChanged = false;
                    return;
                }

                mLazyUpdateHelper.updateValue(spenSettingRemoverInfo);
            }
        });

        addViewToFloatingContainer(mSpenSettingRemoverLayout);

        // Co-edit notes get no erase-all listener, so no erase-all result from the popup is acted
        // on for them.
        if (!mIsCoeditNote) {
            mSpenSettingRemoverLayout.setEraseAllListener(new SpenSettingRemoverLayout.EraseAllListener() {
                @Override
                public void onEraseAll(int type, int index) {
                    LoggerBase.i(TAG, "onEraseAll# mEraseAllType = " + mEraseAllType + "/" + type + " / index = " + index);
                    // Type 0 erases every page at once. Type 1 is a choice from the page popup,
                    // read through mEraseAllType and the result index; any other type is ignored.
                    switch (type) {
                        case 0:
                            mSettingViewManager.executeEraseAllOnAllPages();
                            break;
                        case 1:
                            // The index follows the order of the labels given to setPageMenu() in
                            // show(). In two-page mode (all, left, right), index 2 erases with
                            // argument 2 and index 1 with argument 1. In current-page mode (all,
                            // current), index 1 erases with argument 0. An index with no matching
                            // case does nothing.
                            switch (mEraseAllType) {
                                case ERASE_ALL_TYPE_CURRENT_PAGE:
                                    switch (index) {
                                        // Result index is 0 by pressing "All page" popup button
                                        case ERASE_ALL_RESULT_FIRST:
                                            mSettingViewManager.executeEraseAllOnAllPages();
                                            break;

                                        // Result index is 1 by pressing "Current page" popup button
                                        case ERASE_ALL_RESULT_SECOND:
                                            mSettingViewManager.executeEraseAllOnCurrentPage(0);
                                            break;
                                    }
                                    break;

                                case ERASE_ALL_TYPE_TWO_PAGE:
                                    switch (index) {
                                        case ERASE_ALL_RESULT_FIRST:
                                            mSettingViewManager.executeEraseAllOnAllPages();
                                            break;

                                        case ERASE_ALL_RESULT_SECOND:
                                            mSettingViewManager.executeEraseAllOnCurrentPage(1);
                                            break;

                                        case ERASE_ALL_RESULT_THIRD:
                                            mSettingViewManager.executeEraseAllOnCurrentPage(2);
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
            });
        }

        // Reports every visibility change to the manager under the current caller type and view
        // id. show() sets the caller type before init(), so the first report already carries it.
        mSpenSettingRemoverLayout.setVisibilityChangedListener(new SpenPopupLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int visible) {
                mSettingViewManager.updateShowState(getCallerType(), getViewId(), visible == View.VISIBLE);
            }
        });

        // Analytics only; nothing here changes remover state.
        mSpenSettingRemoverLayout.setLoggingListener(new SpenSettingRemoverLayout.LoggingListener() {
            @Override
            public void onClosed() {
                NotesSamsungAnalytics.insertLog("411",
                        "4131");
                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9935", "1");
            }

            @Override
            public void onSeekbarChanged(int progress) {
                NotesSamsungAnalytics.insertLog("411",
                        "4133", progress);
            }
        });

    }

    @Override
    public boolean isVisible() {
        return mSpenSettingRemoverLayout != null && mSpenSettingRemoverLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchOutside() {
        // Logs the outside-touch event only when a visible popup was actually hidden.
        if (internalHide(true)) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9935", "2");
        }
        // Returns true even when nothing was visible, so the outside touch counts as handled in
        // both cases.
        return true;
    }

    public void setSettingInfo(SpenSettingRemoverInfo spenSettingRemoverInfo) {
        // Before init() or after close() there is no popup to update, and the value is dropped.
        if (mSpenSettingRemoverLayout == null) {
            return;
        }

        // When the info matches what the popup already holds, setInfo() is skipped, and the skip
        // flag is not set for a callback that would not come.
        if (CommonUtil.compareRemoverInfo(mSpenSettingRemoverLayout.getInfo(), spenSettingRemoverInfo)) {
            return;
        }

        // Must be set before setInfo(), because the change callback it suppresses comes from that
        // call.
        mIsSkipRemoverInfoChanged = true;
        mSpenSettingRemoverLayout.setInfo(spenSettingRemoverInfo);
    }

    @Override
    public void show(int callerId, View target, boolean isAnimated) {
        // The caller type is stored before init() so the visibility listener made there reads the
        // current caller.
        setCallerType(callerId);
        init();
        // When the popup is already showing, it returns without rebuilding the page menu or
        // changing mEraseAllType.
        if (mSpenSettingRemoverLayout.getVisibility() == View.VISIBLE) return;
        Context res = mFloatingContainer.getContext();
        // Page support decides between three menus: none, all plus current page, or all plus left
        // and right pages. mEraseAllType is set to match, so the erase-all listener reads result
        // indexes in the same order.
        boolean settingViewManager = mSettingViewManager.isSupportEraseCurrentPage();
        if (settingViewManager) {
            String allPage = res.getResources().getString(R.string.hw_toolbar_setting_all_page);
            if (mSettingViewManager.isEraseCurrentTwoPage()) {
                mEraseAllType = ERASE_ALL_TYPE_TWO_PAGE;
                String leftPage = res.getResources().getString(R.string.hw_toolbar_setting_left_page);
                String rightPage = res.getResources().getString(R.string.hw_toolbar_setting_right_page);
                mSpenSettingRemoverLayout.setPageMenu(true, allPage, leftPage, rightPage);
            } else {
                mEraseAllType = ERASE_ALL_TYPE_CURRENT_PAGE;
                String currentPage = res.getResources().getString(R.string.hw_toolbar_setting_current_page);
                // The current-page label is the resource string followed directly by the manager's
                // page info text.
                mSpenSettingRemoverLayout.setPageMenu(true, allPage, currentPage + mSettingViewManager.getCurrentPageInfo());
            }
        } else {
            mEraseAllType = ERASE_ALL_TYPE_NONE;
            mSpenSettingRemoverLayout.setPageMenu(false, "");
        }
        // As in internalHide(), inOutVI() is called before the visibility change.
        inOutVI(mSpenSettingRemoverLayout, isAnimated);
        mSpenSettingRemoverLayout.setVisibility(View.VISIBLE);
        mSpenSettingRemoverLayout.requestFocus();
        updatePosition(callerId, target, isAnimated);
    }

    @Override
    public void updatePosition(int callerId, View target, boolean isAnimated) {
        // Positioning depends only on the caller id; target and isAnimated are not used.
        mSettingViewManager.updateLayoutParam(callerId, mSpenSettingRemoverLayout);
    }
}
