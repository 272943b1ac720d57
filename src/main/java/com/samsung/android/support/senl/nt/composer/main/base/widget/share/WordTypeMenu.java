/*
 * Shows a popup titled with the export-handwriting header that offers three export modes: text
 * only, image only, and image and text. Tapping one saves its key as the export setting and then
 * notifies the item listener. initShareTypeItems must run before getMenuItems or a click, because
 * both read the map it builds.
 */
package com.samsung.android.support.senl.nt.composer.main.base.widget.share;

import android.app.Activity;
import android.view.View;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WordTypeMenu extends AbsPopupMenu {
    private static final String TAG = Logger.createTag(WordTypeMenu.class.getSimpleName());

    /**
     * Maps an export-mode key to its label. Filled once by initShareTypeItems and null before
     * that.
     */
    protected LinkedHashMap<Integer, String> mWordShareTypeItems = null;

    public void showPopupMenu(Activity activity, View view) {
        super.showPopupMenu(activity, view, activity.getString(R.string.header_export_handwriting_as));
    }

    @Override
    public ArrayList<String> getMenuItems() {
        return new ArrayList<>(mWordShareTypeItems.values());
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keys are inserted as 0, 1 and 2, so the tapped position equals the key. Tapping
                // position 2 stores 2, which is image and text.
                int which = (Integer) view.getTag();
                if (which < mWordShareTypeItems.size()) {
                    int key = (Integer) mWordShareTypeItems.keySet().toArray()[which];
                    String tag = getTag();
                    SepVersionLogger.appendAndLog(new StringBuilder("onClick# which: "),
                            mWordShareTypeItems.get(key), tag);

                    UserInputSkipper.setHoldingEventTime(2000L, UserInputSkipper.Tag.ShareViaChooser);
                    // The chosen key is saved under settings_export in the Settings preferences.
                    // This happens before the item listener is notified.
                    SharedPreferencesCompat.getInstance("Settings")
                            .putInt("settings_export", key);

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick();
                    }
                }
                mSharePopupMenu.dismiss();
            }
        };
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initShareTypeItems(Activity activity) {
        // Only the first call builds the map; later calls return at once.
        if (null != mWordShareTypeItems) {
            return;
        }
        mWordShareTypeItems = new LinkedHashMap<>();
        mWordShareTypeItems.put(0, activity.getString(R.string.export_text_only));
        mWordShareTypeItems.put(1, activity.getString(R.string.export_image_only));
        mWordShareTypeItems.put(2, activity.getString(R.string.export_image_and_text));
    }

}
