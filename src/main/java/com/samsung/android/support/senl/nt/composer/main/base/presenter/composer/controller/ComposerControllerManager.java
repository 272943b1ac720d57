/*
 * Creates the composer's nine controllers, gives them their model and controller dependencies in
 * init, and attaches or detaches the shared view. Callers build a ModelManager and call
 * createPageManager on it before init, because otherwise the scroll and page-setting controllers
 * receive null. After init, onAttachView supplies the view, and the getters return each
 * controller.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;

public class ComposerControllerManager {
    private final ComposerModeController mComposerModeController;
    private final ComposerSelectionController mComposerSelectionController;
    private final ComposerSipController mCompSipController;
    private final ComposerSearchController mCompSearchController;
    private final ComposerVoiceController mCompVoiceController;
    private final ScrollController mScrollController;
    private final CvPageSettingController mCvPageSettingController;
    private final TextOnlyModeController mTextOnlyModeController;
    private final ComposerAiController mComposerAiController;

    /**
     * The mode and selection controllers come from public factory methods that a subclass can
     * override, and those methods run inside this constructor.
     */
    public ComposerControllerManager() {
        mComposerModeController = createComposerModeController();
        mComposerSelectionController = createComposerSelectionController();
        mCompSipController = new ComposerSipController();
        mCompSearchController = new ComposerSearchController();
        mCompVoiceController = new ComposerVoiceController();
        mScrollController = new ScrollController();
        mCvPageSettingController = new CvPageSettingController();
        mTextOnlyModeController = new TextOnlyModeController();
        mComposerAiController = new ComposerAiController();
    }

    public ComposerModeController createComposerModeController() {
        return new ComposerModeController();
    }

    public ComposerSelectionController createComposerSelectionController() {
        return new ComposerSelectionController();
    }

    public ComposerSearchController getCompSearchController() {
        return mCompSearchController;
    }

    public ComposerSipController getCompSipController() {
        return mCompSipController;
    }

    public ComposerVoiceController getCompVoiceController() {
        return mCompVoiceController;
    }

    public ComposerAiController getComposerAiController() {
        return mComposerAiController;
    }

    public ComposerModeController getComposerModeController() {
        return mComposerModeController;
    }

    public ComposerSelectionController getComposerSelectionController() {
        return mComposerSelectionController;
    }

    public CvPageSettingController getCvPageSettingController() {
        return mCvPageSettingController;
    }

    public ScrollController getScrollController() {
        return mScrollController;
    }

    public TextOnlyModeController getTextOnlyModeController() {
        return mTextOnlyModeController;
    }

    /**
     * The page manager is read from the ModelManager at this moment, so one created later is not
     * seen by the scroll and page-setting controllers. The mode controller is the only one also
     * handed another controller, the search controller built in the constructor.
     */
    public void init(Activity activity, ComposerModel composerModel, ControllerManager controllerManager, ModelManager modelManager) {
        mComposerSelectionController.init(modelManager, composerModel.getModeManager());
        mCompSipController.init(composerModel, controllerManager, modelManager);
        mCompVoiceController.init(composerModel, modelManager.getNoteManager());
        mComposerModeController.init(activity, composerModel, controllerManager, modelManager, mCompSearchController);
        mScrollController.init(controllerManager, modelManager.getPageManager());
        mCvPageSettingController.init(modelManager.getPageManager(), modelManager.getNoteManager());
        mTextOnlyModeController.init(composerModel);
        // This must run before clearAiTextFormat is called on the AI controller with a contract
        // set, since that method uses the managers given here.
        mComposerAiController.init(modelManager.getTextManager(), modelManager.getPdfManager());
    }

    /**
     * Seven controllers receive the view; the selection and AI controllers do not, and the AI
     * controller takes its contract through its own setContract.
     */
    public void onAttachView(ComposerControllerContract voiceContract) {
        mCompSipController.setView(voiceContract);
        mCompSearchController.setView(voiceContract);
        mCompVoiceController.setView(voiceContract);
        mComposerModeController.setView(voiceContract);
        mScrollController.setView(voiceContract);
        mCvPageSettingController.setView(voiceContract);
        mTextOnlyModeController.setView(voiceContract);
    }

    /**
     * The view is cleared from the same seven controllers, so none of them keeps a reference to a
     * detached view.
     */
    public void onDetachView() {
        mCompSipController.setView(null);
        mCompSearchController.setView(null);
        mCompVoiceController.setView(null);
        mComposerModeController.setView(null);
        mScrollController.setView(null);
        mCvPageSettingController.setView(null);
        mTextOnlyModeController.setView(null);
    }
}
