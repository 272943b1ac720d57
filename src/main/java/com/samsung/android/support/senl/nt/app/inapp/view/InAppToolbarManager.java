/*
 * Builds the in-app toolbar. A RemoteFunctionPresenter tied to the shared ContinuityClientManager
 * carries messages, and three targets are registered with it before the hardware toolbar menu is
 * built with this class as its toolbar manager. Incoming bytes pass through receiveData into that
 * presenter. Colors come from a SpenColorThemeUtil, while direct write and mini pen setting calls
 * are accepted and ignored. release frees the theme utility and the menu, so the menu-forwarding
 * methods must be called only before it.
 */
package com.samsung.android.support.senl.nt.app.inapp.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil;
import com.samsung.android.support.senl.nt.app.inapp.presenter.item.InAppToolbarContract;
import com.samsung.android.support.senl.nt.app.inapp.presenter.item.InAppToolbarPresenter;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityClientManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp.RemoteInAppPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteFunctionPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.IToolbarManager;

import java.nio.charset.StandardCharsets;

public class InAppToolbarManager implements IToolbarManager, InAppToolbarContract {
    private InAppHwToolbarMenu mInAppHwToolbarMenu;

    private final RemoteFunctionPresenter mRemoteFunctionPresenter;

    private SpenColorThemeUtil mSpenColorThemeUtil;

    public InAppToolbarManager(Activity activity, ViewGroup rootLayout) {
        mRemoteFunctionPresenter = new RemoteFunctionPresenter(activity,
                ContinuityClientManager.getInstance(),
                2);

        // Receives this as its contract, so the presenter calls back into the methods of this
        // class.
        InAppToolbarPresenter inAppToolbarPresenter = new InAppToolbarPresenter(activity, this, mRemoteFunctionPresenter);

        mRemoteFunctionPresenter.addRemoteTargetClass(inAppToolbarPresenter.getSettingInstance());

        mRemoteFunctionPresenter.addRemoteTargetClass(inAppToolbarPresenter.getRemoteRtSettingPresenter());

        mRemoteFunctionPresenter.addRemoteTargetClass(new RemoteInAppPresenter(mRemoteFunctionPresenter));

        mSpenColorThemeUtil = new SpenColorThemeUtil(activity);
        // Built last, once the presenter and remote targets exist, with this as its
        // IToolbarManager.
        mInAppHwToolbarMenu = new InAppHwToolbarMenu(activity, rootLayout, this, inAppToolbarPresenter);
    }

    public void close() {
        if (mInAppHwToolbarMenu != null) {
            mInAppHwToolbarMenu.close();
        }
    }

    @Override
    public boolean canNotChangeMode() {
        return false;
    }

    public void receiveData(byte[] bytes) {
        // Bytes are decoded as UTF-8; malformed sequences become replacement characters rather
        // than errors.
        mRemoteFunctionPresenter.receiveMessage(new String(bytes, StandardCharsets.UTF_8));
    }

    public void release() {
        if (mSpenColorThemeUtil != null) {
            mSpenColorThemeUtil.close();
            mSpenColorThemeUtil = null;
        }
        if (mInAppHwToolbarMenu != null) {
            mInAppHwToolbarMenu.release();
            mInAppHwToolbarMenu = null;
        }

    }

    public void closeColorPopups() {
        // Dereferences the menu without a check, so call only before release; the same holds for
        // invalidateFlow and updateLastPenTypeSelectionState.
        mInAppHwToolbarMenu.getHwToolbarItemManager().closeColorPopups();
    }

    public void invalidateFlow() {
        mInAppHwToolbarMenu.getHwToolbarItemManager().invalidateFlow();
    }

    @Override
    public void updateLastPenTypeSelectionState() {
        mInAppHwToolbarMenu.getHwToolbarItemManager().updateLastPenTypeSelectionState();
    }

    @Override
    public void showSettingPenMini() {

    }

    @Override
    public void hideSettingPenMini() {

    }

    @Override
    public void reboundSettingPenMiniVI() {

    }

    @Override
    public boolean isSupportDirectWrite(Activity activity) {
        // Reports support as true; the direct-write methods below do nothing and both status
        // queries return false.
        return true;
    }

    @Override
    public void setSpenColorThemeUtil(int themeIndex) {
        if (mSpenColorThemeUtil != null) {
            mSpenColorThemeUtil.setColorTheme(themeIndex);
        }
    }

    @Override
    public int getColorTheme(int colorIndex) {
        // Returns 0 once release has cleared the utility, instead of throwing.
        return (mSpenColorThemeUtil != null) ? mSpenColorThemeUtil.getColor(colorIndex) : 0;
    }

    @Override
    public void setDirectWrite(boolean enable) {}

    @Override
    public void showDirectWrite() {}

    @Override
    public void hideDirectWrite() {}

    @Override
    public void setDirectWriteColor(int penType, int color) {}

    @Override
    public boolean isDirectWriteUsing() {
        return false;
    }

    @Override
    public boolean isDirectWriteRecognizing() {
        return false;
    }
}
