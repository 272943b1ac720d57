/*
 * Wraps the rich text colour and palette settings presenter so each setting change is both applied
 * locally and forwarded through a RemoteFunctionContract presenter, keyed by a fixed class name
 * and an annotated function name. Local changes go to the base presenter or to the attached
 * setting view, and remoteFunctionSync then forwards them. The update methods keep the last values
 * in a ColorData cache and forward only real changes. One constructor copies an existing
 * presenter's fields by reflection so the wrapper can take its place. Until setSettingView is
 * called, view calls land on an empty NullSettingView.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class RemoteRtSettingPresenter extends RtSettingPresenter
        implements RemoteFunctionContract.TargetClassContract {
    private static final String TAG = Logger.createTag("RemoteRtSettingPresenter");

    /**
     * Passed as the first argument of every remote call to name this class to the remote function
     * presenter.
     */
    private final String mClassName = "RemoteRtSettingPresenter";
    /**
     * Holds the last colours and theme seen by the update methods and by remotely received set
     * calls; it is used to suppress repeat syncs.
     */
    private ColorData mColor = new ColorData();
    protected RtSettingContract.ISettingView mSettingView;

    private final RemoteFunctionContract.PresenterContract mRemoteFunctionPresenter;
    /**
     * Set only by the copying constructor; it stays null when built from the one-argument
     * constructor.
     */
    private RtSettingPresenter mSuperClass;

    public RemoteRtSettingPresenter(RemoteFunctionContract.PresenterContract remoteFunctionPresenter) {
        mSettingView = new RtSettingContract.NullSettingView();
        mRemoteFunctionPresenter = remoteFunctionPresenter;
    }

    /**
     * getDeclaredFields returns only fields declared on the given object's own runtime class, not
     * inherited ones, and each value is copied into this instance. A field that cannot be accessed
     * is logged and skipped, so copying continues with the rest. The setting view and remote
     * presenter are assigned after the loop.
     */
    public RemoteRtSettingPresenter(RtSettingPresenter superClass,
            RemoteFunctionContract.PresenterContract remoteFunctionPresenter) {
        // Copy the state of the given presenter into this instance
        Field[] declaredFields = superClass.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields) {
            try {
                declaredField.setAccessible(true);
                declaredField.set(this, declaredField.get(superClass));
            } catch (IllegalAccessException e) {
                LoggerBase.e(TAG, "construct error " + e.getMessage());
            }
        }
        mSettingView = new RtSettingContract.NullSettingView();
        mRemoteFunctionPresenter = remoteFunctionPresenter;
        mSuperClass = superClass;
    }

    /**
     * Reapplies the rich text presenter's last state so it reflects a colour that was just set;
     * mRtPresenter must be non-null here.
     */
    private void updateRtState() {
        mRtPresenter.update(mRtPresenter.getLastRtState());
    }

    public RtSettingPresenter getSuperClass() {
        return mSuperClass;
    }

    public void setSettingView(RtSettingContract.ISettingView settingView) {
        mSettingView = settingView;
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "init")
    @RemoteConstant.RemoteReceiverFunctionName(value = "toolbarSynchronization")
    @RemoteConstant.RemoteSenderType(value = 2)
    public void init() {
        LoggerBase.i(TAG, "init");
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "init");
    }

    @RemoteConstant.RemoteFunctionName(value = "syncPaletteInfo")
    @RemoteConstant.RemoteReceiverFunctionName(value = "receiveSyncPaletteInfo")
    @RemoteConstant.RemoteSenderType(value = 4)
    public void syncPaletteInfo() {
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "syncPaletteInfo",
                getPaletteList(), getBackgroundColor(), getIsViewDarkTheme());
    }

    @RemoteConstant.RemoteFunctionName(value = "receiveSyncPaletteInfo")
    public void receiveSyncPaletteInfo(List<Integer> list, int backgroundColor, boolean isDarkMode) {
        mSettingView.createPalette(list, backgroundColor, isDarkMode);
    }

    /**
     * Pushes the palette, background colour and dark theme flag through syncPaletteInfo, then
     * sends the current font and font background colours read from the last rich text state.
     */
    @RemoteConstant.RemoteFunctionName(value = "toolbarSynchronization")
    public void toolbarSynchronization() {
        syncPaletteInfo();
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "updateFontColor", getFontColor());
        mRemoteFunctionPresenter.remoteFunctionCall(mClassName, "updateFontBgColor", getFontBgColor());
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "setTextBgColor")
    @RemoteConstant.RemoteSenderType(value = 2)
    public void setTextBgColor(int color) {
        ComposerLogger.i("setTextBgColor ", color, TAG);
        super.setTextBgColor(color);

        // When the remote type is 4 and this call arrived remotely, the colour is cached, so a
        // later updateFontBgColor with the same value refreshes the view but does not sync again.
        if (mRemoteFunctionPresenter.getRemoteType() == 4
                && mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mColor.fontBgColor = color;
            updateRtState();
        }

        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setTextBgColor", color);
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "setTextColor")
    @RemoteConstant.RemoteSenderType(value = 2)
    public void setTextColor(int color) {
        ComposerLogger.i("setTextColor ", color, TAG);
        super.setTextColor(color);

        if (mRemoteFunctionPresenter.getRemoteType() == 4
                && mRemoteFunctionPresenter.isRemotedFunctionCall()) {
            mColor.fontColor = color;
            updateRtState();
        }

        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setTextColor", color);
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "setPaletteList")
    @RemoteConstant.RemoteSenderType(value = 6)
    public void setPaletteList(List<Integer> paletteList) {
        // With remote type 4 the base presenter stores the list, skipping an equal one, and
        // notifies the rich text view; otherwise only the setting view is told. The sync below
        // runs in both cases, even for an unchanged list.
        if (mRemoteFunctionPresenter.getRemoteType() == 4) {
            super.setPaletteList(paletteList);
        } else {
            mSettingView.onPaletteListChanged(paletteList);
        }
        mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "setPaletteList", paletteList);
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "updateBackgroundColor")
    @RemoteConstant.RemoteSenderType(value = 4)
    public void updateBackgroundColor(int color) {
        ComposerLogger.i("updateBackgroundColor ", color, TAG);
        mSettingView.updateBackgroundColor(color);

        // The view is always updated, but the value is synced only when it changes; since the
        // cache starts at -1, a first call with -1 syncs nothing.
        if (mColor.backgroundColor != color) {
            mColor.backgroundColor = color;
            mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateBackgroundColor", color);
        }
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "updateFontBgColor")
    @RemoteConstant.RemoteSenderType(value = 4)
    public void updateFontBgColor(int color) {
        // While direct write recognition runs, the call returns before touching the view or the
        // cache, so the skipped colour is not remembered.
        if (mRtPresenter != null && mRtPresenter.isDirectWriteRecognizing()) {
            ComposerLogger.i("skip font BG color while DW Recognizing", color, TAG);
            return;
        }

        ComposerLogger.i("updateFontBgColor ", color, TAG);
        mSettingView.updateFontBgColor(color);

        if (mColor.fontBgColor != color) {
            mColor.fontBgColor = color;
            mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateFontBgColor", color);
        }
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "updateFontColor")
    @RemoteConstant.RemoteSenderType(value = 4)
    public void updateFontColor(int color) {
        if (mRtPresenter != null && mRtPresenter.isDirectWriteRecognizing()) {
            ComposerLogger.i("skip font color while DW Recognizing", color, TAG);
            return;
        }

        ComposerLogger.i("updateFontColor ", color, TAG);
        mSettingView.updateFontColor(color);

        if (mColor.fontColor != color) {
            mColor.fontColor = color;
            mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateFontColor", color);
        }
    }

    @Override
    @RemoteConstant.RemoteFunctionName(value = "updateViewTheme")
    @RemoteConstant.RemoteSenderType(value = 4)
    public void updateViewTheme(boolean isDarkTheme) {
        SepVersionLogger.log(kotlin.collections.unsigned.JavaLoggingUtils.builder("updateViewTheme ", isDarkTheme, " / "),
                mColor.isDarkTheme, TAG);
        mSettingView.updateViewTheme(isDarkTheme);

        // isDarkTheme starts false, so a first call with false updates the view without syncing.
        if (mColor.isDarkTheme != isDarkTheme) {
            mColor.isDarkTheme = isDarkTheme;
            mRemoteFunctionPresenter.remoteFunctionSync(mClassName, "updateViewTheme", isDarkTheme);
        }
    }

    /**
     * Defaults are -1 for each colour and false for the theme; the private constructor leaves
     * creation to the enclosing presenter.
     */
    public static class ColorData {
        boolean isDarkTheme;
        int fontColor = -1;
        int fontBgColor = -1;
        int backgroundColor = -1;

        private ColorData() {
        }
    }
}
