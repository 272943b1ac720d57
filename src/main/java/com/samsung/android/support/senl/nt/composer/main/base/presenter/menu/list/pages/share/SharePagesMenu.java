/*
 * Popup menu for sharing note pages, built on the shared menu base. It supplies its own log tag,
 * title and event id, and reports each dismissal to an optional listener so the caller can tell
 * whether the PDF sub-menu is still open.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.share;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.AbsShareMenu;

public class SharePagesMenu extends AbsShareMenu {
    private static final String TAG = Logger.createTag("SharePagesPopupMenu");
    /**
     * May be null; the dismiss listener checks it before calling.
     */
    protected final OptionMenuListener mOptionMenuListener;

    public interface OptionMenuListener {
        void onDismiss(boolean isFullScreen);
    }

    public SharePagesMenu(@Nullable OptionMenuListener optionMenuListener) {
        mOptionMenuListener = optionMenuListener;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.composer_share_title);
    }

    @Override
    public PopupWindow.OnDismissListener getOnDismissListener() {
        return new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOptionMenuListener != null) {
                    // Passes true when no PDF popup menu exists or it is not showing, meaning the
                    // whole menu chain is closed; passes false while the PDF popup is still up.
                    mOptionMenuListener.onDismiss(mPdfPopupMenu == null || !mPdfPopupMenu.isShowingPopupMenu());
                }
            }
        };
    }

    @Override
    public String getSALogEventId() {
        return "7421";
    }
}
