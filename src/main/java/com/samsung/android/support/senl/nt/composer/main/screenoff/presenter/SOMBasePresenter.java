/*
 * Sets up the composer presenter for screen-off use: the constructor switches off five features on
 * the inherited flags, and the create* overrides supply screen-off versions of the resolver, the
 * document service manager and four sub-presenters. Lifecycle callbacks are forwarded to a
 * Contract supplied through setContract, and most of them then go on to the superclass.
 * setContract must be called before any forwarded callback, because mContract is used without a
 * null check. The nested classes fix the edit-mode answers, replace the quick-save timer with an
 * empty one, and map save events to numeric save strategies.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.CustomSaveStrategy;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.DocumentServiceManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.service.ServiceContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BaseSubManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerCloser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerResolver;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ModeObserver;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menu.MenuPresenterManagerSOff;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

public class SOMBasePresenter extends BaseComposerPresenter {

    /**
     * Receives the forwarded lifecycle events. It stays null until setContract is called.
     */
    private Contract mContract;

    /**
     * Changes only inherited state: hashtags, restore, post-launch, initial loading progress and
     * live sharing are disabled, and the uuid postfix is set to a screen-off value.
     */
    public SOMBasePresenter() {
        mFunctionFlags.setHashTagEnabled(false);
        mFunctionFlags.setRestoreEnabled(false);
        mFunctionFlags.setPostLaunchEnabled(false);
        mFunctionFlags.setInitializeLoadingProgressEnabled(false);
        mFunctionFlags.setLiveSharingEnabled(false);
        mUuidPostfix = "_screenoff";
    }

    @Override
    public ComposerResolver createComposerResolver(ComposerResolver.Contract paramContract) {
        // Hands the inherited sub manager and composer closer to a resolver that reports fixed
        // edit and close answers.
        return new SOMComposerResolver(mSubManager, mComposerCloser, paramContract);
    }

    @Override
    public DocumentServiceManager createDocumentServiceManager(ServiceContract<SpenWordDocument> contract) {
        return new SOMDocumentServiceManager(contract);
    }

    @Override
    public BaseSubManager.HeirCreator createHeirCreator() {
        // Anonymous factory that supplies the screen-off view presenter, menu manager, controller
        // manager and mode observer in place of the default ones.
        return new BaseSubManager.HeirCreator() {
            @Override
            public ComposerViewPresenter createComposerViewPresenter() {
                return new ScreenOffViewPresenter();
            }

            @Override
            public MenuPresenterManager createMenuPresenterManager(MenuPresenterContract.IMenuParent iMenuParent) {
                return new MenuPresenterManagerSOff(iMenuParent);
            }

            @Override
            public ControllerManager createControllerManager(ViewState mViewState) {
                return new SOMControllerManager(mViewState);
            }

            @Override
            public ModeObserver createModeObserver() {
                return new ScreenOffModeObserver();
            }
        };
    }

    public Activity getActivity() {
        // Reads the activity through the sub manager's life state, so the result is whatever
        // activity that state currently holds.
        return mSubManager.getComposerLifeState().getActivity();
    }

    public ComposerViewPresenter getCompViewPresenter() {
        return mSubManager.getCompViewPresenter();
    }

    public ComposerModel getComposerModel() {
        return mSubManager.getComposerModel();
    }

    @Override
    public boolean onBackPressed(boolean fromHardKey) {
        // The back press goes only to the contract, and the superclass is never called. Returning
        // true reports the press as handled, whether or not it came from the hard key.
        mContract.onBackPressed();
        return true;
    }

    @Override
    public void onDestroy(Activity paramActivity, boolean paramBoolean1, boolean paramBoolean2) {
        // Both incoming flags are ignored, and the superclass always receives false and true.
        super.onDestroy(paramActivity, false, true);
    }

    @Override
    public void onDetachView(Activity paramActivity) {
        // The contract is notified before the superclass detaches the view.
        mContract.onDetachView();
        super.onDetachView(paramActivity);
    }

    @Override
    public void onInitFinished() {
        // Only the contract is told; the superclass's onInitFinished is not called.
        mContract.onInitFinished();
    }

    @Override
    public void onPause() {
        mContract.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mContract.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle paramBundle, boolean paramBoolean1, boolean paramBoolean2) {
        // The first flag is always forced to false, while the second is passed through unchanged.
        super.onSaveInstanceState(paramBundle, false, paramBoolean2);
    }

    @Override
    public void onWindowFocusChanged(boolean paramBoolean) {
        mContract.onWindowFocusChanged(paramBoolean);
        super.onWindowFocusChanged(paramBoolean);
        // Runs after the superclass handles the focus change, and it runs on every focus change,
        // whether focus is gained or lost.
        PostLaunchManager.getInstance().executeBaseLogics();
    }

    /**
     * Left empty, so in this mode no uuid is ever passed to the handoff sender.
     */
    @Override
    public void setUuidToHandoffSender(boolean noteChanged) {
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Callbacks the owner implements. Each one is invoked from the override of the same name
     * above.
     */
    public interface Contract {

        void onInitFinished();

        void onPause();

        void onResume();

        void onWindowFocusChanged(boolean paramBoolean);

        void onDetachView();

        void onBackPressed();

    }

    /**
     * Controller manager whose quick-save timer is QuickSaveTimerController.Empty, so the
     * quick-save timer here is QuickSaveTimerController.Empty.
     */
    public static class SOMControllerManager extends ControllerManager {

        public SOMControllerManager(ViewState viewState) {
            super(viewState);
        }

        @Override
        public QuickSaveTimerController creteQuickSaveTimerController() {
            return new QuickSaveTimerController.Empty();
        }

    }

    public static class SOMDocumentServiceManager extends DocumentServiceManager {

        public SOMDocumentServiceManager(ServiceContract<SpenWordDocument> serviceContract) {
            super(serviceContract);
        }

        @Override
        public CustomSaveStrategy createCustomSaveStrategy() {
            return new SOMSaveStrategy();
        }
    }

    /**
     * Reports edit mode as true while reporting the document as not editable.
     */
    public static class SOMComposerResolver extends ComposerResolver {
        public SOMComposerResolver(BaseSubManager subManager, ComposerCloser composerCloser, ComposerResolver.Contract contract) {
            super(subManager, composerCloser, contract);
        }

        @Override
        public boolean isEditMode() {
            return true;
        }

        @Override
        public boolean isEditable() {
            return false;
        }

        /**
         * Ignores the activity name, never runs the runnable, and always returns true.
         */
        @Override
        public boolean close(String activityName, Runnable runnable) {
            return true;
        }
    }

    /**
     * The constructor is private, so only code inside the enclosing class, here
     * createCustomSaveStrategy, can create one. Open, save and cache-load failure all select
     * 67592, close selects 3136, and cache save selects 1088, the same value that
     * PinController.savePinCache passes to saveCache.
     */
    public static class SOMSaveStrategy extends CustomSaveStrategy {

        private SOMSaveStrategy() {
        }

        @Override
        public void onOpen(DocumentRepository repository) {
            repository.setSaveStrategy(67592);
        }

        @Override
        public void onClose(DocumentRepository repository, NotesDocument<SpenWordDocument> document) {
            repository.setSaveStrategy(3136);
        }

        @Override
        public void onSave(DocumentRepository repository) {
            repository.setSaveStrategy(67592);
        }

        @Override
        public void onSaveCache(DocumentRepository repository) {
            repository.setSaveStrategy(1088);
        }

        @Override
        public void onCacheLoadFailed(DocumentRepository repository) {
            repository.setSaveStrategy(67592);
        }

    }

}
