/*
 * Builds the account login tip card, taking its title, body and positive button from the
 * tipcard_microsoft_account_login string resources.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * <PRE>
 * - Need Microsoft account login in Settings
 * </PRE>
 */
public class TipCardMicrosoftAccountLogin extends TipCard {
    public TipCardMicrosoftAccountLogin() {
        // Unlike TipCardMicrosoftAccountLoginAgain, this card has a title.
        super(8388608, R.string.tipcard_microsoft_account_login_title,
                R.string.tipcard_microsoft_account_login_body, R.string.tipcard_microsoft_account_login_positive, 0, 5);
    }
}
