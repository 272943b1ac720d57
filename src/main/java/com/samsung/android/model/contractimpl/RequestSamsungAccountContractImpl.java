/*
 * Carries account requests from shared code to the account manager, the account info provider and
 * the login helper. Login and permission calls forward an activity and a request code, and the
 * getters read fields of the info provider or manager as they stand at call time. Country policy
 * and consent requests each keep a listener list inside the matching manager. Only the first
 * listener sends a client request, and later listeners wait on it. Cancelling consent tears the
 * client down once that list empties.
 */
package com.samsung.android.model.contractimpl;

import android.app.Activity;

import account.AccountManager;
import account.ConsentListenerManager;
import account.ConsentRequestTask;
import account.CountryPolicyRequestTask;

import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyClient;
import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyManager;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.SamsungAccountConsentClient;
import com.samsung.android.support.senl.nt.app.account.AccountHelper;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.ConsentDataListener;
import com.samsung.android.support.senl.nt.base.common.sync.CountryPolicyListener;
import com.samsung.android.support.senl.nt.base.common.sync.IAuthInfoReqListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestSamsungAccountContract;

import java.util.ArrayList;

public class RequestSamsungAccountContractImpl implements RequestSamsungAccountContract {
    @Override
    public void loginSamsungAccount(Activity activity, int requestCode) {
        AccountHelper.loginSamsungAccount(activity, requestCode);
    }

    @Override
    public void loginPopupSamsungAccount(Activity activity, int requestCode) {
        AccountHelper.loginPopupSamsungAccount(activity, requestCode);
    }

    @Override
    public void loginRequestAccessToken(Activity activity, int requestCode) {
        AccountHelper.loginRequestAccessToken(activity, requestCode);
    }

    @Override
    public void requestSystemAiPermission(Activity activity, int requestCode) {
        AccountHelper.requestSystemAiPermission(activity, requestCode);
    }

    @Override
    public void requestPreventOnlineProcessingSettings(Activity activity, int requestCode) {
        AccountHelper.requestPreventOnlineProcessingSettings(activity, requestCode);
    }

    @Override
    public boolean isLogined() {
        return AccountManager.getInstance().isLogined();
    }

    @Override
    public boolean getInvalidLoggedIn() {
        // Returns the provider's field directly, so the value is whatever was last stored there;
        // nothing is refreshed here.
        return AccountInfoProvider.getInstance().invalidLoggedIn;
    }

    @Override
    public void clearInvalidLoggedIn() {
        AccountManager.getInstance().clearInvalidLoggedIn();
    }

    @Override
    public boolean getIsChildAccount() {
        return AccountInfoProvider.getInstance().isChildAccount;
    }

    @Override
    public String getAccessToken() {
        return AccountInfoProvider.getInstance().accessToken;
    }

    @Override
    public void requestCountryPolicy(CountryPolicyListener listener) {
        AccountManager accountManager = AccountManager.getInstance();
        Debugger.i("SAccountManager", "[SA] getCountryPolicy()");
        CountryPolicyManager policyManager = accountManager.countryPolicyManager;
        // The lookup, add and size check all run under the list's lock, so two callers cannot both
        // see a size of 1 and send two requests.
        synchronized ((ArrayList) policyManager.listeners) {
            for (CountryPolicyListener registered : policyManager.listeners) {
                // Listeners are matched by identity. Registering the same object twice returns
                // early and sends nothing.
                if (registered == listener) {
                    Debugger.i("CountryPolicyController", "[SA] request() : Listener exists!");
                    return;
                }
            }
            ((ArrayList) policyManager.listeners).add(listener);
            int size = ((ArrayList) policyManager.listeners).size();
            // Only the first listener triggers a client request. For example, a second caller sees
            // size 2, is logged, and waits for the result of the request already sent.
            if (size == 1) {
                Debugger.i("CountryPolicyController", "[SA] request() : requestCountryPolicy!");
                CountryPolicyRequestTask task = new CountryPolicyRequestTask(policyManager, 0);
                policyManager.policyClient.requestCountryPolicy(task);
            } else {
                Debugger.i("CountryPolicyController",
                        "[SA] request() : pass to requestCountryPolicy, # of listeners = " + size);
            }
        }
    }

    @Override
    public void cancelCountryPolicy(CountryPolicyListener listener) {
        Debugger.i("SAccountManager", "[SA] cancelCountryPolicy()");
    }

    @Override
    public void requestAuthInfo(IAuthInfoReqListener listener) {
        AccountManager.getInstance().requestAuthInfo(listener);
    }

    @Override
    public void cancelAuthInfo(IAuthInfoReqListener listener) {
        AccountManager.getInstance().cancelAuthInfo(listener);
    }

    @Override
    public void requestConsentInfo(ConsentDataListener listener) {
        AccountManager accountManager = AccountManager.getInstance();
        Debugger.i("SAccountManager", "[SA] requestConsentInfo() : user = 104");
        ConsentListenerManager consentManager = accountManager.consentListenerManager;
        // Follows the same scheme as the country policy request: an identity check, an add, then a
        // single consent request when the list size reaches 1.
        synchronized (consentManager.listeners) {
            for (ConsentDataListener registered : consentManager.listeners) {
                if (registered == listener) {
                    Debugger.i("RequestRequiredConsentController", "[SA] request() : Listener exists!");
                    return;
                }
            }
            consentManager.listeners.add(listener);
            int size = consentManager.listeners.size();
            if (size == 1) {
                Debugger.i("RequestRequiredConsentController", "[SA] request() : RequestRequiredConsent!");
                ConsentRequestTask task = new ConsentRequestTask(consentManager, 0);
                consentManager.consentClient.requestRequiredConsent(task);
            } else {
                Debugger.i("RequestRequiredConsentController",
                        "[SA] request() : pass to requestRequiredConsent, # of listeners = " + size);
            }
        }
    }

    @Override
    public void cancelConsentInfo(ConsentDataListener listener) {
        AccountManager accountManager = AccountManager.getInstance();
        Debugger.i("SAccountManager", "[SA] cancelConsentInfo()");
        ConsentListenerManager consentManager = accountManager.consentListenerManager;
        synchronized (consentManager.listeners) {
            // Removing a listener that was never added leaves the list unchanged, but an already
            // empty list still goes on to the teardown check.
            consentManager.listeners.remove(listener);
            // The client is torn down only when the last listener is gone. While any listener
            // remains, cancelling just removes one entry.
            if (consentManager.listeners.size() == 0) {
                SamsungAccountConsentClient client = consentManager.consentClient;
                if (client.consentInfoListener != null) {
                    client.consentInfoListener = null;
                    client.isRequesting = false;
                    // The handler is released before its field is set to null on the next line,
                    // because the release call needs that reference.
                    client.requestHandler.release();
                    client.requestHandler = null;
                    client.unbind();
                } else {
                    // With no consent listener set on the client, teardown is skipped and only an
                    // error is logged.
                    Debugger.e("SamsungAccountClientManager", "[SA] cancelConsentInfo() : consentInfoListener is null!");
                }
            }
        }
    }

    @Override
    public String getRegionMcc() {
        return AccountInfoProvider.getInstance().regionMcc;
    }

    @Override
    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    @Override
    public String getUserIdHash() {
        return AccountManager.getInstance().getUserIdHash();
    }

    @Override
    public String getApiServerUrl() {
        return AccountInfoProvider.getInstance().apiServerUrl;
    }

    @Override
    public void setAccessTokenExpired() {
        AccountManager.getInstance().setAccessTokenExpired();
    }
}
