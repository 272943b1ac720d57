/*
 * Drives a toolbar color button whose popup state lives in a Parcelable State, so the popup can be
 * saved and reopened. A click runs showPopup, which releases any earlier popup and builds a new
 * RtColorPopup from the stored color. It then attaches listeners and reopens the picker or setting
 * sub-popup if State says one was open. The inner listener classes write popup, picker and setting
 * visibility, palette id and chosen color back into mState, so mState follows the popup. restore
 * copies saved data into mState and, if the popup flag is set, posts mShowPopupRunnable on
 * mHandler; subclasses supply setColor, setTitle, updateState and onHidedPopup.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.core.parser.MessageFormatUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingState;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorPalette;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorPicker;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color.ColorSetting;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.setting.RtColorPopup;

import java.util.List;

public abstract class RtMenuColor extends RtMenuItem {

    private static final String TAG = Logger.createTag("RtMenuColor");
    protected Activity mActivity;
    protected View mContainer;
    protected ImageView mColorView;
    protected RtColorPopup mColorPopup;
    /**
     * Holds the color, palette id and which popups are open; it is read when a popup is built and
     * saved as a copy.
     */
    protected State mState;
    /**
     * Posted by onRestored to reopen the popup after a restore; it runs on a later message loop
     * turn, not inside restore.
     */
    protected Runnable mShowPopupRunnable;
    protected Handler mHandler;
    /**
     * Passed to the popup's init and also picks which analytics detail is logged when the picker
     * button is pressed.
     */
    protected boolean mHasColorSetting = false;


    /**
     * Pushes a color only when a popup exists, is showing and State's popup flag is also set. If
     * setCurrentColor returns false, the popup is hidden instead of staying open.
     */
    public void setSettingPopupColor(int color) {
        ComposerLogger.logWithInt("setSettingPopupColor# ", color, TAG);
        if (mColorPopup != null && mColorPopup.isShowing() && mState.isPopupEnable()) {
            if (!mColorPopup.setCurrentColor(color)) {
                LoggerBase.i(TAG, "setSettingPopupColor# hidePopup");
                hidePopup();
            }
        }
    }

    /**
     * Snapshot of the popup: the popup flag plus a ColorSettingState holding color, palette id and
     * picker and setting visibility; most accessors just delegate to that object.
     */
    public static class State implements Parcelable {

        // 1 while the color popup is shown, otherwise 0
        private int mPopup = 0;
        private ColorSettingState mColorSettingState = new ColorSettingState();

        public State() {
        }

        /**
         * Reads fields in the order writeToParcel writes them, an int and then a parcelable. A
         * null ColorSettingState falls back to a new default, so the delegating accessors always
         * have an object to call.
         */
        public State(Parcel in) {
            mPopup = in.readInt();
            mColorSettingState = in.readParcelable(ColorSettingState.class.getClassLoader());
            if (mColorSettingState == null) {
                mColorSettingState = new ColorSettingState();
            }
        }

        /**
         * The field initializer has already made a new ColorSettingState, and copyData fills it.
         * The copy therefore holds its own ColorSettingState object rather than the source's
         * reference.
         */
        public State(State copy) {
            copyData(copy);
        }

        /**
         * Copies into the existing ColorSettingState instead of replacing the reference, so other
         * holders of that object see the new values.
         */
        public void copyData(State state) {
            mPopup = state.mPopup;
            mColorSettingState.copyData(state.mColorSettingState);
        }

        public int getPaletteId() {
            return mColorSettingState.getPaletteId();
        }

        public void setPaletteId(int id) {
            mColorSettingState.setPaletteId(id);
        }

        public void setColor(int color) {
            mColorSettingState.setColor(color);
        }

        public int getColor() {
            return mColorSettingState.getColor();
        }

        /**
         * Replaces the setting state with a fresh default, discarding color, palette id and picker
         * and setting flags; mPopup is kept.
         */
        public void setColorSettingState() {
            this.mColorSettingState = new ColorSettingState();
        }

        public void setColorSettingEnable(boolean enable) {
            mColorSettingState.setColorSettingEnable(enable);
        }

        public void setColorPickerEnable(boolean enable) {
            mColorSettingState.setColorPickerEnable(enable);
        }

        public boolean isColorSettingEnable() {
            return mColorSettingState.isColorSettingEnable();
        }

        public boolean isColorPickerEnable() {
            return mColorSettingState.isColorPickerEnable();
        }

        public void setPopupEnable(boolean visibility) {
            ComposerLogger.logWithBoolean("setPopupEnable# ", visibility, TAG);
            // Stored as an int so it can be written with writeInt; isPopupEnable treats only the
            // value 1 as enabled.
            mPopup = visibility ? 1 : 0;
        }

        public boolean isPopupEnable() {
            return mPopup == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match State(Parcel), which reads the int first.
            dest.writeInt(mPopup);
            dest.writeParcelable(mColorSettingState, flags);
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        @NonNull
        @Override
        public String toString() {
            return "mPopup: " + mPopup + "\n-@    mColorSettingState: " + mColorSettingState;
        }
    }

    public RtMenuColor(View view) {
        super(view);
    }

    public void showPopup() {
        // Releasing first means the old popup is released before the field points at the new one.
        // If the activity is finishing or destroyed, the method returns after that release without
        // making a new popup.
        releasePopup();

        if (mActivity.isFinishing() || mActivity.isDestroyed())
            return;
        mColorPopup = new RtColorPopup(mActivity, mContainer, new RtColorPopup.Contract() {
            @Override
            public int getAnchorPosition() {
                // The popup anchors itself to the center of this menu item's view.
                return RtMenuColor.super.getViewCenterPosition();
            }
        });

        int color = mState.getColor();
        // The popup starts from State's color rather than the span's current color.
        mColorPopup.init(color, -1, mHasColorSetting, mPresenter, mIsTabletLayout);
        setTitle();
        mColorPopup.setOnTextColorChangedListener(new ColorPopupChangedListener());
        mColorPopup.setPaletteActionListener(new PaletteActionListener());
        mColorPopup.setColorPopupVisibilityListener(new ColorPopupVisibilityListener());
        mColorPopup.setColorPickerVisibilityListener(new ColorPickerVisibilityListener());
        mColorPopup.setColorSettingVisibilityListener(new ColorSettingVisibilityListener());

        mColorPopup.show();
        mPresenter.onShowWindow();
        // Sub-popups are reopened only if show() actually left the main popup showing. The picker
        // reopens with the stored color so it matches what was chosen before.
        if (mColorPopup.isShowing()) {
            if (mState.isColorPickerEnable()) {
                mColorPopup.showColorPickerPopup(mState.getColor());
            }
            if (mState.isColorSettingEnable()) {
                mColorPopup.showColorSettingPopup();
            }
        }
    }

    @Override
    public abstract void updateState(@NonNull SpanStates spans);

    @Override
    public boolean hidePopup() {
        LoggerBase.i(TAG, "hidePopup");
        if (mColorPopup != null && mColorPopup.isShowing()) {
            mColorPopup.release();
            return true;
        }
        return false;
    }

    @Override
    public void onClicked() {
        // The cursor event is consumed before the popup opens.
        super.onClicked();
        mPresenter.consumeCursorEvent();
        showPopup();
    }

    public abstract void setTitle();

    @Override
    public void onDetach() {
        releasePopup();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void release() {
        LoggerBase.i(TAG, "release");
        releasePopup();
    }

    public abstract void setColor(int color);

    @Override
    public void onUpdate() {
        if (mColorPopup != null) {
            mColorPopup.update();
        }
    }

    public abstract void onHidedPopup();

    /**
     * Unlike hidePopup, it releases the popup whether or not it is showing; mColorPopup keeps its
     * reference afterwards.
     */
    public void releasePopup() {
        LoggerBase.i(TAG, "releasePopup");
        if (mColorPopup != null) {
            mColorPopup.release();
        }
    }

    /**
     * Color.rgb sets alpha to 255. For example 0x80FF0000 becomes 0xFFFF0000, so the color stays
     * the same but fully opaque.
     */
    public int removeAlpha(int color) {
        return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    }

    public void onSaveInstanceState(Bundle outState, String keyPrefix) {
        // Saves a copy, so later changes to mState do not alter the object stored in the bundle.
        outState.putParcelable(keyPrefix, new State(mState));
    }

    /**
     * A missing key leaves mState unchanged. Otherwise saved data is copied into the existing
     * mState, and the popup is reopened only if the saved popup flag was set.
     */
    public void restore(Bundle savedInstanceState, String keyPrefix) {
        Parcelable parcel = savedInstanceState.getParcelable(keyPrefix);
        if (parcel != null) {
            State saved = (State) parcel;
            mState.copyData(saved);
            if (mState.isPopupEnable()) {
                onRestored();
            }
        }
    }

    public void onRestored() {
        // Removing before posting keeps repeated restores from queuing more than one pending show.
        mHandler.removeCallbacks(mShowPopupRunnable);
        mHandler.post(mShowPopupRunnable);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * When the popup picks a color, it is recorded in State, the subclass applies it, and the
     * button icon is tinted with getColorTheme of that color.
     */
    public class ColorPopupChangedListener implements RtColorPopup.OnColorChangedListener {
        @Override
        public void onSetChangedColor(int color) {
            mState.setColor(color);
            setColor(color);
            mColorView.setImageTintList(ColorStateList.valueOf(getColorTheme(color)));
        }

        @Override
        public void setChangePaletteId(int paletteId) {
            mState.setPaletteId(paletteId);
        }
    }

    public class PaletteActionListener implements ColorPalette.OnPaletteActionListener {

        @Override
        public void onButtonClick(int paletteId, int index, boolean isLongPressed) {
            SepVersionLogger.appendAndLog(MessageFormatUtils.builder("PaletteView. onButtonClick index=", paletteId, " childAt=", index,
                    " selected="), isLongPressed, TAG);
            if (index == 8) {
                NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401",
                        mHasColorSetting ? "4321" : "3603");
                mColorPopup.showColorPickerPopup(mState.getColor());
            } else if (index == 9) {
                mColorPopup.showColorSettingPopup();
            } else {
                mColorPopup.setSelectedColor(paletteId, index, isLongPressed);
            }
        }

        @Override
        public void onPaletteSwipe(int newPaletteId, int direction) {
            // The new palette id is stored first; direction 1 logs one event label and any other
            // direction logs the other.
            mState.setPaletteId(newPaletteId);
            String eventLabel;
            if (direction == 1) {
                eventLabel = "4303";
            } else {
                eventLabel = "4304";
            }
            NotesSamsungAnalytics.insertLog("401", eventLabel);
        }
    }

    public class ColorSettingVisibilityListener implements ColorSetting.ColorSettingViewListener {

        @Override
        public void onVisibilityChanged(int visibility) {
            // Only VISIBLE sets the flag, so INVISIBLE and GONE both count as closed when the
            // popup is rebuilt.
            mState.setColorSettingEnable(visibility == View.VISIBLE);
        }

        @Override
        public void onCancel() {
            NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "4305");
        }

        @Override
        public void onDone() {
            NotesSamsungAnalytics.insertLog(mPresenter.isCoeditNote() ? "683" : "401", "4306");
        }

        @Override
        public void onChangeSelected(List<Integer> selectedList) {
            // Forwards the chosen palette list to the rich text setting presenter.
            mPresenter.getRtSettingPresenter().setPaletteList(selectedList);
        }
    }

    public class ColorPopupVisibilityListener implements RtColorPopup.ColorPopupViewListener {

        @Override
        public void onVisibilityChanged(int visibility) {
            // INVISIBLE only clears the popup flag, while GONE also calls onHidedPopup.
            mState.setPopupEnable(visibility == View.VISIBLE);
            if (visibility == View.GONE) {
                onHidedPopup();
            }
        }
    }

    public class ColorPickerVisibilityListener implements ColorPicker.ColorPickerViewListener {

        @Override
        public void onVisibilityChanged(int visibility) {
            mState.setColorPickerEnable(visibility == View.VISIBLE);
        }
    }

    /**
     * Does nothing until a popup has been created.
     */
    public void onPaletteListChanged(List<Integer> paletteList) {
        if (mColorPopup == null) {
            return;
        }
        mColorPopup.onPaletteListChanged(paletteList);
    }

}
