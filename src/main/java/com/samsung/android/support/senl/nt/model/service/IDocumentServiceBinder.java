/*
 * Binder contract through which a caller, named by package and an optional subscription id,
 * subscribes and receives an IDocumentServiceWrapper. One overload adds an exactPackageMatch flag.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;

public interface IDocumentServiceBinder extends IBinder {
    IDocumentServiceWrapper subscribe(@NonNull String packageName, @Nullable DocumentSubscriptionId subscriptionId);

    IDocumentServiceWrapper subscribe(@NonNull String packageName, @Nullable DocumentSubscriptionId subscriptionId, boolean exactPackageMatch);
}
