/*
 * Base for turning a share intent into note content. Subclasses implement handleIntent to fill
 * three lists that callers read afterwards: the content to insert, the items that must be
 * downloaded, and the Callables that do those downloads. The getters return the live lists, not
 * copies, and clear empties all three so the helper can be reused.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.actionsend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentParser;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class ActionSendHelperCommon {
    /**
     * handleIntent results are bit flags, and zero means nothing went wrong.
     */
    static final int ERROR_NONE = 0;
    private static final String TAG = Logger.createTag("ActionSendHelperCommon");

    final String mCachePath;
    final ArrayList<Callable<Boolean>> mCallableList;
    final List<Content.Base> mContentList;
    final List<Content.Base> mDownloadObjList;

    public ActionSendHelperCommon(String cachePath) {
        mCachePath = cachePath;
        mContentList = new ArrayList();
        mDownloadObjList = new ArrayList();
        mCallableList = new ArrayList();
    }

    public void clear() {
        mContentList.clear();
        mDownloadObjList.clear();
        mCallableList.clear();
    }

    public ArrayList<Callable<Boolean>> getCallableList() {
        return mCallableList;
    }

    public List<Content.Base> getContentList() {
        return mContentList;
    }

    public List<Content.Base> getDownloadObjList() {
        return mDownloadObjList;
    }

    public String getSubject(Intent intent) {
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        LoggerBase.d(TAG, "getSubject");
        // A missing or empty subject becomes an empty string, never null.
        return TextUtils.isEmpty(subject) ? "" : subject;
    }

    public String getText(Intent intent) {
        String text = IntentParser.getExtraText(intent);
        LoggerBase.d(TAG, "getText# text.length:" + text.length());
        return IntentParser.removeUnicodeObj(text);
    }

    public abstract int handleIntent(Context context, Intent intent);

    /**
     * Removes the item from the content and download lists only; its Callable stays in the
     * callable list.
     */
    public void removeContentInList(Content.Base imageContent) {
        mDownloadObjList.remove(imageContent);
        mContentList.remove(imageContent);
    }
}
