/*
 * Tracks uuids flagged for animation, and each flag is used up by the first isAnimateItem query
 * that finds it.
 */
package com.samsung.android.support.senl.nt.app.main.folder.model;

import java.util.HashMap;

public class FolderAnimateMap {
    private final HashMap<String, Object> mCheckedItem = new HashMap<>();

    public void addAnimateItem(String uuid){
        mCheckedItem.put(uuid,true);
    }

    public void clearAnimateItems(){
        mCheckedItem.clear();
    }

    /**
     * Returns true at most once per addAnimateItem, because a hit removes the entry.
     */
    public boolean isAnimateItem(String uuid){
        if(mCheckedItem.get(uuid) != null) {
            mCheckedItem.remove(uuid);
            return true;
        }else
            return false;
    }
}
