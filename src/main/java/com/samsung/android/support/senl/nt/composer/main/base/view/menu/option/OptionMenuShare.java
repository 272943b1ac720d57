/*
 * Share item of the option menu. It registers itself with the presenter as the share view when
 * constructed and supplies its title and log event id. setShareMenu decides whether the share item
 * is enabled or removed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuSharePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuShare extends AbsOptionMenuShare implements OptionMenuContract.IOptionMenuShare {
    private static final String TAG = Logger.createTag("OptionMenuShare");

    public OptionMenuShare(OptionMenuSharePresenter presenter) {
        presenter.setShareView(this);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getSALogEventId() {
        return "7421";
    }

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.composer_share_title);
    }

    public void setShareMenu(OptionMenuBehavior behavior, OptionMenuParam param, boolean isSecuredNote) {
        // This mutates the caller's param, so after the call it still addresses the share item.
        param.setChildResId(R.id.action_share);
        // Only a secured note on a device without file-provider support loses the item entirely;
        // every other case leaves it enabled rather than disabled.
        if (isSecuredNote && !DeviceUtils.isSupportedFileProvider()) {
            behavior.removeMenu(param);
        } else {
            behavior.setEnabledMenu(param, true);
        }
    }
}
