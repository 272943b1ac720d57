/*
 * Fetches the note's latest checkpoint, modified time and commit id with one blocking call and
 * always reports them to SnapGrpcData, falling back to defaults when the call fails. The result
 * code sent along is the server's response code on success, or the gRPC status code on a gRPC
 * failure.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.method;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data.SnapGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import io.grpc.StatusRuntimeException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import fenriRaMessage.NoteInfoRequest;
import fenriRaMessage.NoteInfoResponse;

public class GetNoteLatestInfoRunnable extends GrpcRunnable {
    private static final String TAG = "GetNoteLatestInfoRunnable";

    private final SnapGrpcData mData;
    private final SimpleDateFormat mDateFormat;

    public GetNoteLatestInfoRunnable(@NonNull SnapGrpcData data, Contract contract) {
        super(contract);
        mData = data;
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.getDefault());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void run() {
        super.run();

        // These defaults are reported on any failure: checkpoint -1, modified time 0 and an empty
        // commit id.
        long checkpoint = -1;
        long modifiedTime = 0;
        String commitId = "";
        try {
            NoteInfoRequest request = NoteInfoRequest.newBuilder().build();
            String requestId = CoeditUtils.getRequestNumber(mData.getWorkspaceId());

            CoeditLogger.d(TAG, "request, requestId: [" + requestId + "]");
            NoteInfoResponse noteInfoResponse = mData.getLatestNoteInfo(requestId, request);
            printResponse(noteInfoResponse);

            // This is the response result code as sent, for example 200, not mapped to a gRPC
            // status.
            setResultCode(noteInfoResponse.getResponseResult().getCode());

            checkpoint = noteInfoResponse.getCheckpoint();
            modifiedTime = noteInfoResponse.getModifiedtime();
            commitId = noteInfoResponse.getCommitId();
        }  catch (StatusRuntimeException sre) {
            // gRPC failures, including the 10-second deadline, give the status code value;
            // DEADLINE_EXCEEDED, for example, is 4.
            setResultCode(sre.getStatus().getCode().value());
        } catch (Exception e) {
            // Other exceptions leave the result code unchanged.
            CoeditLogger.e(TAG, "request, Exception: [" + e.getMessage() + "]");
        } finally {
            // Runs on every path, so the owner always receives an update.
            mData.setResultCode(getResultCode());
            mData.updateSnapNoteLatestInfo(checkpoint, modifiedTime, commitId);
        }
    }

    private void printResponse(NoteInfoResponse noteInfoResponse) {
        if (noteInfoResponse == null) {
            return;
        }

        StringBuilder sb = new StringBuilder("Response# ");

        sb.append("checkpoint: [").append(noteInfoResponse.getCheckpoint()).append("]");
        // The modified time is treated as epoch milliseconds when formatted.
        sb.append(", modifiedTime: [").append(mDateFormat.format(new Date(noteInfoResponse.getModifiedtime()))).append("]");
        sb.append(", commitId: [").append(noteInfoResponse.getCommitId()).append("]}");

        if (noteInfoResponse.hasResponseResult()) {
            sb.append(", ").append(OtDetectionLogger.getResponseResultLog(noteInfoResponse.getResponseResult()));
        }
        CoeditLogger.i(getTag(), sb.toString());
    }
}
