/*
 * Builds the untitled re-login tip card with the tipcard_microsoft_account_login_again_body body
 * and a button_sign_in button, and passes the same last argument, 5, as
 * TipCardMicrosoftAccountLogin.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * <PRE>
 * - Need Microsoft account login again in Settings
 * </PRE>
 */
public class TipCardMicrosoftAccountLoginAgain extends TipCard {
    public TipCardMicrosoftAccountLoginAgain() {
        super(134217728, 0, R.string.tipcard_microsoft_account_login_again_body, R.string.button_sign_in, 0, 5);
    }
}
