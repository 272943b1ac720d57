/*
 * Base for smart filters. Subclasses supply the count, title, key, SQL selection, sort order and a
 * persisted UUID list, while this class gives each instance a lazily built main-list repository.
 */
package com.samsung.android.support.senl.nt.app.main.common.smartfilter;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;

import java.util.ArrayList;
import java.util.Set;

public abstract class AbsSmartFilter {
    /**
     * The badge flag is stored here so that subclass setters and getters share one field.
     */
    protected boolean mHoldingBadge = false;
    private MainListRepository mMainListRepository;

    public abstract int getCount();

    public abstract String getTitle(Context context);

    public abstract String getKey();

    public abstract int getPredefine();

    public abstract String getSelection();

    public abstract long getID();

    public abstract ArrayList<String> getNotesUUIDPreference();

    public abstract void setNotesUUIDPreference(Set<String> uuidArray);

    public abstract void setHoldingBadge(boolean holdingBadge);

    public abstract boolean getHoldingBadge();

    public abstract String getSortOrder();

    /**
     * Built on the first call from the application context and cached per instance, so later calls
     * reuse it. The null check is not synchronized.
     */
    public MainListRepository getMainListRepository() {
        if (mMainListRepository == null) {
            mMainListRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                    .createMainListRepository();
        }
        return mMainListRepository;
    }
}
