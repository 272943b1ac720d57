/*
 * Declares the one factory a share task calls to get a TaskShareBuilder for a share data, a note
 * and a destination path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;

public interface TaskMakeContract {
    TaskShareBuilder getTaskShareBuilder(ShareData shareData, ShareWNote shareWNote, String destPath);
}
