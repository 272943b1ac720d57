/*
 * Holds the settings and completion plumbing shared by the document-loading tasks, which run as
 * Runnables. Callers chain the fluent setters (target, listener, uuid, user, cacheStrategy) before
 * run. Subclasses then read the protected fields and report their outcome through success or fail,
 * which forward to the optional completion listener. verifyLockAccountGuid is the shared gate that
 * subclasses call before attaching an opened document to its target; it either returns true or
 * throws.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.task.exceptions.AccountGuidNotMatchedException;

import java.util.Objects;

public abstract class DocumentTask implements Runnable {
    private static final String TAG = ModelLogger.createTag("DocumentTask");

    /**
     * Empty marker type; the load tasks' own callback interfaces extend it to add cache lookup and
     * load notification.
     */
    public interface TaskCallback {
    }

    /**
     * CACHE_MEMORY is the default, and LoadDocumentTask consults the in-memory cache only under
     * that value.
     */
    public enum CacheStrategy {
        CACHE_NONE,
        CACHE_MEMORY,
    }

    /**
     * Each subclass reports its kind from getType; the two load tasks return LOAD and LOAD_CACHE.
     */
    public enum Type {
        NONE,
        CLOSE,
        DISCARD_CACHE,
        LOAD_CACHE,
        LOAD,
        RELOAD,
        SAVE_CACHE,
        SAVE,
        SNAP_SAVE
    }

    // Common --------------------
    protected Context mContext;
    /**
     * Never null after construction, because a null handler argument is replaced by one bound to
     * the main looper.
     */
    protected Handler mHandler;
    protected DocumentDataSource<?, ?> mTarget;
    /**
     * May stay null, in which case success and fail only log.
     */
    protected @Nullable
    DocumentCompletionListener mCallback;

    protected DocumentSubscriptionId mUser;         // The caller's Id
    protected CacheStrategy mCacheStrategy = CacheStrategy.CACHE_MEMORY;
    protected String mUuid;

    // Constructor --------------------
    public DocumentTask(@NonNull Context context) {
        this(context, null);
    }

    public DocumentTask(@NonNull Context context, @Nullable Handler handler) {
        mContext = context;
        mHandler = handler;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    // Getter & Setter --------------------
    public DocumentTask target(@NonNull DocumentDataSource<?, ?> target) {
        mTarget = target;
        return this;
    }

    public DocumentTask listener(@Nullable DocumentCompletionListener<? extends ISpenDocument> callback) {
        mCallback = callback;
        return this;
    }

    public DocumentTask cacheStrategy(CacheStrategy cacheStrategy) {
        mCacheStrategy = cacheStrategy;
        return this;
    }

    public CacheStrategy getCacheStrategy() {
        return mCacheStrategy;
    }

    public DocumentTask uuid(@NonNull String uuid) {
        mUuid = uuid;
        return this;
    }

    public DocumentTask user(@NonNull DocumentSubscriptionId user) {
        mUser = user;
        return this;
    }

    public DocumentSubscriptionId getUser() {
        LoggerBase.d(TAG, "getUser : " + mUser);
        return mUser;
    }

    public String getUuid() {
        SepVersionLogger.appendAndLog(new StringBuilder("getUuid : "), mUuid, TAG);
        return mUuid;
    }

    public @Nullable DocumentCompletionListener callback() {
        return mCallback;
    }

    /**
     * Verifying that the current account is equals to the document's account.
     *
     * @param document           a {@link ISpenDocument} for document.
     * @param requestAccountGuid a request {@link String} account guid.
     */
    public boolean verifyLockAccountGuid(@NonNull ISpenDocument document, @Nullable String requestAccountGuid) throws AccountGuidNotMatchedException {
        // Only the document owner id is upper-cased before comparison, while the request guid is
        // compared as given, so a locked document owned by "abc" matches "ABC" but throws for
        // "abc".
        String ownerId = document.getOwnerId();
        if (ownerId != null) {
            ownerId = ownerId.toUpperCase();
        }
        // A null owner id does not count as empty here, yet Objects.equals below still lets a null
        // owner match a null request guid.
        boolean isEmptyAccountGuid = HashUtils.getEmptyHashedString().equals(ownerId);
        LoggerBase.i(TAG, "verifyLockAccountGuid, isLocked : " + document.isLocked() +
                ", documentAccountGuid : " + LoggerBase.pii((isEmptyAccountGuid) ? "" : ownerId) +
                ", requestAccountGuid : " + LoggerBase.pii(requestAccountGuid));
        // The cases are tried in order and the first that holds returns true; the method never
        // returns false, because a mismatch always ends in the exception.
        if (!document.isLocked()) {
            // case 1. It is not necessary for the protected account guid when the document is not locked
            return true;
        }
        if ("FROM_SHARED_NOTES_GUID".equals(requestAccountGuid)) {
            // case 2. The request is for shared
            return true;
        }
        if (isEmptyAccountGuid || Objects.equals(ownerId, requestAccountGuid)) {
            // case 3. The document account guid is empty or the request account guid equals to the document
            return true;
        }
        throw new AccountGuidNotMatchedException(ownerId, requestAccountGuid);
    }

    public abstract Type getType();

    /**
     * Logs under this class's tag with "$" and the caller's tag appended, then calls the
     * listener's completed directly on the current thread, without posting to mHandler, and only
     * if a listener is set.
     */
    @WorkerThread
    public void success(String tag, DocumentDataSource<?, ?> result, String uuid) {
        ComposerLogger.log("success, uuid : ", uuid, TAG.concat("$" + tag));
        if (mCallback != null) {
            mCallback.completed(result, uuid);
        }
    }

    /**
     * Mirrors success: logs with the combined tag, then passes the error and uuid to the
     * listener's failed, if a listener is set.
     */
    @WorkerThread
    public void fail(String tag, Throwable error, String uuid) {
        ComposerLogger.log("fail, uuid : ", uuid, TAG.concat("$" + tag));
        if (mCallback != null) {
            mCallback.failed(error, uuid);
        }
    }

    // Overrides --------------------
    @Override
    @NonNull
    public String toString() {
        // Starts from Object's identity string, so two tasks with equal fields still print
        // distinctly.
        return super.toString() + "{" +
                "mUser=" + mUser +
                ", mCacheStrategy=" + mCacheStrategy +
                ", mUuid='" + mUuid + '\'' +
                ", mTarget=" + mTarget +
                '}';
    }
}
