/*
 * Builds the live sharing tip card. Its title and positive button follow the host or guest role
 * passed in, and only hosts also get a create-note neutral button.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

public class TipCardMeet extends TipCard {
    private final boolean mIsHost;  // true: host, false: guest

    public TipCardMeet(boolean isHost) {
        super(268435456,
                isHost ? R.string.live_sharing_dialog_host_title : R.string.live_sharing_dialog_guest_title,
                R.string.live_sharing_dialog_body,
                isHost ? R.string.live_sharing_tipcard_host_select_note : R.string.base_string_join,
                0, 2);

        mIsHost = isHost;
    }

    /**
     * Delegates to TipCard, so mIsHost takes no part in equality or in hashCode.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return super.equals(obj);
    }

    /**
     * Hosts get live_sharing_tipcard_host_create_note; guests get 0.
     */
    @Override
    public int getNeutralButtonResourceId() {
        return mIsHost ? R.string.live_sharing_tipcard_host_create_note : 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isHost() {
        return mIsHost;
    }
}
