/*
 * Groups the interfaces menu presenters use to reach their host. IMenuParent can finish and
 * reports the last touch tool type. IExternalListenerManager supplies the title-collect
 * Observable. IMenuManager exposes toolbar, page-list and collaboration state and takes numbered
 * events plus CMenu show and hide calls. The enum lists the AI menu variants passed to onShowMenu
 * and onHideMenu.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common;

import android.view.View;

import java.util.Observable;

public interface MenuPresenterContract {
    enum CMenu {
        AI_MENU_RESULT,
        AI_MENU_FOR_PDF_VIEWER,
        AI_MENU_FOR_PDF_VIEWER_OVERLAY
    }

    interface IMenuParent {
        boolean finish(String reason);

        int getLastTouchEventToolType();
    }

    interface IExternalListenerManager {
        Observable getTitleCollectListener();
    }

    interface IMenuManager {
        /**
         * Event ids for onEvent form a chain starting at 1, each one more than the last.
         * SHOW_IMAGE_ATTACH_MENU is 2 and CLICK_AI_ASSIST is 13. Inserting a constant mid-chain
         * renumbers every later id.
         */
        int SHOW_CAMERA_ATTACH_MENU = 0x01;
        int SHOW_IMAGE_ATTACH_MENU = SHOW_CAMERA_ATTACH_MENU + 1;
        int SHOW_LIST_MENU = SHOW_IMAGE_ATTACH_MENU + 1;
        int TOGGLE_SORT_PAGE = SHOW_LIST_MENU + 1;
        int HIDE_SORT_PAGE = TOGGLE_SORT_PAGE + 1;
        int TOGGLE_TOOLBAR_VISIBILITY = HIDE_SORT_PAGE + 1;
        int SEEK_AUDIO_FORWARD = TOGGLE_TOOLBAR_VISIBILITY + 1;
        int SEEK_AUDIO_REWIND = SEEK_AUDIO_FORWARD + 1;
        int TOGGLE_VOICE_PANEL = SEEK_AUDIO_REWIND + 1;
        int TOGGLE_AUDIO_PLAY = TOGGLE_VOICE_PANEL + 1;
        int TOGGLE_ZOOM_LOCK = TOGGLE_AUDIO_PLAY + 1;
        int SHOW_COVER_EDITOR = TOGGLE_ZOOM_LOCK + 1;
        int CLICK_AI_ASSIST = SHOW_COVER_EDITOR + 1;

        void attachBottomView();

        void hideBottomMenu();

        void showOverlayTranslation();

        void updateStateToSaveInViewMode(int mode);

        boolean finish(String type);

        void invalidateOptionsMenu();

        boolean isEnabledInAppCollaboration();

        boolean isRestrictedInAppCollaboration();

        boolean isClickedPageList();

        boolean isPageListShowing();

        boolean isToolbarShowing();

        boolean isAiDrawingActivated();

        View getToolbarView();

        int getLastTouchEventToolType();

        /**
         * Takes one of the event ids declared above.
         */
        void onEvent(int id);

        void onShowMenu(CMenu menu);

        void onHideMenu(CMenu menu);

        void clearRecommendedCover();

        void onSearchDone(String query);

        void stopVoice();
    }
}
