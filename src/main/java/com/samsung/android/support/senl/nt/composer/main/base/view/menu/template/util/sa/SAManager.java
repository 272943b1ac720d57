/*
 * Singleton that turns template menu actions into analytics log calls through
 * NotesSamsungAnalytics. Each call pairs a screen ID with an event ID and, for some events, a
 * detail value. The tab methods choose both screen and event by their origin.
 * onSaveDefaultTemplate and onSelectTemplate first map integer codes to string details.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa;

import android.annotation.SuppressLint;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.TemplateConstants;

public class SAManager implements SAConstants {
    @SuppressLint("StaticFieldLeak")
    public static final SAManager INSTANCE = new SAManager();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private SAManager() {}

    /**
     * Only 1, 2 and 3 get st, nd and rd; every other value, including 0 and 12, gets th.
     */
    private String getOrdinalNumberPostfix(int num) {
        if (1 == num) {
            return DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_ST;
        }
        if (2 == num) {
            return DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_ND;
        }
        if (3 == num) {
            return DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_RD;
        }
        return DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_TH;
    }

    public void onAddTemplate() {
        NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_ADD_TEMPLATE);
    }

    public void onApplyToAllPages(int detail) {
        NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_APPLY_TO_ALL_PAGES, detail);
    }

    public void onDelete() {
        NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_DELETE);
    }

    public void onDone() {
        NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_DONE);
    }

    public void onExpandCollapse(int detail) {
        NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_EXPAND_COLLAPSE, detail);
    }

    /**
     * The settings origin changes both the screen ID and the event ID, not just the screen.
     */
    public void onImageTap(boolean fromSettings) {
        if (fromSettings) {
            NotesSamsungAnalytics.insertLog(SETTINGS_SCREEN_ID, EVENT_IMAGE_TAB_IN_SETTING);
        } else {
            NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_IMAGE_TAB);
        }
    }

    public void onPdfDownload() {
        NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_PDF_DOWNLOAD);
    }

    public void onPdfTab(boolean fromSettings) {
        if (fromSettings) {
            NotesSamsungAnalytics.insertLog(SETTINGS_SCREEN_ID, EVENT_PDF_TAB_IN_SETTING);
        } else {
            NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_PDF_TAB);
        }
    }

    public void onSaveDefaultTemplate(int mode, int index) {
        String detail;
        // Mode 1 logs an ordinal built from the index; mode 3 logs Image, and any other mode logs
        // PDF.
        if (1 == mode) {
            // Negative indices clamp to 0 and indices below 12 shift up by one, while 12 and above
            // stay as they are: -1 gives "0th", 0 gives "1st", 2 gives "3rd" and 12 gives "12th".
            if (index < 0) {
                index = 0;
            } else if (index < TemplateConstants.ESSENTIAL_TEMPLATE_WPAGE_CUSTOM_INDEX) {
                index = index + 1;
            }
            detail = index + getOrdinalNumberPostfix(index);
        } else if (3 == mode) {
            detail = DETAIL_SAVE_DEFAULT_TEMPLATE_IMAGE;
        } else {
            detail = DETAIL_SAVE_DEFAULT_TEMPLATE_PDF;
        }
        NotesSamsungAnalytics.insertLog(SETTINGS_SCREEN_ID, EVENT_SAVE_DEFAULT_TEMPLATE, detail);
    }

    public void onSelectTemplate(int type) {
        String detail;
        // Only 1, 3 and 7 have their own detail; any other type, including 0, logs PDF downloaded.
        if (1 == type) {
            detail = DETAIL_SELECT_IMAGE_DEFAULT;
        } else if (3 == type) {
            detail = DETAIL_SELECT_IMAGE_DOWNLOADED;
        } else if (7 == type) {
            detail = DETAIL_SELECT_PDF_DEFAULT;
        } else {
            detail = DETAIL_SELECT_PDF_DOWNLOADED;
        }
        NotesSamsungAnalytics.insertLog(COMPOSER_SCREEN_ID, EVENT_SELECT_TEMPLATE_TYPE, detail);
    }
}
