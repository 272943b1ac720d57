/*
 * Builds the ordered list of export formats offered for a set of shareable notes, and records
 * which one the user picks. initShareTypeItems must run before getMenuItems, because it fills the
 * shared map. The map's insertion order sets both the labels shown and how a clicked position is
 * turned back into a share type key. The click listener stores the chosen key and a clicked flag,
 * then notifies the item listener; callers read them through getShareType and isMenuClicked.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.popupmenu;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareIntentCreationHelper;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.AbsPopupMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExportShareTypeMenu extends AbsPopupMenu {

    private static final String TAG = "ExportShareTypeMenu";

    /**
     * Number of notes to export: zero or less leaves the menu empty, and more than 100 drops the
     * PDF option.
     */
    private final int mShareableNoteListSize;
    private final boolean mIsZipFileTypeNeed;

    /**
     * Stays false if the popup is dismissed without a choice, so callers can tell a cancel from a
     * pick; mShareType then keeps its default of 0.
     */
    private boolean mIsMenuClicked;
    private int mShareType;
    /**
     * Maps share type key to label. LinkedHashMap keeps insertion order, which is both the order
     * shown and the order used to turn a clicked position back into a key. Skipped options leave
     * gaps in the keys, so a position and its key can differ.
     */
    private final Map<Integer, String> mShareTypeItems = new LinkedHashMap<>();

    public ExportShareTypeMenu(int shareableNoteListSize, boolean isZipFileTypeNeed) {
        mShareableNoteListSize = shareableNoteListSize;
        mIsZipFileTypeNeed = isZipFileTypeNeed;
    }

    @Override
    public void initShareTypeItems(Activity activity) {
        // Cleared first so a repeated call does not keep options from an earlier one.
        mShareTypeItems.clear();
        if (mShareableNoteListSize <= 0) {
            MainLogger.e(TAG, "initShareTypeItems# sharableNoteList is null or empty");
            return;
        }

        Resources resources = activity.getResources();
        mShareTypeItems.put(0,
                resources.getString(CscFeature.getInstance().isSecBrandAsGalaxy()
                        ? R.string.composer_share_sdoc_jp : R.string.composer_share_sdoc));


        if (mShareableNoteListSize > 100) {
            String tag = getTag();
            SepVersionLogger.appendIntAndLog(
                    new StringBuilder("initShareTypeItems# MAXIMUM_PDF_SHARE_COUNT - sharableNoteListSize : "),
                    mShareableNoteListSize, tag);
        } else {
            mShareTypeItems.put(1, resources.getString(R.string.composer_share_pdf));
        }

        // DOCX is offered only when an installed app is found for that MIME type; the same check
        // guards PPTX below.
        if (ShareIntentCreationHelper.getActionViewSendInfo(activity,
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document").isEmpty()) {
            MainLogger.i(getTag(), "initShareTypeItems# app of MIME_DOCX is empty");
        } else {
            mShareTypeItems.put(2, resources.getString(R.string.composer_share_doc));
        }

        if (ShareIntentCreationHelper.getActionViewSendInfo(activity,
                "application/vnd.openxmlformats-officedocument.presentationml.presentation").isEmpty()) {
            MainLogger.i(getTag(), "initShareTypeItems# app of MIME_PPTX is empty");
        } else {
            mShareTypeItems.put(3, resources.getString(R.string.composer_share_pptx));
        }

        mShareTypeItems.put(4, resources.getString(R.string.composer_share_image));
        mShareTypeItems.put(5, resources.getString(R.string.composer_share_text_only));

        // The zip label is built from two strings joined by a single space.
        if (mIsZipFileTypeNeed) {
            StringBuilder builder = new StringBuilder();
            SepVersionLogger.appendStringAndSeparator(resources, R.string.action_save_as_zip, builder, " ");
            mShareTypeItems.put(7,
                    builder.append(resources.getString(R.string.action_save_as_file)).toString());
        }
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
                // The view tag holds the clicked position in getMenuItems order, which is mapped
                // to a key through the map's key order. Example: with no DOCX or PPTX app and at
                // most 100 notes the keys are 0, 1, 4, 5, so position 2 resolves to share type 4.
                int which = (int) view.getTag();
                if (which < mShareTypeItems.size()) {
                    mShareType = (int) mShareTypeItems.keySet().toArray()[which];

                    MainLogger.d(getTag(), "onClick# which: " + mShareTypeItems.get(mShareType));
                    UserInputSkipper.setHoldingEventTime(2000L, UserInputSkipper.Tag.ShareViaChooser);
                    mIsMenuClicked = true;

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick();
                    }
                }
                // Dismissed on every click, including a position outside the map, in which case
                // nothing is recorded and no listener is called.
                mSharePopupMenu.dismiss();
            }
        };
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public boolean isMenuClicked() {
        return mIsMenuClicked;
    }

    public int getShareType() {
        return mShareType;
    }
}
