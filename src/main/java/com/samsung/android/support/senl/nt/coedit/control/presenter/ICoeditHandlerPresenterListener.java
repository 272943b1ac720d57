/*
 * Callback surface the presenters use to reach their host: thread dispatch to the UI or a worker
 * with a tag string, closing and snap-release state queries, and accessors for the handler model,
 * composer contract, co-edit manager and sibling presenters.
 */
package com.samsung.android.support.senl.nt.coedit.control.presenter;

import com.samsung.android.support.senl.nt.coedit.control.ICoeditHandler;
import com.samsung.android.support.senl.nt.coedit.control.model.CoeditHandlerModel;
import com.samsung.android.support.senl.ntnl.coedit.BaseCoeditManager;

public interface ICoeditHandlerPresenterListener {
    void initUiThreadHandler();

    void releaseUiThreadHandler();

    void runOnUIThread(Runnable runnable, String s);

    void runOnWorkerThread(Runnable runnable, String s, int i);

    boolean isClosingState();

    boolean isClosingState(String s);

    boolean isAlreadySnapReleased();

    CoeditHandlerModel getCoeditHandlerModel();

    ICoeditHandler.ComposerContract getComposerContract();

    BaseCoeditManager getCoeditManager();

    CoeditControlPresenter getCoeditControlPresenter();

    CoeditGrpcPresenter getCoeditGrpcPresenter();
}
