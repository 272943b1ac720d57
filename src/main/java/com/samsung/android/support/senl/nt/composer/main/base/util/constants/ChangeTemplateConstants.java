/*
 * Holds string constants in two groups, keys with the te_ prefix and arguments with the template_
 * prefix. Each literal equals its constant name in lower case without the KEY_ or ARG_ prefix, so
 * a value's text can be read off its name. Code that writes a value under one of these strings and
 * code that reads it back must use the same literal, so changing one means every user has to
 * switch with it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util.constants;

/**
 *  A collection of constants about change template
 */
public class ChangeTemplateConstants {
    /**
     * These te_ keys carry only the key strings; the type and range of each value stored under
     * them are set by the code that uses the key.
     */
    public static final String KEY_TE_IMG_X_TRANS_RATIO        = "te_img_x_trans_ratio";
    public static final String KEY_TE_IMG_Y_TRANS_RATIO        = "te_img_y_trans_ratio";
    public static final String KEY_TE_DELTA_SCALE              = "te_delta_scale";
    public static final String KEY_TE_ON_APPLYING              = "te_on_applying";
    public static final String KEY_TE_OPACITY                  = "te_opacity";

    //template
    public static final String ARG_TEMPLATE_NAME              = "template_name";
    public static final String ARG_TEMPLATE_TYPE              = "template_type";
    public static final String ARG_TEMPLATE_RESULT            = "template_result";
    public static final String ARG_TEMPLATE_PDF_RESULT        = "template_pdf_result";
    public static final String ARG_TEMPLATE_ESSENTIAL_RESULT  = "template_essential_result";
    public static final String ARG_TEMPLATE_IMAGE_RESULT      = "template_image_result";
    public static final String ARG_TEMPLATE_SETTING_MODE      = "template_setting_mode";
    public static final String ARG_TEMPLATE_IMAGE_RATIO       = "template_image_ratio";
    public static final String ARG_TEMPLATE_APPLY_TO_ALL      = "template_apply_to_all";
    public static final String ARG_TEMPLATE_HAS_PDF_PAGE      = "template_has_pdf_page";
    /**
     * The _next suffix keeps this entry separate from ARG_TEMPLATE_HAS_PDF_PAGE, so both can sit
     * in one key-value container without one overwriting the other.
     */
    public static final String ARG_TEMPLATE_HAS_PDF_PAGE_NEXT = "template_has_pdf_page_next";
    public static final String ARG_TEMPLATE_PAGE_TO_CHANGE    = "template_page_to_change";
    public static final String ARG_TEMPLATE_PAGE_INDEX        = "template_page_index";
    public static final String ARG_TEMPLATE_PAGE_WIDTH        = "template_page_width";
    public static final String ARG_TEMPLATE_PAGE_HEIGHT       = "template_page_height";
    /**
     * The next-page width and height keys mirror the page width and height keys above, so two page
     * sizes can be stored side by side under different names.
     */
    public static final String ARG_TEMPLATE_NEXT_PAGE_WIDTH   = "template_next_page_width";
    public static final String ARG_TEMPLATE_NEXT_PAGE_HEIGHT  = "template_next_page_height";
    public static final String ARG_TEMPLATE_PICKER_MODE       = "template_picker_mode";
    public static final String ARG_TEMPLATE_IS_TWO_PAGE       = "template_is_two_page";
    public static final String ARG_TEMPLATE_SINGLE_MODE       = "template_single_mode";
}
