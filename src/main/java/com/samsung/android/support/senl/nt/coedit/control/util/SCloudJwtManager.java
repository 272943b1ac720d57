/*
 * Obtains a JWT for a co-edit note through a chain of blocking steps. Under the instance lock,
 * getJWT checks for a group id and a data network. It then fetches an access token and user id
 * through requestAuthInfo and turns them into an authorization string; a failed check returns an
 * error item at once. Next it runs an SCloudGetJwt request on a private executor and waits up to
 * 160 seconds, mapping a null result, timeout, interruption or execution failure to an error item.
 * A successful token is checked for a workspace id, and getJwtMode picks upload or download mode
 * from the note's stored workspace id.
 */
package com.samsung.android.support.senl.nt.coedit.control.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.scs.ai.asr_6_0.ParcelMapReader;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.base.common.sync.IAuthInfoReqListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.CancelRequest;
import com.samsung.android.support.senl.nt.coedit.control.serverspis.GetJwtItem;
import com.samsung.android.support.senl.nt.coedit.control.serverspis.SCloudGetJwt;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.data.sync.resolver.NoteDbResolver;
import com.samsung.android.support.senl.ntnl.coedit.CoeditManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.checkerframework.checker.i18nformatter.qual.AiNoticeCallback;
import org.json.JSONObject;

public class SCloudJwtManager {
    private static final String TAG = "NT/SCloudJwtManager";

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static SCloudJwtManager mInstance = null;

    private final ExecutorService mExecutor;

    /**
     * This and the four fields below are rewritten on every precondition check; getJWT touches
     * them only inside its synchronized block.
     */
    private String mAuthorization;
    private String mAccessToken;
    private String mUserId;

    private String mErrorCodeForAccessToken;
    private String mErrorMsgForAccessToken;

    public static synchronized SCloudJwtManager getInstance() {
        if (mInstance == null) {
            mInstance = new SCloudJwtManager();
        }
        return mInstance;
    }

    private SCloudJwtManager() {
        mExecutor = ComposerLogger.createExecutor(TAG);
    }

    /**
     * Decodes one URL-safe Base64 segment, the encoding JWT parts use, into UTF-8 text.
     */
    private static String getJson(String strEncoded) {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    private String getWorkSpaceId(String jwt) {
        try {
            // A JWT is header.payload.signature, so index 1 is the payload. A token with no dot,
            // bad Base64, bad JSON or a missing workspaceId key all end in the catch and return
            // null.
            String payload = jwt.split("\\.")[1];

            String payloadDetail = getJson(payload);
            JSONObject jsonObj = new JSONObject(payloadDetail);

            return jsonObj.getString("workspaceId");
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("[CS3-2] Failed to getWorkSpaceId : "), TAG);
        }
        return null;
    }

    /**
     * The JWT payload is decoded only when the note has no stored workspace id; the value found,
     * or its absence, is written to the log.
     */
    private void handleWorkSpaceId(String noteId, String jwt) {
        NoteDbResolver noteDbResolver = new NoteDbResolver(noteId);
        String workSpaceId = noteDbResolver.getWorkspaceId();

        if (TextUtils.isEmpty(workSpaceId)) {
            workSpaceId = getWorkSpaceId(jwt);

            if (!TextUtils.isEmpty(workSpaceId)) {
                ExceptionLogger.logWithValue("[CS3-1] handleWorkSpaceId() : ", workSpaceId, TAG);
            } else {
                CoeditLogger.e(TAG, "[CS3-2] handleWorkSpaceId() : fail to get workSpaceId!");
            }
        }
    }

