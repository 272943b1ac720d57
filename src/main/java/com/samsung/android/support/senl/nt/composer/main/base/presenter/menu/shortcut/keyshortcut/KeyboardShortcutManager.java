/*
 * Builds the list of keyboard shortcuts the composer shows to the user, as an Android
 * KeyboardShortcutGroup titled with the app name. getKeyboardShortcutGroup creates one list and
 * passes it through a fixed sequence of init helpers. Each helper appends KeyboardShortcutInfo
 * entries made of a localized label, a key code and a meta-state mask, and the order of those
 * calls is the order of the entries in the group. readOnly removes the page editing entries, and
 * mode picks the settings entry. The entries only describe keys; nothing here handles a key press.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.keyshortcut;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.KeyboardShortcutInfo;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;

import java.util.ArrayList;
import java.util.List;

/**
 * KeyboardShortcutGroup and KeyboardShortcutInfo exist only from API 24, so the whole class
 * carries this annotation and callers must check the SDK level before using it.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class KeyboardShortcutManager  {
    /**
     * Ctrl+L, Ctrl+E and Ctrl+R label left, center and right alignment. Ctrl+R differs from the
     * voice panel entry (Alt+R) and the reading mode entry (Ctrl+Shift+R) only by its meta mask.
     */
    private void initAlign(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_align_left), KeyEvent.KEYCODE_L, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_align_center), KeyEvent.KEYCODE_E, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_align_right), KeyEvent.KEYCODE_R, KeyEvent.META_CTRL_ON));
    }

    /**
     * Alt with the left or right arrow key labels seeking backward or forward in a voice
     * recording.
     */
    private void initAudioSeek(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.voice_record_backward), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_ALT_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.voice_record_forward), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_ALT_ON));
    }

    private void initCutCopyPaste(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_ctx_menu_cut), KeyEvent.KEYCODE_X, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_ctx_menu_copy), KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_ctx_menu_paste), KeyEvent.KEYCODE_V, KeyEvent.META_CTRL_ON));
    }

    /**
     * Delete is listed twice, once for KEYCODE_FORWARD_DEL and once for KEYCODE_DEL. Both use a
     * meta mask of 0, so they appear as plain keys with the same label.
     */
    private void initDelete(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.action_delete), KeyEvent.KEYCODE_FORWARD_DEL, 0));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.action_delete), KeyEvent.KEYCODE_DEL, 0));
    }

    /**
     * Ctrl+Shift+Period raises the font size and Ctrl+Shift+Comma lowers it.
     */
    private void initFontSize(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_increase_font_size), KeyEvent.KEYCODE_PERIOD, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_decrease_font_size), KeyEvent.KEYCODE_COMMA, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
    }

    /**
     * Reading mode (Ctrl+Shift+R), full screen (Ctrl+Shift+F) and print (Ctrl+P) are always added.
     * Sort pages (Ctrl+Shift+P) and add page (Ctrl+Shift+N) are added only when readOnly is false,
     * so a read-only note gets 3 entries here instead of 5. Print and sort pages share KEYCODE_P
     * and differ only by Shift.
     */
    private void initOptionMenu(Activity activity, List<KeyboardShortcutInfo> list, boolean readOnly) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_reading_mode), KeyEvent.KEYCODE_R, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_opt_full_screen), KeyEvent.KEYCODE_F, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
        if (!readOnly) {
            list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_sort_pages), KeyEvent.KEYCODE_P, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
            list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_ctx_menu_add_page), KeyEvent.KEYCODE_N, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
        }
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.action_print), KeyEvent.KEYCODE_P, KeyEvent.META_CTRL_ON));
    }

    private void initSave(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.action_save), KeyEvent.KEYCODE_S, KeyEvent.META_CTRL_ON));
    }

    private void initSelectAll(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_ctx_menu_select_all), KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON));
    }

    /**
     * Adds at most one entry, always on Ctrl+T but with a label that depends on mode: pen settings
     * in Writing mode, or text options in Text mode when the layout is not a tablet layout. Any
     * other mode, or Text mode on a tablet layout, adds nothing.
     */
    private void initSetting(Activity activity, List<KeyboardShortcutInfo> list, Mode mode) {
        if (mode == Mode.Writing) {
            list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_show_pen_settings), KeyEvent.KEYCODE_T, KeyEvent.META_CTRL_ON));
        } else if (mode == Mode.Text && !ResourceUtils.isTabletLayout(activity)) {
            list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_text_options), KeyEvent.KEYCODE_T, KeyEvent.META_CTRL_ON));
        }
    }

    /**
     * Ctrl+] labels indent and Ctrl+[ labels outdent.
     */
    private void initTextIndent(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_indent), KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_outdent), KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.META_CTRL_ON));
    }

    private void initTextOption(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_bold), KeyEvent.KEYCODE_B, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_italic), KeyEvent.KEYCODE_I, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_underline), KeyEvent.KEYCODE_U, KeyEvent.META_CTRL_ON));
    }

    private void initUndoRedo(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.base_string_undo), KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.base_string_redo), KeyEvent.KEYCODE_Y, KeyEvent.META_CTRL_ON));
    }

    private void initVoicePanel(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_show_voice_panel), KeyEvent.KEYCODE_R, KeyEvent.META_ALT_ON));
    }

    /**
     * Zoom in and out use KEYCODE_PLUS and KEYCODE_MINUS, each with Ctrl.
     */
    private void initZoom(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.ble_zoom_in), KeyEvent.KEYCODE_PLUS, KeyEvent.META_CTRL_ON));
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.ble_zoom_out), KeyEvent.KEYCODE_MINUS, KeyEvent.META_CTRL_ON));
    }

    /**
     * Ctrl+Alt+L labels turning zoom lock on or off; Ctrl+L alone is already taken by left
     * alignment.
     */
    private void initZoomLock(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_zoom_lock_on_off), KeyEvent.KEYCODE_L, KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON));
    }

    /**
     * Builds a new list on every call, so repeated calls do not pile up entries. Worked count:
     * with readOnly false in Writing mode the list holds 32 entries. With readOnly true in Text
     * mode on a tablet layout it holds 29, because the option menu adds two fewer and initSetting
     * adds none. Every label is read from the activity's resources during the call.
     */
    public KeyboardShortcutGroup getKeyboardShortcutGroup(Activity activity, boolean readOnly, Mode mode) {
        List<KeyboardShortcutInfo> itemList = new ArrayList();

        this.initCutCopyPaste(activity, itemList);
        this.initSelectAll(activity, itemList);
        this.initTextOption(activity, itemList);
        this.initUndoRedo(activity, itemList);
        this.initSave(activity, itemList);
        this.initDelete(activity, itemList);
        this.initFind(activity, itemList);
        this.initFontSize(activity, itemList);
        this.initAlign(activity, itemList);
        this.initTextIndent(activity, itemList);
        this.initSetting(activity, itemList, mode);
        this.initZoom(activity, itemList);
        this.initOptionMenu(activity, itemList, readOnly);
        this.initAudioSeek(activity, itemList);
        this.initZoomLock(activity, itemList);
        this.initVoicePanel(activity, itemList);
        return new KeyboardShortcutGroup(activity.getResources().getString(R.string.app_name), itemList);
    }

    /**
     * Ctrl+F labels note search. Unlike the other helpers this one is public, and
     * NotEditKeyboardShortcutManager calls it from its own group builder.
     */
    public void initFind(Activity activity, List<KeyboardShortcutInfo> list) {
        list.add(new KeyboardShortcutInfo(activity.getResources().getString(R.string.composer_search_note), KeyEvent.KEYCODE_F, KeyEvent.META_CTRL_ON));
    }

}
