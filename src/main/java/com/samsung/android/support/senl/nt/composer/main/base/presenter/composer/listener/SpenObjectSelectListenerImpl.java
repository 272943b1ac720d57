/*
 * Receives object selection changes from the pen SDK and updates the shared ObjectManager
 * selection. In Text mode it hides the soft keyboard when the new objects are not a text box, and
 * it applies the co-edit maximum selection check. The event is then relayed to bridge listeners.
 * Pending TextStateHandler messages are consumed either before the selection update, when a text
 * box was already selected, or after it, when none was.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.widget.Toast;

import com.samsung.android.sdk.composer.listener.SpenObjectSelectListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste.CoeditRestriction;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class SpenObjectSelectListenerImpl extends SpenObjectSelectListener {
    private static final String TAG = Logger.createTag("SpenObjectSelectListenerImpl");

    private final ListenerImplContract.IPresenter mPresenter;
    private final SoftInputManager mSoftInputManager;

    private final TextStateHandler mTextStateHandler;
    private BridgeListenerList<SpenObjectSelectListener> mBridgeListenerList;
    protected ModeManager mModeManager;
    protected ObjectManager mObjectManager;

    public SpenObjectSelectListenerImpl(ListenerImplContract.IPresenter presenter, SoftInputManager softInputManager, TextStateHandler textStateHandler) {

        this.mPresenter = presenter;
        this.mSoftInputManager = softInputManager;
        this.mModeManager = this.mPresenter.getComposerModel().getModeManager();
        this.mObjectManager = this.mPresenter.getObjectManager();
        this.mTextStateHandler = textStateHandler;
        mBridgeListenerList = new BridgeListenerList<>();
    }

    @Override
    public void onObjectSelected(ArrayList<SpenWPage> pages, ArrayList<SpenObjectBase> objects, boolean selected) {
        // objects is dereferenced unconditionally, so callers must pass a non-null list; a null
        // pages list is logged as body text.
        LoggerBase.d(TAG, "onObjectSelected# " + selected + " page : " + (pages == null ? "bodytext " : pages.size()) + " obj: " + objects.size());

        ObjectManager ObjectManager = mObjectManager;
        // processed records that no text box was selected before this event, which moves the
        // message flush to after the selection update instead of before it.
        boolean processed = false;
        if (!ObjectManager.isSelectedTextBox()) {
            processed = true;
        } else {
            mTextStateHandler.consumeAllMessages();
        }
        if (selected) {
            // An empty page list is normalized to null, so ObjectManager and the bridge listeners
            // see null rather than an empty list; the keyboard check runs only when pages was null
            // or non-empty.
            if (pages != null && pages.isEmpty()) {
                pages = null;
            } else {

                if (mModeManager.isMode(Mode.Text)) {
                    if (!mObjectManager.isSelectedTextBox(objects)) {
                        mSoftInputManager.hide(mPresenter.getView());
                    }
                }
            }
            mObjectManager.updateSelectedObject(pages, objects);
            // Runs after the selection is stored, so the restriction check sees the new selection
            // and clearing it undoes what was just set.
            checkMaxCountSelectedObject(objects);
        } else {
            mObjectManager.updateSelectedObject(null, null);
        }
        if (processed) {
            mTextStateHandler.consumeAllMessages();
        }
        // Bridge listeners get the possibly normalized pages, together with the original objects
        // and flag.
        Iterator<SpenObjectSelectListener> it = mBridgeListenerList.iterator();
        while (it.hasNext()) {
            it.next().onObjectSelected(pages, objects, selected);
        }
    }

    /**
     * Builds a CoeditRestriction from the composer model and returns early unless the object count
     * is over its limit. When it is over, the toast, the log line and the analytics event happen
     * only if the selection controller reports that it actually cleared something.
     */
    private void checkMaxCountSelectedObject(ArrayList<SpenObjectBase> objects) {
        CoeditRestriction coeditRestriction = new CoeditRestriction(mPresenter.getComposerModel());
        if (!coeditRestriction.isCoeditMaxCountLimit(objects)) {
            return;
        }


        if (mPresenter.getComposerControllerManager().getComposerSelectionController().clearSelection()) {
            // 100 is passed both as the plural quantity that picks the string form and as the
            // format argument shown in the message.
            int maxSelectedItems = 100;
            String restrictionMessage = mPresenter.getView().getContext().getResources().getQuantityString(
                    R.plurals.plurals_restriction_selected_number, maxSelectedItems, maxSelectedItems);

            ToastHandler.show(mPresenter.getView().getContext(), restrictionMessage, Toast.LENGTH_SHORT);

            LoggerBase.i(TAG, "checkMaxCountSelectedObject # coedit note & object selected more than max count");
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "7651");
        }
    }

    public void addBridgeListener(SpenObjectSelectListener listener) {
        mBridgeListenerList.addBridgeListener(listener);
    }

    public void removeBridgeListener(SpenObjectSelectListener listener) {
        mBridgeListenerList.removeBridgeListener(listener);
    }
}
