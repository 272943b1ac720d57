/*
 * Bundles the data and views of one folder list row so adapters and listeners can read and restyle
 * it: title, count, color, uuid, depth, view type and child flag, plus the item container, icon,
 * arrow, title and selection layouts. Most data setters return the same object for chaining. The
 * checkbox and sync switch are inflated from the item container on first use, and each passes
 * focus on to the container so keyboard focus lands on the whole row. Touch position and touched
 * view fall back to values taken from the container when unset. The other methods restyle the row
 * for its place in a group, expansion, selection and reordering.
 */
package com.samsung.android.support.senl.nt.app.main.common.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.base.common.util.FontUtils;

public class FolderHolderInfo {

    private static final String TAG = "FolderHolderInfo";

    private int mColor;
    private String mTitle;
    private int mCount;
    private View mIconLayout;
    private CheckBox mCheckBox;
    private boolean mHasChild;
    private String mUuid;
    private int mDepth;
    private int mViewType;
    private View mFolderItemLayout;
    private View mSelectedHolderLayout;
    private TextView mTitleView;
    private ImageView mArrowIcon;
    private View mArrowIconLayout;
    /**
     * -1 marks an unset coordinate; getTouchPos treats any negative value as unset.
     */
    private final float[] mTouchPos = {-1, -1};
    /**
     * Null until setTouchedView is called; getTouchedView then falls back to the item container.
     */
    private View mTouchedView;
    /**
     * Most styling and inflation methods use this view without a null check, so it has to be set
     * before they run.
     */
    private View mFolderItemContainer;
    private SwitchCompat mSyncSwitch;

    public FolderHolderInfo() {
    }

    public View getFolderItemContainer() {
        return mFolderItemContainer;
    }

    public FolderHolderInfo setFolderItemContainer(View folderItemContainer) {
        mFolderItemContainer = folderItemContainer;
        return this;
    }

    /**
     * Returns the stored array itself when both coordinates are zero or more, so the caller shares
     * it. Otherwise it returns a new array holding the container's centre in its own coordinates.
     */
    public float[] getTouchPos() {
        if (mTouchPos[0] < 0 || mTouchPos[1] < 0) {
            MainLogger.w(TAG, "getTouchPos, do not defined touch pos, return root vie center");
            // The width is halved in integer arithmetic before becoming a float: left 10 and right
            // 111 give 101 / 2 = 50, so 50.0 rather than 50.5.
            float halfWidth = Math.abs((mFolderItemContainer.getRight() - mFolderItemContainer.getLeft()) / 2);
            float halfHeight = Math.abs((mFolderItemContainer.getBottom() - mFolderItemContainer.getTop()) / 2);
            return new float[]{halfWidth, halfHeight};
        }
        return mTouchPos;
    }

    public void setTouchPos(float x, float y) {
        mTouchPos[0] = x;
        mTouchPos[1] = y;
    }

    /**
     * Never returns null as long as the item container is set.
     */
    public View getTouchedView() {
        View touchedView = mTouchedView;
        if (touchedView == null) {
            MainLogger.w(TAG, "getTouchedView, do not defined touched view, return root view");
            touchedView = mFolderItemContainer;
        }
        return touchedView;
    }

    public void setTouchedView(View touchedView) {
        mTouchedView = touchedView;
    }

    public View getIconLayout() {
        return mIconLayout;
    }

    public void setIconLayout(View iconLayout) {
        mIconLayout = iconLayout;
    }

    public CheckBox getCheckBox() {
        inflateCheckBox();
        return mCheckBox;
    }

