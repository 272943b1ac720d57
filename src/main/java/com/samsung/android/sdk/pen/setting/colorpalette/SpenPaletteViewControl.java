package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the palette views of a colour layout: fills their pages with the chosen colour sets
 * (through the palette config) and the recent colours, keeps the current colour and where it came
 * from (colorUIInfo, see SpenPaletteDefine), selects its child, and reports colour changes.
 * The recent colours have a page of their own after the palette pages (getRecentPageIndex), shown
 * on page 0 of the recent view.
 */
public abstract class SpenPaletteViewControl {
    private final Context mContext;
    private final boolean mHasRecentPage;
    private final int mMaxRecent;
    private final List<SpenColorPaletteData> mTables = new ArrayList<>();
    private final float[] mHsv = new float[3];
    private SpenPaletteConfig mConfig;
    private SpenPaletteRecentControl mRecentControl;
    private SpenPaletteViewInterface mPaletteView;
    private SpenPaletteViewInterface mRecentView;
    private int mUiInfo = -1;
    private int mOpacity = 255;
    private int mColorTheme;
    private int mPageIndex = -1;
    private int mChildIndex = -1;
    private OnColorChangedListener mColorChangedListener;
    private OnActionButtonListener mActionButtonListener;

    /**
     * @param hasEyedropper whether the layout offers the eyedropper (its colours come in through
     *                      setEyedropperColor)
     * @param maxRecent how many recent colours are kept
     */
    public SpenPaletteViewControl(Context context, boolean hasRecentPage, boolean hasEyedropper, int maxRecent) {
        mContext = context;
        mHasRecentPage = hasRecentPage;
        mMaxRecent = maxRecent;
    }

    /** @param views the palette view, then (with a recent page) the recent view */
    public abstract boolean setPaletteView(SpenPaletteViewInterface... views);

    /** Shows the colour sets of these ids, one page each. */
    public abstract boolean setPaletteInfo(List<Integer> paletteInfo);

    public abstract int getDefaultPageIndex();

    public abstract int getRecentPageIndex();

    public abstract void setPickerColor(float[] color);

    public abstract void setEyedropperColor(int color);

    /** The colorUIInfo of a colour that comes from this type (SpenPaletteDefine.FROM_*). */
    public abstract int getColorUIInfo(int type);

    public Context getContext() {
        return mContext;
    }

    public boolean hasRecentPage() {
        return mHasRecentPage;
    }

    protected void initRecentControl(SpenPaletteViewInterface recentView) {
        mRecentView = recentView;
        recentView.setPaletteInfo(1);
        mRecentControl = new SpenPaletteRecentControl(recentView, 0, mMaxRecent);
    }

    protected void initPaletteConfig(SpenPaletteConfig config) {
        if (mConfig != null && mConfig != config) {
            mConfig.close();
        }
        mConfig = config;
    }

    /** @param pageIndex the page to show, or -1 to leave the shown page */
    protected boolean setPaletteInfo(List<Integer> paletteInfo, SpenPaletteViewInterface palette,
            SpenPaletteViewInterface recent, int pageIndex) {
        if (paletteInfo == null || palette == null || mConfig == null) {
            return false;
        }
        List<SpenColorPaletteData> tables = SpenPaletteUtil.getDefinedPaletteData(mContext, paletteInfo);
        if (tables.isEmpty()) {
            return false;
        }
        mPaletteView = palette;
        mTables.clear();
        mTables.addAll(tables);
        palette.setPaletteInfo(tables.size());
        if (!mConfig.initTable(palette, mRecentControl)) {
            return false;
        }
        initPalettes();
        if (recent != null && mRecentControl != null) {
            mConfig.initRecentPalette(getRecentPageIndex());
        }
        if (pageIndex >= 0 && pageIndex < tables.size()) {
            palette.setPage(pageIndex, false);
        }
        updatePosition();
        return true;
    }

    private void initPalettes() {
        mConfig.setReverseMode(mColorTheme != 0);
        for (int page = 0; page < mTables.size(); page++) {
            mConfig.initDefinedPalette(page, mTables.get(page));
        }
    }

    public boolean containsPalette(int paletteID) {
        return indexOfPalette(paletteID) != -1;
    }

    private int indexOfPalette(int paletteID) {
        for (int page = 0; page < mTables.size(); page++) {
            if (mTables.get(page).index == paletteID) {
                return page;
            }
        }
        return -1;
    }

    /** Shows the page of the colour set of this id. */
    public boolean setPalette(int paletteID) {
        int page = indexOfPalette(paletteID);
        if (page == -1 || mPaletteView == null) {
            return false;
        }
        mPaletteView.setPage(page, true);
        return true;
    }

    /** A button child (picker, setting) handles the click. @return whether it was one */
    protected boolean onEventButtonClick(int pageIndex, int childAt) {
        if (mConfig == null) {
            return false;
        }
        SpenPaletteConfig.ButtonType type = mConfig.getButtonType(pageIndex, childAt);
        if (type == SpenPaletteConfig.ButtonType.NONE) {
            return false;
        }
        if (mActionButtonListener != null) {
            mActionButtonListener.onButtonClick(type == SpenPaletteConfig.ButtonType.PICKER
                    ? OnActionButtonListener.BUTTON_TYPE_PICKER : OnActionButtonListener.BUTTON_TYPE_SETTING);
        }
        return true;
    }

