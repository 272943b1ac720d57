/*
 * Tracks which subscription ids are currently using each document uuid. use registers an id once
 * per uuid, disuse removes it, and exist and getUsingCount answer queries against the same
 * per-uuid lists. Every list access happens inside synchronized(mUserMap), so each check-then-act
 * sequence is atomic with respect to the other methods; the ConcurrentHashMap alone would not
 * protect the ArrayList contents. Map entries are never removed, so a uuid whose last user leaves
 * keeps an empty list, which both queries treat as unused.
 */
package com.samsung.android.support.senl.nt.model.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DocumentUserManager {
    private final static String TAG = ModelLogger.createTag("DocumentUserManager");
    /**
     * The ArrayList values are unsynchronized and are guarded only by locking this map object.
     */
    private final Map<String, ArrayList<DocumentSubscriptionId>> mUserMap = new ConcurrentHashMap<>();

    public boolean exist(@NonNull String uuid) {
        return exist(uuid, null);
    }

    /**
     * Counts users of uuid, minus one if except is among them. With users [A, B] and except A, 2 -
     * 1 = 1 gives true. With [A] and except A, 1 - 1 = 0 gives false. An except not in the list
     * subtracts nothing.
     */
    public boolean exist(@NonNull String uuid, @Nullable DocumentSubscriptionId except) {
        synchronized (mUserMap) {
            LoggerBase.w(TAG, "exist, uuid : " + uuid + ", users : " + mUserMap.get(uuid) + ", except : " + except);
            List<DocumentSubscriptionId> users = mUserMap.get(uuid);
            boolean isExcepted = except != null && users != null && users.contains(except);
            return users != null && users.size() - (isExcepted ? 1 : 0) > 0;
        }
    }

    public void disuse(@NonNull String uuid, @NonNull DocumentSubscriptionId id) {
        LoggerBase.w(TAG, "disuse, uuid : " + uuid + ", user : " + id);
        synchronized (mUserMap) {
            ArrayList<DocumentSubscriptionId> list = mUserMap.get(uuid);
            if (list != null) {
                // Removal uses equals. An unknown uuid is a no-op, and removing the last id leaves
                // an empty list in the map.
                list.remove(id);
            }
        }
    }

    /**
     * The id appears only in the log. The count covers every registered user of uuid, including id
     * itself.
     */
    public int getUsingCount(@NonNull String uuid, @NonNull DocumentSubscriptionId id) {
        LoggerBase.w(TAG, "getUsingCount, uuid : " + uuid + ", user : " + id);
        synchronized (mUserMap) {
            if (!mUserMap.containsKey(uuid)) {
                return 0;
            }

            List<DocumentSubscriptionId> list = mUserMap.get(uuid);
            return list != null ? list.size() : 0;
        }
    }

    /**
     * Matches on getUser() equality against each entry of DocumentSubscriptionId.SKIPPED_USERS,
     * not on the whole id. It reads no map state and so takes no lock.
     */
    public boolean isSkipped(@NonNull DocumentSubscriptionId id) {
        LoggerBase.w(TAG, "isSkipped, user : " + id);
        for (DocumentSubscriptionId skip : DocumentSubscriptionId.SKIPPED_USERS) {
            if (skip.getUser().equals(id.getUser())) {
                LoggerBase.w(TAG, "isSkipped, user : " + id + ", skip user : " + skip.getUser());

                return true;
            }
        }

        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentUserManager{" +
                "mUserMap=" + mUserMap +
                '}';
    }

    public void use(@NonNull String uuid, @NonNull DocumentSubscriptionId id) {
        LoggerBase.w(TAG, "use, uuid : " + uuid + ", user : " + id);
        synchronized (mUserMap) {
            // The list is created on first use of a uuid, inside the lock, so two concurrent first
            // calls cannot each install a separate list.
            if (!mUserMap.containsKey(uuid)) {
                mUserMap.put(uuid, new ArrayList<DocumentSubscriptionId>());
            }

            List<DocumentSubscriptionId> list = mUserMap.get(uuid);
            if (list == null) {
                return;
            }

            // Duplicate ids are ignored, so an id counts once per uuid no matter how many times
            // use is called. A single disuse therefore removes it completely.
            if (list.contains(id)) {
                LoggerBase.w(TAG, "use, already contained - uuid : " + uuid + ", user : " + id);
                return;
            }
            list.add(id);
        }
    }
}
