/*
 * Stand-in for the device's job scheduler where it hands an app's queued work to the app's job
 * service, which the host (Robolectric) leaves out: its scheduler keeps an enqueued job but drops
 * the job's work items. Here the work items are kept per job, and runQueuedWork starts each job
 * as the system does: it binds the job's service, starts the job through the service's binder and
 * serves its dequeueWork calls until the service finishes the job (which Robolectric's job service
 * shadow records).
 */
package hostjobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowWorkJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final Map<Integer, JobInfo> sJobs = new LinkedHashMap<>();
    private static final Map<Integer, Deque<JobWorkItem>> sWork = new LinkedHashMap<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (sWork) {
            sJobs.put(job.getId(), job);
            sWork.computeIfAbsent(job.getId(), id -> new ArrayDeque<>()).add(work);
        }
        return super.enqueue(job, work);
    }

    @Resetter
    public static void reset() {
        synchronized (sWork) {
            sJobs.clear();
            sWork.clear();
        }
    }

    private static JobInfo nextJobWithWork() {
        synchronized (sWork) {
            for (Map.Entry<Integer, Deque<JobWorkItem>> entry : sWork.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    return sJobs.get(entry.getKey());
                }
            }
            return null;
        }
    }

    /** Runs the jobs that have queued work, one after another, until no work is left. */
    @SuppressWarnings("unchecked")
    public static void runQueuedWork() throws Exception {
        JobInfo job;
        while ((job = nextJobWithWork()) != null) {
            Class<? extends Service> serviceClass = (Class<? extends Service>) Class.forName(job.getService().getClassName());
            JobService service = (JobService) Robolectric.buildService(serviceClass).create().get();
            Binder binder = new Binder();
            int jobId = job.getId();
            IJobCallback callback = (IJobCallback) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(),
                    new Class<?>[] {IJobCallback.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "dequeueWork":
                                synchronized (sWork) {
                                    return sWork.get(jobId).poll();
                                }
                            case "completeWork":
                                return true;
                            case "asBinder":
                                return binder;
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            default:
                                return null;
                        }
                    });
            binder.attachInterface(callback, "android.app.job.IJobCallback");
            JobParameters params = new JobParameters(binder, null, jobId, job.getExtras(), job.getTransientExtras(),
                    null, 0, false, false, false, null, null, null);
            IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(params);
            for (int i = 0; i < 1000 && !shadowOf(service).getIsJobFinished(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            service.onDestroy();
            if (!shadowOf(service).getIsJobFinished()) {
                throw new IllegalStateException("job " + jobId + " did not finish");
            }
        }
    }
}