    /**
     * Inflates once from the item container. The result is used straight away without a null
     * check, so the container must provide the checkbox or its stub. The checkbox is hidden from
     * accessibility, and any focus it gains is handed to the item container, so the row is
     * announced and focused as one unit.
     */
    private void inflateCheckBox() {
        if (mCheckBox == null) {
            mCheckBox = (CheckBox) ViewModeUtils.getInflatedView(mFolderItemContainer, R.id.checkbox, R.id.inflate_checkbox);
            mCheckBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            mCheckBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        FolderHolderInfo.getItemContainer(FolderHolderInfo.this).requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Does not inflate; false until the checkbox has been created and is visible.
     */
    public boolean isCheckboxVisible() {
        return null != mCheckBox && mCheckBox.getVisibility() == View.VISIBLE;
    }

    public String getTitle() {
        return mTitle;
    }

    public FolderHolderInfo setTitle(String text) {
        mTitle = text;
        return this;
    }

    public int getCount() {
        return mCount;
    }

    public int getColor() {
        return mColor;
    }

    public FolderHolderInfo setColor(int color) {
        mColor = color;
        return this;
    }

    public FolderHolderInfo setCount(int count) {
        mCount = count;
        return this;
    }

    public boolean hasChild() {
        return mHasChild;
    }

    public FolderHolderInfo setHasChild(boolean hasChild) {
        mHasChild = hasChild;
        return this;
    }

    public String getUuid() {
        return mUuid;
    }

    public FolderHolderInfo setUuid(String uuid) {
        mUuid = uuid;
        return this;
    }

    public int getDepth() {
        return mDepth;
    }

    public FolderHolderInfo setDepth(int depth) {
        mDepth = depth;
        return this;
    }

    public FolderHolderInfo setViewType(int viewType) {
        mViewType = viewType;
        return this;
    }

    public int getViewType() {
        return mViewType;
    }

    public View getFolderItemLayout() {
        return mFolderItemLayout;
    }

    public FolderHolderInfo setFolderItemLayout(View folderItemLayout) {
        mFolderItemLayout = folderItemLayout;
        return this;
    }

    /**
     * Static accessor used by the focus listeners to reach the container of the enclosing
     * instance.
     */
    public static View getItemContainer(FolderHolderInfo holderInfo) {
        return holderInfo.mFolderItemContainer;
    }

    public void setBackground(int position, int count) {
        setBackground(position, count, false);
    }

    /**
     * Branches are tried in order: the round drawable for the more-my-folder case, the top
     * drawable for the first of several rows, the bottom drawable for the last row, and the middle
     * drawable otherwise. With count 3, positions 0, 1 and 2 get top, middle and bottom. A single
     * row (position 0, count 1) fails the first test because count is not above 1 and gets bottom.
     */
    public void setBackground(int position, int count, boolean isMoreMyFolder) {
        Drawable drawable;

        if (isMoreMyFolder) {
            Resources res = mFolderItemContainer.getResources();
            drawable = ResourcesCompat.getDrawable(res, R.drawable.folder_list_item_bg_round, null);
        } else if (position == 0 && count > 1) {
            Resources res = mFolderItemContainer.getResources();
            drawable = ResourcesCompat.getDrawable(res, R.drawable.folder_list_item_bg_top, null);
        } else if (position == count - 1) {
            Resources res = mFolderItemContainer.getResources();
            drawable = ResourcesCompat.getDrawable(res, R.drawable.folder_list_item_bg_bottom, null);
        } else {
            Resources res = mFolderItemContainer.getResources();
            drawable = ResourcesCompat.getDrawable(res, R.drawable.folder_list_item_bg, null);
        }
        mFolderItemContainer.setBackground(drawable);
    }

    /**
     * Does nothing without an icon layout. Otherwise it always refreshes the spoken description to
     * the expand or collapse text, then branches on the uuid passed in, not on mUuid.
     */
    public void setArrowExpanded(boolean isExpanded, String uuid) {
        if (mIconLayout == null) {
            return;
        }

        mIconLayout.setContentDescription(mIconLayout.getResources().getString(R.string.ps_button_tts,
                mIconLayout.getResources().getString(isExpanded ? R.string.folder_expand_tts : R.string.folder_collapse_tts)));

        // The My Folders row swaps its icon image instead of rotating an arrow: collapsed shows
        // the home icon, expanded shows a closed icon with its own right-to-left variant.
        if (FolderConstants.MyFolders.UUID.equals(uuid)) {
            ImageView icon = mIconLayout.findViewById(R.id.icon);

            int id = R.drawable.ic_folder_home;
            if (isExpanded) {
                id = LocaleUtils.isRTLMode() ? R.drawable.ic_folder_lef_rtl : R.drawable.ic_folder_home_close;
            }
            icon.setImageResource(id);
        } else {
            // Rows without an arrow set keep only the description change.
            if (mArrowIcon == null) {
                return;
            }
            // Both directions share this easing curve and a 200 ms duration. Expanding rotates the
            // arrow to -90 degrees, or 90 in right-to-left layouts, and collapsing rotates it back
            // to 0.
            PathInterpolator interpolator = new PathInterpolator(0.32f, 0.94f, 0.6f, 1);

            if (isExpanded) {
                mArrowIcon.animate()
                        .setDuration(200)
                        .setInterpolator(interpolator)
                        .rotation(LocaleUtils.isRTLMode() ? 90 : -90)
                        .start();
            } else {
                mArrowIcon.animate()
                        .setDuration(200)
                        .setInterpolator(interpolator)
                        .rotation(0)
                        .start();
            }
        }
    }

    public void setArrow(ImageView arrow) {
        mArrowIcon = arrow;
    }

    public View getArrowIconLayout() {
        return mArrowIconLayout;
    }

    public void setArrowIconLayout(View arrow_layout) {
        mArrowIconLayout = arrow_layout;
    }

    /**
     * Switches the title font between medium and regular weight. mTitleView is used without a null
     * check, so setTitleView must have been called. The selected-holder layout is optional.
     */
    public void setHighlightSelectedFolder(boolean selected) {
        FontUtils.setFont(mTitleView, selected ?
                "Roboto_Medium" : "Roboto_Regular");
        if (mSelectedHolderLayout != null) {
            mSelectedHolderLayout.setSelected(selected);
        }
    }

    /**
     * Only sets the selected state on the container; the title font and selected-holder layout are
     * left to setHighlightSelectedFolder.
     */
    public void setSelectedFolder(boolean selected) {
        mFolderItemContainer.setSelected(selected);
    }

    /**
     * Enabling lifts the container by the reorder elevation and draws a frame in the foreground.
     * Disabling resets elevation to 0 and clears the frame with a transparent drawable.
     */
    public void setReorderSelected(boolean enable) {
        if (enable) {
            Resources resources = mFolderItemContainer.getResources();
            mFolderItemContainer.setTranslationZ(resources.getDimensionPixelSize(
                    R.dimen.folder_list_item_reorder_elevation));
            mFolderItemContainer.setForeground(
                    ResourcesCompat.getDrawable(resources, R.drawable.reorder_selected_frame, null));
        } else {
            mFolderItemContainer.setTranslationZ(0);
            mFolderItemContainer.setForeground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public FolderHolderInfo setSelectedHolderLayout(View selectedHolderLayout) {
        mSelectedHolderLayout = selectedHolderLayout;
        return this;
    }

    public FolderHolderInfo setTitleView(TextView titleView) {
        mTitleView = titleView;
        return this;
    }

    /**
     * Does not inflate; reports only whether the switch has been created yet.
     */
    public boolean isFolderSyncSwitch() {
        return mSyncSwitch != null;
    }

    public SwitchCompat getFolderSyncSwitch() {
        inflateFolderSyncSwitch();
        return mSyncSwitch;
    }

    /**
     * Inflates the switch if needed and then sets it, so calling this on a row whose switch was
     * never shown creates the switch.
     */
    public void toggleFolderSyncSwitch(boolean toggle) {
        if (mSyncSwitch == null) {
            inflateFolderSyncSwitch();
        }
        mSyncSwitch.setChecked(toggle);
    }

    /**
     * Same lazy pattern as the checkbox: created once from the container, expected to be found
     * there, with focus passed on to the item container.
     */
    private void inflateFolderSyncSwitch() {
        if (mSyncSwitch == null) {
            mSyncSwitch = (SwitchCompat) ViewModeUtils.getInflatedView(mFolderItemContainer, R.id.folder_to_sync_switch, R.id.inflate_folder_to_sync_switch);
            mSyncSwitch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        FolderHolderInfo.getItemContainer(FolderHolderInfo.this).requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Inflates the checkbox if needed and then sets it, so the call works before getCheckBox has
     * ever been used.
     */
    public void toggleCheckBox(boolean toggle) {
        if (mCheckBox == null) {
            inflateCheckBox();
        }
        mCheckBox.setChecked(toggle);
    }
}
