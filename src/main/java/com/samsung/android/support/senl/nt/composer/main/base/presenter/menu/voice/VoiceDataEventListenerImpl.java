/*
 * Keeps the voice model, the voice list presenter and, when STT is enabled, the STT presenter in
 * step with voice data changes reported by the note. Each event updates the list first, then the
 * visible voice menu state, then the STT index and list. How added data is applied depends on
 * setCoedit: the normal action updates both the model and the list presenter, and the coedit
 * action updates the model only.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceDataEventListenerImpl implements SpenWNote.VoiceDataEventListener {
    private static final String TAG = Logger.createTag("VoiceDataEventListenerImpl");
    private final VoiceModel mVoiceModel;
    private final VoiceRecordListPresenter mVoiceListPresenter;
    private final STTPresenterImpl mSTTPresenter;
    private IVoiceDataEventAction mVoiceDataEventAction;

    public VoiceDataEventListenerImpl(VoiceModel voiceModel, VoiceRecordListPresenter presenter, STTPresenterImpl sttPresenter) {
        mVoiceModel = voiceModel;
        mVoiceListPresenter = presenter;
        mSTTPresenter = sttPresenter;
        mVoiceDataEventAction = new VoiceDataEventAction();
    }

    @Override
    public void onVoiceDataChanged(SpenWNote note, SpenVoiceData data, int change) {
        ComposerLogger.v(new StringBuilder("onVoiceDataChanged. ").append(note).append(", ").append(data).append(", "),
                change, TAG);
        // A negative index means the model does not hold this data. Removal acts only on known
        // data and addition only on unknown data, so repeated events neither fail nor duplicate
        // entries.
        int index = mVoiceModel.getVoiceDataIndex(data);
        // 1: voice data removed, 0: voice data added
        if (change == 1) {
            if (index >= 0) {
                // Playback stops before the entry is removed from the model and from the list at
                // the same index.
                mVoiceModel.stopPlaying();
                mVoiceModel.removeVoiceData(data);
                mVoiceListPresenter.remove(index);
            }
        } else if (change == 0 && index < 0) {
            mVoiceDataEventAction.addVoiceData(data);
        }

        if (mVoiceModel.getViewState().isVisibleState()) {
            // If the list is now empty while the menu is visible, the menu is hidden and its
            // selection and time are reset. Otherwise a zero time is rebuilt from the total, for
            // example 125000 / 1000 = 125.
            if (mVoiceModel.getVoiceDataListSize() == 0) {
                mVoiceModel.setViewStateType(VoiceViewState.Type.HIDE);
                mVoiceModel.clearSelectedVoiceList();
                mVoiceModel.setRecordingTime(0);
                mVoiceListPresenter.updateVoiceMenu();
            } else if (mVoiceModel.getRecordingTime() == 0) {
                mVoiceModel.setRecordingTime(mVoiceModel.getAllRecordTime() / 1000);
            }
        }

        if (FeatureInfo.STT_ENABLED) {
            // Clamps the STT item index to the last entry: an index of 3 with 3 items becomes 2,
            // and an empty list gives -1.
            if (mSTTPresenter.getIndexItemToShow() >= mVoiceModel.getVoiceDataList().size()) {
                mSTTPresenter.setIndexItemToShow(mVoiceModel.getVoiceDataList().size() - 1);
            }

            mSTTPresenter.initSTTVoiceList(mVoiceModel.getVoiceDataList());
        }
    }

    public void setCoedit(boolean isCoedit) {
        // The chosen action is used for every later add event.
        mVoiceDataEventAction = isCoedit ? new CoeditVoiceDataEventAction() : new VoiceDataEventAction();
    }

    public interface IVoiceDataEventAction {
        void addVoiceData(SpenVoiceData data);
    }

    public class VoiceDataEventAction implements IVoiceDataEventAction {
        @Override
        public void addVoiceData(SpenVoiceData data) {
            getVoiceModel(VoiceDataEventListenerImpl.this).addVoiceData(data);
            getVoiceListPresenter(VoiceDataEventListenerImpl.this).add(data);
        }
    }

    public class CoeditVoiceDataEventAction implements IVoiceDataEventAction {
        @Override
        public void addVoiceData(SpenVoiceData data) {
            getVoiceModel(VoiceDataEventListenerImpl.this).addVoiceData(data);
        }
    }

    /**
     * Static accessors that let the inner action classes reach the outer instance's fields.
     */
    public static VoiceModel getVoiceModel(VoiceDataEventListenerImpl impl) {
        return impl.mVoiceModel;
    }

    public static VoiceRecordListPresenter getVoiceListPresenter(VoiceDataEventListenerImpl impl) {
        return impl.mVoiceListPresenter;
    }
}
