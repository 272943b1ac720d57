/*
 * Carries the per-row state of a notes list item between the adapter and its callbacks: the root
 * card view, the uuid and the one before it, title, date text, modification time, holder type,
 * last touch position and enabled state. Most setters return the same object so calls can be
 * chained. The checkbox is inflated from the root card on first request and tagged with the uuid
 * of that moment. setEnable dims and disables the root card only when the state actually changes.
 */
package com.samsung.android.support.senl.nt.app.main.common.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;

public class CommonHolderInfo {
    private View mRootCardView;
    private String mPrevUuid;
    private String mUuid;
    private CharSequence mTitleText;
    private String mDateText;
    private long mLastModifiedAt;
    /**
     * Reused for every touch; getTouchPos hands out this same array, so a caller that keeps it
     * sees later updates.
     */
    private final float[] mTouchPos = new float[2];
    private int mHolderType;
    private CheckBox mCheckBoxView;
    private boolean mIsEnable = true;

    public float[] getTouchPos() {
        return mTouchPos;
    }

    public void setTouchPos(float x, float y) {
        mTouchPos[0] = x;
        mTouchPos[1] = y;
    }

    public CheckBox getCheckBox() {
        inflateCheckBox();
        return mCheckBoxView;
    }

    /**
     * Inflates at most once; if the lookup yields null the field stays null, isCheckboxInflated
     * stays false, and the next getCheckBox tries again. The tag is set only here, so it holds the
     * uuid current at inflation time, not any uuid set later.
     */
    private void inflateCheckBox() {
        if (isCheckboxInflated()) {
            return;
        }
        mCheckBoxView = (CheckBox) ViewModeUtils.getInflatedView(mRootCardView, R.id.checkbox, R.id.inflate_checkbox);
        if (null != mCheckBoxView) {
            mCheckBoxView.setTag(mUuid);
        }
    }

    public boolean isCheckboxInflated() {
        return null != mCheckBoxView;
    }

    public View getRootCardView() {
        return mRootCardView;
    }

    public String getUuid() {
        return mUuid;
    }

    public long getLastModifiedAt() {
        return mLastModifiedAt;
    }

    public int getHolderType() {
        return mHolderType;
    }

    public CharSequence getTitle() {
        return mTitleText;
    }

    public String getDateText() {
        return mDateText;
    }

    public String getPrevUuid() {
        return mPrevUuid;
    }

    public void setGcsExtraVisible(boolean visible, boolean fromSdocApp, boolean saveAsEnabled) {

    }

    public void setDueDateViewVisible(long dueDate) {

    }

    public void setCoeditExtraVisible(boolean visible, boolean fromCoedit) {

    }

    public void setCoeditSpaceExtraVisible(String type, boolean visible) {

    }

    public void setCoeditLoadProgressVisible(boolean visible, boolean smoothIndeterminate) {

    }

    public CommonHolderInfo setRootCardView(View rootCardView) {
        mRootCardView = rootCardView;
        return this;
    }

    /**
     * Shifts the old value into mPrevUuid: after setUuid("a") then setUuid("b"), getPrevUuid gives
     * "a" and getUuid gives "b"; the first call leaves the previous uuid null.
     */
    public CommonHolderInfo setUuid(String uuid) {
        mPrevUuid = mUuid;
        mUuid = uuid;
        return this;
    }

    public CommonHolderInfo setTitle(CharSequence title) {
        mTitleText = title;
        return this;
    }

    public CommonHolderInfo setDateText(String dateText) {
        mDateText = dateText;
        return this;
    }

    public CommonHolderInfo setLastModifiedAt(long lastModifiedAt) {
        mLastModifiedAt = lastModifiedAt;
        return this;
    }

    public CommonHolderInfo setHolderType(int holderType) {
        mHolderType = holderType;
        return this;
    }

    public boolean getIsEnable() {
        return mIsEnable;
    }

    /**
     * Acts only on a change of state, and mIsEnable starts true, so setEnable(true) on a fresh
     * object touches no view, while setEnable(false) sets alpha 0.5 and disables the card. The
     * root card view must be set before any change of state, since it is used without a null
     * check.
     */
    public CommonHolderInfo setEnable(boolean isEnable) {
        if (mIsEnable != isEnable) {
            mIsEnable = isEnable;
            if (isEnable) {
                mRootCardView.setAlpha(1.0F);
                mRootCardView.setEnabled(true);
            } else {
                mRootCardView.setAlpha(0.5F);
                mRootCardView.setEnabled(false);
            }
        }
        return this;
    }
}
