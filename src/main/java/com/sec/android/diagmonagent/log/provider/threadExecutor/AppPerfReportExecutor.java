/*
 * Sends one app performance operation to a content provider and logs the outcome. run builds a
 * Bundle with the SDK version, the service id and the operation, then calls the provider's
 * report_aperf method through the context's content resolver and logs the returned result and
 * cause. A null config or operation, a Bundle that can't be built, or a failing provider call is
 * only logged as a warning, and nothing is thrown to the caller.
 */
package com.sec.android.diagmonagent.log.provider.threadExecutor;

import android.os.Bundle;

import com.sec.android.diagmonagent.common.logger.AppLog;
import com.sec.android.diagmonagent.common.util.executor.AsyncTaskClient;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.log.provider.DiagMonConfig;
import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

public class AppPerfReportExecutor implements AsyncTaskClient {

	private final DiagMonConfig config;
	private final Operation operation;

	public AppPerfReportExecutor(DiagMonConfig config, Operation operation) {
		this.config = config;
		this.operation = operation;
	}

	@Override
	public void run() {
		ReportAppPerfData();
	}

	@Override
	public int onFinish() {
		// Always returns 0; the report's outcome is only logged.
		return 0;
	}

	private void ReportAppPerfData() {
		// Holds the first precondition failure so that one warning is logged at the end.
		String errMessage = null;
		if (this.config == null) {
			errMessage = "Configuration is null";
		} else if (this.operation == null) {
			errMessage = "operation is null";
		} else {
			Bundle data = makeAppPerfData(operation);
			if (data != null) {
				Bundle bundle = null;
				try {
					AppLog.i("Report AppPerf: " + this.operation.getOpName() + "(" + this.operation.getOpId() + ")");
					bundle = this.config
							.getContext()
							.getContentResolver()
							.call(DiagMonUtil.URI, "report_aperf", "aperf",
									data);
					printResult(bundle);
				} catch (Exception e) {
					AppLog.w("Fail to app perf Data");
				}
			} else
				errMessage = "It can't make AppPerfData";
		}

		if (errMessage != null)
			AppLog.w(errMessage);
	}

	/**
	 * Returns null instead of throwing when any put fails, so the caller logs a warning.
	 */
	private Bundle makeAppPerfData(Operation operation) {
		Bundle data = new Bundle();

		try {
			data.putString("sdkVersion", DiagMonUtil.getSdkVersion());
			data.putString("serviceId", this.config.getServiceId());
			data.putParcelable("theOperation", operation);
		} catch (Exception e) {
			data = null;
		}

		return data;
	}

	private void printResult(Bundle bundle) {
		try {
			// A null bundle from the provider makes getString throw; that is caught below and
			// logged as a failed result.
			String result = bundle.getString("result");
			String cause = bundle.getString("cause");
			if (cause == null)
				AppLog.i("Results : " + result + ", " + this.operation.getOpName() + "(" + this.operation.getOpId()
						+ ")");
			else
				AppLog.i("Results : " + result + ", Cause : " + cause + ", " + this.operation.getOpName() + "("
						+ this.operation.getOpId() + ")");
		} catch (Exception e) {
			AppLog.i("Results : Failed, Cause : The result might be null");
			AppLog.w(e.getMessage());
		}
	}
}
