/*
 * Builds an untitled tip card that pairs the tipcard_permission_message body with a
 * base_string_settings button.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * <PRE>
 * - External storage permission denied
 * </PRE>
 */
public class TipCardExternalStorageNotGranted extends TipCard {
    public TipCardExternalStorageNotGranted() {
        // Passes 0 for the title, as the other untitled cards here do.
        super(33554432, 0, R.string.tipcard_permission_message, R.string.base_string_settings, 0, 4);
    }
}
