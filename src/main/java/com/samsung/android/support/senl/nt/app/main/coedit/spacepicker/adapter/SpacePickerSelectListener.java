/*
 * Callbacks from the space list: pick an existing space, or start creating one.
 */
package com.samsung.android.support.senl.nt.app.main.coedit.spacepicker.adapter;

public interface SpacePickerSelectListener {
    void onSpaceSelected(String groupId, String spaceId);

    void createNewSpace();
}
