/*
 * Keeps a PageLayoutState in step with the display configuration and page settings, and pushes its
 * column, row, fit-to-screen and vertical values to the view. The state is created in init as a
 * foldable or phone variant, so init must run before setView, onConfigurationChanged or the layout
 * setters, which use it without null checks. Each state change ends in updateView, which only
 * reaches the view when one is set. The page ratio type is tracked separately and sent to the note
 * manager only when it changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.content.res.Configuration;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.page.PageLayoutState;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.page.PageLayoutStateFold;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.page.PageLayoutStatePhone;
import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class CvPageSettingController {
    private static final String TAG = Logger.createTag("CvPageSettingController");

    private ComposerControllerContract mView;
    private PageManager mPageManager;
    private PageLayoutState mPageLayoutState;
    private NoteManager mNoteManager;
    /**
     * Starts at A4 portrait, so setting A4 portrait first returns early and never reaches the note
     * manager.
     */
    private ComposerPageRatio.PageRatioType mPageRatioType = ComposerPageRatio.PageRatioType.A4_PORTRAIT;

    public void setView(ComposerControllerContract view) {
        mView = view;
        if (view == null) {
            return;
        }
        // Sub-display, orientation and window mode come from the view's current configuration, and
        // settings are synced before the orientation state is chosen, so the view receives a
        // layout built from fresh data.
        final Configuration config = view.getView().getResources().getConfiguration();
        final boolean isSubDisplay = DisplayDeviceTypeCompat.getInstance().isSubDisplay(config);
        final int multiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(config);
        ComposerLogger.logValue(new StringBuilder("setView# ").append(config.orientation).append("/")
                .append(isSubDisplay).append("/"), multiWindowMode, TAG);
        mPageLayoutState.setSubDisplay(isSubDisplay);
        mPageLayoutState.setOrientation(config.orientation);
        mPageLayoutState.setWindowMode(multiWindowMode);
        mPageLayoutState.syncSettingData();
        updateStateByOrientation(config.orientation);
    }

    private PageLayoutState createPageLayoutState() {
        return ModelFeature.getFeature().isFoldableModel() ?
                new PageLayoutStateFold(createPageLayoutStateContract()) :
                new PageLayoutStatePhone(createPageLayoutStateContract());
    }

    private PageLayoutState.Contract createPageLayoutStateContract() {
        // DocPageInfo is fetched through the page manager on each call, so the state always sees
        // the page info the manager holds at that time.
        return new PageLayoutState.Contract() {
            @Override
            public DocPageInfo getDocPageInfo() {
                return mPageManager.getDocPageInfo();
            }
        };
    }

    /**
     * Every orientation other than landscape, including undefined, takes the portrait state, and a
     * view update always follows.
     */
    private void updateStateByOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPageLayoutState.setLandscapeState();
        } else {
            mPageLayoutState.setPortraitState();
        }
        updateView();
    }

    private void updateView() {
        LoggerBase.d(TAG, "updateView# " + mPageLayoutState);
        // Without a view the state still changes but nothing is pushed; the next setView pushes
        // it.
        if (mView != null) {
            mView.setPageLayoutAll(mPageLayoutState.getColumn(), mPageLayoutState.getRow(),
                    mPageLayoutState.isFitToScreen(), mPageLayoutState.isVertical());
        }
    }

    public PageLayoutState getPageLayoutState() {
        return mPageLayoutState;
    }

    public ComposerPageRatio.PageRatioType getPageRatioType() {
        return mPageRatioType;
    }

    public void init(PageManager pageManager, NoteManager sNoteManager) {
        mPageManager = pageManager;
        mNoteManager = sNoteManager;
        mPageLayoutState = createPageLayoutState();
    }

    public void onConfigurationChanged(Configuration newConfig, boolean needToUpdate) {
        final boolean isSubDisplay = DisplayDeviceTypeCompat.getInstance().isSubDisplay(newConfig);
        final int multiWindowMode = WindowManagerCompat.getInstance().getMultiWindowMode(newConfig);

        // A change in sub-display or window mode forces an update; an orientation change alone
        // updates only if the caller passes needToUpdate true. Example: same sub-display and a new
        // window mode stores the mode and rebuilds the state for newConfig's orientation.
        if (mPageLayoutState.isSubDisplay() != isSubDisplay) {
            needToUpdate = true;
            mPageLayoutState.setSubDisplay(isSubDisplay);
        }
        if (mPageLayoutState.getWindowMode() != multiWindowMode) {
            needToUpdate = true;
            mPageLayoutState.setWindowMode(multiWindowMode);
        }
        if (needToUpdate) {
            updateStateByOrientation(newConfig.orientation);
        }
    }

    public void setPageLayout(int col, int row, boolean isFitToScreen, boolean isVertical) {
        LoggerBase.d(TAG, "setPageLayout# before# " + mPageLayoutState);
        // The stored orientation state is not rechecked here; the given values go straight to the
        // state and then to the view.
        mPageLayoutState.setPageLayout(col, row, isFitToScreen, isVertical);
        updateView();
    }

    public void setPageRatioType(ComposerPageRatio.PageRatioType pageRatioType) {
        LoggerBase.i(TAG, "setPageRatioType# " + pageRatioType + " before: " + mPageRatioType);
        // The same type returns early, so the note manager changes page height only on a real
        // change.
        if (mPageRatioType.equals(pageRatioType)) {
            return;
        }
        mPageRatioType = pageRatioType;
        mNoteManager.changePageHeight(pageRatioType);
    }

    public void updatePageLayoutByPageType(boolean isPageWriting) {
        // Page writing loads the single-page default layout into DocPageInfo, otherwise the saved
        // setting; syncSettingData then copies it into the state before the view update.
        if (isPageWriting) {
            mPageManager.getDocPageInfo().loadPageLayoutDefaultForSingle();
        } else {
            mPageManager.getDocPageInfo().loadPageLayoutSetting();
        }
        mPageLayoutState.syncSettingData();
        updateView();
    }
}
