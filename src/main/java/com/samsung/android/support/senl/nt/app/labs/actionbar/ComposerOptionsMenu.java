/*
 * Builds a fixed, ordered list of thirteen composer menu entries, each pairing a string resource
 * id with a drawable resource id. The order is significant because NotesCustomAppbar shows the
 * first entries as icon buttons and lists the rest in its overflow popup.
 */
package com.samsung.android.support.senl.nt.app.labs.actionbar;

import com.samsung.android.support.senl.nt.app.R;

import java.util.ArrayList;
import java.util.List;

public class ComposerOptionsMenu {
    public static class MenuItem {
        /**
         * String resource id shown in the overflow popup; together with icon it is package-private
         * so the app bar can read both directly.
         */
        final int title;
        final int icon;

        public MenuItem(int title, int icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * Filled once in the constructor, and getList hands out this same list, so any change made by
     * a caller is seen by every user of this instance.
     */
    private final List<MenuItem> menuItemList = new ArrayList<>();

    public ComposerOptionsMenu() {
        // Items are added in display order: a smaller visible count drops entries from the end of
        // this sequence first.
        menuItemList.add(new MenuItem(R.string.action_edit, R.drawable.comp_option_menu_ic_edit));
        menuItemList.add(new MenuItem(R.string.composer_sort_pages, R.drawable.comp_appbar_ic_tablet_sort_page));
        menuItemList.add(new MenuItem(R.string.action_search, R.drawable.comp_search_ic));
        menuItemList.add(new MenuItem(R.string.action_share, R.drawable.comp_appbar_ic_share));
        menuItemList.add(new MenuItem(R.string.save_as, R.drawable.comp_appbar_ic_attach));
        menuItemList.add(new MenuItem(R.string.composer_add_to_favorite, R.drawable.comp_appbar_ic_tablet_sort_page));
        menuItemList.add(new MenuItem(R.string.composer_add_tag, R.drawable.btn_expand));
        menuItemList.add(new MenuItem(R.string.composer_pin_to_homescreen, R.drawable.template_editor_zoom_in));
        menuItemList.add(new MenuItem(R.string.composer_send_to_reminder, R.drawable.selection_rectangle));
        menuItemList.add(new MenuItem(R.string.action_print, R.drawable.iris_recognize_fingerprint));
        menuItemList.add(new MenuItem(R.string.action_save, R.drawable.comp_appbar_ic_save));
        menuItemList.add(new MenuItem(R.string.composer_reading_mode, R.drawable.comp_appbar_ic_reading_mode_off));
        menuItemList.add(new MenuItem(R.string.composer_opt_text_only_mode, R.drawable.comp_appbar_ic_text_only_mode_off));
    }

    public List<MenuItem> getList() {
        return menuItemList;
    }
}
