/*
 * Builds the tip card that reports an EDP key error and offers a tipcard_edp_key_error_enter
 * button.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * <PRE>
 * - password tip card
 * </PRE>
 */
public class TipCardEdpKeyError extends TipCard {
    public TipCardEdpKeyError() {
        // Integer.MIN_VALUE sets only bit 31, unlike the positive first arguments the other cards
        // pass.
        super(Integer.MIN_VALUE, R.string.tipcard_edp_key_error_title, R.string.tipcard_edp_key_error_content, R.string.tipcard_edp_key_error_enter, 0, 4);
    }
}
