/*
 * Note list activity actions for Bixby 2: open the composer, pass it content or an action, build
 * an AppContextResult from list info, and read the current Bixby action and share type.
 */
package com.samsung.android.support.notes.bixby.bixby2.contract;

import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextResult;
import com.samsung.android.support.notes.bixby.bixby2.aid.MainListValue;

public interface INoteListActivityBixby2 {
    boolean openComposer(String type, String title, String content);

    /**
     * pageId is a String here but an int in sendActionToComposer.
     */
    boolean addContentToComposer(String type, String title, String content, String path, String pageId);

    boolean sendActionToComposer(String type, String title, String content, String path, int pageId);

    AppContextResult getAppContextResult(MainListValue bixbyListInfo);

    String getBixbyAction();

    String getShareType();
}
