/*
 * Shows a floating pen-settings panel in one of two modes, set by the constructor flag: adding a
 * new favorite pen or changing the selected favorite. init builds the pen layout once, with pen
 * and highlighter names and info lists, buttons, listeners and title. Later calls to init only
 * reset the starting pen info. show runs init, then reveals, animates and positions the layout.
 * Done and Cancel, and any change to the favorite data while the panel is visible, all go through
 * returnToPrevious, which hides the panel and reopens the caller's view. The last reported pen
 * info is parcelled into the saved-state bundle under TAG and applied again on restore.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingFavoritePenData;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class HwSettingAddFavoritePenLayout extends HwSettingPenLayoutCommon {
    private static final String TAG = Logger.createTag("HwSettingAddFavoritePenLayout");
    /**
     * True for add mode and false for edit mode. It is fixed at construction and read by init,
     * show and the Done handler.
     */
    private boolean mIsAddType;
    /**
     * Holds only what onPenInfoChanged reported or restoreState read. If no change was reported,
     * saveInstanceState writes nothing.
     */
    protected SpenSettingUIPenInfo mPenInfo;
    private SettingFavoritePenData.FavoritePenInfoChangeListener mFavoritePenInfoChangeListener;
    /**
     * The view passed to the last show call. showSelf uses it to reopen the panel at the same
     * anchor after the eyedropper closes.
     */
    private View mContainer;

    /**
     * Defaults to add mode.
     */
    public HwSettingAddFavoritePenLayout() {
        this(true);
    }

    public HwSettingAddFavoritePenLayout(boolean isAdd) {
        super();
        mIsAddType = true;
        mIsAddType = isAdd;
        mIsSupportEyedropper = true;
    }

    /**
     * Edit mode starts from the currently selected pen info, and add mode from the fountain pen
     * default. Because init calls this on every show, in-progress edits are replaced unless
     * restoreData, called right after, sets them again.
     */
    private void initPenType(boolean isEdit) {
        // isEdit = true: EditType, isEdit = false: AddType
        SpenSettingUIPenInfo info;
        if (isEdit) {
            info = mSettingViewManager.getSelectedPenInfo();
            mSpenSettingLayout.setInfo(info);
        } else {
            info = Default.Pen.FountainPen.getDefault();
            mSpenSettingLayout.setInfo(info);
        }
    }

    /**
     * Returns early when already hidden, so a second trigger neither hides again nor reopens the
     * caller twice. The caller's view is reopened only for a nonzero caller type.
     */
    private void returnToPrevious() {
        if (!isVisible()) {
            return;
        }

        hide(false);
        if (getCallerType() != 0) {
            mSettingViewManager.show(getCallerType(), 1, null, false);
        }
    }

    private void setListener() {
        // Cancel leaves the favorite data untouched and only goes back.
        mSpenSettingLayout.addActionButton(mFloatingContainer.getContext().getResources().getString(R.string.composer_string_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HwSettingAddFavoritePenLayout.this.returnToPrevious();
                NotesSamsungAnalytics.insertLog("411", "4277");
            }
        });
        mSpenSettingLayout.addActionButton(mFloatingContainer.getContext().getResources().getString(R.string.dialog_done), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpenSettingUIPenInfo penInfo = mSpenSettingLayout.getInfo();
                if (mIsAddType) {
                    // True when the new pen's type differs from the currently selected type. The
                    // manager receives this before the add, so in that case the favorite list is
                    // not hidden.
                    boolean isSkipHideFavoriteList = mSettingViewManager.getSettingInstance()
                            .getPenType(penInfo) != mSettingViewManager.getSettingInstance().getSelectedPenType();
                    mSettingViewManager.setSkipHideFavoriteList(isSkipHideFavoriteList);
                    addFavoritePenInfo(penInfo);
                } else {
                    // Edit mode replaces the selected favorite entry with the edited info instead
                    // of adding one.
                    mSettingViewManager.getSettingInstance()
                            .changeFavoritePenInfo(mSettingViewManager.getSettingInstance().getSelectedPenInfo(), penInfo);
                }
                // If the add or change already fired the favorite listener and hid the panel, this
                // call returns early through the visibility check.
                HwSettingAddFavoritePenLayout.this.returnToPrevious();
                NotesSamsungAnalytics.insertLog("411", "4278");
            }
        });

        mSpenSettingLayout.setPenSpuitActionListener(new SpenSettingPenLayout.SpenPenSpuitViewActionListener() {
            @Override
            public void onCloseClicked() {
                // Closing the eyedropper view applies the picked color to the panel.
                showByEyedropperColor();
            }
        });

        mSpenSettingLayout.setPaletteActionListener(new SpenSettingPenLayout.PaletteActionListener() {
            @Override
            public void onPageChanged(int position) {

            }
        });

        mSpenSettingLayout.setVisibilityChangedListener(new SpenSettingPenLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Registering only while visible means that favorite changes made elsewhere close
                // this panel only when it is on screen, and the listener is dropped when it is
                // hidden.
                mSettingViewManager.updateShowState(getCallerType(), getViewId(), visibility == View.VISIBLE, mSpenSettingLayout.isEyedropperVisible());
                if (visibility == View.VISIBLE) {
                    mSettingViewManager.getSettingInfoManager().getFavoritePenData().registerFavoriteInfoChangeListener(mFavoritePenInfoChangeListener);
                } else {
                    mSettingViewManager.getSettingInfoManager().getFavoritePenData().unregisterFavoriteInfoChangeListener(mFavoritePenInfoChangeListener);
                }
            }
        });

    }

    /**
     * showSelf goes through show and init, which resets the layout's info when the panel was
     * hidden. setInfo therefore has to come after showSelf, or the picked color would be
     * overwritten by the starting pen. colorUIInfo is cleared to 0 so the plain color value is
     * used.
     */
    private void showByEyedropperColor() {
        SpenSettingUIPenInfo penInfo = mSpenSettingLayout.getInfo();
        // Without pen info the panel is neither recolored nor shown.
        if (penInfo == null) {
            LoggerBase.e(TAG, "showByEyedropperColor info is null");
            return;
        }
        penInfo.color = mSpenSettingLayout.getEyedropperColor();
        penInfo.colorUIInfo = 0;
        showSelf();
        mSpenSettingLayout.setInfo(penInfo);
    }

    private void showSelf() {
        if (isVisible()) {
            return;
        }
        show(getCallerType(), mContainer, false);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void init() {
        // The layout already exists, so only the starting pen is reset. Returning here keeps the
        // listeners from being added again and keeps the layout from being added to the container
        // a second time.
        if (mSpenSettingLayout != null) {
            initPenType(!mIsAddType);
            restoreData();
            return;
        }
        // Names go in pen-first order. The info list below is highlighter-first.
        ArrayList<String> info = new ArrayList<>();
        info.addAll(Arrays.asList(Default.Pen.getNames()));
        info.addAll(Arrays.asList(Default.Highlighter.getNames()));
        super.init(info);

        ArrayList<SpenSettingUIPenInfo> infoList = new ArrayList<>();
        infoList.addAll(mSettingViewManager.getSettingInfoManager().getHighlighterData().getSettingHighlighterInfoList());
        infoList.addAll(mSettingViewManager.getSettingInfoManager().getPenInfoData().getSettingPenInfoList());
        mSpenSettingLayout.setPenInfoList(infoList);

        // Either callback closes the panel, because the favorite list or the selected entry that
        // it adds to or edits has changed.
        mFavoritePenInfoChangeListener = new SettingFavoritePenData.FavoritePenInfoChangeListener() {
            @Override
            public void onFavoriteIndexChanged(int index) {
                ComposerLogger.i("onFavoriteIndexChanged ", index, getLogTag());
                HwSettingAddFavoritePenLayout.this.returnToPrevious();
            }

            @Override
            public void onFavoritePenInfoChanged(ArrayList<SpenSettingUIPenInfo> favoritePenList) {
                LoggerBase.i(getLogTag(), "onFavoritePenInfoChanged");
                HwSettingAddFavoritePenLayout.this.returnToPrevious();
            }
        };

        initPenType(!mIsAddType);
        restoreData();
        // On tablets, edit mode titles the header with the change string formatted with the
        // favorite-pen label, and add mode uses the add-favorite string. Phones hide the header.
        if (mSettingViewManager.isTabletLayout()) {
            mSpenSettingLayout.setTitle(!mIsAddType ?
                    mFloatingContainer.getContext().getResources().getString(R.string.composer_string_change, mFloatingContainer.getContext().getResources().getString(R.string.hw_toolbar_item_menu_favorite_pen)) :
                    mFloatingContainer.getContext().getResources().getString(R.string.hw_toolbar_add_favorite_pen));
            mSpenSettingLayout.setHeaderVisibility(true); // tablet
        } else {
            mSpenSettingLayout.setHeaderVisibility(false); // phone
        }

        mSpenSettingLayout.setViewMode(7);
        setListener();
        setLayoutOrientation();
        // This runs only on the first init, since later calls return at the guard above.
        mFloatingContainer.addView(mSpenSettingLayout);
    }

    /**
     * Keeps the reported info for saveInstanceState. The log prints the color as eight hex digits,
     * so opaque red 0xFFFF0000 appears as #FFFF0000.
     */
    @Override
    public void onPenInfoChanged(SpenSettingUIPenInfo info) {
        LoggerBase.d(TAG, String.format("ColorChanged() color=#%08X HSV[%f,%f,%f] colorUIInfo=%d",
                info.color, info.hsv[0], info.hsv[1], info.hsv[2], info.colorUIInfo));
        mPenInfo = info;
    }

    /**
     * Reads the entry saved under TAG and casts it to FavoritePenState. The layout must already be
     * built, because the restored info is applied to it directly.
     */
    public void restoreState(Bundle savedInstanceState) {
        Parcelable state = savedInstanceState.getParcelable(TAG);
        if (state != null) {
            mPenInfo = ((FavoritePenState) state).getPenInfo();
            if (mPenInfo != null) {
                mSpenSettingLayout.setInfo(mPenInfo);
            }
        }
    }

    /**
     * When no pen change was reported nothing is written, so restoreState finds no entry and
     * leaves the layout as it is.
     */
    public void saveInstanceState(Bundle outState) {
        if (mPenInfo != null) {
            outState.putParcelable(TAG, new FavoritePenState(mPenInfo));
        }
    }

    /**
     * Parcels only eight pen fields. Any other field of the restored info keeps the default of a
     * new SpenSettingUIPenInfo.
     */
    public static class FavoritePenState implements Parcelable {
        SpenSettingUIPenInfo mPenInfo;

        public FavoritePenState(SpenSettingUIPenInfo info) {
            mPenInfo = info;
        }

        /**
         * Must read in exactly the order writeToParcel writes. A field added on one side and not
         * the other shifts every later value.
         */
        public FavoritePenState(Parcel source) {
            mPenInfo = new SpenSettingUIPenInfo();
            mPenInfo.name = source.readString();
            mPenInfo.size = source.readFloat();
            mPenInfo.color = source.readInt();
            // Booleans travel as ints, and any nonzero value reads back as true.
            mPenInfo.isCurvable = source.readInt() != 0;
            mPenInfo.advancedSetting = source.readString();
            mPenInfo.isEraserEnabled = source.readInt() != 0;
            mPenInfo.sizeLevel = source.readInt();
            mPenInfo.particleDensity = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mPenInfo.name);
            dest.writeFloat(mPenInfo.size);
            dest.writeInt(mPenInfo.color);
            // Written as 1 or 0 to match the nonzero check in the reading constructor.
            dest.writeInt(mPenInfo.isCurvable ? 1 : 0);
            dest.writeString(mPenInfo.advancedSetting);
            dest.writeInt(mPenInfo.isEraserEnabled ? 1 : 0);
            dest.writeInt(mPenInfo.sizeLevel);
            dest.writeInt(mPenInfo.particleDensity);
        }

        /**
         * Android requires this static CREATOR field to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<FavoritePenState> CREATOR
                = new Parcelable.Creator<FavoritePenState>() {
            @Override
            public FavoritePenState createFromParcel(Parcel source) {
                return new FavoritePenState(source);
            }

            @Override
            public FavoritePenState[] newArray(int size) {
                return new FavoritePenState[size];
            }
        };

        public SpenSettingUIPenInfo getPenInfo() {
            return mPenInfo;
        }

        public void setPenInfo(SpenSettingUIPenInfo penInfo) {
            mPenInfo = penInfo;
        }
    }

    @Override
    public void show(int callerType, View targetView, boolean isShowPopup) {
        super.show(callerType, targetView, isShowPopup);
        // For a toolbar call in pen mini mode only the common show runs. The layout is not built
        // or revealed here.
        if (isCalledFromToolbarInPenMiniMode(callerType)) {
            return;
        }

        init();
        // Already visible: no toast, animation or repositioning, and the stored anchor is kept.
        if (mSpenSettingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // The full-list toast is only a warning. The panel still opens in add mode.
        if (mIsAddType && !mSettingViewManager.getSettingInfoManager().getFavoritePenData().canAddFavoriteInfo()) {
            ToastHandler.show(mFloatingContainer.getContext(), R.string.hw_toolbar_list_full_favorite_pen, Toast.LENGTH_SHORT);
        }
        inOutVI(mSpenSettingLayout, isShowPopup);
        mSpenSettingLayout.setVisibility(View.VISIBLE);
        mSpenSettingLayout.requestFocus();
        mSpenSettingLayout.bringToFront();
        updatePosition(callerType, targetView, isShowPopup);
        // Saved last so that showSelf can reopen the panel at this anchor.
        mContainer = targetView;
    }

    /**
     * Shared with the favorite listener's log calls.
     */
    public static String getLogTag() {
        return TAG;
    }
}