    /** A colour child of a palette page was clicked: it becomes the current colour. */
    protected void onPaletteColorSelect(SpenPaletteViewInterface view, int pageIndex, int childAt, boolean isSelected) {
        if (mConfig == null || pageIndex < 0 || pageIndex >= mTables.size()) {
            return;
        }
        int index = mConfig.getColorIdxList().indexOf(childAt);
        SpenColorPaletteData data = mTables.get(pageIndex);
        if (index < 0 || index >= data.values.length) {
            return;
        }
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(mColorTheme != 0 ? data.themeValues[index] : data.values[index], hsv);
        setColor(SpenPaletteDefine.getColorUIInfo(data.index, SpenPaletteDefine.FROM_PALETTE, childAt), hsv, 255, true);
        notifyColorChanged();
    }

    /** A child of the recent page was clicked; an empty one does nothing. */
    protected void onRecentColorSelect(SpenPaletteViewInterface view, int pageIndex, int childAt, boolean isSelected) {
        float[] hsv = mRecentControl == null ? null : mRecentControl.getColor(childAt);
        if (hsv != null) {
            onRecentColorSelected(childAt, hsv);
        }
    }

    protected boolean onRecentColorSelected(int childAt, float[] hsvColor) {
        setColor(SpenPaletteDefine.getColorUIInfo(0, SpenPaletteDefine.FROM_RECENT, childAt), hsvColor, 255, true);
        notifyColorChanged();
        return true;
    }

    /** The recent page stands on page 0 of the recent view. */
    private boolean isRecentPage(int pageIndex) {
        return pageIndex != -1 && mRecentView != null && pageIndex == getRecentPageIndex();
    }

    /** Unselects every child of the page. */
    protected void clearChecked(SpenPaletteViewInterface view, int pageIndex, boolean needAnimation) {
        if (isRecentPage(pageIndex)) {
            view = mRecentView;
            pageIndex = 0;
        }
        List<Integer> children = new ArrayList<>(view.getSwipeChildIndex());
        children.addAll(view.getFixedChildIndex());
        for (int child : children) {
            view.setSelected(pageIndex, child, false, needAnimation);
        }
    }

    /** Unselects the children of every page of the view but the given one (-1: of all). */
    protected void resetChecked(SpenPaletteViewInterface view, int pageIndex, boolean needAnimation) {
        for (int page = 0; page < view.getPageCount(); page++) {
            if (page != pageIndex) {
                clearChecked(view, page, needAnimation);
            }
        }
    }

    protected void setSelected(SpenPaletteViewInterface view, int pageIndex, int childIndex, boolean flag,
            boolean needAnimation) {
        if (isRecentPage(pageIndex)) {
            view = mRecentView;
            pageIndex = 0;
        }
        view.setSelected(pageIndex, childIndex, flag, needAnimation);
    }

    /** Makes the colour the current one; its page and child follow from uiInfo. */
    public void setColor(int uiInfo, float[] color, int opacity, boolean needAnimation) {
        mUiInfo = uiInfo;
        System.arraycopy(color, 0, mHsv, 0, 3);
        mOpacity = opacity;
        updatePosition();
    }

    private void updatePosition() {
        int type = SpenPaletteDefine.getFromType(mUiInfo);
        mPageIndex = -1;
        mChildIndex = -1;
        if (type == SpenPaletteDefine.FROM_PALETTE) {
            mPageIndex = indexOfPalette(SpenPaletteDefine.getPaletteID(mUiInfo));
        } else if (type == SpenPaletteDefine.FROM_RECENT && mHasRecentPage) {
            mPageIndex = getRecentPageIndex();
        }
        if (mPageIndex != -1) {
            mChildIndex = SpenPaletteDefine.getChildIndex(mUiInfo);
        }
    }

    public int getUiInfo() {
        return mUiInfo;
    }

    /** The page of the current colour, or -1 when it is on none. */
    public int getPageIndex() {
        return mPageIndex;
    }

    public int getCurrentChildIndex() {
        return mChildIndex;
    }

    public boolean isSameCurrentFromType(int type) {
        return SpenPaletteDefine.getFromType(mUiInfo) == type;
    }

    /** Forgets the current colour. */
    public void resetColor() {
        mUiInfo = -1;
        updatePosition();
    }

    /** @param theme 0 shows the colour sets' own colours, any other their dark-theme colours */
    public void setColorTheme(int theme) {
        mColorTheme = theme;
        if (mConfig != null && mPaletteView != null) {
            initPalettes();
        }
    }

    public boolean setRecentColor(List<SpenHSVColor> recentList) {
        if (mRecentControl == null) {
            return false;
        }
        mRecentControl.setRecentColor(recentList);
        return true;
    }

    public boolean addRecentColor(float[] hsvColor) {
        return mRecentControl != null && mRecentControl.addRecentColor(hsvColor);
    }

    public List<SpenHSVColor> getRecentColor() {
        return mRecentControl == null ? new ArrayList<>() : mRecentControl.getRecentColor();
    }

    protected void notifyColorChanged() {
        if (mColorChangedListener != null) {
            mColorChangedListener.onColorChanged(mUiInfo, mHsv.clone(), mOpacity);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mColorChangedListener = listener;
    }

    public void setOnActionButtonListener(OnActionButtonListener listener) {
        mActionButtonListener = listener;
    }

    public void close() {
        if (mConfig != null) {
            mConfig.close();
            mConfig = null;
        }
        mRecentControl = null;
        mPaletteView = null;
        mRecentView = null;
        mColorChangedListener = null;
        mActionButtonListener = null;
    }
}
