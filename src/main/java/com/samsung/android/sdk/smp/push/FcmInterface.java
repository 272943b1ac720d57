/*
 * Static wrappers over the FirebaseMessaging singleton's topic calls. Each returns its Task with
 * no listener attached, so the caller learns of success or failure only by observing that Task.
 */
package com.samsung.android.sdk.smp.push;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The app's FCM topic subscriptions, through the FCM client.
 */
public class FcmInterface {

    public static Task<Void> subscribeToFcmTopic(String topic) {
        return FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static Task<Void> unsubscribeToFcmTopic(String topic) {
        return FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
