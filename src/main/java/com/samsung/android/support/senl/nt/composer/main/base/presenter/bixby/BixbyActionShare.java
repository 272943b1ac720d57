/*
 * Maps a share type name to a ShareMenuContract.ShareType. Half a second after execute, it either
 * shares the note directly in that format or, when no type is set, opens the share menu.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuSharePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.ShareMenuContract;

public class BixbyActionShare extends BixbyAction {
    private final String TAG = Logger.createTag("BixbyActionShare");

    ShareMenuContract.ShareType mShareType;

    /**
     * Names match ignoring case, and both "Text" and "TextOnly" give TEXT. A null or unmatched
     * name such as "zip" leaves mShareType null, so execute shows the menu instead of sharing.
     */
    public BixbyActionShare(String typeString) {
        if (typeString == null) {
            mShareType = null;
        } else if ("SDOC".equalsIgnoreCase(typeString)) {
            mShareType = ShareMenuContract.ShareType.SDOC;
        } else if ("PDF".equalsIgnoreCase(typeString)) {
            mShareType = ShareMenuContract.ShareType.PDF;
        } else if ("Image".equalsIgnoreCase(typeString)) {
            mShareType = ShareMenuContract.ShareType.IMAGE;
        } else if ("TextOnly".equalsIgnoreCase(typeString) || "Text".equalsIgnoreCase(typeString)) {
            mShareType = ShareMenuContract.ShareType.TEXT;
        } else if ("DOC".equalsIgnoreCase(typeString)) {
            mShareType = ShareMenuContract.ShareType.DOC;
        }
    }

    /**
     * Static accessor the posted Runnable uses to read this instance's TAG.
     */
    public static String getTag(BixbyActionShare obj) {
        return obj.TAG;
    }

    @Override
    public void execute(BixbyContract contract) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(getTag(BixbyActionShare.this),
                        "execute# " + mShareType);

                // The presenter is looked up when the Runnable runs, not when execute is called,
                // so it reflects the menu state after the delay.
                OptionMenuSharePresenter prsnt = contract.getMenuManager().getOptionMenuPresenter().getOptionMenuSharePresenter();
                if (mShareType == null) {
                    prsnt.showShareMenu(contract.getActivity());
                } else {
                    prsnt.setShareType(mShareType);
                    prsnt.shareNote();
                }
            }
        }, 500);
    }
}
