/*
 * Analytics identifiers for template menu events: screen IDs, event IDs and the detail values sent
 * with some events.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.sa;

public interface SAConstants {

    // Screen IDs
    String COMPOSER_SCREEN_ID = "401";
    /**
     * SAManager logs the settings-originated tab events and default-template saves under this
     * screen; every other event uses the composer screen.
     */
    String SETTINGS_SCREEN_ID = "510";

    // Event IDs
    String EVENT_APPLY_TO_ALL_PAGES = "3510";
    String EVENT_EXPAND_COLLAPSE = "3511";
    String EVENT_ADD_TEMPLATE = "3512";
    String EVENT_DELETE = "3513";
    String EVENT_DONE = "3514";
    String EVENT_SAVE_DEFAULT_TEMPLATE = "5816";
    String EVENT_SELECT_TEMPLATE_TYPE = "3810";
    String EVENT_IMAGE_TAB_IN_SETTING = "5819";
    String EVENT_IMAGE_TAB = "3800";
    String EVENT_PDF_TAB = "3801";
    String EVENT_PDF_DOWNLOAD = "3802";
    String EVENT_PDF_TAB_IN_SETTING = "5822";

    // Event details
    int DETAIL_APPLY_TO_ALL_PAGES_OFF = 0;
    /**
     * SAManager passes these integer details through as given in onApplyToAllPages and
     * onExpandCollapse.
     */
    int DETAIL_APPLY_TO_ALL_PAGES_ON = 1;
    int DETAIL_EXPAND_COLLAPSE_EXPAND = 1;
    int DETAIL_EXPAND_COLLAPSE_COLLAPSE = 0;
    String DETAIL_SAVE_DEFAULT_TEMPLATE_IMAGE = "Image";
    String DETAIL_SAVE_DEFAULT_TEMPLATE_PDF = "PDF";
    /**
     * Ordinal suffixes that SAManager appends to a number, so 2 becomes "2nd".
     */
    String DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_ST = "st";
    String DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_ND = "nd";
    String DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_RD = "rd";
    String DETAIL_SAVE_DEFAULT_TEMPLATE_DEFAULT_POSTFIX_TH = "th";
    /**
     * String details chosen by the type code in SAManager.onSelectTemplate.
     */
    String DETAIL_SELECT_IMAGE_DEFAULT = "Image default";
    String DETAIL_SELECT_IMAGE_DOWNLOADED = "Image downloaded";
    String DETAIL_SELECT_PDF_DEFAULT = "PDF default";
    String DETAIL_SELECT_PDF_DOWNLOADED = "PDF downloaded";
}
