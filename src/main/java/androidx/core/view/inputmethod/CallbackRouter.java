/*
 * Adapts many unrelated callback interfaces onto one object that pairs an untyped target with an
 * integer kind. Each interface method casts the target to the type it needs and forwards the
 * callback's arguments to a method of that type. Only apply, execute and get read kind to pick a
 * branch. The other methods ignore kind, so whoever builds an instance must pair each target with
 * the interface it will actually be called through. A mismatch shows up as a ClassCastException
 * when the callback fires, not when the object is built.
 */
package androidx.core.view.inputmethod;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.arch.core.util.Function;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.samsung.android.sdk.handwriting.resources.HwrLanguageManager;
import com.samsung.android.sdk.handwriting.resources.impl.HWRLanguagePack;
import com.samsung.android.sdk.handwriting.resources.impl.listener.HWRDeleteListener;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface;
import com.samsung.android.sdk.pen.text.SpenInputManager;
import com.samsung.android.sdk.pen.widget.SpenTextManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesAutoTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentCoverDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentPageDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOrganizedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRestoreDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRetryDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesStrokeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.SuggestedCoverDAO;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesRetryRepository;
import com.samsung.android.support.senl.nt.data.repository.search.NotesPageSearchInfoRepository;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskGroup;
import com.samsung.android.support.senl.nt.stt.picker.view.AudioPickerSortBarHolder;
import com.samsung.android.support.senl.nt.stt.view.dialog.SpeakerRenameDialog;
import com.samsung.android.support.senl.nt.stt.view.layout.WindowFocusLayout;
import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.identity.E2eeInfoSupplier;
import com.samsung.scsp.framework.core.identity.api.RegistrationApiImpl;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Shared callback implementation; {@code kind} selects which call is forwarded to {@code target}.
 */
public final class CallbackRouter implements InputConnectionCompat.OnCommitContentListener, FragmentResultListener, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, LanguageManagerInterface.OnUpdateListener, HWRDeleteListener, SpenInputManager.InputManagerActionListener, Function, ConvertTaskGroup.IGroupStatusCallback, PopupMenu.OnMenuItemClickListener, WindowFocusLayout.OnWindowFocusChangeListener, FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    /**
     * Branch selector read only by apply, execute and get. Any value not listed in a switch falls
     * to that switch's default. For example, apply with kind 20 maps through
     * NotesPageSearchInfoRepository, and execute with kind 5 runs WorkInitializer.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call. Its runtime type must match the cast in whichever callback
     * method is invoked, and a Constructor or InputStream is also valid here.
     */
    public final Object target;

    @Override
    public final void onCommitContent(InputContentInfoCompat inputContentInfoCompat) {
        // Single-argument form from the Spen input listener. It forwards to SpenTextManager
        // regardless of kind.
        SpenTextManager.commitContent((SpenTextManager) this.target, inputContentInfoCompat);
    }

    @Override
    public final void onComplete(int i) {
        // This int overload and the boolean-and-String overload below come from two different
        // listener interfaces and are told apart only by signature.
        HwrLanguageManager.notifyUpdateComplete((HwrLanguageManager.OnUpdateListener) this.target, i);
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // The boolean result goes back to the input connection as whether the committed content
        // was handled.
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i, bundle);
    }

    @Override
    public final void onComplete(boolean z, String str) {
        HWRLanguagePack.notifyDeleteComplete((LanguagePackInterface.OnDeleteListener) this.target, z, str);
    }

    /**
     * Target comes first and kind second. Nothing is validated here, so a wrong pairing surfaces
     * only on the first callback.
     */
    public CallbackRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        // Kinds 10 through 19 each select one DAO or repository mapper. Every other kind,
        // including 0 or a negative value, takes the default branch. The argument must be a List
        // or the cast throws. For example, kind 15 casts the target to NotesRetryDAO and maps obj
        // through it.
        switch (this.kind) {
            case 10:
                return NotesAutoTagDAO.mapEntities((NotesAutoTagDAO) this.target, (List) obj);
            case 11:
                return NotesDocumentCoverDAO.mapEntities((NotesDocumentCoverDAO) this.target, (List) obj);
            case 12:
                return NotesDocumentPageDAO.mapEntities((NotesDocumentPageDAO) this.target, (List) obj);
            case 13:
                return NotesOrganizedDocumentDAO.mapEntities((NotesOrganizedDocumentDAO) this.target, (List) obj);
            case 14:
                return NotesRestoreDAO.mapEntities((NotesRestoreDAO) this.target, (List) obj);
            case 15:
                return NotesRetryDAO.mapEntities((NotesRetryDAO) this.target, (List) obj);
            case 16:
                return NotesStrokeDAO.mapEntities((NotesStrokeDAO) this.target, (List) obj);
            case 17:
                return NotesTagDAO.mapEntities((NotesTagDAO) this.target, (List) obj);
            case 18:
                return SuggestedCoverDAO.mapEntities((SuggestedCoverDAO) this.target, (List) obj);
            case 19:
                return NotesRetryRepository.mapEntities((NotesRetryRepository) this.target, (List) obj);
            default:
                return NotesPageSearchInfoRepository.mapEntities((NotesPageSearchInfoRepository) this.target, (List) obj);
        }
    }

    @Override
    public final Object execute() {
        // Kinds 2, 3 and 4 select the metrics store, the event store cleanup and the uploader. Any
        // other kind runs the WorkInitializer branch, and the value returned becomes the critical
        // section's result.
        switch (this.kind) {
            case 2:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 3:
                return ((EventStore) this.target).cleanUp();
            case 4:
                return Uploader.i((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override
    public final Object get() throws PackageManager.NameNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException {
        // The checked exceptions declared here pass unchanged to whoever calls get. In case 27 the
        // target is a reflective Constructor rather than a decorator instance.
        switch (this.kind) {
            case 24:
                return PreferenceItem.loadValue((PreferenceItem) this.target);
            case 25:
                return SContext.supplyValue((SContext) this.target);
            case 26:
                return AbstractDecorator.supplyFromDecorator((AbstractDecorator) this.target);
            case 27:
                return AbstractDecorator.instantiate((Constructor) this.target);
            default:
                return RegistrationApiImpl.supplyE2eeInfo((E2eeInfoSupplier) this.target);
        }
    }

    @Override
    public final void onEnd(int i) {
        // The finished group's id is passed to the manager, which removes the group by that id.
        ConvertTaskManager.removeGroupById((ConvertTaskManager) this.target, i);
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        // The target is a Kotlin two-argument function that receives the request key and result
        // bundle as they arrived.
        FragmentKt.a((Function2) this.target, requestKey, result);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The returned boolean tells the popup menu whether the sort-type click was consumed.
        return AudioPickerSortBarHolder.handleSortTypeMenuItem((AudioPickerSortBarHolder) this.target, item);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes of the dialog's window layout are passed straight to the dialog with the
        // hasFocus flag.
        SpeakerRenameDialog.handleWindowFocusChanged((SpeakerRenameDialog) this.target, hasFocus);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // Returns whether the drag handle's accessibility action succeeded, which the
        // accessibility framework uses as the command result.
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, arguments);
    }

    @Override
    public final void run() throws ScspException {
        // Here the target is an InputStream rather than an object to call into, and any
        // ScspException from consuming it propagates to the runnable's caller.
        RegistrationApiImpl.consumeStream((InputStream) this.target);
    }
}
