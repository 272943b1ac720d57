/*
 * Handles the share flow once a user picks a share type from a popup. showPopupMenu lazily creates
 * a ShareTypeMenu, records the anchor view and connects the menu's item click to onItemClick.
 * onItemClick stops recording or audio, stores the type on the presenter and then shares straight
 * away or opens the Word sub-menu. Every choice is logged to analytics. The Word and PDF sub-menus
 * reuse the anchor saved by showPopupMenu, so that method must run first; otherwise the anchor is
 * null and AbsPopupMenu returns without showing anything.
 */
package com.samsung.android.support.senl.nt.composer.main.base.widget.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakePdf;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract.ShareType;

public abstract class AbsShareMenu {
    /**
     * Saved by showPopupMenu and reused as the anchor by the Word and PDF sub-menus.
     */
    protected View mAnchorView;

    protected AbsPopupMenu mSharePopupMenu;
    protected AbsPopupMenu mPdfPopupMenu;
    protected AbsPopupMenu mWordPopupMenu;

    public void shareWord(Activity activity, ShareMenuContract.Presenter presenter) {
        // When the presenter does not allow the Word option, the "settings_export" preference is
        // set to 1 and the note is shared at once without a sub-menu.
        if(presenter.canShowWordExportOption()) {
            showWordPopupMenu(activity, presenter);
        } else {
            SharedPreferencesCompat.getInstance("Settings").putInt("settings_export", 1);
            executeShareSaveNote(presenter);
        }
    }

    public void onItemClick(Activity activity, ShareMenuContract.Presenter presenter, ShareType shareType) {
        // Recording and playback stop before the share type is set, so sharing starts from a
        // stopped state.
        presenter.stopRecordAndAudio();
        presenter.setShareType(shareType);
        if(shareType == ShareType.DOC) {
            shareWord(activity, presenter);
        } else {
            if (shareType == ShareType.PDF) {
                // PDF chosen from the main menu always uses RASTER; only showPdfPopupMenu lets the
                // presenter receive VECTOR.
                presenter.setPdfShareType(TaskMakePdf.PdfShareType.RASTER);
            }
            executeShareSaveNote(presenter);
        }
        sendSALog(shareType);
    }

    private void sendSALog(ShareType shareType) {
        String value;
        // The share type maps to the analytics value "1" to "6" in enum order, for example DOC
        // gives "3". Any other type sends an empty value, and the event id comes from the
        // subclass.
        if (shareType == ShareType.SDOC) {
            value = "1";
        } else if (shareType == ShareType.PDF) {
            value = "2";
        } else if (shareType == ShareType.DOC) {
            value = "3";
        } else if (shareType == ShareType.PPTX) {
            value = "4";
        } else if (shareType == ShareType.IMAGE) {
            value = "5";
        } else if(shareType == ShareType.TEXT) {
            value = "6";
        } else {
            value = "";
        }
        NotesSamsungAnalytics.insertLog("741", getSALogEventId(), value);
    }

    public void executeShareSaveNote(ShareMenuContract.Presenter presenter) {
        presenter.executeShareNote();
    }

    public String getTitle(Activity activity) {
        // An empty title makes AbsPopupMenu hide its title view.
        return "";
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        // Returning null means AbsPopupMenu adds no dismiss listener to the window.
        return null;
    }

    public abstract String getTag();

    public abstract String getSALogEventId();

    /**
     * Each menu is hidden only if it has been created, so menus that were never opened are
     * skipped.
     */
    public void hidePopupMenu() {
        LoggerBase.i(getTag(), "hidePopupMenu#");
        if (mSharePopupMenu != null) {
            mSharePopupMenu.hidePopupMenu();
        }
        if (mPdfPopupMenu != null) {
            mPdfPopupMenu.hidePopupMenu();
        }
        if (mWordPopupMenu != null) {
            mWordPopupMenu.hidePopupMenu();
        }
    }

    @SuppressLint("RestrictedApi")
    public void showPopupMenu(Activity activity, ShareMenuContract.Presenter presenter, View view) {
        LoggerBase.i(getTag(), "showPopupMenu#");
        mAnchorView = view;

        if(mSharePopupMenu == null) {
            mSharePopupMenu = new ShareTypeMenu();
        }
        ((ShareTypeMenu) mSharePopupMenu).setMenuList(presenter.getShareMenuList());
        // The listener is replaced on each show so the click uses the activity and presenter
        // passed in this call.
        mSharePopupMenu.setOnItemClickListener(new AbsPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick() {
                AbsShareMenu.this.onItemClick(activity, presenter, ((ShareTypeMenu)mSharePopupMenu).getShareType());
            }
        });
        mSharePopupMenu.setOnDismissListener(getOnDismissListener());
        mSharePopupMenu.showPopupMenu(activity, view, getTitle(activity));
    }

    public void showWordPopupMenu(Activity activity, ShareMenuContract.Presenter presenter) {
        LoggerBase.i(getTag(), "showWordPopupMenu#");
        if(mWordPopupMenu == null) {
            mWordPopupMenu = new WordTypeMenu();
        }
        mWordPopupMenu.setOnItemClickListener(new AbsPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick() {
                executeShareSaveNote(presenter);
            }
        });

        ((WordTypeMenu) mWordPopupMenu).showPopupMenu(activity, mAnchorView);
    }

    public void showPdfPopupMenu(Activity activity, ShareMenuContract.Presenter presenter) {
        LoggerBase.i(getTag(), "showPdfPopupMenu#");
        if(mPdfPopupMenu == null) {
            mPdfPopupMenu = new PdfTypeMenu();
        }

        mPdfPopupMenu.setOnItemClickListener(new AbsPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Reads the entry PdfTypeMenu stored during its click, before sharing, so the
                // presenter gets RASTER or VECTOR as the user picked.
                presenter.setPdfShareType(((PdfTypeMenu)mPdfPopupMenu).getShareType());
                executeShareSaveNote(presenter);
            }
        });
        mPdfPopupMenu.setOnDismissListener(getOnDismissListener());
        mPdfPopupMenu.showPopupMenu(activity, mAnchorView, getTitle(activity));
    }

}
