package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

/**
 * <PRE>
 * - edp info popup tip card
 * </PRE>
 */
public class TipCardEdpNotSupported extends TipCard {

    public TipCardEdpNotSupported() {
        // 536870912 is 2^29; the body text is fixed at construction by
        // DeviceUtils.isTabletModel().
        super(536870912, R.string.tipcard_edp_not_supported_title, DeviceUtils.isTabletModel() ? R.string.tipcard_edp_not_supported_content_tablet : R.string.tipcard_edp_not_supported_content_phone, 0, R.string.base_string_cancel, 3);
    }

    /**
     * The resource id of the neutral button of this tip card.
     */
    @Override
    public int getNeutralButtonResourceId() {
        // Returns 0 whatever value was given to the constructor.
        return 0;
    }
}
