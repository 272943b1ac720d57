/*
 * Suggestion info for a message conversation. setSuggestionInfo parses the intent's "url" extra,
 * queries that URI, and reads the avatar, title, recipient list, thread id and session id from the
 * first row. Each of those fields is read in its own guarded setter, so one bad column does not
 * stop the others. It then takes the package name and app icon from the "source" extra. The
 * getters describe a SENDTO intent: smsto data built from the recipients, a from_quick_note flag,
 * the thread id, and the session id when present. isValidExecution requires recipients and a
 * positive thread id.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.result;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.util.ResultGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageSuggestionInfo extends SuggestionInfo {
    private static final String TAG = CALogger.createTag(MessageSuggestionInfo.class.getSimpleName());

    // Intent
    private static final String INTENT_DATA_URI_SCHEME = "smsto";
    private static final String INTENT_EXTRA_KEY_FROM_QUICK_NOTE = "from_quick_note";
    private static final String INTENT_EXTRA_KEY_THREAD_ID = "threadId";
    private static final String INTENT_EXTRA_KEY_SESSION_ID = "sessionId";

    // Uri query
    private static final String COLUMN_NAME_TITLE = "title";
    private static final String COLUMN_NAME_RECIPIENT_LIST = "recipient_list";
    private static final String COLUMN_NAME_THREAD_ID = "thread_id";
    private static final String COLUMN_NAME_SESSION_ID = "session_id";
    private static final String COLUMN_NAME_AVATAR_URI = "avatar_uri";

    private String mQueriedTitle;
    private String mRecipientList;
    private long mThreadId;
    private String mSessionId;

    private Uri mUri;
    private Uri mAvatarUri;
    private Bitmap mAvatarImage;

    public MessageSuggestionInfo(SuggestionData suggestionData) {
        super(suggestionData);
    }

    public MessageSuggestionInfo(Intent intent) {
        super(intent);
        LoggerBase.d(TAG, "SuggestionInfo from intent - uri : " + (null != mUri ? mUri.toString() : "") +
                ", avatarUri : " + mAvatarUri +
                ", avatarImage : " + mAvatarImage +
                ", queriedTitle : " + mQueriedTitle +
                ", recipientList : " + mRecipientList +
                ", threadId : " + mThreadId +
                ", sessionId : " + mSessionId);
    }

    /**
     * Any failure is caught and logged, whether a null avatar_uri value makes parse throw or the
     * bitmap load throws. If only the bitmap load fails, mAvatarUri is already updated while
     * mAvatarImage keeps its previous value.
     */
    private void setAvatarInfo(Context context, Cursor cursor) {
        try {
            mAvatarUri = Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR_URI)));
            mAvatarImage = UriFileUtils.getBitmap(context, mAvatarUri);
        } catch (Exception e) {
            LoggerBase.e(TAG, "setAvatarInfo# " + e.getMessage());
        }
    }

    /**
     * Like the other column setters, a failure here is logged and leaves only this field
     * unchanged.
     */
    private void setQueriedTitle(Cursor cursor) {
        try {
            mQueriedTitle = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE));
        } catch (Exception e) {
            LoggerBase.e(TAG, "setQueriedTitle# " + e.getMessage());
        }
    }

    private void setRecipientList(Cursor cursor) {
        try {
            mRecipientList = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RECIPIENT_LIST));
        } catch (Exception e) {
            LoggerBase.e(TAG, "setRecipientList# " + e.getMessage());
        }
    }

    private void setSessionId(Cursor cursor) {
        try {
            mSessionId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SESSION_ID));
        } catch (Exception e) {
            LoggerBase.e(TAG, "setSessionId# " + e.getMessage());
        }
    }

    /**
     * On failure mThreadId stays at its default of 0, which makes isValidExecution return false.
     */
    private void setThreadId(Cursor cursor) {
        try {
            mThreadId = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_THREAD_ID));
        } catch (Exception e) {
            LoggerBase.e(TAG, "setThreadId# " + e.getMessage());
        }
    }

    @Override
    public void setSuggestionInfo() {
        Context context = BaseUtils.getApplicationContext();
        ContentResolver cr = context.getContentResolver();
        // Outside the try block, so a missing "url" extra throws out of this method, and
        // setAdditionalInfo does not run.
        mUri = Uri.parse(mIntent.getStringExtra("url"));
        // try-with-resources closes the cursor. If the cursor is null, the result is empty, or the
        // query throws, the fields keep their defaults, and setAdditionalInfo still runs
        // afterwards.
        try (Cursor cursor = cr.query(mUri, null, null, null, null)) {
            if (null != cursor) {
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    setAvatarInfo(context, cursor);
                    setQueriedTitle(cursor);
                    setRecipientList(cursor);
                    setThreadId(cursor);
                    setSessionId(cursor);
                }
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "setSuggestionInfo# " + e.getMessage());
        }
        setAdditionalInfo();
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageSuggestionInfo{" +
                "mUri=" + (null != mUri ? mUri.toString() : "") +
                ", mQueriedTitle='" + mQueriedTitle + '\'' +
                ", mRecipientList='" + mRecipientList + '\'' +
                ", mThreadId=" + mThreadId +
                ", mSessionId=" + mSessionId +
                '}';
    }

    private void setAdditionalInfo() {
        // The "source" extra is treated as a package name for the icon lookup. If that package is
        // not found, the NameNotFoundException leads to setRepresentativeAppIcon instead.
        mPackageName = mIntent.getStringExtra("source");
        try {
            mAppIcon = ResultGetter.getAppIcon(BaseUtils.getApplicationContext(), mPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            setRepresentativeAppIcon();
        }
    }

    public Bitmap getAvatarImage() {
        return mAvatarImage;
    }

    public Uri getAvatarUri() {
        return mAvatarUri;
    }

    public String getIntentAction() {
        return Intent.ACTION_SENDTO;
    }

    public Uri getIntentData() {
        // Puts the raw recipient list into the smsto scheme-specific part; for example, "5551234"
        // gives smsto:5551234. Uri.fromParts throws NullPointerException if the recipient list was
        // never read.
        return Uri.fromParts(INTENT_DATA_URI_SCHEME, mRecipientList, null);
    }

    public List<Pair<String, Boolean>> getIntentExtraBooleanValues() {
        return Collections.singletonList(new Pair<>(INTENT_EXTRA_KEY_FROM_QUICK_NOTE, true));
    }

    public List<Pair<String, Long>> getIntentExtraLongValues() {
        // Boxes the primitive thread id, so the value is never null but is 0 when the query gave
        // no thread id.
        return Collections.singletonList(new Pair<>(INTENT_EXTRA_KEY_THREAD_ID, getThreadId()));
    }

    public List<Pair<String, String>> getIntentExtraStringValues() {
        List<Pair<String, String>> stringExtraList = new ArrayList<>();
        String sessionId = getSessionId();
        // A null or empty session id is left out, so the returned list can be empty.
        if (!TextUtils.isEmpty(sessionId)) {
            stringExtraList.add(new Pair<>(INTENT_EXTRA_KEY_SESSION_ID, sessionId));
        }
        return stringExtraList;
    }

    public String getQueriedTitle() {
        return mQueriedTitle;
    }

    public String getRecipientList() {
        return mRecipientList;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public Long getThreadId() {
        return mThreadId;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public boolean isValidExecution() {
        // For example, recipients "5551234" with thread id 0 give false, and the same recipients
        // with thread id 7 give true.
        if (TextUtils.isEmpty(mRecipientList)) {
            return false;
        }
        return mThreadId > 0;
    }
}
