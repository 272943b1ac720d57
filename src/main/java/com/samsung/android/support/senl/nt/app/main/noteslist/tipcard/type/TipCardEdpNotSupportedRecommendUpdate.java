/*
 * Builds the EDP not-supported card that recommends an update: it has the same title as
 * TipCardEdpNotSupported, but a string_update button and one body for tablets and phones alike.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * <PRE>
 * - edp info popup tip card
 * </PRE>
 */
public class TipCardEdpNotSupportedRecommendUpdate extends TipCard {

    public TipCardEdpNotSupportedRecommendUpdate() {
        super(1073741824, R.string.tipcard_edp_not_supported_title, R.string.tipcard_edp_not_supported_recommend_update_content, R.string.string_update, 0, 3);
    }
}
