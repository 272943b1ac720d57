/*
 * Builds and handles a popup menu that lets the user pick a share type from a given list.
 * initShareTypeItems turns the list set by setMenuList into ordered labels, dropping DOC and PPTX
 * when no app answers their Office MIME type. getMenuItems hands those labels to the inherited
 * popup. The click listener maps the tapped position back to a type, stores it for getShareType,
 * notifies the item listener and dismisses the popup.
 */
package com.samsung.android.support.senl.nt.composer.main.base.widget.share;

import android.app.Activity;
import android.view.View;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareIntentCreationHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ShareTypeMenu extends AbsPopupMenu {
    private static final String TAG = Logger.createTag(ShareTypeMenu.class.getSimpleName());

    /**
     * Types in the order they are offered. setMenuList must be called before initShareTypeItems,
     * which iterates this list.
     */
    List<ShareMenuContract.ShareType> mMenuList;

    /**
     * Null until initShareTypeItems runs, so getMenuItems and clicks need it filled first.
     * Insertion order follows mMenuList minus skipped types, so a menu position maps to the key at
     * the same index.
     */
    LinkedHashMap<ShareMenuContract.ShareType, String> mShareTypeItems = null;

    /**
     * Last chosen type; null until an item with a valid position is clicked.
     */
    ShareMenuContract.ShareType mShareType;

    public ShareTypeMenu() {
    }

    @Override
    public ArrayList<String> getMenuItems() {
        return new ArrayList<>(mShareTypeItems.values());
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag holds the item's position. Example: a list of [DOC, PPTX]
                // with no DOCX app leaves only PPTX, so position 0 picks PPTX. A position of 1 or
                // more picks nothing but still dismisses the popup.
                int which = (Integer) view.getTag();
                if (which < mShareTypeItems.size()) {
                    mShareType = (ShareMenuContract.ShareType) mShareTypeItems.keySet().toArray()[which];
                    String tag = getTag();
                    SepVersionLogger.appendAndLog(new StringBuilder("onClick# which: "),
                            mShareTypeItems.get(mShareType), tag);

                    // Set before the item listener is notified, under the ShareViaChooser tag.
                    UserInputSkipper.setHoldingEventTime(2000L, UserInputSkipper.Tag.ShareViaChooser);

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick();
                    }
                }

                mSharePopupMenu.dismiss();
            }
        };
    }

    public ShareMenuContract.ShareType getShareType() {
        return mShareType;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initShareTypeItems(Activity activity) {
        // Runs only once. A later call keeps the first map and its strings, even after setMenuList
        // supplies a different list.
        if (null != mShareTypeItems) {
            return;
        }

        mShareTypeItems = new LinkedHashMap<>();
        for (ShareMenuContract.ShareType shareType : mMenuList) {
            // DOC and PPTX are skipped when the lookup for their Office MIME type returns an empty
            // result, so a type with no handling app never appears in the menu.
            if (shareType == ShareMenuContract.ShareType.DOC
                    && ShareIntentCreationHelper.getActionViewSendInfo(activity,
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document").isEmpty()) {
                LoggerBase.i(getTag(), "initShareTypeItems# app of MIME_DOCX is empty");
                continue;
            } else if (shareType == ShareMenuContract.ShareType.PPTX
                    && ShareIntentCreationHelper.getActionViewSendInfo(activity,
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation").isEmpty()) {
                LoggerBase.i(getTag(), "initShareTypeItems# app of MIME_PPTX is empty");
                continue;
            }

            // The label comes from the type's own resId.
            mShareTypeItems.put(shareType, activity.getResources().getString(shareType.resId));
        }
    }

    public void setMenuList(List<ShareMenuContract.ShareType> list) {
        mMenuList = list;
    }
}
