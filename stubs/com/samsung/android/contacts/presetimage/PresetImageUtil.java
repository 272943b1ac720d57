// Stand-in for the contacts app's preset profile images, which a shared notebook shows for a
// member without a photo: this host has no contacts app, so every member gets the one plain
// placeholder of this program.
package com.samsung.android.contacts.presetimage;

import com.samsung.android.support.senl.nt.app.R;

public final class PresetImageUtil {
    private PresetImageUtil() {
    }

    public static int getPresetImage(String memberId) {
        return R.drawable.preset_profile_image;
    }

    /** The round form, shown in the note's coedit member list. */
    public static int getCirclePresetImage(String memberId) {
        return R.drawable.preset_profile_image;
    }
}
