/*
 * Attaches a floating transcript container to the activity's floater area and forwards show and
 * hide toggling to the voice record presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt;

import android.app.Activity;
import android.view.ViewGroup;

import com.samsung.android.support.senl.nt.base.winset.view.floater.FloatLayout;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;

public class STTFloatingWindow {
    private final FloaterContainer mFloatingArea;
    private VoiceRecordMenuPresenter mPresenter;

    public STTFloatingWindow(Activity activity, VoiceRecordMenuPresenter presenter) {
        // The container is looked up once, here, so floating_layout_container must already be in
        // the activity's layout when this is constructed.
        this.mFloatingArea = activity.findViewById(R.id.floating_layout_container);
        this.mPresenter = presenter;
    }

    public void addFloater(FloatLayout sttContainer) {
        if (sttContainer == null) {
            return;
        }
        // A view can have only one parent, and Android throws IllegalStateException on addView
        // otherwise, so the container is detached first.
        if (sttContainer.getParent() != null) {
            ((ViewGroup) sttContainer.getParent()).removeView(sttContainer);
        }
        // The container is added both as a child view and as a registered floater of the area.
        mFloatingArea.addView(sttContainer);
        mFloatingArea.addFloater(sttContainer);
    }

    public void toggleShowView() {
        mPresenter.toggleShowSTT();
    }

}
