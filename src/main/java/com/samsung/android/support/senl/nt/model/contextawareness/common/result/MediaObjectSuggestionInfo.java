/*
 * Suggestion info for a media item named by a content URI. It is built either from SuggestionData
 * or from an intent. setSuggestionInfo parses the intent's "url" extra and fills the name, path,
 * size and resolution through UriFileUtils. downloadThumbnail then loads a bitmap at the stored
 * resolution and keeps it for getThumbnail.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.result;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;

public class MediaObjectSuggestionInfo extends SuggestionInfo {
    private static final String TAG = CALogger.createTag(MediaObjectSuggestionInfo.class.getSimpleName());

    private String mName;
    private String mSize;
    private Pair<Integer, Integer> mResolution;
    private String mPath;

    private Uri mUri;
    private Bitmap mThumbnail;

    public MediaObjectSuggestionInfo(SuggestionData suggestionData) {
        super(suggestionData);
    }

    public MediaObjectSuggestionInfo(Intent intent) {
        super(intent);
        // Logs the fields as they stand once the superclass constructor returns; a null URI prints
        // as an empty string.
        LoggerBase.d(TAG, "SuggestionInfo from intent - uri : " + (null != mUri ? mUri.toString() : "") +
                ", name : " + mName +
                ", size : " + mSize +
                ", resolution : " + mResolution +
                ", path : " + mPath +
                ", thumbnail : " + mThumbnail);
    }

    public Bitmap downloadThumbnail(Context context) {
        // Needs mResolution to be set, normally by setSuggestionInfo, because a null pair throws
        // NullPointerException when the Size is built. The result replaces any earlier thumbnail.
        mThumbnail = UriFileUtils.getThumbnail(context, mUri, new Size(mResolution.first, mResolution.second));
        return mThumbnail;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public Pair<Integer, Integer> getResolution() {
        return mResolution;
    }

    public String getSize() {
        return mSize;
    }

    public Bitmap getThumbnail() {
        return mThumbnail;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public boolean isValidExecution() {
        // Always true; no field is checked, unlike the message variant.
        return true;
    }

    @Override
    public void setSuggestionInfo() {
        Context context = BaseUtils.getApplicationContext();
        // A missing "url" extra makes Uri.parse receive null and throw; nothing in this method
        // catches it.
        mUri = Uri.parse(mIntent.getStringExtra("url"));
        ContentResolver cr = context.getContentResolver();
        mName = UriFileUtils.getContentName(cr, mUri);
        mPath = UriFileUtils.getPath(context, mUri);
        mSize = UriFileUtils.getSize(context, mUri);
        mResolution = UriFileUtils.getResolution(context, mUri);
    }

    @NonNull
    @Override
    public String toString() {
        return "MediaObjectSuggestionInfo{" +
                "mUri=" + (null != mUri ? mUri.toString() : "") +
                ", mName='" + mName + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mResolution=" + mResolution +
                ", mThumbnail=" + mThumbnail +
                '}';
    }
}
