/*
 * Variant of KeyboardShortcutManager whose group lists only the search shortcut. It replaces the
 * whole group builder and ignores readOnly and mode. It reuses initFind because that is the only
 * parent helper that is not private.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.keyshortcut;

import android.app.Activity;
import android.os.Build;
import android.view.KeyboardShortcutGroup;
import android.view.KeyboardShortcutInfo;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.N)
public class NotEditKeyboardShortcutManager extends KeyboardShortcutManager {
    @Override
    public KeyboardShortcutGroup getKeyboardShortcutGroup(Activity activity, boolean readOnly, Mode mode) {
        List<KeyboardShortcutInfo> itemList = new ArrayList();

        this.initFind(activity, itemList);

        // The result holds one entry, Ctrl+F, under the same app_name title as the parent's group.
        return new KeyboardShortcutGroup(activity.getResources().getString(R.string.app_name), itemList);
    }
}
