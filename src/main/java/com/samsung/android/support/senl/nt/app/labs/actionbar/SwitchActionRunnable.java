package com.samsung.android.support.senl.nt.app.labs.actionbar;

import com.samsung.android.support.senl.nt.app.lock.strategy.VerifyForConvertStrategy;
import com.samsung.android.support.senl.nt.app.lock.strategy.VerifyStrategy;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseBiometricView;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseOldBiometricView;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyIrisView;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.tipcard.TipCardHelper;
import com.samsung.android.support.senl.nt.app.quicknote.QuickNoteTileService;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportMemoSCloudMode;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportScrapbookMode;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode.ImportSDocMode;
import com.samsung.android.support.senl.nt.app.sync.providers.DataUpdateObserverImpl;
import com.samsung.android.support.senl.nt.app.trigger.DocOpenTriggerActivity;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context.AiContextMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuNotesAssistPresenter;
import com.samsung.android.support.senl.nt.model.collector.SavingByWhichPidCollectExecutor;
import com.samsung.android.support.senl.nt.stt.picker.presenter.AudioPickerSearchPresenter;
import com.samsung.android.support.senl.nt.stt.picker.presenter.VoiceDataUpdater;
import com.samsung.android.support.senl.nt.stt.picker.view.AudioPickerListViewAdapter;
import com.samsung.android.support.senl.nt.stt.picker.view.SearchFragment;
import com.samsung.android.support.senl.nt.stt.view.dialog.EditSTTDialog;
import com.samsung.android.support.senl.nt.stt.view.dialog.SpeakerRenameDialog;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable that calls one fixed method on target, chosen by actionId. target must have the type
 * its id expects, or run() throws ClassCastException.
 */
public final class SwitchActionRunnable implements Runnable {

    /**
     * Callers post these numbers directly, so renumbering a case silently sends their target to
     * another action.
     */
    public final int actionId;
    public final Object target;

    public SwitchActionRunnable(Object target, int id) {
        this.actionId = id;
        this.target = target;
    }

    @Override
    public final void run() {

        // Every case returns, so there is no fall-through between actions.
        switch (actionId) {
            case 0:
                // Posted 100 ms after a configuration change so button widths are read after the
                // new layout.
                NotesCustomAppbar.refreshMenu((NotesCustomAppbar)target);
                return;
            case 1:
                VerifyForConvertStrategy.runAction((VerifyForConvertStrategy)target);
                return;
            case 2:
                VerifyStrategy.runAction((VerifyStrategy)target);
                return;
            case 3:
                ((AbsBaseBiometricView)target).authenticate();
                return;
            case 4:
                ((AbsBaseOldBiometricView)target).authenticate();
                return;
            case 5:
                ((VerifyIrisView)target).finishCancel();
                return;
            case 6:
                TipCardHelper.runAction((TipCardHelper)target);
                return;
            case 7:
                QuickNoteTileService.runAction((QuickNoteTileService)target);
                return;
            case 8:
                ImportMemoSCloudMode.runAction((ImportMemoSCloudMode)target);
                return;
            case 9:
                ImportScrapbookMode.runAction((ImportScrapbookMode)target);
                return;
            case 10:
                ((ImportSDocMode)target).requestImportListRunner();
                return;
            case 11:
                DataUpdateObserverImpl.runAction((DataUpdateObserverImpl)target);
                return;
            case 12:
                DocOpenTriggerActivity.runAction((DocOpenTriggerActivity)target);
                return;
            case 13:
                AiContextMenuPresenter.runAction((AiContextMenuPresenter)target);
                return;
            case 14:
                OptionMenuNotesAssistPresenter.runAction((OptionMenuNotesAssistPresenter)target);
                return;
            case 15:
                SavingByWhichPidCollectExecutor.runAction((SavingByWhichPidCollectExecutor)target);
                return;
            case 16:
                AudioPickerSearchPresenter.runAction((AudioPickerSearchPresenter)target);
                return;
            case 17:
                VoiceDataUpdater.runAction((VoiceDataUpdater)target);
                return;
            case 18:
                AudioPickerListViewAdapter.runAction((AudioPickerListViewAdapter)target);
                return;
            case 19:
                SearchFragment.runAction((SearchFragment)target);
                return;
            case 20:
                EditSTTDialog.runAction((EditSTTDialog)target);
                return;
            case 21:
                SpeakerRenameDialog.runAction((SpeakerRenameDialog)target);
                return;
            // Any id outside 0 to 21, including negatives, counts down a latch, so target must be
            // a CountDownLatch.
            default:
                ((CountDownLatch)target).countDown();
                return;
        }
    }
}