    /**
     * Returns null when every check passes, with mAuthorization set as a side effect. Otherwise it
     * returns an error item for the first failed check, in this order: empty group id (10), no
     * data network (11), error code SAC_0402 from the token request (13), missing token or user id
     * (12), empty authorization (14).
     */
    private GetJwtItem checkValidPreCondition(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            CoeditLogger.e(TAG, "[CS3-2] isValidPreCondition() : groupId is empty!");
            return new GetJwtItem(10);
        } else if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            CoeditLogger.e(TAG, "[CS3-2] isValidPreCondition() : DataNetwork is not available!");
            return new GetJwtItem(11);
        } else {
            handleAccessToken();
            if ("SAC_0402".equals(mErrorCodeForAccessToken)) {
                CoeditLogger.e(TAG, "[CS3-2] isValidPreCondition() : " + mErrorMsgForAccessToken + " <- Need to log in SA again!");
                return new GetJwtItem(13);
            } else if (TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(mUserId)) {
                CoeditLogger.e(TAG, "[CS3-2] isValidPreCondition() : Access Token is not available!");
                return new GetJwtItem(12);
            } else if (!TextUtils.isEmpty(mAuthorization = RequestToSCloudManager.getInstance().getAuthorizationSync(mAccessToken, mUserId))) {
                return null;
            } else {
                CoeditLogger.e(TAG, "[CS3-2] isValidPreCondition() : Authorization is not available!");
                return new GetJwtItem(14);
            }
        }
    }

    /**
     * Blocks the calling thread up to 30 seconds for requestAuthInfo. Its listener fills result[0]
     * and result[1] on success, or result[2] and result[3] on error.
     */
    private void handleAccessToken() {
        // Cleared first, so a timeout, interruption or error never leaves an earlier call's token
        // in place.
        mAccessToken = null;
        mUserId = null;

        mErrorCodeForAccessToken = null;
        mErrorMsgForAccessToken = null;

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] result = new String[4];
        RequestToSamsungAccountManager.requestAuthInfo(new IAuthInfoReqListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                CoeditLogger.e(TAG, "[CS3-2] requestAuthInfo fail : errCode = " + errorCode + " , errMsg = " + errorMessage);
                result[2] = errorCode;
                result[3] = errorMessage;
                countDownLatch.countDown();
            }

            @Override
            public void onReceived(String accessToken, String userId) {
                CoeditLogger.i(TAG, "[CS3-1] requestAuthInfo onReceived()");
                result[0] = accessToken;
                result[1] = userId;
                countDownLatch.countDown();
            }
        });

        try {
            // A thread that is already interrupted skips the wait, so the latch may still be
            // counting below.
            if (!Thread.currentThread().isInterrupted() && !countDownLatch.await(30, TimeUnit.SECONDS)) {
                CoeditLogger.e(TAG, "[CS3-2] requestAuthInfo fail to await");
            }
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "[CS3-2] requestAuthInfo fail : InterruptedException = " + e.getMessage());
        }

        // Fields are copied only if a listener callback arrived. After a timeout they stay null,
        // so checkValidPreCondition reports the missing-token case (12).
        if (countDownLatch.getCount() == 0) {
            mAccessToken = result[0];
            mUserId = result[1];
            mErrorCodeForAccessToken = result[2];
            mErrorMsgForAccessToken = result[3];
        }
    }

    @SuppressLint("NewApi")
    public GetJwtItem getJWT(String noteId, String groupId, String workspaceId, CancelRequest cancelReq) {
        CoeditLogger.i(TAG, "[CS3] getJWT()");

        GetJwtItem getJwtItem;
        final String authorization;
        // The checks and the copy of mAuthorization share one lock, so a concurrent getJWT cannot
        // overwrite the authorization between check and use; the network request below runs
        // outside the lock.
        synchronized (this) {
            getJwtItem = checkValidPreCondition(groupId);
            authorization = mAuthorization;
        }
        if (getJwtItem != null) {
            return getJwtItem;
        }

        final SCloudGetJwt sCloudGetJwt;
        // With no workspace id the three-argument SCloudGetJwt is used; otherwise the workspace id
        // is passed too.
        if (TextUtils.isEmpty(workspaceId)) {
            CoeditLogger.i(TAG, "[CS3] getJWT() : No workSpaceId");
            sCloudGetJwt = new SCloudGetJwt(authorization, noteId, groupId);
        } else {
            sCloudGetJwt = new SCloudGetJwt(authorization, noteId, workspaceId, groupId);
        }

        AiNoticeCallback.prepareFuture();
        CompletableFuture future = AiNoticeCallback.newFuture();

        // A null CancelRequest is replaced by a new one, so the result is always awaited through a
        // CancelRequest holding this future.
        if (cancelReq == null) {
            cancelReq = new CancelRequest();
        }
        cancelReq.setFuture(future);

        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                GetJwtItem item = sCloudGetJwt.perform();
                ParcelMapReader.completeFuture(future, item);
            }
        });

        try {
            // Waits at most 160 seconds for the result of the executor task; a null result becomes
            // error item 20 below.
            Object value = cancelReq.get(160L, TimeUnit.SECONDS);
            getJwtItem = null;
            if (value != null) {
                getJwtItem = (GetJwtItem) value;
            }

            if (getJwtItem == null) {
                getJwtItem = new GetJwtItem(20);
            }
        } catch (ExecutionException e) {
            CoeditLogger.e(TAG, "[CS3-2] getJWT() ExecutionException: fail to getJwtItem!" + e);
            getJwtItem = new GetJwtItem(20);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "[CS3-2] getJWT() InterruptedException: fail to getJwtItem!" + e);
            getJwtItem = new GetJwtItem(20);
        } catch (TimeoutException e) {
            CoeditLogger.e(TAG, "[CS3-2] getJWT() TimeoutException: fail to getJwtItem!" + e);
            getJwtItem = new GetJwtItem(20);
        } finally {
            // Ensures a non-null item, so the isError check below never sees null.
            if (getJwtItem == null) {
                getJwtItem = new GetJwtItem(20);
            }
        }

        if (getJwtItem.isError()) {
            CoeditLogger.e(TAG, "[CS3-2] getJWT() : fail to getJwtItem!");
        } else {
            CoeditLogger.d(TAG, "[CS3-1] getJWT() : succeed to getJwtItem");
            handleWorkSpaceId(noteId, getJwtItem.getJwt());
        }

        return getJwtItem;
    }

    /**
     * A note with no stored workspace id is in upload mode; any non-empty id means download mode.
     */
    public int getJwtMode(String noteId) {
        NoteDbResolver noteDbResolver = new NoteDbResolver(noteId);
        String workSpaceId = noteDbResolver.getWorkspaceId();

        if (TextUtils.isEmpty(workSpaceId)) {
            return CoeditManager.MODE_UPLOAD;
        }

        return CoeditManager.MODE_DOWNLOAD;
    }
}
