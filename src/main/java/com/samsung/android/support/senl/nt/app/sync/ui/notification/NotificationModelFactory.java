/*
 * Maps a model type to its notification handler: SHARE gets a new ShareNotification on each call,
 * and every other type gets null.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import com.samsung.android.app.notes.sync.infos.ModelType;

public class NotificationModelFactory {
    public static IModelNotification create(ModelType type) {
        switch (type) {
            case SHARE:
                return new ShareNotification();

            default:
                return null;
        }
    }
}
