/*
 * Each test registers a binder service for one language feature through provide, then makes a
 * request through a client from a new AiServicesManager and waits for its task with await. A stub
 * implements only the method that the client should call for that request; its other methods are
 * empty and never call their observer. The assertions compare the task's content, or its failure
 * code, with what the stub computed. The summarizer test first makes a request before any service
 * is registered.
 */
package com.samsung.android.sdk.scs.ai.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.connection.ServiceExecutor;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.utils.ConnectionHelper;
import com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService;
import com.samsung.android.sivs.ai.sdkcommon.language.ILlmServiceObserver;
import com.samsung.android.sivs.ai.sdkcommon.language.ILlmServiceObserver2;
import com.samsung.android.sivs.ai.sdkcommon.language.INotesOrganizationService;
import com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService;
import com.samsung.android.support.senl.nt.base.common.ai.scs.AiServicesManager;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTools;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The language clients that the program's AI manager makes bind the AI service app's service for
 * their feature and send each request over its binder interface (as to another process: the
 * service is reached only through its binder's transactions); the service answers through the
 * request's observer. Without such a service a request fails as not available.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageServiceTest {
    /**
     * On-device app info, passed unchanged with every request.
     */
    private final AppInfo mAppInfo = SCSTools.makeOndeviceAppInfo();

    @Test
    public void summarizerBindsTheSummarizationServiceAndReturnsItsSummary() throws Exception {
        // Nothing is registered for the summarization intent yet, so the bind gives no service.
        Task<Result> unserved = new AiServicesManager().getSummarizer().summarizeWithSafety(mAppInfo,
                "No service. Nothing to answer.", SummarizeLevel.IN_MORE_DETAIL, SummarizeSubTask.ARTICLE);
        // The failure is a ResultException carrying ServiceExecutor's not-available code.
        assertEquals(ServiceExecutor.ERROR_SERVICE_NOT_AVAILABLE,
                ((ResultException) await(unserved).getException()).getResultCode());

        provide(ISummarizationService.DESCRIPTOR, new ISummarizationService.Stub() {
            @Override
            public void summarize(String s, String s2, String s3, String s4, ILlmServiceObserver o) {
            }

            // With "The review moved to Friday. Bring the slides." the first '.' is at index 26,
            // so substring(0, 27) keeps "The review moved to Friday.". The subTask arrives as
            // "ARTICLE", giving the expected result. Text without a '.' gives indexOf -1 and an
            // empty substring.
            @Override
            public void summarizeWithHeader(Map<String, String> prompt, String text, String level, String subTask,
                    String requestType, String appId, ILlmServiceObserver observer) throws RemoteException {
                // The first sentence, as a brief summary.
                observer.onResult(subTask + ": " + text.substring(0, text.indexOf('.') + 1));
            }

            @Override
            public void summarizeWithHeader2(Map<String, String> m, String s, String s2, String s3, String s4,
                    String s5, ILlmServiceObserver2 o) {
            }

            @Override
            public void summarizeWithHeader3(Map<String, String> m, String s, String s2, String s3, String s4,
                    String s5, ILlmServiceObserver2 o, Map<String, String> m2) {
            }
        });
        // A new manager is made after provide, so its summarizer binds the service that is now
        // registered.
        Task<Result> summary = new AiServicesManager().getSummarizer().summarizeWithSafety(mAppInfo,
                "The review moved to Friday. Bring the slides.", SummarizeLevel.IN_MORE_DETAIL, SummarizeSubTask.ARTICLE);
        assertEquals("ARTICLE: The review moved to Friday.", await(summary).getResult().getContent());
    }

    @Test
    public void correctorBindsTheCorrectionServiceAndReturnsTheCorrectedText() throws Exception {
        provide(ICorrectionService.DESCRIPTOR, new ICorrectionService.Stub() {
            @Override
            public void correct(String input, ILlmServiceObserver observer) throws RemoteException {
                // An empty input takes the error path and sends code 5000. Anything else has each
                // "teh" replaced.
                if (input.isEmpty()) {
                    observer.onError(5000, "nothing to correct");
                } else {
                    observer.onResult(input.replace("teh", "the"));
                }
            }

            @Override
            public void correctWithHeader(Map<String, String> m, String s, String s2, ILlmServiceObserver o) {
            }

            @Override
            public void correctWithHeader2(Map<String, String> m, String s, String s2, ILlmServiceObserver2 o) {
            }

            @Override
            public void correctWithHeader3(Map<String, String> m, String s, String s2, ILlmServiceObserver2 o,
                    Map<String, String> m2) {
            }
        });
        Task<Result> corrected = new AiServicesManager().getCorrector().correctWithSafety(mAppInfo,
                "Call teh team", CorrectionSubTask.TYPO);
        assertEquals("Call the team", await(corrected).getResult().getContent());
        // The service's own error code comes back as the task's failure.
        Task<Result> refused = new AiServicesManager().getCorrector().correctWithSafety(mAppInfo, "", CorrectionSubTask.TYPO);
        // The stub's code 5000 comes back unchanged as the ResultException's result code.
        assertEquals(5000, ((ResultException) await(refused).getException()).getResultCode());
    }

    @Test
    public void notesOrganizerBindsTheOrganizationServiceAndReturnsItsForm() throws Exception {
        provide(INotesOrganizationService.DESCRIPTOR, new INotesOrganizationService.Stub() {
            @Override
            public void organize(String s, ILlmServiceObserver o) {
            }

            @Override
            public void organizeWithHeader(Map<String, String> m, String s, ILlmServiceObserver o) {
            }

            // For "Budget approved. Hiring starts in May", splitting on ". " gives "Budget
            // approved" and "Hiring starts in May". Joining them with "\n- " behind "MEETING\n- "
            // gives the expected form. A final period with no space after it would stay in the
            // last line.
            @Override
            public void organizeWithType(Map<String, String> prompt, String text, String type,
                    ILlmServiceObserver observer) throws RemoteException {
                // One heading for the form, one line a sentence.
                observer.onResult(type + "\n- " + String.join("\n- ", text.split("\\. ")));
            }

            @Override
            public void organizeWithType2(Map<String, String> m, String s, String s2, ILlmServiceObserver2 o) {
            }

            @Override
            public void organizeWithType3(Map<String, String> m, String s, String s2, ILlmServiceObserver2 o,
                    Map<String, String> m2) {
            }
        });
        // MEETING reaches the stub as the string "MEETING", which becomes the form's heading.
        Task<Result> organized = new AiServicesManager().getNotesOrganizer().notesOrganize(mAppInfo,
                "Budget approved. Hiring starts in May", NotesOrganizationFormatType.MEETING, null);
        assertEquals("MEETING\n- Budget approved\n- Hiring starts in May", await(organized).getResult().getContent());
    }

    /** Registers the service for its intent, reachable only through transactions on its binder. */
    private static void provide(String descriptor, Binder service) {
        // A plain Binder has no attached interface, so queryLocalInterface on it returns null and
        // Stub.asInterface hands the client a proxy. Every call is then marshalled into parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passes the code, data, reply and flags unchanged to the stub's transact. The
                // stub unmarshals them and runs its method on the calling thread.
                return service.transact(code, data, reply, flags);
            }
        };
        // The same helper gives the intent that the client binds, so the registration matches its
        // bindService call.
        Intent intent = ConnectionHelper.getLanguageServiceIntent(descriptor);
        // Robolectric's shadow application answers a bindService for this intent with the
        // component and the forwarding binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(intent.getPackage(), descriptor), remote);
    }

    private static Task<Result> await(Task<Result> task) throws InterruptedException {
        // Runs the main looper's pending work first, so queued bind and connection callbacks have
        // run before the wait.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(t -> done.countDown());
        // Waits up to five seconds and fails the test if the task has not completed. It then
        // returns the same task so the caller can read its result or exception.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return task;
    }
}
