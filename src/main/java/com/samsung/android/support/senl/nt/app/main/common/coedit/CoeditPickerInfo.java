/*
 * Holds the request for one social picker launch: a space or session name, a standalone flag, an
 * optional invitation link and two optional callbacks. Each subclass fixes the standalone flag in
 * its constructor, so the kind of request is set by which one is built.
 * setActivityFinishedListener and setResultCallback return the object so they can be chained after
 * construction. onSuccess and onFail pass the outcome to the result callback, and
 * onSocialActivityFinished passes it to the finish listener.
 */
package com.samsung.android.support.senl.nt.app.main.common.coedit;

import com.samsung.android.sdk.mobileservice.social.group.InvitationLink;

public abstract class CoeditPickerInfo {
    private ActivityFinishedListener mActivityFinishedListener;
    protected InvitationLink mInvitationLink;
    protected boolean mIsStandalone;
    private CoeditSessionConnector.CoeditCreateResult mResultCallback;
    protected String mSpaceName;

    public InvitationLink getInvitationLink() {
        return this.mInvitationLink;
    }

    public String getSpaceName() {
        return this.mSpaceName;
    }

    public boolean isStandalone() {
        return this.mIsStandalone;
    }

    /**
     * Returns false and does nothing else when no result callback was set, so the caller can tell
     * the failure was not delivered.
     */
    public boolean onFail() {
        CoeditSessionConnector.CoeditCreateResult coeditCreateResult = this.mResultCallback;
        if (coeditCreateResult == null) {
            return false;
        }
        coeditCreateResult.onFail();
        return true;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void onSocialActivityFinished(boolean result) {
        ActivityFinishedListener activityFinishedListener = this.mActivityFinishedListener;
        if (activityFinishedListener != null) {
            activityFinishedListener.onActivityFinished(result);
        }
    }

    /**
     * Passes invitationId as the callback's second argument, along with the flag set by the
     * subclass constructor. Returns false when no callback is set.
     */
    public boolean onSuccess(String spaceId, String invitationId) {
        CoeditSessionConnector.CoeditCreateResult coeditCreateResult = this.mResultCallback;
        if (coeditCreateResult == null) {
            return false;
        }
        coeditCreateResult.onSuccess(spaceId, invitationId, this.mIsStandalone);
        return true;
    }

    public CoeditPickerInfo setActivityFinishedListener(ActivityFinishedListener activityFinishedListener) {
        this.mActivityFinishedListener = activityFinishedListener;
        return this;
    }

    /**
     * Unlike the other two setters, this one returns nothing, so it can't be chained.
     */
    public void setInvitationLink(InvitationLink invitationLink) {
        this.mInvitationLink = invitationLink;
    }

    public CoeditPickerInfo setResultCallback(CoeditSessionConnector.CoeditCreateResult resultCallback) {
        this.mResultCallback = resultCallback;
        return this;
    }

    /**
     * Sets mIsStandalone to false, while CreateStandalone sets it to true. Both keep their
     * constructor argument in mSpaceName.
     */
    public static class CreateSpace extends CoeditPickerInfo {
        public CreateSpace(String spaceName) {
            this.mSpaceName = spaceName;
            this.mIsStandalone = false;
        }
    }

    public static class CreateStandalone extends CoeditPickerInfo {
        public CreateStandalone(String sessionName) {
            this.mSpaceName = sessionName;
            this.mIsStandalone = true;
        }
    }


    public interface ActivityFinishedListener {
        void onActivityFinished(boolean result);
    }
}
