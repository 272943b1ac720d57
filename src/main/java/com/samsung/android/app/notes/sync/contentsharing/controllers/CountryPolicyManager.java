package com.samsung.android.app.notes.sync.contentsharing.controllers;

import android.content.Context;

import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import com.samsung.android.support.senl.nt.base.common.sync.CountryPolicyListener;

import org.json.JSONObject;

import java.util.ArrayList;

import contract.AppContextHolder;

/**
 * The account's country-policy requests: the listeners waiting for the policy (one request serves
 * them all; the list is the lock) and the client that asks the account service. Made with a
 * note's uuid, it hears the server's answer to the delete of a category (8) or tag (12) file of
 * the old notes instead: once the server dropped it, the local row goes too.
 */
public class CountryPolicyManager implements SyncApi.Callback {
    private static final int DELETED_CATEGORY = 8;
    private static final int DELETED_TAG = 12;
    private final Context context;
    private final String uuid;
    private final int deleteType;
    public final ArrayList<CountryPolicyListener> listeners = new ArrayList<>();
    public final CountryPolicyClient policyClient = new CountryPolicyClient();
    /** The policy the account service gave last, null until it answers. */
    public volatile Object policyData;

    public CountryPolicyManager() {
        this(null, null, 0);
    }

    public CountryPolicyManager(Object owner, String uuid, int deleteType) {
        this.context = BaseUtils.getApplicationContext();
        this.uuid = uuid;
        this.deleteType = deleteType;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (deleteType == DELETED_CATEGORY) {
            AppContextHolder.getInstance().sDocCategoryResolverContract.deleteCategorySync(context, uuid);
        } else if (deleteType == DELETED_TAG) {
            AppContextHolder.getInstance().sDocTagResolverContract.deleteTagSync(uuid);
        }
    }
}
