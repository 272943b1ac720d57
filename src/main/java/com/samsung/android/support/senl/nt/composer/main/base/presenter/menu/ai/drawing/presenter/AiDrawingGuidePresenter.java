/*
 * Shows and dismisses an AiDrawingGuide overlay that prompts the user to select a drawing, and
 * reacts when a touch is lifted. Every show and dismiss is posted to the supplied Handler, so the
 * guide field is created, changed and cleared on that handler's thread in posting order. The guide
 * is created on the first show and reused afterwards. A touch-up reads the document's selection,
 * strips unsupported objects with AiDrawingUtil, and then either shows a "no drawing found"
 * message or dismisses the guide. Save and restore carry the shown message's resource id through a
 * Bundle.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.common.AiDrawingUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view.AiDrawingGuide;

import java.util.ArrayList;

public class AiDrawingGuidePresenter {
    private static final String TAG = "AiDrawingGuidePresenter";

    // key
    private static final String KEY_GUIDE_MESSAGE = "ai_drawing_key_guide_message";

    /**
     * Stays null until a posted show runs, and is set back to null by the guide's dismiss
     * callback.
     */
    private AiDrawingGuide mAiDrawingGuide;

    private final ComposerViewPresenter mComposerViewPresenter;

    private final Handler mHandler;
    private final Contract mContract;

    public interface Contract {
        void releaseAiDrawing();
    }

    public AiDrawingGuidePresenter(
            ComposerViewPresenter composerViewPresenter,
            Handler handler,
            Contract contract
    ) {
        mComposerViewPresenter = composerViewPresenter;
        mHandler = handler;
        mContract = contract;
    }

    /**
     * A selection setting type of 1 picks the "select" message, and any other value picks the
     * "trace around" message.
     */
    private boolean isSelectionUsingRect() {
        return mComposerViewPresenter.getHWToolbarPresenter().getSettingInstance()
                .getSettingInfoManager().getSelectionInfoData().getSettingSelectionInfo().type == 1;
    }

    public void show() {
        int messageRes = isSelectionUsingRect() ? R.string.ai_drawing_select_the_drawing_you_want_to_transform :
                R.string.ai_drawing_trace_around_the_drawing_you_want_to_transform;
        show(messageRes);
    }

    public void show(@StringRes int messageRes) {
        // Posting keeps every access to mAiDrawingGuide on the handler's thread, so callers on any
        // thread queue the work in order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "show");

                // An existing guide is reused, so a repeat show only swaps the message.
                if (mAiDrawingGuide == null) {
                    mAiDrawingGuide = new AiDrawingGuide(mComposerViewPresenter.getActivity());

                    mAiDrawingGuide.init(mHandler, new AiDrawingGuide.Contract() {
                        @Override
                        public ViewGroup getView() {
                            return (ViewGroup) mComposerViewPresenter.getView();
                        }

                        @Override
                        public void onTouchUp(MotionEvent event) {
                            // Checks the last pointer's tool type. In pen-only mode, a lift by
                            // anything other than a stylus is ignored.
                            if (event.getToolType(event.getPointerCount() - 1) != MotionEvent.TOOL_TYPE_STYLUS
                                && mComposerViewPresenter.getWritingToolManager().isSpenOnlyMode()) {
                                return;
                            }

                            LoggerBase.d(TAG, "onTouchUp, before post selectedObject size: " + mComposerViewPresenter.getDoc().getSelectedObject().size());

                            // Posting again reads the selection only after tasks already queued on
                            // the handler have run. The log before the post records the size at
                            // touch time for comparison.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final ArrayList<SpenObjectBase> selectedObjectList = mComposerViewPresenter.getDoc().getSelectedObject();
                                    LoggerBase.d(TAG, "onTouchUp, selectedObject size: " + selectedObjectList.size());

                                    // remove the unsupported pen types
                                    AiDrawingUtil.removeUnsupportedObjects(selectedObjectList, "AiDrawingGuidePresenter/onTouchUp");

                                    // An empty filtered selection re-shows the reused guide with
                                    // the "no drawing found" message instead of closing it.
                                    if (selectedObjectList.isEmpty()) {
                                        AiDrawingGuidePresenter.this.show(R.string.ai_drawing_no_drawing_found_in_selected_area);
                                    } else {
                                        AiDrawingGuidePresenter.this.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void releaseAiDrawing() {
                            mContract.releaseAiDrawing();
                        }
                    });
                }

                // The message is set before show so the guide displays the current one, including
                // on reuse.
                mAiDrawingGuide.setGuideMessageRes(messageRes);

                mAiDrawingGuide.show();
            }
        });
    }

    public void dismiss() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAiDrawingGuide == null) {
                    return;
                }

                // Until this callback runs, the field still holds the dismissing guide, so a show
                // posted in between reuses it.
                mAiDrawingGuide.dismiss(new Runnable() {
                    @Override
                    public void run() {
                        mAiDrawingGuide = null;
                    }
                });
            }
        });
    }

    public void saveAiDrawingGuideInstanceState(Bundle outState) {
        // Nothing is saved when no guide exists, so a later restore reads a missing key.
        if (mAiDrawingGuide == null) {
            return;
        }

        outState.putInt(KEY_GUIDE_MESSAGE, mAiDrawingGuide.getGuideMessageRes());
    }

    public void restoreAiDrawingGuideInstanceState(Bundle savedState) {
        // The message is applied only to an existing guide. Because show creates the guide inside
        // a posted task, a restore called before that task runs drops the saved message.
        if (mAiDrawingGuide == null) {
            return;
        }

        // Bundle.getInt returns 0 when the key is absent.
        mAiDrawingGuide.setGuideMessageRes(savedState.getInt(KEY_GUIDE_MESSAGE));
    }
}
