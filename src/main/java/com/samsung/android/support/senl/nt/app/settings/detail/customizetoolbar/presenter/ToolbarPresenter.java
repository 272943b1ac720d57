/*
 * Loads, saves and resets the user's toolbar item layout for a settings screen, working with two
 * list views: the visible toolbar list and the hidden candidate list, chosen by the isHide flag.
 * onAttachView must supply the activity, and setView must supply both list views, before the
 * methods that use them are called. onDestroy and onDetachView release those references. Each
 * order is stored as a JSON array of item names under its own key in the "Settings" preferences.
 * The class also builds adapter contracts for the quick color and quick size pickers and keeps the
 * current item selection.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.customizetoolbar.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.samsunganalytics.SettingsSAConstants;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingToolbarPreferenceUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.DefaultItemOrder;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ToolbarPresenter {

    private static final String TAG = "ToolbarPresenter";

    /**
     * Stored quick color count used when none has been saved yet. With the offset below, it maps
     * to position 0.
     */
    private static final int DEFAULT_QUICK_COLOR_COUNT = 3;
    /**
     * Offset between the stored quick color count and the picker position, e.g. a stored 5 gives
     * position 2, and picking position 1 stores 4.
     */
    private static final int QUICK_COLOR_DELTA_POSITION_COUNT = 3;
    /**
     * Serves both as the default stored quick size count and as the position offset, so a stored 1
     * is position 0.
     */
    private static final int DEFAULT_QUICK_SIZE_COUNT = 1;

    private Activity mActivity;
    /**
     * Visible toolbar list view, used when isHide is false.
     */
    private ToolbarContract mToolbarListView;
    /**
     * Hidden candidate list view, used when isHide is true.
     */
    private ToolbarContract mCandidateListView;
    /**
     * Set together with mSelectedIndex and mSelectedType, and only through setSelectedItem.
     */
    private boolean mIsSelectedCandidate;
    private int mSelectedIndex;
    private String mSelectedType;

    /**
     * An empty stored value gives the default order for the visible list, but an empty list for
     * the candidate list. On malformed JSON, names parsed before the error are kept and the error
     * is logged. For example, a stored ["Undo","Redo"] yields [Undo, Redo].
     */
    private List<String> loadToolbarList(boolean isHide) {
        List<String> itemOrderList = new ArrayList<>();
        String key;
        if (isHide) {
            key = "settings_candidate_toolbar_item_order";
        } else {
            key = "settings_toolbar_item_order";
        }

        String itemOrder = SharedPreferencesCompat.getInstance("Settings").getString(key, "");
        if (!TextUtils.isEmpty(itemOrder)) {
            try {
                JSONArray jsonArray = new JSONArray(itemOrder);
                for (int i = 0; i < jsonArray.length(); i++) {
                    itemOrderList.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                MainLogger.e(TAG, e.getMessage());
            }
        } else if (!isHide) {
            itemOrderList = getDefaultToolbarList();
        }

        // Receives the final list, including any default fallback, before it is returned.
        SettingToolbarPreferenceUtils.updateCustomizePreference(itemOrderList, isHide);
        MainLogger.i(TAG, "loadToolbarList# " + key + ": " + Arrays.toString(itemOrderList.toArray()));
        return itemOrderList;
    }

    public void clearEmptyData(boolean isHide) {
        // A candidate view that setView never set, or that onDestroy cleared, fails here.
        ToolbarContract toolbarContract = isHide ? mCandidateListView : mToolbarListView;
        toolbarContract.clearEmptyItemView();
    }

    /**
     * Order follows the declaration order of DefaultItemOrder.TabletItem. Each entry is its
     * ItemInfo enum name, matching the strings that loadToolbarList parses.
     */
    public List<String> getDefaultToolbarList() {
        List<String> itemList = new ArrayList<>();
        for (DefaultItemOrder.TabletItem tabletItem : DefaultItemOrder.TabletItem.values()) {
            itemList.add(tabletItem.getItemInfo().name());
        }
        return itemList;
    }

    public ToolbarContract.IAdapter getQuickColorAdapterContract() {
        // These methods read mActivity on each call, so they see whatever activity onAttachView or
        // onDetachView last set.
        return new ToolbarContract.IAdapter() {
            @Override
            public Activity getActivity() {
                return mActivity;
            }

            @Override
            public String[] getContentDescriptions() {
                // Each integer is the color count for one position, used both to choose the plural
                // form and as the number shown in it.
                int[] arrayListCount = mActivity.getResources().getIntArray(R.array.toolbar_quick_color_description);
                String[] descriptions = new String[arrayListCount.length];
                for (int i = 0; i < arrayListCount.length; i++) {
                    descriptions[i] = mActivity.getResources().getQuantityString(R.plurals.plural_pen_colors,
                            arrayListCount[i], arrayListCount[i]);
                }
                return descriptions;
            }

            @SuppressLint("ResourceType")
            @Override
            public int getDrawableIconId(int position, boolean isToolbarIcon) {
                int resourceId;
                TypedArray iconArray;
                if (isToolbarIcon) {
                    iconArray = TypedArrayCompat.getInstance().obtainTypedArray(R.array.toolbar_quick_color_icon_array);
                } else {
                    iconArray = TypedArrayCompat.getInstance().obtainTypedArray(R.array.toolbar_quick_color_list_icon_array);
                }

                // A position with no resource gives -1. The array is recycled right after this
                // single read.
                resourceId = iconArray.getResourceId(position, -1);
                iconArray.recycle();
                return resourceId;
            }

            @Override
            public int getSelectedItem() {
                // A missing value gives 3 - 3 = 0, the first position.
                return SharedPreferencesCompat.getInstance("Settings")
                        .getInt("settings_customize_toolbar_quick_color_use_count", DEFAULT_QUICK_COLOR_COUNT)
                        - QUICK_COLOR_DELTA_POSITION_COUNT;
            }

            @Override
            public void setSelectedItem(int position) {
                // Reverses getSelectedItem, so storing and reading the same position round-trips.
                SharedPreferencesCompat.getInstance("Settings")
                        .putInt("settings_customize_toolbar_quick_color_use_count",
                                position + QUICK_COLOR_DELTA_POSITION_COUNT);
            }
        };
    }

    public ToolbarContract.IAdapter getQuickSizeAdapterContract() {
        return new ToolbarContract.IAdapter() {
            @Override
            public Activity getActivity() {
                return mActivity;
            }

            @Override
            public String[] getContentDescriptions() {
                int[] arrayListCount = mActivity.getResources().getIntArray(R.array.toolbar_quick_size_description);

                String[] descriptions = new String[arrayListCount.length];
                for (int i = 0; i < arrayListCount.length; i++) {
                    // Same count-to-plural mapping as for quick color, using the pen thickness
                    // plural.
                    descriptions[i] = mActivity.getResources().getQuantityString(R.plurals.plural_pen_thicknesses,
                            arrayListCount[i], arrayListCount[i]);
                }
                return descriptions;
            }

            @SuppressLint("ResourceType")
            @Override
            public int getDrawableIconId(int position, boolean isToolBarIcon) {
                int resourceId;
                TypedArray iconArray;
                if (isToolBarIcon) {
                    iconArray = TypedArrayCompat.getInstance().obtainTypedArray(R.array.toolbar_quick_size_icon_array);
                } else {
                    iconArray = TypedArrayCompat.getInstance().obtainTypedArray(R.array.toolbar_quick_size_list_icon_array);
                }
                resourceId = iconArray.getResourceId(position, -1);
                iconArray.recycle();
                return resourceId;
            }

            @Override
            public int getSelectedItem() {
                // A stored 1 gives position 0, and a stored 3 gives position 2.
                return SharedPreferencesCompat.getInstance("Settings")
                        .getInt("settings_customize_toolbar_quick_size_use_count", DEFAULT_QUICK_SIZE_COUNT)
                        - DEFAULT_QUICK_SIZE_COUNT;
            }

            @Override
            public void setSelectedItem(int position) {
                // Picking position 2 stores 3.
                SharedPreferencesCompat.getInstance("Settings")
                        .putInt("settings_customize_toolbar_quick_size_use_count",
                                position + DEFAULT_QUICK_SIZE_COUNT);
            }
        };
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public String getSelectedType() {
        return mSelectedType;
    }

    /**
     * Reads preferences again on every call, so the update in loadToolbarList runs each time.
     */
    public List<String> getToolbarList(boolean isHide) {
        return loadToolbarList(isHide);
    }

    public void invalidateOptionsMenu() {
        mActivity.invalidateOptionsMenu();
    }

    public boolean isEmptyExist(boolean isHide) {
        ToolbarContract toolbarContract = isHide ? mCandidateListView : mToolbarListView;
        return toolbarContract.isEmptyExist();
    }

    public boolean isSelectedCandidate() {
        return mIsSelectedCandidate;
    }

    /**
     * Direct write needs both S Pen use and recognition support.
     */
    public boolean isSupportDirectWrite() {
        return ComposerSpenUtils.canUseSpen(mActivity) && isSupportRecognition();
    }

    public boolean isSupportEasyWritingPad() {
        return FeatureInfo.isEnabledEasyWritingPad(mActivity);
    }

    /**
     * 필기지원 지원 여부
     */
    public boolean isSupportHandwritingHelp() {
        return FeatureInfo.isHandwritingHelpEnabled(mActivity);
    }

    public boolean isSupportRecognition() {
        return RecognitionUtil.isSupported(mActivity);
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    /**
     * Logs the visible list's current item count as status "8221" before dropping both view
     * references. For this reason it must run before the views are cleared.
     */
    public void onDestroy() {
        CommonSamsungAnalytics.insertStatusLog("8221",
                mToolbarListView.getToolbarItemOrder().size());

        mToolbarListView = null;
        mCandidateListView = null;

        MainLogger.d(TAG, "onDestroy#");
    }

    /**
     * Calls onDetachView on both views, candidate first. Clearing mActivity makes the adapter
     * contracts return null from getActivity.
     */
    public void onDetachView() {
        mCandidateListView.onDetachView();
        mToolbarListView.onDetachView();
        mActivity = null;
    }

    /**
     * Saves the defaults first: the visible order, an empty candidate order, and the default quick
     * color and size counts. It then pushes the same lists into the views so the screen matches
     * what was stored. The same defaultOrderList object goes to both the save and the view.
     */
    public void reset() {
        List<String> defaultOrderList = getDefaultToolbarList();
        SettingToolbarPreferenceUtils.saveToolbarList("settings_toolbar_item_order", defaultOrderList, false);
        SettingToolbarPreferenceUtils.saveToolbarList("settings_candidate_toolbar_item_order", new ArrayList<>(), false);
        SettingToolbarPreferenceUtils.setDefaultQuickColorCountValue();
        SettingToolbarPreferenceUtils.setDefaultQuickSizeCountValue();

        mToolbarListView.reset(defaultOrderList);
        mCandidateListView.reset(new ArrayList<String>());
    }

    /**
     * Saves both lists from the views' current orders. isHide is passed unchanged to both saves,
     * whichever list it refers to.
     */
    public void saveOrderList(boolean isHide) {
        SettingToolbarPreferenceUtils.saveToolbarList("settings_candidate_toolbar_item_order",
                mCandidateListView.getToolbarItemOrder(), isHide);
        SettingToolbarPreferenceUtils.saveToolbarList("settings_toolbar_item_order",
                mToolbarListView.getToolbarItemOrder(), isHide);
    }

    /**
     * candidate records which list the selected item belongs to.
     */
    public void setSelectedItem(boolean candidate, int index, String type) {
        mIsSelectedCandidate = candidate;
        mSelectedIndex = index;
        mSelectedType = type;
    }

    /**
     * Both views must be set here before the methods that use them are called. Setting them also
     * logs event "8220".
     */
    public void setView(ToolbarContract toolbarListItemsAdapterContract, ToolbarContract candidateListItemsAdapterContract) {
        mToolbarListView = toolbarListItemsAdapterContract;
        mCandidateListView = candidateListItemsAdapterContract;
        CommonSamsungAnalytics.insertLog(SettingsSAConstants.SCREEN_NONE, "8220");
    }
}
