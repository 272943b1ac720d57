/*
 * Shows the transcript container on phones as a bottom sheet inside the activity's viewer area.
 * The constructor takes the STT presenter and its floating controller from the voice record
 * presenter. init must run before show or hide, because it attaches the container, creates the
 * BottomSheetBehavior and installs its state callback. The showing state lives in the floating
 * controller. show, hide and the sheet callback keep that state in step with the player button
 * background and the parent area's visibility, and toggling first closes any open AI result view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context.AiContextMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.STTPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.stt.presenter.controller.STTFloatingController;

public class STTPhoneWindow implements ISTTWindow {
    private static final String TAG = "STT$STTPhoneWindow";
    private final ViewGroup mSTTPhoneArea;
    private final ViewGroup mSTTPhoneAreaParent;
    private final View mSTTContainer;
    private final STTFloatingController mSTTFloatingController;
    private final STTPresenterImpl mSTTPresenter;
    private VoiceRecordMenuPresenter mPresenter;
    /**
     * This is null until init has run, and show and hide dereference it, so calling them earlier
     * throws NullPointerException.
     */
    private BottomSheetBehavior<ViewGroup> mBottomSheetBehavior;

    public STTPhoneWindow(Activity activity, VoiceRecordMenuPresenter presenter, View sttContainer) {
        this.mPresenter = presenter;
        mSTTPresenter = presenter.getSTTPresenter();
        mSTTFloatingController = mSTTPresenter.getSTTFloatingController();
        mSTTPhoneArea = activity.findViewById(R.id.stt_viewer_area);
        mSTTPhoneAreaParent = activity.findViewById(R.id.stt_viewer_area_parent);
        mSTTContainer = sttContainer;
    }

    @Override
    public void init() {
        // Without a container, init returns before the bottom sheet behavior exists, which leaves
        // show and hide unusable.
        if (mSTTContainer == null) {
            return;
        }

        if (mSTTContainer.getParent() != null) {
            ((ViewGroup) mSTTContainer.getParent()).removeView(mSTTContainer);
        }
        // The params use wrap content and are constrained to the bottom, left and right of the
        // area, so the container sits at the bottom edge, centred horizontally.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.bottomToBottom = mSTTPhoneArea.getId();
        params.leftToLeft = mSTTPhoneArea.getId();
        params.rightToRight = mSTTPhoneArea.getId();

        mSTTContainer.setLayoutParams(params);
        mSTTContainer.requestLayout();
        mSTTPhoneArea.addView(mSTTContainer);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the area's layout params
        // carry a BottomSheetBehavior.
        mBottomSheetBehavior = BottomSheetBehavior.from(mSTTPhoneArea);
        // Skipping the collapsed state means the sheet moves straight between expanded and hidden.
        mBottomSheetBehavior.setSkipCollapsed(true);
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                ComposerLogger.i("sttContainer onStateChanged: ", newState, TAG);
                // Only settled states are handled, and dragging or settling states are ignored.
                // When the user drags the sheet away, STATE_HIDDEN resets the controller and the
                // player button just as hide does. Both settled states then refresh the parent
                // area's visibility from the controller.
                if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        getSttFloatingController(STTPhoneWindow.this).setShowingState(false);
                        getSttPresenterImpl(STTPhoneWindow.this).updateBackgroundBtnSTT(false);
                    }
                    updateSTTPhoneAreaParent();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The parent is made visible at init regardless of the showing state; after that,
        // updateSTTPhoneAreaParent drives it.
        mSTTPhoneAreaParent.setVisibility(View.VISIBLE);

        LoggerBase.i(TAG, "init finish");
    }

    @Override
    public boolean isShowingState(){
        return mSTTFloatingController.isShowingState();
    }

    @Override
    public void toggleShowView() {
        AiContextMenuPresenter aiContextMenuPresenter = mPresenter.getMenuManager().getAiMenuManager().getAiContextMenuPresenter();
        if(aiContextMenuPresenter.isShowingResultView()){
            aiContextMenuPresenter.hideResultView();
        }
        // The decision is read from the controller's state, not from the sheet's own state.
        if (mSTTFloatingController.isShowingState()) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void show() {
        mSTTFloatingController.getSTTContainer().setVisibility(View.VISIBLE);
        // update show stt
        mSTTFloatingController.setShowingState(true);
        // update player button
        mSTTPresenter.updateBackgroundBtnSTT(true);

        // This must come after setShowingState(true), or the parent would be set to GONE while the
        // sheet expands.
        updateSTTPhoneAreaParent();

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        LoggerBase.i(TAG, "showView");
    }

    @Override
    public void hide() {
        // hide leaves the parent's visibility to the STATE_HIDDEN callback, which runs once the
        // sheet has settled.
        mSTTFloatingController.setShowingState(false);
        // update player button
        mSTTPresenter.updateBackgroundBtnSTT(false);

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        LoggerBase.i(TAG, "hideView");
    }

    @Override
    public void showHelpView(int pageNum) {

    }


    /**
     * A showing state of true gives VISIBLE, and false gives GONE, which removes the parent area
     * from layout.
     */
    public void updateSTTPhoneAreaParent() {
        mSTTPhoneAreaParent.setVisibility(mSTTFloatingController.isShowingState() ? View.VISIBLE : View.GONE);
    }

    /**
     * These static accessors are how the sheet callback in init reaches the controller and the
     * presenter.
     */
    public static STTFloatingController getSttFloatingController(STTPhoneWindow self) {
        return self.mSTTFloatingController;
    }

    public static STTPresenterImpl getSttPresenterImpl(STTPhoneWindow self) {
        return self.mSTTPresenter;
    }
}
