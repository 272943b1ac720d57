/*
 * Forwards each thumbnail-change callback to the presenter's thumbnail update handler, which is
 * looked up again on every event, and logs the item id.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.composer.listener.SpenThumbnailChangeListener;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ThumbnailChangeListenerImpl implements SpenThumbnailChangeListener {

    private static final String TAG = Logger.createTag(ThumbnailChangeListenerImpl.class.getSimpleName());
    private ListenerImplContract.IPresenter mPresenter;

    public ThumbnailChangeListenerImpl(ListenerImplContract.IPresenter composerPresenter) {
        mPresenter = composerPresenter;
    }

    @Override
    public void onThumbnailChanged(int itemId) {
        ValueLogUtils.logValue("onThumbnailChanged# ", itemId, TAG);
        mPresenter.getThumbnailUpdateHandler().updateThumbnail(itemId);
    }
}
