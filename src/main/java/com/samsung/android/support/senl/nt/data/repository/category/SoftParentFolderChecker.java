/*
 * Checks category tree relationships through the closure DAO without throwing. When an invalid
 * source/parent pair is found, it writes 0 under PREF_KEY_REPAIR_CIRCULAR_CATEGORY in the
 * APP_LAUNCH preferences and logs the pair. A static list shared by every instance records which
 * pairs were already reported. The first report of a pair goes to LoggerBase.f and any later
 * report of it to LoggerBase.w.
 */
package com.samsung.android.support.senl.nt.data.repository.category;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeClosureDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SoftParentFolderChecker {
    private static final String TAG = DataLogger.createTag("SoftParentFolderChecker");
    
    public static final String PREF_KEY_REPAIR_CIRCULAR_CATEGORY = "key_repair_circular_category";
    private final NotesCategoryTreeClosureDAO mCategoryTreeClosureDAO;
    
    /**
     * Holds src+target keys for the whole process; the shown code only adds to it, always under
     * the synchronized isNotLogged.
     */
    private static final List<String> sLoggedFolders = new ArrayList<>();
    
    public SoftParentFolderChecker(final NotesCategoryTreeClosureDAO categoryTreeClosureDAO) {
        mCategoryTreeClosureDAO = categoryTreeClosureDAO;
    }
    
    /**
     * Returns true only the first time a relationship(src-target) key is seen.
     */
    private static synchronized boolean isNotLogged(final String logKey) {
        // contains is a linear scan, so each check costs more as more distinct pairs are reported.
        if (!sLoggedFolders.contains(logKey)) {
            sLoggedFolders.add(logKey);
            return true;
        }
        return false;
    }
    
    public void checkInvalidRelationShip(String srcFolderUuid, String targetFolderUuid) {
        // A true result from hasRelationShip is the invalid case; the preference is reset on every
        // detection, not only on the first one that is logged.
        if (mCategoryTreeClosureDAO.hasRelationShip(srcFolderUuid, targetFolderUuid)) {
            resetPreference();
            final String msg = "Invalid relationship is detected, src/parent : " + srcFolderUuid + " / " + targetFolderUuid;
            // The key is the source uuid followed by the target uuid, so the reversed pair counts
            // as a separate key.
            if (isNotLogged(srcFolderUuid + targetFolderUuid)) {
                LoggerBase.f(TAG, msg);
            } else {
                LoggerBase.w(TAG, msg);
            }
        }
    }
    
    public void checkInvalidRelationShip(Collection<? extends NotesCategoryTreeEntity> srcEntities) {
        // The DAO returns an Info naming an offending pair, or null when it finds none; the
        // message adds the entity count, but the log key uses only the reported pair.
        InvalidParentFolderException.Info info = mCategoryTreeClosureDAO.checkRelationShip(srcEntities);
        if (info != null) {
            resetPreference();
            final String msg = "Invalid relationship is detected, src/parent : " + info.getSourceFolderUuid() + " / "
                    + info.getTargetFolderUuid() + " / entities : " + srcEntities.size();
            if (isNotLogged(info.getSourceFolderUuid() + info.getTargetFolderUuid())) {
                LoggerBase.f(TAG, msg);
            } else {
                LoggerBase.w(TAG, msg);
            }
        }
    }
    
    /**
     * Writes 0 instead of removing the key, through the APP_LAUNCH preferences instance returned
     * by SharedPreferencesCompat.
     */
    private void resetPreference() {
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt(PREF_KEY_REPAIR_CIRCULAR_CATEGORY, 0);
    }
    
}
